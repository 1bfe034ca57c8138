/*
 * Paints a small check mark from four lines: two for the short stroke and two for the long one.
 */
package com.dranotia.imagequick.webprint.dnp;

import java.awt.Component;
import java.awt.Graphics;
import java.io.Serializable;

import javax.swing.Icon;

/**
 * Check mark shown beside checked menu items.
 *
 */
class drawCheckIcon implements Icon, Serializable {
	
	public void paintIcon(Component c, Graphics g, int x, int y) {
	    g.translate(x+3,y+6);
	    g.drawLine(2,2,2,6);
	    g.drawLine(3,2,3,6);
	    g.drawLine(4,4,8,0);
	    g.drawLine(4,5,9,0);
	    // Undoes the translation so the caller's Graphics origin is unchanged.
	    g.translate(-x-3,-y-6);
	}
	
	public int getIconWidth() {
	    return 13;
	} 
	  
	public int getIconHeight() {
		return 10;
	}
	  
}
