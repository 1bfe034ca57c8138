/*
 * Builds one shared catalogue of printer and rendering settings that an NPA command string can
 * carry, and parses such strings back into settings. The constructor fills a Hashtable from each
 * setting key to a Vector of NpaPropertyMultipleChoice entries, each pairing a label with a fixed
 * hex NPA string. It then flattens those vectors into one reverse-sorted search list and builds a
 * separate ordered list of NpaPropertyNumeric templates. parseNpaCommandString walks a command
 * string after its header, and interpretNpaProperty resolves each piece by prefix against the
 * choices, then against the numeric templates. Keys and most labels are text from the LabelCommon
 * resource bundle, not fixed identifiers.
 */
package com.dranotia.imagequick.webprint;

import com.dranotia.imagequick.webprint.dnp.PrinterModel;
import com.dranotia.imagequick.webprint.dnp.util.ImageLoader;

import java.io.IOException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.ImageIcon;

/**
*   This is the NPA Manager. The 
*   NPA Manager provides a set of NpaProperty vectors for the 
*   various printer and rendering settings
*/
public class NpaMgr {
    /**
     * Keys are resolved bundle text, so two constants that resolve to the same text would share
     * one map slot, and the later put would replace the earlier vector. Several builders read
     * PrinterModel.from_cmdline once here to choose between plain entries and entries with icons.
     * Changing that flag after construction does not rebuild the vectors.
     */
    public NpaMgr() {     
        map.put( PAPERSRC, buildPaperSrcNpaProperties( PAPERSRC ));
        map.put( DUPLEX, buildDuplexNpaProperties( DUPLEX ));
        map.put( MULTIPAGE_PRINT, buildNupNpaProperties( MULTIPAGE_PRINT ));
        map.put( MULTIPAGE_ORDER, buildNupLayoutNpaProperties( MULTIPAGE_ORDER ));
        map.put( ORIENTATION, buildOrientationNpaProperties( ORIENTATION ));
        map.put( HTML_FONTNAME, buildHtmlFontNameNpaProperties( HTML_FONTNAME ));
        map.put( PDF_SCALETOFIT, buildPdfScaleToFitNpaProperties( PDF_SCALETOFIT ));
        map.put( HTML_BACKGROUND_IMAGES, buildHtmlBackgroundImagesNpaProperties( HTML_BACKGROUND_IMAGES ));
        map.put( OFFSET, buildOffsetPrintingNpaProperties( OFFSET ));
        map.put( STAPLE, buildStapleNpaProperties( STAPLE ));
        map.put( HOLE_PUNCH, buildHolePunchNpaProperties( HOLE_PUNCH ));
        map.put( COLLATE, buildCollateNpaProperties( COLLATE ));
        map.put( PAPERSIZE, buildPaperSizeNpaProperties( PAPERSIZE ));
        map.put( PAPERTYPE, buildPaperTypeNpaProperties( PAPERTYPE ));
        map.put( OUTPUT_BIN, buildOutputBinTypeNpaProperties( OUTPUT_BIN ));

        // buildIndices reads map, so it must follow every put above; an entry put afterwards would
        // never reach the parsing search list. buildNpaPropertyNumerics uses only the static keys
        // and does not depend on map or on buildIndices.
        buildIndices();
        buildNpaPropertyNumerics();
    }

    // singleton object
    public static NpaMgr theMgr() {
        // The instance is created on the first call and returned on every later call. The
        // constructor is still public, so code that calls it directly gets a separate instance
        // with its own vectors.
        if ( singletonNpaMgr == null ) singletonNpaMgr = new NpaMgr();
        return singletonNpaMgr;
    }
    
    /** 
     * Return NpaProperty vector defined in above constructor
     */
    public Vector getNpaPropertyVector( String key ) {
        // Returns the stored Vector itself, not a copy, so a caller that adds or removes elements
        // changes what later callers of this method see. buildIndices has already copied the
        // element references into its own list, so such additions or removals do not alter
        // parsing.
        Vector v = (Vector)map.get( key );
        // A miss gives a fresh empty Vector, so callers never receive null but anything they add
        // to it is not kept. Numeric-only keys such as COPIES, HTML_SCALE or HTML_MARGIN have no
        // entry in map and end up here.
        if ( v == null ) v = new Vector(0);
        return v;
    }
    
    /**
     * Returns a numeric NPA property given the key
     */
    public NpaProperty getNpaPropertyNumeric( String key ) {
       // Linear scan in the insertion order of buildNpaPropertyNumerics.
       Enumeration e = allNpaPropertyNumericVector.elements();
       while ( e.hasMoreElements() ) {
         NpaProperty npaProperty = (NpaProperty)e.nextElement();
         // Keys are compared with equals, so the argument must be the resolved text held in a
         // constant such as NpaMgr.COPIES, not the bundle key name. The first matching template is
         // not handed out directly; the caller gets whatever its myClone() returns.
         if ( npaProperty.getKey().equals( key ))
             return npaProperty.myClone();
       }
       // Reached for any key without a numeric template, including keys that have only
       // multiple-choice entries, such as DUPLEX or STAPLE.
       return null;
    }
 
    /** 
     *  Process an NPA Command string and set its NpaProperties
     *  by parsing the NPA Command String after its 18 character header.
     *  Unrecognized properties are reported and skipped.
     */
    public void parseNpaCommandString( NpaCommand npaCommand, String s ) {
        // A string of 18 characters or fewer carries no properties, so npaCommand is left
        // untouched.
        if ( s.length() <= 18 ) return;
        s = s.substring( 18 );
        // Each pass removes exactly one property from the front of s, whether it was recognized or
        // not, so the loop ends when nothing is left.
        while ( s.length() > 0 ) {
            NpaProperty npaProperty = interpretNpaProperty( s );
            if ( npaProperty != null ) {
                // A multiple-choice match passes the shared entry from the search list, not a
                // copy. A numeric match passes whatever that template's interpret returned.
                npaCommand.setNpaProperty( npaProperty );
                // Advances by the length of the matched NPA string. For example, the Collate entry
                // 0188000101 consumes 10 characters, and the Duplex long-edge entry
                // 000B000101000E000100 consumes all 20 of its characters in one pass.
                s = s.substring( npaProperty.getNpaString().length() ); 
            }
            else {
                // The piece is only logged to standard output, and parsing continues with the rest
                // of the string instead of stopping.
                System.out.println( "parseNpaCommandString: Not Found. Remaining = " + s );
                // get the length of this property out of the NPA String
                int l = Integer.parseInt( s.substring( 4, 8 ), 16 );
                // and skip past it
                s = s.substring( 8 + 2*l );
            }
        }        
    }
    

