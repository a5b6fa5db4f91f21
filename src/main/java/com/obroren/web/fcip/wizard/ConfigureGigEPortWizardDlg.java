/*
 * Builds and shows a multi-step wizard for configuring a GigE port and its FCIP tunnels. Each
 * constructor sets the title and starts a ProgressThread. That thread shows a progress dialog for
 * about a second, clones the port and builds a ConfigureGigEPortWizardModel from the clone,
 * covering all tunnels or just one. It then adds the steps and posts sizing and display to the
 * Swing event thread. Next-button handling adjusts the step sequence, steps reach the shared model
 * through getWizardModel, and preStepActivate hands each step the info of the step before it.
 */
package com.obroren.web.fcip.wizard;

import com.obroren.common.gui.wizard.AbstractWizardStep;
import com.obroren.common.gui.wizard.ValidationError;
import com.obroren.common.gui.wizard.WizardDlg;
import com.obroren.common.gui.wizard.WizardStep;
import com.obroren.dm.Switch.GigEPort;
import com.obroren.dm.ip.fcip.FCIPGigEPort;
import com.obroren.web.common.gui.GUIServices;
import com.obroren.web.common.gui.ProgressBarDialog;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Collection;
import java.util.Iterator;

import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

public class ConfigureGigEPortWizardDlg extends WizardDlg implements ActionListener,ConfigureGigEPortWizardConstant
{
	/**
	 * Set by the worker thread, so getWizardModel returns null until ProgressThread has built the
	 * model.
	 */
	private ConfigureGigEPortWizardModel m_WizardModel = null;
	
	 /**
	 * Step 1 - Overview
	 */
	private ConfigureGigEPortOverviewStep step1;
	
	/**
	 * Step 2 - Configure IP interface
	 */
	private ConfigureGigEPortIPInterfaceStep step2;
	
	/**
	 * Step 3 - Configure IP Routes
	 */
	private ConfigureGigEPortIPRouteStep step3;
	
	/**
	 * Step 4 - Select Tunnel
	 */
	private ConfigureGigEPortSelectTunnelStep step4;
	
	/**
	 * Step 5 - Configure Tunnels
	 */
	private ConfigureGigEPortFCIPTunnelConfigStep step5;
	
	/**
	 * Step 6 - Confirmation
	 */
	private ConfigureGigEPortConfirmationStep step6;
	
	/**
	 * Step 7 - Report
	 */
	private ConfigureGigEPortReportStep step7;
	
	/*
	 * Objects for Dialog location
	 */
	 private static int lx=0,ly=0;
	 /**
	  * Parent frame, reused as the owner of the progress dialog.
	  */
	 private JFrame m_parent=null;
	 
	public ConfigureGigEPortWizardDlg(GigEPort gigePort, JFrame parent)
	{
	    super(parent,"");
	    this.m_parent = parent;
		super.setTitle("GigE Port # "+gigePort.getPortNumber()+" - Configuration");
		// Tunnel id -1 tells ProgressThread to build the all-tunnels model and step set.
		ProgressThread thread = new ProgressThread(gigePort, -1);
		thread.start();
	}
	
	/*
	 * Constructor for Single tunnel
	 */
	public ConfigureGigEPortWizardDlg(GigEPort gigePort, int tunnelID,JFrame parent)
	{
	    super(parent," - Configuration");
	    this.m_parent=parent;
	    String gigePortStr="GE Port # ";
	    // The slot prefix appears only for a positive slot; slot 2, port 1 gives "GE Port # 2/1",
	    // while slot 0, port 1 gives "GE Port # 1".
	    if (gigePort.getSlotNumber() > 0)  {
	    	gigePortStr += gigePort.getSlotNumber() + "/";
	    }
	    gigePortStr += gigePort.getPortNumber()  ; 
		super.setTitle(gigePortStr +", FCIP Tunnel # "+ tunnelID +" - Configuration");
		
		ProgressThread thread = new ProgressThread(gigePort, tunnelID);
		thread.start();
	}
	
	/**
	 * Background worker that shows progress while the port is cloned and the model and steps are
	 * created; tunnelId -1 means no single tunnel was chosen.
	 */
	public class ProgressThread extends Thread {
		GigEPort gigePort;
		int tunnelId;
		
		ProgressThread(GigEPort gigePort, int tunnelId) {
			this.gigePort = gigePort;
			this.tunnelId = tunnelId;
		}
		
