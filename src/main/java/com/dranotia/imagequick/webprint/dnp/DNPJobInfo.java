/*
 * Builds and runs modal dialogs that define a scheduled print task (a task name, a printer queue
 * and the files or URLs to print) and turns what was entered into a TaskInfo whose command runs
 * the print program with those values. The constructor that takes only a TaskInfo builds a small
 * form with one file field and a Browse button. The other two build, through showDialog, a dialog
 * with a reorderable file list and a nested add/edit-entry dialog opened by displayDialog. The
 * inner JobInfoDialogListner receives the buttons, the queue combo, list selection and text edits,
 * and keeps the enabled state of the controls in step through updateGui and checkForEnable. A
 * caller constructs the object, calls show(), which blocks while the modal dialog is open, and
 * then reads isOK() and getTaskInfo().
 */
package com.dranotia.imagequick.webprint.dnp;

import com.dranotia.imagequick.webprint.JMaximumInput;
import com.dranotia.imagequick.webprint.NlsMgr;
import com.dranotia.imagequick.webprint.Utils;
import com.dranotia.imagequick.webprint.dnp.util.ImageLoader;
import com.dranotia.imagequick.webprint.scheduler.CronActions;
import com.dranotia.imagequick.webprint.scheduler.TaskInfo;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.io.File;
import java.text.MessageFormat;
import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.ResourceBundle;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.DefaultListModel;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.ListSelectionModel;
import javax.swing.border.EmptyBorder;
import javax.swing.border.TitledBorder;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * Holds the widgets of both dialog layouts in shared fields, so the listener and helper methods
 * can tell which dialog built them by checking whether list is null.
 */
public class DNPJobInfo {
	/**
	 * Key under which show() registers the dialog with the printer model's window position
	 * manager.
	 */
	String DNPJOBINFO_ID = "Dnp.DNPJobInfo";
	
	JFrame			parent;
	JDialog			dialog				=	null;
	JTextField		jobNameField;
	JTextField		queNameField;
	JTextField		opusFilenameField;
	JTextField		useridField;
	JPasswordField	passwordField;
	JLabel			jobLabel;
	JLabel			queLabel;
	JLabel			opusLabel;
	JLabel			userLabel;
	JLabel			pwdLabel;
	JButton			okButton;
	JButton			cancelButton;
	JButton			browseButton;
	JComboBox		queChoice;
	/**
	 * One listener instance is registered on every button, the combo, the list and the text
	 * documents, and it branches on the event source.
	 */
	JobInfoDialogListner listener;

	/**
	 * Column width of the text fields in the TaskInfo-only form.
	 */
	static final int NAMELENGTH = 10;

	/**
	 * This member is a reference to the main PrinterModel.
	 */
	PrinterModel printermodel;

	private CronActions cron;
	private		String			os					=	null;
	private		String			selectedprintq;
	private		Hashtable		printertable;
	private	Vector			queList;

	/**
	 * This member holds the existing job names, used to reject duplicate task names.
	 */
	private Vector jobList;

	/**
	 * Rebuilt from scratch on every getTaskInfo call. The TaskInfo-only constructor also uses it
	 * to hold the task being modified.
	 */
	private			TaskInfo		taskinfo;
	private			OpusFileFilter	filter;
	/**
	 * Set to true only when OK passes verifyComponents, and set to false by Cancel.
	 */
	private			boolean			isOk;
	/**
	 * True only for the TaskInfo-only form. The edit constructor leaves it at its default false,
	 * so the task name is validated there too.
	 */
	private			boolean			isModify;
	/**
	 * True when the queue stored in the task was found among the available queues.
	 */
	private			boolean			isTaskqueExist;
	/**
	 * Remembers whether the last check failed on a duplicate name, so the OK handler can skip its
	 * generic name-error message in that case.
	 */
	private			boolean			isTasknameExist;
	ResourceBundle prb = null;
	Date date			=	null;

	/**
	 * Exists only in the dialog built by showDialog. It stays null in the TaskInfo-only form.
	 */
	MutableList list = null;
	JButton add_button = null;
	JButton edit_button = null;
	JButton delete_button = null;
	/**
	 * Non-null only in edit mode. It makes showDialog prefill the name, the queue and the file
	 * list.
	 */
	private TaskInfo edit_task_info = null;
	/**
	 * Receives the queue name parsed from the edited task's parameters and is matched against
	 * queList in showDialog.
	 */
	private String task_name;
	/**
	 * File entries parsed from the edited task's parameters, copied into the list by showDialog.
	 */
	private Vector joblist = new Vector();
	JButton up_button = null;
	JButton down_button = null;
	/**
	 * Nested add/edit-entry dialog. It is rebuilt on each displayDialog call and disposed by its
	 * OK, Cancel or a successful browse.
	 */
	JDialog add_dialog = null;
	JButton ok;
	JButton cancel;
	JTextField file_url_field;
	/**
	 * Shared mode flag: true means the nested dialog, Browse and handleFiles replace the selected
	 * list entry, and false means they append new entries.
	 */
	boolean edit = false;
	

