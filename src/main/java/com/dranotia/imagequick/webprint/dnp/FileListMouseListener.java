package com.dranotia.imagequick.webprint.dnp;

import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.SwingUtilities;

/**
 * Shows the file list's context menu on right-click, but only over an existing item.
 */
class FileListMouseListener extends MouseAdapter {
   /** Owning job info dialog. */
   private final DNPJobInfo jobInfo;

   /**
    * Create the list right-click listener.
    * @param info owning job info dialog
    */
   FileListMouseListener(final DNPJobInfo info) {
      jobInfo = info;
   }

   /** {@inheritDoc} */
   public void mouseClicked(final MouseEvent eventInfo) {
      if (SwingUtilities.isRightMouseButton(eventInfo)) {
         // get the Item at the Point
         int index = jobInfo.list.locationToIndex(new Point(eventInfo
               .getPoint()));
         // Item is clicked, select before continue
         jobInfo.list.setSelectedIndex(index);
         // On an empty list locationToIndex gives -1, which clears the selection, and there are no
         // cells to measure, so no menu is shown.
         if (jobInfo.list.getContents().size() > 0) {
            // Bounds run from row 0 to the last row, so their height is the bottom edge of the
            // last item. A click below that is in empty list space.
            Rectangle r = jobInfo.list.getCellBounds(0,
                  jobInfo.list.getContents().size() - 1);

            // show the menu only if the clicked point lies within the items
            if (eventInfo.getY() <= r.getHeight()) {
               new DNPJobInfo.ListRightClickMenu(jobInfo, eventInfo);
            }
         }
      }
   }

}
