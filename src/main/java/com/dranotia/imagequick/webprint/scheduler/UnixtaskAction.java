/*
 * Builds a modal Swing dialog in which the user picks a daily or weekly schedule for a task, using
 * cron-like fields, then passes the result to a CronActions object. Two CronElements panels sit as
 * cards in a CardLayout, and the combo box switches between them. In modify mode the constructor
 * first loads the task's current five values from action.getCronElements and copies them into the
 * matching card. OK reads the visible card's getAllelements string and hands it to modifyIQDNPTask
 * or setIQDNPTask. Callers construct the object, call showDialog (which blocks until the dialog
 * closes), then read isTaskAdded.
 */
package com.dranotia.imagequick.webprint.scheduler;

import com.dranotia.imagequick.webprint.NlsMgr;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.text.DateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
* Dialog to schedule a task on Unix platform
*/
public class UnixtaskAction
{
    /**
     * Pixel gaps used by the horizontal struts in the button row (XSPACE) and the vertical struts
     * in the main column (YSPACE).
     */
    private static int XSPACE = 10;
    private static int YSPACE = 20;

    //For the arrays cronelements and CronPanel, 
    // 	we reused five elements: Minute = 0, Hour = 1, Day = 2, Month = 3, week = 4
    static final int MIN = 0;
    /**
     * A "*" in the WEEK slot is what marks a stored task as daily when the constructor preselects
     * the combo box.
     */
    static final int HOUR = 1;
    static final int DAY = 2;
    static final int MONTH = 3;
    static final int WEEK = 4;


    private JFrame parent;
    private JDialog dialog;
    private JLabel msglabel;
    private JPanel labelPanel;
    private JPanel tasktypePanel;
    private JPanel cronPanel;
    private JButton ok;
    private JButton cancel;
    private CardLayout cardManager;
    private CronElements cronDaily;
    private CronElements cronWeekly;
    private CronActions action;
    private TaskInfo taskInfo;
    private ResourceBundle prb;

    private String[] taskType;
    private String message;
    private String title;
    private java.lang.String taskname;
    private String data;
    /**
     * Filled only in modify mode; every use of it is guarded by isModify, so it may stay null for
     * a new task.
     */
    private Vector cronelements;

    /**
     * Picks which card OK reads from; set by the modify preload and by the combo box listener.
     */
    private boolean weekly;
    /**
     * Stays false until OK is pressed, so closing the window or pressing Cancel both report no
     * task added.
     */
    private boolean taskadd;
    private boolean isModify;

