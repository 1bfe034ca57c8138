/*
 * Loads images from class-path resources through the AWT Toolkit. getImage hands the resource name
 * to the URL-based loader, where the Toolkit builds the image from the resource URL. The two
 * byte-reading variants instead read the whole resource into memory, create the image from those
 * bytes and turn read failures into an IOException. No state is shared between calls.
 */
package com.dranotia.imagequick.webprint.dnp.util;

import java.awt.Image;
import java.awt.Toolkit;
import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

/**
 * ImageLoader.
 */
public final class ImageLoader {

    public ImageLoader() {
        // Do nothing constructor
    }

    /**
     * getImage
     * <p/>
     * this method returns an image loaded from the given Java resource.<br>
     *
     * @param name resource name of the image
     * @return the image
     * @throws IOException if no image could be obtained
     */
    public Image getImage(String name) throws IOException {
        // Because the Toolkit decodes URL images lazily, bad image data does not surface as an
        // IOException here.
        return this.getImageURL(name);
    }

    /**
     * Reads the whole resource into memory and creates the image from its bytes.
     */
    Image getImageStream(String name) throws IOException {
        DataInputStream dis = new DataInputStream(new BufferedInputStream(this.getClass().getResourceAsStream(name)));
        try {
            // The buffer is sized by available(), the byte count readable without blocking.
            // readFully must then fill exactly that many bytes, or it throws EOFException.
            byte[] allBytes = new byte[dis.available()];
            dis.readFully(allBytes);
            Image img = Toolkit.getDefaultToolkit().createImage(allBytes);
            dis.close();
            if (img == null)
                throw new IOException("Image [" + name + "] null.");
            return img;
        } catch (EOFException e) {
            dis.close();
            throw new IOException("Image [" + name + "] unexpected EOF.");
        } catch (IOException e) {
            dis.close();
            throw new IOException("Image [" + name + "] not found.");
        } catch (NullPointerException e) {
            System.err.println("Could not find image [" + name + "]");
            try {
                dis.close();
            } catch (NullPointerException e2) {
            }
            throw new IOException("Image [" + name + "] not created.");
        }
    } // getImageStream(String)

    Image getImageURL(String name) throws IOException {
        URL url = this.getClass().getResource(name);
        Image img = Toolkit.getDefaultToolkit().getImage(url);
        if (img == null)
            throw new IOException("Image [" + name + "] null.");
        return img;
    } // getImageURL(String)

    Image getImageOriginal(String name) throws IOException {
        DataInputStream dis = null;
        Image img = null;
        InputStream is = this.getClass().getResourceAsStream(name);
        try {
            // If the resource is missing, getResourceAsStream gives null, so available() throws
            // NullPointerException, which is reported as "not created".
            byte[] allBytes = new byte[is.available()];
            dis = new DataInputStream(new BufferedInputStream(is));
            dis.readFully(allBytes);
            img = Toolkit.getDefaultToolkit().createImage(allBytes);
            dis.close();
        } catch (EOFException e) {
        } catch (IOException e) {
            dis.close();
            throw new IOException("Image [" + name + "] not found.");
        } catch (NullPointerException e) {
            throw new IOException("Image [" + name + "] not created.");
        }
        // Closing the raw stream also releases it on the EOF path, where dis was never closed.
        try {
            is.close();
        } catch (IOException e) {
            System.err.println("ImageLoader: close IOException");
        }
        // After an early end of stream, img is still null here, because the EOFException is caught
        // without rethrowing.
        return img;
    } // getImageOriginal(String)

} // ImageLoader
