package com.obroren.web.switchview;

import com.obroren.wtcommon.debug.Debug;
import com.obroren.web.common.SwitchHAMonitor;
import com.obroren.web.common.hc.HardwareCapWrapper;

import java.awt.Rectangle;
import java.net.URL;

import javax.swing.ImageIcon;
import javax.swing.JLabel;

// This class view is responsible for initializing a switch view
public class PizzaSwitchView extends SwitchView
{
	/**
	 * Fields here are assigned in jbInit, which runs from the superclass constructor before this
	 * class's field initializers. None of them may get an initializer, not even null, or it would
	 * overwrite the value set in jbInit.
	 */
	private PortLedImageModel ledImageModel;

	private PortStatusModel[] statusModels;
	private PortLedView[] ledViews;
	private PortModuleView[] moduleViews;
	private PortSpeedLedView[] speedLedViews;
	private ThermoView[] thermoViews;
	private SwitchStatusLedView[] switchStatusLedViews;
	private SwitchPowerLedView[] switchPowerLedViews;

	// separate arrays for the ethernet port leds
    protected PortSpeedLedView[] ethernetSpeedLedViews;
    protected PortLedView[] ethernetStatusLedViews;

	//PortLedImageModel info is kept for ethernet ports only
	protected RectEthernetLedImageModel ethernetLedImageModel;

    protected SwitchPSULeftLedView[] switchPSULeftLedView;
	protected SwitchPSURightLedView[] switchPSURightLedView;

	private PortAmberLedView[] amberLedViews;
	private PortGreenLedView[] greenLedViews;

	/** constructor */
	public PizzaSwitchView(URL base, DrawModel drawModel, SwitchParser parser,
							SwitchParser cparser, int position)
	{
		// jbInit runs inside this call, so every view exists once it returns.
		super(base, drawModel, parser, cparser, position);
	}

	/** Called back by SwitchView when its superclass constructor is invoked.
	 * 	Here we load images, common for all switches.
	 */
	@Override
	protected void jbInit() throws Exception
	{
		// Layout is set to null; components are placed by absolute bounds.
		this.setLayout(null);
        // Set the background color
		this.setBackground(SwitchViewPanel.SWITCH_VIEW_BG_COLOR);
		// Also set the background on the superclass
		super.setBackground(SwitchViewPanel.SWITCH_VIEW_BG_COLOR);
 		// set it to be a port listener
 		switchModel.addSwitchListener(this);
 		// Create the mouse adapter object
 		mouseAdapter = new SwitchMouseAdapter(this);

 		// Load the LED (fast amber etc) images and reuse it
 		ledImageModel = PortLedImageModel.getInstance(urlCodeBase);
 		ethernetLedImageModel = RectEthernetLedImageModel.getInstance(urlCodeBase);
 		//Load the background and thermometer images
        loadBackgroundImages();

        // query the h_c information so that we know what kind of switch this instance
        // belongs to in order to create the appropriate view component
 		this.wrapper = SwitchHAMonitor.getHardwareCapWrapper();
 		// Create the views that displays this switch
		createViews(wrapper);
	}

	/**
	 * Overridden by each switch view to custom create views of interest
	 */
	protected void createViews(HardwareCapWrapper wrapper)
	{
	    // Port views go first because they fill statusModels and hand them to the parser.
	    // getPortStatusModels and makeGbicWindow rely on that array.
	    createPortViews(ledImageModel);
		createStatusLedViews(ledImageModel);
		createPowerLedViews(ledImageModel);
		createEthernetLedViews();
		createPSULedViews(ledImageModel);
	}

	/*
	 * Creates the GbicWindow for this single blade switch
	 */
	@Override
	public GbicWindow makeGbicWindow(String switchName, PortLoopCmdListener l)
	{
		// Passing the PortStatusModels array of this switch
		return new SingleBladeGbicWindow(switchName, urlCodeBase, l, getPortStatusModels());
	}

