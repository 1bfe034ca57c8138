package com.dranotia.imagequick.webprint.dnp;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.net.URL;

import javax.help.CSH;
import javax.help.HelpBroker;
import javax.help.HelpSet;
import javax.swing.AbstractAction;

public class OpusHelpAction extends AbstractAction{
    
    //---------------------------------------------------------------------------------------------
    // HelpAction
    /**
    *   Create the help action for the application.  Set the text.
    *
    **/
    public OpusHelpAction(String text)
    {
        super(text);
    }

    
    //---------------------------------------------------------------------------------------------
    // actionPerformed()
    /**
    *   A main Opus Help dialog will be displayed when Opus Help is selected and this class will manage the Opus help events.
    *
	**/
    public void actionPerformed(ActionEvent e)
    {
		
    	HelpSet hs = null;
    	URL hsURL = null;
    	
		// If the help set cannot be located or loaded, only a message is printed and hs stays
		// null.
		try {
			hsURL = HelpSet.findHelpSet(null, "help/opus_helpset.hs");
			hs = new HelpSet(null, hsURL);

		} catch (Exception ee) {
			System.out.println("HelpSet not found");
		}

		
		// A new broker is created on every invocation and replaces the one held in hb1.
		hb1 = new extendedHelpBroker(hs);

		ActionListener listener = new CSH.DisplayHelpFromSource(hb1);

		listener.actionPerformed(e);
		// The icon is set after the help has been displayed, on the same broker that showed it.
		hb1.setIcon();		
	}
    

	private HelpBroker hb = null;	
	private static java.util.ResourceBundle prb = com.dranotia.imagequick.webprint.NlsMgr.getBundle( "com.dranotia.imagequick.webprint.dnp.LabelDnp" );
	private extendedHelpBroker hb1 = null;
}
