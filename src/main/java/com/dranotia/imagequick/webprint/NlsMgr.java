/*
 * Holds shared localisation settings. A static initializer reads an optional NlsDebug bundle that
 * chooses how found and missing labels are shown and whether base properties files may be used. It
 * takes the language from the user1.language system property, defaulting to "en". The getBundle
 * methods load bundles with that language and wrap them in NlsPrb, which applies the chosen
 * actions on every lookup. The setup methods copy localized captions into Swing's UI defaults, so
 * they affect only components created afterwards.
 */
package com.dranotia.imagequick.webprint;

import java.io.InputStream;
import java.lang.reflect.Array;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

import javax.swing.UIDefaults;
import javax.swing.UIManager;

public class NlsMgr
{

   public static final String COMMON_LABEL = "com.dranotia.imagequick.webprint.Label";
   public static final String DNP_LABEL = "com.dranotia.imagequick.webprint.dnp.Label";
   public static final String PBM_LABEL = "com.dranotia.imagequick.webprint.pbm.Label";

   /**
    * Each action code equals the index of its name in tokens, so the index found there is stored
    * directly.
    */
   public final static int MISSINGACTION_USEKEY             = 0;
   public final static int MISSINGACTION_USEKEYWITHTRACE    = 1;
   public final static int MISSINGACTION_THROWEXCEPTION     = 2;
   public final static int FOUNDACTION_USEVALUE             = 3;
   public final static int FOUNDACTION_USEVALUEWITHFLAG     = 4;
   public final static int FOUNDACTION_USEKEY               = 5;
   public final static int FOUNDACTION_FLAG                 = 6;

   private static String tokens[] =
   {
       "MissingAction_UseKey",
       "MissingAction_UseKeyWithTrace",
       "MissingAction_ThrowException",
       "FoundAction_UseValue",
       "FoundAction_UseValueWithFlag",
       "FoundAction_UseKey",
       "FoundAction_Flag",
   };

   /**
    * These defaults stay in force when the NlsDebug bundle or any of its entries is absent.
    */
   private static int _foundAction=FOUNDACTION_USEVALUE;
   private static int _missingAction=MISSINGACTION_USEKEY;
   private static boolean _allowDefaultProperties=true;
   
   private static String localeString = "";

   /**
    * Linear search using equals that returns the first matching index; a value not found throws
    * IndexOutOfBoundsException, which the static block reports as an illegal value.
    */
   static int findInArray(Object a[], Object object) throws IndexOutOfBoundsException
   {
      int length = Array.getLength(a);
      for (int i = 0; i < length; i++)
      {
          if (object.equals(a[i]))
          {
              return(i);
          }
      }
      throw new IndexOutOfBoundsException();
   }

   static
   {
      try
      {
         // If the NlsDebug bundle is missing, the whole block is skipped and every setting keeps
         // its default.
         ResourceBundle rb = ResourceBundle.getBundle("com.dranotia.imagequick.webprint.NlsDebug", Locale.getDefault());

         try
         {
       		localeString = System.getProperty("user1.language");
       		if((localeString == null) || localeString.equals(""))
       		{
       		  localeString = "en";
       		}
         }
         catch(MissingResourceException mre)
         {
         	// do nothing
         }
         
         try
         {
            // The entry must be an integer; a value above 0 allows base properties, e.g. "1"
            // allows them and "0" hides them.
            _allowDefaultProperties=(0 < Integer.parseInt((rb.getString("NlsDebug.AllowDefaultProperties").toLowerCase())));
         }
         catch(MissingResourceException mre)
         {
            // do nothing
         }

         try
         {
            String propertyValue = rb.getString("NlsDebug.FoundAction");
            // The token must match exactly, e.g. "FoundAction_UseValueWithFlag" yields 4.
            _foundAction = findInArray(tokens, propertyValue);
         }
         catch(MissingResourceException mre)
         {
            // do nothing
         }
         catch(IndexOutOfBoundsException ioe)
         {
            System.out.println("Illegal value for NlsDebug.FoundAction");
         }

         try
         {
            String propertyValue = rb.getString("NlsDebug.MissingAction");
            _missingAction=findInArray(tokens, propertyValue);
         }
         catch(MissingResourceException mre)
         {
            // do nothing
         }
         catch(IndexOutOfBoundsException ioe)
         {
            System.out.println("Illegal value for NlsDebug.MissingAction");
         }

      }
      catch(MissingResourceException mre)
      {
         // do nothing
      }

   }

  public static void setupJOptionPaneCaption()
  {
    // Goes through the NlsPrb wrapper, so with the default missing action an absent key shows the
    // key itself as the caption.
    ResourceBundle rb = getBundle("com.dranotia.imagequick.webprint.LabelCommon");
    UIDefaults defaults = UIManager.getDefaults();
	defaults.put("OptionPane.yesButtonText", rb.getString("Label.NpaProperty.Generic.Value.Yes"));
	defaults.put("OptionPane.noButtonText", rb.getString("Label.NpaProperty.Generic.Value.No"));
	defaults.put("OptionPane.cancelButtonText", rb.getString("Label.Generic.Cancel"));
  defaults.put("OptionPane.okButtonText", rb.getString("Label.Generic.OK"));
  }
  
