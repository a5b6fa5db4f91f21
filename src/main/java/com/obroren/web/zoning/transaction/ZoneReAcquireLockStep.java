/*
 * Wizard step that explains the lock must be re-acquired before further zone changes. When the
 * user selects Next, it creates a new zone transaction through the wizard and then prepares the
 * compare step. A pending-transaction conflict is passed to TransactionAbortHandler, whose answer
 * decides whether to retry. If creating the transaction never succeeds, a ValidationError stops
 * the wizard from advancing.
 */
package com.obroren.web.zoning.transaction;

import com.obroren.common.gui.wizard.AbstractWizardStep;
import com.obroren.common.gui.wizard.ValidationError;

import java.awt.Font;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.UIManager;

public class ZoneReAcquireLockStep extends AbstractWizardStep {

	private ZoningTransactionWizard wizard;
	
	private static final String MSG_1=	"To continue to make zone changes you will need to acquire the lock first.";
	private static final String MSG_2 =	"Select \"Next\" to re-acquire the lock.";
	private static final String MSG_3 =	"Select \"Cancel\" to cancel this operation at this time. If you choose this " +
			"option, the wizard will exit but you will not be able to make any changes until you have completed all the " +
			"steps in the wizard";
	
	public ZoneReAcquireLockStep(ZoningTransactionWizard wizard) {
		super(wizard, "Re-acquire the lock.", "Re-acquire lock");
		this.wizard=wizard;
		init();
	
	}
	
	private void init() {

		JTextArea msg1 = getTextArea(MSG_1);
		JTextArea msg2 = getTextArea(MSG_2);
		JTextArea msg3 = getTextArea(MSG_3);
		
		setLayout(new GridBagLayout());
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.anchor = GridBagConstraints.WEST;

		// The weighty values share out extra height, and the final empty panel takes the largest
		// share (0.5), so the messages stay near the top.
		gbc.gridy = 1;
		gbc.weightx = 1;
		gbc.weighty=0.2;
		gbc.gridwidth = GridBagConstraints.REMAINDER;
		gbc.insets = new Insets(5, 0, 10, 0);
		add(msg1, gbc);

		gbc.gridy ++;
		gbc.weighty=0.1;
		gbc.insets = new Insets(5, 0, 5, 0);
		add(msg2, gbc);

		gbc.gridy ++;
		gbc.weighty=0.2;
		gbc.insets = new Insets(5, 0, 5, 0);
		add(msg3, gbc);

		gbc.gridy ++;
		gbc.weighty=0.5;	
		add(new JPanel(), gbc);			
	}

	/**
	 * Read-only, wrapping, non-focusable text area styled to look like a multi-line label.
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
	 * Loops until a pass ends without the abort handler asking to retry.
	 */
	public void preNextStep() throws ValidationError {
		boolean tryagain = false;
		boolean stepCompleted = false;
		do {
			try {
				// Cleared on each pass so that only a fresh "retry" answer from the handler
				// repeats the loop.
				tryagain = false;
				wizard.createNewZoneTxn();
				// Set before preCompareStep runs, so if preCompareStep throws, the exception is
				// only printed and no ValidationError follows.
				stepCompleted = true;
				wizard.preCompareStep();
			} catch (PendingZoneTransactionException pzte) {
				// The handler gets the wizard owner, cast to Frame, as its parent; its boolean
				// result becomes the retry flag.
				tryagain = TransactionAbortHandler.getInstance().handle(
						(Frame) wizard.getOwner(), pzte);
			} catch (ZoneTransactionException ze) {
				ze.printStackTrace();
			} catch (Exception exp) {
				exp.printStackTrace();
			}
		} while (tryagain);
		// Reached when every pass failed before createNewZoneTxn returned, for example when the
		// handler declined to retry.
		if (!stepCompleted) {
			throw new ValidationError(
					"Could not acquire the transaction lock. You need to acquire the transaction lock to proceed.",
					this, this);
		}	
	}
}
