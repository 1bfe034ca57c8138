/*
 * Builds and runs the Swing panel for paper settings: paper source, copies, collation, output bin
 * and orientation. Each value is read from a PrinterPropertiesItem and written back to it as an
 * NpaProperty. The constructor lays out the widgets, loads the item's values through repopulate
 * and then clears the dirty flag. Every widget reports edits to one shared MarkChangedListener,
 * which sets that flag, and saveChanges writes only while the flag is set. The listener also holds
 * paper-type conflict logic that toggles the duplex, staple, hole-punch and N-up controls reached
 * through pane.finop, asking the user through a two-button dialog.
 */
package com.dranotia.imagequick.webprint;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.text.MessageFormat;
import java.util.Locale;
import java.util.ResourceBundle;

import javax.swing.Box;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.border.TitledBorder;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

public class PaperOptions extends JPanel {
	
	/**
	 * Formatting state for showDialog's button labels; each call overwrites all six fields, so
	 * they only reflect the most recent conflict dialog.
	 */
	Object[] nameArgs = null;
	String namePattern = null;
	MessageFormat nameFormatter = null;
	Object[] itemArgs = null;
	String itemMessagePattern = null;
	MessageFormat itemFormatter = null;
	
	public
	PaperOptions(PrinterPropertiesItem item, PropertiesPane pane) {
		this.pane=pane;
		this.item=item;
		// The bundle, npaMgr and separator must be loaded before buildMainPanel, which reads its
		// labels and list contents from them.
		prb= NlsMgr.getBundle("com.dranotia.imagequick.webprint.LabelCommon", Locale.getDefault());
		npaMgr=NpaMgr.theMgr();
		sep=prb.getString("Label.Generic.FieldSeparator");
		// The markChangedListener field initializer has already run before this constructor body,
		// so buildMainPanel can register it on every widget.
		buildMainPanel();
		repopulate();
		// repopulate selects items and toggles checkboxes, which fires the shared listener and
		// sets the flag; clearing it here makes a freshly opened panel count as unchanged.
		setIsChanged(false);
	}
	/**
	 * One listener instance is shared by every widget, so any edit anywhere on the panel sets the
	 * same dirty flag.
	 */
	private MarkChangedListener markChangedListener= new MarkChangedListener();
		/*
		 * consolidate all the listeners into this object
		 */
		class MarkChangedListener implements DocumentListener, ItemListener {		
			/**
			 * Attribute-only document changes don't alter the text, so they are not counted as
			 * edits.
			 */
			public void changedUpdate (DocumentEvent e) {
			}		
			public void insertUpdate (DocumentEvent e)	{
				 setIsChanged(true);
			}		
			public void removeUpdate (DocumentEvent e) {
				 setIsChanged(true);
			}
			/**
			 * Fires for both SELECTED and DESELECTED, so a single combo switch marks the panel
			 * twice; this does no harm because it only sets a flag.
			 */
			public void itemStateChanged (ItemEvent e) {				
				setIsChanged(true); 
				
			}
/**
 * Handles a paper-type change. Plain types re-enable every finishing option. Envelope,
 * Transparency, Card and Labels instead check each finishing feature the user has set explicitly
 * and, on a conflict, ask whether to keep the feature (revert the paper type) or keep the paper
 * type (disable the features).
 */
private void resolveConflictSettings(ItemEvent e){
if(e.getStateChange()==ItemEvent.SELECTED)
{
// Item events from other components carry other items, so this equality limits the handling to the
// paper-type combo's own new selection.
if(comboPaperType.getSelectedItem().toString().equals(e.getItem().toString()))
{
// Any type other than Envelope, Transparency, Card or Labels allows all four finishing groups, and
// its index becomes the fallback for later reverts.
if((!comboPaperType.getSelectedItem().toString().equals(prb.getString("Label.NpaProperty.Paper.PaperType.Envelope")))&&
		!comboPaperType.getSelectedItem().toString().equals(prb.getString("Label.NpaProperty.Paper.PaperType.Transparency"))&&
			!comboPaperType.getSelectedItem().toString().equals((prb.getString("Label.NpaProperty.Paper.PaperType.Card")))&&
				!comboPaperType.getSelectedItem().toString().equals((prb.getString("Label.NpaProperty.Paper.PaperType.Labels"))))
{
	enableDisableDuplex( true);
	enableDisableStaple( true);
	enableDisableHolePunch( true);
	enableDisableNup( true);
	pane.finop.enableDisableRadioButtonList();
	intial_select_paper_type=comboPaperType.getSelectedIndex();
}
else
{
// Duplex conflicts only when its checkbox is enabled and cleared and the duplex list is not at
// index 2.
if(pane.finop.printer_set_duplex.isEnabled()&&(!pane.finop.printer_set_duplex.isSelected())&&pane.finop.radioListDuplex.getSelectedIndex()!=2)
{
			String name=prb.getString("Label.NpaProperty.Duplex.Name");
			int index=showDialog(e,name);
			// Index 0 is the first button (the feature-name text) and also the default; it
			// restores the previous paper type and stops. Any other result, including -1 when the
			// dialog is closed, falls to the else branch.
			if(index==0)
			{
				comboPaperType.setSelectedIndex(intial_select_paper_type);
				intial_select_paper_type=comboPaperType.getSelectedIndex();
				return;
			}
			else{
				enableDisableDuplex( false);
				enableDisableStaple( false);
				enableDisableHolePunch( false);
				enableDisableNup( false);
				intial_select_paper_type=comboPaperType.getSelectedIndex();
			}
	}
else{
			// There is no duplex choice to ask about, but a special paper type still rules duplex
			// out, so only duplex is switched off.
			enableDisableDuplex(false);
	}
// Staple and hole punch are tested together, each counting only when enabled, cleared and not at
// index 1 of its list; Card paper is exempt from this check.
if(((pane.finop.printer_set_staple.isEnabled()&&((!pane.finop.printer_set_staple.isSelected())&&pane.finop.radioListStaple.getSelectedIndex()!=1))
		||(pane.finop.printer_set_holepunch.isEnabled()&&((!pane.finop.printer_set_holepunch.isSelected())&&pane.finop.radioListHolePunch.getSelectedIndex()!=1)))
		&&!comboPaperType.getSelectedItem().toString().equals(prb.getString("Label.NpaProperty.Paper.PaperType.Card")))
{
	String name="";
	int index=0;
	// The dialog names staple when its checkbox is enabled and cleared, otherwise hole punch, so
	// one dialog covers both even when both conflict.
	if(pane.finop.printer_set_staple.isEnabled()&&((!pane.finop.printer_set_staple.isSelected())))
	{
		name=npaMgr.STAPLE;
index=showDialog(e,name);
	}
	else{
		name=npaMgr.HOLE_PUNCH;
		index=showDialog(e,name);
	}
	
	if(index==0)
	{
		comboPaperType.setSelectedIndex(intial_select_paper_type);
		intial_select_paper_type=comboPaperType.getSelectedIndex();
		return;
	}
	else{
		enableDisableDuplex( false);
		enableDisableStaple( false);
		enableDisableHolePunch( false);
		enableDisableNup( false);
		intial_select_paper_type=comboPaperType.getSelectedIndex();;
	}
}
else{
		// With no conflict, Card keeps staple and hole punch available, while Envelope,
		// Transparency and Labels switch them off.
		if(e.getItem().toString().equals(prb.getString("Label.NpaProperty.Paper.PaperType.Card"))){
		enableDisableStaple( true);
		enableDisableHolePunch( true);
		}
		else{
		enableDisableStaple( false);
		enableDisableHolePunch( false);
		}
}

// N-up conflicts unless its list sits at index 0; Card and Transparency are exempt and instead get
// N-up enabled in the branch below.
if((pane.finop.printer_set_nup.isEnabled()&&(!pane.finop.printer_set_nup.isSelected()))&&(pane.finop.radioListNUP.getSelectedIndex()!=0)&&
		(!comboPaperType.getSelectedItem().toString().equals(prb.getString("Label.NpaProperty.Paper.PaperType.Card")))
		&&(!comboPaperType.getSelectedItem().toString().equals(prb.getString("Label.NpaProperty.Paper.PaperType.Transparency"))))
{
	String name=prb.getString("Label.PaperOptions.Nup.Label");
	int index=showDialog(e,name);
	// Unlike the earlier checks this one does not return after a revert, so the final refresh
	// below still runs; the fallback index is updated in both outcomes.
	if(index==0)
	{
		comboPaperType.setSelectedIndex(intial_select_paper_type);	
	}
	else{
		enableDisableDuplex( false);
		enableDisableStaple( false);
		enableDisableHolePunch( false);
		enableDisableNup( false);
	}
	intial_select_paper_type=comboPaperType.getSelectedIndex();
}
else if((e.getItem().toString().equals(prb.getString("Label.NpaProperty.Paper.PaperType.Transparency")))||(e.getItem().toString().equals(prb.getString("Label.NpaProperty.Paper.PaperType.Card")))

		){
	enableDisableNup(true);
}
else enableDisableNup(false);

// Re-syncs the radio lists on pane.finop with the enabled states just set.
pane.finop.enableDisableRadioButtonList();
}
																										}
																						}
}
				/**
				 * Each helper toggles a radio list together with its checkbox so the two never
				 * disagree on whether the feature is available.
				 */
				private void enableDisableDuplex(boolean bln){
				    pane.finop.radioListDuplex.setEnabled(bln);
			    	pane.finop.printer_set_duplex.setEnabled(bln);
				}
				private void enableDisableStaple(boolean bln)
				{

					pane.finop.radioListStaple.setEnabled(bln);
					pane.finop.printer_set_staple.setEnabled(bln);
				}
				private void enableDisableHolePunch(boolean bln)
				{
					pane.finop.radioListHolePunch.setEnabled(bln);
					pane.finop.printer_set_holepunch.setEnabled(bln);
				}
				private void enableDisableNup(boolean bln){
					pane.finop.radioListNUP.setEnabled(bln);
					pane.finop.printer_set_nup.setEnabled(bln);
					// N-up additionally calls nupChanged so that pane.finop can react to the new
					// enabled state.
					pane.finop.nupChanged();
				}
				/**
				 * Fills one bundle pattern with the feature name and another with the chosen paper
				 * type to make the two button labels, then shows a YES_NO warning dialog parented
				 * on the item's parent. Returns 0 or 1 for the buttons, or
				 * JOptionPane.CLOSED_OPTION (-1) if the window is closed.
				 */
				private int showDialog(ItemEvent e,String name){
					namePattern=  prb.getString("Label.PaperOptions.DBCS3");
					nameArgs = new Object[1];
					nameArgs[0]= name;
					nameFormatter= new MessageFormat(namePattern);
					String itemPattern=  prb.getString("Label.PaperOptions.DBCS4");
					itemArgs = new Object[1];
					itemArgs[0]= e.getItem().toString();
					itemFormatter = new MessageFormat(itemPattern);
					Object[] options = { nameFormatter.format(nameArgs),itemFormatter.format(itemArgs)};
					
					label_page_destination= new JLabel
					(nameFormatter.format(nameArgs),SwingConstants.LEFT);
					int index=JOptionPane.showOptionDialog(
							item.getParent(), prb.getString("Label.PaperOptions.Conflict.Dialog.String"),
							prb.getString("Label.PaperOptions.Conflict.Dialog.Title"),
							
							
					    JOptionPane.YES_NO_OPTION,
					    JOptionPane.WARNING_MESSAGE,
					    null,     //do not use a custom Icon
					    options,  //the titles of buttons
					    options[0]); //default button title
					return index;
					
				}
		}

