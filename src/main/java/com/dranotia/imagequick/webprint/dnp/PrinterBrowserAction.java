package com.dranotia.imagequick.webprint.dnp;

import com.dranotia.imagequick.webprint.BrowserLauncher;
import com.dranotia.imagequick.webprint.NlsMgr;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.util.ResourceBundle;

import javax.swing.AbstractAction;

/**
 * This is an Action class used for the menu and the toolbar item.  It takes
 * care of opening the printer's web page in your web browser, on Windows
 * and SunOS.
 */

public class PrinterBrowserAction extends AbstractAction {

    public PrinterBrowserAction (String cmd, String lbl, Component parent, PrinterModel model) {
        super(lbl);
        this.parent = parent;
        this.model = model;
    }

    public void actionPerformed (ActionEvent event) {
            System.out.println("working fine");
            PrinterQueue pq = model.getPrinterQueue ( parent.getName() );
            String url = "http://" + pq.getIP();
        if (isWindowsPlatform()) {
            String cmd = WINDOW_PATH + " " + WINDOW_FLAG + " " + url;
            try {
                Runtime.getRuntime().exec (cmd);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (isUnixPlatform()) {
             try {
                 BrowserLauncher.openURL (url);
             } catch (Exception e) {
                 e.printStackTrace();
             }
         }
    }

    public static boolean isWindowsPlatform () {
        String os = System.getProperty ("os.name");
        // Prefix match against a bundle value, so any os.name beginning with it counts; a missing
        // os.name gives false.
        if ((os != null) && (os.startsWith (WINDOW_ID))) {
            return true;
        } else {
            return false;
        }
    }

    public static boolean isUnixPlatform(){
         String os = System.getProperty("os.name");
         // Exact match only, so Linux and other Unix names return false.
         if ((os != null) && (os.equals("SunOS"))) {
            return true;
        } else {
            return false;
        }
     }


    /**
     * Must stay above WINDOW_ID and WINDOW_FLAG: static initializers run in textual order, and
     * both of those read from this bundle.
     */
    private static ResourceBundle prb = NlsMgr.getBundle ("com.dranotia.imagequick.webprint.dnp.LabelDnp");
    private Component parent = null;
    private PrinterModel model = null;
    private static final String WINDOW_ID = prb.getString("Label.PrinterBrowserAction.Windows");
    private static final String WINDOW_PATH = "rundll32";
    private static final String WINDOW_FLAG =
        prb.getString("Label.PrinterBrowserAction.url.dll");
}
