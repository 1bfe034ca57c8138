package com.dranotia.imagequick.webprint.dnp;

import com.dranotia.imagequick.webprint.JMaximumInput;
import com.dranotia.imagequick.webprint.NlsMgr;
import com.dranotia.imagequick.webprint.PrinterPropertiesItem;
import com.dranotia.imagequick.webprint.PropertiesPane;
import com.dranotia.imagequick.webprint.TextRightClickMenu;
import com.dranotia.imagequick.webprint.Utils;
import com.dranotia.imagequick.webprint.dnp.util.ImageLoader;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.IOException;
import java.util.Enumeration;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.border.EmptyBorder;
import javax.swing.border.TitledBorder;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * This class handles the display and changes to the printer nickname or
 * host IP address fields.  Additionally, it handles display and changes
 * to the shortcuts.
 */
public class PrinterTab extends JPanel
{
  /**
   * Constructs the <tt>PrinterTab</tt> object.
   *
   * @param item the printer queue property page item
   * @param pane the properties pane for storing this panel
   */
  public PrinterTab(PrinterPropertiesItem item, PropertiesPane pane)
  {
    // The constructor stores these before buildMainPanel runs, because the field listeners and the
    // shortcut code read item and pane while the panel is being built.
    this.item = item;
    this.pane = pane;

    // Initialize the resources bundle
    prb = NlsMgr.getBundle("com.dranotia.imagequick.webprint.dnp.LabelDnp");

    // Loading the nickname and host into the fields fires markChangedListener, which sets the
    // changed flag. The flag is therefore cleared only after the panel is built.
    buildMainPanel();

    // Indicate that no changes have yet been made
    setIsChanged(false);
  }


