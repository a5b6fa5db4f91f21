/*
 * A modal OK/Cancel dialog that saves the zone database being edited to the fabric, and can also
 * enable a configuration. The constructor builds and shows the dialog. getSaveText records
 * cfgToBeEnabled while the panel is built, before OK can be pressed. For an offline zone database
 * outside web-tools mode, OK first checks the fabric against stored metadata: seed switch, FOS
 * version, AD status, session and zone change timestamp. Any of these checks can stop the save.
 * After a successful commit the code clears the dirty flag, stores the timestamp and copies the
 * database to the offline repository. okButtonHandler fills zoningFabric and metaData before the
 * check methods read them.
 */
package com.obroren.web.zoning;

import com.obroren.common.ui.dialog.BOkCancelDialog;
import com.obroren.common.ui.panel.BPanel;
import com.obroren.web.common.WebLicenseMissingException;
import com.obroren.web.zoning.fabric.AuthenticationFailedException;
import com.obroren.web.zoning.fabric.Configuration;
import com.obroren.web.zoning.fabric.Fabric;
import com.obroren.web.zoning.fabric.ZoneDatabaseMetaData;
import com.obroren.web.zoning.offline.ZoneDatabase;
import com.obroren.web.zoning.offline.ZoneManagerException;
import com.obroren.web.zoning.offline.ZoningFabric;
import com.obroren.wtcommon.debug.WTLogger;
import com.obroren.wtcommon.debug.WTModule;
import com.obroren.wtcommon.gui.FlexTextLabel;

import java.awt.Dimension;
import java.awt.Frame;
import java.util.HashMap;
import java.util.Map;
import java.util.ResourceBundle;

import javax.swing.Box;
import javax.swing.JOptionPane;

public class SaveToFabricDialog extends BOkCancelDialog {

	private static ResourceBundle resourceBundle = ProgramResource.getBundle();
	private ZoneAdministration admin;
	private Fabric fabric;
    private ZoneDatabase zoneDbAttributes;
	/**
	 * Compared against ZoneConstants.COMMIT_SAVE and ZoneConstants.COMMIT_SAVE_ENABLE; it picks
	 * the dialog text, the menu label and which configuration is handed to the fabric.
	 */
	private int enableFlag;
	private Frame parentFrame;
	/**
	 * Stays null unless the offline lookup in okButtonHandler succeeds; while it is null,
	 * isSeedSwitchChanged reports no change and isSupportedFOSVersion reports supported.
	 */
	private ZoningFabric zoningFabric = null;
	/**
	 * Holds the zone database metadata read from the fabric; it is left unchanged if the fetch
	 * fails with an authentication or license exception.
	 */
	private String metaData = null;
	/**
	 * Written by isOnlineZoneDbChanged and stored back on the fabric document after a successful
	 * offline save.
	 */
	private long lastZoneChangeTimeStamp ;
    /**
     * Set by getSaveText when the panel is built, and only in save-and-enable mode.
     */
    private Configuration cfgToBeEnabled = null;

	/**
	 * fabric and zoneDbAttributes are assigned before initialize() because createMainPanel and
	 * getSaveText read both of them.
	 */
	public SaveToFabricDialog(Frame parent, int enableFlag, String dialogTitle) throws Exception {
		super(parent, true, dialogTitle, false);
		this.enableFlag = enableFlag;
		parentFrame = parent;
		admin = ZoneAdministration.getInstance();
		fabric = admin.getDocument();
        zoneDbAttributes = admin.getDocument().getZoneDbAttributes();
        this.initialize();
		this.setSize(new Dimension(500, 225));
		this.setVisible(true);
	}

	/**
	 * Only save-and-enable mode chose a configuration, so only that mode clears it on cancel. This
	 * leaves no pending enable on the fabric document.
	 */
	protected void cancelButtonHandler() {
		if(ZoneConstants.COMMIT_SAVE_ENABLE == enableFlag) {
			fabric.setCfgToEnable((Configuration) null);
		}
	}

