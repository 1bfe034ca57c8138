package com.dranotia.imagequick.webprint;

import java.io.IOException;

/**
 * Opens a URL or a local file path in the desktop's web browser.
 */
public class BrowserLauncher
{
    /**
     * Starts the browser named by the BROWSER variable, or the desktop's opener,
     * on the given URL or file path; IOException when no browser can be started.
     */
    public static void openURL(String url) throws IOException
    {
        // BROWSER is only used off Windows. An empty value counts as unset, and xdg-open is used.
        String browser = System.getenv("BROWSER");

        // exec does not wait for the browser to exit.
        if (Utils.isWindowsOs())
            Runtime.getRuntime().exec(new String[] {"rundll32", "url.dll,FileProtocolHandler", url});
        else
            Runtime.getRuntime().exec(new String[] {browser != null && browser.length() > 0 ? browser : "xdg-open", url});
    }
}
