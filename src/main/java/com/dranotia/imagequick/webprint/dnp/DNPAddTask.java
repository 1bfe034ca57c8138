package com.dranotia.imagequick.webprint.dnp;

import com.dranotia.imagequick.webprint.NlsMgr;
import com.dranotia.imagequick.webprint.scheduler.IAddTask;
import com.dranotia.imagequick.webprint.scheduler.SchedulerManagerDialog;
import com.dranotia.imagequick.webprint.scheduler.TaskInfo;

import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.JFrame;
import javax.swing.JOptionPane;

/**
 *<code> DNPAddTask </code> class provides the UI to enter the task details
 */
public class DNPAddTask implements IAddTask
{
	/**
	 * Prefix returned by getTypeId to identify this plug-in's tasks.
	 */
	static String typeid = "IQDNP-";
	
	public DNPAddTask(PrinterModel	printer)
	{
		this.printermodel = printer;
		prb = NlsMgr.getBundle("com.dranotia.imagequick.webprint.dnp.LabelDnp");
	}
	
	/**
 	 * Returns TaskInfo object.  Starts UI to collect task settings from user.
 	 * if successful set the fields of TaskInfo and return it.
 	 * @see TaskInfo
 	 */
	public TaskInfo  getTaskInfo(JFrame parentframe, Vector taskslist)
	{
		Vector printerquelist= new Vector();
		// Fills printerquelist with the printer's queues; the count decides whether the dialog
		// opens at all.
		int count= printermodel.addImageQuickPrinterQueuesToVector
						(printerquelist);
		if( count > 0 )
		{	
			// A new dialog is built on each call, replacing any earlier one.
			dnpjobinfo= new DNPJobInfo(parentframe, printermodel, taskslist);
  			dnpjobinfo.show();

  			if( dnpjobinfo.isOK() )
  			{
  				return dnpjobinfo.getTaskInfo();
  			}
  		}
  		else //no print queues added to printer driver
  		{	JOptionPane.showMessageDialog( printermodel.getFrame() , 
  			prb.getString("Label.DNPAddTask.NoQueMsg"), prb.getString("Label.DNPJobInfo.Error") , 
  			JOptionPane.WARNING_MESSAGE);
		}
		// Null means no queues exist or the user did not confirm the dialog.
		return null;
	}
	/**
 	 * Returns type ID for Application Plug-In.
 	 * @return String
 	 */	
	public String getTypeId()
	{
		return typeid;
	}
			
	/**
 	 * Edit the Task on edit button pressed in SchedulerManagerDialog UI i.e Scheduler Manager
	 * Returns TaskInfo object. Starts UI to collect task settings from user.
 	 * if successful set the fields of TaskInfo and return it.
 	 * @see TaskInfo
 	 */	
	public TaskInfo  editTask(JFrame parentframe, TaskInfo taskinfo)
	{
		if( printermodel.isPrinterQueAvailable() )
		{	
 			dnpjobinfo= new DNPJobInfo(parentframe, printermodel, taskinfo);
  			// The task's stored queue no longer exists, so the user must confirm before editing it
  			// against the remaining queues.
  			if( !dnpjobinfo.isTaskQueExist() )
  			{
  				int answer= JOptionPane.showConfirmDialog(printermodel.getFrame(),
  				prb.getString("Label.DNPJobInfo.QueDeletedMsg"), 
  				prb.getString("Label.DNPJobInfo.Error"),
  				JOptionPane.OK_CANCEL_OPTION, JOptionPane.WARNING_MESSAGE);
  				// An OK_CANCEL dialog returns OK_OPTION, which has the same value as YES_OPTION,
  				// so this test matches OK.
  				if( answer == JOptionPane.YES_OPTION) 
  				{	dnpjobinfo.show();
  					if( dnpjobinfo.isOK() )
 	 					return dnpjobinfo.getTaskInfo();
  				}	
  			}
  			else
  			{
  					dnpjobinfo.show();
   					if( dnpjobinfo.isOK() )  		 					
						return dnpjobinfo.getTaskInfo();	 		
			}		
		}
		else
 		{	JOptionPane.showMessageDialog( printermodel.getFrame() , 
			prb.getString("Label.DNPAddTask.NoQueMsg"),
			prb.getString("Label.DNPJobInfo.Error"), 
			JOptionPane.WARNING_MESSAGE);
  		}		
		return null;
	}
	
	/**
 	 * Edit the Task on edit button pressed in SchedulerManagerDialog UI, in this TaskInfo is
	 * passed along with list of tasks exluding current taskinfo.
	 * Returns TaskInfo object.  Starts UI to collect task settings from user.
 	 * if successful set the fields of TaskInfo and return it.
 	 * @see TaskInfo
 	 */	
	public TaskInfo  editTask(JFrame parentframe, TaskInfo taskinfo, Vector taskslist)
	{
		if( printermodel.isPrinterQueAvailable() )
		{	
 			// Unlike the two-argument overload, taskslist here excludes the task being edited.
 			dnpjobinfo= new DNPJobInfo(parentframe, printermodel, taskinfo, taskslist);
  			if( !dnpjobinfo.isTaskQueExist() )
  			{
  				int answer= JOptionPane.showConfirmDialog(printermodel.getFrame(),
  				prb.getString("Label.DNPJobInfo.QueDeletedMsg"), 
  				prb.getString("Label.DNPJobInfo.Error"),
  				JOptionPane.OK_CANCEL_OPTION, JOptionPane.WARNING_MESSAGE);
  				if( answer == JOptionPane.YES_OPTION) 
  				{	dnpjobinfo.show();
  					if( dnpjobinfo.isOK() )
 	 					return dnpjobinfo.getTaskInfo();
  				}	
  			}
  			else
  			{
  					dnpjobinfo.show();
   					if( dnpjobinfo.isOK() )  		 					
						return dnpjobinfo.getTaskInfo();	 		
			}		
		}
		else
		{	JOptionPane.showMessageDialog( printermodel.getFrame() , 
			prb.getString("Label.DNPAddTask.NoQueMsg"),
			prb.getString("Label.DNPJobInfo.Error"), 
			JOptionPane.WARNING_MESSAGE);
  		}		
		return null;
	}

	public void handleSchedulerError(int reason)
	{
		// Only an init error marks the scheduler unavailable; other reasons are ignored.
		if( reason == SchedulerManagerDialog.SCHEDULER_INIT_ERROR )
			printermodel.setSchedulerAvailable(false);
	}
	
	private DNPJobInfo dnpjobinfo=null;
	private PrinterModel printermodel= null;	
	private ResourceBundle prb=null;
}
