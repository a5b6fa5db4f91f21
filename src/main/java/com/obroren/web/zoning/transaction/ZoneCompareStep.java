/*
 * Wizard step that warns the user the switch's zone database changed during the session and lets
 * them choose which two zone databases to compare before reconciling. Three mutually exclusive
 * radio buttons set the lhs and rhs buffer fields through actionPerformed. The "View Changes"
 * button calls launchCompare, which asks the wizard for each buffer's zone data and hands both
 * strings and their labels to the wizard's compare view. If either retrieval fails, a message
 * dialog is shown instead.
 */
package com.obroren.web.zoning.transaction;

import com.obroren.common.gui.wizard.AbstractWizardStep;
import com.obroren.web.common.WebLicenseMissingException;
import com.obroren.web.zoning.fabric.AuthenticationFailedException;

import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Box;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.JRadioButton;
import javax.swing.JTextArea;
import javax.swing.UIManager;

public class ZoneCompareStep extends AbstractWizardStep implements ActionListener {
	private static final String MSG_1=	"The Zone database on the switch has changed since you had opened " +
			"the Zone Admnisitration Module. So, you will have to reconcile your changes with the changes" +
			" committed on the switch to make sure none of the changes are lost.";

	private static final String MSG_2=	"You can use the compare facility to compare the different databases." ;
	
	private JButton compareBtn;
	
	private ZoningTransactionWizard wizard;
	/**
	 * Each constant names one zone database source; desc is the caption passed to the compare view
	 * for that side.
	 */
	private enum BUFFER {
		LOCAL_BUFFER("Local Buffer"), 
		BASE_BUFFER("Base Zone DB"), 
		SWITCH_BUFFER("Switch Zone DB");

		public final String desc;

		private BUFFER(String desc) {
			this.desc = desc;
		}
	}

	
	private JRadioButton localChanges= new JRadioButton("Review the changes you made in the current session.");

	private JRadioButton switchChanges= new JRadioButton("Review the changes committed on the switch.");

	private JRadioButton mergeChanges= new JRadioButton("Review differences between your local changes and changes on the switch.");;

	ButtonGroup bGrp=new ButtonGroup();
	
	/**
	 * The pair to compare: init sets it, radio clicks overwrite it, and launchCompare reads it.
	 */
	private ZoneCompareStep.BUFFER lhs;
	private ZoneCompareStep.BUFFER rhs;
	

	public ZoneCompareStep(ZoningTransactionWizard wizard) {
		super(wizard, "Compare the databases.", "Compare");
		this.wizard=wizard;
		init();
	}

