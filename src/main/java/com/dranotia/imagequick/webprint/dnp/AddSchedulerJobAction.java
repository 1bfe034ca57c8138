package com.dranotia.imagequick.webprint.dnp;

import com.dranotia.imagequick.webprint.JMaximumInput;
import com.dranotia.imagequick.webprint.NlsMgr;
import com.dranotia.imagequick.webprint.TextRightClickMenu;
import com.dranotia.imagequick.webprint.scheduler.SchedulerManagerDialog;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ResourceBundle;

import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * Opens a modal dialog that asks for a task name and adds a scheduler job for the queue whose name
 * equals the parent component's name.
 */
public class AddSchedulerJobAction extends AbstractAction  {
    Component parent ;
    PrinterModel printermodel;
    
    public AddSchedulerJobAction(String command, String label, Component parent,PrinterModel printermodel) {
        super(label);
        this.parent = parent;
        this.printermodel = printermodel;
        // The field initializer "prb = null" runs before this constructor body, so this assignment
        // is the value that stays.
        prb =  NlsMgr.getBundle("com.dranotia.imagequick.webprint.dnp.LabelDnp");
        // The enabled state is decided once, here: only a queue that already holds a print request
        // can be scheduled.
        PrinterQueue pq = printermodel.getPrinterQueue(this.parent.getName());
        setEnabled(pq.isAnyPrintRequest());
    }
    
    /**
     * Modal dialog; its constructor does not return until the dialog is disposed.
     */
    class AddSchedTaskDialog extends javax.swing.JDialog {
        private JButton ok;
        JButton cancel;
        private JLabel task_name;
        private JTextField task_name_field;
        final int TASK_NAME_FIELD = 30;
        
        private AddSchedulerJobAction owner;
        
        AddSchedTaskDialog(AddSchedulerJobAction action) {

            super(action.printermodel.getFrame());
            
            owner = action;

            //****************************************************
            //  Content
            //****************************************************
            contentPane = (JPanel) getContentPane();
            
            // build() ends with pack(), so it must run before the centering below, which reads the
            // packed width and height.
            build();
            
            setTitle(prb.getString("Label.AddSchedulerJobAction.Dialog.Title"));

            setModal(true);
            setResizable(false);

            // Get the screen size and pick a spot within the visible area
            Toolkit tk = Toolkit.getDefaultToolkit();
            Dimension d = tk.getScreenSize();
            // Centers on the screen; e.g. a 1920x1080 screen and a 400x150 dialog give (760, 465).
            setLocation((d.width - getWidth()) / 2, (d.height - getHeight()) / 2);
            
            // The field starts empty, so OK starts disabled.
            checkForEnable();
            
            // Modal, so this call blocks; it must stay the last step of the constructor.
            setVisible(true); 
        }

        void build() {
            
            Listener aListener = new Listener();
            ok = new JButton(prb.getString("Label.OK"));
            // Only the first character of the bundle value is used; an empty value would make
            // charAt throw.
            ok.setMnemonic(prb.getString("Label.DNPJobInfo.Mnemonic.Button.OK").charAt(0));
            cancel = new JButton(prb.getString("Label.Cancel"));
            cancel.setMnemonic(prb.getString("Label.DNPJobInfo.Mnemonic.Button.Cancel").charAt(0));
            // OK takes Cancel's preferred size so both buttons match.
            ok.setPreferredSize(cancel.getPreferredSize());
            
            contentPane.setLayout( new java.awt.BorderLayout() );
            contentPane.setBorder( new javax.swing.border.EmptyBorder( 10,10,10,10 ) );
            
            JPanel info_panel = new JPanel( new FlowLayout() );
            JPanel labels_panel = new JPanel( new GridLayout(2,1,0,10) );
            
            task_name = new JLabel( prb.getString("Label.AddSchedulerJobAction.TaskName.Label") );
            task_name_field = new JTextField(TASK_NAME_FIELD);
           
            task_name_field.setDocument(new JMaximumInput(TASK_NAME_FIELD));

            task_name_field.addMouseListener( new MouseAdapter(){
                public void mouseClicked(MouseEvent e){

                    if( SwingUtilities.isRightMouseButton(e) )
                        new TextRightClickMenu(e,TASK_NAME_FIELD);
                }
            } );
            // setDocument replaced the field's document, so this listener must be added after it;
            // added earlier, it would sit on the discarded document.
            task_name_field.getDocument().addDocumentListener(aListener);
            
            labels_panel.add(task_name);
            labels_panel.add(task_name_field);
            info_panel.add(labels_panel);
            
            contentPane.add( info_panel, BorderLayout.CENTER );
            
            JPanel buttons_panel = new JPanel( new FlowLayout(FlowLayout.RIGHT,5,10) );
            buttons_panel.add( ok );
            buttons_panel.add( cancel );
            contentPane.add( buttons_panel ,BorderLayout.SOUTH );
            
            // Escape triggers the cancel listener whenever the dialog window has focus.
            cancel.registerKeyboardAction(new CancelActionListener(this), KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), JComponent.WHEN_IN_FOCUSED_WINDOW);
            ok.addActionListener(aListener);
            
