/*
 * Swing action that marks a printer as the default by passing its parent component to
 * PrinterModel.setAsDefaultPrinter when fired; the given text becomes the action's name.
 */
package com.dranotia.imagequick.webprint.dnp;

import java.awt.Component;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

public class SetAsDefaultAction extends AbstractAction
{
	public SetAsDefaultAction(String cmd, String text, Component parent,
		PrinterModel model)
	{
		super(text);
		command = cmd;
		this.parent = parent;
		this.model = model;
	}

	public void actionPerformed(ActionEvent e) 
	{            
		model.setAsDefaultPrinter(parent);
    }
	
	private Component parent = null;
	private PrinterModel model = null;
	private String command = null;
	
}
