/*
 * Dispatches the buttons of the FCIP tunnels table by action command. "new" and
 * "editConfiguration" open wizards after a switch license check, and "editFCIPPort" selects the
 * tunnel's FCIP port in the port tree. "delete" saves marked copies of the selected tunnels
 * through GigEPortController and reports errors for each tunnel. "showPolicy" shows IPSec policies
 * after an IPSec license check, and "verify" opens the tunnel dialog in Verify mode. Rows are read
 * from the table's original model using the selected row indices.
 */
package com.obroren.web.fcip.events;

import com.obroren.dm.ErrorInfo;
import com.obroren.dm.Switch.AdvSwitchFactory;
import com.obroren.dm.Switch.GigEPort;
import com.obroren.dm.Switch.Port;
import com.obroren.dm.Switch.Slot;
import com.obroren.dm.Switch.Switch;
import com.obroren.dm.ip.fcip.FCIPTunnel;
import com.obroren.web.common.gui.GUIServices;
import com.obroren.web.fcip.FCIPException;
import com.obroren.web.fcip.GigEPortController;
import com.obroren.web.fcip.Message;
import com.obroren.web.fcip.controller.FCIPController;
import com.obroren.web.fcip.dialog.BaseFCIPDialog;
import com.obroren.web.fcip.dialog.FCIPConfigWizard;
import com.obroren.web.fcip.dialog.FCIPTunnelCfgDialog;
import com.obroren.web.fcip.view.FCIPSplitPane;
import com.obroren.web.fcip.view.FCIPTunnelsTable;
import com.obroren.web.fcip.view.FCIPTunnelsTableModel;
import com.obroren.web.fcip.view.ShowIPSecPolicyDialog;
import com.obroren.web.fcip.wizard.ConfigureGigEPortWizardDlg;
import com.obroren.web.port.PortController;
import com.obroren.web.port.view.PortSplitPane;
import com.obroren.web.port.view.TreeVAImpl;

import java.awt.Cursor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

import javax.swing.AbstractButton;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

public class FCIPTunnelsActionListener implements ActionListener
{
	FCIPTunnelsTable m_table;
	GigEPort         m_portObj;
	/**
	 * Holds the most recent edit wizard; it is assigned only by the "editConfiguration" branch.
	 */
	ConfigureGigEPortWizardDlg wizardDlg = null;

	public FCIPTunnelsActionListener( GigEPort portObj,FCIPTunnelsTable table )
	{
		m_table = table;
		m_portObj = portObj;
	}
	
