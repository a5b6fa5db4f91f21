/*
 * Builds the FCR "General" tab: an action bar with a Set Fabric ID button and an FCR
 * enable/disable toggle, a name/value panel showing the backbone fabric ID, and a fixed
 * instruction text. loadComponents registers this panel as a model change listener on the switch
 * and the LSAN fabric container, but builds the widgets only on its first call. Later model
 * changes arrive in modelChanged, which re-reads the FCR state on the event thread and refreshes
 * the toggle and the property values. The toggle's label also serves as its action command, so
 * fcrStatebuttonDisplayString and isFCREnabled must change together before clicks are matched.
 * removeNotify drops only the container listener.
 */
package com.obroren.web.fcr.views;

import com.obroren.common.ui.components.BFoldableActionBar;
import com.obroren.common.ui.panel.TitledPanel;
import com.obroren.dm.ModelChangeEvent;
import com.obroren.dm.ModelChangeListener;
import com.obroren.dm.Switch.AdvSwitchFactory;
import com.obroren.dm.Switch.Switch;
import com.obroren.dm.fcr.LsanFabric;
import com.obroren.dm.fcr.LsanFabricFactory;
import com.obroren.dm.fcr.LsanFabricsContainer;
import com.obroren.dm.fcr.refresh.FCRGuiRefreshController;
import com.obroren.web.common.gui.GUIServices;
import com.obroren.web.fcr.FCRController;
import com.obroren.web.iscsi.views.common.BNameValuePanel;
import com.obroren.wtcommon.access.DefaultUIContextRenderer;
import com.obroren.wtcommon.access.UIContextRenderer;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;
import javax.swing.border.TitledBorder;

public class FCRGeneralInfoPanel extends JPanel implements ModelChangeListener {

	/**
	 * Set by getBackboneFabricID to the first backbone-type fabric it finds; stays null until one
	 * is found and keeps its old value when a later scan finds none.
	 */
	private LsanFabric m_backbonelsanfabric = null;
	private LsanFabricsContainer m_lsanfabricsContainer = null;
	private Switch switchObj = null;
	/**
	 * Kept so that modelChanged can hand a newer backbone fabric to a dialog that is already open.
	 */
	private FabricIDConfigurationDlg m_fabricidConfigurationDlg = null;
	private FCRAdminApplet parentApplet;

	private JPanel instructionPanel = null;
	private BFoldableActionBar buttonPanel = null;
	private AbstractButton fcrStateButton = null;
	private BNameValuePanel fcrGeneralInfoNameValuePanel = null;
	
	private UIContextRenderer r_setFabricIDBtn;
	private UIContextRenderer r_fcrStateToggleBtn;
	
	/**
	 * Guards the one-time widget construction; the listener registrations in loadComponents run on
	 * every call.
	 */
	private boolean isLoadingFirstTime = true;
	/**
	 * Cached by updateFCRStateTogglebButton; it picks the confirmation text, and its negation is
	 * the state sent to FCRController.
	 */
	private boolean isFCREnabled;
	/**
	 * Current toggle label, which is also the action command the shared listener compares clicks
	 * against.
	 */
	private String fcrStatebuttonDisplayString = "";
	
	public String toString() {
		return "General";
	}

