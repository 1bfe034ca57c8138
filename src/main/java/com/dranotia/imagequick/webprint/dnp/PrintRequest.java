/*
 * One queued print item: a path, a URL or file type code, a job key and an NpaCommand of print
 * settings. It implements the properties item and node interfaces so PropertiesPane can display
 * and edit it. Each NPA method delegates to the request's own npaCmd, which the constructor
 * creates and then fills from the passed command through setHashtable.
 */
package com.dranotia.imagequick.webprint.dnp;

import com.dranotia.imagequick.webprint.NlsMgr;
import com.dranotia.imagequick.webprint.NpaCommand;
import com.dranotia.imagequick.webprint.NpaProperty;
import com.dranotia.imagequick.webprint.PrinterPropertiesItem;
import com.dranotia.imagequick.webprint.PropertiesPane;

import java.awt.Frame;
import java.util.ResourceBundle;

public class PrintRequest implements PrinterPropertiesItem, java.io.Serializable,
         PrinterPropertiesNode
{
   /**
    * These are the type codes that isURL and isFile compare against. Any other type value makes
    * both methods return false.
    */
   public static int URLTYPE = 1;
   public static int FILETYPE = 2;

   public PrintRequest(String path, int type, String jobKey, NpaCommand npaString)
   {
      this.path = path;
      this.type = type;
      this.jobKey = jobKey;
      // npaCmd must exist before setNpaCommand runs, because that method calls setHashtable on it.
      npaCmd = new NpaCommand();
      setNpaCommand(npaString);
   }

   public String getJobKey()
   {
      return jobKey;
   }

   public void setJobKey(String jobKey)
   {
      this.jobKey = jobKey;
   }

   /**
    * Nothing in this class resets the flag, so it stays true once set.
    */
   public void setRemovable()
   {
      removable = true;
   }

   public boolean isRemovable()
   {
      return removable;
   }

   public String getPath()
   {
      return path;
   }

   public int getType()
   {
      return type;
   }

   protected boolean isValid()
   {
      return true;
   }

   public boolean isURL()
   {
      return (type == URLTYPE);
   }

   public boolean isFile()
   {
      return (type == FILETYPE);
   }

   public String toString()
   {
      // This returns a new String equal to path. A null path makes the String constructor throw a
      // NullPointerException.
      return new String(path);
   }

   public void refreshView()
   {
      System.out.println("refreshView. Npa = " + getNpaCommandString());
   }

   // PrinterPropertiesItem Interface methods
   public int getDefaultCopies()
   {
      // The field starts at 1, and the setter stores whatever int it is given.
      return defaultCopies;
   }

   public void setDefaultCopies(int defaultCopy)
   {
      this.defaultCopies = defaultCopy;
   }

   public void setNpaProperty(NpaProperty npaData)
   {
      npaCmd.setNpaProperty(npaData);
   }

   public NpaProperty getNpaProperty(String key)
   {
      return npaCmd.getNpaProperty(key);
   }

   public String getNpaCommandString()
   {
      return npaCmd.getNpaCommandString();
   }

   public void parseNpaCommandString(String commandString)
   {
      // The shared NpaMgr instance parses the string and writes the results into this request's
      // npaCmd, not into a new command.
      com.dranotia.imagequick.webprint.NpaMgr.theMgr().parseNpaCommandString(npaCmd, commandString);
   }

   public NpaCommand getNpaCommand()
   {
      return npaCmd;
   }

   public void setNpaCommand(NpaCommand npaString)
   {
      npaCmd.setHashtable(npaString);
   }

   public void createNewNpaCommand()
   {
      npaCmd.createNewNpaCommand();
   }

   public void editProperties()
   {

   }

   public void removeNpaProperty(String key)
   {
      npaCmd.removeNpaProperty(key);
   }

   public void showTabbedDialog()
   {
      // The constructor call alone is relied on to present the pane, with this request as the item
      // and a localized title; the pane object is not kept.
      new PropertiesPane(this,
               prb.getString("Label.PrintRequest.PropertiesPane.Title"));
   }

   // PrinterPropertiesNode Interface methods
   public boolean displayFirstTab()
   {
      return false;
   }

   public String whatAmI()
   {
      return "PrintRequest";
   }

   public java.awt.Frame getParent()
   {
      // The frame comes from PrinterModel's static accessor, not from the parentFrame field.
      return PrinterModel.getParentFrame();
   }

   // useless methods
   public String getUrl()
   {
      // The URL, short name and PIN accessors return null, and their setters store nothing; the
      // request's location is held only in path.
      return null;
   }

   public String getShortName()
   {
      return null;
   }

   public void setUrl(String url)
   {
   }

   public void setShortName(String shortName)
   {
   }

   public String getPin()
   {
      return null;
   }

   public void setPin(String pin)
   {
   }

   private boolean removable = false;
   private String path;
   private int type;
   private String jobKey = null;
   private int defaultCopies = 1;
   private NpaCommand npaCmd;
   /**
    * The bundle is static, so it is loaded once when the class initializes and is shared by all
    * requests.
    */
   private static ResourceBundle prb = NlsMgr.getBundle("com.dranotia.imagequick.webprint.dnp.LabelDnp");

   Frame parentFrame = null;

   private PrinterQueue pq;
}
