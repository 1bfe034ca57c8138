/*
 * Confirms and then removes one print job, named by the node above the selected tree node.
 */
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
  /**
   * parentPath must have a parent; the last component of that parent path names the job for the
   * prompt and the model. The command field keeps the id, while the label goes to the superclass.
   */
  public ClearJobAction( String id, String command, Component source, PrinterModel model, TreePath  parentPath )
  {
    super(command);
    this.command  = id;
    SourceComponent = source;
    this.model  = model;
    parentName = parentPath.getParentPath().getLastPathComponent().toString();
  }

  public void actionPerformed(ActionEvent eve)
  {
    Object objects[] = new Object[1];
    objects[0] = parentName;
   
    String dialogQuestion = MessageFormat.format( prb.getString("Label.ClearJobAction.DeleteJob"), objects );

    int result = JOptionPane.showConfirmDialog(
      SourceComponent, 
      dialogQuestion,
      prb.getString("Label.PrinterPopUpMenu.Menu.Delete"),
      JOptionPane.OK_CANCEL_OPTION,
      JOptionPane.WARNING_MESSAGE);
    // Cancel or closing the dialog leaves the job untouched.
    if( result != JOptionPane.OK_OPTION )
       return;
    // The source component's name is passed alongside the job name.
    model.clearPrintJob( parentName,SourceComponent.getName());



  }

  // Variables  
  private Component SourceComponent  = null;
  private PrinterModel model  = null;
  private String command  = null;
  private String parentName  = null;

  private ResourceBundle prb = NlsMgr.getBundle("com.dranotia.imagequick.webprint.dnp.LabelDnp");
}