    /**
     * Creates leds for ethernet.
     * Only the first ethernet status and speed led is created.
     */
    protected void createEthernetLedViews()
    {
        // The arrays are sized for every ethernet LED, but only slot 0 is ever filled; higher
        // slots stay null.
        int maxLeds = drawModel.getMaxEthernetSpeedLeds();
	     // we keep separate arrays for ethernet leds
	    ethernetSpeedLedViews = new PortSpeedLedView[maxLeds];
        ethernetStatusLedViews = new PortLedView[maxLeds];
        LedImageModelIntf ledImageModel = null;
	    Rectangle r = null;
        // get the coords for status leds based on blade type
		Rectangle[] ledBounds = drawModel.getEthernetStatusBounds();
		Rectangle[] speedLedBounds = drawModel.getEthernetSpeedLedBounds();
		int[] ethernetLedShapes = drawModel.getEthernetLedShapes();
		if (maxLeds > 0) {
			// led shape is taken from the draw model
			ledImageModel = PortLedImageModelFactory.getInstance(ethernetLedShapes[0], urlCodeBase);
            // The status and speed views share the image model chosen by the first ethernet shape.
            // Both bounds arrays need an entry at 0 whenever maxLeds is positive.
            ethernetStatusLedViews[0] = new PortLedView(ledImageModel, 0);
            ethernetStatusLedViews[0].setPortStatusModel(switchModel.getEthernetPortStatusModel());
            r = ledBounds[0];
            ethernetStatusLedViews[0].setBounds(r.x, r.y, r.width, r.height);
            this.add(ethernetStatusLedViews[0]);
            ethernetSpeedLedViews[0] =new PortSpeedLedView(ledImageModel, 0);
            ethernetSpeedLedViews[0].setPortStatusModel(switchModel.getEthernetPortStatusModel());
            r = speedLedBounds[0];
            ethernetSpeedLedViews[0].setBounds(r.x, r.y, r.width, r.height);
            this.add(ethernetSpeedLedViews[0]);
		}
    }

	/**
	 * Adds Leds to Switch, placed ontop of existing leds
	 */
	protected void createStatusLedViews(PortLedImageModel ledImageModel)
	{
		int maxLeds = drawModel.getMaxStatus();
		// create the leds and LED views and place ontop of the image
		switchStatusLedViews = new SwitchStatusLedView[maxLeds];
	    // get the coords for status leds based on blade type
		Rectangle[] ledBounds = drawModel.getStatusBounds();
		int[] statusShapes = drawModel.getStatusShapes();
		LedImageModelIntf portLedImageModel = null;
		// statusShapes and ledBounds must each have at least maxLeds entries, or this loop throws
		// ArrayIndexOutOfBoundsException. Each LED gets an image model for its own shape.
		for(int i=0; i< maxLeds; i++) {
			// create a LED image model for the shape of this led
			portLedImageModel = PortLedImageModelFactory.getInstance(statusShapes[i], urlCodeBase);
			// create the led view with the shape and load all the gif files
			switchStatusLedViews[i] = new SwitchStatusLedView(portLedImageModel);
			switchStatusLedViews[i].setSwitchModel(switchModel);
			switchStatusLedViews[i].setBounds(ledBounds[i]);
			// add the status LedView to panel
			this.add(switchStatusLedViews[i]);
		}
	}

	/**
	 * Adds Power Leds to Switch, placed ontop of existing leds
	 */
	protected void createPowerLedViews(PortLedImageModel ledImageModel)
	{
		int maxLeds = drawModel.getMaxPowers();

		// load power leds
		switchPowerLedViews = new SwitchPowerLedView[maxLeds];

	    // get the coords for power leds based on blade type
		Rectangle[] ledBounds = drawModel.getPowerBounds();

		// Every power LED shares the passed image model; ledBounds needs at least maxLeds entries.
		for(int i=0; i< maxLeds; i++) {
			// create the power view
             switchPowerLedViews[i] = new SwitchPowerLedView(ledImageModel);
		     switchPowerLedViews[i].setSwitchModel(switchModel);
		     switchPowerLedViews[i].setBounds(ledBounds[i]);

			 // add the power LedView to panel
			 this.add(switchPowerLedViews[i]);
		}
	}

	/**
	 * Adds PSU Leds to Switch, placed ontop of existing leds
	 */
	protected void createPSULedViews(PortLedImageModel ledImageModel)
	{
		int maxPSULeftLeds = drawModel.getMaxLeftPSUs();
		int maxPSURightLeds = drawModel.getMaxRightPSUs();

		switchPSULeftLedView = new SwitchPSULeftLedView[maxPSULeftLeds];
		switchPSURightLedView = new SwitchPSURightLedView[maxPSURightLeds];

	    // get the coords for Left and Right status leds based on blade type
		Rectangle[] psuLeftLedBounds = drawModel.getPSULeftLedBounds();
		Rectangle[] psuRightLedBounds = drawModel.getPSURightLedBounds();

		Rectangle l = null;
		Rectangle r = null;

		// Only the first left and right PSU LED is created; further slots stay null. Each bounds
		// array needs an entry at 0 when its count is positive.
		if (maxPSULeftLeds > 0) {
			 // create the left psu view
             switchPSULeftLedView[0] = new SwitchPSULeftLedView(ledImageModel);
		     switchPSULeftLedView[0].setSwitchModel(switchModel);
		     l = psuLeftLedBounds[0];
		     switchPSULeftLedView[0].setBounds(l.x, l.y, l.width, l.height);

			 // add the psu LedView to panel
			 this.add(switchPSULeftLedView[0]);
		}

		if (maxPSURightLeds > 0) {
			 // create the right psu view
             switchPSURightLedView[0] = new SwitchPSURightLedView(ledImageModel);
		     switchPSURightLedView[0].setSwitchModel(switchModel);
		     r = psuRightLedBounds[0];
		     switchPSURightLedView[0].setBounds(r.x, r.y, r.width, r.height);

			 // add the psu LedView to panel
			 this.add(switchPSURightLedView[0]);
		}
	}
	
