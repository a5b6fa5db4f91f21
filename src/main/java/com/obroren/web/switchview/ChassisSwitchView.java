package com.obroren.web.switchview;

import com.obroren.wtcommon.debug.Debug;
import com.obroren.web.common.SwitchHAMonitor;
import com.obroren.web.common.hc.HardwareCapWrapper;

import java.awt.Rectangle;
import java.net.URL;

/**
 * Represents a view of a switch in the Switch Explorer.
 */

public class ChassisSwitchView extends SwitchView {

    // model references
    private ActiveCpIndImageModel activeCpIndImageModel;
    /**
     * Assigned in createViews, so an override of createViews decides which module model is used.
     */
    protected PortSFPImageModel moduleImageModel;

    private BladeModel[] bladeModels;

    // view references
    private BladeView[] bladeViews;
    private ActiveCpIndView activeCpIndView;

    /**
     * ChassisSwitchView - constructor
     *
     * @param urlCodeBase URL - codebase where images/text files reside
     * @param drawModel DrawModel - DrawModel that describes image bounds
     * @param switchParser SwitchParser - SwitchParser for this view
     * @param cpParser SwitchParser - SwitchParser for the Active CP
     * @param position int - position in the chassis
     */
    public ChassisSwitchView(URL urlCodeBase, DrawModel drawModel,
            SwitchParser switchParser, SwitchParser cpParser, int position) {
        super(urlCodeBase, drawModel, switchParser, cpParser, position);
    }

    /**
     * jbInit - initializes the SwitchView
     *
     * @throws Exception
     */
    @Override
    protected void jbInit() throws Exception {

        // With no layout manager, the blade and indicator views are placed only by the absolute
        // bounds taken from drawModel.
        setLayout(null);
        this.setBackground(SwitchViewPanel.SWITCH_VIEW_BG_COLOR);

        super.setBackground(SwitchViewPanel.SWITCH_VIEW_BG_COLOR);

        switchModel.addSwitchListener(this);

        // This must exist before createViews runs, because every blade view registers this
        // adapter.
        mouseAdapter = new SwitchMouseAdapter(this);

        activeCpIndImageModel = ActiveCpIndImageModel.getInstance();

        loadBackgroundImages();

        // Assigned before createViews, which dereferences it to check for chassis-based hardware.
        wrapper = SwitchHAMonitor.getHardwareCapWrapper();

        createViews(wrapper);
    }

    /**
     * createActiveCpIndView - creates the icon showing the active control
     * processor
     */
    private void createActiveCpIndView() {
        Debug.print("creating active cp ind view");
        activeCpIndView = new ActiveCpIndView(activeCpIndImageModel);
        activeCpIndView.setSwitchModel(switchModel);
        activeCpIndImageModel.loadImages(urlCodeBase, drawModel);
        Rectangle bound;
        // Indexed by switchPosition, so the bounds array needs an entry for this position.
        Rectangle aBound[] = drawModel.getActiveCPIndBounds();

        bound = aBound[switchPosition];

        activeCpIndView.setBounds(bound.x, bound.y, bound.width, bound.height);
        add(activeCpIndView);
    }

    /**
     * createViews - create the views
     */
    protected void createViews(HardwareCapWrapper wrapper) {
        moduleImageModel = UlyssesPortModuleImageModel.getInstance();
        createBladeViews();
        // The active CP indicator is shown only at positions 0 and 2, and only on chassis-based
        // hardware.
        if ((switchPosition == 0 ||
             switchPosition == 2) && wrapper.isChassisBased()) {
            createActiveCpIndView();
        }
    }

    /**
     * makeGbicWindow
     *
     * @param switchName String - name of the switch
     * @param listener PortLoopCmdListener - the listener for this window
     * @return GbicWindow - the dialog
     */
    @Override
    public GbicWindow makeGbicWindow(String switchName,
            PortLoopCmdListener listener) {
        return new MultiBladesGbicWindow(this.switchPosition,
                switchName, urlCodeBase, listener, this.getBladeModels(),
                this.wrapper);
    }

    public BladeModel[] getBladeModels() {
        return bladeModels;
    }

    private void createBladeViews() {

        int maxBlades = drawModel.getMaxModules();

        bladeViews = new BladeView[maxBlades];
        bladeModels = new BladeModel[maxBlades];

        Rectangle bladeBounds[] = drawModel.getModuleBounds();

        int startBlade = 0;
        int endBlade = 0;

        int indexReset = 0;

        // The position picks the blade slots. Position 0 covers slots 0 to 5, or 0 to 9 or 0 to 11
        // when the draw model has 10 or 12 modules. Position 1 covers slots 4 and 5, and position
        // 2 covers slots 4 to 9. Any other position creates no blades.
        switch (switchPosition) {

        case 0:
            startBlade = 0;
            endBlade = 6;
            if (maxBlades == 10) {
                endBlade = 10;
            } else if (maxBlades == 12) {
                endBlade = 12;
            }
            break;
        case 1:
            startBlade = 4;
            endBlade = 6;
            break;
        case 2:
            startBlade = 4;
            endBlade = 10;
            break;
        default:
            break;
        }

        for (int i = startBlade; i < endBlade; i++) {

            // Blade numbers are one-based: slot i is blade i + 1.
            bladeViews[i] = new BladeView(urlCodeBase, i + 1, switchModel);
            bladeViews[i].setParser(switchExpApp);
            bladeViews[i].addMouseListener(mouseAdapter);

            if (bladeViews[i] != null) {
                // Position 2 draws slots 4 to 9 with bounds 0 to 5, so slot 4 uses bladeBounds[0].
                // Other positions use the slot index directly.
                if (switchPosition == 2) {
                    indexReset = i - 4;
                    bladeViews[i].setBounds(bladeBounds[indexReset]);
                } else {
                    bladeViews[i].setBounds(bladeBounds[i]);
                }

                add(bladeViews[i]);

                bladeModels[i] = bladeViews[i].getBladeModel();
            }
        }

        // Slots outside the chosen range stay null in the array handed to both parsers.
        if (switchParser != null)
            switchParser.setBladeModels(bladeModels);
        if (cpParser != null)
            cpParser.setBladeModels(bladeModels);
    }

    /** modelChanged - called when a switch event occurs */
    public synchronized void modelChanged(SwitchEvent event) {
        boolean shouldrepaint = false;
        boolean newConnected = switchModel.isConnected();

        Debug.print(">>>>SwitchView:modelChanged(parse) for " + switchPosition);

        // Only a change in connection state updates wasConnected. Revalidate and repaint run on
        // every event.
        if (connected != newConnected) {
            Debug.print(">>>>SwitchView:connected different for "
                    + switchPosition);
            wasConnected = connected;
            connected = newConnected;

            shouldrepaint = true;
        }

        revalidate();
        repaint();

    }

    /**
     * remove all listeners, don't repaint and free all resources before
     * refreshing to some different content.
     */
    @Override
    public void cleanUp() {
        switchModel.removeSwitchListener(this);
    }

}
