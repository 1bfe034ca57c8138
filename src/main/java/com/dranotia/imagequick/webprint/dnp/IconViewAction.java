package com.dranotia.imagequick.webprint.dnp;

import com.dranotia.imagequick.webprint.NlsMgr;

import java.awt.event.ActionEvent;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.ResourceBundle;

import javax.swing.AbstractAction;
import javax.swing.Icon;
import javax.swing.JOptionPane;

/**
 * Action that switches to the icon view.
 */
public class IconViewAction extends AbstractAction {

    private ImageQuickDnD parent = null;
    private PrinterModel model = null;
    private IconView IconViewWindow = null;
    private ResourceBundle prb = null;

    /**
     * Construct the Icon View Action.
     * @param myText the menu item text
     * @param aIcon the menu item icon
     * @param aParent the parent application
     * @param aModel the parent model
     */
    public IconViewAction ( String myText, Icon aIcon, ImageQuickDnD aParent, PrinterModel aModel) {
        super(myText, aIcon);
        parent = aParent;
        model = aModel;
        prb = NlsMgr.getBundle("com.dranotia.imagequick.webprint.dnp.LabelDnp");
    }

    /**
     * Performs this Action: Start the Icon View Mode.
     * 
     * @param event an ActionEvent object describing the event source
     * and the action
     */
    public void actionPerformed ( ActionEvent event ) {
	// Disabled while running so a second click cannot open another window. It is re-enabled at the
	// end on every normal return.
	setEnabled( false );
	boolean showIcon = false;
        //we cannot have one Icon View without printer -- so check first
        Hashtable printers = model.getPrinterTable();
        // Stops at the first queue with its icon view flag set. An empty printer table leaves
        // showIcon false.
        for ( Iterator e = printers.values().iterator(); e.hasNext(); ) {
    	   PrinterQueue tmp = (PrinterQueue) e.next();
    	   if (tmp.getIconView()) { 
    	      showIcon = true;
    	      break;
    	   } 
        }
	// Tests the window stored on the parent, so a window opened by another instance also counts.
	if ( (parent.IconViewWindow == null) && (showIcon == true) ) {
	   //we have one printer 
	    IconViewWindow = new IconView( parent );
	    // The view is registered as a change listener so model changes reach it.
	    model.addChangeListener(IconViewWindow);
	    parent.IconViewWindow = IconViewWindow;
	    // The main window stays hidden while the icon view is open.
	    parent.setVisible(false);
	}
        else{
    	JOptionPane.showMessageDialog( model.getFrame(), 
    					prb.getString("Label.IconViewAction.NoIconViewPrinter"),
    					prb.getString("Label.IconViewAction.IconViewPrinter"), JOptionPane.WARNING_MESSAGE);
        }
	setEnabled( true );
    }
}
