package com.dranotia.imagequick.webprint.dnp;

import com.dranotia.imagequick.webprint.JMaximumInput;
import com.dranotia.imagequick.webprint.NlsMgr;
import com.dranotia.imagequick.webprint.Utils;
import com.dranotia.imagequick.webprint.dnp.util.ImageLoader;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Image;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.ResourceBundle;
import java.util.StringTokenizer;

import javax.swing.AbstractAction;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.EmptyBorder;
import javax.swing.border.LineBorder;
import javax.swing.border.TitledBorder;

/**
 *
 * The <CODE>AddPrinterAction</CODE> class creates a menu Item,
 * when the user clicks
 * a Dialog box appears to enter the IP address and nickname of printer.
 */
public class AddPrinterAction extends AbstractAction {
   /**
    * ADDPRINTER_ID variable is the id to be associated with the
    * dialog box.
    */
   String ADDPRINTER_ID = "Dnp.AddPrinterAction";
   /**
    * reference to an <CODE>ImageQuickDnD</CODE> object
    */
   ImageQuickDnD parent;
   /**
    * object of <CODE>JDialog</CODE> which enbles the user to
    * input printer address manually.
    */
   static JDialog addDialog = null;
   /**
    * ipString is a <CODE>JTextField</CODE> object which holds
    * IP address of printer.
    */
   JTextField ipString = null;
   /**
    * nickName is a <CODE>JTextField</CODE> object which holds
    * nickname of printer object.
    */
   JTextField nickName = null;
 /**
   variable check is a <CODE>JCheckBox</CODE> object which checks
   whether we want to add the printer manually or not.
  **/	
   JCheckBox check ;
   /**
     * Variable ok is a reference to a <CODE>JButton</CODE> which performs
     * the add operation on the entered information.
     */
   private JButton ok =  null;
   /**
     * reference to a resource bundle variable which contains, locale specific
     * string variables.
     */
   ResourceBundle prb = null ;
   /**
     * reference to a object of <CODE>findWebSimmPrinter</CODE> which presents
     * the progress of adding printer.
     */
   private FindWebSimmPrinter fwp;
   /**
     * reference to a <CODE>TitledBorder</CODE> which puts a border to the Panel,
     * and we can write a title on the same.
     */
   private TitledBorder printerInfoBorder = null;
   /** cancel is a JButton object, irrespective of whatever operation we do, if
    * cancel is pressed the changes made is not reflected in ImageQuickDnD.
   */
   private JButton cancel = null;
   /**
    * These stay null except on Windows other than NT, 98 and Me, so every use must check for null.
    */
   JCheckBox shortcut_sendto = null;
   JCheckBox shortcut_desktop = null;
   JCheckBox shortcut_allusers = null;
   JCheckBox icon_printer = null;
   /**
     * This Constructor takes the title text for footer pane.
     * @param text of String type which is a String.
     * @param icon of Icon type which is used for Thrower Defined Component.
     * @param p of ImageQuickDnD type which is a reference to ImageQuickDnD
     * object.
     */
   public AddPrinterAction(String text, Icon icon, ImageQuickDnD p) {
        super(text, icon);
	parent = p;
	prb = NlsMgr.getBundle("com.dranotia.imagequick.webprint.dnp.LabelDnp");
	printerInfoBorder = new TitledBorder(new LineBorder(Color.darkGray, 1),
	 				prb.getString("Label.AddPrinterAction.PrinterInformation"));
	 				
   }
   
   /**
    * Starts searching for and adding the given printer without showing the dialog.
    */
   public AddPrinterAction(String nn, String host, PrinterModel model, boolean iniFlag)
   {
   	FindWebSimmPrinter finder = new FindWebSimmPrinter();
   	finder.startFindPrinterThread(host, null, nn, null, null, ok, model, iniFlag);	
   }
   
   /**
    * This method implements the actionPerformed method in the
    * AbstractAction Class.
    * @param ae of ActionEvent type, which is the event generated
    * on  pressing the menu.
    */
   public void actionPerformed(ActionEvent ae){ 
      init();
   }
	
