/*
 * Menu action that, after confirmation, clears all print jobs of the queue named by its source
 * component.
 */
package com.dranotia.imagequick.webprint.dnp;

import com.dranotia.imagequick.webprint.NlsMgr;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.text.MessageFormat;
import java.util.ResourceBundle;

import javax.swing.AbstractAction;
import javax.swing.JOptionPane;

public class ClearQueueAction extends AbstractAction 
{
  /**
   * The source component's name is the queue key; the enabled state is set only here, so jobs
   * added later don't re-enable the action.
   */
  public ClearQueueAction( String id, String command, Component source, PrinterModel model )
  {
    super(command);
    this.command  = id;
    parent = source;
    this.model  = model;


    PrinterQueue pq= this.model.getPrinterQueue(parent.getName());
    // Nothing to clear when the queue has no print requests
    if( ! pq.isAnyPrintRequest() )
      this.setEnabled(false);

  }

  public void actionPerformed(ActionEvent eve)
  {

    Object objects[] = new Object[1];
    objects[0] = parent.getName();

    // The queue name fills argument 0 of the localized prompt.
    String dialogQuestion = MessageFormat.format( prb.getString("Label.ClearQueueAction.ClearPrintJobs"), objects );


    int result = JOptionPane.showConfirmDialog(
      parent, 
      dialogQuestion,
      prb.getString("Label.PrinterPopUpMenu.Menu.ClearQueue"),
      JOptionPane.OK_CANCEL_OPTION,
      JOptionPane.WARNING_MESSAGE);
    // Only OK proceeds; Cancel or closing the dialog keeps the queue.
    if( result != JOptionPane.OK_OPTION )
       return;
   
    model.clearPrintJobs( parent.getName() );   	
  }

  // Variables  
  private Component parent = null;
  private PrinterModel model  = null;
  private String command  = null;

  private ResourceBundle prb = NlsMgr.getBundle("com.dranotia.imagequick.webprint.dnp.LabelDnp");
}
