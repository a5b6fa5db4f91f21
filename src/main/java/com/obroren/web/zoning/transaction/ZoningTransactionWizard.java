/*
 * Swing wizard that reconciles the local zone database with the switch's after a zoning
 * transaction starts, through five steps: information, lock re-acquire, compare, choose and
 * finish. The constructor builds the steps, resets state and then adds them, in that order. Zone
 * strings are fetched lazily from the Fabric and cached in fields. The chosen Outcome fills the
 * reconciled info, config and timestamp, which callers read after the dialog closes. Cancelling
 * goes through confirmExit, which reconciles as CANCELLED and aborts any open transaction. An
 * abort by another user arrives through the change listener and restarts the wizard on the event
 * dispatch thread.
 */
package com.obroren.web.zoning.transaction;

import com.obroren.common.gui.wizard.ValidationError;
import com.obroren.common.gui.wizard.WizardDlg;
import com.obroren.web.common.WebLicenseMissingException;
import com.obroren.web.zoning.CompareMergeFrame;
import com.obroren.web.zoning.ZoneAdministration;
import com.obroren.web.zoning.fabric.AuthenticationFailedException;
import com.obroren.web.zoning.fabric.Fabric;
import com.obroren.web.zoning.fabric.ZoneInfo;

import java.awt.Dimension;
import java.awt.Frame;

import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

public class ZoningTransactionWizard extends WizardDlg implements ZoneTxnInfoChangeListener {
	/**
	 * When true, the constructor skips the ZoneAdministration fabric lookup and preCompareStep
	 * treats the switch database as unchanged; only createAndShowGUI sets it.
	 */
	static private boolean simulation = false;

	private ZoneTxnInformationStep infoStep;
	private ZoneReAcquireLockStep acquireStep;
	/**
	 * Reset to true by init and changed through setCanCancel; confirmExit reads it after the abort
	 * dialog has been shown.
	 */
	private boolean canCancel;
	private ZoneCompareStep compareStep;
	private ZoneChooseStep chooseStep;
	private ZoneReconciliationFinishStep finalStep;
	private Fabric fabric;
	private boolean isWTUser;

	private ZoneTransaction ztxn;
	/**
	 * These three caches use null to mean not fetched yet; init clears them, but it leaves the
	 * reconciled fields untouched.
	 */
	private String backedupZoneInfo;
	private String currentZoneInfo;
	private String latestZoneInfo;
	private String reconciledZoneInfo;
	private String reconciledZoneCfg;
	/**
	 * Stays -1 until createNewZoneTxn records the fabric's zone change time.
	 */
	private long reconciledZoneTimeStamp = -1;

	public enum Outcome {
		CANCELLED, MERGED, USE_LOCAL, USE_SWITCH
	};

	private Outcome outcome = Outcome.CANCELLED;
	private boolean txnAcquired = false;

	// DONT_KNOW is treated as changed until the switch database has been compared
	public enum ChangedState {
		YES(true), NO(false), DONT_KNOW(true);

		public final boolean value;

		ChangedState(boolean val) {
			value = val;
		}
	};

	private ChangedState isSwitchDBChanged = ChangedState.DONT_KNOW;

	public ZoningTransactionWizard(Frame topLevelFrame, String title) {
		this(topLevelFrame, title, true, null, true);
	}

	/**
	 * When the fabric is null and simulation is off, the fabric comes from the ZoneAdministration
	 * document.
	 */
	public ZoningTransactionWizard(Frame topLevelFrame, String title, boolean modal, Fabric fabric, boolean isWebToolsUser) {
		super(topLevelFrame, title, modal);
		if (!simulation && fabric == null) {
			ZoneAdministration za = ZoneAdministration.getInstance();
			fabric = za.getDocument();
		}
		this.fabric = fabric;
		isWTUser = isWebToolsUser;
		createSteps();
		init();
		addSteps();
	}

