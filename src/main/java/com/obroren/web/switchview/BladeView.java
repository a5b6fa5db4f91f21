/*
 * Draws one blade slot of a switch as a panel: a background image chosen from the blade's state
 * and id, with absolutely positioned child views for port, speed, USB, ICL, Ethernet, active and
 * power LEDs and for port modules. The panel listens to a BladeModel, and modelChanged compares
 * the model's connection flag and blade id with the cached ones. When the id changes it rebuilds
 * the DrawModel and all child views through apInit, then on the Swing event thread it sets the
 * tooltip and enables or blanks the children. Child views are created on the calling thread, while
 * removing and adding them is queued with invokeLater, and the removal is always queued before the
 * adds. Clicks on port modules reach the panel only through the BladeMouseAdapter helpers, and a
 * right click opens a popup that is built once and has its actions pointed at the clicked port's
 * PortStatusModel on each use.
 */
package com.obroren.web.switchview;

import com.obroren.dm.Switch.AdvSwitchFactory;
import com.obroren.wtcommon.debug.Debug;
import com.obroren.web.common.hc.BladeId;
import com.obroren.wtcommon.gui.AwtUtil;
import com.obroren.web.switchview.actions.EnableDisablePortAction;
import com.obroren.web.switchview.actions.PersistentEnableDisablePortAction;
import com.obroren.web.switchview.actions.PortDetailsAction;
import com.obroren.web.switchview.actions.RenamePortAction;
import com.obroren.wtcommon.access.DefaultUIContextRenderer;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.net.URL;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JSeparator;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;

/**
 * Class BladeView draws a picture of a blade and its module LEDs. It also includes
 * blade LEDs such as power and beacon. It doesn't draw the chassis
 *
 */
public class BladeView extends JPanel implements ModelChangeListener {
    /*
     * the draw model holds all the parameters needed for drawing the blade
     */
    protected DrawModel drawModel;

    /**
     * This holds the path of the source of the component
     * so resources can be loaded from the source code
     */
    protected URL urlCodeBase;

    /**
     * BladeModel supplies and holds all the data for this view
     */
    protected BladeModel bladeModel;

    /**
     * bladeId is set whenever the model changes
     * If it's changed, then the DrawModel is completely regenerated
     */
    protected int bladeId;

    /**
     * Power LED views built by createStatusLedViews; null until the first blade id change runs
     * apInit, which is why every loop over it checks for null first.
     */
    protected BladeLedView[] bladeLedViews;
    /*
     * PortLedViews created by createPortViews depending on blade type
     * their image is set by a ledImageModel supplied by the class variable
     * created in the jbInit method
     */
    protected PortSpeedLedView[] portSpeedLedViews;
    /**
     * Active CP LED views, bound to the blade model rather than to a port; their count comes from
     * DrawModel.getMaxActiveLeds and may be zero.
     */
    protected ActiveCPLedView[] activeLedViews;
    /**
     * Per-port status models fetched from the blade model in createPortViews; index i feeds the
     * port, speed, module, USB and ICL views at the same i, so it needs at least as many entries
     * as the largest of those counts.
     */
    protected PortStatusModel[] portStatusModels;

    /**
     * Port module views, the only children given the mouse adapter, so every click or right click
     * handled by this panel starts on one of them.
     */
    protected PortModuleView[] portModuleViews;
    /**
     * Port LED views, one per DrawModel LED bound, each sharing its status model with the speed
     * LED view at the same index.
     */
    protected PortLedView[] portLedViews;
    /**
     * USB LED views; they take their state from portStatusModels starting at index 0.
     */
    protected PortLedView[] usbportLedViews;

    /**
     * Default LED image model, used for every blade id except those apInit routes to the positron
     * models.
     */
    protected PortLedImageModel ledImageModel;
    protected PortLedImageModel positronledImageModel;
    /**
     * Default module image model, used by createPortViews for blade ids without their own module
     * model; its images are reloaded on every apInit call.
     */
    protected PortSFPImageModel moduleImageModel;
    protected PortSFPImageModel positronModuleImageModel;
    protected BladeImageModel bladeImageModel;

    /**
     * Module image model that apInit picks only for blade id 39.
     */
    protected PortSFPImageModel xenonPortModuleImageModel;

    /**
     * Gate for processMouseEvent: true only while portModuleViews_mouseClicked forwards an event,
     * so events aimed at the panel itself are dropped.
     */
    private boolean mouseEventEnabled = false;
    /**
     * One listener handed to every port module view; created in jbInit and reused each time the
     * views are rebuilt.
     */
    private BladeMouseAdapter mouseAdapter;

    /* The connected flag is updated whenever the blade model is updated to
     * indicate that the last connection attempt was successful. The wasConnected
     * flag is used to detect that a slot has been disconnected. It's important
     * to keep the local variables in synch with the blade model.
     */
    protected boolean connected;
    protected boolean wasConnected;

    BorderLayout borderLayout1 = new BorderLayout();

    /**
     * popup menu for port(s)
     */
    private JPopupMenu menu;


    /**
     * PortDetailsAction object
     */
    private PortDetailsAction detailsAction;

    /**
     * RenamePortAction object
     */
    private RenamePortAction renameAction;

    /**
     * EnableDisablePortAction object
     */
    private EnableDisablePortAction enableAction;

    /**
     * EnableDisablePortAction object
     */
    private EnableDisablePortAction disableAction;

    /**
     * PersistentEnableDisablePortAction object
     */
    private PersistentEnableDisablePortAction persistentEnableAction;

    /**
     * PersistentEnableDisablePortAction object
     */
    private PersistentEnableDisablePortAction persistentDisableAction;

    /**
     * DefaultUIContextRenderer object for configure->rename port
     */
    private DefaultUIContextRenderer r_renameItem;

    /**
     * DefaultUIContextRenderer object for configure->enable port
     */
    private DefaultUIContextRenderer r_enableItem;

    /**
     * DefaultUIContextRenderer object of configure->disable port
     */
    private DefaultUIContextRenderer r_disableItem;

    /**
     * DefaultUIContextRenderer object for configure->persistent enable port
     */
    private DefaultUIContextRenderer r_persistentEnableItem;

    /**
     * DefaultUIContextRenderer object for configure->persistent disable port
     */
    private DefaultUIContextRenderer r_persistentDisableItem;

    /**
     * PortAdminAction object
     */
    private PortAdminAction portAdminAction;

    /**
     * popup menu for GigE port
     */
    private JPopupMenu gigEMenu;

    /**
     * EnableDisablePortAction object of gigE port
     */
    private EnableDisablePortAction gigEEnableAction;

    /**
     * DefaultUIContextRenderer object for configure->enable port
     */
    private DefaultUIContextRenderer r_gigEEnableItem;

    /**
     * EnableDisablePortAction object of gigE port
     */
    private EnableDisablePortAction gigEDisableAction;

    /**
     * DefaultUIContextRenderer object of configure->disable port
     */
    private DefaultUIContextRenderer r_gigEDisableItem;

    /**
     * PersistentEnableDisablePortAction object of gigE port
     */
    private PersistentEnableDisablePortAction gigEPersistentEnableAction;

    /**
     * DefaultUIContextRenderer object for configure->persistent enable port
     */
    private DefaultUIContextRenderer r_gigEPersistentEnableItem;

