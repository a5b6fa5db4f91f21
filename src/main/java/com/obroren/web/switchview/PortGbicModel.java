/*
 * Holds the identification and diagnostic readings of the transceiver in one port, each stored as
 * text. Each setter stores a value only when it differs from the current one and then raises a
 * change flag. dataChanged(ParseEvent) checks that flag and clears it before posting a task to the
 * Swing event thread, so many setter calls between two checks lead to a single posting.
 * toChecksumString and getKey build text summaries from the fields, and updateFrom copies
 * identifying fields from another instance and announces the change through the domain-model
 * event.
 */
package com.obroren.web.switchview;

import com.obroren.dm.DomainObject;
import com.obroren.dm.DomainObjectI;

import javax.swing.SwingUtilities;

public class PortGbicModel extends DomainObject implements ParseModel
{
    /**
     * The text fields start as empty strings rather than null, so summaries show empty text until
     * a value is set; setters still accept null.
     */
    private		String		baudRate = "";
    private		String		brMax = "";
    private		String		brMin = "";
    private		String		connector = "";
    private		String		current = "";
    private		String		voltage = "";
    private		String		dateCode = "";
    private		String		encoding = "";
    private		String		gbicDistance = "";
    private		String		gbicMedia = "";
    private		String		gbicSpeed = "";
    private		String		idName = "";
    private		String		identifier = "";
    private		String		length50u = "";
    private		String		length625u = "";
    private		String		length9u = "";
    private		String		lengthCu = "";
    private		String		options = "";
    private		String		rxPower = "";
    private		String		serialNo = "";
    private		String		temperature = "";
    private		String		txPower = "";
    private		String		vendorName = "";
    private		String		vendorOUI = "";
    private		String		vendorPN = "";
    private		String		vendorRev = "";

    private		boolean		serialIdGbic = false;

    /**
     * The blade and port numbers are fixed by the constructor and have no setters.
     */
    private		int			bladeNumber = 0;
    private		int			portNumber = 0;
    /**
     * portType and m_waveLength start as null, and their setters never raise the change flag.
     */
    private		String		portType = null;
    /**
     * The flag is raised by setters and cleared by dataChanged; because it is transient, a
     * deserialized copy starts with it false.
     */
    private	transient	boolean		dataChanged = false;

    // wavelength of the transceiver

     private String m_waveLength  =  null;

    public PortGbicModel(int bladeNumber, int portNumber)
    {
        this.bladeNumber = bladeNumber;
        this.portNumber = portNumber;
    }

    public void setPortType(String pType) {
     this.portType  = pType;
    }

    public String getPortType() {
           return this.portType;
    }

    /**
     * The event argument is not read; nothing happens unless a setter raised the flag since the
     * last call, and the flag is reset before posting so the next changes raise it again.
     */
    public void dataChanged(ParseEvent e)
    {
        if (dataChanged)
        {
            dataChanged = false;
            SwingUtilities.invokeLater(new Runnable()
            {
                public void run()
                {
                }
            });
        }
    }

    public int
    getBladeNumber()
    {
        return(this.bladeNumber);
    }

    public int
    getPortNumber()
    {
        return(this.portNumber);
    }

    /**
     * Each text setter below follows this pattern: setting "x" twice raises the flag once, and
     * when the stored value is null any call, even one with null, stores it and raises the flag.
     */
    public void setBaudRate(String newBaudRate)
    {
        if (baudRate != null && baudRate.equals(newBaudRate))
            return;
        baudRate = newBaudRate;
        dataChanged = true;
    }

    public String getBaudRate()
    {
        return(baudRate);
    }

    public void setBrMax(String newBrMax)
    {
        if (brMax != null && brMax.equals(newBrMax))
            return;
        brMax = newBrMax;
        dataChanged = true;
    }

    public String getBrMax()
    {
        return(brMax);
    }

    public void setBrMin(String newBrMin)
    {
        if (brMin != null && brMin.equals(newBrMin))
            return;
        brMin = newBrMin;
        dataChanged = true;
    }

    public String getBrMin()
    {
        return(brMin);
    }

    public void setConnector(String newConnector)
    {
        if (connector != null && connector.equals(newConnector))
            return;
        connector = newConnector;
        dataChanged = true;
    }

    public String getConnector()
    {
        return(connector);
    }

    public void setCurrent(String newCurrent)
    {
        if (current != null && current.equals(newCurrent))
            return;
        current = newCurrent;
        dataChanged = true;
    }

    public String getCurrent()
    {
        return(current);
    }

    public void setVoltage(String newVoltage)
    {
        if (voltage != null && voltage.equals(newVoltage))
            return;
        voltage = newVoltage;
        dataChanged = true;
    }

