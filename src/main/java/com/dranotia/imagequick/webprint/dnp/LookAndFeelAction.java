package com.dranotia.imagequick.webprint.dnp;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Icon;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

public class LookAndFeelAction extends AbstractAction {

    //---------------------------------------------------------------------------------------------
    // LookAndFeelAction
    /**
    *   Create the look and feel action and set the icon and parent
    *
    **/
    public LookAndFeelAction(String title, Icon icon, ImageQuickDnD parent, PrinterModel pm) {
        super(title, icon);
        this.parent = parent;
        this.model = pm;
    }


    //---------------------------------------------------------------------------------------------
    // actionPerformed()
    /**
    *   The applications look and feel will be set to be that of the system look and feel.
    *
    **/
    public void actionPerformed(ActionEvent e)
    {
		String defaultLookAndFeelClass = UIManager.getSystemLookAndFeelClassName();
        // If setting the look and feel throws, the refresh and repaint are skipped and the error
        // is only printed.
        try
        {
            UIManager.setLookAndFeel(defaultLookAndFeelClass);
            // Existing components keep their old UI delegates until this call. Only the tree under
            // the parent's root pane is refreshed, so other open windows keep the previous look.
            SwingUtilities.updateComponentTreeUI(parent.getRootPane());
            parent.repaint();
        }
        catch(Exception ex)
        {
            System.err.println("Error loading " + defaultLookAndFeelClass + ": " + ex);
        }
    }

    private ImageQuickDnD parent = null;
    private PrinterModel model = null;
    private IconView IconViewWindow = null;
}