	@Override
	protected void okButtonHandler() {
        // The checks run only for an offline zone database outside web-tools mode; every other
        // case goes straight to the else branch and then to the commit.
        if(!ZoneAdministration.isWebToolsUser() && !zoneDbAttributes.isLive()) {
            boolean undeterminableFabricState = false;
            String errorMessage = null;
            try {
                // Any of the four lookup failures aborts the save. Only a ZoneManagerException
                // supplies message text; the other three show the error box with a null message.
                zoningFabric = admin.getFabricById(zoneDbAttributes.getFabricId());
            } catch (ClassNotFoundException e) {
                undeterminableFabricState = true;
                WTLogger.getLogger(WTModule.ZoneAdmin).error("SaveToFabricDialog.okButtonHandler()> ", e);
            } catch (InstantiationException e) {
                undeterminableFabricState = true;
                WTLogger.getLogger(WTModule.ZoneAdmin).error("SaveToFabricDialog.okButtonHandler()> ", e);
            } catch (IllegalAccessException e) {
                undeterminableFabricState = true;
                WTLogger.getLogger(WTModule.ZoneAdmin).error("SaveToFabricDialog.okButtonHandler()> ", e);
            } catch (ZoneManagerException e) {
                undeterminableFabricState = true;
                WTLogger.getLogger(WTModule.ZoneAdmin).error("SaveToFabricDialog.okButtonHandler()> ", e);
                errorMessage = ZoneAdminApplet.getMessageForErrorCode(e);
            } finally {
                // The return inside finally ends okButtonHandler, so saveZoneDbToFabric never runs
                // after a failed lookup. The dialog is disposed before the error box appears.
                if(undeterminableFabricState) {
                    this.dispose();
                    JOptionPane.showMessageDialog(parentFrame, errorMessage,
                            resourceBundle.getString("SAVE_TO_FABRIC_ABORT"), JOptionPane.ERROR_MESSAGE);
                    return;
                }
            }
            // From here on, prompts are shown over parentFrame, because this dialog is already
            // gone.
            this.dispose();

            try{
                metaData = admin.getDocument().fetchFile("0");
            } catch (AuthenticationFailedException e) {	// ignored, continue without metadata
            } catch (WebLicenseMissingException e) {	// ignored, continue without metadata
            }

            // Only an explicit No stops the save. Closing the confirm box returns
            // JOptionPane.CLOSED_OPTION, which is not NO_OPTION, so the save goes on. The same
            // holds for the later confirmations.
            if(isSeedSwitchChanged()) {
                int retValue = JOptionPane.showConfirmDialog(parentFrame, resourceBundle.getString("SEEDSWITCH_MISMATCH_DETAILS"),
                        resourceBundle.getString("SEEDSWITCH_MISMATCH"), JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE);
                if(retValue == JOptionPane.NO_OPTION) {
                    return;
                }
            }
            // An unsupported version stops the save without asking the user.
            if(!isSupportedFOSVersion()) {
                JOptionPane.showMessageDialog(parentFrame, resourceBundle.getString("FOS_VERSION_MISMATCH"),
                        resourceBundle.getString("UNSUPPORTED_FOS_VERSION"), JOptionPane.ERROR_MESSAGE);
                return;
            }

            // 1 means AD was off when the database was created and is on now, 2 means the reverse,
            // and 0 means no change or values that are neither "true" nor "false".
            int adStatusChangedValue = isADStatusChanged();
            if(adStatusChangedValue == 1) {
                int retValue = JOptionPane.showConfirmDialog(parentFrame, resourceBundle.getString("AD_DISABLED_ENABLED"),
                        resourceBundle.getString("AD_ENABLED"), JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE);
                if(retValue == JOptionPane.NO_OPTION) {
                    return;
                }
            } else if(adStatusChangedValue == 2){
                int retValue = JOptionPane.showConfirmDialog(parentFrame, resourceBundle.getString("AD_ENABLED_DISABLED"),
                        resourceBundle.getString("AD_DISABLED"), JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE);
                if(retValue == JOptionPane.NO_OPTION) {
                    return;
                }
            }

            // The label passed to reEstablishSession depends on whether a configuration is also
            // being enabled.
            String menuAction = ProgramResource.getBundle().getString("TO_FABRIC");
            if(ZoneConstants.COMMIT_SAVE_ENABLE == enableFlag) {
                menuAction = ProgramResource.getBundle().getString("ENABLE_TO_FABRIC");
            }
            // A failed session re-establishment abandons the save with nothing committed.
            if(!ZoneAdministration.getZoneApplet().reEstablishSession(menuAction)) {
                // Returning here ends the save before any validation or commit.
                JOptionPane.showMessageDialog(parentFrame, resourceBundle.getString("APPLY_ABORTED_DO_SAVEAS"),
                        resourceBundle.getString("CREDENTIALS_AUTHENTICATION_ERROR"),JOptionPane.WARNING_MESSAGE);
                return;
            }

            // This check runs after the session is re-established, so the timestamp is read
            // through the renewed session. As a side effect it also sets lastZoneChangeTimeStamp.
            if (isOnlineZoneDbChanged()) {
                int retValue = JOptionPane.showConfirmDialog(parentFrame, resourceBundle.getString("SNAPSHOT_MISMATCH_DETAILS"),
                        resourceBundle.getString("SNAPSHOT_MISMATCH"), JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE);
                if(retValue == JOptionPane.NO_OPTION) {
                    return;
                }
            }
        } else {
            this.dispose();
        }

		// Both branches reach the commit. The follow-up steps repeat the condition from the start
		// of the method, so they run only on the offline path.
		if(saveZoneDbToFabric()) {
            if(!ZoneAdministration.isWebToolsUser() && !zoneDbAttributes.isLive()) {
                ZoneAdministration.getZoneApplet().setDirty(false);
                // Records the change time read before the commit as the fabric's known zone change
                // time, which the next save compares against.
                fabric.setZoneTimeStamp(lastZoneChangeTimeStamp);
                saveZoneDbToRepoAlso();
            }
        }

	}