	/**
	 * Order matters here: switchObj must be set before the action bar asks it for the FCR state,
	 * and the fabric container must be fetched before the value panel looks up the backbone ID.
	 * Each call adds this panel as a listener on the switch and on the container again.
	 */
	public void loadComponents() throws Exception{
		parentApplet =(FCRAdminApplet) GUIServices.getInstance().getTopLevelParent();
		switchObj = AdvSwitchFactory.getInstance().getSwitch(false);
		switchObj.addModelChangeListener(this);
		
		if(isLoadingFirstTime){
			isLoadingFirstTime = false;
			buttonPanel = createMenuItemPanelForGeneralInfoPanel(new ActionListener() {
				public void actionPerformed(ActionEvent ae) {
					// Opens a new modal dialog on every click, passing the cached backbone fabric,
					// which may be null if none was found; construction errors go to the applet's
					// error handler.
					if(ae.getActionCommand().equalsIgnoreCase("Set Fabric ID")) {
						try{
							m_fabricidConfigurationDlg = new FabricIDConfigurationDlg(parentApplet.getParentFrame(), "Configure Backbone Fabric ID", true, m_backbonelsanfabric);
						} catch (Exception ex){
							parentApplet.handleError(ex);
						}
						
					}else if(ae.getActionCommand().equalsIgnoreCase(fcrStatebuttonDisplayString)){
		      						
						// Reached when the command equals the current toggle label, ignoring case,
						// for example "Disable FCR".
						try {
							String msg = "";
							// If FCR is enabled, the disable prompt is shown and Yes calls
							// setFCREnable(false); if it is disabled, the enable prompt is shown
							// and Yes calls setFCREnable(true).
							if(isFCREnabled){
								msg = "FCR Service is enabled.\nUser currently can manage FCR related feature.\n\nDo you want to disable FCR?";
							}else {
								msg = "FCR Service is disabled.\nUser cannot manage FCR related feature.\n\nDo you want to enable FCR?";
							}
							int option = JOptionPane.showConfirmDialog(parentApplet, msg,"Warning",JOptionPane.YES_NO_OPTION,JOptionPane.WARNING_MESSAGE);
							if(option == JOptionPane.YES_OPTION){
								// The button label is not changed here; only modelChanged rewrites
								// it.
								FCRController.setFCREnable(!isFCREnabled);
							}
						} catch (Exception e) {
							
							// Failures of the state change are shown in their own error dialog
							// instead of going through handleError.
							JOptionPane.showMessageDialog(parentApplet, 
									FCRAdminApplet.getformatedErrorMessage("Failed to change FCR state.",e.getMessage()), 
									"Error",
									JOptionPane.ERROR_MESSAGE);
						}
					}
				}
			});
			
			// Assigned only on the first load, so the listener registration and removeNotify
			// depend on this having run.
			m_lsanfabricsContainer = LsanFabricFactory.getInstance().getAllLsanFabrics(false);
			
			setLayout(new BorderLayout());
			
			JPanel menuGeneralPanel = new JPanel();
			menuGeneralPanel.setLayout(new BorderLayout());
			menuGeneralPanel.add(buttonPanel,BorderLayout.NORTH);		
			
			
			fcrGeneralInfoNameValuePanel = new BNameValuePanel(true);
			// Filling the values also triggers the backbone lookup and its error scans on the
			// parent applet.
			fcrGeneralInfoNameValuePanel.updateNameValuePanel(getFCRGeneralValues());
			JPanel pnl = new JPanel(new FlowLayout(FlowLayout.LEFT));
			pnl.setBorder(new TitledBorder("FCR Property"));
			pnl.add(fcrGeneralInfoNameValuePanel);
			menuGeneralPanel.add(pnl,BorderLayout.CENTER);
			
			instructionPanel = new JPanel();

			// The HTML tag is mandatory for multiline string in JLabel
				JLabel instructionLabel = new JLabel("<html><font size =3><BR>The fabric that this switch (acting as an FCR) is part of is known as the backbone fabric. You can connect this switch to other<BR>fabrics through EX-Ports. These other fabrics are called edge fabrics. They remain isolated and do not merge with the backbone fabric.<BR>All fabrics, including the backbone fabric, have a unique Fabric ID from the FCR perspective.<BR><BR> An FCR allows sharing of devices between edge fabrics and between the edge fabric and the backbone fabric. <BR>To share devices between any two fabrics, you must create an LSAN zone in both fabrics containing the WWNs (World Wide Names)<BR>of the devices to be shared. LSAN zones are configured the same way as regular zones. The only difference between a regular zone <BR>and an LSAN zone is that the name of an LSAN zone should begin with LSAN_ or lsan_ (not case sensitive) and it should contain <BR>only port WWN members.<BR><BR> As part of the configuration of FCR, you should follow the procedure given below. Please note that, to view or <BR>configure other switches, you will have to launch Web Tools on those switches.<BR><BR> 1. Ensure that the backbone fabric ID of the switch is the same as that of other FCRs in the backbone fabric. This panel <BR>        displays the backbone fabric ID.<BR><BR> 2. Ensure that the ports to be configured as EX-Ports are either not connected or are disabled. <BR><BR> 3. Configure EX-Ports by clicking the New task in the task bar under the EX-Ports tab. As part of this configuration, <BR>        supply a fabric ID for the fabric to which the port will get connected. You can choose unique fabric ID in the range[1-128], as long as <BR>        it is consistent for all EX-Ports that connect to the same edge fabric.<BR><BR> 4. Connect the EX-Ports to the proper edge fabric if they are not already connected.<BR><BR> 5. Configure LSAN zones on the fabrics that will share devices using the Zone Administration module of Web Tools.<BR><BR> 6. View the EX-Ports, LSAN Fabrics, LSAN Zones and LSAN Devices tabs to make sure that your configuration has succeeded.</font></html>");
				
				
				instructionPanel.add(instructionLabel);	
				instructionPanel.setBorder(new TitledBorder("FCR Overview"));	
				
				// The action bar and properties sit at the top inside a scroll pane within a
				// titled panel, and the instructions fill the centre in their own scroll pane.
				add(new TitledPanel(new JScrollPane(menuGeneralPanel), "Fibre Channel Router General " +
						"Information & Configuration"), BorderLayout.NORTH);	
				
				add(new JScrollPane(instructionPanel), BorderLayout.CENTER);
		}
		
		m_lsanfabricsContainer.addModelChangeListener(this);		
		FCRGuiRefreshController.getInstance().generalTab();
	}
	
