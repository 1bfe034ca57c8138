package com.dranotia.imagequick.webprint.dnp;

import com.dranotia.imagequick.webprint.NlsMgr;

import java.awt.event.ActionEvent;
import java.util.ResourceBundle;

import javax.swing.AbstractAction;
import javax.swing.Icon;
import javax.swing.JOptionPane;

/**
 * Help Action
 */
public class HelpAction extends AbstractAction {
    ImageQuickDnD parent;
    /**
     * Loaded once when the class is first used and shared by every help action.
     */
    private static ResourceBundle prb = NlsMgr.getBundle("com.dranotia.imagequick.webprint.dnp.LabelDnp");

    /**
     * Construct an help action.
     * 
     * @param text the menu item text
     * @param aIcon the menu item icon
     * @param app the parent application
     */
    public HelpAction (String text, Icon aIcon, ImageQuickDnD app)
    {
        super(text, aIcon);
        parent = app;
    }

    /**
     * Performs this action.
     * 
     * @param event an ActionEvent object describing the event source
     * and the action
     */
    public void actionPerformed (ActionEvent event)
    {
        System.out.println("Action [" + event.getActionCommand() + "]");
        // The dialog has no owner, so it is centred on the screen rather than on the application
        // window. Its text and title come from the LabelDnp bundle.
        JOptionPane.showMessageDialog(null, prb.getString("Label.HelpAction.HelpNotImplementedYet"),
                                      prb.getString("Label.HelpAction.DranotiaWebSIMMHelp"),
                                      JOptionPane.WARNING_MESSAGE);
    }
}
