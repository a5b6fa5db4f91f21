/*
 * Last wizard step, which by default shows a message that the local zone database was reconciled.
 * Calling initComponents(false) clears that layout and shows messages saying the switch database
 * did not change and there is nothing to reconcile. Calling initComponents(true) leaves the
 * current contents as they are.
 */
package com.obroren.web.zoning.transaction;

import com.obroren.common.gui.wizard.AbstractWizardStep;

import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.Box;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.UIManager;

public class ZoneReconciliationFinishStep extends AbstractWizardStep {

	private ZoningTransactionWizard wizard;
	
	private static final String MSG_1=	"The local Zone DB has been successfully reconciled. You can now continue " +
			"making zone changes.";
	/**
	 * MSG_3 and MSG_4 appear only on the initComponents(false) path.
	 */
	private static final String MSG_3=	"The Zone database on the switch has not changed since you have opened " +
			"the Zone Administration module. So, you do not have any changes to reconcile.";
	private static final String MSG_4 =	"You can continue to make the zoning changes.";
	
	public ZoneReconciliationFinishStep(ZoningTransactionWizard wizard) {
		super(wizard, "Finish.", "Final Step");
		this.wizard=wizard;
		init();
	
	}
	
	
	/**
	 * Builds the default success layout: one message row followed by a filler row.
	 */
	private void init() {

		JTextArea msg1 = getTextArea(MSG_1);
				
		setLayout(new GridBagLayout());
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.anchor = GridBagConstraints.WEST;

		gbc.gridy = 1;
		gbc.weightx = 1;
		gbc.weighty=0.2;
		gbc.gridwidth = GridBagConstraints.REMAINDER;
		gbc.insets = new Insets(5, 0, 10, 0);
		add(msg1, gbc);

		
		// The empty panel takes most of the extra height, keeping the message at the top.
		gbc.gridy ++;
		gbc.weighty=0.5;	
		add(new JPanel(), gbc);			
	}

	/**
	 * Read-only, wrapping, non-focusable text area with the label background and font.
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
	
	/**
	 * Only false changes the panel; each false call rebuilds the same unchanged-database layout.
	 */
	public void initComponents(boolean switchDBChanged){
		if(!switchDBChanged){
			// Removes the success message and filler so that the new rows do not stack under them.
			removeAll();
			
			JTextArea msg3 = getTextArea(MSG_3);
			JTextArea msg4 = getTextArea(MSG_4);
			setLayout(new GridBagLayout());
			GridBagConstraints gbc = new GridBagConstraints();
			gbc.fill = GridBagConstraints.HORIZONTAL;
			gbc.anchor = GridBagConstraints.WEST;
			gbc.gridy = 1;
			gbc.weightx = 1;
			gbc.gridwidth = GridBagConstraints.REMAINDER;
			gbc.insets = new Insets(5, 0, 5, 0);
			add(msg3, gbc);
			gbc.gridy ++;
			add(msg4, gbc);
		
			gbc.gridy ++;
			// The vertical glue takes all remaining height, so both messages stay at the top.
			gbc.weighty = 1.0;	
			add(Box.createVerticalGlue(),gbc);
		}
	}
}
