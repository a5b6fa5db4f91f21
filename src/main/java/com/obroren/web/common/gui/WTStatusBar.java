package com.obroren.web.common.gui;

import com.obroren.common.ui.components.BButton;
import com.obroren.common.ui.components.BStatusBar;
import com.obroren.wtcommon.access.AccessController;
import com.obroren.wtcommon.access.SessionContext;
import com.obroren.wtcommon.debug.WTLogger;

import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;

import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JOptionPane;

/**
 * WebTools' status bar.
 *
 */
public class WTStatusBar extends BStatusBar
{
    private JComponent debugTriggerComp;
    private JLabel adLabel;
    private SessionContext context;
    /**
     * Loaded once, from the classpath root, when the class is first used.
     */
    private static final ImageIcon IMAGE_LOCK = new ImageIcon(Toolkit.getDefaultToolkit().getImage(WTStatusBar.class.getResource("/" + "tool_lock.gif")));
    private static final String STR_URL_PROTOCOL = "urlProtocol";
    private static final String STR_URL_HTTP = "http";
    private static final String STR_URL_HTTPS = "https";
    private static final String STR_ENCRYPTED = "The connection to the switch is encrypted";

    // EGM up-sell message
    private String upSellMessage = "<HTML>Several features previously available in WebTools have now<BR>" +
    "migrated to our Professional Management tool.<BR>Contact your preferred storage supplier for more information<BR>" +
    "or to receive a complimentary copy of our Professional<BR>Management tool.</HTML>";
    private BButton upSellButton;
    /**
     * Creates an instance of this class.
     */
    public WTStatusBar()
    {
        this(true);
    }

    /**
     * Constructor used by subclass.
     * @param initialize If this parameter is true, then this class
     * initializes itself. Otherwise, the subclass can call this.init themselves later.
     *
     */
    public WTStatusBar(boolean initialize)
    {
        // With false, context and adLabel stay null until the subclass calls init().
        if (initialize) {
            init(null, null);
        }
    }

    /**
     * Creates an instance of this statusbar and initialize.
     * @param leftComponents The components to be put on the left of the statusbar
     * @param rightComponents The components to be put on the right of the statusbar
     */
    public WTStatusBar(JComponent[] leftComponents, JComponent[] rightComponents)
    {
        init(leftComponents, rightComponents);
    }
    
    /**
     * Creates an instance of this statusbar and initialize.
     * @param leftComponents The components to be put on the left of the statusbar
     * @param rightComponents The components to be put on the right of the statusbar
     */
    public WTStatusBar(List leftComponents, List rightComponents)
    {
        // Every element must be a JComponent, otherwise toArray throws ArrayStoreException.
        init((JComponent[]) leftComponents.toArray(new JComponent[0]), (JComponent[]) rightComponents.toArray(new JComponent[0]));
    }

    /**
     * Initializes the components on this statusbar.
     * @param leftComponents The components to be put on the left of the statusbar
     * @param rightComponents The components to be put on the right of the statusbar
     *
     */
    public void init(JComponent[] leftComponents, JComponent[] rightComponents)
    {

        // Initialize the status bar

        debugTriggerComp = getMessageLabel();
        // Registered here and removed again in finalize().
        WTLogger.addLogTrigger(debugTriggerComp);

        // Must be set before addStandardComponents(), which reads it.
        context = AccessController.getContext().getSessionContext();

        // Create the items to the right, leftmost is first in this array
        if (leftComponents != null) {
            // Order on the right is: the given left components, then the standard items, then the
            // given right components.
            for(JComponent component : leftComponents){
            	addRightComponent(component);
            }
        }


        // Add in the various status items for the right side
        addStandardComponents();

        // Now add extra ones to the right side
        if (rightComponents != null) {
            for (JComponent component : rightComponents) {  
            	addRightComponent(component);
            }
        }
    }




    public void addStandardComponents()
    {

        addRightComponent(getEGMUpSellButton());
        // Now add the status items to the right side
        addRightComponent(getHostLabel());

        // Always created, even if not shown, so updateADLabel() and makeADLabelInvisible() have a
        // label to use.
        adLabel = new JLabel();
        if (context.isADCapable())
        {
            addRightComponent(adLabel);
        }

        JLabel userName  = new JLabel("User: " + context.getUserName());
        JLabel userRole  = new JLabel("Role: " + context.getUserRole().getName());
        userName.setToolTipText("User Name: " + context.getUserName());
        userRole.setToolTipText("User Role: " + context.getUserRole().getName());

        addRightComponent(userName);

        addRightComponent(userRole);

        updateADLabel();
    }
    
    public BButton getEGMUpSellButton()
    {
        // Created once. Repeated calls return the same button with a single listener.
        if (upSellButton == null) {
            upSellButton = new BButton("Free Professional Management Tool");
            upSellButton.makeLinkable();
            upSellButton.addActionListener(new ActionListener() {
                    public void actionPerformed(ActionEvent e)
                    {
                        JOptionPane.showMessageDialog(getParentFrame(), 
                                                      upSellMessage, 
                                                      "New Management Offering - Professional", 
                                                      JOptionPane.INFORMATION_MESSAGE);
                    }
                });
        }

        return upSellButton;
    }
    
    private JLabel getHostLabel()
    {
        JLabel host = new JLabel(context.getSessionPeer().getHost());
        // Defaults to "http". Only "https", in any case, gets the lock icon.
        String property = System.getProperty(STR_URL_PROTOCOL,
                                             STR_URL_HTTP);
        if ((null != property) && (property.equalsIgnoreCase(STR_URL_HTTPS))) {
            host.setIcon(IMAGE_LOCK);
            host.setToolTipText(STR_ENCRYPTED);
        }
        return host;
    }

    public void updateADLabel() {
        adLabel.setText(context.getSelectedADName());
        adLabel.setToolTipText("Admin Domain Name: " + context.getSelectedADName() + " ID: " + context.getSelectedADId());
    }

    public void makeADLabelInvisible()
    {
        adLabel.setVisible(false);
    }

    /**
     * Remove the catch for all log messages
     *
     * @exception Throwable if an error occurs
     */
    @Override
    protected void finalize() throws Throwable
    {
        // Runs only when the bar is garbage-collected, so the trigger may stay registered until
        // then.
        WTLogger.removeLogTrigger(debugTriggerComp);
        super.finalize();
    }
}
