/*
 * Integer spinner panel: a text field whose IntegerRangeDocument rejects any insert that would
 * make the text a non-integer or fall outside min..max, two repeating arrow buttons that step the
 * value by one, and a unit label. The arrows call incValue, which parses the text, steps it and
 * clamps the result. Unless empty values are allowed, text that is not an integer is replaced by
 * the default value on focus loss and before getValue parses it.
 */
package com.dranotia.imagequick.webprint;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.text.Document;

public class JIntegerSpinner extends JPanel{
    int	initValue, minValue, maxValue, defaultValue;
    boolean allowEmptyValue;

    private JTextField	    textField;
    private JLabel	        unitLabel;
    private JButton         buttonUp, buttonDown;
    private JCheckBox       chkboxUseDefault;

    public JIntegerSpinner(int iInitValue, int iMinValue, int iMaxValue,
			    String sUnitLabel, int iDefaultValue, boolean bAllowEmpty){
	super();
	this.allowEmptyValue = bAllowEmpty;

	GridBagLayout gbl = new GridBagLayout();
	GridBagConstraints gbc = new GridBagConstraints();
	this.setLayout(gbl);

	// JTextField
	this.textField = new JTextField(Integer.toString(iMaxValue).length());
	// The range document keeps the bounds given here; the 5-argument repopulate changes only the
	// clamping bounds that incValue uses.
	this.textField.setDocument(new IntegerRangeDocument(iMinValue, iMaxValue));
	Utils.gbc(gbc, 0, 0, 1, 2, 0, 1, GridBagConstraints.NONE, GridBagConstraints.NORTHEAST);
	gbl.setConstraints(this.textField, gbc);
	this.add(this.textField);

	// Up & down arrow buttons
	Dimension pref = new Dimension(16, 10);
	this.buttonUp = new AutoRepeatButton(new SpinnerButtonIcon(SpinnerButtonIcon.UP));
	this.buttonUp.setMaximumSize(pref);
	this.buttonUp.setMinimumSize(pref);
	this.buttonUp.setPreferredSize(pref);
	Utils.gbc(gbc, 1, 0, 1, 1, 0, 1, GridBagConstraints.NONE, GridBagConstraints.NORTHEAST);
	gbc.insets = new Insets(0, 1, 0, 0);
	gbl.setConstraints(this.buttonUp, gbc);
	this.buttonUp.addActionListener(new ActionListener(){
		    public void actionPerformed(ActionEvent evt){
			incValue(1);
		    }
		});
	this.add(this.buttonUp);

	this.buttonDown = new AutoRepeatButton(new SpinnerButtonIcon(SpinnerButtonIcon.DOWN));
	this.buttonDown.setMaximumSize(pref);
	this.buttonDown.setMinimumSize(pref);
	this.buttonDown.setPreferredSize(pref);
	Utils.gbc(gbc,1,1,1,1,0,1,GridBagConstraints.NONE,GridBagConstraints.SOUTHEAST);
	gbl.setConstraints(this.buttonDown, gbc);
	gbc.insets = new Insets(0, 1, 0, 0);
	this.buttonDown.addActionListener(new ActionListener(){
		    public void actionPerformed(ActionEvent evt){
			incValue(-1);
		    }
		});
	this.add(this.buttonDown);

	JPanel pnlHGap = new JPanel();
	Utils.gbc(gbc,3,0,1,2,50,0,GridBagConstraints.NONE,GridBagConstraints.WEST);
	pref = new Dimension(8, 8);
	pnlHGap.setMaximumSize(pref);
	pnlHGap.setMinimumSize(pref);
	pnlHGap.setPreferredSize(pref);
	gbl.setConstraints(pnlHGap, gbc);
	this.add(pnlHGap);

	// Label for unit
	this.unitLabel = new JLabel();
	Utils.gbc(gbc, 2, 0, 1, 2, 0, 1, GridBagConstraints.HORIZONTAL,
		    GridBagConstraints.WEST);
	gbc.insets = new Insets(0, 2, 0, 2);
	gbl.setConstraints(this.unitLabel, gbc);
	this.add(this.unitLabel);

	// Register listeners
	registerListeners(this.textField);

	// Populate data
	this.repopulate(iInitValue, iMinValue, iMaxValue, sUnitLabel, iDefaultValue);
    }

    /**
     * setText goes through the range document, so a value outside its bounds is dropped on insert
     * and leaves the field empty.
     */
    public void repopulate(int iInitValue){
	this.initValue = iInitValue;
	this.textField.setText(Integer.toString(iInitValue));
    }


    public void repopulate(int iInitValue, int iMinValue, int iMaxValue,
			    String sUnitLabel, int iDefaultValue){
	this.minValue = iMinValue;
	this.maxValue = iMaxValue;
	this.defaultValue = iDefaultValue;
	if (sUnitLabel!=null) this.unitLabel.setText(sUnitLabel);
	this.repopulate(iInitValue);
    }

    /**
     * For unparseable text, the step is zeroed and the value starts from the default, or from
     * default-1 when going down; with default 12, up gives 12 and down gives 11.
     */
    public void incValue(int iInc){
	int iCurrentValue;
	try{
	    iCurrentValue = Integer.parseInt(this.textField.getText().trim());
	}catch(NumberFormatException e){
	    // Can't parse the text to get integer
	    iCurrentValue = this.defaultValue;
	    if (iInc==-1){
		iCurrentValue = this.defaultValue-1;
	    }
	    iInc = 0;
	}

	iCurrentValue+=iInc;
	// The result is clamped to the range, e.g. 255 stepped up with max 255 stays 255.
	if (iCurrentValue<this.minValue)
	    iCurrentValue = this.minValue;
	if (iCurrentValue>this.maxValue)
	    iCurrentValue = this.maxValue;

	this.textField.setText(Integer.toString(iCurrentValue));
    }

    public Document getDocument(){
	return this.textField.getDocument();
    }

    public String getText(){
	return this.textField.getText();
    }

    public void setText(String sText){
	this.textField.setText(sText);
    }

    public void setEnabled(boolean bEnabled){
	super.setEnabled(bEnabled);
	// Enabling or disabling reaches every child, including the buttons, label and gap panel.
	int iCompNum = getComponentCount();
	Component[] initComps = getComponents();

	for(int i=0;i<iCompNum;i++)
	    initComps[i].setEnabled(bEnabled);

    }

    // return null if the text is not an integer
    public Integer getValue(){
	// Normalizing first means that, with empty values disallowed, bad text turns into the default
	// instead of null; with empty values allowed, it yields null.
	testAndSetValueToDefault();
	Integer iValue;
	try {
	    iValue = new Integer(getText());
	}catch(NumberFormatException nfe){
	    iValue = null;
	}
	return iValue;
    }

    private void registerListeners(JTextField textField){
	textField.addFocusListener(new FocusListener(){
		    public void focusGained(FocusEvent e) {}
		    public void focusLost(FocusEvent e) {
		        testAndSetValueToDefault();
		    }
		});
    }

    /**
     * Returns whether the text was replaced.
     */
    private boolean testAndSetValueToDefault(){
	boolean bSet = false;
	// unless empty values are allowed, text that is not an integer is replaced by the default value
	if (!this.allowEmptyValue){
	    try{
		Integer.parseInt(this.textField.getText().trim());
	    }catch(NumberFormatException nfe){
		this.textField.setText(Integer.toString(this.defaultValue));
		bSet = true;
	    }
	}
	return bSet;
    }
}
