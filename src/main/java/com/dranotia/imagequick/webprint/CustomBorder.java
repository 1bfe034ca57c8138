package com.dranotia.imagequick.webprint;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Insets;

import javax.swing.border.LineBorder;

/**
 * A border that draws only a single line near the bottom edge.
 */
public class CustomBorder extends LineBorder {
	
	int thickness;
	
	public CustomBorder( int thickness ) {
	
		super( Color.black, thickness );
		this.thickness = thickness;
	}

	public void paintBorder(
		Component c,
		Graphics g,
		int x, int y,
		int width, int height ) 
	{
		g.setColor(Color.black);
		// The line runs 5 px above the bottom, from 5 px in to 30 px short of the right edge. At
		// width 100 it spans x+5 to x+70.
		g.drawLine( x + 5, y + height - 5, x + width - 30, y + height - 5);
	}

   /**
	* Returns the insets of the border
	*
	* @param c the component for which this border insets value applies
	*
	* @return the insets of the border
	*/
   public Insets getBorderInsets(Component c) {
		// Thickness is reserved on every side, though only one line is drawn.
		return new Insets( thickness, thickness, thickness, thickness );
   }

   /**
	* Returns whether or not the border is opaque.
	*
	* @return whether or not the border is opaque
	*/
   public boolean isBorderOpaque() { return true; }
}