    /**
     * Given a string containing an NPA Command, find the NpaProperty
     * which matches and return it. Returns null if there is no match.
     */
    private NpaProperty interpretNpaProperty( String s ) {
        Enumeration e;

        // first search the multiple choice NpaProperties
        e = allNpaPropertyMultipleChoiceVector.elements();
        // The numeric step below reads characters 4 to 7 as a length, so any remainder shorter
        // than 8 characters returns null before either search begins.
        if ( s.length() < 8 ) return null;
        
        // The first match wins, so the order set by reverseSort in buildIndices decides which
        // entry is returned when more than one NPA string is a prefix of s.
        while ( e.hasMoreElements() ) {
            NpaProperty npaProperty = (NpaProperty)e.nextElement();
            // The length test excludes the zero-length printer-setting entries. startsWith with an
            // empty string is true for every input, so without the test those entries would match
            // everything, and parseNpaCommandString would advance by 0 characters and never
            // finish.
            if ( s.startsWith( npaProperty.getNpaString() ) && npaProperty.getNpaString().length() > 0 )
             return npaProperty;
        }

        // then search the numeric NpaProperties
        e = allNpaPropertyNumericVector.elements();

        // pick up the key and its length out of the NpaCommand
        String cmd = s.substring( 0, 8 + 2*Integer.parseInt( s.substring( 4,8 ), 16 ) );

         while ( e.hasMoreElements() ) {
            // Each template decides for itself, through interpret, whether cmd belongs to it. The
            // first non-null result, in the order built by buildNpaPropertyNumerics, is returned.
            NpaProperty npaProperty = ((NpaProperty)e.nextElement()).interpret( cmd );
            if ( npaProperty != null )
             return npaProperty;
        }
        // null makes parseNpaCommandString log the piece and skip it by its length field.
        return null;
    }
        
    /**
     *  Just for debugging
     */
    public void debugPrintNpaPropertyVector( Vector v ) {
        // Prints one line per element: key, NPA string length, NPA string and value description.
        // Every element is cast to NpaProperty, so the vector must hold only NpaProperty objects.
        Enumeration e = v.elements();
        System.out.println( "------ Dump NpaProperty Vector -------" );
        while ( e.hasMoreElements() ) {
            NpaProperty npaProperty = (NpaProperty)e.nextElement();
            System.out.println( npaProperty.getKey() + " " + npaProperty.getNpaString().length() + " "
                + npaProperty.getNpaString() + " " + npaProperty.getValueDescription() );
        }
    }
    
    // NPA command keys

    private static ResourceBundle prb = NlsMgr.getBundle( "com.dranotia.imagequick.webprint.LabelCommon" );
    
    /**
     * (*Label.NpaProperty.Copies.Name*)
     */
    public static final String COPIES = prb.getString( "Label.NpaProperty.Copies.Name" );
    
    /**
     * (*Label.NpaProperty.PaperSource.Name.New*)
     */
    public static final String PAPERSRC = prb.getString( "Label.NpaProperty.PaperSource.Name.New" );
    
    /**
     * (*Label.NpaProperty.Duplex.Name.New*)
     */
    public static final String DUPLEX = prb.getString( "Label.NpaProperty.Duplex.Name.New" );
    
    /**
     * (*Label.NpaProperty.Nup.Name.New*)
     */
    public static final String MULTIPAGE_PRINT = prb.getString( "Label.NpaProperty.Nup.Name.New" );
    
    /**
     * (*Label.NpaProperty.NupLayout.Name*)
     */
    public static final String MULTIPAGE_ORDER = prb.getString( "Label.NpaProperty.NupLayout.Name" );
    
    /**
     * (*Label.NpaProperty.NupBorder.Name.New*)
     */
    public static final String MULTIPAGE_BORDER = prb.getString( "Label.NpaProperty.NupBorder.Name.New" );

    /**
     * (*Label.NpaProperty.Orientation.Name*)
     */
    public static final String ORIENTATION = prb.getString( "Label.NpaProperty.Orientation.Name" );

    /**
     * (*Label.NpaProperty.Html.FontStyle.Name*)
     */
    public static final String HTML_FONTNAME = prb.getString( "Label.NpaProperty.Html.FontStyle.Name" );

    /**
     * (*Label.NpaProperty.Html.FontSize.Name*)
     */
    public static final String HTML_FONTSIZE = prb.getString( "Label.NpaProperty.Html.FontSize.Name" );

    /**
     * (*Label.NpaProperty.Html.Scale.Name*)
     */
    public static final String HTML_SCALE = prb.getString( "Label.NpaProperty.Html.Scale.Name" );

    /**
     * (*Label.NpaProperty.Html.Margin.Name*)
     */
    public static final String HTML_MARGIN = prb.getString( "Label.NpaProperty.Html.Margin.Name" );
    
    /**
     * (*Label.NpaProperty.Html.BackgroundImages.Name*)
     */
    public static final String HTML_BACKGROUND_IMAGES = prb.getString( "Label.NpaProperty.Html.BackgroundImages.Name" );

    /**
     * (*Label.NpaProperty.Pdf.ScaleToFit.Name.New*)
     */
    public static final String PDF_SCALETOFIT = prb.getString( "Label.NpaProperty.Pdf.ScaleToFit.Name.New" );
    
    /**
     * (*Label.NpaProperty.Offset.Name.New*)
     */
    public static final String OFFSET = prb.getString( "Label.NpaProperty.Offset.Name.New" );
    
