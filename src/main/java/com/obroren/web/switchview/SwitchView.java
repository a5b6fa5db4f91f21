/*
 * Abstract Swing panel that draws one switch's background image, or an alert message while its
 * model reports the switch as not connected, and offers a right-click popup of port actions. The
 * constructor stores the parsers and position, creates a fresh SwitchModel and then calls the
 * subclass's jbInit. startPolling attaches both parsers to that model and registers them with the
 * shared Parser singleton before starting it; stop clears every context and listener on that
 * singleton. The image arrives through the imageFullyLoaded callback, which sets imageLoaded under
 * the object's lock, and paintComponent draws nothing until then. Two popup menus are cached, one
 * for GigE ports and one for all other ports; each is built with its actions and renderers on its
 * first right-click and reused afterwards, with the clicked port's model pushed into the shared
 * actions before each show.
 */
package com.obroren.web.switchview;

import com.obroren.dm.Switch.AdvSwitchFactory;
import com.obroren.wtcommon.debug.Debug;
import com.obroren.web.common.DebugHelper;
import com.obroren.web.common.DeviceDetailsAction;
import com.obroren.web.common.SwitchHAMonitor;
import com.obroren.web.common.hc.HardwareCapWrapper;
import com.obroren.wtcommon.gui.AwtUtil;
import com.obroren.web.switchview.actions.EnableDisablePortAction;
import com.obroren.web.switchview.actions.PersistentEnableDisablePortAction;
import com.obroren.web.switchview.actions.PortDetailsAction;
import com.obroren.web.switchview.actions.RenamePortAction;
import com.obroren.wtcommon.access.DefaultUIContextRenderer;

import java.awt.Component;
import java.awt.Cursor;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.net.URL;

import javax.swing.AbstractAction;
import javax.swing.JApplet;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JSeparator;

/**
 *
 * <p>Title: SwitchView.java</p>
 *
 * <p>Description: Houses a visual representation of the 
 * physical switch.</p>
 *
 *
 */
