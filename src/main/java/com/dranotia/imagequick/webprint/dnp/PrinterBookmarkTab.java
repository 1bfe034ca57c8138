/*
 * Swing tab that edits one printer bookmark held in a PrinterPropertiesItem: a short name, a URL
 * split into an http/ftp protocol box plus host text, and an optional four-character PIN. The
 * constructor builds the widgets, copies the item's values in through repopulate, then clears the
 * changed flag. Document listeners on the three fields set that flag and enable or disable the
 * pane's OK button. saveChanges validates the fields and writes them back into the item only when
 * the flag is set. Enter or Escape in any of the three fields clicks the pane's OK or cancel
 * button.
 */
package com.dranotia.imagequick.webprint.dnp;

import com.dranotia.imagequick.webprint.JMaximumInput;
import com.dranotia.imagequick.webprint.NlsMgr;
import com.dranotia.imagequick.webprint.PrinterPropertiesItem;
import com.dranotia.imagequick.webprint.PropertiesPane;
import com.dranotia.imagequick.webprint.TextRightClickMenu;
import com.dranotia.imagequick.webprint.Utils;
import com.dranotia.imagequick.webprint.dnp.util.ImageLoader;

import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.IOException;
import java.util.ResourceBundle;

import javax.swing.ImageIcon;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.border.EmptyBorder;
import javax.swing.border.TitledBorder;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

public class PrinterBookmarkTab extends JPanel {

    public PrinterBookmarkTab (PrinterPropertiesItem item, PropertiesPane pane) {
	this.item = item;
	this.pane = pane;
	this.sep = ":";
	// The listener fields are initialized before this constructor body runs, so buildMainPanel can
	// already attach them to the fields.
	buildMainPanel ();
	repopulate ();
	// repopulate's setText calls fire the document listeners, which mark the tab changed;
	// resetting the flag here makes a freshly loaded tab count as unedited.
	setIsChanged (false);
	System.out.println (getClass ().toString () + "is called");
    }