    /**
     * (*Label.NpaProperty.Staple.Name.New*)
     */
    public static final String STAPLE = prb.getString( "Label.NpaProperty.Staple.Name.New" );
    
    /**
     * (*Label.NpaProperty.HolePunch.Name.New*)
     */
    public static final String HOLE_PUNCH = prb.getString( "Label.NpaProperty.HolePunch.Name.New" );
    
    /**
     * (*Label.NpaProperty.Collate.Name.New*)
     */
    public static final String COLLATE = prb.getString( "Label.NpaProperty.Collate.Name.New" );
    
    /**
     * (*Label.NpaProperty.Size.Name.New*)
     */
    public static final String PAPERSIZE = prb.getString( "Label.NpaProperty.Size.Name.New" );
    
    /**
     * (*Label.NpaProperty.Type.Name.New*)
     */
    public static final String PAPERTYPE = prb.getString( "Label.NpaProperty.Type.Name.New" );

    /**
     * (*Label.NpaProperty.Destination.Name.New*)
     */
    public static final String OUTPUT_BIN = prb.getString( "Label.NpaProperty.Destination.Name.New" );

    // String for GenericPrinterSetting
    /**
     * (*Label.NpaProperty.Generic.Value.PrinterSetting*)
     */
    public static String GENERIC_VALUE_PRINTERSETTING = prb.getString( "Label.NpaProperty.Generic.Value.PrinterSetting" );

    /**
     * Set by the first theMgr call and reused afterwards. Static fields are initialized in text
     * order, and each string constant above calls prb.getString, so prb must stay declared ahead
     * of them or class loading would fail with a NullPointerException. The constructor can use
     * these constants because class initialization finishes before any instance is built.
     */
    private static NpaMgr singletonNpaMgr;
    
    // map to hold lists of multiple choice NpaProperties
    private Hashtable map = new Hashtable();   
    
    // vectors to hold the extracted multiple choice and numeric NpaProperty s
    private SortableVector allNpaPropertyMultipleChoiceVector;
    /**
     * Filled by buildNpaPropertyNumerics and null until then. getNpaPropertyNumeric and
     * interpretNpaProperty both return their first hit, so insertion order here is search order.
     */
    private Vector allNpaPropertyNumericVector;
    
 
    /**
     * Build the indices used in this singleton
     */
    private void buildIndices() {
        // A new list is created on each call, so a second call would rebuild the list rather than
        // append duplicates to it.
        allNpaPropertyMultipleChoiceVector = new SortableVector();
        // Hashtable enumeration order is unspecified, so the order in which vectors are appended
        // here depends on how the key texts hash. The sort below is what sets the final search
        // order.
        Enumeration e = map.elements();
        
        // loop through all the multiple choice fields
        while ( e.hasMoreElements() ) {
            Vector v = (Vector)e.nextElement();
            // Only element references are copied. The per-key vectors in map remain separate
            // lists, although the NpaProperty objects are shared between the two structures.
            allNpaPropertyMultipleChoiceVector.addAll(v);
        }

        // sort in reverse order so that like prefixes do not get matched improperly
        allNpaPropertyMultipleChoiceVector.reverseSort();
    }
    
    
    /**
     * Construct all the NpaProperties for PaperSource and return them in a vector
     */
    private Vector buildPaperSrcNpaProperties( String key ) {
        // Eight entries: a zero-length printer-setting choice that interpretNpaProperty never
        // returns, then seven tray and feeder choices. Each of those seven is a ten-character
        // string, matching 8 + 2*1 for its 0001 length field.
        Vector v = new Vector( 6 );
        
        // GENERIC_VALUE_PRINTERSETTING is read when this line runs, so assigning the static field
        // later leaves the label already passed here unchanged. The integer 0 matches the empty
        // string's count of zero ten-character segments.
        v.addElement( new NpaPropertyMultipleChoice( key, NpaMgr.GENERIC_VALUE_PRINTERSETTING, "", 0 ));
        v.addElement( new NpaPropertyMultipleChoice( key, prb.getString( "Label.NpaProperty.PaperSource.Value.Tray1" ), "0030000101" ));
        v.addElement( new NpaPropertyMultipleChoice( key, prb.getString( "Label.NpaProperty.PaperSource.Value.Tray2" ), "0030000102" ));
        v.addElement( new NpaPropertyMultipleChoice( key, prb.getString( "Label.NpaProperty.PaperSource.Value.Tray3" ), "0030000103" ));
        v.addElement( new NpaPropertyMultipleChoice( key, prb.getString( "Label.NpaProperty.PaperSource.Value.Tray4" ), "0030000104" ));
        v.addElement( new NpaPropertyMultipleChoice( key, prb.getString( "Label.NpaProperty.PaperSource.Value.MpFeeder" ), "0030000183" ));
        v.addElement( new NpaPropertyMultipleChoice( key, prb.getString( "Label.NpaProperty.PaperSource.Value.ManualPaper" ), "0030000180" ));
        v.addElement( new NpaPropertyMultipleChoice( key, prb.getString( "Label.NpaProperty.PaperSource.Value.ManualEnvelope" ), "0030000181" ));
        
        return v;
    }

    
    /**
     * Construct all the NpaProperties for Duplex and return them in a vector
     */
    private Vector buildDuplexNpaProperties( String key ) {
        // Three choices. The two-sided choices carry two segments and the one-sided choice carries
        // one, and the integer after each string equals that count.
        Vector v = new Vector( 3 );

        try {
            // Both branches use the same labels and NPA strings. The GUI branch only adds a
            // further integer and an icon per choice, so parsing behaves the same either way.
            if ( PrinterModel.from_cmdline ) {
                // The 20-character string is two ten-character segments back to back, 000B000101
                // and 000E000100, each with length field 0001. parseNpaCommandString consumes both
                // at once when it matches this entry.
                v.addElement( new NpaPropertyMultipleChoice( key, prb.getString( "Label.NpaProperty.Duplex.Value.LongEdge" ),
                                "000B000101000E000100", 2 ));
                v.addElement( new NpaPropertyMultipleChoice( key, prb.getString( "Label.NpaProperty.Duplex.Value.ShortEdge" ),
                                "000B000101000E000101", 2 ));
                v.addElement( new NpaPropertyMultipleChoice( key, prb.getString( "Label.NpaProperty.Duplex.Value.None" ),
                                "000B000100", 1 ));
            } 
            else {
                // Each icon is loaded through ImageLoader before its addElement runs. An
                // IOException from a later image leaves the vector holding only the choices
                // already added.
                v.addElement( new NpaPropertyMultipleChoice( key, prb.getString( "Label.NpaProperty.Duplex.Value.LongEdge" ),
                                "000B000101000E000100", 
                                2, 20, 
                                new ImageIcon( new ImageLoader().getImage( "/graphics/longedge.gif" ))));
                v.addElement( new NpaPropertyMultipleChoice( key, prb.getString( "Label.NpaProperty.Duplex.Value.ShortEdge" ),
                                "000B000101000E000101", 
                                2, 50, 
                                new ImageIcon( new ImageLoader().getImage( "/graphics/shortedge.gif" ))));
                v.addElement( new NpaPropertyMultipleChoice( key, prb.getString( "Label.NpaProperty.Duplex.Value.None" ),
                                "000B000100", 
                                1 ));
            }  
         } catch ( IOException e ) {
            // The failure is only logged. The partial or empty vector is still returned, stored in
            // map and flattened into the search list.
            System.out.println ( "Duplex image not found" );
         }
        
        return v;        
    }


