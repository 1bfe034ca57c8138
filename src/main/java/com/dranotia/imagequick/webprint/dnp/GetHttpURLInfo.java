package com.dranotia.imagequick.webprint.dnp;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.StringWriter;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;

/**
 * Opens and connects to the given URL as soon as it is built, then answers status and content
 * queries about that one connection.
 */
public class GetHttpURLInfo {

	URL u = null;
	String content = null;
	URLConnection uc = null;
	HttpURLConnection uhc = null;

	/**
	 * construct a HTTP URL info object
	 */
	public GetHttpURLInfo(String Url) throws MalformedURLException, IOException {
			u = new URL(Url);
			// Construction already does network I/O, so an unreachable host makes the constructor
			// throw.
			openingConnection();
	}

	/**
	 * Preparing the connection with the url
	 */
	public URLConnection openingConnection()
									throws MalformedURLException, 
										IOException {

		uc = u.openConnection();
		uc.connect();
		// The cast assumes an http or https URL; any other scheme fails here with
		// ClassCastException.
		uhc = (HttpURLConnection)uc;
		return uc;

	}

	/**
	 * Validating the url
	 * <p> return true if validation is success or return false if fails
	 */
	public boolean validateURL() throws IOException {

		String ct = uc.getContentType();
		// Passes only with status 200 and an Expires header; getExpiration gives 0 when that
		// header is absent.
		boolean validated = false;

		/* getting code and checking the url */
		if ( uhc.getResponseCode() == HttpURLConnection.HTTP_OK )
			if ( uhc.getExpiration() > 0 )
				validated = true;

		return validated;
	}

	/**
	 * Validating the dnpinfo url
	 * <p> return true if the response code is 200 or return false if not
	 */
	public boolean validateDNPInfoURL() throws IOException {

		// Unlike validateURL, this does not require an Expires header.
		return uhc.getResponseCode() == HttpURLConnection.HTTP_OK;
	}

	/**
	 * Disconnect the connection
	 */
	public void endConnection() {

		uhc.disconnect();

	}

	/**
	 * Gets the url content
	 * <p> return the url as a String format.
	 */
	public String getURLContentAsString() 
									throws IOException {

		InputStreamReader isr = new 
									InputStreamReader(uhc.getInputStream());
		StringWriter sw = new StringWriter();
		int c = 0;
	
		try {
			// Reads one char at a time, decoded with the platform default charset.
			while ( (c = isr.read()) != -1 ) {
			    sw.write( c );
			}
		} finally {
			isr.close();
		}
	
		return sw.toString();

	}

	/** 
	 * Main method
	 * 
 	 */
	public static void main(String args[]) {

		GetHttpURLInfo url = null;

		try {
			url = new GetHttpURLInfo(args[0]);
		} catch ( Exception fnfe ) {
			System.err.println( fnfe );
			return;
		}

		try {
			if ( url.validateURL() )
				System.out.println("found it");
			else
				System.out.println("not found");
		} catch (Exception e) {
			System.err.println( e );
		}

	} 

}
