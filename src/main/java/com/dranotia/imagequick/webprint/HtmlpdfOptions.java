/*
 * Swing tab that edits the HTML and PDF print settings of one PrinterPropertiesItem: a font combo,
 * spinners for font size, scale and margin, and two radio lists for background images and
 * fit-to-page. The constructor builds the controls, fills them from the item through repopulate,
 * then clears the change flag. One shared MarkChangedListener sets that flag on any selection or
 * text edit. saveChanges writes the controls back into the item only while the flag is set, adding
 * or removing each property by its key. repopulate(item) points the tab at another item and
 * reloads every control.
 */
package com.dranotia.imagequick.webprint;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Locale;
import java.util.ResourceBundle;

import javax.swing.Box;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.border.TitledBorder;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

public class HtmlpdfOptions extends JPanel {
	public HtmlpdfOptions(PrinterPropertiesItem item, PropertiesPane pane){
		this.pane = pane;
		this.item = item;
		// The bundle supplies the localized group titles and some labels, and sep is the separator
		// appended to every field label.
		this.prb = NlsMgr.getBundle("com.dranotia.imagequick.webprint.LabelCommon", Locale.getDefault());
		this.npaMgr = NpaMgr.theMgr();
		this.sep = this.prb.getString("Label.Generic.FieldSeparator");

		// buildMainPanel must run first because repopulate reads and sets the controls it creates.
		buildMainPanel();
		repopulate();
		// The listeners registered in buildMainPanel fire while repopulate sets selections and
		// text, so the flag is cleared afterwards and a freshly loaded tab counts as unchanged.
		setIsChanged(false);
	}

