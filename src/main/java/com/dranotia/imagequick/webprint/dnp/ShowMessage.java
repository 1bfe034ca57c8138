/*
 * Warning dialog built and shown entirely in the constructor. It splits the message on newlines
 * and shows the first two lines under a red localized warning heading. It closes itself when the
 * Dismiss button, whose listener is this object, is pressed. The dialog has a fixed size of 400 by
 * 140 and is centered on the screen.
 */
package com.dranotia.imagequick.webprint.dnp;

import com.dranotia.imagequick.webprint.NlsMgr;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ResourceBundle;
import java.util.StringTokenizer;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class ShowMessage implements ActionListener
{
	public ShowMessage(String message, String title)
	{
		this.message = message;		

		addDialog = new JDialog();
		addDialog.setTitle(title);

		int HEIGHT = 140;
		int WIDTH = 400;

		Toolkit toolkit = Toolkit.getDefaultToolkit();
		Dimension screenSize = toolkit.getScreenSize();
		
		// StringTokenizer drops empty lines, so a first line, a blank line and a second line still
		// yield two tokens; the layout below needs at least two tokens and shows none beyond the
		// second.
		StringTokenizer mytokenizer = new StringTokenizer(message, "\n");
        String[] myTokens = new String[mytokenizer.countTokens()];
        for (int i = 0; i < myTokens.length; i++)
            myTokens[i] = mytokenizer.nextToken();

		// Centering example: on a 1280 by 1024 screen the dialog lands at x (1280-400)/2 = 440 and
		// y (1024-140)/2 = 442.
		addDialog.setBounds((screenSize.width-WIDTH)/2,
			(screenSize.height-HEIGHT)/2, WIDTH, HEIGHT);

		addDialog.setResizable(false);
		JPanel contentPane = (JPanel) addDialog.getContentPane();
		contentPane.setBorder(BorderFactory.createCompoundBorder(
			BorderFactory.createEtchedBorder(),
			BorderFactory.createEmptyBorder(10, 10, 10, 10)));
		contentPane.setLayout(new BoxLayout(contentPane, BoxLayout.Y_AXIS));

		JPanel upper = new JPanel();
		JLabel warning = new JLabel(prb.getString("Label.ShowMessage.Warning"));
		warning.setForeground(Color.red);
		upper.add(warning);

		JPanel center = new JPanel();
		center.setLayout(new BorderLayout());
		center.add("North", new JLabel(myTokens[0]));
		center.add("Center", new JLabel(myTokens[1]));

		JPanel lower = new JPanel();
		lower.setLayout(new BoxLayout(lower, BoxLayout.X_AXIS));
		JButton clear = new JButton(prb.getString("Label.ShowMessage.Dismiss"));
		clear.setFocusPainted(false);
		lower.add("Center", clear);
		clear.addActionListener(this);

		contentPane.add(upper);
		contentPane.add(center);
		contentPane.add(Box.createVerticalStrut(4));
		contentPane.add(lower);

		addDialog.show();
	}

	public void actionPerformed(ActionEvent e)
	{
		// Dismiss is the only source this listener is registered on, so any action event here
		// closes the dialog.
		addDialog.dispose();
	}

	private JDialog addDialog = null;
	private String message = null;
	
	private static ResourceBundle prb = NlsMgr.getBundle(
			"com.dranotia.imagequick.webprint.dnp.LabelDnp");
}
