/*
 * Creates and manages program shortcuts through native functions in the ShortCut library. Both
 * public helpers run only on Windows and point each shortcut at DragNPrint.exe, passing the queue
 * name as arguments. createShortCut adds one .lnk file at one location. The two-argument
 * manageShortCut applies the three-argument form to the SENDTO, DESKTOP and ALLUSERS locations in
 * turn and reports success only when all three succeed.
 */
package com.dranotia.imagequick.webprint.dnp;

import com.dranotia.imagequick.webprint.NlsMgr;
import com.dranotia.imagequick.webprint.Utils;

import java.awt.Component;
import java.io.File;
import java.util.ResourceBundle;

/**
 * This class is for creating shortcut for shell
 */

class HandleShortCut {

    // Native method for calling DLL functions
	public static native boolean CreateShortCut(String AppPath,
												String ShortcutName,
												String Arguments,
												String HorizontalDescription,
												String iconPath,
												String Location);

	public static native boolean ManageShortCut(String Arguments,
												String Location,
												String DesktopWorkingDirectory,
												String AppPath);

	private Component parent = null;
	private PrinterModel model = null;
	private static String icon_path = "";
	/**
	 * Fixed once, when the class is initialized, from the working directory at that moment, so
	 * every shortcut targets the executable in that directory.
	 */
	private static String app_path = System.getProperty("user.dir") + File.separator + "DragNPrint.exe";
	private static ResourceBundle prb = NlsMgr.getBundle("com.dranotia.imagequick.webprint.dnp.LabelDnp");

    // Library loaded at runtime
	static{
		// Runs when the class is first initialized. If the library cannot be found,
		// System.loadLibrary throws UnsatisfiedLinkError, and none of the native methods can be
		// used.
		System.loadLibrary("ShortCut");
	}

    HandleShortCut(){}
    
	public static void createShortCut(String ShortCutName, String Location){
		
		if( Utils.isWindowsOs() ){
			// The link file name and the argument string are both built from ShortCutName, so a
			// name such as Lab 1 gives DragNPrint Lab 1.lnk and the arguments -s -q "Lab 1".
			CreateShortCut(app_path,								
							 "DragNPrint " + ShortCutName + ".lnk",	
							 "-s -q \"" + ShortCutName + "\"",		
							 prb.getString("Label.ImageQuickDnD.ApplicationTitle"),	
							 icon_path,
							 Location);
		}
	
	}

	public static boolean manageShortCut(String ShortCutName, String Location, String DesktopWorkingDirectory){
		
		boolean result = false;
		// The name is wrapped in quotes so a name with spaces stays one argument.
		String shortcut_manage_attr = "-s -q \"" + ShortCutName + "\"";

		// On other systems the native call is skipped and false is returned.
		if( Utils.isWindowsOs() )
			result = ManageShortCut(shortcut_manage_attr,
									Location,
									DesktopWorkingDirectory,
									app_path);

		return result;
	}

	public static boolean manageShortCut(String ShortCutName, String DesktopWorkingDirectory){

		boolean result = false;

		if( Utils.isWindowsOs() ){
		
			// Each location is handled separately, so a failure at one location does not stop the
			// others from being tried.
			boolean sendto = manageShortCut(ShortCutName, "SENDTO", DesktopWorkingDirectory);
			boolean desktop = manageShortCut(ShortCutName, "DESKTOP", DesktopWorkingDirectory);
			boolean allusers = manageShortCut(ShortCutName, "ALLUSERS", DesktopWorkingDirectory);
			
			// For example, sendto true, desktop false and allusers true leaves result false.
			if( (sendto == true) && (desktop == true) && (allusers == true)	)
				result = true;

		}

		return result;
	}

}