	private void buildMainPanel(){
		GridBagLayout gbl = new GridBagLayout();
		// A single constraints object is reused for every component; each Utils.gbc call resets
		// its grid values before setConstraints, and GridBagLayout keeps its own copy of the
		// constraints.
		GridBagConstraints prefGBC = new GridBagConstraints();
		this.setLayout(gbl);

		// Top region HTML Properties
		JPanel htmlPanel = new JPanel();
		GridBagLayout gbl2 = new GridBagLayout();
		htmlPanel.setLayout(gbl2);
		htmlPanel.setBorder(new TitledBorder(this.prb.getString("Label.ItemPropertiesFrame.FieldGroup.HtmlProperties")));

		// Font column
		JPanel pnlFont = new JPanel();
		GridBagLayout gblFont = new GridBagLayout();
		pnlFont.setLayout(gblFont);
		JLabel lblFont = new JLabel(prb.getString("Label.NpaProperty.Html.FontStyle.Name") + sep,
								SwingConstants.LEFT);
		Utils.gbc(prefGBC, 0, 0, 1, 1, 100, 0, GridBagConstraints.NONE,
				GridBagConstraints.WEST);
		gblFont.setConstraints(lblFont, prefGBC);
		pnlFont.add(lblFont);
		// saveChanges casts the selected entry to NpaProperty, so every item in this vector must
		// be one.
		this.comboFont = new JComboBox(this.npaMgr.getNpaPropertyVector(NpaMgr.HTML_FONTNAME));
		this.comboFont.setMaximumSize(new Dimension(220, 20));
		this.comboFont.setMinimumSize(new Dimension(200, 20));
		this.comboFont.setPreferredSize(new Dimension(200, 20));
		this.comboFont.addItemListener(this.markChangedListener);
		Utils.gbc(prefGBC, 0, 1, 1, 1, 0, 0, GridBagConstraints.NONE,
				GridBagConstraints.WEST);
		// The insets are set after Utils.gbc, so they apply to the combo and indent it 40 pixels
		// under its label.
		prefGBC.insets = new Insets(0, 40, 0,0);
		gblFont.setConstraints(this.comboFont, prefGBC);
		pnlFont.add(this.comboFont);
		// The sub-panels are stacked inside htmlPanel as rows by gridy, 0 to 4: font, size, scale,
		// margin, background.
		Utils.gbc(prefGBC, 0, 0, 1, 1, 100, 20, GridBagConstraints.HORIZONTAL,
				GridBagConstraints.WEST);
		gbl2.setConstraints(pnlFont, prefGBC);
		htmlPanel.add(pnlFont);

		//Font size column
		JPanel pnlFontSize = new JPanel();
		GridBagLayout gblFontSize = new GridBagLayout();
		pnlFontSize.setLayout(gblFontSize);
		// This label uses the key constant plus separator, not a bundle string.
		JLabel lblFontSize = new JLabel(this.npaMgr.HTML_FONTSIZE + sep,
				SwingConstants.LEFT);
		Utils.gbc(prefGBC, 0, 0, 1, 1, 100, 0, GridBagConstraints.NONE,
				GridBagConstraints.WEST);
		gblFontSize.setConstraints(lblFontSize, prefGBC);
		pnlFontSize.add(lblFontSize);
		this.npaPropFontSize = (NpaPropertyNumeric)this.item.
			getNpaProperty(NpaMgr.HTML_FONTSIZE);
		// When the item has no font size, the manager's property stands in as the template, so
		// saveChanges still has a key and a property object to set.
		boolean bShowDefault = this.npaPropFontSize==null ? true : false;
		if (bShowDefault)
			this.npaPropFontSize = (NpaPropertyNumeric)this.npaMgr.
					getNpaPropertyNumeric(NpaMgr.HTML_FONTSIZE);
		this.spinnerFontSize= new NumericSpinner(
				this.npaPropFontSize.getValue(), 1, 255, bShowDefault, "", 12);
		this.spinnerFontSize.getDocument().addDocumentListener(this.markChangedListener);
		Utils.gbc(prefGBC, 0, 1, 1, 1, 0, 0, GridBagConstraints.NONE,
				GridBagConstraints.WEST);
		prefGBC.insets = new Insets(0, 40, 0,0);
		gblFontSize.setConstraints(this.spinnerFontSize, prefGBC);
		pnlFontSize.add(this.spinnerFontSize);
		Utils.gbc(prefGBC, 0, 1, 1, 1, 0, 20, GridBagConstraints.HORIZONTAL,
				GridBagConstraints.WEST);
		gbl2.setConstraints(pnlFontSize, prefGBC);
		htmlPanel.add(pnlFontSize);

		// Scaling column
		JPanel pnlScale = new JPanel();
		GridBagLayout gblS = new GridBagLayout();
		pnlScale.setLayout(gblS);
		JLabel lblScaling = new JLabel(this.npaMgr.HTML_SCALE + sep,
				SwingConstants.LEFT);
		Utils.gbc(prefGBC, 0, 0, 1, 1, 100, 0, GridBagConstraints.NONE,
				GridBagConstraints.WEST);
		gblS.setConstraints(lblScaling, prefGBC);
		pnlScale.add(lblScaling);
		this.npaPropScale = (NpaPropertyNumeric)this.item.getNpaProperty(NpaMgr.HTML_SCALE);
		bShowDefault = this.npaPropScale==null ? true : false;
		if (bShowDefault)
			this.npaPropScale = (NpaPropertyNumeric)this.npaMgr.
					getNpaPropertyNumeric(NpaMgr.HTML_SCALE);
		// Scale is limited to 25..100, the same lower bound that saveChanges enforces.
		this.spinnerScale = new NumericSpinner(this.npaPropScale.getValue(), 25, 100, bShowDefault,
				this.prb.getString("Label.HtmlPDF.Scale.percent"), 100);
		this.spinnerScale.getDocument().addDocumentListener(this.markChangedListener);
		Utils.gbc(prefGBC, 0, 1, 1, 1, 0, 0, GridBagConstraints.NONE,
				GridBagConstraints.WEST);
		prefGBC.insets = new Insets(0, 40, 0,0);
		gblS.setConstraints(this.spinnerScale , prefGBC);
		pnlScale.add(this.spinnerScale);
		Utils.gbc(prefGBC, 0, 2, 1, 1, 0, 20, GridBagConstraints.HORIZONTAL,
				GridBagConstraints.WEST);
		gbl2.setConstraints(pnlScale, prefGBC);
		htmlPanel.add(pnlScale);

		// Margin column
		JPanel pnlMargin = new JPanel();
		GridBagLayout gblM = new GridBagLayout();
		pnlMargin.setLayout(gblM);
		JLabel lblMargin = new JLabel(this.npaMgr.HTML_MARGIN + sep,
				SwingConstants.LEFT);
		Utils.gbc(prefGBC, 0, 0, 1, 1, 100, 0, GridBagConstraints.NONE, GridBagConstraints.WEST);
		gblM.setConstraints(lblMargin, prefGBC);
		pnlMargin.add(lblMargin);
		this.npaPropMargin = (NpaPropertyNumeric)this.item.getNpaProperty(NpaMgr.HTML_MARGIN);
		bShowDefault = this.npaPropMargin==null ? true : false;
		if (bShowDefault)
			this.npaPropMargin = (NpaPropertyNumeric)this.npaMgr.getNpaPropertyNumeric(NpaMgr.HTML_MARGIN);
		this.spinnerMargin = new NumericSpinner(this.npaPropMargin.getValue(), 1, 255, bShowDefault,
				this.prb.getString("Label.HtmlPDF.Margin.percent"), 19);
		this.spinnerMargin.getDocument().addDocumentListener(this.markChangedListener);
		Utils.gbc(prefGBC, 0, 1, 1, 1, 0, 0, GridBagConstraints.NONE,
				GridBagConstraints.WEST);
		prefGBC.insets = new Insets(0, 40, 0,0);
		gblM.setConstraints(this.spinnerMargin, prefGBC);
		pnlMargin.add(this.spinnerMargin);
		Utils.gbc(prefGBC, 0, 3, 1, 1, 0, 20, GridBagConstraints.HORIZONTAL,	
				GridBagConstraints.WEST);
		gbl2.setConstraints(pnlMargin, prefGBC);
		htmlPanel.add(pnlMargin);

		// Show background pictures column
		JPanel showBackgroundPanel = new JPanel();
		GridBagLayout gblPBG = new GridBagLayout();
		showBackgroundPanel.setLayout(gblPBG);
		JLabel lblShowBackground = new JLabel(this.npaMgr.HTML_BACKGROUND_IMAGES + sep,
				SwingConstants.LEFT);
		// The label spans both columns, and in the row below the 20-pixel strut indents the radio
		// list.
		Utils.gbc(prefGBC, 0, 0, 2, 1, 100, 0, GridBagConstraints.NONE, GridBagConstraints.WEST);
		gblPBG.setConstraints(lblShowBackground, prefGBC);
		showBackgroundPanel.add(lblShowBackground);
		this.radioListBackground = new JRadioButtonList(this.npaMgr.
				getNpaPropertyVector(NpaMgr.HTML_BACKGROUND_IMAGES), "rowwise");
		this.radioListBackground.addItemListener(this.markChangedListener);
		Component hs1 = Box.createHorizontalStrut(20);
		Utils.gbc(prefGBC, 0, 1, 1, 1, 0, 0,
				GridBagConstraints.NONE, GridBagConstraints.WEST);
		gblPBG.setConstraints(hs1, prefGBC);
		showBackgroundPanel.add(hs1);
		Utils.gbc(prefGBC, 1, 1, 1, 1, 0, 0,
				GridBagConstraints.NONE, GridBagConstraints.WEST);
		gblPBG.setConstraints(this.radioListBackground, prefGBC);
		showBackgroundPanel.add(this.radioListBackground);
		Utils.gbc(prefGBC, 0, 4, 1, 1, 0, 0, GridBagConstraints.HORIZONTAL,
				GridBagConstraints.WEST);
		gbl2.setConstraints(showBackgroundPanel, prefGBC);
		htmlPanel.add(showBackgroundPanel);

		// htmlPanel takes all the extra space (weights 100/100, fill BOTH), while pdfPanel at 212
		// has weighty 0 and keeps its height.
		Utils.gbc(prefGBC, 0, 0, 1, 1, 100, 100, GridBagConstraints.BOTH, 
				GridBagConstraints.WEST);
		gbl.setConstraints(htmlPanel, prefGBC);
		this.add(htmlPanel);


		//Bottom region PDF Properties
		JPanel pdfPanel = new JPanel();
		GridBagLayout gblV = new GridBagLayout();
		pdfPanel.setBorder(new TitledBorder(this.prb.getString("Label.ItemPropertiesFrame.FieldGroup.PdfProperties")));
		pdfPanel.setLayout(gblV);

		// Fit to page column
		JLabel lblFitPage = new JLabel(this.npaMgr.PDF_SCALETOFIT + sep,
				SwingConstants.LEFT);
		Utils.gbc(prefGBC, 0, 0, 2, 1, 100, 0, GridBagConstraints.NONE, 
				GridBagConstraints.WEST);
		gblV.setConstraints(lblFitPage, prefGBC);
		pdfPanel.add(lblFitPage);
		this.radioListPDF = new JRadioButtonList(this.npaMgr.
				getNpaPropertyVector(NpaMgr.PDF_SCALETOFIT), "rowwise");
		this.radioListPDF.addItemListener(this.markChangedListener);
		Component hs = Box.createHorizontalStrut(20);
		Utils.gbc(prefGBC, 0, 1, 1, 1, 0, 0,
				GridBagConstraints.NONE, GridBagConstraints.WEST);
		gblV.setConstraints(hs, prefGBC);
		pdfPanel.add(hs);
		Utils.gbc(prefGBC, 1, 1, 1, 1, 0, 0,
				GridBagConstraints.NONE, GridBagConstraints.WEST);
		gblV.setConstraints(this.radioListPDF, prefGBC);
		pdfPanel.add(this.radioListPDF);
		Utils.gbc(prefGBC, 0, 1, 1, 1, 100, 0, GridBagConstraints.HORIZONTAL,
				GridBagConstraints.WEST);
		gbl.setConstraints(pdfPanel, prefGBC);
		this.add(pdfPanel);
	}

