package com.dranotia.imagequick.webprint.dnp;

import java.awt.Component;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

public class PreferencesAction extends AbstractAction
{

    //---------------------------------------------------------------------------------------------
    // PreferencesAction()
    /**
    *   Create the preferences action for the given properties node.
    *
    **/
    public PreferencesAction(PrinterPropertiesNode item, String title, Component parent)
    {
        super(title);
        this.item = item;
        this.parent = parent;
    }

    
    
    //---------------------------------------------------------------------------------------------
    // actionPerformed()
    /**
    *	Do the Preferences action by calling the showTabbedDialog method contained in the 
    *	PrinterPropertiesNode class
    *
    **/
    public void actionPerformed(ActionEvent e)
    {
        // item must not be null, or this throws a NullPointerException.
        item.showTabbedDialog();
        // This runs only after showTabbedDialog returns. It repaints through a static call, not
        // through the stored parent component.
        ImageQuickDnD.RepaintImageQuickDnD();
    }
    
    PrinterPropertiesNode item;
    private Component parent = null;    
}