    /**
     * Construct all the NpaProperties for Nup and return them in a vector
     */
    private Vector buildNupNpaProperties( String key ) {
        // Eight choices. Every string is twelve characters because its 0002 length field gives 8 +
        // 2*2, and the strings differ only in their last four characters.
        Vector v = new Vector( 8 );

        try {
            // The command-line branch uses the three-argument constructor, so these entries carry
            // no segment count and no icon.
            if ( PrinterModel.from_cmdline ) {
                v.addElement( new NpaPropertyMultipleChoice( key, prb.getString( "Label.NpaProperty.Nup.Value.Off.New" ), "07C800020000" ));
                v.addElement( new NpaPropertyMultipleChoice( key, prb.getString( "Label.NpaProperty.Nup.Value.2Up.New" ), "07C800020002" ));
                v.addElement( new NpaPropertyMultipleChoice( key, prb.getString( "Label.NpaProperty.Nup.Value.3Up.New" ), "07C800020003" ));
                v.addElement( new NpaPropertyMultipleChoice( key, prb.getString( "Label.NpaProperty.Nup.Value.4Up.New" ), "07C800020004" ));
                v.addElement( new NpaPropertyMultipleChoice( key, prb.getString( "Label.NpaProperty.Nup.Value.6Up.New" ), "07C800020006" ));
                v.addElement( new NpaPropertyMultipleChoice( key, prb.getString( "Label.NpaProperty.Nup.Value.9Up.New" ), "07C800020009" ));
                v.addElement( new NpaPropertyMultipleChoice( key, prb.getString( "Label.NpaProperty.Nup.Value.12Up.New" ), "07C80002000C" ));
                v.addElement( new NpaPropertyMultipleChoice( key, prb.getString( "Label.NpaProperty.Nup.Value.16Up.New" ), "07C800020010" ));
            } else {
                // Each GUI entry passes a segment count of 1 and a further integer that varies per
                // choice. Icons are loaded in list order, so an IOException on one image stops all
                // later additions.
                v.addElement( new NpaPropertyMultipleChoice( key, prb.getString( "Label.NpaProperty.Nup.Value.Off.New" ), "07C800020000", 1, 
                                                       30, new ImageIcon( new ImageLoader().getImage( "/graphics/multi1.gif" ))));
                v.addElement( new NpaPropertyMultipleChoice( key, prb.getString( "Label.NpaProperty.Nup.Value.2Up.New" ), "07C800020002", 1, 
                                                       40, new ImageIcon( new ImageLoader().getImage( "/graphics/multi2.gif" ))));
                v.addElement( new NpaPropertyMultipleChoice( key, prb.getString( "Label.NpaProperty.Nup.Value.3Up.New" ), "07C800020003", 1, 
                                                       30, new ImageIcon( new ImageLoader().getImage( "/graphics/multi3.gif" ))));
                v.addElement( new NpaPropertyMultipleChoice( key, prb.getString( "Label.NpaProperty.Nup.Value.4Up.New" ), "07C800020004", 1, 
                                                       20, new ImageIcon( new ImageLoader().getImage( "/graphics/multi4.gif" ))));
                v.addElement( new NpaPropertyMultipleChoice( key, prb.getString( "Label.NpaProperty.Nup.Value.6Up.New" ), "07C800020006", 1, 
                                                       50, new ImageIcon( new ImageLoader().getImage( "/graphics/multi6.gif" ))));
                v.addElement( new NpaPropertyMultipleChoice( key, prb.getString( "Label.NpaProperty.Nup.Value.9Up.New" ), "07C800020009", 1, 
                                                       45, new ImageIcon( new ImageLoader().getImage( "/graphics/multi9.gif" ))));
                v.addElement( new NpaPropertyMultipleChoice( key, prb.getString( "Label.NpaProperty.Nup.Value.12Up.New" ), "07C80002000C", 1, 
                                                       30, new ImageIcon( new ImageLoader().getImage( "/graphics/multi12.gif" ))));
                v.addElement( new NpaPropertyMultipleChoice( key, prb.getString( "Label.NpaProperty.Nup.Value.16Up.New" ), "07C800020010", 1, 
                                                       20, new ImageIcon( new ImageLoader().getImage( "/graphics/multi16.gif" ))));
            }
        } catch ( IOException e ) {
            // As with Duplex, the failure is only logged, and whatever was added before it stays
            // in use.
            System.out.println ( "NUP Image not found" );
        }
        
        return v;
    }

    
    /**
     * Construct all the NpaProperties for Nup layout and return them in a vector
     */
    private Vector buildNupLayoutNpaProperties( String key ) {
        // Two twelve-character choices that share their leading eight characters, 07D00002, and
        // differ only in the last four. No icon or command-line branch is involved.
        Vector v = new Vector( 2 );
        
        v.addElement( new NpaPropertyMultipleChoice( key, prb.getString( "Label.NpaProperty.NupLayout.Value.Across" ), "07D000020000" ));
        v.addElement( new NpaPropertyMultipleChoice( key, prb.getString( "Label.NpaProperty.NupLayout.Value.Down" ), "07D000020001" ));
                
        return v;
    }
    
 
    /**
     * Construct all the NpaProperties for Orientation
     */
    private Vector buildOrientationNpaProperties( String key ) {
        // Each string is 40 characters: four ten-character segments, each with length field 0001.
        // The integer 4 that follows matches that count. The two strings already differ in the
        // first segment, so neither is a prefix of the other.
        Vector v = new Vector( 3 );

        try {
            if ( PrinterModel.from_cmdline ) {
                v.addElement( new NpaPropertyMultipleChoice( key, prb.getString( "Label.NpaProperty.Orientation.Value.Portrait" ), 
                            "80ED0001E280F500010080E90001E210FF0001E2", 4 ));
                v.addElement( new NpaPropertyMultipleChoice( key, prb.getString( "Label.NpaProperty.Orientation.Value.Landscape" ), 
                            "80ED0001E380F500010110FF0001E380E90001E3", 4 ));
            }
            else {
                v.addElement( new NpaPropertyMultipleChoice( key, prb.getString( "Label.NpaProperty.Orientation.Value.Portrait" ), 
                        "80ED0001E280F500010080E90001E210FF0001E2", 
                        4, 20, 
                        new ImageIcon( new ImageLoader().getImage( "/graphics/orienportrait.gif" ))));
                v.addElement( new NpaPropertyMultipleChoice( key, prb.getString( "Label.NpaProperty.Orientation.Value.Landscape" ),
                        "80ED0001E380F500010110FF0001E380E90001E3", 
                        4, 40,
                        new ImageIcon( new ImageLoader().getImage( "/graphics/orienland.gif" ))));
           }
        } catch( Exception e ) {
            System.out.println( "Orientation Image not found" );
        }            
        return v;        
    }
    
    
    /**
     * Construct all the NpaProperties for PDF ScaleToFit
     */
    private Vector buildPdfScaleToFitNpaProperties( String key ) {
        // PDF_SCALETOFIT also has a numeric template with code 80E8. Because choice strings are
        // searched first, these two exact strings resolve to the entries built here.
        Vector v = new Vector( 2 );
        
        v.addElement( new NpaPropertyMultipleChoice( key, prb.getString( "Label.NpaProperty.Generic.Value.Yes" ), "80E80001E3" ));
        v.addElement( new NpaPropertyMultipleChoice( key, prb.getString( "Label.NpaProperty.Generic.Value.No" ), "80E80001E2" ));
        
        return v;
    }
    
    
    /**
     * Construct all the NpaProperties for Html BackgroundImages
     */
    private Vector buildHtmlBackgroundImagesNpaProperties( String key ) {
        // HTML_BACKGROUND_IMAGES likewise has a numeric template, with code 80EF. These two choice
        // strings are matched before that template is consulted.
        Vector v = new Vector( 2 );
        
        v.addElement( new NpaPropertyMultipleChoice( key, prb.getString( "Label.NpaProperty.Generic.Value.Yes" ), "80EF0001E3" ));
        v.addElement( new NpaPropertyMultipleChoice( key, prb.getString( "Label.NpaProperty.Generic.Value.No" ), "80EF0001E2" ));
        
        return v;
    }
    
    
    /**
     * Construct all the NpaProperties for Html font name
     */
    private Vector buildHtmlFontNameNpaProperties( String key ) {
        // A zero-length printer-setting choice followed by 41 font choices. Their labels are
        // literal strings rather than bundle text, so they are not localized. Each string's last
        // two hexadecimal characters rise by one down the list, from 00 to 28.
        Vector v = new Vector( 8 );
        
        v.addElement( new NpaPropertyMultipleChoice( key, NpaMgr.GENERIC_VALUE_PRINTERSETTING, "", 0 ));
        v.addElement( new NpaPropertyMultipleChoice( key, "Albertus MT",         "80EA000100" ));
        v.addElement( new NpaPropertyMultipleChoice( key, "Antique Olive",       "80EA000101" ));
        v.addElement( new NpaPropertyMultipleChoice( key, "Apple Chancery",      "80EA000102" ));
        v.addElement( new NpaPropertyMultipleChoice( key, "Arial MT",            "80EA000103" ));
        v.addElement( new NpaPropertyMultipleChoice( key, "Avant Garde",         "80EA000104" ));
        v.addElement( new NpaPropertyMultipleChoice( key, "Bodoni",              "80EA000105" ));
        v.addElement( new NpaPropertyMultipleChoice( key, "Bookman",             "80EA000106" ));
        v.addElement( new NpaPropertyMultipleChoice( key, "Candid",              "80EA000107" ));
        v.addElement( new NpaPropertyMultipleChoice( key, "Chicago",             "80EA000108" ));
        v.addElement( new NpaPropertyMultipleChoice( key, "Clarendon",           "80EA000109" ));
        v.addElement( new NpaPropertyMultipleChoice( key, "Cooper Black",        "80EA00010A" ));
        v.addElement( new NpaPropertyMultipleChoice( key, "Copperplate",         "80EA00010B" ));
        v.addElement( new NpaPropertyMultipleChoice( key, "Coronet",             "80EA00010C" ));
        v.addElement( new NpaPropertyMultipleChoice( key, "Courier",             "80EA00010D" ));
        v.addElement( new NpaPropertyMultipleChoice( key, "Eurostile",           "80EA00010E" ));
        v.addElement( new NpaPropertyMultipleChoice( key, "Garamond",            "80EA00010F" ));
        v.addElement( new NpaPropertyMultipleChoice( key, "Geneva",              "80EA000110" ));
        v.addElement( new NpaPropertyMultipleChoice( key, "Gill Sans",           "80EA000111" ));
        v.addElement( new NpaPropertyMultipleChoice( key, "Goudy",               "80EA000112" ));
        v.addElement( new NpaPropertyMultipleChoice( key, "Helvetica",           "80EA000113" ));
        v.addElement( new NpaPropertyMultipleChoice( key, "Hoefler Text",        "80EA000114" ));
        v.addElement( new NpaPropertyMultipleChoice( key, "Intl CG Times",       "80EA000115" ));
        v.addElement( new NpaPropertyMultipleChoice( key, "Intl Courier",        "80EA000116" ));
        v.addElement( new NpaPropertyMultipleChoice( key, "Intl Univers",        "80EA000117" ));
        v.addElement( new NpaPropertyMultipleChoice( key, "Joanna MT",           "80EA000118" ));
        v.addElement( new NpaPropertyMultipleChoice( key, "Letter Gothic",       "80EA000119" ));
        v.addElement( new NpaPropertyMultipleChoice( key, "Lubalin Graph",       "80EA00011A" ));
        v.addElement( new NpaPropertyMultipleChoice( key, "Marigold",            "80EA00011B" ));
        v.addElement( new NpaPropertyMultipleChoice( key, "MonaLisa Recut",      "80EA00011C" ));
        v.addElement( new NpaPropertyMultipleChoice( key, "Monaco",              "80EA00011D" ));
        v.addElement( new NpaPropertyMultipleChoice( key, "New Century Sbk",     "80EA00011E" ));
        v.addElement( new NpaPropertyMultipleChoice( key, "New York",            "80EA00011F" ));
        v.addElement( new NpaPropertyMultipleChoice( key, "Optima",              "80EA000120" ));
        v.addElement( new NpaPropertyMultipleChoice( key, "Oxford",              "80EA000121" ));
        v.addElement( new NpaPropertyMultipleChoice( key, "Palatino",            "80EA000122" ));
        v.addElement( new NpaPropertyMultipleChoice( key, "StempelGaramond",     "80EA000123" ));
        v.addElement( new NpaPropertyMultipleChoice( key, "Taffy",               "80EA000124" ));
        v.addElement( new NpaPropertyMultipleChoice( key, "Times",               "80EA000125" ));
        v.addElement( new NpaPropertyMultipleChoice( key, "Times New Roman",     "80EA000126" ));
        v.addElement( new NpaPropertyMultipleChoice( key, "Univers",             "80EA000127" ));
        v.addElement( new NpaPropertyMultipleChoice( key, "Zapf Chancery",       "80EA000128" ));

        return v;
    }
    