	private PrinterPropertiesItem item;
	private NpaMgr npaMgr;
	
	JComboBox comboPaperSize;
	JComboBox comboPaperSrc;
	JComboBox comboPaperType;
	JCheckBox printer_set_collate;
	/**
	 * A selected printer_set_* checkbox means no explicit value: its control is disabled and
	 * saveChanges removes the matching property.
	 */
	JCheckBox printer_set_destination;
	JCheckBox printer_set_orientation;
	private JLabel label_page_destination;
	JComboBox comboPageDestination;
	JRadioButtonList radioListCollate;
	JRadioButtonList radioListOrientation;

	/**
	 * Template for the copies property: the item's own value, or npaMgr's default when the item
	 * has none.
	 */
	private NpaPropertyNumeric npaPropCopies;
	NumericSpinner spinnerCopies;
	private ResourceBundle prb;
	private String sep;
	/**
	 * Dirty flag set by markChangedListener and cleared after repopulating or saving; saveChanges
	 * writes nothing while it is false.
	 */
	private boolean isChanged=false;
	private PropertiesPane pane;
	/**
	 * Index of the last paper type accepted by resolveConflictSettings, restored when the user
	 * picks the first dialog button.
	 */
	int intial_select_paper_type;
	
	/**
	 * Creates every widget and nests titled sub-panels in the main GridBagLayout; it must run
	 * before repopulate, which expects all controls to exist.
	 */
	private void buildMainPanel(){
		GridBagLayout gbl,gbl1;
		GridBagConstraints gbc,gbc1;
		// build the layout for the main panel 
		gbl= new GridBagLayout();
		// One GridBagConstraints object is reused for every component;
		// GridBagLayout.setConstraints stores a clone, so later changes to gbc don't disturb
		// components already placed.
		gbc= new GridBagConstraints();
		setLayout(gbl);
		gbl1=new GridBagLayout();
		gbc1= new GridBagConstraints();
		JPanel paperInfo= new JPanel();	
		paperInfo.setLayout(new ColumnLayout());
		paperInfo.setBorder(new TitledBorder(prb.getString("Label.PropertiesPane.Paper")));
		paperInfo.add(Box.createVerticalStrut(20));
		GridBagLayout mediaOptionLayout=new GridBagLayout();
		JPanel mediaOptionPanel= new JPanel();//this is single panel which holds all other mediapanels
		mediaOptionPanel.setLayout(mediaOptionLayout);
		
		JLabel mediaSrcLabel=new JLabel(npaMgr.PAPERSRC+sep,SwingConstants.LEFT);
		
				Utils.gbc(gbc,0,0,1,1,0,0,GridBagConstraints.NONE,GridBagConstraints.WEST);
				gbc.insets=new Insets(1,2,3,1);
				mediaOptionLayout.setConstraints(mediaSrcLabel,gbc);
				mediaOptionPanel.add(mediaSrcLabel);
				//Paper source combo box
				comboPaperSrc= new JComboBox(npaMgr.getNpaPropertyVector(npaMgr.PAPERSRC));
				// Fixing the preferred and minimum width at 200 keeps the combo from resizing to
				// its longest entry.
				comboPaperSrc.setMaximumSize(new Dimension(220,20));
				comboPaperSrc.setMinimumSize(new Dimension(200, 20));
				comboPaperSrc.setPreferredSize(new Dimension(200, 20));
				comboPaperSrc.addItemListener(markChangedListener);
				Utils.gbc(gbc,0,1,1,1,0,1,GridBagConstraints.HORIZONTAL,GridBagConstraints.WEST);
				mediaOptionLayout.setConstraints(comboPaperSrc,gbc);
				mediaOptionPanel.add(comboPaperSrc);
				
		Utils.gbc(gbc1,0,1,1,1,0,0,GridBagConstraints.HORIZONTAL,GridBagConstraints.WEST);
		gbl1.setConstraints(mediaOptionPanel,gbc1);
		paperInfo.add(mediaOptionPanel);
		paperInfo.add(Box.createVerticalStrut(25));
		//end of Layout to Paper info panel
		
			Utils.gbc(gbc,0,1,1,1,100,0,GridBagConstraints.BOTH,GridBagConstraints.WEST);
			gbl.setConstraints(paperInfo,gbc);
			add(paperInfo);
		
		//begin of Layout to copies panel
		JPanel copiesInfo= new JPanel();
		GridBagLayout copiesLayout=new GridBagLayout(); 
		copiesInfo.setLayout(copiesLayout);
		copiesInfo.setBorder(new TitledBorder(npaMgr.COPIES));
		
		JLabel copies =new JLabel(prb.getString("Label.PaperOptions.DBCS1"),SwingConstants.LEFT);
		Utils.gbc(gbc,0,0,1,1,100,0,GridBagConstraints.NONE,GridBagConstraints.WEST);
		copiesLayout.setConstraints(copies,gbc);
		copiesInfo.add(copies);
		
		npaPropCopies= (NpaPropertyNumeric)item.getNpaProperty(npaMgr.COPIES);
		// bcheck records that the item had no copies value; it is passed to the spinner, and
		// npaMgr's default supplies the starting number.
		boolean bcheck=(npaPropCopies==null);
		if(bcheck){
			npaPropCopies=(NpaPropertyNumeric)npaMgr.getNpaPropertyNumeric(npaMgr.COPIES);
		}
		
		spinnerCopies= new NumericSpinner(npaPropCopies.getValue(),1,999, bcheck,"",SwingConstants.LEFT);
				
		// Typing in the spinner's text field marks the panel changed through insertUpdate and
		// removeUpdate.
		spinnerCopies.getDocument().addDocumentListener(markChangedListener);
		Utils.gbc(gbc,0,1,1,1,0,0,GridBagConstraints.NONE,GridBagConstraints.WEST);
		copiesLayout.setConstraints(spinnerCopies,gbc);
		copiesInfo.add(spinnerCopies);
		copiesInfo.add(Box.createVerticalStrut(5));
		
		Utils.gbc(gbc,0,0,1,1,0,50,GridBagConstraints.BOTH,GridBagConstraints.WEST);
		gbl.setConstraints(copiesInfo,gbc);
		add(copiesInfo);
		
		//		 begin of Layout to collation panel
		JPanel collationpanel = new JPanel();
		GridBagLayout collationPanelLayout = new GridBagLayout();
		collationpanel.setLayout(collationPanelLayout);

		// Starts checked, so collation is left unset; both listeners below run on every toggle.
		printer_set_collate= new JCheckBox(prb.getString("Label.PaperOptions.Collate.Checkbox"),true);
		printer_set_collate.addItemListener(markChangedListener);
		// Disables the collation list while the checkbox is checked, so an unused choice can't be
		// edited.
		printer_set_collate.addItemListener(new ItemListener(){
			public void itemStateChanged (ItemEvent e)
			{
				if(printer_set_collate.isSelected())
				{
					radioListCollate.setEnabled(false);
				}
				else
					radioListCollate.setEnabled(true);
				
 				
			}
		});
		Utils.gbc(gbc,0,0,1,1,0,0,GridBagConstraints.NONE,GridBagConstraints.WEST);
		collationPanelLayout.setConstraints(printer_set_collate,gbc);
		collationpanel.add(printer_set_collate);

		
		
		radioListCollate= new JRadioButtonList(npaMgr.getNpaPropertyVector(npaMgr.COLLATE),true);
		radioListCollate.addItemListener(markChangedListener);
		Utils.gbc(gbc,0,1,1,1,50,100,GridBagConstraints.NONE,GridBagConstraints.WEST);
		collationPanelLayout.setConstraints(radioListCollate,gbc);
		collationpanel.add(radioListCollate);
		collationpanel.setBorder(new TitledBorder(npaMgr.COLLATE));
		
		
		Utils.gbc(gbc,1,0,1,2,0,50,GridBagConstraints.BOTH,GridBagConstraints.WEST);
		gbl.setConstraints(collationpanel,gbc);
		add(collationpanel);
		// end of Layout of collation panel
		
		//begin of Layout of destination panel
		
		JPanel destinationpanel = new JPanel();
		GridBagLayout destinationPanelLayout = new GridBagLayout();
		destinationpanel.setLayout(destinationPanelLayout);
		destinationpanel.setBorder(new TitledBorder(npaMgr.OUTPUT_BIN));
		printer_set_destination= new JCheckBox(prb.getString("Label.PaperOptions.Destination.Checkbox"),true);
		printer_set_destination.addItemListener(markChangedListener);
		// Disables both the bin label and combo while the checkbox is checked.
		printer_set_destination.addItemListener(new ItemListener(){
			public void itemStateChanged (ItemEvent e)
			{
				if(printer_set_destination.isSelected())
				{
					label_page_destination.setEnabled(false);
					comboPageDestination.setEnabled(false);
				}
				else
				{
					label_page_destination.setEnabled(true);
					comboPageDestination.setEnabled(true);
				
				}
				
 				
			}
		});
		Utils.gbc(gbc,0,0,1,1,0,0,GridBagConstraints.NONE,GridBagConstraints.WEST);
		destinationPanelLayout.setConstraints(printer_set_destination,gbc);
		destinationpanel.add(printer_set_destination);
		
		
		JPanel binpanel = new JPanel();
		GridBagLayout binPanelLayout = new GridBagLayout();
		binpanel.setLayout(binPanelLayout);
		
		
		// Created here so the destination listener and enableDisableItems can toggle it along with
		// the combo.
		label_page_destination= new JLabel
		(prb.getString("Label.PaperOptions.DBCS2"),SwingConstants.LEFT);
		
		gbc.insets=new Insets(1,2,3,1);
		Utils.gbc(gbc,0,0,1,1,0,0,GridBagConstraints.HORIZONTAL,GridBagConstraints.WEST);
		binPanelLayout.setConstraints(label_page_destination,gbc);
		binpanel.add(label_page_destination);
		

		comboPageDestination= new JComboBox(npaMgr.getNpaPropertyVector(npaMgr.OUTPUT_BIN));
		comboPageDestination.addItemListener(markChangedListener);
		Utils.gbc(gbc,0,1,1,1,100,0,GridBagConstraints.HORIZONTAL,GridBagConstraints.WEST);
		binPanelLayout.setConstraints(comboPageDestination,gbc);
		binpanel.add(comboPageDestination);
		Utils.gbc(gbc,0,1,1,1,100,100,GridBagConstraints.BOTH,GridBagConstraints.WEST);
		destinationPanelLayout.setConstraints(binpanel,gbc);
		destinationpanel.add(binpanel);
		Utils.gbc(gbc,0,2,1,1,0,100,GridBagConstraints.BOTH,GridBagConstraints.WEST);
		gbl.setConstraints(destinationpanel,gbc);
		add(destinationpanel);
		// end of layout of destination panel

		
		//begin of Layout of Orientation panel
		JPanel orientationpanel = new JPanel();
		GridBagLayout orientationPanelLayout = new GridBagLayout();
		orientationpanel.setLayout(orientationPanelLayout);
		printer_set_orientation= new JCheckBox(prb.getString("Label.PaperOptions.Orientation.Checkbox"),true);
		printer_set_orientation.addItemListener(markChangedListener);
		// Disables the orientation list while the checkbox is checked.
		printer_set_orientation.addItemListener(new ItemListener(){
			public void itemStateChanged (ItemEvent e)
			{
				
				if(printer_set_orientation.isSelected())
				{
					radioListOrientation.setEnabled(false);
				}
				else
					radioListOrientation.setEnabled(true);
				
 				
			}
		});
		Utils.gbc(gbc,0,0,1,1,0,0,GridBagConstraints.NONE,GridBagConstraints.WEST);
		orientationPanelLayout.setConstraints(printer_set_orientation,gbc);
		orientationpanel.add(printer_set_orientation);
		
		radioListOrientation= new JRadioButtonList(npaMgr.getNpaPropertyVector(npaMgr.ORIENTATION),true);
		radioListOrientation.addItemListener(markChangedListener);
		Utils.gbc(gbc,0,1,1,1,50,100,GridBagConstraints.NONE,GridBagConstraints.WEST);
		orientationPanelLayout.setConstraints(radioListOrientation,gbc);
		orientationpanel.add(radioListOrientation);
		orientationpanel.setBorder(new TitledBorder(npaMgr.ORIENTATION));
		
		Utils.gbc(gbc,1,2,1,1,0,0,GridBagConstraints.BOTH,GridBagConstraints.EAST);
		gbl.setConstraints(orientationpanel,gbc);
		add(orientationpanel);
	} // end build
	
	
	/**
	 * Switches the panel to another item; the flag is cleared after reloading because setting
	 * widget values fires markChangedListener.
	 */
	public void
	repopulate(PrinterPropertiesItem item) {  
		this.item=item;
		repopulate();
		setIsChanged(false);
	}
	
