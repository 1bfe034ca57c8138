/*
 * Shows a modal dialog listing printer nicknames in sorted order, and removes either the selected
 * printers or all of them after the user confirms. The dialog is created once and its contents are
 * rebuilt on every actionPerformed. One inner listener handles the three buttons by comparing each
 * event's command with the localized labels. Each removal goes through the parent's model, then
 * deletes the printer's cached gif and, on Windows, its shortcut. The listener relies on the
 * listBox and allPrinters fields that actionPerformed sets.
 */
package com.dranotia.imagequick.webprint.dnp;

import com.dranotia.imagequick.webprint.NlsMgr;
import com.dranotia.imagequick.webprint.Utils;
import com.dranotia.imagequick.webprint.dnp.util.ImageLoader;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.Image;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.io.File;
import java.io.IOException;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.DefaultListModel;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.border.EmptyBorder;

public class RemovePrinterAction extends AbstractAction
{
   
    /**
     * Key under which the window position manager stores this dialog's position.
     */
    String REMOVEPRINTER_ID = "Dnp.RemovePrinterAction";
    ImageQuickDnD parent;
    JDialog removeDialog = null;

    JTextField ipString, nickName, portNumber;
    ImageIcon Pix1, Pix2, Pix3;
    JLabel Pixlabel;

    private Vector printerList = null;
    private JList listBox = null;
    private ResourceBundle prb = null;
    /**
     * Set to the sorted list's elements while the dialog is built; Remove All replaces it with the
     * model's keys.
     */
    private Enumeration allPrinters = null;
    
    
    public RemovePrinterAction(String str, Icon icon, ImageQuickDnD frame)
    {
    	super(str, icon);
    	parent = frame;
    	prb = NlsMgr.getBundle("com.dranotia.imagequick.webprint.dnp.LabelDnp"); 
    	// A modal dialog owned by the frame and reused on every invocation; show() blocks until it
    	// is disposed.
    	removeDialog = new JDialog(parent, prb.getString("Label.RemovePrinterAction.RemovePrinter"), true);
		
    }
    
    public void actionPerformed(ActionEvent event) 
    {
	    
        JPanel pmainpanel = (JPanel) removeDialog.getContentPane();
        // Clears the contents left from the previous invocation, because the dialog is reused.
        pmainpanel.removeAll();
        pmainpanel.setBorder(new EmptyBorder(10, 10, 10, 10));
        pmainpanel.setLayout(new BoxLayout(pmainpanel,BoxLayout.Y_AXIS));
        JPanel ptoppanel = new JPanel();
        ptoppanel.setBorder(new EmptyBorder(5,5,5,5));
        ptoppanel.setLayout(new FlowLayout(FlowLayout.CENTER));
        
        Image image = null;
        
        try{
        	ImageLoader imgLoader = new ImageLoader();
        	image = imgLoader.getImage("/graphics/remove_printer_small.gif");
        }
        catch(IOException ioe){System.out.println("Image IOException");}
        
        JLabel promptLabel = new JLabel(prb.getString("Label.RemovePrinterAction.SelectNameOfPrinterToRemoved"), new ImageIcon(image),SwingConstants.CENTER);
        promptLabel.setIconTextGap(5);
        ptoppanel.add(promptLabel);
        pmainpanel.add(ptoppanel);
		
        printerList = new Vector();
	 	// The model fills the vector; each entry's toString() is used as the printer name.
	 	parent.model.addPrinterQuesToVector(printerList);
	 	
		// With two or more entries, the vector is replaced by the sorted names as strings. A
		// single entry keeps its original object, but the list model below still stores its
		// toString().
		if(printerList.size() > 1)
		{
			String list[] = new String[printerList.size()];
			for(int i=0;i<printerList.size();i++)
				list[i] = printerList.elementAt(i).toString();
			
			Arrays.sort(list);
			printerList.clear();
			for(int i=0;i<list.length;i++)
				printerList.addElement(list[i]);
		}
        
        DefaultListModel printerListModel = new DefaultListModel();
        allPrinters = printerList.elements();
        while(allPrinters.hasMoreElements()) {
        	printerListModel.addElement(allPrinters.nextElement().toString());
        }

        listBox = new JList(printerListModel);
        // Multiple selection lets the Remove button act on several printers at once.
        listBox.setVisibleRowCount(6);
        listBox.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
        JScrollPane jScrollPane = new JScrollPane(listBox);
        jScrollPane.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
        // BoxLayout ignores the "Center" name, so components stack top to bottom in the order they
        // are added.
        pmainpanel.add("Center", jScrollPane);

	    pmainpanel.add(Box.createVerticalGlue());

	    JPanel pCtrlBtnPnl = new JPanel();
        pCtrlBtnPnl.setLayout(new GridLayout(1, 3));
        pCtrlBtnPnl.setBorder(new EmptyBorder(10, 10, 10, 10));

        String removeStr = prb.getString("Label.RemovePrinterAction.Remove");
        JButton removeButton = new JButton(removeStr);
        removeButton.setMnemonic(removeStr.charAt(0));

        String closeStr = prb.getString("Label.Cancel");
        JButton closeButton = new JButton(closeStr);
        closeButton.setMnemonic(closeStr.charAt(0));

        String removeAll = prb.getString("Label.RemovePrinterAction.RemoveAll");
        JButton removeAllButton = new JButton(removeAll);
        // The Remove All mnemonic uses the label's second character; the other two buttons use
        // their first.
        removeAllButton.setMnemonic(removeAll.charAt(1));
        
        pCtrlBtnPnl.add(removeButton);
        pCtrlBtnPnl.add(closeButton);
        pCtrlBtnPnl.add(removeAllButton);
        
        pmainpanel.add(pCtrlBtnPnl);
	
        // All three buttons share one listener. A JButton's action command defaults to its text,
        // which is how the listener tells them apart.
        RemoveDialogListner removelistner = new RemoveDialogListner();
        removeButton.addActionListener(removelistner);
        closeButton.addActionListener(removelistner);
        removeAllButton.addActionListener(removelistner);	    	        
		
        removeDialog.pack();
	
        // Centers the dialog on the screen using its height plus 34 pixels; the window position
        // manager may then apply a stored position.
        int h = removeDialog.getHeight() + 34;
        Dimension scrnsize = Toolkit.getDefaultToolkit().getScreenSize();
        removeDialog.setLocation((scrnsize.width-removeDialog.getWidth())/2+0, (scrnsize.height-h)/2);
                        
        parent.getPrinterModel().getWindowPositionManager().manage( removeDialog, REMOVEPRINTER_ID );
	        
        removeDialog.setResizable(false);
        removeDialog.show();
    }
    
