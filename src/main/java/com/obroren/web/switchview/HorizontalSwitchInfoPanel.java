/*
 * Shows a switch's details as grouped name/value properties in a property panel, filled from a
 * SwitchModel. The constructor reads the access gateway, FCS and interop flags, and initProperty's
 * worker uses them to choose which properties go into a new model and panel. setValuesFromModel
 * runs a second worker that waits for the first, then copies model values into the properties,
 * adds or drops the optional rows, updates the mode context and fires a model change. The switch
 * time listener and modelChanged keep the panel current, and destroy removes the listener that
 * init adds.
 */
package com.obroren.web.switchview;

import com.obroren.common.ui.property.BPropertyPanel;
import com.obroren.common.ui.property.DefaultPropertyModel;
import com.obroren.common.ui.property.Property;
import com.obroren.common.ui.util.SwingWorker;
import com.obroren.dm.Switch.AdvSwitchFactory;
import com.obroren.dm.Switch.Switch;
import com.obroren.dm.access.EMMode;
import com.obroren.web.common.SwitchTimeInfoHandler;
import com.obroren.wtcommon.access.ADContext;
import com.obroren.wtcommon.access.AccessContext;
import com.obroren.wtcommon.access.AccessController;
import com.obroren.wtcommon.access.ModeContext;

import java.awt.BorderLayout;
import java.util.TimeZone;

import javax.swing.JPanel;
import javax.swing.SwingUtilities;

public class HorizontalSwitchInfoPanel extends InfoPanel {

    /*
     * Raw String containing switch check times
     */
    private String switchTime =
            SwitchTimeInfoHandler.getInstance().getSwitchTime();

    /*
     * Property Model
     */
    private DefaultPropertyModel propertyModel;

    /*
     * Worker that builds propertyModel, waited for by the worker of setValuesFromModel().
     */
    private SwingWorker propertyWorker;

    /*
     * Various property groups.
     */
    private final static String GROUP_SWITCH = "Switch";
    private final static String GROUP_FCS = "FCS";
    private final static String GROUP_ETHERNET = "Ethernet";
    private final static String GROUP_FC = "FC";
    private final static String GROUP_ZONE = "Zone";
    private final static String GROUP_OTHER = "Other";
    private final static String GROUP_RNID = "RNID";

    /**
     * Built with only a name and value, so unlike the other properties it is given no group; it is
     * always added first and holds the switch time string.
     */
    private Property polledAtProp =
             new Property("Last updated at", "Uninitialized");

    private Property switchNameProp =
            new Property("Name", "Uninitialized",
                         "Switch name", GROUP_SWITCH);

    /**
     * Starts with the description that SwitchModel gives for state 4 until the first refresh sets
     * the real state.
     */
    private Property switchStatusProp =
            new Property("Status",
                         SwitchModel.getSwitchStateDesc(4),
                         "Switch status", GROUP_SWITCH);

    private Property fabricOsVersionProp =
           new Property("Fabric OS version", "Uninitialized",
                        "FOS version", GROUP_SWITCH);

    private Property domainIdProp =
            new Property("Domain ID", "Uninitialized",
                         "Domain ID", GROUP_SWITCH);

    private Property wwnProp =
            new Property("WWN",    "Uninitialized",
                         "Switch World wide name", GROUP_SWITCH);
    private Property switchTypeProp =
            new Property("Type", "Uninitialized", "Switch Type", GROUP_SWITCH);
    private Property roleProp =
            new Property("Role", "Uninitialized", "Switch Role", GROUP_SWITCH);
    /**
     * Its value never changes; it is shown in place of roleProp only when access gateway mode is
     * on.
     */
    private Property switchModeProp =
            new Property("Mode", "Access Gateway Mode",
                                  "Switch Mode", GROUP_SWITCH);
    /**
     * Starts at "Off", the same text the default interop case writes back.
     */
    private Property interopProp =
           new Property("Interoperability Mode", "Off",
                        "Interoperability Mode", GROUP_SWITCH);

    private Property fcsEnabledProp =
            new Property("FCS Enabled", "Uninitialized",
                         "Active FCS policy enabled", GROUP_FCS);

    private Property fcsPrimaryProp =
           new Property("FCS Primary Switch", "Uninitialized",
                        "Switch is FCS primary", GROUP_FCS);

