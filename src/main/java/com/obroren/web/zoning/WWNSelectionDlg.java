/*
 * Dialog for choosing which devices go into an accessibility matrix: all node WWNs in the fabric,
 * or a subset picked in an embedded selection panel. Two radio buttons in one group switch
 * m_bAllSelected through actionPerformed, which also enables the selection panel only in subset
 * mode. getInputs blocks OK when subset mode has no selection, and getSelectedWWNs returns the
 * result for the chosen mode.
 */
package com.obroren.web.zoning;

import com.obroren.web.zoning.fabric.Fabric;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

public class WWNSelectionDlg extends ZoningInputDialog implements ActionListener, ZoneConstants
{
    
    private ArrayList m_portList = new ArrayList();
    private SearchDialog m_searchDlg;
    private WWNSelectionPanel m_wwnPanel;
    /**
     * Starts true to match the "all" radio button, which the constructor selects; the panel starts
     * disabled to agree with this.
     */
    private boolean m_bAllSelected = true;  // default to all is selected
    private ButtonGroup m_group = new ButtonGroup();
    
    /**
     * Constructor
     */
    public WWNSelectionDlg(Frame frame, String title)
    {
        super(frame, title);

        Container c = getContentPane();
        
        setSize(640, 450);
        setResizable(false);
        c.setLayout(new BorderLayout());
        
        // create top part
        JRadioButton m_selectAllBtn = new JRadioButton(
        	"Click here to select all devices in the fabric. It could take a while to draw the matrix "+
        	"if the device count is big.");
        m_selectAllBtn.setActionCommand("All");
        
        JRadioButton m_selectSomeBtn = new JRadioButton(
        	"Click here to select subset of the devices in the fabric for the accessibility matrix.");	
        m_selectSomeBtn.setActionCommand("Some");
			
		// Grouping makes the two choices exclusive, so the group's selection always names the
		// current mode.
		m_group.add(m_selectAllBtn);
		m_group.add(m_selectSomeBtn);	    			
    		
		m_selectAllBtn.addActionListener(this);
		m_selectSomeBtn.addActionListener(this);		
		m_selectAllBtn.setSelected(true);
		
        JPanel radioBtnPanel = new JPanel();
        radioBtnPanel.setLayout(new GridLayout(2,1));
        radioBtnPanel.add(m_selectAllBtn);
        radioBtnPanel.add(m_selectSomeBtn);

        c.add(radioBtnPanel, BorderLayout.NORTH);
        
        // add middle panel
        m_wwnPanel = new WWNSelectionPanel(this); 
        m_wwnPanel.updateDisabledPanel(false); // all are disabled 
        c.add(m_wwnPanel, BorderLayout.CENTER);
        
        // create left/right rig
        JPanel placeHolder = new JPanel();
        c.add(placeHolder, BorderLayout.WEST);

        JPanel placeHolder1 = new JPanel();
        c.add(placeHolder1, BorderLayout.EAST);
        
        // create bottom part
        JPanel okcancelPanel = new JPanel();
        // Both buttons take the preferred size of a throwaway "PREFERRED" button, which gives OK
        // and Cancel the same width.
        Dimension size = (new JButton("PREFERRED")).getPreferredSize();
        buttons[OK].setPreferredSize(size);
        buttons[CANCEL].setPreferredSize(size);
        okcancelPanel.add(buttons[OK]);
        okcancelPanel.add(buttons[CANCEL]);
        c.add(okcancelPanel, BorderLayout.SOUTH);
    }
  
    /**
     * Get the selected WWN list
     */
    public Object[] getSelectedWWNs()
    {
    	// All selected
    	if (m_bAllSelected)
    	{
    		Fabric fabric = ZoneAdministration.getInstance().getDocument();
    		// In "all" mode the fabric is queried each time with NODE_ONLY, and any picks left in
    		// the panel are ignored.
    		return (fabric.getWWNArray(NODE_ONLY));
    	}
    	return m_wwnPanel.getSelectedWWNs();
    }
    
    /**
     * Ok
     */
    protected boolean getInputs() 
    {    
		// Rejects only the case where subset mode is active and the panel returns null; "all" mode
		// always passes.
		if (!m_bAllSelected && m_wwnPanel.getSelectedWWNs() == null)
			return false;
    	return true;
    }

    /**
     * actionPerformed
     */
	public void actionPerformed(ActionEvent aevt) 
	{
		// Reads the mode from the group's current selection rather than from the event, so both
		// radio buttons share this handler.
		String choice = m_group.getSelection().getActionCommand();
		if (choice.equals("All"))
			m_bAllSelected = true;
		else
			m_bAllSelected = false;
		
		// The panel is enabled only in subset mode.
		m_wwnPanel.updateDisabledPanel(!m_bAllSelected);
	}    	
}
