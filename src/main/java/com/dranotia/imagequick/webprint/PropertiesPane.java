/*
 * Modal dialog that edits one printer properties item on a set of tabs and then applies or
 * discards the edits. The constructor builds an optional bookmark or printer tab, then finishing,
 * paper and HTML/PDF tabs, and passes each one the item and this dialog. It then adds the button
 * row and places the window. OK saves the first tab, which can stop the dialog from closing, then
 * saves the three option tabs and hides the dialog; Cancel or Esc hides it without saving. Through
 * getInstance one static dialog is reused, and its existing tabs are refilled from each new item.
 */
package com.dranotia.imagequick.webprint;

import com.dranotia.imagequick.webprint.dnp.Pbm;
import com.dranotia.imagequick.webprint.dnp.PrinterBookmarkTab;
import com.dranotia.imagequick.webprint.dnp.PrinterTab;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Panel;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.text.MessageFormat;
import java.util.Locale;
import java.util.ResourceBundle;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.border.EmptyBorder;
import javax.swing.tree.DefaultMutableTreeNode;

public class PropertiesPane extends JDialog
{
  private JTabbedPane tp;
  private PrinterPropertiesItem item;
  FinishingOptions finop;
  HtmlpdfOptions htmlop;
  PaperOptions papop;
  String title;
  public JButton cancel;
  public JButton OK;
  private WindowPositionManager winPosMgr;
  /**
   * At most one of pbt and pt exists: pbt for a "PbmItem", pt for other items, and neither when
   * displayFirstTab is false. Later code tests them for null to find which tab is present.
   */
  private PrinterBookmarkTab pbt;
  private PrinterTab pt;
  private ResourceBundle prb;
  private RefreshDelegate refreshDelegate;
  /**
   * Both nodes stay null unless a tree-aware constructor or getInstance supplies them, and a null
   * parent turns the duplicate-name check off.
   */
  private DefaultMutableTreeNode parent;
  private DefaultMutableTreeNode selectedNode;

  public PropertiesPane(PrinterPropertiesItem it, RefreshDelegate refreshDelegate, String title, WindowPositionManager winPosMgr)
  {
    super(it.getParent());
    item = it; //item is PrinterPropertiesItem
    this.title = title;
    this.refreshDelegate = refreshDelegate;
    this.winPosMgr = winPosMgr;

    setTitle(title);
    // Because the dialog is modal, the setVisible(true) calls in the public constructors and in
    // repopulate block until the dialog is hidden.
    setModal(true);
    System.out.println(getClass().toString() + " is called");

    prb = NlsMgr.getBundle("com.dranotia.imagequick.webprint.LabelCommon", Locale.getDefault());

    setResizable(false);

    Container cp = getContentPane();
    ((JPanel)cp).setBorder(new EmptyBorder(1,1,1,1));


    //Constructing a tabbedPane with various options
    tp = new JTabbedPane();
    // When present, this tab sits at index 0, ahead of Finishing, Paper and HTML/PDF.
    if (it.displayFirstTab()) {
      if (it.whatAmI().equals("PbmItem")) {
        pbt = new PrinterBookmarkTab(it, this);
        tp.add(pbt, prb.getString("Label.PropertiesPane.Bookmarks"));
       } else {
        pt = new PrinterTab(it, this);
        tp.add(pt, prb.getString("Label.PropertiesPane.Printer"));
       }
    }
    finop = new FinishingOptions(it, this);
    tp.add(finop, prb.getString("Label.PropertiesPane.Finishing"));

    papop = new PaperOptions(it, this);
    tp.add(papop, prb.getString("Label.PropertiesPane.Paper"));

    htmlop = new HtmlpdfOptions(it, this);
    tp.add(htmlop, prb.getString("Label.PropertiesPane.HtmlPDF"));


    cp.add(tp, BorderLayout.CENTER);
    // The buttons are built after the tabs, so OK is still null while the tabs are being
    // constructed.
    JPanel buttonPanel = getButtonPanel();
    cp.add(buttonPanel, BorderLayout.SOUTH);

   // This needs the bookmark tab built above, which exists for a "PbmItem" only when
   // displayFirstTab returned true.
   if (it.whatAmI().equals("PbmItem")) pbt.checkForEnable();
    pack();

    Dimension d = (Toolkit.getDefaultToolkit()).getScreenSize();
    // This centers the dialog on screen; a 1920x1080 screen and a 400x300 dialog give (760, 390).
    setLocation((d.width - getWidth()) / 2, (d.height - getHeight()) / 2);

	  try {
	    // The manager may move the window under this key. Any exception is ignored, including the
	    // one from a null manager in the two-argument constructor, and the dialog then keeps its
	    // centered position.
	    winPosMgr.manage(this, "PropertiesTabbedPane");
	  } catch (Exception e) {}

    addWindowListener(new WindowAdapter()
    {
    });


  }

