package com.dranotia.imagequick.webprint.dnp;

import com.dranotia.imagequick.webprint.TextRightClickMenu;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.SwingUtilities;

/**
 * A <CODE>MouseListener</CODE> for <CODE>jTextField</CODE>
 * of nickName, on right click menu is shown.
 *
 */

class NickNameMouseListener extends MouseAdapter {
   
   
   /**
     * constructor of the class.
     * @param owner of <CODE>AddPrinterAction</CODE>type, the action
     * owning the text field.
     */
   NickNameMouseListener(AddPrinterAction owner) {
	
   }
	
   /**
     * implementation of mouseClicked method of MouseListener interface.
     * Checks if mouse is right button or not.
     * @param e MouseEvent variable
     */
   
   public void mouseClicked(MouseEvent e) {
      // This matches the IP address listener except for the value 40 given to the menu. Only
      // right-button clicks build a new menu, created from each event.
      if ((SwingUtilities.isRightMouseButton(e))) {
			// creates text right click menu
         new TextRightClickMenu(e, 40);
      }
   }
}
