/*
 * Shows details of one switch in an applet, or in a frame when run through main. Init registers
 * per-instance HTTP model factories under a lazily assigned instance id, then builds the fabric
 * model and switch model and adds a switch info panel chosen by the switch type parameter. The
 * applet listens to the fabric model so that zone changes reach the panel. A helper thread starts
 * fabric polling after a 5 second delay. If the applet is stopped at that moment, polling is
 * deferred to the next start(). The appletStopped and pollingDeferred flags are shared under the
 * applet's monitor.
 */
package com.obroren.web.switchexplorer.applet;

import com.obroren.web.common.gui.WTApplet;
import com.obroren.web.common.gui.WTSecureSANLogin;
import com.obroren.web.switchexplorer.factory.HTTPFabricModelFactory;
import com.obroren.web.switchexplorer.factory.HTTPSwitchModelFactory;
import com.obroren.web.switchexplorer.factory.ModelFactory;
import com.obroren.web.switchexplorer.factory.SwitchFactory;
import com.obroren.web.switchexplorer.gui.FrameManager;
import com.obroren.web.switchexplorer.gui.SwitchInfoPanel;
import com.obroren.web.switchexplorer.job.FabricModelPoller;
import com.obroren.web.switchexplorer.job.NetAdapter;
import com.obroren.web.switchexplorer.misc.Configuration;
import com.obroren.web.switchexplorer.model.FabricModel;
import com.obroren.web.switchexplorer.model.FabricModelListener;
import com.obroren.web.switchexplorer.model.SwitchInfo;
import com.obroren.web.switchexplorer.model.SwitchModel;
import com.obroren.wtcommon.debug.WTModule;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Toolkit;
import java.net.URL;

import javax.swing.JFrame;
import javax.swing.JScrollPane;

public class SwitchInfoApplet extends WTApplet implements FabricModelListener{

    private static final String TARGETSWITCHURL = "targetSwitchUrl";
    private static final String TARGETSWITCHTYPE = "targetSwitchType";
    private static final String CURRENTZONECONFIG = "currentZoneConfig";
    private static final String IS4X = "is4x";

    /**
     * When true, getParameter(key, def) reads system properties instead of applet parameters; only
     * main sets it.
     */
    boolean isStandalone = false;
    /**
     * "-1" means no id has been assigned yet; getAppInstanceId replaces it on first use.
     */
    private String instanceId = "-1";

    SwitchFactory switchFactory = null;

    SwitchInfoPanel switchInfoPanel = null;
    private Thread fabricModelPollerThread = null;
    /**
     * Both flags are read and written only while holding this applet's monitor, by start(), stop()
     * and the delayed poller thread.
     */
    private boolean appletStopped = false;
    private boolean pollingDeferred = false;

    WTSecureSANLogin ssLogin = null;

    /**
     * Shared by every instance in the JVM, so each applet gets a distinct id: "0", "1", and so on.
     */
    private static int instanceCounter = 0;

    /**
     * The first call takes the next shared counter value; later calls return the same id. Every
     * ModelFactory and FabricModelPoller lookup for this applet therefore uses one key. The method
     * is synchronized because the poller thread also calls it.
     */
    public synchronized String getAppInstanceId() {
        if (instanceId.equals("-1")) {
            instanceId = getStaticInstanceId();
        }
        return instanceId;
    }

    private static synchronized String getStaticInstanceId() {
        // Post-increment returns the old value, so the first applet ever created gets "0".
        return (instanceCounter++) + "";
    }

    /**
     * In standalone mode the value comes from a system property. Otherwise the applet parameter is
     * used, falling back to def only when the parameter is absent (null).
     */
    public String getParameter(String key, String def) {
        return isStandalone ? System.getProperty(key, def) :
                (getParameter(key) != null ? getParameter(key) : def);
    }

    /**Construct the applet*/
    public SwitchInfoApplet() {
        super(WTModule.SwitchInfo);
    }

    /**Initialize the applet*/
    public void init() {
        // Factories must be registered before jbInit, because jbInit asks ModelFactory for the
        // models. Any exception is printed and init still returns normally.
        super.init();
        try  {
            initFactories();
            jbInit();
        }
        catch(Exception e) {
            e.printStackTrace();
        }
    }

