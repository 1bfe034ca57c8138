/*
 * Keeps a java.util.Properties table tied to one file. Construction loads it, load reads it again,
 * and store writes the table back with the saved header comment. A missing file only leaves the
 * table without entries of its own, while other read errors propagate from the constructors.
 */
package com.dranotia.imagequick.webprint;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Properties;

public class PersistentProperties extends Properties {
	public PersistentProperties(String propertyFile, String header) throws IOException {
		super();
		construct(propertyFile, header);
	}

	public PersistentProperties(String propertyFile) throws IOException {
		this(propertyFile, "");
	}
	
	public PersistentProperties(Properties props, String propertyFile, String header) throws IOException {
		// The given table becomes the defaults: lookups that miss fall back to it, but store does
		// not write its entries.
		super(props);
		construct(propertyFile, header);
	}

	private void construct(String propertyFile, String header) throws IOException {
		this._filename = propertyFile;
		this._header = header;
		try {
			load();
		}
		catch (FileNotFoundException ex) {
		}		
	}


	public String getProperty(String key) {
	    return super.getProperty(key);
	}

	public Object setProperty(String key, String value) {
	    return super.setProperty(key, value);
	}

	
	public void load() throws IOException {
		try (FileInputStream in = new FileInputStream(this._filename)) {
			load(in);
		}
	}

	public void store() throws IOException {
		try (FileOutputStream out = new FileOutputStream(this._filename)) {
			store(out, this._header);
		}
	}


	private String _filename;
	private String _header = "";
		
	
}