	/**
	 * Also assigns the buttonPanel field. Both buttons share one listener, which tells them apart
	 * by action command. The toggle's label comes from the switch state at creation time.
	 */
	private BFoldableActionBar createMenuItemPanelForGeneralInfoPanel(ActionListener menuActionListener) throws Exception{

		buttonPanel = new BFoldableActionBar();
		
		//Add buttons to the panel.
		buttonPanel.addActionButton("Set Fabric ID", "Configure Backbone Fabric ID", "Set Fabric ID", 'S', menuActionListener);
		buttonPanel.addSeparator();
		
		fcrStatebuttonDisplayString = updateFCRStateTogglebButton();
		buttonPanel.addActionButton(fcrStatebuttonDisplayString, "Change FCR state", fcrStatebuttonDisplayString, 'C', menuActionListener);
		
		applyRBAC(buttonPanel);
		return buttonPanel;
	}
	
	/**
	 * Wraps each JButton in a DefaultUIContextRenderer with an access key and calls beforeActive.
	 * The Set Fabric ID button is matched by its text. Any other JButton is taken as the toggle
	 * whenever the display string is one of the two state labels, which
	 * updateFCRStateTogglebButton always returns, and it is stored in fcrStateButton for
	 * modelChanged. Errors go to handleError.
	 */
	private void applyRBAC(BFoldableActionBar actionBar) {
		try {
			// Apply rbac on buttons
			Collection buttons = actionBar.getButtons();
			if (buttons != null) {
				Iterator it = buttons.iterator();
				while (it.hasNext()) {
					AbstractButton button = (AbstractButton) it.next();
					if (button instanceof JButton) {
						if ("Set Fabric ID".equalsIgnoreCase(button.getText())) {
							r_setFabricIDBtn = new DefaultUIContextRenderer(button,"RA_SetFabID_Btn");
							r_setFabricIDBtn.beforeActive();
						}else if ("Disable FCR".equalsIgnoreCase(fcrStatebuttonDisplayString) || "Enable FCR".equalsIgnoreCase(fcrStatebuttonDisplayString)) {
							fcrStateButton = button;
							r_fcrStateToggleBtn = new DefaultUIContextRenderer(button,"RA_FCR_EnableDisable_Action");
							r_fcrStateToggleBtn.beforeActive();
						}
					}
				}
			}
		} catch (Exception ex) {
			parentApplet.handleError(ex);
		}
	}
	