    private void initFactories(){
        // High availability in NetAdapter follows the is4x parameter.
        NetAdapter.setHighAvailability(is4x());
        ModelFactory modelFactory = ModelFactory.getInstance(getAppInstanceId());
        HTTPSwitchModelFactory switchModelFactory = new HTTPSwitchModelFactory();
        // The switch model factory sends its HTTP requests through the codebase URL as proxy. The
        // fabric model factory gets no proxy here.
        switchModelFactory.setProxyUrl(getCodeBase());
        modelFactory.setSwitchModelFactory(switchModelFactory);
        HTTPFabricModelFactory fabricModelFactory = new HTTPFabricModelFactory();
        modelFactory.setFabricModelFactory(fabricModelFactory);
    }

    /**Component initialization*/
    private void jbInit() throws Exception  {
        try {
            URL switchUrl = getCodeBase();
            // Configuration also takes the codebase as proxy URL. FabricCommandPanel's URL buttons
            // check its 4.x flag before pinging the switch.
            Configuration.getInstance().setProxyURL(switchUrl);
            Configuration.getInstance().setProxy4x(is4x());

            // A single cell with weight 1 in both directions and BOTH fill lets the scroll pane
            // take the whole content pane.
            getContentPane().setLayout(new GridBagLayout());
            GridBagConstraints gc = new GridBagConstraints();

            gc.gridx = 0;
            gc.gridy = 0;
            gc.weightx = 1.0;
            gc.weighty = 1.0;
            gc.fill = gc.BOTH;
            gc.anchor = gc.NORTHWEST;

            ModelFactory modelFactory = ModelFactory.getInstance(getAppInstanceId());
            // The switch model is built for the session context's peer URL, while the fabric model
            // is built from the codebase.
            URL targetSwitchUrl = getAppContext().getSessionContext().getSessionPeer();
            FabricModel fabricModel = modelFactory.getFabricModel(getCodeBase());
            // The poller is given the model here, before the delayed thread calls startPolling.
            // Registering as listener lets fabricModelChanged push zone updates to the panel.
            FabricModelPoller.getInstance(getAppInstanceId()).setFabricModel(fabricModel);
            fabricModel.addFabricModelListener(this);
            SwitchModel switchModel = modelFactory.getSwitchModel(targetSwitchUrl);

            // Start Polling the Fabric Model
            fabricModelPollerThread = new Thread(new Runnable(){
                public void run(){
                    try{
                        // After the 5 second delay, the check runs under the same monitor that
                        // start() and stop() use. A stop that happens during the delay is
                        // therefore seen, and polling is left for start(). Interruption and any
                        // other exception end the thread silently, without polling.
                        Thread.sleep(5000);
                        synchronized(SwitchInfoApplet.this){
                            if(appletStopped){
                                pollingDeferred = true;
                            }else{
                                FabricModelPoller.getInstance(getAppInstanceId()).startPolling();
                            }
                        }
                    }catch(InterruptedException iex){
                    }catch(Exception ex){
                    }
                }
            });
            fabricModelPollerThread.start();

            // The targetSwitchType parameter picks the factory; that factory builds the panel for
            // the switch model. The panel is wrapped in a scroll pane.
            switchFactory = SwitchFactory.getInstance(getTargetSwitchType());
            switchInfoPanel = switchFactory.getSwitchInfoPanel(switchModel);
            getContentPane().add(new JScrollPane(switchInfoPanel), gc);
        }
        catch(Exception ex){
            ex.printStackTrace();
        }
    }

    private String getCurrentZone(){
        // Missing, empty or literal "(null)" values all become "None"; for example "(null)"
        // returns "None", while "cfg1" stays "cfg1".
        String currentConfig = getParameter(CURRENTZONECONFIG, "None");
        if( (currentConfig == null) || (currentConfig.equals("")) || (currentConfig.equals("(null)")) ){
            currentConfig = "None";
        }
        return currentConfig;
    }

    public void switchAdded(SwitchInfo newSwitchInfo){
    }

    public void switchRemoved(SwitchInfo oldSwitchInfo){
    }

