/*
 * Declares what a printer entry offers: URL, short name, PIN, default copies and a parent Frame.
 * It also holds an NpaCommand whose NpaProperty entries are set, fetched and removed by key, and
 * whose string form the item can produce or parse.
 */
package com.dranotia.imagequick.webprint;

import java.awt.Frame;

public interface PrinterPropertiesItem {
	public int getDefaultCopies();
	public void setDefaultCopies(int n);
	public void setNpaProperty(NpaProperty prop);
	public NpaProperty getNpaProperty(String key);
	public String getNpaCommandString();
	public void parseNpaCommandString(String cmd);   
	public NpaCommand getNpaCommand();
	public void setNpaCommand(NpaCommand cmd);   
	public void createNewNpaCommand();
	public String getUrl();
	public String getShortName();
	public void setUrl(String url);
	public void setShortName(String shortName);
	public void removeNpaProperty(String key);
	public Frame getParent();
	public boolean displayFirstTab();
	public String whatAmI();
	public String getPin();
	public void setPin(String pin);
}
