package com.dranotia.imagequick.webprint.dnp;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.StringWriter;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;

public class GetHttpURLInfo {

    URL url = null;
    String content = null;
    URLConnection connection = null;
    HttpURLConnection httpConnection = null;

    public GetHttpURLInfo(String urlString) throws MalformedURLException, IOException{
        url = new URL(urlString);
        openingConnection();
    }

    public URLConnection openingConnection() throws MalformedURLException, IOException{
        connection = url.openConnection();
        //get the url connection
        connection.connect();
        httpConnection = (HttpURLConnection)connection;
        return httpConnection;

    }


    public boolean validateURL() throws IOException {


        int i;
        int code;
        long timeout;
        String contentType = connection.getContentType();
        long expires;
        i = 0;
        timeout = 0;
        boolean validate = false;
        if ((code = httpConnection.getResponseCode()) == HttpURLConnection.HTTP_OK &&
                (expires = httpConnection.getExpiration()) > 0){
          validate = true;
        }
        return validate;
    }

    public boolean validateDNPInfoURL() throws IOException {


        int i;
        int code;
        String contentType = connection.getContentType();
        i = 0;
        boolean validate = false;
        if ((code = httpConnection.getResponseCode()) == HttpURLConnection.HTTP_OK){
          validate = true;
        }
        return validate;
    }


    public void endConnection(){
        httpConnection.disconnect();
    }


    public String getURLContentAsString() throws IOException {
      InputStreamReader reader = new InputStreamReader(httpConnection.getInputStream());
      StringWriter writer = new StringWriter();
      int i;
      while ((i = reader.read()) != -1) {
        writer.write(i);
      }
      return writer.toString();
    }

    public static void main(String args[]) {

        GetHttpURLInfo url = null;
        try{
            url = new GetHttpURLInfo(args[0]);
        }
        catch(Exception e){

        }

        try {
            if (url.validateURL()){
                System.out.println("found it");
            }
            else{
                System.out.println("not found");
            }
        } catch (Exception e) {
            System.err.println(e);
        }
    }
}