	private void createSteps() {
		infoStep = new ZoneTxnInformationStep(this);
		acquireStep = new ZoneReAcquireLockStep(this);
		compareStep = new ZoneCompareStep(this);
		chooseStep = new ZoneChooseStep(this);
		finalStep = new ZoneReconciliationFinishStep(this);
	}

	private void init() {
		canCancel = true;
		outcome = Outcome.CANCELLED;
		isSwitchDBChanged = ChangedState.DONT_KNOW;
		txnAcquired = false;
		latestZoneInfo = null;
		backedupZoneInfo = null;
		currentZoneInfo = null;
		setUseRoadMap(true);
		setRoadMapType(0);
	}

	private void addSteps() {
		addStep(infoStep);
		addStep(acquireStep);
		addStep(compareStep);
		addStep(chooseStep);
		addStep(finalStep);
	}

	/**
	 * Goes back to step index 1, then removes and re-adds the last three steps so they return in
	 * their original order, even after preCompareStep dropped compare and choose.
	 */
	private void reinit() {
		init();
		gotoStep(1);
		removeStep(compareStep);
		removeStep(chooseStep);
		removeStep(finalStep);
		addStep(compareStep);
		addStep(chooseStep);
		addStep(finalStep);
		txnAcquired = false;
	}

	public void setCanCancel(boolean canCancel) {
		this.canCancel = canCancel;
	}

	public boolean isCanCancel() {
		return canCancel;
	}

	/**
	 * If the abort dialog throws, canCancel is forced to true. When cancelling, the reconciled
	 * info and config are cleared and an open transaction is aborted; on failure, an error message
	 * is shown and the method still returns true.
	 */
	protected boolean confirmExit() {
		try {
			TransactionAbortDialog dlg = new TransactionAbortDialog(this);
			dlg.setSize(new Dimension(450, 275));
			dlg.setVisible(true);
		} catch (Exception e) {
			canCancel = true;
		}
		if (canCancel) {
			try {
				this.perfomReconciliation(Outcome.CANCELLED);
				if (ztxn != null && ztxn.isTxnOpen()) {
					ztxn.abortTransaction();
				}
			} catch (Exception e) {
				JOptionPane.showMessageDialog(getOwner(),
						"Could not cancel the transaction due to an error. To prevent operations in inconsistent state, " +
								"please close the application and reopen again.");
			}
		}
		return canCancel;
	}

	@Override
	protected void onCancel() {
		if (confirmExit()) {
			super.onCancel();
		}
	}

	/**
	 * Follows the same confirm-then-cancel path as onCancel.
	 */
	public void onClose() {
		if (confirmExit()) {
			super.onCancel();
		}
	}

	/**
	 * The comparison runs only while the state is DONT_KNOW, and its result is then cached. If
	 * authentication or the license fails, the state stays DONT_KNOW, so the method returns true
	 * and retries on the next call. The locals shadow the cache fields, which stay unfilled here.
	 */
	public boolean isSwitchZoneDBChanged() {
		try {
			if (isSwitchDBChanged == ChangedState.DONT_KNOW) {
				String latestZoneInfo = fabric.getLatestZoneRawData();
				String backedupZoneInfo = fabric.getBackedupZoneInfo().toFormatedSaveString();
				if (backedupZoneInfo != null) {
					backedupZoneInfo = backedupZoneInfo.trim();
				}
				// Only web-tools users have the latest data trimmed before the size prefix is
				// extracted.
				if (isWTUser && latestZoneInfo != null) {
					latestZoneInfo = latestZoneInfo.trim();
				}
				latestZoneInfo = ZoneInfo.getStringAfterExtractingSize(latestZoneInfo, isWTUser);
				// The backup save string is trimmed, so trailing whitespace alone does not count
				// as a change.
				if (latestZoneInfo.equals(backedupZoneInfo)) {
					isSwitchDBChanged = ChangedState.NO;
				} else {
					isSwitchDBChanged = ChangedState.YES;
				}
			}
		} catch (AuthenticationFailedException e) {
			e.printStackTrace();
		} catch (WebLicenseMissingException e) {
			e.printStackTrace();
		}
		return isSwitchDBChanged.value;
	}

