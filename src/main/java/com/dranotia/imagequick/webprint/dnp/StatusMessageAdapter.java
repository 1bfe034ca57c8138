/*
 * Shows a menu item's help text in a status label while the item is armed and blanks it otherwise;
 * the constructor registers the adapter as the item's change listener, so no further wiring is
 * needed.
 */
package com.dranotia.imagequick.webprint.dnp;

import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class StatusMessageAdapter implements ChangeListener
{
	public StatusMessageAdapter(JMenuItem mItem, String message, 
                JLabel targetLabel)
	{
		this.mItem = mItem;
		this.message = message;
		this.targetLabel = targetLabel;

		this.mItem.addChangeListener(this);
	}	

	public void stateChanged(ChangeEvent e)
	{
		if (mItem.isArmed())
			targetLabel.setText(SPACE + message);
		else
			targetLabel.setText(" ");
	}

	private String SPACE = "   ";
	private JMenuItem mItem;
	private String message;
	private JLabel targetLabel;
}
