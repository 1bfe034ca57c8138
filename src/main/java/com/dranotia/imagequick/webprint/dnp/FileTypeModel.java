/*
 * Keeps the list of file types, each a three-element Vector of description, comma-separated
 * extensions and an active flag "1" or "0", and decides from it whether a file name is accepted.
 * The constructor loads the list from a serialized file and falls back to built-in defaults if
 * that fails. Adding and editing first run isExtensionExist, so an extension already used by any
 * entry, or a reserved one, is refused. The static ignore flag, shared by all instances and saved
 * as a trailing Boolean behind the entries, makes isSupported skip the list and only warn for
 * special types.
 */
package com.dranotia.imagequick.webprint.dnp;

import com.dranotia.imagequick.webprint.NlsMgr;
import com.dranotia.imagequick.webprint.Utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.text.MessageFormat;
import java.util.ResourceBundle;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.JOptionPane;

public class FileTypeModel implements Serializable
{

    /**
     * The tokenizer splits on both '#' and ':', so tokens alternate description and extensions;
     * "JPEG#jpg,jpeg:" becomes the entry ["JPEG", "jpg,jpeg", "1"]. The default string ends in ':'
     * so every description is followed by its extensions, and the defaults are used only when
     * loading returns false.
     */
    public FileTypeModel( PrinterModel printermodel )
    {
        this.printermodel = printermodel;
        AppFileTypes = new Vector();
        // Default entries: "description#ext[,ext...]" separated by ':'
        in = "HTML 4.0#htm,html:PDF#pdf:GIF#gif:JPEG#jpg,jpeg:PNG#png:TIFF file#tif,tiff:PCX#pcx:DCX#dcx:Windows BMP#bmp:Printer Bookmarks#pbm:PostScript#ps,ps2,ps3,prn:Printer Control Language#pcl:ASCII Text#txt:Java Source File#java:";

        st = new StringTokenizer( in, "#:" );
        if( !loadFileTypeInformation() )
        {
            while( st.hasMoreTokens() )
            {
                Vector vector = new Vector();
                vector.add( 0, st.nextToken() );
                vector.add( 1, st.nextToken() );
                vector.add( 2, "1" );
            	AppFileTypes.addElement( vector );
            }
        }
    }
    public String getFileDescription( int i )
    {
        Vector vector = (Vector)AppFileTypes.elementAt( i );
        return (String)vector.elementAt( 0 );
    }
    public String getFileExtension( int i )
    {
        Vector vector = (Vector)AppFileTypes.elementAt( i );
        return (String)vector.elementAt( 1 );
    }
    /**
     * Returns the first "ops" or "pbm" in the given list, whatever its case; otherwise it returns
     * a token matching, case-insensitively, any extension of any entry, including the entry being
     * edited, or null. For a comma list, a later conflicting token overwrites an earlier one. With
     * an entry "jpg,jpeg", the input "jpeg,jfif" returns "jpeg".
     */
    private String isExtensionExist( String extensions )
    {
        int typeCount = AppFileTypes.size();
        String conflict = null;
        Vector knownExtensions = new Vector();

        for( int k = 0; k < typeCount; k++ )
        {
            String typeExtensions = getFileExtension( k );

            if( typeExtensions.indexOf( ',' ) >= 0 )
            {
                StringTokenizer typeTokens = new StringTokenizer( typeExtensions, "," );

                while( typeTokens.hasMoreTokens() )
                    knownExtensions.addElement( typeTokens.nextToken() );
                }
            else
            {
                knownExtensions.addElement( typeExtensions );
            }
        }

        if( extensions.indexOf( ',' ) >= 0 )
        {
            StringTokenizer tokens = new StringTokenizer( extensions, "," );

            while( tokens.hasMoreTokens() ) 
            {
                String extension = tokens.nextToken();

                if( extension.equalsIgnoreCase( "ops" ) || extension.equalsIgnoreCase( "pbm" ) )
                    return extension;
            }

        }
        else if( extensions.equalsIgnoreCase( "ops" ) || extensions.equalsIgnoreCase( "pbm" ) )
            return extensions;

        if( extensions.indexOf( ',' ) >= 0 )
        {
            StringTokenizer tokens = new StringTokenizer( extensions, "," );

            while( tokens.hasMoreTokens() )
            {
                String extension = tokens.nextToken();

                for( int l = 0; l < knownExtensions.size(); l++ )
                {
                    if( ((String)knownExtensions.elementAt( l )).equalsIgnoreCase( extension ) )
                    {
                        conflict = extension;
                        break;
                    }

                    if( extension.equalsIgnoreCase( "ops" ) || extension.equalsIgnoreCase( "pbm" ) )
                    {
                        conflict = extension;
                        break;
                    }
                }
            }
        }
        else
        {
            for( int k = 0; k < knownExtensions.size(); k++ )
            {
                if( ((String)knownExtensions.elementAt( k )).equalsIgnoreCase( extensions ) )
                {
                    conflict = extensions;
                    return conflict;
                }

                if( extensions.equalsIgnoreCase( "ops" ) || extensions.equalsIgnoreCase( "pbm" ) )
                {
                    conflict = extensions;
                    return conflict;
                }
            }
        }

        return conflict;
    }
    /**
     * Only the exact string "1" counts as active.
     */
    public boolean isActive( int i )
    {
        Vector vector = (Vector)AppFileTypes.elementAt( i );
        String activeFlag = (String)vector.elementAt( 2 );
        if( activeFlag.equals( "1" ) )
            return true;
        else
            return false;
    }
    public void setActive( boolean active, int i )
    {
        Vector vector = (Vector)AppFileTypes.elementAt( i );

        if( active == true )
            vector.setElementAt( "1", 2 );
        else
            vector.setElementAt( "0", 2 );
    }
    /**
     * On a conflict, the clashing extension is returned and nothing is added; on success, the new
     * entry is appended as active and null is returned.
     */
    public String setFileTypeInformation( String description, String extensions )
    {
        String conflict = isExtensionExist( extensions );

        if( conflict != null )
        {
            return conflict;
        }
        else
        {
            Vector vector = new Vector();
            vector.add( 0, description );
            vector.add( 1, extensions );
            vector.add( 2, "1" );
            AppFileTypes.add( AppFileTypes.size(), vector );
            return null;
        }
    }
    /**
     * Because isExtensionExist also sees entry i itself, each branch checks only what is new, so
     * unchanged extensions do not count as conflicts with themselves. The entry is changed in
     * place only when no conflict remains, and null is returned; otherwise the clashing extension
     * is returned and the entry stays as it was.
     */
    public String editFileTypeInformation( String description, String extensions, int i )
    {
        String oldExtensions = getFileExtension( i );
        String conflict = null;

		// The same list, ignoring case, needs no check, so only the description and the spelling
		// are updated.
		if( oldExtensions.toLowerCase().equals( extensions.toLowerCase() ) )
		{
			Vector entry = (Vector)AppFileTypes.elementAt( i );
			entry.setElementAt( description, 0 );
			entry.setElementAt( extensions, 1 );
			conflict = null;
		}
		else if( oldExtensions.indexOf( ',' ) < 0 )
        {
            // An old single extension is stripped from a new list before the check; "gif" edited
            // to "gif,giff" checks ",giff", whose empty tokens the tokenizer skips.
            if( extensions.indexOf( ',' ) >= 0 )
                conflict = isExtensionExist( withoutExtensions( extensions, oldExtensions ) );
            else
                conflict = isExtensionExist( extensions );
        }
        else if( extensions.indexOf( ',' ) < 0 )
            {
                // A new single extension may be one of the old ones and so match this very entry;
                // only a clash named exactly "pbm", "PBM" or "ops" is kept as a conflict.
                conflict = isExtensionExist( extensions );
                if( conflict != null )
				{
					if( !conflict.equals( "pbm" ) && !conflict.equals( "PBM" ) && !conflict.equals( "ops" ) )
						conflict = null;
				}
        }
        else
        {
            StringTokenizer oldTokens = new StringTokenizer( oldExtensions, "," );
            StringTokenizer newTokens = new StringTokenizer( extensions, "," );
            int oldCount = oldTokens.countTokens();
            int newCount = newTokens.countTokens();

            // When the list did not grow, only tokens absent from the old list, compared
            // case-sensitively, are checked; "ps,ps2,ps3,prn" edited to "ps,eps,prn" checks just
            // "eps".
            if( oldCount == newCount || oldCount > newCount )
            {
                int oldPos = 0;
                String oldExts[] = new String[oldCount];

                while( oldTokens.hasMoreTokens() ) 
                    oldExts[oldPos++] = oldTokens.nextToken();

				int newPos = 0;
				String newExts[] = new String[newCount];
                while( newTokens.hasMoreTokens() ) 
                    newExts[newPos++] = newTokens.nextToken();

                int addedIndex = -1;
                // Comma-terminated list of the extensions not present before the edit
                String addedExtensions = null;
                boolean anyAdded = false;

                // For each new token, addedIndex ends as -1 once a matching old token is found,
                // and as i2 if none matches.
                for( int i2 = 0; i2 < newExts.length; i2++ )
                {
                    for( int j1 = 0; j1 < oldExts.length; j1++ )
                        if( newExts[i2].equals( oldExts[j1] ) )
                        {
                            addedIndex = -1;
                            break;
                        }
                        else
                        {
                            addedIndex = i2;
                        }

					if( addedIndex != -1 )
					{

						if( !anyAdded )
						{
							anyAdded = true;
							addedExtensions = newExts[addedIndex] + ",";
						}
						else
						{
							addedExtensions = addedExtensions + newExts[addedIndex] + ",";

						}
					}
				}

                if( addedExtensions != null )
                    conflict = isExtensionExist( addedExtensions.substring( 0, addedExtensions.length() - 1 ) );
                else
                    conflict = null;
            }
			else if( newCount > oldCount )
				conflict = isExtensionExist( withoutExtensions( extensions, oldExtensions ) );
        }

		if( conflict != null )
      		  return conflict;
		Vector entry = (Vector)AppFileTypes.elementAt( i );
		entry.setElementAt( description, 0 );
		entry.setElementAt( extensions, 1 );
		conflict = null;

        return conflict;
		}
    /**
     * The name matches the form description + "--" + extensions, for example "PDF--pdf".
     */
    public void deleteFileTypeInformation( String entryName )
    {
        for( int i = 0; i < getFileTypesCount(); i++ )
            if( entryName.equals( getFileDescription( i ) + "--" + getFileExtension( i ) ) )
                AppFileTypes.remove( i );
    }
    public int getFileTypesCount()
    {
        return AppFileTypes.size();
    }
    /** The comma list extensions without the extensions of the list removed, whatever their case and place. */
    private static String withoutExtensions( String extensions, String removed )
    {
        return extensions.replaceAll( "(?i)\\b(" + removed.replace( ',', '|' ) + ")\\b", "" );
    }
    /**
     * Takes the text after the last dot, or the whole name if there is none, and compares it in
     * lower case with the special table. A hit shows an OK/Cancel dialog with the label filled
     * into the message pattern and returns true only for OK; names not in the table return true
     * without asking.
     */
    private boolean warnForSpecialFileTypes( String fileName )
    {
        String extension = fileName.substring( fileName.lastIndexOf( "." ) + 1 );
        for( int i = 0; i < defaultErrFileTypes.length; i++ )
        {
            if( defaultErrFileTypes[i][1].equals( extension.toLowerCase() ) )
            {
                Object messageArgs[] = {
                    defaultErrFileTypes[i][0]
                };
                String pattern = prb.getString( "Label.FileTypeDialog.SpecialWarning" );
                int answer = JOptionPane.showConfirmDialog( printermodel.getFrame(), MessageFormat.format( pattern, messageArgs ), prb.getString( "Label.SaveAction.Warning" ), JOptionPane.OK_CANCEL_OPTION );
                return answer == JOptionPane.OK_OPTION;
            }
        }

        return true;
    }
    /**
     * Matches the lowercased name against "." plus each extension, so "photo.JPEG" matches the
     * "jpg,jpeg" entry. The result is that entry's active flag; the loop stops at the first active
     * match, but an inactive match lets later entries still be tried.
     */
    public boolean isSupported( String fileName )
    {
        if( ignoreFileTypes )
            return warnForSpecialFileTypes( fileName );
        boolean supported = false;

        for( int i = 0; i < getFileTypesCount() && !supported; i++ )
        {
            String extensions = getFileExtension( i );

            if( extensions.indexOf( ',' ) >= 0 )
            {
             StringTokenizer tokens = new StringTokenizer( extensions, "," );

                while( tokens.hasMoreTokens() ) 
           			{
                    String extension = tokens.nextToken();

                    if( fileName.toLowerCase().endsWith( "." + extension.toLowerCase() ) )
                        supported = isActive( i );
                }
            }
            else if( fileName.toLowerCase().endsWith( "." + extensions.toLowerCase() ) )
                supported = isActive( i );
        }

        return supported;
    }
    /**
     * The flag is appended behind the entries only for the write and removed again, so the
     * in-memory list holds entries alone.
     */
    public void saveFileTypeInformation()
    {
        try( FileOutputStream fileoutputstream = new FileOutputStream( fileTypeFilePath ) )
        {
            ObjectOutputStream objectoutputstream = new ObjectOutputStream( fileoutputstream );
            // The ignore flag is stored as a trailing Boolean in the serialized vector
            if( getFileTypesCount() == 0 )
            {
                AppFileTypes.addElement( new Boolean( ignoreFileTypes ) );
                objectoutputstream.writeObject( AppFileTypes );
                objectoutputstream.flush();
                objectoutputstream.close();
                AppFileTypes.removeElementAt( AppFileTypes.size() - 1 );
            }
            else
            {
                // A Boolean already at the end is overwritten rather than appended a second time.
                if( AppFileTypes.lastElement() instanceof Boolean )
                    AppFileTypes.setElementAt( new Boolean( ignoreFileTypes ), AppFileTypes.size() - 1 );
                else
                    AppFileTypes.addElement( new Boolean( ignoreFileTypes ) );

                objectoutputstream.writeObject( AppFileTypes );
                objectoutputstream.flush();
                objectoutputstream.close();
                AppFileTypes.removeElementAt( AppFileTypes.size() - 1 );
            }
        }
        catch( IOException ioexception )
        {
            ioexception.printStackTrace();
            // A failed write leaves no trailing Boolean in the list
            if( !AppFileTypes.isEmpty() && AppFileTypes.lastElement() instanceof Boolean )
                AppFileTypes.removeElementAt( AppFileTypes.size() - 1 );
        }
    }
    /**
     * The last element of the stored Vector must be the Boolean flag; it is copied to the static
     * field, removed, and the rest becomes the list. A missing file or any read, cast or class
     * error returns false, so the constructor uses the defaults.
     */
    private boolean loadFileTypeInformation()
    {
        File file = new File( fileTypeFilePath );

        try
        {
            if( !file.isFile() )
            {
				return false;
			}
            else
            {
                try( FileInputStream fileinputstream = new FileInputStream( file ) )
                {
                    ObjectInputStream objectinputstream = new ObjectInputStream( fileinputstream );
                    Vector vector = (Vector)objectinputstream.readObject();
                    ignoreFileTypes = ((Boolean)vector.elementAt( vector.size() - 1 )).booleanValue();
                    vector.removeElementAt( vector.size() - 1 );
                    AppFileTypes = vector;
                    objectinputstream.close();
                    return true;
                }
                catch( Exception exception )
                {
					System.out.println( exception );
	            	return false;                     
                }
            }
        }
        catch( Exception exception1 )
        {
            return false;
        }
    }
    public static boolean getIgnoreFileType()
    {
        return ignoreFileTypes;
    }
    public static void setIgnoreFileType( boolean ignore )
    {
        ignoreFileTypes = ignore;
    }
    /**
     * Pairs of a display label and a lowercase extension; the label fills the first placeholder of
     * the SpecialWarning message.
     */
    String defaultErrFileTypes[][] = {
        {
            "Windows Executable", "exe"
        }, {
            "Windows Library", "dll"
        }, {
            "Windows Command", "com"
        }, {
            "Zip Archive", "zip"
        }, {
            ".Z file", "z"
        }, {
            ".Tar file", "tar"
        }, {
            "Windows Cabinet File", "cab"
        }, {
            "Java Archive", "jar"
        }
    };
    /**
     * The list is read from and written to this path, in the directory given by
     * Utils.getEtcPath().
     */
    String fileTypeFilePath = Utils.getEtcPath() + File.separator + "ImageQuickDnD.filetypes";
    private StringTokenizer st = null;
    private String in = null;
    private Vector AppFileTypes = null;
    /**
     * Static, so setIgnoreFileType affects every instance, and save stores the current value with
     * the list.
     */
    private static boolean ignoreFileTypes = false;
    private static ResourceBundle prb = NlsMgr.getBundle( "com.dranotia.imagequick.webprint.dnp.LabelDnp" );
    /**
     * Supplies the frame used as parent of the warning dialog.
     */
    private PrinterModel printermodel = null;

}
