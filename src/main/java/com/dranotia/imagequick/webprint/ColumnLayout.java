/*
 * Stacks a container's children in one column at their preferred sizes, inside a margin of INSET
 * pixels plus the container's insets, with GAP pixels between neighbours. preferredLayoutSize and
 * layoutContainer use the same arithmetic, so the computed size fits what is placed.
 */
package com.dranotia.imagequick.webprint;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager;

/**
 * Lays out the children of a container top to bottom, each at its preferred size and left-aligned.
 */
public class ColumnLayout implements LayoutManager
{
    private static final int INSET = 5;
    private static final int GAP = 2;

    public void addLayoutComponent(String name, Component comp)
    {
    }

    public void removeLayoutComponent(Component comp)
    {
    }

    public Dimension preferredLayoutSize(Container parent)
    {
        Insets insets = parent.getInsets();
        int width = 0;
        int height = 0;
        int count = parent.getComponentCount();

        for (int i = 0; i < count; i++)
        {
            Dimension d = parent.getComponent(i).getPreferredSize();
            width = Math.max(width, d.width);
            // There is no gap before the first child: children of 40x10 and 60x20 with zero insets
            // give 60+10=70 wide and 10+2+20+10=42 high.
            height += d.height + (i > 0 ? GAP : 0);
        }
        return new Dimension(insets.left + insets.right + 2 * INSET + width,
                             insets.top + insets.bottom + 2 * INSET + height);
    }

    public Dimension minimumLayoutSize(Container parent)
    {
        return preferredLayoutSize(parent);
    }

    public void layoutContainer(Container parent)
    {
        Insets insets = parent.getInsets();
        int x = insets.left + INSET;
        int y = insets.top + INSET;
        int count = parent.getComponentCount();

        for (int i = 0; i < count; i++)
        {
            Component c = parent.getComponent(i);
            Dimension d = c.getPreferredSize();
            // Bounds come from preferred sizes only, never from the parent's current size, so
            // children are neither stretched nor shrunk.
            c.setBounds(x, y, d.width, d.height);
            y += d.height + GAP;
        }
    }
}