  /**
   * Builds the nickname panel with nickname and shortcut options.
   */
  private void buildMainPanel()
  {
    GridBagLayout mainLayout = new GridBagLayout();
    GridBagConstraints mainConstraints = new GridBagConstraints();
    setLayout(mainLayout);
    setBorder(new EmptyBorder(5,5,5,5));

    // Panel holding the icon, the name fields and the shortcut options
    JPanel mainPanel = new JPanel();
    GridBagLayout layout = new GridBagLayout();
    mainPanel.setLayout(layout);

    JPanel panel_icon = new JPanel(new FlowLayout(FlowLayout.LEFT));
    JLabel label_icon = null;

    try {
      ImageLoader image_loader = new ImageLoader();
      // If the image cannot be loaded, the IOException is swallowed and label_icon stays null.
      label_icon = new JLabel(new ImageIcon(image_loader.getImage("/graphics/AddNewPrinter.gif")));
    } catch (IOException e) { /* do nothing */ }

    panel_icon.add(label_icon);

    Utils.gbc(mainConstraints,0,0,1,1,0,0,GridBagConstraints.NONE,GridBagConstraints.EAST);
    mainConstraints.insets = new Insets(0, 20, 0, 30);
    layout.setConstraints(panel_icon,mainConstraints);
    mainPanel.add(panel_icon);

    JPanel namePanel = new JPanel();
    GridBagLayout nameLayout = new GridBagLayout();
    namePanel.setLayout(nameLayout);

    JLabel nameLabel = new JLabel(prb.getString("Label.PrinterTab.PrinterName.Label"),SwingConstants.LEFT);
    Utils.gbc(mainConstraints,0,0,1,1,0,0,GridBagConstraints.NONE,GridBagConstraints.WEST);
    mainConstraints.insets = new Insets(1,2,5,1);
    nameLayout.setConstraints(nameLabel,mainConstraints);
    namePanel.add(nameLabel);

    // Code for filtering Enter and Escape keys
    name_field = new JTextField(25) {
      // Enter and Escape are acted on first, by clicking the pane's OK or Cancel. The event is
      // then still passed to the text field.
      protected void processKeyEvent(KeyEvent e) {
        processEnterEscapeKeys(e);
        super.processKeyEvent(e);
      }
    };

    //Add right click menu for Cut, Copy, Paste
    name_field.addMouseListener(new MouseAdapter() {
      public void mouseClicked(MouseEvent evt) {
        if (SwingUtilities.isRightMouseButton(evt)) {
          // 40 is the same limit given to this field's JMaximumInput document.
          new TextRightClickMenu(evt, 40);
        }
      }
    });

    // The document is replaced before the listener is added. A listener attaches to the current
    // document, so replacing the document afterwards would lose it.
    name_field.setDocument(new JMaximumInput(40));

    name_field.getDocument().addDocumentListener(markChangedListener);
    String nickName = ((PrinterQueue)item).getNickName();
    nickname = nickName;
    try
    {
      // Inserting through the document fires insertUpdate, so checkForEnable already runs during
      // construction.
      name_field.getDocument().insertString(0, nickName, null);
    }
    catch (Exception e) {}

    Utils.gbc(mainConstraints,0,1,1,1,0,0,GridBagConstraints.HORIZONTAL,GridBagConstraints.WEST);
    mainConstraints.insets = new Insets(1,1,10,1);
    nameLayout.setConstraints(name_field,mainConstraints);
    namePanel.add(name_field);

    JLabel hostLabel = new JLabel(prb.getString("Label.PrinterTab.PrinterHostName.Label"),SwingConstants.LEFT);
    Utils.gbc(mainConstraints,0,2,1,1,0,0,GridBagConstraints.NONE,GridBagConstraints.WEST);
    mainConstraints.insets = new Insets(1,1,5,1);
    nameLayout.setConstraints(hostLabel,mainConstraints);
    namePanel.add(hostLabel);

    // Code for filtering Enter and Escape keys
    host_ip = new JTextField(25) {
      protected void processKeyEvent(KeyEvent e) {
        processEnterEscapeKeys(e);
        super.processKeyEvent(e);
      }
    };

    host_ip.addMouseListener(new MouseAdapter() {
      public void mouseClicked(MouseEvent evt) {
        if (SwingUtilities.isRightMouseButton(evt)) {
          new TextRightClickMenu(evt, 255);
        }
      }
    });

    host_ip.setDocument(new JMaximumInput(255));
    host_ip.getDocument().addDocumentListener(markChangedListener);
    // Looks for any queued print request whose target has exactly this printer's nickname.
    Vector currentJobQueue = ManagePrintThread.getInstance().getPrintJobQueue();
    boolean jobPassed = false;
    for (int x = 0; x < currentJobQueue.size(); x++)
    {
      ManagePrintThread.ThreadRequest req = (ManagePrintThread.ThreadRequest)currentJobQueue.elementAt(x);
      if (req.getTarget().getNickName().equals(((PrinterQueue)item).getNickName()))
      {
        jobPassed = true;
        break;
      }
    }
    // The host field is disabled only when the printer is locked and a queued job targets it.
    // Either condition alone leaves it editable.
    host_ip.setEnabled(!((PrinterQueue)item).isLocked() || !jobPassed);
    String printerHostName = ((PrinterQueue)item).getIP();
    try
    {
      host_ip.getDocument().insertString(0, printerHostName, null);
    }
    catch (Exception e) {}

    Utils.gbc(mainConstraints,0,3,1,1,0,0,GridBagConstraints.HORIZONTAL,GridBagConstraints.WEST);
    nameLayout.setConstraints(host_ip,mainConstraints);

    namePanel.add(host_ip);

    Utils.gbc(mainConstraints,1,0,1,1,100,100,GridBagConstraints.NONE,GridBagConstraints.WEST);
    layout.setConstraints(namePanel,mainConstraints);
    mainPanel.add(namePanel);

    JPanel shortcutPanel = new JPanel();
    shortcutPanel.setLayout(new BoxLayout(shortcutPanel, BoxLayout.Y_AXIS));
    TitledBorder titledBorder = new TitledBorder(prb.getString("Label.AddPrinterAction.Shortcut.Border"));
    shortcutPanel.setBorder(titledBorder);

    // Check box to indicate printer in icon view
    icon_view = new JCheckBox(prb.getString("Label.AddPrinterAction.PrinterInIconView"));
    if(((PrinterQueue)item).getIconView())
    {
      icon_view.setSelected(true);
    }
    // To check if its the only printer to be added in icon view
    // then disable the option
    IconView iconView = ((ImageQuickDnD)((PrinterQueue)item).frame).IconViewWindow;
    if(iconView != null)
    {
      if(iconView.getIconViewPrinterList().size() == 1)
      {
        icon_view.setEnabled(false);
      }
    }
    JPanel iconViewPanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
    iconViewPanel.add(icon_view);
    shortcutPanel.add(iconViewPanel);

    // Shortcut check boxes only for Windows, except NT, 98 and Me
    if (Utils.isWindowsOs() && !Utils.getOsString().equals("Windows NT") &&
        !Utils.getOsString().equals("Windows 98") &&
        !Utils.getOsString().equalsIgnoreCase("Windows Me"))
    {
      // check boxes for handling the shortcuts
      shortcut_sendto = new JCheckBox(prb.getString("Label.AddPrinterAction.Shortcut.Sendto"));
      shortcut_desktop = new JCheckBox(prb.getString("Label.AddPrinterAction.Shortcut.Desktop"));
      shortcut_allusers = new JCheckBox(prb.getString("Label.AddPrinterAction.Shortcut.AlluserDesktop"));

      JPanel sendtoPanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
      sendtoPanel.add(shortcut_sendto);
      shortcutPanel.add(sendtoPanel);

      JPanel desktopPanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
      desktopPanel.add(shortcut_desktop);
      shortcutPanel.add(desktopPanel);

      JPanel allusersDesktopPanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
      allusersDesktopPanel.add(shortcut_allusers);
      shortcutPanel.add(allusersDesktopPanel);

      // Desktop and all-users desktop exclude each other: selecting one disables the other, and
      // clearing it re-enables the other.
      shortcut_desktop.addItemListener(new ItemListener()
      {
        public void itemStateChanged(ItemEvent evt)
        {
          if (shortcut_desktop.isSelected())
            shortcut_allusers.setEnabled(false);
          else
            shortcut_allusers.setEnabled(true);
        }
      });

      shortcut_allusers.addItemListener(new ItemListener()
      {
        public void itemStateChanged(ItemEvent evt)
        {
          if (shortcut_allusers.isSelected())
            shortcut_desktop.setEnabled(false);
          else
            shortcut_desktop.setEnabled(true);
        }
      });
    } // end shortcut check boxes setup

    Utils.gbc(mainConstraints,1,1,1,1,100,0,GridBagConstraints.NONE,GridBagConstraints.WEST);
    mainConstraints.insets = new Insets(30,0,0,0);
    layout.setConstraints(shortcutPanel,mainConstraints);
    mainPanel.add(shortcutPanel);

    // add the main panel to the PrinterTab
    Utils.gbc(mainConstraints,0,0,1,1,100,100,GridBagConstraints.HORIZONTAL,GridBagConstraints.WEST);
    mainLayout.setConstraints(mainPanel,mainConstraints);
    add(mainPanel);

    // add a filler to cause the main panel to be pushed to the top of the PrinterTab
    JPanel fillerPanel = new JPanel();
    fillerPanel.add(Box.createVerticalStrut(100));
    Utils.gbc(mainConstraints,0,1,1,1,100,100,GridBagConstraints.BOTH,GridBagConstraints.WEST);
    mainLayout.setConstraints(fillerPanel,mainConstraints);
    add(fillerPanel);

    // Populate initial state of Shortcut check boxes
    if (Utils.isWindowsOs() && !Utils.getOsString().equals("Windows NT") &&
        !Utils.getOsString().equals("Windows 98") &&
        !Utils.getOsString().equalsIgnoreCase("Windows Me"))
    {
      // This must run after the check boxes above are created, because it sets their selection.
      loadNativeShortcutProperties();
    }
  }