public abstract class SwitchView extends JPanel 
    implements ImageListener, SwitchListener {

    /**
     * Supplies the array of background image names; loadBackgroundImages picks the entry at
     * switchPosition.
     */
    protected DrawModel drawModel;
    protected SwitchModel switchModel;
    protected SwitchParser switchParser;
    protected SwitchParser cpParser;
    /**
     * Index into drawModel's background image names, also used to tag debug messages.
     */
    protected int switchPosition;
    protected URL urlCodeBase;

    /**
     * Replaced by the first image of every ImageEvent; while it is null, paintSwitchImage draws
     * nothing.
     */
    private Image backgrndImage = null;
    
    private ImageDownLoader imageLoader;
    /**
     * Written in synchronized imageFullyLoaded and read through synchronized isImageLoaded, so the
     * painting thread sees the loader's update; it only ever goes from false to true.
     */
    private boolean imageLoaded = false;
    private synchronized boolean isImageLoaded(){
        return imageLoaded;
    }
    
    /**
     * Both start from the new model's isConnected; paintComponent sets wasConnected to true the
     * first time it paints while connected after wasConnected was false.
     */
    protected boolean connected;
    protected boolean wasConnected;
    /**
     * Gate for processMouseEvent: Swing mouse listeners only receive events while
     * moduleViews_mouseClicked holds it open.
     */
    private boolean mouseEventEnabled = false;
    protected SwitchMouseAdapter mouseAdapter;
    private boolean firsttime = true;
	/**
	 * Hardware capability data whose switch mode and type choose how paintSwitchImage places the
	 * image; fetched after jbInit and again lazily if still null.
	 */
	protected HardwareCapWrapper wrapper = null;
        

    /**
     * @param urlCodeBase urlCodeBase
     * @param drawModel drawModel
     * @param switchParser switchParser
     * @param cpParser cpParser
     * @param switchPosition switchPosition
     */
    public SwitchView(URL urlCodeBase, DrawModel drawModel,
                      SwitchParser switchParser, 
                      SwitchParser cpParser,
                      int switchPosition) 
    {
        // Any exception, including one from jbInit, is printed and construction still completes,
        // leaving later assignments such as wrapper undone.
        try {
            this.urlCodeBase = urlCodeBase;
            this.drawModel = drawModel;
            this.switchParser = switchParser;
            this.cpParser = cpParser;
            this.switchPosition = switchPosition;
            // Each view owns its own model; startPolling later hands it to both parsers so parsed
            // data is written here.
            this.switchModel = new SwitchModel();
            this.connected = this.switchModel.isConnected();
            this.wasConnected = connected;
            // Remember the applet when it is a SwitchExplorerApplet.
            JApplet applet = switchParser.getContextApplet();
            if (applet instanceof SwitchExplorerApplet) {
                switchExpApp = (SwitchExplorerApplet) applet;
            }
            // Runs after every field above is assigned, so subclass layout code can use the model,
            // parsers and position.
            jbInit();
			wrapper = SwitchHAMonitor.getHardwareCapWrapper();
        } 
        catch(Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Called exactly once, from the constructor, to build the subclass's components.
     */
    abstract protected void jbInit() throws Exception;

    abstract public GbicWindow makeGbicWindow(String name, PortLoopCmdListener listener);
    
    public SwitchModel getModel(){
        return switchModel;
    }

    /**
     * Only the name at this view's position is loaded, and this view is the listener, so
     * imageFullyLoaded receives the result; e.g. position 1 loads getBackgroundImageNames()[1],
     * while a position past the array's end throws ArrayIndexOutOfBoundsException.
     */
    protected void loadBackgroundImages(){
        imageLoader = new ImageDownLoader(urlCodeBase, this);
        imageLoader.addImageName(drawModel.getBackgroundImageNames()[switchPosition]);
        imageLoader.loadImagesSync();
    }

    public synchronized void start() {
        startPolling();
    }

    /**
     * The model is attached to each parser before it is registered and before Parser starts, so
     * parsers have a model before parsing begins; a null parser is skipped on its own.
     */
    public synchronized void startPolling(){
        // start parsing...
        if (switchParser != null){
            switchParser.setSwitchModel(switchModel);
        }
        if (cpParser != null){
            cpParser.setSwitchModel(switchModel);
        }
        if (switchParser != null){
            Parser.getInstance().addParseListener(switchParser); 
        }
        if (cpParser != null){
            Parser.getInstance().addParseListener(cpParser);
        }
        // Parser is a shared singleton, and start is called on it on every startPolling.
        Parser.getInstance().start();
        
    }

    /**
     * Clears all contexts and listeners on the shared Parser, not only this view's two parsers, so
     * it also affects anything else registered there.
     */
    public void stop() {
        Parser.getInstance().removeAllParseContextsAndListeners();
    }
    
    abstract public void cleanUp();
    
    /**
     * @param e ImageEvent
     */
    public synchronized void imageFullyLoaded(ImageEvent e) {
        // Only images[0] is kept; an empty array would throw here.
        Image[] images = e.getImages();
        backgrndImage = images[0];
        if ( !imageLoaded ) {
            imageLoaded = true;
        }
        Debug.print(">>>>image ready for switch position "+switchPosition);
    }
    
    /**
     * @param g Graphics
     */
    private void paintDisconnectedMsg(Graphics g){
        // The singleton alert model supplies the colours, font and both message halves.
        SwitchAlertModel alertModel = 
            SwitchAlertModel.getInstance();
        Rectangle r = getBounds();
        g.setColor(alertModel.getBackgroundColor());
        g.fillRect( 0, 0, r.width, r.height);
        g.setColor(alertModel.getForegroundColor());
        g.setFont(alertModel.getFont());
        // Text is problem statement, space, switch name, ".   ", then solution statement, drawn at
        // x = 135 with its baseline at mid-height; e.g. height 200 puts the baseline at y = 100.
        g.drawString(alertModel.getProblemStatement()+" "+
                     switchModel.getSwitchName()+".   "+
                     alertModel.getSolutionStatement(),
                     135,
                     r.height/2); 
    }

    /**
     * @param g Graphics
     */
    private void resetBackgroundColor(Graphics g){
        Rectangle r = getBounds();
        // Overwrites any alert text left from the disconnected state with the normal panel
        // background.
        g.setColor(SwitchViewPanel.SWITCH_VIEW_BG_COLOR);
        g.fillRect( 0, 0, r.width, r.height);
    }

    /**
     * @param g Graphics
     */
	private void paintSwitchImage(Graphics g){
		Insets insets = getInsets();
        boolean done = false;

        // Covers the case where the constructor failed before its own fetch.
        if (wrapper == null) {
            wrapper = SwitchHAMonitor.getHardwareCapWrapper();
        }
        if (backgrndImage != null) {
			// In switch mode 1 or 3 the image is drawn at (0,0), ignoring insets, and only for
			// type 22 or 37; e.g. mode 3 with type 22 draws at the origin, mode 3 with type 5
			// draws nothing, and mode 2 draws at (insets.left, insets.top) regardless of type.
			if((wrapper.getSwMode()==1) || (wrapper.getSwMode()==3)){
				if((wrapper.getSwType().getType() == 22 )||(wrapper.getSwType().getType() == 37))
				 	done=g.drawImage(backgrndImage,0,0,this);
			}
			else
            	done = g.drawImage(backgrndImage, insets.left, insets.top, this);
            
            // done stays false when drawImage reports the image incomplete or when the mode/type
            // rule above skipped drawing; this panel is the ImageObserver, so AWT repaints it as
            // more image data arrives.
            if ( !done ) { 
                Debug.print("@@@@ WOW --not drawn");
            }
        } 
    }

    /**
     * @param g Graphics
     */
    public void paintComponent(Graphics g){
        // Lets Swing clear the background before any of the early returns below.
        super.paintComponent(g);
        
        // Checks run in a fixed order (image loaded, connected, first paint after reconnect,
        // draw), so the disconnected message only appears once the image has loaded.
        if ( !isImageLoaded() ){
            Debug.print(">>>>paintSwitchImage image not loaded for switch"+switchPosition); 
            return; // image not ready
        }
        
        if ( !connected ){
            // switch is disconnected
            Debug.print(">>>>paintSwitchImage not connected for switch"+switchPosition); 
            paintDisconnectedMsg(g);
            return;
        }
        
        // Runs once per transition back to connected, because wasConnected is set before the
        // clear.
        if ( !wasConnected ){
            Debug.print(">>>>paintSwitchImage reset background for switch"+switchPosition); 
            wasConnected = true;
            resetBackgroundColor(g);
        }
        
        paintSwitchImage(g);
    }
    
    /**
     * @param e MouseEvent
     */
    public void processMouseEvent(MouseEvent e){
        // DebugHelper sees every mouse event, including those the gate below stops.
        DebugHelper.triggerDebug(e);
        if (mouseEventEnabled){
            super.processMouseEvent(e);
        }
    }
    
    /**
     * @param e MouseEvent
     */
    void moduleViews_mouseClicked(MouseEvent e) {
        // Opens the gate only for this one call, so only clicks routed through here, such as the
        // Port Admin replay, reach the mouse listeners.
        mouseEventEnabled = true;
        processMouseEvent(e);
        mouseEventEnabled = false;
    }

    /**
     * @param e MouseEvent
     */    
    void moduleViews_mouseEntered(MouseEvent e) {
        // Hand cursor while the pointer is over a module view; restored to the default on exit.
        setCursor(new Cursor(Cursor.HAND_CURSOR));
    }

    /**
     * @param e MouseEvent
     */    
    void moduleViews_mouseExited(MouseEvent e) {
        setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
    }

    /**
     * @param e MouseEvent
     * @param portStatusModel PortStatusModel
     */
    void portModuleViews_mouse_Right_Clicked(MouseEvent e,
                                             PortStatusModel portStatusModel) {

    // Chooses between the cached GigE and non-GigE menus by a case-insensitive match on the port
    // type string.
    boolean isGiGeport = false;
		   String portType = portStatusModel.getPortType();
		   if (portType.equalsIgnoreCase("GigE-Port"))
		      isGiGeport = true;

		   
		   // USB ports, and ports whose model reports no upgrade license, get no menu at all.
		   if ( portType.equalsIgnoreCase("USB-Port") || 
				!portStatusModel.has7500UpgradeLicense())
			   return;
   
		   if (!isGiGeport)
		   {
		      // Built only on the first right-click of a non-GigE port, using that click's port
		      // model; later clicks reuse the menu and update the actions below.
		      if (menu == null) {
		         menu = new JPopupMenu();

		         JMenuItem adminItem = new JMenuItem();
		         // Create action.
		         createPortAdminAction();
		         adminItem.setAction(portAdminAction);
		         r_portAdminItem = new DefaultUIContextRenderer(adminItem, "SV_PhyPort_Module"); /* module view */
		         r_portAdminItem.beforeActive();
		         menu.add(adminItem);

		         // Create action.
		         createDetailsAction(portStatusModel);
		         final JMenuItem detailsItem = new JMenuItem(detailsAction);
		         r_detailsItem = new DefaultUIContextRenderer(detailsItem, "SV_PhyPort_Module");   /* module view */
		         r_detailsItem.beforeActive();
		         menu.add(detailsItem);
		         
		         // Create menu.
		         JMenu configureItem = getConfigureMenu(portStatusModel);
		         menu.add(configureItem);
		      }
		   } /* end of piece, port is not gige */
		   else
		   {
		      // Same one-time build for GigE ports, with a configure menu that has no rename
		      // entry.
		      if ( gigEMenu == null)
		      {
		         gigEMenu = new JPopupMenu();
		         JMenuItem adminItem = new JMenuItem();
		         createPortAdminAction();
		         adminItem.setAction(portAdminAction);
		         r_gigEPortAdminItem = new DefaultUIContextRenderer(adminItem, "SV_PhyPort_Module"); /* module view */
		         r_gigEPortAdminItem.beforeActive();
		         gigEMenu.add(adminItem);

		         createDetailsAction(portStatusModel);
		         final JMenuItem detailsItem = new JMenuItem(detailsAction);
		         r_gigEDetailsItem = new DefaultUIContextRenderer(detailsItem, "SV_PhyPort_Module"); /* module view */
		         r_gigEDetailsItem.beforeActive();
		         gigEMenu.add(detailsItem);

		         JMenu configureItem = getGigEConfigureMenu(portStatusModel);
		         gigEMenu.add(configureItem);
		      }
		   } /* end of piece, port is GigE */

		  // Label puts the port before the slot; e.g. type "FC-Port", port 3, blade 2 gives
		  // "FC-Port(3/2)".
		  int slotNum = portStatusModel.getBladeNumber();
		  int portNum = portStatusModel.getPortNumber();

		  StringBuffer label = new StringBuffer();
		  label.append(portType).append("(").append(portNum);
		  label.append("/").append(slotNum).append(")");

		  if (!isGiGeport)
		  {
		     // The menu appears only when the port is accessible and the Port Admin renderer's
		     // permission is readable; otherwise the right-click does nothing.
		     if (portStatusModel.isAccessible() && 
		         r_portAdminItem.getPermission().isReadable() && menu != null) {
		                        
		    	 		 boolean isDisabledTurnedOff = false;
		         menu.setLabel(label.toString());
		         // Update the port info in the action objects. Note that for now the same 
		         // action object is shared for various ports because only one popup
		         // menu is displayed at any moment.
		         detailsAction.setPortStatusModel(portStatusModel);
		         renameAction.setPortStatusModel(portStatusModel);
		         enableAction.setPortStatusModel(portStatusModel);
		         disableAction.setPortStatusModel(portStatusModel);
		         persistentEnableAction.setPortStatusModel(portStatusModel);
		         persistentDisableAction.setPortStatusModel(portStatusModel);

		         // Controllability caps rename, enable, disable and both persistent actions; it
		         // never turns one on by itself.
		         boolean isControllable =
		            portStatusModel.isControllable();

		         // Saved so PortAdminAction can replay this click as a left click.
		         portAdminAction.setMouseEvent(e);
		         r_portAdminItem.render();
		         r_detailsItem.render();

		         renameAction.setEnabled(isControllable);
		         r_renameItem.render();

		         // ENABLE.
		         // Enable: enabled if isControllable
		         if ( !"Disabled".equalsIgnoreCase(portStatusModel.getStatus().trim())) {
		             enableAction.setEnabled(false);
		         }
		         else {
		             enableAction.setEnabled(isControllable);
		         }
		         // Disable enablement even if the port is disabled if the port is not a licensed port
		         if (! "Yes".equalsIgnoreCase(portStatusModel.getLicensedPort())) {
		             enableAction.setEnabled(false);
		         }
		         // Enable: do not enable if both 
		         // allowed to be EX & non-EX and fcr is off.
		         if ("EX-Port".equalsIgnoreCase(portStatusModel.getAllowPortType()) &&
		             ! AdvSwitchFactory.getInstance().getSwitch(false).isFCREnabled()) {
		             enableAction.setEnabled(false);
		         }
		         
		         r_enableItem.render();


		         // DISABLE.
		         // Disable: enabled if isControllable.
		         if ( "Disabled".
		                equalsIgnoreCase(portStatusModel.getStatus().trim())) {
		             disableAction.setEnabled(false);
		         }
		         else {
		             disableAction.setEnabled(isControllable);
		         }
		         // Disable: do not enable if both 
		         // allowed to be EX & non-EX and fcr is off.
		         if ("EX-Port".equalsIgnoreCase(portStatusModel.getAllowPortType()) &&
		             ! AdvSwitchFactory.getInstance().getSwitch(false).isFCREnabled()) {
		             disableAction.setEnabled(false);
		         }
		         
		         r_disableItem.render();


		         // PERSISTENT ENABLE.
		         // Persistent Enable: enabled if port has
		         // persistentdisble.
		         if ( !portStatusModel.isPersistentDisable()) {
		             persistentEnableAction.setEnabled(false);
		         }
		         else {
		        	 isDisabledTurnedOff = true;
		             persistentEnableAction.setEnabled(isControllable);
		         }
		             
		         r_persistentEnableItem.render();


		         // PERSISTENT DISABLE.
		         // Persistent Disable: enabled if isControllable.
		         // disable disable and enable if persistent disable is on
		         if ( portStatusModel.isPersistentDisable()) {
		        	 persistentDisableAction.setEnabled(false);
		        	 enableAction.setEnabled(false);
		        	 disableAction.setEnabled(false);
		         }
		         else {
		        	 persistentDisableAction.setEnabled(isControllable);
		         }
		        
		         r_persistentDisableItem.render();
		         
		         // Disable persistent features in FMS mode.
		         if (switchModel.isFmsMode()) {
	        		 if (isDisabledTurnedOff) {
	        			 enableAction.setEnabled(true);
	        		 }
		        	 persistentDisableAction.setEnabled(false);
		        	 persistentEnableAction.setEnabled(false);
		         }

		         // disable enable if the port state is Offline
		         if ( !"Offline".equalsIgnoreCase(switchModel.getState().trim())) {
		        	 // already set
		         }
		         else {
		        	 System.out.println("disabling enable action");
		             enableAction.setEnabled(false);
		         }
		   
		         // Shown at the click position in the clicked component's coordinates.
		         menu.show(e.getComponent(), e.getX(), e.getY());
		      }
		  }
		  else /* port is gige */
		  {
		      // The GigE menu checks only read permission; unlike the other menu it ignores
		      // isAccessible and isControllable.
		      if (r_gigEPortAdminItem.getPermission().isReadable() && gigEMenu != null) 
		      {
		         gigEMenu.setLabel(label.toString());
		         // Update the port info in the action objects. Note that for now the same 
		         // action object is shared for various ports because only one popup
		         // menu is displayed at any moment.
		         detailsAction.setPortStatusModel(portStatusModel);
		         gigEEnableAction.setPortStatusModel(portStatusModel);
		         gigEDisableAction.setPortStatusModel(portStatusModel);
		         gigEPersistentEnableAction.setPortStatusModel(portStatusModel);
		         gigEPersistentDisableAction.setPortStatusModel(portStatusModel);

		         portAdminAction.setMouseEvent(e);
		         r_gigEPortAdminItem.render();
		         r_gigEDetailsItem.render();

		         // ENABLE.
		         // Enable: enabled if the port is disabled
		         if ( !"Disabled".equalsIgnoreCase(portStatusModel.getStatus().trim())) {
		             gigEEnableAction.setEnabled(false);
		         }
		         else {
		             gigEEnableAction.setEnabled(true);
		         }
		         r_gigEEnableItem.render();
		        
		         // DISABLE.
		         // Disable: enabled unless the port is disabled.
		         if ( "Disabled".
		                equalsIgnoreCase(portStatusModel.getStatus().trim())) {
		             gigEDisableAction.setEnabled(false);
		         }
		         else {
		             gigEDisableAction.setEnabled(true);
		         }
		         r_gigEDisableItem.render();

		         // PERSISTENT ENABLE.
		         // Persistent Enable: enabled if port has
		         // persistentdisble.
		         if ( !portStatusModel.isPersistentDisable()) {
		             gigEPersistentEnableAction.setEnabled(false);
		         }
		         else {
		             gigEPersistentEnableAction.setEnabled(true);
		         }
		             
		         r_gigEPersistentEnableItem.render();

		         // PERSISTENT DISABLE.
		         // disable disable and enable if persistent disable is on
		         if ( portStatusModel.isPersistentDisable()) {
		        	 gigEPersistentDisableAction.setEnabled(false);
		        	 gigEEnableAction.setEnabled(false);
		        	 gigEDisableAction.setEnabled(false);
		         }
		         else {
		        	 gigEPersistentDisableAction.setEnabled(true);
		         }
		        
		         r_gigEPersistentDisableItem.render();

		         // disable enable if the port state is Offline
		         if ( "Offline".equalsIgnoreCase(switchModel.getState().trim())) {
		             gigEEnableAction.setEnabled(false);
		         }
		   
		         gigEMenu.show(e.getComponent(), e.getX(), e.getY());
		      }
		  }
    }

    /**
     * @param portStatusModel PortStatusModel
     */ 
    private void createDetailsAction(PortStatusModel portStatusModel) {
        // Built once; the port model given here only seeds it, and each right-click then sets the
        // current port through setPortStatusModel.
        if ( detailsAction == null ) {

            detailsAction = new PortDetailsAction(urlCodeBase,
                                                  portStatusModel,
                                                  AwtUtil.getParentFrame(this));
            // switchExpApp is null unless the context applet was a SwitchExplorerApplet.
            detailsAction.setParentApplet(switchExpApp);
        }
    }

    private void createPortAdminAction() {
        if (portAdminAction == null) {
            portAdminAction = new PortAdminAction();
        }
    }

    /**
     * @param portStatusModel PortStatusModel
     * @return JMenu
     */    
    private JMenu getConfigureMenu(PortStatusModel portStatusModel) {
        // Every call creates new actions and renderers and overwrites the fields; it runs once,
        // while the cached menu is still null.
        JMenu configureItem = new JMenu("Configure");
        configureItem.setMnemonic(KeyEvent.VK_C);
        // Rename
        renameAction = new RenamePortAction(urlCodeBase, portStatusModel,
                                            AwtUtil.getParentFrame(this));
        JMenuItem renameItem = new JMenuItem(renameAction);
        r_renameItem = new DefaultUIContextRenderer(renameItem, "PA_FCPort_Rename_Action"); /* port admin */
        r_renameItem.beforeActive();
        configureItem.add(renameItem);
        // Separators split the submenu into rename, enable/disable, and persistent enable/disable
        // groups.
        configureItem.add(new JSeparator(JSeparator.HORIZONTAL));
        // Enable
        enableAction = new EnableDisablePortAction(urlCodeBase, 
                                                   portStatusModel,
                                                   AwtUtil.getParentFrame(this), 
                                                   true);
        JMenuItem enableItem = new JMenuItem(enableAction);
        r_enableItem = new DefaultUIContextRenderer(enableItem, "PA_FCPort_EnableDisable_Action"); /* port admin */
        r_enableItem.beforeActive();
        configureItem.add(enableItem);

        // Disable
        disableAction = new EnableDisablePortAction(urlCodeBase, portStatusModel, 
                                                    AwtUtil.getParentFrame(this), 
                                                    false);
        JMenuItem disableItem = new JMenuItem(disableAction);
        r_disableItem = new DefaultUIContextRenderer(disableItem, "PA_FCPort_EnableDisable_Action"); /* port admin */
        r_disableItem.beforeActive();
        configureItem.add(disableItem);
        configureItem.add(new JSeparator(JSeparator.HORIZONTAL));

        // Persistent Enable.
        persistentEnableAction = 
            new PersistentEnableDisablePortAction(urlCodeBase, portStatusModel, 
                                                  AwtUtil.getParentFrame(this), true);
        JMenuItem persistentEnableItem = new JMenuItem(persistentEnableAction);
        r_persistentEnableItem = new DefaultUIContextRenderer(persistentEnableItem, "PA_FCPort_PersisEnableDisable_Action"); /* port admin */
        r_persistentEnableItem.beforeActive();
        configureItem.add(persistentEnableItem);
        // persistent disable 
        persistentDisableAction =
            new PersistentEnableDisablePortAction(urlCodeBase, portStatusModel, 
                                                  AwtUtil.getParentFrame(this), false);
        JMenuItem persistentDisableItem = new JMenuItem(persistentDisableAction);  
        r_persistentDisableItem = new DefaultUIContextRenderer(persistentDisableItem, "PA_FCPort_PersisEnableDisable_Action"); /* port admin */
        r_persistentDisableItem.beforeActive();
        configureItem.add(persistentDisableItem);
        return configureItem;
    }
    
    /**
     * Same layout as getConfigureMenu but without rename, storing separate gigE fields with GigE
     * renderer keys so permissions are checked apart from the other ports.
     */
    private JMenu getGigEConfigureMenu(PortStatusModel portStatusModel) {
        JMenu configureItem = new JMenu("Configure");
        configureItem.setMnemonic(KeyEvent.VK_C);
        // Enable
        gigEEnableAction = new EnableDisablePortAction(urlCodeBase, 
                                                   portStatusModel,
                                                   AwtUtil.getParentFrame(this), 
                                                   true);
        JMenuItem enableItem = new JMenuItem(gigEEnableAction);
        r_gigEEnableItem = new DefaultUIContextRenderer(enableItem, "PA_GigE_EnableDisable_Action"); /* port admin */
        r_gigEEnableItem.beforeActive();
        configureItem.add(enableItem);

        // Disable
        gigEDisableAction = new EnableDisablePortAction(urlCodeBase, portStatusModel, 
                                                    AwtUtil.getParentFrame(this), 
                                                    false);
        JMenuItem disableItem = new JMenuItem(gigEDisableAction);
        r_gigEDisableItem = new DefaultUIContextRenderer(disableItem, "PA_GigE_EnableDisable_Action"); /* port admin */
        r_gigEDisableItem.beforeActive();
        configureItem.add(disableItem);
        configureItem.add(new JSeparator(JSeparator.HORIZONTAL));

        // Persistent Enable.
        gigEPersistentEnableAction = 
            new PersistentEnableDisablePortAction(urlCodeBase, portStatusModel, 
                                                  AwtUtil.getParentFrame(this), true);
        JMenuItem persistentEnableItem = new JMenuItem(gigEPersistentEnableAction);
        r_gigEPersistentEnableItem = new DefaultUIContextRenderer(persistentEnableItem, "PA_GigE_PersisEnableDisable_Action"); /* port admin */
        r_gigEPersistentEnableItem.beforeActive();
        configureItem.add(persistentEnableItem);
        // persistent disable 
        gigEPersistentDisableAction =
            new PersistentEnableDisablePortAction(urlCodeBase, portStatusModel, 
                                                  AwtUtil.getParentFrame(this), false);
        JMenuItem persistentDisableItem = new JMenuItem(gigEPersistentDisableAction);  
        r_gigEPersistentDisableItem = new DefaultUIContextRenderer(persistentDisableItem, "PA_GigE_PersisEnableDisable_Action"); /* port admin */
        r_gigEPersistentDisableItem.beforeActive();
        configureItem.add(persistentDisableItem);
        return configureItem;
    }
    
    
    /**
     * Replays the last stored right-click as a left-button click through moduleViews_mouseClicked,
     * so the mouse listeners handle it like a left click on the port; setMouseEvent must be called
     * before actionPerformed.
     */
    class PortAdminAction extends AbstractAction {
        private MouseEvent mouseEvent;
        public PortAdminAction() {
            putValue(AbstractAction.NAME, "Port Admin");
            putValue(AbstractAction.MNEMONIC_KEY, 
                     new Integer(KeyEvent.VK_P));
        }
        public void actionPerformed(ActionEvent e) {
            // Copies source, id, time, position and click count, but replaces the modifiers with
            // BUTTON1_DOWN_MASK, the button with BUTTON1 and sets popupTrigger to false.
            MouseEvent me = new MouseEvent((Component) mouseEvent.getSource(),
                                           mouseEvent.getID(),
                                           mouseEvent.getWhen(),
                                           MouseEvent.BUTTON1_DOWN_MASK,
                                           mouseEvent.getX(),
                                           mouseEvent.getY(),
                                           mouseEvent.getClickCount(),
                                           false, MouseEvent.BUTTON1);
            SwitchView.this.moduleViews_mouseClicked(me);
        }

        public MouseEvent getMouseEvent() {
            return mouseEvent;
        }

        public void setMouseEvent(MouseEvent mouseEvent) {
            this.mouseEvent = mouseEvent;
        }
    } // PortAdminAction class ends
    
    /**
     * Non-GigE menu state: created on the first such right-click and reused, with actions shared
     * across ports because only one popup is shown at a time.
     */
    private JPopupMenu menu;
    private PortDetailsAction detailsAction;
    private DeviceDetailsAction deviceDetailsAction;
    private RenamePortAction renameAction;
    private EnableDisablePortAction enableAction;
    private EnableDisablePortAction disableAction;
    private PersistentEnableDisablePortAction persistentEnableAction;
    private PersistentEnableDisablePortAction persistentDisableAction;
    private DefaultUIContextRenderer r_renameItem;
    private DefaultUIContextRenderer r_enableItem;
    private DefaultUIContextRenderer r_disableItem; 
    private DefaultUIContextRenderer r_persistentEnableItem;
    private DefaultUIContextRenderer r_persistentDisableItem;
    private PortAdminAction portAdminAction;
    
    /**
     * GigE menu state, kept apart so each port kind has its own actions and permission renderers.
     */
    private JPopupMenu gigEMenu;
    private EnableDisablePortAction gigEEnableAction;
    private DefaultUIContextRenderer r_gigEEnableItem;
    private EnableDisablePortAction gigEDisableAction;
    private DefaultUIContextRenderer r_gigEDisableItem;
    private PersistentEnableDisablePortAction gigEPersistentEnableAction;
    private DefaultUIContextRenderer r_gigEPersistentEnableItem;
    private PersistentEnableDisablePortAction gigEPersistentDisableAction;
    private DefaultUIContextRenderer r_gigEPersistentDisableItem;
    
    private DefaultUIContextRenderer r_portAdminItem;

    private DefaultUIContextRenderer r_detailsItem;

    private DefaultUIContextRenderer r_gigEPortAdminItem;
    private DefaultUIContextRenderer r_gigEDetailsItem;
    /**
     * Set in the constructor only when the context applet is a SwitchExplorerApplet, then passed
     * to the details action.
     */
    public SwitchExplorerApplet switchExpApp = null;
}
