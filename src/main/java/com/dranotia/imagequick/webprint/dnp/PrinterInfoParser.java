/*
 * Probes a network printer over HTTP when it is constructed, and classifies it as having Web SIMM
 * support, as PDF-capable, or as neither. The constructor asks checkWebSIMMorPDFPrinter for a
 * label; that method tries the dnpinfo page, then info.xml, then pdf.xml, and stops at the first
 * one that decides. Each probe fetches a page through GetHttpURLInfo and hands the text to
 * parseDnpInfo or parseInfo. Those methods fill the property maps and set the check and pdf_check
 * flags, which the probe then reads. Each probe catches its own URL, IO and other exceptions and
 * turns them into a not-present label, and getPrinterType maps the stored label to a display
 * string.
 */
package com.dranotia.imagequick.webprint.dnp;

import java.io.IOException;
import java.net.MalformedURLException;
import java.text.MessageFormat;
import java.util.HashMap;
import java.util.StringTokenizer;

/* ***************************************************************************
 * Class for getting info from printers through IP connection                 *
 * Gets the info.xml file from the TCP/IP printer and parses it attempting to *
 * find Web SIMM info and the printer name.                                   *
 *                                                                            */

public class PrinterInfoParser {

    /**
     * Set to true by parseInfo when it sees an IMAGEQUICKINFO token, and by parseDnpInfo when both
     * HTML and PDF are true; nothing in this class sets it back to false.
     */
    public boolean check;

    /* Constructor */

    PrinterInfoParser(String ipAddr) {
        // The maps must exist before the probe runs, because the parse methods called during it
        // put entries into them; the constructor may issue up to three HTTP requests before it
        // returns.
        this.ipAddr = ipAddr;

        printerProps = new HashMap();
        printerCaps = new HashMap();
        webSIMMProps = new HashMap();
        printerInfoStr = checkWebSIMMorPDFPrinter();

        System.out.println("aaaaaaaaaaaaaaaaaaaa " + printerInfoStr);
    }


    /**
     * Returns the first deciding result in a fixed order: dnpinfo can answer Web SIMM or PDF
     * directly, info.xml can only confirm Web SIMM, and pdf.xml can only confirm PDF; if none of
     * them decides, the result is WEBSIMM_PDF_NOTPRESENT.
     */
    private String checkWebSIMMorPDFPrinter() {
        String dnpInfo = getDnpInfo();
        System.out.println("DnpInfo:  " + dnpInfo);
        if (dnpInfo.equals(WEBSIMM_PRESENT)) {
            return (WEBSIMM_PRESENT);
        } else if (dnpInfo.equals(PDF_ONLY_PRINTER)) {
            return (PDF_ONLY_PRINTER);

        } else if (getPrinterInfo().equals(WEBSIMM_PRESENT)) {
            return (WEBSIMM_PRESENT);


        } else if (checkPDFEnabledPrinter().equals(PDF_ONLY_PRINTER)) {
            return (PDF_ONLY_PRINTER);

        } else
            return (WEBSIMM_PDF_NOTPRESENT);


    }

    /* ***************************************************************************
     * Method for getting info from a tcpip printer.                              *
     * Queries the printer through HTTP (info.xml file).                          *
     * Parses the return attempting to find Web SIMM info and the printer name.   *
     * Returns one of:                                                            *
     *          "No WebSIMM"                                                      *
     *          "Web SIMM Present"                                                *
     *                                                                            */

