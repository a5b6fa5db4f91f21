/*
 * Shows a security banner as a read-only, word-wrapped text in its own frame, with OK and Cancel
 * buttons, before login. The constructor stores the parent login window and message, builds the
 * panels and key bindings, then sets title, icon, size and position. OK tells the parent to show
 * its login dialog and disposes this frame. Cancel, the Escape key or an action command of
 * "ESCAPE" tells the parent not to show it and ends the JVM.
 */
package com.obroren.web.common.gui;

import com.obroren.common.ui.layout.EqualsLayout;
import com.obroren.common.ui.panel.BPanel;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Image;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.KeyStroke;

/**
 * Frame showing the security banner before login.
 * OK continues to the login dialog, Cancel exits the application.
 */
public class WTBannerDialog extends JFrame implements ActionListener  {

    public static final String ESC_KEY = "ESCAPE";
    private JTextArea tf;
    private WTLogin parent;
    private String message;
    private static final String SECURITY_BANNER = "Security Banner";
    private JButton okButton;
    private JButton cancelButton;
    private int lx;
    private int ly;
    /**
     * Constructor
     * @param parent login window
     */
    public WTBannerDialog(WTLogin parent) throws Exception {
    	// A null message leaves the text area empty.
    	this(parent, null);
    }
    
    public WTBannerDialog(WTLogin parent, String message) throws Exception {
    	this.parent = parent;
    	// Must be assigned before initialize, because createMainPanel copies this field into the
    	// text area.
    	this.message = message;
    	initialize();
    	// Dereferences parent, so a null parent fails here. For host "hostA" the title is "hostA -
    	// Security Banner".
    	String title = parent.getBaseUrl().getHost() + " - " + SECURITY_BANNER;
    	setTitle(title);
	        
	    Image icon = Toolkit.getDefaultToolkit().getImage(getClass().getResource("/webtools.gif"));
	    setIconImage(icon);
	    
	    setSize(new Dimension(600, 350));
		setDialogLocation(); //centered on login screen
    }
        
	/** Centers on the parent frame, or on the screen when there is no parent. */
	private void setDialogLocation() {
		if(parent != null){
			setLocationRelativeTo(parent.getRootFrame());
		}else{
			Dimension sz = getSize();
	
				// Centers the frame on the screen, shifted by the offset lx, ly. With a 1920x1080
				// screen, a 600x350 frame and offsets 0, x = 0 + 960 - 300 = 660 and y = 0 + 540 -
				// 175 = 365.
				Dimension psz = getToolkit().getScreenSize();
		        Point ploc = new Point(lx, ly);
		
		        // The offset is read into ploc before this step, so the first placement uses 0.
		        // Later calls on the same instance add 10 pixels, wrapping modulo the frame size.
		        lx = (lx + 10) % sz.width;
		        ly = (ly + 10) % sz.height;
		
		        setLocation(ploc.x+(psz.width/2) - (sz.width/2), ploc.y+(psz.height/2) - (sz.height/2));
			}
	}
	

    private void initialize() {
        setLayout(new BorderLayout());
        add(createMainPanel(), BorderLayout.CENTER);
        add(createButtonPanel(), BorderLayout.SOUTH);
        
        // Create the ESCAPE key binding and action
        KeyStroke escape = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0, false);
        Action escapeAction = new AbstractAction()
        {
            public void actionPerformed(ActionEvent e)
            {
            	// Exceptions from cancelling are swallowed, so Escape never propagates an error.
            	try {
					cancelButtonHandler();
				} catch (Exception exception) {
					//do nothing
				}
            }
        };
        // WHEN_IN_FOCUSED_WINDOW makes Escape work whichever component in the frame holds focus.
        getRootPane().getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(escape, ESC_KEY);
        getRootPane().getActionMap().put(ESC_KEY, escapeAction);
    }

    private BPanel createButtonPanel() {
        BPanel buttonPanel = new BPanel(new EqualsLayout(5));
        buttonPanel.setBorder(BorderFactory.createEmptyBorder(11, 11, 11, 11));
        okButton = new JButton("OK");
        okButton.setMnemonic('O');
        okButton.addActionListener(this);
        StringBuffer keyText = new StringBuffer("OK");
        keyText.append("   ");
        // Key text is locale-dependent, e.g. "OK   Enter" in English.
        keyText.append(KeyEvent.getKeyText(KeyEvent.VK_ENTER));
        okButton.setToolTipText(keyText.toString());
        
        buttonPanel.add(okButton);
        okButton.setDefaultCapable(true);
        // Enter anywhere in the root pane triggers OK.
        getRootPane().setDefaultButton(okButton);
        
        cancelButton = new JButton("Cancel");
        cancelButton.addActionListener(this);
        cancelButton.setMnemonic('C');
        keyText = new StringBuffer("Cancel");
        keyText.append("   ");
        keyText.append(KeyEvent.getKeyText(KeyEvent.VK_ESCAPE));
        cancelButton.setToolTipText(keyText.toString());
        buttonPanel.add(cancelButton);
        return buttonPanel;
    }

    /**
     * set the main dialog panel
     */
    protected BPanel createMainPanel() {
        BPanel bannerPanel = new BPanel();
        bannerPanel.setLayout(new BorderLayout());
        
        tf = new JTextArea();
        Font font = new Font("Dialog", Font.BOLD, 12);
        tf.setFont(font);
        tf.setLineWrap(true); //wrap long lines
        tf.setWrapStyleWord(true); //wrap lines on word boundaries
        // Keeps keyboard focus off the text area, so it stays on the buttons.
        tf.setFocusable(false);
        tf.setEditable(false);
        tf.setText(message);
        
        JScrollPane scrollingArea = new JScrollPane(tf);
        tf.setBorder(BorderFactory.createEmptyBorder(1, 5, 1, 5));
        bannerPanel.add(scrollingArea, BorderLayout.CENTER);
		return bannerPanel;
    }

    protected void okButtonHandler() {
    	// The flag is set before dispose so the parent can read the user's choice.
    	parent.setShowLoginDialog(true);
    	setVisible(false);
    	dispose();
    }
    
    protected void cancelButtonHandler() {
    	parent.setShowLoginDialog(false);
    	this.setVisible(false);
    	// Exits the whole JVM, so the flag set above is the only trace of the choice.
    	System.exit(0);
    }
    
    /**
     * tf is built during construction, so this can be called at any time after it.
     */
    public void setMessage(String message) {
    	this.message = message;
    	tf.setText(this.message);
    }
    
    /**
     * Handles the ActionEvent from the buttons
     */
    public void actionPerformed(ActionEvent event)  {
        Object obj = event.getSource();
        if(obj == okButton)	{
            okButtonHandler();
        } else if(obj == cancelButton) {            
            cancelButtonHandler();
        }else if(event.getActionCommand().compareToIgnoreCase(ESC_KEY)==0){            
            cancelButtonHandler();
        }
    }
    
}
