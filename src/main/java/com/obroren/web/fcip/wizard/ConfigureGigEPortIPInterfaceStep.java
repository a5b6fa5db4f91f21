/*
 * Builds and checks the wizard step where the user maintains the IP interfaces of the GigE port.
 * The wizard passes the shared model in through setPreviousStepInfo; the first call builds the GUI
 * around that model's port, and later calls keep the GUI and register the table panel on the port
 * again. getCurrentStepInfo passes the same model on to the next step. Before the wizard advances,
 * preNextStep scans the port's interfaces and throws a ValidationError unless at least one of them
 * counts as present.
 */
package com.obroren.web.fcip.wizard;

import com.obroren.common.gui.wizard.AbstractWizardStep;
import com.obroren.common.gui.wizard.ValidationError;
import com.obroren.common.gui.wizard.WizardDlg;
import com.obroren.dm.Switch.GigEPort;
import com.obroren.dm.ip.IPInterface;
import com.obroren.web.fcip.events.IPInterfacesActionListener;
import com.obroren.web.fcip.events.TableSelectionListener;
import com.obroren.web.fcip.view.IPInterfaceTablePanel;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.ListSelectionModel;

/**
 * This is wizard step to specify the the IPInterface parameters..
 */
class ConfigureGigEPortIPInterfaceStep extends AbstractWizardStep
    implements ActionListener {

  /**
   * Shared wizard model, set only by setPreviousStepInfo. It stays null until then, and createGUI
   * reads the GigE port from it, so the GUI cannot be built earlier.
   */
  private ConfigureGigEPortWizardModel m_WizardModel;
  
  private ConfigureGigEPortWizardDlg wdzDlg;
  
  /**
   * Doubles as the "GUI already built" flag. It is null until createGUI assigns it, and
   * setPreviousStepInfo tests it to decide between building the GUI and re-registering the
   * listener.
   */
  private JPanel m_InterfacePanel;
  private IPInterfaceTablePanel m_TablePanel;
  private JButton m_AddButton;
  private JButton m_RemoveButton;
  private JButton m_UpdateButton;


/**
 * Construct this object for a given wizard.
 * @param    wizardDlg    the wizard containing this step.
 * @param    stepTitle    the title of this step.
 */
public ConfigureGigEPortIPInterfaceStep(WizardDlg wizardDlg, String stepTitle) {
    super(wizardDlg, stepTitle);
    // The constructor only sets the layout; the content is added later by createGUI, once a model
    // is available.
    setLayout(new BorderLayout());
  }

  public void actionPerformed(ActionEvent arg0) {
  }

  /**
   * Returns the wizard model
   * in the current state
   */
  public Object getCurrentStepInfo() {
    return m_WizardModel;
  }

  /**
   * Set the wizard model for this
   * step to use from now on.
   */
  public void setPreviousStepInfo(Object previousInfo) {
    // The cast throws ClassCastException if the previous step hands over anything other than a
    // ConfigureGigEPortWizardModel.
    m_WizardModel = (ConfigureGigEPortWizardModel)previousInfo;
    if (m_InterfacePanel == null) {
       createGUI();
    }else {
	// On a later visit nothing is rebuilt; only the existing table panel is added again as a
	// change listener on the current model's GigE port.
	m_WizardModel.getGigEPort().addModelChangeListener(m_TablePanel);
	}
  }

  public void preNextStep() throws ValidationError {
  
   // Starts true and is cleared only by an interface that passes the state test. A null map, a
   // null collection or an empty map therefore all lead to the error below. Example: two
   // interfaces in state 3 throw; one interface in state 1 stops the loop and lets the wizard
   // advance.
   boolean showDialog = true;
   GigEPort gigePort=m_WizardModel.getGigEPort();
   HashMap interfaceMap=gigePort.getIPInterfaces(false);
   if(interfaceMap!=null){
    Collection interfaces=interfaceMap.values();
    if(interfaces!=null){   
    Iterator iter=interfaces.iterator();
    while(iter.hasNext()){
    IPInterface element=(IPInterface)iter.next();
    System.out.println(element.getObjectState());
    // any interface whose object state is not 3 counts as present
    if(element.getObjectState() != 3){
    showDialog = false;
    break;
    }
    }
   }
  }

   if (showDialog) {
     // The error carries this step as its source, which keeps the wizard on this page.
     throw new ValidationError("At least one IP Inetrface should be added to configure the FCIP Tunnel.", this, null);
      }
    }


  /**
   * Create the GUI for this step.
   */
  private void createGUI() {
   JPanel mainPanel=new JPanel(new BorderLayout()); 
   JPanel headingPanel=new JPanel(new BorderLayout());
   JLabel disclaimerLable=new JLabel("<HTML>Set up the local IP Interfaces which will be used by the FCIP Tunnels. <BR> You may configure a maximum of 8 IP Interfaces for a GigE Port.<BR></HTML>");
   headingPanel.add(disclaimerLable,BorderLayout.WEST);
   mainPanel.add(headingPanel,BorderLayout.NORTH);  	
   m_InterfacePanel = new JPanel(new BorderLayout());
       JPanel m_ButtonPanel = new JPanel(new BorderLayout());
       JPanel  m_LeftInnerButtonPanel =new JPanel();
       JPanel  m_RightInnerButtonPanel =new JPanel();
       // The table panel is bound to the port of the model set just before, so createGUI must not
       // run before setPreviousStepInfo.
       m_TablePanel = new IPInterfaceTablePanel(m_WizardModel.getGigEPort());
       // These label strings must match the first entry of each buttonInfo array exactly, because
       // the selection listener and setButtonEnabled look buttons up by label.
       ArrayList buttonList = new ArrayList();
       buttonList.add("<html>Add Interface</html>");
       buttonList.add("<html>Update</html>");
       buttonList.add("<html>Remove</html>");
       ArrayList buttonInfo=new ArrayList();
       // Each array describes one button for WizardButtonPanel. The first entry is the lookup
       // label, and the fourth is the same command string that the standalone buttons below set
       // with setActionCommand.
       String addInfo[]={"<html>Add Interface</html>","","A","add","true"};
       String editInfo[]={"<html>Update</html>","","U","edit","true"};
       String deleteInfo[]={"<html>Remove</html>","","R","delete","true"};
       buttonInfo.add(addInfo);
       buttonInfo.add(editInfo);
       buttonInfo.add(deleteInfo);
       ListSelectionModel selectionModel = m_TablePanel.getTable().getSelectionModel();
     try{ 
       // The panel's listener receives the table and this step, so the add, edit and delete
       // actions work on the rows of this table.
       WizardButtonPanel wizardButtonPanel = new WizardButtonPanel(buttonInfo,new IPInterfacesActionListener(m_TablePanel.getTable(),false,this));
       selectionModel.addListSelectionListener(new TableSelectionListener(wizardButtonPanel,buttonList,m_TablePanel.getTable()));
       // Update and Remove start disabled because no row is selected yet. From then on their state
       // is driven by the TableSelectionListener registered above.
       wizardButtonPanel.setButtonEnabled("<html>Update</html>", false);
       wizardButtonPanel.setButtonEnabled("<html>Remove</html>", false);
       m_AddButton=new JButton("<html>Add Interface</html>");
       m_AddButton.setActionCommand("add");
       m_AddButton.addActionListener(new IPInterfacesActionListener(m_TablePanel.getTable(),false,wdzDlg));
       m_LeftInnerButtonPanel.add (m_AddButton,BorderLayout.WEST);       
       m_UpdateButton=new JButton("<html>Update</html>");
       m_UpdateButton.setActionCommand("edit");
       m_UpdateButton.addActionListener(new IPInterfacesActionListener(m_TablePanel.getTable(),false,wdzDlg));
       m_RightInnerButtonPanel.add(m_UpdateButton);
       m_RemoveButton=new JButton("<html>Remove</html>");
       m_RightInnerButtonPanel.add(m_RemoveButton);
       m_RemoveButton.addActionListener(new IPInterfacesActionListener(m_TablePanel.getTable(),false,wdzDlg)); 
       m_ButtonPanel.add(m_RightInnerButtonPanel, BorderLayout.EAST);
       m_ButtonPanel.add(m_LeftInnerButtonPanel, BorderLayout.WEST);    
       m_InterfacePanel.add(wizardButtonPanel,BorderLayout.NORTH);
       // The table, wrapped with its custom header, fills the centre below the button bar.
       m_InterfacePanel.add(m_TablePanel.getTable().getTableWithCustomHeader(), BorderLayout.CENTER);
       mainPanel.add(m_InterfacePanel,BorderLayout.CENTER);

   }catch(Exception e)
   {
   // Any exception during setup is only printed. mainPanel is still added below, so the step can
   // show just its heading when the table area failed to build.
   e.printStackTrace();
   }
	// mainPanel goes into the WEST region of the BorderLayout set in the constructor.
	add (mainPanel,BorderLayout.WEST);
 }
}
