/*
 * Closes an AddSchedTaskDialog when its cancel button is pressed, and the constructor registers
 * itself on that button, so creating it is enough.
 */
package com.dranotia.imagequick.webprint.dnp;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CancelActionListener implements ActionListener
{
	private final AddSchedulerJobAction.AddSchedTaskDialog dialog;
	
	CancelActionListener(AddSchedulerJobAction.AddSchedTaskDialog dialog)
	{
	    this.dialog = dialog;
	    dialog.cancel.addActionListener(this);
	}
	
	public void actionPerformed( ActionEvent event )
	{
	    dialog.dispose();
	}
};