    /**
     * Compares the SwitchWwn saved in the metadata with the fabric's current seed switch WWN. For
     * example, a stored WWN that differs from the current one yields true.
     */
    private boolean isSeedSwitchChanged() {
        if(zoningFabric != null) {
            String oldSeedSwitchWwn = ZoneDatabaseMetaData.parseZoneDbMetaData(metaData, "SwitchWwn");
            String currentSeedSwitchWwn = zoningFabric.getSeedSwitchWwn();
            WTLogger.getLogger(WTModule.ZoneAdmin).debug("isSeedSwitchChanged()> old seed switch WWN: " + oldSeedSwitchWwn);
            WTLogger.getLogger(WTModule.ZoneAdmin).debug("isSeedSwitchChanged()> new seed switch WWN: "+currentSeedSwitchWwn);
            return (!oldSeedSwitchWwn.equals(currentSeedSwitchWwn));
        } else {
            return false;
        }
    }

    /**
     * Compares the fabric's current zone change time with the stored one. For example, stored 1000
     * and fabric 1200 yields true. An authentication or license failure is reported as unchanged.
     */
    private boolean isOnlineZoneDbChanged() {
        try {
            fabric.setNeedsLiveData(true);
            lastZoneChangeTimeStamp = fabric.getZoneChangeTimeFromFabric();
            long oldZoneChangeTimeStamp = fabric.getZoneTimeStamp();
            if(lastZoneChangeTimeStamp != oldZoneChangeTimeStamp) {
                WTLogger.getLogger(WTModule.ZoneAdmin).debug("isOnlineZoneDbChanged()> old zone change timestamp: " + oldZoneChangeTimeStamp);
                WTLogger.getLogger(WTModule.ZoneAdmin).debug("isOnlineZoneDbChanged()> new zone change timestamp: "+lastZoneChangeTimeStamp);
                return true;
            } else {
                return false;
            }
        } catch (AuthenticationFailedException e) {
            return false;
        } catch (WebLicenseMissingException e) {
            return false;
        } finally{
            // Live-data mode is switched back off even when the read throws, so later reads on the
            // shared fabric document are not forced to go live.
            fabric.setNeedsLiveData(false);
        }
    }

    /**
     * Each version string loses its first character and the rest is parsed as an int; a string
     * that fails to parse counts as 0. For example, "x620" becomes 620.
     */
    private boolean isSupportedFOSVersion() {
        if(zoningFabric != null) {
            String oldFosVersion = ZoneDatabaseMetaData.parseZoneDbMetaData(metaData, "SwitchFosVersion");
            //strip the leading prefix character before parsing
            oldFosVersion = oldFosVersion.substring(1);
            String currentFosVersion = zoningFabric.getSeedSwitchVersion();
            currentFosVersion = currentFosVersion.substring(1);

            int oldVersionNumber, newVersionNumber;

            try {
                oldVersionNumber = Integer.parseInt(oldFosVersion);
            } catch (NumberFormatException nme) {
                oldVersionNumber = 0;
                WTLogger.getLogger(WTModule.ZoneAdmin).error("SaveToFabricDialog.isSupportedFOSVersion()> VersionNumber from MetaData is: " + oldFosVersion);
            }
            try {
                newVersionNumber = Integer.parseInt(currentFosVersion);
            } catch (NumberFormatException nme) {
                newVersionNumber = 0;
                WTLogger.getLogger(WTModule.ZoneAdmin).error("SaveToFabricDialog.isSupportedFOSVersion()> VersionNumber from ZoningFabric is: " + currentFosVersion);
            }

            // A different version is accepted only if the new one is from 500 to 699. For example,
            // old 0 and new 620 passes, while new 710 fails. Equal numbers always pass, even
            // outside that range.
            if(oldVersionNumber != newVersionNumber) {
                WTLogger.getLogger(WTModule.ZoneAdmin).debug("isSupportedFOSVersion()> old versionNumber is: " + oldFosVersion);
                WTLogger.getLogger(WTModule.ZoneAdmin).debug("isSupportedFOSVersion()> new versionNumber is: " + currentFosVersion);
                return (newVersionNumber>=500 && newVersionNumber<=699);
            }
            else {
                return true;
            }
        } else {
            return true;
        }
    }

