/*
 * Confirmation page that shows the request's change summary and, on Next, saves the changes into
 * the local zoning cache. A pending transaction may be retried after the abort handler is
 * consulted; any other failure keeps the wizard on this page with a validation error. After a
 * successful save, the zone admin page is refreshed, and if devices remain unzoned the dialog's
 * steps are adjusted for another pass.
 */
package com.obroren.web.zoning.wizards.addunzoneddevice;

import com.obroren.common.gui.wizard.DefaultTextStep;
import com.obroren.common.gui.wizard.ValidationError;
import com.obroren.common.gui.wizard.WizardDlg;
import com.obroren.web.zoning.ZoneAdministration;
import com.obroren.web.zoning.ZoneConstants;
import com.obroren.web.zoning.transaction.PendingZoneTransactionException;
import com.obroren.web.zoning.transaction.StaleZoneTransactionException;
import com.obroren.web.zoning.transaction.TransactionAbortHandler;

import java.awt.Cursor;
import java.awt.Dimension;

import javax.swing.JEditorPane;
import javax.swing.JLabel;
import javax.swing.JScrollPane;

public class AddUnzonedDevicesSummaryStep extends DefaultTextStep implements ZoneConstants, AddUnzonedDevicesWizardConstants {
	
	AddUnzonedDevicesRequest theRequest;
	JEditorPane summaryField;
	JScrollPane summaryPane;
	
	private static String deviceSummaryStepLabel;
	static {
		// Label wording is chosen once at class load from the fmuser.name system property, as in
		// the other steps.
		String userName = System.getProperty("fmuser.name");
		if (userName != null && userName.length() > 0) {
			deviceSummaryStepLabel = "The following changes will be made to the Zone Editor Tool zoning cache. "
			+ "Click Next to save the changes.";				
		} else {
			deviceSummaryStepLabel = "The following changes will be made to the Web Tools zoning cache. "
			+ "Click Next to save the changes.";
		}
	}
	public AddUnzonedDevicesSummaryStep(WizardDlg wdlg) {
		super("Step 5 - Summary & Confirmation",
				deviceSummaryStepLabel);
		m_wizardDlg = wdlg;
	}

	/**
	 * Builds the scrolling HTML pane. It must exist before setPreviousStepInfo runs, because that
	 * method writes the summary into it.
	 */
	public void createCustomComponent() {
		JLabel label = getCustomLabel();
		label.setPreferredSize(new Dimension(400, 40));
		label.setMaximumSize(label.getPreferredSize());
		label.setMinimumSize(label.getPreferredSize());
		
		summaryField = new JEditorPane();
		summaryField.setContentType("text/html");
		summaryField.setEditable(false);
		summaryPane = new JScrollPane(summaryField);
		summaryPane.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
		summaryPane.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
		add(summaryPane);
	}
	
	public void setPreviousStepInfo(Object previousInfo) {
		theRequest = (AddUnzonedDevicesRequest) previousInfo;
		// set the proposed changes as text
   		String summary = theRequest.getChangeSummary();
														   
		// The summary is taken before saving, because saveChange clears the selection and the
		// summary would then be empty.
		summaryField.setText(summary);
		summaryPane.updateUI();
		this.updateUI();
								
	}
	
	public Object getCurrentStepInfo() {
		return theRequest;
	}

	public void preNextStep() throws ValidationError {
		setCursor(new Cursor(Cursor.WAIT_CURSOR));
		boolean tryagain = false;
		boolean shouldContinue = true;
		// Each pass clears both flags first, so shouldContinue is true only if saveChange returned
		// normally. The loop repeats only when the abort handler answers true for a pending
		// transaction. Stale and other exceptions are reported and end the loop with
		// shouldContinue false.
		do {
			try {
				shouldContinue = false;
				tryagain = false;
				theRequest.saveChange();
				shouldContinue = true;
			} catch (PendingZoneTransactionException e) {
				tryagain = TransactionAbortHandler.getInstance().handle(
								ZoneAdministration.getInstance().getTopMostFrame(), e);
			} catch (StaleZoneTransactionException e) {
				ZoneAdministration.getInstance().handleZoneRelatedExceptions(e);
			} catch (Exception e) {
				ZoneAdministration.getInstance().handleZoneRelatedExceptions(e);
			}
		} while (tryagain);
		setCursor(new Cursor(Cursor.DEFAULT_CURSOR));		
		if (!shouldContinue) {
			throw new ValidationError("Could not start a transaction. You need to successfully start a transaction to proceed.", 
	          				this, this);			
		}
		
		// refresh the zone admin window
		ZoneAdministration.getInstance().getCurrentPage().refresh();
		
		// adjustSteps(2) is requested only when the visited set is still smaller than the unzoned
		// list.
		if (theRequest.isAnyUnzonedDeviceLeft())
			((AddUnzonedDevicesWizardDlg) m_wizardDlg).adjustSteps(2);
	}
}