    public String getVoltage()
    {
        return(voltage);
    }

    public void setDateCode(String newDateCode)
    {
        if (dateCode != null && dateCode.equals(newDateCode))
            return;
        dateCode = newDateCode;
        dataChanged = true;
    }

    public String getDateCode()
    {
        return(dateCode);
    }

    public void setEncoding(String newEncoding)
    {
        if (encoding != null && encoding.equals(newEncoding))
            return;
        encoding = newEncoding;
        dataChanged = true;
    }

    public String getEncoding()
    {
        return(encoding);
    }

    public void setGbicDistance(String newGbicDistance)
    {
        if (gbicDistance != null && gbicDistance.equals(newGbicDistance))
            return;
        gbicDistance = newGbicDistance;
        dataChanged = true;
    }

    public String getGbicDistance()
    {
        return(gbicDistance);
    }

    public void setGbicMedia(String newGbicMedia)
    {
        if (gbicMedia != null && gbicMedia.equals(newGbicMedia))
            return;
        gbicMedia = newGbicMedia;
        dataChanged = true;
    }

    public String getGbicMedia()
    {
        return(gbicMedia);
    }

    public void setGbicSpeed(String newGbicSpeed)
    {
        if (gbicSpeed != null && gbicSpeed.equals(newGbicSpeed))
            return;
        gbicSpeed = newGbicSpeed;
        dataChanged = true;
    }

    public String getGbicSpeed()
    {
        return(gbicSpeed);
    }

    public void setIdName(String newIdName)
    {
        if (idName != null && idName.equals(newIdName))
            return;
        idName = newIdName;
        dataChanged = true;
    }

    public String getIdName()
    {
        return(idName);
    }

    public void setIdentifier(String newIdentifier)
    {
        if (identifier != null && identifier.equals(newIdentifier))
            return;
        identifier = newIdentifier;
        dataChanged = true;
    }

    public String getIdentifier()
    {
        return(identifier);
    }

    public void setLength50u(String newLength50u)
    {
        if (length50u != null && length50u.equals(newLength50u))
            return;
        length50u = newLength50u;
        dataChanged = true;
    }

    public String getLength50u()
    {
        return(length50u);
    }

    public void setLength625u(String newLength625u)
    {
        if (length625u != null && length625u.equals(newLength625u))
            return;
        length625u = newLength625u;
        dataChanged = true;
    }

    public String getLength625u()
    {
        return(length625u);
    }

    public void setLength9u(String newLength9u)
    {
        // the incoming value is stored divided by ten
        float	newValue;
        // For example, "25" is stored as "2.5", and "100" as "10.0", because Float.toString always
        // writes a decimal point. Null input throws NullPointerException and non-numeric input
        // throws NumberFormatException, both before anything is stored. The equality check below
        // compares the divided text with the stored one.
        newValue = Float.parseFloat(newLength9u);
        newValue /= 10;
        if (length9u != null && length9u.equals(Float.toString(newValue)))
            return;
        length9u = Float.toString(newValue);
        dataChanged = true;
    }

    public String getLength9u()
    {
        return(length9u);
    }

    public void setLengthCu(String newLengthCu)
    {
        if (lengthCu != null && lengthCu.equals(newLengthCu))
            return;
        lengthCu = newLengthCu;
        dataChanged = true;
    }

    public String getLengthCu()
    {
        return(lengthCu);
    }

    public void setOptions(String newOptions)
    {
        if (options != null && options.equals(newOptions))
            return;
        options = newOptions;
        dataChanged = true;
    }

    public String getOptions()
    {
        return(options);
    }

    public void setRxPower(String newRxPower)
    {
        if (rxPower != null && rxPower.equals(newRxPower))
            return;
        rxPower = newRxPower;
        dataChanged = true;
    }

    public String getRxPower()
    {
        return(rxPower);
    }

    public void setSerialNo(String newSerialNo)
    {
        if (serialNo != null && serialNo.equals(newSerialNo))
            return;
        serialNo = newSerialNo;
        dataChanged = true;
    }

    public String getSerialNo()
    {
        return(serialNo);
    }

    public void setTemperature(String newTemperature)
    {
        if (temperature != null && temperature.equals(newTemperature))
            return;
        temperature = newTemperature;
        dataChanged = true;
    }

    public String getTemperature()
    {
        return(temperature);
    }

    public void setTxPower(String newTxPower)
    {
        if (txPower != null && txPower.equals(newTxPower))
            return;
        txPower = newTxPower;
        dataChanged = true;
    }

