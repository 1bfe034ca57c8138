/*
 * ChangeListener extension whose callback also carries a command string and the affected
 * PrinterQueue.
 */
package com.dranotia.imagequick.webprint.dnp;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public interface PrinterChangeListener extends ChangeListener {
	
	void printerStateChange(ChangeEvent event, String command, PrinterQueue pq);
}