    private Property ethernetIPProp =
            new Property("Ethernet IPv4", "Uninitialized",
                         "Switch ethernet IPv4 address", GROUP_ETHERNET);
    private Property ethernetIPv6Prop =
            new Property("Ethernet IPv6", "Uninitialized",
                         "Switch ethernet IPv6 address", GROUP_ETHERNET);
    private Property ethernetMaskProp =
            new Property("Ethernet IPv4 netmask", "Uninitialized",
                         "Switch ethernet IPv4netmask", GROUP_ETHERNET);
     private Property gatewayIPProp =
            new Property("Ethernet IPv4 gateway", "Uninitialized",
                         "Switch ethernet IPv4 gateway", GROUP_ETHERNET);

    private Property fcnetIPProp =
            new Property("FC IPv4", "Uninitialized", "FC IPv4 address", GROUP_FC);

    private Property fcnetMaskProp =
            new Property("FC IPv4 netmask", "Uninitialized",
                         "FC IPv4 netmask", GROUP_FC);

    /*
     * The effective zone configuration.
     */
    private Property currentConfigValueProp =
                 new Property("Effective configuration",
                              "No configuration in effect",
                              "Effective zone configuration", GROUP_ZONE);

    private Property manufacturerSerialProp =
           new Property("Manufacturer serial number",
                        "Uninitialized", "Manufacturer serial number", GROUP_OTHER);

    private Property supplierSerialProp =
            new Property("Supplier serial number",
                         "Uninitialized", "Supplier serial number", GROUP_OTHER);

    private Property licenseIDProp =
               new Property("License ID", "Uninitialized", "License ID", GROUP_OTHER);

    /**
     * Not added in initProperty; setValuesFromModel adds it only when the model reports a service
     * tag other than "NOT_AVAILABLE".
     */
    private Property chassisServiceTagProp =
            new Property("Chassis service tag", "Uninitialized", 
                         "Chassis service tag", GROUP_OTHER);

    /**
     * Like the service tag, shown only when the model's bay ID is not "NOT_AVAILABLE" in any
     * letter case.
     */
    private Property bayIDProp =
             new Property("Bay ID", "Uninitialized", "Bay ID", GROUP_OTHER);

    private Property rnidTypeProp =
              new Property("Type", "Uninitialized", "Type", GROUP_RNID);

    private Property rnidModelProp =
              new Property("Model", "Uninitialized", "Model", GROUP_RNID);

    private Property rnidSeqNumProp =
              new Property("Sequence number", "Uninitialized", "Sequence number", GROUP_RNID);

    private Property rnidTagProp =
              new Property("Tag", "Uninitialized", "Tag", GROUP_RNID);

    private Property rnidInsistentDIDModeProp =
              new Property("Insistent Domain ID Mode", "Uninitialized",
                           "Insistent Domain ID Mode", GROUP_RNID);

    private Property rnidManufacturerProp =
              new Property("Manufacturer", "Uninitialized",
                           "Manufacturer", GROUP_RNID);

    private Property rnidManufacturerPlantProp =
              new Property("Manufacturer Plant", "Uninitialized",
                           "Manufacturer Plant", GROUP_RNID);

    /**
     * Added to the model only when the model type parses to a number above zero, so a type of "0"
     * or an empty one leaves it hidden.
     */
    private Property modelTypeProp =
              new Property("Model Type", "Uninitialized",
                           "Model Type", GROUP_SWITCH);
    private Property baseSwitchProp =
              new Property("Base Switch", "Uninitialized",
                           "Base Switch", GROUP_SWITCH);
    private Property defaultSwitchProp =
              new Property("Default Switch", "Uninitialized",
                           "Default Switch", GROUP_SWITCH);
    private Property lfEnabledProp =
              new Property("Allow XISL Use", "Uninitialized",
                           "Allow XISL Use", GROUP_SWITCH);

    JPanel switchInfoDetailPanel = null;

    SwitchModel model = null;

    /**
     * Starts as one space; setCurrentZone turns a null zone into two spaces, so the stored zone is
     * never null.
     */
    String currentZone = " ";

    /**
     * These three flags are read once in the constructor and decide which rows initProperty adds;
     * only isFCSEnabled is later re-read, in modelChanged.
     */
    private boolean isAGEnabled = false;
    private boolean isFCSEnabled = false;
    private boolean interopEnabled = false;

    /*
     * Some context information.
     */
    private ModeContext modeCtx;

    /*
     * Property panel for holding properties along with their values.
     */
    private BPropertyPanel propertyPanel;

