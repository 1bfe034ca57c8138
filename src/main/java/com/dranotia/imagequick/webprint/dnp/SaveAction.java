/*
 * Swing action that saves the printer's queued requests to an .ops file. The constructor enables
 * it only when the queue, looked up by the parent component's name, holds a request.
 * actionPerformed then asks for a file, forces the .ops extension, confirms any overwrite and
 * hands the file to PrinterModel.saveOpusFiles.
 */
package com.dranotia.imagequick.webprint.dnp;

import com.dranotia.imagequick.webprint.NlsMgr;

import java.awt.Component;
import java.awt.HeadlessException;
import java.awt.event.ActionEvent;
import java.io.File;
import java.util.ResourceBundle;

import javax.swing.AbstractAction;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;

public class SaveAction extends AbstractAction
{
	public SaveAction(String cmd, String text, Component parent,
		PrinterModel model)
	{
		super(text);
		this.parent = parent;
		this.model = model;
		this.prb = NlsMgr.getBundle(
			"com.dranotia.imagequick.webprint.dnp.LabelDnp");

		// Enable this action only if there is a print request in the queue
		PrinterQueue queue = model.getPrinterQueue(this.parent.getName());
		// Enablement is decided once, here; the shown code does not re-check it when the queue
		// later fills or empties.
		if (queue.isAnyPrintRequest())
			setEnabled(true);
		else
			setEnabled(false);
	}

	public void actionPerformed(ActionEvent e) 
	{
		// Subclassed only so the chooser's dialog cannot be resized.
		JFileChooser fc = new JFileChooser() {
			protected JDialog createDialog(Component parent) 
				throws HeadlessException 
			{
				JDialog dialog = super.createDialog(parent);
	            dialog.setResizable(false);
				return dialog;
			}
	    };
		
		fc.setDialogTitle(prb.getString("Label.FileChooser.saveDialogText"));
	    fc.setFileFilter(new OpusFileFilter());
		
		int returnval = fc.showSaveDialog(parent);
		File selectedFile = null;

		if (returnval == JFileChooser.APPROVE_OPTION)
		{
			selectedFile = fc.getSelectedFile();
			String name = selectedFile.getAbsolutePath();

			// For example, a chosen path ending in report becomes report.ops. Writing it back into
			// the chooser matters because the save call below reads fc.getSelectedFile(), not
			// selectedFile.
			if (!name.endsWith(".ops"))
			{
				selectedFile = new File(name + ".ops");
				fc.setSelectedFile(selectedFile);
			}

            // Defaults to OK so a new file is saved without asking; a cancelled or closed
            // confirmation writes nothing.
            int overwrite = JOptionPane.OK_OPTION;
            if (selectedFile.exists())
            {
                overwrite = JOptionPane.showConfirmDialog(model.getFrame(),
                    prb.getString("Label.SaveAction.Overwrite") + selectedFile
                    + "?",
                    prb.getString("Label.SaveAction.Warning"),
                    JOptionPane.OK_CANCEL_OPTION,
                    JOptionPane.QUESTION_MESSAGE);
            }

            if (overwrite == JOptionPane.OK_OPTION)
                model.saveOpusFiles(parent, fc.getSelectedFile());
		}
	}

	private Component parent = null;
	private PrinterModel model = null;

	ResourceBundle prb = null;
}