    private void buildMainPanel () {
	GridBagLayout gl_layout = new GridBagLayout ();
	// One constraints object is reused for every component; GridBagLayout.setConstraints stores a
	// copy, so overwriting it for the next component leaves earlier ones as they were.
	GridBagConstraints gbc = new GridBagConstraints ();

	setLayout (gl_layout);
	setBorder (new EmptyBorder (5, 5, 5, 5));

	// Bookmark Location 
	JPanel location_panel = new JPanel ();
	GridBagLayout location_gl_layout = new GridBagLayout ();

	location_panel.setLayout (location_gl_layout);
	location_panel.setBorder (new TitledBorder (_prb.getString ("Label.PrinterBookmarkTab.Bookmark.Location")));
	JLabel location_label = new JLabel (_prb.getString ("Label.PrinterBookmarkTab.Bookmark.Location.String"), SwingConstants.LEFT);
	Utils.gbc (gbc, 0, 0, 2, 1, 0, 0, GridBagConstraints.HORIZONTAL,
		   GridBagConstraints.WEST);
	location_gl_layout.setConstraints (location_label, gbc);
	location_panel.add (location_label);
	JLabel img_label = null;

	try {
		img_label = new JLabel (new ImageIcon (new ImageLoader ().getImage ("/graphics/pbm/BookmarkLoc.gif")));
	} catch (IOException ioe) {
	
	};
	Utils.gbc (gbc, 0, 1, 1, 2, 50, 0, GridBagConstraints.NONE, GridBagConstraints.CENTER);
	location_gl_layout.setConstraints (img_label, gbc);
	location_panel.add (img_label);
	// fields and labels panel
        JPanel pnl_left = new JPanel ();
	GridBagLayout lft_pnl_gl_layout = new GridBagLayout ();

	pnl_left.setLayout (lft_pnl_gl_layout);

	// Bookmark name label and field
	JLabel name_label = new JLabel (_prb.getString ("Label.PrinterBookmarkTab.Bookmark.Name") + sep, SwingConstants.LEFT);
	Utils.gbc (gbc, 0, 0, 1, 1, 0, 40, GridBagConstraints.NONE, GridBagConstraints.WEST);
	lft_pnl_gl_layout.setConstraints (name_label, gbc);
	pnl_left.add (name_label);

	name_field = new JTextField (20) {
		protected void processKeyEvent (KeyEvent e) {
		    // Enter and Escape handling runs first, then the normal key processing, so ordinary
		    // typing still reaches the field.
		    processEnterEscapeKeys (e);
		    super.processKeyEvent (e);
		}
	    };

	name_field.addMouseListener (new MouseAdapter () {
		public void mouseClicked (MouseEvent e) {
		    if (SwingUtilities.isRightMouseButton (e)) {
			new TextRightClickMenu (e, 16);
			}
		}
	    }
	);
	// The same limit of 16 is passed to JMaximumInput and to the right-click menu above, so change
	// both together. Installing a new document drops listeners on the old one, which is why the
	// change listener is added only after this call.
	name_field.setDocument (new JMaximumInput (16));
	name_field.getDocument ().addDocumentListener (markChangedListener);
	Utils.gbc (gbc, 1, 0, 1, 1, 100, 0, GridBagConstraints.HORIZONTAL, GridBagConstraints.WEST);
	lft_pnl_gl_layout.setConstraints (name_field, gbc);
	pnl_left.add (name_field);

	JPanel pnl_new = new JPanel ();
	Utils.gbc (gbc, 0, 1, 2, 1, 0, 0, GridBagConstraints.HORIZONTAL, GridBagConstraints.WEST);
	lft_pnl_gl_layout.setConstraints (pnl_new, gbc);
	pnl_left.add (pnl_new);

	// URL label and field
	JLabel url_label = new JLabel (_prb.getString ("Label.PrinterBookmarkTab.Bookmark.URL") + sep, SwingConstants.LEFT);
	Utils.gbc (gbc, 0, 2, 2, 1, 0, 20, GridBagConstraints.HORIZONTAL, GridBagConstraints.WEST);
	lft_pnl_gl_layout.setConstraints (url_label, gbc);
	pnl_left.add (url_label);

	protocol = new JComboBox ();
	protocol.addItem ("http://");
	protocol.addItem ("ftp://");
	Utils.gbc (gbc, 0, 3, 1, 1, 0, 40, GridBagConstraints.HORIZONTAL, GridBagConstraints.WEST);
	lft_pnl_gl_layout.setConstraints (protocol, gbc);
	pnl_left.add (protocol);

	url_field = new JTextField (20) {
		protected void processKeyEvent (KeyEvent e) {
		    processEnterEscapeKeys (e);
		    super.processKeyEvent (e);
		}
	    };
	// The shared Listener tidies the URL text when focus leaves the field and remembers the
	// right-click menu it opens.
	url_field.addMouseListener (listener);
	url_field.addFocusListener (listener);
	url_field.getDocument ().addDocumentListener (markChangedListener);
	Utils.gbc (gbc, 1, 3, 1, 1, 0, 0, GridBagConstraints.HORIZONTAL, GridBagConstraints.WEST);
	lft_pnl_gl_layout.setConstraints (url_field, gbc);
	pnl_left.add (url_field);

	// The field panel sits beside the image inside the location panel.
	Utils.gbc (gbc, 1, 1, 1, 1, 50, 100, GridBagConstraints.HORIZONTAL, GridBagConstraints.WEST);
	location_gl_layout.setConstraints (pnl_left, gbc);
	location_panel.add (pnl_left);

	Utils.gbc (gbc, 0, 0, 1, 1, 100, 50, GridBagConstraints.BOTH, GridBagConstraints.WEST);
	gl_layout.setConstraints (location_panel, gbc);
	add (location_panel);

	// PIN panel.
	JPanel pin_panel = new JPanel ();
	GridBagLayout pin_gl_layout = new GridBagLayout ();

	pin_panel.setLayout (pin_gl_layout);
	pin_panel.setBorder (new TitledBorder (_prb.getString("Label.PbmFolderPropertiesFrame.PINName.PIN")));

        // A read-only, transparent text area in label font and colours serves as a word-wrapping
        // label; returning false from isFocusTraversable keeps Tab from stopping on it.
        JTextArea pin_info = new JTextArea () {
		public boolean isFocusTraversable () {
		    return false;
		}
	    };

	pin_info.setLineWrap (true);
	pin_info.setWrapStyleWord (true);
	pin_info.setOpaque (false);
	pin_info.setFont (new JLabel ().getFont ());
	pin_info.setForeground (new JLabel ().getForeground ());
	pin_info.setAlignmentX (JComponent.LEFT_ALIGNMENT);
	pin_info.setRequestFocusEnabled (false);
	pin_info.setEditable (false);
	pin_info.setText (_prb.getString ("Label.PrinterBookmarkTab.Confidential.Text"));
	Utils.gbc (gbc, 0, 0, 2, 1, 0, 0, GridBagConstraints.HORIZONTAL, GridBagConstraints.WEST);
	pin_gl_layout.setConstraints (pin_info, gbc);
	pin_panel.add (pin_info);

	JLabel img2_label = null;

	try {
		img2_label = new JLabel (new ImageIcon (new ImageLoader ().getImage ("/graphics/pbm/ConfidenticalP.gif")));
	} catch (IOException ioe) {
	
	};
	Utils.gbc (gbc, 0, 1, 1, 1, 20, 50, GridBagConstraints.NONE, GridBagConstraints.CENTER);
	pin_gl_layout.setConstraints (img2_label, gbc);
	pin_panel.add (img2_label);
	JPanel pin_pnl = new JPanel (new FlowLayout ());
	JLabel pin_label = new JLabel (_prb.getString ("Label.PrinterBookmarkTab.Confidential.PIN.Text"));
	pin_pnl.add (pin_label);
	pin_entry_field = new JTextField (5) {
		protected void processKeyEvent (KeyEvent e) {
		    processEnterEscapeKeys (e);
		    super.processKeyEvent (e);
		}
	    };
	pin_entry_field.addMouseListener (new MouseAdapter () {
		public void mouseClicked (MouseEvent e) {
		    if (SwingUtilities.isRightMouseButton (e)) {
			new TextRightClickMenu (e, 4);
			}
		}
	    }
	);
	// Courier is monospaced, so masked asterisks and typed PIN characters take equal width.
	pin_entry_field.setFont (new Font ("Courier", Font.PLAIN, new JTextField ().getFont ().getSize ()));
	pin_entry_field.setDocument (new ConfidentialPinDocument(4));
	pin_entry_field.getDocument ().addDocumentListener (markChangedListener);
	pin_pnl.add (pin_entry_field);
	Utils.gbc (gbc, 1, 1, 1, 1, 80, 50, GridBagConstraints.NONE, GridBagConstraints.WEST);
	pin_gl_layout.setConstraints (pin_pnl, gbc);
	pin_panel.add (pin_pnl);
	JTextArea text_area = new JTextArea () {
		public boolean isFocusTraversable () {
		    return false;
		}
	    };

	text_area.setLineWrap (true);
	text_area.setWrapStyleWord (true);
	text_area.setOpaque(false);
	text_area.setFont (new JLabel ().getFont ());
	text_area.setForeground (new JLabel ().getForeground ());
	text_area.setAlignmentX (JComponent.LEFT_ALIGNMENT);
	text_area.setRequestFocusEnabled (false);
	text_area.setEditable (false);
	text_area.setText (_prb.getString("Label.PbmFolderPropertiesFrame.PIN.Label.4"));
	text_area.setRows (2);
	Utils.gbc (gbc, 0, 2, 2, 1, 0, 0, GridBagConstraints.HORIZONTAL, GridBagConstraints.WEST);
	pin_gl_layout.setConstraints (text_area, gbc);
	pin_panel.add (text_area);

	Utils.gbc (gbc, 0, 1, 1, 1, 100, 50, GridBagConstraints.BOTH, GridBagConstraints.WEST);
	gl_layout.setConstraints (pin_panel, gbc);
	add (pin_panel);

	// new panel
	JPanel dontcare = new JPanel ();
	// Empty panel in the third row of the tab; it holds no controls.
	Utils.gbc (gbc, 0, 2, 1, 1, 100, 100, GridBagConstraints.BOTH, GridBagConstraints.WEST);
	gl_layout.setConstraints (dontcare, gbc);
	add (dontcare);
    }