    /**
     *  Build the vector of numeric NpaProperties
     */
    private void buildNpaPropertyNumerics() {
        // Insertion order is search order for both lookups. Each template gets a key, an integer,
        // a four-character code and a further integer. Only PDF_SCALETOFIT and
        // HTML_BACKGROUND_IMAGES also have vectors in map, so they are the only keys with both
        // kinds of entry.
        allNpaPropertyNumericVector = new Vector();
        // COPIES has no multiple-choice vector, so getNpaPropertyVector(COPIES) returns an empty
        // vector, and this template is the only way to reach the key.
        allNpaPropertyNumericVector.addElement( new NpaPropertyNumeric( COPIES, 1,  "0007",  2 ));
        allNpaPropertyNumericVector.addElement( new NpaPropertyNumeric( MULTIPAGE_BORDER, 0, "07CD", 1 ));
        allNpaPropertyNumericVector.addElement( new NpaPropertyNumeric( HTML_FONTSIZE, 12, "80EB", 1 ));
        allNpaPropertyNumericVector.addElement( new NpaPropertyNumeric( HTML_SCALE, 100,  "80EC", 2 ));
        allNpaPropertyNumericVector.addElement( new NpaPropertyNumeric( HTML_MARGIN, 19,  "80EE", 1 ));
        // The choice strings 80E80001E3 and 80E80001E2 for this key are tried in
        // interpretNpaProperty before this template is asked.
        allNpaPropertyNumericVector.addElement( new NpaPropertyNumeric( PDF_SCALETOFIT, 0,  "80E8", 1 ));
        allNpaPropertyNumericVector.addElement( new NpaPropertyNumeric( HTML_BACKGROUND_IMAGES, 1,  "80EF", 1 ));
    }   