	/**
	 * Swaps in a new item and reloads; the flag is cleared because the reload itself fires the
	 * change listeners.
	 */
	public void repopulate(PrinterPropertiesItem item){
		this.item = item;
		this.repopulate();
		setIsChanged(false);
	}
	
	private void repopulate(){
		// The combo is matched by comparing toString of the property with each entry. If nothing
		// matches, the previous selection stays. A missing property selects index 0, which
		// saveChanges treats as removing the font.
		NpaProperty prop = this.item.getNpaProperty(NpaMgr.HTML_FONTNAME);
		if (prop != null){
			for(int i=0;i<this.comboFont.getItemCount();i++){
				if (prop.toString().equals(this.comboFont.getItemAt(i).toString())){
					this.comboFont.setSelectedItem(this.comboFont.getItemAt(i));
					break;
				}
			}
		}else
			this.comboFont.setSelectedIndex(0);

		// Fill in the Font size
		NpaPropertyNumeric propNum = (NpaPropertyNumeric)this.item.
								getNpaProperty(this.npaMgr.HTML_FONTSIZE);
		// An absent property calls repopulate with value 0 and the flag true, while a present one
		// passes its value with the flag false.
		if (propNum != null)
			this.spinnerFontSize.repopulate(propNum.getValue(), false);
		else
			this.spinnerFontSize.repopulate(0, true);

		// Fill in the Scale
		propNum = (NpaPropertyNumeric)this.item.getNpaProperty(this.npaMgr.HTML_SCALE);
		if (propNum != null)
			this.spinnerScale.repopulate(propNum.getValue(), false);
		else
			this.spinnerScale.repopulate(0, true);

		// Fill in Margin
		propNum = (NpaPropertyNumeric)this.item.getNpaProperty(this.npaMgr.HTML_MARGIN);
		if (propNum != null)
			this.spinnerMargin.repopulate(propNum.getValue(), false);
		else
			this.spinnerMargin.repopulate(0, true);

		// Fill in the Show background pictures
		prop = this.item.getNpaProperty(this.npaMgr.HTML_BACKGROUND_IMAGES);
		// When the item has neither radio property, background falls back to index 0 and
		// fit-to-page to index 1. Since saveChanges always writes both, these defaults are stored
		// once any field is edited.
		if (prop != null)
			this.radioListBackground.setSelectedItem(prop);
		else
			this.radioListBackground.setSelectedIndex(0);

		// Fill in the Fit to page
		prop = this.item.getNpaProperty(this.npaMgr.PDF_SCALETOFIT);
		if (prop != null)
			this.radioListPDF.setSelectedItem(prop);
		else
			this.radioListPDF.setSelectedIndex(1);
	}
	