   /**
    * this method is used to build the GUI of AddPrinter Dialog.
    */
   private void init(){
      JPanel p1 = new JPanel();
	
      JPanel paddPrinterPanel = new JPanel();
      paddPrinterPanel.setLayout(new BoxLayout(paddPrinterPanel, BoxLayout.Y_AXIS));
      p1.setLayout(new GridLayout(2,2,4,20));
      
      JLabel ipLabel = new JLabel(prb.getString("Label.AddPrinterAction.IPAddressHostName"));
      ipLabel.setForeground(java.awt.Color.black);
      JLabel nickNameLabel = new JLabel(prb.getString("Label.AddPrinterAction.PrinterNickName"));
      nickNameLabel.setForeground(java.awt.Color.black);

      ipString = new JTextField(10);	
      nickName = new JTextField(10);
      check = new JCheckBox(prb.getString("Label.AddPrinterAction.CheckBoxLabel"));
      check.setSelected(false);
      
      // The address accepts up to 255 characters and the nickname up to 40.
      ipString.setDocument(new JMaximumInput(255));
      ipString.addMouseListener(new IpAddressMouseListener(this));
      nickName.setDocument(new JMaximumInput(40));
      nickName.addMouseListener(new NickNameMouseListener(this));

      p1.add(ipLabel);
      p1.add(ipString);
      p1.add(nickNameLabel);
      p1.add(nickName);
      paddPrinterPanel.add(p1);
      JPanel p_default = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
      p_default.add(check);
      paddPrinterPanel.add(p_default);
      paddPrinterPanel.add(Box.createVerticalStrut(20));
	JPanel shortcut = new JPanel();
	shortcut.setLayout(new BoxLayout(shortcut, BoxLayout.Y_AXIS));
	shortcut.setBorder(new TitledBorder(prb.getString("Label.AddPrinterAction.Shortcut.Border")));
	JPanel p_icon = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
	icon_printer  = new JCheckBox(prb.getString("Label.AddPrinterAction.PrinterInIconView"));
	p_icon.add(icon_printer);
	shortcut.add(p_icon);

	// os.name is compared exactly for NT and 98, and without case for Me.
	if ((Utils.isWindowsOs()) && !(Utils.getOsString().equals("Windows NT"))
	&& !(Utils.getOsString().equals("Windows 98")) 
	&& !(Utils.getOsString().equalsIgnoreCase("Windows Me"))) {
		shortcut_sendto   = new JCheckBox(prb.getString("Label.AddPrinterAction.Shortcut.Sendto"));
		shortcut_desktop  = new JCheckBox(prb.getString("Label.AddPrinterAction.Shortcut.Desktop"));
		shortcut_allusers = new JCheckBox(prb.getString("Label.AddPrinterAction.Shortcut.AlluserDesktop"));
		JPanel panelTemp = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
		panelTemp.add(shortcut_sendto);
		shortcut.add(panelTemp);
		panelTemp = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
		panelTemp.add(shortcut_desktop);
		shortcut.add(panelTemp);
		panelTemp = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
		panelTemp.add(shortcut_allusers);
		shortcut.add(panelTemp);
		// the desktop and all-users desktop shortcuts exclude each other
		shortcut_desktop.addItemListener(new ItemListener() {
          		public void itemStateChanged(ItemEvent ie) {
	if (shortcut_desktop.isSelected())
		shortcut_allusers.setEnabled(false);
	else	
		shortcut_allusers.setEnabled(true);
	
          		}
	    	});
		shortcut_allusers.addItemListener(new ItemListener() {
			public void itemStateChanged(ItemEvent ie) {
	if (shortcut_allusers.isSelected())
		shortcut_desktop.setEnabled(false);
	else	
		shortcut_desktop.setEnabled(true);
	
          		}
	    	});
	}
	paddPrinterPanel.add(shortcut);
	paddPrinterPanel.setBorder(new javax.swing.border.EmptyBorder(20,40,0,40));//(top, left, bottom, right)
	
      fwp = new FindWebSimmPrinter();
      fwp.setBorder(new EmptyBorder(0,2,2,2));//(top, left, bottom, right)

      JPanel p2 = new JPanel();
	
      GridBagLayout gridbag = new GridBagLayout();
      GridBagConstraints gbc = new GridBagConstraints();

      p2.setLayout(gridbag);
      p2.setBorder(printerInfoBorder);	
      ImageIcon image = null;
      JLabel label = null;
      try {
         ImageLoader loader = new ImageLoader();
         Image img = loader.getImage("/graphics/AddNewPrinter.gif");
	  image = new ImageIcon(img);
	  label= new JLabel(image);
      }
      catch (IOException e) {}
 	
      Utils.gbc(gbc, 0, 0, 1, 1, 100, 0, GridBagConstraints.HORIZONTAL,GridBagConstraints.NORTH);
      // Set after Utils.gbc because that call resets insets to zero; the next gbc call resets them
      // again.
      gbc.insets = new Insets(20, 5, 1, 1);
      gridbag.setConstraints(label,gbc);	
      p2.add(label);
	
      Utils.gbc(gbc, 1, 0, 1, 1, 100, 0, GridBagConstraints.HORIZONTAL,GridBagConstraints.WEST);
      gridbag.setConstraints(paddPrinterPanel,gbc);	
      p2.add(paddPrinterPanel);

	// Spans both columns, under the image and the input panel.
	Utils.gbc(gbc, 0, 1, 2, 1, 100, 0, GridBagConstraints.HORIZONTAL, GridBagConstraints.WEST);
      gridbag.setConstraints(fwp,gbc);	
      p2.add(fwp);

      JPanel p3 = new JPanel(new FlowLayout(FlowLayout.CENTER));
      AddDialogListner al = new AddDialogListner();
	
      // The listener tells OK from Cancel by comparing the action command with these labels, so
      // the two label strings must differ.
      ok = new JButton(prb.getString("Label.OK"));
      ok.addActionListener(al);
      ok.setMnemonic(prb.getString("Label.OK").charAt(0));
      cancel = new JButton(prb.getString("Label.Cancel"));
      cancel.addActionListener(al);
      cancel.setMnemonic(prb.getString("Label.Cancel").charAt(0));
      ok.setPreferredSize(cancel.getPreferredSize());
      p3.add(ok);
      p3.add(cancel);
	
      addDialog = new JDialog(parent, prb.getString("Label.AddPrinterAction.AddNewPrinter"), true);
      // Closing the window goes through Cancel, so a running search is aborted and the fields are
      // cleared.
      addDialog.addWindowListener(new WindowAdapter() {
         public void windowClosing(WindowEvent e) {
            cancel.doClick();
         }
      });
      JPanel content = (JPanel)addDialog.getContentPane();
      content.setBorder(new EmptyBorder(2,2,2,2));//(top, left, bottom, right)
      content.add(p2,BorderLayout.CENTER);
      content.add(p3, BorderLayout.SOUTH);
      addDialog.pack();
	
      // Centering uses the height plus 34. For example, a 768 screen and a 300 dialog give y =
      // (768 - 334) / 2 = 217.
      int dh = addDialog.getHeight() + 34;
      Dimension sc = Toolkit.getDefaultToolkit().getScreenSize();
      addDialog.setLocation(
         (sc.width - addDialog.getWidth()) / 2,
                               (sc.height - dh) / 2);
      // Called after centering so that saved bounds, when valid, take precedence.
      parent.getPrinterModel().getWindowPositionManager().manage(addDialog, ADDPRINTER_ID);
      addDialog.setResizable(false);
      addDialog.setVisible(true);
	
   }

