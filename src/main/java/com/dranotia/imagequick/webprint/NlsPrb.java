/*
 * Wraps another ResourceBundle so that each lookup passes through the actions chosen in NlsMgr.
 * Found values can be returned as they are, prefixed with "F*" or replaced by the key. Missing
 * keys can return the key, the key prefixed with "M*", or rethrow the exception.
 */
package com.dranotia.imagequick.webprint;

import java.util.Enumeration;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

public class NlsPrb extends ResourceBundle
{


   private ResourceBundle _encapsulatedResourceBundle;

   public NlsPrb(ResourceBundle rb)
   {
      super();
      _encapsulatedResourceBundle = rb;
   }

   public Enumeration getKeys()
   {
      return _encapsulatedResourceBundle.getKeys();
   }

   protected Object handleGetObject(String key)
   {
      Object returnValue = null;
      try
      {
         // The wrapped bundle's getObject throws MissingResourceException for an absent key, which
         // sends the lookup to the missing-action handler.
         returnValue=handleFoundResource(key, _encapsulatedResourceBundle.getObject(key));
      }
         catch(MissingResourceException mre)
         {
            returnValue=handleMissingResource(key, mre);
         }
      return(returnValue);
   }

   protected Object handleFoundResource(String key, Object value)
   {
      switch(NlsMgr.foundAction())
      {
         case(NlsMgr.FOUNDACTION_USEVALUE):
            return(value);
         case(NlsMgr.FOUNDACTION_USEVALUEWITHFLAG):
            // e.g. a value of "Cancel" becomes "F*Cancel".
            return("F*" + value);
         case(NlsMgr.FOUNDACTION_USEKEY):
            return("F*" + key);
         case(NlsMgr.FOUNDACTION_FLAG):
         default:
            return("F*");
      }
   }

   protected Object handleMissingResource(String key, MissingResourceException mre) throws MissingResourceException
   {
      switch(NlsMgr.missingAction())
      {
         case(NlsMgr.MISSINGACTION_USEKEY):
            return(key);
         case(NlsMgr.MISSINGACTION_USEKEYWITHTRACE):
            return("M*" + key);
         // MISSINGACTION_THROWEXCEPTION and any unknown code rethrow the original exception.
         default:
            throw mre;
      }
   }

}
