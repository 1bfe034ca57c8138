package com.dranotia.imagequick.webprint.dnp;

import com.dranotia.imagequick.webprint.NlsMgr;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.text.MessageFormat;
import java.util.ResourceBundle;

import javax.swing.AbstractAction;
import javax.swing.JOptionPane;
import javax.swing.tree.TreePath;

/**
 * This class <b>ClearJobAction</b> is invoked on click of the Clear job menu item. Shows a confirmation
 * dialog; on OK, asks the printer model to clear the print job.
 * 
 */
public class ClearJobAction extends AbstractAction
{
  public ClearJobAction(String command, String item, Component SourceComponent, PrinterModel model, TreePath tp)
  {
    super(item);
    this.command = command;
    this.SourceComponent = SourceComponent;
    this.model = model;
    this.parentName = tp.getParentPath().getLastPathComponent().toString();
  }

  public void actionPerformed(ActionEvent e)
  {
    Object[] args = { parentName };

    int ans = JOptionPane.showConfirmDialog(null, MessageFormat.format(prb.getString("Label.ClearJobAction.DeleteJob"), args),
        prb.getString("Label.PrinterPopUpMenu.Menu.Delete"), JOptionPane.OK_CANCEL_OPTION, JOptionPane.WARNING_MESSAGE);

    if (ans == JOptionPane.OK_OPTION)
    {
      model.clearPrintJob(parentName, SourceComponent.getName());
    }
  }

  private Component SourceComponent = null;
  private PrinterModel model = null;
  private String command = null;
  private String parentName = null;
  private ResourceBundle prb = NlsMgr.getBundle("com.dranotia.imagequick.webprint.dnp.LabelDnp");
}
