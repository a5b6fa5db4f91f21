package com.obroren.web.common.gui;

import com.obroren.common.ui.components.BButton;

import java.awt.Container;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Collection;

import javax.swing.JApplet;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.SwingUtilities;

/**
 * Status bar.
 * Contains an additional button to view detailed error results 
 */
public class StatusBar extends WTStatusBar{

	/**
	 * Shared by getInstance and getPortInstance, so whichever is called first decides which
	 * constructor builds the bar. The other method then returns that same bar.
	 */
	private static StatusBar m_instance;   
   
	 /** Collection allows for error storage **/
    private Collection m_errors = null;

    /** title of the dialog in which the errors are displayed **/
    private String m_errorDialogTitle = "";

    /** heading shown inside the error dialog **/
    private String m_headingInDialog = "";
    /**
     * 
     * View Details Button which bring up a dialog for viewing the error detail.
     * visible in status bar only when errors are present.
     */
    private BButton m_viewButton = null;
    
    /** Product mode label. **/
	private JLabel modeLabel = new JLabel();



    /**
     * Gets the singleton instance of the status bar.
     * 
     * @return the instance of the status bar
     */
    public static synchronized StatusBar getInstance() {
    	// If getPortInstance has already run, this returns the bar that has the mode label.
    	if (m_instance == null) {
    		m_instance = new StatusBar();
    	}
    	return m_instance;
    }
    /**
     * Gets the singleton instance of the status bar.
     * Creates a status bar with Mode.
     * @return the instance of the status bar
     */
    public static synchronized StatusBar getPortInstance() {
    	// If getInstance ran first, this returns a bar without the mode label. setModeText then
    	// changes a label that is not in the bar.
    	if (m_instance == null) {
    		m_instance = new StatusBar(true);
    	}
    	return m_instance;
    }


    /**
     * Construct the status bar
     * with Error Button
     */
    private StatusBar() {
    	super(false);
    	//initialize view button handler
        m_viewButton = new BButton("View Details");
        // The button starts hidden and is shown only when setStatusBarGui receives a non-empty
        // error collection.
        init(new JComponent[]{m_viewButton}, null);
        m_viewButton.makeLinkable();
        m_viewButton.addActionListener(new ViewDetailsAction());
        m_viewButton.setVisible(false);
    }

    /**
     * Construct the status bar
     * with Error  Button and the product mode label
     * @param addLabel not used
     */
    private StatusBar(boolean addLabel) {
    	super(false);
    	//initialize view button handler
        m_viewButton = new BButton("View Details");
        // The mode label is added after the view button.
        init(new JComponent[]{m_viewButton, modeLabel}, null);
        m_viewButton.makeLinkable();
        m_viewButton.addActionListener(new ViewDetailsAction());
        m_viewButton.setVisible(false);
    }
    /**
     * Updates the mode text setting in status bar.
     * @param modeString  string including the mode text
     */
	public void setModeText(String modeString) {
		// No space is added after the prefix, so "X" is shown as "Mode:X".
		modeLabel.setText("Mode:" + modeString);
	}
    /**
     * Clears the singleton instance.
     */
    public static void clearInstance() {
    	// The next getInstance or getPortInstance call builds a new bar. Any container still
    	// holding the old bar keeps it.
    	m_instance = null;
    }

    /**
     * Sets the error collection shown by the status bar.
     * 
     * @param errors errors to display
     */
    public void setStatusBar(Collection errors) {
    	// Empty title and heading are passed to the error dialog.
    	setStatusBar("", "", errors);
    }

    /** Sets the errors along with the error dialog title and heading **/
    public void setStatusBar(final String errorDialogTitle,
    		final String headingInDialog, final Collection errors) {
    	// Swing components may only be changed on the event dispatch thread. Off that thread the
    	// update is queued, so the bar may not have changed yet when this method returns.
    	if (!SwingUtilities.isEventDispatchThread()) {
    		// Execution on the event dispatch thread 
    		SwingUtilities.invokeLater(new Runnable() {
    			public void run() {
    				setStatusBarGui(errorDialogTitle, headingInDialog, errors);
    			}
    		});
    	} else {
    		setStatusBarGui(errorDialogTitle, headingInDialog, errors);
    	}
    }

    /**
	 * Updates the gui of the status bar on the event dispatch thread.
	 */
	private void setStatusBarGui(final String errorDialogTitle,
			final String headingInDialog, final Collection errors) {
		m_errorDialogTitle = errorDialogTitle;
		m_headingInDialog = headingInDialog;
		// The caller's collection is stored as given, so later changes to it show up in the
		// dialog. A null or empty collection replaces the stored errors too, so
		// getErrorCollection no longer returns the previous errors.
		m_errors = errors;

		// A null or empty collection hides the button.
		if (errors == null || errors.size() == 0) {
			m_viewButton.setVisible(false);
			displayMessage(" ");
		} else {
			m_viewButton.setVisible(true);
			displayErrorMessage(" Error(s) encountered: ");

		}
		// Relayout is needed because the button's visibility may have changed. The top-level
		// repaint below then paints the new layout.
		updateUI();
		revalidate();
		// repaint status bar
		Container topParent = GUIServices.getInstance().getTopLevelParent();
		if (topParent instanceof JFrame) {
			JFrame frm = (JFrame) topParent;
			frm.repaint();
		} else if (topParent instanceof JDialog) {
			JDialog dlg = (JDialog) topParent;
			dlg.repaint();
		} else if (topParent instanceof JApplet) {
			JApplet applet = (JApplet) topParent;
			applet.repaint();
		}
	}

    public Collection getErrorCollection() {
        return m_errors;
    }

    public void setErrorCollection(Collection errors) {
        m_errors = errors;
    }

    /**
     * class to view details error in status bar
     *
     */
    class ViewDetailsAction implements ActionListener {
        /**
         * EventListener for ActionEvent
         * @param ae  action event
         * @see java.awt.event.ActionEvent
         */
        public void actionPerformed(java.awt.event.ActionEvent ae) {
            // Get the top level parent.
            Container topParent =
                GUIServices.getInstance().getTopLevelParent();
            // Only JFrame, JApplet and JDialog parents open the dialog. Any other top-level
            // container does nothing on click.
            if (topParent instanceof JFrame) {
                ErrorViewDialog d =
                    new ErrorViewDialog(
                        (JFrame) topParent,
                        m_errorDialogTitle,
                        m_headingInDialog,
                        m_errors);
                d.setVisible(true);
            } else if (topParent instanceof JApplet || topParent instanceof JDialog) {
                //get the main frame from applet or dialog

            	Container parent = topParent.getParent();
            	// Walks up from the applet or dialog to the nearest enclosing Frame, such as a
            	// browser or viewer window.
            	while (parent != null && !(parent instanceof Frame)) {
            		parent =  parent.getParent();
            	}
            	// Stays null when no Frame ancestor exists, so the dialog then gets no owner.
            	Frame frame= null;
            	if(parent != null){
            		frame = (Frame) parent;
            	}
                ErrorViewDialog d =
                    new ErrorViewDialog(
                        frame,
                        m_errorDialogTitle,
                        m_headingInDialog,
                        m_errors);
                d.setVisible(true);
            }
        }
    }
}
