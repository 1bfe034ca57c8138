/*
 * Lists, adds, edits and removes scheduled print jobs in a modal dialog, driving a W32SchedMgr on
 * Windows and CronActions on Unix. The three-argument constructor picks the backend and builds the
 * Swing dialog only when a scheduler is available; the four-argument one sets up the backend
 * alone. Job names come from backend entries carrying the TYPE_ID prefix, and refreshJobList keeps
 * them sorted in jobList, which also feeds the JList. The add_job, edit_job and
 * is_schedule_from_queue flags are set before addNewJob and editSelectedJob run and decide which
 * steps those take. The queue path, addSchedJob, uses the same methods but leaves the dialog
 * alone.
 */
package com.dranotia.imagequick.webprint.scheduler;

import com.dranotia.imagequick.webprint.NlsMgr;
import com.dranotia.imagequick.webprint.Utils;
import com.dranotia.imagequick.webprint.dnp.DNPAddTask;
import com.dranotia.imagequick.webprint.dnp.ImageQuickDnD;
import com.dranotia.imagequick.webprint.dnp.PrintRequest;
import com.dranotia.imagequick.webprint.dnp.PrinterModel;
import com.dranotia.imagequick.webprint.dnp.util.ImageLoader;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.Image;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.io.File;
import java.io.IOException;
import java.util.Arrays;
import java.util.Date;
import java.util.Enumeration;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.DefaultListModel;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.KeyStroke;
import javax.swing.SwingConstants;
import javax.swing.border.EmptyBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * Shows the Scheduler JDialog with Add, Edit and Remove options
 */


public class SchedulerManagerDialog 
{
	public SchedulerManagerDialog(IAddTask atask, JFrame frame, PrinterModel printermodel) {
		parent = frame;
		task = atask;
		this.printermodel = printermodel;
		TYPE_ID = task.getTypeId();
		prb = NlsMgr.getBundle("com.dranotia.imagequick.webprint.scheduler.LabelScheduler");
		taskComment = "ImageQuick DragNPrint";
		jobList = new Vector();
		if(Utils.isWindowsOs())
		{
			w32sm = new W32SchedMgr();
			isScheduler = w32sm.isSchedulerAvailable();
			this.printermodel.setSchedulerAvailable( isScheduler );
			JOB_EXT = ".job";		
			// Without a Windows scheduler the static scheduler menu item and button of
			// ImageQuickDnD are disabled, and no dialog is built below.
			if (!isScheduler) {
				ImageQuickDnD.scheduler.setEnabled(false);
				ImageQuickDnD.schedulerbtn.setEnabled(false);
			}
		}
		else if(Utils.isUnixOs())
		{
			// On Unix the scheduler counts as present whatever happens next; a failed cron init is
			// kept in errorMsg and reported by show() in place of the dialog.
			isScheduler=true;
			System.out.println(" Calling Cron Action from the Scheduler Manager ");
			cron=new CronActions(TYPE_ID);
			System.out.println(" Already initiated Scheduler Manager ");
			errorMsg=cron.cronActionInit();		
			System.out.println(" After cron Action Init, the error message being  : "+errorMsg);
		}
			
		if (isScheduler) {
			dialog = new JDialog(parent, prb.getString("Label.SchedulerManagerDialog.Scheduler"), true);
			listener = new DialogListener();
			msgLabel = new JLabel("Scheduled Jobs:");
		    list = new JList();
		    list.setVisibleRowCount(6);
		    list.addListSelectionListener(listener);
		    JScrollPane jscrollpane = new JScrollPane(list);
		    jscrollpane.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
		    String buttonName = prb.getString("Label.SchedulerManagerDialog.Done");
		    doneButton = new JButton(buttonName);
		    // Each mnemonic is the first character of the localized label, so an empty label
		    // string would throw here.
		    doneButton.setMnemonic(buttonName.charAt(0));
		    doneButton.addActionListener(listener);
		    // Escape is routed to the same listener with doneButton as the source, so it hides the
		    // dialog just as Done does.
		    doneButton.registerKeyboardAction(listener, KeyStroke
					.getKeyStroke(KeyEvent.VK_ESCAPE, 0),
					JComponent.WHEN_IN_FOCUSED_WINDOW);
		    buttonName = prb.getString("Label.SchedulerManagerDialog.Add");
		    addButton = new JButton(buttonName);
		    addButton.setMnemonic(buttonName.charAt(0));
		    addButton.addActionListener(listener);
		    
			buttonName = prb.getString("Label.SchedulerManagerDialog.Edit");
			editButton = new JButton(buttonName);
			editButton.setMnemonic(buttonName.charAt(0));
			editButton.addActionListener(listener);
			buttonName = prb.getString("Label.SchedulerManagerDialog.Remove");
			removeButton = new JButton(buttonName);
			removeButton.setMnemonic(buttonName.charAt(0));
			removeButton.addActionListener(listener);
			bp=new JPanel();
			bp.setLayout(new GridLayout(1, 4));
			bp.add(addButton);
			bp.add(removeButton);
			bp.add(editButton);		
			bp.add(doneButton);
			bp.setBorder(new EmptyBorder(10, 0, 0, 0));
		
		    JPanel contentPane = (JPanel) dialog.getContentPane();
		    contentPane.setBorder(new EmptyBorder(15, 15, 15, 15));
		    contentPane.setLayout(new BorderLayout());
		 
		    JPanel panel= new JPanel();
		    panel.setLayout(new FlowLayout(FlowLayout.LEFT, 0, 5));
			Image icon = null;
			
			try
			{
				icon = new ImageLoader().getImage("/graphics/edit_schedule.gif");
			} catch (IOException ie){}
					
			// The optional header icon sits above the job list; if loading throws IOException,
			// icon stays null.
			JLabel mi = new JLabel(new ImageIcon(icon),SwingConstants.LEFT);
		    panel.add(mi);		 
			contentPane.add(panel, BorderLayout.NORTH);		
		    contentPane.add(jscrollpane, BorderLayout.CENTER);
		    contentPane.add(bp, BorderLayout.SOUTH);
		}
	}
	
