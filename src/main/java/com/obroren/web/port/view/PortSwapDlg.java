/*
 * Shows a modal dialog that asks for a destination slot (only on chassis-based switches) and port
 * number, checks them against the switch model, and posts a swap request for the dialog's source
 * port. The constructor opens the dialog only if the switch already has the port-swap feature on,
 * or if the user agrees to have it turned on for this operation. The OK button runs doSwap. doSwap
 * first reads and validates input, storing source and destination state in fields. If the input is
 * valid, it posts in order: feature on (if it was off), disable of the enabled ports, the swap
 * block, then on success re-enable, feature off and a refresh. Every post goes through doPost,
 * which rewrites m_postSuccess.
 */
package com.obroren.web.port.view;

import com.obroren.common.ui.dialog.BOkCancelDialog;
import com.obroren.common.ui.panel.BPanel;
import com.obroren.dm.Switch.AdvSwitchFactory;
import com.obroren.dm.Switch.Port;
import com.obroren.dm.Switch.Slot;
import com.obroren.dm.Switch.Switch;
import com.obroren.wtcommon.debug.Debug;
import com.obroren.web.port.PortActionFailedException;
import com.obroren.web.port.PostController;
import com.obroren.web.port.refresh.FCTabRefreshController;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Point;
import java.text.NumberFormat;

import javax.swing.JApplet;
import javax.swing.JButton;
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

/** A dialog to swap a port with another port
 */