  /**
   * Populates the initial state of the shortcut checkboxes
   * and sets the state of the allusers and desktop shortcuts.
   */
  private void loadNativeShortcutProperties()
  {
    // These three results are the baseline that handleShortCuts compares against to decide what to
    // create or delete.
    sc_desktop_value = HandleShortCut.manageShortCut(((PrinterQueue)item).getNickName(), "DESKTOP", "NODELETE");
    sc_sendto_value = HandleShortCut.manageShortCut(((PrinterQueue)item).getNickName(), "SENDTO", "NODELETE");
    sc_allusers_value = HandleShortCut.manageShortCut(((PrinterQueue)item).getNickName(), "ALLUSERS", "NODELETE");

    // if the both the sc values are true set the desktop value to false
    if (sc_desktop_value && sc_allusers_value)
    {
      sc_desktop_value = false;
      HandleShortCut.manageShortCut(name_field.getText().trim(), "DESKTOP", "DELETE");
    }

    // setSelected fires the item listeners above. The explicit enable calls below repeat that so
    // the state does not depend on event delivery.
    shortcut_sendto.setSelected(sc_sendto_value);
    shortcut_desktop.setSelected(sc_desktop_value);
    shortcut_allusers.setSelected(sc_allusers_value);

    // Should not allow to select both desktop and allussers at the same time
    if (shortcut_desktop.isSelected())
    {
      shortcut_allusers.setEnabled(false);
    }
    if (shortcut_allusers.isSelected())
    {
      shortcut_desktop.setEnabled(false);
    }
  }

