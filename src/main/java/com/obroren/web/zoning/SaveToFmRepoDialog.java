/*
 * Shows a dialog where the user names the offline zone database, picks a fabric and an admin
 * domain, and saves it to the repository. Picking a fabric, including the automatic pick made
 * while the dialog is built, fires actionPerformed, which rebuilds the domain list and sets
 * adAwareFabric. Each edit of the name field runs validateZoneDbName, which turns the OK button on
 * or off. okButtonHandler reads adAwareFabric and the combo selections. It compares the choices
 * with the shared ZoneDatabase attributes to decide whether the save writes changed settings.
 * After a save that changes settings, the applet is moved to the new offline database.
 */
package com.obroren.web.zoning;

import com.obroren.common.ui.components.BBasicDocument;
import com.obroren.common.ui.components.BTextField;
import com.obroren.common.ui.dialog.BOkCancelDialog;
import com.obroren.common.ui.panel.BPanel;
import com.obroren.web.zoning.offline.ZoneDatabase;
import com.obroren.web.zoning.offline.ZoneManagerException;
import com.obroren.web.zoning.offline.ZoningAd;
import com.obroren.web.zoning.offline.ZoningFabric;
import com.obroren.web.zoning.offline.utils.ZoneDBHelper;
import com.obroren.wtcommon.debug.WTLogger;
import com.obroren.wtcommon.debug.WTModule;

import java.awt.Dimension;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.ResourceBundle;

import javax.swing.Box;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * @description       : Dialog class for displaying the options for saving the zone database in the Offline zoning mode into the Fabric repository
 * @nested subclasses : NameComparator
 */

public class SaveToFmRepoDialog extends BOkCancelDialog implements DocumentListener
{
	private static ResourceBundle resourceBundle = ProgramResource.getBundle();
	private static String dialogTitle = resourceBundle.getString("SAVE_TO_REPO_DIALOG_TITLE");
	private static final String EMPTY_STRING = "";
	/**
	 * Name of the single placeholder domain offered for fabrics without virtual fabrics, and the
	 * domain name used when the fabric is AD-unaware.
	 */
	private static final String DEFAULT_AD = "AD0";

	// Reference to the base administration object
	private ZoneAdministration admin;
	// Reference to the zone database attributes
	private ZoneDatabase dbAttributes;
	
	// Dialog components
	private BTextField zoneDbTextField;
	private JComboBox  fabricComboBox;
	private DefaultComboBoxModel fabricComboModel;
	private JComboBox adComboBox;
	private DefaultComboBoxModel adComboModel = null;
	
	// Application specific variables
	private Frame parentFrame;
	/**
	 * Written by validateName and read by validateZoneDbName, so it always holds the message for
	 * the most recent check, or empty when the name passed.
	 */
	private String errorText = EMPTY_STRING;
	/**
	 * Sorted arrays that back the two combo models; the auto-select methods pick elements from
	 * these same arrays.
	 */
	private ZoningFabric[] zoningFabrics = null;
	private ZoningAd[] zoningDomains = null;
	private NameComparator nameComparator;
	/**
	 * Decided again for each selected fabric by populateAdComboModel; okButtonHandler uses it to
	 * decide whether a domain selection is required.
	 */
	private boolean adAwareFabric;


	public SaveToFmRepoDialog(java.awt.Frame parent) throws Exception
	{
		super(parent,true,dialogTitle,false);
		parentFrame = parent;
		admin = ZoneAdministration.getInstance();
		dbAttributes = admin.getDocument().getZoneDbAttributes();
		
		nameComparator = new NameComparator(); //creates a comparator for the alphabetical sorting
		// populateZoneDbNameField and populateFabricComboModel use the components created in
		// createMainPanel, so they must run after those exist.
		initialize();
		setSize(new Dimension(500, 250));
		populateZoneDbNameField();		
        // Runs after the name field is filled because its auto-selection fires actionPerformed,
        // which fills the domain combo in turn.
        populateFabricComboModel();
		setVisible(true);
	}
	