	/**
	 * With an unchanged switch database, the compare and choose steps are dropped and the local
	 * database is used directly. If that reconciliation fails, the outcome returns to CANCELLED and
	 * the compare and choose steps are kept so the user can choose.
	 */
	public void preCompareStep() {
		boolean switchDBChanged = false;
		// In simulation the switch database always counts as unchanged.
		switchDBChanged = !simulation ? isSwitchZoneDBChanged() : false;
		if (!switchDBChanged) {
			try {
				perfomReconciliation(Outcome.USE_LOCAL);
				removeStep(compareStep);
				removeStep(chooseStep);
				finalStep.initComponents(switchDBChanged);
			} catch (Exception e) {
				setOutcome(Outcome.CANCELLED);
			}
		}
	}

	private static void createAndShowGUI() {
		JFrame f = new JFrame();
		f.setSize(new Dimension(100, 100));
		simulation = true;
		ZoningTransactionWizard wiz = new ZoningTransactionWizard(f, "Zoning Transaction", true, null, true);
		wiz.showDialog();
	}

	/**
	 * The timestamp is taken before the transaction starts. txnAcquired and ztxn are set only if
	 * the factory returns without throwing.
	 */
	public void createNewZoneTxn() throws ZoneTxnIllegalActionException, ZoneTxnActionNotSupportedException, ZoneTransactionException,
			WebLicenseMissingException, PendingZoneTransactionException, AuthenticationFailedException {
		ZoneTransaction zt = null;
		reconciledZoneTimeStamp = fabric.getZoneChangeTimeFromFabric();
		zt = ZoneTransactionFactory.createAndStartTransaction(fabric, this);
		txnAcquired = true;
		ztxn = zt;
	}

	public ZoneTransaction getZoneTxn() {
		return ztxn;
	}

	@Override
	public void updateButtons() {		
		super.updateButtons();
		// Prev is disabled right after the lock step, so that step cannot be revisited through
		// Prev.
		if (getPrevStep() == acquireStep) {
			m_btnPrev.setEnabled(false);
		}		
	}

	@Override
	public void zoneTxnStateChanged(final ZoneTxnInfoChangeEvent changeEvent) {
		if (changeEvent.getAction() == ZoneTransaction.TransactionAction.ABORTED) {
			Runnable abortNotice = new Runnable() {
				public void run() {
					JOptionPane.showMessageDialog(getOwner(),
							"Your transaction has been aborted by another user.\nAny changes you have made here might be invalid. So, \n please restart again.\n");
					reinit();
				}
			};
			ZoneAdministration.getInstance().runInEventDispatcherThread(abortNotice);
		}
	}

	public Outcome getOutcome() {
		return outcome;
	}

	private void setOutcome(Outcome state) {
		this.outcome = state;
	}