	// Save properties into item.
	public boolean saveChanges(){
		// bSuccess is never reassigned, so the method returns true on every path.
		boolean bSuccess = true;
		// With no edits since the last load or save, the item is left untouched.
		if (this.getIsChanged()) {
			// create a new NPA command
			this.item.createNewNpaCommand();

			// Index 0 is the "automatic" entry: choosing it removes the font property instead of
			// storing that entry.
			if(this.comboFont.getSelectedIndex() != 0){
				//User selected value from the combolist
				NpaProperty prop = (NpaProperty)this.comboFont.getSelectedItem();
				this.item.setNpaProperty(prop);
			}else{
				// Reset the property setting to default as automatic.
				this.item.removeNpaProperty(this.npaMgr.HTML_FONTNAME);
			}

			// Remove the font size if the spinner has no value
			if (this.spinnerFontSize.getValue()!=null){
				this.npaPropFontSize = (NpaPropertyNumeric)this.npaPropFontSize.myClone();
				this.npaPropFontSize.setValue(this.spinnerFontSize.getValue().intValue());
				this.item.setNpaProperty(this.npaPropFontSize.myClone());
			}else{
				// getKey on the template works even when the item had no font size, because the
				// template then came from the manager.
				this.item.removeNpaProperty(this.npaPropFontSize.getKey());
			}

			// Don't allow the new value to be less than 25
			if (this.spinnerScale.getValue()!=null){
				// Typed values below 25 are raised to it, e.g. 10 is saved as 25 and 60 stays 60.
				int iTemp = this.spinnerScale.getValue().intValue();
				if (iTemp < 25) iTemp = 25;
				this.npaPropScale = (NpaPropertyNumeric)this.npaPropScale.myClone();
				this.npaPropScale.setValue(iTemp);
				this.item.setNpaProperty(this.npaPropScale.myClone());
			}else{
				this.item.removeNpaProperty(this.npaPropScale.getKey());
			}

			// Remove the margin if the spinner has no value
			if (this.spinnerMargin.getValue()!=null){
				this.npaPropMargin = (NpaPropertyNumeric)this.npaPropMargin.myClone();
				this.npaPropMargin.setValue(this.spinnerMargin.getValue().intValue());
				this.item.setNpaProperty(this.npaPropMargin.myClone());
			}else{
				this.item.removeNpaProperty(this.npaPropMargin.getKey());
			}

			// Unlike the other fields, the background and fit-to-page choices are always written,
			// never removed.
			NpaProperty prop = (NpaProperty)this.radioListBackground.getSelectedItem();
			this.item.setNpaProperty(prop);		

			// Save NPA value in map
			prop = (NpaProperty)this.radioListPDF.getSelectedItem();
			this.item.setNpaProperty(prop);

			// Clearing the flag makes a second call with no new edits do nothing.
			setIsChanged(false);
		}else
			System.out.println("NOT SAVED FROM HTML/PDF TAB");
		return bSuccess;
	}

