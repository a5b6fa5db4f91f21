/*
 * Builds and runs a Swing window for managing the USB storage device on one switch port, runnable
 * either as an applet or standalone through main. Startup reads the port for the "bladeNo"
 * parameter (filling the port factory from switch.html first if it is empty), then a SwingWorker
 * builds the device details table, three element tables and a footer with a status bar. User
 * actions go through a shared listener that confirms, calls USBPortManager, and then refreshes the
 * cache. Device changes arrive through modelChanged, which rescans errors and redraws the tables
 * on the event thread. Errors are merged by message into a collection shown through a details
 * dialog.
 */
package com.obroren.web.switchview.usb.view;

import com.obroren.common.ui.components.BButton;
import com.obroren.common.ui.components.BProgressWindow;
import com.obroren.common.ui.components.BStatusBar;
import com.obroren.common.ui.panel.BPanel;
import com.obroren.common.ui.panel.TitledPanel;
import com.obroren.common.ui.util.SwingWorker;
import com.obroren.dm.DomainObject;
import com.obroren.dm.ErrorInfo;
import com.obroren.dm.ModelChangeEvent;
import com.obroren.dm.ModelChangeListener;
import com.obroren.dm.Switch.AdvSwitchFactory;
import com.obroren.dm.ad.ADConfig;
import com.obroren.dm.usb.USBDevice;
import com.obroren.dm.usb.USBDeviceElement;
import com.obroren.dm.usb.USBDeviceImpl;
import com.obroren.dm.usb.USBPort;
import com.obroren.dm.usb.USBPortFactory;
import com.obroren.dm.usb.USBPortImpl;
import com.obroren.dm.usb.refresh.USBDeviceUpdater;
import com.obroren.common.ui.ResourceManager;
import com.obroren.web.common.GlassPane;
import com.obroren.web.common.SwitchHAMonitor;
import com.obroren.web.common.SwitchUtil;
import com.obroren.web.common.gui.BErrorInfoDialog;
import com.obroren.web.common.gui.BPropertyTable;
import com.obroren.web.common.gui.WTApplet;
import com.obroren.web.common.gui.WTStatusBar;
import com.obroren.web.secsan.SecureRequest;
import com.obroren.web.switchview.usb.USBPortManager;
import com.obroren.wtcommon.access.DefaultUIContextRenderer;
import com.obroren.wtcommon.access.UIContextRenderer;
import com.obroren.wtcommon.debug.WTModule;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Image;
import java.awt.Insets;
import java.awt.RenderingHints;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.Map;

import javax.swing.AbstractButton;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JRootPane;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.border.LineBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * Listens to the USB device model so that any change to the device redraws its status, buttons and
 * element tables.
 */
public class USBPortMgmtView extends WTApplet implements ModelChangeListener {

    /**
     * Taken from USBPortManager in loadComponents, not from usbPort; every model call and table in
     * this view works on this object.
     */
    private USBDevice usbDevice;
    /**
     * Used only to read the slot number shown in the details table on chassis-based hardware.
     */
    private USBPort usbPort;

    /**
     * Its text and action command both flip between the mount and unmount labels, so the action
     * listener must compare against its current command rather than a constant.
     */
    private javax.swing.AbstractButton usbDeviceStateToggleButton;
    private javax.swing.AbstractButton elementDeleteButton;
    private javax.swing.JButton refreshButton;

    private BPropertyTable usbDevicePropertyTable;
    /**
     * The three element panels share one selection listener, so any selection change in any of
     * them re-evaluates the delete button.
     */
    private USBDeviceElementTablePanel firmwareElementPanel;
    private USBDeviceElementTablePanel configElementPanel;
    private USBDeviceElementTablePanel firmwarekeyElementPanel;

    private USBDeviceUpdater usbDeviceUpdater;
    private JProgressBar progressBar;

    /**
     * Stays null when no root pane existed while the progress panel was built; showProgressBar
     * then only changes the cursor and the progress bar.
     */
    private BlurGlassPane glassPane;
    private JPanel progressBarPanel;

    private BStatusBar statusBar;
    private JPanel viewErrorPanel;

    /**
     * Display op mode cached by getProperties; both the toggle button label and the confirmation
     * text are chosen from it, so getProperties must run before either is refreshed.
     */
    private String currentOPMode;
    private BErrorInfoDialog errorDialog;
    /**
     * Null until getFooterPanel runs, and handleError records nothing while it is null, so errors
     * passed in before the footer exists are dropped.
     */
    private Collection errorCollection;

    private UIContextRenderer rbac_USBDeviceStatusToggleBtn;
    private UIContextRenderer rbac_USBElementDeleteBtn;

    /**
     * Set by the constructor to the most recently created view; the static logErrors sends every
     * scanned error to this instance.
     */
    private static USBPortMgmtView instance;

    /**
     * Rendered as HTML by the JLabel in the details panel, so the br tags give three separate
     * lines of help.
     */
    private static final String HELP_TEXT = "<html><body>" + "Mount the USB device to an online USB port to copy files to/from the switch." + "<br> "
                    + "Unmount the USB device before disconnecting. Files can be deleted from the" + "<br> "
                    + "USB device by selecting them and click Delete.";

    private final static String HEADER_TEXT = "USB Storage Management";
    private final static String CLOSE_TEXT = "Close";
    private final static String CLOSE_BUTTON_TOOLTIP_TEXT = "Close USB Storage Management window";

