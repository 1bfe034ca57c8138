/*
 * Shows a small modal dialog where the user types a web address and, if it passes checks, queues
 * it as a URL print job. The constructor builds the widgets and then shows the dialog, and because
 * the dialog is modal it does not return until the dialog is disposed. The OK listener reads the
 * field and rejects text with inner spaces, empty text, or text that is not an http or https
 * prefix followed by more text. Only valid text is handed to the printer model.
 */
package com.dranotia.imagequick.webprint.dnp;

import com.dranotia.imagequick.webprint.NlsMgr;
import com.dranotia.imagequick.webprint.TextRightClickMenu;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ResourceBundle;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

class AddURLPathDialog extends javax.swing.JDialog {
    private JButton ok;
    private JButton cancel;
    ResourceBundle prb = NlsMgr.getBundle("com.dranotia.imagequick.webprint.dnp.LabelDnp");
    private JLabel addUrlLabel;
    private JTextField addUrlTxtField;
    private Container contentPane;
    private final  int ADD_URL_LENGTH = 20;
	/**
	 * Holds the text the OK listener last read, and is set on every OK press whether or not the
	 * text passes the checks.
	 */
	String url;
	private PrinterModel model;
	private Component parent;
   
    
    /**
     * The name of c is what the OK listener passes to getPrinterQueue to choose the queue.
     */
    AddURLPathDialog(PrinterModel printerModel, Component c) {

        super(printerModel.getFrame());
        contentPane = getContentPane();
        model = printerModel;
        parent = c;
        // The widgets are built before showing, because setVisible on a modal dialog blocks here
        // until the dialog is disposed.
        build();
        setTitle(prb.getString("Label.PrintURLAction.AddUrl"));
        setModal(true);
        setResizable(false);
        setBounds(400,400,300,150);

        setVisible(true); 
    }
        
    void build() {
    	
	    ok = new JButton(prb.getString("Label.OK"));
	    cancel = new JButton(prb.getString("Label.Cancel"));
	             
	    contentPane.setLayout( new BorderLayout() );
	    
	    JPanel info_panel = new JPanel( new FlowLayout() );
	    JPanel labels_panel = new JPanel( new GridLayout(2,1,0,10) );
	    
	    addUrlLabel  = new JLabel( prb.getString("Label.PrintURLAction.AddUrlPath"));
        addUrlTxtField = new JTextField(ADD_URL_LENGTH);
        addUrlTxtField.setText("http://");

        addUrlTxtField.addMouseListener( new MouseAdapter(){
            public void mouseClicked(MouseEvent e){

                // Only a right click opens the text menu, and 1000 is passed through as given.
                if( SwingUtilities.isRightMouseButton(e) )
                    new TextRightClickMenu(e,1000);
            }
        } );

	    labels_panel.add(addUrlLabel);
	    labels_panel.add(addUrlTxtField);
	    info_panel.add(labels_panel);

	    contentPane.add( info_panel, BorderLayout.CENTER );
	    
	    JPanel buttons_panel = new JPanel(new FlowLayout());
	                               
	    contentPane.add( buttons_panel ,BorderLayout.SOUTH );

        JPanel ok_cancel_panel = new JPanel(new GridLayout (1,2,10,0));
        
        ok_cancel_panel.add(ok);
        ok_cancel_panel.add(cancel);
        buttons_panel.add(ok_cancel_panel);
	    
        cancel.addActionListener(new ActionListener(){
        	public void actionPerformed( java.awt.event.ActionEvent event ) {
        	// Disposing without queuing anything lets the blocked constructor return.
        	dispose();
        	}   
        } );
        
	    class OkPrintListener implements ActionListener {
			
			public void actionPerformed( java.awt.event.ActionEvent event ) {
				boolean isAnyBlankSpace;
				url = getAddUrlText();
				isAnyBlankSpace = (new String(url).trim().indexOf(" ") != -1)? true :false;
				 
				if(isAnyBlankSpace==true) {
					JOptionPane.showMessageDialog(model.getFrame(), prb.getString("Label.PrintURLAction.TheUrlIsBlankSpace"), 
								prb.getString("Label.PrintURLAction.Error"), JOptionPane.WARNING_MESSAGE);
					addUrlTxtField.requestFocus();
				}
				else if(url == null || url.length() == 0) {
					JOptionPane.showMessageDialog(model.getFrame(),  prb.getString("Label.PrintURLAction.TheUrlIsEmpty"), 
								prb.getString("Label.PrintURLAction.EmptyUrl"), JOptionPane.WARNING_MESSAGE);
					addUrlTxtField.requestFocus();
				}
				else {
					String lowerUrl = url.toLowerCase();
					
					if((lowerUrl.startsWith("http://") && !lowerUrl.equals("http://")) || 
							(lowerUrl.startsWith("https://") && !lowerUrl.equals("https://"))) {
						// The queue is looked up by the parent component's name.
						model.addPrintJob(url,model.getPrinterQueue(parent.getName()),PrintRequest.URLTYPE,true);
						dispose();
					}
					else {
						JOptionPane.showMessageDialog(model.getFrame(), prb.getString("Label.PrintURLAction.TheUrlIsInvalid"), 
								prb.getString("Label.PrintURLAction.UrlError"), JOptionPane.WARNING_MESSAGE);
					}
					addUrlTxtField.requestFocus();
				}
						
			} // End of actionPerformed.
		}  
	        
        OkPrintListener okListener = new OkPrintListener();
        ok.addActionListener( okListener );

    } // End of build.
    
    /**
     * Returns the raw field text without trimming.
     */
    String getAddUrlText() {
		return addUrlTxtField.getText();
	}
  
}
