/*
 * Builds the Define Device Alias wizard from the current fabric. It first finds devices that are
 * not the sole WWN member of any alias. If there are none, it adds one step saying so; otherwise
 * it adds an overview and then the naming steps. Data moves between steps in preStepActivate: each
 * activated step receives the result of getCurrentStepInfo from the step being left.
 */
package com.obroren.web.zoning.wizards.devicealias;

import com.obroren.common.gui.wizard.ValidationError;
import com.obroren.common.gui.wizard.WizardDlg;
import com.obroren.common.gui.wizard.WizardStep;
import com.obroren.web.zoning.ZoneAdministration;
import com.obroren.web.zoning.ZoneConstants;
import com.obroren.web.zoning.fabric.Alias;
import com.obroren.web.zoning.fabric.Fabric;
import com.obroren.web.zoning.fabric.WWN;

import java.awt.Frame;
import java.util.HashMap;
import java.util.Vector;

/**
 * Implementation of the Define Device Alias wizard.
 */
public class DefineDeviceAliasWizardDlg extends WizardDlg implements ZoneConstants{
  
  public DefineDeviceAliasWizardDlg(Frame frm){
    super(frm, "Define Device Alias");
    setRoadMapType(0);
    
    //get undefined (not named alias) devices in the name server
    Fabric fabric = ZoneAdministration.getInstance().getDocument();
    
    HashMap wwnAliasMap = new HashMap();
    
    Object[] aliases = fabric.getAliasArray();
    if (aliases != null && aliases.length != 0){
      for (int i=0; i<aliases.length; i++){
        Alias alias = (Alias)aliases[i];
        Object[] members = alias.getMemberArray();
        // Only an alias with exactly one member, and that member a WWN, counts as naming a device;
        // devices in larger aliases still count as undefined.
        if (members != null && members.length == 1 && members[0] instanceof WWN) //a single wwn alias
          wwnAliasMap.put((WWN)members[0], alias);
      }
    }
    
    Object[] devices = fabric.getWWNArray(1);
    Vector unDefinedWWNs = new Vector();
    if (devices != null && devices.length != 0){
      for (int j=0; j< devices.length; j++){
        WWN wwn = (WWN)devices[j];
        // A device counts as undefined when it is not a key in the single-WWN alias map.
        if (!wwnAliasMap.containsKey(wwn))
          unDefinedWWNs.add(wwn);
      }
    }
    if (unDefinedWWNs.size() == 0){
      WizardStep step0 = DefineDeviceAliasStepFactory.createNoUnDefinedDeviceStep();
      super.addStep(step0);
    }
    else {
      WizardStep stepOverview = DefineDeviceAliasStepFactory.createOverview();
      super.addStep(stepOverview);
      addSteps(unDefinedWWNs);
    }
  }
  
  /**
   * The order of these calls is the step order, so each step receives what the step before it
   * produces.
   */
  private void addSteps(Vector undefined){
    WizardStep step1 = DefineDeviceAliasStepFactory.createUnNamedDevicesDisplayStep(this, undefined);
    super.addStep(step1);
    WizardStep step2 = DefineDeviceAliasStepFactory.createDeviceAliasPrefixStep(this);
    super.addStep(step2);
    WizardStep step3 = DefineDeviceAliasStepFactory.createDeviceAliasTableStep(this);
    super.addStep(step3);
    WizardStep step4 = DefineDeviceAliasStepFactory.createDeviceAliasSummaryStep(this);
    super.addStep(step4);
    WizardStep step5 = DefineDeviceAliasStepFactory.createDeviceAliasSaveStep();
    super.addStep(step5);
  }

  protected void preStepActivate(WizardStep currStep, WizardStep activatedStep) {
    try{
      // Any exception during the handoff is caught and ignored, and activation goes ahead without
      // the previous step's data.
      activatedStep.setPreviousStepInfo(currStep.getCurrentStepInfo());
    }catch(Exception e){     
    }
  }
  
  public void adjustSteps(Vector unDefinedWWNs){
    // Appends the same five steps that the constructor adds after the overview.
    addSteps(unDefinedWWNs);
  }
  
  protected boolean isOnOKAsync(){
    return true;
  }

  protected boolean onOKAsync() throws ValidationError{
    // validateSteps may throw a ValidationError, which stops the OK action; otherwise OK succeeds.
    validateSteps();
    return true;
  }
}