    private void populateFabricComboModel()
    {
        try
        {
        	zoningFabrics = admin.getZoningFabrics();
        	List fabrics = Arrays.asList(zoningFabrics);
        	// Arrays.asList returns a view backed by the array, so the sort reorders zoningFabrics
        	// in place; toArray then gives a typed array of the same order.
        	Collections.sort(fabrics,nameComparator);
        	zoningFabrics = (ZoningFabric[]) fabrics.toArray(new ZoningFabric[fabrics.size()]);
        }
        catch (ClassNotFoundException e)
        {
            WTLogger.getLogger( WTModule.ZoneAdmin).error( "SaveToFmRepoDialog.populateFabricComboModel()> ", e );
        }
        catch (InstantiationException e)
        {
            WTLogger.getLogger( WTModule.ZoneAdmin).error( "SaveToFmRepoDialog.populateFabricComboModel()> ", e );
        }
        catch (IllegalAccessException e)
        {
            WTLogger.getLogger( WTModule.ZoneAdmin).error( "SaveToFmRepoDialog.populateFabricComboModel()> ", e );
        }
        catch (ZoneManagerException e)
        {
            WTLogger.getLogger( WTModule.ZoneAdmin).error( "SaveToFmRepoDialog.populateFabricComboModel()> ", e );
            // Any of these failures leaves zoningFabrics as it was before the call, which is null
            // on the first load.
            WTLogger.getLogger( WTModule.ZoneAdmin).error(ZoneAdminApplet.getMessageForErrorCode(e));
        }
        if(zoningFabrics == null)
            fabricComboModel=new DefaultComboBoxModel();
        else
        {
            fabricComboModel=new DefaultComboBoxModel(zoningFabrics);
            fabricComboBox.setModel(fabricComboModel);
        }
        // Selecting the fabric fires an action event on the combo, so the domain list is rebuilt
        // for that fabric.
        autoSelectFabricNameCombo();
    }
    
    private void populateAdComboModel(ZoningFabric selectedFabric)
    {
    	// Reset before each fabric so a disabled, AD-unaware state left by the previous fabric
    	// does not carry over.
    	adAwareFabric = true;
    	adComboBox.setEnabled(true);
    	if(selectedFabric.isVirtualFabricEnabled())
    	{
	        // Cleared first so a failed lookup leaves null and yields an empty model rather than
	        // the previous fabric's domains.
	        zoningDomains = null;
	        try
	        {
	        	zoningDomains = admin.getADsForGivenFabric(selectedFabric.getFabricId());
	        	List domains = Arrays.asList(zoningDomains);
	        	Collections.sort(domains,nameComparator);
	        	zoningDomains = (ZoningAd[]) domains.toArray(new ZoningAd[domains.size()]);
	        }
	        catch (ClassNotFoundException e)
	        {
	            WTLogger.getLogger( WTModule.ZoneAdmin).error( "SaveToFmRepoDialog.populateAdComboModel()> ", e );
	        }
	        catch (InstantiationException e)
	        {
	            WTLogger.getLogger( WTModule.ZoneAdmin).error( "SaveToFmRepoDialog.populateAdComboModel()> ", e );
	        }
	        catch (IllegalAccessException e)
	        {
	            WTLogger.getLogger( WTModule.ZoneAdmin).error( "SaveToFmRepoDialog.populateAdComboModel()> ", e );
	        }
	        catch (ZoneManagerException e)
	        {
	            WTLogger.getLogger( WTModule.ZoneAdmin).error( "SaveToFmRepoDialog.populateAdComboModel()> ", e );
	            WTLogger.getLogger( WTModule.ZoneAdmin).error(ZoneAdminApplet.getMessageForErrorCode(e));
	        }
    	}
    	else
    	{
    		// Fabrics without virtual fabrics get one synthetic AD0 entry; whether it counts
    		// depends on the seed switch version.
    		zoningDomains = new ZoningAd[1];
    		zoningDomains[0] = new ZoningAd();
    		zoningDomains[0].setAdName(DEFAULT_AD);
    		adAwareFabric = !isAdUnawareFabric(selectedFabric);
    	}
        if(zoningDomains == null)
            adComboModel=new DefaultComboBoxModel();
        else
            adComboModel=new DefaultComboBoxModel(zoningDomains);
        adComboBox.setModel(adComboModel);
        // AD-unaware fabrics leave the combo empty and disabled, and okButtonHandler then requires
        // only a fabric.
        if(adAwareFabric)
        {
        	autoSelectAdNameCombo();
        }
        else
        {
        	// For AD Unaware fabric
        	adComboBox.setSelectedIndex(-1);
        	adComboBox.setEnabled(false);
        }
    }

