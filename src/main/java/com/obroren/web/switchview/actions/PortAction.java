/*
 * Base for port menu actions. It holds the port status model, the parent component for dialogs and
 * the base URL, and supplies doPost. doPost wraps one setting in a port block, form-encodes it
 * under PortSetting and sends it to PortSetting.html with retry. A negative ErrorCode in the
 * reply, or any exception, shows an error dialog and returns false. Subclasses build the setting
 * in actionPerformed and change the model only when doPost returns true.
 */
package com.obroren.web.switchview.actions;

import com.obroren.web.common.SwitchUtil;
import com.obroren.web.net.Response;
import com.obroren.web.secsan.SecureRequest;
import com.obroren.web.switchview.PortStatusModel;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.StringTokenizer;

import javax.swing.AbstractAction;
import javax.swing.JOptionPane;

public abstract class PortAction extends AbstractAction {
    
    protected PortStatusModel portStatusModel;
    protected Component context;
    protected URL baseURL;
    private final String HTML_PAGE = "PortSetting.html";
    
    public PortAction(URL baseURL, PortStatusModel psm, Component context) {
        this.baseURL = baseURL;
        portStatusModel = psm;
        this.context = context;
    }
    
    abstract public void actionPerformed(ActionEvent e);

    /**
     * Example: blade 1, port 3, data "state=0" gives "\n--BEGIN PORT 1 3\nstate=0\n--END PORT 1 3"
     * before encoding.
     */
    private String getPostFormatString(String data) { 
        StringBuffer sb = new StringBuffer();
        boolean isGigEPort = false;
        if (portStatusModel.getPortType().equalsIgnoreCase("GigE-Port"))
            isGigEPort = true;
        int slotNum = portStatusModel.getBladeNumber();
        int portNum = portStatusModel.getPortNumber();
        if (isGigEPort) {
            // GigE ports are numbered after the FC ports in the model, so the FC count is
            // subtracted: with 32 FC ports, model port 34 is sent as port 2.
            portNum = portNum - portStatusModel.getFCPortCount();
        } 
        sb.append("\n--BEGIN PORT "+slotNum+" "+portNum+"\n");
        // The type line goes only into GigE blocks, ahead of the caller's data.
        if (isGigEPort)
            sb.append("\nportType=GigEPort\n");
        sb.append(data);
        sb.append("\n--END PORT "+slotNum+" "+portNum); 

        StringBuffer dataBuff = new StringBuffer();
        // The entire block, markers included, is URL-encoded as the single PortSetting form value.
        dataBuff.append("PortSetting=" + URLEncoder.encode(sb.toString()));
        return dataBuff.toString();
    }

	protected boolean doPost(String data) {
        boolean ret = true;
        try {
            HashMap resultMap = new HashMap();
            String postData = getPostFormatString(data);
            Hashtable params = new Hashtable();
            params.put("Content-Type", "application/x-www-form-urlencoded");
            SecureRequest request = 
                    new SecureRequest(HTML_PAGE, params, postData);
            Response response = request.sendWithRetry(baseURL);
            Iterator resultItr = 
                    SwitchUtil.parseInputStream(response.getData());
            
            // Each record overwrites the previous one, so only the last record of the reply is
            // checked.
            while (resultItr != null && resultItr.hasNext()) {
                resultMap = (HashMap) resultItr.next();
            }

            // With no records or no ErrorCode the map lookup yields null, toString throws, and the
            // catch reports an error; zero and positive codes count as success.
            int errorCode = Integer.parseInt(resultMap.get("ErrorCode").toString());
            if (errorCode < 0) {
                String errorMessage = (String) resultMap.get("ErrorMessage");
                // The message is split on semicolons and each part is shown on its own line.
                StringTokenizer tok = new StringTokenizer(errorMessage, ";");
                String tokenizedMessage = "";
                while (tok.hasMoreTokens()) {
                    String msg = tok.nextToken();
                    tokenizedMessage = tokenizedMessage + msg + "\r\n";
                }
                JOptionPane.showMessageDialog(context, tokenizedMessage, "Error", JOptionPane.ERROR_MESSAGE);
                ret = false;
            }
        } catch (Exception de) {
            de.printStackTrace();
            JOptionPane.showMessageDialog(context, de.getMessage(), "Error", JOptionPane.ERROR_MESSAGE);
            ret = false;
        }
        return ret;
    }
    
    public void setPortStatusModel(PortStatusModel psm) {
        // Null is rejected because doPost and the subclasses dereference the model without
        // checking.
        if (psm == null) {
            throw new IllegalArgumentException("Invalid value for PortStatusModel");
        }
        portStatusModel = psm;
    }
    
}
