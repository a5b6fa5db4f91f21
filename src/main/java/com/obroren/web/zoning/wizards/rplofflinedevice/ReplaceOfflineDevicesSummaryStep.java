package com.obroren.web.zoning.wizards.rplofflinedevice;

import com.obroren.common.gui.wizard.DefaultTextStep;
import com.obroren.common.gui.wizard.ValidationError;
import com.obroren.web.zoning.ZoneAdministration;
import com.obroren.web.zoning.ZoneConstants;
import com.obroren.web.zoning.transaction.PendingZoneTransactionException;

import java.awt.Cursor;
import java.awt.Dimension;

import javax.swing.JEditorPane;
import javax.swing.JLabel;
import javax.swing.JScrollPane;

/**
 * Step 3. It shows an HTML summary of the replacements and applies them when Next is pressed.
 */
public class ReplaceOfflineDevicesSummaryStep extends DefaultTextStep 
  implements ZoneConstants, ReplaceOfflineDevicesWizardConstants
{
    ReplaceOfflineDevicesRequest theRequest;
    JEditorPane summaryField ;
    JScrollPane summaryPane;

    private static String summaryStepLabel;

    /**
     * Label text chosen once, at class load, from fmuser.name.
     */
    static
    {
	//Zone Editor Tool text when fmuser.name is set, Web Tools text otherwise.
	String userName = System.getProperty("fmuser.name");

	if (userName != null && userName.length() > 0)
	{
            summaryStepLabel =  "The following changes will be made to the Zone Editor Tool zoning cache. Click Next to save the changes.";
	}
	else
	{
	  summaryStepLabel =  "The following changes will be made to the Web Tools zoning cache. Click Next to save the changes.";
	}
    }

    public ReplaceOfflineDevicesSummaryStep()
    {
	super("Step 3 - Summary & Confirmation", summaryStepLabel);
    }

    /**
     * This method is called by the superclass,
     * DefaultTextStep, just before it does the
     * layout.  It provides an opportunity to create
     * the embedded component and add it to the panel.
     */
    public void createCustomComponent()
    {
	// Fixes the label at 400x40 so the summary pane gets the remaining space.
	JLabel label = getCustomLabel();
	label.setPreferredSize( new Dimension( 400, 40 ) );
	label.setMaximumSize( label.getPreferredSize() );
	label.setMinimumSize( label.getPreferredSize() );

	summaryField = new JEditorPane();
	summaryField.setContentType("text/html");
	summaryField.setEditable( false );
	summaryPane =  new JScrollPane(summaryField );
	summaryPane.setHorizontalScrollBarPolicy(
	    JScrollPane.HORIZONTAL_SCROLLBAR_NEVER );
	summaryPane.setVerticalScrollBarPolicy(
	    JScrollPane.VERTICAL_SCROLLBAR_ALWAYS );

	add( summaryPane );
    }

    public void setPreviousStepInfo( Object previousInfo )
    {
	theRequest = (ReplaceOfflineDevicesRequest)previousInfo;

        // Relies on createCustomComponent having already built summaryField. The summary is
        // rebuilt on every entry, so it shows the current map.
        summaryField.setText( theRequest.getChangeSummary());
	summaryPane.updateUI();
	updateUI();
    }

    public Object getCurrentStepInfo()
    {
	return theRequest;
    }

    /**
     * Called when the next button is pressed.  Throwing a 
     * ValidationError here will keep the user from advancing
     * to the next step.
     */
    public void     preNextStep() throws ValidationError 
    {
	//Check if there is any ongoing transaction, attempt to acquire the lock
	boolean tryagain = false;
	boolean shouldContinue = false;
	// Retries only when the handler for a pending transaction returns true. Any other exception
	// ends the loop with shouldContinue still false.
	do
	  {
              try
		{
		    tryagain = false;
		    ZoneAdministration.getInstance().getDocument().checkZoneTxnSanity();
		    shouldContinue = true;		
		}
	    catch( PendingZoneTransactionException e)
		{
		    tryagain = ZoneAdministration.getInstance().handleZoneRelatedExceptions( e );
		    
		}
	    catch( Exception e )
		{
		    //Nothing more can be done here, just report it
		    ZoneAdministration.getInstance().handleZoneRelatedExceptions( e );
		}
	  }
	while( tryagain );
	

	// Throwing here keeps the user on this step, and nothing is saved.
	if (!shouldContinue)
	    throw new ValidationError(
      "Could not start a transaction. You need to successfully start a transaction to proceed.", this, this);
	
	// The save runs in this step, before the save step is shown.
	setCursor(new Cursor(Cursor.WAIT_CURSOR));

	//save changes
	theRequest.saveChange();
	ZoneAdministration.getInstance().getCurrentPage().refresh();
        setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
    }
}
