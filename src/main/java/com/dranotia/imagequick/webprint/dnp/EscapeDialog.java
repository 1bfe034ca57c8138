/*
 * A JDialog that hides itself when Escape is pressed anywhere in its window. Each constructor
 * forwards to the JDialog constructor with defaults of no title and non-modal, and createRootPane
 * installs the Escape binding.
 */
package com.dranotia.imagequick.webprint.dnp;

import java.awt.Dialog;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;

import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JRootPane;
import javax.swing.KeyStroke;

public class EscapeDialog extends JDialog {

    public EscapeDialog() {
        this((Frame)null, false);
    }

    public EscapeDialog(Frame owner) {
        this(owner, false);
    }

    public EscapeDialog(Frame owner, boolean modal) {
        this(owner, null, modal);
    }

    public EscapeDialog(Frame owner, String title) {
        this(owner, title, false);
    }

    public EscapeDialog(Frame owner, String title, boolean modal) {
        super(owner, title, modal);
    }

    public EscapeDialog(Dialog owner) {
        this(owner, false);
    }

    public EscapeDialog(Dialog owner, boolean modal) {
        this(owner, null, modal);
    }

    public EscapeDialog(Dialog owner, String title) {
        this(owner, title, false);
    }

    public EscapeDialog(Dialog owner, String title, boolean modal) {
        super(owner, title, modal);
    }

    /**
     * Escape hides the dialog with setVisible(false) rather than disposing it, so it can be shown
     * again.
     */
    private final ActionListener actionListener = new ActionListener() {
        public void actionPerformed(ActionEvent actionEvent) {
            setVisible(false);
        }
    };

    protected JRootPane createRootPane() {
        JRootPane pane = new JRootPane();
        // Only a bare Escape matches, since the modifier mask is 0; WHEN_IN_FOCUSED_WINDOW fires
        // whichever child has focus.
        KeyStroke stroke = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0);
        // JDialog's constructor calls this before actionListener is set: look it up on the key press
        pane.registerKeyboardAction(new ActionListener() {
            public void actionPerformed(ActionEvent actionEvent) {
                actionListener.actionPerformed(actionEvent);
            }
        }, stroke, JComponent.WHEN_IN_FOCUSED_WINDOW);
        return pane;
    }

}
