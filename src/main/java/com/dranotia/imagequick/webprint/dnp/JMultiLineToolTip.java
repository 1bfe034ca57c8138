/*
 * Sizes and paints a tool tip by splitting its text on "\n" and drawing one line per font height,
 * with the same padding in both methods.
 */
package com.dranotia.imagequick.webprint.dnp;

import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Insets;

import javax.swing.JToolTip;

/**
 * A tool tip that shows each line of a text holding "\n" on a line of its own.
 */
public class JMultiLineToolTip extends JToolTip
{
    public Dimension getPreferredSize()
    {
        String[] lines = getLines();
        FontMetrics fm = getFontMetrics(getFont());
        Insets insets = getInsets();
        int width = 0;

        for (int i = 0; i < lines.length; i++)
            width = Math.max(width, fm.stringWidth(lines[i]));
        // The 6 is 3 pixels on each side, matching the x offset of 3 in paintComponent; the 2
        // covers the 1-pixel top offset there.
        return new Dimension(insets.left + insets.right + width + 6,
                             insets.top + insets.bottom + lines.length * fm.getHeight() + 2);
    }

    public void paintComponent(Graphics g)
    {
        String[] lines = getLines();
        FontMetrics fm = g.getFontMetrics(getFont());
        Insets insets = getInsets();

        g.setColor(getBackground());
        g.fillRect(0, 0, getWidth(), getHeight());
        g.setColor(getForeground());
        g.setFont(getFont());
        for (int i = 0; i < lines.length; i++)
            g.drawString(lines[i], insets.left + 3, insets.top + 1 + i * fm.getHeight() + fm.getAscent());
    }

    private String[] getLines()
    {
        String text = getTipText();
        // A null tip becomes one empty line, and split drops trailing empty parts, so "a\n" gives
        // one line, not two.
        return (text == null ? "" : text).split("\n");
    }
}
