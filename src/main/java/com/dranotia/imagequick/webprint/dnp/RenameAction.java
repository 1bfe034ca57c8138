/*
 * Builds a modal dialog that renames the printer whose component is held in parent, applying the
 * new nickname through model.setNickName, which returns false when the name is already in use.
 * After a successful rename, the cached printer image file is renamed to match the new nickname. A
 * new dialog is built on every invocation, and both of its buttons use OkAction, which tells them
 * apart by button text.
 */
package com.dranotia.imagequick.webprint.dnp;

import com.dranotia.imagequick.webprint.JMaximumInput;
import com.dranotia.imagequick.webprint.NlsMgr;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.ResourceBundle;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class RenameAction extends AbstractAction
{
	private Component parent = null;
    private PrinterModel model = null;
    private ResourceBundle prb = null;
    private JDialog addDialog = null;
    private JTextField nickName = null;
	
    public RenameAction(String txt, String cmd, Component component, PrinterModel m)
    {
        // The action's name comes from cmd.
        super(cmd);

        parent = component;
        model = m;
        prb = NlsMgr.getBundle("com.dranotia.imagequick.webprint.dnp.LabelDnp");
    }

    public void actionPerformed(ActionEvent e) 
    {
        addDialog = new JDialog(model.getFrame());
        addDialog.setTitle(prb.getString("Label.RenameAction.RenamePrintQueue"));	//Rename Print Queue
        addDialog.setModal(true);

        int panelWidth = 250;
        int panelHeight = 140;
        Dimension d = Toolkit.getDefaultToolkit().getScreenSize();
        // Centers a fixed 250 × 140 dialog on the screen.
        addDialog.setBounds((d.width-panelWidth)/2, (d.height-panelHeight)/2, panelWidth, panelHeight);
        addDialog.setResizable(false);

        JPanel addPanel = (JPanel)addDialog.getContentPane();
        addPanel.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createEtchedBorder(),
			                                                BorderFactory.createEmptyBorder(10, 10, 10, 10)));
        addPanel.setLayout(new BoxLayout(addPanel, BoxLayout.Y_AXIS));

        JPanel namePanel = new JPanel();

        JLabel enterLabel = new JLabel(prb.getString("Label.RenameAction.EnterNewNickname"));
        enterLabel.setForeground(Color.black);

        namePanel.add(enterLabel);

        JPanel nickNamePanel = new JPanel();
        nickNamePanel.setLayout(new BoxLayout(nickNamePanel, BoxLayout.X_AXIS));

        nickName = new JTextField(" ", 10);
        // Replacing the document drops the initial space given to the constructor, so the field
        // starts empty.
        nickName.setDocument(new JMaximumInput(20));
        nickNamePanel.add("Center", nickName);

        JPanel ctrlPanel = new JPanel();
        ctrlPanel.setLayout(new BoxLayout(ctrlPanel, BoxLayout.X_AXIS));

        JButton okButton     = new JButton(prb.getString("Label.RenameAction.OK"));	//OK
        okButton.setFocusPainted(false);
        okButton.addActionListener(new OkAction());

	    JButton cancelButton = new JButton(prb.getString("Label.RenameAction.Cancel"));	//Cancel
	    // Cancel uses the same listener; any command other than the OK text closes the dialog.
	    cancelButton.addActionListener(new OkAction());

	    // Make all buttons same size
        okButton.setPreferredSize(cancelButton.getPreferredSize());
        okButton.setMaximumSize(cancelButton.getMaximumSize());

        ctrlPanel.add(okButton);
        ctrlPanel.add(cancelButton);

        addPanel.add(namePanel);
        addPanel.add(nickNamePanel);
        addPanel.add(Box.createVerticalStrut(5));
        addPanel.add(ctrlPanel);

        addDialog.show();	        
    }
    
    class OkAction implements ActionListener
    {
		public void actionPerformed(ActionEvent event)
		{
			if(event.getActionCommand().equals(prb.getString("Label.RenameAction.OK")))	//OK
	        {
				// The old name has to be read before setNickName, because renaming can change the
				// component's name, and the cached image is stored under the old one.
				String oldName = parent.getName();
	            String nickTmp = nickName.getText().trim();

	            // Blank input is rejected with a warning, and the dialog stays open.
	            if((nickTmp == null || nickTmp.length() == 0 || nickTmp.trim().length() == 0))
	            {
	            	JOptionPane.showMessageDialog(addDialog, prb.getString("Label.RenameAction.NickNameIsEmpty"),	//Nick Name is empty.
	                   prb.getString("Label.RenameAction.EmptyField"),	//EmptyField
	                   JOptionPane.WARNING_MESSAGE);
	            }
	            else
	            {
	                if(model.setNickName(nickTmp, parent) == false)
	                {
	                    JOptionPane.showMessageDialog(addDialog, prb.getString("Label.RenameAction.ThatNicknameIsAlreadyInUse"),	//That Nick name is already in use.
	                       prb.getString("Label.RenameAction.RenameError"),	//Rename Error	
	                       JOptionPane.WARNING_MESSAGE);
	                    nickName.requestFocus();	
	                }
	                else
	                {
	                  // The file rename happens only after the model has accepted the new name.
	                  addDialog.dispose();
	                  renameCachedImage(oldName, nickTmp);
	                }
	            }

	    	    // Runs after every OK press, including after the dialog has been disposed.
	    	    nickName.requestFocus();
	        }
	        else
	           addDialog.dispose();
		}
		
		private void renameCachedImage(String oldName, String newName)
		{
			String oldCachedImg = PrinterImageFetcher.IMAGE_CACHE_DIRECTORY+
									oldName+".gif";
			String newCachedImg = PrinterImageFetcher.IMAGE_CACHE_DIRECTORY+
									newName+".gif";

			File file = new File(oldCachedImg);
			// The result of renameTo() is ignored, so a missing cached image is simply left
			// absent.
			file.renameTo(new File(newCachedImg));
		}
    }
}