    /**
     * Switches the tab to another item, reloads every field from it and puts focus on the name
     * field.
     */
    public void repopulate (PrinterPropertiesItem item) {
	this.item = item;
	repopulate ();
	name_field.requestFocus ();
    }

    public void repopulate () {
	name_field.setText (item.getShortName ());
	String url = item.getUrl ();
	if (!url.equals ("")) {
	    if (url.startsWith ("h")) {
		protocol.setSelectedIndex (0);
	    } else {
		protocol.setSelectedIndex (1);
	    }
	    String s = url.substring (url.indexOf (":") + 3);
	    url_field.setText (s);
	} else {
	    url_field.setText ("");
	}

	// The stored PIN is never shown: any non-empty PIN is displayed as four asterisks, which
	// updatePin later merges with whatever the user types over them.
	if (!item.getPin ().equals ("")) {
	    pin_entry_field.setText ("****");
	} else {
	    pin_entry_field.setText ("");
	}
    }

    /**
     * Returns false and leaves the item untouched when the name contains a double quote or the PIN
     * has one to three characters. Otherwise it writes name, URL and PIN into the item and returns
     * true. With no edits it returns true without writing anything.
     */
    public boolean saveChanges () {
	// Save the changes to memory only if something on this tab was edited
	if (isChanged) {
	    if (checkInvalidChars () == false) {
	        return false;
	    }
	    if (pin_entry_field.getText ().length () > 0 && pin_entry_field.getText ().length () < 4) {
		JOptionPane.showMessageDialog (item.getParent (),
					       _prb.getString ("Label.PinEntry.Error.Bookmark.String"),
					       _prb.getString ("Label.PinEntry.Error.Bookmark.Title"),
					       JOptionPane.WARNING_MESSAGE);
		// The focus request is deferred until the current event has finished, after the warning
		// dialog has returned.
		SwingUtilities.invokeLater(new Runnable () {
			public void run () {
			    pin_entry_field.requestFocus ();
			}
		    }
		);
		return false;
	    }
	    String u = Utils.purifyUrlString (url_field.getText ().trim ());
	    url_field.setText (u);
	    item.setShortName (name_field.getText ().trim ());
	    item.setUrl (((String) protocol.getSelectedItem ()) + url_field.getText ());
	    // An emptied PIN field clears the stored PIN.
	    if (!pin_entry_field.getText ().equals ("")) {
		updatePin ();
	    } else {
		item.setPin ("");
	    }
	}
	return true;
    }

