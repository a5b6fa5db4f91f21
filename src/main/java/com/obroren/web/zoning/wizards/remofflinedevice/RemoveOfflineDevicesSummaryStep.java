/*
 * Shows, as HTML, which aliases and zones each selected WWN will be dropped from, and makes those
 * removals when the user clicks Next. setPreviousStepInfo receives the WWN array from the view
 * step and builds the summary text. preNextStep checks the zone transaction once, detaches each
 * WWN and any matching FA hosts from every alias, zone or fabric-assist zone parent, and deletes
 * parents left without members. The same array is passed on to the save step through
 * getCurrentStepInfo, and the label wording depends on fmuser.name at class load.
 */
package com.obroren.web.zoning.wizards.remofflinedevice;

import com.obroren.common.gui.wizard.DefaultTextStep;
import com.obroren.common.gui.wizard.ValidationError;
import com.obroren.web.zoning.ZoneAdministration;
import com.obroren.web.zoning.ZoneConstants;
import com.obroren.web.zoning.fabric.Alias;
import com.obroren.web.zoning.fabric.FAHost;
import com.obroren.web.zoning.fabric.Fabric;
import com.obroren.web.zoning.fabric.FabricAssistZone;
import com.obroren.web.zoning.fabric.WWN;
import com.obroren.web.zoning.fabric.WWNFactory;
import com.obroren.web.zoning.fabric.Zone;
import com.obroren.web.zoning.fabric.ZoningElement;
import com.obroren.web.zoning.transaction.PendingZoneTransactionException;
import com.obroren.web.zoning.transaction.StaleZoneTransactionException;
import com.obroren.web.zoning.transaction.TransactionAbortHandler;

import java.awt.Cursor;
import java.awt.Dimension;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Vector;

import javax.swing.JEditorPane;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.ScrollPaneConstants;

/**
 * This class will generate a wizard step that displays results by Offline
 * Device wizard.
 *
 */

