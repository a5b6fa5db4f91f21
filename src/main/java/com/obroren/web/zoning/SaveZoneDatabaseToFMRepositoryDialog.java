package com.obroren.web.zoning;

import com.obroren.common.ui.components.BBasicDocument;
import com.obroren.common.ui.components.BProgressWindow;
import com.obroren.common.ui.components.BTextField;
import com.obroren.common.ui.dialog.BOkCancelDialog;
import com.obroren.common.ui.panel.BPanel;
import com.obroren.wtcommon.debug.Debug;
import com.obroren.web.zoning.fabric.ZoneDatabaseMetaData;
import com.obroren.web.zoning.offline.ZoneDatabase;
import com.obroren.web.zoning.offline.ZoneManagerException;
import com.obroren.web.zoning.offline.ZoningAd;
import com.obroren.web.zoning.offline.ZoningFabric;
import com.obroren.web.zoning.offline.utils.ZoneDBHelper;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.ResourceBundle;

import javax.swing.Box;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * Display dialog to save a zone database to FM repository.
 */
public class SaveZoneDatabaseToFMRepositoryDialog extends BOkCancelDialog
        implements DocumentListener, ActionListener {
    
    /**
     * Dialog title.
     */
    private static String dialogTitle = ProgramResource.getBundle().getString(
            "SAVE_TO_REPO_DIALOG_TITLE");

    /**
     * Empty string.
     */
    private static final String EMPTY_STRING = "";

    /**
     * Default AD name.
     */
    private static final String DEFAULT_AD = "AD0";

    /**
     * map file contents.
     */
    private Map fileMap = null;

    /**
     * Zone database.
     */
    private ZoneDatabase zoneDatabase;

    /**
     * Zone DB name entry field.
     */
    private BTextField zoneDbTextField;

    /**
     * Fabric name list.
     */
    private JComboBox fabricComboBox;

    /**
     * Fabric name combo box model.
     */
    private DefaultComboBoxModel fabricComboModel;

    /**
     * AD name list.
     */
    private JComboBox adComboBox;

    /**
     * AD name combo box model.
     */
    private DefaultComboBoxModel adComboModel = null;

    /**
     * The parent frame.
     */
    private JDialog parentFrame;

    /**
     * Error text.
     */
    private String errorText = EMPTY_STRING;

    /**
     * fabswitch.htm contents.
     */
    private String fabswitchHTML = EMPTY_STRING;

    /**
     * switch.html contents.
     */
    private String switchHTML = EMPTY_STRING;

    /**
     * eswl NSINFO_B.htm contents.
     */
    private String nsinfoHTML = EMPTY_STRING;

    /**
     * QuickLoop info contents.
     */
    private String qlinfoHTML = EMPTY_STRING;

    /**
     * Modified zoneinfo.html contents.
     */
    private String gZoneInfoHTML = EMPTY_STRING;

    /**
     * FOS version number to check for determining whether FOS has AD concept.
     * 
     * FOS 5.2.0 is the first version to support VF/AD feature, so check for
     * fosVersion>=5.2.0 to determine if AD is present in FOS.
     */
    private static final int AD_AWARE_FABRIC_VERSION = 520;

    /**
     * Zoning fabric array.
     */
    private ZoningFabric[] zoningFabrics = null;

    /**
     * Zoning AD array.
     */
    private ZoningAd[] zoningDomains = null;

    /**
     * Flag to keep track of whether the user has clicked ok or not. True if 'Ok' is clicked 
     */
    private boolean okClicked = false;

    /**
     * Flag to keep track of whether there was an error while saving zone database. 
     * True if any error while saving the Zone Database.  
     */
    private boolean errorSaving = false;

    /**
     * Flag to keep track of whether the save would be silent or not 
     * A 'true' value of this flag implies saveSilently 
     */
    private boolean saveSilently = false;

    private NameComparator nameComparator;
    
    /**
     * Flag to keep track of whether the saving fabric is AD aware or not, where
     * True/False implies the fabric is AD aware/AD unaware respectively.
     */
    private boolean adAwareFabric;

    /**
     * Create an instance of this dialog.
     * 
     * @param parent
     *                   Parent frame.
     * @throws Exception
     *                   Thrown if an unexpected initialization error occurs.
     */
    public SaveZoneDatabaseToFMRepositoryDialog(JDialog parent)
            throws Exception {
        super(parent, true, dialogTitle, false);

        parentFrame = parent;
        nameComparator = new NameComparator();
        initialize();

        // Set dialog size to 500 x 250 pixels
        this.setSize(new Dimension(500, 250));
    }

    /**
     * Show the save dialog as a modal dialog.
     *  
     */
    public void showSaveDialog() {
        // zoneDatabase must be set through setZoneDatabase before this call. Both the name field
        // and the fabric auto-selection read it. The name field is filled first so the fabric and
        // AD selection then follow the database's stored names.
        populateZoneDbNameField();
        populateFabricComboModel();
        showModal();
    }
    
    private void populateFabricComboModel (){
    	//sort fabric model by name.
        try {
            zoningFabrics = ZoneDBHelper.getZoningFabricArray();
            // Sorting through the list view reorders zoningFabrics itself by fabric name.
            List fabrics = Arrays.asList(zoningFabrics);
            Collections.sort(fabrics, nameComparator);
            zoningFabrics = (ZoningFabric[]) fabrics
                    .toArray(new ZoningFabric[fabrics.size()]);

        } catch (ClassNotFoundException e) {
            Debug.print("SaveToFmRepoDialog.populateFabricComboModel()> " + e);
        } catch (InstantiationException e) {
            Debug.print("SaveToFmRepoDialog.populateFabricComboModel()> " + e);
        } catch (IllegalAccessException e) {
            Debug.print("SaveToFmRepoDialog.populateFabricComboModel()> " + e);

        } catch (ZoneManagerException e) {
            Debug.print("SaveToFmRepoDialog.populateFabricComboModel()> " + e);
        }
        if (zoningFabrics == null) {
            fabricComboModel = new DefaultComboBoxModel();
        } else {
            fabricComboModel = new DefaultComboBoxModel(zoningFabrics);
            fabricComboBox.setModel(fabricComboModel);
        }
        autoSelectFabricNameCombo();
    }
    
    private void populateAdComboModel(ZoningFabric selectedFabric) {
        
    	// Reset on every fabric change, so a previous AD-unaware fabric does not leave the combo
    	// disabled.
    	adAwareFabric = true;
    	adComboBox.setEnabled(true);
    	
        // Virtual-fabric-enabled fabrics list their real ADs and are always treated as AD aware.
        // Other fabrics get a single "AD0" entry, and awareness then depends on the seed switch
        // version.
        if (selectedFabric.isVirtualFabricEnabled()) {
            zoningDomains = null;
            
    		try {
                zoningDomains = ZoneDBHelper
                        .getADsForGivenFabric(selectedFabric.getFabricId());
                //sort domain model by name.
                List domains = Arrays.asList(zoningDomains);
                Collections.sort(domains, nameComparator);
                zoningDomains = (ZoningAd[])domains.toArray(new ZoningAd[domains.size()]);

            } catch (ClassNotFoundException e) {
                Debug.print("SaveToFmRepoDialog.populateAdComboModel()> " + e);
            } catch (InstantiationException e) {
                Debug.print("SaveToFmRepoDialog.populateAdComboModel()> " + e);
            } catch (IllegalAccessException e) {
                Debug.print("SaveToFmRepoDialog.populateAdComboModel()> " + e);

            } catch (ZoneManagerException e) {
                Debug.print("SaveToFmRepoDialog.populateAdComboModel()> " + e);
            }

        } else
        {
        	zoningDomains = new ZoningAd[1];
            zoningDomains[0] = new ZoningAd();
            zoningDomains[0].setAdName(DEFAULT_AD);
            adAwareFabric = !isAdUnawareFabric(selectedFabric);
        }
        
        if (zoningDomains == null) {
            adComboModel = new DefaultComboBoxModel();
            adComboBox.setModel(adComboModel);
        } else {
            adComboModel = new DefaultComboBoxModel(zoningDomains);
            adComboBox.setModel(adComboModel);
        }
        if (adAwareFabric){
        	autoSelectAdNameCombo();
        }
        else
        {
            // AD-unaware fabrics show no AD selection. The okButtonHandler guard skips the AD
            // check when adAwareFabric is false.
            adComboBox.setSelectedIndex(-1);
        	adComboBox.setEnabled(false);
        }      
    }
    
    /**
     * Populate ZoneDB name field.
     *  
     */
    private void populateZoneDbNameField() {
        // A new document is installed on each call, so this listener is attached once per
        // document. Setting the text afterwards fires validateZoneDbName and sets the OK button
        // for the initial name.
        zoneDbTextField.setDocument(new BBasicDocument(zoneDbTextField));
        zoneDbTextField
                .setHelpText("The new name should start with an alphabet and may "
                        + "contain alpha-numeric characters and underscore (_) character.");
        zoneDbTextField.getDocument().addDocumentListener(this);
        // A live database has no stored name. The placeholder is selected so the first keystroke
        // replaces it.
        if (zoneDatabase.isLive()) {
            zoneDbTextField.setText("Name of Zone DB");
            zoneDbTextField.selectAll();
        } else {
            zoneDbTextField.setText(zoneDatabase.getZoneDbName());
        }
    }

    /**
     * Create the main panel.
     * 
     * @return Created main panel.
     * @throws Exception
     *                   Thrown if an unexpected setup error occurs.
     */
    protected BPanel createMainPanel() throws Exception {
        BPanel panel = super.createMainPanel();

        // Labels
        JLabel saveLabel = new JLabel(ProgramResource.getBundle().getString(
                "SAVE_ZONEDB_REPO"));
        JLabel fabricLabel = new JLabel(ProgramResource.getBundle().getString(
                "ASSOCIATED_FABRIC"));
        JLabel adLabel = new JLabel(ProgramResource.getBundle().getString(
                "ASSOCIATED_AD"));
        JLabel repoLabel = new JLabel(ProgramResource.getBundle().getString(
                "TO_REPOSITORY"));
        JLabel confirmSave = new JLabel(ProgramResource.getBundle().getString(
                "CONFIRM_SAVE_TEXT"));

        // Fields
        zoneDbTextField = new BTextField();
        fabricComboBox = new JComboBox();
        fabricComboBox.addActionListener(this);
        adComboBox = new JComboBox();

        // Layout
        panel.add(saveLabel, BPanel.LABEL_CONSTRAINTS);
        panel.add(zoneDbTextField, BPanel.TEXT_FILED_CONSTRAINTS);
        panel.add(Box.createHorizontalGlue(), BPanel.H_FILLER_CONSTRAINTS);

        panel.add(Box.createVerticalStrut(10), BPanel.H_FILLER_CONSTRAINTS);
        panel.add(fabricLabel, BPanel.LABEL_CONSTRAINTS);
        panel.add(fabricComboBox, BPanel.TEXT_FILED_CONSTRAINTS);
        panel.add(Box.createHorizontalGlue(), BPanel.H_FILLER_CONSTRAINTS);
        panel.add(Box.createVerticalStrut(10), BPanel.H_FILLER_CONSTRAINTS);

        panel.add(adLabel, BPanel.LABEL_CONSTRAINTS);
        panel.add(adComboBox, BPanel.TEXT_FILED_CONSTRAINTS);
        panel.add(repoLabel, BPanel.H_FILLER_CONSTRAINTS);
        panel.add(Box.createVerticalStrut(15), BPanel.H_FILLER_CONSTRAINTS);
        panel.add(confirmSave, BPanel.H_FILLER_CONSTRAINTS);

        return panel;
    }

    /**
     * Performs action needed when OK button is cliked.
     * 
     * @throws Exception
     *                   Thrown when an unexpected error occurs.
     */
    protected void okButtonHandler() throws Exception {
        
        /*
         * validate whether the selected values of zone db and fabric name are
         * not null. The value of selected AD could be null in case FOS level is
         * below 5.2.
         */
        if ((adAwareFabric && fabricComboBox.getSelectedIndex() != -1
                && adComboBox.getSelectedIndex() != -1)
                || (!adAwareFabric && fabricComboBox.getSelectedIndex() != -1)) {

            // Trimmed here but not in validateName. For example, a name of three spaces enables OK
            // and is then rejected at this point.
            String selectedZoneDbName = zoneDbTextField.getText().trim();
            if (selectedZoneDbName.length() == 0) {
                JOptionPane
                        .showMessageDialog(
                                parentFrame,
                                "Please Specify Zone DB name.                         \nCannot save with empty name",
                                "Error while saving zone database to FM Repository",
                                JOptionPane.ERROR_MESSAGE);
                return;
            }
            ZoningFabric selectedFabric = (ZoningFabric) fabricComboBox
                    .getSelectedItem();
            // AD-unaware fabrics have no real AD selection. "AD0" stands in, so the
            // unchanged-attributes test below can compare against the stored AD name.
            String selectedAdName = DEFAULT_AD;
            ZoningAd selectedAd=null;
            if (adAwareFabric) {
                selectedAd = (ZoningAd) adComboBox.getSelectedItem();
                selectedAdName = selectedAd.getAdName();
            }
            // "2" is kept only when a non-live database is saved under the same name, fabric and
            // AD it already has. Any change, or a live database, switches it to "1".
            String persistFlag = "2";
            if (!zoneDatabase.isLive()) {
                if (!(selectedZoneDbName.equals(zoneDatabase.getZoneDbName())
                        && selectedFabric.getFabricName().equals(
                                zoneDatabase.getFabricName()) && selectedAdName
                        .equals(zoneDatabase.getAdName()))) {
                    persistFlag = "1";
                    // signifies a new zonedb is being made, so update its
                    // zonedb attributes
                    zoneDatabase.setZoneDbName(selectedZoneDbName);
                    zoneDatabase.setFabricName(selectedFabric.getFabricName());
                    zoneDatabase.setFabricId(selectedFabric.getFabricId());
                    // The AD name and number are copied only for virtual-fabric-enabled fabrics.
                    // For other fabrics the database keeps its previous AD fields.
                    if (selectedFabric.isVirtualFabricEnabled()) {
                        zoneDatabase.setAdName(selectedAdName);
                        zoneDatabase.setAdNum(new Integer(selectedAd.getAdNumber()).toString());
                    }
                }

            } else {
                // A live database only takes the new name here. Its fabric and AD fields are left
                // as they are.
                persistFlag = "1";
                // signifies a new zonedb is being made, so update its zonedb
                // attributes
                zoneDatabase.setZoneDbName(selectedZoneDbName);

            }
            String retMessage = null;
            try {
                // Runs only when a non-live database is being saved with changed attributes from
                // the compare frame. The right-hand database is unlocked first, before the save
                // below.
                if (persistFlag == "1" &&
                		 (!zoneDatabase.isLive()) &&
                		 parentFrame instanceof CompareMergeFrame) {
                	 /*
                	  * In the compare frame, unlock the right side zone db
                	  * before saving the left side zone db
                	  */ 
                	CompareMergeFrame compFrm = (CompareMergeFrame)parentFrame;
                	ZoneDatabase rightZoneDb = compFrm.getRightZoneDatabase(); 
                	if(rightZoneDb != null && (!rightZoneDb.isLive())){
                		ZoneDBHelper.unlockZoneDB(rightZoneDb, ZoneDBHelper.APP_USER);
                	}
                }

                String tempString = null;
                if (this.fileMap == null) {
                    // This local map hides the field of the same name. The field stays null, so
                    // later OK clicks build a fresh map again.
                    Map fileMap = getZoneDbMap(zoneDatabase, persistFlag,
                            selectedFabric);
                    int saveSize = getSizeOfValues(fileMap);
                    boolean showProgressBar = false;
                    BProgressWindow progressBar = new BProgressWindow(
                            "Saving ZoneDB Contents ");
                    // The limit is 800 * 1024 = 819,200 characters, counted over the string
                    // values. The message shows whole kilobytes; for example, 1,048,576 characters
                    // shows as "1024 kb". At or below the limit, no warning appears and the
                    // progress window is not started.
                    if (saveSize > (800 * 1024)) {
                        showProgressBar = true;
                        tempString = "Since the size of the Offline Zone Database is "
                                + saveSize
                                / 1024
                                + " kb, which is pretty large, it might take around "
                                + "7-8 minutes to save the contents.";
                        JOptionPane.showMessageDialog(parentFrame, tempString,
                                "Saving Large Offline Zone Database",
                                JOptionPane.ERROR_MESSAGE);
                    }
                    progressBar.setIndeterminate(true);
                    if (showProgressBar) {
                        progressBar.startIndeterminate();
                    }
                    try {
                        ZoneDBHelper.saveToRepository(zoneDatabase, fileMap);
                        // Concatenation with "" turns the numeric database id into the string key this
                        // call expects.
                        ZoneDBHelper.addUserByZoneDbId("" + zoneDatabase.getZoneDbId(),
                                                ZoneDBHelper.APP_USER);
                    } finally {
                        progressBar.stop();
                    }

                } else {
                    // This branch runs only after setFileMap or saveSilently has stored a map. The
                    // fileMap here is the field, not the local declared above, so the stored map
                    // is updated in place and kept for later saves.
                    fileMap.put("ZoneDbName", zoneDatabase.getZoneDbName());
                    fileMap.put("ZoneDbPersist", persistFlag);
                    fileMap.put("FabricId", new Integer(zoneDatabase
                            .getFabricId()).toString());
                    fileMap.put("AdName", zoneDatabase.getAdName());
                    fileMap.put("AdNumber", zoneDatabase.getAdNum());
                    fileMap.put("SwitchWwn", zoneDatabase.getSeedSwitchWwn());
                    fileMap.put("ZoneDbUser", ZoneDBHelper.APP_USER);

                    int saveSize = getSizeOfValues(fileMap);
                    boolean showProgressBar = false;
                    BProgressWindow progressBar = new BProgressWindow(
                            "Saving ZoneDB Contents ");
                    if (saveSize > (800 * 1024)) {
                        showProgressBar = true;
                        tempString = "Since the size of the Offline Zone Database is "
                                + saveSize
                                / 1024
                                + " kb, which is pretty large, it might take around "
                                + "7-8 minutes to save the contents.";
                        JOptionPane.showMessageDialog(parentFrame, tempString,
                                "Saving Large Offline Zone Database",
                                JOptionPane.ERROR_MESSAGE);
                    }
                    progressBar.setIndeterminate(true);
                    if (showProgressBar) {
                        progressBar.startIndeterminate();
                    }
                    try {
                        ZoneDBHelper.saveToRepository(zoneDatabase, fileMap);
                        ZoneDBHelper.addUserByZoneDbId("" + zoneDatabase.getZoneDbId(),
                                                ZoneDBHelper.APP_USER);
                    } finally {
                        progressBar.stop();
                    }
                }
                // After any successful save the database is treated as non-live. A later save then
                // compares its name, fabric and AD against these stored values.
                zoneDatabase.setLive(false);
                // The log text built below decides whether to mention the AD from this version. It
                // must therefore be set before getZoneDbOfflineSaveLogText is called.
                zoneDatabase.setSeedSwitchFosVersion(selectedFabric
                        .getSeedSwitchVersion());
                if (parentFrame instanceof CompareMergeFrame) {
                	
                	JOptionPane.showMessageDialog(parentFrame,
                            getZoneDbOfflineSaveLogText(zoneDatabase),
                            "Successfully saved",
                            JOptionPane.INFORMATION_MESSAGE);
                }
            } catch (ClassNotFoundException e) {
                retMessage = e.getMessage();
            } catch (InstantiationException e) {
                retMessage = e.getMessage();
            } catch (IllegalAccessException e) {
                retMessage = e.getMessage();
            } catch (ZoneManagerException e) {
                retMessage = e.getMessage();
            } finally {
    			//Flag to keep track of whether the user has clicked ok or not. 
    			//True if 'Ok' is clicked 
            	okClicked = true;
            }

            if (retMessage != null) {
                JOptionPane
                        .showMessageDialog(
                                parentFrame,
                                retMessage,
                                "Error while saving zone database to FM Repository",
                                JOptionPane.ERROR_MESSAGE);
                //Flag to keep track of whether there was an error while saving zone database. 
    			//True if any error while saving the Zone Database. 
                errorSaving = true;
            }
            // The dialog closes after every save attempt, failed or not. It stays open only when a
            // required selection is missing or the trimmed name is empty.
            dispose();
        }
    }

    /**
     * Repopulates the AD combo box when the fabric selection changes.
     *  
     */
    public void actionPerformed(ActionEvent event) {
        // Only fabric combo changes are handled here. Every other event goes to the base dialog,
        // and a cleared fabric selection leaves the AD combo as it was.
        if (event.getSource() == fabricComboBox) {
            if (fabricComboBox.getSelectedIndex() != -1) {
                populateAdComboModel((ZoningFabric) fabricComboBox
                        .getSelectedItem());
            } 
        } else {
            super.actionPerformed(event);
        }
    }

    /**
     * Auto select the fabric combo box with the correct fabric based on the
     * zoning database attribute settings.
     *  
     */
    private void autoSelectFabricNameCombo() {
        // Clearing the selection first means a stale fabric is never left selected when the
        // database's fabric is no longer listed. The -1 event this fires is ignored by
        // actionPerformed.
        fabricComboBox.setSelectedIndex(-1);
        if (zoningFabrics == null || zoningFabrics.length <= 0) {
            return;
        }

        for (int i = 0; i < zoningFabrics.length; i++) {
            if (zoningFabrics[i].getFabricName().equals(
                    zoneDatabase.getFabricName())) {
                // setSelectedItem fires an ActionEvent to this dialog's actionPerformed,
                // registered on the fabric combo. That is how the AD combo gets filled for the
                // chosen fabric. If no fabric name matches, the fabric combo stays unselected and
                // so does the AD combo.
                fabricComboBox.setSelectedItem(zoningFabrics[i]);
                break;
            }
        }
    }

    /**
     * Auto select the AD combo box with the correct AD based on the zoning
     * database attribute settings.
     *  
     */
    private void autoSelectAdNameCombo() {
        adComboBox.setSelectedIndex(-1);
        if (zoningDomains == null || zoningDomains.length <= 0) {
            return;
        }
        // A single AD is selected whatever its name. With several, only an exact, case-sensitive
        // name match is selected; otherwise nothing is, and OK does nothing.
        if(zoningDomains.length == 1) {
        	adComboBox.setSelectedItem(zoningDomains[0]);
        }
        else {
        	for (int i = 0; i < zoningDomains.length; i++) {
                if (zoningDomains[i].getAdName().equals(zoneDatabase.getAdName())) {
                    adComboBox.setSelectedItem(zoningDomains[i]);
                    break;
                }
            }
        }
    }

    /**
     * Event handler for zone DB name changes.
     * 
     * @see javax.swing.event.DocumentListener#insertUpdate(javax.swing.event.DocumentEvent)
     */
    public void insertUpdate(DocumentEvent arg0) {
        validateZoneDbName();
    }

    /**
     * Event handler for zone DB name changes.
     * 
     * @see javax.swing.event.DocumentListener#removeUpdate(javax.swing.event.DocumentEvent)
     */
    public void removeUpdate(DocumentEvent arg0) {
        validateZoneDbName();
    }

    /**
     * Event handler for zone DB name changes.
     * 
     * @see javax.swing.event.DocumentListener#changedUpdate(javax.swing.event.DocumentEvent)
     */
    public void changedUpdate(DocumentEvent arg0) {
    }

    /**
     * Validate the name entered in zone db text field. Shows error if text
     * field has error as well as enables/disables ok button based on
     * validation.
     *  
     */
    private void validateZoneDbName() {
        boolean isValidName = true;
        okButton.setEnabled(true);
        zoneDbTextField.showError(false);

        // Validate zone DB name text field
        isValidName = validateName(zoneDbTextField.getText());
        if (!isValidName) {
            okButton.setEnabled(false);
            zoneDbTextField.setErrorText(errorText);
            // While the dialog is hidden, as during the initial setText, only OK is disabled. The
            // error marker is shown once the dialog is visible.
            if (isVisible()) {
                zoneDbTextField.showError(true);
            }
        }
    }

    /**
     * Validate the zone database name.
     * 
     * @param name
     *                   Zone database name.
     * @return True if name is valid, false otherwise.
     */
    private boolean validateName(String name) {
        ResourceBundle res = ProgramResource.getBundle();
        errorText = EMPTY_STRING;

        // Valid names are 1 to 64 characters, counted before trimming. errorText is reset on each
        // call so an old message is not shown.
        if (name.length() == 0) {
            errorText = res.getString("EMPTY_NAME");
        } else if (name.length() > 64) {
            errorText = res.getString("MAX_LENGTH_EXCEEDED");
        }

        return errorText.length() == 0;
    }

    /**
     * Construct a HashMap for file holding zone database information.
     * 
     * @param zoneDB
     * @param persistFlag
     * @param selectedFabric
     * @return Map file holding zone database information.
     */
    private Map getZoneDbMap(ZoneDatabase zoneDB, String persistFlag,
            ZoningFabric selectedFabric) {
        Map map = new HashMap();

        ZoneDatabase zoneDbAttributes = zoneDB;

        // Add zone database information
        map.put("fabswitch_htm", getFabswitchHTML());
        map.put("switch_html", getSwitchHTML());
        map.put("nsinfo_html", getNsinfoHTML());
        map.put("gzoneinfo_htm", getGZoneInfoHTML());
        map.put("qlinfo_htm", getQlinfoHTML());
        map
                .put("metadata_properties", ZoneDatabaseMetaData.getZoneDbMetaData(
                        selectedFabric, zoneDB));
        map.put("ZoneDbName", zoneDbAttributes.getZoneDbName());
        map.put("ZoneDbId", new Integer(zoneDbAttributes.getZoneDbId())
                .toString());
        map.put("ZoneDbPersist", persistFlag);
        map.put("FabricId", new Integer(zoneDbAttributes.getFabricId())
                .toString());
        map.put("AdName", zoneDbAttributes.getAdName());
        map.put("AdNumber", zoneDbAttributes.getAdNum());
        map.put("SwitchWwn", zoneDbAttributes.getSeedSwitchWwn());
        map.put("ZoneDbUser", ZoneDBHelper.APP_USER);

        return map;
    }

    /**
     * Getter method for returning fabswitch.html contents.
     * 
     * @return The fabswitch.html contents.
     */
    public String getFabswitchHTML() {
        return fabswitchHTML;
    }

    /**
     * Setter method for fabswitch.html contents.
     * 
     * @param fabswitchHTML
     *                   The fabswitch.html contents.
     */
    public void setFabswitchHTML(String fabswitchHTML) {
        this.fabswitchHTML = fabswitchHTML;
    }

    /**
     * Getter method for returning the eswl NSINFO_B.htm contents.
     * 
     * @return The eswl NSINFO_B.htm contents.
     */
    public String getNsinfoHTML() {
        return nsinfoHTML;
    }

    /**
     * Setter method for the eswl NSINFO_B.htm contents.
     * 
     * @param nsinfoHTML
     *                   The eswl NSINFO_B.htm contents.
     */
    public void setNsinfoHTML(String nsinfoHTML) {
        this.nsinfoHTML = nsinfoHTML;
    }

    /**
     * Getter method for returning the QuickLoop info contents.
     * 
     * @return The QuickLoop info contents.
     */
    public String getQlinfoHTML() {
        return qlinfoHTML;
    }

    /**
     * Setter method for the QuickLoop info contents.
     * 
     * @param qlInfoHTML
     *                   The QuickLoop info contents.
     */
    public void setQlinfoHTML(String qlInfoHTML) {
        this.qlinfoHTML = qlInfoHTML;
    }

    /**
     * Getter method for returning the switch.html contents.
     * 
     * @return The switch.html contents.
     */
    public String getSwitchHTML() {
        return switchHTML;
    }

    /**
     * Setter method for the switch.html contents.
     * 
     * @param switchHTML
     *                   The switch.html contents.
     */
    public void setSwitchHTML(String switchHTML) {
        this.switchHTML = switchHTML;
    }

    /**
     * @return zoneDatabase
     */
    public ZoneDatabase getZoneDatabase() {
        return zoneDatabase;
    }

    /**
     * @param zoneDatabase
     */
    public void setZoneDatabase(ZoneDatabase zoneDatabase) {
        this.zoneDatabase = zoneDatabase;
    }

    /**
     * Getter method for returning the zoneinfo contents.
     * 
     * @return The zoneinfo contents.
     */
    public String getGZoneInfoHTML() {
        return gZoneInfoHTML;
    }

    /**
     * Setter method for the zoneinfo contents.
     * 
     * @param zoneInfoHTML
     *                   The zoneinfo contents.
     */
    public void setGZoneInfoHTML(String zoneInfoHTML) {
        this.gZoneInfoHTML = zoneInfoHTML;
    }

    /**
     * Get the fileMap.
     * 
     * @return Returns the fileMap.
     */
    public Map getFileMap() {
        return fileMap;
    }

    /**
     * Set the fileMap.
     * 
     * @param fileMap
     *                   The fileMap to set.
     */
    public void setFileMap(Map fileMap) {
        this.fileMap = fileMap;
    }

    /**
     * Get the okClicked.
     * 
     * @return Returns the okClicked.
     */
    public boolean isOkClicked() {
        return okClicked;
    }

    /**
     * Set the okClicked.
     * 
     * @param okClicked
     *                   the okClicked to set
     */
    public void setOkClicked(boolean okClicked) {
        this.okClicked = okClicked;
    }

    /**
     * Get whether the saving the zone database to Fabric Manager resulted in an
     * error.
     * 
     * @return True if any error while saving the Zone Database, false otherwise.
     */
    public boolean isErrorSaving() {
        return errorSaving;
    }

    /**
     * Set whether ErrorSaving
     * 
     * @param errorImporting
     *                   the errorImporting to set
     */
    public void setErrorSaving(boolean errorImporting) {
        this.errorSaving = errorImporting;
    }

    /**
     * Construct a HashMap for file holding zone database information.
     * 
     * @param zoneDB
     * @return Map file holding zone database information.
     */
    private Map getZoneDbMap(ZoneDatabase zoneDB) throws ZoneManagerException {
        Map map = new HashMap();

        ZoneDatabase zoneDbAttributes = zoneDB;

        // Add zone database information
        map.put("fabswitch_htm", getFabswitchHTML());
        map.put("switch_html", getSwitchHTML());
        map.put("nsinfo_html", getNsinfoHTML());
        map.put("gzoneinfo_htm", getGZoneInfoHTML());
        map.put("qlinfo_htm", getQlinfoHTML());
        map.put("metadata_properties", ZoneDatabaseMetaData.getZoneDbMetaData(ZoneDBHelper.getFabric(zoneDB.getFabricId()), zoneDB));
        map.put("ZoneDbName", zoneDbAttributes.getZoneDbName());
        map.put("ZoneDbId", new Integer(zoneDbAttributes.getZoneDbId())
                .toString());
        map.put("FabricId", new Integer(zoneDbAttributes.getFabricId())
                .toString());
        map.put("AdName", zoneDbAttributes.getAdName());
        map.put("AdNumber", zoneDbAttributes.getAdNum());
        map.put("SwitchWwn", zoneDbAttributes.getSeedSwitchWwn());
        map.put("ZoneDbUser", ZoneDBHelper.APP_USER);

        return map;
    }

    /**
     * Store the zoneDatabase present to FM Repository silently.
     */
    public void saveSilently() {
        // Always saves with flag "2" and reuses the database's current attributes. It stores the
        // map in fileMap, so a later OK in this dialog takes the stored-map branch.
        String retMessage = null;
        try {

            fileMap = getZoneDbMap(zoneDatabase);

            int saveSize = getSizeOfValues(fileMap);
            boolean showProgressBar = false;
            BProgressWindow progressBar = new BProgressWindow(
                    "Saving ZoneDB Contents ");
            if (saveSize > (800 * 1024)) {
                showProgressBar = true;
                String tempString = "Since the size of the Offline Zone Database is "
                        + saveSize
                        / 1024
                        + " kb, which is pretty large, it might take around "
                        + "7-8 minutes to save the contents.";
                JOptionPane.showMessageDialog(parentFrame, tempString,
                        "Saving Large Offline Zone Database",
                        JOptionPane.ERROR_MESSAGE);
            }
            progressBar.setIndeterminate(true);
            if (showProgressBar) {
                progressBar.startIndeterminate();
            }
            fileMap.put("ZoneDbName", zoneDatabase.getZoneDbName());
            fileMap.put("ZoneDbPersist", "2");
            fileMap.put("FabricId", new Integer(zoneDatabase.getFabricId())
                    .toString());
            fileMap.put("AdName", zoneDatabase.getAdName());
            fileMap.put("AdNumber", zoneDatabase.getAdNum());
            fileMap.put("SwitchWwn", zoneDatabase.getSeedSwitchWwn());
            fileMap.put("ZoneDbUser", ZoneDBHelper.APP_USER);

            ZoneDBHelper.saveToRepository(zoneDatabase, fileMap);
            ZoneDBHelper.addUserByZoneDbId("" + zoneDatabase.getZoneDbId(),
                                    ZoneDBHelper.APP_USER);
            progressBar.stop();
            // Unlike the dialog save, a silent save always reports success to the user.
            JOptionPane.showMessageDialog(parentFrame,
                    getZoneDbOfflineSaveLogText(zoneDatabase),
                    "Successfully saved", JOptionPane.INFORMATION_MESSAGE);

        } catch (ClassNotFoundException e) {
            retMessage = e.getMessage();
            e.printStackTrace();
        } catch (InstantiationException e) {
            retMessage = e.getMessage();
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            retMessage = e.getMessage();
            e.printStackTrace();
        } catch (ZoneManagerException e) {
            retMessage = e.getMessage();
            e.printStackTrace();
        }
        if (retMessage != null) {
            JOptionPane
                    .showMessageDialog(
                            parentFrame,
                            retMessage,
                            "Error while saving zone database to FM Repository",
                            JOptionPane.ERROR_MESSAGE);
            //Flag to keep track of whether there was an error while saving zone
            // database.
            //True if any error while saving the Zone Database.
            errorSaving = true;
        }
    }

    private boolean isAdUnawareFabric(ZoningFabric selectedFabric) {
        int versionNumber;
        // Drops the first character and parses the rest as a whole integer. For example, a
        // remainder of "520" gives 520, which is not below 520, so the fabric counts as AD aware.
        // Any remainder that is not a plain integer becomes 0 and is treated as AD unaware. A null
        // version throws before parsing.
        String fosVersion = selectedFabric.getSeedSwitchVersion().substring(1);
        try {
            versionNumber = Integer.parseInt(fosVersion);
        } catch (NumberFormatException nme) {
            versionNumber = 0;
            System.out
                    .println("SaveToFmRepoDialog.isAdUnawareFabric()> VersionNumber from ZoningFabric is: "
                            + fosVersion);
        }
        return versionNumber < AD_AWARE_FABRIC_VERSION ? true : false;
    }

    private boolean isAdUnawareFabric(ZoneDatabase zoneDB) {
        int versionNumber;
        // Same rule as the fabric overload, applied to the version stored on the database. That
        // version is copied from the selected fabric after a dialog save.
        String fosVersion = zoneDB.getSeedSwitchFosVersion().substring(1);
        try {
            versionNumber = Integer.parseInt(fosVersion);
        } catch (NumberFormatException nme) {
            versionNumber = 0;
            System.out
                    .println("SaveToFmRepoDialog.isAdUnawareFabric()> VersionNumber from ZoningFabric is: "
                            + fosVersion);
        }
        return versionNumber < AD_AWARE_FABRIC_VERSION ? true : false;
    }

    /**
     * constructs and returns the text message to be displayed in the log when
     * the zone database is saved to off line repository from GUI
     * 
     * @param zoneDb
     *                   the saved zone database
     * @return the log message text
     */
    public String getZoneDbOfflineSaveLogText(ZoneDatabase zoneDb) {
		StringBuffer message = new StringBuffer();
		message.append("Zone DB ");
		message.append(zoneDb.getZoneDbName());
		message.append(" for fabric ");
		message.append(zoneDb.getFabricName());
		// The AD clause is added only when the stored seed switch version is at least 520.
		if (!isAdUnawareFabric(zoneDb)) {
			message.append(" and AD ");
			message.append(zoneDb.getAdName());
		}
		message.append(" saved to the offline repository.");
		return message.toString();
	}
    
    /**
     * Orders fabrics by fabric name and ADs by AD name, using case-sensitive compareTo. Nulls and
     * mixed types compare as equal, so they keep their order under Collections.sort.
     */
    class NameComparator implements Comparator {
        public int compare(Object o1, Object o2) {
            if (o1 == null || o2 == null) {
                return 0;
            }
            if(o1 instanceof ZoningFabric && o2 instanceof ZoningFabric) {
                return ((ZoningFabric)o1).getFabricName().compareTo(((ZoningFabric)o2).getFabricName());
            }
            if(o1 instanceof ZoningAd && o2 instanceof ZoningAd) {
                return ((ZoningAd)o1).getAdName().compareTo(((ZoningAd)o2).getAdName());
            }
            return 0;
        }
    }
    
    /**
     * Returns the total character count of the map's values; null values count as 0. For example,
     * values "abc", null and "de" give 5. Every non-null value must be a String or the cast fails.
     */
    public static int getSizeOfValues(Map fileMap) {
        Iterator valuesIterator = fileMap.values().iterator();
        String value;
        int size = 0;
        while (valuesIterator.hasNext()) {
            value = (String) valuesIterator.next();
            if (value != null) {
                size += value.length();
            }
        }
        return size;
    }
    
}