    private boolean isAdUnawareFabric(ZoningFabric selectedFabric)
    {
    	return ZoneAdminApplet.isAdUnawareFabric(selectedFabric.getSeedSwitchVersion());
    }
    
    private void populateZoneDbNameField()
    {
		// The new document must be installed before the listener is added, because setDocument
		// replaces the document the listener would be attached to.
		zoneDbTextField.setDocument(new BBasicDocument(zoneDbTextField));
		zoneDbTextField.setHelpText(resourceBundle.getString("ZONEDBNAME_HELP_TEXT"));
		zoneDbTextField.getDocument().addDocumentListener(this);
		// For a live database a default name is preselected so typing replaces it; for an offline
		// one the current name is kept, so leaving it unchanged can lead to persistFlag "2".
		if (dbAttributes.isLive())
		{
			zoneDbTextField.setText(resourceBundle.getString("DEFAULT_ZONEDB_NAME"));
			zoneDbTextField.selectAll();
		}
		else
		{
			// setText fires insertUpdate, so the name is validated at once; the dialog is not yet
			// visible, so only the OK button state changes.
			zoneDbTextField.setText(dbAttributes.getZoneDbName());
		}
    }    
	
	protected BPanel createMainPanel() throws Exception
	{
		BPanel mainPanel = super.createMainPanel();
		JLabel srl = new JLabel(resourceBundle.getString("SAVE_ZONEDB_REPO"));
		JLabel frl = new JLabel(resourceBundle.getString("ASSOCIATED_FABRIC"));
		JLabel arl = new JLabel(resourceBundle.getString("ASSOCIATED_AD"));
		JLabel rrl = new JLabel(resourceBundle.getString("TO_REPOSITORY"));
		JLabel cl  = new JLabel(resourceBundle.getString("CLICK_OK"));
		zoneDbTextField = new BTextField();
		fabricComboBox = new JComboBox();
    	// Only the fabric combo reports to this dialog; changes of domain are read only when OK is
    	// pressed.
    	fabricComboBox.addActionListener(this);
		adComboBox = new JComboBox();

		mainPanel.add(srl,BPanel.LABEL_CONSTRAINTS);
		mainPanel.add(zoneDbTextField, BPanel.TEXT_FILED_CONSTRAINTS);
		mainPanel.add(Box.createHorizontalGlue(), BPanel.H_FILLER_CONSTRAINTS);
		mainPanel.add(Box.createVerticalStrut(10),BPanel.H_FILLER_CONSTRAINTS);

		mainPanel.add(frl,BPanel.LABEL_CONSTRAINTS);
		mainPanel.add(fabricComboBox, BPanel.TEXT_FILED_CONSTRAINTS);
		mainPanel.add(Box.createHorizontalGlue(), BPanel.H_FILLER_CONSTRAINTS);
		mainPanel.add(Box.createVerticalStrut(10),BPanel.H_FILLER_CONSTRAINTS);
        
		mainPanel.add(arl,BPanel.LABEL_CONSTRAINTS);
		mainPanel.add(adComboBox, BPanel.TEXT_FILED_CONSTRAINTS);
		
		mainPanel.add(rrl,BPanel.H_FILLER_CONSTRAINTS);
		mainPanel.add(Box.createVerticalStrut(15),BPanel.H_FILLER_CONSTRAINTS);
		mainPanel.add(cl,BPanel.H_FILLER_CONSTRAINTS);
		return mainPanel;
	}
	