    /**
     * The flags must be set before init, because the worker started by initProperty reads them to
     * pick the properties.
     */
    public HorizontalSwitchInfoPanel(SwitchModel model) {
        this.model = model;

        this.isAGEnabled =
          AdvSwitchFactory.getInstance().getSwitch(false).isAGEnabled();
        this.isFCSEnabled =
          AdvSwitchFactory.getInstance().getSwitch(false).isFCSEnabled();
        modeCtx = AccessController.getContext().getModeContext();
        this.interopEnabled = modeCtx.isInteropEnabled();

        init();
        setSize(600, 100);

    }

    /**
     * initProperty must run first: it sets propertyWorker, which setValuesFromModel's worker waits
     * on, and propertyWorker would still be null otherwise.
     */
    private void init() {
        initProperty();
        setValuesFromModel(model);

        // Registered only after both workers are started; destroy removes this same listener.
        SwitchTimeInfoHandler.getInstance().addSwitchTimeInfoListener(this);

    }

    private void initProperty() {
        // construct builds the model and panel; finished, the step after it, places the panel in
        // the layout.
        SwingWorker worker = new SwingWorker() {

            public Object construct() {
                propertyModel = new DefaultPropertyModel();
                // Put all the properties into the model.
                // The panel will pickup the properties from the model.
                propertyModel.addProperty(polledAtProp);

                propertyModel.addProperty(switchNameProp);
                propertyModel.addProperty(switchStatusProp);

                propertyModel.addProperty(fabricOsVersionProp);
                // In access gateway mode the domain ID, FC address rows, zone configuration and
                // all RNID rows are left out, and mode replaces role.
                if (!isAGEnabled) {
                    propertyModel.addProperty(domainIdProp);
                }
                propertyModel.addProperty(wwnProp);

                propertyModel.addProperty(switchTypeProp);

                if (!isAGEnabled) {
                    propertyModel.addProperty(roleProp);
                } else {
                    propertyModel.addProperty(switchModeProp);
                }

                // Interop is shown here only if the mode context had it on at construction;
                // setValuesFromModel later adds or removes it to match the current context.
                if (interopEnabled && !isAGEnabled) {
                    propertyModel.addProperty(interopProp);
                }

                if (isFCSEnabled) {
                    propertyModel.addProperty(fcsEnabledProp);
                    propertyModel.addProperty(fcsPrimaryProp);
                }

                propertyModel.addProperty(ethernetIPProp);
                propertyModel.addProperty(ethernetMaskProp);
                propertyModel.addProperty(gatewayIPProp);
                propertyModel.addProperty(ethernetIPv6Prop);

                if (!isAGEnabled) {
                    propertyModel.addProperty(fcnetIPProp);
                    propertyModel.addProperty(fcnetMaskProp);
                }

                // Stays -1 if any step of the lookup throws, and in that case the zone row is
                // still shown when not in access gateway mode.
                int adID = -1;
                try {
                    AccessContext context = AccessController.getContext();
                    ADContext adContext = context.getADContext();
                    adID = adContext.getADId();
                } catch (Exception ex) {

                }

                // With an ID of 255 the effective zone configuration row is left out even outside
                // access gateway mode.
                if (!isAGEnabled && adID != 255) {
                    propertyModel.addProperty(currentConfigValueProp);
                }

                propertyModel.addProperty(manufacturerSerialProp);
                propertyModel.addProperty(supplierSerialProp);
                propertyModel.addProperty(licenseIDProp);

                if (!isAGEnabled) {
                    propertyModel.addProperty(rnidTypeProp);
                    propertyModel.addProperty(rnidModelProp);
                    propertyModel.addProperty(rnidTagProp);
                    propertyModel.addProperty(rnidSeqNumProp);
                    propertyModel.addProperty(rnidInsistentDIDModeProp);
                    propertyModel.addProperty(rnidManufacturerProp);
                    propertyModel.addProperty(rnidManufacturerPlantProp);
                }

                // The panel is built over the model just filled, so rows added or removed later
                // show only after the model fires a change.
                propertyPanel = new BPropertyPanel(propertyModel, 
                                           null, 1, 
                                           null, false);

                return null;
            }

            public void finished() {
                // The panel is added only here, so until this step runs the component has no child
                // and getPropertyPanel may return null.
                setLayout(new BorderLayout());
                add(propertyPanel, BorderLayout.CENTER);
            }
        };

        // Assigned before start so a worker created afterwards waits on this build, including the
        // rebuild started from modelChanged.
        propertyWorker = worker;
        worker.start();
    }

    @Override
    public BPropertyPanel getPropertyPanel() {
        return this.propertyPanel;
    }