   /**
     * this method would generate the GUI of AddPrinter Dialog.
     */
   void build(){
      addDialog = new JDialog(parent, prb.getString("Label.AddPrinterAction.AddNewPrinter"), true);
      Dimension dim = Toolkit.getDefaultToolkit().getScreenSize();
      JPanel p = (JPanel)addDialog.getContentPane();
      p.setBorder(new EmptyBorder(2,2,2,2));//(top, left, bottom, right)
	
      JPanel p1 = new JPanel();
      JPanel p2 = new JPanel();
      p1.setLayout(new BoxLayout(p1, BoxLayout.Y_AXIS));
		
      JLabel ipLabel = new JLabel(prb.getString("Label.AddPrinterAction.IPAddressHostName"));
      ipLabel.setForeground(java.awt.Color.black);
      JLabel nickNameLabel = new JLabel(prb.getString("Label.AddPrinterAction.PrinterNickName"));
      nickNameLabel.setForeground(java.awt.Color.black);

      ipString = new JTextField(10);	
      nickName = new JTextField(10);

      ipString.setDocument(new JMaximumInput(255));
      nickName.setDocument(new JMaximumInput(255));
   	
      JPanel labelPanel = new JPanel();
      labelPanel.setLayout(new BoxLayout(labelPanel, BoxLayout.X_AXIS));
      labelPanel.add(Box.createVerticalStrut(20));
      JPanel ipNamePanel = new JPanel();
      ipNamePanel.setLayout(new BoxLayout(ipNamePanel, BoxLayout.Y_AXIS));
      ipNamePanel.add(Box.createVerticalStrut(10));
      ipNamePanel.add(ipLabel);
	
      ipNamePanel.add(Box.createVerticalStrut(25));
      ipNamePanel.add(nickNameLabel);
	
      labelPanel.add(ipNamePanel);
      labelPanel.add(Box.createVerticalStrut(20));

      p1.add(Box.createVerticalStrut(28));
      p1.add(ipString);
      p1.add(Box.createVerticalStrut(15));
      p1.add(nickName);
      p1.add(Box.createVerticalStrut(20));
	
      p2.add(labelPanel);
      p2.add(p1);
	
      JPanel p3 = new JPanel();	
      p3.setBorder(printerInfoBorder);
	
      fwp = new FindWebSimmPrinter();
	
      p3.setLayout(new BorderLayout());
      p3.add(BorderLayout.NORTH,p2);
      p3.add(BorderLayout.SOUTH,fwp);
	
      p.add(p3, BorderLayout.CENTER);	
	
      JPanel jbuttonPanel = new JPanel(new FlowLayout(FlowLayout.CENTER));
      JPanel p4 = new JPanel();
      jbuttonPanel.add(p4);
	
      ok = new JButton(prb.getString("Label.OK"));
      cancel = new JButton(prb.getString("Label.Cancel"));


      ok.setPreferredSize(cancel.getPreferredSize());
      p4.setLayout(new GridLayout(1,2,10,0));
      p4.add(ok);
      p4.add(cancel);
      p.add(jbuttonPanel, BorderLayout.SOUTH);
      AddDialogListner al = new AddDialogListner();
      ok.addActionListener(al);
      cancel.addActionListener(al);
	
      addDialog.pack();
      fwp.setVisible(false);
      int dh = addDialog.getHeight() + 34;
      dim = Toolkit.getDefaultToolkit().getScreenSize();
      addDialog.setLocation(
         (dim.width - addDialog.getWidth()) / 2,
                               (dim.height - dh) / 2);
      parent.getPrinterModel().getWindowPositionManager().manage(addDialog, ADDPRINTER_ID);
      addDialog.setVisible(true);
      return;
   }
	
	
   /**
    * this class is an inner <CODE>ActionListener</CODE> to the
    * anonymous <CODE>AddDialog</CODE>.
    */
   class AddDialogListner implements ActionListener {
/**
 * default constructor of the class.
 */
      public AddDialogListner() {
      }
      /**
       * This method implements the actionPerformed method of the
       * ActionListener class.
       * @param ae of ActionEvent type, which is the the source
       * from which the event came.
       */
      public void actionPerformed(ActionEvent ae) {
         if(ae.getActionCommand().equals(prb.getString("Label.OK"))) {
      		
	/*if OK button is clicked then this part of code returns the printer
	*  nickname,IP address and optionCheck value to a findWebSimmPrinter.
	*/
	   String nickname = nickName.getText().trim();
	   String ip = ipString.getText().trim();
      
	//1. look for duplicate nickname
            Hashtable ht = parent.model.getPrinterTable();
            // Both fields are required after trimming. Focus goes to the address if it is empty,
            // otherwise to the nickname.
            if (nickname.length()  == 0 || nickname.trim().length() == 0
	    		|| ip.length() == 0 || ip.trim().length() == 0) {
				JOptionPane.showMessageDialog(addDialog,
						prb.getString("Label.FindWebSimmPrinter.PrinterHostNameNickNameRequired"),
						prb.getString("Label.FindWebSimmPrinter.RequiredFields"), 
						JOptionPane.WARNING_MESSAGE);       	
                   if (ip.trim().length()==0) 
	               ipString.requestFocus();
                   else
	               nickName.requestFocus();
                   parent.invalidate();
                   parent.repaint();	    		
            } else {
				// The exact-key test is followed by a scan that ignores case, so "Office" also
				// blocks "office".
				if (!ht.isEmpty() && ht.containsKey(nickname)) { 
   		                        JOptionPane.showMessageDialog(addDialog,
					        prb.getString("Label.AddPrinterAction.ThatNicknameIsAlreadyInUse"),
					        prb.getString("Label.AddPrinterAction.InvalidNickName"),
						 JOptionPane.WARNING_MESSAGE);
					nickName.selectAll();
					nickName.requestFocus();
					parent.invalidate();
					parent.repaint();				
				} else {
					Enumeration e = ht.keys();
					while (e.hasMoreElements()) {
						String temp = (String)e.nextElement();
						if (nickname.equalsIgnoreCase(temp)) {
                   						JOptionPane.showMessageDialog(addDialog,
								 prb.getString("Label.AddPrinterAction.ThatNicknameIsAlreadyInUse"),
								prb.getString("Label.AddPrinterAction.InvalidNickName"),
								JOptionPane.WARNING_MESSAGE);
						        nickName.selectAll();
    						        nickName.requestFocus();	
						        parent.invalidate();
                                                        parent.repaint();	
							return;
						}
					}
               //2. look for valid IP address (if user entered in IP format)
					if (isIPAddress(ip)) {
						if (!isValidIPAddress(ip)) {
                                                 JOptionPane.showMessageDialog(addDialog,
						         prb.getString("Label.AddPrinterAction.IPAddressIsIncorrect"),
						         prb.getString("Label.AddPrinterAction.InvalidIPAddress"),
					                 JOptionPane.WARNING_MESSAGE);
						    ipString.selectAll();
						    ipString.requestFocus();	
						    parent.invalidate();
	               					parent.repaint();
							return;
						}					
					}
								
									
						// Disabled before the search starts, so a second click cannot start
						// another search.
						ok.setEnabled(false);
			        String optionsString1 = "";
                    
                           fwp.startFindPrinterThread(ip, addDialog, nickname, optionsString1,parent, ok,
							                              check.isSelected(), icon_printer.isSelected(),
														  shortcut_sendto == null ? false : shortcut_sendto.isSelected(),
														  shortcut_desktop != null && shortcut_desktop.isEnabled() ? shortcut_desktop.isSelected():false ,
														  shortcut_allusers != null && shortcut_allusers.isEnabled() ? shortcut_allusers.isSelected():false);
                        System.out.println("After printer addition");
						parent.invalidate();
						parent.repaint();
				}
	}
                } else {
                   // Cancel aborts a running search, clears both fields, and drops the dialog
                   // reference.
                   if (fwp.isThreadRunning())
	           fwp.abortSearching();
			 addDialog.dispose();
                   if (ipString != null && nickName != null) {
	           ipString.setText(null);
                   nickName.setText(null);
                   }
                   parent.invalidate();
                   parent.repaint();   
                   addDialog = null;
	    }
            }
		
/**
 * This method classifies the entered input as IP or hostname format.
 * @param s of String type which is the entire name.
 * @return boolean value if the address is in IP form
 */	
		private boolean isIPAddress(String s) {
			boolean flag = false;
			String temp = s;
			StringTokenizer st = new StringTokenizer(temp, ".");
			int count = st.countTokens();
			if (count == 4) {
				if(temp.length() != 0){
					int period = temp.lastIndexOf('.');
					for(int i = period + 1 ; i < temp.length() ; i++){
						if(Character.isDigit(temp.charAt(i)))
							flag = true;
						else
							return false;
					}
					return flag;
				}
			}
			else
				flag = false;
			return flag;
		}

/**
 * this method checks whether the entered IP format content
 * falls within a acceptable range.
 * @return boolean value which confirms the rule.
 * @param s of String type which is the IP address string.
 */
		private boolean isValidIPAddress(String s) {
			boolean flag = false;
			String temp = s;
			StringTokenizer st = new StringTokenizer(temp, ".");
			Integer octet = null;
			int count = st.countTokens();
			int i = 0;
			while (i++<count) {
				try{
            			octet = new Integer(st.nextToken());
				}
				catch (NumberFormatException ne) {
					return false;
				}
				if (octet.intValue() >= 0 && octet.intValue() <= new Integer(255).intValue())
					flag = true;
				else {
					flag = false;
					break;
				}
				
			}
			return flag;
		}
      }
}
