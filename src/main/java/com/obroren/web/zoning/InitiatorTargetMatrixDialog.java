/*
 * A modal dialog that shows which initiators can reach which targets in a zone configuration. It
 * builds an InitTgtAccessMap from the given WWNs. When there are both initiators and targets, it
 * loads the matrix into a CoolChartTable inside a scroll pane with fixed headers; otherwise it
 * shows an HTML message naming the missing kind. MatrixCompDeterminator supplies the cell icon and
 * the header tooltips, and Exit hides and disposes the dialog.
 */
package com.obroren.web.zoning;

import com.obroren.web.zoning.fabric.Configuration;
import com.obroren.web.zoning.fabric.Fabric;
import com.obroren.web.zoning.fabric.WWN;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

public class InitiatorTargetMatrixDialog extends ZDialog 
{
    /**
     * Created with empty data in the constructor, then filled by displayAccessMap.
     */
    private CoolChartTable m_accessMapTable;

    private InitTgtAccessMap m_accessMap;
    private JPanel m_accessMapPanel;
    private JLabel m_accessMapNoInitiatorsLbl;
    /**
     * Null until the table is shown; displayAccessMap removes any existing one before adding a new
     * one.
     */
    private JScrollPane m_accessMapScrPane = null;
    private Configuration m_cfg;
    private JPanel pnl;
    private Fabric m_fabric;
    private Vector m_wwns;

    protected JButton bExit = null;
    
    public InitiatorTargetMatrixDialog(Frame parent, String title,
    		Configuration zc, Vector wwns)
    {
        super(parent);

        // configuration associated with this access map
        m_cfg = zc;

        // WWNs for all the devices in this configuration
        m_wwns = wwns;

        getContentPane().setLayout(new BorderLayout());
        
        setTitle(title);
        setResizable(true);
        setModal(true);

        // Uses the parent's size, not the dialog's. For example, a 1280-wide screen and a
        // 1000-wide parent give x = 640 - 500 = 140.
        Dimension sz = parent.getSize();
		Dimension psz = getToolkit().getScreenSize();
	    setLocation(psz.width/2-sz.width/2,psz.height/2-sz.height/2);

        JPanel bottom = new JPanel();
        bExit = new Exit();
        // The Exit button keeps its natural height and gets three times its natural width.
        int preferredWidth = (int)bExit.getPreferredSize().getWidth()*3;
        int preferredHeight = (int)bExit.getPreferredSize().getHeight();
        bExit.setPreferredSize(new Dimension(preferredWidth, preferredHeight));
	
        bottom.add(bExit);

        getContentPane().add(bottom, BorderLayout.SOUTH);
        
        // Empty arrays let the table be built before any data exists; updateData replaces them.
        Object [] objs = new Object[0];
        boolean [][] map = new boolean[0][0];
        
        m_accessMapTable = new CoolChartTable("Access Map", "Initiators(Unknown*)", "Targets(Unknown*)",
        										  objs, objs, map, null,  
        										  CoolChartTable.MODE_VIEW,
        										  false, this);
        // Built after the table so displayAccessMap can use both.
        m_accessMap = new InitTgtAccessMap(m_wwns, m_cfg);
        m_accessMapPanel = new JPanel(new BorderLayout());
        getContentPane().add(m_accessMapPanel, BorderLayout.CENTER);
        displayAccessMap();
    }
    
    /**
     * Marks a device with no role with "(*)", matching the "Unknown*" axis titles.
     */
    private String[] getMapHeaders(Object[] devices) {
        String[] headers = new String[devices.length];
        for (int i = 0; i < devices.length; i++) {
            WWN wwn = (WWN) devices[i];
            if (!wwn.isTarget() && !wwn.isInitiator()) {            	
            	headers[i] = wwn.toNamedString() + "(*)";
            } else {
            	headers[i] = wwn.toNamedString();
            }
        }
        return headers;
    }

