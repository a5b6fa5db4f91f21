/*
 * Shows a read-only wizard page that tells the user their zone transaction was aborted and lists
 * three recovery steps. The constructor passes the heading and title to the wizard base class,
 * then init lays out an intro paragraph and three dash-marked step texts in a GridBagLayout. Each
 * text is built by getTextArea.
 */
package com.obroren.web.zoning.transaction;

import com.obroren.common.gui.wizard.AbstractWizardStep;

import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JLabel;
import javax.swing.JTextArea;
import javax.swing.UIManager;

public class ZoneTxnInformationStep extends AbstractWizardStep {

	private ZoningTransactionWizard wizard;
	
	private static final String INITIAL_INFO = "Please note that the " +
			"zone database on the switch might have changed." +
			"You need to follow extra steps to make sure that you do not " +
			"lose any changes made in this session or the changes that " +
			"might have been committed on the switch";
	
	private static final String STEP_1 = "Re-acquire the transaction lock.";
	private static final String STEP_2 = "If the zone database on the switch has changed since you had loaded the " +
			"Zone Administration module, \"compare\" facility is provided. Use this to note the " +
			"differences between the latest zone database on the switch, your base database and your current local database.";
	private static final String STEP_3 = "You can merge the zone database " +
			"on the switch into your local zone buffer or you can chose to " +
			"keep your local zone buffer and make the changes committed on the switch " +
			"OR you can sync your local zone buffer with the latest switch zone database " +
			"and make your changes again.";
	
	public ZoneTxnInformationStep(ZoningTransactionWizard wizard) {
		super(wizard, "Your transaction has been aborted.", "Information");
		this.wizard = wizard;
		
		init();
	}
	
	private void init() {
		JTextArea initialInfo = getTextArea(INITIAL_INFO);
		JTextArea step1 = getTextArea(STEP_1);
		JTextArea step2 = getTextArea(STEP_2);
		JTextArea step3 = getTextArea(STEP_3);
		
		setLayout(new GridBagLayout());
		
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.anchor = GridBagConstraints.WEST;
		gbc.weightx = 1.0;
		
		// The intro spans the whole row through REMAINDER. Each later row holds a dash label and
		// its text in two cells, and gridy is increased so the rows stack at 2, 3 and 4.
		gbc.gridy = 1;
		gbc.gridwidth = GridBagConstraints.REMAINDER;
		gbc.insets = new Insets(5, 0, 5, 0);
		add(initialInfo, gbc);
		
		gbc.gridwidth = 1;
		gbc.gridy++;
		gbc.insets = new Insets(5, 0, 5, 5);
		// The dash anchors to the top left so it stays beside the first line when a step wraps.
		// The dash's right inset of 5 and the text's left inset of 5 leave 10 pixels between them.
		gbc.anchor = GridBagConstraints.NORTHWEST;
		add(new JLabel("-"), gbc);
		gbc.insets = new Insets(5, 5, 5, 0);
		gbc.anchor = GridBagConstraints.WEST;
		add(step1, gbc);
		
		gbc.gridy++;
		gbc.insets = new Insets(5, 0, 5, 5);
		gbc.anchor = GridBagConstraints.NORTHWEST;
		add(new JLabel("-"), gbc);
		gbc.insets = new Insets(5, 5, 5, 0);
		gbc.anchor = GridBagConstraints.WEST;
		add(step2, gbc);
		
		gbc.gridy++;
		gbc.insets = new Insets(5, 0, 5, 5);
		gbc.anchor = GridBagConstraints.NORTHWEST;
		add(new JLabel("-"), gbc);
		gbc.insets = new Insets(5, 5, 5, 0);
		gbc.anchor = GridBagConstraints.WEST;
		add(step3, gbc);
	}

	/**
	 * Styles a text area to read like a label: not editable or focusable, word-wrapped, with the
	 * label background and a 13-point plain serif font, so long step texts wrap inside the panel.
	 */
	private JTextArea getTextArea(String text) {
		JTextArea txtArea = new JTextArea();
		txtArea.setEditable(false);
		txtArea.setLineWrap(true);
		txtArea.setWrapStyleWord(true);
		txtArea.setFocusable(false);
		
		txtArea.setText(text);
		txtArea.setBackground(UIManager.getColor("Label.background"));
		txtArea.setFont(new Font("Serif", Font.PLAIN, 13));
		
		return txtArea;
	}

}
