package com.dranotia.imagequick.webprint.dnp;

import java.io.File;
import java.io.FilenameFilter;

/**
 * Accepts the files whose names match a pattern in which "*" stands for any run of
 * characters and "?" for one character; case does not matter on Windows.
 */
public class WildCardFilter implements FilenameFilter
{
    /**
     * Windows is detected by its backslash separator; there the pattern and each name are lowered,
     * so matching ignores case.
     */
    private static final boolean IGNORE_CASE = File.separatorChar == '\\';
    private String pattern = null;

    public WildCardFilter(String pattern)
    {
        this.pattern = IGNORE_CASE ? pattern.toLowerCase() : pattern;
    }

    public boolean accept(File dir, String name)
    {
        if (new File(dir, name).isDirectory())
            return false;
        return matches(IGNORE_CASE ? name.toLowerCase() : name, 0, 0);
    }

    private boolean matches(String name, int n, int p)
    {
        if (p == pattern.length())
            return n == name.length();
        char c = pattern.charAt(p);
        if (c == '*')
        {
            // A star tries every split, from matching nothing (i == n) to matching the whole rest
            // (i == name.length()), so "a*" also matches "a".
            for (int i = n; i <= name.length(); i++)
                if (matches(name, i, p + 1))
                    return true;
            return false;
        }
        // Any other pattern character needs exactly one name character.
        if (n == name.length())
            return false;
        return (c == '?' || c == name.charAt(n)) && matches(name, n + 1, p + 1);
    }
}
