/*
 * Swing action that lets the user pick one or more files and hands them to a printer queue. The
 * chooser is shown over the model's frame, and its title comes from the localized label bundle. If
 * the user approves, the queue is looked up by the parent component's name, and the selected files
 * go to CheckFileTypes.handleDropFileList.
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

public class PrintFileAction extends AbstractAction
{
   public PrintFileAction(String command, String label, Component parent,
            PrinterModel model)
   {
      super(label);
      this.command = command;
      this.parent = parent;
      this.model = model;
      // The bundle is loaded once, when the action is built, and reused for each chooser the
      // action opens.
      prb = NlsMgr.getBundle("com.dranotia.imagequick.webprint.dnp.LabelDnp");
   }

   public void actionPerformed(ActionEvent event)
   {
      // file chooser whose dialog cannot be resized
      JFileChooser fileChooser = new JFileChooser()
      {
         // Overriding createDialog fixes the dialog's size: super builds the dialog, and resizing
         // is turned off before showOpenDialog displays it.
         protected JDialog createDialog(Component parent) throws HeadlessException
         {
            JDialog dialog = super.createDialog(parent);
            dialog.setResizable(false);
            return dialog;
         }
      };

      fileChooser.setMultiSelectionEnabled(true);
      fileChooser.setDialogTitle(prb.getString("Label.FileChooser.openDialogText"));

      // This call blocks until the dialog closes. Cancel or an error returns a value other than
      // APPROVE_OPTION, and then nothing is queued.
      int returnVal = fileChooser.showOpenDialog(model.getFrame());

      if (returnVal == JFileChooser.APPROVE_OPTION)
      {
         File[] files = fileChooser.getSelectedFiles();

         // The queue is keyed by the parent's component name, so the parent needs a name that
         // matches a queue in the model.
         PrinterQueue pq = model.getPrinterQueue(parent.getName());
         try
         {
            CheckFileTypes fType = new CheckFileTypes(pq);
            fType.handleDropFileList(files);

         }
         catch (Exception e)
         {
         }
      }
   }

   // VARIABLES
   private Component parent = null;
   private PrinterModel model = null;
   private String command = null;
   ResourceBundle prb = null;
}
