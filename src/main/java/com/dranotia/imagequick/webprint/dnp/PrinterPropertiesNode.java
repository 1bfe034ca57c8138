package com.dranotia.imagequick.webprint.dnp;

/**
 * Implemented by printer nodes that can open their own tabbed dialog.
 */
public interface PrinterPropertiesNode
{
	/**
		Shows the tabbed dialog of this node.
	*/
	public void showTabbedDialog();
}
