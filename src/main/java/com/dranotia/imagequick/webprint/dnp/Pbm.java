/*
 * Abstract base for PBM entries, which expose a display string, a folder flag, a short name and
 * property editing.
 */
package com.dranotia.imagequick.webprint.dnp;

import com.dranotia.imagequick.webprint.RefreshDelegate;

public abstract class Pbm {
    
    public abstract String toString();
    public abstract boolean getIsFolder();
    public abstract void editProperties(RefreshDelegate pmtd);
    public abstract String getShortName();

    //
    // subclasses should override this method
    //
    public boolean equals(Pbm p) {
        // Matches by short name ignoring case; p must be non-null.
        String pName = p.getShortName();
        if (getShortName().equalsIgnoreCase(pName)) return true;
        return false;
    }
    
}