public class PortSwapDlg 
	extends BOkCancelDialog
{	
	JPanel panelSwap = new BPanel();
	JLabel labelSlotNumber, labelPortNumber;
	JFormattedTextField formattedTextFieldSlotNumber, formattedTextFieldPortNumber;
	JButton btnSwap, btnRestore, btnCancel;
	Component parent;
	Port port, destPort;
	/**
	 * Result of the latest doPost call; doSwap reads it right after posting the swap block to
	 * decide whether the restore steps run.
	 */
	boolean m_postSuccess;
	boolean isChassisBased;
	boolean isPortValid;
	/**
	 * Destination and source numbers are filled by doSwap from the input fields and the source
	 * port; destSlotNum stays 0 on non-chassis switches.
	 */
	int destSlotNum;
	int destPortNum;
	int destUserPortNum;
	int sourceSlotNum, sourcePortNum, sourceUserPortNum;
	/**
	 * State lines placed inside a port block by getPortActionStr to turn a port off or on.
	 */
	final String disableString="state=0";
	final String enableString="state=1";
	final String portSwapEnableFeature="portSwapEnable=1";
	final String portSwapDisableFeature="portSwapEnable=0";
	
	Switch currentSwitch = null;
	/**
	 * Captured by doSwap before anything is posted, so the later enable and feature-disable steps
	 * restore the states seen before the swap, not those left after disabling.
	 */
	boolean isSrcPortEnabled = false;
	boolean isDestPortEnabled = false;
	boolean isPortSwapAlreadyEnabled = false;
	
	/**
	 * Both branches set the same fields and open the dialog; when the feature is off the user is
	 * asked first, and on No nothing is set and no dialog appears. Exceptions from building or
	 * showing the dialog are printed and not rethrown.
	 */
	public PortSwapDlg(Port portObj, Component parentCom, boolean isSwitchChassisBased)
    {
        super((Frame)null, true, "Port Swap", false);
        if ((AdvSwitchFactory.getInstance().getSwitch(false)).isPortSwapFeatureEnabled())
        {
	        isChassisBased = isSwitchChassisBased;
	        port = portObj;
	        parent = parentCom;
	        Debug.setDebug(false);

	        try
	        {
	            initializeAndLaunch();
	        } catch(Exception e)
	        {
	            e.printStackTrace();
	        }
        }
        else
        {
        	// Feature off: doSwap will turn it on around the swap and back off afterwards, so
        	// confirmation is asked before going further.
        	int m = JOptionPane.showConfirmDialog(parentCom,
        			"PortSwap feature will be enabled for this operation and would then be disabled.\n" +
        			"Do you want to continue port swap?",
        			"Confirmation",
        			JOptionPane.YES_NO_OPTION);   
        	if(m==JOptionPane.YES_OPTION)
        	{
        		isChassisBased = isSwitchChassisBased;
		        port = portObj;
		        parent = parentCom;
		        Debug.setDebug(false);

		        try
		        {
		            initializeAndLaunch();
		        } catch(Exception e)
		        {
		            e.printStackTrace();
		        }
        	}
        	
        }
    }
	
	
    /**
     * Sets up the dialog, relabels the OK button as Swap, fixes a 300 by 200 size and shows it.
     */
    private void initializeAndLaunch()
        throws Exception
    {
        initialize();
        setOkButtonText("Swap");
        setSize(300, 200);
        setVisible(true);
    }

    /**
     * The slot row exists only for chassis-based switches, so formattedTextFieldSlotNumber stays
     * null otherwise and every use of it elsewhere sits behind isChassisBased. Both fields use an
     * integer NumberFormat, so getValue yields a parsed number or null when nothing valid was
     * entered.
     */
    protected BPanel createMainPanel()
    	throws Exception
    {
    	BPanel panel = super.createMainPanel();
    	panel.setLayout(new BorderLayout());
    	panel.add(panelSwap, BorderLayout.CENTER);
    
    	if(isChassisBased)
    	{
	        labelSlotNumber = new JLabel("Slot Number");
	    	formattedTextFieldSlotNumber = new JFormattedTextField(NumberFormat.getIntegerInstance());
	        formattedTextFieldSlotNumber.setColumns(10);
	        panelSwap.add(labelSlotNumber, BPanel.LABEL_CONSTRAINTS);
	        panelSwap.add(formattedTextFieldSlotNumber, BPanel.TEXT_FILED_CONSTRAINTS);
	        panelSwap.add(new JLabel(), BPanel.H_FILLER_CONSTRAINTS);
    	}
        
    	labelPortNumber = new JLabel("Port Number");
    	formattedTextFieldPortNumber = new JFormattedTextField(NumberFormat.getIntegerInstance());
        formattedTextFieldPortNumber.setColumns(10);
        panelSwap.add(labelPortNumber, BPanel.LABEL_CONSTRAINTS);
        panelSwap.add(formattedTextFieldPortNumber, BPanel.TEXT_FILED_CONSTRAINTS);
        panelSwap.add(new JLabel(), BPanel.H_FILLER_CONSTRAINTS);

		return panel;
    }
    
    protected void okButtonHandler()
            throws Exception
    {
        doSwap();
    }
    
    protected void cancelButtonHandler()
            throws Exception
    {
        doCancel();
    }

    /**
     * Centres on the parent when there is one, otherwise on the screen; lx and ly are 0 when ploc
     * is built, so a 300x200 dialog on a 1920x1080 screen lands at (810, 440).
     */
    private void setDialogLocation()
    {
        if (parent != null)
        {
            setLocationRelativeTo(parent);
        }
        else
        {
            Dimension sz = getSize();
            int lx = 0;
            int ly = 0;
            {
                Dimension psz =  getToolkit().getScreenSize();
                Point ploc = new Point(lx, ly);
                lx = (lx + 10) % sz.width;
                ly = (ly + 10) % sz.height;
                setLocation(ploc.x + (psz.width/2 - sz.width/2), 
                            ploc.y + (psz.height/2 - sz.height/2));
            }

        }
    }
    

    
    /**
     * Closes and releases the dialog without posting anything.
     */
    public void doCancel()
    {
        setVisible(false);
        dispose();
    }
 
    /**
     * Two phases: validation in the first try, where any failed check or exception clears
     * isPortValid, then posting, which runs only while isPortValid is still true and closes the
     * dialog in a finally even if a post step throws. On invalid input the dialog stays open for
     * another try.
     */
    public void doSwap(  )
    {
    	Slot destSlot = null;
    	try
    	{
    		// Reset on every click so a failure from an earlier attempt does not block this one.
    		isPortValid = true;
    		if(isChassisBased)
    		{
	    		// An empty field gives a null value, so toString throws and control jumps to the
	    		// catch, which shows the retry message.
	    		String slotNumber = formattedTextFieldSlotNumber.getValue().toString();
	    		destSlotNum = Integer.parseInt(slotNumber);
    		}
    		else
    		{
    			// Non-chassis switches are addressed as slot 0.
    			destSlotNum = 0;
    		}
    		String portNumber = formattedTextFieldPortNumber.getValue().toString();
    		destPortNum = Integer.parseInt(portNumber);
    		sourceSlotNum = port.getSlotNumber();
    		sourcePortNum = port.getPortNumber();
    		
    		// Swapping a port with itself is rejected, e.g. source slot 1 port 4 against input
    		// slot 1, port 4.
    		if((sourcePortNum == destPortNum) && (sourceSlotNum  == destSlotNum))
    		{
    			isPortValid = false;
    			JOptionPane.showMessageDialog(parent, "Cannot swap the same port("+sourcePortNum+")", "Error", JOptionPane.ERROR_MESSAGE);
    			if(isChassisBased)
    				formattedTextFieldSlotNumber.grabFocus();
    			else
    			{
    				formattedTextFieldPortNumber.setValue(null);
    				formattedTextFieldPortNumber.grabFocus();
    			}
    		}
    		
    		// Source port state and the switch's feature state are read before any request changes
    		// them.
    		isSrcPortEnabled = port.isPortEnabled();
    		currentSwitch = port.getSlot().getSwitch();

    		// Check whether portSwap feature is enabled or disabled
    		isPortSwapAlreadyEnabled = currentSwitch.isPortSwapFeatureEnabled();
    		
    		// If getSlot or getPort returns null or throws, the next call fails and the catch
    		// reports the entered numbers as invalid.
    		destSlot = currentSwitch.getSlot(destSlotNum);
    		destPort = destSlot.getPort(destPortNum);
    		// On a Positron blade ports 0 to 15 are accepted and anything above, e.g. 16, is
    		// rejected.
    		if(destPort.isOnPositron() && (destPortNum>15))
    		{
    			isPortValid = false;
    			JOptionPane.showMessageDialog(parent, "Cannot swap with a port on Positron blade having port number greater than 15", "Error", JOptionPane.ERROR_MESSAGE);
    			formattedTextFieldPortNumber.setValue(null);
    			formattedTextFieldPortNumber.grabFocus();
    		}
    		// The swap block carries the destination's user port number, not its slot-relative
    		// port number.
    		destUserPortNum = destPort.getUserPortNumber();
    		
    		isDestPortEnabled= destPort.isPortEnabled();
    				
    	}
    	catch(Exception e)
    	{
    		// All input and lookup failures end here; the message depends on which field is empty,
    		// then the fields are cleared and focus moved so the user can retry in the open
    		// dialog.
    		isPortValid = false;
    		if(isChassisBased)
    		{
	    		if((formattedTextFieldPortNumber.getValue() == null) || (formattedTextFieldSlotNumber.getValue()==null))
	    		{
	    			JOptionPane.showMessageDialog(parent, "Please retry with valid slot/port number", "Error", JOptionPane.ERROR_MESSAGE);
	    		}
	    		else
	    			JOptionPane.showMessageDialog(parent, "Invalid Slot "+destSlotNum+",Port "+destPortNum, "Error", JOptionPane.ERROR_MESSAGE);
    		}
    		else
    		{
    			if(formattedTextFieldPortNumber.getValue() == null)
    			{
    				JOptionPane.showMessageDialog(parent, "Please retry with valid port", "Error", JOptionPane.ERROR_MESSAGE);
    			}
    			else
    			{
    				e.printStackTrace();
    				JOptionPane.showMessageDialog(parent, "Invalid Port "+destPortNum, "Error", JOptionPane.ERROR_MESSAGE);
    			}
    		}
    		if(isChassisBased)
    		{
	    		formattedTextFieldSlotNumber.setValue(null);
	    		formattedTextFieldPortNumber.setValue(null);
	    		formattedTextFieldSlotNumber.grabFocus();
    		}
    		else
    		{
	    		formattedTextFieldPortNumber.setValue(null);
	    		formattedTextFieldPortNumber.grabFocus();
    		}
    	}
    	if (isPortValid)
    	{
    		try
    		{
	    		/*
	    		 * Do the actual swap/post here:
	    		 * 		- enable the portSwap feature if needed
	    		 * 		- disable the enabled ports
	    		 * 		- post the swap request
	    		 * 		- on success, re-enable the ports and restore the portSwap feature
	    		 */
	    		doSendPortSwapFeatureEnable();
	            // Ports that were enabled are switched off before the swap is posted.
	            doSendDisableRequest(sourcePortNum, sourceSlotNum, destPortNum, destSlotNum);
	    		String postData = getPostFormatString(sourceSlotNum,sourcePortNum, destUserPortNum);
	    		doPost(postData);
	    		// Each doPost overwrites m_postSuccess, so here it reflects the swap post alone;
	    		// when that fails, neither the re-enable nor the feature-disable step runs.
	    		if(m_postSuccess)
	    		{
	    			
	    			doSendEnableRequest(sourcePortNum, sourceSlotNum, destPortNum, destSlotNum);
	    			doSendPortSwapFeatureDisable();
	    			// Asks the general refresher to reload right away so the port tables show the
	    			// swapped ports.
	    			FCTabRefreshController.getInstance().getRefresher("com.obroren.web.port.refresh.GeneralRefresher").runImmediately();
	    		}
	    		
    		}
    		finally
    		{
    			// Runs whatever the posts returned; doPost has already shown any
    			// PortActionFailedException to the user.
    			setVisible(false);
    	        dispose();
    		}
    	}
    	
    }
	
	/**
	 * Posts a switch block turning the feature on only when it was off at validation time;
	 * otherwise the buffer stays empty and nothing is sent.
	 */
	private void doSendPortSwapFeatureEnable()
    {
		StringBuffer sb = new StringBuffer();
		if(!isPortSwapAlreadyEnabled)
		{
			sb.append("--BEGIN SWITCH\n");
			sb.append("portSwapEnable=1\n");
			sb.append("--END SWITCH");
		}
		if(sb.length()!=0)
    	{
			String postPortSwapEnableFeatureData = sb.toString();
			doPost(postPortSwapEnableFeatureData);
    	}
    }
    
	/**
	 * Turns the feature back off only when this dialog turned it on, so a switch that already had
	 * it enabled keeps it.
	 */
	private void doSendPortSwapFeatureDisable()
    {
		StringBuffer sb = new StringBuffer();
		if(!isPortSwapAlreadyEnabled)
		{
			sb.append("--BEGIN SWITCH\n");
			sb.append("portSwapEnable=0\n");
			sb.append("--END SWITCH");
		}
		if(sb.length()!=0)
    	{
			String postPortSwapDisableFeatureData = sb.toString();
			doPost(postPortSwapDisableFeatureData);
    	}
    }

	/* 
	 * Sends the disable (state=0) data to WebTools
	 */
	private void doSendDisableRequest(int sourcePortNum, int sourceSlotNum, int destPortNum, int destSlotNum)
    {
    	// One block per enabled port is joined into a single post, e.g. both enabled gives a
    	// state=0 block for the source followed by one for the destination; with neither enabled
    	// nothing is posted.
    	StringBuffer sb = new StringBuffer();
    	if(isSrcPortEnabled)
    	{
    		sb.append(getPortActionStr(sourceSlotNum,sourcePortNum,disableString));
    	}
    	if(isDestPortEnabled)
    	{
    		sb.append(getPortActionStr(destSlotNum, destPortNum, disableString));
    	}
    	String postPortDisableData = sb.toString();
    	if(postPortDisableData.length()!=0)
    	{
    		doPost(postPortDisableData);
    	}
    }
	
	/* 
	 * Sends the enable (state=1) data to WebTools
	 */
	private void doSendEnableRequest(int sourcePortNum, int sourceSlotNum, int destPortNum, int destSlotNum)
    {
    	// A port is re-enabled only if it was enabled before the swap and its isLicensed value
    	// equals "yes" ignoring case; a port failing either test stays disabled.
    	StringBuffer sb = new StringBuffer();
    	if(isSrcPortEnabled && "yes".equalsIgnoreCase(port.isLicensed()))
    	{
    		sb.append(getPortActionStr(sourceSlotNum,sourcePortNum,enableString));
    	}
    	if(isDestPortEnabled && "yes".equalsIgnoreCase(destPort.isLicensed()))
    	{
    		sb.append(getPortActionStr(destSlotNum, destPortNum, enableString));
    	}
    	String postPortEnableData = sb.toString();
    	if(postPortEnableData.length()!=0)
    	{
    		doPost(postPortEnableData);
    	}
    }
    
    /* Generic method used to post the data onto WebTools
     */
    private void doPost(String data)
    {
    	System.out.println("======================POST DATA=======================");
    	// The applet context comes from the switch factory and is passed through to
    	// PostController.
    	JApplet context = AdvSwitchFactory.getInstance().getContext();
    	
    	try
        {
    		Cursor cursor = Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR);
    		setCursor(cursor);
    		// Cleared before the call so an exception other than PortActionFailedException leaves
    		// it false as it propagates.
    		m_postSuccess = false;
            PostController.getInstance().postData("PortSetting.html", data, context);
            m_postSuccess = true;
        }
    	catch (PortActionFailedException e)
        {
            e.printStackTrace();
            m_postSuccess = false;
            // The failure is shown to the user here; callers see only m_postSuccess, not the
            // exception.
            showDialog(e.getMessage());
            return;
        }
        finally
        {
        	// Restored in finally so the wait cursor goes away on success, failure or any other
        	// exception.
        	Cursor cursor = Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR);
        	setCursor(cursor);
        }
    }
        
    private void showDialog(String message)
    {
        JOptionPane.showMessageDialog(parent, message,
                                "Port Action Failed", JOptionPane.ERROR_MESSAGE);
    }
    
    /**
     * Builds the swap block addressed by the source slot and port; e.g. source 1/4 with
     * destination user port 20 gives "\n--BEGIN PORT 1 4\nswap=true\nuserPortNumber=20\n\n--END
     * PORT 1 4".
     */
    private String getPostFormatString(int srcSlotNumber, int srcPortNumber, int destUserPortNum)
    {
    	StringBuffer sb = new StringBuffer();
    		sb.append("\n--BEGIN PORT "+ srcSlotNumber + " " + srcPortNumber + "\n");
    		sb.append("swap=true\n");
    		sb.append("userPortNumber=" + destUserPortNum + "\n");
    		sb.append("\n--END PORT " + srcSlotNumber + " " + srcPortNumber);     	
    	return sb.toString();
    }
    
    /**
     * Wraps one state line in a port block, e.g. slot 2 port 7 with "state=0" gives "\n--BEGIN
     * PORT 2 7\nstate=0\n--END PORT 2 7"; the leading newline separates blocks appended into one
     * post.
     */
    private String getPortActionStr(int slotNum, int portNum, String state)
    {
    	return ("\n--BEGIN PORT " + slotNum+" "+portNum+"\n"+state+"\n"+"--END PORT "+slotNum+" "+portNum);
    }
    
	
}