    private String getPrinterInfo() {

        String[] args = {ipAddr};
        String s = null;
        GetHttpURLInfo info = null;
        try {

            // Create url object for GetHttpURLInfo instance

            String infoUrl = MessageFormat.format(INFO_URL, args);
            // infoUrl is INFO_URL with {0} replaced by ipAddr, so the request goes to
            // /printer/imagequick/info.xml on that host.
            info = new GetHttpURLInfo(infoUrl);


            if (info.validateURL()) {

                System.out.println("   Getting an Instance for websimm checker  ");
                s = info.getURLContentAsString();
                // Passing  s to a method which Parse the content of the web page for finding Web Simm ( Impt )

                parseInfo(s);


                // parseInfo sets check only when it finds an IMAGEQUICKINFO token.
                if (check) {

                    s = WEBSIMM_PRESENT;

                    return (s);
                }


            } else


                System.out.println("   Last else Block for finding out where it isdtecting the printer. ");

            // Reached both when the URL fails validation and when the page held no IMAGEQUICKINFO
            // token, because the else branch covers only the println.
            s = WEBSIMM_NOTPRESENT;
            return (s);
        }

        catch (MalformedURLException mfe) {

            System.out.println("Incorrect URL");

            s = WEBSIMM_NOTPRESENT;

            return (s);

        } catch (IOException ioe) {
            System.out.println("Inside Exception " + ioe.getMessage());

            s = WEBSIMM_NOTPRESENT;

            return (s);
        }
        catch (Exception exe) {
            // If the page ends before the token that parseInfo is scanning for, its nextToken call
            // throws NoSuchElementException, which lands here and also yields WEBSIMM_NOTPRESENT.
            System.out.println("Inside Exception " + exe.getMessage());

            s = WEBSIMM_NOTPRESENT;

            return (s);

        } finally {
            info = null;
        }
    }


    private String getDnpInfo() {
        String[] args = {ipAddr};
        String s = null;
        GetHttpURLInfo info = null;
        try {

            // Create url object for GetHttpURLInfo instance

            String infoUrl = MessageFormat.format(DNP_INFO_URL, args);
            info = new GetHttpURLInfo(infoUrl);


            // The URL is checked with validateDNPInfoURL before fetching; a false result skips
            // parsing entirely.
            if (info.validateDNPInfoURL()) {

                System.out.println("   Getting an Instance for websimm checker  ");
                s = info.getURLContentAsString();
                // Passing  s to a method which Parse the content of the web page for finding Web Simm ( Impt )

                parseDnpInfo(s);


                // Web SIMM wins over PDF: a printer reporting both HTML and PDF sets check and
                // gets WEBSIMM_PRESENT, while PDF without HTML gives PDF_ONLY_PRINTER.
                if (check) {

                    s = WEBSIMM_PRESENT;

                } else if (pdf_check) {

                    s = PDF_ONLY_PRINTER;

                } else {
                    s = WEBSIMM_NOTPRESENT;

                }


            } else {


                System.out.println("   Last else Block for finding out where it isdtecting the printer. ");

                s = WEBSIMM_NOTPRESENT;
            }
        }
        catch
                (MalformedURLException mfe) {

            System.out.println("Incorrect URL");

            s = WEBSIMM_NOTPRESENT;

        } catch (IOException ioe) {
            System.out.println("Inside Exception " + ioe.getMessage());

            s = WEBSIMM_NOTPRESENT;


            return (s);

        }
        catch (Exception exe) {
            System.out.println("Inside Exception " + exe.getMessage());

            s = WEBSIMM_NOTPRESENT;


            return (s);

        } finally {
            info = null;

        }

        // Success, validation failure and MalformedURLException all return here; the other two
        // catches return directly.
        return (s);
    }


    private String checkPDFEnabledPrinter() {
        String s = null;
        String[] args = {ipAddr};
        GetHttpURLInfo ghui = null;
        String pdfUrl = MessageFormat.format(PDF_ONLY_VERIFY_URL, args);
        try {
            ghui = new GetHttpURLInfo(pdfUrl);
            // Fetches pdf.xml directly, without the validation call that the other two probes
            // make.
            s = ghui.getURLContentAsString();
            parseInfo(s);
            // parseInfo sets pdf_check on meeting any token that starts with PDF; every failure in
            // this method gives WEBSIMM_PDF_NOTPRESENT rather than WEBSIMM_NOTPRESENT.
            if (pdf_check) {
                s = PDF_ONLY_PRINTER;
            } else {
                s = WEBSIMM_PDF_NOTPRESENT;

            }
        }

        catch (MalformedURLException mue) {
            System.out.println("Incorrect URL");
            s = WEBSIMM_PDF_NOTPRESENT;
        }

        catch (IOException ioe) {
            s = WEBSIMM_PDF_NOTPRESENT;


        } catch (Exception exe) {
            s = WEBSIMM_PDF_NOTPRESENT;

        } finally {
            ghui = null;
        }
        return s;
    }


