/*
 * Builds the fixed-height button and status strip of a switch view. The constructor hands the code
 * base and position to the superclass, then jbInit sizes the panel, creates the views and buttons
 * through inherited helpers and adds them to jpnlButtons in a fixed order. Fan, temperature,
 * power, AD admin and log-out items are added only when the hardware capabilities, isADCapable or
 * the login mode call for them. updateButtonStatus later inserts or removes the FCR or iSCSI
 * button while keeping the current last component at the end.
 */
package com.obroren.web.switchview;

import com.obroren.web.common.SwitchHAMonitor;
import com.obroren.web.common.hc.EnvType;
import com.obroren.web.common.hc.HardwareCapWrapper;
import com.obroren.web.secsan.SecureSANManager;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.SystemColor;
import java.net.URL;

import javax.swing.BorderFactory;
import javax.swing.JButton;

/**
 * Button and status panel of the switch view.
 * Fan, temperature and power views are only shown when the hardware
 * has the matching environment monitor.
 */
public class CylonInfoPanel extends SwitchInfoPanel {

    /**
     * constructor
     */
    public CylonInfoPanel( URL urlCodeBase, int position ) {
        super(urlCodeBase, position);

        // Any exception from initialization is printed and swallowed, so the panel can be left
        // partly built.
        try {
            jbInit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Initialize all components
     */
    private void jbInit() throws Exception {

        // Only the height is forced to 52. The width is whatever getSize reports at this moment,
        // and the same size becomes the minimum, maximum and preferred size, so a layout cannot
        // stretch the panel vertically.
        int maxheight = 52;
        Dimension size = getSize();
        size.setSize( size.width, maxheight );
        setMaximumSize( size );
        setMinimumSize( size );
        setPreferredSize( size );

        int maxwidth = size.width;

        setBackground(SystemColor.control);
        setBorder(BorderFactory.createRaisedBevelBorder());
        // The views and buttons must exist before the adds below use them.
        createSwitchViewsAndButtons();
        createCPViewsAndButtons(false);

        this.setLayout(borderLayout1);
        this.add( jpnlButtons, BorderLayout.CENTER );

        jpnlButtons.setBackground(SystemColor.control);
        jpnlButtons.setPreferredSize( new Dimension( maxwidth, maxheight ) );
        jpnlButtons.setLayout(flowLayout1);

        // If the capability lookup or any add throws, the remaining adds are skipped. The order of
        // the adds sets the display order.
        try {
            HardwareCapWrapper hcWrapper = SwitchHAMonitor.getHardwareCapWrapper();

            jpnlButtons.add( jStatusView, null );
            jpnlButtons.add( jbtnEvents, null);
            jpnlButtons.add( jbtnAdmin, null);
            jpnlButtons.add( jbtnTelnet, null);
            jpnlButtons.add( jbtnPerf, null);
            jpnlButtons.add( jWatchView, null );
            jpnlButtons.add( jBeaconView, null );
            if(hcWrapper.hasEnvMonitor(EnvType.FAN))
                jpnlButtons.add( jFanView, null );
            if(hcWrapper.hasEnvMonitor(EnvType.TEMPERATURE))
                jpnlButtons.add( jTempView, null );
            if(hcWrapper.hasEnvMonitor(EnvType.POWERSUPPLY))
                jpnlButtons.add( jPowerView,null);
            if (isADCapable())
                jpnlButtons.add( jbtnADAdmin, null );
        if (SecureSANManager.getInstance().isUpfrontLogin()) {
            jpnlButtons.add(jbtnLogOut, null);
        }

        }
        catch( Exception e ) {
            e.printStackTrace();
        }

        // These run after the adds, even when the block above failed.
        createSwitchButtonViews(urlCodeBase);
        createCPButtonViews(urlCodeBase);

    }

    /**
     * Shows or hides the FCR (which == 0) or iSCSI button,
     * keeping the last component at the end of the panel.
     */
    public void updateButtonStatus( boolean visible, int which ) {
        // Any value of which other than 0 selects the iSCSI button.
        JButton button = (which == 0) ? jbtnFCR : jbtniSCSI;
        int count = jpnlButtons.getComponentCount();
        // This expects the panel to hold at least one component, because an empty panel would make
        // the index -1.
        Component last = jpnlButtons.getComponent(count-1);
        // Nothing changes when the button is already in the requested state.
        if ( visible == button.isVisible() ) {
            return;
        }

        if ( !visible ) {
            jpnlButtons.remove( button );
        } else {
            // For example, with [status, …, logOut], logOut is removed, the button is appended and
            // logOut is appended again, so the button ends second to last.
            jpnlButtons.remove( last );
            jpnlButtons.add( button );
            jpnlButtons.add( last );
        }
            button.setVisible( visible );
        // Re-lays out the panel so the added or removed button shows.
        validate();
    }

}