  /**
   * Saves any changes to nickname, IP address or shortcuts.
   *
   * If the new printer nickname is already used by another printer
   * then an error message dialog is displayed.
   *
   * @return a <code>boolean</code> indicating if the saving was successful
   */
  public boolean saveChanges()
  {
    // This is the name before editing. It is compared with the trimmed field text to detect a
    // rename.
    String nickName = ((PrinterQueue)item).getNickName();
    String nicknameTabName = name_field.getText().trim();
    PrinterModel model = ((PrinterQueue)item).getPrinterModel();
    //  A check for duplicate printer names so that if it is so
    // an error is thrown and the current focus is shifted to the name
    // field with all the data in the field selected
    if(!checkPrinterName(model,nicknameTabName))
    {
      JOptionPane.showMessageDialog(pane, prb.getString("Label.RenameAction.ThatNicknameIsAlreadyInUse"), prb.getString("Label.RenameAction.RenameError"), JOptionPane.WARNING_MESSAGE);
      name_field.selectAll();
      name_field.requestFocus();
      return false;
    }

    // change IP address as needed
    if (!((PrinterQueue)item).getIP().equalsIgnoreCase(host_ip.getText().trim()))
    {
      // The host is changed before the rename. If the search fails, this returns false and the
      // nickname stays as it was.
      if (!changeHostName())
      {
        host_ip.selectAll();
        host_ip.requestFocus();
        return false;
      }
    }

    // change printer nickname
    if (!nickName.equals(nicknameTabName))
    {
      model.setNickName(nicknameTabName,(PrinterQueue)item);
      renameCachedImage(nickName, nicknameTabName);
    }

    // Icon View
    ((PrinterQueue)item).getPrinterModel().displayPrinterInIconView(nicknameTabName, icon_view.isSelected());

    // Manage our shortcuts - for Windows only
    if (Utils.isWindowsOs() && !Utils.getOsString().equals("Windows NT") &&
        !Utils.getOsString().equals("Windows 98") &&
        !Utils.getOsString().equalsIgnoreCase("Windows Me"))
    {
      // Handling of shortcut in Rename
      if(nickName.equals(nicknameTabName))
      {
        // If the name is unchanged, only shortcuts whose state differs from the baseline are
        // touched. After a rename, all shortcuts are rebuilt under the new name.
        handleShortCuts();
      }
      else
      {
        handleShortCutsRename();
      }
    }

    // all is good
    return true;
  }

  /**
   * Checks that the given name is not already used by another printer.
   *
   * @return <code>true</code> if the name can be used
   */
  private boolean checkPrinterName(PrinterModel model, String name)
  {
    // Names are compared case-insensitively. A match is allowed only when the key is exactly this
    // printer's own nickname. For example, with own name "Lab", "LAB" is accepted and "lab2" is
    // accepted, but a key "Office" rejects "OFFICE".
    Enumeration enumeration =  model.getPrinterTable().keys();
    while (enumeration.hasMoreElements())
    {
      String printerName = (String)enumeration.nextElement();
      if(name.equalsIgnoreCase(printerName))
      {
        /* Verify that this printer is not itself */
        PrinterQueue printer = ((PrinterQueue)item);
        if(!printer.getNickName().equals(printerName))
          return false;
      }
    }

    return true;
  }

