/*
 * Holds the transceiver details reported for one port of one blade as strings, and records in a
 * transient flag whether any setter changed a value. Most setters skip values equal to the stored
 * one and set the flag only on a real change, so repeated parses of identical data leave it clear.
 * The port type and wave length setters never touch the flag. dataChanged(ParseEvent) consumes the
 * flag, while updateFrom copies a subset of fields from another instance and fires a change event
 * to listeners registered through DomainObject. toChecksumString and getKey build the strings the
 * domain layer uses to compare and identify instances.
 */
package com.obroren.web.switchview;

import com.obroren.dm.DomainObject;
import com.obroren.dm.DomainObjectI;
import com.obroren.dm.ModelChangeEvent;

import javax.swing.SwingUtilities;

public class PortGbicModel
    extends DomainObject implements ParseModel {
    /**
     * Text fields start as empty strings rather than null, so the equality guard in each setter
     * can call equals on them until a caller stores null.
     */
    private String baudRate = "";
    private String brMax = "";
    private String brMin = "";
    private String connector = "";
    private String current = "";
    private String voltage = "";
    private String dateCode = "";
    private String encoding = "";
    private String gbicDistance = "";
    private String gbicMedia = "";
    private String gbicSpeed = "";
    private String idName = "";
    private String identifier = "";
    private String length50u = "";
    private String length625u = "";
    private String length9u = "";
    private String lengthCu = "";
    private String options = "";
    private String rxPower = "";
    private String serialNo = "";
    private String temperature = "";
    private String txPower = "";
    private String vendorName = "";
    private String vendorOUI = "";
    private String vendorPN = "";
    private String vendorRev = "";
    /**
     * Set by the parser when the reported type is exactly GBIC or SFP.
     */
    private boolean serialIdGbic = false;
    /**
     * Blade and port are fixed at construction. The parser treats a negative blade number as "no
     * slot" and leaves the slot out of its request.
     */
    private int bladeNumber = 0;
    private int portNumber = 0;
    /**
     * Starts as null, unlike the text fields above. The parser compares it case-insensitively
     * against GigE-Port, so null only means no extra request parameter.
     */
    private String portType = null;
    
    //wave length
    private String m_waveLength = null;


    /**
     * Set by every changing setter except setPortType and setWaveLength, and reset only in
     * dataChanged. It is transient, so Java serialization does not carry it.
     */
    private transient boolean dataChanged = false;

    public PortGbicModel(int bladeNumber, int portNumber) {
        super();
        this.bladeNumber = bladeNumber;
        this.portNumber = portNumber;
    }

    /**
     * Set the port Type
     * @param pType String
     */
    public void setPortType(String pType) {
        this.portType = pType;
    }

    /**
     * Get the Port Type
     * @return String
     */
    public String getPortType() {
        return this.portType;
    }
    
    /**
     * Acts only when a setter has marked a change since the last call. It clears the flag first,
     * so a second call with no new changes does nothing.
     */
    public void dataChanged(ParseEvent e) {
        if (dataChanged) {
            dataChanged = false;

            SwingUtilities.invokeLater(new Runnable() {
                    public void run() {
                    }
                });
        }
    }

    public int getBladeNumber() {
        return bladeNumber;
    }

    public int getPortNumber() {
        return portNumber;
    }

    /**
     * Each setter follows the same pattern. If the stored value equals the new one, it returns
     * without touching the flag. Otherwise it stores the value, including null, and marks the
     * model changed. Once null is stored the guard is skipped, so every later call counts as a
     * change.
     */
    public void setBaudRate(String newBaudRate) {
        if ((baudRate != null) && baudRate.equals(newBaudRate)) {
            return;
        }

        this.baudRate = newBaudRate;
        dataChanged = true;
    }

    public String getBaudRate() {
        return baudRate;
    }

    public void setBrMax(String newBrMax) {
        if ((brMax != null) && brMax.equals(newBrMax)) {
            return;
        }

        this.brMax = newBrMax;
        dataChanged = true;
    }

    public String getBrMax() {
        return brMax;
    }

    public void setBrMin(String newBrMin) {
        if ((brMin != null) && brMin.equals(newBrMin)) {
            return;
        }

        this.brMin = newBrMin;
        dataChanged = true;
    }

    public String getBrMin() {
        return brMin;
    }

    public void setConnector(String newConnector) {
        if ((connector != null) && connector.equals(newConnector)) {
            return;
        }

        this.connector = newConnector;
        dataChanged = true;
    }

    public String getConnector() {
        return connector;
    }

    public void setCurrent(String newCurrent) {
        if ((current != null) && current.equals(newCurrent)) {
            return;
        }

        this.current = newCurrent;
        dataChanged = true;
    }

    public String getCurrent() {
        return current;
    }

    public void setVoltage(String newVoltage) {
        if ((voltage != null) && voltage.equals(newVoltage)) {
            return;
        }

        this.voltage = newVoltage;
        dataChanged = true;
    }

    public String getVoltage() {
        return voltage;
    }

    public void setDateCode(String newDateCode) {
        if ((dateCode != null) && dateCode.equals(newDateCode)) {
            return;
        }

        this.dateCode = newDateCode;
        dataChanged = true;
    }

    public String getDateCode() {
        return dateCode;
    }

    public void setEncoding(String newEncoding) {
        if ((encoding != null) && encoding.equals(newEncoding)) {
            return;
        }

        this.encoding = newEncoding;
        dataChanged = true;
    }

    public String getEncoding() {
        return encoding;
    }

    public void setGbicDistance(String newGbicDistance) {
        if ((gbicDistance != null) && gbicDistance.equals(newGbicDistance)) {
            return;
        }

        this.gbicDistance = newGbicDistance;
        dataChanged = true;
    }

    public String getGbicDistance() {
        return gbicDistance;
    }

    public void setGbicMedia(String newGbicMedia) {
        if ((gbicMedia != null) && gbicMedia.equals(newGbicMedia)) {
            return;
        }

        this.gbicMedia = newGbicMedia;
        dataChanged = true;
    }

    public String getGbicMedia() {
        return gbicMedia;
    }

    public void setGbicSpeed(String newGbicSpeed) {
        if ((gbicSpeed != null) && gbicSpeed.equals(newGbicSpeed)) {
            return;
        }

        this.gbicSpeed = newGbicSpeed;
        dataChanged = true;
    }

    public String getGbicSpeed() {
        return gbicSpeed;
    }

    public void setIdName(String newIdName) {
        if ((idName != null) && idName.equals(newIdName)) {
            return;
        }

        this.idName = newIdName;
        dataChanged = true;
    }

    public String getIdName() {
        return idName;
    }

    public void setIdentifier(String newIdentifier) {
        if ((identifier != null) && identifier.equals(newIdentifier)) {
            return;
        }

        this.identifier = newIdentifier;
        dataChanged = true;
    }

    public String getIdentifier() {
        return identifier;
    }

    public void setLength50u(String newLength50u) {
        if ((length50u != null) && length50u.equals(newLength50u)) {
            return;
        }

        this.length50u = newLength50u;
        dataChanged = true;
    }

    public String getLength50u() {
        return length50u;
    }

    public void setLength625u(String newLength625u) {
        if ((length625u != null) && length625u.equals(newLength625u)) {
            return;
        }

        this.length625u = newLength625u;
        dataChanged = true;
    }

    public String getLength625u() {
        return length625u;
    }

    /**
     * Parses the reported value as a float and stores a tenth of it in Float.toString form. For
     * example, "100" becomes 100.0f / 10 = 10.0 and is stored as "10.0". The equality guard
     * compares that converted text, so repeating "100" is not a change. A null or non-numeric
     * argument throws before anything is stored.
     */
    public void setLength9u(String newLength9u) {
        //Store the reported length divided by 10.
        float newValue = Float.parseFloat(newLength9u);
        newValue = newValue / 10;

        String newStored = Float.toString(newValue);
        if ((length9u != null) && length9u.equals(newStored)) {
            return;
        }

        this.length9u = newStored;
        dataChanged = true;
    }

    public String getLength9u() {
        return length9u;
    }

    public void setLengthCu(String newLengthCu) {
        if ((lengthCu != null) && lengthCu.equals(newLengthCu)) {
            return;
        }

        this.lengthCu = newLengthCu;
        dataChanged = true;
    }

    public String getLengthCu() {
        return lengthCu;
    }

    public void setOptions(String newOptions) {
        if ((options != null) && options.equals(newOptions)) {
            return;
        }

        this.options = newOptions;
        dataChanged = true;
    }

    public String getOptions() {
        return options;
    }

    public void setRxPower(String newRxPower) {
        if ((rxPower != null) && rxPower.equals(newRxPower)) {
            return;
        }

        this.rxPower = newRxPower;
        dataChanged = true;
    }

    public String getRxPower() {
        return rxPower;
    }

    public void setSerialNo(String newSerialNo) {
        if ((serialNo != null) && serialNo.equals(newSerialNo)) {
            return;
        }

        this.serialNo = newSerialNo;
        dataChanged = true;
    }

    public String getSerialNo() {
        return serialNo;
    }

    public void setTemperature(String newTemperature) {
        if ((temperature != null) && temperature.equals(newTemperature)) {
            return;
        }

        this.temperature = newTemperature;
        dataChanged = true;
    }

    public String getTemperature() {
        return temperature;
    }

    public void setTxPower(String newTxPower) {
        if ((txPower != null) && txPower.equals(newTxPower)) {
            return;
        }

        this.txPower = newTxPower;
        dataChanged = true;
    }

    public String getTxPower() {
        return txPower;
    }

    public void setVendorName(String newVendorName) {
        if ((vendorName != null) && vendorName.equals(newVendorName)) {
            return;
        }

        this.vendorName = newVendorName;
        dataChanged = true;
    }

    public String getVendorName() {
        return vendorName;
    }

    public void setVendorOUI(String newVendorOUI) {
        if ((vendorOUI != null) && vendorOUI.equals(newVendorOUI)) {
            return;
        }

        this.vendorOUI = newVendorOUI;
        dataChanged = true;
    }

    public String getVendorOUI() {
        return vendorOUI;
    }

    public void setVendorPN(String newVendorPN) {
        if ((vendorPN != null) && vendorPN.equals(newVendorPN)) {
            return;
        }

        this.vendorPN = newVendorPN;
        dataChanged = true;
    }

    public String getVendorPN() {
        return vendorPN;
    }

    public void setVendorRev(String newVendorRev) {
        if ((vendorRev != null) && vendorRev.equals(newVendorRev)) {
            return;
        }

        this.vendorRev = newVendorRev;
        dataChanged = true;
    }

    public String getVendorRev() {
        return vendorRev;
    }

    public void setSerialIdGbic(boolean newSerialIdGbic) {
        // Compared by value, so only a flip between true and false marks the model changed.
        if (serialIdGbic == newSerialIdGbic) {
            return;
        }

        this.serialIdGbic = newSerialIdGbic;
        dataChanged = true;
    }

    public boolean isSerialIdGbic() {
        return this.serialIdGbic;
    }

    /*
     * Set the wave length.
     * */
    public void setWaveLength(String waveLength) {
        // Stores without an equality check and without marking the model changed, so a new wave
        // length alone does not trigger the work in dataChanged.
        m_waveLength = waveLength;
    }
    
    public String getWaveLength() {
    	return m_waveLength;
    }

    @Override
    public String toChecksumString() {
        StringBuffer buffer = new StringBuffer();
        buffer.append("Vendor Name=").append(this.vendorName)
        	  .append(", Vendor OUI=").append(this.vendorOUI)
           	  .append(", FC Speed=").append(this.gbicSpeed)
           	  .append(", Distance=").append(this.gbicDistance)
           	  .append(", Type=").append(this.identifier)
           	  .append(", Vendor PN=").append(this.vendorPN)
           	  .append(", Vendor Rev=").append(this.vendorRev)
           	  .append(", Serial No=").append(this.serialNo)
           	  .append(", Date Code=").append(this.dateCode)
           	  .append(", Media Form Factor=").append(this.gbicMedia)
           	  .append(",Type of Media=").append(length50u + "," + length625u + "," + length9u + "," + lengthCu)
           	  .append(", Connector=").append(this.connector)
           	  .append(",Wave Length =").append(m_waveLength);

        return buffer.toString();
    }

    @Override
    public Object getKey() {
        StringBuffer buffer = new StringBuffer();
        buffer.append("PortNumber=").append(this.portNumber)
              .append(", GBIC Vendor Name=").append(this.vendorName);

        return buffer.toString();
    }

    @Override
    public void updateFrom(DomainObjectI domainObject) {
        PortGbicModel gbicModel = (PortGbicModel)domainObject;

        this.vendorName = gbicModel.vendorName;
        this.vendorOUI = gbicModel.vendorOUI;
        this.gbicSpeed = gbicModel.gbicSpeed;
        this.gbicMedia = gbicModel.gbicMedia;
        this.identifier = gbicModel.identifier;
        this.vendorPN = gbicModel.vendorPN;
        this.vendorRev = gbicModel.vendorRev;
        this.serialNo = gbicModel.serialNo;
        this.dateCode = gbicModel.dateCode;

        this.gbicDistance = gbicModel.gbicDistance;
        this.length50u = gbicModel.length50u;
        this.length625u = gbicModel.length625u;
        this.length9u = gbicModel.length9u;
        this.lengthCu = gbicModel.lengthCu;
        this.connector = gbicModel.connector;
        this.idName = gbicModel.idName;

        // The change event fires after every copy, whether or not any copied value differed.
        ModelChangeEvent mce = new ModelChangeEvent(this,
                                                ModelChangeEvent.EVENT_TYPE_CHANGED);
        fireModelChange(mce);
    }
}
