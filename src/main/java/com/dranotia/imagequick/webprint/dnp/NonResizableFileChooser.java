package com.dranotia.imagequick.webprint.dnp;

import java.awt.Component;
import java.awt.HeadlessException;

import javax.swing.JDialog;
import javax.swing.JFileChooser;

/**
 * File chooser whose dialog cannot be resized. It keeps the job info dialog listener that owns it.
 */
class NonResizableFileChooser extends JFileChooser {
   /** Owning dialog listener. */
   private final DNPJobInfo.JobInfoDialogListner dlg;

   /**
    * Create the file chooser.
    * @param listner owning dialog listener
    */
   NonResizableFileChooser(final DNPJobInfo.JobInfoDialogListner listner) {
      dlg = listner;
   }

   /**
    * Make the chooser dialog not re-size. {@inheritDoc}
    * @throws HeadlessException Error
    */
   protected JDialog createDialog(final Component frame) throws HeadlessException {
      // The base class builds and wires the dialog. Only its resizable flag is changed here before
      // it is returned.
      JDialog dialog = super.createDialog(frame);
      // Make the task dialog not re-size
      dialog.setResizable(false);
      return dialog;
   }

}
