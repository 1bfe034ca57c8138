/*
 * Handles a window-closing event by building an ExitAction from the parent application's model and
 * running it at once with a null event.
 */
package com.dranotia.imagequick.webprint.dnp;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * Exits the application when the window is closed.
 */
class ExitWindowListener extends WindowAdapter {
    private final ImageQuickDnD parent;

    ExitWindowListener(ImageQuickDnD application) {
	super();
	parent = application;
    }

    public void windowClosing(WindowEvent event) {
	ExitAction action = new ExitAction( null, null, null, parent.model);
	action.actionPerformed( null );
    }
}
