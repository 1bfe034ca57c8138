/*
 * Base class for printer settings: each one has a key, produces an NPA hex string and reports a
 * variable count. toString returns the value description, so list and button labels show that
 * text.
 */
package com.dranotia.imagequick.webprint;

import java.io.Serializable;

public abstract class NpaProperty implements Comparable, Serializable
{
    private String key;

    public NpaProperty(String key)
    {
        this.key = key;
    }

    public String toString()
    {
        return getValueDescription();
    }

    public abstract String getValueDescription();

    public abstract String getNpaString();

    public String getKey()
    {
        return key;
    }

    public abstract int getNumVars();

    public abstract NpaProperty interpret(String newValue);

    public abstract NpaProperty myClone();

    /**
     * Orders properties by NPA string, and an object that is not an NpaProperty compares as equal.
     */
    public int compareTo(Object obj)
    {
        if (! (obj instanceof NpaProperty))
            return 0;
        else
            return this.getNpaString().compareTo(((NpaProperty)obj).getNpaString());
    }

    }