    /**
	* Constructs the Scheduling Dlg for Add New Task
	* @param title title of the Scheduling Dlg
	* @param parent reference to parent Frame
	* @param taskinfo reference to the TaskInfo Object for Job Scheduling operations
    * @param isModify indicates this is Schedule Task dlg or Modify Task dlg
    */
    public UnixtaskAction(String title, JFrame parent, TaskInfo taskinfo, CronActions action, boolean isModify)
    {
        this.title = title;
        this.parent = parent;
        this.taskInfo = taskinfo;
        this.action = action;
        this.isModify = isModify;

        if(this.isModify == true)
        {
            // The Vector must hold at least five entries, because index WEEK (4) is read below.
            cronelements = this.action.getCronElements(this.taskInfo.getTaskname());
            //retrieve cron setting for the modify task

        }

        prb = NlsMgr.getBundle("com.dranotia.imagequick.webprint.scheduler.LabelScheduler");
        taskType = new String[2];
        taskType[0] = prb.getString("Label.UnixtaskAction.Daily");
        taskType[1] =  prb.getString("Label.UnixtaskAction.Weekly");

        Date currentTime = new Date();
        // The format is fixed to US: a full date with a short time, whatever the default locale
        // is.
        String date = DateFormat.getDateTimeInstance(DateFormat.FULL, DateFormat.SHORT, Locale.US).format(currentTime);
        StringBuffer message_buffer = new StringBuffer(prb.getString("Label.UnixtaskAction.CurrentTime"));
        message_buffer.append(": ");
        message_buffer.append(date);
        message = message_buffer.toString();    
        System.out.println("Current date is "+date);
        
        labelPanel = new JPanel();
        msglabel = new JLabel(message);
        msglabel.setFont(new Font(null, Font.BOLD, 14));
        msglabel.setHorizontalAlignment(JLabel.CENTER);
        labelPanel.add(msglabel);

        tasktypePanel = new JPanel();
        JLabel label = new JLabel("   " + prb.getString("Label.UnixtaskAction.ScheduleTaskon") + "     ");
        label.setFont(new Font("SansSerif", Font.BOLD, 18));
        label.setHorizontalAlignment(JLabel.CENTER);
        tasktypePanel.add(label);
        JComboBox taskTypeList = new JComboBox(taskType);
        tasktypePanel.add(taskTypeList);
        

        //***************
        //set task schedule list to the corresponding setting
        //***************
        if(this.isModify == true)
        {
            // The stored weekday value decides the card: for example, entries [30, 2, *, *, 1]
            // have "1" at WEEK, so Weekly (index 1) is chosen, while "*" there selects Daily.
            if((cronelements.elementAt(UnixtaskAction.WEEK).toString()).compareTo("*") == 0)
            {
                taskTypeList.setSelectedIndex(0);
            }
            else
            {
                taskTypeList.setSelectedIndex(1);
                weekly=true;
            }

        }

        // The listener is added after the preselection above, so that preselection fires no event.
        // This matters because cardManager and cronPanel are still null at that point, and the
        // card is switched explicitly further down.
        taskTypeList.addItemListener(new ItemListener()
        {
            public void itemStateChanged(ItemEvent e)
			{
			    // The choice is matched by its localized label text, so this comparison has to use
			    // the same bundle key as taskType[1].
			    if ((((String)((JComboBox)e.getSource()).getSelectedItem()).compareTo( prb.getString("Label.UnixtaskAction.Weekly"))) == 0)
                {      
                    msglabel.setVisible(true);
                    msglabel.revalidate();
				    msglabel.repaint();

                    // last() and first() depend on the order the cards are added: cronDaily first,
                    // then cronWeekly.
                    cardManager.last(cronPanel);
                    weekly = true;
                               
                }
                else
                {
                    cardManager.first(cronPanel);
                    weekly = false;                 
                }
            } 
        });

        tasktypePanel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));

        cronPanel = new JPanel();
        cardManager = new CardLayout();
        cronPanel.setLayout(cardManager);
        cronDaily = new CronElements(prb.getString("Label.UnixtaskAction.Daily"));
        cronWeekly = new CronElements(prb.getString("Label.UnixtaskAction.Weekly"));
        // The names "1" and "2" are never used to switch cards; only the order in which the cards
        // are added matters.
        cronPanel.add(cronDaily, "1");
        cronPanel.add(cronWeekly, "2");
        cronPanel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));

        //***************
        //set cron fields to the corresponding setting
        //***************
        if(this.isModify == true)
        {
            // A "*" minute or hour ticks the field's "every" checkbox instead of filling in a
            // value. The weekly card is loaded with minute, hour, weekday and month, but not day.
            if(weekly == true)   //weekly set for week and month
            {              
                if((cronelements.elementAt(UnixtaskAction.MIN).toString()).compareTo("*") == 0)
                {
                    cronWeekly.setEveryCheckbox(UnixtaskAction.MIN);
                }
                else
                {
                    cronWeekly.setElement(UnixtaskAction.MIN, cronelements.elementAt(UnixtaskAction.MIN).toString());
                }
                
                if((cronelements.elementAt(UnixtaskAction.HOUR).toString()).compareTo("*") == 0)
                {
                    cronWeekly.setEveryCheckbox(UnixtaskAction.HOUR);
                }
                else
                {
                    cronWeekly.setElement(UnixtaskAction.HOUR, cronelements.elementAt(UnixtaskAction.HOUR).toString());
                    System.out.println("unixtask action hour value=="+cronelements.elementAt(UnixtaskAction.HOUR).toString());
                }

                cronWeekly.setElement(UnixtaskAction.WEEK, cronelements.elementAt(UnixtaskAction.WEEK).toString());
                cronWeekly.setElement(UnixtaskAction.MONTH, cronelements.elementAt(UnixtaskAction.MONTH).toString());
 
                // No switch is needed in the daily branch, because CardLayout shows the first card
                // added (cronDaily) by default.
                cardManager.last(cronPanel);
            }
            else
            {
                // The daily card is loaded with minute, hour, day and month, but not weekday.
                if((cronelements.elementAt(UnixtaskAction.MIN).toString()).compareTo("*") == 0)
                {
                    cronDaily.setEveryCheckbox(UnixtaskAction.MIN);
                }
                else
                {
                    cronDaily.setElement(UnixtaskAction.MIN,cronelements.elementAt(UnixtaskAction.MIN).toString());
                }
                
                if((cronelements.elementAt(UnixtaskAction.HOUR).toString()).compareTo("*") == 0)
                {
                    cronDaily.setEveryCheckbox(UnixtaskAction.HOUR);
                }
                else
                {
                    cronDaily.setElement(UnixtaskAction.HOUR, cronelements.elementAt(UnixtaskAction.HOUR).toString());
                }

                if((cronelements.elementAt(UnixtaskAction.DAY).toString()).compareTo("*") == 0)
                {
                    cronDaily.setEveryCheckbox(UnixtaskAction.DAY);
                }
                else
                {
                    cronDaily.setElement(UnixtaskAction.DAY, cronelements.elementAt(UnixtaskAction.DAY).toString());
                }
                
                cronDaily.setElement(UnixtaskAction.MONTH, cronelements.elementAt(UnixtaskAction.MONTH).toString());
            }
        }


        Box displayPanel = Box.createVerticalBox(); 
        displayPanel.add(Box.createVerticalStrut(YSPACE));
        displayPanel.add(labelPanel);
        displayPanel.add(Box.createVerticalStrut(YSPACE));
        displayPanel.add(tasktypePanel);
        displayPanel.add(cronPanel);
        displayPanel.add(Box.createVerticalStrut(YSPACE));

        String button = prb.getString("Label.Generic.Ok");
        ok = new JButton(button);
        ok.setMnemonic(button.charAt(0));
        ok.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                // Only the card that matches the current weekly flag is read, so edits made on the
                // hidden card are dropped.
                String data="";             
                if (weekly == false)
				{
					data = cronDaily.getAllelements();
					
				}
				else
                {
                    data = cronWeekly.getAllelements();
                }

                
               
                //set data
                if(isModify == true)
                {                   
                    // In modify mode the existing task is updated; otherwise a new task is created
                    // from the same data string.
                    action.modifyIQDNPTask(data, UnixtaskAction.this.taskInfo);
                }
                else
                {
                    action.setIQDNPTask(data, UnixtaskAction.this.taskInfo);
                }       
                       

                // Disposing the modal dialog makes showDialog return, and the caller then reads
                // taskadd.
                dialog.dispose();
                taskadd = true;

            }
        });

        String button2 = prb.getString("Label.Generic.Cancel");
        cancel = new JButton(button2);
        cancel.setMnemonic(button2.charAt(0));
        // Gives OK the same preferred size as Cancel, so the two buttons match in width.
        ok.setPreferredSize(cancel.getPreferredSize());
        cancel.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                dialog.dispose();
                taskadd = false;
            }
        });

        Box buttonPanel = Box.createHorizontalBox();
        buttonPanel.add(Box.createGlue());
		buttonPanel.add(ok);
		buttonPanel.add(Box.createHorizontalStrut(XSPACE));
		buttonPanel.add(cancel);
        buttonPanel.add(Box.createHorizontalStrut(XSPACE));

        dialog = new JDialog(parent, title, true);
		Toolkit kit = Toolkit.getDefaultToolkit();
		Dimension screenSize = kit.getScreenSize();
        // The x and y values center a nominal 500x300 box. pack() in showDialog then resets the
        // size to the preferred size, so only this position is kept.
        dialog.setBounds((screenSize.width - 500)/2, (screenSize.height - 300)/2, 500, 600);
	
        JPanel contentPane = (JPanel)dialog.getContentPane();
        contentPane.add(displayPanel, BorderLayout.CENTER);
        contentPane.add(buttonPanel, BorderLayout.SOUTH); 
    }

    /**
	* Show the Scheduling Dialog
    */
    public void showDialog()
    {   
		dialog.pack();
		dialog.setResizable(false);
		// The dialog is modal, so this call blocks until OK or Cancel disposes it or the window is
		// closed.
		dialog.setVisible(true);
    }

    /**
    * returns true when a task was added
    */
    public boolean isTaskAdded()
    {
        return taskadd;
    }

}   //end class