    /**
     * Keeps the new raw time string and schedules the "Last updated at" row to show it.
     */
    public void switchTimeInfoChanged(String switchTime,
                                             long inSeconds, TimeZone timeZone) {
        this.switchTime = switchTime;
        updateSwitchTimeDisplay(switchTime);
    }

    public void updateSwitchTimeDisplay(String time) {
        final String sTime = time;
        // The value change and the model event both run later on the Swing event thread, so a
        // listener callback on another thread does not touch the UI directly.
        Runnable t = new Runnable() {

            public void run() {
                setPolledAt(sTime);
                //Fire the propertyModel changed to reflect it on the UI.
                propertyModel.fireModelChanged();
            }
        };
        SwingUtilities.invokeLater(t);
    }

    /**
     * @param time value for the "Last updated at" property.
     */
    public void setPolledAt(String time) {
       polledAtProp.setValue(time);
    }

    public void setSwitchName(String name) {
        final String switchN = name;

        // Unlike the other setters, the name is written later on the event thread, so it may land
        // after the finished step has already fired its model change.
        Runnable t = new Runnable() {
            public void run() {
                switchNameProp.setValue(switchN);
            }
        };
        SwingUtilities.invokeLater(t);
    }

    /**
     * These plain setters only change the property value; the display picks it up on the next
     * fireModelChanged.
     */
    public void setSwitchStatus(String switchStatusText) {
        switchStatusProp.setValue(switchStatusText);
    }

    public void setFabricOsVersion(String osVersion) {
        fabricOsVersionProp.setValue(osVersion);
    }

    public void setDomainId(String domainId) {
       domainIdProp.setValue(domainId);
    }

    public void setEthernetIdv6(String ethernetIdv6) {
        // Null, empty and the unspecified address "::" all show as "None"; any other text is shown
        // unchanged.
        if (ethernetIdv6 == null ||
            ethernetIdv6.equals("::") ||
            ethernetIdv6.length() == 0)
            ethernetIPv6Prop.setValue("None");
        else
            ethernetIPv6Prop.setValue(ethernetIdv6);

    }

    public void setEthernetId(String ethernetId) {
        ethernetIPProp.setValue(ethernetId);
    }

    public void setEthernetMask(String ethernetMask) {
        ethernetMaskProp.setValue(ethernetMask);
    }

    public void setFcIP(String fcIP) {
        fcnetIPProp.setValue(getIPAddress(fcIP));
    }

    private String getIPAddress(String ipAddress) {
        if (ipAddress != null) {
            if (ipAddress.trim().equals("0.0.0.0")) {
                return "None";
            }
        }
        return ipAddress;
    }

    public void setFcMask(String fcMask) {
        fcnetMaskProp.setValue(getIPAddress(fcMask));
    }

    public void setGetewayIP(String gatewayIP) {
        gatewayIPProp.setValue(gatewayIP);
    }

    public void setWWN(String wwn) {
        wwnProp.setValue(wwn);
    }

    public void setMSerial(String mSerial) {
        manufacturerSerialProp.setValue(mSerial);
    }

    public void setSSerial(String sSerial) {
        supplierSerialProp.setValue(sSerial);
    }

    public void setLicenseID(String licenseID) {
        licenseIDProp.setValue(licenseID);
    }

    public void setChassisServiceTag(String chassisServiceTag) {
        chassisServiceTagProp.setValue(chassisServiceTag);
    }

    public void setBayID(String bayID) {
        bayIDProp.setValue(bayID);
    }

    public void setRole(String role) {
        roleProp.setValue(role);
    }

    /**
     * The boolean is shown as "Yes" or "No", and setFCSPrimary below does the same.
     */
    public void setFCSEnabled(boolean fcsEnabled) {
        fcsEnabledProp.setValue(fcsEnabled ? "Yes" : "No");
    }

    public void setFCSPrimary(boolean fcsPrimary) {
        fcsPrimaryProp.setValue(fcsPrimary ? "Yes" : "No");
    }

    /**
     * A null mode is ignored, so the row keeps whatever value it had before.
     */
    public void setInteropMode(EMMode.Type mode) {
        if (mode != null) {
            interopProp.setValue(mode.getDisplayName());
        }
    }

    /**
     * Joins type and minor type with a dot: type "71" and minor "2" show "71.2", while a null or
     * empty minor shows just "71".
     */
    public void setSwitchType(String switchType, String switchMinorType) {
        String str="";

        if (switchMinorType != null && switchMinorType.length() > 0) {
            str = switchType + "." + switchMinorType;
        } else {
            str = switchType;
        }
        switchTypeProp.setValue(str);
    }

