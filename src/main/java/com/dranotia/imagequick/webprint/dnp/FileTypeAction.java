/*
 * Opens the file-type dialog and then asks the main window to repaint.
 */
package com.dranotia.imagequick.webprint.dnp;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Icon;

/**
 * Handles creation of the File Type dialog.
 */

public class FileTypeAction extends AbstractAction
{
	private ImageQuickDnD parent = null;
	/**
	 * Static, so every FileTypeAction shares one dialog reference.
	 */
	static FileTypeDialog ftd = null;

	public FileTypeAction(String name, Icon icon, ImageQuickDnD _parent)
	{
		super(name, icon);
		this.parent = _parent;
	}

	public void actionPerformed(ActionEvent e)
	{
		// A new dialog is built only when none exists or the last one is no longer showing;
		// otherwise the showing one is left as it is.
		if ( ftd == null || !ftd.isShowing() ) {
			ftd = new FileTypeDialog(parent);
		}

		ImageQuickDnD.RepaintImageQuickDnD();
	}
}
