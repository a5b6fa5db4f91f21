/*
 * A tab view for one GigE port: a foldable action bar of port actions above a property table of
 * port details. setModel stores the port, and getComponent rebuilds the view from it, registers
 * the view as a model listener and starts the tab refresher. Model CHANGED events rebuild the GUI
 * on the event thread; ERROR events update the status bar. removeNotify unregisters the listener.
 * The static isISCSISupported flag is set from the port's slot in createGUI and read by the static
 * getToolBarButtonCreationList, so it must be set before the button list is built. All instances
 * share it.
 */
package com.obroren.web.fcip.view;

import com.obroren.dm.ErrorInfo;
import com.obroren.dm.ModelChangeEvent;
import com.obroren.dm.ModelChangeListener;
import com.obroren.dm.Switch.AdvSwitchFactory;
import com.obroren.dm.Switch.GigEPort;
import com.obroren.web.common.gui.BPropertyTable;
import com.obroren.web.common.gui.ColorAndFont;
import com.obroren.web.common.gui.GUIServices;
import com.obroren.web.common.gui.MainPanel;
import com.obroren.web.common.gui.MenuItemPanel;
import com.obroren.web.common.gui.StatusBar;
import com.obroren.web.common.gui.ViewAdapter;
import com.obroren.web.fcip.FCIPMain;
import com.obroren.web.fcip.GigEUtil;
import com.obroren.web.fcip.events.GeneralActionListener;
import com.obroren.web.port.refresh.FCTabRefreshController;
import com.obroren.web.port.view.ModeAdapter;
import com.obroren.wtcommon.access.DefaultUIContextRenderer;
import com.obroren.wtcommon.access.UIContextRenderer;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Map;
import java.util.Vector;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;

