/*
 * Answers a right-button click by opening a TextRightClickMenu built from the click event and the
 * fixed value 25; clicks with other buttons do nothing.
 */
package com.dranotia.imagequick.webprint.dnp;

import com.dranotia.imagequick.webprint.TextRightClickMenu;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.SwingUtilities;

class FileExtensionMouseListener extends MouseAdapter
{
    private final FileTypeDialog dialog;

    FileExtensionMouseListener( final FileTypeDialog dialog )
    {
        this.dialog = dialog;
    }

    public void mouseClicked( final MouseEvent evt )
    {
                if( SwingUtilities.isRightMouseButton( evt ) )
                {
                    new TextRightClickMenu( evt, 25 );
                }
    }
}
