package com.dranotia.imagequick.webprint.dnp;

import com.dranotia.imagequick.webprint.NlsMgr;
import com.dranotia.imagequick.webprint.Utils;

import java.awt.Component;
import java.awt.Container;
import java.awt.event.ActionEvent;
import java.io.File;
import java.text.MessageFormat;
import java.util.ResourceBundle;

import javax.swing.AbstractAction;
import javax.swing.JOptionPane;

/**
 * Class DeleteAction
 */
public class DeleteAction extends AbstractAction {

   /**
    * Creates the action that removes a printer.
    * @param command command
    * @param name name
    * @param parent parent component
    * @param model printer model
    */
   public DeleteAction(String command, String name,
         Component parent, PrinterModel model) {
      super(name);
      this.command = command;
      this.parent = parent;
      this.model = model;
      prb = NlsMgr.getBundle("com.dranotia.imagequick.webprint.dnp.LabelDnp");
   }

   /**
    * Asks for confirmation and removes the printer.
    * @param evt The action event
    */
   public void actionPerformed(ActionEvent evt) {
      int answer = 0;
      totalStr = prb.getString("Label.DeleteAction.PrinterRemove");
      messageArgs = new Object[1];
      // The component's name is the printer name; it keys the model entry, the cached image and
      // the desktop shortcut.
      messageArgs[0] = parent.getName();
      formatter = new MessageFormat(totalStr);

      answer = JOptionPane.showConfirmDialog(
            null,
            formatter.format(messageArgs),
           prb.getString("Label.DeleteAction.RemovePrinter"),
            JOptionPane.OK_CANCEL_OPTION,
            JOptionPane.WARNING_MESSAGE);

      // repaint after the dialog closes
      parent.repaint();
      // The parent component must be inside a container, or validate below fails on null.
      Container c = parent.getParent();
      c.validate();
      c.repaint();
      c.invalidate();
      // OK_OPTION equals YES_OPTION, so OK removes the printer; cancel or closing the dialog keeps
      // it.
      if (answer == JOptionPane.YES_OPTION) {
         //remove printer from model collection
         this.model.removePrinter(parent.getName());

         removeCachedImage();

         //  delete corresponding shortcut from Windows OS desktop
         if (Utils.isWindowsOs()) {
            HandleShortCut.manageShortCut(parent.getName(),"DELETE");
         }
      }
   }

   private void removeCachedImage() {
      // For a printer named "P1" this is IMAGE_CACHE_DIRECTORY followed by "P1.gif". The delete
      // result is ignored, so a missing file is not an error.
      String filename =
         PrinterImageFetcher.IMAGE_CACHE_DIRECTORY + parent.getName() + ".gif";
      File f = new File(filename);
      f.delete();
   }


   private Component parent = null;
   private PrinterModel model = null;
   private String command = null;
   private ResourceBundle prb = null;
   Object[] messageArgs = null;
   String totalStr = null;
   MessageFormat formatter = null;
}
