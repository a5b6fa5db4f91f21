/*
 * Swing panel that shows one PortStatusModel, registering as its listener and rebuilding its text
 * whenever the model fires a change. A CardLayout switches between two cards. While the model
 * reports a connection, the info card shows label columns beside matching value columns in two
 * side-by-side groups. Otherwise the alert card shows problem and solution text from
 * SwitchAlertModel, built once at start-up.
 */
package com.obroren.web.switchview;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.Insets;

import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.border.EmptyBorder;

/**
 * This is the Port Status View. Its text areas have a fixed
 * width and height.
 */

public class PortStatusView extends JPanel implements ModelChangeListener {
    private PortStatusModel portStatusModel = null;
    BorderLayout borderLayout1 = new BorderLayout();
    JPanel jpnlPortAlert = new JPanel();
	BorderLayout borderLayout4 = new BorderLayout();
	JTextArea jtaPortStatus = new JTextArea();
    JPanel jpnlPortInfo = new JPanel();
    JTextArea jtaPortName = new JTextArea();		
	JPanel jpnlInfo = new JPanel();
	JPanel jpnlPortName = new JPanel();
	JPanel jpnlPortStatus = new JPanel();
	JTextArea jtaPortStatusData = new JTextArea();
	JTextArea jtaPortNameData = new JTextArea();	
	BorderLayout borderLayout2 = new BorderLayout();
	BorderLayout borderLayout3 = new BorderLayout();
	BorderLayout borderLayout5 = new BorderLayout();
	BorderLayout borderLayout6 = new BorderLayout();
    JTextArea jtaPortAlert	 = new JTextArea();
	JPanel jpnlSouth 			 = new JPanel();
	JPanel jpnlCenter			= new JPanel();
	/**
	 * Holds the info card and the alert card; their insertion order is what first() and last()
	 * rely on in showPortStatusInfo.
	 */
	CardLayout cardLayout 	= new CardLayout();
    /**
     * Fixed column sizes; the status label column uses 85 directly instead of one of these
     * constants.
     */
    private static final int WIDTH_NAME = 70; 
	private static final int WIDTH_VALUE = 150;	
	private static final int HEIGHT = 102;