    private static final char CLOSE_BUTTON_MNEMONIC = 'c';

    private static final String USBDEVICEDETAILS_TEXT = "USB Device Details";
    private static final String SLOTNUMBER_TEXT = "Slot Number";
    private static final String DEVICESTATUS_TEXT = "Device Status";
    private static final String MOUNT_USB_DEVICE_TEXT = "Mount USB Device";
    private static final String UNMOUNT_USB_DEVICE_TEXT = "Unmount USB Device";
    private static final String MOUNTED_TEXT = "Mounted";
    private static final String DELETE_TEXT = "Delete";
    private static final String FIRMWARE_LIST_TEXT = "Firmware List";
    private static final String CONFIG_LIST_TEXT = "Config List";
    private static final String FIRMWAREKEY_LIST_TEXT = "Firmware Key List";

    /**
     * Shown when the device reads as mounted; the other warning below is used for every other
     * mode.
     */
    private static final String USBDEVICE_STATUS_TOGGLE_UNMOUNT_WARNING = "USB Device is mounted.\n"
                    + "User currently can manage USB Device and its elements.\n"
                    + "The action will take some time to reflect on the switch.\n"
                    + "If the USB storage is busy doing read/write operation, the action might cause loss of data. \n"
                    + "Do you want to unmount the USB Device?";
    private static final String USBDEVICE_STATUS_TOGGLE_MOUNT_WARNING = "USB Device is unmounted.\n"
                    + "User cannot manage USB Device and its elements.\n" + "The action will take some time to reflect on the switch.\n\n"
                    + "Do you want to mount the USB Device?";
    private static final String USBDEVICE_ELEMENT_DELETE_WARNING = "Do you want to delete the selected Element(s) from USB Device?";

    private static final String CONFIRMATION = "Confirmation";

    private final static String REASON = "Reason";
    private final static String USBDEVICE_STATUS_TOGGLE_EORROR_MSG = "Failed to change USB Device status.";
    private final static String USBDEVICE_ELEMENT_DELETE_EORROR_MSG = "Failed to delete USB Device Elements.";

    private static final String ERROR_DLG_HEADER = "Error";

    private final static String DELETE_BUTTON_TOOLTIP_TEXT = "Delete selected elements from USB Device";
    private final static String TOGGLE_DEVICE_STATUS_BUTTON_TOOLTIP_TEXT = "Toggle USB Device status";
    private final static String REFRESH_TEXT = "Refresh";
    private final static String REFRESH_BUTTON_TOOLTIP_TEXT = "Refresh for USB Device information";

    private final static char TOGGLE_DEVICE_STATUS_BUTTON_MNEMONIC = 't';
    private final static char USBDEVICE_ELEMENT_DELETE_BUTTON_MNEMONIC = 'd';
    private final static char USBDEVICE_REFRESH_BUTTON_MNEMONIC = 'r';

    // View Error
    private final static String ERROR_ENCOUNTERED = "Error(s):  ";
    private final static String VIEW_DETAILS = "View Details";
    /**
     * View size and screen size saved by setViewContainerProperties, later reused to center the
     * error dialog.
     */
    private Dimension sz;
    private Dimension psz;

    public USBPortMgmtView() {
        super(WTModule.USBVIEW);
        // logErrors reports device errors through this view
        instance = this;
    }