  public static void setupJFileChooserCaptions()
  {
    ResourceBundle rb = getBundle("com.dranotia.imagequick.webprint.LabelCommon");
    String[] keys =
                    new String[] 
                      {
    					"FileChooser.cancelButtonMnemonic",
    					"FileChooser.cancelButtonText",
    					"FileChooser.cancelButtonToolTipText",
    					"FileChooser.detailsViewButtonToolTipText",
    					"FileChooser.fileNameLabelMnemonic",
    					"FileChooser.fileNameLabelText",
    					"FileChooser.filesOfTypeLabelMnemonic",
    					"FileChooser.filesOfTypeLabelText",
    					"FileChooser.homeFolderToolTipText",
    					"FileChooser.listViewButtonToolTipText",
    					"FileChooser.lookInLabelMnemonic",
    					"FileChooser.lookInLabelText",
    					"FileChooser.newFolderToolTipText",
    					"FileChooser.openButtonMnemonic",
    					"FileChooser.openButtonText",
    					"FileChooser.openButtonToolTipText",
    					"FileChooser.saveButtonMnemonic",
    					"FileChooser.saveButtonText",
    					"FileChooser.saveButtonToolTipText",
    					"FileChooser.upFolderToolTipText"
                      };
    
    String value;
    for (int index = 0; index < keys.length; index++)
    {
        // Bundle keys carry a "Label." prefix, e.g. "Label.FileChooser.openButtonText".
        value = rb.getString("Label." + keys[index]);
        // A mnemonic is stored as the Character of its value's first letter, so each mnemonic
        // value must be non-empty.
        if (keys[index].endsWith("Mnemonic"))
        	UIManager.put(keys[index], new Character(value.charAt(0)));
        else
        	UIManager.put(keys[index], value);
    }
  }

   public final static ResourceBundle getBundle( String baseName, Locale locale, ClassLoader loader)
      throws MissingResourceException
   {
      // When base properties are not allowed, the loader is wrapped so the bundle's base
      // .properties file cannot be found.
      if (!allowDefaultProperties())
      {
         loader = new FilterClassLoader(loader, baseName, locale);
      }
      ResourceBundle rb = ResourceBundle.getBundle(baseName, locale, loader);
      // The wrapper makes every later lookup pass through the found and missing actions.
      return new NlsPrb(rb);
   }

   public final static ResourceBundle getBundle( String baseName)
      throws MissingResourceException
   {
      // The locale holds only the language from localeString, with no country.
      return getBundle(baseName, new Locale(localeString, ""), getLoader());
   }

   public final static ResourceBundle getBundle( String baseName, Locale locale)
      throws MissingResourceException
   {
      return getBundle(baseName, new Locale(localeString, ""), getLoader());
   }

   private static ClassLoader getLoader()
   {
      // This extracts the "caller" using a native method in order
      // to get this caller's classloader.  Failing that, just get the
      // system class loader.
      Class callerClass = null;
      try
      {
         // Uses the third entry of the class array from the native method as the caller. If the
         // native method cannot be linked, the error is caught and the system loader is used.
         callerClass = getClassContext()[2];
      }
      catch(UnsatisfiedLinkError ule)
      {
         // do nothing
      }

      return callerClass != null ? callerClass.getClassLoader() : ClassLoader.getSystemClassLoader();
   }

   private native static Class[] getClassContext();

   /**
    * Returns null from getResourceAsStream for exactly the base name's properties path, e.g.
    * "a.b.Label" becomes "a/b/Label.properties". Every other name is passed to the wrapped loader.
    */
   private static class FilterClassLoader
      extends ClassLoader
   {
      private ClassLoader _baseClassLoader;
      private String _matchString;
      public FilterClassLoader(ClassLoader cl, String baseName, Locale locale)
      {
         _baseClassLoader = cl;
         _matchString = baseName.replace('.', '/') + ".properties";
      }

      public InputStream getResourceAsStream(String name)
      {
         if (name.equals(_matchString))
         {
            return(null);
         }
         else
         {
            return(_baseClassLoader.getResourceAsStream(name));
         }
      }

   }

   /**
    * NlsPrb reads these accessors on each lookup, so their values set the behaviour of every
    * wrapped bundle.
    */
   public static int foundAction()
   {
      return(_foundAction);
   }

   public static int missingAction()
   {
      return(_missingAction);
   }

   public static boolean allowDefaultProperties()
   {
      return (_allowDefaultProperties);
   }

   public static void main(String args[])
   {
      System.out.println(Locale.FRANCE);
      System.out.println(Locale.ITALIAN);
      System.out.println(Locale.ITALY);
      System.out.println(Locale.GERMAN);
      System.out.println(Locale.GERMANY);
      // This resolves to ResourceBundle's inherited static getBundle, so the bundle is not wrapped
      // and NlsMgr's settings do not apply.
      NlsPrb.getBundle("com.dranotia.imagequick.webprint.LabelCommon");
   }

}
