package com.obroren.web.switchview;

import com.obroren.web.secsan.SecureSANManager;
import com.obroren.wtcommon.access.AccessController;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionListener;
import java.awt.event.ItemListener;
import java.net.URL;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JPanel;

/**
 * The button and status panel under the switch image of the switch view. It holds the views of
 * the switch (status, Fabric Watch, beacon), the buttons that open the switch's other windows, and
 * the views of the chassis environment (fan, temperature, power, and HA on a chassis).
 * Subclasses lay them out; the SwitchApplet registers its actions through the add methods and
 * hands the parser that feeds the views' models to setSwitchParser.
 */
public abstract class SwitchInfoPanel extends JPanel {
    protected URL urlCodeBase;
    protected int switchPosition;

    protected BorderLayout borderLayout1 = new BorderLayout();
    protected FlowLayout flowLayout1 = new FlowLayout(FlowLayout.CENTER, 3, 1);
    protected JPanel jpnlButtons = new JPanel();

    protected StatusView jStatusView;
    protected FabricWatchView jWatchView;
    protected BeaconView jBeaconView;
    protected JButton jbtnEvents;
    protected JButton jbtnAdmin;
    protected JButton jbtnADAdmin;
    protected JButton jbtnTelnet;
    protected JButton jbtnPerf;
    protected JButton jbtnLogOut;
    protected JButton jbtnFCR;
    protected JButton jbtniSCSI;

    protected FanView jFanView;
    protected ThermoView jTempView;
    protected PowerIconView jPowerView;
    protected HaView jHaView;

    /**
     * The switch model of the switch image these buttons act on.
     */
    protected SwitchModel viewModel;

    public SwitchInfoPanel(URL urlCodeBase, int switchPosition) {
        this.urlCodeBase = urlCodeBase;
        this.switchPosition = switchPosition;
    }

    /**
     * Creates the switch's views and buttons. FCR and iSCSI start hidden; updateButtonStatus shows
     * them when the switch supports them.
     */
    protected void createSwitchViewsAndButtons() {
        jStatusView = new StatusView();
        jWatchView = new FabricWatchView();
        jBeaconView = new BeaconView();
        jbtnEvents = createButton("Events", "tool_events_16.gif", "Display the switch events");
        jbtnAdmin = createButton("Admin", "switch_admin_16.gif", "Switch Administration");
        jbtnADAdmin = createButton("AD Admin", "switch_admin_16.gif", "Admin Domain Administration");
        jbtnTelnet = createButton("Telnet", "telnet_16.gif", "Telnet to the switch");
        jbtnPerf = createButton("Perf", "perf_monitor_16.gif", "Performance Monitor");
        jbtnLogOut = createButton("Log Out", null, "End this session");
        jbtnFCR = createButton("FCR", "FCR_16.gif", "FC Routing Administration");
        jbtnFCR.setVisible(false);
        jbtniSCSI = createButton("iSCSI", "iSCSI_16.gif", "iSCSI Administration");
        jbtniSCSI.setVisible(false);
    }

    /**
     * Creates the environment views; the HA view only for a chassis.
     */
    protected void createCPViewsAndButtons(boolean withHa) {
        jFanView = new FanView();
        jTempView = new ThermoView();
        jPowerView = new PowerIconView();
        if (withHa) {
            jHaView = new HaView();
        }
    }

    /**
     * Lets the switch's views load their images from the switch.
     */
    protected void createSwitchButtonViews(URL codeBase) {
        jStatusView.setImageUrl(codeBase);
        jWatchView.setImageUrl(codeBase);
        jBeaconView.setImageUrl(codeBase);
    }

    /**
     * Lets the environment views load their images from the switch.
     */
    protected void createCPButtonViews(URL codeBase) {
        jFanView.setImageUrl(codeBase);
        jTempView.setImageUrl(codeBase);
        jPowerView.setImageUrl(codeBase);
        if (jHaView != null) {
            jHaView.setImageUrl(codeBase);
        }
    }

