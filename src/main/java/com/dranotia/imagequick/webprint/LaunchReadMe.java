/*
 * Opens docs/readme.htm under the parent of the working directory in a browser, e.g. /opt/app/bin
 * gives /opt/app/docs/readme.htm, and prints a message on IOException.
 */
package com.dranotia.imagequick.webprint;

import java.io.File;
import java.io.IOException;

/**
 * Launches a browser and goes to the readme page
 */
public class LaunchReadMe
{
    public static void main(String[] args) 
    {
        String myUrl = null;
        
	    String path = System.getProperty( "user.dir");
	    
    	File file = new File(path);
    	
    	String parentPath =(file.getParent());

    	String docPath = parentPath+ File.separator + "docs" + File.separator + "readme.htm";

    	myUrl = docPath;

        try 
        {
            BrowserLauncher.openURL(myUrl);
        }
        catch (IOException e)
        {	
    		System.out.println("No default browser was available...");
        }
    	
    }
}
