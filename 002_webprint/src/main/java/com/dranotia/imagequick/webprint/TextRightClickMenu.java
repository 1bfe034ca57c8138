package com.dranotia.imagequick.webprint;

import com.dranotia.imagequick.webprint.dnp.ConfidentialPinDocument;

import java.awt.Dimension;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.util.ResourceBundle;

import javax.swing.JMenuItem;
import javax.swing.JPasswordField;
import javax.swing.JPopupMenu;
import javax.swing.JTextField;
import javax.swing.text.JTextComponent;
import javax.swing.text.TextAction;

/**
 * The TextRightClickMenu class implements the right click menu for edit control.
 * 
 */
public class TextRightClickMenu extends JPopupMenu
{

  public TextRightClickMenu(MouseEvent e, int limit)
  {
    super();
    max_size = limit;
    this.e = e;
    System.out.println(this.getClass().toString() + " is called");

    JTextField parent = (JTextField) e.getComponent();
    cut = add(new CutAction(this));
    copy = add(new CopyAction(this));
    paste = add(new PasteAction(this));
    delete = add(new DeleteAction(this));
    enableDisableItems();

    Point pos = parent.getLocationOnScreen();
    Dimension psize = this.getPreferredSize();
    Dimension screen = Toolkit.getDefaultToolkit().getScreenSize();
    int xcoordinate = 0;
    int ycoordinate = 0;
    // Keep the popup on screen: open it to the left/top of the click when it would overflow
    if ((pos.x + e.getX() + psize.width) > screen.width)
    {
      xcoordinate = e.getX() - psize.width;
    }
    else
    {
      xcoordinate = e.getX();
    }

    if ((pos.y + e.getY() + psize.height) > screen.height)
    {
      ycoordinate = e.getY() - psize.height;
    }
    else
    {
      ycoordinate = e.getY();
    }
    this.show(e.getComponent(), xcoordinate, ycoordinate);
  }

  public boolean isFocusTraversable()
  {
    return false;
  }

  private void enableDisableItems()
  {
    JTextComponent comp = (JTextComponent) e.getComponent();
    //
    // Checks if there is a selection
    //
    if (comp.getSelectedText() == null)
    {
      cut.setEnabled(false);
      copy.setEnabled(false);
      delete.setEnabled(false);
    }
    else
    {
      cut.setEnabled(true);
      copy.setEnabled(true);
      delete.setEnabled(true);
    }
    //
    // Overrides if the edit control is a password field
    //
    if (comp instanceof JPasswordField)
    {
      cut.setEnabled(false);
      copy.setEnabled(false);
    }
    //
    // Checks the clipboard availability
    //
    Clipboard clipboard = this.getToolkit().getSystemClipboard();
    Transferable content;
    content = clipboard.getContents("");
    if (content == null)
    {
      paste.setEnabled(false);

    }
    else if (content.isDataFlavorSupported(DataFlavor.stringFlavor))
    {
      paste.setEnabled(true);
    }
    else
    {
      paste.setEnabled(false);
    }
    comp.requestFocus();
  }

  /*
   * Override class; implements Cut menu item
   */
  static class CutAction extends TextAction
  {
    public CutAction(TextRightClickMenu t)
    {
      super(prb.getString("Label.TextRightClickMenu.Cut"));
      owner = t;
    }

    public void actionPerformed(ActionEvent e)
    {
      JTextComponent target = getTextComponent(e);
      target.cut();
      target.requestFocus();
    }

    private final TextRightClickMenu owner;
  }

  /*
   * Override class; implements Copy menu item
   */
  static class CopyAction extends TextAction
  {
    public CopyAction(TextRightClickMenu t)
    {
      super(prb.getString("Label.TextRightClickMenu.Copy"));
      owner = t;
    }

    public void actionPerformed(ActionEvent e)
    {
      JTextComponent target = getTextComponent(e);
      target.copy();
      target.requestFocus();
    }

    private final TextRightClickMenu owner;
  }

  /*
   * Override class; implements Paste menu item
   */
  static class PasteAction extends TextAction
  {
    public PasteAction(TextRightClickMenu t)
    {
      super(prb.getString("Label.TextRightClickMenu.Paste"));
      owner = t;
    }

    public void actionPerformed(ActionEvent e)
    {
      JTextComponent target = getTextComponent(e);
      try
      {
        Clipboard clipboard = owner.getToolkit().getSystemClipboard();
        Transferable content = clipboard.getContents("");
        owner.dstData = (String) content.getTransferData(DataFlavor.stringFlavor);
        if (owner.max_size == 1000)
          target.replaceSelection(owner.dstData);
        else if ((owner.dstData.trim()).length() > owner.max_size)
        {
          String s1 = (owner.dstData.trim()).substring(0, owner.max_size);
          if (target.getDocument() instanceof ConfidentialPinDocument)
          {
            if (s1.equals("****")) // not to allow pasting
              return;
          }
          target.replaceSelection(s1);
        }
        else
        {
          if (target.getDocument() instanceof ConfidentialPinDocument)
          {
            if (owner.dstData.equals("****")) // not to allow pasting
              return;
          }
          target.replaceSelection(owner.dstData);
        }
      }
      catch (Exception ex)
      {
        owner.getToolkit().beep();
      }
      target.requestFocus();
    }

    private final TextRightClickMenu owner;
  }

  /*
   * Override class; implements Delete menu item
   */
  static class DeleteAction extends TextAction
  {
    public DeleteAction(TextRightClickMenu t)
    {
      super(prb.getString("Label.TextRightClickMenu.Delete"));
      owner = t;
    }

    public void actionPerformed(ActionEvent e)
    {
      JTextComponent target = getTextComponent(e);
      target.replaceSelection("");
      target.requestFocus();
    }

    private final TextRightClickMenu owner;
  }

  private JMenuItem cut;
  private JMenuItem copy;
  private JMenuItem paste;
  private JMenuItem delete;

  private int max_size;
  private MouseEvent e;
  private String dstData;

  private static ResourceBundle prb = NlsMgr.getBundle("com.dranotia.imagequick.webprint.LabelCommon");

}
