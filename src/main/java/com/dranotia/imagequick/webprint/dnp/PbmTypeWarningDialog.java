/*
 * Modal warning dialog shown when a PBM of another type is about to be printed, with OK, Cancel
 * and a checkbox. The constructor builds the layout and calls show() itself, and because the
 * dialog is modal, that call returns only after OK or Cancel disposes it, so the caller reads
 * addFile() after construction to learn the choice. OK records the checkbox state in the model
 * through setPbmTypeFlag and sets add_file; Cancel only disposes, leaving add_file false.
 */
package com.dranotia.imagequick.webprint.dnp;

import com.dranotia.imagequick.webprint.Utils;
import com.dranotia.imagequick.webprint.WindowPositionManager;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.KeyStroke;
import javax.swing.UIManager;
import javax.swing.border.EmptyBorder;

/**
 * This class does the task of giving messages when a foreign PBM is
 * dragged on a printer icon.
 *
 * It shows a dialog which allow user to confirm whether to print a
 * foreign PBM. User can also check the checkbox to remember the
 * decision in future.
 * 
 */
public class PbmTypeWarningDialog extends JDialog
{
    private JLabel title;
    private JLabel icon;
    private JTextArea message;
    private JPanel completePane;
    private JPanel iconPane;
    private JPanel mainPane;
    private JPanel messagePane;
    private JPanel checkPane;
    private JPanel buttonPanel;
    private JCheckBox check;
    private JButton buttonOk;
    private JButton buttonCancel;

    private PrinterModel model;