	/**
	 * Builds the compact form for changing an existing task's queue and file. The name field is
	 * shown but disabled, and no list or add dialog exists.
	 */
	public DNPJobInfo(JFrame parent, PrinterModel printermodel,TaskInfo taskinfo){
		this.parent = parent;
		this.taskinfo	=taskinfo;
		this.isModify	=	true;
		this.isTaskqueExist	=	false;
		this.isTasknameExist	=	false;
		this.filter		=	new OpusFileFilter();
		os				=	System.getProperty("os.name");
		this.printermodel = printermodel;

		queList			=	new Vector();

		// Fills queList with the queue names the combo offers. The combo is then built over this
		// same Vector.
		this.printermodel.addPrinterQuesToVector(queList);
		//Create dialog, radio and textfields.

		listener = new JobInfoDialogListner();

		prb = NlsMgr.getBundle("com.dranotia.imagequick.webprint.dnp.LabelDnp");

		JPanel		pan02				= new JPanel();
		JPanel		pan03				= new JPanel();

		jobLabel		=	new JLabel(prb.getString("Label.DNPJobInfo.Textfield.TaskName"));
		jobNameField	=	new JTextField(NAMELENGTH);
		jobNameField.setText(this.taskinfo.getTaskname());
		jobNameField.setEnabled(false);

		queLabel		=	new JLabel(prb.getString("Label.DNPJobInfo.Textfield.DNPQueueName"));
		queChoice       =   new JComboBox(queList);
		String quename=	this.taskinfo.getQuename();

		// Selects the task's stored queue if it is still offered. Otherwise it falls back to the
		// first queue, and with no queues it leaves the combo empty.
		if(queList.contains(quename)){
			queChoice.setSelectedIndex(queList.indexOf(quename));
			isTaskqueExist=	true;
		}
		else if(queList.size()>0)
			queChoice.setSelectedIndex(0);
		queChoice.addItemListener(listener);

		opusLabel		=	new JLabel(prb.getString("Label.DNPJobInfo.Textfield.DNPFileName"));
		String filename	=	this.taskinfo.getFilename();
		opusFilenameField	=	new JTextField(NAMELENGTH);
		opusFilenameField.setText(filename);
		opusFilenameField.setBackground(Color.lightGray);
		opusFilenameField.setEnabled(false);
		browseButton	= new JButton(prb.getString("Label.DNPJobInfo.Button.Browse"));
		browseButton.addActionListener(listener);

		okButton		=	new JButton(prb.getString("Label.OK"));
		okButton.addActionListener(listener);

		cancelButton	=	new JButton(prb.getString("Label.Cancel"));
		okButton.setPreferredSize(cancelButton.getPreferredSize());
		cancelButton.addActionListener(listener);

		dialog	=	new JDialog(this.parent, prb.getString("Label.DNPJobInfo.Title"),true);

		JPanel contentPane = (JPanel)dialog.getContentPane();
		contentPane.setBorder(new EmptyBorder(20, 10, 0, 10));
		contentPane.setLayout(new BorderLayout());

		JPanel		pan06				= new JPanel();
		if(os.indexOf("NT")>=0){
			pan06.setLayout(new GridLayout(3, 3, 10, 10));
		}else{
			pan06.setLayout(new GridLayout(3, 3, 10, 10));
		}

		pan06.add(jobLabel);pan06.add(jobNameField);pan06.add(pan02);
		pan06.add(queLabel);pan06.add(queChoice);pan06.add(pan03);
		pan06.add(opusLabel);pan06.add(opusFilenameField);pan06.add(browseButton);
		pan06.setBorder(new EmptyBorder(0, 0, 10, 0));

		JPanel		pan05				= new JPanel();
		pan05.setLayout(new FlowLayout(FlowLayout.RIGHT));
		pan05.add(okButton);
		pan05.add(cancelButton);

		contentPane.setLayout(new BoxLayout(contentPane, BoxLayout.Y_AXIS));
		contentPane.add(pan06);
		contentPane.add(pan05);
		
	}


	/**
	 * Builds the dialog for creating a new task. jobList holds the existing task names used by the
	 * duplicate-name check.
	 */
	public DNPJobInfo(JFrame parent,PrinterModel printermodel, Vector jobList) {
		this.parent = parent;
		this.jobList = jobList;
		this.isModify	=	false;
		this.printermodel = printermodel;
		showDialog();
	}

	/**
	 * Lays out the add/edit dialog: the name and queue fields on top, a titled panel with the file
	 * list, up/down arrows and Add/Edit/Delete buttons, and then OK/Cancel. In edit mode it
	 * prefills the controls from edit_task_info, task_name and joblist, so those must be set
	 * before this is called.
	 */
	private void showDialog() {
		os				=	System.getProperty("os.name");

		queList			=	new Vector();

		// The return value is treated as the number of queues added. Only when it is positive is
		// the combo built over queList and its first entry selected.
		int ret = this.printermodel.addImageQuickPrinterQueuesToVector(queList);

		//Create dialog, radio and textfields.
		listener = new JobInfoDialogListner();

		prb = NlsMgr.getBundle("com.dranotia.imagequick.webprint.dnp.LabelDnp");

		jobLabel =  new JLabel(prb.getString("Label.DNPJobInfo.Textfield.TaskName"));
		jobNameField = new JTextField();
		jobNameField.setDocument(new JMaximumInput(30));
		jobNameField.addMouseListener(new TaskNameMouseListener(this));
		jobNameField.getDocument().addDocumentListener(listener);
		
		// Inserting into the document fires the listener registered just above, which runs
		// checkForEnable.
		if(edit_task_info != null)
			try{
				jobNameField.getDocument().insertString(0,edit_task_info.getTaskname(),null);
			}catch(Exception e){}

		queLabel =  new JLabel(prb.getString("Label.DNPJobInfo.PrinterComboLabel"));
		if(ret>0){
		    queChoice =   new JComboBox(queList);
		    queChoice.setSelectedIndex(0);
		}else{
		    queChoice =   new JComboBox();
		}
		// Overrides the default first-queue selection with the queue parsed from the edited task,
		// when that queue is still offered.
		if(edit_task_info!= null && queList.contains(task_name)){
			queChoice.setSelectedIndex(queList.indexOf(task_name));
			isTaskqueExist=	true;
		}

		queChoice.addItemListener(listener);
		queChoice.setPreferredSize(new Dimension(150,queChoice.getPreferredSize().height));

		opusLabel =  new JLabel(prb.getString("Label.DNPJobInfo.Textfield.DNPFileName"));
		opusFilenameField = new JTextField();
		opusFilenameField.setBackground(Color.lightGray);
		opusFilenameField.setEnabled(false);

		okButton =  new JButton(prb.getString("Label.OK"));
		okButton.setMnemonic((prb.getString("Label.DNPJobInfo.Mnemonic.Button.OK")).charAt(0));
		okButton.addActionListener(listener);

		cancelButton =  new JButton(prb.getString("Label.Cancel"));
		okButton.setPreferredSize(cancelButton.getPreferredSize());
		cancelButton.setMnemonic((prb.getString("Label.DNPJobInfo.Mnemonic.Button.Cancel")).charAt(0));
		cancelButton.addActionListener(listener);
		cancelButton.registerKeyboardAction(listener,KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0),
				JComponent.WHEN_IN_FOCUSED_WINDOW);

