/*
 * Static helpers for a print client: escaping URL characters, a loose IP address test,
 * GridBagConstraints setup, OS detection from the os.name property, and file checks. When the
 * class loads, its static block picks a state directory from the OS name and creates it if
 * missing. getLogWriter opens its append-mode log file in that directory.
 */
package com.dranotia.imagequick.webprint;

import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.StringTokenizer;

public class Utils
{
    /**
     * purifyUrlString-This function looks for any characters that are not allowed in URL strings
     * and replaces them with acceptable character sequences.  Note that '?' is a query mark.
     * Everything after the '?' is handled with the query replacements.  Everything before
     * with the path replacements.
     * This method also adds a '/' before the query (or at the end of the string) if there is no '/' after "://".
     */
    public static String  purifyUrlString(String url)
    {
        // Each bad character's position matches its replacement's index: a backslash becomes "/",
        // a space "%20" and a double quote "%22".
        String      badChars               = "\\ \"";
        String[]        replacementChar        = {"/", "%20", "%22"};
        // After the '?', a space becomes '+' and a backslash is left unchanged.
        String      badCharsAfterQuery     = " \"";
        String[]    replaceCharAfterQuery  = {"+", "%22"};
        StringBuffer    buffer             = new StringBuffer();
        int         index                  = url.indexOf("?");
        int         end                    = url.length();
        int             i, k;

        // A '?' at position 0 counts the same as no '?': the whole string is then escaped as path.
        if(index <= 0)
            index = end;
            
        for(i=0; i < index; i++)
        {
            for(k=0; k < badChars.length(); k++)
            {
                if(url.charAt(i) == badChars.charAt(k))
                {
                    buffer.append(replacementChar[k]);
                    break;
                }
            }
            // k reaches the length only when the inner loop ended without a match, so the
            // character is copied unchanged.
            if(k == badChars.length())
                buffer.append(url.charAt(i));
        }
        // i already equals index here, so this loop continues from the '?' itself.
        if(index != end)
        {
            for(; i < end; i++)
            {
                for(k=0; k < badCharsAfterQuery.length(); k++)
                {
                    if(url.charAt(i) == badCharsAfterQuery.charAt(k))
                    {
                        buffer.append(replaceCharAfterQuery[k]);
                        break;
                    }
                }
                if(k == badCharsAfterQuery.length())
                    buffer.append(url.charAt(i));
            }
        }
        int slashInd = buffer.toString().indexOf("://") + 3;
        if(buffer.length() > slashInd && buffer.toString().indexOf("/", slashInd) < 0)
            buffer.insert(buffer.indexOf("?") < 0 ? buffer.length() : buffer.indexOf("?"), "/");
        return buffer.toString();
    }

    /**
     * isIPAddress-A check to see if a string passed to it is an IP address 
     * or not.  This function does not take it very seriously, it only
     * considers two things: 1. There are 4 elements separated by decimals
     *                       2. The first element is numerical
     *
     * @param str ---the string to be checked
     *
     * @retval boolean ---true if it is an IP, false if not
     *
     */
    public static boolean isIPAddress(String str)
    {
        boolean ret = false;

        // StringTokenizer skips empty tokens, so "1..2.3.4" also counts 4 tokens.
        StringTokenizer st = new StringTokenizer(str, ".");
        if(st.countTokens() == 4)
        {
            if(str.length() != 0)
            {
                // Only the characters before the first '.' are tested; for ".1.2.3" index is 0,
                // the loop never runs and the result stays false.
                int index   = str.indexOf('.');
                int i       = 0;
                while(i< index)
                {
                    if(Character.isDigit(str.charAt(i++)))
                        ret = true;
                    else
                    {
                        ret = false;
                        break;
                    }
                }
            }
        }
        return ret;
    }

    public static void gbc(GridBagConstraints c, 
                         int gx, int gy, 
                         int gw, int gh, 
                         int wx, int wy,
                         int fill, 
                         int anchor)
    {
        c.gridx         = gx; 
        c.gridy         = gy;
        c.gridwidth     = gw; 
        c.gridheight    = gh;
        // The int weights widen to the double fields of GridBagConstraints.
        c.weightx       = wx; 
        c.weighty       = wy;
        c.fill          = fill; 
        c.anchor        = anchor;
        c.ipady         = 0;
        c.ipadx         = 0;
        // Every call assigns the same Insets object, so editing c.insets in place would change it
        // for all constraints set here.
        c.insets        = zeroInsets;
    }

    /// no insets
    private static Insets zeroInsets = new Insets(0,0,0,0);

    public static String getOsString()
    {
        return _osString;
    }

    public static boolean isUnixOs()
    {
        boolean ret = false;

        // These are substring tests on os.name, so an OS name containing none of the words makes
        // both isUnixOs and isWindowsOs false.
        if(getOsString().indexOf("SunOS") >= 0 || getOsString().indexOf("Linux") >= 0)
            ret = true;

        return ret;
    }