	/**
	 * Null until createPortViews has run; the last entries belong to the USB ports.
	 */
	public PortStatusModel[] getPortStatusModels() {
		return statusModels;
	}

    /**
	 * Adds a Module Views (PortLedView//PortModuleView) into view.The Port LEDs
	 * are placed over the ports. The PortModuleView provides view for 1 type of
	 * SFP module and takes a predefined size for placing on image.
	 */
	private void createPortViews(PortLedImageModel ledImageModel)
	{
		// get the coords for port leds, port modules and rect base
		int maxPorts = drawModel.getMaxModules();
		// create port modules for the switch and display them
		Rectangle[] ledBounds = drawModel.getLedBounds();
		Rectangle[] moduleBounds = drawModel.getModuleBounds();
		Rectangle[] speedLedBounds = drawModel.getSpeedLedBounds();
		Rectangle[] amberLedBounds = drawModel.getAmberLedBounds();
		Rectangle[] greenLedBounds = drawModel.getGreenLedBounds();
		// USB port boundary data for display
		Rectangle[] usbLedBounds = drawModel.getUSBLedBounds();
		Rectangle[] dpiBounds = drawModel.getDIPBounds();
		// USB ports occupy the last entries of the module arrays
		int maxPortsWithUSB = maxPorts;
		// getMaxModules counts USB ports too, and they take the last module slots. For example, 26
		// modules and 2 USB bounds give 24 front ports at 0..23, with USB at 25 and 24.
		if(usbLedBounds.length>0) maxPorts -= usbLedBounds.length;
		int[] ledShapes = drawModel.getLedShapes();
		LedImageModelIntf portLedImageModel = null;
		int[] moduleShapes = drawModel.getModuleShapes();
		PortSFPImageModel portModuleImageModel = null;
		Rectangle r = null;

		Debug.print("maxPorts="+maxPorts);
		// statusModels and moduleViews hold every module, while the LED arrays hold only front
		// ports. moduleShapes and moduleBounds need maxPortsWithUSB entries; ledShapes and
		// ledBounds need maxPorts.
		statusModels = new PortStatusModel[maxPortsWithUSB];
		moduleViews = new PortModuleView[maxPortsWithUSB];
		ledViews = new PortLedView[maxPorts];
		amberLedViews = new PortAmberLedView[maxPorts];
		greenLedViews = new PortGreenLedView[maxPorts];
		// speedLedViews stays null when there are no speed bounds. The amber and green arrays are
		// always allocated, but their slots stay null when their bounds are empty.
		if(speedLedBounds.length>0) speedLedViews =
			new PortSpeedLedView[maxPorts];

		for(int i=0; i< maxPorts; i++) {
			// model
			statusModels[i] = new PortStatusModel(0,i);

            portModuleImageModel =
                PortModuleImageModelFactory.getInstance(moduleShapes[i]);
            portModuleImageModel.loadImages(urlCodeBase);

            moduleViews[i] = new PortModuleView(portModuleImageModel);
            moduleViews[i].setPortStatusModel(statusModels[i]);
            r = moduleBounds[i];
            moduleViews[i].setBounds( r.x, r.y, r.width, r.height);
            moduleViews[i].addMouseListener(mouseAdapter);

            // create a LED image model for the led shape of this port
			portLedImageModel =
				PortLedImageModelFactory.getInstance(ledShapes[i], urlCodeBase);

			ledViews[i] = new PortLedView(portLedImageModel, 0);
			ledViews[i].setPortStatusModel(statusModels[i]);
			r = ledBounds[i];
			ledViews[i].setBounds(r.x, r.y, r.width, r.height);

			// The LED is added before its module. With a null layout, Swing paints lower-index
			// components on top, so the LED stays visible over the port image.
			this.add(ledViews[i]);
			this.add(moduleViews[i]);

			if(speedLedBounds.length>0) {
				// Speed, amber and green LEDs use the shared image model, not the per-shape one.
				speedLedViews[i] = new PortSpeedLedView(ledImageModel, 0);
				speedLedViews[i].setPortStatusModel(statusModels[i]);
				r = speedLedBounds[i];
				speedLedViews[i].setBounds(r.x, r.y, r.width, r.height);
				this.add(speedLedViews[i]);
			}

			if(amberLedBounds.length>0) {
				amberLedViews[i] = new PortAmberLedView(ledImageModel, 0);
				amberLedViews[i].setPortStatusModel(statusModels[i]);
				r = amberLedBounds[i];
				amberLedViews[i].setBounds(r.x, r.y, r.width, r.height);
				this.add(amberLedViews[i]);
			}
			if(greenLedBounds.length>0) {
				greenLedViews[i] = new PortGreenLedView(ledImageModel, 0);
				greenLedViews[i].setPortStatusModel(statusModels[i]);
				r = greenLedBounds[i];
				greenLedViews[i].setBounds(r.x, r.y, r.width, r.height);
				this.add(greenLedViews[i]);
			}

		}
		// create USB port views for display
		for(int i=0; i< usbLedBounds.length; i++) {
			// USB entries fill from the end backwards, so the first USB bounds maps to the last
			// slot.
			int index = maxPortsWithUSB-1-i;
			statusModels[index] = new PortStatusModel(0,i);
			// This LED view is added to the panel only and is not kept in ledViews, so the
			// connection updates in modelChanged never reach it.
			PortLedView ledView = new PortLedView(ledImageModel, 0);
			ledView.setPortStatusModel(statusModels[index]);
			r = usbLedBounds[i];
			ledView.setBounds(r.x, r.y, r.width, r.height);
			this.add(ledView);

			portModuleImageModel =
					PortModuleImageModelFactory.getInstance(moduleShapes[index]);
			portModuleImageModel.loadImages(urlCodeBase);

			moduleViews[index] = new PortModuleView(portModuleImageModel);
			moduleViews[index].setPortStatusModel(statusModels[index]);
			r = moduleBounds[index];
			moduleViews[index].setBounds( r.x, r.y, r.width, r.height);
			moduleViews[index].addMouseListener(mouseAdapter);
			this.add(moduleViews[index]);
		}

		for(int i=0; i< dpiBounds.length; i++) {
			Rectangle b = dpiBounds[i];

			// These labels are fixed pictures with a tooltip; they get no status model and are not
			// in statusModels.
			PortSFPImageModel statusModel = PortModuleImageModelFactory.getInstance(PortModuleImageModelFactory.ULYSSES_MODULE_IMAGE);


			statusModel.loadImages(urlCodeBase);
			ImageIcon myImage = new ImageIcon(statusModel.loadSingleImage("blank_h.gif"));

			JLabel label = new JLabel(myImage);

			label.setBounds(b.x, b.y, b.width, b.height);
			
			label.setToolTipText("Disk enclosure connection port. Not connected to or managed by switch.");

			this.add(label);
		}

		// Called after the USB loop so the parser gets the array with every slot filled.
		switchParser.setPortStatusModels(statusModels);
	}

