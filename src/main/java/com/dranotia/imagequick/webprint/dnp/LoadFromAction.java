/*
 * Menu action that opens a file chooser over the parent component. When the user approves a
 * selection, it prints the chosen file's path to standard output; cancelling or closing the
 * chooser does nothing further.
 */
package com.dranotia.imagequick.webprint.dnp;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.io.File;

import javax.swing.AbstractAction;
import javax.swing.Icon;
import javax.swing.JFileChooser;

public class LoadFromAction extends AbstractAction {

    public LoadFromAction ( String myText, Icon aIcon, Component aParent, PrinterModel model )
    {
	super(myText);
	parent = aParent;
	this.model = model;
    }


    public void actionPerformed( ActionEvent event )
    {
	JFileChooser fc = new JFileChooser();
	// Blocks until the chooser closes and returns which button ended it.
	int returnVal = fc.showOpenDialog( parent );

	if ( returnVal == JFileChooser.APPROVE_OPTION ) {
	    File file = fc.getSelectedFile();
	    System.out.println("File name = " + file.toString());
	}
    }


    private Component parent = null;
    private PrinterModel model = null;
}
