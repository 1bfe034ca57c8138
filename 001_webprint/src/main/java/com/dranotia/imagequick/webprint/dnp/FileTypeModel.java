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

    public FileTypeModel( PrinterModel printermodel )
    {
        int i = 1;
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
                i++;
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
    private String isExtensionExist( String s )
    {
        int i = AppFileTypes.size();
        String s1 = null;
        Vector vector = new Vector();

        for( int k = 0; k < i; k++ )
        {
            String s3 = getFileExtension( k );

            if( s3.indexOf( 44 ) >= 0 )
            {
                StringTokenizer stringtokenizer1 = new StringTokenizer( s3, "," );

                while( stringtokenizer1.hasMoreTokens() )
                    vector.addElement( stringtokenizer1.nextToken() );
                }
            else
            {
                vector.addElement( s3 );
            }
        }

        if( s.indexOf( 44 ) >= 0 )
        {
            StringTokenizer stringtokenizer = new StringTokenizer( s, "," );

            while( stringtokenizer.hasMoreTokens() ) 
            {
                String s2 = stringtokenizer.nextToken();

                if( s2.equalsIgnoreCase( "ops" ) || s2.equalsIgnoreCase( "pbm" ) )
                    return s2;
            }

        }
        else if( s.equalsIgnoreCase( "ops" ) || s.equalsIgnoreCase( "pbm" ) )
            return s;

        if( s.indexOf( 44 ) >= 0 )
        {
            StringTokenizer stringtokenizer2 = new StringTokenizer( s, "," );

            while( stringtokenizer2.hasMoreTokens() )
            {
                String s4 = stringtokenizer2.nextToken();

                for( int l = 0; l < vector.size(); l++ )
                {
                    if( ((String)vector.elementAt( l )).equalsIgnoreCase( s4 ) )
                    {
                        s1 = s4;
                        break;
                    }

                    if( s4.equalsIgnoreCase( "ops" ) || s4.equalsIgnoreCase( "pbm" ) )
                    {
                        s1 = s4;
                        break;
                    }
                }
            }
        }
        else
        {
            for( int k = 0; k < vector.size(); k++ )
            {
                if( ((String)vector.elementAt( k )).equalsIgnoreCase( s ) )
                {
                    s1 = s;
                    return s1;
                }

                if( s.equalsIgnoreCase( "ops" ) || s.equalsIgnoreCase( "pbm" ) )
                {
                    s1 = s;
                    return s1;
                }
            }
        }

        return s1;
    }
    public boolean isActive( int i )
    {
        Vector vector = (Vector)AppFileTypes.elementAt( i );
        String s = (String)vector.elementAt( 2 );
        if( s.equals( "1" ) )
            return true;
        else
            return false;
    }
    public void setActive( boolean flag, int i )
    {
        Vector vector = (Vector)AppFileTypes.elementAt( i );

        if( flag == true )
            vector.setElementAt( "1", 2 );
        else
            vector.setElementAt( "0", 2 );
    }
    public String setFileTypeInformation( String s, String s1 )
    {
        String s2 = isExtensionExist( s1 );

        if( s2 != null )
        {
            return s2;
        }
        else
        {
            Vector vector = new Vector();
            vector.add( 0, s );
            vector.add( 1, s1 );
            vector.add( 2, "1" );
            AppFileTypes.add( AppFileTypes.size(), vector );
            return null;
        }
    }
    public String editFileTypeInformation( String s, String s1, int i )
    {
        String s2 = getFileExtension( i );
        String s3 = null;
        getFileDescription( i );

		if( s2.toLowerCase().equals( s1.toLowerCase() ) )
		{
			Vector vector = (Vector)AppFileTypes.elementAt( i );
			vector.setElementAt( s, 0 );
			vector.setElementAt( s1, 1 );
			s3 = null;
		}
		else if( s2.indexOf( 44 ) < 0 )
        {
            if( s1.indexOf( 44 ) >= 0 )
                s3 = isExtensionExist( withoutExtensions( s1, s2 ) );
            else
                s3 = isExtensionExist( s1 );
        }
        else if( s1.indexOf( 44 ) < 0 )
            {
                s3 = isExtensionExist( s1 );
                if( s3 != null )
				{
					if( s3.equals( "pbm" ) || s3.equals( "PBM" ) || s3.equals( "ops" ) )
					{
					}
					else
					{
						s3 = null;
					}
				}
        }
        else
        {
            StringTokenizer stringtokenizer = new StringTokenizer( s2, "," );
            StringTokenizer stringtokenizer1 = new StringTokenizer( s1, "," );
            int j = stringtokenizer.countTokens();
            int k = stringtokenizer1.countTokens();

            if( j == k || j > k )
            {
                int i1 = 0;
                String as[] = new String[j];

                while( stringtokenizer.hasMoreTokens() ) 
                    as[i1++] = stringtokenizer.nextToken();

				int k1 = 0;
				String as1[] = new String[k];
                while( stringtokenizer1.hasMoreTokens() ) 
                    as1[k1++] = stringtokenizer1.nextToken();

                int l = -1;
                // Comma-terminated list of the extensions not present before the edit
                String s4 = null;
                boolean flag1 = false;
                boolean flag = false;

                for( int i2 = 0; i2 < as1.length; i2++ )
                {
                    for( int j1 = 0; j1 < as.length; j1++ )
                        if( as1[i2].equals( as[j1] ) )
                        {
                            l = -1;
                            break;
                        }
                        else
                        {
                            l = i2;
                        }

                    flag1 = false;
					if( l == -1 )
					{
					}
					else
					{

						if( !flag )
						{
							flag = true;
							s4 = new StringBuffer().append( as1[l] ).append( "," ).toString();
						}
						else
						{
							s4 = new StringBuffer().append( s4 ).append( as1[l] ).append( "," ).toString();

						}
					}
				}

                if( s4 != null )
                    s3 = isExtensionExist( s4.substring( 0, s4.length() - 1 ) );
                else
                    s3 = null;
            }
			else if( k > j )
				s3 = isExtensionExist( withoutExtensions( s1, s2 ) );
        }

		if( s3 != null )
      		  return s3;
		Vector vector1 = (Vector)AppFileTypes.elementAt( i );
		vector1.setElementAt( s, 0 );
		vector1.setElementAt( s1, 1 );
		s3 = null;

        return s3;
		}
    public void deleteFileTypeInformation( String s )
    {
        for( int i = 0; i < getFileTypesCount(); i++ )
            if( s.equals( new StringBuffer().append( getFileDescription( i ) ).append( "--" ).append( getFileExtension( i ) ).toString() ) )
                AppFileTypes.remove( i );
    }
    public int getFileTypesCount()
    {
        return AppFileTypes.size();
    }
    /** The comma list s1 without the extensions of the list s2, whatever their case and place. */
    private static String withoutExtensions( String s1, String s2 )
    {
        return s1.replaceAll( "(?i)\\b(" + s2.replace( ',', '|' ) + ")\\b", "" );
    }
    private boolean warnForSpecialFileTypes( String s )
    {
        String s1 = s.substring( s.lastIndexOf( "." ) + 1 );
        for( int i = 0; i < defaultErrFileTypes.length; i++ )
        {
            if( defaultErrFileTypes[i][1].equals( s1.toLowerCase() ) )
            {
                Object aobj[] = {
                    defaultErrFileTypes[i][0]
                };
                String s2 = prb.getString( "Label.FileTypeDialog.SpecialWarning" );
                int j = JOptionPane.showConfirmDialog( printermodel.getFrame(), MessageFormat.format( s2, aobj ), prb.getString( "Label.SaveAction.Warning" ), 2 );
                return j == 0;
            }
        }

        return true;
    }
    public boolean isSupported( String s )
    {
        if( ignoreFileTypes )
            return warnForSpecialFileTypes( s );
        boolean flag = false;

        for( int i = 0; i < getFileTypesCount() && !flag; i++ )
        {
            String s1 = getFileExtension( i );

            if( s1.indexOf( 44 ) >= 0 )
            {
             StringTokenizer stringtokenizer = new StringTokenizer( s1, "," );

                while( stringtokenizer.hasMoreTokens() ) 
           			{
                    String s2 = stringtokenizer.nextToken();

                    if( s.toLowerCase().endsWith( new StringBuffer().append( "." ).append( s2.toLowerCase() ).toString() ) )
                        flag = isActive( i );
                }
            }
            else if( s.toLowerCase().endsWith( new StringBuffer().append( "." ).append( s1.toLowerCase() ).toString() ) )
                flag = isActive( i );
        }

        return flag;
    }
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
    public static void setIgnoreFileType( boolean flag )
    {
        ignoreFileTypes = flag;
    }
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
    String fileTypeFilePath = new StringBuffer().append( Utils.getEtcPath() ).append( File.separator ).append( "ImageQuickDnD.filetypes" ).toString();
    private StringTokenizer st = null;
    private String in = null;
    private Vector AppFileTypes = null;
    private static boolean ignoreFileTypes = false;
    private static ResourceBundle prb = NlsMgr.getBundle( "com.dranotia.imagequick.webprint.dnp.LabelDnp" );
    private PrinterModel printermodel = null;

}