	protected void okButtonHandler() throws Exception
	{
		// Example: for an AD-aware fabric with a fabric chosen but no domain (index -1), the first
		// test fails, and so does the second because adAwareFabric is true, so the
		// invalid-parameter message is shown.
		if( 	(adAwareFabric && (fabricComboBox.getSelectedIndex() != -1) && (adComboBox.getSelectedIndex() != -1))
			 || (!adAwareFabric && (fabricComboBox.getSelectedIndex() != -1)))
		{
			String result = admin.validateZoneSettings();
			// Any result other than "OK", ignoring case, closes the dialog and shows that text as
			// the error.
			if (! result.equalsIgnoreCase("OK"))
			{
				dispose();
				JOptionPane.showMessageDialog(parentFrame, result + "\n" + resourceBundle.getString("RETRY_MESSAGE"),
											  resourceBundle.getString("INVALID_ZONE_DB"),JOptionPane.ERROR_MESSAGE);
				return;
			}
			String selectedZoneDbName = zoneDbTextField.getText().trim();
		    ZoningFabric selectedFabric = (ZoningFabric) fabricComboBox.getSelectedItem();
		    String selectedFabricName = selectedFabric.getFabricName();
			String selectedAdName = DEFAULT_AD;				
			ZoningAd selectedAd = null;
			if(adAwareFabric)
			{
				selectedAd = (ZoningAd)adComboBox.getSelectedItem();		
				selectedAdName = selectedAd.getAdName();
			}
		    // "2" means name, fabric and domain all match the stored attributes; any difference
		    // switches to "1" and writes the new values. Example: same name and fabric, domain
		    // changed from AD0 to AD2, gives "1".
		    String persistFlag = "2";
		    if (! selectedZoneDbName.equals(dbAttributes.getZoneDbName()) || ! selectedFabricName.equals(dbAttributes.getFabricName())
		          || ! selectedAdName.equals(dbAttributes.getAdName()) )
		    {
		    	persistFlag = "1";
		    	dbAttributes.setZoneDbName(selectedZoneDbName);
		    	dbAttributes.setFabricName(selectedFabric.getFabricName());
		    	dbAttributes.setFabricId(selectedFabric.getFabricId());
		    	// Domain name and number are stored only for virtual-fabric fabrics; otherwise the
		    	// stored domain stays as it was.
		    	if (selectedFabric.isVirtualFabricEnabled())
		    	{
			    	dbAttributes.setAdName(selectedAdName);
			    	dbAttributes.setAdNum(new Integer(selectedAd.getAdNumber()).toString());
		    	}
		    }
	    	// These two attributes are refreshed on every save, whatever the flag.
	    	dbAttributes.setSeedSwitchFosVersion(selectedFabric.getSeedSwitchVersion());
	    	dbAttributes.setAdEnabled(selectedFabric.isVirtualFabricEnabled());
		    String retMessage = null;
			try
			{
				int oldZoneDbId = -1; 
				// The flag is compared by reference, which holds because it is only ever assigned
				// the literals "1" or "2", and Java interns string literals.
				if(persistFlag == "1" && !dbAttributes.isLive())
				{
					// Captured before saveToRepository so the previous offline database's lock can
					// be released afterwards; it stays -1 when saving from the live database.
					oldZoneDbId = dbAttributes.getZoneDbId();
				}
				admin.saveToRepository(selectedFabric, persistFlag);
				if (persistFlag == "1")
				{
					if( oldZoneDbId != -1)
					{
						admin.releaseAdvisoryLock(oldZoneDbId);
					}
					else
					{
						// An id of -1 with flag "1" means the source was live, so the effective
						// configuration is reset for offline mode instead.
						ZoneAdministration.getZoneApplet().resetEffectiveZoneConfigForOfflineMode();			
					}
					switchToNewerOfflineFileContext(selectedFabric);
				}
				// The following messages are directly displayed to the Message Log and the Status Bar
				ZoneAdministration.getZoneApplet().appendMessage(ZoneAdministration.getZoneApplet().getZoneDbOfflineSaveLogText());
				ZoneAdministration.getZoneApplet().displayStatusMessage(resourceBundle.getString("OFFLINE_SAVED")+selectedZoneDbName);
			}
			catch (ClassNotFoundException e)
			{
				retMessage = e.getMessage();
				WTLogger.getLogger( WTModule.ZoneAdmin).error( "SaveToFmRepoDialog.okButtonHandler()> ", e );
			}
			catch (InstantiationException e)
			{
				retMessage = e.getMessage();
				WTLogger.getLogger( WTModule.ZoneAdmin).error( "SaveToFmRepoDialog.okButtonHandler()> ", e );
			}
			catch (IllegalAccessException e)
			{
				retMessage = e.getMessage();
				WTLogger.getLogger( WTModule.ZoneAdmin).error( "SaveToFmRepoDialog.okButtonHandler()> ", e );
			}
			catch (ZoneManagerException e)
			{
				retMessage = ZoneAdminApplet.getMessageForErrorCode(e);
				WTLogger.getLogger( WTModule.ZoneAdmin).error( "SaveToFmRepoDialog.okButtonHandler()> ", e );
			}
			finally
			{
				// The dialog closes whether the save succeeded or failed; any error is shown after
				// it closes.
				dispose();
			}
	        
		    if(retMessage!=null)
				JOptionPane.showMessageDialog(parentFrame,
											  retMessage,
											  resourceBundle.getString("ZONEDB_ERROR_PANE_TITLE"),
											  JOptionPane.ERROR_MESSAGE);
		}
		else
		{
			// Here the dialog is not disposed, so the user can correct the selection and press OK
			// again.
			JOptionPane.showMessageDialog(parentFrame,
								  resourceBundle.getString("INVALID_PARAMS_MESSAGE"),
								  resourceBundle.getString("INVALID_PARAMS_PANE_TITLE"),
								  JOptionPane.ERROR_MESSAGE);
		}
	}
	
