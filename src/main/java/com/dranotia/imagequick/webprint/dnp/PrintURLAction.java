/*
 * Swing action that opens an AddURLPathDialog for the model and parent component, then repaints
 * the parent and revalidates and repaints the parent's container.
 */
package com.dranotia.imagequick.webprint.dnp;

import com.dranotia.imagequick.webprint.NlsMgr;

import java.awt.Component;
import java.awt.Container;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

public class PrintURLAction extends AbstractAction
{
   public PrintURLAction(String command, String label, Component parent,
            PrinterModel model)
   {
      super(label);
      this.parent = parent;
      this.model = model;
   }

   public void actionPerformed(ActionEvent event)
   {
      NlsMgr.getBundle("com.dranotia.imagequick.webprint.dnp.LabelDnp");
      addUrl = new AddURLPathDialog(model, parent);

      parent.repaint();
      // The parent must already sit inside a container; otherwise getParent returns null and the
      // next call throws.
      Container grandParent = parent.getParent();
      grandParent.validate();
      grandParent.repaint();
      grandParent.invalidate();

   }

   // VARIABLES
   private Component parent = null;
   private PrinterModel model = null;
   /**
    * The field is static, so it holds the dialog from the most recent action fired on any
    * instance.
    */
   static AddURLPathDialog addUrl = null;
   String response = null;
}
