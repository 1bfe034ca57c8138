/*
 * Paints a fixed red figure out of line segments inside a 16 by 16 area. The origin is moved to
 * (x, y) so the segments use icon-relative coordinates, and it is moved back afterwards for the
 * caller.
 */
package com.dranotia.imagequick.webprint;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;

import javax.swing.Icon;

public class RevertIcon implements Icon
{
  public void paintIcon(Component c, Graphics g, int x, int y)
  {
    g.translate(x, y);
    g.setColor(Color.red);
    g.drawLine(4,2,9,2);
    g.drawLine(4,3,11,3);
    g.drawLine(9,4,11,4);
    g.drawLine(11,5,12,5);
    g.drawLine(11,6,12,6);
    g.drawLine(11,7,12,7);
    g.drawLine(9,8,11,8);
    g.drawLine(2,9,11,9);
    g.drawLine(2,10,9,10);
    g.drawLine(3,8,3,11);
    g.drawLine(4,7,4,12);
    g.drawLine(5,6,5,13);

    g.translate(-x, -y);
  }

  public int getIconWidth()
  {
    return 16;
  }

  public int getIconHeight()
  {
    return 16;
  }
}