	/**
	 * Each outcome fills or clears the reconciled info and config. Any failure is thrown as an
	 * exception and leaves the previous values in place.
	 */
	private void setReconciledZoneDatabase() throws Exception {
		switch (outcome) {
			case CANCELLED :
				reconciledZoneInfo = null;
				reconciledZoneCfg = null;
				break;
			case USE_LOCAL :
				String enabledCfg = ZoneInfo.getEnabledCfgFrom(getLatestZoneInfo());
				// The local database is allowed when the switch's enabled config is empty, equals
				// the literal name, or is found in the fabric. For example, if the switch enables
				// cfgA and the fabric has no cfgA, a ValidationError is thrown.
				boolean found = enabledCfg.length() == 0 || enabledCfg.equals("d__efault__Cfg") || fabric.findConfig(enabledCfg) != null;
				if (found) {
					reconciledZoneInfo = getCurrentZoneInfo();
					reconciledZoneCfg = ZoneInfo.getEnabledCfgFrom(reconciledZoneInfo);
				} else {
					throw new ValidationError(
							"You cannot choose local database as it does not contain the configuration \n"
									+ "currently enabled on the switch- " + enabledCfg + ".\n"
									+ "\nEither choose the \"Merge\" operation to merge the databases \n"
									+ "or replace the local database with database from the switch.", null, null);
				}
				break;
			case USE_SWITCH :
				try {
					reconciledZoneInfo = getLatestZoneInfo();
					reconciledZoneCfg = ZoneInfo.getEnabledCfgFrom(reconciledZoneInfo);
				} catch (Exception e) {
					throw new Exception("The latest zone information could not be retrieved from the switch.");
				}
				break;
			case MERGED :
				CompareMergeFrame cmp = null;
				try {
					String latestZoneInfo = getLatestZoneInfo();
					String currentZoneInfo = getCurrentZoneInfo();
					// isMergeCompleted is read right after the frame is constructed. Only a
					// completed merge sets the right-hand zone info and the selected config.
					cmp = new CompareMergeFrame((Frame) getOwner(), true, false, false, false, latestZoneInfo, currentZoneInfo, "Switch Buffer",
							"Local Buffer", "530", "530", isWTUser);
				} catch (Exception e) {
					throw new Exception("Merge operation could not be completed because the latest\nzone information could not be retrieved from the switch.");
				}
				if (cmp.isMergeCompleted()) {
					reconciledZoneInfo = cmp.getRightZoneInfoInOriginalFmt();
					reconciledZoneCfg = cmp.getSelectedCfg();
				} else {
					throw new Exception("The merge operation has been cancelled.");
				}
				break;
		}
	}

	/**
	 * Any failure from setReconciledZoneDatabase is rethrown as a ValidationError carrying only
	 * its message. The outcome is set before the attempt and stays set on failure, so
	 * preCompareStep resets it to CANCELLED.
	 */
	protected void perfomReconciliation(Outcome outcome) throws ValidationError {

		boolean tryagain = false;
		do {
			try {
				tryagain = false;
				setOutcome(outcome);
				setReconciledZoneDatabase();
			} catch (ValidationError e) {
				throw new ValidationError(e.getErrMsg(), null, null);
			} catch (Exception e) {
				throw new ValidationError(e.getMessage(), null, null);
			}
		} while (tryagain);
	}

	public String getReconciledZoneInfo() {
		return reconciledZoneInfo;
	}

	public String getReconciledZoneCfg() {
		return reconciledZoneCfg;
	}

	public long getReconciledTimeStamp() {
		return reconciledZoneTimeStamp;
	}

	/**
	 * Opens a compare frame over the two given buffers and labels; the frame's result is not kept.
	 */
	public void launchCompare(String lhs, String rhs, String lhsDesc, String rhsDesc) {
		new CompareMergeFrame((Frame) getOwner(), true, false, true, false, lhs, rhs, lhsDesc, rhsDesc, "530", "530", isWTUser);
	}

	public String getCurrentZoneInfo() {
		if (currentZoneInfo == null) {
			currentZoneInfo = fabric.getGzoneinfoHtml();
		}
		return currentZoneInfo;
	}

	public String getBackedupZoneInfo() {
		if (backedupZoneInfo == null) {
			backedupZoneInfo = fabric.getBackedupZoneInfo().getGzoneinfoHtml();
		}
		return backedupZoneInfo;
	}

	/**
	 * When the fetch throws, the cache stays null, so the next call fetches again.
	 */
	public String getLatestZoneInfo() throws AuthenticationFailedException, WebLicenseMissingException {
		if (latestZoneInfo == null) {
			latestZoneInfo = fabric.getLatestGZoneHtml();
		}
		return latestZoneInfo;
	}

	/**
	 * Starts the wizard in simulation mode on the event dispatch thread.
	 */
	public static void main(String[] args) {
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				createAndShowGUI();
			}
		});
	}

}
