/*
 * Holds the displayed state of one blade slot and turns scattered setter calls into a single
 * change notification per parse cycle. Setters for connection, LED states, blade state, FOS state
 * and blade id raise a shared dirty flag when they accept a new value. dataChanged first forwards
 * the parse event to every port status model, then fires one ModelChangeEvent and clears the flag
 * if it was raised. setBladeId rebuilds the port status model array according to the blade type,
 * so the port count stays zero until an id is set. Connection state follows SwitchAlertModel,
 * which the blade subscribes to on construction, while address, version and HA state setters store
 * values without raising the flag.
 */
package com.obroren.web.switchview;

import com.obroren.wtcommon.debug.Debug;
import com.obroren.web.common.SwitchHAMonitor;
import com.obroren.web.common.hc.BladeId;
import com.obroren.web.common.hc.HardwareCapWrapper;

/**
 *
 * Model for a single blade: its port status models, addresses, versions,
 * LED states and blade states.
 *
 */
public class BladeModel extends ModelChangeBase implements ParseModel, SwitchAlertListener {
    /**
     * Starts true so that the first dataChanged call fires a change event even if no setter has
     * run; each setter that accepts a new value sets it again, and dataChanged clears it after
     * firing.
     */
    private transient boolean        dataChanged = true;
    private boolean                  connected;

    private int                      portCount = 0;
    private int                      bladeNum = 0;
    private int                      bladeId = 0;
    private String                   blEtherIP = "";
    private String                   blEtherGwIP = "";
    private String                   blEtherMask = "";
    private String                   blEtherIPV6 = "";
    private String                   blEtherGwIPV6 = "";
    private String                   CPPrimaryVersion = "";
    private String                   CPSecondaryVersion = "";
    private int                      bladeState = 0;
    private int                      attnLedState = LedImageModelIntf.LED_SOLID_BLACK;
    private int                      usbPowerLedState = LedImageModelIntf.LED_SOLID_BLACK;
    private int                      powerLedState = LedImageModelIntf.LED_SOLID_GREEN;
    private int                      activeLedState = LedImageModelIntf.LED_SOLID_BLACK;
    private PortStatusModel[]        portStatusModels = new PortStatusModel[0];
    private String                   fosBladeState = "ABSENT";


    // friendly bladeStates
    public static final int          STATE_ABSENT = 0;
    public static final int          STATE_FAULTY = 1;
    public static final int          STATE_NOMINAL = 2;

    private String                    bladeHAState = "Standby";

    /**
     * Registers with the shared SwitchAlertModel and copies its current connection state, so a new
     * blade starts in step with the switch connection.
     */
    public BladeModel(int bladeNum) {
        this.bladeNum = bladeNum;

        SwitchAlertModel switchAlertModel = SwitchAlertModel.getInstance();
        switchAlertModel.addSwitchAlertListener(this);
        connected = switchAlertModel.isConnected();
    }


    /**
     * Forwards the parse event to each element in array order, skipping null slots.
     */
    private void elementDataChanged(ParseModel[] elements, ParseEvent returnInfo) {
        for (int i=0; i<elements.length; i++) {
            if (elements[i] != null)
                elements[i].dataChanged(returnInfo);
        }
    }

    /**
     * Ports are updated before the blade's own event fires, so listeners on the blade see port
     * models that are already refreshed. Several setter calls since the last cycle produce only
     * one event; for example setConnected(false) followed by setBladeState(STATE_FAULTY) fires
     * once.
     */
    public void dataChanged(ParseEvent returnInfo) {
        Debug.print(">>>>dataChanged for blade " + getBladeNum());
        Debug.print(">>>>dataChanged is " + dataChanged);


        // update info for all ports
        if (portStatusModels != null) {
            elementDataChanged(portStatusModels, returnInfo);
        }

        if (dataChanged) {
            dataChanged = false;

            // generate a single change event
            ModelChangeEvent changeEvent = new ModelChangeEvent(this);
            this.fireModelChanged(changeEvent);
        }
    }

    public int getBladeNum() {
        return bladeNum;
    }

    public int getBladeId() {
        return bladeId;
    }

    /**
     * Replaces the whole array with fresh models indexed 0 to portCount-1, so any per-port state
     * held by the old models is dropped.
     */
    private void createPortStatusModels(int portCount) {
        Debug.print("creating port status model for blade " + bladeNum + "=" +
            portCount);
        portStatusModels = new PortStatusModel[portCount];
        for (int i=0; i<portCount; i++) {
            portStatusModels[i] = new PortStatusModel(bladeNum, i);
        }
    }