    @Override
    public void setCurrentZone(String currentZone) {
        this.currentZone = currentZone;

        if (this.currentZone == null) {
            this.currentZone = "  ";
        }
        this.currentConfigValueProp.setValue(this.currentZone);
    }

    private String getCurrentZoneConfig() {
       return this.currentZone;
    }

    private void setRnidType(String type) {
        rnidTypeProp.setValue(type);
    }

    private void setRnidModel(String model) {
        rnidModelProp.setValue(model);
    }

    private void setRnidTag(String tag) {
        rnidTagProp.setValue(tag);
    }

    private void setRnidSequenceNum(String seqNum) {
        rnidSeqNumProp.setValue(seqNum);
    }

    /**
     * Shown as "Enabled" or "Disabled" instead of a boolean.
     */
    private void setRnidInsistentDIDMode(boolean IDIDEnable) {
        rnidInsistentDIDModeProp.setValue(IDIDEnable?"Enabled":"Disabled");
    }

    private void setRnidManufacturer(String manufacturer) {
        rnidManufacturerProp.setValue(manufacturer);
    }

    private void setRnidManufacturerPlant(String manufacturerPlant) {
        rnidManufacturerPlantProp.setValue(manufacturerPlant);
    }

    private void setModelType(String modelType) {
        modelTypeProp.setValue(modelType);
    }