    public synchronized void modelChanged(SwitchEvent e)
    {
		boolean shouldrepaint = false;

		boolean newConnected = switchModel.isConnected();
		Debug.print(">>>>SwitchView:modelChanged(parse) for " + switchPosition);

		// support connect/disconnect

		if(connected != newConnected) {
			Debug.print(">>>>SwitchView:connected different for " + switchPosition);
			// wasConnected keeps the state from before this change.
			wasConnected = connected;
			connected = newConnected;


			// Only arrays whose every slot is filled are walked here; the PSU and ethernet arrays
			// have null slots and are not updated.
			if (ledViews != null) {
				for(int i = 0; i < ledViews.length; i++) {
					ledViews[i].setConnected(connected);
				}
			}
			if (moduleViews != null) {
				for(int i = 0; i < moduleViews.length; i++) {
					moduleViews[i].setConnected(connected);
				}
			}
			if (switchStatusLedViews != null) {
				for(int i = 0; i < switchStatusLedViews.length; i++) {
					switchStatusLedViews[i].setConnected(connected);
				}
			}
			if (switchPowerLedViews != null) {
				for(int i = 0; i < switchPowerLedViews.length; i++) {
					switchPowerLedViews[i].setConnected(connected);
				}
			}
			shouldrepaint = true;
		}
		// Layout and repaint happen on every event, even when the connection state is unchanged.
		revalidate();
		repaint();
    }

    // override cleanup method of super class
    @Override
    public void cleanUp()
    {
		// Undoes the addSwitchListener made in jbInit.
		switchModel.removeSwitchListener(this);
    }
}