	public SchedulerManagerDialog(IAddTask atask, JFrame frame, PrinterModel printermodel, boolean fromWhere) {
		parent = frame;
		task = atask;
		this.printermodel = printermodel;
		TYPE_ID = task.getTypeId();
		prb = NlsMgr.getBundle("com.dranotia.imagequick.webprint.scheduler.LabelScheduler");
		taskComment = "ImageQuick DragNPrint";
		jobList = new Vector();
		if(Utils.isWindowsOs())
		{
			w32sm = new W32SchedMgr();
			isScheduler = w32sm.isSchedulerAvailable();
			this.printermodel.setSchedulerAvailable( isScheduler );
			JOB_EXT = ".job";		
		}
		else if(Utils.isUnixOs())
		{
			cron=new CronActions(TYPE_ID);
			errorMsg=cron.cronActionInit();
		}
	}
	
	boolean isScheduler = false;
	static public int SCHEDULER_INIT_ERROR = 2;
	static public int SCHEDULER_ALREADY_RUNNING = 1;
	static public int SCHEDULER_INIT_OK = 0;
	
	boolean add_job = false;
	boolean edit_job = false;
	boolean is_schedule_from_queue = false;
	
	/**
	 * Rejects a name that matches any current job, ignoring case, and otherwise schedules the
	 * queue's files directly without the interactive task editor.
	 */
	public boolean addSchedJob(String jobName, String queueName) //add job from Queue Table
	{
		refreshJobList();			
		if (duplicateJobNameCheck(jobName))
			return false; 
		addNewJob(jobName, queueName);
		return true;
	}
	/**
	 * checks the Duplication of jobname against jobList and returns true if duplicate is found
	 */
	private boolean duplicateJobNameCheck(String jobname) {
		for(Enumeration e = jobList.elements(); e.hasMoreElements(); ) {
			String name = (String)e.nextElement();
			if (name.equalsIgnoreCase(jobname))
				return true;
		}
		return false;
	}
	/**
	 * On Windows each task entry containing TYPE_ID becomes the text between the prefix and
	 * JOB_EXT; for example, with a type id "X_", "X_Nightly.job" becomes "Nightly". On Unix the
	 * vector from cron replaces jobList outright.
	 */
	protected void refreshJobList() {
	    if(Utils.isWindowsOs())
		{
			jobList.clear();
			String[] batchfiles = w32sm.GetTasks();
			for (int i = 0; i < batchfiles.length; i++) {
				String job = batchfiles[i];
				int index = job.indexOf(TYPE_ID);
				if (index >= 0) {
					jobList.addElement(job.substring(index+TYPE_ID.length(), job.indexOf(JOB_EXT)));
				}
			}
				}
		else if(Utils.isUnixOs())
		{
			jobList=cron.getIQDNPTaskName(); // Gets the task Name from the Vector Filename
		}
		// Sorting uses the natural String order, which is case-sensitive, so uppercase names come
		// before lowercase ones.
		if(jobList.size()>1)
		{
			String []tempJobList=new String[jobList.size()];
			for(int iCount=0;iCount<jobList.size();iCount++)
			{
				tempJobList[iCount]=jobList.elementAt(iCount).toString();

			}
			Arrays.sort(tempJobList);
						jobList.clear();
			for(int iCount=0;iCount<tempJobList.length;iCount++)
			{
				jobList.addElement(tempJobList[iCount]);
			}
		}
	}
		