    /**
     * PersistentEnableDisablePortAction object of gigE port
     */
    private PersistentEnableDisablePortAction gigEPersistentDisableAction;

    /**
     * DefaultUIContextRenderer object for configure->persistent disable port
     */
    private DefaultUIContextRenderer r_gigEPersistentDisableItem;

    /**
     * DefaultUIContextRenderer object for the port admin item
     */
    private DefaultUIContextRenderer r_portAdminItem;

    /**
     * DefaultUIContextRenderer object for the details item
     */
    private DefaultUIContextRenderer r_detailsItem;

    /**
     * DefaultUIContextRenderer object for the gigE port admin item
     */
    private DefaultUIContextRenderer r_gigEPortAdminItem;

    /**
     * DefaultUIContextRenderer object for the gigE details item
     */
    private DefaultUIContextRenderer r_gigEDetailsItem;

    /**
     * SwitchModel of the switch holding this blade
     */
    private SwitchModel switchModel;

    /**
     * Applet reference supplied through setParser and passed to the details action when that
     * action is first created; null until setParser is called.
     */
    SwitchExplorerApplet swApp;

    /**
     * ICL link LED views, reading LED state from portStatusModels by index like the port LEDs.
     */
    PortLedView[] iclLinkLedViews;
    /**
     * ICL attention LED views; they show the speed LED state of the same status models.
     */
    PortSpeedLedView[] iclAttentionLedViews;