  /**
   * The focus request is queued behind pending events. It prefers the first tab's name field, then
   * the duplex control when enabled, and otherwise the offset control.
   */
  public void setInitialPos()
  {
    SwingUtilities.invokeLater(new Runnable()
    {
      public void run()
      {
        if (pbt != null) {
          pbt.name_field.requestFocus();
        } else if (pt != null) {
          pt.name_field.requestFocus();
        } else {
          if (finop.printer_set_duplex.isEnabled())
          {
            finop.printer_set_duplex.requestFocus();
          }
          else
          {
            finop.printer_set_offset.requestFocus();
          }
        }
      }
    });
  }

  /**
   * With no delegate, manager or tree nodes, the duplicate check is skipped; the dialog is shown
   * at once.
   */
  public PropertiesPane(PrinterPropertiesItem it, String title)
  {
    this(it, null, title, null);
    item = it;
    this.title = title;
    System.out.println(getClass().toString() + " is called");
    setVisible(true);
  }

  public PropertiesPane(DefaultMutableTreeNode p, DefaultMutableTreeNode s, PrinterPropertiesItem it, RefreshDelegate refreshDelegate, String title, WindowPositionManager winPosMgr)
  {
    this(it, refreshDelegate, title, winPosMgr);
    // The nodes are stored before the blocking setVisible because the OK handler reads them while
    // the dialog is open.
    parent = p;
    selectedNode = s;
    System.out.println(getClass().toString() + " is called");
    setVisible(true);
  }

  /**
   * The first call constructs and shows the dialog. Later calls keep that instance, swap in the
   * new nodes, item, delegate and title, and show it again, and they keep the position manager
   * from the first call.
   */
  public static PropertiesPane getInstance(DefaultMutableTreeNode p, DefaultMutableTreeNode s, PrinterPropertiesItem it, RefreshDelegate refreshDelegate, String title, WindowPositionManager winPosMgr) {
    if (_singleton == null) {
      _singleton = new PropertiesPane(p, s, it, refreshDelegate, title, winPosMgr);
    } else
    {
      _singleton.repopulate(p, s, it, refreshDelegate, title);
    }

    return _singleton;
  }

  private void repopulate(DefaultMutableTreeNode p, DefaultMutableTreeNode s, PrinterPropertiesItem it, RefreshDelegate refreshDelegate, String title)
  {
    parent = p;
    selectedNode = s;
    repopulate(it, refreshDelegate, title);
  }

  private void repopulate(PrinterPropertiesItem it, RefreshDelegate refreshDelegate, String title)
  {
    this.item = it;
    this.refreshDelegate = refreshDelegate;
    setTitle(title);
    repopulate();
    setVisible(true);
  }

  /**
   * Only the bookmark tab, not the printer tab, is refilled here. Selecting index 0 makes each
   * showing start on the first tab.
   */
  private void repopulate()
  {
    if (pbt != null)
    {
      pbt.repopulate(item);
    }

   finop.repopulate(item);
   papop.repopulate(item);
   htmlop.repopulate(item);

   tp.setSelectedIndex(0);
  }