    public static boolean isWindowsOs()
    {
        boolean ret = false;

        if(getOsString().indexOf("Windows") >= 0)
            ret = true;

        return ret;
    }

    public static boolean isNtOs()
    {
        boolean ret = false;

        if(getOsString().indexOf("NT") >= 0)
            ret = true;

        return ret;
    }

    public static String getEtcPath()
    {
        return _etcPath;
    }

    public static PrintWriter getLogWriter()
    {
        // The writer is opened on the first call and reused after. If opening fails, pw stays
        // null, null is returned, and the next call tries again.
        if(pw == null)
        {
            try
            {
                String  logFilePath = _etcPath+ File.separator+ "DragNPrint.log";
                // The FileWriter appends to the existing log, and the PrintWriter flushes
                // automatically on println.
                pw = new PrintWriter(new FileWriter(logFilePath, true), true);
            }
            catch(IOException e)
            {
                System.out.println("Unable to open log file");
            }
        }
        return pw;
    }

    /**
     * Returns true only if the file exists, can be read and available() is nonzero. Each failed
     * test throws FileNotFoundException, which the catch below turns into false.
     */
    public static boolean checkFile(String filePath)
    {
        FileInputStream fis = null;
        boolean             ret = false;
        try
        {
            File File_Object = new File(filePath);
            if (File_Object.exists())
            {
                ret = true;
            }
            else
            {
                throw (new FileNotFoundException());
            }
            if (File_Object.canRead())
            {
                ret = true;
            }
            else
            {
                throw (new FileNotFoundException());
            }	
            // The stream is opened only to probe available() and is closed in finally.
            fis = new FileInputStream(filePath);
            if(fis.available() != 0)
            {
                ret = true;
            }
            else
            {
                throw(new FileNotFoundException());
            }
        }
        catch (FileNotFoundException e)
        {
            ret = false;
            System.out.println("File not found");
        }
        catch (IOException e)
        {
            ret = false;
            System.out.println("IO Exception");
        }
        catch(SecurityException se)
        {
            ret = false;
            System.out.println("Secutity exception occurred");
        }
        finally
        {
            // Failures in close are swallowed so the result decided above is returned.
            try
            {
                if(fis != null)
                {
                    fis.close();
                }
            }
            catch(IOException e){}
        }
        return ret;
    }

    /**
     * A check to see if the file speciefied has the correct extension to
     * to a valid file type to printed.
     * 
     * @param file_name --- File name to be checked
     */
    public static boolean pdfFileTypeCheck(String file_name)
    {
        boolean ret = false;
        // Only all-lowercase or all-uppercase extensions match, so "a.Pdf" returns false.
        if(file_name.endsWith(".pdf") || file_name.endsWith(".PDF"))
        {
            ret = true;
        }
        else if((file_name.endsWith(".ps")) || (file_name.endsWith(".PS")))
        {
            ret = true;
        }
        else if((file_name.endsWith(".pcl")) || (file_name.endsWith(".PCL")))
        {
            ret = true;
        }
        else if((file_name.endsWith(".prn")) || (file_name.endsWith(".PRN")))
        {
            ret = true;
        }

        return ret;
    }

    private static PrintWriter  pw     = null;

    /**
     * Static initializers run in textual order, so this is set before the static block below calls
     * isWindowsOs.
     */
    private static String _osString = System.getProperty("os.name");

    // This is the etc path for state files
    private static String _etcPath;

    // setup
    static
    {
        // Non-Windows systems keep state in a hidden folder under the user's home directory.
        // Windows uses an "etc" folder under the working directory.
        if(!isWindowsOs())
        {
            _etcPath = System.getProperty("user.home")+ File.separator+ ".imagequick";
        }
        else
        {
            String laxDir = System.getProperty("user.dir");

            if (laxDir != null)
            {
                _etcPath = laxDir+ File.separator+ "etc";
                System.out.println("etc path is "+ _etcPath);
            }
            else
            {
                // This fallback is used only when the user.dir property returns null.
                _etcPath = "."+ File.separator+ "etc";
                System.out.println("lax.root.install.dir is null.  Using \""+ _etcPath+
                                   "\" for state files.");
            }
        }

        File imageQuickDir = new File(_etcPath);
        if (!imageQuickDir.isDirectory())
        {
            try
            {
                // mkdir creates only the last path component and signals failure by returning
                // false rather than throwing.
                imageQuickDir.mkdir();
                System.out.println("Created directory \""+ _etcPath+ "\"");
            }
            catch (Exception E)
            {
                System.out.println("ERROR: Cannot create directory \""+ _etcPath+ "\"");
            }
        }
   }
}