		dialog = new JDialog(this.parent, prb.getString("Label.DNPJobInfo.Title"),true);

		JPanel contentPane = (JPanel)dialog.getContentPane();
		contentPane.setBorder(new EmptyBorder(15, 10, 5, 10));
		contentPane.setLayout(new BorderLayout());

		JPanel mainPanel =  new JPanel();
		GridBagLayout mainLayout = new GridBagLayout();
		GridBagConstraints mainGBC = new GridBagConstraints();
		mainPanel.setLayout(mainLayout);

		JPanel fieldsPanel =  new JPanel();
		fieldsPanel.setBorder(new EmptyBorder(0, 0, 10, 0));
		GridBagLayout fieldsLayout = new GridBagLayout();
		fieldsPanel.setLayout(fieldsLayout);

		Utils.gbc(mainGBC, 0, 0, 1, 1,
			0, 0, GridBagConstraints.NONE, GridBagConstraints.WEST);

		mainGBC.insets = new Insets(5, 5, 10, 5);
		fieldsLayout.setConstraints(jobLabel, mainGBC);
		fieldsPanel.add(jobLabel);

		Utils.gbc(mainGBC, 1, 0, 1, 1,
			100, 0, GridBagConstraints.HORIZONTAL, GridBagConstraints.WEST);

		mainGBC.insets = new Insets(5, 0, 10, 0);
		fieldsLayout.setConstraints(jobNameField, mainGBC);
		fieldsPanel.add(jobNameField);


		Utils.gbc(mainGBC, 0, 1, 1, 1,
			 0, 0, GridBagConstraints.NONE, GridBagConstraints.WEST);

		mainGBC.insets = new Insets(0, 5, 5, 5);
		fieldsLayout.setConstraints(queLabel, mainGBC);
		fieldsPanel.add(queLabel);

		Utils.gbc(mainGBC, 1, 1, 1, 1,
			100, 0, GridBagConstraints.NONE, GridBagConstraints.WEST);

		mainGBC.insets = new Insets(0, 0, 5, 0);
		fieldsLayout.setConstraints(queChoice, mainGBC);
		fieldsPanel.add(queChoice);

		Utils.gbc(mainGBC, 0, 0, 1,1,
			 0, 0, GridBagConstraints.NONE, GridBagConstraints.WEST);

		mainLayout.setConstraints(fieldsPanel, mainGBC);
		mainPanel.add(fieldsPanel);

		JPanel listPanel = new JPanel();
		listPanel.setBorder(new TitledBorder(prb.getString("Label.DNPJobInfo.TitleBorderLabel")));
		GridBagLayout listLayout = new GridBagLayout();
		listPanel.setLayout(listLayout);

		//Lets create the list of files that will be printed.
		list = new MutableList(this);

		// In edit mode, seeds the list with the file entries parsed from the edited task, in their
		// stored order.
		if(edit_task_info != null){
			Enumeration enum_jobs = joblist.elements();
			while(enum_jobs.hasMoreElements())
				list.getContents().addElement((String)enum_jobs.nextElement());
		}

		list.setVisibleRowCount(6);
		list.addListSelectionListener(listener);
		list.addMouseListener(new FileListMouseListener(this));