	private void init() {

		JTextArea msg1 = getTextArea(MSG_1);
		JTextArea msg2 = getTextArea(MSG_2);
		localChanges.addActionListener(this);
		switchChanges.addActionListener(this);
		mergeChanges.addActionListener(this);
		bGrp.add(localChanges);
		bGrp.add(switchChanges);
		bGrp.add(mergeChanges);
		// setSelected does not fire an ActionEvent, so lhs and rhs are set by hand to match the
		// preselected "local changes" option (base vs local).
		localChanges.setSelected(true);
		lhs = BUFFER.BASE_BUFFER;
		rhs = BUFFER.LOCAL_BUFFER;


		compareBtn= new JButton("View Changes");
		// A separate listener is used because sending this button's events to this.actionPerformed
		// would hit its final else branch and reset both sides to the local buffer.
		compareBtn.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e) {
				launchCompare();
			}
		});
		setLayout(new GridBagLayout());
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.anchor = GridBagConstraints.WEST;

		// Rows stack downward from gridy 1, and REMAINDER makes each message and radio button span
		// the full width.
		gbc.gridy = 1;
		gbc.weightx = 1;
		gbc.gridwidth = GridBagConstraints.REMAINDER;
		gbc.insets = new Insets(5, 0, 5, 0);
		add(msg1, gbc);
		gbc.gridy ++;
		add(msg2, gbc);
		gbc.gridy ++;
		gbc.weightx = 1;
		gbc.gridwidth = 1;
		gbc.gridwidth = GridBagConstraints.REMAINDER;
		gbc.insets = new Insets(5, 0, 5, 0);
		add(localChanges, gbc);
		
		gbc.gridy ++;
		gbc.weightx = 1;
		gbc.gridwidth = 1;
		gbc.gridwidth = GridBagConstraints.REMAINDER;
		gbc.insets = new Insets(5, 0, 5, 0);
		add(switchChanges, gbc);
		
		gbc.gridy ++;
		gbc.weightx = 1;
		gbc.gridwidth = 1;
		gbc.gridwidth = GridBagConstraints.REMAINDER;
		gbc.insets = new Insets(5, 0, 5, 0);
		add(mergeChanges, gbc);
		
		// The glue takes all horizontal weight, so the button, with weight 0 and no fill, is
		// pushed to the east end of the last row.
		gbc.gridy ++;
		gbc.weightx = 1;
		gbc.gridwidth = 1;
		add(Box.createHorizontalGlue(), gbc);

		gbc.weightx = 0;
		gbc.anchor = GridBagConstraints.EAST;
		gbc.fill=GridBagConstraints.NONE;
		add(compareBtn, gbc);
				
	}


	/**
	 * Builds a read-only, wrapping, non-focusable text area with the label background, so it reads
	 * like a multi-line label.
	 */
	private JTextArea getTextArea(String text) {
		JTextArea txtArea = new JTextArea();
		txtArea.setEditable(false);
		txtArea.setLineWrap(true);
		txtArea.setWrapStyleWord(true);
		txtArea.setFocusable(false);
		txtArea.setText(text);
		txtArea.setBackground(UIManager.getColor("Label.background"));
		txtArea.setFont(new Font("Serif", Font.PLAIN, 13));
		return txtArea;
	}

	/**
	 * Matches the event's action command against each radio button's text, ignoring case; for
	 * example, clicking "Review the changes committed on the switch." yields base (lhs) vs switch
	 * (rhs). Any other command sets both sides to the local buffer.
	 */
	public void actionPerformed(ActionEvent ae) {
		if(ae.getActionCommand().equalsIgnoreCase(localChanges.getText())) {
			lhs = BUFFER.BASE_BUFFER;
			rhs = BUFFER.LOCAL_BUFFER;
		} else if(ae.getActionCommand().equalsIgnoreCase(switchChanges.getText())){
			lhs = BUFFER.BASE_BUFFER;
			rhs = BUFFER.SWITCH_BUFFER;
		}
		else if(ae.getActionCommand().equalsIgnoreCase(mergeChanges.getText())){
			lhs = BUFFER.SWITCH_BUFFER;
			rhs = BUFFER.LOCAL_BUFFER;
		} else
			lhs = rhs = BUFFER.LOCAL_BUFFER;
	}
	/**
	 * Nothing is reset on activation, so the last selection and its lhs/rhs pair remain when the
	 * step is shown again.
	 */
	public void activated() {
		
	}
	
	/**
	 * Retrieves zone db for the selected buffer. The lhs(left
	 * hand side) and rhs(right hand side) correspond to the lists provided for
	 * the compare functionality.
	 * 
	 */
	private String getSelectedZoneDB(ZoneCompareStep.BUFFER buffer)
			throws AuthenticationFailedException, WebLicenseMissingException {
		// Maps a buffer to its wizard source: local is the current session data, switch is the
		// latest switch data, and base is the backed-up copy.
		switch (buffer) {
		case LOCAL_BUFFER:
			return wizard.getCurrentZoneInfo();
		case SWITCH_BUFFER:
			return wizard.getLatestZoneInfo();
		case BASE_BUFFER:
			return wizard.getBackedupZoneInfo();
		default:
			return null;
		}
	}
	
	/**
	 * Gets the right zone db for comparison and then launches compare.
	 */
	private void launchCompare() {
		// Both databases are fetched before the compare view opens, so if either fetch throws, no
		// view opens and one generic dialog is shown.
		try {
			// These locals shadow the fields: this.lhs and this.rhs are buffer choices, while lhs
			// and rhs hold the fetched data.
			String lhs = getSelectedZoneDB(this.lhs);
			String rhs = getSelectedZoneDB(this.rhs);
			wizard.launchCompare(lhs, rhs, this.lhs.desc, this.rhs.desc);
		} catch (Exception e) {
			JOptionPane.showMessageDialog(wizard.getOwner(), "Could not retrieve the zone information from the switch.\nPlease try again.");
		}
	}
}