  /**
   * Reset Defaults sits on the left with no weight. OK and Cancel share a two-cell grid with a
   * 5-pixel gap, and its weight of 100 and east anchor push the pair to the right edge.
   */
  private JPanel getButtonPanel()
  {
    JPanel buttonPanel = new JPanel();
    buttonPanel.setBorder(new EmptyBorder(3,0,2,0));
    GridBagLayout gbag = new GridBagLayout();
    GridBagConstraints gbc = new GridBagConstraints();
    buttonPanel.setLayout(gbag);

    JButton btn = new JButton(prb.getString("Label.PropertiesPane.ResetDefaults"));
    btn.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        resetDefaults();
      }
    });

    Utils.gbc(gbc,0,0,1,1, 0,0,
        GridBagConstraints.NONE, GridBagConstraints.WEST);
    gbag.setConstraints(btn,gbc);

    buttonPanel.add(btn);

    Panel btnPanel = new Panel();
    GridLayout btnLayout = new GridLayout(1,2);
    btnPanel.setLayout(btnLayout);
    btnLayout.setHgap(5);

    OK = new JButton(prb.getString("Label.Generic.OK"));
    OK.addMouseListener (new MouseAdapter() {
      // doClick fires OK's action as soon as the mouse is pressed.
      public void mousePressed(MouseEvent me) {
        OK.doClick();
      }
    });
    OK.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        // The duplicate check runs only when the manager's properties flag is set; a match keeps
        // the dialog open.
        if ((winPosMgr != null) && (winPosMgr.getPropertiesFlag()) && duplicatesExist()) return;
        
        // A failed bookmark save, or a false refresh, keeps the dialog open; after a false refresh
        // the name is reselected for correction. This path needs a non-null refresh delegate.
        if (pbt != null)
        {
          if (!pbt.saveChanges()) return;
          if (!refreshDelegate.refresh())
          {
            SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                  pbt.name_field.selectAll();
                  pbt.name_field.requestFocus();
                }
              });
            return;
          }
        }
        if (pt != null) {
          if (!pt.saveChanges()) return;
        }

        // The option tabs are saved only after the first tab's save succeeded, and their results
        // are not checked.
        finop.saveChanges();
        papop.saveChanges();
        htmlop.saveChanges();

	if (winPosMgr != null) winPosMgr.setPropertiesFlag(false);
        setVisible(false);

      }
    });

   //Pressing Esc closes the dialog
    class CancelActionListener implements ActionListener {
	    CancelActionListener() {
		cancel.addActionListener(this);
	    }
	    public void actionPerformed(ActionEvent e) {
		      if (winPosMgr != null) winPosMgr.setPropertiesFlag(false);
        	    setVisible(false);	    
	    }	    	    
	}

    cancel = new JButton(prb.getString("Label.Generic.Cancel"));
    cancel.registerKeyboardAction(new CancelActionListener(), 
    KeyStroke.getKeyStroke (KeyEvent.VK_ESCAPE, 0), 
    JComponent.WHEN_IN_FOCUSED_WINDOW);

    btnPanel.add(OK);
    btnPanel.add(cancel);

    Utils.gbc(gbc,1,0,1,1, 100,0,
        GridBagConstraints.NONE, GridBagConstraints.EAST);

    gbag.setConstraints(btnPanel,gbc);

    buttonPanel.add(btnPanel);

    return buttonPanel;
  }

  /**
   * Returns true when the trimmed name typed in the bookmark tab equals, ignoring case, the text
   * of a non-folder sibling; for example " Report " matches "report". Every child of parent and
   * selectedNode must hold a Pbm, and the bookmark tab must exist.
   */
  public boolean duplicatesExist()
  {

    if (parent == null) return false;
    String errorMsg = null;
    String warningChoices = prb.getString("Label.ItemPropertiesFrame.Warning.ConfirmReplaceBookmarkName");
    String warningTitle = prb.getString("Label.ItemPropertiesFrame.ErrorDialogTitle");
    int answer = JOptionPane.YES_OPTION;
    int count = parent.getChildCount();
    Pbm pbm = (Pbm)selectedNode.getUserObject();

    for (int i = 0; i < count; i++) {
      DefaultMutableTreeNode o = (DefaultMutableTreeNode)parent.getChildAt(i);
      Pbm o_pbm = (Pbm)o.getUserObject();
      // The selected node is skipped by its index, so the bookmark's own current name never counts
      // as a duplicate.
      if (!o_pbm.getIsFolder()
          && (parent.getIndex(selectedNode) != i)
          && pbt.name_field.getText().trim().equalsIgnoreCase(o.toString())) {
	Object[] args = new Object[]{o.toString()};
	// Only the text before the first newline of the resource string is used as the pattern, with
	// {0} set to the sibling's name.
	MessageFormat mf = new MessageFormat(warningChoices.substring(0, warningChoices.indexOf('\n')));
	errorMsg = mf.format(args);

	JOptionPane.showMessageDialog(item.getParent(),
				      errorMsg,
				      warningTitle,
				      JOptionPane.ERROR_MESSAGE);

        // answer stays YES_OPTION because only a message dialog is shown, so the first match
        // refocuses the name field and returns true.
        if ((answer == JOptionPane.YES_OPTION) || (answer == JOptionPane.CLOSED_OPTION))
	{
	  SwingUtilities.invokeLater(new Runnable() {
	    public void run() {
	      pbt.name_field.selectAll();
	      pbt.name_field.requestFocus();
            }
          });
          return true;
        }
      }
    }
    return false;
  }

  public void updateOkEnabled()
  {
    // The null test covers tabs that call this while they are still being built.
    if (OK != null)
    {
      OK.setEnabled(true);
    }
  }

  /**
   * Only the controls change here; the values are stored when OK saves them.
   */
  private void resetDefaults() {
    System.out.println("Resetting defaults");

   //FinOp
    finop.printer_set_duplex.setSelected(true);
    finop.radioListDuplex.setSelectedIndex(2);
    finop.printer_set_offset.setSelected(true);
    finop.radioListOffset.setSelectedIndex(0);
    finop.printer_set_staple.setSelected(true);
    finop.radioListStaple.setSelectedIndex(1);
    finop.printer_set_holepunch.setSelected(true);
    finop.radioListHolePunch.setSelectedIndex(1);
    finop.printer_set_nup.setSelected(true);
    finop.radioListNUP.setSelectedIndex(0);
    finop.chkboxNupBorder.setSelected(false);
    finop.radioListNupLayout.setSelectedIndex(0);

    // This runs after the selections so that the dependent controls match the new values.
    finop.enableDisableRadioButtonList();


   //PaperOp
    papop.comboPaperSrc.setSelectedIndex(0);
    papop.spinnerCopies.repopulate(0, true);
    papop.printer_set_collate.setSelected(true);
    papop.radioListCollate.setSelectedIndex(0);
    papop.printer_set_destination.setSelected(true);
    papop.comboPageDestination.setSelectedIndex(0);
    papop.printer_set_orientation.setSelected(true);
    papop.radioListOrientation.setSelectedIndex(0);

    papop.enableDisableItems();


   //HtmlOp
    htmlop.comboFont.setSelectedIndex(0);
    htmlop.spinnerFontSize.repopulate(0, true);
    htmlop.spinnerScale.repopulate(0, true);
    htmlop.spinnerMargin.repopulate(0, true);
    htmlop.radioListBackground.setSelectedIndex(0);
    htmlop.radioListPDF.setSelectedIndex(1);
 
  }

  /**
   * Shared by every getInstance caller once it is created.
   */
  private static PropertiesPane _singleton = null;

}
