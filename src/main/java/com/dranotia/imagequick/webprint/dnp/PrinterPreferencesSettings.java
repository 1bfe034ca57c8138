/*
 * Builds a modal Swing dialog of printer preferences: paper size, source and copies; duplex mode;
 * pages per sheet with page order; and orientation, laid out above OK and Cancel buttons. Each
 * nested panel is static and takes the dialog through its constructor. The duplex, orientation and
 * pages-per-sheet panels each keep a preview label and a set of icons, and their listeners swap
 * the icon by testing the chosen text against the same bundle labels that built the controls. All
 * text comes from the shared static bundle, and OK, Cancel and the window's close box each end by
 * hiding the dialog.
 */
package com.dranotia.imagequick.webprint.dnp;

import com.dranotia.imagequick.webprint.NlsMgr;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.ButtonGroup;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

public class PrinterPreferencesSettings 
	extends EscapeDialog
	implements 
		ActionListener
{
    /*
     * Constructor
     */
    public PrinterPreferencesSettings( Component parent )			
    {
		// The owner is a null Frame, so the dialog has no owner window; the third argument makes
		// it modal. The title can be looked up here, before the superclass constructor finishes,
		// only because prb is static and is set when the class loads.
		super( (Frame)null, 
		       prb.getString("Label.PrinterPreferencesSettings.PrinterPreferences"), // dialog title
		       true); // modal

		// Fixed size in pixels; the panels are not packed, so content wider than 525 wraps to new
		// lines and content taller than 400 is cut off.
		setSize(525, 400);
		
		// Routes the window's close box through closeAndCancel, so closing the window behaves the
		// same as pressing Cancel.
		addWindowListener(
			new WindowAdapter()
			{
				public void windowClosing(WindowEvent e)
					{ closeAndCancel(); }
			}

			);
        
		Container contentPane = getContentPane();

        // JPanel defaults to FlowLayout, so the row boxes added below sit side by side and move to
        // a new line only when the 525-pixel width runs out.
        JPanel mainPanel = new JPanel();
        
        Box row1Box = Box.createHorizontalBox();
        Box row2Box = Box.createHorizontalBox();
        Box row3Box = Box.createHorizontalBox();
       	
        // Paper panel (top left)
		PaperPanel paperPanel = new PaperPanel(this);
        // Each row is a horizontal Box, so the two panels in a row share its width in the order
        // they are added: paper then duplex, multipage then orientation.
        row1Box.add(paperPanel);
        		
		// Duplex panel (top right)
		DuplexPanel duplexPanel = new DuplexPanel( this );
		row1Box.add(duplexPanel);

		// Multpage printing panel (middle left)
		MultipagePrintPanel multiPanel = new MultipagePrintPanel( this ); 
		row2Box.add(multiPanel);          
         
		// Orientation panel (middle right)
		OrientationPanel orientationPanel = new OrientationPanel( this );
		row2Box.add(orientationPanel);
		
		mainPanel.add(row1Box);
		mainPanel.add(row2Box);

		// Both button labels come from the bundle, like every other visible string in this dialog.
		JButton okButton = new JButton( prb.getString("Label.PrinterPreferencesSettings.Ok") );
		okButton.addActionListener(
			new ActionListener() 
				{
					public void actionPerformed( ActionEvent e )	
						{ closeAndSave(); }
				}
			);
		
		JButton cancelButton = new JButton( prb.getString("Label.PrinterPreferencesSettings.Cancel") );
		cancelButton.addActionListener(
			new ActionListener() 
				{
					public void actionPerformed( ActionEvent e )
						{ closeAndCancel(); }
				}
			);
			
		// The 120-pixel strut before OK pushes the buttons right of the row's left edge; the
		// 10-pixel struts separate OK from Cancel and trail after Cancel.
		row3Box.add(Box.createHorizontalStrut(120));
		row3Box.add(okButton);
		row3Box.add(Box.createHorizontalStrut(10));
		row3Box.add(cancelButton);
		row3Box.add(Box.createHorizontalStrut(10));
		
		// The button row is added after the two option rows, so it flows below them.
		mainPanel.add(row3Box);

		contentPane.add( mainPanel );
    }

    /**
     * Registered for no component in this file; it only writes a fixed line to standard output.
     */
    public void actionPerformed(ActionEvent e) 
	{
		System.out.println("Action");
    }

    /*
     * Main dialog methods
     * 
     */
    public void closeAndSave() 
	{ 
		// Hiding a modal dialog lets a caller blocked in setVisible(true) continue; no control
		// values are read at this point.
		setVisible( false );  
	}

    public void closeAndCancel()
		{ setVisible( false ); }
	
	
	/**
	 * Four radio buttons pick the page orientation, and the label on the left shows a matching
	 * preview icon.
	 */
	static class OrientationPanel extends JPanel
	{
		String[] orientationChoices;
		JLabel orientationImage;

		Icon orientationPortrait, orientationLandscape, orientationPortrait_r, orientationLandscape_r;
		Box orientationBox;
		
		private final PrinterPreferencesSettings dialog;
	
		public OrientationPanel( PrinterPreferencesSettings dialog )
		{
			this.dialog = dialog;
			
			orientationChoices = new String[] {
				prb.getString("Label.PrinterPreferencesSettings.Portrait"),
				prb.getString("Label.PrinterPreferencesSettings.Landscape"),
				prb.getString("Label.PrinterPreferencesSettings.ReversePortrait"),
				prb.getString("Label.PrinterPreferencesSettings.ReverseLandscape")};

			// ImageIcon with a plain file name resolves the path against the process working
			// directory, not the classpath.
			orientationPortrait = new ImageIcon("icons/portrait.gif");   
	        orientationLandscape = new ImageIcon("icons/landscape.gif");  
	        orientationPortrait_r = new ImageIcon("icons/portrait_r.gif");   
	        orientationLandscape_r = new ImageIcon("icons/landscape_r.gif");  
	        
	        orientationBox = Box.createHorizontalBox();
	        Box orientationRadioBox = Box.createVerticalBox();
			ButtonGroup orientationRadioGroup = new ButtonGroup();

			// Each pass builds one radio button, joins it to the group so that only one can be
			// selected, stacks it in the vertical box and attaches its listener.
			for (int i = 0; i < orientationChoices.length; i++)
			{
				JRadioButton orientationButton = new JRadioButton( orientationChoices[i] );
				orientationRadioGroup.add(orientationButton);
				orientationRadioBox.add(orientationButton);
				// The listener reads orientationImage only when a button is clicked, after the
				// constructor has assigned it further down, so creating the label after this loop
				// still works.
				orientationButton.addActionListener( 
					new ActionListener() 
					{
						public void actionPerformed( ActionEvent e )	
						{
							String actionCommand = e.getActionCommand();
						    
						    System.out.println("Action:" + actionCommand + ".");
						    
							// Tests the action command (a JRadioButton's text by default) against
							// the four orientation labels in order; text matching none leaves the
							// preview unchanged.
							if ( actionCommand == prb.getString("Label.PrinterPreferencesSettings.Portrait") )
								orientationImage.setIcon(orientationPortrait);
								
							else if ( actionCommand == prb.getString("Label.PrinterPreferencesSettings.Landscape") )
								orientationImage.setIcon(orientationLandscape);
	
							else if ( actionCommand == prb.getString("Label.PrinterPreferencesSettings.ReversePortrait") ) 
								orientationImage.setIcon(orientationPortrait_r);
	
							else if ( actionCommand == prb.getString("Label.PrinterPreferencesSettings.ReverseLandscape") ) 
								orientationImage.setIcon(orientationLandscape_r);
						}
					}
				);				
			}
			
			
		    // The preview starts with its own icon file, not one of the four loaded above, and no
		    // radio button starts selected.
		    orientationImage = new JLabel( new ImageIcon("icons/Port.gif") );   // First image to show
		    orientationBox.add(orientationImage);
		    orientationBox.add(orientationRadioBox);
		    
			orientationBox.add(orientationRadioBox);
	        this.add(orientationBox);
			this.setBorder(BorderFactory.createTitledBorder( prb.getString("Label.PrinterPreferencesSettings.Orientation") ));
			this.add(orientationImage);

		}
	}


	/**
	 * Same layout as the orientation panel: four duplex choices, each with a preview icon shown in
	 * duplexImage.
	 */
	static class DuplexPanel extends JPanel
	{
		String[] 	duplexChoices;
		String[]	duplexGraphics;
		JLabel 		duplexImage;
        
		Icon duplexOff, duplexPs, duplexLe, duplexSe;
		Box duplexBox;
		
		private final PrinterPreferencesSettings dialog;
		
		public DuplexPanel( PrinterPreferencesSettings dialog )
		{
			this.dialog = dialog;
			
			duplexChoices = new String[] { 
				prb.getString("Label.PrinterPreferencesSettings.off"),
				prb.getString("Label.PrinterPreferencesSettings.PrinterSettings"),
				prb.getString("Label.PrinterPreferencesSettings.longedge"),
				prb.getString("Label.PrinterPreferencesSettings.shortedge")};

			duplexGraphics = new String[] {
				"icons/open.gif",
				"icons/left.gif",
				"icons/right.gif",
				"icons/middle.gif"};	
				
			duplexOff = new ImageIcon("icons/DuplexNone.gif");   
			duplexPs = new ImageIcon("icons/printers.gif");   
			duplexLe = new ImageIcon("icons/DuplexLongEdge.gif");   
			duplexSe = new ImageIcon("icons/DuplexShortEdge.gif");   

	        duplexBox = Box.createHorizontalBox();
	        Box duplexRadioBox = Box.createVerticalBox();
			ButtonGroup duplexRadioGroup = new ButtonGroup();

			for (int i = 0; i < duplexChoices.length; i++)
			{
				JRadioButton duplexButton = new JRadioButton( duplexChoices[i] );
				duplexRadioGroup.add(duplexButton);
				duplexRadioBox.add(duplexButton);
				duplexButton.addActionListener( 
					new ActionListener() 
						{
							public void actionPerformed( ActionEvent e )	
							{
							    String actionCommand = e.getActionCommand();
							    
							    System.out.println("Action:" + actionCommand + ".");
								
								// Same order of tests as in the orientation panel: off, printer
								// settings, long edge, short edge; an unmatched command changes
								// nothing.
								if ( actionCommand == prb.getString("Label.PrinterPreferencesSettings.off") )
									duplexImage.setIcon(duplexOff);
									
								else if ( actionCommand == prb.getString("Label.PrinterPreferencesSettings.PrinterSettings") )
									duplexImage.setIcon(duplexPs);
								
								else if ( actionCommand == prb.getString("Label.PrinterPreferencesSettings.longedge") ) 
									duplexImage.setIcon(duplexLe);
								
								else if ( actionCommand == prb.getString("Label.PrinterPreferencesSettings.shortedge") ) 
									duplexImage.setIcon(duplexSe);
							}
						}
					);				
			}
			
		    // The starting preview uses the same image file as the printer-settings choice, though
		    // no button is selected yet.
		    duplexImage = new JLabel( new ImageIcon("icons/printers.gif") );   // First image to show
		    duplexBox.add(duplexImage);
		    duplexBox.add(duplexRadioBox);
		    
			this.add(duplexBox);
			this.setBorder(BorderFactory.createTitledBorder( prb.getString("Label.PrinterPreferencesSettings.Duplex") ));
			this.add(duplexImage);
		}
	}


	/*
	 * Paper size, paper source and number of copies
	 */
	static class PaperPanel extends JPanel
	{
		private final PrinterPreferencesSettings dialog;

		public PaperPanel( PrinterPreferencesSettings dialog )
		{
			this.dialog = dialog;

			Box paperBox = Box.createVerticalBox();
			Box sizeBox = Box.createHorizontalBox();
			Box sourceBox = Box.createHorizontalBox();
			Box copiesBox = Box.createHorizontalBox();

			JLabel sizeLabel = new JLabel( prb.getString("Label.PrinterPreferencesSettings.PaperSize") );
			// The paper size and paper source combos are local and have no listeners, so their
			// selections are not kept in any field.
			JComboBox sizeCombo = new JComboBox<>( new String[] {
				prb.getString("Label.PrinterPreferencesSettings.Legal"),
				prb.getString("Label.PrinterPreferencesSettings.A4"),
				prb.getString("Label.PrinterPreferencesSettings.A5"),
				prb.getString("Label.PrinterPreferencesSettings.B5Envelope"),
				prb.getString("Label.PrinterPreferencesSettings.Letter")} );

			JLabel sourceLabel = new JLabel( prb.getString("Label.PrinterPreferencesSettings.PaperSource") );
			JComboBox sourceCombo = new JComboBox<>( new String[] {
				prb.getString("Label.PrinterPreferencesSettings.Tray1"),
				prb.getString("Label.PrinterPreferencesSettings.Tray2"),
				prb.getString("Label.PrinterPreferencesSettings.Tray3"),
				prb.getString("Label.PrinterPreferencesSettings.ManualFeeder"),
				prb.getString("Label.PrinterPreferencesSettings.MultipurposeTray")} );

			JLabel copiesLabel = new JLabel( prb.getString("Label.PrinterPreferencesSettings.Copies") );
			// Starts at "1" and is sized for about 4 columns; the text is not parsed or checked as
			// a number here.
			JTextField copiesField = new JTextField("1", 4);

			// Keep the copies field narrow
			Dimension maximumSize = copiesField.getMaximumSize();
			// BoxLayout may stretch a child up to its maximum size, so only the width is capped at
			// 50 and the height keeps its previous maximum.
			maximumSize.width = 50;
			copiesField.setMaximumSize(maximumSize);

			sizeBox.add(sizeLabel);
			// Glue takes up the free space between label and combo, pushing each combo to the
			// right edge of its row.
			sizeBox.add(Box.createGlue());
			sizeBox.add(sizeCombo);

			sourceBox.add(sourceLabel);
			sourceBox.add(Box.createGlue());
			sourceBox.add(sourceCombo);

			copiesBox.add(copiesLabel);
			copiesBox.add(Box.createHorizontalStrut(10));
			copiesBox.add(copiesField);

			// The 30-pixel strut adds space above the first row; the 10-pixel struts separate the
			// three rows.
			paperBox.add(Box.createVerticalStrut(30));
			paperBox.add(sizeBox);
			paperBox.add(Box.createVerticalStrut(10));
			paperBox.add(sourceBox);
			paperBox.add(Box.createVerticalStrut(10));
			paperBox.add(copiesBox);

			this.add(paperBox);
		}
	}
	

	/*
	 * Multiple pages per sheet
	 */
	static class MultipagePrintPanel extends JPanel 
		implements ItemListener
	{
		/**
		 * Pages-per-sheet panel: a combo of 1, 2, 3, 4 or 6 pages, two page-order radio buttons,
		 * and a preview image framed in red.
		 */
		JLabel nUpImage;
		Icon oneUp, twoUp, threeUp, fourUp, sixUp;
		Box nUpBox;
		
		private final PrinterPreferencesSettings dialog;
	
		public MultipagePrintPanel( PrinterPreferencesSettings dialog )
		{
			this.dialog = dialog;
	
			oneUp = new ImageIcon("icons/1up_s.gif");   
	        twoUp = new ImageIcon("icons/2up_s.gif");   
	        threeUp = new ImageIcon("icons/3up_s.gif");   
	        fourUp = new ImageIcon("icons/4up_s.gif");   
	        sixUp = new ImageIcon("icons/6up_s.gif");   
	 
	        JPanel nUpComboPanel = new JPanel();
			// Starts empty; adding the first item below makes it the selected item, as JComboBox
			// does for an empty model.
			JComboBox nUpCombo = new JComboBox();
			
			String nUpChoices[] = new String[] {
				prb.getString("Label.PrinterPreferencesSettings.1UP"),
				prb.getString("Label.PrinterPreferencesSettings.2UP"),
				prb.getString("Label.PrinterPreferencesSettings.3UP"),
				prb.getString("Label.PrinterPreferencesSettings.4UP"),
				prb.getString("Label.PrinterPreferencesSettings.6UP")};
			
			for (int i=0; i < nUpChoices.length; i++)
			{
				nUpCombo.setActionCommand(nUpChoices[i]);
            	nUpCombo.addItem(nUpChoices[i]);
			}

            // The listener is added only after the items, so the selection made while filling the
            // combo fires no event to itemStateChanged.
            nUpCombo.addItemListener(this);
            nUpComboPanel.add(nUpCombo);
            
            nUpComboPanel.setBorder(
				BorderFactory.createTitledBorder( prb.getString("Label.PrinterPreferencesSettings.NUpPrinting") )
				);
			nUpComboPanel.setBorder(
				BorderFactory.createTitledBorder( 
				prb.getString("Label.PrinterPreferencesSettings.NUP") 
				));
		 	
		 	Box leftRadioBox = Box.createVerticalBox();
            JPanel leftRadioPanel = new JPanel();

	        ButtonGroup leftRadioGroup = new ButtonGroup();
						
			String leftChoices[] = new String[] {
				prb.getString("Label.PrinterPreferencesSettings.Across"),
				prb.getString("Label.PrinterPreferencesSettings.Down") 
			};
			
			// The page-order buttons share one group so that only one can be selected, but they
			// have no listener and none starts selected.
			for (int i=0; i < leftChoices.length; i++) 
			{
				JRadioButton leftButton = new JRadioButton( leftChoices[i] );
				leftRadioGroup.add(leftButton);
				leftRadioBox.add(leftButton);
			}
            
            Box leftBox = Box.createVerticalBox();
            leftBox.add(nUpComboPanel);
		    
		    leftRadioPanel.add(leftRadioBox);
			leftRadioPanel.setBorder(BorderFactory.createTitledBorder( prb.getString("Label.PrinterPreferencesSettings.PageLayout") ));
		    
		    leftBox.add(leftRadioPanel);
		    
		 	JPanel imagePanel = new JPanel();
		 	 
            // The initial image uses the same file as oneUp, matching the combo's first item,
            // which is selected when it is added.
            nUpImage = new JLabel( new ImageIcon("icons/1up_s.gif") );   // First image to show
            imagePanel.add(nUpImage);
			imagePanel.setBorder(BorderFactory.createLineBorder(Color.red));
	        
			Box mainPanel = Box.createHorizontalBox();
			mainPanel.add(leftBox);
			mainPanel.add(Box.createHorizontalStrut(30));
			mainPanel.add(imagePanel);  

			this.add(mainPanel);
		    this.setBorder(
		    	BorderFactory.createTitledBorder(
		    	prb.getString("Label.PrinterPreferencesSettings.MultipagePrinting")
		    	));
		}
		
		/**
		 * JComboBox sends a DESELECTED event for the old item before a SELECTED event for the new
		 * one; both events set an icon, so the new item's icon is the one left showing.
		 */
		public void itemStateChanged(ItemEvent e) 
		{
            String item = (String)e.getItem();
            
            if ( e.getStateChange() == ItemEvent.SELECTED )
               System.out.println( item + " was selected");
            else 
               System.out.println( item + " was de-selected");
            
			// Checks the item against each pages-per-sheet label in order; an item matching none
			// leaves nUpImage unchanged.
			if ( item == prb.getString("Label.PrinterPreferencesSettings.1UP") )
				nUpImage.setIcon(oneUp);
			
			else if ( item == prb.getString("Label.PrinterPreferencesSettings.2UP") )
				nUpImage.setIcon(twoUp);

			else if ( item == prb.getString("Label.PrinterPreferencesSettings.3UP" ))
				nUpImage.setIcon(threeUp);

			else if ( item == prb.getString("Label.PrinterPreferencesSettings.4UP") )
				nUpImage.setIcon(fourUp);
				
			else if ( item == prb.getString("Label.PrinterPreferencesSettings.6UP") )
				nUpImage.setIcon(sixUp);
		}
	}
	
	/**
	 * Static and set once when the class loads, before any constructor runs, so the super call and
	 * the static nested panels can all read it.
	 */
	static ResourceBundle prb = 
		NlsMgr.getBundle( "com.dranotia.imagequick.webprint.dnp.LabelDnp" );

} // End of PrinterPreferencesSettings