  /**
   * Shows a modal dialog that searches for the printer at the
   * entered host name.
   *
   * @return  a <tt>boolean</tt> indicating whether the host name was changed
   */
  private boolean changeHostName()
  {
    // The dialog is made modal further down, so setVisible(true) blocks until it is disposed.
    final JDialog spd = new JDialog(pane, prb.getString("Label.PrinterTab.SearchPrinter"));
    final FindWebSimmPrinter fwp = new FindWebSimmPrinter();

    spd.addWindowListener(new WindowAdapter() {
      public void windowClosing(WindowEvent e) {
        // Closing the window aborts the search in the same way as the Cancel button.
        fwp.abortSearching();
      }
    });

    fwp.setBorder(new EmptyBorder(0,0,10,0));
    JPanel findDialogPanel = (JPanel)spd.getContentPane();
    findDialogPanel.setBorder(new EmptyBorder(10,10,5,10));
    findDialogPanel.setLayout(new BorderLayout());
    findDialogPanel.add(fwp, BorderLayout.CENTER);
    JPanel panel = new JPanel();
    panel.setLayout(new FlowLayout(FlowLayout.RIGHT, 0, 5));

    JButton cancel = new JButton(prb.getString("Label.Cancel"));
    cancel.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent evt) {
        fwp.abortSearching();
        spd.dispose();
      }
    });
    panel.add(cancel);

    findDialogPanel.add(panel, BorderLayout.SOUTH);
    spd.setSize(300, 130);
    spd.setResizable(false);
    Dimension scrnSize = Toolkit.getDefaultToolkit().getScreenSize();
    // This centers the fixed 300x130 dialog. On a 1920x1080 screen it is placed at (810, 475).
    spd.setLocation((scrnSize.width - spd.getWidth()) / 2,
    (scrnSize.height - spd.getHeight()) / 2);
    spd.setModal(true);

    // The search thread is started before setVisible, because setVisible does not return until the
    // modal dialog closes.
    fwp.startFindPrinterThread(host_ip.getText().trim(),
                               spd,
                               ((PrinterQueue)item).getNickName(),
                               ((PrinterQueue)item).getPrinterModel(),
                               true);
    spd.setVisible(true);

    System.out.println("HOST NAME MOFIFIED " + fwp.modifiedHostName());
    // The result is read only after the dialog has closed.
    return fwp.modifiedHostName();
  }

  /**
   * Handles shortcuts when the printer is renamed.
   */
  private void handleShortCutsRename()
  {
    // The old shortcuts are removed using the nickname captured when this tab was built. They are
    // then recreated under the field's current text.
    HandleShortCut.manageShortCut(nickname, "DELETE");
    // A desktop shortcut is not created when all-users is also selected, matching the
    // one-or-the-other rule.
    if (shortcut_desktop.isSelected() && !shortcut_allusers.isSelected())
    {
      HandleShortCut.createShortCut(name_field.getText().trim(), "DESKTOP");
    }
    if (shortcut_sendto.isSelected())
    {
      HandleShortCut.createShortCut(name_field.getText().trim(), "SENDTO");
    }
    if (shortcut_allusers.isSelected())
    {
      HandleShortCut.createShortCut(name_field.getText().trim(), "ALLUSERS");
    }
  }

  /**
   * Handles shortcurts when a nickname is not being changed
   */
  private void handleShortCuts()
  {
    /* If the status of the Shortcuts has changed
       then try to modify */
    if (sc_desktop_value != shortcut_desktop.isSelected())
    {
      // The desktop state is checked first. When it is unchanged but all-users is selected, any
      // desktop shortcut is deleted anyway.
      if (shortcut_desktop.isSelected() && !shortcut_allusers.isSelected())
      {
        HandleShortCut.createShortCut(name_field.getText().trim(), "DESKTOP");
      }
      else
      {
        HandleShortCut.manageShortCut(name_field.getText().trim(), "DESKTOP", "DELETE");
      }
    }
    else if (shortcut_allusers.isSelected())
    {
      HandleShortCut.manageShortCut(name_field.getText().trim(), "DESKTOP", "DELETE");
    }

    // The null checks treat a missing check box as unselected.
    if (sc_sendto_value != (shortcut_sendto != null && shortcut_sendto.isSelected()))
    {
      if (shortcut_sendto != null && shortcut_sendto.isSelected())
      {
        HandleShortCut.createShortCut(name_field.getText().trim(), "SENDTO");
      }
      else
      {
        HandleShortCut.manageShortCut(name_field.getText().trim(), "SENDTO", "DELETE");
      }
    }
    if (sc_allusers_value != (shortcut_allusers != null && shortcut_allusers.isSelected()))
    {
      if (shortcut_allusers != null && shortcut_allusers.isSelected())
      {
        HandleShortCut.createShortCut(name_field.getText().trim(), "ALLUSERS");
      }
      else
      {
        HandleShortCut.manageShortCut(name_field.getText().trim(), "ALLUSERS", "DELETE");
      }
    }
  }


  /** renameCachedImage
    *
    * Rename the locally cached printer image gif if it exists.
    *
    * @params oldName the old printer nickname
    * @params newName the new printer nickname
    */
  private void renameCachedImage(String oldName, String newName)
  {
    // The cache file name is the nickname plus ".gif". For example, "Lab" maps to
    // IMAGE_CACHE_DIRECTORY + "Lab.gif".
    String origName = PrinterImageFetcher.IMAGE_CACHE_DIRECTORY + oldName + ".gif";
    String newFileName = PrinterImageFetcher.IMAGE_CACHE_DIRECTORY + newName + ".gif";

    // Do the rename
    File cachedImage = new File(origName);
    // The result is ignored. If no cached image exists, renameTo returns false and nothing
    // changes.
    cachedImage.renameTo(new File(newFileName));
  }

  /**
   * Handles the keyboard entry when either Enter or
   * Escape keys are pressed
   */
   final void processEnterEscapeKeys(KeyEvent e)
   {
     // Only KEY_PRESSED reacts. Typed and released events for the same key do not click the
     // buttons again.
     if (e.getID() == KeyEvent.KEY_PRESSED && e.getKeyCode() == KeyEvent.VK_ENTER)
     {
       pane.OK.doClick();
     }
     else if (e.getID() == KeyEvent.KEY_PRESSED && e.getKeyCode() == KeyEvent.VK_ESCAPE)
     {
       pane.cancel.doClick();
     }
   }

  public void checkForEnable()
  {
    // OK is enabled only when both the nickname and the host are non-blank after trimming.
    boolean e = (name_field.getText().trim().length() > 0) &&
                (host_ip.getText().trim().length() > 0);
    // Nothing is enabled or disabled while pane.OK is null.
    if (pane.OK != null)
    {
      pane.OK.setEnabled(e);
    }
  }

  /**
   * Query method returns value to client to determine whether changes have
   * happened.
   * @return <code>boolean</code>
   */
  public boolean getIsChanged()
  {
    return isChanged;
  }

  /**
   * Sets whether changes have happened.
   * @param c boolean
   */
  public void setIsChanged(boolean c)
  {
    isChanged = c;
  }

  /**
   * Listener class to detect a change in entries into the
   * name or hostname fields.
   */
  class MarkChangedListener implements DocumentListener {
    /**
     * Attribute changes do not count as edits; only text inserts and removals mark the tab
     * changed.
     */
    public void changedUpdate(DocumentEvent evt) {}
    public void insertUpdate(DocumentEvent evt)
    {
      setIsChanged(true);
      checkForEnable();
    }
    public void removeUpdate(DocumentEvent evt)
    {
      setIsChanged(true);
      checkForEnable();
    }
  }

  ///////////////////////////////////
  //  Class instance variables  //
  ///////////////////////////////////

  private MarkChangedListener markChangedListener = new MarkChangedListener();
  private PrinterPropertiesItem item;
  private PropertiesPane pane;
  public JTextField name_field;
  private boolean isChanged = false;
  private String nickname;

  // Settings for shortcuts
  private JCheckBox shortcut_desktop = null;
  private JCheckBox shortcut_sendto = null;
  private JCheckBox shortcut_allusers = null;
  private boolean sc_desktop_value = false;
  private boolean sc_sendto_value = false;
  private boolean sc_allusers_value = false;
  private JCheckBox icon_view = null;

  public JTextField host_ip = null;
  private ResourceBundle prb;
}
