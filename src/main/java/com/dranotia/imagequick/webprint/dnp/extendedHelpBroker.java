/*
 * Extends the JavaHelp default broker so that setIcon loads an application image and makes it the
 * icon of the help window, when that window is a Frame.
 */
package com.dranotia.imagequick.webprint.dnp;

import com.dranotia.imagequick.webprint.dnp.util.ImageLoader;

import java.awt.Frame;
import java.awt.Image;
import java.awt.Window;
import java.io.IOException;

import javax.help.DefaultHelpBroker;
import javax.help.HelpSet;

class extendedHelpBroker extends DefaultHelpBroker
{
    public extendedHelpBroker(HelpSet hs)
    {
        super(hs);
    }
    public void setIcon()
    {
        Image image=null;
        try
        {
            ImageLoader loader = new ImageLoader();
            image = loader.getImage("/graphics/application.gif");        
        }
        catch(IOException ex)
        {
            // If loading fails, image stays null and null is passed to setIconImage.
            System.out.println("Image not found");
        }
        Window window=getWindowPresentation().getHelpWindow();
        if(window instanceof Frame)
            ((Frame)window).setIconImage(image);
    }
}
