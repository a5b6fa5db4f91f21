/*
 * Draws one switch port as a Swing panel and builds its HTML tool tip from a PortStatusModel.
 * setPortStatusModel registers the view as a listener on the model and sets a first tool tip; each
 * later modelChanged call rebuilds the tool tip on the event thread and repaints. paintComponent
 * fetches the port image from the PortSFPImageModel and, by port state, draws it plain,
 * health-masked, translucent, tinted or replaced by a struck-through box. Connection state from
 * the parent view and the display-enabled flag decide whether the image is drawn at all. Switch
 * and slot details come from the shared AdvSwitchFactory instance.
 */
package com.obroren.web.switchview;

import com.obroren.dm.Switch.AdvSwitchFactory;
import com.obroren.dm.Switch.Slot;
import com.obroren.dm.Switch.Switch;
import com.obroren.wtcommon.debug.Debug;

import java.awt.AlphaComposite;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.event.MouseListener;
import java.awt.image.BufferedImage;
import java.net.URL;

import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

public class PortModuleView extends JPanel implements
                                                  ModelChangeListener {
    /**
     * The panel holds no child components in this class, so the layout only matters to callers
     * that add children.
     */
    BorderLayout borderLayout1 = new BorderLayout();
    /**
     * Set only through setPortStatusModel; modelChanged, getCustomToolTipText and
     * getFormattedToolTip all dereference it without a null check.
     */
    private PortStatusModel statusModel;
    private PortSFPImageModel moduleImageModel;
    /**
     * Nothing in this class sets it to false, so the paint and repaint checks on it always pass
     * here.
     */
    private boolean imageLoaded = true;
    private boolean connected = true;
    /**
     * Holds the previous value of connected after a change, so paintComponent can clear the alert
     * background once after a reconnect.
     */
    private boolean wasConnected = true;
    private boolean displayEnabled = true;
    /**
     * Last rectangle given to setBounds(Rectangle), used by setDisplayEnabled(true) to restore the
     * size.
     */
    private Rectangle bounds;
    /**
     * Dark blue start colour of the degraded gradient in getDegradedImage.
     */
    private Color DEGRADED_COLOR = new Color(0x0, 0x0, 0xc0);
    private MouseListener[] mouseListeners;
    /**
     * HTML colour such as "#c2c2c2", computed once in the constructor and reused for every tool
     * tip.
     */
    private String disabledColor;

    /**
     * overrided setBounds to set the bounds to the rect during
     * expanding restoring from collapse state
     * @param newBounds Rectangle
     */
    public void setBounds(Rectangle newBounds) {
        // Only the Rectangle overload is overridden, so bounds records only calls made through it,
        // not calls through setBounds(int, int, int, int).
        super.setBounds(newBounds);

        bounds = newBounds;
    }

    /**
     * sets displayEnabled
     * @param enabled boolean
     */
    public void setDisplayEnabled(boolean enabled) {
        // A repeated value is a no-op, so the saved bounds are not overwritten by the zero-size
        // rectangle.
        if (displayEnabled != enabled) {
            displayEnabled = enabled;
            // Both branches call the super int or Rectangle form, so bounds keeps the size to
            // restore.
            if (enabled)
                super.setBounds(bounds);
            else
                super.setBounds(0, 0, 0, 0);
            // Revalidating lets the parent layout react to the collapsed or restored size.
            revalidate();
        }
    }

    /**
     * gets displayEnabled
     */
    public boolean isDisplayEnabled() {
        return displayEnabled;
    }

    /**
     * Any exception during setup is printed and swallowed, so the panel may be left without its
     * layout or disabled colour.
     */
    public PortModuleView(PortSFPImageModel newPortModuleImageModel) {
        try {
            setModuleImageModel(newPortModuleImageModel);
            Debug.setDebug(false);
            // Computed before any tool tip is built, because getFormattedToolTip embeds this
            // colour.
            disabledColor = getDisabledHTMLColor();
            jbInit();
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private void jbInit() throws Exception {
        setLayout(borderLayout1);
    }

    /**
     * Gets the image model image representing the current state of
     * the associated PortStatusModel.
     * @return slot image
     */
    private Image getPortSFPImage() {
        // Returns null when there is no status model or the view is collapsed, which makes
        // paintComponent skip drawing.
        if (statusModel != null && isDisplayEnabled()) {
            Image drawImage = null;
            String portType = statusModel.getPortType();
            String gbicType = statusModel.getGbicType();
            // This image model is keyed by the port number as a string, e.g. port 5 looks up "5",
            // while the others are keyed by port type.
            if (moduleImageModel instanceof LittleBeartPortModuleImageModel) {
                drawImage = moduleImageModel.getPortImage(String.
                        valueOf(statusModel.getPortNumber()),
                        gbicType);
            } else {
                drawImage =
                        moduleImageModel.getPortImage(portType, gbicType);
            }
            return drawImage;
        }
        return null;
    }

    /**
     * Rebuilds the tool tip on the event thread and repaints once done
     * if the image is already loaded.
     * @param e ModelChangeEvent
     */
    public void modelChanged(ModelChangeEvent e) {
        // Model events may arrive off the event thread, so the tool tip update and repaint are
        // queued onto it.
        SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                    String toolTip = getCustomToolTipText();
                    setToolTipText(toolTip);
                    if (imageLoaded)
                        repaint();
                }
            });
    }


    /**
     * The view only receives model events after setPortStatusModel has stored a model, so
     * statusModel is non-null here.
     */
    private String getCustomToolTipText() {
        String portTip = null;
        String strToolTipText = null;
        String degraded = statusModel.getDegradedPort();
        String licensed = statusModel.getLicensedPort();
        String health = statusModel.getFwHealth();
        // Only one suffix is chosen, in order degraded, then unlicensed, then health; values of
        // length one or less are ignored.
        if (degraded != null && degraded.length() > 1 &&
            "Yes".equalsIgnoreCase(degraded)) {
            portTip = "Buffer_Limited";
        }
        else
            if (licensed != null && licensed.length() > 1 &&
                !"Yes".equalsIgnoreCase(licensed)) {
                portTip = "No_License";
            }
            else if (health != null && health.length() > 1 &&
                     !health.equals("Unmonitored")) {
                portTip = health;
            }

        int portNumber = statusModel.getPortNumber();
        String portNumberString = "";
        // GigE ports are numbered after the FC ports, e.g. port 17 with 16 FC ports shows as "GigE
        // Port 1"; the port state and status replace any suffix chosen above.
        if(statusModel.getPortType().equalsIgnoreCase("GigE-Port")){
            portNumber = portNumber-statusModel.getFCPortCount();
            portNumberString = "GigE Port "+portNumber;
            portTip = statusModel.getPortState();

            String gigeStatus = statusModel.getStatus();
            if (gigeStatus != null)
                portTip = portTip + ", " + gigeStatus;
        }else if(statusModel.getPortType().equalsIgnoreCase("ICL-Port")){
            // get the ICL port's connector number
            Switch switchObj =
                            AdvSwitchFactory.getInstance().getSwitch(false);
            // Shows the ICL port's connector number from its slot rather than the model's port
            // number.
            portNumber = switchObj.getSlot(statusModel.getBladeNumber()).
                         getICLPort(portNumber).getConnectorNumber();
            portNumberString = "ICL Port " + portNumber;
            isNormalPort = false;
    }else if(statusModel.getPortType().equalsIgnoreCase("USB-Port")){
            portNumber = statusModel.getPortNumber();
            portNumberString = "USB Port "+portNumber;
            isNormalPort = false;
        }
    else{
            // Show Port Index on tooltip of port image.
            String portIndex = statusModel.getPortIndex();
            // Appends the index in upper-case hex when it parses, e.g. "255" gives "Port 3, Port
            // Index: 255[ (0xFF) ]"; otherwise only the raw index is shown.
            try{
                int portIndexinInt = Integer.parseInt(portIndex);
                String portIndexinHex = "(0x" +
                        Integer.toHexString(portIndexinInt).toUpperCase() +")";
                portNumberString =
                        "Port "+portNumber+", Port Index: "+statusModel.
                        getPortIndex()+"[ "+portIndexinHex+" ]";
            } catch(NumberFormatException ne){
                portNumberString =
                        "Port "+portNumber+", Port Index: "
                        +statusModel.getPortIndex();
            }
        }


        // GigE ports with FC FastWrite mode enabled on their switch or blade get a fixed message
        // instead of the state details.
        if (isGigEwithFCFW(statusModel))
        {
            strToolTipText = portNumberString + ", GigE feature disabled";
        }
        else if (statusModel.isAccessible())
        {
            // Accessible ports are described as number, optional name, type, suffix and physical
            // state, e.g. "Port 3, ..., myport, <type>, Buffer_Limited, <physical state>".
            strToolTipText = portNumberString + ", ";

            if(!("GigE-Port".equalsIgnoreCase(statusModel.getPortType()))&&
               !("ICL-Port".equalsIgnoreCase(statusModel.getPortType()))){
                if (statusModel.getPortName().trim() != null &&
                    !statusModel.getPortName().trim().equals(""))
                    strToolTipText += statusModel.getPortName() + ", ";
            }


            strToolTipText += statusModel.getPortType();

            if (portTip != null)
                strToolTipText += ", " + portTip;

            /* Since ICL Port has no physical state */
            if (!("ICL-Port".equalsIgnoreCase(statusModel.getPortType())))
                strToolTipText += ", " + statusModel.getPhysicalState();
        }
        else // No-Access
        {
            strToolTipText = portNumberString + " [No-Access]";
        }

        // ICL and USB ports show only their number string, discarding the detail text built above.
        if (!isNormalPort)
            strToolTipText = portNumberString;

        boolean isFaulty = false;
        // A missing upgrade license overrides every other text and marks the tip faulty, which
        // drops the right-click hint.
        if (!statusModel.has7500UpgradeLicense())
        {
            strToolTipText = "Upgrade License is Absent";
            isFaulty = true;
            this.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
        }
        return getFormattedToolTip(strToolTipText, isFaulty);
    }

    /**
     * Paints the blade image header with the alert background color
     * @param g Graphics
     */
    private void paintDisconnectedBackground(Graphics g) {
        // Fills the whole panel with the shared alert colour in place of the port image.
        SwitchAlertModel alertModel = SwitchAlertModel.getInstance();
        Rectangle r = getBounds();

        g.setColor(alertModel.getBackgroundColor());
        g.fillRect(0, 0, r.width, r.height);
    }


    /**
     * Paints black over the whole panel once after a reconnect so the alert colour does not
     * linger.
     */
    private void resetBackgroundColor(Graphics g) {
        Rectangle r = getBounds();
        g.setColor(Color.black);
        g.fillRect(0, 0, r.width, r.height);
    }

    /**
     * Manipulates the appearance of the slot component according to the
     * associated status model.
     * @param g Graphics
     */
    public void paintComponent(Graphics g) {
        // Checks run in a fixed order: disconnected panels show the alert colour, a reconnect
        // clears it once, then the port image is chosen and drawn.
        super.paintComponent(g);

        if (!connected) {
            paintDisconnectedBackground(g);
            return;
        }

        if (!wasConnected) {
            wasConnected = true;
            resetBackgroundColor(g);
        }

        if (!imageLoaded)
            return;

        // Fetched before the null check; getPortSFPImage itself returns null without a model.
        Image drawImage = getPortSFPImage();
        if (statusModel == null)
            return;
        // Slot lookup only decides iSCSI support; a missing slot leaves the flag false.
        Slot slot = AdvSwitchFactory.getInstance().getSwitch(false).getSlot(statusModel.getBladeNumber());

        boolean isIscsiSupported = false;
        if(slot !=null){
        isIscsiSupported = slot.isISCSISupported();
        }

        URL url = AdvSwitchFactory.getInstance().getCodeBase();
        // On iSCSI-capable slots GigE ports use a fixed image downloaded from the code base
        // instead of the image model's one.
        if(isIscsiSupported && "GigE-Port".equalsIgnoreCase(statusModel.getPortType())){
            String portImageName = "iscsi_port.gif";
            drawImage = ImageDownLoader.getSingleImage(url,portImageName);
        }

        if (drawImage != null) {
            Insets insets = getInsets();
            // States are checked by priority: no access, then degraded, then unlicensed or missing
            // upgrade license, then health; the first match draws and returns.
            if (!statusModel.isAccessible()) {
                g.drawImage(getNoAccessImage(drawImage, getBounds()),
                            insets.left, insets.top, this);
                return;
            }

            String degraded = statusModel.getDegradedPort();
            if ("Yes".equalsIgnoreCase(degraded)) {
                g.drawImage(getDegradedImage(drawImage, getBounds()),
                            insets.left, insets.top, this);
                return;
            }

            String licensed = statusModel.getLicensedPort();

            if (!"Yes".equalsIgnoreCase(licensed)|| !statusModel.has7500UpgradeLicense()) {
                g.drawImage(getNolicensedImage(drawImage, getBounds()),
                            insets.left, insets.top, this);
                return;
            }

            Image img = drawImage;
            String health = statusModel.getFwHealth();
            // "Unmonitored" or empty health leaves the plain image; "Offline" draws it half
            // transparent, and other values colour the SFP mask areas.
            if (health != null && health.length() >= 1 && !health.equals("Unmonitored")) {
                if (health.equals("Offline")) {
                    img = getOfflineImage(drawImage, getBounds());
                }
                else {
                    Rectangle[] maskRects = moduleImageModel.getSFPMaskBounds();
                    // ICL ports have their own mask areas in the image model.
                    if (statusModel.getPortType().startsWith("ICL-Port")){
                        maskRects = moduleImageModel.getICLMaskBounds();
                    }
                    // Colours come from the shared FWHEALTH_COLORS map keyed by the health string;
                    // an unknown key gives null and skips masking.
                    Color[] maskColor = (Color[]) PortStatusModel.FWHEALTH_COLORS.get(health);
                    img = getHealthImage(drawImage, getBounds(), maskColor,
                                   maskRects, insets);
                }
            }
            g.drawImage(img, insets.left, insets.top, this);
        }
    }

    /**
     * Copies the port image into a panel-sized buffer and fills each mask rectangle, shifted by
     * the insets, with a health colour.
     */
    private BufferedImage getHealthImage(Image img, Rectangle rect,
                                      Color[] maskColor,
                                      Rectangle[] maskRects,
                                      Insets insets) {
        // FIXME -- consider BufferedImage for all images or only on health
        BufferedImage healthImg = new BufferedImage(rect.width, rect.height,
                BufferedImage.TYPE_INT_ARGB_PRE);
        Graphics2D g2 = healthImg.createGraphics();
        g2.drawImage(img, 0, 0, this);

        if (maskColor != null && maskRects != null) {
            for (int i = 0; i < maskRects.length; i++) {

                // Rectangles 0 and 1 take the first colour and every later one the second, e.g.
                // three rectangles use colours 0, 0 and 1, so maskColor needs two entries when
                // there are more than two rectangles.
                if (i == 0 || i == 1) {
                    g2.setColor(maskColor[0]);
                }
                else {
                    g2.setColor(maskColor[1]);
                }

                g2.fillRect(insets.left + maskRects[i].x,
                            insets.top + maskRects[i].y,
                            maskRects[i].width, maskRects[i].height);
            }
        }

        // Disposing releases the buffer's graphics context; the returned image stays valid.
        g2.dispose();
        return healthImg;
    }

    /**
     * Gives a panel-sized copy of the image at half opacity for offline ports.
     */
    private BufferedImage getOfflineImage(Image img, Rectangle rect) {
        // FIXME -- consider BufferedImage for all images or only on health
        BufferedImage offlineImg = new BufferedImage(rect.width, rect.height,
                BufferedImage.TYPE_INT_ARGB_PRE);
        Graphics2D g2 = offlineImg.createGraphics();

        // draw the image half transparent
        g2.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC,
                0.5f));
        // With SRC the image pixels replace the empty buffer at half their alpha instead of
        // blending.
        g2.drawImage(img, 0, 0, this);

        g2.dispose();
        return offlineImg;
    }

    /**
     * Gives a blue-to-white diagonal gradient with the port image faintly over it for
     * buffer-limited ports.
     */
    private BufferedImage getDegradedImage(Image img, Rectangle rect) {
        // FIXME -- consider BufferedImage for all images or only on health
        BufferedImage degradedImg = new BufferedImage(rect.width, rect.height,
                BufferedImage.TYPE_INT_ARGB_PRE);
        Graphics2D g2 = degradedImg.createGraphics();

        // create a gradient from upper left blue to white in lower right
        GradientPaint deColor = new GradientPaint(0, 0, DEGRADED_COLOR,
                                                  rect.width, rect.height, Color.white);
        g2.setPaint(deColor);
        g2.fillRect(0, 0, rect.width, rect.height);
        g2.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER,
                0.3f));
        // SRC_OVER at 0.3 lets about 70 percent of the gradient show through the image.
        g2.drawImage(img, 0, 0, this);
        g2.dispose();
        return degradedImg;
    }

    /**
     * Gives a white panel-sized buffer with the port image laid in at low alpha for unlicensed
     * ports.
     */
    private BufferedImage getNolicensedImage(Image img, Rectangle rect) {
        // FIXME -- consider BufferedImage for all images or only on health
        BufferedImage nolicImg = new BufferedImage(rect.width, rect.height,
                BufferedImage.TYPE_INT_ARGB_PRE);
        Graphics2D g2 = nolicImg.createGraphics();
        g2.setPaint(Color.white);
        g2.fillRect(0, 0, rect.width, rect.height);
        // With SRC_IN over opaque white, pixels inside the image area take the image colour at one
        // fifth of its alpha, while white stays outside that area.
        g2.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_IN,
                0.2f));
        g2.drawImage(img, 0, 0, this);
        g2.dispose();
        return nolicImg;
    }

    /**
     * Builds a gray-framed black box with a white horizontal line for ports without access, sized
     * only from rect.
     */
    private BufferedImage getNoAccessImage(Image img, Rectangle rect) {
        // FIXME -- consider BufferedImage for all images or only on health
        BufferedImage noAccessImg = new BufferedImage(rect.width, rect.height,
                BufferedImage.TYPE_INT_ARGB_PRE);
        Graphics2D g2 = noAccessImg.createGraphics();
        //gray out drawImage
        g2.setPaint(Color.gray);
        g2.fillRect(0, 0, rect.width, rect.height);

        //blacken to center
        g2.setPaint(Color.black);
        // A two-pixel gray border remains, e.g. a 20x10 rect gives a black area at (2,2) of 16x6.
        g2.fillRect(2, 2, rect.width - 4, rect.height - 4);

        //strike it through
        g2.setPaint(Color.white);
        // The line runs at mid height, e.g. y = 5 and x from 3 to 16 for a 20x10 rect.
        int y1 = rect.height / 2;
        int y2 = y1;
        int x1 = 3;
        int x2 = rect.width - 4;
        g2.drawLine(x1, y1, x2, y2);
        g2.dispose();
        return noAccessImg;
    }

    /**
     * Set to false for ICL and USB ports by the tool tip builders; it then limits the tool tip to
     * the port number and drops the HTML footer.
     */
    boolean isNormalPort = true;

    /**
     * Checks whether the model is a GigE-port whose switch or blade has
     * FC FastWrite mode enabled.
     * @param psModel
     * @return boolean
     */
    public boolean isGigEwithFCFW(PortStatusModel psModel){
        // Returns false for a null model, non-GigE ports and any exception raised while reading
        // the switch or slot.
        if(psModel == null)
            return false;
        try{
            // Matches the case-sensitive substring "GigE-Port", unlike the case-insensitive type
            // checks elsewhere.
            if(psModel.getPortType().indexOf("GigE-Port")<0)
                return false;

        Switch sw = AdvSwitchFactory.getInstance().getSwitch(false);
        int slot = psModel.getBladeNumber();
        // Slot 0 reads the setting from the switch itself; other slots read it from their blade.
        if(slot==0){
            return sw.isFcFastWriteModeEnabled();
        }   else {
            Slot blade = sw.getSlot(slot);
            return blade.isFcFastWriteModeEnabled();
        }
        } catch(Exception e){ //It is expected to handle exception (NPE)
            return false;
        }
    }

    /**
     * sets a new model port status model
     * @param newStatusModel PortStatusModel
     */
    public void setPortStatusModel(PortStatusModel newStatusModel) {
        String strToolTipText = null;
        // Setting the same model again is a no-op, so the listener is never registered twice.
        if (statusModel == newStatusModel)
            return;
        // Detaching from the previous model stops its events from updating this view; a null
        // argument only does this and leaves the field and tool tip unchanged.
        if (statusModel != null)
            statusModel.removeModelChangeListener(this);
        if (newStatusModel != null) {
            statusModel = newStatusModel;
            statusModel.addModelChangeListener(this);
            String health = statusModel.getFwHealth();
            int portNumber = statusModel.getPortNumber();
            // Builds the first tool tip; later updates come from getCustomToolTipText, which also
            // shows the port index and the degraded and license suffixes.
            String portNumberString = "";
            if(statusModel.getPortType().equalsIgnoreCase("GigE-Port")){
                portNumber = portNumber-statusModel.getFCPortCount();
                portNumberString = "GigE Port "+portNumber;
                String gigeStatus = statusModel.getStatus();
                if (gigeStatus != null)
                    portNumberString = portNumberString+", "+gigeStatus;
            }else if(statusModel.getPortType().equalsIgnoreCase("ICL-Port")){
                // get the ICL port's connector number
                Switch switchObj =
                                AdvSwitchFactory.getInstance().getSwitch(false);
                portNumber = switchObj.getSlot(statusModel.getBladeNumber()).
                             getICLPort(portNumber).getConnectorNumber();
                portNumberString = "ICL Port " + portNumber;
                isNormalPort = false;
            }else if(statusModel.getPortType().equalsIgnoreCase("USB-Port")){
                // USB ports are always labelled port 0 here, while later updates use the model's
                // port number.
                portNumberString = "USB Port 0";
                isNormalPort = false;
            }
            if (isGigEwithFCFW(statusModel))
            {
                strToolTipText = portNumberString + ", GigE feature disabled";
            }
            else if (statusModel.isAccessible())
            {
                strToolTipText = portNumberString + ", ";

                if (!("GigE-Port".equalsIgnoreCase(statusModel.getPortType())
                        || statusModel.getPortName().trim() == null || statusModel.getPortName().trim().equals(""))) {
                    strToolTipText += statusModel.getPortName() + ", ";
                }

                strToolTipText += statusModel.getPortType();

                // GigE ports show their port state in place of the health value, and only when a
                // health value is present.
                if (health != null && health.length() > 0 &&
                        !health.equals("Unmonitored"))
                {
                    if(statusModel.getPortType().equalsIgnoreCase("GigE-Port")){
                        strToolTipText = strToolTipText + ", "+statusModel.getPortState();
                    }
                    else{
                        strToolTipText = strToolTipText + ", "+health;
                    }
                }
                strToolTipText = strToolTipText + ", " + statusModel.getPhysicalState();
            }
            else // No-Access
            {
                strToolTipText = portNumberString + " [No-Access]";
            }
            if (!isNormalPort)
                strToolTipText = portNumberString;

            boolean isFaulty = false;

            // Null or empty health on ports other than ICL and USB marks the blade faulty and
            // replaces the text.
            if ((health == null || health.length() == 0) &&
                !statusModel.getPortType().equalsIgnoreCase("ICL-Port") &&
                !statusModel.getPortType().equalsIgnoreCase("USB-Port")){
                    strToolTipText = "Blade is Faulty";
                   isFaulty = true;
               }
               // Checked last, so a missing upgrade license overrides even the faulty-blade text.
               if(!statusModel.has7500UpgradeLicense()){
                   strToolTipText = "Upgrade License is Absent";
                   this.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
                   isFaulty = true;
               }
               String toolTip = getFormattedToolTip(strToolTipText, isFaulty);
               setToolTipText(toolTip);
           }
        }

    private String getFormattedToolTip(String strToolTipText, boolean isFaulty) {
        StringBuffer toolTip = new StringBuffer();

        // Line breaks in the plain text become HTML breaks inside the html tool tip.
        strToolTipText = strToolTipText.replaceAll("\n", "<br>");

        toolTip.append("<html>&nbsp;").append(strToolTipText);

        // The footer with the rule and hint is added only for accessible ICL-free, USB-free ports;
        // faulty ones keep the rule without the hint.
        if (statusModel.isAccessible() && isNormalPort) {
            toolTip.append("<br><br><hr color=").append(disabledColor);
            toolTip.append(" size=1>");
            toolTip.append("<font size=-2 color=").append(disabledColor).append(
                    ">");
            toolTip.append("<p align='right'>");
            if (!isFaulty)
                toolTip.append("&nbsp;Right click for more options");

            toolTip.append("</p></font>");
        }
        toolTip.append("</html>");

        return toolTip.toString();
    }

    /**
     * Returns "#" plus the label disabled foreground colour in hex, falling back to "c2c2c2" when
     * the look and feel defines none.
     */
    private String getDisabledHTMLColor() {
        StringBuffer htmlColor = new StringBuffer();
        Color c = UIManager.getColor("Label.disabledForeground");

        htmlColor.append("#");
        if (c == null) {
            htmlColor.append(Integer.toHexString(0xc2c2c2));
        }
        else {
            // Masking with 0x00ffffff drops the alpha byte, e.g. opaque 0xFF8C8C8C becomes
            // "#8c8c8c".
            htmlColor.append(Integer.toHexString(c.getRGB() &
                    0x00ffffff));
        }
        return htmlColor.toString();
    }

    /**
     * gets the associated status model
     * @return PortStatusModel
     */
    public PortStatusModel getPortStatusModel() {
        return statusModel;
    }

    /**
     * sets moduleImageModel
     * @param newModuleImageModel PortSFPImageModel
     */
    public void setModuleImageModel(PortSFPImageModel newModuleImageModel) {
        // Only the reference is stored; paintComponent reads from the new model on the next
        // repaint.
        if (moduleImageModel == newModuleImageModel)
            return;

        moduleImageModel = newModuleImageModel;
    }

    /**
     * gets moduleImageModel
     * @return PortSFPImageModel
     */
    public PortSFPImageModel getModuleImageModel() {
        return moduleImageModel;
    }

    /**
     * set the current connection status of the parent SwitchView
     * @param newConnected boolean
     */
    public void setConnected(boolean newConnected) {
        // wasConnected changes only on a real transition, so a false-to-true change leaves it
        // false until the next paint clears the background.
        if (connected != newConnected)
            wasConnected = connected;

        // No repaint is requested here, so callers must trigger one to show the new state.
        connected = newConnected;
    }

    /**
     * gets the connected status of the parent SwitchView
     * @return boolean
     */
    public boolean isConnected() {
        return connected;
    }
}