	/**
	 * Copies the seed switch identity into the attributes, marks them offline, and hands them to
	 * the applet. Then it refreshes the title, registers the application user for the database id,
	 * and updates the status bar and menus.
	 */
	private void switchToNewerOfflineFileContext(ZoningFabric selectedFabric)
	{
    	dbAttributes.setSeedSwitchIp(selectedFabric.getSeedSwitchIpAddress());
    	dbAttributes.setSeedSwitchName(selectedFabric.getSeedSwitchName());
    	dbAttributes.setSeedSwitchWwn(selectedFabric.getSeedSwitchWwn());
    	dbAttributes.setLive(false);
    	ZoneAdministration.getZoneApplet().setDbAttributes(dbAttributes);
		ZoneAdministration.getZoneApplet().setApplicationTitle();
		ZoneDBHelper.addUserByZoneDbId(new Integer(dbAttributes.getZoneDbId()).toString(), 
									   ZoneAdminApplet.APP_USER);
		ZoneAdministration.getZoneApplet().updateAdNameInStatusBar();
		ZoneAdministration.getZoneApplet().customizeMenusForOZ();
    }
    
	public void actionPerformed(ActionEvent actionevent)
    {
        if(actionevent.getSource() == fabricComboBox)
        {
        	// setSelectedIndex(-1) in autoSelectFabricNameCombo also fires an event, which this
        	// check ignores.
        	if(fabricComboBox.getSelectedIndex() != -1)
            	populateAdComboModel((ZoningFabric)fabricComboBox.getSelectedItem());
        }
        else
            super.actionPerformed(actionevent);
    }
	
