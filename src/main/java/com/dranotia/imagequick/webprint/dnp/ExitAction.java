/*
 * A menu or toolbar action that asks for confirmation and, on OK, saves the model's application
 * state and ends the JVM.
 */
package com.dranotia.imagequick.webprint.dnp;

import com.dranotia.imagequick.webprint.NlsMgr;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.net.ServerSocket;
import java.util.ResourceBundle;

import javax.swing.AbstractAction;
import javax.swing.Icon;
import javax.swing.JOptionPane;

/**
 * Displays an exit confirmation and exits the application.
 */
public class ExitAction extends AbstractAction {
    private PrinterModel model = null;
    private Component parent = null;
    ResourceBundle prb = null;

    public ExitAction(String name, Icon icon, Component pParent, PrinterModel pModel) {
        super(name, icon);
        parent = pParent;
        model = pModel;
        prb = NlsMgr.getBundle("com.dranotia.imagequick.webprint.dnp.LabelDnp");

        ServerSocket server = null;

        try
        {
            // Binds and then closes a ServerSocket on port 61201. Any failure only prints "error",
            // and construction continues.
            server = new ServerSocket(61201);
            server.close();
        }
        catch (Exception e)
        {
            System.out.println("error");
        }

    }

    public void actionPerformed(ActionEvent e) {
        // The dialog is parented to PrinterModel.getParentFrame(), not the parent field. Only OK
        // exits; Cancel or closing the dialog does nothing.
        if (JOptionPane.showConfirmDialog(PrinterModel.getParentFrame(), prb.getString("Label.ExitAction.AreYouSureYouWantToExit"), prb.getString("Label.ExitAction.ExitApplication"), JOptionPane.OK_CANCEL_OPTION, JOptionPane.WARNING_MESSAGE) == JOptionPane.OK_OPTION) {
            // State is saved before System.exit, which would otherwise end the JVM first.
            model.saveApplicationState();
            System.exit(0);
        }
    }

}