    /**
     * Returns the parent Frame
     */
    public Frame getParentFrame(Component c) {
        // Any exception from the superclass lookup is swallowed, so callers get null instead of an
        // exception.
        try {
            return super.getParentFrame(c);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Initialisation happens entirely in initModule so that reload can run the same steps again.
     */
    public void init() {
        super.init();
        this.initModule();
    }

    public void initModule() {
        // Integer.parseInt throws NumberFormatException if the parameter is missing or not
        // numeric, which stops startup before any window is built.
        int bladeNo = Integer.parseInt(getParameter("bladeNo"));
        if (USBPortFactory.getInstance().getUSBPorts(false) == null) {
            // Started on its own, so no switch view's parser has filled the factory: read the USB
            // ports from switch.html as that parser does, one {slot, 0} per USBPORT STATUS block.
            try {
                ArrayList ports = new ArrayList();
                String data = new SecureRequest("switch.html", null).sendWithRetry(getCodeBase()).getData();
                for (Iterator it = SwitchUtil.parseInputStream(data); it.hasNext();) {
                    String id = (String) ((Map) it.next()).get("BLOCK_ID");
                    // Example: a block whose id is "USBPORT_STATUS_2" adds the pair {2, 0}; blocks
                    // without an id or with any other prefix are skipped.
                    if (id != null && id.startsWith("USBPORT_STATUS_"))
                        ports.add(new int[] { Integer.parseInt(id.substring("USBPORT_STATUS_".length())), 0 });
                }
                USBPortFactory.getInstance().createUSBPorts(ports);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // The port is looked up by blade number whether it came from an earlier parser or from the
        // fallback above.
        USBPort usb = USBPortFactory.getInstance().getUSBPort(bladeNo);
        setUSBPort(usb);
        final Frame frame = getParentFrame(this);
        // construct does the slow setup and returns the progress window; finished then gets that
        // same window through get() to stop it.
        final SwingWorker worker = new SwingWorker() {
            public Object construct() {
                String message = "Please wait ...";
                BProgressWindow window = new BProgressWindow(message, HEADER_TEXT, frame);
                window.start(9);
                AdvSwitchFactory.getInstance().setCodeBase(getCodeBase());
                // Must run before loadComponents, because getFooterPanel centers the error dialog
                // using the sizes saved here.
                setViewContainerProperties();
                loadComponents();
                // This replaces the 800 by 630 size that setViewContainerProperties used for
                // centering; the centering is not recomputed.
                setSize(750, 650);
                return window;
            }

            public void finished() {
                BProgressWindow window = (BProgressWindow) get();
                window.stop();

                // Icon, title, size, saved preferences and visibility of the frame are set only
                // when running as an application; as an applet the hosting page owns the window.
                if (isApplication()) {
                    try {
                        Image icon = Toolkit.getDefaultToolkit().getImage(ResourceManager.class.getResource("/usb_admin_16.gif"));
                        frame.setIconImage(icon);
                        frame.setTitle(getTitle(WTModule.USBVIEW.getDescription()));
                        frame.setSize(850, 715);
                        frame.validate();
                        restorePreferences();
                        frame.setVisible(true);

                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            }
        };
        worker.start();
    }

    /**
     * Order matters: the device is fetched first, every panel reads it, and applyRBAC runs last
     * because it wraps buttons that are created by the panel builders.
     */
    private void loadComponents() {

        usbDevice = USBPortManager.getUSBDevice();
        // errorCollection is still null at this point, so handleError does not record errors found
        // by this first scan.
        scanErrorInUSBDevice((USBDeviceImpl) usbDevice);
        // After registration, model changes from the device are passed to modelChanged.
        usbDevice.addModelChangeListener(this);
        getContentPane().setLayout(new BorderLayout());
        final JPanel mainPanel = new JPanel(new BorderLayout());
        mainPanel.add(loadUSBDeviceDetails(), BorderLayout.NORTH);
        mainPanel.add(loadUSBDeviceElementMgmtPanel(), BorderLayout.CENTER);
        mainPanel.add(getFooterPanel(), BorderLayout.SOUTH);

        final JScrollPane pane = new JScrollPane(mainPanel);
        getContentPane().add(pane);
        applyRBAC();
    }

    /**
     * getProperties is evaluated as a constructor argument before the toggle button is labeled, so
     * currentOPMode is already set when updateUSBDeviceStatusButtonProperties reads it.
     */
    private BPanel loadUSBDeviceDetails() {

        final BPanel usbDevicePanel = new BPanel();

        final JLabel helpInfo = new JLabel(HELP_TEXT);

        usbDevicePropertyTable = new BPropertyTable(USBDEVICEDETAILS_TEXT, getProperties(), false);
        usbDevicePropertyTable.setPreferredSize(new Dimension(10, 100));

        final JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));

        // One listener instance serves both the toggle and refresh buttons; it tells them apart by
        // action command.
        USBDeviceManagementActionLister mgmtActionListener = new USBDeviceManagementActionLister();

        usbDeviceStateToggleButton = new JButton();
        usbDeviceStateToggleButton.addActionListener(mgmtActionListener);
        usbDeviceStateToggleButton.setToolTipText(TOGGLE_DEVICE_STATUS_BUTTON_TOOLTIP_TEXT);
        usbDeviceStateToggleButton.setMnemonic(TOGGLE_DEVICE_STATUS_BUTTON_MNEMONIC);

        updateUSBDeviceStatusButtonProperties();

        buttonPanel.add(usbDeviceStateToggleButton);

        refreshButton = new JButton(REFRESH_TEXT);
        refreshButton.addActionListener(mgmtActionListener);
        refreshButton.setToolTipText(REFRESH_BUTTON_TOOLTIP_TEXT);
        refreshButton.setMnemonic(USBDEVICE_REFRESH_BUTTON_MNEMONIC);
        refreshButton.setActionCommand(REFRESH_TEXT);

        buttonPanel.add(refreshButton);

        // BPanel lays out its children in rows through these constraint objects; the glue and
        // struts pad the help label, the table and the button row.
        usbDevicePanel.add(Box.createHorizontalGlue(), BPanel.H_FILLER_CONSTRAINTS);
        usbDevicePanel.add(Box.createHorizontalStrut(5), BPanel.LABEL_CONSTRAINTS);
        usbDevicePanel.add(helpInfo, BPanel.H_FILLER_CONSTRAINTS);
        usbDevicePanel.add(Box.createHorizontalGlue(), BPanel.H_FILLER_CONSTRAINTS);

        usbDevicePanel.add(Box.createHorizontalStrut(5), BPanel.LABEL_CONSTRAINTS);
        usbDevicePanel.add(usbDevicePropertyTable, BPanel.TEXT_FILED_CONSTRAINTS);
        usbDevicePanel.add(Box.createHorizontalGlue(), BPanel.H_FILLER_CONSTRAINTS);
        usbDevicePanel.add(Box.createHorizontalGlue(), BPanel.H_FILLER_CONSTRAINTS);

        usbDevicePanel.add(Box.createHorizontalGlue(), BPanel.H_FILLER_CONSTRAINTS);
        usbDevicePanel.add(Box.createHorizontalGlue(), BPanel.H_FILLER_CONSTRAINTS);

        usbDevicePanel.add(Box.createHorizontalStrut(5), BPanel.LABEL_CONSTRAINTS);
        usbDevicePanel.add(buttonPanel, BPanel.TEXT_FILED_CONSTRAINTS);

        usbDevicePanel.add(Box.createHorizontalGlue(), BPanel.H_FILLER_CONSTRAINTS);
        usbDevicePanel.add(Box.createHorizontalGlue(), BPanel.H_FILLER_CONSTRAINTS);
        usbDevicePanel.add(Box.createHorizontalGlue(), BPanel.H_FILLER_CONSTRAINTS);

        return usbDevicePanel;
    }

    /**
     * Builds three element tables stacked vertically, each filtered by the type name passed in,
     * with the delete button to their right.
     */
    private BPanel loadUSBDeviceElementMgmtPanel() {

        final BPanel usbDeviceElementMgmtPanel = new BPanel();

        final JPanel usbDeviceExplorerPanel = new JPanel();
        usbDeviceExplorerPanel.setLayout(new BoxLayout(usbDeviceExplorerPanel, BoxLayout.PAGE_AXIS));

        USBElementTableSelectionListener elementTableListener = new USBElementTableSelectionListener();

        // The string names which element type this table lists; the config and firmware key panels
        // below follow the same create, listen and size steps.
        firmwareElementPanel = new USBDeviceElementTablePanel(usbDevice, "firmware");
        firmwareElementPanel.createTable();
        firmwareElementPanel.addTableSelectionListener(elementTableListener);
        firmwareElementPanel.setPreferredSize(new Dimension(10, 100));
        final TitledPanel titiledFirmwareElementPanel = new TitledPanel(firmwareElementPanel, FIRMWARE_LIST_TEXT);
        usbDeviceExplorerPanel.add(titiledFirmwareElementPanel);

        configElementPanel = new USBDeviceElementTablePanel(usbDevice, "config");
        configElementPanel.createTable();
        configElementPanel.addTableSelectionListener(elementTableListener);
        configElementPanel.setPreferredSize(new Dimension(10, 100));
        final TitledPanel titiledConfigElementPanel = new TitledPanel(configElementPanel, CONFIG_LIST_TEXT);
        usbDeviceExplorerPanel.add(titiledConfigElementPanel);

        firmwarekeyElementPanel = new USBDeviceElementTablePanel(usbDevice, "firmwarekey");
        firmwarekeyElementPanel.createTable();
        firmwarekeyElementPanel.addTableSelectionListener(elementTableListener);
        firmwarekeyElementPanel.setPreferredSize(new Dimension(10, 100));
        final TitledPanel titiledFirmwareKeyElementPanel = new TitledPanel(firmwarekeyElementPanel, FIRMWAREKEY_LIST_TEXT);
        usbDeviceExplorerPanel.add(titiledFirmwareKeyElementPanel);

        final GridBagConstraints gbc = new GridBagConstraints();

        gbc.gridx = 0;
        gbc.gridy = 0;
        gbc.fill = GridBagConstraints.BOTH;
        gbc.insets = new Insets(5, 13, 7, 1);
        gbc.weightx = 1;
        gbc.weighty = 10;
        // weightx 1 against 0.1 for the delete button gives nearly all spare width to the tables.
        usbDeviceElementMgmtPanel.add(usbDeviceExplorerPanel, gbc);

        elementDeleteButton = new JButton(DELETE_TEXT);

        gbc.gridx = 1;
        gbc.gridy = 0;
        gbc.fill = GridBagConstraints.NONE;
        gbc.anchor = GridBagConstraints.NORTHEAST;
        gbc.insets = new Insets(5, 0, 0, 7);
        gbc.weightx = 0.1;
        gbc.weighty = 10;
        elementDeleteButton.setActionCommand(DELETE_TEXT);
        elementDeleteButton.setToolTipText(DELETE_BUTTON_TOOLTIP_TEXT);
        elementDeleteButton.setMnemonic(USBDEVICE_ELEMENT_DELETE_BUTTON_MNEMONIC);
        elementDeleteButton.addActionListener(new USBDeviceManagementActionLister());
        // Called after all three panels exist, because it checks each of them for a selected row;
        // with nothing selected yet the button starts disabled.
        updateElementDeleteButtonStatus();

        usbDeviceElementMgmtPanel.add(elementDeleteButton, gbc);
        usbDeviceElementMgmtPanel.setBorder(new LineBorder(Color.BLACK));

        return usbDeviceElementMgmtPanel;
    }

    /**
     * Besides the close button, builds the error dialog, the error collection and the status bar,
     * so handleError and doRefresh depend on this method having run.
     */
    private BPanel getFooterPanel() {

        final BPanel footerPanel = new BPanel();

        footerPanel.add(Box.createVerticalGlue(), BPanel.H_FILLER_CONSTRAINTS);
        footerPanel.add(Box.createVerticalGlue(), BPanel.H_FILLER_CONSTRAINTS);

        final JPanel buttonPanel = new JPanel(new GridBagLayout());
        final GridBagConstraints gbc = new GridBagConstraints();

        gbc.gridx = 0;
        gbc.gridy = 0;
        gbc.anchor = GridBagConstraints.EAST;
        gbc.insets = new Insets(0, 0, 0, 50);
        gbc.weightx = 1;
        gbc.weighty = 1;

        final JButton closeButton = new JButton(CLOSE_TEXT);
        closeButton.setToolTipText(CLOSE_BUTTON_TOOLTIP_TEXT);
        closeButton.setMnemonic(CLOSE_BUTTON_MNEMONIC);

        closeButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent ae) {
                // close hides and disposes the frame and may end the process.
                close();
            }
        });

        buttonPanel.add(closeButton, gbc);

        footerPanel.add(buttonPanel, BPanel.H_FILLER_CONSTRAINTS);
        footerPanel.add(Box.createVerticalGlue(), BPanel.H_FILLER_CONSTRAINTS);
        footerPanel.add(Box.createVerticalGlue(), BPanel.H_FILLER_CONSTRAINTS);
        // The progress panel is created before the status bar, which takes it together with the
        // error panel and hides both until needed.
        progressBarPanel = createProgressPanel();
        Frame frame = getParentFrame(this);
        errorDialog = new BErrorInfoDialog(frame);
        // Example: on a 1920 by 1080 screen with an 800 by 630 view the dialog is placed at (560,
        // 225), the same spot used for the view itself.
        errorDialog.setLocation((psz.width / 2) - (sz.width / 2), (psz.height / 2) - (sz.height / 2));
        errorCollection = new ArrayList();
        viewErrorPanel = createErrorDisplayPanel();
        viewErrorPanel.setVisible(false);
        progressBarPanel.setVisible(false);
        // The cast in doRefresh relies on statusBar always being a WTStatusBar.
        statusBar = new WTStatusBar(new JComponent[] { viewErrorPanel, progressBarPanel }, null);
        statusBar.setBorder(BorderFactory.createLineBorder(Color.GRAY));
        footerPanel.add(statusBar, BPanel.H_FILLER_CONSTRAINTS);
        return footerPanel;
    }

    private JPanel createProgressPanel() {

        JPanel panel = new JPanel(new BorderLayout(5, 5));
        // The progress bar is reused when the view is rebuilt, so repeated initModule calls keep a
        // single bar.
        if (progressBar == null) {
            progressBar = new JProgressBar();
        }
        panel.add("Center", progressBar);
        panel.setBorder(BorderFactory.createEmptyBorder(3, 3, 3, 3));
        JRootPane rootPane = getRootPane();
        if (rootPane != null) {
            glassPane = new BlurGlassPane(rootPane);
            glassPane.setVisible(false);
        }
        return panel;
    }

    /**
     * Reruns the whole startup, including the port lookup, the worker and the component build.
     */
    public void reload() {
        initModule();
    }

    private void setViewContainerProperties() {
        this.setSize(800, 630);
        sz = this.getSize();
        psz = this.getToolkit().getScreenSize();
        // Places the view in the center of the screen: half the screen size minus half the view
        // size on each axis.
        this.setLocation((psz.width / 2) - (sz.width / 2), (psz.height / 2) - (sz.height / 2));
    }

    /**
     * True only while the configuration reports a pending transaction; any failure reading that
     * state counts as no pending changes.
     */
    public boolean shouldShowWarningDialog() {
        try {
            return ADConfig.getInstance().isTransactionPending();
        } catch (Exception e) {
            return false;
        }
    }

    public boolean hasPendingChanges() {
        return shouldShowWarningDialog();
    }

    public boolean confirmLogout() {
        return true;
    }

    /**
     * Any pending transaction is aborted before the superclass tears down; failures are ignored so
     * destroy always reaches super.destroy.
     */
    public void destroy() {

        try {
            ADConfig.getInstance().abortTransaction();

        } catch (Exception e) {
        }
        super.destroy();
    }

    public void close() {
        Frame frame = getParentFrame(this);
        frame.setVisible(false);
        frame.dispose();
        // A standalone run ends the JVM here; as a submodule only the frame is closed.
        if (!isSubModule()) {
            System.exit(0);
        }
    }

    public void setUSBPort(USBPort usbPort) {
        this.usbPort = usbPort;
    }

    /**
     * Returns two rows (slot number, then status) on chassis-based hardware and one status row
     * otherwise; if the hardware check throws, the result is null.
     */
    private Object[][] getProperties() {

        Object[][] propVals = null;
        // Refreshes the cached mode on every call, so each table update also updates what the
        // toggle button will read.
        currentOPMode = ((USBDeviceImpl) usbDevice).getDisplayOpMode();

        try {
            if (SwitchHAMonitor.getHardwareCapWrapper().isChassisBased()) {
                propVals = new Object[][] { { SLOTNUMBER_TEXT, String.valueOf(((USBPortImpl) usbPort).getSlotNumber()) },
                                { DEVICESTATUS_TEXT, currentOPMode }, };
            } else {
                propVals = new Object[][] { { DEVICESTATUS_TEXT, currentOPMode }, };
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return propVals;
    }

    private void updateUSBDeviceStatusButtonProperties() {

        String diplayString = null;
        // Case-insensitive: "MOUNTED" or "mounted" also gives the unmount label; any other mode,
        // including null, gives the mount label.
        if (MOUNTED_TEXT.equalsIgnoreCase(currentOPMode)) {
            diplayString = UNMOUNT_USB_DEVICE_TEXT;
        } else {
            diplayString = MOUNT_USB_DEVICE_TEXT;
        }
        usbDeviceStateToggleButton.setText(diplayString);
        // The action command is set to the same label, so the action listener routes clicks by
        // comparing against this current value.
        usbDeviceStateToggleButton.setActionCommand(diplayString);
        usbDeviceStateToggleButton.revalidate();
    }

    private void updateElementDeleteButtonStatus() {
        // Enabled when at least one row is selected in any of the three tables.
        if (firmwareElementPanel.isRowSelected() || configElementPanel.isRowSelected() || firmwarekeyElementPanel.isRowSelected()) {
            elementDeleteButton.setEnabled(true);
        } else {
            elementDeleteButton.setEnabled(false);
        }
    }

    @SuppressWarnings("unchecked")
    public void doRefresh() {
        try {
            ((USBDeviceImpl) usbDevice).clearAllErrors();
            errorCollection.clear();
            errorDialog.setErrorCollection(errorCollection);
            viewErrorPanel.setVisible(false);
            ((WTStatusBar) statusBar).updateADLabel();
            usbDeviceUpdater = USBDeviceUpdater.getInstance();
            usbDeviceUpdater.updateCache();
        } catch (Exception ex) {
            // Only the failure path hides the progress bar here; on success the action worker's
            // finished hides it.
            showProgressBar(false);
            handleError(ex);
        }
    }

    /**
     * Showing makes the overlay visible and attaches its listeners; hiding detaches them but
     * leaves the overlay visible while the parent glass pane reports a session-invalid state.
     */
    public void showProgressBar(boolean show) {
        if (glassPane != null) {
            if (show) {
                glassPane.setVisible(show);
            } else {
                if (!glassPane.isParentGlassPaneShowing) {
                    glassPane.setVisible(show);
                }
            }
            if (show) {
                // With a mouse listener attached, the glass pane takes the mouse events that would
                // otherwise reach the components beneath it.
                glassPane.addListeners();
            } else {
                glassPane.removeListeners();
            }
        }

        setCursor(Cursor.getPredefinedCursor(show ? Cursor.WAIT_CURSOR : Cursor.DEFAULT_CURSOR));
        if (null != progressBar) {
            progressBar.setIndeterminate(show);
            progressBarPanel.setVisible(show);
        }
    }

    public void modelChanged(final ModelChangeEvent mce) {
        // The error scan and the Swing updates are queued with invokeLater so they run on the
        // event dispatch thread whichever thread delivered the event.
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                // Errors are scanned before redrawing so that any failure reported by the device
                // reaches the status bar along with the new data.
                scanErrorInUSBDevice((USBDeviceImpl) usbDevice);
                try {
                    // getProperties updates currentOPMode, so it must run before the toggle button
                    // is relabeled on the next line.
                    usbDevicePropertyTable.updateData(getProperties());
                    updateUSBDeviceStatusButtonProperties();
                    firmwareElementPanel.modelChanged(mce);
                    firmwareElementPanel.updateUI();
                    configElementPanel.modelChanged(mce);
                    configElementPanel.updateUI();
                    firmwarekeyElementPanel.modelChanged(mce);
                    firmwarekeyElementPanel.updateUI();
                    // Re-evaluated last because the refreshed tables may no longer have the rows
                    // that were selected.
                    updateElementDeleteButtonStatus();
                } catch (Exception ex) {
                    handleError(ex);
                }
            }
        });
    }