    /* ***************************************************************************
    * Parses the info retrieved from the printer: the printer properties after   *
    * PRINTER_INFO_DELIMITER, the Web SIMM properties after                      *
    * WEBSIMM_INFO_DELIMITER, and the PDF_DELIMITER marker.                      *
    *                                                                            */

    private void parseInfo(String info) {
        // Splitting on angle brackets, '!', '/', double quotes and newlines turns the markup into
        // a stream of element names, attribute text and quoted values; for example, <NAME = "X"/>
        // gives the tokens "NAME = " and "X".
        StringTokenizer st = new StringTokenizer(info, "<>!/\"\n");
        String tok = null;
        String value = null;
        String tag = null;

        while (st.hasMoreTokens()) {


            tok = st.nextToken();


            // A PRINTERINFO section is read until the next token that starts with IMAGEQUICKINFO;
            // if no such token follows, nextToken throws NoSuchElementException to the caller.
            if (tok.startsWith(PRINTER_INFO_DELIMITER)) {


                do {
                    if ((tok.indexOf('=')) != -1) {
                        // Drops the last three characters, which for a token ending in " = "
                        // leaves the name: "NAME = " becomes "NAME" after trim, and the following
                        // token is stored as its value.
                        tag = tok.substring(0, tok.length() - 3);
                        value = st.nextToken();
                        System.out.println(" Value of Str testing " + tag);
                        System.out.println(" Value of Str testing " + value);
                        printerProps.put(tag.trim(), value);
                    }
                } while (!(tok = st.nextToken()).startsWith(WEBSIMM_INFO_DELIMITER));


            }
            // Tested with the token left by the loop above, so a PRINTERINFO section flows
            // straight into the IMAGEQUICKINFO one.
            if (tok.startsWith(WEBSIMM_INFO_DELIMITER)) {


                check = indicateWebSimmPresent();

                do {

                    // This loop consumes every remaining token, so after it the outer while ends
                    // and tok holds the last token of the page.
                    tok = st.nextToken();

                    if ((tok.indexOf('=')) != -1) {
                        tag = tok.substring(0, tok.length() - 3);
                        value = st.nextToken();
                        webSIMMProps.put(tag.trim(), value);


                    }


                } while (st.hasMoreTokens());
            }

            // A token starting with PDF sets pdf_check and ends parsing at once, so any
            // PRINTERINFO or IMAGEQUICKINFO section after it is not read.
            if (tok.startsWith(PDF_DELIMITER)) {
                pdf_check = true;
                return;
            }


        }


    }

    public void parseDnpInfo(String dnpinfostr) {
        // Unlike parseInfo, this also treats single quotes as delimiters, so single-quoted
        // attribute values become separate tokens.
        StringTokenizer st = new StringTokenizer(dnpinfostr, "<>!/'\"\n");
        String tok = null;
        String value = null;
        String tag = null;
        while (st.hasMoreTokens()) {


            tok = st.nextToken();
            // Matches both the opening and closing CAPABILITIES tags; the inner loop reads entries
            // until the next such token.
            if (tok.startsWith("CAPABILITIES")) {


                do {
                    // For each token containing '=', the next two tokens are stored as key and
                    // value in printerCaps; tok itself is not used for the key.
                    if ((tok.indexOf('=')) != -1) {
                        tag = st.nextToken();
                        System.out.println(tag);
                        value = st.nextToken();
                        System.out.println("    " + value);
                        printerCaps.put(tag, value);
                    }
                } while (!(tok = st.nextToken()).startsWith("CAPABILITIES"));

                // Each flag is set only for the exact lowercase string true; a missing key or any
                // other value leaves the flag as it was.
                if ("true".equals(printerCaps.get("PDF"))) {
                    System.out.println("PDF enabled");
                    pdf_check = true;

                }
                if ("true".equals(printerCaps.get("HTML"))) {
                    System.out.println("HTML enabled");
                    html_check = true;

                }
                if ("true".equals(printerCaps.get("DirectImage"))) {

                    System.out.println("DirectImage enabled");

                    direct_image_check = true;

                }
                if ("true".equals(printerCaps.get("PullPrinting"))) {

                    System.out.println("PullPrinitng enabled");
                    pull_printing_check = true;

                }

                // check needs both HTML and PDF, so a PDF-only printer leaves it false and
                // getDnpInfo falls back to pdf_check.
                if (html_check && pdf_check) {

                    check = indicateWebSimmPresent();
                }
            }
        }

    }