    public String getTxPower()
    {
        return(txPower);
    }

    public void setVendorName(String newVendorName)
    {
        if (vendorName != null && vendorName.equals(newVendorName))
            return;
        vendorName = newVendorName;
        dataChanged = true;
    }

    public String getVendorName()
    {
        return(vendorName);
    }

    public void setVendorOUI(String newVendorOUI)
    {
        if (vendorOUI != null && vendorOUI.equals(newVendorOUI))
            return;
        vendorOUI = newVendorOUI;
        dataChanged = true;
    }

    public String getVendorOUI()
    {
        return(vendorOUI);
    }

    public void setVendorPN(String newVendorPN)
    {
        if (vendorPN != null && vendorPN.equals(newVendorPN))
            return;
        vendorPN = newVendorPN;
        dataChanged = true;
    }

    public String getVendorPN()
    {
        return(vendorPN);
    }

    public void setVendorRev(String newVendorRev)
    {
        if (vendorRev != null && vendorRev.equals(newVendorRev))
            return;
        vendorRev = newVendorRev;
        dataChanged = true;
    }

    public String getVendorRev()
    {
        return(vendorRev);
    }

    /**
     * A boolean has no null case, so a plain value comparison decides whether anything changed.
     */
    public void setSerialIdGbic(boolean newSerialIdGbic)
    {
        if (serialIdGbic == newSerialIdGbic)
            return;
        serialIdGbic = newSerialIdGbic;
        dataChanged = true;
    }

    public boolean isSerialIdGbic()
    {
        return(serialIdGbic);
    }

    /**
     * The value is stored without an equality check and without raising the change flag.
     */
    public void setWaveLength (String waveLength) {
     this.m_waveLength = waveLength;

    }

    public String getWaveLength () {
       return this.m_waveLength;
    }

    /**
     * Only identifying fields go in, so two readings of the same module that differ only in baud
     * rate, power, temperature, voltage, current, encoding or options give the same string; the
     * field set is not the same as updateFrom's, because wavelength is included here but not
     * copied there, while idName is copied there but left out here.
     */
    public String
    toChecksumString()
    {
        StringBuffer	buffer = new StringBuffer();

        // The four length fields share one label and are joined by commas, for example "5", "",
        // "1.0", "" gives "Type of Media=5,,1.0,"; a null wavelength appears as "null", and
        // changing any label or separator here changes every string this method returns.
        buffer.append("Vendor Name=").
            append(vendorName).
            append(", Vendor OUI=").
            append(vendorOUI).
            append(", FC Speed=").
            append(gbicSpeed).
            append(", Distance=").
            append(gbicDistance).
            append(", Type=").
            append(identifier).
            append(", Vendor PN=").
            append(vendorPN).
            append(", Vendor Rev=").
            append(vendorRev).
            append(", Serial No=").
            append(serialNo).
            append(", Date Code=").
            append(dateCode).
            append(", Media Form Factor=").
            append(gbicMedia).
            append(",Type of Media=").
            append((new StringBuffer()).append(length50u).append(
                ",").append(length625u).append(",").append(length9u).append(
                    ",").append(lengthCu).toString()).
            append(", Connector=").
            append(connector).append(",Wave Length =").append(this.m_waveLength);

        return(buffer.toString());
    }


    /**
     * For example, port 3 with vendor ACME gives "PortNumber=3, GBIC Vendor Name=ACME"; the blade
     * number is not part of the key, so ports with the same number on different blades and the
     * same vendor give equal keys.
     */
    public Object getKey()
    {
        StringBuffer	buffer = new StringBuffer();

        buffer.append("PortNumber=").
            append(this.portNumber).
            append(", GBIC Vendor Name=").
            append(this.vendorName);

        return(buffer.toString());
    }

    /**
     * The argument must be a PortGbicModel, or the cast throws ClassCastException. Only
     * identifying fields are copied. Baud rates, power, temperature, voltage, current, encoding,
     * options, serial-id flag, port type and wavelength keep their own values. The change
     * flag is not set; the change is announced through the domain-model event instead.
     */
    public void updateFrom(DomainObjectI domainObject)
    {
        PortGbicModel	gbicModel = (PortGbicModel) domainObject;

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

        // The fully qualified name picks the domain-model event class, because this package has
        // its own class named ModelChangeEvent.
        com.obroren.dm.ModelChangeEvent	mce;
        mce = new com.obroren.dm.ModelChangeEvent(this, com.obroren.dm.ModelChangeEvent.EVENT_TYPE_CHANGED);
        // The event is fired after every field has been copied, so listeners see the complete new
        // state.
        fireModelChange(mce);
    }
}