    private JButton createButton(String text, String iconName, String toolTip) {
        JButton button = new JButton(text);
        if (iconName != null) {
            URL icon = getClass().getResource("/" + iconName);
            if (icon != null) {
                button.setIcon(new ImageIcon(icon));
            }
        }
        button.setToolTipText(toolTip);
        button.setMargin(new java.awt.Insets(1, 2, 1, 2));
        return button;
    }

    /**
     * Admin Domains are offered only outside secure mode and when the session says the switch
     * supports them.
     */
    protected boolean isADCapable() {
        try {
            return !SecureSANManager.getInstance().isSecurityEnabled()
                    && AccessController.getContext().getSessionContext().isADCapable();
        } catch (Exception ex) {
            return false;
        }
    }

    /**
     * A disabled switch keeps only its status and events usable.
     */
    public void setDisabledView(boolean disabledView) {
        JButton[] buttons = { jbtnAdmin, jbtnADAdmin, jbtnTelnet, jbtnPerf, jbtnFCR, jbtniSCSI };
        for (int i = 0; i < buttons.length; i++) {
            if (buttons[i] != null) {
                buttons[i].setEnabled(!disabledView);
            }
        }
    }

    public void setViewModel(SwitchModel model) {
        viewModel = model;
    }

    /**
     * Hands the models of this panel's views to the parser, which fills them on each poll.
     */
    public void setSwitchParser(SwitchParser parser) {
        if (parser == null) {
            return;
        }
        parser.setStatusModel(jStatusView.getModel());
        parser.setBeaconModel(jBeaconView.getModel());
        parser.setFabricWatchModel(jWatchView.getModel());
        if (jFanView != null) {
            parser.setFanModel(jFanView.getModel());
        }
        if (jTempView != null) {
            parser.setThermoModel(jTempView.getModel());
        }
        if (jPowerView != null) {
            parser.setPowerIconModel(jPowerView.getModel());
        }
        if (jHaView != null) {
            parser.setHaModel(jHaView.getModel());
        }
    }

    /**
     * Shows (visible) or hides the FCR button (which 0) or the iSCSI button (which 1).
     */
    public abstract void updateButtonStatus(boolean visible, int which);

    public FanView getFanView() {
        return jFanView;
    }

    public ThermoView getThermoView() {
        return jTempView;
    }

    public PowerIconView getPowerIconView() {
        return jPowerView;
    }

    public void addSwitchStatusActionListener(ActionListener l) {
        jStatusView.getButton().addActionListener(l);
    }

    public void addWatchViewActionListener(ActionListener l) {
        jWatchView.addActionListener(l);
    }

    public void addBeaconViewItemListener(ItemListener l) {
        jBeaconView.addItemListener(l);
    }

    public void addEventsActionListener(ActionListener l) {
        jbtnEvents.addActionListener(l);
    }

    public void addAdminActionListener(ActionListener l) {
        jbtnAdmin.addActionListener(l);
    }

    public void addADAdminActionListener(ActionListener l) {
        jbtnADAdmin.addActionListener(l);
    }

    public void addTelnetActionListener(ActionListener l) {
        jbtnTelnet.addActionListener(l);
    }

    public void addPerfActionListener(ActionListener l) {
        jbtnPerf.addActionListener(l);
    }

    public void addLogOutActionListener(ActionListener l) {
        jbtnLogOut.addActionListener(l);
    }

    public void addFCRActionListener(ActionListener l) {
        jbtnFCR.addActionListener(l);
    }

    public void addiSCSIActionListener(ActionListener l) {
        jbtniSCSI.addActionListener(l);
    }

    public void addFanActionListener(ActionListener l) {
        jFanView.addActionListener(l);
    }

    public void addThermoActionListener(ActionListener l) {
        jTempView.addActionListener(l);
    }

    public void addPowerActionListener(ActionListener l) {
        jPowerView.addActionListener(l);
    }

    public void addHaStatusActionListener(ActionListener l) {
        if (jHaView != null) {
            jHaView.addActionListener(l);
        }
    }
}
