/*
 * Shows the IP interfaces of the controller's selected GigE port in a single-selection table and
 * lets the user add, edit, delete, optionally verify, and save them, with every button command
 * routed to one IPInterfaceActionHandler. The table model tracks unsaved changes, and
 * setButtonsStatus uses that count to enable Save and block the wizard's Next while changes exist.
 * Each time the step is shown, the table is reloaded from the port, but only if nothing is
 * pending. It also takes the tunnel rows from the wizard's tunnel step so the model knows which
 * interfaces tunnels are using. Leaving the step requires the port to report at least one IP
 * interface.
 */
package com.obroren.web.fcip.dialog;

import com.obroren.common.gui.wizard.ValidationError;
import com.obroren.common.ui.components.BFoldableActionBar;
import com.obroren.common.ui.panel.BPanel;
import com.obroren.common.ui.table.BSortedTable;
import com.obroren.dm.Switch.GigEPort;
import com.obroren.dm.datatypes.DataObjectStatus;
import com.obroren.dm.ip.IPInterface;
import com.obroren.dm.ip.fcip.FCIPTunnel;
import com.obroren.web.fcip.FCIPMain;
import com.obroren.web.fcip.FCIPStringConstants;
import com.obroren.web.fcip.controller.FCIPController;
import com.obroren.web.fcip.controller.IPInterfaceActionHandler;
import com.obroren.web.fcip.view.FCIPCfgTableEntry;
import com.obroren.web.fcip.view.IPInterfacesNTable;
import com.obroren.web.fcip.view.IPInterfacesNTableModel;
import com.obroren.web.port.wizard.PortWizardStep;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.ListSelectionModel;

/**
 * Wizard step to configure an IP interface. The information for this
 * object are retrieved from, and resent back to the platform.
 * 
 */