    public PbmTypeWarningDialog(PrinterModel model,String title,JFrame frame,PrinterQueue printerQueue,
                                String filePath)
    {
        super(frame,true);
        this.model=model;
        this.printerQueue=printerQueue;
        this.filePath=filePath;
        this.winPosMgr = model.getWindowPositionManager();
        icon=new JLabel(UIManager.getIcon("OptionPane.warningIcon"));
        GridBagConstraints c = new GridBagConstraints();
        
        this.setTitle(title);
        this.setResizable(false);

        completePane = (JPanel) this.getContentPane();
        completePane.setBorder(new EmptyBorder(10,10,10,10));

        GridBagLayout g = new GridBagLayout();
        completePane.setLayout(g);

        iconPane=new JPanel();
        // Four rows with only the icon added, so the icon sits in the top quarter of the panel
        // beside the message.
        iconPane.setLayout(new GridLayout(4,1));
        iconPane.add(icon);
        mainPane = new JPanel();
        GridBagLayout g1=new GridBagLayout();
        mainPane.setLayout(g1);
        
        messagePane = new JPanel();
        message = new JTextArea(prb.getString("Label.DroppableTarget.PbmTypeError"));
        message.setOpaque(false);
        // Borrowing a plain JLabel's font and turning off opacity and editing makes the text area
        // read like a label while still honouring line breaks in the text.
        message.setFont(new JLabel().getFont());
        message.setEditable(false);
        messagePane.add(message);
        mainPane.add(messagePane);
        checkPane = new JPanel();
        // Constraints for the checkbox row inside mainPane; the same object c is refilled later
        // for the button row, and each setConstraints call keeps its own copy, so the refill does
        // not change this row.
        Utils.gbc(c,0,GridBagConstraints.RELATIVE,200,50,0,0,GridBagConstraints.NONE,GridBagConstraints.SOUTHWEST);
        c.insets = new Insets(0,0,0,0);
        g1.setConstraints(checkPane,c);
        check=new JCheckBox(prb.getString("Label.DroppableTarget.CheckBoxMessage"));
        checkPane.add(check);
        mainPane.add(checkPane);
        buttonPanel = new JPanel();
        buttonOk = new JButton(com.dranotia.imagequick.webprint.NlsMgr.getBundle( "com.dranotia.imagequick.webprint.LabelCommon" ).getString("Label.Generic.OK"));
        buttonCancel  = new JButton(com.dranotia.imagequick.webprint.NlsMgr.getBundle( "com.dranotia.imagequick.webprint.LabelCommon" ).getString("Label.Generic.Cancel"));
        // Each listener's constructor registers itself on its button, so one instance serves both
        // the button click and the keystroke it is registered for.
        class okActionListener implements ActionListener 
        {
            public okActionListener()
            {
                buttonOk.addActionListener(this);
            }
            public void actionPerformed (ActionEvent e)                
            {
                    // getSelectedObjects is null when the box is unchecked: checked stores false
                    // in the pbm type flag, unchecked stores true.
                    if (check.getSelectedObjects() != null )
                        PbmTypeWarningDialog.this.model.setPbmTypeFlag(false);
                    else
                        PbmTypeWarningDialog.this.model.setPbmTypeFlag(true);
                    add_file=true;                    
                    dispose();    
            }

        }
        // Enter triggers OK only while the checkbox has focus.
        check.registerKeyboardAction(new okActionListener(),
                                         KeyStroke.getKeyStroke( KeyEvent.VK_ENTER, 0 ),
                                         JComponent.WHEN_FOCUSED );
        // Add a Cancel button with an action of disposing the dialog.
        class CancelActionListener implements ActionListener
        {
            public CancelActionListener()
            {
               buttonCancel.addActionListener(this);
            }
            public void actionPerformed(ActionEvent e)
            {
                dispose();
            }
        }
        // Escape triggers Cancel from anywhere in the focused dialog; Cancel leaves add_file
        // false.
        buttonCancel.registerKeyboardAction(new CancelActionListener(),
                                            KeyStroke.getKeyStroke( KeyEvent.VK_ESCAPE, 0 ),
                                            JComponent.WHEN_IN_FOCUSED_WINDOW );
        GridLayout gl1=new GridLayout(1,2);
        gl1.setHgap(12);
        buttonPanel.setLayout(gl1);

        buttonPanel.add(buttonOk);
        buttonPanel.add(buttonCancel);
        Utils.gbc(c,0,GridBagConstraints.RELATIVE,0,1,0,0,GridBagConstraints.NONE,GridBagConstraints.SOUTHEAST);
        c.insets = new Insets(0,0,0,0);
        g1.setConstraints(buttonPanel,c);

        buttonPanel.add(buttonOk);
        buttonPanel.add(buttonCancel);
        mainPane.add(buttonPanel);
        // Tab order cycles OK, Cancel, checkbox and back to OK.
        buttonOk.setNextFocusableComponent(buttonCancel);
        buttonCancel.setNextFocusableComponent(check);
        check.setNextFocusableComponent(buttonOk);
        // No constraints are set in completePane's GridBagLayout, so the strut, icon panel, strut
        // and main panel are laid out left to right in the order added.
        completePane.add(Box.createHorizontalStrut(20));
        completePane.add(iconPane);
        completePane.add(Box.createHorizontalStrut(30));
        completePane.add(mainPane);
        
        pack();
        Dimension d = Toolkit.getDefaultToolkit().getScreenSize();
        // Centres the dialog on the screen: on a 1920x1080 screen, a 400x200 dialog goes to (760,
        // 440).
        setLocation((d.width-getWidth())/2,(d.height-getHeight())/2);
        // Any exception from the window position manager is ignored so the dialog still opens.
        try {
            winPosMgr.manage(this, "PbmTypeWarningFrame");
        } catch (Exception ex) { /* Ignore exceptions */ } 

        this.addWindowListener(new WindowAdapter()
        {
            // Once the window opens, it is brought to the front and OK receives focus.
            public void windowOpened(WindowEvent e) {
                adjustFocus();
            }
      });
      this.show();
    }
    
    public void adjustFocus() {
       toFront();
       buttonOk.requestFocus();
    }

    public boolean addFile()
    {
           return add_file;
    }

    
    private static java.util.ResourceBundle prb = com.dranotia.imagequick.webprint.NlsMgr.getBundle( "com.dranotia.imagequick.webprint.dnp.LabelDnp" );
    private WindowPositionManager winPosMgr;
    private PrinterQueue printerQueue;
    private String filePath;
    /**
     * Set only by OK and read through addFile.
     */
    boolean add_file = false;
}
