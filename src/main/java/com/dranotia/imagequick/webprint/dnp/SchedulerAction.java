/*
 * Action that opens the scheduler manager dialog, with a DNPAddTask built on the same
 * PrinterModel, and does nothing when the model reports no scheduler available.
 */
package com.dranotia.imagequick.webprint.dnp;

import com.dranotia.imagequick.webprint.NlsMgr;
import com.dranotia.imagequick.webprint.scheduler.SchedulerManagerDialog;

import java.awt.event.ActionEvent;
import java.util.ResourceBundle;

import javax.swing.AbstractAction;
import javax.swing.Icon;

public class SchedulerAction extends AbstractAction
{

	public SchedulerAction(String text, Icon icon, ImageQuickDnD parent, PrinterModel printermodel)
	{
		super(text, icon);
		this.parent = parent;
		this.printermodel = printermodel;
		this.prb = NlsMgr.getBundle(
			"com.dranotia.imagequick.webprint.dnp.LabelDnp");
	}

    public void actionPerformed(ActionEvent e)
    {
	System.out.println("   Inside Action performed of Scheduler Action    ");
	if (printermodel.isSchedulerAvailable())
	{
	System.out.println("   Inside Scheduler Available   ");
	// The dialog is kept in a static field, so every SchedulerAction instance shares the most
	// recent one; each click still builds a new dialog rather than reusing it.
	schedulermanager = new SchedulerManagerDialog(new DNPAddTask(printermodel),parent,printermodel);
	schedulermanager.show();
	System.out.println("  The Event thread of Scheduler Action shouls exit  ");
	}
    }

	ImageQuickDnD parent;
	PrinterModel printermodel;
	static SchedulerManagerDialog schedulermanager = null;

	ResourceBundle prb = null;
}
