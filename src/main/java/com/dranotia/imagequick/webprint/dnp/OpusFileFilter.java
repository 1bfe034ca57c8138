package com.dranotia.imagequick.webprint.dnp;

import java.io.File;

import javax.swing.filechooser.FileFilter;

// This is used to save the .ops file(Opus saved file) 

class OpusFileFilter extends FileFilter 
{
    //Accept all directories and all (.ops) files.
	
    public boolean accept(File f) 
	{
		// Directories must pass so the user can still navigate into them.
		if (f.isDirectory())
		    return true;

		// The suffix match is case sensitive, so ".OPS" is rejected.
		if (f.getName().endsWith(".ops"))
			return true;

		return false;
	}

    //The description of this filter
    public String getDescription() 
	{
		return new String("Image Quick DnD Files (*.ops)");
    }
}