		list.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);

		JScrollPane listScroller = new JScrollPane(list);
		listScroller.setPreferredSize( new Dimension(320, 200));

		Utils.gbc(mainGBC, 0, 0,
				1, 1, 100, 0, GridBagConstraints.BOTH,
				GridBagConstraints.WEST);
		mainGBC.insets = new Insets(5, 5, 0, 0);
		listLayout.setConstraints(listScroller, mainGBC);
		listPanel.add(listScroller);

		JPanel arrowPanel = new JPanel();
		GridBagLayout arrowLayout = new GridBagLayout();
		arrowPanel.setLayout(arrowLayout);

		ImageIcon up_arrow = null;
		ImageIcon down_arrow = null;
		try{
			up_arrow = new ImageIcon(new ImageLoader().getImage("/graphics/uparrow.gif"));
			down_arrow = new ImageIcon(new ImageLoader().getImage("/graphics/downarrow.gif"));
		}catch(Exception e){}

		// Falls back to text buttons labelled U and D when either arrow image could not be loaded.
		if( (up_arrow != null) && (down_arrow != null)){
		    up_button = new JButton(up_arrow);
		    down_button = new JButton(down_arrow);
		}else{
		    up_button = new JButton("U");
		    down_button = new JButton("D");
		}

		// Makes the arrow buttons square, each side as tall as the OK button.
		int btn_ht = okButton.getPreferredSize().height;

		up_button.setPreferredSize(new Dimension(btn_ht,btn_ht));
		up_button.addActionListener(listener);
		down_button.setPreferredSize(new Dimension(btn_ht,btn_ht));
		down_button.addActionListener(listener);

		Utils.gbc(mainGBC, 0, 0, 1, 1,
			10, 0, GridBagConstraints.NONE, GridBagConstraints.CENTER);

		arrowLayout.setConstraints(up_button, mainGBC);
		arrowPanel.add(up_button);

		Component com = Box.createVerticalStrut(5);

		Utils.gbc(mainGBC, 0, 1, 1, 1,
			10, 0, GridBagConstraints.NONE, GridBagConstraints.CENTER);

		arrowLayout.setConstraints(com, mainGBC);
		arrowPanel.add(com);

		Utils.gbc(mainGBC, 0, 2, 1, 1,
			10, 0, GridBagConstraints.NONE, GridBagConstraints.CENTER);

		arrowLayout.setConstraints(down_button, mainGBC);
		arrowPanel.add(down_button);

		Utils.gbc(mainGBC, 1, 0, 1 , 1,
			 0, 0, GridBagConstraints.NONE, GridBagConstraints.WEST);
		mainGBC.insets = new Insets(0, 5, 0, 5);

		listLayout.setConstraints(arrowPanel, mainGBC);
		listPanel.add(arrowPanel);

		JPanel buttonPanel = new JPanel();
		buttonPanel.setLayout(new FlowLayout(FlowLayout.RIGHT, 0, 0));

		add_button = new JButton(prb.getString("Label.DNPJobInfo.Add"));
		add_button.setMnemonic((prb.getString("Label.DNPJobInfo.Mnemonic.Button.Add")).charAt(0));
		add_button.addActionListener(listener);

		edit_button = new JButton(prb.getString("Label.DNPJobInfo.Edit"));
		edit_button.setMnemonic((prb.getString("Label.DNPJobInfo.Mnemonic.Button.Edit")).charAt(0));
		edit_button.addActionListener(listener);

		delete_button = new JButton(prb.getString("Label.DNPJobInfo.Delete"));
		delete_button.setMnemonic((prb.getString("Label.DNPJobInfo.Mnemonic.Button.Delete")).charAt(0));
		delete_button.addActionListener(listener);
		delete_button.registerKeyboardAction(listener,KeyStroke.getKeyStroke(KeyEvent.VK_DELETE,0),
				JComponent.WHEN_IN_FOCUSED_WINDOW);

		buttonPanel.add(add_button);
		buttonPanel.add(Box.createHorizontalStrut(5));
		buttonPanel.add(edit_button);
		buttonPanel.add(Box.createHorizontalStrut(5));
		buttonPanel.add(delete_button);

		Utils.gbc(mainGBC,0,1,1,1,
			0, 0, GridBagConstraints.NONE, GridBagConstraints.EAST);

		mainGBC.insets = new Insets(8, 0, 13, 0);
		listLayout.setConstraints(buttonPanel, mainGBC);
		listPanel.add(buttonPanel);

		Utils.gbc(mainGBC, 0, 1, 1, 1,
			100, 0, GridBagConstraints.HORIZONTAL, GridBagConstraints.EAST);

		mainLayout.setConstraints(listPanel, mainGBC);
		mainPanel.add(listPanel);

		//Finally, the OK/Cancel controls
		JPanel pan05 = new JPanel();
		pan05.setLayout(new FlowLayout(FlowLayout.RIGHT));
		pan05.add(okButton);
		pan05.add(cancelButton);

		contentPane.setLayout(new BoxLayout(contentPane, BoxLayout.Y_AXIS));
		contentPane.add(mainPanel);
		contentPane.add(pan05);

		// Pressing Enter in the dialog activates OK, which runs the same validation as a click.
		dialog.getRootPane().setDefaultButton(okButton);
	}

	/**
	 * Builds the dialog for editing an existing task. The command parameters must be parsed before
	 * showDialog, because showDialog reads task_name and joblist to prefill the controls.
	 */
	public DNPJobInfo(JFrame parent,PrinterModel printermodel, TaskInfo edit_task_info,Vector jobList) {
		this.parent = parent;
		this.jobList = jobList;
		this.printermodel = printermodel;
		this.edit_task_info = edit_task_info;
		parseCmdParameters(edit_task_info.getCmdParms());
		showDialog();
		if(Utils.isUnixOs()) jobNameField.setEnabled(false); // cron tasks are found by their name
	}

	/**
	 * Reads the quoted values of the command parameters: the first one is the queue name,
	 * the remaining ones are the job files.
	 */
	private void parseCmdParameters(String cmdParms){
		// Splitting on double quotes makes the quoted values the even-numbered tokens. For ` -C -q
		// "Q1" "a.jpg" "b.jpg" `, the tokens are ` -C -q `(1), Q1(2), ` `(3), a.jpg(4), ` `(5),
		// b.jpg(6), ` `(7). StringTokenizer drops empty tokens, so this parity holds only when
		// some text separates the quoted values and precedes the first one, as getTaskInfo writes
		// them.
		String delims = "\"";
		StringTokenizer st = new StringTokenizer(cmdParms,delims);
		int i = 1;

		while(st.hasMoreTokens()){
			String token = st.nextToken();

			// Token 2 is the first quoted value, the queue name. Every later even token is a file
			// entry.
			if(i%2 == 0){
				if(i == 2){
					task_name = token;
				}else{
					joblist.add(token);
				}
			}
			i++;
		}
	}

	/**
	 * For the list dialog it selects the first entry and refreshes the button states before
	 * showing. Because the dialog is modal, setVisible blocks until OK or Cancel hides it.
	 */
	public void show(){
		dialog.pack();
		if(list != null){ // the modify dialog of a TaskInfo alone has no list
			if(list.getContents().size()>0)list.setSelectedIndex(0);
			this.updateGui();
		}
		// Centers using the packed size, with 34 added to the height, before the position manager
		// is handed the dialog.
		int dialog_width = dialog.getWidth();
		int dialog_height = dialog.getHeight() + 34;
		Dimension d = Toolkit.getDefaultToolkit().getScreenSize();
		dialog.setLocation((d.width-dialog_width)/2,(d.height-dialog_height)/2);

		printermodel.getWindowPositionManager().manage(dialog,DNPJOBINFO_ID);

		dialog.setResizable(false);
		dialog.setVisible(true);
	}

	/**
	 * Checks the task name only when creating or editing. The TaskInfo-only form returns true at
	 * once. An empty name turns the field red. A name equal to an existing one, ignoring case,
	 * shows a warning. Otherwise every character must be an ASCII letter, a digit, a space or an
	 * underscore, so "Night run_2" passes and "run-2" fails.
	 */
	protected boolean verifyComponents() {
		boolean success = true;
		String userName = jobNameField.getText().trim();
		// The name is trimmed first, so a name of only spaces counts as empty.
		if(isModify==false){
			if(userName.length() <= 0){
				success = false;
				jobNameField.setBackground(Color.red);
			}else if(duplicateJobNameCheck(userName) == true){
				isTasknameExist = true;
				JOptionPane.showMessageDialog(printermodel.getFrame(),
						prb.getString("Label.DNPJobInfo.TaskNameExistsError"),
						prb.getString("Label.DNPJobInfo.Error"),
						JOptionPane.WARNING_MESSAGE);
				success = false;
				jobNameField.selectAll();
				jobNameField.requestFocus();
			}else{
			    isTasknameExist = false;
			    boolean valid=true;
				// Stops at the first bad character. The field keeps its current background in that
				// case, and it is reset to white only when all characters pass.
				for(int i=0;i<userName.length();i++){
					char c		=	userName.charAt(i); 
					if( (c>='a' && c<='z') || (c>='A' && c<='Z') || (c>='0' && c<='9') || (c==' ') || (c=='_')){
						valid	=	true;
					}else{
						valid	=	false;
						success = false;
						break;
					}
				}
				if(valid == true){
					jobNameField.setBackground(Color.white);
				}
			}
		}
		return success;
	}

	/**
	 * Compares ignoring case, so "Daily" clashes with an existing "DAILY". It returns on the first
	 * match.
	 */
	private boolean duplicateJobNameCheck(String jobname){
		boolean result = false;
		String jobNameToken = null;
		Enumeration enum_joblist = jobList.elements();
		while(enum_joblist.hasMoreElements()){
			jobNameToken = (String)enum_joblist.nextElement();
			if(jobNameToken.equalsIgnoreCase(jobname)){
				return true;

			}
		}
		return result;
	}

	/**
	 * Builds a fresh TaskInfo from the current controls. The parameter string is ` -C -q "<queue>"
	 * ` followed by each file entry in quotes with a trailing space. For queue Q1 and files a.jpg
	 * and b.jpg this gives ` -C -q "Q1" "a.jpg" "b.jpg" `, which parseCmdParameters reads back.
	 */
	public TaskInfo getTaskInfo(){
		taskinfo	=	new TaskInfo();
		String separator = System.getProperty("file.separator");

		String command= null;
		// The selected queue is written between quotes, which is what lets parseCmdParameters find
		// it as the first quoted value.
		String queParms = " -C " + "-q " +"\"" + (String) queChoice.getSelectedItem() +"\"" + " ";
		String path = System.getProperty("user.dir")+separator;
		String exec_name = System.getProperty("lax.application.name");

		StringBuffer parms_buffer = new StringBuffer();
		// The list dialog takes every list entry in display order. The TaskInfo-only form takes
		// its single file field, and only when it is non-empty.
		if ( (list != null) && (list.getContents().size() > 0) ){

			int i = 0;
			while(i<(list.getContents()).size()){
				parms_buffer.append("\""+list.getContents().getElementAt(i)+"\" ");
				i++;
			}
		}else if( (list == null) && (opusFilenameField.getText().length() > 0) ){
			parms_buffer.append("\""+opusFilenameField.getText()+"\" ");
		}

		String commandParms = queParms + parms_buffer.toString();

		taskinfo.setTaskname(jobNameField.getText().trim());
		taskinfo.setCmdParms(commandParms);
		System.out.println("param length "+commandParms.length());

		// On Windows the command is only the program path, and the parameters stay in cmdParms. On
		// NT-family systems the user id is the current user. On other Windows systems, placeholder
		// credentials are stored.
		if(os.indexOf("Win")>=0){

			if( (path == null) || (path.length() <= 0) ) path = "c:\\Program Files\\ImageQuick\\bin\\";

			if( (exec_name == null) || (exec_name.length() <= 0) ) exec_name = "DragNPrint.exe";
			command = path + exec_name;
			if(os.indexOf("NT")>=0){
				taskinfo.setUid(System.getProperty("user.name"));
			}else{
				taskinfo.setPassword("Not Required");
				taskinfo.setUid("Not Required");
			}

			// The execution time is the current local hour and minute, each zero-padded to two
			// digits, so 9:05 becomes "09:05".
			date				=	new Date();
			String hours	=	String.valueOf(date.getHours());
			String minutes	=	String.valueOf(date.getMinutes());

			if(hours.length()<2)
				hours	="0"+hours;

			if(minutes.length()<2)
				minutes	="0"+minutes;

			taskinfo.setExecTime(hours+":"+minutes);
		}else if(Utils.isUnixOs()){
			if( (path == null) || path.length() <= 0) path = "$HOME/ImageQuick/bin/";
			if((exec_name == null) || exec_name.length() <= 0) exec_name = "DragNPrint";
			command = path + exec_name+commandParms;
		}
		taskinfo.setCommand(command);
		return taskinfo;
	}

	public boolean isOK(){
		return isOk;
	}

	public boolean isTaskQueExist(){
		return isTaskqueExist;
	}

	/**
	 * Single handler for the combo, the buttons of both dialogs, list selection and text edits. It
	 * finds the source by identity against the DNPJobInfo fields.
	 */
	class JobInfoDialogListner implements ActionListener,ItemListener,ListSelectionListener, DocumentListener
	{
		/**
		 * Tracks the combo choice in selectedprintq. getTaskInfo and handleFiles read the combo
		 * directly.
		 */
		public void itemStateChanged(ItemEvent ie)
		{
			if(ie.getSource() == queChoice)
				selectedprintq	=	((String)queChoice.getSelectedItem());
		}

		public void actionPerformed(ActionEvent ae)
		{
			Object o = ae.getSource();

			// A failed validation keeps the dialog open. The generic name-error message is skipped
			// when the failure was a duplicate name, since verifyComponents has already shown its
			// own warning.
			if(o == okButton){
				boolean validateNow = verifyComponents();
				if(validateNow){
					dialog.setVisible(false);
					isOk	=	true;
				}else{
				if(!isTasknameExist) {
				JOptionPane.showMessageDialog(dialog,
			            prb.getString("Label.DNPJonInfo.TaskName.Error.String"),
			            prb.getString("Label.DNPJonInfo.TaskName.Error.Title"),
			            JOptionPane.WARNING_MESSAGE);
					
				
				jobNameField.selectAll();
				jobNameField.requestFocus();
				}
				
				if(jobNameField.getText().trim().length() == 0) {
					jobNameField.requestFocus();
				}
					
				}
			}else if(o == cancelButton){
				dialog.setVisible(false);
				isOk	=	false;
			}
			else if (o == DNPJobInfo.this.browseButton) {
				DNPJobInfo.this.browseButton.setEnabled(false);
				JFileChooser fc = new NonResizableFileChooser(this);
				if(edit == true){
					fc.setCurrentDirectory(new File((String)list.getSelectedValue()));
					fc.setMultiSelectionEnabled(false);
				}else{
					fc.setMultiSelectionEnabled(true);
				}
				fc.setDialogTitle(prb.getString("Label.FileChooser.openDialogText"));
				int retVal = fc.showOpenDialog(parent);

				if (retVal == JFileChooser.APPROVE_OPTION) {
					File[] files = null;
					if(edit == true){
						files = new File[1];
						files[0] = fc.getSelectedFile();
					}else{
						files =	fc.getSelectedFiles();
					}
					
					// With a zero result, the list dialog refreshes its buttons and closes the
					// nested add/edit dialog. In the TaskInfo-only form list is null, so nothing
					// is disposed there.
					if(handleFiles(files) == 0 && list != null){
						updateGui();
						add_dialog.dispose();
					}
				}
				DNPJobInfo.this.browseButton.setEnabled(true);
			}
			else  if(o == DNPJobInfo.this.add_button)
			{
				edit = false;
				displayDialog();
			}
			else  if(o == DNPJobInfo.this.edit_button)
			{
				edit = true;
				displayDialog();
			}
			else  if(o == DNPJobInfo.this.delete_button)
			{
				if( list.isSelectionEmpty()  || (list.getContents().size() <= 0)){
					return;
				}
				deleteItem();
			}
			else  if(o == DNPJobInfo.this.ok)
			{
				// OK of the nested add/edit dialog. Entries starting with http, HTTP, www or WWW
				// are taken as URLs without a file check. Anything else must be an existing file
				// and passes through handleFiles.
				String file_name = (DNPJobInfo.this.file_url_field.getText()).trim();

				if(	!(file_name.startsWith("http")) && !(file_name.startsWith("HTTP")) &&
					!(file_name.startsWith("www")) && !(file_name.startsWith("WWW"))	){
					//check to see if it is a valid file
					boolean isFile = Utils.checkFile(file_name);
					if (!isFile){
						Object[] messageArguments = new Object[] {file_name};
						String messageString =
							 MessageFormat.format(
								 prb.getString("Label.DNPJobInfo.FileNotFound"), messageArguments);
						JOptionPane.showMessageDialog(DNPJobInfo.this.add_dialog, messageString,
								prb.getString("Label.PrinterQueue.FileNotFoundDialogTitle"),
								JOptionPane.WARNING_MESSAGE);
						DNPJobInfo.this.file_url_field.selectAll();
						DNPJobInfo.this.file_url_field.requestFocus();
						return;
					}
					File[] files = null;
					files = new File[1];
					files[0] = new File(file_name);

					if(handleFiles(files) != 0){
						return;
					}					
				}
				else{
					if(	file_name.startsWith("www") || file_name.startsWith("WWW") ){
						file_name = "http://"+file_name;
					}

					// In edit mode the URL replaces the selected entry at the same index.
					// Otherwise it is appended, then selected and scrolled into view.
					if(edit == true){
						int selected_index = list.getSelectedIndex();
						list.getContents().removeElementAt(selected_index);
						list.getContents().add(selected_index,file_name);
						list.setSelectedIndex(selected_index);
					}else{
						list.getContents().addElement(file_name);
						int last_index = list.getContents().size()-1;
						list.setSelectedIndex(last_index);
						list.ensureIndexIsVisible(last_index);
					}	
				}
				updateGui();
				add_dialog.dispose();
			}
			else  if(o == DNPJobInfo.this.cancel)
			{
				add_dialog.dispose();
			}
			else  if(o == DNPJobInfo.this.up_button)
			{
				moveUP();
			}
			else  if(o == DNPJobInfo.this.down_button)
			{
				moveDown();
			}
		}
	
	    /**
	     * Passes the files to CheckFileTypes for the selected queue and uses its valid-file list
	     * when the result is 0. A thrown exception is handled like a 0 result. Valid files go to
	     * the single file field (no list), are appended (add), or the first one replaces the
	     * selected entry (edit). The return value is what callers test for success.
	     */
	    private int handleFiles(File[] files) {
			int ret_val = 0;
			PrinterQueue prtQue = null;
			prtQue = printermodel.getPrinterQueueFromNickName((String)queChoice.getSelectedItem());
			CheckFileTypes fileTypes = new CheckFileTypes(prtQue);
			try {
				ret_val = fileTypes.handleDropFileList(files, true);
			} catch (Exception checkFileTypeException) {
				ret_val = 0;
			}
			if (ret_val == 0) {
				Vector validFilesList = fileTypes.getValidFiles();
				
				// Only the first valid file is used in the TaskInfo-only form, because it has a
				// single field.
				if(list == null){
					if(validFilesList.size() > 0) opusFilenameField.setText((String)validFilesList.elementAt(0));
				}else if(edit == false){
					Enumeration enum_jobs = validFilesList.elements();
					while(enum_jobs.hasMoreElements())
						list.getContents().addElement(enum_jobs.nextElement());
	
					int last_index = list.getContents().size()-1;
					list.setSelectedIndex(last_index);
					list.ensureIndexIsVisible(last_index);
				}else{
					int selected_index = list.getSelectedIndex();
					if(validFilesList.size() > 0){
						list.getContents().removeElementAt(selected_index);
						list.getContents().add(selected_index,validFilesList.elementAt(0));
						list.setSelectedIndex(selected_index);
					}
				}
			}
			return ret_val;
		}

		/**
		 * Any selection change in the file list refreshes the button states.
		 */
		public void valueChanged(ListSelectionEvent e)
		{
			if( e.getSource() == DNPJobInfo.this.list)
			{

				DNPJobInfo.this.updateGui();
			}
		}
		
	    public void changedUpdate(DocumentEvent e) {}

	    /**
	     * Both the task-name field and the add dialog's URL field report here, so OK buttons track
	     * typing in either one.
	     */
	    public void insertUpdate(DocumentEvent e) {
	        checkForEnable();
	    }

	    public void removeUpdate(DocumentEvent e) {
	        checkForEnable();

	    }
		
	}


	/**Right-click popup menu for the job file list*/
	public static class ListRightClickMenu extends JPopupMenu{
		JMenuItem edit1;
		JMenuItem move_up;
		JMenuItem move_down;
		JMenuItem delete;
		private final DNPJobInfo owner;

		/**
		 * Builds the context menu for one mouse event, sets which moves are allowed, and shows it
		 * at the click position. Each action calls back into the owning DNPJobInfo.
		 */
		public ListRightClickMenu(DNPJobInfo owner,MouseEvent e){
			this.owner = owner;
			edit1 = add(new EditAction(this));
			move_up = add(new MoveUpAction(this));
			move_down = add(new MoveDownAction(this));
			delete = add(new DeleteAction(this));
			this.enableDisableItems();
			show(e.getComponent(),e.getX(),e.getY());
		}

		public boolean isFocusTraversable() {
			return false;
		}
		
		/**
		 * Allows a move only for a single selection that has a neighbour in that direction. Edit
		 * and Delete stay enabled.
		 */
		private void enableDisableItems(){

			if( (this.owner.list.hasElementsAbove() == true) && this.owner.list.isMultipleSelected() == false) move_up.setEnabled(true);
			else move_up.setEnabled(false);

			if( (this.owner.list.hasElementsBelow() == true) && this.owner.list.isMultipleSelected() == false) move_down.setEnabled(true);
			else move_down.setEnabled(false);
		}

		@SuppressWarnings("serial")
	    static class EditAction extends AbstractAction{
			private final ListRightClickMenu menu;
			
	    	public EditAction(ListRightClickMenu owner){
	    		super(owner.owner.prb.getString("Label.DNPJonInfo.PopupMenu.Edit"));
	    		this.menu = owner;
	    	}
	    	
	        public void actionPerformed(ActionEvent evt){
	        	menu.owner.edit = true;
	        	menu.owner.displayDialog();
	        }
		}

		@SuppressWarnings("serial")
	    static class MoveUpAction extends AbstractAction{
			private final ListRightClickMenu menu;
			
	    	public MoveUpAction(ListRightClickMenu owner){
	    		super(owner.owner.prb.getString("Label.DNPJonInfo.PopupMenu.MoveUp"));
	       		this.menu = owner;
	    	}
	
			public void actionPerformed(ActionEvent evt){
				menu.owner.moveUP();
			}
		}

		@SuppressWarnings("serial")
	    static class MoveDownAction extends AbstractAction{
			private final ListRightClickMenu menu;
			
	    	public MoveDownAction(ListRightClickMenu owner){
	    		super(owner.owner.prb.getString("Label.DNPJonInfo.PopupMenu.MoveDown"));
	    		this.menu = owner;
	    	}
	
			public void actionPerformed(ActionEvent evt){
				menu.owner.moveDown();
			}
		}

		@SuppressWarnings("serial")
	    static class DeleteAction extends AbstractAction{
			private final ListRightClickMenu menu;
			
	    	public DeleteAction(ListRightClickMenu owner){
	    		super(owner.owner.prb.getString("Label.DNPJonInfo.PopupMenu.Delete"));
	    		this.menu = owner;
	    	}
	
			public void actionPerformed(ActionEvent evt){
				menu.owner.deleteItem();
			}
		}
	}

	/**
	 * JList backed by a DefaultListModel, so entries can be added, removed and reordered in place
	 * through getContents.
	 */
	@SuppressWarnings("serial")
	static class MutableList extends JList{
		
		private final DNPJobInfo owner;
		MutableList(DNPJobInfo owner){
			super(new DefaultListModel());
			this.owner = owner;
		}
		DefaultListModel getContents(){
			return (DefaultListModel)getModel(); 
		}
		
		boolean isMultipleSelected(){
			if(getSelectedIndices().length > 1)
				return true;
			return false;
		}

		/**
		 * True for any selected index other than 0, including -1 when nothing is selected. Callers
		 * check selection before relying on it.
		 */
		boolean hasElementsAbove(){
			if(getSelectedIndex() == 0) return false;
			else return true;
		}

		/**
		 * True when the selected index is below the last position. With two entries, index 0 gives
		 * true and index 1 gives false.
		 */
		boolean hasElementsBelow(){
			if(getSelectedIndex() < (getContents().size()-1)) return true;
			else return false;
		}
	}
	
	/**
	 * Swaps the single selected entry with the one above it by removing it and reinserting it one
	 * place earlier, then keeps it selected and visible. The up button and menu item are enabled
	 * only when such an entry exists.
	 */
	private void moveUP()
	{
		int selected_index = list.getSelectedIndex();
		Object selectedItem   = list.getSelectedValue();

		list.getContents().removeElementAt(selected_index);
		list.getContents().add((selected_index-1),selectedItem);
		list.setSelectedIndex(selected_index-1);
		list.ensureIndexIsVisible(selected_index-1);
	}

	/**
	 * Mirror of moveUP: it reinserts the selected entry one place later. The controls allow it
	 * only when an entry below exists.
	 */
	private void moveDown()
	{

		int selected_index = list.getSelectedIndex();
		Object selectedItem = list.getSelectedValue();

		list.getContents().removeElementAt(selected_index);
		list.getContents().add((selected_index+1),selectedItem);
		list.setSelectedIndex(selected_index+1);
		list.ensureIndexIsVisible(selected_index+1);
	}

	/**
	 * Removes each selected value by equality, so with duplicate entries the first equal entry in
	 * the list is the one removed.
	 */
	private void deleteItem()
	{
		Object[] deleteList = list.getSelectedValues();
		for(int i = 0;i<deleteList.length;i++) {
			list.getContents().removeElement(deleteList[i]);
		}
		// Reselects the top entry after deletion. When the list becomes empty, focus moves to
		// Cancel.
		list.setSelectedIndex(0);
		if(list.getContents().size() == 0){
			cancelButton.requestFocus();
		}
	}

	/**
	 * Main OK is enabled and focusable only when the trimmed task name and the file list are both
	 * non-empty. The add dialog's OK is enabled only when its field holds non-blank text, and only
	 * once that dialog has been built.
	 */
	private void checkForEnable(){
		
		if(   this.jobNameField.getText().trim().length() > 0 && list.getContents().size() > 0) {
			okButton.setEnabled(true);
			okButton.setFocusable(true);
		}else{
			okButton.setFocusable(false);
			okButton.setEnabled(false);
		}
		
		if( (this.file_url_field != null) && (ok != null) ){

			if(file_url_field.getText().trim().length() <= 0)	ok.setEnabled(false);
			else ok.setEnabled(true);
		}

	}

	/**
	 * Sets the up, down, edit and delete buttons from the current selection. Everything is off
	 * with no selection or an empty list. Edit and the moves are off for a multiple selection. Up
	 * or down is off at the matching end. It ends by rechecking the OK buttons.
	 */
	private void updateGui(){
		if( list.isSelectionEmpty() || (list.getContents().size() <= 0)){
			up_button.setEnabled(false);
			down_button.setEnabled(false);
			edit_button.setEnabled(false);
			delete_button.setEnabled(false);
		}else{

			if(list.isMultipleSelected())
				edit_button.setEnabled(false);
			else
				edit_button.setEnabled(true);

			delete_button.setEnabled(true);

			if( (list.hasElementsAbove() == true) && list.isMultipleSelected() == false)
				up_button.setEnabled(true);
			else
				up_button.setEnabled(false);

			if( (list.hasElementsBelow() == true) && list.isMultipleSelected() == false)
				down_button.setEnabled(true);
			else
				down_button.setEnabled(false);
		}

		checkForEnable();
	}

	/**
	 * Builds and shows the modal dialog for adding an entry, or editing the selected one when edit
	 * is true. It blocks until that dialog is disposed by its OK, Cancel or a successful Browse.
	 */
	private void displayDialog(){

		if(edit == true){
			add_dialog = new JDialog(this.parent,prb.getString("Label.DNPJobInfo.EditJob.Title"),true);
		}else{
			add_dialog = new JDialog(this.parent,prb.getString("Label.DNPJobInfo.AddJob.Title"),true);
		}

		JPanel contentPane = (JPanel)add_dialog.getContentPane();

		contentPane.setBorder(new EmptyBorder(15,10,15,10));
		contentPane.setLayout(new BorderLayout());

		JPanel pan03 = new JPanel();

		pan03.setLayout(new GridLayout(2,1,0,0));
		JLabel label = new JLabel();
		if(edit == true){
			label.setText(prb.getString("Label.DNPJobInfo.EditFileUrlPath"));
		}else{
			label.setText(prb.getString("Label.DNPJobInfo.AddFileUrlPath"));
		}

		// Rebuilt each time, which replaces the field and the ok/cancel buttons that
		// checkForEnable and the listener compare against.
		file_url_field= new JTextField(35);
		file_url_field.addMouseListener(new FileUrlMouseListener(this));
		file_url_field.getDocument().addDocumentListener(listener);

		// In edit mode the field is prefilled with the selected entry and fully selected, so
		// typing replaces it.
		if(edit == true){
			file_url_field.setText((String)list.getSelectedValue());
			file_url_field.selectAll();
			file_url_field.requestFocus();
		}

		pan03.add(label);
		pan03.add(file_url_field);
		contentPane.add(pan03,BorderLayout.CENTER);

		JPanel pan02 = new JPanel();
		GridBagLayout pan_layout = new GridBagLayout();
		GridBagConstraints pan_gbc = new GridBagConstraints();
		pan02.setLayout(pan_layout);

		JPanel button_panel = new JPanel();
		button_panel.setLayout(new GridLayout(1,3));

		ok = new JButton(prb.getString("Label.OK"));
		ok.setMnemonic((prb.getString("Label.DNPJobInfo.Mnemonic.Button.OK")).charAt(0));
		ok.addActionListener(listener);

		cancel = new JButton(prb.getString("Label.Cancel"));
		cancel.setMnemonic((prb.getString("Label.DNPJobInfo.Mnemonic.Button.Cancel")).charAt(0));
		cancel.addActionListener(listener);
		cancel.registerKeyboardAction(listener,KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE,0),
				JComponent.WHEN_IN_FOCUSED_WINDOW);

		// Reassigns the shared browseButton field to this dialog's button, so the listener's
		// identity check matches clicks on it.
		browseButton = new JButton(prb.getString("Label.DNPJobInfo.Button.Browse"));
		browseButton.setMnemonic((prb.getString("Label.DNPJobInfo.Button.Browse")).charAt(0));
		browseButton.addActionListener(listener);

		add_dialog.getRootPane().setDefaultButton(ok);

		button_panel.add(ok);
		button_panel.add(cancel);
		button_panel.add(browseButton);

		Utils.gbc(pan_gbc,0,0,1,1,
			100, 0, GridBagConstraints.NONE, GridBagConstraints.EAST);

		pan_gbc.insets = new Insets(15,0,5,5);
		pan_layout.setConstraints(button_panel,pan_gbc);
		pan02.add(button_panel);

		contentPane.add(pan02,BorderLayout.SOUTH);
		add_dialog.pack();
		add_dialog.setResizable(false);

		Dimension d = Toolkit.getDefaultToolkit().getScreenSize();

		add_dialog.setLocation((d.width-add_dialog.getWidth())/2,(d.height-add_dialog.getHeight())/2);
		// Sets the initial enabled state of this dialog's OK, which starts disabled for an empty
		// add field.
		checkForEnable();
		add_dialog.setVisible(true);
	}
}
