/*
 * Shows the properties of a port's SFP transceiver in a basic table and, outside basic mode, an
 * advanced table stacked below it. setModel must supply a PortGbicModel before getComponent is
 * called. getComponent runs PortGbicParser on that model with the applet code base, fills both
 * tables, registers this panel as a listener on the model and hands the model to the refresh
 * controller's SFP tab. Later model changes refill the tables through modelChanged while the panel
 * is showing, and removeNotify drops the listener. setBasicMode switches between the two layouts.
 */
package com.obroren.web.port.view;

import com.obroren.dm.ModelChangeEvent;
import com.obroren.dm.ModelChangeListener;
import com.obroren.dm.Switch.AdvSwitchFactory;
import com.obroren.web.common.gui.BPropertyTable;
import com.obroren.web.common.gui.GUIServices;
import com.obroren.web.common.gui.PropertyTable;
import com.obroren.web.common.gui.ViewAdapter;
import com.obroren.web.port.PortConstants;
import com.obroren.web.port.refresh.FCTabRefreshController;
import com.obroren.web.switchview.PortGbicModel;
import com.obroren.web.switchview.PortGbicParser;

import java.awt.BorderLayout;
import java.text.NumberFormat;
import java.util.Vector;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JComponent;
import javax.swing.JPanel;

/**
 * This view adapter returns sfp view on getComponent method called. This view panel contains a basic and an advanced table displaying properties of a SFP(GBIC).
 *      
 */
public class SFPVAImpl extends JPanel implements ViewAdapter, ModeAdapter, ModelChangeListener, PortConstants
{
    /**
     * Null until setModel receives a PortGbicModel; getComponent and the value builders
     * dereference it without a check.
     */
    PortGbicModel m_gbicModel = null;
    BPropertyTable basicTable = null, detailTable = null;
    /**
     * True shows only the basic table; the advanced table is in the panel only while this is
     * false.
     */
    private boolean basicMode = true;
    JPanel panel = null;

    public SFPVAImpl()
    {
        setLayout(new BorderLayout());
        // Both tables start with no rows; real values arrive through updateGUI.
        String[][] propVals = new String[0][0];
        new PropertyTable("SFP", propVals);
        basicTable = new BPropertyTable("Basic", propVals, true);
        detailTable = new BPropertyTable("Advanced", propVals, true);
        panel = new JPanel();
        panel.setLayout(new BoxLayout(panel, BoxLayout.PAGE_AXIS));

        panel.add(basicTable);
        panel.add(Box.createVerticalStrut(5));
       
        // basicMode is still true here, so the advanced table is left out until
        // setBasicMode(false) adds it.
        if(!basicMode) {
          panel.add(detailTable);
        }
        add(panel, BorderLayout.CENTER);

    }
    
    public void setBasicMode(boolean newMode) {
        boolean oldMode = this.basicMode;
        
        // Only a real change of mode adds or removes the advanced table, so repeating the current
        // mode never adds it twice.
        if(oldMode && !newMode) {
            panel.add(detailTable);
        }
       
        if(!oldMode && newMode) {
             panel.remove(detailTable); 
        }
        
        panel.updateUI();
        
        this.basicMode = newMode;
        // With a model already set, the listener and the SFP tab refresh are set up again after
        // the mode change.
        if(this.m_gbicModel != null) {
            m_gbicModel.addModelChangeListener(this);
     	    FCTabRefreshController.getInstance().sfpTab(m_gbicModel);
        }
        
    }
    
  
    /**
     * This method updates the content of the sfp property tables
     * with the values of the gbic model.
     */
    private void updateGUI(PortGbicModel gbicModel)
    {
     	// Each table receives a Vector holding one element, the two-column array of label and
     	// value rows.
     	Vector vec = new Vector();
        vec.add(getBasicSFPValues());
     	basicTable.updateData(vec);
      	Vector vec2 = new Vector();
        vec2.add(getAdvancedSFPValues());
     	detailTable.updateData(vec2);
      
        //check for any switch error
	    GUIServices.getInstance().checkSwitchErrorAndSetStatusBar();

    }

    /**
     * This method is used to get the gbic details using PortGbicParser
     */
    private void loadGBICDetails()
    {
        // The parser fills the model in place, so the model must be set before this runs.
        PortGbicParser portGbicParser = new PortGbicParser(AdvSwitchFactory.getInstance().getCodeBase());
        portGbicParser.setPortGbicModel(this.m_gbicModel);
        portGbicParser.parseHtmlData(this.m_gbicModel);
    }
    private Object[][] getBasicSFPValues() {
         Object[][] propVals =
         {
                 {"Vendor Name :", m_gbicModel.getVendorName()},
                 {"Vendor OUI :", m_gbicModel.getVendorOUI()},
                 {"FC Speed :", m_gbicModel.getGbicSpeed()},
                 {"Distance :", m_gbicModel.getGbicDistance()}
         };
         
         return propVals;
    }

