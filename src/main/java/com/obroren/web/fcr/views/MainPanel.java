package com.obroren.web.fcr.views;

import com.obroren.dm.ModelChangeEvent;
import com.obroren.dm.ModelChangeListener;
import com.obroren.dm.Switch.AdvSwitchFactory;
import com.obroren.dm.Switch.Switch;
import com.obroren.web.common.DataFormatException;
import com.obroren.web.common.gui.MainTabbedPane;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Font;
import java.util.ArrayList;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeListener;

/**
 * The FCR tab pane, with a label above it that shows only while FCR is disabled on the switch.
 */
public class MainPanel extends JPanel implements ModelChangeListener {
	
	private ArrayList m_tabPaneHeaders = null;
	private FCRAdminApplet parentContainer;
	private MainTabbedPane m_tabbedPane = null;
	private JLabel lbl_fcrEnablestatus = new JLabel("");	
	private Switch switchObj = null;
	
	/**
	 * Constructs the MainPanel object.
	 */
	
	public MainPanel() {
		setLayout(new BorderLayout());
		switchObj = AdvSwitchFactory.getInstance().getSwitch(false);
		// Subscribes at construction, so switch changes update the label for the panel's whole
		// life.
		switchObj.addModelChangeListener(this);
	} // End of Constructor.

	/**
	 * Creates the main gui with input tab names.
	 * 
	 * @param tabPaneHeaders
	 */
	public void createGUI(ArrayList tabPaneHeaders, ChangeListener listener) {
		this.m_tabPaneHeaders = tabPaneHeaders;		
		// m_tabbedPane stays null until this runs; call setTabIndex and getTabPane only
		// afterwards.
		m_tabbedPane = new MainTabbedPane(this.m_tabPaneHeaders);
		add(m_tabbedPane, BorderLayout.CENTER);
		m_tabbedPane.addChangeListener(listener);
		lbl_fcrEnablestatus.setHorizontalAlignment(SwingConstants.RIGHT);
		Font fnt = new Font("Arial", Font.BOLD, 15);
		lbl_fcrEnablestatus.setFont(fnt);
		lbl_fcrEnablestatus.setForeground(Color.BLUE);
		add(lbl_fcrEnablestatus, BorderLayout.NORTH);
		setFCRStatusLabel();
	} // End of createGUI().

	/**
	 * When FCR is enabled the label is blank. The trailing spaces in the disabled text keep it off
	 * the right edge.
	 */
	private void setFCRStatusLabel() {
		if (switchObj.isFCREnabled())
			lbl_fcrEnablestatus.setText("");
		else
			lbl_fcrEnablestatus.setText("FCR is Disabled    ");
		lbl_fcrEnablestatus.updateUI();
	}

	/**
	 * Used to set selected index
	 * 
	 * @param tabIndex
	 */
	public void setTabIndex(int tabIndex) {
		// An index outside the tab range makes JTabbedPane throw IndexOutOfBoundsException.
		m_tabbedPane.setSelectedIndex(tabIndex);
	} // End of setTabIndex().

	/**
	 * Display name of the panel
	 * 
	 * @return Name of the tab pane
	 */
	public String getDisplayName() {
		return "FCR";
	} // End of getDisplayName().

	/**
	 * Tip text of the tab pane tab
	 * 
	 * @return Name of the tip
	 */
	public String getTip() {
		return "FC Routing";
	} // End of getTip().

	/**
	 * Not relevant to this panel
	 */
	protected void setDocFromPanel() throws DataFormatException {
	} // End of setDocFromPanel().

	/**
	 * Not relevant to this panel
	 */
	public void setPanelFromDoc() {
	} // End of setPanelFromDoc().

	/**
	 * Returns the Main TabbedPane
	 * 
	 * @return Main TabbedPane
	 */
	public JTabbedPane getTabPane() {
		return m_tabbedPane;
	} // End of getTabPane().
	
	/**
	 * Any switch change re-evaluates the label on the event thread. Errors go to parentContainer,
	 * which setParentContainer must have set.
	 */
	public void modelChanged(ModelChangeEvent mce) {
		mce.getModel();
		SwingUtilities.invokeLater(new Runnable() {

			public void run() {
				try {
					setFCRStatusLabel();
				} catch (Exception ex) {
					parentContainer.handleError(ex);
				}
			}
		});
	}
	
	public void setParentContainer(FCRAdminApplet container) {
		this.parentContainer = container;
	}

} // class MainPanel