    /**
     * The listener is registered before the components are built. Any exception is only printed,
     * so the panel may be left partly assembled.
     */
    public PortStatusView(PortStatusModel portStatusModel) {
        try {
        		this.portStatusModel=portStatusModel;
        		this.portStatusModel.addModelChangeListener(this);
            jbInit();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
    
    private void jbInit() throws Exception{

		// The alert text includes the port number but is set only here, so later model changes do
		// not refresh it.
		SwitchAlertModel alertModel = SwitchAlertModel.getInstance();

        jtaPortAlert.setFont(alertModel.getFont());
        jtaPortAlert.setBackground(alertModel.getBackgroundColor());
		 jtaPortAlert.setForeground(alertModel.getForegroundColor());
        jtaPortAlert.setEditable(false);
        jtaPortAlert.setText("\n" +
							 "                                        "+
							 alertModel.getProblemStatement()+
							 "port "+
							 
							 portStatusModel.getPortNumber()+
							 ". "+
							 alertModel.getSolutionStatement()+
							 "\n");

		jtaPortStatus.setFont(new Font("Dialog",Font.PLAIN,11));
        jtaPortStatus.setBackground(getBackground());
        jtaPortStatus.setMinimumSize(new Dimension(85, HEIGHT));
        jtaPortStatus.setPreferredSize(new Dimension(85, HEIGHT));		   
		jtaPortStatus.setEditable(false);

		jtaPortStatusData.setFont(new Font("Dialog",Font.PLAIN,11));
       	jtaPortStatusData.setBackground(getBackground());
       	jtaPortStatusData.setMinimumSize(new Dimension(WIDTH_VALUE, HEIGHT));
       	jtaPortStatusData.setPreferredSize(new Dimension(WIDTH_VALUE, HEIGHT));
		jtaPortStatusData.setEditable(false);
		// Leaves 10 pixels on the left and 5 on the right between the status labels and their
		// values.
		jtaPortStatusData.setBorder(new EmptyBorder(new Insets(0,10,0,5)));
		
        jtaPortName.setFont(new Font("Dialog",Font.PLAIN,11));
        jtaPortName.setBackground(getBackground());
        jtaPortName.setMinimumSize(new Dimension(WIDTH_NAME, HEIGHT));
        jtaPortName.setPreferredSize(new Dimension(WIDTH_NAME, HEIGHT));
		jtaPortName.setEditable(false);
	   
	    jtaPortNameData.setFont(new Font("Dialog",Font.PLAIN,11));
        jtaPortNameData.setBackground( getBackground() );
        jtaPortNameData.setMinimumSize(new Dimension(WIDTH_VALUE, HEIGHT));
        jtaPortNameData.setPreferredSize(new Dimension(WIDTH_VALUE, HEIGHT));
	    jtaPortNameData.setEditable(false);
    	    // Only the name values wrap; the other areas rely on explicit newlines.
    	    jtaPortNameData.setLineWrap(true);		
    	   
		jpnlPortStatus.setLayout(borderLayout3);
		jpnlPortStatus.add(jtaPortStatus, BorderLayout.WEST);
		jpnlPortStatus.add(jtaPortStatusData, BorderLayout.CENTER);		
		jpnlPortStatus.setBackground(getBackground());
		
		jpnlPortName.setLayout(borderLayout5);
		jpnlPortName.add(jtaPortName, BorderLayout.WEST);
		jpnlPortName.add(jtaPortNameData, BorderLayout.CENTER);		
		jpnlPortName.setBackground(getBackground());
		
		// Two equal-width cells: the module/licence/name group on the left, the status group on
		// the right.
		jpnlPortInfo.setLayout(new GridLayout(1,2));
		jpnlPortInfo.add(jpnlPortName);
		jpnlPortInfo.add(jpnlPortStatus);
		jpnlPortInfo.setBackground(getBackground());
        
        jpnlPortAlert.setLayout(borderLayout6);
        jpnlPortAlert.add(jtaPortAlert, BorderLayout.CENTER);
        jpnlPortAlert.setBackground(getBackground());
		
		// Info is added first and alert last, so cardLayout.first shows the info card and
		// cardLayout.last shows the alert card.
		jpnlCenter.setLayout(cardLayout);
		jpnlCenter.add(jpnlPortInfo, "jpnlPortInfo");
        jpnlCenter.add(jpnlPortAlert, "jpnlPortAlert");
		jpnlCenter.setBackground(getBackground());
        jpnlSouth.setBackground(getBackground());
    		
		jpnlInfo.setLayout(borderLayout4);		
		jpnlInfo.add(jpnlCenter, BorderLayout.CENTER); 		
		jpnlInfo.setBackground(getBackground());
			
        this.setLayout(borderLayout1);				
		// NORTH gives the content its preferred height instead of stretching it to fill the panel.
		this.add(jpnlInfo,BorderLayout.NORTH); 
        this.setBackground(getBackground());
        
        showPortStatusInfo(); 
    }
    
  	/**
  	 * Each label area and its data area are filled line by line in the same order, so line n of a
  	 * label matches line n of its value. Any change to one text must be mirrored in the other.
  	 */
  	private void showPortStatusInfo() {
        if (portStatusModel.isConnected()) {
            jtaPortName.setText(
				"Port Module: \n" +
			    "Licensed: ");
						
            jtaPortNameData.setText(
                portStatusModel.getGbicType()+ "\n"+
                portStatusModel.getLicensedPort() );
                
			String allowPortType 	= portStatusModel.getAllowPortType();
			String allowPortTypeLabel = "\nAllow Port Type: ";
			String portType 		= portStatusModel.getPortType();
			String portTypeLabel 	= "\nPort Type: ";					   					
			
			// Port types longer than 40 characters are split over two lines, and the label gets an
			// extra newline to keep the columns aligned. For example, a 50-character type becomes
			// 40 characters, then 10 on the next line.
			if ( portType.length() > 40 ) {
				portTypeLabel += "\n";
				portType = portType.substring(0, 40) + "\n" +
			               portType.substring(40, portType.length() );
			}
			
            // "Buffer Limited" pairs with getDegradedPort, the last line of the value text below.
            jtaPortStatus.setText(
                "Port Status: \n" +
				"Port Index: "     +
				portTypeLabel   +
                allowPortTypeLabel+
                "\nBuffer Limited:    ");
                
            jtaPortStatusData.setText(
                portStatusModel.getStatus()+"\n"+
                portStatusModel.getPortIndex()+"\n"+        
				portType +"\n"+
                allowPortType+"\n"+
				portStatusModel.getDegradedPort());
				                
            // The "Port Name" and "Port Health" labels are always appended, but their values only
            // when present, leaving a blank beside the label otherwise.
            String portName = portStatusModel.getPortName();
            jtaPortName.append( "\nPort Name:" );
			String health = portStatusModel.getFwHealth();
			jtaPortStatus.append( "\nPort Health: ");
        
			if ( portName != null && portName.length() > 0 ) {
				jtaPortNameData.append("\n"+ portStatusModel.getPortName());
			}
			// No health value is shown when it is null, empty (as after clearPortStatusModel) or
			// FWHEALTH_UNMONITORED.
			if ( health != null && health.length() > 0 && !health.equals(PortStatusModel.FWHEALTH_UNMONITORED) ) {
				jtaPortStatusData.append("\n"+ health);
			}	
			cardLayout.first(jpnlCenter);
        } else {					
			cardLayout.last(jpnlCenter);
		}
    }

    /**
     * Every model notification rebuilds all texts from the model's current values and reselects
     * the card from the connected state.
     */
    public void modelChanged(ModelChangeEvent e) {
        showPortStatusInfo();
    }
    
}
