/*
 * A popup offering Cut, Copy, Paste and Delete for the text field that received a mouse event; it
 * is shown at the click as soon as it is constructed. Items are enabled from the field's text, its
 * type and the clipboard contents. Each action acts on the component found through TextAction's
 * lookup, and Paste can cap the pasted length.
 */
package com.dranotia.imagequick.webprint;

import com.dranotia.imagequick.webprint.dnp.ConfidentialPinDocument;

import java.awt.Dimension;
import java.awt.Point;
import java.awt.Toolkit;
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
  private MouseEvent e;
  private JMenuItem cut;
  private JMenuItem copy;
  private JMenuItem paste;
  private JMenuItem delete;
  /**
   * Maximum pasted length; the value 1000 turns the cap off and pastes the clipboard text
   * unchanged.
   */
  private int max_size;
  private String dstData;

  public TextRightClickMenu(MouseEvent evt, int max_size)
  {
    this.max_size = max_size;
    e = evt;

    System.out.println(getClass().toString() + " is called");

    // The event source must be a JTextField, or this cast fails.
    JTextField comp = (JTextField)evt.getComponent();

    cut = add(new CutAction(this));
    copy = add(new CopyAction(this));
    paste = add(new PasteAction(this));
    delete = add(new DeleteAction(this));

    enableDisableItems();

    Point popupLocation = comp.getLocationOnScreen();
    Dimension menuSize = this.getPreferredSize();
    Dimension frameSize = Toolkit.getDefaultToolkit().getScreenSize();

    int xnew=0,ynew=0;
    // The menu flips left or up when it would pass the screen edge. For example, a field at screen
    // x 900, a click at x 50 and a menu 100 wide on a 1024-wide screen give 1050 > 1024, so x
    // becomes -50.
    if (popupLocation.x+evt.getX()+menuSize.width > frameSize.width) {
        xnew = evt.getX()-menuSize.width;
    } else {
        xnew = evt.getX();
    }
    if (popupLocation.y+evt.getY()+menuSize.height > frameSize.height) {
        ynew = evt.getY()-menuSize.height;
    } else {
        ynew = evt.getY();
    }

    show(evt.getComponent(), xnew, ynew);
  }

  public boolean isFocusTraversable() {return false;}

  private void enableDisableItems() {
    JTextComponent c = (JTextComponent)e.getComponent();
    String s = c.getText();
    // Cut, Copy and Delete need text, and a password field never allows Cut or Copy.
    if (s.length() == 0) {
      cut.setEnabled(false);
      copy.setEnabled(false);
      delete.setEnabled(false);
    } else {
      cut.setEnabled(true);
      copy.setEnabled(true);
      delete.setEnabled(true);
    }

    if (c instanceof JPasswordField) {
      cut.setEnabled(false);
      copy.setEnabled(false);
    }
    Transferable t = getToolkit().getSystemClipboard().getContents("");
    // Paste is enabled only when the clipboard offers string data.
    if (t == null) {
      paste.setEnabled(false);
    } else {
      if (t.isDataFlavorSupported(DataFlavor.stringFlavor))
      {
        paste.setEnabled(true);
      } else {
        paste.setEnabled(false);
      }
    }

    // Focusing the field lets TextAction fall back to it when the event source is a menu item.
    c.requestFocus();
  }


  /* Actions */
  static class CutAction extends TextAction {
    private final TextRightClickMenu menu;

    public CutAction(TextRightClickMenu menu) {
      super(prb.getString("Label.TextRightClickMenu.Cut"));
      this.menu = menu;
    }

    public void actionPerformed(ActionEvent e) {
      JTextComponent c = getTextComponent(e);
      c.cut();
      c.requestFocus();
    }
  }

  static class CopyAction extends TextAction {
    private final TextRightClickMenu menu;

    public CopyAction(TextRightClickMenu menu) {
      super(prb.getString("Label.TextRightClickMenu.Copy"));
      this.menu = menu;
    }

    public void actionPerformed(ActionEvent e) {
      JTextComponent c = getTextComponent(e);
      c.copy();
      c.requestFocus();
    }
  }

  static class PasteAction extends TextAction {
    private final TextRightClickMenu menu;

    public PasteAction(TextRightClickMenu menu) {
      super(prb.getString("Label.TextRightClickMenu.Paste"));
      this.menu = menu;
    }

    public void actionPerformed(ActionEvent e) {
      JTextComponent c = getTextComponent(e);
      try {
        Transferable t = menu.getToolkit().getSystemClipboard().getContents("");
        menu.dstData = (String) t.getTransferData(DataFlavor.stringFlavor);
	if (menu.max_size == 1000) {
          c.replaceSelection(menu.dstData);
	} else {
          // Over the cap, the trimmed text is cut to max_size characters; with a cap of 4, "
          // 123456 " pastes "1234". Within the cap, the untrimmed text is pasted.
          if (menu.dstData.trim().length() > menu.max_size)
            {
              String dataLeft = menu.dstData.trim().substring(0,menu.max_size);

              // Pasting "****" into a ConfidentialPinDocument does nothing, and returning here
              // also skips the refocus.
              if ((c.getDocument() instanceof ConfidentialPinDocument) && dataLeft.equals("****"))
              {
		return;
              } else {
                c.replaceSelection(dataLeft);
              }

            } else {
              if ((c.getDocument() instanceof ConfidentialPinDocument) && menu.dstData.equals("****"))
              {
		return;
              } else {
                c.replaceSelection(menu.dstData);
              }
            }

	}

      } catch(Exception ex) {
	// Any failure, such as an empty clipboard or non-string data, only beeps.
	menu.getToolkit().beep();
      }
      c.requestFocus();
    }
  }

  static class DeleteAction extends TextAction {
    private final TextRightClickMenu menu;

    public DeleteAction(TextRightClickMenu menu) {
      super(prb.getString("Label.TextRightClickMenu.Delete"));
      this.menu = menu;
    }

    public void actionPerformed(ActionEvent e) {
      JTextComponent c = getTextComponent(e);
      // This clears the whole field, not just the selection.
      c.setText("");
      c.requestFocus();
    }
  }

/**
 * Loaded when the class initializes, so the static actions can read their labels before any menu
 * exists.
 */
private static ResourceBundle prb = NlsMgr.getBundle("com.dranotia.imagequick.webprint.LabelCommon");

}