public class IPInterfaceCfgStep 
  extends  PortWizardStep 
{

  /**
   * Action commands set on the buttons; the shared action handler tells them apart by these
   * strings.
   */
  public static final String AddCmd = "AddIPInterface";
  public static final String EditCmd = "EditIPInterface";
  public static final String DeleteCmd = "DeleteIPInterface";
  public static final String VerifyCmd = "VerifyIPInterface";
  public static final String SaveCmd = "SaveIPInterfaces";


  private BFoldableActionBar      cmdBar;
  private IPInterfacesNTableModel ipintfTableModel;
  private BSortedTable            ipintfTable;
  private FCIPController          controller;
  
  private JButton  addButton;
  private JButton  editButton;
  private JButton  deleteButton;
  private JButton  verifyButton;
  private JButton  saveButton;

  /**
   * Held as FCIPConfigWizard rather than the base wizard type so the step can reach
   * getFCIPTunnelStep and updateButtons.
   */
  private FCIPConfigWizard fcipWizard;
    
  
  private IPInterfaceActionHandler actionHandler;

  public IPInterfaceCfgStep(FCIPConfigWizard wizard) {
    super(wizard, FCIPStringConstants.IPInterfaceCfgStep_Title_Msg);
    this.fcipWizard = wizard;
    setController(wizard.getController());
    initialize();
  }  

  @Override
  public void preNextStep() throws ValidationError{
    super.preNextStep();
    GigEPort gigePort = controller.getSelectedGigEPort();
    // Counts the interfaces the selected port reports, not the table rows, so the check looks only
    // at what the port returns here.
    Map ret = gigePort.getIPInterfaces(true);
    if(ret.size() == 0)
      throw new ValidationError("There is no IP interface set. Cannot continue.", this, ipintfTable);
  }

  /**
   * @return Returns the controller.
   */
  public FCIPController getController() {
    return controller;
  }

  /**
   * @param controller
   *          The controller. to set.
   */
  public void setController(FCIPController controller) {
    this.controller = controller;
  }


  public int getRowCount(){
    return ipintfTableModel.getRowCount();
  }
  
  public int getSelectedRow(){
    return ipintfTable.getSelectedRow();
  }
  public IPInterface getSelectedIPInterface(){
    int row = ipintfTable.getSelectedRow();
    return ipintfTableModel.getIPInterface(row);
  }

  public List<FCIPTunnel> getAssociatedTunnelsOfRow(int row){
    return ipintfTableModel.getAssoicatedTunnels(row);
  }
  
  public void addIPInterface(IPInterface ipinterf){
    this.ipintfTableModel.addNewIPInterface(ipinterf);
  }

  public void deleteIPInterface(){
    ipintfTableModel.deleteIPInterface(ipintfTable.getSelectedRow());
  }
	
  public void deleteIPInterface(IPInterface ipinterf){
	    ipintfTableModel.deleteIPInterface(ipinterf);
  }
  
  public void updateIPInterface(IPInterface newIP){
    ipintfTableModel.modifyIPInterfaceAtRow(
	    ipintfTable.getSelectedRow(),
	    newIP);    
  }
  
  public List<FCIPCfgTableEntry> getIPInterfaceRows() {
    return  ipintfTableModel.getRows();
  }
  
  /**
   * Called after anything that changes selection or the model. A selected row of -1 means nothing
   * is selected, which disables Edit, Delete and Verify. For example, with two changed rows Save
   * is enabled, Next is disabled and Save becomes the root pane's default button.
   */
  public void setButtonsStatus(){
    int changes = ipintfTableModel.getChangedRowCount();
    int srow   = getSelectedRow();
    
    boolean hasRowSelected = (srow >= 0) ;
    boolean hasChanges = changes > 0;
    
    // Add stays enabled only while the row count is below the controller's interface limit.
    addButton.setEnabled(getRowCount() < FCIPController.MAX_IPInterfaces);
    editButton.setEnabled(hasRowSelected);
    deleteButton.setEnabled(hasRowSelected);  
    // The Verify button exists only when advanced FCIP functions are enabled, so it can be null.
    if(verifyButton!= null) 
      verifyButton.setEnabled(hasRowSelected);
    saveButton.setEnabled(hasChanges);   
    setNextButtonEnabled(!hasChanges);
    // Runs after the enabled states are set so the wizard's navigation buttons pick up the new
    // Next state.
    fcipWizard.updateButtons();
  
    if(hasChanges)
      this.getRootPane().setDefaultButton(saveButton);  
  }

  
  @Override
  public void activated(){
    super.activated();
    controller.debug("Activate IP Interface step");
    // Reloads only when no rows are changed, so unsaved edits survive leaving and returning to the
    // step.
    if(ipintfTableModel != null && ipintfTableModel.getChangedRowCount() < 1)
      updateTable();
    setButtonsStatus();
  }
  
  /**
   * Points the model at the currently selected port, then passes in every tunnel row from the
   * tunnel step except rows marked for deletion, using each row's new data. An empty or null row
   * list leaves the model with an empty tunnel list.
   */
  public void updateTable(){
  	if (ipintfTableModel!=null) {
  		this.ipintfTableModel.setGigEPort(controller.getSelectedGigEPort());
  		List<FCIPCfgTableEntry> entries = fcipWizard.getFCIPTunnelStep().getFCIPTunnelRows();
  		List<FCIPTunnel> tunnels = new ArrayList<FCIPTunnel>();
  		if (entries != null && entries.size() > 0) {
  			for (FCIPCfgTableEntry entry : entries) {
  				if (entry.getEntryStatus() != DataObjectStatus.Delete) {
  					tunnels.add((FCIPTunnel) entry.getNewData());
  				}
  			}
  		}
  		this.ipintfTableModel.updateAllTunnels(tunnels);
  	}
  }
  
  @Override
  protected BPanel createMainPanel(){
    // Single-column GridBag layout: gridwidth REMAINDER puts each component on its own row.
    BPanel mp = super.createMainPanel();
    mp.setLayout(new GridBagLayout());
    GridBagConstraints gc = new GridBagConstraints();
    gc.anchor = GridBagConstraints.WEST;
    gc.fill = GridBagConstraints.HORIZONTAL;
    gc.gridwidth = GridBagConstraints.REMAINDER;
    gc.weightx = 1.0;
    gc.weighty = 0.0;
    Insets insets = new Insets(5, 5, 5, 5);
    gc.insets = insets;
    
    JLabel stepMsgLabel = new JLabel("", JLabel.LEFT);
    stepMsgLabel.setText(getTextInHtml(stepMsgLabel.getFont(), stepMsgLabel.getForeground(), 
                                       "You can define up to 8 IP interfaces per GigE port." +
                                       "These IP interfaces will serve FCIP tunnels as local IP interfaces. " +
                                       "After you make any change in this step, you must save to the switch before move to the next step."));    
    mp.add(stepMsgLabel, gc);
    mp.add(Box.createVerticalStrut(3), gc);
    mp.add(cmdBar, gc);
    
    // Only the table row gets vertical weight and BOTH fill, so it takes all extra height.
    gc.weighty = 1.0;
    gc.fill = GridBagConstraints.BOTH;
    mp.add(ipintfTable.getTableWithCustomHeader(), gc);
    
    // The save button keeps its preferred size, aligned right; the settings after it restore the
    // full-width defaults for the rows below.
    gc.anchor = GridBagConstraints.EAST;  
    gc.fill = GridBagConstraints.NONE;
    gc.weightx = 0.0;
    gc.weighty = 0.0;    
    mp.add(saveButton, gc);

    gc.anchor = GridBagConstraints.WEST;
    gc.fill = GridBagConstraints.HORIZONTAL;
    gc.weightx = 1.0;
    mp.add(Box.createVerticalStrut(3), gc);
    
    JLabel warnMsgLabel = new JLabel("", JLabel.LEFT);    
    String warnStr = decorateText(Warn_Font, Warn_Color, "Warning: ") +
                     decorateText(Warn_Font, Msg_Color, "If an IP interface participates with any tunnel, it disallows editing and deleting. User has to remove the associated tunnels first.");     
    warnMsgLabel.setText(getTextInHtml(warnStr));
    mp.add(warnMsgLabel, gc);
    return mp;
  }

  @Override
  protected void initialize() {
    // Must run before createMainPanel, which adds cmdBar, the table and saveButton and would
    // otherwise get nulls.
    initComponents();
    this.setLayout(new BorderLayout());
    mainPanel = this.createMainPanel();
    add(BorderLayout.CENTER, mainPanel);
  }

  private void initComponents() {
    // One handler serves as the action listener for every button and as the table's selection
    // listener.
    actionHandler = new IPInterfaceActionHandler(this);

    cmdBar = new BFoldableActionBar();
    addButton = cmdBar.addActionButton("Add...", "Add IP Interface", AddCmd, 
                                       'a', actionHandler);

    editButton = cmdBar.addActionButton("Edit...", "Edit IP Interface", EditCmd, 
                                        'e', actionHandler);

    deleteButton =
      cmdBar.addActionButton("Delete", "Delete IP Interface", DeleteCmd, 
                             'd', actionHandler);

    // verify is offered only when advanced FCIP functions are enabled
    if (FCIPMain.isAdvancedFCIPunctionEnabled()) {
      cmdBar.addSeparator();
      verifyButton =
        cmdBar.addActionButton("Verify", "Verify IP Interface", VerifyCmd, 
                               'v', actionHandler);
    }
    
    // Save sits outside the action bar; the main panel places it under the table.
    saveButton = new JButton("Save IP Interfaces to Switch");    
    saveButton.addActionListener(actionHandler);
    saveButton.setToolTipText("Save changes of IP interfaces to the switch.");
    saveButton.setActionCommand(SaveCmd);
    saveButton.setMnemonic('s');

    // The model starts on the port selected at construction; updateTable moves it to the current
    // selection on later activations.
    ipintfTableModel = new IPInterfacesNTableModel(this.fcipWizard.getController().getSelectedGigEPort());
    ipintfTable = new IPInterfacesNTable(ipintfTableModel);
    
    ListSelectionModel selectionModel = ipintfTable.getSelectionModel();
    // Single selection lets getSelectedRow name the one row that edit, delete and update act on.
    selectionModel.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
    selectionModel.addListSelectionListener(actionHandler);
  }
}