    /**
     * Compares the ADEnabled metadata value with the string form of isVirtualFabricEnabled(). For
     * example, stored "false" and current true returns 1.
     */
    private int isADStatusChanged() {
        String oldAdStatus = ZoneDatabaseMetaData.parseZoneDbMetaData(metaData, "ADEnabled");
        String currentAdStatus = new Boolean(zoningFabric.isVirtualFabricEnabled()).toString();
        if(!currentAdStatus.equals(oldAdStatus)) {
            WTLogger.getLogger(WTModule.ZoneAdmin).debug("isADStatusChanged()> old AD status: " + oldAdStatus);
            WTLogger.getLogger(WTModule.ZoneAdmin).debug("isADStatusChanged()> new AD status: "+currentAdStatus);
            String falseString = new Boolean(false).toString();
            String trueString = new Boolean(true).toString();
          
            if(oldAdStatus.equals(falseString) && currentAdStatus.equals(trueString)) {
                return 1; //(1) zone db was created with AD false but now AD is true
            }
           
            else if(oldAdStatus.equals(trueString) && currentAdStatus.equals(falseString)) {
                return 2;//(2) zone db was created with AD true but now AD is false
            }
           
    }
        return 0;
	}//end isADStatusChanged

	private void saveZoneDbToRepoAlso() {
		// By this point the save to the fabric has already succeeded. Failures here are only
		// logged and do not change the result the user sees.
		try {
			//Save the ZoneDb to repository data file also
			admin.saveToRepository(zoningFabric, "3");
		} catch (ClassNotFoundException e) {
			WTLogger.getLogger(WTModule.ZoneAdmin).error("SaveToFabricDialog.saveZoneDbToRepoAlso()> ", e);
		} catch (InstantiationException e) {
			WTLogger.getLogger(WTModule.ZoneAdmin).error("SaveToFabricDialog.saveZoneDbToRepoAlso()> ", e);
		} catch (IllegalAccessException e) {
			WTLogger.getLogger(WTModule.ZoneAdmin).error("SaveToFabricDialog.saveZoneDbToRepoAlso()> ", e);
		} catch (ZoneManagerException e) {
			WTLogger.getLogger(WTModule.ZoneAdmin).error("SaveToFabricDialog.saveZoneDbToRepoAlso()> ", e);
			WTLogger.getLogger(WTModule.ZoneAdmin).error(ZoneAdminApplet.getMessageForErrorCode(e));
		}
	}

	/**
	 * Returns true only when validation gives exactly "OK" and the commit leaves an empty trace
	 * error message. A validation failure shows a status message and returns false without
	 * committing.
	 */
	private boolean saveZoneDbToFabric() {
		boolean retValue = false;

        // A plain save clears any configuration chosen for enabling; every other mode hands the
        // fabric cfgToBeEnabled.
        if(ZoneConstants.COMMIT_SAVE == enableFlag) {
            fabric.setCfgToEnable((Configuration) null);
        } else {
            fabric.setCfgToEnable(cfgToBeEnabled);
        }
		String result = admin.validateZoneSettings() ;
		if(result.equals("OK"))
		{
            // The trace message is cleared before the commit so that an empty message afterwards
            // can be read as success.
            ZoneAdministration.getZoneApplet().setTraceErrorMessage("");

			// Snapshot the current fabric configuration before committing.
			saveConfigForRollback();
            // The commit appears to run on its own thread; waitForCommitThreadToFinish blocks
            // until it is done, so the trace message is not read before the commit ends.
            ZoneAdministration.getZoneApplet().doCommit(enableFlag);

            try {
                ZoneAdministration.getZoneApplet().waitForCommitThreadToFinish();
            } catch (InterruptedException e) {
                // outcome is still taken from the trace error message
            } finally {
                // This runs in finally, so even an interrupted wait takes its result from whatever
                // trace message exists at that moment.
                retValue = (ZoneAdministration.getZoneApplet().getTraceErrorMessage().length() == 0);
            }
        } else {
            ZoneAdministration.getZoneApplet().displayStatusMessage("Error: "+ result + ". Please correct the problem and try again.");
		}
		return retValue;
	}

