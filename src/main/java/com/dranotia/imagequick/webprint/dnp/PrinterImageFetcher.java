/*
 * Supplies the small icon for one printer queue and prefers a cached GIF on disk.
 * getAppropriateImage loads the cached file when it exists. Otherwise it downloads the icon from
 * the printer's web server and copies the bytes into the cache file for later calls, or it falls
 * back to a bundled unknown-printer icon. The cache file name comes from the queue's nickname and
 * is fixed at construction.
 */
package com.dranotia.imagequick.webprint.dnp;

import com.dranotia.imagequick.webprint.Utils;
import com.dranotia.imagequick.webprint.dnp.util.ImageLoader;

import java.awt.Image;
import java.awt.Toolkit;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.text.MessageFormat;

import javax.swing.ImageIcon;

/**
 * This is the class that fetches printer icons and caches them on 
 * a local basis, in the CurrPics directory under the etc path.
 * An icon is downloaded from the printer, stored to a file, and
 * read into an ImageIcon.
 */

public class PrinterImageFetcher {

    /**
     *  Constructor
     *
     * @param pq PrinterQueue object that corresponds to the printer
     */
    PrinterImageFetcher(PrinterQueue pq) {
        this.pq = pq;
        // Queues with the same nickname share one cache file.
        imgPath = IMAGE_CACHE_DIRECTORY + pq.getNickName() + ".gif";
        imgFile = new File(imgPath);
    }

    /**
     * returns the appropriate image for the PrinterQueue
     * @return an ImageIcon that correlates to the appropriate PrinterQueue
     */
    public ImageIcon getAppropriateImage() {
        try {
            if (imgFile.exists()) {
                Image im = Toolkit.getDefaultToolkit().getImage(imgPath);
                ImageIcon ii = new ImageIcon(im);

                return ii;
            }
            // PDF-enabled queues, and any SIMM type other than NO_SIMM_FOUND, try the printer; any
            // exception falls back to the unknown icon.
            if (pq.getPrinterSIMMType()==PrinterQueue.PDF_ENABLED) {
                return getImageFromPrinter();
            }
       
            if (pq.getPrinterSIMMType()==PrinterQueue.NO_SIMM_FOUND) {
                return getUnknownIcon();
            }
            
            return getImageFromPrinter(); 
        } catch (Exception eat) {
            return getUnknownIcon();
        }
    }

    private ImageIcon getImageFromPrinter() {
        Image image = null;
        try {
            String url = MessageFormat.format(IMAGE_URL, new String[] {pq.getIP()});
            GetHttpURLInfo httpGetter = new GetHttpURLInfo(url);
            // A WEB_SIMM_ENABLED queue downloads even when validateURL fails.
            if ( httpGetter.validateURL() || pq.getPrinterSIMMType() == PrinterQueue.WEB_SIMM_ENABLED )
            {
                URL image_url = new URL(url);
                image = Toolkit.getDefaultToolkit().getImage(image_url);
                // The cache copy is read through its own connection, separate from the Toolkit
                // image.
                cacheImage(image_url);
            }
            else
            {
                System.out.println( "ERROR IN GETTING PRINTER IMAGE, POSSIBLE PDF PRINTER" );
                return getUnknownIcon();
            }
         } catch (Exception eat) {
	    System.out.println("Error getting printer image");
            return getUnknownIcon();
         }
     return new ImageIcon(image);
    }

    private void cacheImage(URL imUrl) {
        FileOutputStream fos = null;
        InputStream is = null;
        try {
            (new File(IMAGE_CACHE_DIRECTORY)).mkdir();

            imgFile.createNewFile();
            fos = new FileOutputStream(imgFile);
            URLConnection urlConn = imUrl.openConnection();
            is=urlConn.getInputStream();      
            int ch = 0;
            while ((ch = is.read()) != -1) {
                fos.write(ch);
            } 
            fos.flush();
            fos.close();
            is.close();
        } catch (Exception eat) {
            try {
                if (fos != null) fos.close();
                if (is != null) is.close();
            } catch (Exception closing) {
            }
            // Deleting a partly written file keeps a later getAppropriateImage from loading a
            // truncated cache.
            imgFile.delete();
        }
    }

    private ImageIcon getUnknownIcon() {
        try {
            return new ImageIcon(new ImageLoader().getImage(UNKNOWN_PRINTER_IMAGE_PATH));
        } catch (Exception eat) {
            // Callers get null when the bundled icon can't be loaded.
            return null;
        }
    }

    private PrinterQueue pq = null;
    String imgPath = null;
    File imgFile = null;

    private String IMAGE_URL = "http://{0}/printer/imagequick/files/img/prtsmall.gif";
    /**
     * Resolved once, at class load, from the etc path.
     */
    public static final String IMAGE_CACHE_DIRECTORY =
        Utils.getEtcPath() + "/CurrPics/";
    private static final String UNKNOWN_PRINTER_IMAGE_PATH = "/graphics/optraS_SmallIcon.gif";
}
