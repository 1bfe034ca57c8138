/*
 * Menu action that asks the printer model to hold the queue whose key is the parent component's
 * name.
 */
package com.dranotia.imagequick.webprint.dnp;

import java.awt.Component;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

public class HoldAction extends AbstractAction
{
    public HoldAction (String id, String myText, Component aParent, PrinterModel aModel) 
    {
	super(myText);

	command = id;
	parent = aParent;
	model = aModel;
    }


    public void actionPerformed (ActionEvent event)
    {
	// IconView names each button after its queue nickname, so getName gives the key that holdQueue
	// receives.
	model.holdQueue( parent.getName(), true );
    }


    private Component parent = null;
    private PrinterModel model = null;
    private String command = null;
}