    /**
     * Each renderer is bound to a button and a string key; beforeActive is called as soon as each
     * is created, after both buttons exist.
     */
    private void applyRBAC() {
        // USBDevice Status Toggle button
        rbac_USBDeviceStatusToggleBtn = new DefaultUIContextRenderer(usbDeviceStateToggleButton, "USB_Device_Enable_Disable_Btn");
        rbac_USBDeviceStatusToggleBtn.beforeActive();
        // USBDevice Element Delete Button
        rbac_USBElementDeleteBtn = new DefaultUIContextRenderer(elementDeleteButton, "USB_Device_Element_Delete_Btn");
        rbac_USBElementDeleteBtn.beforeActive();
    }

    /**
     * Example: header "Failed" and message " busy\nretry " give
     * "<html><body>Failed<br><b>Reason:</b>&nbsp;&nbsp;&nbsp;busy<br>retry</body></html>".
     * Surrounding whitespace is trimmed before the newlines are replaced.
     */
    public static String getformatedErrorMessage(String errorHeader, String errorMessage) {
        // Only line feeds are replaced; a message with carriage-return line breaks keeps its "\r"
        // characters.
        String msg = errorMessage.trim();
        msg = msg.replaceAll("\n", "<br>");
        String errormessage = ("<html><body>" + errorHeader + "<br>" + "<b>" + REASON + ":</b>" + "&nbsp;&nbsp;&nbsp;" + msg + "</body></html>");
        return errormessage;
    }