    public void fabricModelChanged(FabricModel newModel){
        // The panel can still be null if a model change arrives before jbInit assigns it, or if
        // jbInit failed. Only the current zone config is passed on.
        if(switchInfoPanel != null){
            switchInfoPanel.setCurrentZone(newModel.getCurrentConfig());
        }
    }

    private boolean is4x(){
        String flag = getParameter(IS4X, "false");
        // Only a case-insensitive "true" counts; a missing parameter defaults to "false".
        return flag.equalsIgnoreCase("true");
    }

    private int getTargetSwitchType()  {
        // Defaults to 9 when the parameter is missing or not an integer; for example "abc" prints
        // the failure and returns 9.
        int swType = 9;
        String typeStr = getParameter(TARGETSWITCHTYPE, "9");
        try{
            swType = new Integer(typeStr).intValue();
        }catch(Exception ex){
            System.out.println("Failed to get switch type");
            ex.printStackTrace();
        }
        return swType;
    }

    /**Start the applet*/
    public void start() {
        synchronized(this){
            // Clearing the flag first means a poller thread that wakes later starts polling
            // itself. A deferred start is done here exactly once, because the flag is reset before
            // polling starts.
            appletStopped = false;
            if(pollingDeferred){
                pollingDeferred = false;
                FabricModelPoller.getInstance(getAppInstanceId()).startPolling();
            }
        }
    }

    /**Stop the applet*/
    public void stop() {
        // Polling is stopped only if the poller thread was created. Polling that had already
        // started does not resume after a stop.
        synchronized(this){
            // Setting the flag under the lock before stopping the poller makes a delayed poller
            // thread that wakes afterwards defer instead of starting.
            appletStopped = true;
        }
        if(fabricModelPollerThread != null){
            FabricModelPoller.getInstance(getAppInstanceId()).stopPolling();
        }
    }

    /**Destroy the applet*/
    public void destroy() {
        super.destroy();
    }

    /**Get Applet information*/
    public String getAppletInfo() {
        return "Switch Info Applet";
    }

    /**Get parameter info*/
    public String[][] getParameterInfo() {
        // Only switchName is described.
        String[][] pinfo =
                {
                        {"switchName", "String",	"switch Name"},

                };
        return pinfo;
    }
    // for standalone execution (java)
    public static void main(String[] args) throws Exception {
        // Standalone runs need three arguments. They become system properties that getParameter
        // reads in standalone mode, and is4x is forced to "true".
        SwitchInfoApplet applet = new SwitchInfoApplet();
        applet.isStandalone = true;
        FrameManager.isStandalone = true;

        if(args.length>2){
            System.setProperty("LaunchSwitchURL", args[0]);
            System.setProperty("targetSwitchUrl", args[1]);
            System.setProperty("targetSwitchType", args[2]);
            System.setProperty("is4x", "true");
            // The launch URL names the switch that the applet reads.
            URL launchUrl = new URL(args[0]);
            applet.setApplication(true);
            // Host, protocol and port are taken from the launch URL. The port is set only when the
            // URL names one explicitly; getPort returns -1 otherwise.
            applet.setParameter(PARAM_IP_ADDRESS, launchUrl.getHost());
            applet.setParameter(PARAM_URL_PROTOCOL, launchUrl.getProtocol());
            if (launchUrl.getPort() != -1)
                applet.setParameter(PARAM_URL_PORT, String.valueOf(launchUrl.getPort()));

            JFrame frame = new JFrame();
            frame.setDefaultCloseOperation(javax.swing.JFrame.EXIT_ON_CLOSE);
            frame.setTitle("Applet Frame");
            frame.getContentPane().add(applet, BorderLayout.CENTER);
            // init must run before start so that the factories and the poller instance exist.
            applet.init();
            applet.start();
            frame.setSize(400,320);
            Dimension d = Toolkit.getDefaultToolkit().getScreenSize();
            // Centers the 400x320 frame; on a 1280x1024 screen it is placed at (440, 352).
            frame.setLocation((d.width - frame.getSize().width) / 2, (d.height - frame.getSize().height) / 2);
            frame.setVisible(true);
        }else{
            System.out.println("Usage :java SwitchInfoApplet <LaunchSwitchURL> <targetSwitchUrl> <switchType>");
        }
    }
}