    /**
     * Rejects a bookmark name containing a double quote: it shows a warning, selects the whole
     * name and queues focus back to that field.
     */
    private boolean checkInvalidChars () {
        if (name_field.getText ().trim ().indexOf ("\"") != -1) {
            // " char found
            JOptionPane.showMessageDialog (
                item.getParent (),
                PrinterBookmarkTab._prb.getString ("Label.PBM.InvalidErrorMessage"),
                PrinterBookmarkTab._prb.getString ("Label.PbmTree.ErrorDialogTitle"),
                JOptionPane.WARNING_MESSAGE
            );
            name_field.selectAll ();
            changeFocus (name_field);
            return false;
        } else {
            return true;
        }
    }

    private void changeFocus (JComponent comp) {
        // The cast means callers must pass a JTextField; focus is requested later on the event
        // thread, after the warning dialog returns.
        final JTextField txt_fld = (JTextField) comp; 
        SwingUtilities.invokeLater (
            new Runnable () {
			public void run () {
        		    txt_fld.requestFocus ();
	        	}
    		}
    	);
}
    // Note:  If any number of characters are entered, we will insist that only
    // 4 are entered.  The characters don't matter - just the length.  The only
    // thing that matters in terms of what characters are supposed to be "masked"
    // is the 4 that were possibly shown already in the field (or maybe the first
    // 4).