public class PortGeneralVA extends JPanel
        implements ModelChangeListener, ViewAdapter, ModeAdapter
{

    private GigEPort      m_portObj                        = null;

    /**
     * Shared by all instances; the last call to createGUI decides its value.
     */
    public static boolean isISCSISupported                 = false;

    /**
     * These renderers are created in applyRBAC, one for each action bar button that is found as a
     * JButton.
     */
    private UIContextRenderer r_editConfigurationBtn;

    private UIContextRenderer r_portEnableBtn;

    private UIContextRenderer r_portDisableBtn;

    private UIContextRenderer r_persistEnableBtn;

    private UIContextRenderer r_persistDisableBtn;

    MenuItemPanel             menuItemPanel;

    private boolean basicMode=true;
    
    /**
     * Constructor
     */
    public PortGeneralVA()
    {
        super();
        setLayout(new BorderLayout());
        setPreferredSize(new Dimension(350, 350));
    }

    public GigEPort getGigEPortObj()
    {
        return m_portObj;
    }
    
    public void setBasicMode(boolean newMode)
    {
        // Buttons are toggled only when the mode actually changes, so setting the same mode again
        // does nothing.
        boolean oldMode= basicMode;
        basicMode = newMode;
        if(oldMode==true && newMode==false)
        {
          toggleMenuItemButtons(basicMode);
          updateUI();
        }
        if(oldMode==false && newMode==true)
        {
          toggleMenuItemButtons(basicMode);
          updateUI();
        }
    }
    
    private void toggleMenuItemButtons(boolean basicmode)
    {
      // Returns early unless the requested mode matches the mode MainPanel currently reports. The
      // update is queued on the event thread. Edit Configuration is visible only in advanced mode
      // and only while the FCIP function is enabled.
      if(MainPanel.isCurrentModeIsBasic()!=basicmode)
          return;
      SwingUtilities.invokeLater(new Runnable()
      {
          public void run()
            {
              boolean visible = !basicmode && FCIPMain.isFCIPFunctionEnabled();
              menuItemPanel.setButtonVisible("Edit Configuration", visible);
            }
      });
    }
    
    public void createGUI(GigEPort portObj)
    {
        // Rebuilds the whole view from scratch. portObj must not be null, because its slot is read
        // next.
        removeAll();
        m_portObj = portObj;
        setLayout(new BorderLayout());
        JPanel menuBtnPanel = new JPanel();
        menuBtnPanel.setBackground(ColorAndFont.LABEL_BAR_BG);
        menuBtnPanel.setLayout(new BorderLayout());

        // This must come before the button list is built, because getToolBarButtonCreationList
        // reads the flag to decide whether to include Edit Configuration.
        isISCSISupported=m_portObj.getSlot().isISCSISupported();
        menuItemPanel = new SwitchSlotVAMenuItemPanel(getToolBarButtonCreationList(""),
		                new GeneralActionListener( this ));
        menuBtnPanel.add(menuItemPanel, BorderLayout.NORTH);

        add(menuItemPanel.getBFoldableActionBar(), BorderLayout.NORTH);

        ArrayList portCollection = new ArrayList();

        // Each port action is enabled according to isAllowed for a one-element collection holding
        // this port. Role and license rules are applied after these per-port states.
        portCollection.add(portObj);
        menuItemPanel.setButtonEnabled("Enable Port",
                menuItemPanel.isAllowed("Enable Port", portCollection));
        menuItemPanel.setButtonEnabled("Disable Port",
                menuItemPanel.isAllowed("Disable Port", portCollection));
        menuItemPanel.setButtonEnabled("Persistent Enable",
                menuItemPanel.isAllowed("Persistent Enable", portCollection));
        menuItemPanel.setButtonEnabled("Persistent Disable",
                menuItemPanel.isAllowed("Persistent Disable", portCollection));
        menuItemPanel.setMenuButtonsForUserRoleAndFCIPLicense();

        // Create a Panel with Border Layout
        JPanel panel = new JPanel();
        panel.setLayout(new BorderLayout());
        // Initial Values
        String[][] propVals =
        {};
        // The table starts empty. updateData then fills it from a Vector holding the label/value
        // array.
        BPropertyTable tblModule = new BPropertyTable("General", propVals);
        panel.add(tblModule, BorderLayout.CENTER);
        Vector vec = new Vector();

        vec.add(getGigEPortValues());
        tblModule.updateData(vec);
        // The popup is checked on both press and release because Swing reports the popup trigger
        // on different events on different platforms.
        tblModule.addMouseListener( new MouseAdapter()
        { 
            public void mouseReleased(MouseEvent e)
            {  
                if(e.isPopupTrigger()) 
                {  
                    JPopupMenu popup = menuItemPanel.getBFoldableActionBar().getPopup();
                    
                    if(popup != null)
                    {
                    	popup.show((JComponent) e.getSource(), e.getX(), e.getY());
                    }
                }  
            }  
            
            public void mousePressed(MouseEvent e)
            {  
                if(e.isPopupTrigger()) 
                {  
                    JPopupMenu popup = menuItemPanel.getBFoldableActionBar().getPopup();
                    
                    if(popup != null)
                    {
                    	popup.show((JComponent) e.getSource(), e.getX(), e.getY());
                    }
                }  
            }  
            
        });
        add(panel, BorderLayout.CENTER);
        
        GUIServices.getInstance().checkSwitchErrorAndSetStatusBar();  
        // Applies the stored mode to the newly created Edit Configuration button.
        toggleMenuItemButtons(basicMode);
        updateUI();
        // Any failure in applying access rules is swallowed, so the view is still shown.
        try { applyRBAC(menuItemPanel.getButtonMap()); }catch(Exception ex){}
    }

    private void applyRBAC(Map actionBarButtonMap) throws Exception
    {
        AbstractButton button = null;
        if(actionBarButtonMap!=null)
        {
            button = (AbstractButton)actionBarButtonMap.get("Edit Configuration");
            if(button instanceof JButton)
            {
                r_editConfigurationBtn = new DefaultUIContextRenderer(
                        button, "PA_GigE_Edit_Action");
                r_editConfigurationBtn.beforeActive();
            }       
            button = (AbstractButton)actionBarButtonMap.get("Enable Port");
            if(button instanceof JButton)
            {
                r_portEnableBtn = new DefaultUIContextRenderer(
                        button, "PA_GigE_EnableDisable_Action");
                r_portEnableBtn.beforeActive();
            }
            button = (AbstractButton)actionBarButtonMap.get("Disable Port");
            if(button instanceof JButton)
            {
                r_portDisableBtn = new DefaultUIContextRenderer(
                        button, "PA_GigE_EnableDisable_Action");
                r_portDisableBtn.beforeActive();
            }
            button= (AbstractButton)actionBarButtonMap.get("Persistent Enable");
            if(button instanceof JButton)
            {
                r_persistEnableBtn= new DefaultUIContextRenderer(
                        button,"PA_GigE_PersisEnableDisable_Action");
                r_persistEnableBtn.beforeActive();
            }
            button= (AbstractButton)actionBarButtonMap.get("Persistent Disable");
            if(button instanceof JButton)
            {
                r_persistDisableBtn= new DefaultUIContextRenderer(
                        button,"PA_GigE_PersisEnableDisable_Action");
                r_persistDisableBtn.beforeActive();
            }
        }
    }

    public static ArrayList getToolBarButtonCreationList(String viewName)
    {
        // Each entry is either a five-element string array or the "SEPERATOR" marker. viewName
        // must not be null. For example, an empty viewName with iSCSI supported gives 6 entries:
        // separator, enable, disable, separator, persistent enable and persistent disable. Without
        // iSCSI, Edit Configuration comes first, giving 7.
        ArrayList toolBarList = new ArrayList();
        if (!viewName.equals(""))
        {
            String[] viewDetails = { "View Details",
                    "View Details for the selected GigE Port", "V",
                    "viewDetails", "true" };
            toolBarList.add(viewDetails);
        }
        String[] cofigInfo = { "Edit Configuration", "Edit Configuration",
                "C", "editConfiguration", "true" };
        String[] enableInfo = { "Enable Port", "Enable Port", "E",
                "enablePort", "true" };
        String[] disableInfo = { "Disable Port", "Disable Port", "D",
                "disablePort", "false" };
        
        String[] persistentEnableInfo= { "Persistent Enable", "Persistent Enable Port", "P",
                "persistentEnablePort", "true"};       
        String[] persistentDisableInfo= { "Persistent Disable", "Persistent Disable Port", "I",
                "persistentDisablePort", "true"};
        
        if (!isISCSISupported)
            toolBarList.add(cofigInfo);
        toolBarList.add("SEPERATOR");
        toolBarList.add(enableInfo);
        toolBarList.add(disableInfo);
        toolBarList.add("SEPERATOR");
        toolBarList.add(persistentEnableInfo);
        toolBarList.add(persistentDisableInfo);
        return toolBarList;
    }

    /**
     * Create the Static Info to load while initializing the GUI
     *
     * @return - Object[][] Initial Values
     */
    private Object[][] getGigEPortValues()
    {
        // Builds label/value rows for the table, with Licensed shown as Yes or No. On
        // chassis-based switches the port number is prefixed with the slot and a slash, so slot 3
        // becomes "3/" followed by the display number. Speed has " Gb/s" appended, so a speed of 1
        // becomes "1 Gb/s".
        String license = "No";

        if (m_portObj.isLicensed())
            license = "Yes";

        String portNumber = GigEUtil.getGigEPortDisplayNumber(
                m_portObj.getPortNumber());

        if (AdvSwitchFactory.getInstance().getSwitch(false).isChassisBased())
        {
            portNumber = String.valueOf(m_portObj.getSlotNumber()) + "/"
                    + GigEUtil.getGigEPortDisplayNumber(m_portObj
                            .getPortNumber());
        }

        Object[][] propVals =
        { { "Port Number", portNumber }, { "MAC Address", m_portObj
                .getMACAddress() }, { "Port Type", m_portObj.getPortType() },
                { "Port Status", m_portObj.getStatus() },
                { "Port State", m_portObj.getState() },
                { "Licensed", license },
                { "Speed", String.valueOf(m_portObj.getSpeed()) + " Gb/s" } };

        return propVals;
    }

    public String toString()
    {
        return "General";
    }

    public JComponent getComponent()
    {
        // m_portObj must already be set through setModel. The mode is then synced from MainPanel,
        // and buttons are toggled again only if that mode differs from the stored one.
        removeAll();
        createGUI(m_portObj);
        m_portObj.addModelChangeListener(this);
        FCTabRefreshController.getInstance().generalGigETab(m_portObj);
        setBasicMode(MainPanel.isCurrentModeIsBasic());
        return this;
    }

    public void removeNotify()
    {
        // Stops model notifications once the view leaves the component tree. The null check covers
        // a view that was never given a port.
        if (m_portObj != null)
        {
            m_portObj.removeModelChangeListener(this);
        }
        super.removeNotify();
    }

    public void setModel(Object obj)
    {
        // Objects that are not a GigEPort are ignored, and the previous port is kept.
        if (obj instanceof GigEPort)
        {
            m_portObj = (GigEPort) obj;
        }
    }

    /**
     * Interface ModelChangeListener overrides
     *
     * @args ModelChangeEvent
     */
    public void modelChanged(ModelChangeEvent mce)
    {
        // Events are dropped while the view is not showing, and all work is deferred to the event
        // thread. On ERROR, the port's own error message goes to the status bar, or the
        // switch-wide check runs when the port has no error. CHANGED rebuilds the GUI, and other
        // event types are ignored.
        final ModelChangeEvent mce2 = mce;

        if (isShowing())
        {
            SwingUtilities.invokeLater(new Runnable()
            {
                public void run()
                {
                    if (mce2.getChangeType() == ModelChangeEvent.EVENT_TYPE_ERROR)
                    {
                        ErrorInfo info = m_portObj.getSelfError();

                        if (info != null)
                        {
                            ArrayList list = new ArrayList();
                            list.add(info.getErrorMessage());
                            StatusBar.getInstance().setStatusBar(list);
                        }
                        else
                        {
                            GUIServices.getInstance().checkSwitchErrorAndSetStatusBar();         
                        }
                    }
                    else if (mce2.getChangeType() == ModelChangeEvent.EVENT_TYPE_CHANGED)
                    {
                        createGUI(m_portObj);
                    }
                }
            });
        }
    }

    public void restartRefresher()
    {
        // Does nothing until a port has been set.
        if (m_portObj != null)
            FCTabRefreshController.getInstance().generalGigETab(m_portObj);
    }
}