	/**
	 * Builds a task that prints every file now queued on the printer. For printer P holding a.jpg
	 * and b.jpg the parameters are ` -C -q "P" "a.jpg" "b.jpg" `.
	 */
	private TaskInfo createNewDirectTask(String name, String printer) 
	{
		TaskInfo ci = new TaskInfo();
		String prog = null;
		Vector printRequests = printermodel.getPrinterQueue(printer).getPrintRequests();

		String strParam = "";
		strParam += " -C -q \"" + printer + "\"" + " ";
		String dir = System.getProperty("user.dir") + File.separator;
		String applicationName = System.getProperty("lax.application.name");
		
		StringBuffer sbParams = new StringBuffer();
		for (Enumeration e = printRequests.elements(); e.hasMoreElements();) {
			String path = ((PrintRequest)e.nextElement()).getPath();
			sbParams.append("\"");
			sbParams.append(path);
			sbParams.append("\" ");
		}
		strParam += sbParams.toString();


		ci.setTaskname(name);
		ci.setCmdParms(strParam);
		System.out.println("param length " + strParam.length());

		String os = System.getProperty("os.name");
		if (os.indexOf("Win") >= 0) {
			if (dir == null)
			   dir = "c:\\Program Files\\ImageQuick\\bin\\";
			else if (dir.length()<=0)
			   dir = "c:\\Program Files\\ImageQuick\\bin\\";

			if (applicationName == null)
			   applicationName = "DragNPrint.exe";
			else if (applicationName.length()<=0)
			   applicationName = "DragNPrint.exe";

			prog = dir + applicationName;
			
			// On NT the task runs as the current user; other Windows versions get placeholder
			// credentials.
			if (os.indexOf("NT") >= 0) { // true for NT
				String user = System.getProperty("user.name");
				ci.setUid(user);
			}
			else {
				ci.setPassword("Not Required");
				ci.setUid("Not Required");
			}

			// The run time is the current hour and minute, zero-padded, so 9:05 gives "09:05".
			Date today = new Date();
			String strHour = String.valueOf(today.getHours());
			String strMins = String.valueOf(today.getMinutes());
			if(strHour.length() < 2)
				strHour = "0" + strHour;
			if(strMins.length() < 2)
				strMins = "0" + strMins;
			ci.setExecTime(strHour + ":" + strMins);
		} else if (Utils.isUnixOs()) {
			// On Unix the parameters are also appended to the command itself, and no exec time is
			// set.
			if (applicationName == null || applicationName.length()<=0)
			   applicationName = "DragNPrint";
			prog = dir + applicationName + strParam;
		}
					
		ci.setCommand(prog);
		return ci;
	}

