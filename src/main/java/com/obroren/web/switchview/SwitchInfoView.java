/*
 * Shows a switch model's identity and network details as two label and value column pairs side by
 * side. jbInit builds the fixed layout once. setModel moves listener registration from the old
 * model to the new one, and each modelChanged notification rebuilds both value columns in
 * updateViewData. That method also replaces the label texts, so extra rows for a bay id or chassis
 * service tag line up with their values.
 */
package com.obroren.web.switchview;

import java.awt.BorderLayout;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.SystemColor;

import javax.swing.JPanel;
import javax.swing.JTextArea;

/**
 * Model view information panel
 */
public class SwitchInfoView extends JPanel  implements SwitchListener {
    /**
     * Must be set through setModel before the first model change, because updateViewData reads it
     * without a null check.
     */
    private SwitchModel         model;

    /** The left-hand labels of a switch without a bay ID. */
    private static final String LEFT_LABELS =
            " WWN:\n" +
            " Domain ID:\n" +
            " Role:\n" +
            " State:\n" +
            " Firmware:\n" +
            " Manufacturer Serial #:\n" +
            " Supplier Serial #:";
    GridLayout gridLayout1 = new GridLayout();
    JTextArea jtaLeftText = new JTextArea();
    JTextArea jtaRightText = new JTextArea();
    JPanel jPanel3 = new JPanel();
    JPanel jpnlRight = new JPanel();
    JPanel jpnlLeft = new JPanel();
    BorderLayout borderLayout1 = new BorderLayout();
    BorderLayout borderLayout2 = new BorderLayout();
    JTextArea jtaLeftInfo = new JTextArea();
    JTextArea jtaRightInfo = new JTextArea();
    GridLayout gridLayout2 = new GridLayout();

    public SwitchInfoView() {
	try {
	    jbInit();
	} catch (Exception ex) {
	    ex.printStackTrace();
	}
    }

    /**
     * The areas are read-only and use the system control color.
     */
    private void initTextArea(JTextArea jta, String text){

	jta.setFont(new Font("SansSerif", Font.PLAIN, 10));
	jta.setBackground(SystemColor.control);
	jta.setEditable(false);
	jta.setText(text);
    }
    private void jbInit() throws Exception {

	// The value areas stay empty until the first model change fills them.
	initTextArea(jtaLeftInfo, "");
	initTextArea(jtaRightInfo, "");

	//Add the left side texts
	initTextArea(jtaLeftText, LEFT_LABELS);

	//Add the right side texts
	initTextArea(jtaRightText, 
		     "Ether IP:\n" +
		     "Ether NM:\n" +
		     "FC IP:\n" +
		     "FC NM:\n" +
		     "Gateway:\n" + 
		     "LicenseID: \n" +
		     "Switch Type: ");
	//Add the left side components
	jpnlLeft.setLayout( borderLayout2 );
	// Labels sit in WEST at their preferred width and values fill CENTER, so each label lines up
	// with the value on the same text line.
	jpnlLeft.add(jtaLeftText, BorderLayout.WEST );
	jpnlLeft.add(jtaLeftInfo, BorderLayout.CENTER );
	jpnlLeft.setBackground(SystemColor.control);

	//Add the right side components
	jpnlRight.setLayout( borderLayout1);
	jpnlRight.add( jtaRightText, BorderLayout.WEST );
	jpnlRight.add( jtaRightInfo, BorderLayout.CENTER );
	jpnlRight.setBackground(SystemColor.control);

	// Two equal columns: the left label/value block, then the right one.
	gridLayout2.setColumns(2);
	jPanel3.setLayout( gridLayout2 );
	jPanel3.add( jpnlLeft, null );
	jPanel3.add( jpnlRight, null );
	jPanel3.setBackground(SystemColor.control);
	
	this.setLayout( gridLayout1 );
	this.add( jPanel3, null );
	this.setBackground( SystemColor.control  );
    }
    /**
     * modelChanged Listener
     */
    public void modelChanged(SwitchEvent e) {
	updateViewData();
    }

    public void updateViewData() {

	StringBuffer buffer = new StringBuffer();
	StringBuffer bufferRight = new StringBuffer();

	// One value per line in label order: WWN, domain, role, state, firmware, manufacturer serial,
	// supplier serial.
	buffer.append(model.getMorphedWorldName());
	buffer.append("\n" + model.getDomainName());
	buffer.append("\n" + model.getRole());
	buffer.append("\n" + model.getState());
	buffer.append("\n" + model.getFirmware());
    buffer.append("\n" + model.getSerialNo());
    buffer.append("\n" + model.getSuppSN());
        
	bufferRight.append(model.getEtherIp());
	bufferRight.append("\n" + model.getEtherNetmask());
	bufferRight.append("\n" + model.getFcIp());
	bufferRight.append("\n" + model.getFcNetmask());
	bufferRight.append("\n" + model.getEtherGatewayIp());	
	bufferRight.append("\n" + model.getLicenseId());	
	// The type is shown as major.minor, e.g. a type of 34 and a minor type of 0 give 34.0.
	bufferRight.append("\n" + model.getSwitchType() 
			   + "." + model.getSwitchMinorType());

	// When a bay id is present the seventh label reads Switch Service Tag, though its value line
	// still comes from getSuppSN, and an eighth Bay ID row is added; otherwise the default labels
	// are restored.
	if (!model.getBayId().equalsIgnoreCase("NOT_AVAILABLE")) {
	    initTextArea(jtaLeftText, 
			 " WWN:\n" +
			 " Domain ID:\n" +
			 " Role:\n" +
			 " State:\n" +
			 " Firmware:\n" +
                         " Manufacturer Serial #:\n" +
                         " Switch Service Tag:\n" +
			 " Bay ID:");
	    buffer.append("\n" + model.getBayId());
	} else {
	    initTextArea(jtaLeftText, LEFT_LABELS);
	}

	// A chassis service tag adds an eighth label and value to the right column.
	if (!model.getChassisServiceTag().equalsIgnoreCase("NOT_AVAILABLE")) {
	    initTextArea(jtaRightText, 
			 "Ether IP:\n" +
			 "Ether NM:\n" +
			 "FC IP:\n" +
			 "FC NM:\n" +
			 "Gateway:\n" + 
			 "LicenseID: \n" +
			 "Switch Type: \n" +
			 "Chassis Service Tag: ");
	    bufferRight.append("\n" + model.getChassisServiceTag());
	}

	jtaLeftInfo.setText(buffer.toString());
	jtaRightInfo.setText(bufferRight.toString());
    }

    public void setModel(SwitchModel newModel) {
	// Detaching from the old model first stops events from it reaching this view; passing null
	// leaves the view attached to no model.
	if(model != null) model.removeSwitchListener(this);
	if(newModel != null) newModel.addSwitchListener(this);
	model = newModel;
    }

    public SwitchModel getModel() {
	return model;
    }
}
