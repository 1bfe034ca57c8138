package com.dranotia.imagequick.webprint;

import com.dranotia.imagequick.webprint.dnp.ImageQuickDnD;

import java.awt.Component;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Icon;

/**
 * Class HelpAboutAction Action to show the About dialog.
 */
public class HelpAboutAction extends AbstractAction {
    
   /**
    * Create a Help About action
    * @param text The action's name.
    * @param desc The label bundle name passed to the About dialog.
    * @param vers The version passed to the About dialog.
    * @param icon The icon for the action.
    * @param parent The component used to place the resulting dialog.
    */
   public HelpAboutAction(String text, String desc, String vers, Icon icon, Component parent){
      super(text);
      this.label = desc;
      this.icon = icon;
      this.version = vers;
      this.parent = parent;
   }
   
   /**
    * Method actionPerformed shows the About dialog and, unless the label is the PBM bundle,
    * repaints the drag-and-drop window afterwards.
    * @param event The event that caused this method to get called
    */
   public void actionPerformed(ActionEvent event) 
   {
      // The dialog is not kept, and the repaint below runs only once this constructor returns.
      new AboutDialog(label,version, parent);
      // The label must not be null, since equals is called on it and would throw after the dialog
      // call. The match is exact and case-sensitive, so only this bundle name skips the repaint.
      if (!(label).equals("com.dranotia.imagequick.webprint.pbm.LabelPbm"))
         ImageQuickDnD.RepaintImageQuickDnD();
   }
   
   /** Action label */
   private String label = null;
   
   /** Action version */
   private String version = null;
   
   /** Action icon */
   private Icon icon = null;
   
   /** Identifies the parent for this action */
   private Component parent = null;
}
