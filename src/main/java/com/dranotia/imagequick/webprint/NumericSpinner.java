/*
 * Builds a small numeric entry panel: a text field using a JMaximumNumber document, auto-repeating
 * up and down buttons, a revert button, a label and a blank placeholder. The field holds either an
 * integer or the NpaMgr.GENERIC_VALUE_PRINTERSETTING marker, and any text that does not parse as
 * an integer counts as the printer setting. setUsePrinterSetting switches between the two forms.
 * It shows the revert button only while a number is shown and shows the placeholder in its stead
 * otherwise. The document and focus listeners keep the button and text consistent after user
 * edits.
 */
package com.dranotia.imagequick.webprint;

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
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.Document;

class NumericSpinner
extends JPanel
{
	private int initValue;
	private int minValue;
	private int maxValue;
	private int defValue;
	private boolean usePrinterSetting;
	private JTextField textField;
	private JButton buttonUp;
	private JButton buttonDown;
	private JButton buttonUsePrinterSetting;
	private JCheckBox chkboxUseDefault;
	private JPanel placeHolder;
	private JLabel label;

	private static String RESTORE_TOOLTIP;

	static {
		// Loaded once at class initialisation, so every spinner shares the same revert tooltip.
		NumericSpinner.RESTORE_TOOLTIP = NlsMgr.getBundle("com.dranotia.imagequick.webprint.LabelCommon").getString("Label.NumericSpinner.RestoreToPrinterSettingToolTip");
	}

	NumericSpinner(final int initValue, final int minValue, final int maxValue, final boolean usePrinterSetting, final String Name, final int defValue) {
		super();
		this.initValue = initValue;
		this.minValue = minValue;
		this.maxValue = maxValue;
		this.defValue = defValue;
		final GridBagLayout layout = new GridBagLayout();
		final GridBagConstraints gbc = new GridBagConstraints();
		this.setLayout(layout);
		this.textField = new JTextField(10);
		this.textField.setDocument(new JMaximumNumber(minValue, maxValue));
		Utils.gbc(gbc, 0, 0, 1, 2, 0, 1, GridBagConstraints.NONE, GridBagConstraints.NORTHEAST);
		gbc.ipadx = 82;
		layout.setConstraints(this.textField, gbc);
		this.add(this.textField);
		final Dimension d = new Dimension(16, 10);
		this.buttonUp = new AutoRepeatButton(new SpinnerButtonIcon(SpinnerButtonIcon.UP));
		this.buttonUp.setMaximumSize(d);
		this.buttonUp.setMinimumSize(d);
		this.buttonUp.setPreferredSize(d);
		Utils.gbc(gbc, 1, 0, 1, 1, 0, 1, GridBagConstraints.NONE, GridBagConstraints.NORTHEAST);
		gbc.insets = new Insets(0, 1, 0, 0);
		layout.setConstraints(this.buttonUp, gbc);
		this.buttonUp.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(final ActionEvent e) {
				NumericSpinner.this.incValue(1);
			}
		});
		this.add(this.buttonUp);
		this.buttonDown = new AutoRepeatButton(new SpinnerButtonIcon(SpinnerButtonIcon.DOWN));
		this.buttonDown.setMaximumSize(d);
		this.buttonDown.setMinimumSize(d);
		this.buttonDown.setPreferredSize(d);
		Utils.gbc(gbc, 1, 1, 1, 1, 0, 1, GridBagConstraints.NONE, GridBagConstraints.SOUTHEAST);
		layout.setConstraints(this.buttonDown, gbc);
		gbc.insets = new Insets(0, 1, 0, 0);
		this.buttonDown.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(final ActionEvent e) {
				NumericSpinner.this.incValue(-1);
			}
		});
		this.add(this.buttonDown);
		this.buttonUsePrinterSetting = new NonFocusTraversableButton(new RevertIcon());
		final Dimension dim = new Dimension(18, 18);
		this.buttonUsePrinterSetting.setMaximumSize(dim);
		this.buttonUsePrinterSetting.setMinimumSize(dim);
		this.buttonUsePrinterSetting.setPreferredSize(dim);
		this.buttonUsePrinterSetting.setToolTipText(NumericSpinner.RESTORE_TOOLTIP);
		Utils.gbc(gbc, 2, 0, 1, 2, 0, 0, GridBagConstraints.NONE, GridBagConstraints.CENTER);
		layout.setConstraints(this.buttonUsePrinterSetting, gbc);
		this.buttonUsePrinterSetting.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(final ActionEvent e) {
				// Passing true shows the marker, so the defValue argument is not displayed here.
				NumericSpinner.this.setUsePrinterSetting(true, true, defValue);
			}
		});
		this.add(this.buttonUsePrinterSetting);
		this.placeHolder = new JPanel();
		Utils.gbc(gbc, 4, 0, 1, 2, 50, 0, GridBagConstraints.NONE, GridBagConstraints.WEST);
		this.placeHolder.setMaximumSize(dim);
		this.placeHolder.setMinimumSize(dim);
		this.placeHolder.setPreferredSize(dim);
		layout.setConstraints(this.placeHolder, gbc);
		this.add(this.placeHolder);
		this.label = new JLabel(Name);
		Utils.gbc(gbc, 3, 0, 1, 2, 0, 1, GridBagConstraints.HORIZONTAL, GridBagConstraints.WEST);
		gbc.insets = new Insets(0, 2, 0, 2);
		layout.setConstraints(label, gbc);
		this.add(label);
		// Forced because the new, empty field already reads as the printer setting, and an
		// unforced call would then leave it empty.
		this.setUsePrinterSetting(usePrinterSetting, true, initValue);
		// Registered after the initial text is set, so that first setText does not reach these
		// listeners.
		this.registerListeners(this.textField);
	}

	/**
	 * Force is true so the field is rewritten with initValue or the marker even when its state
	 * does not change.
	 */
	public void repopulate(int initValue, boolean usePrinterSetting) {
		this.initValue = initValue;
		this.setUsePrinterSetting(usePrinterSetting, true, initValue);
	}
	public void repopulate(int initValue, int minValue, int maxValue, boolean usePrinterSetting, final String Name, final int defValue) {
		// Besides updating the fields, this writes the new bounds into the field's document, so
		// the document's limits follow the new range.
		this.minValue = minValue;
		this.maxValue = maxValue;
		this.defValue = defValue;
		((JMaximumNumber)this.textField.getDocument()).NumMin = minValue;
		((JMaximumNumber)this.textField.getDocument()).NumMax = maxValue;
		this.label.setText(Name);
		this.repopulate(initValue, usePrinterSetting);
	}

	/**
	 * Derives the state from the text rather than from the usePrinterSetting field. Any trimmed
	 * text that does not parse as an integer, including empty text, counts as the printer setting.
	 */
	private boolean isUsePrinterSetting() {
		try {
			Integer.parseInt(this.textField.getText().trim());
			return false;
		}
		catch (NumberFormatException e) {
			return true;
		}
	}

	/**
	 * Acts only when forced or when the requested state differs from what the text shows, so an
	 * unforced call leaves a matching number or marker untouched. prevValue is displayed only when
	 * leaving the printer setting.
	 */
	private void setUsePrinterSetting(final boolean usePrinterSetting, boolean force, int prevValue) {
		if (force || usePrinterSetting != this.isUsePrinterSetting()) {
			this.usePrinterSetting = usePrinterSetting;
			this.buttonUsePrinterSetting.setVisible(!usePrinterSetting);
			this.placeHolder.setVisible(usePrinterSetting);
			// Lays the panel out again because the revert button and placeholder have just swapped
			// visibility.
			this.doLayout();
			if (usePrinterSetting) {
				this.textField.setText(NpaMgr.GENERIC_VALUE_PRINTERSETTING);
			}
			else {
				this.textField.setText(Integer.toString(prevValue));
			}
		}
	}

	/**
	 * Treats the printer setting as a step between defValue-1 and defValue. With defValue 5, up
	 * from the marker shows 5 and down shows 4. Down from 5, or up from 4, returns to the marker.
	 * Other values move by dir and are clamped to minValue..maxValue.
	 */
	public void incValue(final int dir) {
		int value;
		int incrementValue = dir;
		try {
			value = Integer.parseInt(this.textField.getText().trim());
		}
		catch (NumberFormatException e) {
			// The unforced switch puts defValue into the field, which is then parsed back as the
			// starting value with the increment set to zero.
			this.setUsePrinterSetting(false, false, this.defValue);
			value = Integer.parseInt(this.textField.getText().trim());
			// off by one problem - special case
			if (dir == -1) {
				value--;
			}
			incrementValue = 0;
		}
		if (dir == -1 && value == this.defValue || dir == 1 && value == this.defValue-1)  {
			this.setUsePrinterSetting(true, true, this.defValue);
		}
		else {
			value += incrementValue;
			if (value < this.minValue) {
				value = this.minValue;
			}
			if (value > this.maxValue) {
				value = this.maxValue;
			}
			this.textField.setText(Integer.toString(value));
		}
	}

	public Document getDocument() {
		return this.textField.getDocument();
	}

	public String getText() {
		return this.textField.getText();
	}

	public void setText(final String t) {
		this.textField.setText(t);
	}

	/**
	 * Returns null while the field shows the marker or any other non-integer text. Unlike
	 * isUsePrinterSetting, it does not trim first.
	 */
	public Integer getValue() {
		try {
			return new Integer(this.getText());
		}
		catch (NumberFormatException e) {
			return null;
		}
	}
	private void registerListeners(final JTextField textField) {
		textField.getDocument().addDocumentListener(new DocumentListener() {
			@Override
			public void changedUpdate(final DocumentEvent e) {}
			@Override
			public void insertUpdate(final DocumentEvent e) {
				// Each insertion or removal recomputes the revert button's visibility from the
				// current text.
				NumericSpinner.this.buttonUsePrinterSetting.setVisible(!textField.getText().trim().equals(NpaMgr.GENERIC_VALUE_PRINTERSETTING));
			}
			@Override
			public void removeUpdate(final DocumentEvent e) {
				NumericSpinner.this.buttonUsePrinterSetting.setVisible(!textField.getText().trim().equals(NpaMgr.GENERIC_VALUE_PRINTERSETTING));
			}
		});
		textField.addFocusListener(new FocusListener() {
			@Override
			public void focusGained(final FocusEvent e) {
			}
			@Override
			public void focusLost(final FocusEvent e) {
				// On leaving the field, any non-integer text is replaced with the marker, so the
				// field ends up holding only a number or the printer setting.
				try {
					Integer.parseInt(textField.getText().trim());
				}
				catch (NumberFormatException ex) {
					textField.setText(NpaMgr.GENERIC_VALUE_PRINTERSETTING);
				}
			}
		});
	}
}