	private void
	repopulate() {  
	
		
		NpaProperty npa;
		// pagesource
		npa= item.getNpaProperty(npaMgr.PAPERSRC);		
		if(npa != null) {
			// Paper source is matched by toString text; if no entry matches, the combo keeps its
			// current selection. With no property, index 0 is chosen, which saveChanges treats as
			// "remove the property".
			for (int i=0; i<comboPaperSrc.getItemCount(); i++) {
				if (npa.toString().equals(comboPaperSrc.getItemAt(i).toString())) {
					comboPaperSrc.setSelectedItem(comboPaperSrc.getItemAt(i));
					break; // out of for loop
				}
			}
		} else
			comboPaperSrc.setSelectedIndex(0);
	
		NpaPropertyNumeric val= (NpaPropertyNumeric) item.getNpaProperty(npaMgr.COPIES);
		// A missing copies value resets the spinner with 0 and a true flag, mirroring the bcheck
		// case in buildMainPanel.
		if (val!=null)
			spinnerCopies.repopulate(val.getValue(), false);
		else{
	boolean bcheck=true;
			spinnerCopies.repopulate(0, bcheck);
		}
		NpaProperty npapro=item.getNpaProperty(npaMgr.COLLATE);
		// A stored value is selected and the checkbox cleared; with none, index 0 is shown and the
		// checkbox set, so saving again keeps the property removed. The same rule follows for
		// output bin and orientation.
		if(npapro!=null)
			{
				radioListCollate.setSelectedItem(npapro);
				printer_set_collate.setSelected(false);
			}
		else
			{
				radioListCollate.setSelectedIndex(0);
				printer_set_collate.setSelected(true);
			}
		
		npapro=item.getNpaProperty(npaMgr.OUTPUT_BIN);
		if(npapro!=null)
		{
			
			comboPageDestination.setSelectedItem(npapro);
			printer_set_destination.setSelected(false);
		}
		else
		{
			comboPageDestination.setSelectedIndex(0);
			printer_set_destination.setSelected(true);
		}
		
		
		
			npapro=item.getNpaProperty(npaMgr.ORIENTATION);
		if(npapro!=null)
		{
			radioListOrientation.setSelectedItem(npapro);
			printer_set_orientation.setSelected(false);

		}
		else{
			radioListOrientation.setSelectedIndex(0);
			printer_set_orientation.setSelected(true);
		}
		// setSelected fires item listeners only when the state actually changes, so the enabled
		// states are synced explicitly here.
		enableDisableItems();
	}

