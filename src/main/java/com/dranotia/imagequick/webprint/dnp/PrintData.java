/*
 * Sends one print job over a raw socket to a printer host on port 9100: either a text string for
 * URL requests or a file framed by header and footer strings. print chooses the path from the
 * request type and, in command-line mode, counts each completed send in PrinterModel.files_sent.
 * On any failure it returns false in interactive mode but true in command-line mode, so in
 * command-line mode a failed send reports the same as a successful one.
 */
package com.dranotia.imagequick.webprint.dnp;

import com.dranotia.imagequick.webprint.Utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.net.Socket;
import java.text.MessageFormat;
import java.util.Date;

public class PrintData
{
    
    /**
     * Used for URL requests; only data is set, so filePath and the header and footer stay null.
     */
    PrintData(String host, int actualPort, String data)
    {
        this.host = host;
        printServerPort = actualPort;
        this.data = data;
    }
    
    
    /**
     * Used for file requests; the header and footer are written around the file bytes.
     */
    PrintData(String host, int actualPort, String filepath, String headerData, String footerData)
    {
        this.host = host;
        printServerPort = actualPort;
        this.filePath = filepath;
        this.fileHeaderData = headerData;
        this.fileFooterData = footerData;
    }

    static final char UEL = 0x1b;
    public boolean print(int urltype)  {
        try {
            Socket pr = new Socket(host, 9100);

            PrintWriter wr = new PrintWriter(new OutputStreamWriter(pr.getOutputStream()));
            // println adds a line separator after data; closing the writer closes the socket's
            // output stream and with it the socket.
            if (urltype == PrintRequest.URLTYPE) {
                wr.println(data);
                wr.flush();
                wr.close();
                if( PrinterModel.from_cmdline) PrinterModel.files_sent++;
            }
            else {
                try{
                    // Logs a warning with the current date and path when the path has no '*' or
                    // '?' and Utils.checkFile rejects it, but still goes on to open the file.
                    if((filePath.indexOf("*")==-1) && (filePath.indexOf("?")==-1) && (!(Utils.checkFile(filePath)))) {
                        Object[] args = {filePath
                        };
                        totalStr = prb.getString("Label.PrintData.DBCS1");
                        messageArgs = new Object[2];
                        messageArgs[0] = new Date();
                        messageArgs[1] = args;
                        formatter = new MessageFormat(totalStr);
                        Utils.getLogWriter().println(formatter.format(messageArgs));
                    }

                    fromFile = new FileInputStream(filePath);
                    // Copies the file in 4096-byte chunks, writing only the bytes each read
                    // returned; the header and footer are encoded with the platform default
                    // charset.
                    byte buffer[] = new byte[4096];
                    int read = 0;

                    // Opening this output file truncates it on every file print.
                    printedFile = new FileOutputStream(printedFilePath);
                    OutputStream out = pr.getOutputStream();
                    // header data
                    out.write(fileHeaderData.getBytes());
                    // file data
                    while( (read = fromFile.read(buffer)) != -1)
                    {
                        out.write(buffer, 0, read);
                    }
                    // footer data
                    out.write(fileFooterData.getBytes());
                    out.flush();
                    printedFile.close();
                    fromFile.close();
                    if( PrinterModel.from_cmdline) PrinterModel.files_sent++;
                }
                catch(FileNotFoundException fe) {
                    // A missing file returns false only outside command-line mode.
                    if(!PrinterModel.from_cmdline) return false;
                    return true;
                }
                catch(Exception e) {
                    if(!PrinterModel.from_cmdline) return false;
                    return true;
                }
                finally {
                    // Closes the file streams and the socket on the file path, including the early
                    // returns from the catches.
                    if(fromFile != null) fromFile.close();
                    if(printedFile != null) printedFile.close();
                    if(!pr.isClosed()) pr.close();
                }
            }
            pr.close();
            return true;
        }
        catch (Exception e) {
            if(!PrinterModel.from_cmdline) return false;
            return true;
        }
    }

    private String data = null;
    private String filePath = null;
    private String fileHeaderData = null;
    private String fileFooterData = null;
    FileInputStream fromFile = null;
    FileOutputStream printedFile = null;
    private String host = null;
    private int printServerPort = 1;
    String printedFilePath = Utils.getEtcPath() + File.separator + "DragNPrint.out";
    String fileNotFoundErrorFilePath = Utils.getEtcPath() + File.separator + "fileNotFound.ps";
    private static java.util.ResourceBundle prb = com.dranotia.imagequick.webprint.NlsMgr.getBundle( "com.dranotia.imagequick.webprint.dnp.LabelDnp" );
    Object[] messageArgs = null;
    String totalStr = null;
    MessageFormat formatter = null;
}