    /**
     * Contruct all the NpaProperties for Offset Printing and return them in a vector
     */
    private Vector buildOffsetPrintingNpaProperties( String key ) {
        // Two ten-character choices. The command-line branch passes a segment count of 1 without
        // an icon, and the GUI branch adds a further integer and an icon per choice.
        Vector v = new Vector( 2 );
        try {
            if ( PrinterModel.from_cmdline ) {
                v.addElement( new NpaPropertyMultipleChoice( key, prb.getString( "Label.NpaProperty.Collate.BetweenCopies" ), "043F000101", 1 ));
                v.addElement( new NpaPropertyMultipleChoice( key, prb.getString( "Label.NpaProperty.Off" ), "043F000100", 1 ));
            } 
            else {
                v.addElement( new NpaPropertyMultipleChoice( key, prb.getString( "Label.NpaProperty.Collate.BetweenCopies" ), "043F000101", 1, 15, new ImageIcon( new ImageLoader().getImage( "/graphics/offseton.gif" ))));
                v.addElement( new NpaPropertyMultipleChoice( key, prb.getString( "Label.NpaProperty.Off" ), "043F000100", 1, 120, new ImageIcon( new ImageLoader().getImage( "/graphics/offsetoff.gif" ))));
            } 
            
        } catch ( IOException e ) {
            // Only IOException is caught here, unlike Orientation and Collate. The failure is
            // logged, and the vector keeps what was added before it.
            System.out.println ( "Offset Printing image not found" );
        }        
        return v;        
    }
    
    
    /**
     * Construct all the NpaProperties for Staple and return them in a vector
     */
    private Vector buildStapleNpaProperties( String key ) {
        // No icons and no from_cmdline check, so staple choices are identical in both modes. Both
        // strings are ten characters, given their 0001 length field.
        Vector v = new Vector( 2 );
        
        v.addElement( new NpaPropertyMultipleChoice( key, prb.getString( "Label.NpaProperty.On" ), "0430000101" ));
        v.addElement( new NpaPropertyMultipleChoice( key, prb.getString( "Label.NpaProperty.Off" ), "0430000100" ));
        return v;        
    } 
    
    
    /**
     * Construct all the NpaProperties for Hole Punch and return them in a vector
     */
    private Vector buildHolePunchNpaProperties( String key ) {
        // Built the same way as Staple: two ten-character choices that differ only in their final
        // two characters, with no icons.
        Vector v = new Vector( 2 );

        v.addElement( new NpaPropertyMultipleChoice( key, prb.getString( "Label.NpaProperty.On" ), "08C1000101" ));
        v.addElement( new NpaPropertyMultipleChoice( key, prb.getString( "Label.NpaProperty.Off" ), "08C1000100" ));
        return v;        
    }

    
    /**
     * Construct all the NpaProperties for Collate and return them in a vector
     */
    private Vector buildCollateNpaProperties( String key ) {
        // Same layout as offset printing: segment count 1 in both branches, with an extra integer
        // and an icon in the GUI branch.
        Vector v = new Vector( 2 );
        try {
            if ( PrinterModel.from_cmdline ) {
                v.addElement( new NpaPropertyMultipleChoice( key, prb.getString( "Label.NpaProperty.On" ), "0188000101", 1 ));
                v.addElement( new NpaPropertyMultipleChoice( key, prb.getString( "Label.NpaProperty.Off" ), "0188000100", 1 ));
            } 
            else {
                v.addElement( new NpaPropertyMultipleChoice( key, prb.getString( "Label.NpaProperty.On" ), "0188000101", 1, 40, new ImageIcon( new ImageLoader().getImage( "/graphics/collateon.gif" ))));
                v.addElement( new NpaPropertyMultipleChoice( key, prb.getString( "Label.NpaProperty.Off" ), "0188000100", 1, 40, new ImageIcon( new ImageLoader().getImage( "/graphics/collateoff.gif" ))));
            }    
        } catch( Exception e ) {
           // Catches any Exception, so a missing label or a missing image both end here and leave
           // a partial vector.
           System.out.println( "Collate Image not found" );
        }        
        return v;        
    }

    
    /**
     * Construct all the NpaProperties for PaperSize and return them in a vector
     */
    private Vector buildPaperSizeNpaProperties( String key ) {
        // A zero-length printer-setting choice followed by twenty sizes. Each size shares the
        // leading 80FC0001 and differs in its last two characters, so the strings are ten
        // characters long.
        Vector v = new Vector( 21 );
        
        v.addElement( new NpaPropertyMultipleChoice( key, NpaMgr.GENERIC_VALUE_PRINTERSETTING, "", 0 ));
        v.addElement( new NpaPropertyMultipleChoice( key, prb.getString( "Label.NpaProperty.Paper.PaperSize.Letter" ),        "80FC000101" ));
        v.addElement( new NpaPropertyMultipleChoice( key, prb.getString( "Label.NpaProperty.Paper.PaperSize.Ledger" ),        "80FC000102" ));
        v.addElement( new NpaPropertyMultipleChoice( key, prb.getString( "Label.NpaProperty.Paper.PaperSize.Legal" ),         "80FC000107" ));
        v.addElement( new NpaPropertyMultipleChoice( key, prb.getString( "Label.NpaProperty.Paper.PaperSize.Statement" ),     "80FC000108" ));
        v.addElement( new NpaPropertyMultipleChoice( key, prb.getString( "Label.NpaProperty.Paper.PaperSize.Executive" ),     "80FC000109" ));
        v.addElement( new NpaPropertyMultipleChoice( key, prb.getString( "Label.NpaProperty.Paper.PaperSize.A3" ),            "80FC000116" ));
        v.addElement( new NpaPropertyMultipleChoice( key, prb.getString( "Label.NpaProperty.Paper.PaperSize.A4" ),            "80FC000117" ));
        v.addElement( new NpaPropertyMultipleChoice( key, prb.getString( "Label.NpaProperty.Paper.PaperSize.A5" ),            "80FC000118" ));
        v.addElement( new NpaPropertyMultipleChoice( key, prb.getString( "Label.NpaProperty.Paper.PaperSize.B4" ),            "80FC000134" ));
        v.addElement( new NpaPropertyMultipleChoice( key, prb.getString( "Label.NpaProperty.Paper.PaperSize.B5" ),            "80FC000135" ));
        v.addElement( new NpaPropertyMultipleChoice( key, prb.getString( "Label.NpaProperty.Paper.PaperSize.Folio" ),          "80FC0001E6" ));
        v.addElement( new NpaPropertyMultipleChoice( key, prb.getString( "Label.NpaProperty.Paper.PaperSize.JIS-B5" ),        "80FC000174" ));
        v.addElement( new NpaPropertyMultipleChoice( key, prb.getString( "Label.NpaProperty.Paper.PaperSize.JIS-B4" ),        "80FC000175" ));
        v.addElement( new NpaPropertyMultipleChoice( key, prb.getString( "Label.NpaProperty.Paper.PaperSize.Universal" ),     "80FC0001??" ));
        v.addElement( new NpaPropertyMultipleChoice( key, prb.getString( "Label.NpaProperty.Paper.PaperSize.Envelope_10" ),   "80FC000182" ));
        v.addElement( new NpaPropertyMultipleChoice( key, prb.getString( "Label.NpaProperty.Paper.PaperSize.Envelope_DL" ),   "80FC000158" ));
        v.addElement( new NpaPropertyMultipleChoice( key, prb.getString( "Label.NpaProperty.Paper.PaperSize.Envelope_7" ),    "80FC000180" ));
        v.addElement( new NpaPropertyMultipleChoice( key, prb.getString( "Label.NpaProperty.Paper.PaperSize.Envelope_9" ),    "80FC000181" ));
        v.addElement( new NpaPropertyMultipleChoice( key, prb.getString( "Label.NpaProperty.Paper.PaperSize.Envelope_C5" ),   "80FC000154" ));
        v.addElement( new NpaPropertyMultipleChoice( key, prb.getString( "Label.NpaProperty.Paper.PaperSize.Envelope_B5" ),   "80FC000153" ));
        
        return v;        
    } 
    
    
    /**
     * Construct all the NpaProperties for PaperType and return them in a vector
     */
    private Vector buildPaperTypeNpaProperties( String key ) {
        // A zero-length printer-setting choice followed by fifteen types. The list follows label
        // order, not the order of the strings' last two characters.
        Vector v = new Vector( 16 );
        
        v.addElement( new NpaPropertyMultipleChoice( key, NpaMgr.GENERIC_VALUE_PRINTERSETTING, "", 0 ));
        v.addElement( new NpaPropertyMultipleChoice( key, prb.getString( "Label.NpaProperty.Paper.PaperType.Plain" ),        "80FD000100" ));
        v.addElement( new NpaPropertyMultipleChoice( key, prb.getString( "Label.NpaProperty.Paper.PaperType.Card" ),         "80FD000103" ));
        v.addElement( new NpaPropertyMultipleChoice( key, prb.getString( "Label.NpaProperty.Paper.PaperType.Transparency" ), "80FD000102" ));
        v.addElement( new NpaPropertyMultipleChoice( key, prb.getString( "Label.NpaProperty.Paper.PaperType.Labels" ),       "80FD000104" ));
        v.addElement( new NpaPropertyMultipleChoice( key, prb.getString( "Label.NpaProperty.Paper.PaperType.Bond" ),         "80FD000107" ));
        v.addElement( new NpaPropertyMultipleChoice( key, prb.getString( "Label.NpaProperty.Paper.PaperType.Letterhead" ),   "80FD000105" ));
        v.addElement( new NpaPropertyMultipleChoice( key, prb.getString( "Label.NpaProperty.Paper.PaperType.Preprinted" ),   "80FD000106" ));
        v.addElement( new NpaPropertyMultipleChoice( key, prb.getString( "Label.NpaProperty.Paper.PaperType.Colored" ),      "80FD000101" ));
        v.addElement( new NpaPropertyMultipleChoice( key, prb.getString( "Label.NpaProperty.Paper.PaperType.Envelope" ),     "80FD000108" ));
        v.addElement( new NpaPropertyMultipleChoice( key, prb.getString( "Label.NpaProperty.Paper.PaperType.Custom_1" ),     "80FD000181" ));
        v.addElement( new NpaPropertyMultipleChoice( key, prb.getString( "Label.NpaProperty.Paper.PaperType.Custom_2" ),     "80FD000182" ));
        v.addElement( new NpaPropertyMultipleChoice( key, prb.getString( "Label.NpaProperty.Paper.PaperType.Custom_3" ),     "80FD000183" ));
        v.addElement( new NpaPropertyMultipleChoice( key, prb.getString( "Label.NpaProperty.Paper.PaperType.Custom_4" ),     "80FD000184" ));
        v.addElement( new NpaPropertyMultipleChoice( key, prb.getString( "Label.NpaProperty.Paper.PaperType.Custom_5" ),     "80FD000185" ));
        v.addElement( new NpaPropertyMultipleChoice( key, prb.getString( "Label.NpaProperty.Paper.PaperType.Custom_6" ),     "80FD000186" ));
        
        return v;        
    } 

    
    /**
     * Construct all the NpaProperties for OutputBinType and return them in a vector
     */
    private Vector buildOutputBinTypeNpaProperties( String key ) {
        // Thirteen bins with no zero-length printer-setting entry, unlike paper source, size and
        // type. The strings run from 0403000101 to 040300010D in list order, each ten characters
        // long.
        Vector v = new Vector( 13 ); 
        v.addElement( new NpaPropertyMultipleChoice( key, prb.getString( "Label.NpaProperty.Finishing.OutputBin.Value.StandardBin" ), "0403000101" ));
        v.addElement( new NpaPropertyMultipleChoice( key, prb.getString( "Label.NpaProperty.Finishing.OutputBin.Value.Bin.1" ), "0403000102" ));
        v.addElement( new NpaPropertyMultipleChoice( key, prb.getString( "Label.NpaProperty.Finishing.OutputBin.Value.Bin.2" ), "0403000103" ));
        v.addElement( new NpaPropertyMultipleChoice( key, prb.getString( "Label.NpaProperty.Finishing.OutputBin.Value.Bin.3" ), "0403000104" ));
        v.addElement( new NpaPropertyMultipleChoice( key, prb.getString( "Label.NpaProperty.Finishing.OutputBin.Value.Bin.4" ), "0403000105" ));
        v.addElement( new NpaPropertyMultipleChoice( key, prb.getString( "Label.NpaProperty.Finishing.OutputBin.Value.Bin.5" ), "0403000106" ));
        v.addElement( new NpaPropertyMultipleChoice( key, prb.getString( "Label.NpaProperty.Finishing.OutputBin.Value.Bin.6" ), "0403000107" ));
        v.addElement( new NpaPropertyMultipleChoice( key, prb.getString( "Label.NpaProperty.Finishing.OutputBin.Value.Bin.7" ), "0403000108" ));
        v.addElement( new NpaPropertyMultipleChoice( key, prb.getString( "Label.NpaProperty.Finishing.OutputBin.Value.Bin.8" ), "0403000109" ));
        v.addElement( new NpaPropertyMultipleChoice( key, prb.getString( "Label.NpaProperty.Finishing.OutputBin.Value.Bin.9" ), "040300010A" ));
        v.addElement( new NpaPropertyMultipleChoice( key, prb.getString( "Label.NpaProperty.Finishing.OutputBin.Value.Bin.10" ), "040300010B" ));
        v.addElement( new NpaPropertyMultipleChoice( key, prb.getString( "Label.NpaProperty.Finishing.OutputBin.Value.Bin.11" ), "040300010C" ));
        v.addElement( new NpaPropertyMultipleChoice( key, prb.getString( "Label.NpaProperty.Finishing.OutputBin.Value.Bin.12" ), "040300010D" ));
        return v;
    }

}