	/**
	 * Two null arguments mean the user is asked for the task through IAddTask.getTaskInfo;
	 * otherwise the task is built from the named queue. A null TaskInfo, such as a cancelled
	 * prompt, ends the call with no change.
	 */
	protected void addNewJob(String name, String printer_name) 
	{
		TaskInfo ci=null;
		if ((name == null) && (printer_name == null))
		{
			is_schedule_from_queue = false;
			ci = task.getTaskInfo(parent, jobList);
		}
		else
		{
			is_schedule_from_queue = true;
			add_job = true;
			ci = createNewDirectTask(name, printer_name);
		}
		
		if (null == ci)
			return;
			
	    String taskname = ci.getTaskname();
	    String time = ci.getExecTime();
	    String command = ci.getCommand();
	    String param = ci.getCmdParms();
	    String uid = ci.getUid();
	    String msg = "Not Used";
		
		boolean enoughData = false;
		boolean isTaskAdded=false;
		if (Utils.isNtOs()) {
			if (taskname != null && command != null && param != null)
				enoughData = true;
		}
		else
		{
			if (taskname != null && command != null && param != null)
				enoughData = true;
		}
	    if (enoughData == true) 
		{
			
			if(Utils.isWindowsOs())
			{
				// The dialog is disabled only on the dialog path, because on the queue path it may
				// never have been created.
				if (is_schedule_from_queue == false)
					dialog.setEnabled(false);			
				if (time != null) 
				{
					// The job is stored under TYPE_ID plus the task name, which is what
					// refreshJobList looks for; the exec time is passed only when one is set.
					w32sm.AddJob(TYPE_ID + taskname, time, command, param, uid, msg, taskComment);
				} 
				else 
				{
					w32sm.AddJob(TYPE_ID + taskname, command, param, uid, msg);
				}			
				// With add_job true and edit_job false, editSelectedJob skips the parameter edit
				// and goes straight to opening the native editor on the new job.
				selectedJob = taskname;
				editSelectedJob();
				isTaskAdded = true;
				if (is_schedule_from_queue == false)
					dialog.setEnabled(true);				
			}
			else if(Utils.isUnixOs())
			{
				// On Unix the cron entry is written through UnixtaskAction in add mode (last
				// argument false); success is read back from isTaskAdded.
				UnixtaskAction addtaskaction=new UnixtaskAction(prb.getString("Label.SchedulerManagerDialog.AddNewTaskTitle"),parent,ci,cron,false);
				addtaskaction.showDialog();
				if(addtaskaction.isTaskAdded())
				{
					isTaskAdded=true;
					JOptionPane.showMessageDialog(printermodel.getFrame(), prb
							.getString("Label.SchedulerManagerDialog.TaskAddedSuccessfully"),
							prb.getString("Label.SchedulerManagerDialog.Confirmation"), 
								JOptionPane.INFORMATION_MESSAGE);
				}
			}		
			// The list is refreshed only on the dialog path, since the queue path has no visible
			// list to update.
			if(isTaskAdded)
			{
				if (is_schedule_from_queue == false)
				{
					refreshJobList();
					list.setListData(jobList);
					updateGui();				
				}
			}
	    } 
		else 
	    {
			System.err.println("not enough data was returned to create a new task...\n");
	    }
	    
	}

