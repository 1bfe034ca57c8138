/*
 * Draws a small up or down arrowhead for a spinner button, black when the component is enabled and
 * in a fixed lighter color otherwise.
 */
package com.dranotia.imagequick.webprint;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;

import javax.swing.Icon;
import javax.swing.JComponent;

public class SpinnerButtonIcon implements Icon {
  public static final int UP = 1;
  public static final int DOWN = 2;
  private int direction;

  public SpinnerButtonIcon(int direction) {
    this.direction = direction;
  }

  public void paintIcon(Component c, Graphics g, int x, int y) {
    // c must be a JComponent.
    JComponent component = (JComponent)c;
    int w = getIconWidth();

    g.translate(x, y);

    Color bg = component.isEnabled() ? Color.black : new Color(153,153,204);
    g.setColor(bg);

    // With a width of 6, UP draws rows 2, 1 and 0 with 6, 4 and 2 pixels, forming an upward
    // triangle; DOWN draws rows 1 to 3 the same way, pointing down.
    if (direction == UP) {
      g.drawLine(0,2,0+(w-1),2);
      g.drawLine(1,1,1+(w-3),1);
      g.drawLine(2,0,2+(w-5),0);
    } else {
      g.drawLine(0,1,0+(w-1),1);
      g.drawLine(1,2,1+(w-3),2);
      g.drawLine(2,3,2+(w-5),3);
    }

    g.translate(-x, -y);
  }

  public int getIconWidth() {
    return 6;
  }

  public int getIconHeight() {
    return 4;
  }
}