    /**
     * A repeated id returns at once and keeps the existing models. The port count follows the type
     * test: an empty id gives 0 models, a CP id gives 1 (2 for the single id compared below), and
     * an edge id takes the count the hardware capability wrapper reports.
     */
    public synchronized void setBladeId(int bladeId) {
        if (this.bladeId == bladeId)
            return;
        int previousBladeId = this.bladeId;
        this.bladeId = bladeId;

        // the number of port status models depends on the blade type
        if (BladeId.isEmpty(bladeId)) {
            createPortStatusModels(0);
        }
        else if (BladeId.isCP(bladeId)) {
            if (bladeId == 0x32)
                createPortStatusModels(2);
            else
                createPortStatusModels(1);
        }
        else if (BladeId.isEdge(bladeId)) {
            try{ 
                HardwareCapWrapper hwCap = SwitchHAMonitor.getHardwareCapWrapper();
                // If the hardware capability lookup throws, the previous id and array are kept,
                // and no change is marked.
                createPortStatusModels(hwCap.getPortsPerBlade(bladeId));
            }
            catch(Exception ex){
                ex.printStackTrace();
                this.bladeId = previousBladeId;
                return;
            }
        } else {
            // An id that matches no type keeps the old port array but still falls through and
            // marks the model changed.
            System.out.println("what is this bladeId? " + bladeId);
        }

        dataChanged = true;
    }


    /**
     * The address getters replace an empty string with "None" in the field itself, so once read,
     * an unset address stays "None" until a setter stores a new value.
     */
    public String getEtherIp() {
        if (blEtherIP.equals(""))
            blEtherIP = "None";        
        return blEtherIP;
    }

    /**
     * The address and version setters store the value without marking a change, so on their own
     * they never cause a change event.
     */
    public void setBladeEtherIP(String CPEtherIP){
        blEtherIP = CPEtherIP;
    }


    public String getBladeEtherMask() {
        if (blEtherMask.equals(""))
            blEtherMask = "None";
        return blEtherMask;
    }

    public void setBladeEtherMask(String CPEtherMask){
        blEtherMask = CPEtherMask;
    }

    public String getEtherGwIP() {
        if (blEtherGwIP.equals(""))
            blEtherGwIP = "None";
        return blEtherGwIP;
    }

    public void setBladeEtherGwIP(String CPEtherGwIP){
        blEtherGwIP = CPEtherGwIP;
    }

    public String getblEtherIPV6() {
        if (blEtherIPV6.equals(""))
            blEtherIPV6 = "None";
        return blEtherIPV6;
    }

    public void setblEtherIPV6(String blEtherIPV6){
        this.blEtherIPV6 = blEtherIPV6;
    }

    public String getblEtherGwIPV6() {
        if (blEtherGwIPV6.equals(""))
            blEtherGwIPV6 = "None";
        return blEtherGwIPV6;
    }

    public void setblEtherGwIPV6(String blEtherGwIPV6){
        // A value of exactly one space is stored as "None"; no other setter does this mapping.
        if(blEtherGwIPV6.equals(" "))
          blEtherGwIPV6 = "None";
        this.blEtherGwIPV6 = blEtherGwIPV6;
    }

    public String getPrimaryVersion() {
        return CPPrimaryVersion;
    }

    public void setPrimaryVersion(String CPPrimaryVersion){
        this.CPPrimaryVersion = CPPrimaryVersion;
    }

    public String getSecondaryVersion() {
        return CPSecondaryVersion;
    }

    public void setSecondaryVersion(String CPSecondaryVersion){
        this.CPSecondaryVersion = CPSecondaryVersion;
    }

    /**
     * Counts the current array rather than a stored count, so it reads 0 until setBladeId builds
     * port models.
     */
    public int getPortCount() {
        return this.portStatusModels.length; 
    }

    /**
     * Returns the model's own array. setBladeId replaces it rather than resizing it, so a caller
     * that keeps the old reference may hold an outdated set.
     */
    public PortStatusModel[] getPortStatusModels() {
        return portStatusModels;
    }

    /**
     * An index outside 0 to getPortCount()-1 throws ArrayIndexOutOfBoundsException.
     */
    public PortStatusModel getPortStatusModels(int port) {
        return portStatusModels[port];
    }

    /**
     * Marks a change only on a real transition, so repeated alerts carrying the same state produce
     * no extra event.
     */
    public void setConnected(boolean connected) {
        if (this.connected == connected)
            return;

        this.connected = connected;
        dataChanged = true;
    }

