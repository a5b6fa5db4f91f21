/*
 * Shows a DeviceDetailModel as a property panel in a close dialog and keeps the dialog's geometry
 * under the key device.details between openings. createMainPanel turns each model field into a
 * Property, with scalar fields typed as String and the accumulated lists typed as List. Closing
 * through okButtonHandler or dispose stores the current geometry.
 */
package com.obroren.web.common;

import com.obroren.common.ui.dialog.BCloseDialog;
import com.obroren.common.ui.panel.BPanel;
import com.obroren.common.ui.property.BPropertyPanel;
import com.obroren.common.ui.property.DefaultPropertyModel;
import com.obroren.common.ui.property.Property;
import com.obroren.web.common.gui.WTPreferences;

import java.awt.Frame;
import java.util.List;

public class DeviceDetailsDialog extends BCloseDialog{

	private DeviceDetailModel model;
	
	public DeviceDetailsDialog(Frame frame, DeviceDetailModel model) throws Exception {
		super(frame, true, false);		
		this.model=model;
		initialize();	
		setTitle();
		setSize(400,500);
		// Runs after setSize, so whatever geometry restoreGeometry applies takes precedence over
		// the 400 by 500 default.
		WTPreferences.getInstance().restoreGeometry(this, "device.details");
	}
	
    @Override
    public void dispose() {
        // Saved before super.dispose, under the same key the constructor restores from;
        // okButtonHandler closes through here too.
        WTPreferences.getInstance().saveGeometry(this, "device.details");
        super.dispose();
    }
    
    private void setTitle() {
		StringBuffer buff = new StringBuffer();
		buff.append("Device Details ");
		setTitle(buff.toString());
	}
	
    protected BPanel createMainPanel() throws Exception {
      
    	DefaultPropertyModel propertyModel = new DefaultPropertyModel();
    	// Scalar properties are added even when their model value is null.
    	Property portWWNProp = new Property("Port WWN", model.getPortWWN(), String.class,"Port WWN");
    	propertyModel.addProperty(portWWNProp);
    	
    	Property portTypeProp = new Property("Port Type", model.getPortType(), String.class,"Port Type");
    	propertyModel.addProperty(portTypeProp);
    	
    	Property hostVsTargetProp = new Property("Host / Target", model.getHostVsTarget(), String.class,"Host / Target");
    	propertyModel.addProperty(hostVsTargetProp);
    	
    	Property physicalVsVirtualProp = new Property("Physical / Virtual", model.getPhysicalVsVirtual(), String.class,"Physical / Virtual");
    	propertyModel.addProperty(physicalVsVirtualProp);

    	Property cosProp = new Property("Class of Service", model.getCos(), String.class,"Class of Service");
    	propertyModel.addProperty(cosProp);

    	// Only add the fdmiHostNameProp if there is one to display.
    	if (model.getFdmiHostName() != null && !model.getFdmiHostName().trim().equals("")) {
	    	Property fdmiHostNameProp = new Property("FDMI Host Name", model.getFdmiHostName(), String.class,"Host Name");
	    	propertyModel.addProperty(fdmiHostNameProp);
    	}
    	
    	//Port ID
    	Property portIDProp = new Property("Port ID", model.getPortID(),List.class, "Port ID");
    	// The list fields may be null when parsing of the name server data failed part way.
    	propertyModel.addProperty(portIDProp);
    	
    	// Devices
    	Property deviceNameProp = new Property("Device Name", model.getDeviceName(), List.class,"Device Name");
    	propertyModel.addProperty(deviceNameProp);
    	
    	Property devicePortWWNProp = new Property("Device Port WWN", model.getDevicePortWWN(), List.class,"Device Port WWN");
    	propertyModel.addProperty(devicePortWWNProp);
    	
    	Property deviceNodeWWNProp = new Property("Device Node WWN", model.getDeviceNodeWWN(), List.class,"Device Node WWN");
    	propertyModel.addProperty(deviceNodeWWNProp);
    	
    	return new BPropertyPanel(
				propertyModel, "", 1, null, false);
    }
    
    protected void okButtonHandler() throws Exception {
    	this.dispose();
    }
}