	protected void editSelectedJob() {
		if(Utils.isWindowsOs())
		{
			// The job file name is rebuilt from the selected name, so selectedJob must hold a bare
			// name without prefix or extension.
			String jobFile = TYPE_ID+selectedJob+JOB_EXT;	
			String jobFile_new = null;
			TaskInfo nci = null;
			if (is_schedule_from_queue == false)	
				dialog.setEnabled(false);	
			if (edit_job == true)
			{
				String temp = w32sm.GetParams(jobFile);
				TaskInfo template = new TaskInfo();
				template.setTaskname(list.getSelectedValue().toString());
				template.setCmdParms(temp);
				// The job's own name is taken out of jobList before it is passed to editTask.
				jobList.remove(selectedJob);
				DNPAddTask nat = (DNPAddTask)task;
				nci = nat.editTask(parent, template, jobList);
				// On a rename the .job file under the Windows directory's Tasks folder is renamed;
				// jobFile switches to the new name only when renameTo succeeds.
				if (nci != null && template.getTaskname().equals(nci.getTaskname()) == false)
				{
					String strDirectory = w32sm.getWindowsDirectory();
					String jobFile_old = strDirectory +File.separator+"Tasks"+File.separator+TYPE_ID+template.getTaskname()+JOB_EXT;
					jobFile_new = strDirectory +File.separator+"Tasks"+File.separator+TYPE_ID+nci.getTaskname()+JOB_EXT;
					File fh = new File(jobFile_old);
					File ft = new File(jobFile_new);
					if (fh.renameTo(ft))
						jobFile = TYPE_ID+nci.getTaskname()+JOB_EXT;
					dialog.setEnabled(true);		
				}
				if (nci != null)
					w32sm.SetParams(jobFile, nci.getCmdParms());
				// The refresh also restores the name removed from jobList above.
				refreshJobList();	
			}
			
			// The native editor opens on its own thread for a newly added job or a confirmed edit,
			// so this method returns without waiting for it.
			if(add_job == true || nci != null)
			{
				new EditJobThread(this,jobFile).start();
			}		
			if (is_schedule_from_queue == false)
			{
				dialog.setEnabled(true);
				updateGui();
			}			
			
		}
		else if(Utils.isUnixOs())
		{
			TaskInfo nci = null;
			TaskInfo template = new TaskInfo();
			template.setTaskname(list.getSelectedValue().toString());
			// Unix edits start from the cron entry's current parameters and pass an empty name
			// list to editTask, then rewrite the entry through UnixtaskAction in modify mode.
			template.setCmdParms(cron.getIQDNPCmdParms(list.getSelectedValue().toString()));	
			DNPAddTask nat = (DNPAddTask)task;
			nci = nat.editTask(parent, template, new Vector());
			if(nci != null)
			{
				UnixtaskAction modtaskaction=new UnixtaskAction(prb.getString("Label.SchedulerManagerDialog.ModifyTaskTitle"),parent,nci,cron,true);
				modtaskaction.showDialog();
				if(modtaskaction.isTaskAdded())
					JOptionPane.showMessageDialog(printermodel.getFrame(), prb
							.getString("Label.SchedulerManagerDialog.TaskModifiedSuccessfully"),
							prb.getString("Label.SchedulerManagerDialog.Confirmation"), 
								JOptionPane.WARNING_MESSAGE);
			}
		}
	}
	
	private void invokeNativeEditWindow(String jobFile)
	{
		W32SchedMgr.EditWorkItem(jobFile);
	}
    
	/**
	 * Every selected job is listed in one confirmation, for example "A, B"; the jobs are deleted
	 * and the list rebuilt only on OK.
	 */
	protected void removeSelectedJob() {
		items = null;
		items = list.getSelectedValues();
		String temp = null;
		for (int i = 0; i < items.length; i++) {
			if (i == 0) {
				temp = items[i].toString();
			} else {
				temp = temp + ", " + items[i].toString();
			}

		}
		String message = prb.getString("Label.SchedulerManagerDialog.RemoveTask") + " "+temp+" ?";		
		int emptyResult = JOptionPane.showConfirmDialog(printermodel.getFrame(), message, prb.getString("Label.SchedulerManagerDialog.RemoveConfirmation"), JOptionPane.OK_CANCEL_OPTION,
				JOptionPane.WARNING_MESSAGE);
		if(emptyResult == JOptionPane.OK_OPTION )
		{						
			if(Utils.isWindowsOs())
			{
				for (int i = 0; i < items.length; i++) {
					String job=TYPE_ID+items[i]+JOB_EXT;
					w32sm.DeleteJob(job);
				}
			}
			else if(Utils.isUnixOs())
			{
				 cron.removeIQDNPTask(items);
			}			
			refreshJobList();	
			list.setListData(jobList);
			updateGui();		
		}	
	}	
	/**
	 * Does nothing when no scheduler exists. On Unix with a cron init error, only the message is
	 * shown: the text after its first colon, or the whole text if it has no colon.
	 */
	public void show() {

		if (isScheduler == false) {
			return;
		}
		if(Utils.isUnixOs() && errorMsg != null)
		{
			String message=errorMsg.substring(errorMsg.indexOf(":")+1,errorMsg.length());		
			JOptionPane.showMessageDialog(printermodel.getFrame(),message , prb.getString("Label.Generic.Error"), JOptionPane.WARNING_MESSAGE);
		}
		else
		{
			selectedJob = null;
			// The selection listener is detached while the list data is replaced, so updateGui
			// runs once afterwards rather than on intermediate selection events.
			list.removeListSelectionListener(listener);
			refreshJobList();
			list.setListData(jobList);
			list.addListSelectionListener(listener);
			updateGui();
			dialog.pack();
			// title bar
			int off = 34;
			Dimension d = Toolkit.getDefaultToolkit().getScreenSize();
			int height = dialog.getHeight()+off;
			dialog.setLocation((d.width - dialog.getWidth()) / 2,(d.height - height)/2);
			
			// The window position manager is given the dialog after centring, under SM_DIALOG_ID.
			// The dialog is modal, so setVisible blocks until Done or Escape hides it.
			printermodel.getWindowPositionManager().manage(dialog, SM_DIALOG_ID);
			dialog.setResizable(false);
			dialog.setVisible(true);
		
		}
	}
	
