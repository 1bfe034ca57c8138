/*
 * Holds NPA properties keyed by property key and joins them into one hex command string with a
 * header. The table stays null until createNewNpaCommand or setHashtable runs, so one of them must
 * be called before properties are added or read. setHashtable shares the other command's table.
 * The first createNewNpaCommand call then copies it, and once isUniq is true no further copy is
 * made.
 */
package com.dranotia.imagequick.webprint;

import java.io.Serializable;
import java.util.Enumeration;
import java.util.Hashtable;

/**
* construct class to build NPA Command.
*/
public class NpaCommand implements Serializable
{
// private hashtable...

private Hashtable htable=null;
private boolean isUniq=false;
public void setNpaProperty(NpaProperty np)
{
    // A property with an existing key replaces the earlier one.
    htable.put(np.getKey(), np);

}

public void removeNpaProperty(String npropertyKey)
{

    htable.remove(npropertyKey);

}

public NpaProperty getNpaProperty(String npropertyKey)
{
    return (NpaProperty) htable.get(npropertyKey);
}
public Enumeration elements()
{
    return htable.elements();
}
public String getNpaCommandString()
{
    StringBuffer sb = new StringBuffer(200)  ;
    String commandP1;
    NpaProperty na=null;
    Enumeration e=htable.elements()  ;
    int tVars=0;
    final String MULTIPAGE_PRINT =NpaMgr.MULTIPAGE_PRINT;
    NpaProperty npm =getNpaProperty(MULTIPAGE_PRINT);
    int len=0;

    // len stays 0 when no multipage property is set or its string is empty.
    if (npm!= null)
        len=npm.getNpaString().length();

    // Properties are appended in the Hashtable's enumeration order, not in the order they were
    // set.
    while (e.hasMoreElements())
    {
        na = (NpaProperty) e.nextElement()  ;
        commandP1=na.getNpaString();
        String nKey;

        if (commandP1.length() > 3)
            nKey = commandP1.substring(0, 4);
        else
            nKey=commandP1;

        // the 07D0 and 07CD settings are sent only when a multi page print is set.

        if ((nKey.equals("07D0") || nKey.equals("07CD")) && len==0)
        continue;
        sb.append(commandP1)  ;
        tVars+=na.getNumVars()  ;
    }
    // The length field is the body's hex characters halved plus 6, e.g. 20 characters give 16. The
    // last field is the total variable count of the included properties.
    sb.insert(0, "A5"+NpaPropertyNumeric.intToFixedLengthHexString((sb.length()/2)+6, 2)+"00E0B281"+NpaPropertyNumeric.intToFixedLengthHexString(tVars, 2));
    return new String(sb);

}
public void createNewNpaCommand()
{
    if(!isUniq)
    {
        isUniq =true;
        htable=htable==null ? new Hashtable() : new Hashtable(htable) ;
    }

}
public void setHashtable(NpaCommand npacmd)
{
    htable=npacmd.getHashtable();

}
public Hashtable getHashtable()
{
    return htable;
}
public boolean getIsUniq()
{
    return isUniq;
}
public void setIsUniq(boolean iuniq)
{
    isUniq=iuniq;
}


}
