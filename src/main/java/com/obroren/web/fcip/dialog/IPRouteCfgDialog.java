/*
 * Modal dialog for adding or editing one static IP route through three address fields:
 * destination, subnet mask and gateway. Its verify panel is empty, and all verify hooks do
 * nothing. The field getters turn parse failures into FCIPExceptions linked to the bad field, and
 * getIPRoute builds the route from them through the controller. Adding goes straight to the switch
 * when the controller has no wizard, and to the wizard's route step otherwise. Updates always go
 * to the step. Once 31 or more static routes are counted, the Apply button is hidden.
 */
package com.obroren.web.fcip.dialog;

import com.obroren.common.ui.components.BButton;
import com.obroren.common.ui.panel.BPanel;
import com.obroren.common.ui.util.TraversalPolicy;
import com.obroren.dm.datatypes.IpAddress;
import com.obroren.dm.ip.IPRoute;
import com.obroren.web.fcip.FCIPException;
import com.obroren.web.fcip.controller.FCIPController;
import com.obroren.web.fcip.view.FCIPCfgTableEntry;
import com.obroren.web.fcip.view.IPTextField;
import com.obroren.web.fcip.view.OutputArea;

import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.swing.Box;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;

/**
 * This dialog creates and configures a IP Route. The information for this
 * object are retrieved from, and resent back to the platform.
 * 
 */