    public boolean isConnected() {
        return connected;
    }

    // implements SwitchAlertListener
    public void modelChanged(SwitchAlertEvent changeEvent) {
        SwitchAlertModel model = (SwitchAlertModel)changeEvent.getSource();
        // A disconnect with reason code 1 leaves connected untouched; every other alert copies the
        // model's current state through setConnected.
        if (!model.isConnected() &&
            model.getDisconnectedReason() == 1) {
            // ignore a disconnect with this reason
            return;
        }
        setConnected(model.isConnected());
    }

    public void setPowerLedState(int state){
        if (powerLedState == state)
            return;
        // Only the nine listed LED constants are stored. Any other value is ignored silently and
        // marks no change. setAttnLedState accepts the same set.
        switch(state){
            case LedImageModelIntf.LED_SOLID_BLACK:
            case LedImageModelIntf.LED_SOLID_AMBER:
            case LedImageModelIntf.LED_SLOW_AMBER:
            case LedImageModelIntf.LED_FAST_AMBER:
            case LedImageModelIntf.LED_SOLID_GREEN:
            case LedImageModelIntf.LED_SLOW_GREEN:
            case LedImageModelIntf.LED_FAST_GREEN:
            case LedImageModelIntf.LED_FLICK_GREEN:
            case LedImageModelIntf.LED_YELLOW_GREEN:
                powerLedState = state;
                dataChanged = true;
                break;
            default:
                break;
        }
    }

    public int getPowerLedState(){
        return powerLedState;
    }

    public void setAttnLedState(int state){
        if (attnLedState == state)
            return;
        switch(state){
            case LedImageModelIntf.LED_SOLID_BLACK:
            case LedImageModelIntf.LED_SOLID_AMBER:
            case LedImageModelIntf.LED_SLOW_AMBER:
            case LedImageModelIntf.LED_FAST_AMBER:
            case LedImageModelIntf.LED_SOLID_GREEN:
            case LedImageModelIntf.LED_SLOW_GREEN:
            case LedImageModelIntf.LED_FAST_GREEN:
            case LedImageModelIntf.LED_FLICK_GREEN:
            case LedImageModelIntf.LED_YELLOW_GREEN:
                attnLedState = state;
                dataChanged = true;
                break;
            default:
                break;
        }
    }

    public int getAttnLedState(){
        return attnLedState;
    }

    public void setUSBPowerLedState(int state){
        if (usbPowerLedState == state)
            return;
 
        // The USB power LED takes only solid black or solid green; any other value is dropped.
        switch(state){
            case LedImageModelIntf.LED_SOLID_BLACK:
            case LedImageModelIntf.LED_SOLID_GREEN:
                usbPowerLedState = state;
                dataChanged = true;
                break;
            default:
                break;
        }
    }

    public int getUSBPowerLedState(){
        return usbPowerLedState;
    }
    public void setActiveLedState(int state){

        if (activeLedState == state)
            return;

        // The active LED takes only solid black or solid blue.
        switch(state){
            case LedImageModelIntf.LED_SOLID_BLACK:
            case LedImageModelIntf.LED_SOLID_BLUE:
                activeLedState = state;
                dataChanged = true;
                break;
            default:
                break;
        }
    }

    public int getActiveLedState(){
        return activeLedState;
    }

    public void setBladeState(int state){
       if (bladeState == state)
            return; 
    
        // Accepts only STATE_ABSENT, STATE_FAULTY and STATE_NOMINAL (0 to 2); for example
        // setBladeState(3) leaves both the state and the flag unchanged.
        switch(state){
        case STATE_ABSENT:
        case STATE_FAULTY:
        case STATE_NOMINAL:
            bladeState = state;
            dataChanged = true;
            break;
        default:
            break;
        }

    }

  
    public int getBladeState(){
        return bladeState;
    }

    /**
     * Unlike the other setters there is no equality check, so storing the same string again still
     * marks a change and the next dataChanged fires an event.
     */
    public void setFosBladeState(String fosState){
        this.fosBladeState = fosState;
        dataChanged = true;
    }


    public String getFosBladeState(){
        return this.fosBladeState;
    }

    /**
     * Get the blade's HA State
     */
    public String getBladeHaState(){
        return bladeHAState;
    }

    /**
     * Set the blade's HA State
     */
    public void setBladeHaState(String HAState){
        // Stored without marking a change, so updating it fires no event by itself.
        bladeHAState = HAState;
    }
}