    private Object[][] getAdvancedSFPValues() {
         String txPowerIndBm = "";
         String rxPowerIndBm = "";
         
         // Formats in the default locale with at most three fraction digits.
         NumberFormat nf = NumberFormat.getInstance();
         nf.setMaximumFractionDigits(3);
         String txPowerInUWatts = m_gbicModel.getTxPower();
         String rxPowerInUWatts = m_gbicModel.getRxPower();
         
		// assign default values
         double txPowUWatts = 0.0;
         double rxPowUWatts = 0.0;
         

         // The power strings are expected as a number followed by "uWatts". idx > 0 requires at
         // least one character before the unit. dBm is 10 * log10 of the power in milliwatts: for
         // "500 uWatts", 10 * log10(0.5) = -3.0103, which is formatted as "-3.01".
         if (txPowerInUWatts != null && txPowerInUWatts.length() != 0)
         {
            int idx = txPowerInUWatts.indexOf("uWatts");
            if (idx > 0)
            {
                String tx = txPowerInUWatts.substring(0, idx).trim();
                try
                {
                    // A number that cannot be parsed is passed to the applet's handleError and
                    // leaves the dBm text empty.
                    txPowUWatts = Double.parseDouble(tx);
                    // Zero or negative readings are skipped because log10 gives no finite value
                    // for them; the dBm text then stays empty and no suffix is shown.
                    if (txPowUWatts > 0x0)
                    {
                        double tx_dBm = 10 * Math.log10(txPowUWatts / 1000);
                        txPowerIndBm = nf.format(tx_dBm);
                    }
                } catch (NumberFormatException nfe)
                {
                    ((PortAdminApplet) GUIServices.getInstance().getTopLevelParent()).handleError(nfe);
                } catch (Exception e)
                {
                    ((PortAdminApplet) GUIServices.getInstance().getTopLevelParent()).handleError(e);
                }

            }
         }

         // Receive power goes through the same steps as transmit power above.
         if (rxPowerInUWatts != null && rxPowerInUWatts.length() != 0)
         {

            int idxr = rxPowerInUWatts.indexOf("uWatts");
            if (idxr > 0)
            {
                String rx = rxPowerInUWatts.substring(0, idxr).trim();
                try
                {
                    rxPowUWatts = Double.parseDouble(rx);
                    if (rxPowUWatts > 0x0)
                    {
                        double rx_dBm = 10 * Math.log10(rxPowUWatts / 1000);
                        rxPowerIndBm = nf.format(rx_dBm);
                    }
                } catch (NumberFormatException nfe)
                {
                    ((PortAdminApplet) GUIServices.getInstance().getTopLevelParent()).handleError(nfe);
                } catch (Exception e)
                {
                    ((PortAdminApplet) GUIServices.getInstance().getTopLevelParent()).handleError(e);
                }

            }
         }

         // A row with an empty value serves as the Diagnostics heading, and the indented labels
         // below it list the readings. With a dBm value the TX row reads, for example, "500 uWatts
         // (-3.01 dBm)"; without one, only two trailing spaces follow the raw reading.
         Object[][] propVals =
            {
                    {"Vendor PN :", m_gbicModel.getVendorPN()},
                    {"Vendor Rev :", m_gbicModel.getVendorRev()},
                    {"Serial No :", m_gbicModel.getSerialNo()},
                    {"Date Code :", m_gbicModel.getDateCode()},
                    {"Media Form Factor :", m_gbicModel.getIdentifier()},
                    {"Connector :", m_gbicModel.getConnector()},
                {"Wave Length :", m_gbicModel.getWaveLength()},
                {"Encoding :", m_gbicModel.getEncoding()},
                {"Diagnostics", ""},
                {"        Xceiver Temp :", m_gbicModel.getTemperature()},
                {"        TX Power :", m_gbicModel.getTxPower() + "  " + ((txPowerIndBm.length() != 0) ? (" (" + txPowerIndBm + " dBm)") : "")},
                {"        RX Power :", m_gbicModel.getRxPower() + "  " + ((rxPowerIndBm.length() != 0) ? (" (" + rxPowerIndBm + " dBm)") : "")}
            };
            
            return propVals;
    }
        
    public String toString()
    {
        return "SFP";
    }

    /**
     * This method returns sfp view panel and updates 
     * various info of gbic
     * @return Returns JComponent instance
     */
    public JComponent getComponent()
    {
        // Order matters: the model is filled before the tables are drawn from it, and the listener
        // is added only after the first fill.
        this.loadGBICDetails();
        this.updateGUI(m_gbicModel);
        m_gbicModel.addModelChangeListener(this);
     	FCTabRefreshController.getInstance().sfpTab(m_gbicModel);
        return this;
    }

    /**
     * This method sets the gbic model
     * @param obj PortGbicModel object
     */
    public void setModel(Object obj)
    {
        // Any other object, or null, is ignored and the previous model stays in place.
        if (obj != null && obj instanceof PortGbicModel)
            m_gbicModel = (PortGbicModel) obj;
    }

    public void modelChanged(ModelChangeEvent mce)
    {
        // Changes that arrive while the panel is hidden are not drawn; the next getComponent call
        // fills the tables again.
        if (isShowing())
        {
            updateGUI(m_gbicModel);
        }
    }

    public void removeNotify()
    {
        if (m_gbicModel != null)
        {
            // Unregistering here stops change events from reaching a panel that has been removed.
            m_gbicModel.removeModelChangeListener(this);
        }
        super.removeNotify();
    }

    public void restartRefresher()
    {
        // Hands the current model to the SFP tab refresh again; without a model it does nothing.
        if (m_gbicModel != null)
            FCTabRefreshController.getInstance().sfpTab(m_gbicModel);
    }
}
