/*
 * Represents a fixed printer choice made of a description, its NPA string and a variable count. It
 * also has an optional gap and icon, which are used when the choices are shown with images.
 */
package com.dranotia.imagequick.webprint;

import java.io.Serializable;

import javax.swing.Icon;

public class NpaPropertyMultipleChoice extends NpaProperty implements Serializable
{
    private String valueDescription;
    private String npaString;
    private int numVars;
    int gap;
    Icon icon;
        
    public NpaPropertyMultipleChoice(String key, String valueDescription, String npaString)
    {
        // The variable count defaults to 1.
        this(key, valueDescription, npaString, 1);
    }
    
    /**
     * Leaves gap at 0 and icon null, the combination that JRadioButtonList shows as a bare button
     * without an icon row.
     */
    public NpaPropertyMultipleChoice(String key, String valueDescription, String npaString, int numVars)
    {
        super(key);
        this.valueDescription = valueDescription;
        this.npaString = npaString;
        this.numVars = numVars;
       }
    
    public NpaPropertyMultipleChoice(String key, String valueDescription, String npaString, int numVars,int gap, Icon icon)
    {
        super(key);
        this.valueDescription = valueDescription;
        this.npaString = npaString;
        this.numVars = numVars;
        this.gap=gap;
        this.icon=icon;
        
       }
    
    
    public String getValueDescription()
    {
        return valueDescription;
    }

    public String getNpaString()
    {
        return npaString;
    }

    public int getNumVars()
    {
        return numVars;
    }

    /**
     * Returns this for any input, and myClone also returns this, so callers share one instance
     * instead of getting copies.
     */
    public NpaProperty interpret(String newValue)
    {
        return this;
    }
    
    public NpaProperty myClone()
    {
        return this;
    }
    
    public int getGap()
    {
        return gap;
    }
    public Icon getIcon()
    {
        return icon;
    }
}
