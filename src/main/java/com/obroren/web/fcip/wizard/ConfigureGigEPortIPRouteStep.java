/*
 * Builds the optional wizard step where the user maintains additional IP routes for the GigE port.
 * It follows the same pattern as the interface step: setPreviousStepInfo stores the shared model
 * and builds the GUI on the first call, and on later calls only re-registers the route table panel
 * as a change listener on the port. getCurrentStepInfo passes the same model on. The class defines
 * no preNextStep of its own, so it adds no rule on how many routes must exist.
 */
package com.obroren.web.fcip.wizard;

import com.obroren.common.gui.wizard.AbstractWizardStep;
import com.obroren.common.gui.wizard.WizardDlg;
import com.obroren.web.fcip.events.IPRouteActionListener;
import com.obroren.web.fcip.events.TableSelectionListener;
import com.obroren.web.fcip.view.RouteTablePanel;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.ListSelectionModel;

class ConfigureGigEPortIPRouteStep extends AbstractWizardStep implements ActionListener, ConfigureGigEPortWizardConstant{
	 /**
	  * Shared wizard model, set by setPreviousStepInfo. createGUI reads the GigE port from it, so
	  * it must be set first.
	  */
	 private ConfigureGigEPortWizardModel m_WizardModel;	
	/**
	 * Package-private and null until createGUI runs; setPreviousStepInfo uses it to tell a first
	 * visit from a later one.
	 */
	JPanel m_RoutePanel;
        private RouteTablePanel m_TablePanel;
        private JButton m_AddButton;
        private JButton m_RemoveButton;
        private JButton m_UpdateButton;
	
	public ConfigureGigEPortIPRouteStep(WizardDlg wizardDlg, String stepTitle){
		super(wizardDlg, stepTitle);
		  setLayout(new BorderLayout());
	
	}
    public void actionPerformed(ActionEvent arg0) {
	 	   
	}

public Object getCurrentStepInfo() {
   return m_WizardModel;	    
}

public void setPreviousStepInfo(Object previousInfo) {
    // The cast throws ClassCastException if the previous step passes a different type.
    m_WizardModel = (ConfigureGigEPortWizardModel)previousInfo;
    if (m_RoutePanel == null)
       createGUI();
    else
	m_WizardModel.getGigEPort().addModelChangeListener(m_TablePanel);
 }



	/**
	 * Create the GUI for this step.
	 */
	private void createGUI() {
   JPanel mainPanel=new JPanel(new BorderLayout()); 
   JPanel headingPanel=new JPanel(new BorderLayout());
   JLabel disclaimerLable=new JLabel("<HTML>A default IP route will be set up automatically on the switch for each new interface you have<br>"+
   			     "requested. You may configure additional routes here, but any route that duplicates a default route<br>"+
			     "will be rejected. A maximum of 32 IP Routes may be configured for a GigE port.<br></HTML>");
   headingPanel.add(disclaimerLable,BorderLayout.WEST);
   mainPanel.add(headingPanel,BorderLayout.NORTH);  	
	// The route table is bound to the port of the model that was just stored.
	m_TablePanel = new RouteTablePanel(m_WizardModel.getGigEPort());            
       // The labels must equal the first entries of the buttonInfo arrays, since the selection
       // listener and setButtonEnabled find buttons by label.
       ArrayList buttonList = new ArrayList();
       buttonList.add("<html>Add Route</html>");
       buttonList.add("<html>Update</html>");
       buttonList.add("<html>Remove</html>");
       ArrayList buttonInfo=new ArrayList();
       String addInfo[]={"<html>Add Route</html>","","A","add","true"};
       String editInfo[]={"<html>Update</html>","","U","edit","true"};
       String deleteInfo[]={"<html>Remove</html>","","R","delete","true"};
       buttonInfo.add(addInfo);
       buttonInfo.add(editInfo);
       buttonInfo.add(deleteInfo);
       ListSelectionModel selectionModel = m_TablePanel.getTable().getSelectionModel();
     // Unlike the interface step, every route listener here, including this one, receives this
     // step as its third argument.
     WizardButtonPanel wizardButtonPanel = new WizardButtonPanel(buttonInfo,new IPRouteActionListener(m_TablePanel.getTable(),false,this));
     selectionModel.addListSelectionListener(new TableSelectionListener(wizardButtonPanel,buttonList,m_TablePanel.getTable()));
     // Both buttons stay disabled until the TableSelectionListener reacts to a row being selected.
     wizardButtonPanel.setButtonEnabled("<html>Update</html>", false);
     wizardButtonPanel.setButtonEnabled("<html>Remove</html>", false);
     m_TablePanel.setBorder(BorderFactory.createEmptyBorder());
     m_TablePanel.setBackground(Color.blue);
     m_RoutePanel = new JPanel(new BorderLayout());
     JPanel m_ButtonPanel = new JPanel(new BorderLayout());
     JPanel  m_LeftInnerButtonPanel =new JPanel();
     JPanel  m_RightInnerButtonPanel =new JPanel();
     m_AddButton=new JButton("<html>Add Route</html>");
     m_AddButton.setActionCommand("add");
     // Each standalone button gets its own IPRouteActionListener over the same table and step.
     // Their commands "add", "edit" and "delete" match the fourth entries of the button arrays.
     m_AddButton.addActionListener(new IPRouteActionListener(m_TablePanel.getTable(),false,this));
     m_LeftInnerButtonPanel.add (m_AddButton,BorderLayout.WEST);
     m_UpdateButton=new JButton("<html>Update</html>");
     m_UpdateButton.setActionCommand("edit");
     m_UpdateButton.addActionListener(new IPRouteActionListener(m_TablePanel.getTable(),false,this));
     m_RightInnerButtonPanel.add(m_UpdateButton);
     m_RemoveButton=new JButton("<html>Remove</html>");
     m_RightInnerButtonPanel.add(m_RemoveButton);
     m_RemoveButton.setActionCommand("delete");
     m_RemoveButton.addActionListener(new IPRouteActionListener(m_TablePanel.getTable(),false,this));  
     m_ButtonPanel.add(m_RightInnerButtonPanel, BorderLayout.EAST);
     m_ButtonPanel.add(m_LeftInnerButtonPanel, BorderLayout.WEST);    
     m_RoutePanel.add(wizardButtonPanel,BorderLayout.NORTH);
     m_RoutePanel.add(m_TablePanel.getTable().getTableWithCustomHeader(), BorderLayout.CENTER);
    mainPanel.add(m_RoutePanel,BorderLayout.CENTER );
    // The assembled panel goes into the WEST region of the layout set in the constructor.
    add (mainPanel,BorderLayout.WEST);
}
}
