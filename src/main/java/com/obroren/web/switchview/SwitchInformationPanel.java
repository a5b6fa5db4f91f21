/*
 * Hosts a horizontal switch info panel for one switch and keeps its zone display in step with the
 * fabric model. setFabricModel must be called before showDocument, because showDocument runs init,
 * which prepares the per-instance ModelFactory and then registers listeners on both models. Fabric
 * model changes are posted to the Swing event thread to refresh the current zone, and destroy
 * removes both registrations.
 */
package com.obroren.web.switchview;

import com.obroren.common.ui.panel.BPanel;
import com.obroren.web.switchexplorer.factory.HTTPFabricModelFactory;
import com.obroren.web.switchexplorer.factory.ModelFactory;
import com.obroren.web.switchexplorer.job.NetAdapter;
import com.obroren.web.switchexplorer.model.FabricModel;
import com.obroren.web.switchexplorer.model.FabricModelListener;
import com.obroren.web.switchexplorer.model.SwitchInfo;

import java.awt.GridBagLayout;

import javax.swing.JApplet;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

/**
 * Displays the switch information of a switch model and keeps the
 * current zone configuration of the fabric model up to date.
 * The ModelFactory is shared per application instance id.
 */
public class SwitchInformationPanel extends javax.swing.JPanel implements FabricModelListener {
    boolean isStandalone = false;
    /**
     * Copied from the applet in initFactories; it selects the shared ModelFactory.
     */
    private String instanceId = "-1";


    // view components
    InfoPanel infoPanel = null;

    /**
     * Get a parameter value
     */
    public String getParameter(String key, String def) {
        // In standalone mode JVM system properties are read; otherwise the applet parameter is
        // used, falling back to def when it is null. context must be a SwitchExplorerApplet.
        return isStandalone?
            System.getProperty(key, def):
            (((SwitchExplorerApplet)context).getParameter(key) != null)?
               ((SwitchExplorerApplet)context).getParameter(key):def;
    }

    /** Construct the panel */
    public SwitchInformationPanel(JApplet _context) {
        context = _context;
    }

    /**
     * Stores the model, then builds the view, which also needs the fabric model set beforehand.
     */
    public void showDocument(SwitchModel switchModel) {
        this.switchModel = switchModel;
        init();
    }

    public void setFabricModel(FabricModel fabricModel) {
        this.fabricModel = fabricModel;
    }

    //Initialize the panel
    public void init() {
        // Failures are only printed, so the panel can be left partly built.
        try {
            initFactories();

            jbInit();
         } catch (Exception e) {
            e.printStackTrace();
        }
    }
    private void initFactories(){
        instanceId = ((SwitchExplorerApplet)context).getAppInstanceId();
		NetAdapter.setHighAvailability(true);

        // initalize the ModelFactory and FabricModelFactory
        ModelFactory modelFactory = ModelFactory.getInstance(instanceId);
        HTTPFabricModelFactory fabricModelFactory =
        new HTTPFabricModelFactory();
        modelFactory.setFabricModelFactory(fabricModelFactory);
    }
    //Component initialization
    private void jbInit() throws Exception  {
        try {
            setLayout(new GridBagLayout());

            ModelFactory.getInstance(instanceId);
            fabricModel.addFabricModelListener(this);

            // The info panel listens to the switch model directly, and its initial zone comes from
            // the fabric model's current configuration.
            infoPanel = new HorizontalSwitchInfoPanel(switchModel);
            switchModel.addSwitchListener(infoPanel);
            infoPanel.setCurrentZone(fabricModel.getCurrentConfig());
            add(infoPanel, BPanel.FILLER_CONSTRAINTS);
        } catch(Exception ex) {
            ex.printStackTrace();
        }
    }
    //Start the panel
    public void start() {

    }
    //Stop the panel
    public void stop() {
       
    }
    //Destroy the panel
    public void destroy() {
        // Each detach is guarded so one failure does not stop the next; infoPanel.destroy is
        // outside the guards and needs init to have built the panel.
        try {
        	fabricModel.removeFabricModelListener(this);
        }
        catch(Exception ex) {}

        // detach the info panel from the switch model
        try {
            switchModel.removeSwitchListener(infoPanel);
        }
        catch(Exception ex) {}
             infoPanel.destroy();
    }
    //Get parameter info
    public String[][] getParameterInfo() {
        String[][] pinfo =
            {
            {"switchName",    "String", "switch Name"},
            };
        return pinfo;
    }

    /**
     * The zone update is posted to the Swing event thread, and nothing is posted before infoPanel
     * exists.
     */
    public void fabricModelChanged(FabricModel newModel){
		if (infoPanel != null) {
		    SwingUtilities.invokeLater(new FabricModelChanged(newModel));
		}
	}
	/**
	 * Holds the model passed with the notification, so the queued update shows that model's
	 * current configuration.
	 */
	private class FabricModelChanged implements Runnable {
		FabricModel _newModel;
		FabricModelChanged(FabricModel newModel){
			_newModel = newModel;
		}
		public void run(){
			infoPanel.setCurrentZone(_newModel.getCurrentConfig());
		}
	}
    /**
     * Switch additions and removals do not change this display.
     */
    public void switchAdded(SwitchInfo newSwitchInfo) {
    }


    public void switchRemoved(SwitchInfo oldSwitchInfo) {
    }

    private JApplet context = null;
    private SwitchModel switchModel = null;
    private FabricModel fabricModel = null;
}