    @Override
    protected void setValuesFromModel(SwitchModel model) {
        // Copied to a final local so the anonymous worker can read the model passed in.
        final SwitchModel sm = model;
        SwingWorker worker = new SwingWorker() {

            public Object construct() {
                // Blocks this worker until the property model and panel exist, so finished never
                // writes into a model that is not yet built.
                propertyWorker.get();
                // With no time handler the row gets an empty string instead of a time.
                if (SwitchTimeInfoHandler.getInstance() != null) {
                    switchTime =
                             SwitchTimeInfoHandler.getInstance().
                                 getLatestSwitchTime();
                } else {
                   switchTime = "";
                }
                return null;
            }

            public void finished() {
                // The name gets a trailing space before display.
                setSwitchName(sm.getSwitchName() + " ");
                setSwitchStatus(SwitchModel.getSwitchStateDesc(sm.getSwitchState()));
                setFabricOsVersion(sm.getFirmware());
                setDomainId(sm.getDomainIdinHex(2));
                setEthernetId(sm.getEtherIp());
                setEthernetIdv6(sm.getEtherIpv6());
                setEthernetMask(sm.getEtherNetmask());
                setFcIP(sm.getFcIp());
                setFcMask(sm.getFcNetmask());
                setGetewayIP(sm.getEtherGatewayIp());
                setWWN(sm.getMorphedWorldName());

                setFCSEnabled(sm.isFcsEnabled());
                setFCSPrimary(sm.isPrimaryFcs());


                boolean fcsenable = sm.isFcsEnabled();
                boolean primaryfcs = sm.isPrimaryFcs();
                // True only when FCS is enabled and this switch is not the primary: enabled and
                // not primary gives true, enabled and primary gives false, disabled always false.
                boolean nonprimaryfcs = fcsenable && !primaryfcs;
                // The shared mode matrix of the access context is updated from this result, so
                // other code reading the NonPrimaryFCS status sees this switch's role.
                AccessController.getContext().getModeContext().getModeMatrix().updateModeStatus(EMMode.NonPrimaryFCS, nonprimaryfcs);

                setMSerial(sm.getSerialNo());
                setSSerial(sm.getSuppSN());
                setLicenseID(sm.getLicenseId());
                setRole(sm.getRole());
                setSwitchType("" + sm.getSwitchType(), sm.getSwitchMinorType());

                setPolledAt(switchTime);

                // Both optional rows are first removed and then re-added only if available, so a
                // row that was present before disappears when its value becomes "NOT_AVAILABLE".
                propertyModel.removeProperty(bayIDProp);

                propertyModel.removeProperty(chassisServiceTagProp);

                if (!"NOT_AVAILABLE".equalsIgnoreCase(sm.getBayId())) {
                    setBayID(sm.getBayId());
                    propertyModel.addProperty(bayIDProp);
                }

                if (!"NOT_AVAILABLE".equalsIgnoreCase(
                        sm.getChassisServiceTag())) {
                    setChassisServiceTag(sm.getChassisServiceTag());
                    propertyModel.addProperty(chassisServiceTagProp);
                }

                boolean needUpdateCtx = false;
                // Codes 1, 2 and 3 map to the OpenFabric, McDATAFabric and McDATAOpenFabric modes;
                // every other code shows "Off".
                int interop = sm.getInteropMode();

                switch (interop) {
                case 1:
                    setInteropMode(EMMode.OpenFabric);
                    // A context update is only needed when the mode the switch reports is not
                    // already on in the mode context.
                    if (!modeCtx.isModeOn(EMMode.OpenFabric)) {
                        needUpdateCtx = true;
                    }
                    break;
                case 2:
                    setInteropMode(EMMode.McDATAFabric);
                    if (!modeCtx.isModeOn(EMMode.McDATAFabric)) {
                        needUpdateCtx = true;
                    }
                    break;
                case 3:
                    setInteropMode(EMMode.McDATAOpenFabric);
                    if (!modeCtx.isModeOn(EMMode.McDATAOpenFabric)) {
                        needUpdateCtx = true;
                    }
                    break;
                default:
                    interopProp.setValue("Off");
                    // For a non-interop code the context needs updating only if it still has
                    // interop enabled.
                    if (modeCtx.isInteropEnabled())
                        needUpdateCtx = true;
                    break;
                }

                if (needUpdateCtx) {
                    // Refreshed before the check below, so that check sees whether interop is
                    // enabled after the switch's reported mode is taken in.
                    modeCtx.updateContext();
                }

                // The getProperty checks by name keep the interop row from being added twice or
                // removed when absent; it is shown only outside access gateway mode.
                if (modeCtx.isInteropEnabled() && !isAGEnabled) {
                    if (propertyModel.getProperty(interopProp.getName()) == null) {
                        propertyModel.addProperty(interopProp);
                    }
                } else {
                    if (propertyModel.getProperty(interopProp.getName()) != null) {
                        propertyModel.removeProperty(interopProp);
                    }
                }

                setRnidType(sm.getRnidType());
                setRnidModel(sm.getRnidModel());
                setRnidTag(sm.getRnidTag());
                // The background step waited for the worker of initProperty() that builds
                // propertyModel, so this finished step reads and changes the built model.
                setRnidSequenceNum(sm.getRnidSequenceNum());
                setRnidInsistentDIDMode(sm.isRnidIDIDMode());
                setRnidManufacturer(sm.getRnidManufacturer());
                setRnidManufacturerPlant(sm.getRnidManufacturerPlant());
                setModelType(sm.getModelType());

                // Checked in order so an empty or null type never reaches the parse; "3" adds the
                // row, "0" does not, and the name check stops a second add on later refreshes.
                if (sm.getModelType() != null
                    && sm.getModelType().length() > 0
                    && Integer.valueOf(sm.getModelType()).intValue() > 0) {
                    if (propertyModel.getProperty(modelTypeProp.getName()) == null)
                        propertyModel.addProperty(modelTypeProp);
                }

                // One event at the end lets the panel show all the values and row changes made
                // above.
                propertyModel.fireModelChanged();
            }
        };

        worker.start();

    }

    /**
     * Chooses which switch object to read the FCS flag from, and rebuilds the panel only when that
     * flag has changed, because FCS decides whether two rows exist.
     */
    public void modelChanged(SwitchEvent switchEvent) {
        Switch switchObj =
               AdvSwitchFactory.getInstance().getSwitch(false);

        // When the switch from getSwitch(false) is not chassis based, the one from getSwitch(true)
        // is used for the flag instead.
        if (!switchObj.isChassisBased()) {
            switchObj = AdvSwitchFactory.getInstance().getSwitch(true);
        }
        boolean tempisFCSEnabled = switchObj.isFCSEnabled();
        if (tempisFCSEnabled != this.isFCSEnabled) {
            this.isFCSEnabled = tempisFCSEnabled;
            // The old panel is removed before the rebuild; initProperty replaces propertyWorker,
            // so the refresh below waits for the new model rather than the old one.
            remove(propertyPanel);
            initProperty();
        }
        // The event source is cast to SwitchModel, so an event from any other source would fail
        // here with a ClassCastException.
        SwitchModel newModel = (SwitchModel) switchEvent.getSource();
        setValuesFromModel(newModel);
    }

    @Override
    public void destroy() {
        SwitchTimeInfoHandler.getInstance().removeSwitchTimeListener(this);
    }
}