public class RemoveOfflineDevicesSummaryStep
	extends DefaultTextStep
	implements ZoneConstants, RemoveOfflineDevicesWizardConstants
{
	WWN[] selectedWWNs = null;
	JEditorPane summaryField;
	JScrollPane summaryPane;
	private static String summaryStepLabel;
	static
	{
		String userName = System.getProperty("fmuser.name");
		if(userName != null && userName.length() > 0) {
			summaryStepLabel = "The following changes will be made to the Zone Editor Tool zoning cache. Click Next to save the changes.";
		} else {
			summaryStepLabel = "The following changes will be made to the Web Tools zoning cache. Click Next to save the changes.";
		}
	}

	/**
	 * Constructor
	 *
	 */
	public RemoveOfflineDevicesSummaryStep()
	{
		super("Step 2 - Summary & Confirmation", summaryStepLabel);
	}

	public void createCustomComponent()
	{
		JLabel label = getCustomLabel();
		// Setting preferred, maximum and minimum to the same 400x40 pins the label's size.
		label.setPreferredSize(new Dimension(400, 40));
		label.setMaximumSize(label.getPreferredSize());
		label.setMinimumSize(label.getPreferredSize());
		summaryField = new JEditorPane();
		summaryField.setContentType("text/html");
		summaryField.setEditable(false);
		summaryPane = new JScrollPane(summaryField);
		summaryPane.setHorizontalScrollBarPolicy(
				ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
		summaryPane.setVerticalScrollBarPolicy(
				ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED);
		add(summaryPane);
	}

	public void setPreviousStepInfo(Object previousInfo)
	{
		selectedWWNs = (WWN[])previousInfo;

		// A null or empty selection returns early and leaves any earlier summary text in the pane.
		if (selectedWWNs == null || selectedWWNs.length <= 0) {
			return;
		}
		StringBuffer buf = new StringBuffer();
		buf.append("<html><body>");
		// Example: a WWN in alias A1 and zone Z1 yields "Device <b><i>name</i></b> will be removed
		// from alias <b><i>A1</i></b>,zone <b><i>Z1</i></b>." followed by a line break, once the
		// last comma becomes a period.
		for (int i = 0; i < selectedWWNs.length; i++) {
			WWN wwn = selectedWWNs[i];

			buf.append("Device <b><i>");
			buf.append(wwn.toNamedString());
			buf.append("</i></b> will be removed from ");

			Object[] parents = wwn.getParentArray();
			Vector parentsToClean = new Vector();
			// Only Alias, Zone and FabricAssistZone parents are listed, with FabricAssistZone
			// labelled as a zone; parentsToClean keeps a parent that appears twice from being
			// named twice.
			for (int j = 0; j < parents.length; j++) {
				if (parents[j] instanceof Alias || parents[j] instanceof Zone || parents[j] instanceof FabricAssistZone ) {
					if (!parentsToClean.contains(parents[j])) {
						if (parents[j] instanceof Alias){
							buf.append("alias <b><i>");
						} else {
							buf.append("zone <b><i>");
						}
						parentsToClean.add(parents[j]);
						buf.append(parents[j].toString());
						buf.append("</i></b>,");
					}
				}
			} 
			// replace the trailing comma with a period
			buf.setCharAt(buf.length()-1,'.');
			buf.append("<br>");
		}
		buf.append("</body></html>");
		summaryField.setText(buf.toString());
		summaryPane.updateUI();
		updateUI();
	}

	public Object getCurrentStepInfo()
	{
		return selectedWWNs;
	}

	public void preNextStep() throws ValidationError
	{
		// fabricStateChecked makes the transaction check run at most once, lazily at the first
		// alias or zone parent met; shouldContinue records whether that check passed, and both
		// loop conditions use it.
		boolean shouldContinue = true, fabricStateChecked = false;
		setCursor(new Cursor(Cursor.WAIT_CURSOR));
		Fabric fabric = ZoneAdministration.getInstance().getDocument();
		for (int i = 0; (!fabricStateChecked || 
		(fabricStateChecked && shouldContinue)) && i < selectedWWNs.length; i++) {
			WWN wwn = selectedWWNs[i];

			// Parents are gathered from the fabric's FA host lookup as well as the WWN's own
			// parent array, so FA host parents are handled too.
			ArrayList parentsAll = fabric.getFAHostParents(wwn);
			parentsAll.addAll(Arrays.asList(wwn.getParentArray()));
			Object[] parents = parentsAll.toArray();

			for (int j = 0; shouldContinue && j < parents.length; j++) {
				if (parents[j] instanceof Alias 
				|| parents[j] instanceof Zone || parents[j] instanceof FabricAssistZone) {
					if (!fabricStateChecked) {
						boolean tryagain = false;
						fabricStateChecked = true;
						shouldContinue = false;
						// checkZoneTxnSanity is retried while the pending-transaction handler
						// returns true; any other exception is reported once, leaving
						// shouldContinue false so the ValidationError below is thrown.
						do {
							try {
								tryagain = false;
								ZoneAdministration.getInstance().getDocument().
									checkZoneTxnSanity();
								shouldContinue = true;
							} catch (PendingZoneTransactionException e) {
								tryagain = ZoneAdministration.getInstance().
									handleZoneRelatedExceptions(e);
							} catch (Exception e) {
								ZoneAdministration.getInstance().
									handleZoneRelatedExceptions(e);
							}
						} while (tryagain);
						if (!shouldContinue) {
							// The cursor is reset here because throwing skips the reset at the end
							// of the method.
							setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
							throw new ValidationError(
								"Could not start a transaction. " +
								"You need to successfully start a transaction " +
								"to proceed.", this, this);
						}
					}
					ZoningElement ze = (ZoningElement)parents[j];
					try {
						// FA hosts registered under this WWN string are detached from this same
						// parent before the WWN itself is removed.
						if (fabric.isFAHost(wwn.toString())) {
							ArrayList faHostList = fabric.getAllFAHost(wwn.toString());
							for (int z = 0; z < faHostList.size(); z++) {
								FAHost faHost = (FAHost)faHostList.get(z);
								if (faHost != null) {
									removeFAHostFromParent(faHost, ze);
								}
							}
						}

						if (ze.isMember(wwn)) {
							ze.removeMember(wwn);
						}
						WWNFactory.getInstance().remove(wwn.toString());
					} catch (Exception e) {
						System.out.println(e.getMessage());
						e.printStackTrace();
					}
					// A parent left with a null or empty member array is deleted from the fabric,
					// with the instanceof chain choosing removeAlias, removeFabricAssistZone or
					// removeZone.
					Object[] zeChildren = ze.getMemberArray();
					if (zeChildren == null || zeChildren.length == 0) {
						boolean tryagain = false;
						do {
							try {
								tryagain = false;
								if (ze instanceof Alias) {
									fabric.removeAlias((Alias)ze);
								} else if (ze instanceof FabricAssistZone) {
									fabric.removeFabricAssistZone((FabricAssistZone)ze);
								} else if (ze instanceof Zone) {
									fabric.removeZone((Zone)ze);
								}
							} catch (PendingZoneTransactionException e) {
								// Only a pending transaction can lead to a retry, when
								// TransactionAbortHandler returns true; stale and other errors are
								// reported and end the loop.
								tryagain = TransactionAbortHandler.getInstance().handle(
									ZoneAdministration.getInstance().getTopMostFrame(), e);
							} catch (StaleZoneTransactionException e) {
								ZoneAdministration.getInstance().
									handleZoneRelatedExceptions(e);
							} catch (Exception e) {
								ZoneAdministration.getInstance().
									handleZoneRelatedExceptions(e);
							}
						} while (tryagain);
					}
				}
			}
		}
		// The current page is refreshed once, after all selected WWNs are processed, so it shows
		// the changed zoning data.
		ZoneAdministration.getInstance().getCurrentPage().refresh();
		setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
	}

	/**
	 * Searches the FA host's parents for parentOnIteration by identity and, on the first match,
	 * removes the FA host from it if it is a fabric-assist zone or alias that reports holding FA
	 * hosts.
	 */
	private void removeFAHostFromParent(FAHost faHost, 
														ZoningElement parentOnIteration)
	{
		Object[] faHostParents = faHost.getParentArray();
		for (int k = 0; k < faHostParents.length; k++) {
			if (faHostParents[k] == parentOnIteration) {
				if (faHostParents[k] instanceof FabricAssistZone) {
					FabricAssistZone faz = (FabricAssistZone)faHostParents[k];
					if (faz.hasFaHost()) {
						faz.removeFAHost(faHost);
					}
				}

				if (faHostParents[k] instanceof Alias) {
					Alias alias = (Alias)faHostParents[k];
					if (alias.hasFAHost()) {
						alias.removeFAHost(faHost);
					}
				}
				break;
			}
		}
	}
}
