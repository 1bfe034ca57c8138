package com.dranotia.imagequick.webprint.dnp.util;

import java.util.Enumeration;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;
import java.util.Vector;

public class Debug {
  public final static boolean _DEBUG = false;
  static Vector<Class<?>> _debugClasses = new Vector<Class<?>>();
  static {
    // This static initializer takes a look in the properties file
    // named "Debug.properties" to see what classes the user
    // may be interested in debugging.
    try {
        // The "Debug" bundle is looked up for the default locale. If it is absent,
        // MissingResourceException leaves _debugClasses empty, and TRACE then never prints.
        ResourceBundle theDebugClasses = ResourceBundle.getBundle("Debug",Locale.getDefault());
        /*
         * If we can't find the "Debug.properties" resource bundle, then we know
         * we are not setup to debug.
         */
        Enumeration<?> classNames = theDebugClasses.getKeys();
        /*
         * Go through the keys in "Debug.properties" and enable debugging for
         * any case where the value is "on".
         */
        while (classNames.hasMoreElements()) {
            String theName = (String)classNames.nextElement();
            // Values are lowered first, so "On" and "ON" also enable a class.
            String theValue = theDebugClasses.getString(theName).toLowerCase();
            // Only turn on debugging if the value is "on"
            if(theValue.equals("on")) {
                /*
                 * Lets try to find this class name and add it to the list of
                 * classes that are to be debugged.
                 */
                try {
                    // Class.forName loads and initializes the named class here, while Debug itself
                    // is being initialized.
                    _debugClasses.addElement(Class.forName(theName));
                } catch (ClassNotFoundException e) {
                    /* Couldn't find the class specified in the "Debug.properties"
                     * file. Print a message and continue.
                     */
                    System.err.println("Debug setup error: " + e.getMessage());
                }
            }
        }
    } catch (MissingResourceException e) {
      // This is ok, you just didn't set up for debugging.
    }
  }

  public static void TRACE(Object theCallingClass, Object theMessage) {
    /*
     * Prints the message if the calling object is an instance of one of
     * the classes switched on in "Debug.properties".
     */
    Enumeration<Class<?>> classNames = _debugClasses.elements();
    // Look for a match with the calling class.
    while (classNames.hasMoreElements()) {
        Class<?> theDebugMatch = classNames.nextElement();
        // isInstance also matches subclasses and implementers, so enabling a superclass traces all
        // of them. The break prints each message once even when several entries match.
        if (theDebugMatch.isInstance(theCallingClass)) {
            System.out.println("DEBUG: " + theCallingClass.getClass().getName()+": " + theMessage.toString());
            break;
        }
    }
  } // TRACE(Object, Object)
} // Debug