    /**
     * Only objects that report an error pass their errors on; a null object or one without errors
     * does nothing.
     */
    public static void scanErrorInUSBDevice(DomainObject obj) {
        if (obj != null) {
            Collection errorCollection = null;
            if (obj.hasError() == true) {
                errorCollection = obj.getAllErrors();
            }

            if (errorCollection != null) {
                logErrors(errorCollection);
            }
        }
    }

    @SuppressWarnings("unchecked")
    private static void logErrors(Collection errorCollection) {

        // Each error's exception goes to the static instance, so this is valid only after a view
        // has been constructed.
        if (errorCollection.size() > 0) {
            Iterator it = errorCollection.iterator();
            while (it.hasNext()) {
                ErrorInfo errInf = (ErrorInfo) it.next();
                Exception ex = errInf.getError();
                instance.handleError(ex);
            }
        }
    }

    @SuppressWarnings("unchecked")
    public void handleError(Exception ex) {
        boolean isLogged = false;
        Collection<ErrorInfo> newErrorCollection = new ArrayList<ErrorInfo>();
        try {
            if (this.errorCollection != null) {
                Iterator it = errorCollection.iterator();
                while (it.hasNext()) {
                    ErrorInfo errInf = (ErrorInfo) it.next();
                    String errmsg = ex.getMessage() == null ? "" : ex.getMessage();
                    // Example: with a stored entry "Timeout" and a new exception "TIMEOUT", the
                    // entry's count goes up and no new entry is added; every matching entry is
                    // counted, not just the first.
                    if (errmsg.equalsIgnoreCase(errInf.getErrorMessage())) {
                        errInf.incrementNumOccurences();
                        isLogged = true;
                    }
                    // Entries are copied into a new list in their original order, and a new error
                    // goes at the end.
                    newErrorCollection.add(errInf);
                }
                if (!isLogged) {
                    ErrorInfo errorInfo = new ErrorInfo(this.getClass().toString(), "", false, ex);
                    newErrorCollection.add(errorInfo);
                }
                errorCollection = newErrorCollection;
                errorDialog.setErrorCollection(errorCollection);
                // Any call that reaches here makes the error link visible, even when only a count
                // changed.
                viewErrorPanel.setVisible(true);
            }
        } catch (Exception excep) {
            excep.printStackTrace();
        }
    }