    class RemoveDialogListner implements ActionListener,ItemListener
    {
	String SelectedPrinterType = null;
	public RemoveDialogListner()
	{
	}
	
	public void actionPerformed(ActionEvent e)
	{
		 // When the list is empty, any button whose text differs from the
		 // Label.RemovePrinterAction.Cancel text shows a warning and does nothing else.
		 if((listBox.getModel().getSize() == 0) && (e.getActionCommand().equals(prb.getString("Label.RemovePrinterAction.Cancel")) == false))
		 {
		 	JOptionPane.showMessageDialog(parent,prb.getString("Label.RemovePrinterAction.NoPrinterToRemove"),prb.getString("Label.RemovePrinterAction.NoPrinter"), JOptionPane.WARNING_MESSAGE); //NoPrinterToRemove
		 	return;
		 }
		 
		
		if(e.getActionCommand().equals(prb.getString("Label.RemovePrinterAction.Remove")))
		{
			// Selected values come back in index order, which is the sorted name order.
			Object selectedPrinters[] = listBox.getSelectedValues();

			if(selectedPrinters.length == 0)
			{
				JOptionPane.showMessageDialog(parent,prb.getString("Label.RemovePrinterAction.SelectAPrinterName"),prb.getString("Label.RemovePrinterAction.NoSelection"), JOptionPane.WARNING_MESSAGE); //SelectAPrinterName
				return;
			}
			String dialogText = null;
			String rplaceString;
		 	// With several printers selected, their names are appended one per line after the
		 	// heading text.
		 	if(selectedPrinters.length != 1)
		 	{
		 		dialogText = prb.getString("Label.RemovePrinterAction.RemoveFollowingPrinters");
		 		
		 		for(int i=0;i<selectedPrinters.length;i++)
		 			dialogText = dialogText + selectedPrinters[i] + "\n";
		 	}
		 	else
		 	{
		       rplaceString = prb.getString("Label.RemovePrinterAction.RemovePrinter1");
		 	  dialogText = rplaceString + " " + selectedPrinters[0] + " ?";
		 	}
		  
			if (JOptionPane.showConfirmDialog(parent,dialogText,prb.getString("Label.RemovePrinterAction.RemovePrinter"),JOptionPane.OK_CANCEL_OPTION, JOptionPane.WARNING_MESSAGE) == JOptionPane.OK_OPTION)//RemovePrinter
		    {
				// Disposing the modal dialog lets the blocked show() in actionPerformed return;
				// the removals then run for each selected name.
				removeDialog.dispose();
				for(int i=0;i<selectedPrinters.length;i++)
				{
					parent.model.removePrinter((String)selectedPrinters[i]);
					((DefaultListModel)listBox.getModel()).removeElement(selectedPrinters[i]);
					parent.invalidate();
					parent.repaint();
					// The cached image path is IMAGE_CACHE_DIRECTORY + name + ".gif".
					removeCachedImage((String)selectedPrinters[i]);
					if(Utils.isWindowsOs())
						HandleShortCut.manageShortCut((String)selectedPrinters[i], "DELETE");
				}
			}
		}
		else if(e.getActionCommand().equals(prb.getString("Label.RemovePrinterAction.RemoveAll")))
		{
			// Remove All takes the names from the model's keys rather than from the list box, and
			// returns silently when the model has none.
			allPrinters = parent.model.getKeys();
		    if(allPrinters.hasMoreElements() == false)
		    	return;
		    if (JOptionPane.showConfirmDialog(parent, prb.getString("Label.RemovePrinterAction.RemoveAllPrintersMsg"), //RemoveAllPrintersMsg
		    		 prb.getString("Label.RemovePrinterAction.RemoveAllPrinters"), JOptionPane.OK_CANCEL_OPTION, JOptionPane.WARNING_MESSAGE) == JOptionPane.OK_OPTION)
	        {
		    	while(allPrinters.hasMoreElements())
		    	{
		    		String printerName = allPrinters.nextElement().toString();
		    		parent.model.removePrinter(printerName);
			    	parent.invalidate();
					parent.repaint();
					removeCachedImage(printerName);
					if(Utils.isWindowsOs())
						HandleShortCut.manageShortCut(printerName,"DELETE");
		    	}
		    	removeDialog.dispose();
	        }
		}
		else
		{
			// Any other command, such as Cancel, just closes the dialog.
			removeDialog.dispose();
			parent.invalidate();
			parent.repaint();
		}
	}
	
	public void itemStateChanged(ItemEvent e)
	{
		
	}
	
	private void removeCachedImage(String name) {
		String cachedImage = PrinterImageFetcher.IMAGE_CACHE_DIRECTORY
				+ name + ".gif";
		File file = new File(cachedImage);
		// The result of delete() is ignored, so a missing cache file is not an error.
		file.delete();
	}
    }
}