    /**
     * Both flags start true, so a null configuration still shows the table, with its initial empty
     * data.
     */
    private void displayAccessMap() {
        boolean hasInitiators = true;
        boolean hasTargets = true;
        if (m_cfg != null) {
            try {
                // Get the initiator / target map
                hasInitiators = m_accessMap.getInitiators().length > 0;
                hasTargets = m_accessMap.getTargets().length > 0;

                if (hasInitiators && hasTargets) {

                    // The determinator's row tooltips are the targets' and its column tooltips are
                    // the initiators', matching the target-by-initiator matrix.
                    boolean[][] map = m_accessMap.getMap();
                    // initialize the viewer
                    CoolChartTableComponentDeterminator compDeterminator = new MatrixCompDeterminator(
                            m_accessMap.getTargetsTooltips(),
                            m_accessMap.getInitiatorsTooltips());
                    m_accessMapTable
                            .setComponentDeterminator(compDeterminator);
                    Object[] inits = m_accessMap.getInitiators();
                    Object[] tgts = m_accessMap.getTargets();
                    m_accessMapTable.updateData(inits, tgts, map,
                            getMapHeaders(inits), getMapHeaders(tgts));

                    // Set the label
                    m_accessMapTable.setCaption("Access Map for "
                            + m_cfg);
                }
            } catch (Exception ex) {
                // On failure the flags keep whatever values they had reached, and the component
                // swap below still runs.
                ex.printStackTrace();
                System.out
                        .println("Failed to update access map for devices in zone config "
                                + m_cfg);
            }
        }

        // Add the component
        if (m_accessMapScrPane != null) {
            m_accessMapPanel.remove(m_accessMapScrPane);
            m_accessMapScrPane = null;
        }

        if (m_accessMapNoInitiatorsLbl != null) {
            m_accessMapPanel.remove(m_accessMapNoInitiatorsLbl);
            m_accessMapNoInitiatorsLbl = null;
        }

        if (hasInitiators && hasTargets) {
            m_accessMapScrPane = new JScrollPane(m_accessMapTable,
                            JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED,
                            JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
            m_accessMapScrPane.getViewport().setBackground(Color.white);
            // The table's headers and corner go into the scroll pane's header slots, so they stay
            // in place while the body scrolls.
            m_accessMapScrPane.setRowHeaderView(m_accessMapTable.m_rowHeader);
            m_accessMapScrPane.setColumnHeaderView(m_accessMapTable.m_columnHeader);
            m_accessMapScrPane.setCorner(
            		JScrollPane.UPPER_LEFT_CORNER,m_accessMapTable.m_corner);
            m_accessMapPanel.add(m_accessMapScrPane, BorderLayout.CENTER);
            // The dialog is 750x700 for the matrix and 400x150 for the message.
            setSize(750, 700);
        } else {
            // When both kinds are missing, the message names the initiator.
            String missing = "target";
            if (!hasInitiators) {
                missing = "initiator";
            }
            // The non-breaking spaces indent both lines of the HTML label equally.
            String space = "&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;";
            String missingDevice = "<html>"
                    + space
                    + "Access map cannot be retrieved since you have not selected any <br> "
                    + space + missing + " for your custom defined selection." 
                    + "</html>";
            m_accessMapNoInitiatorsLbl = new JLabel(missingDevice);
            m_accessMapPanel.add(m_accessMapNoInitiatorsLbl, BorderLayout.CENTER);
            setSize(400, 150);
        }

        // Called after the components are swapped so the dialog lays out and paints the new view.
        invalidate();
        repaint();
    }



    /* members definitions */
    class Exit extends ActionButton
    {
        public Exit()
        {
            super("EXIT", null, null, 'e');
        }

        public void actionPerformed(ActionEvent eve)
        {
            // Hides the dialog and then disposes it.
            InitiatorTargetMatrixDialog.this.setVisible(false);
            InitiatorTargetMatrixDialog.this.dispose();
        }
    }
    
    /**
     * Supplies the table's per-cell icon and per-header tooltips from the arrays given in the
     * constructor.
     */
    class MatrixCompDeterminator implements CoolChartTableComponentDeterminator
    {
        private String[] rowHeaderTooltips = null;
        private String[] columnHeaderTooltips = null;

        public MatrixCompDeterminator(String[] rowTooltips, String[] colTooltips) {
            rowHeaderTooltips = rowTooltips;
            columnHeaderTooltips = colTooltips;
        }
        
        /**
         * The same blue-dot icon is returned for every row and column.
         */
        public ImageIcon getImageIcon(int row, int col) {
            return ZoneAdministration.getInstance().getImageIcon(
            		"BLUE_DOT");
        }

        public String getImageIconToolTipText(int row, int col) {
            return null;
        }

        /**
         * Returns state 0 for every cell.
         */
        public int getCheckBoxState(int row, int col) {
           return 0;
        }

        public String getCheckBoxToolTipText(int row, int col) {
            return null;
        }

        public Color getRowLabelColor(int row) {
            return null;
        }

        public String getRowLabelToolTipText(int row) {
            // Indexes the array directly, so row must be within the target tooltip array.
            return rowHeaderTooltips[row];
        }

        /**
         * Replaces the whole array; later lookups use the new one.
         */
        public void setRowLabelToolTipText(String[] tooltips) {
            rowHeaderTooltips = tooltips;
        }

        public Color getColLabelColor(int col) {
            return null;
        }

        public String getColLabelToolTipText(int col) {
            // Indexes the array directly, so col must be within the initiator tooltip array.
            return columnHeaderTooltips[col];
        }

        public void setColLabelToolTipText(String[] tooltips) {
            columnHeaderTooltips = tooltips;
        }
    }    
}