           // Enter presses OK, but only while OK is enabled.
           getRootPane().setDefaultButton(ok);

            pack();
        }
        
        /**
         * Whitespace-only text counts as empty, so a blank name can never be submitted.
         */
        private void checkForEnable() {
            if(task_name_field.getText().trim().length() > 0)
                ok.setEnabled(true);
            else
                ok.setEnabled(false);
        }
        
        /**
         * One listener handles both the OK press and every text edit.
         */
        class Listener implements java.awt.event.ActionListener, DocumentListener {
            public void actionPerformed( java.awt.event.ActionEvent event ) {
                
                    String task_name = task_name_field.getText().trim();
                    
                    // Inner spaces pass, but any character outside ASCII letters, digits, space
                    // and underscore is rejected; e.g. "job-1" or "été".
                    if( !checkInput(task_name) ) { 
                        JOptionPane.showMessageDialog(owner.contentPane, owner.prb.getString("Label.DNPJonInfo.TaskName.Error.String"),
                                owner.prb.getString("Label.DNPJonInfo.TaskName.Error.Title"),JOptionPane.WARNING_MESSAGE);
                        task_name_field.selectAll();
                        task_name_field.requestFocus();
                        return;
                    }
                    
                    // A new manager dialog is created and stored in the owner's field on every OK
                    // press.
                    schedulermanager=new SchedulerManagerDialog (new DNPAddTask(printermodel), printermodel.getParentFrame(), printermodel,true);
                    // A false result is reported as a duplicate task name; the dialog stays open
                    // for another try.
                    if( owner.schedulermanager.addSchedJob(task_name,parent.getName()) ) {
            
                        // Disposing unblocks the modal setVisible call in the constructor.
                        dispose();
                    }
                    else{
                        javax.swing.JOptionPane.showMessageDialog(printermodel.getFrame(), owner.prb.getString("Label.DNPJobInfo.TaskNameExistsError"), owner.prb.getString("Label.DNPJobInfo.Error"),JOptionPane.WARNING_MESSAGE);
                        task_name_field.selectAll();
                        task_name_field.requestFocus();
                        return;
                    }
            }
            /*
             * (non-Javadoc)
             * 
             * @see javax.swing.event.DocumentListener#changedUpdate(javax.swing.event.DocumentEvent)
             */
            public void changedUpdate( DocumentEvent e ) {
            }
            
            /*
             * (non-Javadoc)
             * 
             * @see javax.swing.event.DocumentListener#insertUpdate(javax.swing.event.DocumentEvent)
             */
            public void insertUpdate( DocumentEvent e ) {
                // The enabled state is rechecked after every insertion and removal.
                checkForEnable();
            }
            
            /*
             * (non-Javadoc)
             * 
             * @see javax.swing.event.DocumentListener#removeUpdate(javax.swing.event.DocumentEvent)
             */
            public void removeUpdate( DocumentEvent e ) {
                checkForEnable();
            }

        }; // End of Listener.


    }
    
    // Accepts only letters, digits, spaces and underscores
    private boolean checkInput(String task_name) {
        // An empty string passes this loop; the disabled OK button keeps blank names from reaching
        // it.
        for( int i=0; i < task_name.length(); i++ ) {
            char c = task_name.charAt(i);
            if( ( c < 'a' || c > 'z' ) && ( c < 'A' || c > 'Z') && ( c < '0' || c > '9')&& c != ' ' && c != '_')
                return false;
        }       
        return true;
    }
    

    public void actionPerformed(ActionEvent e) {
        // When no scheduler is available the action does nothing.
        if(printermodel.isSchedulerAvailable()){    
            	new AddSchedulerJobAction.AddSchedTaskDialog(this); 
        }    
    }
    SchedulerManagerDialog schedulermanager = null;
    JPanel contentPane ;
    ResourceBundle prb = null;
}