    private void autoSelectFabricNameCombo()
    {
        // Cleared first so that, when no fabric name matches the stored one, nothing is selected
        // and OK is rejected until the user picks one.
        fabricComboBox.setSelectedIndex(-1);
        if(zoningFabrics == null || zoningFabrics.length <= 0)
        {
            return;
        }
        for(int i = 0; i < zoningFabrics.length; i++)
            if(zoningFabrics[i].getFabricName().equals(dbAttributes.getFabricName()))
            {
                fabricComboBox.setSelectedItem(zoningFabrics[i]);
                break;
            }
        
    }
    
    private void autoSelectAdNameCombo()
    {
        adComboBox.setSelectedIndex(-1);
        if(zoningDomains == null || zoningDomains.length <= 0)
        {
            return;
        }
        // A single domain, including the synthetic AD0 entry, is selected whatever its name; with
        // several, only the one matching the stored domain name is selected.
        if(zoningDomains.length == 1)
        {
            adComboBox.setSelectedItem(zoningDomains[0]);
        }
        else
        {
	        for(int i = 0; i < zoningDomains.length; i++)
	            if(zoningDomains[i].getAdName().equals(dbAttributes.getAdName()))
	            {
	                adComboBox.setSelectedItem(zoningDomains[i]);
	                break;
	            }
        }
    }
	
	// DocumentListener implementation
	public void insertUpdate(DocumentEvent de) 
	{
	    validateZoneDbName();
	}
	public void removeUpdate(DocumentEvent de) 
	{
	    validateZoneDbName();
	}
	/**
	 * Attribute changes do not alter the text, so they are ignored.
	 */
	public void changedUpdate(DocumentEvent de) {}
	
	private void validateZoneDbName()
	{
	    boolean isValidName = true;

	    // OK and the error display are reset on every edit, so a fixed name clears an earlier
	    // error.
	    okButton.setEnabled(true);
	    zoneDbTextField.showError(false);
	    // validate name for emptiness and length
	    isValidName = validateName( zoneDbTextField.getText().trim());
	    if ( ! isValidName )
	    {
	        okButton.setEnabled( false );
	        zoneDbTextField.setErrorText( errorText );
	        // During construction the dialog is not yet visible, so the OK button is disabled but
	        // no error is shown.
	        if ( isVisible() )
	        {
	            zoneDbTextField.showError( true );
	        }
	    }
	} // End validateZoneDbName()
	
	/**
	 * Accepts 1 to 64 characters, e.g. 64 characters pass and 65 set MAX_LENGTH_EXCEEDED.
	 * errorText is left for validateZoneDbName to display.
	 */
	private boolean validateName( String name )
	{
	    // Messages come from the administration resource bundle, not this dialog's static bundle.
	    ResourceBundle res = ZoneAdministration.getInstance().getResource();
	    errorText = EMPTY_STRING;
	    if (name.length() == 0)
	    {
	        errorText = res.getString( "EMPTY_NAME" );
	    }
	    else if( name.length() > 64 )
	    {
	        errorText = res.getString( "MAX_LENGTH_EXCEEDED" );
	    }
	    return( errorText.length() == 0 );
	} // end validateName
	
    // The alphabetical comparator class
   	class NameComparator implements Comparator
   	{
   		/**
   		 * Null or mixed-type arguments compare as equal. Names use String.compareTo, which is
   		 * case-sensitive, so "Zeta" sorts before "alpha".
   		 */
   		public int compare(Object element1, Object element2)
   		{
   			if(element1 == null || element2 == null)
   				return 0;
   			else if((element1 instanceof ZoningFabric) && (element2 instanceof ZoningFabric))
   				return (((ZoningFabric)element1).getFabricName()).compareTo(((ZoningFabric)element2).getFabricName());
   			else if((element1 instanceof ZoningAd) && (element2 instanceof ZoningAd))
				return (((ZoningAd)element1).getAdName()).compareTo(((ZoningAd)element2).getAdName());
			else
				return 0;
		}
   	}
	
} // End SaveToFmRepoDialog class