	/**
	 * Applies all three checkbox rules in one pass: a selected checkbox disables its control, a
	 * cleared one enables it.
	 */
	void enableDisableItems() {
	    if(printer_set_collate.isSelected())
		{
			radioListCollate.setEnabled(false);
		}
		else
			radioListCollate.setEnabled(true);
	
		
	    if(printer_set_destination.isSelected())
		{
			comboPageDestination.setEnabled(false);
			label_page_destination.setEnabled(false);
		}
		else
		{
			comboPageDestination.setEnabled(true);
			label_page_destination.setEnabled(true);
		
		}
		
	    if(printer_set_orientation.isSelected())
		{
			radioListOrientation.setEnabled(false);
		}
		else
			radioListOrientation.setEnabled(true);
	    
	}


	/**
	 * Writes the widgets back into the item only when something was edited, calling
	 * createNewNpaCommand first; every property is either stored or removed. Returns true in both
	 * outcomes.
	 */
	public boolean
	saveChanges() {		
	
		if(getIsChanged())
		{
			item.createNewNpaCommand();
		
		
			NpaProperty npa;
			// pagesource
			if(comboPaperSrc.getSelectedIndex()!=0)
			{
				npa=(NpaProperty)comboPaperSrc.getSelectedItem();
				item.setNpaProperty(npa);
			}
			else
			{//if item is not selected
				item.removeNpaProperty(npaMgr.PAPERSRC);
			}
			if(spinnerCopies.getValue()==null)
			{
				// A null spinner value removes the copies property, using the template's key.
				item.removeNpaProperty(npaPropCopies.getKey());
			}
			else{
				// The template is replaced by its myClone result before setValue, and the item
				// receives a further myClone result rather than the template itself.
				npaPropCopies=(NpaPropertyNumeric)npaPropCopies.myClone();
				npaPropCopies.setValue(spinnerCopies.getValue());
				item.setNpaProperty(npaPropCopies.myClone());
			}
			// A cleared checkbox stores the control's current selection; a checked one removes the
			// property.
			if(!printer_set_collate.isSelected())
			{
				npa=(NpaProperty)radioListCollate.getSelectedItem();
				item.setNpaProperty(npa);
			}
			else{
				item.removeNpaProperty(npaMgr.COLLATE);
			}
			
			if(!printer_set_destination.isSelected())
			{
				npa=(NpaProperty)comboPageDestination.getSelectedItem();
				item.setNpaProperty(npa);
			}
			else{
				item.removeNpaProperty(npaMgr.OUTPUT_BIN);
			}			
						
			if(!printer_set_orientation.isSelected())
			{
				npa=(NpaProperty)radioListOrientation.getSelectedItem();
				item.setNpaProperty(npa);
			}
			else{
				item.removeNpaProperty(npaMgr.ORIENTATION);
			}			
			// Resetting the flag means a second saveChanges with no new edits writes nothing.
			setIsChanged(false);
			
		}else System.out.println("NOT SAVED FROM PAPER TAB");
		
		return true;
	}
	
	public boolean getIsChanged(){
		return isChanged;
	}
	
	public void setIsChanged(boolean isChanged){
		this.isChanged=isChanged;
	}
	
}