public class IPRouteCfgDialog 
  extends BaseFCIPDialog {

  public static final String VerifyRouteCmd = "VerifyRoute";

  private int         prefWidth = 600;
  private IPRoute     selectedRoute;
  private BPanel      cfgPanel;
  private IPTextField subnetIPField;
  private IPTextField submaskField; 
  private IPTextField gatewayIPField;
  private BPanel      verifyPanel;
  private IPTextField localIPField;
  private BButton     verifyRouteBtn;
  private OutputArea  outArea;
  private boolean     extendVerify = false;
  private IPRoute     selectedIPRoute;
  
      
  /**
   * Creates a modal dialog for adding an IP route.
   * @param frame
   * @param title
   * @param controller
   */
  public IPRouteCfgDialog(Frame frame, String title, FCIPController controller) {
    super(frame, true, title, Option.Add, controller);
  }

  /**
   * 
   * @param frame
   * @param title
   * @param option
   * @param controller
   * @param selectedIPRoute
   */
  public IPRouteCfgDialog(Frame frame, String title, Option option, 
                          FCIPController controller, IPRoute selectedIPRoute) {
    // setSelectedIPRoute rejects null, so the editing constructors need an existing route and copy
    // its values into the fields.
    super(frame, true, title, option, controller);
    this.setSelectedIPRoute(selectedIPRoute);
  }

  /**
   * 
   * @param frame
   * @param isModel
   * @param title
   * @param option
   * @param controller
   * @param selectedIPRoute
   */
  public IPRouteCfgDialog(JFrame frame, boolean isModel, String title, Option option, 
                          FCIPController controller, IPRoute selectedIPRoute) {
    super(frame, isModel, title, option, controller);
    this.setSelectedIPRoute(selectedIPRoute);
  }

  public OutputArea getOutputArea(){
    return outArea;
  }
  
  
  @Override
  public void cleanConfigPanel(){
    subnetIPField.setText("0.0.0.0");
    submaskField.setText("0.0.0.0");
    gatewayIPField.setText("0.0.0.0");
    cleanTags();
  }
  
  @Override
  public void cleanVerifyPanel(){
  }

  /**
   * Creates the panel holding the destination, mask and gateway fields.
   */
  @Override
  public com.obroren.common.ui.panel.BPanel createConfigPanel() {
    BPanel p = new BPanel(new GridBagLayout());
    p.setBorder(new TitledBorder(new EtchedBorder(), " IP Route (All Fields Required)"));
    
    JLabel SubnetIPLabel = new JLabel("Destination IP", JLabel.LEFT);
    subnetIPField = new IPTextField("0.0.0.0", "Destination IP", true);
    
    JLabel submaskLabel = new JLabel("Subnet Mask", JLabel.LEFT);

    submaskField = new IPTextField("0.0.0.0", "Subnet Mask", true);

    JLabel gatewayIPLabel = new JLabel("Gateway/Router IP", JLabel.LEFT);
   
    gatewayIPField = new IPTextField("0.0.0.0", "Gateway/Router IP", true);
        
    GridBagConstraints gc = new GridBagConstraints();
    gc.anchor = GridBagConstraints.WEST;
    gc.fill = GridBagConstraints.NONE;
    gc.gridheight = 1;
    gc.weightx  = 0.0;
    gc.weighty  = 0.0;
    gc.gridx = GridBagConstraints.RELATIVE;
    gc.gridy = GridBagConstraints.RELATIVE;
    gc.insets   = new Insets(5, 5, 5, 5);

    // Each row is a label, a field and its tag, each two cells wide, then a glue with REMAINDER
    // and weightx 1. The glue ends the row and takes the extra width, so the fields stay
    // left-aligned.
    gc.gridwidth  = 2;
    p.add(SubnetIPLabel, gc);
    p.add(subnetIPField, gc);
    p.add(createTag(subnetIPField, "", ""), gc);
    gc.gridwidth = GridBagConstraints.REMAINDER;
    gc.weightx  = 1.0;
    p.add(Box.createHorizontalGlue(), gc);
    
    gc.gridwidth  = 2;
    // Weight goes back to zero at the start of each row so only the glue stretches.
    gc.weightx  = 0.0;    
    p.add(submaskLabel, gc);
    p.add(submaskField, gc);
    p.add(createTag(submaskField, "", ""), gc); 
    gc.gridwidth = GridBagConstraints.REMAINDER;
    gc.weightx  = 1.0;
    p.add(Box.createHorizontalGlue(), gc);
       
    gc.gridwidth  = 2;
    gc.weightx  = 0.0;
    p.add(gatewayIPLabel, gc);
    p.add(gatewayIPField, gc);
    p.add(createTag(gatewayIPField, "", ""), gc);
    gc.gridwidth = GridBagConstraints.REMAINDER;
    gc.weightx  = 1.0;
    p.add(Box.createHorizontalGlue(), gc);

    cfgPanel = p;
    return p;
  }

  @Override
  public void setConfigPanelEditable(boolean editable){
    subnetIPField.setEditable(editable);
    submaskField.setEditable(editable);
    gatewayIPField.setEditable(editable);
  }
  
  @Override
  public void setVerfiyPanelVisibled(boolean visible){}
  
  @Override
  public void setVerifyPanelEditable(boolean editable){}
  
  @Override
  public void setVerifyOutputVisibled(boolean visible){}
  
  @Override
  public void preCheckVerification() 
    throws FCIPException {
  }  

  public void setSelectedIPRoute(IPRoute iproute){
    // Copies the route's destination, mask and gateway into the fields, overwriting anything
    // typed.
    if(iproute == null) throw new IllegalArgumentException("IP IPRoute is null");
    this.selectedIPRoute = iproute;
    subnetIPField.setIPAddress(iproute.getIpAddress());
    submaskField.setIPAddress(iproute.getNetMask());
    gatewayIPField.setIPAddress(iproute.getGateway());    
  }
  
  public IPRoute getSelectedIPRoute(){
    return selectedIPRoute;
  }
  
  public IPRoute getIPRoute() throws FCIPException{
     IpAddress ip = getSubnetIP();
     IpAddress subnet = getNetmask();
     IpAddress gw     = getGateway();
     return controller.createIPRoute(ip, subnet, gw);
  }

  public IpAddress getLocalIP() throws FCIPException{
    try {
    	return localIPField.getIPAddress();
    } catch(Exception e){
      controller.debug("Invalid Local IP:", e);
      throw new FCIPException(localIPField, "Invalid Local IP entered.", e.getMessage(),
                              localIPField.getHelpText(), null);
    }
  }

  /**
   * Any exception from parsing the field is logged and rethrown as an FCIPException naming this
   * field and its help text. The same pattern is used by the other three getters.
   */
  public IpAddress getSubnetIP() throws FCIPException{
    try {
    	return subnetIPField.getIPAddress();
    } catch(Exception e){
      controller.debug("Invalid subnet IP:", e);
      throw new FCIPException(subnetIPField, "Invalid subnet IP entered.", e.getMessage(),
                              subnetIPField.getHelpText(), null);
    }
  }

  public IpAddress getNetmask() throws FCIPException{
    try {
    	return submaskField.getIPAddress();
    } catch(Exception e){
      controller.debug("Invalid subnet mask:", e);
      throw new FCIPException(submaskField, "Invalid subnet mask entered.", e.getMessage(),
                              submaskField.getHelpText(), null);
    }
  }
  
  public IpAddress getGateway() throws FCIPException{
    try {
    	return gatewayIPField.getIPAddress();
    } catch(Exception e){
      controller.debug("Invalid gateway:", e);
      throw new FCIPException(gatewayIPField, "Invalid Gateway IP entered.", e.getMessage(),
                              gatewayIPField.getHelpText(), null);
    }
  }  

  @Override
  public void setVerifyMessage(boolean hasError, String msg){}

  @Override
  public void runVerification(boolean isRunning){}

  @Override
  public void updateButtonsFromOption() {
    super.updateButtonsFromOption();
    
    // Counts only static routes: without a wizard, from the port's route map values; with one,
    // from the route step's rows. For example, 31 static routes hide Apply, so nothing more can be
    // added.
    if(option == Option.Add){
      int cnt   = 0;
      if(controller.getWizard() == null){
        Map m = controller.getSelectedGigEPort().getIPRoutes(true);
        List t = new ArrayList(m.values());
        cnt = controller.getStaticRouteList(t).size();
      } else {
        List<FCIPCfgTableEntry> t = controller.getWizard().getIPRouteStep().getIPRouteRows();
        cnt = controller.getStaticRouteList(t).size();
      }
      
      if (cnt >= 31){
        this.setApplyButtonVisible(false);
      }
    }
  }

  
  /**
   * Creates an empty verify panel.
   */
  @Override
  public com.obroren.common.ui.panel.BPanel createVerifyPanel() {
    return new BPanel();
  }  

  protected boolean hasChange() 
    throws FCIPException{
    // A null selected route counts as a change.
    if(selectedIPRoute== null) return true; // no route to compare against
    
    // Compares destination, mask and gateway in turn and returns true at the first difference. A
    // field that fails to parse throws instead of returning.
    if(!selectedIPRoute.getIpAddress().equals(getSubnetIP()))
      return true;
    
    if(!selectedIPRoute.getNetMask().equals(getNetmask()))
      return true;
    
    if(!selectedIPRoute.getGateway().equals(getGateway()))
      return true;
    
    return false;
  }

  @Override
  protected void addActionHandler() throws Exception{
    try {
      // Building the route first makes invalid input throw before anything is added; the route is
      // then built again for the real add.
      this.getIPRoute();
      if(controller.getWizard() == null){
        controller.addIPRouteToSwitch(this, getIPRoute());
      } else {
        controller.addIPRouteToStep(this.getIPRoute());
      }
      
      cleanup();
      
      // Recounts after the add, so the add that reaches 31 static routes hides Apply at once.
      int cnt   = 0;
      if(controller.getWizard() == null){
        Map m = controller.getSelectedGigEPort().getIPRoutes(true);
        List t = new ArrayList(m.values());
        cnt = controller.getStaticRouteList(t).size();
      } else {
        List<FCIPCfgTableEntry> t = controller.getWizard().getIPRouteStep().getIPRouteRows();
        cnt = controller.getStaticRouteList(t).size();
      }
      
      if (cnt >= 31){
        this.setApplyButtonVisible(false);
      }
      
      
    } catch (Exception e){ 
      controller.debug("Add Action", e);
      // Logged and rethrown unchanged so the caller still sees the original exception.
      throw e;
    } 
  }
  
  @Override
  protected void updateActionHandler() throws Exception{
    try {
      // Updates go only to the wizard step, even when the controller has no wizard.
      controller.updateIPRouteToStep(getIPRoute());
      cleanup();
    } catch (Exception e){ 
      controller.debug("Update Action", e);
      throw e;
    }     
  }

  
  protected void validateUserInputs() 
    throws FCIPException{
    // Having no change only shows a warning; validation still goes on to the duplicate check.
    if(!hasChange()){
      controller.showMessage(this, "Warning", "There is nothing changed.", JOptionPane.WARNING_MESSAGE);
    }
         
    IPRoute route = this.getIPRoute();
    // A duplicate is reported against the destination field and stops the action.
    if (controller.isDupOfIPRouteToStep(route)) { 
      throw new FCIPException(subnetIPField, "IP Route is duplicated", "Duplicated Route: " + route, "Change to different route", null);
    }  
  }
  
  @Override
  public  void initialize() throws Exception{
    super.initialize();
    // When editable, keyboard focus traversal is set up around the destination field.
    if(isEditable())
      this.setFocusTraversalPolicy(new TraversalPolicy(subnetIPField));
  }
}