	/**
	 * The label names the action, which is the opposite of the current state: "Disable FCR" when
	 * FCR is enabled, "Enable FCR" otherwise. It sets isFCREnabled as a side effect, and errors
	 * from the switch propagate to the caller.
	 */
	private String updateFCRStateTogglebButton() throws Exception{
		String buttonDisplayString = "";
		
			if (switchObj.isFCREnabled()) {
				buttonDisplayString = "Disable FCR";
				isFCREnabled = true;
			} else {
				buttonDisplayString = "Enable FCR";
				isFCREnabled = false;
			}
		
		return buttonDisplayString;
	}
	
	/**
	 * Returns name/value rows: one row with the backbone ID when FCR is enabled, and a second row
	 * with the disabled-service note when it is not.
	 */
	private Object[][] getFCRGeneralValues() throws Exception {
		Object[][] propVals = (Object [][])null;   
		
		if (switchObj.isFCREnabled()) {			
			propVals = new Object[][]{{"Backbone Fabric ID:", getBackboneFabricID()}}; 
		}else {
			propVals = new Object[][]{{"Backbone Fabric ID:", getBackboneFabricID()},
					{"Note:", "FCR services are currently disabled on this switch. EX-Ports may be " +
					"configured, but will not come online."}}; 
		}	

		return propVals;
	}

	
	/**
	 * Walks the container's fabric map and stops at the first fabric of backbone type that
	 * iteration yields. It caches that fabric, asks the applet to scan it for errors and returns
	 * its ID in decimal, so an ID of 5 gives "5". If none is found, it returns an empty string.
	 */
	private String getBackboneFabricID() throws Exception{
		String backBoneFabricid = "";

		HashMap lasanfabricMap = m_lsanfabricsContainer.getLsanFabrics();
		Collection lsanFabricCollection = lasanfabricMap.values();

		Iterator it = lsanFabricCollection.iterator();

		while (it.hasNext()) {
			LsanFabric lsanfabric = ((LsanFabric) it.next());
			if (lsanfabric.getFabricType() == LsanFabric.FABRIC_TYPE_BACKBONE) {
				m_backbonelsanfabric = lsanfabric;

				parentApplet.scanSelfErrorsInLSANFabric(m_backbonelsanfabric);
				
				backBoneFabricid = String.valueOf(m_backbonelsanfabric.getFabricId());
				break;
			}
		}
		// An empty result means no backbone fabric was found, so the whole container is scanned
		// for errors instead.
		if(backBoneFabricid.equals("")){
			
			parentApplet.scanErrorsInLSANFabricsConainer(m_lsanfabricsContainer);
		}
		return backBoneFabricid;
	}

    /**
     * The container is null until the first loadComponents, hence the check; the switch listener
     * is not removed here.
     */
    public void removeNotify() {
    	
    	//If it is still not initialized, do nothing.
    	if(m_lsanfabricsContainer != null)
    		m_lsanfabricsContainer.removeModelChangeListener(this);
		super.removeNotify();
	}
	/**
	 * Events may arrive off the event thread, so all work is queued with invokeLater. The label
	 * and the action command are updated together so the next click still matches
	 * fcrStatebuttonDisplayString. The values are then rebuilt, which repeats the backbone lookup,
	 * and the result is passed to an open Fabric ID dialog.
	 */
	public void modelChanged(ModelChangeEvent mce) {
		SwingUtilities.invokeLater(new Runnable(){
			public void run(){
				try{
//					Accessing UI contents from non-event dispatch thread is strictly prohibited.
					fcrStatebuttonDisplayString = updateFCRStateTogglebButton();
					fcrStateButton.setText(fcrStatebuttonDisplayString);
					fcrStateButton.setActionCommand(fcrStatebuttonDisplayString);
					// The new label may have a different width, so the bar is laid out again.
					buttonPanel.revalidate();
					fcrGeneralInfoNameValuePanel.updateNameValuePanel(getFCRGeneralValues());
					if(m_backbonelsanfabric != null && m_fabricidConfigurationDlg != null){
						m_fabricidConfigurationDlg.setBackboneFabric(m_backbonelsanfabric);
					}
				}catch (Exception ex){
					parentApplet.handleError(ex);
				}
			}
		});
	}
}