    public void updatePin () {
	// Merges the entry with the saved PIN position by position: an asterisk keeps the old
	// character, anything else replaces it. For example, saved "1234" with entry "**5*" gives
	// "1254", and entry "9876" replaces all four. It reads four characters, relying on saveChanges
	// having rejected entries of one to three characters.
	if (!item.getPin ().equals ("")) {
	    char[] pinFromPreviousSave = item.getPin ().toCharArray (); // should always be 4
	    char[] pinToSave = pin_entry_field.getText ().trim ().toCharArray ();

	    for (int i = 0; i < 4; i++) {
	        if (pinToSave[i] != '*') {
		    pinFromPreviousSave[i] = pinToSave[i];
		}
	    }
	    item.setPin (new String(pinFromPreviousSave));
	} else {
	    // With no saved PIN, the trimmed entry is stored as typed, asterisks included.
	    item.setPin (pin_entry_field.getText ().trim ());
	}
    }

    /**
     * Only KEY_PRESSED events act, so the matching typed and released events do nothing here.
     * Focus goes back to name_field after OK or cancel is clicked.
     */
    final void processEnterEscapeKeys (KeyEvent evt) {
	if (evt.getID () == java.awt.event.KeyEvent.KEY_PRESSED
	    && evt.getKeyCode () == KeyEvent.VK_ENTER) {
	    pane.OK.doClick ();
	    name_field.requestFocus ();
	} else if (evt.getID () == java.awt.event.KeyEvent.KEY_PRESSED
		   && evt.getKeyCode () == KeyEvent.VK_ESCAPE) {
	    pane.cancel.doClick ();
	    name_field.requestFocus ();
	}
    }

    public void checkForEnable () {
	// OK is enabled only when both the name and the URL contain non-blank text. When pane.OK is
	// null nothing changes.
	boolean b = (name_field.getText ().trim ().length () > 0) && (url_field.getText ().trim ().length () > 0);
	if (pane.OK != null) {
	    pane.OK.setEnabled (b);
	}
    }

    public boolean getIsChanged () {
        return isChanged;
    }

    public void setIsChanged (boolean b) {
	isChanged = b;
    }

    class MarkChangedListener implements DocumentListener {
	/**
	 * Attribute-only changes don't count as edits; inserts and removals mark the tab changed and
	 * recompute whether OK is enabled.
	 */
	public void changedUpdate (DocumentEvent evt) {
	}

	public void insertUpdate (DocumentEvent evt) {
	    setIsChanged (true);
	    checkForEnable ();
	}

	public void removeUpdate (DocumentEvent evt) {
	    setIsChanged (true);
	    checkForEnable ();
	}
    }

    /**
     * Shared by url_field for mouse and focus events; it keeps the last right-click menu it
     * opened.
     */
    static class Listener extends MouseAdapter implements FocusListener {
        Listener (final PrinterBookmarkTab tab) {
	    this.tab = tab;
	    this.menu = null;
	}

	public void focusGained (final FocusEvent evt) {
	}

	public void focusLost (final FocusEvent evt) {
	    try {
	        // Skips the cleanup while that menu is showing, so focus moving to the menu doesn't
	        // rewrite the text; any exception here is swallowed.
	        if (menu == null || !menu.isVisible ()) {
		    String u = Utils.purifyUrlString (tab.url_field.getText ().trim ());
		    tab.url_field.setText (u);
		}
	    } catch (Exception e) {
	    }
	}

	public void mouseClicked (final MouseEvent evt) {
	    if (SwingUtilities.isRightMouseButton (evt)) {
		// The reference is kept so that focusLost can tell whether the menu is open.
		menu = new TextRightClickMenu (evt, 1000);
            }
	}
	private TextRightClickMenu menu;
	private final PrinterBookmarkTab tab;
    };

    private MarkChangedListener markChangedListener = new MarkChangedListener ();

    private Listener listener = new Listener (this);

    private String sep;
    private PrinterPropertiesItem item;
    private PropertiesPane pane;

    public JTextField name_field;
    private JComboBox protocol;
    public JTextField url_field;
    private JTextField pin_entry_field;
    private boolean isChanged = false;
    private ResourceBundle prb;
    /**
     * Label bundle shared by all instances and loaded once when the class initializes.
     */
    private static ResourceBundle _prb = NlsMgr.getBundle ("com.dranotia.imagequick.webprint.pbm.LabelPbm");
}