		public void run() {
			 boolean isDone = false;
		       
	        // The body runs at most once, because requestStop is called during the first pass.
	        while ( !isStopRequested() && !isDone)
	        {   
	        	Dimension dim = new Dimension(400,100);
	        	ProgressBarDialog dialog = new ProgressBarDialog(m_parent, "Launching GigE Port Configuration Wizard . . .", dim);
	        	dialog.setVisible(true);
	        	dialog.toFront();
	        	dialog.showTime();
			try
			{
				// Keeps the progress dialog up for at least a second before the work starts; an
				// interruption is only printed.
				Thread.sleep(1000);
			} catch (InterruptedException e)
			{
				e.printStackTrace();
			}
	        	
	        	// a single pass is enough
	        	requestStop();
	            
	            FCIPGigEPort clonePort=null;
	            try {
	            	// The wizard edits this clone rather than the GigEPort passed in; any failure
	            	// from here on, including the cast, goes to the catch block.
	            	clonePort = (FCIPGigEPort)gigePort.clone();
		           
		            /**
		             * Model
		             */
	            	if (tunnelId == -1) {
		        		m_WizardModel = new ConfigureGigEPortWizardModel(clonePort);
						
	            		// Create Wizard Steps
						createWizardSteps(false);
		            	
	            	} else {
	            		m_WizardModel = new ConfigureGigEPortWizardModel(clonePort,tunnelId);
						
	            		// Create Wizard Steps
						createWizardSteps(true);
	            	}
	            	
	            	//hide this dialog
		        	dialog.dispose();
	            }catch(Exception ex) {
	            	ex.printStackTrace();
	            	//send some exception dialog
	    			Collection errors = gigePort.getAllErrors();
	    			StringBuffer buffer = new StringBuffer("Reason(s): \n");
	    			Iterator iter = errors.iterator();        			
	    			int i = 1;
	    			while (iter.hasNext()) {
	    				Object element = iter.next();
	    				buffer.append(i + ") " + element.toString() + "\n");
	    				i++;
	    			}
	    			
	    			
	    			JOptionPane.showMessageDialog(GUIServices.getInstance().getTopLevelParent(),
	    												 buffer.toString(),
	    												 "Error",
	    												 JOptionPane.ERROR_MESSAGE);
	            	
	               	// Returning here means the wizard is never sized or shown after a failure.
	               	dialog.dispose();
	               	return;
	            }
	            
	            // Posted only after the steps exist, so showDialog builds the content from a
	            // complete step list.
	            SwingUtilities.invokeLater(new Runnable() {
					public void run() {
		            	setWizardDimension();
		        		showDialog();
					}
				});
        		
	        }
		}

	 /**
	  * Read and written only through the synchronized methods below, so a stop set by one thread
	  * is seen by the other.
	  */
	 private boolean stopRequestFlag;
	 
	 public synchronized void requestStop()
	    {
	        stopRequestFlag = true;
	    }
	 private synchronized boolean isStopRequested()
	    {
	        return stopRequestFlag;
	    }

	  
	}
	 
    /**
     * Must run before showDialog, which reads the default size set here: a fixed 900x600 dialog
     * with the road map taking 0.28 of the width.
     */
    public void setWizardDimension() {
    	this.setResizable(false);
		Dimension dim = new Dimension(900,600);
		this.setDefaultDlgSize(dim);
		super.setRoadMapType(0);
		super.setRoadMapRatio(0.28);
		
    }
	/**
	 * Forcing creation of Wizard
	 */
	public void showDialog() {
		
		setTitle(this.getTitle());
		setBlockGlass(new GlassPane(this));
		
		getContentPane().add(getMain(), "Center");
		
		// With m_useOptimalSize the size comes from the steps, otherwise from the default set in
		// setWizardDimension; a null size means pack() fits the dialog to its contents.
		Dimension dim = m_useOptimalSize ? getStepPreferredSize() : getDefaultDlgWindowSize();
		m_isAutoSize = (dim == null);
		
		
		if (m_isAutoSize)
			pack();
		else
			setSize((int) dim.getWidth(), (int) dim.getHeight());
		
		Dimension sz = this.getSize();
		Dimension psz = this.getToolkit().getScreenSize();
		// Centres the dialog; a 1920x1080 screen and a 900x600 dialog give location (510, 240).
		setLocation(psz.width / 2 - sz.width / 2, psz.height / 2 - sz.height / 2);
		
		// The wizard is started before the dialog becomes visible.
		this.runWizard();
		
		super.show();
	
	}
	
