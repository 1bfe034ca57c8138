package com.dranotia.imagequick.webprint.dnp;

import com.dranotia.imagequick.webprint.TextRightClickMenu;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.SwingUtilities;

/**
 * Shows the shared text right-click menu for right-button clicks. Other buttons are ignored.
 */
class TaskNameMouseListener extends MouseAdapter {
   /** Owning job info dialog. */
   private final DNPJobInfo jobInfo;

   /**
    * Create the right-click listener.
    * @param info owning job info dialog
    */
   TaskNameMouseListener(final DNPJobInfo info) {
      jobInfo = info;
   }

   /** {@inheritDoc} */
   public void mouseClicked(final MouseEvent eventInfo) {
      if (SwingUtilities.isRightMouseButton(eventInfo)) {
         new TextRightClickMenu(eventInfo, 30);
      }
   }

}