	/**
	 * Remove is enabled for one or more selected jobs, and Edit only for exactly one; selectedJob
	 * takes the first selected name.
	 */
	protected void updateGui() {

		if (list.getSelectedIndex() >= 0) {
			selectedJob = list.getSelectedValue().toString();
			int index[] = list.getSelectedIndices();
			if (index.length>1){
				editButton.setEnabled(false); }
			else{ editButton.setEnabled(true);}
	
			removeButton.setEnabled(true);
		} else {
			editButton.setEnabled(false);
			removeButton.setEnabled(false);		
		}
	    list.repaint();
	}	
	
	class DialogListener implements ActionListener,ListSelectionListener {

		public void actionPerformed(ActionEvent e) {
			Object source = e.getSource();
			if (source == addButton) {
				add_job = true;
				edit_job = false;
				addNewJob(null, null); //add job from Task Image Quick Manager Dialog				
			} else if (source == editButton) {
				edit_job = true;
				add_job = false;
				if(Utils.isWindowsOs())
				{
					editSelectedJob();				
				}
				else if(Utils.isUnixOs())
				{
					editSelectedJob();
				}
			}
			else if (source == removeButton) {
				removeSelectedJob();	
			} else if (source == doneButton) {
				selectedJob = null;
				dialog.setVisible(false);
			}
		}

		public void valueChanged(ListSelectionEvent e) {
			if (e.getSource() == list) {
				updateGui();
			}		
		}
	}
    
	/**
	 * Holds the owner dialog and the .job file name so that run can open the native editor away
	 * from the calling thread.
	 */
	static class EditJobThread extends Thread
	{
		String job_name;
		private final SchedulerManagerDialog owner;
		EditJobThread(SchedulerManagerDialog parent, String job_name)
		{
			this.owner = parent;
			this.job_name = job_name;
		}
			
		public void run() {
			owner.invokeNativeEditWindow(this.job_name);
		}
	}
	
	/**
	 * Key under which the window position manager tracks this dialog.
	 */
	String SM_DIALOG_ID = "Scheduler.SchedulerManagerDialog";
	JFrame parent = null;
	IAddTask task = null;
	JDialog dialog = null;
	JList list = null;
	JLabel msgLabel;
	JButton doneButton,removeButton,addButton,editButton;
	JPanel bp = null;
	String selectedJob = null;
	DialogListener listener = null;
	W32SchedMgr w32sm = null;
	/**
	 * Sorted job names without prefix or extension; shared with the JList and replaced by the cron
	 * vector on Unix.
	 */
	Vector jobList = null;
	String TYPE_ID = null;
	/**
	 * Set only on Windows.
	 */
	String JOB_EXT = null;	
	String errorMsg;
	DefaultListModel ListModel;
	CronActions cron = null;
	/**
	 * Selection captured by removeSelectedJob and used both for the prompt text and for the
	 * deletions.
	 */
	Object [] items ;
	private ResourceBundle prb = null;
	PrinterModel printermodel = null;
	java.lang.String taskComment = null; //Set this if need to add what job does in the comment field

		
}