	public void actionPerformed( ActionEvent e )
	{
		AbstractButton  button= (AbstractButton)e.getSource();
		Cursor prevCursor = button.getCursor();
		button.setCursor(new Cursor(Cursor.WAIT_CURSOR));
		String actionCommand = e.getActionCommand();
		
		if(actionCommand.equals("editConfiguration") || actionCommand.equals("new"))
		{
			// "new" and "editConfiguration" open a wizard only after the switch license check
			// passes.
			FCIPController controller = FCIPController.getInstance(m_table, m_portObj);
			
			// Without a license, the error is reported and no wizard opens; control falls through
			// to the cursor restore at the end.
			if(!controller.hasFCIPLicenseOfSwitch())
			{
				controller.showException("Invalid operation:", new FCIPException("FCIP license is not installed on the switch."));						
			}
			else if(actionCommand.equals("editConfiguration"))
			{
				// The selected tunnel is configured in the Configure GigE Port wizard.
				FCIPTunnel tunnel = ((FCIPTunnelsTableModel)m_table.getOriginalModel()).getRowObject(m_table.getSelectedRow());
				// The wizard receives the tunnel's index rather than the tunnel object, and its
				// owner is the JFrame that contains the table.
				wizardDlg = new ConfigureGigEPortWizardDlg(m_portObj, tunnel.getTunnelIndex(), (JFrame)SwingUtilities.getAncestorOfClass(JFrame.class, m_table));
			}
			else
			{
				// The title ends with the controller's selected GigE port string, and the wizard
				// is given to the controller before showDialog is called.
				FCIPConfigWizard wizard = new FCIPConfigWizard(controller.getFrame(), "Configure GigE Port and FCIP Tunnel: "
						+ FCIPController.getPortString(controller.getSelectedGigEPort()), controller);
				controller.setWizard(wizard);
				wizard.showDialog();
			}
		}
		else if(actionCommand.equals("editFCIPPort"))
		{
			FCIPTunnel tunnelObj = null;
			Port portObj = null;
			FCIPTunnelsTableModel model = (FCIPTunnelsTableModel)m_table.getOriginalModel();

			tunnelObj = model.getRowObject(m_table.getSelectedRow());
			// The port is found in two steps: the slot from the tunnel's slot number, then the
			// port in that slot from its FCIP port number.
			Switch switchObj = AdvSwitchFactory.getInstance().getSwitch(false);
			Slot slotObj = switchObj.getSlot(tunnelObj.getSlotNum());
			portObj = slotObj.getPort(tunnelObj.getFCIPPortNumber());
			
			// The port view is switched to its first tab in every case; the tree node is selected
			// only if a port was found.
			PortController.getInstance().getMainPanel().getMainTabbedPane().setSelectedIndex(0);
	                            
	    	if(portObj != null)
	    	{
	    		TreeVAImpl treeVaImpl = (TreeVAImpl)PortSplitPane.getInstance().getLeftComponent();
	    		treeVaImpl.selectNode(portObj);
	    	}							
		}
		else if(actionCommand.equals("delete"))
		{
			FCIPTunnelsTableModel model = (FCIPTunnelsTableModel)m_table.getOriginalModel();
			
			ArrayList tunnels = new ArrayList();
			// Each selected index produces one copy, so selecting three rows gives three copies in
			// the list.
			int [] selectedRows = m_table.getSelectedRows();

			for(int i =0;i<selectedRows.length;i++)
			{
				FCIPTunnel tunnelObj = model.getRowObject(selectedRows[i]);

				// Cloning leaves the table's own row objects unchanged while the copies carry the
				// delete state.
				FCIPTunnel tunnelObjClone = (FCIPTunnel)tunnelObj.clone();
				
				// mark the copy for deletion
				tunnelObjClone.setObjectState(3);
				
				tunnels.add(tunnelObjClone);
			}

			// The prompt counts the selected rows; for example, two rows give "delete 2 FCIP
			// Tunnel(s)?".
			int status = Message.showConfirmMessage( GUIServices.getInstance().getTopLevelParent(), "Are you sure you want to delete "+selectedRows.length+" FCIP Tunnel(s)?" );
			
			// Only Yes goes ahead. Any other answer discards the copies.
			if(status == JOptionPane.YES_OPTION)
			{
				// The GigE port comes from the first copy, so all selected tunnels are saved under
				// that one port.
				GigEPort gigEObj = ((FCIPTunnel)tunnels.get(0)).getGigEPort();
				GigEPortController gigEPortController = GigEPortController.getInstance();
				
				try
				{
					gigEPortController.saveTunnels(gigEObj, tunnels);
					
					for(int i = 0;i<tunnels.size();i++)
					{
						// After the save, each copy is checked for its own error, and one message
						// is shown for every tunnel that reports one.
						ErrorInfo errorInfo = ((FCIPTunnel)tunnels.get(i)).getSelfError();
						if(errorInfo!=null)
						{
		                    Message.show( GUIServices.getInstance().getTopLevelParent(), "Failed to delete FCIP Tunnel(s).\nReason: " + errorInfo.getGuiFriendlyErrorMessage( 40 ), "Error");
		                    button.setCursor(prevCursor);
						}
					}					
				}
				catch(Exception excep)
				{
                    Message.show( GUIServices.getInstance().getTopLevelParent(), "Failed to delete FCIP Tunnel(s).\nReason: " + excep.getMessage(), "Error");
                    button.setCursor(prevCursor);
                    excep.printStackTrace();
				}
				finally
				{
					// The selection is cleared whether the save succeeded, reported tunnel errors
					// or threw.
					m_table.clearSelection();
				}
			}
		}	
		else if( actionCommand.equals( "showPolicy" ) )
	    {		              
	          // The IPSec license is refreshed first; without it, an error dialog is shown and the
	          // method returns after restoring the cursor.
	          if( !FCIPSplitPane.refreshNGetIPSecLicense() )
              {
              	JOptionPane.showMessageDialog( GUIServices.getInstance().getTopLevelParent(),
    					"Cannot perform this operation.\nReason: IPSec License not installed.",
						"No IPSec License",
						JOptionPane.ERROR_MESSAGE); 
              	button.setCursor(prevCursor);
              	return;
              }
	          
	          FCIPTunnelsTableModel model = (FCIPTunnelsTableModel)m_table.getOriginalModel();
	          FCIPTunnel tunnelObj  = model.getRowObject(m_table.getSelectedRow());
	          
	          if( tunnelObj != null )
	          {
	        	    // The policy view object is shown as the message content of a plain option
	        	    // dialog with no parent window.
	        	    JOptionPane.showMessageDialog(null, new ShowIPSecPolicyDialog(tunnelObj), "IP Security Policies",JOptionPane.PLAIN_MESSAGE); 
	          }
	          else
	        	  JOptionPane.showMessageDialog(null, "No FCIP Tunnel is selected. Please selected FCIP tunnel\nto view IP Security policies details.", "Error",JOptionPane.ERROR_MESSAGE); 
	     }		
		else if(actionCommand.equals("verify"))
		{
			FCIPController controller = FCIPController.getInstance(m_table, m_portObj);
			// Verify uses the same switch license check as "new" and "editConfiguration".
			if(!controller.hasFCIPLicenseOfSwitch())
			{
				controller.showException("Invalid operation:", new FCIPException("FCIP license is not installed on the switch."));						
			}
			else
			{
				FCIPTunnelsTableModel model = (FCIPTunnelsTableModel)m_table.getOriginalModel();

				FCIPTunnel tunnel = model.getRowObject(m_table.getSelectedRow());
				
				if (tunnel == null)
				{
					controller.showException("Invalid operation:",
							new FCIPException("There is no FCIP tunnel selected."));	
				}
				else
				{
					// The dialog opens in Verify mode for the selected tunnel; pack sizes it
					// before it becomes visible.
					FCIPTunnelCfgDialog dialog = new FCIPTunnelCfgDialog(controller.getFrame(), "FCIP Tunnel", BaseFCIPDialog.Option.Verify, controller, tunnel);  
					dialog.pack();
					dialog.setVisible(true);
				}
			}				
		}
		
		// Every branch that does not return early, including unmatched commands, ends here and
		// restores the button's cursor.
		button.setCursor(prevCursor);
	}
}
