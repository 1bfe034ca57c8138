/*
 * Menu action that marks the model's PBM as active, or shows a warning when it already is.
 */
package com.dranotia.imagequick.webprint.dnp;

import java.awt.Component;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Icon;
import javax.swing.JOptionPane;

public class PBMAction extends AbstractAction
{

    //---------------------------------------------------------------------------------------------
    // PBMAction()
    /**
    *   Create the PBM action.  Set the name, icon, parent and PrinterModel, 
    *	determine if the icon should be enabled
    *
    **/
    public PBMAction(String name, Icon icon, Component dt, PrinterModel model, boolean sensitive)
    {
        super(name, icon);
        parent = dt;
        this.model = model;
        this.connected = sensitive;
        prb = com.dranotia.imagequick.webprint.NlsMgr.getBundle( "com.dranotia.imagequick.webprint.dnp.LabelDnp" );
        
        // Only a connected action can start disabled: when the printer queue found under the
        // parent component's name is not WEB_SIMM_ENABLED, or when a PBM is already active.
        if(this.connected)
        {
            // The parent component's name is the key for the printer queue lookup.
            if(this.model.getPrinterQueue(parent.getName()).getPrinterSIMMType() != PrinterQueue.WEB_SIMM_ENABLED)
            {
                this.setEnabled(false);
            }
            else if(this.model.getPBMActive())
            {
                this.setEnabled(false);
            }   
        }
    }

    //---------------------------------------------------------------------------------------------
    // actionPerformed()
    /**
    *   Mark the PBM as active, or warn the user if it is already active.
    *
    **/
    public void actionPerformed(ActionEvent e)
    {
        String IP = null;
        
        if(connected)
        {
            IP = model.getPrinterQueue(parent.getName()).getIP();
        }


        // The first call sets the flag; while it stays set, later calls show the localized warning
        // with the model's frame as owner.
        if(!model.getPBMActive())
        {
            model.setPBMActive(true);
        }
        else
        {
            JOptionPane.showMessageDialog(model.getFrame(), prb.getString("Label.PBMAction.PBMAlreadyActiveMsg"),
              prb.getString("Label.PBMAction.PBMAlreadyActiveTitle"),
              JOptionPane.WARNING_MESSAGE);
        }
    }


    private PrinterModel model = null;
    private boolean connected = false;
    private Component parent = null;
    private java.util.ResourceBundle prb = null;
}
