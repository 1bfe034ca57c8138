/*
 * JButton that returns false from isFocusTraversable, so keyboard focus traversal skips it.
 */
package com.dranotia.imagequick.webprint;

import javax.swing.Icon;
import javax.swing.JButton;

class NonFocusTraversableButton extends JButton
{
  NonFocusTraversableButton()
  {
    super();
  }
  
  NonFocusTraversableButton(Icon icon)
  {
    super(icon);
  }
  
  public boolean isFocusTraversable()
  {
    return false;
  }
}