	public boolean getIsChanged(){
		return this.isChanged;
	}

	public void setIsChanged(boolean isChanged){
		this.isChanged = isChanged;
	}

	/**
	 * A single instance listens to the combo and both radio lists as an ItemListener, and to the
	 * three spinner documents as a DocumentListener.
	 */
	class MarkChangedListener implements DocumentListener, ItemListener {
		/**
		 * Attribute-only changes carry no text edit, so they do not mark the tab changed.
		 */
		public void changedUpdate(DocumentEvent e) {	}

		public void insertUpdate(DocumentEvent e) {
			setIsChanged(true);
		}

		public void removeUpdate(DocumentEvent e) {
			setIsChanged(true);
		}

		/**
		 * A new selection can fire both a deselect and a select event; both just set the flag, so
		 * the repeat is harmless.
		 */
		public void itemStateChanged(ItemEvent e) {
			setIsChanged(true);
		}
	}

	private MarkChangedListener markChangedListener= new MarkChangedListener();
	private PrinterPropertiesItem item;
	private NpaMgr npaMgr;
	private ResourceBundle prb;
	private String sep;
	/**
	 * Set by MarkChangedListener, and cleared after loading and after a successful save.
	 */
	private boolean isChanged = false;
	// Font list comes from the NPA manager
	JComboBox comboFont;
	/**
	 * Templates: either the item's own property or the manager's, whichever buildMainPanel found,
	 * used for the key and the value saved.
	 */
	private NpaPropertyNumeric npaPropFontSize,npaPropScale,npaPropMargin;
	NumericSpinner spinnerFontSize, spinnerScale, spinnerMargin;
	JRadioButtonList radioListBackground,radioListPDF;
	private PropertiesPane pane;
}