    /**
     * Registers with a fresh BladeModel for the slot and starts with the draw model for id 0; the
     * real layout and child views appear only when modelChanged sees an id different from the -1
     * stored here. Any exception during setup is printed and leaves a partly built panel.
     */
    public BladeView(URL urlCodeBase, int bladeNum, SwitchModel switchModel) {
        try {
            this.urlCodeBase = urlCodeBase;
            // an invalid number guarantees that a new DrawModel will be generated
            // and created (along with port views)
            bladeId = -1;
            // setBladeModel adds this view as a listener of the new model, so model events can be
            // delivered from this point on.
            setBladeModel(new BladeModel(bladeNum));
            // Placeholder layout; no views are built from it here, because apInit runs only from
            // modelChanged after an id change.
            drawModel = DrawModelFactory.createDrawModelForBlade(0);
            this.switchModel = switchModel;

            Debug.setDebug(false);

            // jbInit must come after setBladeModel because it reads bladeModel.isConnected to seed
            // both connection flags.
            jbInit();

            // not sure where best to set the state of the
            // components so do it here
            enableSubComponents();

        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
    }
    /**
     * Seeds the connection flags, creates the mouse adapter and fetches the image models; it
     * creates no child views, since their number and placement depend on the blade id.
     */
    protected void jbInit() throws Exception {
        //initialize variables that depend on the blade model
        connected = bladeModel.isConnected();
        // Starting with wasConnected equal to connected means paintComponent does no black reset
        // on the first paint.
        wasConnected = connected;
        // create the mouse listener but don't create the PortViews
        // because that will vary with the blade model
        mouseAdapter = new BladeMouseAdapter(this);

        // A null layout is required: every child is placed by setBounds with a rectangle from the
        // DrawModel, and a layout manager would move them.
        this.setLayout(null);
        this.setBackground(Color.black);

        // The blade and LED image models get the code base now; the module image models are
        // fetched without it and receive it later through loadImages in apInit.
        bladeImageModel = BladeImageModel.getInstance(urlCodeBase);
        ledImageModel = PortLedImageModel.getInstance(urlCodeBase);
        positronledImageModel = PositronPortLedImageModel.getInstance(urlCodeBase);
        positronModuleImageModel = PositronPortModuleImageModel.getInstance();
        xenonPortModuleImageModel = XenonPortModuleImageModel.getInstance();
        moduleImageModel = UlyssesPortModuleImageModel.getInstance();
    }
    /**
     * Rebuilds all child views for the current bladeId and drawModel; modelChanged calls it only
     * after updating both. Views are created on the calling thread, while removal and adding are
     * queued on the event thread.
     */
    protected void apInit() throws Exception {
        // Only prints a console line when already on the event thread; the rest of the method runs
        // the same either way.
        if(SwingUtilities.isEventDispatchThread())
	        System.out.println("Event dispatch");
        // NOTE: the following is done in the event thread
        SwingUtilities.invokeLater(new Runnable() {
            // This Runnable is queued before the ones in createPortViews and createStatusLedViews,
            // so the event queue runs removeAll first and the newly added views survive it.
            public void run(){
                // first remove existing LED views
                deletePortViews();
                deleteStatusLedViews();
            }
        });
        // second, create port and status LED views for current blade
        if (bladeId == 36 || bladeId == 43 || bladeId == 51) {
             // Blade ids 36, 43 and 51 use the positron LED and module image models for both port
             // and status views.
             createPortViews(positronledImageModel, positronModuleImageModel);
             createStatusLedViews(positronledImageModel);
        }else if(bladeId == 39) {
        	// Blade id 39 keeps the default LED images but uses the xenon module images.
        	createPortViews(ledImageModel, xenonPortModuleImageModel);
        	createStatusLedViews(ledImageModel);
        } else {
            // Any other id, including the placeholder 0, uses the default LED and module image
            // models.
            createPortViews(ledImageModel, moduleImageModel);
            createStatusLedViews(ledImageModel);
        }

        // load port module images
        moduleImageModel.loadImages(urlCodeBase);
        // Together with the line above and below, all three module image models reload their
        // images on every rebuild, whichever one the current blade uses.
        positronModuleImageModel.loadImages(urlCodeBase);
        xenonPortModuleImageModel.loadImages(urlCodeBase);
    }
    /**
     * we need to remove the views so we don't have multiple overlapping
     * sets of LED views. This method removes the views and assumes that
     * createPortViews is invoked next
     *
     * all views are removed from the BladeView
     */
    protected void deletePortViews() {
        // removeAll also drops the status LED views and every other child of the panel, not only
        // the port views.
        removeAll();
    }

    /**
     * create port views depending on the current blade
     * @param ledImageModel
     * @param moduleImageModel
     */
    protected void createPortViews(PortLedImageModel ledImageModel, PortSFPImageModel moduleImageModel) {
        // Each bounds array is indexed in step with the matching view array, so the DrawModel must
        // return at least as many rectangles as its count for that kind, or the loops below throw
        // ArrayIndexOutOfBoundsException.
        final Rectangle[] portLedBounds = drawModel.getLedBounds();
        final Rectangle[] portModuleBounds = drawModel.getModuleBounds();
        final Rectangle[] portSpeedLedBounds = drawModel.getSpeedLedBounds();
        final Rectangle[] activeLedBounds = drawModel.getActiveLedBounds();
        final Rectangle[] usbLedBounds = drawModel.getUSBLedBounds();
        final Rectangle[] iclLinkLedBounds = drawModel.getICLLinkLedBounds();
        final Rectangle[] iclAttentionLedBounds = drawModel.getICLAttentionLedBounds();


        // The view arrays are filled as locals and stored in the fields only once complete.
        final PortLedView[] usbportLedViews = new PortLedView[drawModel.getMaxUSBLeds()];
	final PortLedView[] iclLinkLedViews = new PortLedView[drawModel.getMaxICLLinkLeds()];
        final PortSpeedLedView[] iclAttentionLedViews = new PortSpeedLedView[drawModel.getMaxICLAttentionLeds()];
        final PortLedView[] portLedViews = new PortLedView[drawModel.getMaxLeds()];
        final PortModuleView[] portModuleViews = new PortModuleView[drawModel.getMaxModules()];
        // Fetched once per rebuild; every port-indexed view below binds to an element of this
        // array rather than copying its state.
        portStatusModels = bladeModel.getPortStatusModels();
        final PortSpeedLedView[] portSpeedLedViews = new PortSpeedLedView[drawModel.getMaxSpeedLeds()];
        final ActiveCPLedView[] activeLedViews = new ActiveCPLedView[drawModel.getMaxActiveLeds()];

        // USB LEDs take status models from index 0 upward, the same entries used by the port LEDs
        // with the same index.
        for (int i=0; i< drawModel.getMaxUSBLeds(); i++) {
            usbportLedViews[i] = new PortLedView(ledImageModel, bladeId);
            usbportLedViews[i].setPortStatusModel(portStatusModels[i]);
            usbportLedViews[i].setBounds(usbLedBounds[i]);

        }

        // Only the first Ethernet slot is filled below; with maxLeds 0 the arrays are empty and no
        // Ethernet views are created or added.
        final int maxLeds = drawModel.getMaxEthernetSpeedLeds();
        final PortSpeedLedView[] ethernetSpeedLedViews = new PortSpeedLedView[maxLeds];
        final PortLedView[] ethernetStatusLedViews = new PortLedView[maxLeds];

        final Rectangle[] ledBounds = drawModel.getEthernetStatusBounds();
        final Rectangle[] speedLedBounds = drawModel.getEthernetSpeedLedBounds();
        final int[] ethernetLedShapes = drawModel.getEthernetLedShapes();
        if(maxLeds > 0){
            // The shape code of the first Ethernet LED picks the image model through the factory,
            // and both Ethernet views share that model.
            LedImageModelIntf ethernetLedImageModel = PortLedImageModelFactory.getInstance(ethernetLedShapes[0],urlCodeBase);
            ethernetStatusLedViews[0] = new PortLedView(ethernetLedImageModel, 0);
            // Both Ethernet views bind to the switch-wide Ethernet status model from switchModel,
            // not to a per-port model, and are created with blade id 0.
            ethernetStatusLedViews[0].setPortStatusModel(switchModel.getEthernetPortStatusModel());
            Rectangle r = ledBounds[0];
            ethernetStatusLedViews[0].setBounds(r.x, r.y, r.width, r.height);
            ethernetSpeedLedViews[0] = new PortSpeedLedView(ethernetLedImageModel, 0);
            ethernetSpeedLedViews[0].setPortStatusModel(switchModel.getEthernetPortStatusModel());
            r = speedLedBounds[0];
            ethernetSpeedLedViews[0].setBounds(r.x,r.y, r.width, r.height);
        }

	// ICL link LEDs also index portStatusModels from 0.
	for (int i=0; i< drawModel.getMaxICLLinkLeds(); i++) {
            iclLinkLedViews[i] = new PortLedView(ledImageModel, bladeId);
            iclLinkLedViews[i].setPortStatusModel(portStatusModels[i]);
            iclLinkLedViews[i].setBounds(iclLinkLedBounds[i]);
        }

        for (int i=0; i<drawModel.getMaxICLAttentionLeds(); i++) {
            // Attention LEDs are PortSpeedLedView instances, so they show the speed LED state of
            // their status model, which is the state disableICLLeds blanks.
            iclAttentionLedViews[i] = new PortSpeedLedView(ledImageModel, bladeId);
            iclAttentionLedViews[i].setPortStatusModel(portStatusModels[i]);
            iclAttentionLedViews[i].setBounds(iclAttentionLedBounds[i]);
        }

        // Module j binds to status model j and gets the shared mouse adapter, which is what makes
        // a port respond to clicks.
        for(int j = 0; j < drawModel.getMaxModules(); ++j){
            // Logs once per module, so a blade with four modules writes this line four times.
            Debug.log.println("Creating modules for blade " + bladeModel.getBladeNum());
            portModuleViews[j] = new PortModuleView(moduleImageModel);
            portModuleViews[j].setPortStatusModel(portStatusModels[j]);
            portModuleViews[j].addMouseListener(mouseAdapter);
            portModuleViews[j].setBounds(portModuleBounds[j]);
        }

        // With zero modules the loop above does nothing and only this line is logged.
        if(drawModel.getMaxModules() == 0){
            Debug.log.println("Skip Creating modules for blade " + bladeModel.getBladeNum());
        }

        // Port LEDs and speed LEDs are built in one loop over getMaxLeds, so the speed array,
        // sized by getMaxSpeedLeds, must hold at least getMaxLeds entries.
        for (int i = 0; i < drawModel.getMaxLeds(); ++i) {
            portLedViews[i] = new PortLedView(ledImageModel, bladeId);
            portLedViews[i].setPortStatusModel(portStatusModels[i]);
            portLedViews[i].setBounds(portLedBounds[i]);

            // portspeedledviews may also be port led views even though it's a different class
            portSpeedLedViews[i] = new PortSpeedLedView(ledImageModel, bladeId);
            portSpeedLedViews[i].setPortStatusModel(portStatusModels[i]);
            portSpeedLedViews[i].setBounds(portSpeedLedBounds[i]);
        }

        for (int i = 0; i < drawModel.getMaxActiveLeds(); ++i) {
            // Active LEDs read their state from the blade model, so they need no port index.
            activeLedViews[i] = new ActiveCPLedView(ledImageModel);
            activeLedViews[i].setBladeModel(bladeModel);
            activeLedViews[i].setBounds(activeLedBounds[i]);
        }
        // From here on, modelChanged and the enable and disable helpers act on the new views, even
        // before the queued adds below have run.
        this.usbportLedViews = usbportLedViews;
        this.iclLinkLedViews = iclLinkLedViews;
        this.iclAttentionLedViews = iclAttentionLedViews;
        this.portLedViews = portLedViews;
        this.portModuleViews = portModuleViews;
        this.portSpeedLedViews = portSpeedLedViews;
        this.activeLedViews = activeLedViews;

        // Adding is queued on the event thread, where Swing component trees are meant to be
        // changed, and runs after the removeAll queued by apInit.
        SwingUtilities.invokeLater(new Runnable() {
            public void run(){
                // add usb leds
                for(int i = 0; i < drawModel.getMaxUSBLeds(); ++i)
                    add(usbportLedViews[i]);

                // add ethernet led views
                if(maxLeds > 0){
                    // Only the first Ethernet status and speed views are added, matching the
                    // single pair created above.
                    add(ethernetStatusLedViews[0]);
                    add(ethernetSpeedLedViews[0]);
                }

		// add icl link leds
                for(int i = 0; i < drawModel.getMaxICLLinkLeds(); ++i)
                    add(iclLinkLedViews[i]);

                //ICL Attention leds
                for (int i=0; i<drawModel.getMaxICLAttentionLeds(); i++) {
                    add(iclAttentionLedViews[i]);
                }


                // add modules
                for(int j = 0; j < drawModel.getMaxModules(); ++j)
                    add(portModuleViews[j]);

                // add port leds
                for (int i = 0; i < drawModel.getMaxLeds(); ++i) {
                    add(portLedViews[i]);

                    // portspeedledviews may also be port led views even though it's a different class
                    add(portSpeedLedViews[i]);
                }

                for (int i = 0; i < drawModel.getMaxActiveLeds(); ++i) {
                    add(activeLedViews[i]);
                }
            }
        });
    }
    protected void deleteStatusLedViews() {
    }
    /**
     * create status LEDs depending on the current blade
     * @param ledImageModel
     */
    protected void createStatusLedViews(PortLedImageModel ledImageModel) {
        // Creates one power LED view per DrawModel power bound, each bound to the blade model and
        // placed with the rectangle at the same index.
        final int maxLeds = drawModel.getMaxPowers();
        final BladeLedView[] bladeLedViews = new BladeLedView[maxLeds];
        final Rectangle[] bladeLedBounds = drawModel.getPowerBounds();
        int bladeNum = bladeModel.getBladeNum();
        BladeId.isCP(bladeModel.getBladeId());

        for (int i = 0; i < maxLeds; ++i) {
            // i%2 gives the alternating last argument: with three power LEDs the views get 0, 1
            // and 0.
            bladeLedViews[i] = new BladeLedView(ledImageModel, bladeNum, i%2);
            bladeLedViews[i].setBladeModel(bladeModel);
            bladeLedViews[i].setBounds(bladeLedBounds[i]);
        }
        // Stored before the queued add runs, as with the port views, so enableBladeLeds and
        // modelChanged reach the new views at once.
        this.bladeLedViews = bladeLedViews;

        // Queued after the removeAll from apInit, so the new power LEDs are not removed by it.
        SwingUtilities.invokeLater(new Runnable() {
            public void run(){
                // add just the status leds
                for(int i = 0; i < maxLeds; ++i)
                    add(bladeLedViews[i]);
            }
        });
    }

    /**
     * Fills the panel with the alert model's background colour; only the size of getBounds is
     * used, since the Graphics origin is the panel's own corner.
     */
    private void paintDisconnectedBackground(Graphics g) {
        SwitchAlertModel alertModel = SwitchAlertModel.getInstance();
        Rectangle r = getBounds();
        g.setColor(alertModel.getBackgroundColor());
        g.fillRect(0, 0, r.width, r.height);
    }
    /**
     * Clears the panel to black, the same colour jbInit sets as the background.
     */
    private void resetBackgroundColor(Graphics g) {
        Rectangle r = getBounds();
        g.setColor(Color.black);
        g.fillRect(0, 0, r.width, r.height);
    }
    /**
     * Disconnection is detected in modelChanged. While disconnected, the
     * alert background color is painted instead of the blade image.
     * Reconnection is detected here: the background is reset to black
     * before the blade image is drawn again.
     * @param g
     */
    public void paintComponent(Graphics g) {
        // When the panel is opaque, super.paintComponent fills the background first, so the calls
        // below paint over it.
        super.paintComponent(g);
        // While disconnected no blade image is drawn; the child views still paint afterwards as
        // Swing children.
        if (!connected) {
            paintDisconnectedBackground(g);
            return;
        }
        // reconnection
        if (!wasConnected) {
            // The reset happens once per reconnection: after wasConnected turns true here, later
            // paints skip the black fill until modelChanged records another change.
            wasConnected = true;
            resetBackgroundColor(g);
        }
        paintBackgroundImage(g);
    }
    /**
     * Draws the image chosen by getDrawImage at the inset origin, or logs when no image is
     * available.
     */
    protected void paintBackgroundImage(Graphics g) {
        Image backgroundImage = getDrawImage();
        if (backgroundImage != null) {
            Insets insets = getInsets();
            // drawImage returns false while the image is still loading; passing this as observer
            // makes AWT repaint the panel as more data arrives.
            boolean done = g.drawImage(backgroundImage, insets.left, insets.top, this);
            if (!done) {
                Debug.log.println("@@@@WOW! image not ready");
            }
        }
        else {
            Debug.log.println(">>>>BladeView:paintBackgroundImage no image for blade " + bladeModel.getBladeNum());
        }
    }

    /**
     * Only STATE_NOMINAL enables the child views; any other blade state disables them.
     */
    protected void enableSubComponents() {
        boolean enabled = false;

        switch (bladeModel.getBladeState()) {
            case BladeModel.STATE_NOMINAL :
                enabled = true;
                break;
            default :
                break;
        }
        enableSubComponents(enabled);
    }
    /**
     * Applies one flag to every group of child views; groups not yet created are skipped by the
     * null checks, which is why the constructor can call this before any views exist.
     */
    protected void enableSubComponents(boolean enabled) {
        enableBladeLeds(enabled);
        enableStatusLeds(enabled);
        enableUSBLeds(enabled);
        enableSpeedLeds(enabled);
        enableActiveCPLeds(enabled);
        enableModules(enabled);
        enableICLLeds(enabled);
    }
    /**
     * Unlike enableSubComponents, which only toggles display, this writes black LED states,
     * cleared health and fault text into the shared models and views; modelChanged calls it for a
     * FAULTY blade right after enabling.
     */
    private void disableSubComponents() {
         disableICLLeds();
        disableBladeLeds();
        disableModules();
        disableStatusLeds();
        disableUSBLeds();
        disableSpeedLeds();
        disableActiveCPLeds();
    }
    /**
     * Link LEDs get a black LED state and attention LEDs a black speed state, matching the state
     * each view type shows.
     */
    private void disableICLLeds() {
        if(iclLinkLedViews != null){
            for(int i = 0; i < iclLinkLedViews.length; ++i){
		iclLinkLedViews[i].getPortStatusModel().setLedState(LedImageModelIntf.LED_SOLID_BLACK);
            }
        }
        if(iclAttentionLedViews != null){
            for(int i = 0; i < iclAttentionLedViews.length; ++i){
		iclAttentionLedViews[i].getPortStatusModel().setSpeedLedState(LedImageModelIntf.LED_SOLID_BLACK);
            }
        }
    }

    /**
     * Every power LED view holds the blade model set at creation, so the loop sets the same power
     * LED state once per view.
     */
    private void disableBladeLeds() {
        if(bladeLedViews != null){
            for(int i = 0; i < bladeLedViews.length; ++i) {
                bladeLedViews[i].getBladeModel().setPowerLedState(LedImageModelIntf.LED_SOLID_BLACK);
            }
        }
    }
    /**
     * Marks each module's status model as port type U-port with no firmware health and gives the
     * view a fixed fault tooltip.
     */
    private void disableModules() {
        if(portModuleViews != null){
            for(int i = 0; i < portModuleViews.length; ++i) {
                portModuleViews[i].getPortStatusModel().setPortType("U-port");
                portModuleViews[i].getPortStatusModel().setFwHealth(null);
                portModuleViews[i].setToolTipText("Blade is Faulty");
            }
        }
    }
    /**
     * portLedViews[i] and portSpeedLedViews[i] share status model i, so this and disableSpeedLeds
     * together blank both LED states of each port.
     */
    private void disableStatusLeds() {
        if(portLedViews != null){
            for(int i = 0; i < portLedViews.length; ++i) {
                portLedViews[i].getPortStatusModel().setLedState(LedImageModelIntf.LED_SOLID_BLACK);
                portLedViews[i].getPortStatusModel().setFwHealth(null);
                portLedViews[i].setToolTipText(null);
            }
        }
    }
    /**
     * USB views get a black speed LED state on their status model, which is also the model of the
     * port with the same index.
     */
    private void disableUSBLeds() {
        if(usbportLedViews != null){
            for(int i = 0; i < usbportLedViews.length; ++i) {
                usbportLedViews[i].getPortStatusModel().setSpeedLedState(LedImageModelIntf.LED_SOLID_BLACK);
            }
        }
    }
    private void disableSpeedLeds() {
        if(portSpeedLedViews != null){
            for(int i = 0; i < portSpeedLedViews.length; ++i) {
                portSpeedLedViews[i].getPortStatusModel().setSpeedLedState(LedImageModelIntf.LED_SOLID_BLACK);
                portSpeedLedViews[i].getPortStatusModel().setFwHealth(null);
                portSpeedLedViews[i].setToolTipText(null);
            }
        }
    }
    /**
     * Sets the active LED state on the blade model each view holds.
     */
    private void disableActiveCPLeds() {
        if(activeLedViews != null){
            for(int i = 0; i < activeLedViews.length; ++i) {
                activeLedViews[i].getBladeModel().setActiveLedState(LedImageModelIntf.LED_SOLID_BLACK);
            }
        }
    }

    private void paintStatusLedViews(Graphics g) {
        if(bladeLedViews != null){
            for(int i = 0; i < bladeLedViews.length; ++i) {
                bladeLedViews[i].paintComponent(g);
            }
        }
    }

   /**
    * Toggles display on both ICL groups; either array may still be null before the first rebuild.
    */
   private void enableICLLeds(boolean enabled) {
        if(iclLinkLedViews != null){
            for(int i = 0; i < iclLinkLedViews.length; ++i){
		iclLinkLedViews[i].setDisplayEnabled(enabled);
            }
        }
        if(iclAttentionLedViews != null){
            for(int i = 0; i < iclAttentionLedViews.length; ++i){
		iclAttentionLedViews[i].setDisplayEnabled(enabled);
            }
        }
    }

    private void enableBladeLeds(boolean enabled) {
        if(bladeLedViews != null){
            for(int i = 0; i < bladeLedViews.length; ++i) {
                bladeLedViews[i].setDisplayEnabled(enabled);
            }
        }
    }
    private void enableModules(boolean enabled) {
        if(portModuleViews != null){
            for(int i = 0; i < portModuleViews.length; ++i) {
                portModuleViews[i].setDisplayEnabled(enabled);
            }
        }
    }
    private void enableStatusLeds(boolean enabled) {
        if(portLedViews != null){
            for(int i = 0; i < portLedViews.length; ++i) {
                portLedViews[i].setDisplayEnabled(enabled);
            }
        }
    }
    private void enableUSBLeds(boolean enabled) {
        if(usbportLedViews != null){
            for(int i = 0; i < usbportLedViews.length; ++i) {
                usbportLedViews[i].setDisplayEnabled(enabled);
            }
        }
    }
    private void enableSpeedLeds(boolean enabled) {
        if(portSpeedLedViews != null){
            for(int i = 0; i < portSpeedLedViews.length; ++i) {
                portSpeedLedViews[i].setDisplayEnabled(enabled);
            }
        }
    }
    private void enableActiveCPLeds(boolean enabled) {
        if(activeLedViews != null){
            for(int i = 0; i < activeLedViews.length; ++i) {
                activeLedViews[i].setDisplayEnabled(enabled);
            }
        }
    }
    /**
     * Moves the listener registration from the old model to the new one so this view reacts only
     * to the current model; passing the same model does nothing and null only unregisters. The
     * cached bladeId and views change only on the next modelChanged.
     */
    public void setBladeModel(BladeModel newBladeModel) {
        if(bladeModel == newBladeModel){
            return;
        }
        if(bladeModel != null){
	    bladeModel.removeModelChangeListener(this);
        }
        if(newBladeModel != null) {
            newBladeModel.addModelChangeListener(this);
        }
        bladeModel = newBladeModel;
    }
    public BladeModel getBladeModel() {
        return bladeModel;
    }

    // override to return values based on the current bounds
    public Dimension getPreferredSize() {
        // Reports the current bounds grown by the insets: bounds of 200x400 with 2-pixel insets on
        // each side give 204x404.
        Insets insets = getInsets();
        Rectangle r = getBounds();
        int width = r.width + insets.left + insets.right;
        int height = r.height + insets.top + insets.bottom;

        return new Dimension(width, height);
    }

    /**
     * Maximum and minimum equal the preferred size, so layout managers that honour them cannot
     * stretch or shrink the panel.
     */
    public Dimension getMaximumSize() {
        return this.getPreferredSize();
    }

    public Dimension getMinimumSize() {
        return this.getPreferredSize();
    }
    /**
     * Update the view from the blade model:
     * 1. step: on a connection or blade id change, regenerate the draw model and views
     *    and pass the connection state to the views
     * 2. step: build the tooltip from the blade state
     * 3. step: set tooltip
     * 4. enable and disable LedViews
     * 5. repaint
     * @param e
     */
    public synchronized void modelChanged(ModelChangeEvent e) {
        // Read once and used both for the comparison and for the stored flag.
        boolean newConnected = bladeModel.isConnected();
        /* see if we've been disconnected. This keeps us from painting an old background
         * the state of the blade has probably changed. The slot is blank in any case
         */

        if (connected != newConnected
                || bladeId != bladeModel.getBladeId()) {
            // The old flag moves to wasConnected, so a change from false to true leaves
            // wasConnected false until paintComponent does the black reset and sets it true.
            wasConnected = connected;
            connected = newConnected;

            /* update the drawModel with the new blade id
             * The fields are updated locally rather than through setters
             */
            if (bladeId != bladeModel.getBladeId()) {
                // bladeId is updated before the new draw model is made and apInit runs, because
                // both read it to choose layout and image models.
                bladeId = bladeModel.getBladeId();
                drawModel = DrawModelFactory.createDrawModelForBlade(bladeId);
                // this creates the tree of LED views
               try {
                    // Exceptions from the rebuild are printed and the method goes on with whatever
                    // view arrays are in place.
                    apInit();
               }
               catch (Exception ex) {
                    ex.printStackTrace();
               }

            }
            // set connection here after the views have been created
            if(portLedViews != null){
                // Only port LED, speed LED, active, module and power LED views get the flag; after
                // an id change these are the arrays apInit has just replaced.
                for(int i = 0; i < portLedViews.length; ++i) {
                    portLedViews[i].setConnected(connected);
                }
            }
            if(portSpeedLedViews != null){
                for(int i = 0; i < portSpeedLedViews.length; ++i) {
                    portSpeedLedViews[i].setConnected(connected);
                }
            }
            if(activeLedViews != null){
                for(int i = 0; i < activeLedViews.length; ++i) {
                    activeLedViews[i].setConnected(connected);
                }
            }
            if(portModuleViews != null){
                for(int i = 0; i < portModuleViews.length; ++i) {
                    portModuleViews[i].setConnected(connected);
                }
            }
            if(bladeLedViews != null){
                for(int i = 0; i < bladeLedViews.length; ++i) {
                    bladeLedViews[i].setConnected(connected);
                }
            }
         }

	 // Lower-cases the model's state text and upper-cases its first character, so FAULTY becomes
	 // Faulty in the tooltip.
	 StringBuffer fosBladeState = new StringBuffer(bladeModel.getFosBladeState().toLowerCase());
	 fosBladeState.replace(0, 1, fosBladeState.substring(0, 1).toUpperCase());
	 final String toolTipText;
	 // A blade id of 0 or an absent state gives a tooltip with only the status; otherwise the id
	 // is shown as well.
	 if(bladeModel.getBladeId() != 0 && !"ABSENT".equalsIgnoreCase(fosBladeState.toString())){
		// For a blade that BladeId.isCP accepts, the tooltip is multi-line HTML with the Ethernet
		// addresses, mask, gateways and both firmware partition versions from the model.
		if(BladeId.isCP(bladeModel.getBladeId())){
			toolTipText = "<html>" + "Blade ID: " + bladeModel.getBladeId() + ", Status: " + fosBladeState + "<br>" +
			"Ethernet IPv4:" + bladeModel.getEtherIp() + "<br>" + "IPv4 Subnet Mask:" + bladeModel.getBladeEtherMask() + "<br>" +
			"Gateway IPv4:" + bladeModel.getEtherGwIP() + "<br>" + "Ethernet IPv6:" + bladeModel.getblEtherIPV6() + "<br>" +
			"Gateway IPv6:" + bladeModel.getblEtherGwIPV6() + "<br>" +
            	        "Firmware Primary partition :" + bladeModel.getPrimaryVersion() + "<br>" +
                	"Firmware Secondary partition :" + bladeModel.getSecondaryVersion() + "<br>" +
            		"</html>";
                }else{
                	toolTipText = "Blade ID: " + bladeModel.getBladeId() + ", Status: " + fosBladeState;
                }
         } else {
		toolTipText = "Status: " + fosBladeState;
         }
        // Tooltip and enable state are applied on the event thread; the final local toolTipText is
        // captured by the Runnable.
        SwingUtilities.invokeLater(new Runnable() {
            public void run(){
                setToolTipText(toolTipText);
                // Re-enables from the blade state first, so a blade that leaves FAULTY gets its
                // views back; the check below then blanks a faulty blade.
                enableSubComponents ();

                // Compares the raw model state, not the capitalised copy, ignoring case.
                if ("FAULTY".equalsIgnoreCase(bladeModel.getFosBladeState())) {
                    disableSubComponents();
                }
                // revalidate and repaint pick up both any added or removed children and the new
                // enable state.
                revalidate();
                repaint();
            }
        });
    }
    /**
     * Chooses the blade image by id for a nominal blade and the absent image for any other state;
     * a null model yields null, which paintBackgroundImage logs.
     */
    protected Image getDrawImage() {
        if (bladeModel == null) {
            Debug.log.println(">>>>getDrawImage has no bladeModel");
            return null;
        }
        Image image = null;
        int state = bladeModel.getBladeState();
        switch(state) {
            case BladeModel.STATE_NOMINAL :
                image = bladeImageModel.getImage(bladeModel.getBladeId());
                break;
            default :
                image = bladeImageModel.getAbsent();
                break;
        }
        return image;
    }
    /**
     * @param newConnected
     */
    public void setConnected(boolean newConnected) {
        // Sets only the panel's flag; unlike modelChanged it leaves wasConnected and the child
        // views alone, and the next modelChanged compares against this value.
        connected = newConnected;
        if(!newConnected){
            Debug.log.println("!!!Blade not connected: " + bladeModel.getBladeNum());
        }
    }
    public boolean isConnected() {
        return connected;
    }
    /* In order to prevent the parent from receiving events, the mouse
     * listener is added to the children, but all of the mouse event processing is
     * done in the parent.
     *
     */
    public void processMouseEvent(MouseEvent e) {
        /* forward the event only if one of the children received it and
         * was forwarded to the parent. Otherwise, do nothing
         */
        if (mouseEventEnabled) {
            super.processMouseEvent(e);
        }
    }

    /**
     * Opens the gate for this one call so the forwarded event reaches the panel's own mouse
     * listeners, then closes it; PortAdminAction also comes through here with a synthetic left
     * click.
     */
    void portModuleViews_mouseClicked(MouseEvent e) {
        mouseEventEnabled = true;
        processMouseEvent(e);
        mouseEventEnabled = false;
    }

    void portModuleViews_mouseEntered(MouseEvent e) {
        // The hand cursor is set on the whole panel while the pointer is over a module and reset
        // on exit.
        setCursor(new Cursor(Cursor.HAND_CURSOR));
    }

    void portModuleViews_mouseExited(MouseEvent e) {
        setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
    }

    /**
     * Shows the popup menu for the clicked port.
     * @param e               the right click mouse event
     * @param portStatusModel the model of the clicked port
     */
    void portModuleViews_mouse_Right_Clicked(MouseEvent e, PortStatusModel portStatusModel) {
        // GigE ports get their own menu, ICL and USB ports get none, and any other port type gets
        // the main menu; type names are compared ignoring case.
        boolean isGiGeport = false;
        boolean isNormalPort = true;
        String portType = portStatusModel.getPortType();
        if(portType.equalsIgnoreCase("GigE-Port")){
       	    isGiGeport = true;
        }
        if(portType.equalsIgnoreCase("ICL-Port") || portType.equalsIgnoreCase("USB-Port")){
            isNormalPort = false;
        }
        // A FAULTY blade shows no menu for any port.
        if ("FAULTY".equalsIgnoreCase(bladeModel.getFosBladeState())) {
            return;
        }
        if(isNormalPort){
	    if(!isGiGeport){
                // The menu is built once, on the first right click, with that port's model; later
                // clicks reuse it and point the actions at the new port further down.
                if (menu == null) {
                    menu = new JPopupMenu();
		    JMenuItem adminItem = new JMenuItem();
                    // The admin action and the details action are created once and shared by both
                    // menus.
                    createPortAdminAction();
		    adminItem.setAction(portAdminAction);
                    // Each item is wrapped in a renderer with a context name; beforeActive is
                    // called once when the menu is built and render each time it is shown.
                    r_portAdminItem = new DefaultUIContextRenderer(adminItem, "SV_PhyPort_Module");
                    r_portAdminItem.beforeActive();
		    menu.add(adminItem);

                    createDetailsAction(portStatusModel);
                    JMenuItem detailsItem = new JMenuItem(detailsAction);
                    r_detailsItem = new DefaultUIContextRenderer(detailsItem, "SV_PhyPort_Module");
                    r_detailsItem.beforeActive();
                    menu.add(detailsItem);

                    // getConfigureMenu also fills the rename, enable, disable and persistent
                    // action and renderer fields used below.
                    JMenu configureItem = getConfigureMenu(portStatusModel);
		    menu.add(configureItem);
                }
            }else{
                if (gigEMenu == null) {
                    gigEMenu = new JPopupMenu();

                    JMenuItem adminItem = new JMenuItem();
                    createPortAdminAction();
                    adminItem.setAction(portAdminAction);
                    r_gigEPortAdminItem = new DefaultUIContextRenderer(adminItem, "SV_PhyPort_Module");
                    r_gigEPortAdminItem.beforeActive();
                    gigEMenu.add(adminItem);

		    createDetailsAction(portStatusModel);
                    JMenuItem detailsItem = new JMenuItem(detailsAction);
                    r_gigEDetailsItem = new DefaultUIContextRenderer(detailsItem, "SV_PhyPort_Module");
                    r_gigEDetailsItem.beforeActive();
		    gigEMenu.add(detailsItem);

                    JMenu configureItem = getGigEConfigureMenu(portStatusModel);
		    gigEMenu.add(configureItem);
                }
            }

	    // The label reads type(port/slot): a GigE-Port numbered 3 on blade 1 gives GigE-Port(3/1).
	    int slotNum = portStatusModel.getBladeNumber();
	    int portNum = portStatusModel.getPortNumber();

	    StringBuffer label = new StringBuffer();
	    label.append(portType).append("(").append(portNum);
	    label.append("/").append(slotNum).append(")");

	    if(!isGiGeport) {
        	// No menu appears for a port that is not accessible or when the admin item's
        	// permission is not readable.
        	if (!portStatusModel.isAccessible() ||
            	!r_portAdminItem.getPermission().isReadable() || menu == null) {
		        return;
        	}
		// Becomes true when the port is persistently disabled; only the FMS mode rule below reads
		// it.
		boolean isDisabledTurnedOff = false;
	        menu.setLabel(label.toString());

        	// Every action is pointed at the clicked port before its enable state is worked out,
        	// because the shared actions still hold the previous port.
        	detailsAction.setPortStatusModel(portStatusModel);
	        renameAction.setPortStatusModel(portStatusModel);
		enableAction.setPortStatusModel(portStatusModel);
		disableAction.setPortStatusModel(portStatusModel);

		persistentEnableAction.setPortStatusModel(portStatusModel);
		persistentDisableAction.setPortStatusModel(portStatusModel);
		// Controllable ports allow rename, enable and disable; the rules below can still turn
		// enable and disable off.
		boolean isControllable =  portStatusModel.isControllable();
		portAdminAction.setMouseEvent(e);
		r_portAdminItem.render();
		r_detailsItem.render();
		renameAction.setEnabled(isControllable);
		r_renameItem.render();
		// Enable is offered only for a port whose trimmed status is Disabled.
		if (!"Disabled".equalsIgnoreCase(portStatusModel.getStatus().trim())) {
			enableAction.setEnabled(false);
		} else {
			enableAction.setEnabled(isControllable);
		}

        	// if port is not licensed, it cannot be enabled.
		if(!"Yes".equalsIgnoreCase(portStatusModel.getLicensedPort())){
			enableAction.setEnabled(false);
		}
		// an EX-Port cannot be enabled unless FCR is enabled on the switch
		if("EX-Port".equalsIgnoreCase(portStatusModel.getAllowPortType()) && !AdvSwitchFactory.getInstance().getSwitch(false).isFCREnabled()){
			enableAction.setEnabled(false);
		}
		r_enableItem.render();

		if ("Disabled".equalsIgnoreCase(portStatusModel.getStatus().trim())) {
			disableAction.setEnabled(false);
		} else {
			disableAction.setEnabled(isControllable);
		}
		// an EX-Port cannot be disabled unless FCR is enabled on the switch
		if("EX-Port".equalsIgnoreCase(portStatusModel.getAllowPortType()) && !AdvSwitchFactory.getInstance().getSwitch(false).isFCREnabled()){
			disableAction.setEnabled(false);
		}
		r_disableItem.render();

		// Persistent enable is offered only for a persistently disabled port, and in that case
		// persistent disable, enable and disable are all turned off.
		if (!portStatusModel.isPersistentDisable()) {
			persistentEnableAction.setEnabled(false);
		} else {
			isDisabledTurnedOff = true;
			persistentEnableAction.setEnabled(isControllable);
		}
		r_persistentEnableItem.render();

		if (portStatusModel.isPersistentDisable()) {
			persistentDisableAction.setEnabled(false);
			enableAction.setEnabled(false);
			disableAction.setEnabled(false);
		} else {
			persistentDisableAction.setEnabled(isControllable);
		}
		r_persistentDisableItem.render();
		// In FMS mode both persistent actions are off and a persistently disabled port gets enable
		// back: a Disabled, licensed, controllable, persistently disabled port ends with enable on
		// in FMS mode and off otherwise, unless the switch is Offline.
		if(switchModel.isFmsMode()){
			if(isDisabledTurnedOff){
				enableAction.setEnabled(true);
			}
			persistentDisableAction.setEnabled(false);
			persistentEnableAction.setEnabled(false);
		}
        // The Offline check, after trimming and ignoring case, comes last so no earlier rule can
        // turn enable back on.
        if ("Offline".equalsIgnoreCase(switchModel.getState().trim())) {
            enableAction.setEnabled(false);
        }
		// The menu opens at the click point within the component that received the event.
		menu.show(e.getComponent(), e.getX(), e.getY());
	   }else{
		// GigE ports skip the accessibility check and only need a readable admin permission.
		if (!r_gigEPortAdminItem.getPermission().isReadable() || gigEMenu == null) {
                        return;
                }
                gigEMenu.setLabel(label.toString());

                // The details action is shared with the main menu, so it is pointed at this port
                // as well.
                detailsAction.setPortStatusModel(portStatusModel);

                gigEEnableAction.setPortStatusModel(portStatusModel);
                gigEDisableAction.setPortStatusModel(portStatusModel);

                gigEPersistentEnableAction.setPortStatusModel(portStatusModel);
                gigEPersistentDisableAction.setPortStatusModel(portStatusModel);
		portAdminAction.setMouseEvent(e);
		r_gigEPortAdminItem.render();
		r_gigEDetailsItem.render();
		// GigE enable and disable follow only the Disabled status, not controllability, licensing
		// or FCR.
		if (!"Disabled".equalsIgnoreCase(portStatusModel.getStatus().trim())) {
                	gigEEnableAction.setEnabled(false);
                } else {
                	gigEEnableAction.setEnabled(true);
                }
                r_gigEEnableItem.render();

                if ("Disabled".equalsIgnoreCase(portStatusModel.getStatus().trim())) {
                        gigEDisableAction.setEnabled(false);
                } else {
                        gigEDisableAction.setEnabled(true);
                }
                r_gigEDisableItem.render();

		if (!portStatusModel.isPersistentDisable()) {
			gigEPersistentEnableAction.setEnabled(false);
                } else {
			gigEPersistentEnableAction.setEnabled(true);
                }
                r_gigEPersistentEnableItem.render();

		// Persistent disable also turns off the plain GigE enable and disable, as in the main
		// menu.
		if (portStatusModel.isPersistentDisable()) {
                        gigEPersistentDisableAction.setEnabled(false);
			gigEEnableAction.setEnabled(false);
                        gigEDisableAction.setEnabled(false);
		} else {
                	gigEPersistentDisableAction.setEnabled(true);
		}
	        r_gigEPersistentDisableItem.render();
		// As in the main menu, Offline is checked last and forces enable off.
		if ("Offline".equalsIgnoreCase(switchModel.getState().trim())) {
                	gigEEnableAction.setEnabled(false);
                }
                gigEMenu.show(e.getComponent(), e.getX(), e.getY());
	   }
	}
    }

    /**
     * Created on the first call only, with the parent frame and applet at that moment; later
     * callers point it at other ports through setPortStatusModel.
     */
    private void createDetailsAction(PortStatusModel portStatusModel) {
        if (detailsAction == null) {
            detailsAction = new PortDetailsAction(urlCodeBase, portStatusModel, AwtUtil.getParentFrame(this));
	    detailsAction.setParentApplet(swApp);
        }
    }

    private void createPortAdminAction() {
        if(portAdminAction == null){
            portAdminAction = new PortAdminAction();
        }
    }

    /**
     * Builds the Configure submenu and, as a side effect, replaces the rename, enable, disable and
     * persistent action and renderer fields; it is called only while the main menu is first built,
     * so those fields stay null until the first right click on a normal port.
     */
    private JMenu getConfigureMenu(PortStatusModel portStatusModel) {
        JMenu configureItem = new JMenu("Configure");
        configureItem.setMnemonic(KeyEvent.VK_C);

        // add rename button
        renameAction = new RenamePortAction(urlCodeBase, portStatusModel, AwtUtil.getParentFrame(this));
        JMenuItem renameItem = new JMenuItem(renameAction);
        // The second argument is the renderer's context name; enable and disable share one name,
        // as do the two persistent items.
        r_renameItem = new DefaultUIContextRenderer(renameItem,
          "PA_FCPort_Rename_Action");
        r_renameItem.beforeActive();
        configureItem.add(renameItem);

        // add separator
        configureItem.add(new JSeparator(SwingConstants.HORIZONTAL));

        // add enable button
        enableAction = new EnableDisablePortAction(urlCodeBase, portStatusModel, AwtUtil.getParentFrame(this), true);
        // The boolean passed to the action constructor separates the enable action (true) from the
        // disable action (false).
        JMenuItem enableItem = new JMenuItem(enableAction);
        r_enableItem = new DefaultUIContextRenderer(enableItem,
          "PA_FCPort_EnableDisable_Action");
        r_enableItem.beforeActive();
        configureItem.add(enableItem);

        //add Disable button
        disableAction = new EnableDisablePortAction(urlCodeBase, portStatusModel, AwtUtil.getParentFrame(this), false);
        JMenuItem disableItem = new JMenuItem(disableAction);
        r_disableItem = new DefaultUIContextRenderer(disableItem,
          "PA_FCPort_EnableDisable_Action");
        r_disableItem.beforeActive();
        configureItem.add(disableItem);

        // add separator
        configureItem.add(new JSeparator(SwingConstants.HORIZONTAL));

        // add persistent enable button
        persistentEnableAction = new PersistentEnableDisablePortAction(urlCodeBase, portStatusModel, AwtUtil.getParentFrame(this), true);
        JMenuItem persistentEnableItem = new JMenuItem(persistentEnableAction);
        r_persistentEnableItem = new DefaultUIContextRenderer(persistentEnableItem,
          "PA_FCPort_PersisEnableDisable_Action");
        r_persistentEnableItem.beforeActive();
        configureItem.add(persistentEnableItem);

        // add persistent disable button
        persistentDisableAction = new PersistentEnableDisablePortAction(urlCodeBase, portStatusModel, AwtUtil.getParentFrame(this), false);
        JMenuItem persistentDisableItem = new JMenuItem(persistentDisableAction);
        r_persistentDisableItem = new DefaultUIContextRenderer(persistentDisableItem,
          "PA_FCPort_PersisEnableDisable_Action");
        r_persistentDisableItem.beforeActive();
        configureItem.add(persistentDisableItem);

        return configureItem;
    }

    /**
     * Stores the applet handed to each new PortDetailsAction; it must be called before the first
     * right click for the details action to receive it.
     */
    public void setParser(SwitchExplorerApplet app) {
	this.swApp = app;
    }
    /**
     * GigE counterpart of getConfigureMenu without a rename item and with GigE context names; it
     * fills the gigE action and renderer fields.
     */
    private JMenu getGigEConfigureMenu(PortStatusModel portStatusModel) {
        JMenu configureItem = new JMenu("Configure");
        configureItem.setMnemonic(KeyEvent.VK_C);

        // add enable button
        gigEEnableAction = new EnableDisablePortAction(urlCodeBase, portStatusModel, AwtUtil.getParentFrame(this), true);
        JMenuItem enableItem = new JMenuItem(gigEEnableAction);
        r_gigEEnableItem = new DefaultUIContextRenderer(enableItem,
          "PA_GigE_EnableDisable_Action");
        r_gigEEnableItem.beforeActive();
        configureItem.add(enableItem);

        //add Disable button
        gigEDisableAction = new EnableDisablePortAction(urlCodeBase, portStatusModel, AwtUtil.getParentFrame(this), false);
        JMenuItem disableItem = new JMenuItem(gigEDisableAction);
        r_gigEDisableItem = new DefaultUIContextRenderer(disableItem,
          "PA_GigE_EnableDisable_Action");
        r_gigEDisableItem.beforeActive();
        configureItem.add(disableItem);

        // add separator
        configureItem.add(new JSeparator(SwingConstants.HORIZONTAL));

        // add persistent enable button
        gigEPersistentEnableAction = new PersistentEnableDisablePortAction(urlCodeBase, portStatusModel, AwtUtil.getParentFrame(this), true);
        JMenuItem persistentEnableItem = new JMenuItem(gigEPersistentEnableAction);
        r_gigEPersistentEnableItem = new DefaultUIContextRenderer(persistentEnableItem,
          "PA_GigE_PersisEnableDisable_Action");
        r_gigEPersistentEnableItem.beforeActive();
        configureItem.add(persistentEnableItem);

        // add persistent disable button
        gigEPersistentDisableAction = new PersistentEnableDisablePortAction(urlCodeBase, portStatusModel, AwtUtil.getParentFrame(this), false);
        JMenuItem persistentDisableItem = new JMenuItem(gigEPersistentDisableAction);
        r_gigEPersistentDisableItem = new DefaultUIContextRenderer(persistentDisableItem,
          "PA_GigE_PersisEnableDisable_Action");
        r_gigEPersistentDisableItem.beforeActive();
        configureItem.add(persistentDisableItem);

        return configureItem;
    }
    /*
     * helper class for emulating a mouse click
     */
    class PortAdminAction extends AbstractAction {
	/**
	 * The right-click event stored by setMouseEvent just before the popup is shown;
	 * actionPerformed needs it to be set.
	 */
	private MouseEvent mouseEvent;
	/**
	 * The action shows as Port Admin with P as its mnemonic.
	 */
	public PortAdminAction() {
	    putValue(Action.NAME, "Port Admin");
	    putValue(Action.MNEMONIC_KEY, new Integer(KeyEvent.VK_P));
	}
	public void actionPerformed(ActionEvent e) {
	    // Replays the stored right click as a left click with the same source, id, time, position
	    // and click count, then sends it through portModuleViews_mouseClicked so the panel's
	    // listeners see an ordinary module click.
	    MouseEvent me = new MouseEvent((Component)mouseEvent.getSource(), mouseEvent.getID(), mouseEvent.getWhen(),
			    MouseEvent.BUTTON1_DOWN_MASK, mouseEvent.getX(), mouseEvent.getY(), mouseEvent.getClickCount(), false, MouseEvent.BUTTON1);
	    portModuleViews_mouseClicked(me);
	}
	public MouseEvent getMouseEvent() {
	    return mouseEvent;
	}
	public void setMouseEvent(MouseEvent mouseEvent) {
	    this.mouseEvent = mouseEvent;
	}
    }
}