	/**
	 * Stores the fabric's active zone info and raw zone data under two backup keys on the
	 * administration object. It applies only on the offline non-web-tools path. Any failure is
	 * logged at debug level and the commit continues without a snapshot.
	 */
	private void saveConfigForRollback() {
        if(!ZoneAdministration.isWebToolsUser() && !zoneDbAttributes.isLive()) {
            Map definedEffectiveCfgMap = new HashMap();
            try {
                fabric.setNeedsLiveData(true);
                definedEffectiveCfgMap.put("backup_eff_gzoneinfo_htm", fabric.getActiveZoneInfo());
                definedEffectiveCfgMap.put("backup_def_gzoneinfo_htm", fabric.getZoneRawDataFromFabric());
                admin.setDefinedEffectiveCfgMap(definedEffectiveCfgMap);
            } catch(Exception e){
                WTLogger.getLogger(WTModule.ZoneAdmin).debug("SaveToFabricDialog.saveConfigForRollback()> ", e);
            } finally{
                fabric.setNeedsLiveData(false);
            }
        }
	}

	/**
	 * Stacks the save text, then the automatic-repository note (offline databases only), then the
	 * OK prompt, with a 5-pixel strut after each of the first two.
	 */
	@Override
	protected BPanel createMainPanel() throws Exception {
		BPanel panel = super.createMainPanel();
		FlexTextLabel confirmSave = new FlexTextLabel(getSaveText());
		FlexTextLabel clickOk = new FlexTextLabel(resourceBundle.getString("CLICK_OK"));

		panel.add(confirmSave, BPanel.H_FILLER_CONSTRAINTS);
		panel.add(Box.createVerticalStrut(5), BPanel.H_FILLER_CONSTRAINTS);
        if(!zoneDbAttributes.isLive()) {
            FlexTextLabel implicitSaveLabel = new FlexTextLabel(getImplicitSaveText());
            panel.add(implicitSaveLabel, BPanel.H_FILLER_CONSTRAINTS);
            panel.add(Box.createVerticalStrut(5), BPanel.H_FILLER_CONSTRAINTS);
        }
		panel.add(clickOk, BPanel.H_FILLER_CONSTRAINTS);
		return panel;
	}

	/**
	 * Besides building the text, save-and-enable mode sets cfgToBeEnabled: the fabric's pending
	 * configuration, or else the currently enabled one. Its string form goes into the message. A
	 * flag matching neither mode gives an empty string.
	 */
	private String getSaveText() {
		String saveText = "";
		if(ZoneConstants.COMMIT_SAVE_ENABLE == enableFlag) {

			cfgToBeEnabled = fabric.getCfgToEnable();
			if(cfgToBeEnabled == null)
                cfgToBeEnabled = fabric.getCurrentEnabledCFG();

            if(zoneDbAttributes.isLive()) {
                saveText = saveText+ resourceBundle.getString("CONFIRM_SAVE_WITH_ENABLE1");
            } else {
                saveText = saveText+ "You are about to save Zone DB ";
                saveText = saveText+ zoneDbAttributes.getZoneDbName();
                saveText = saveText+ " to the fabric and enable ";
            }
			saveText = saveText + cfgToBeEnabled;
			saveText = saveText+ resourceBundle.getString("CONFIRM_SAVE_WITH_ENABLE2");

			saveText = saveText+"\n\n"+resourceBundle.getString("REPLACE_OLD_CONFIG");
		}
		else if(ZoneConstants.COMMIT_SAVE == enableFlag) {
            if(zoneDbAttributes.isLive()) {
			    saveText = saveText + resourceBundle.getString("CONFIRM_SAVE_WITHOUT_ENABLE");
            } else {
                saveText = saveText + resourceBundle.getString("CONFIRM_SAVE_OFFLINE1");
                saveText = saveText + zoneDbAttributes.getZoneDbName();
				saveText = saveText + resourceBundle.getString("CONFIRM_SAVE_OFFLINE2");
            }
		}
		return saveText;
	}

    /**
     * The AD name is added only when isAdUnawareFabric returns false for the database's seed
     * switch FOS version.
     */
    private String getImplicitSaveText() {
        String implicitSave = "Note: Zone DB "+zoneDbAttributes.getZoneDbName()+
                                " will be saved automatically to the offline repository "+
                                "for fabric "+zoneDbAttributes.getFabricName();
        if(!ZoneAdminApplet.isAdUnawareFabric(zoneDbAttributes.getSeedSwitchFosVersion()))
            implicitSave += " and AD "+zoneDbAttributes.getAdName();
        implicitSave += " also.";
        return implicitSave;
    }

}