	/**
	 * Adjusts the step sequence before the default handling
	 * when the Next button is pressed.
	 */
	 public void actionPerformed(ActionEvent e) {
		
		 // Only the Next button is adjusted here; every event still reaches the default handling
		 // at the end.
		 if (e.getSource() == m_btnNext) {
			 // Titles are matched case-insensitively and must equal the titles given in
			 // createWizardSteps.
			 if (this.getCurrentStep().getStepTitle().equalsIgnoreCase("Confirmation and Save to Switch")) {
				AbstractWizardStep nextstep = (AbstractWizardStep)this.getNextStep();
				// Once past Confirmation, the Report step offers no way back.
				nextstep.setPreviousButtonEnabled(false);
			 }
			// skipping the tunnel configuration has to be decided here, before moving to the next step
			 if (this.getCurrentStep().getStepTitle().equalsIgnoreCase("Select Tunnel")) {
			 		// This title exists only when step4 was created; removing step5 before the
			 		// default handling lets Next move straight past the tunnel configuration.
			 		if (step4.isSkipTunnelConfig) {
	    				super.removeStep(step5);
	    			 }
			 }
		 }
		 
		
		super.actionPerformed(e);
	 }
	 
	 /**
	  * Relabels Next as Finish; onPrev puts back S_NEXT when stepping back from Confirmation.
	  */
	 public void nextButtonTextChange() {
		 	m_btnNext.setText("Finish");
		   
	 }
	 
	 public void finishButtonTextChange() {
		 	m_btnFinish.setText("Close");
	       
	 }
	 protected void onPrev()  throws ValidationError {
	        
	        // Restores the Next label before the default previous-step handling runs.
	        if (this.getCurrentStep().getStepTitle().equalsIgnoreCase("Confirmation and Save to Switch"))
	        	 m_btnNext.setText(S_NEXT);
	            super.onPrev(); 
	    }

	 /*
	   * Override this method to enable passing info from
	   * one step to another. 
	   */
	  protected void preStepActivate(WizardStep currStep,WizardStep activatedStep)
	  {
	     // set the info from current step
	     // to be the previous step of the activate one
	     activatedStep.setPreviousStepInfo(currStep.getCurrentStepInfo());
	  }
	  
	/*
	 * Creating Wizard steps
	 */
	
	private void createWizardSteps(boolean isSingleTunnelConfig) {
		
			// The order of addStep calls sets the step sequence.
			step1 = new ConfigureGigEPortOverviewStep(this, "Overview");
			super.addStep(step1);
			
			step2 = new ConfigureGigEPortIPInterfaceStep(this, "Configure IP Interfaces");
			super.addStep(step2);
			
			step3 = new ConfigureGigEPortIPRouteStep(this,  "Configure IP Routes");
			super.addStep(step3);
			
			// In single-tunnel mode the Select Tunnel step is never added, so step4 stays null.
			if (!m_WizardModel.isSingleTunnel()) {
				step4 = new ConfigureGigEPortSelectTunnelStep(this, "Select Tunnel");
				super.addStep(step4);
			} 
			
			step5 = new ConfigureGigEPortFCIPTunnelConfigStep(this, "FCIP Tunnel Configuration");
			super.addStep(step5);
			
		step6 = new ConfigureGigEPortConfirmationStep(this, "Confirmation and Save to Switch");
		super.addStep(step6);
		
		step7 = new ConfigureGigEPortReportStep(this, "Report");
		super.addStep(step7);
	}
	
	public AbstractWizardStep	getStep(int step){
			
		// Numbers 1 to 7 map to the step fields and any other number returns step1; 4 gives null
		// in single-tunnel mode.
		switch(step){
			case 1:
				return step1;
			case 2:
				return step2;
			case 3:
				return step3;
			case 4:
				return step4;
			case 5:
				return step5;
			case 6:
				return step6;
			case 7:
				return step7;
			default:
				return step1;
		}

	}
	
	/**
	 * For testing
	 * @param args
	 */
	public static void main(String[] args)
	{
	    // Prints two lines around an empty task posted to the event thread; no wizard is created.
	    System.out.println("Start --- Configure GigE Port WIzad. ");
		SwingUtilities.invokeLater(new Runnable()
		{

			public void run()
			{
					      
			}
		});
		System.out.println("End --- Configure GigE Port WIzad. ");
	}

	 	/**
	 	 * @return Returns the m_WizardModel.
	 	 */
	 	public ConfigureGigEPortWizardModel getWizardModel()
	 	{
	 	    return m_WizardModel;
	 	}
	
}
