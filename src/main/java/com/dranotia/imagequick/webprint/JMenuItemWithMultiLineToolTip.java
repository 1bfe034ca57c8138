package com.dranotia.imagequick.webprint;

import com.dranotia.imagequick.webprint.dnp.JMultiLineToolTip;

import javax.swing.Icon;
import javax.swing.JMenuItem;
import javax.swing.JToolTip;

/**
 * <p>This class is exactly same as the JMenuItem class with an exception
 * that it supports multi line tool tips. For more documentation on the methods
 * JMenuItem class, see the documentation of the JMenuItem class. </p>
 * <p><code>createToolTip()</code> method is overridden in this class to
 * return an instance of JMultiLineToolTip class.</p>
 */
public class JMenuItemWithMultiLineToolTip extends JMenuItem
{
  public JMenuItemWithMultiLineToolTip()
  {
    super();
  }

  public JMenuItemWithMultiLineToolTip(Icon icon)
  {
    super(icon);
  }

  public JMenuItemWithMultiLineToolTip(String text)
  {
    super(text);
  }

  public JMenuItemWithMultiLineToolTip(String text, Icon icon) 
  {
    super(text, icon);
  }

  public JMenuItemWithMultiLineToolTip(String text, int mnemonic)
  {
    super(text, mnemonic);
  }

  /**
   * Swing asks for the tool tip through this method, so returning JMultiLineToolTip is what lets
   * this item's tool tip span several lines; the constructors only pass through to JMenuItem.
   */
  public JToolTip createToolTip()
  {
          return new JMultiLineToolTip();
  }
}
