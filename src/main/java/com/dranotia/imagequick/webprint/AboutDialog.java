package com.dranotia.imagequick.webprint;

import com.dranotia.imagequick.webprint.dnp.util.ImageLoader;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Rectangle;
import java.awt.TextArea;
import java.io.IOException;
import java.text.MessageFormat;
import java.util.Enumeration;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

public class AboutDialog {
	/**
	 * Outer container handed to the option pane: labels on top, detail text below.
	 */
	JPanel panel = new JPanel();
	
	/** String to display message about JVM detail */
	String detailMsg = new String();

	/**
	 * Show the dialog
	 */
	public AboutDialog(
			String bundleName, 
			String versionBundleName, 
			Component parent )
	{
		// parent must be null or a Frame, since it is cast to Frame when the dialog is shown.
		ResourceBundle bundle = NlsMgr.getBundle( bundleName );
		ResourceBundle bundleVersion = NlsMgr.getBundle( versionBundleName );

		JPanel messagePanel = new JPanel();
		
		// set margins
		panel.setBorder( BorderFactory.createEmptyBorder( 10, 10, 10, 10 )); 
		
		messagePanel.setLayout( new GridLayout( 6, 1 ) );

		// Program Name
		messagePanel.add( new JLabel( bundle.getString(
			"Label.About.ProgramName" ) ) );

		// Blank Line
		messagePanel.add( new JLabel( "" ) );

		// If either version key is missing, the stack trace is printed and this blank label is not
		// added.
		try
		{
			String sVersion = bundleVersion.getString(
				"Version.revision.external" );

			String sInternalVersion = bundleVersion.getString(
				"Version.revision.internal" );

			messagePanel.add(new JLabel(""));
		}
		catch ( MissingResourceException e )
		{
			e.printStackTrace();
		}

		// Copyright
		String sYear = bundleVersion.getString(
			"Version.copyright.date" );

		Object[] messageArguments =
		{
			sYear
		};

		String output = MessageFormat.format( bundle.getString(
			"Label.About.Copyright" ), messageArguments );

		messagePanel.add( new JLabel( output ) );

		// Blank Line
		messagePanel.add( new JLabel( "" ) );

		// JVM
		try
		{
			// Under a security manager this can throw SecurityException, leaving detailMsg with
			// only the lines added before it.
			String sJVM = System.getProperty("java.vendor");
			if( sJVM != null )
			{
				Object[] messageArguments3 = 
				{
					sJVM
				};
				String sJVMVersion = 
					MessageFormat.format( bundle.getString("Label.Java.VM"),
					messageArguments3 );
				detailMsg += sJVMVersion;
				detailMsg += "\n";
				
			}
			Object[] messageArguments2 = 
			{
				System.getProperty("java.version")
			};
			
			// JVM Version
			String sJVMVersion = 
				MessageFormat.format( bundle.getString("Label.JavaVM.Version"),
				messageArguments2 );
			detailMsg += sJVMVersion;
			detailMsg += "\n";
				
		}
		catch ( SecurityException e )
		{
		}
		
		// memory usage (formatted but not shown)
		try
		{
			// Long.toOctalString gives the byte counts in base 8; for example 1024 becomes "2000".
			long lJVMMem = Runtime.getRuntime().totalMemory();
			Object[] messageJVM_Mem = 
			{
				Long.toOctalString( lJVMMem ) 
			};
			
			String sJVMMem = MessageFormat.format(
				bundle.getString("Label.Memory.Total"),
				messageJVM_Mem );
				
				
			lJVMMem = Runtime.getRuntime().freeMemory();
			messageJVM_Mem = new Object[]{ Long.toOctalString( lJVMMem ) };
			
			String sJVMFreeMem = MessageFormat.format(
				bundle.getString("Label.Memory.Free"),
				messageJVM_Mem );
		}
		catch (Throwable t)
		{
		}
		
		// get system properties
		try
		{
			// Blank lines separate the JVM lines from the property list.
			detailMsg += "\n\n";
			Enumeration propList = System.getProperties().propertyNames();
			while( propList.hasMoreElements() )
			{
				String tmpElem = (String)propList.nextElement();
				// Each property becomes its name, four spaces and its value.
				detailMsg += tmpElem + "    " + System.getProperties().getProperty( tmpElem ) + "\n";
			}
		}
		catch (Throwable t)
		{
		}
		
		panel.setLayout( new BorderLayout() );
		panel.add( messagePanel, "North" );
		TextArea show = new TextArea( detailMsg );
		show.setEditable( false );
		// BorderLayout sets the centre component's bounds itself when the panel is laid out.
		show.setBounds( new Rectangle( new Dimension(300, 200 )) );
		panel.add( show );
		
		//Image
		ImageIcon iconSrc = null;
		// If loading fails, iconSrc stays null and JOptionPane uses its standard information icon.
		try
		{
	            iconSrc = new ImageIcon( new ImageLoader().getImage("/graphics/imagequick_logo.gif") );
		}
		catch ( IOException e )
		{
			System.out.println( "Image IOException" );
			
		}
		catch ( NullPointerException e )
		{
			System.out.println( "About Image Not Found (Null Pointer)" );
		}
		
		// show dialog
		JOptionPane.showMessageDialog(
			(Frame)parent,
			panel,
			bundle.getString("Label.About"),
			JOptionPane.INFORMATION_MESSAGE,
			iconSrc );
	}
    /**
     * With a null parent the dialog uses JOptionPane's default frame.
     */
    public static void main(String[] args){
        new AboutDialog(
                    "com.dranotia.imagequick.webprint.dnp.LabelDnp",
                    "com.dranotia.imagequick.webprint.Version",
                    null
                );
}
}