    /**
     * Method for getting the printer type
     *
     * @return Returns the printer type as of  the printer information
     */

    public String getPrinterType() {
        String key = "NAME";

        // printerInfoStr is set once by the constructor from checkWebSIMMorPDFPrinter, and each
        // known label maps to a fixed display string.
        if (printerInfoStr.equals(WEBSIMM_PRESENT)) {
            return ("Optra Pinter Fiesta and Fiesta EC1");
        } else if (printerInfoStr.equals(WEBSIMM_NOTPRESENT)) {
            return ("Non WebSIMM enabled printer");
        } else if (printerInfoStr.equals(PDF_ONLY_PRINTER)) {
            return ("PDF Enabled Printer");
        } else if (printerInfoStr.equals(WEBSIMM_PDF_NOTPRESENT)) {
            return ("Non WebSIMM or PDF enabled printer");
        } else {
            System.out.println("Testing " + printerInfoStr);
            String str = null;
            // Otherwise the stored string itself is parsed and the NAME entry of printerProps is
            // returned, which is null when no PRINTERINFO section yields that key.
            parseInfo(printerInfoStr);
            str = (String) getPrinterProperties().get(key);

            System.out.println("Testing  more  " + str);

            return str;
        }
    }

    /**
     * Returns the map object itself, so callers see and can change the parser's entries; its
     * values are the raw token strings.
     */
    public HashMap getPrinterProperties() {
        return printerProps;
    }

    public HashMap getWebSimmProperties() {
        return webSIMMProps;
    }

    public HashMap getPrinterCapabilities() {
        return printerCaps;
    }

    private boolean indicateWebSimmPresent() {
        return true;
    }


    /* ***************************************************************************
     * Member fields                                                                   *
     *                                                                            */

    private String ipAddr = null;
    /**
     * Holds the label chosen by checkWebSIMMorPDFPrinter; getPrinterType branches on it.
     */
    private String printerInfoStr = null;
    /**
     * Filled by parseDnpInfo with capability names mapped to value strings, such as PDF to true.
     */
    private HashMap printerCaps = null;
    private HashMap printerProps = null;
    private HashMap webSIMMProps = null;

    /* ***************************************************************************
     * Class constants                                                                *
     *                                                                            */

    private static final String INFO_URL = "http://{0}/printer/imagequick/info.xml";
    /**
     * MessageFormat.format fills {0} in these URL patterns with ipAddr.
     */
    private static final String DNP_INFO_URL = "http://{0}/cgi-bin/dnpinfo";

    private static final String WEB_SIMM_VERIFY_URL =
            "http://{0}/printer/file/%rom%dle.PBM.html";


    private static final String PRINTER_INFO_DELIMITER = "PRINTERINFO";
    private static final String WEBSIMM_INFO_DELIMITER = "IMAGEQUICKINFO";

    /**
     * Results are compared with equals against these strings, so they act as the status codes
     * shared by the probes and getPrinterType.
     */
    private static final String WEBSIMM_PRESENT = "Web SIMM Present";
    private static final String WEBSIMM_NOTPRESENT = "No WebSIMM";


    private static final String PDF_ONLY_PRINTER = "PDF Printer";
    private static final String PDF_ONLY_VERIFY_URL = "http://{0}/printer/info/pdf.xml";
    private static final String PDF_DELIMITER = "PDF";
    private static final String HTML_DELIMITER = "HTML";
    private static final String DIRECT_IMAGE_DELIMITER = "DirectImage";
    private static final String PULL_PRINTING_DELIMITER = "PullPrinting";
    private static final String WEBSIMM_PDF_NOTPRESENT = "No WebSIMM or PDF";

/**
 * PDF status
 *
 */
    private boolean pdf_check  = false;
    /**
     * Set by parseDnpInfo from printerCaps; html_check feeds the Web SIMM decision, while the
     * other two are only recorded here.
     */
    private boolean html_check = false;
    private boolean direct_image_check = false;
    private boolean pull_printing_check = false;



}