    private JPanel createErrorDisplayPanel() {
        JPanel pnl = new JPanel();
        JLabel lbl = new JLabel(ERROR_ENCOUNTERED);
        lbl.setBorder(BorderFactory.createEmptyBorder(0, 5, 0, 0));
        // Uses the look and feel's titled border color and a bold version of the label font so the
        // label matches section titles.
        lbl.setForeground(UIManager.getColor("TitledBorder.titleColor"));
        Font fnt = lbl.getFont();
        Font newFnt = new Font(fnt.getFontName(), Font.BOLD, fnt.getSize());
        lbl.setFont(newFnt);
        BButton viewErrorButton = new BButton(VIEW_DETAILS);
        viewErrorButton.makeLinkable();
        viewErrorButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent ae) {
                // The dialog already holds the latest collection, since handleError and doRefresh
                // pass it in on every change.
                errorDialog.setVisible(true);
            }
        });
        GridBagConstraints gbc = new GridBagConstraints();
        gbc.insets = new Insets(3, 0, 0, 0);
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.gridwidth = 1;
        gbc.gridheight = 1;
        gbc.weightx = 1;
        gbc.weighty = 0.0;
        gbc.gridy = 0;
        gbc.gridx = 0;
        gbc.fill = GridBagConstraints.NONE;
        pnl.add(lbl, gbc);
        gbc.insets = new Insets(0, 0, 0, 0);
        gbc.gridx = 1;
        gbc.fill = GridBagConstraints.NONE;
        pnl.add(viewErrorButton, gbc);
        return pnl;
    }

    /**
     * Runs every button action on a SwingWorker; construct chooses the branch by comparing the
     * event's command with each button's current command, and finished always hides the progress
     * bar.
     */
    private class USBDeviceManagementActionLister implements ActionListener {

        public void actionPerformed(ActionEvent ae) {

            final String actionCommand = ae.getActionCommand();

            final SwingWorker worker = new SwingWorker() {

                public Object construct() {

                    String confirmationMsg = null;

                    // Checked first against the toggle button's current command, which flips with
                    // the device mode, so a stale label still routes correctly.
                    if (usbDeviceStateToggleButton.getActionCommand().equalsIgnoreCase(actionCommand)) {
                        try {
                            if (currentOPMode.equalsIgnoreCase(MOUNTED_TEXT)) {
                                confirmationMsg = USBDEVICE_STATUS_TOGGLE_UNMOUNT_WARNING;
                            } else {
                                confirmationMsg = USBDEVICE_STATUS_TOGGLE_MOUNT_WARNING;
                            }
                            int option = JOptionPane.showConfirmDialog(USBPortMgmtView.this, confirmationMsg, CONFIRMATION, JOptionPane.YES_NO_OPTION,
                                            JOptionPane.QUESTION_MESSAGE);
                            if (option == JOptionPane.YES_OPTION) {
                                showProgressBar(true);
                                // The mode is toggled and the cache refreshed only after the user
                                // answers yes; a no still goes through finished, which hides the
                                // progress bar.
                                USBPortManager.toggleUSBDeviceOpMode(usbDevice);
                                doRefresh();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();

                            showProgressBar(false);

                            // The failure message is formatted into HTML with a bold reason line
                            // built from the exception message.
                            JOptionPane
                                            .showMessageDialog(USBPortMgmtView.this,
                                                            USBPortMgmtView.getformatedErrorMessage(USBDEVICE_STATUS_TOGGLE_EORROR_MSG, e.getMessage()),
                                                            ERROR_DLG_HEADER, JOptionPane.ERROR_MESSAGE);
                        }
                    } else if (refreshButton.getActionCommand().equalsIgnoreCase(actionCommand)) {
                        showProgressBar(true);
                        doRefresh();
                    } else if (elementDeleteButton.getActionCommand().equalsIgnoreCase(actionCommand)) {
                        try {
                            confirmationMsg = USBDEVICE_ELEMENT_DELETE_WARNING;
                            Collection<USBDeviceElement> selectedUSBDevicelements = new ArrayList<USBDeviceElement>();

                            // Selections from all three tables are gathered into one list,
                            // firmware first, then config, then firmware key, so one confirmation
                            // covers them all.
                            Iterator it = firmwareElementPanel.getSelectedElements().iterator();
                            while (it.hasNext()) {
                                selectedUSBDevicelements.add((USBDeviceElement) it.next());
                            }

                            Iterator it1 = configElementPanel.getSelectedElements().iterator();
                            while (it1.hasNext()) {
                                selectedUSBDevicelements.add((USBDeviceElement) it1.next());
                            }

                            Iterator it2 = firmwarekeyElementPanel.getSelectedElements().iterator();
                            while (it2.hasNext()) {
                                selectedUSBDevicelements.add((USBDeviceElement) it2.next());
                            }

                            int option = JOptionPane.showConfirmDialog(USBPortMgmtView.this, confirmationMsg, CONFIRMATION, JOptionPane.YES_NO_OPTION,
                                            JOptionPane.QUESTION_MESSAGE);

                            if (option == JOptionPane.YES_OPTION) {
                                showProgressBar(true);
                                USBPortManager.deleteUSBDeviceElements(usbDevice, selectedUSBDevicelements);
                                doRefresh();
                            }

                        } catch (Exception e) {
                            e.printStackTrace();

                            showProgressBar(false);

                            JOptionPane.showMessageDialog(USBPortMgmtView.this, USBPortMgmtView.getformatedErrorMessage(
                                            USBDEVICE_ELEMENT_DELETE_EORROR_MSG, e.getMessage()), ERROR_DLG_HEADER, JOptionPane.ERROR_MESSAGE);
                        }
                    }
                    return null;
                }

                public void finished() {
                    showProgressBar(false);
                }
            };
            worker.start();
        }
    }

    private class USBElementTableSelectionListener implements ListSelectionListener {

        public void valueChanged(final ListSelectionEvent event) {
            try {
                // Any selection change in any of the three tables re-evaluates the delete button.
                updateElementDeleteButtonStatus();
            } catch (Exception e) {
                handleError(e);
            }
        }

    }

    /**
     * Translucent overlay placed over the view's root pane while an operation runs; its mouse and
     * key handlers are empty, so attaching them only takes the events.
     */
    class BlurGlassPane extends GlassPane implements MouseListener, KeyListener {

        /**
         * Written by setVisible(int, boolean) and read by showProgressBar to decide whether a
         * request to hide may be carried out.
         */
        public boolean isParentGlassPaneShowing;

        public BlurGlassPane(JRootPane c) {
            super(c);
            setOpaque(false);
        }

        public void addListeners() {
            addMouseListener(this);
            addKeyListener(this);
        }

        public void removeListeners() {
            removeMouseListener(this);
            removeKeyListener(this);
        }

        public void mouseClicked(MouseEvent e) {
        }

        public void mouseEntered(MouseEvent e) {
        }

        public void mouseExited(MouseEvent e) {
        }

        public void mousePressed(MouseEvent e) {
        }

        public void mouseReleased(MouseEvent e) {
        }

        @Override
        public void keyPressed(KeyEvent e) {
        }

        @Override
        public void keyReleased(KeyEvent e) {
        }

        @Override
        public void keyTyped(KeyEvent e) {
        }

        /**
         * SESSION_INVALID marks the parent glass pane as showing. showProgressBar then keeps this pane
         * visible when asked to hide it.
         */
        public void setVisible(int option, boolean visible) {
            super.setVisible(option, visible);
            isParentGlassPaneShowing = option == SESSION_INVALID;
        }

        public void paint(Graphics g) {
            super.paint(g);
            Graphics2D g2d = (Graphics2D) g;
            g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
            Color bg = UIManager.getColor("Panel.background");
            // Alpha 150 out of 255 covers the view with the panel background at about 59 percent
            // opacity, so the content shows through dimly.
            Color color = new Color(bg.getRed(), bg.getGreen(), bg.getBlue(), 150);
            g2d.setColor(color);
            g2d.fillRect(0, 0, getWidth(), getHeight());
            g2d.dispose();
        }
    }

    /**
     * Standalone entry point: args[0] is taken as the switch address, and the frame does nothing
     * on its own when closed so the listener below controls shutdown.
     */
    public static void main(String[] args) {
        WTApplet.setLookAndFeel();
        final JFrame frame = new JFrame(HEADER_TEXT);
        final USBPortMgmtView ad = new USBPortMgmtView();
        ad.setParameter("ipAddress", args[0]);
        ad.setParameter("isResourceEditable", "false");
        ad.setApplication(true);
        frame.getContentPane().add(ad);
        ad.init();
        ad.start();
        frame.setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
        frame.addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent e) {
                // confirmLogout always returns true, so closing the window always runs destroy and
                // close; close can already end the process when the view is not a submodule.
                if (ad.confirmLogout()) {
                    frame.setVisible(false);
                    ad.destroy();
                    frame.dispose();
                    ad.close();
                    System.exit(0);
                }
            }
        });
    }

}
