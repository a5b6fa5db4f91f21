/*
 * Builds a modal detail view of one name server entry as two stacked four-column tables of
 * label/value pairs. The String[] overloads pair raw fields with NS_INFO_KEYS by position, derive
 * Area, zone and alias membership, vendor and optionally a port WWN string, then reorder
 * everything into a Vector in name server column order; the Vector overloads receive that row
 * ready-made. The private constructDialog lays out the title, both tables and a close button, and
 * both models share that single row Vector. NSSummaryTableModel shows fields chosen by the
 * DETAIL_VIEW index arrays, NSSummaryTableModel2 shows one row of zone and alias membership split
 * one name per line, and the inner renderers and editor draw labels, values (N/A when empty) and
 * scrollable read-only text. updateModel points both models at a new row and shows the dialog if
 * it is hidden.
 */
package com.obroren.web.zoning;

import com.obroren.common.ui.layout.EqualsLayout;
import com.obroren.common.util.vendor.VendorDecoding;
import com.obroren.web.zoning.fabric.Fabric;
import com.obroren.web.zoning.fabric.WWN;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.Font;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.DefaultCellEditor;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.UIManager;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableModel;

public class NameServerEntrySummaryDialog
    extends ZDialog
    implements ZoneConstants
{
    /**
     * Sized by BUTTONS, which is 1; only the CANCEL slot is filled, in constructDialog.
     */
    protected JButton[] buttons = new JButton[BUTTONS];
    private JLabel titleLbl = null;

    /**
     * Both models are kept in fields so updateModel can swap in a new entry without rebuilding the
     * tables.
     */
    private NSSummaryTableModel topModel = null;
    private NSSummaryTableModel2 bottomModel = null;

    protected static final int BUTTONS = 1;
    protected static final int CANCEL = 0;

    /*
     * Constructor 
     */
    public NameServerEntrySummaryDialog(Dialog parent, 
                                        String[] nsentry, 
                                        Fabric fabric)
    {
        // Positioning comes after constructDialog because setSize(650, 400) happens there, so the
        // dialog is centred using its final size.
        super(parent);
        constructDialog(nsentry, fabric);
        setLocationRelativeTo(parent);
    }

    public NameServerEntrySummaryDialog(Frame parent, 
                                        String[] nsentry, 
                                        Fabric fabric)
    {
        super(parent);
        constructDialog(nsentry, fabric);
        setLocationRelativeTo(parent);
    }

    /*
     * Constructor used for Detail view dialog
     * that also shows the given port WWNs
     */
    public NameServerEntrySummaryDialog(Dialog parent, 
                                        String[] nsentry, 
                                        Fabric fabric,
                                        Vector portWWNList)
    {
        super(parent);
        // The WWN list is turned into a space-separated string stored under "deviceport.portwwn"
        // before the row is built.
        constructDialog(nsentry, fabric, portWWNList);
        setLocationRelativeTo(parent);
    }

    public NameServerEntrySummaryDialog(Frame parent, 
                                        Vector inputEntry, 
                                        Fabric fabric)
    {
        super(parent);
        constructDialog(inputEntry, fabric);
        setLocationRelativeTo(parent);
    }

    public NameServerEntrySummaryDialog(Dialog parent, 
                                        Vector inputEntry, 
                                        Fabric fabric)
    {
        super(parent);
        constructDialog(inputEntry, fabric);
        setLocationRelativeTo(parent);
    }

    public void constructDialog(String[] nsentry, Fabric fabric)
    {
        // A null list skips the port WWN step, so no "deviceport.portwwn" value is added.
        constructDialog(nsentry, fabric, null);
    }
    
    public void constructDialog(String[] nsentry, 
                                Fabric fabric, 
                                Vector portWWNList)
    {
        Hashtable values = new Hashtable();
        // Holds the attribute key for each display column, taken from the second entry of each
        // NS_COLUMN_NAME_KEY_MAP row; that map needs at least NS_COLUMN_NAMES.length rows.
        String[] currentColumnOrder = new String[NS_COLUMN_NAMES.length];

        for(int i=0; i<NS_COLUMN_NAMES.length; ++i)
        {
            // currentColumnOrder is the list of attribute tags that corresponds
            // the name server column names
            currentColumnOrder[i] = NS_COLUMN_NAME_KEY_MAP[i][1];
        }

        Vector newRow = new Vector();
        int j=0;
        int k=0;        

        // copy data for matching keys into hashtable
        for (;j < NS_INFO_KEYS.length && k < nsentry.length;j++,k++)
        {
            // A null field is stored as an empty string rather than skipped.
            String sValue="";
            if(nsentry[k] != null)
                sValue= nsentry[k].trim();

            // coerce integer values to be integers in the hashtable
            int iValue = -1;
            try 
            {
                iValue = Integer.parseInt(sValue);
            } 
            catch(NumberFormatException e)
            {
                // ignore.
            }
            
            // Only short numbers become Integers: "12" and "007" are stored as Integer 12 and 7,
            // "1234" stays the String "1234", and "-1" stays a String because -1 doubles as the
            // parse-failure marker.
            if (iValue!=-1 
                && sValue.length()<=3 
                && sValue.equals("N/A") == false)
            {
                values.put(NS_INFO_KEYS[j], new Integer(iValue));
            }
            else
            {
                values.put(NS_INFO_KEYS[j], sValue);
            }

            // stick the calculated area column in the hashtable
            if (j==NS_PORTID_INDX)
            {
                try 
                {
                    // Area is characters 2 and 3 of the port ID read as hex, e.g. "0a1b00" gives
                    // "1b" = 27; a short or non-hex ID throws, is caught, and leaves Area unset.
                    int n_area = Integer.parseInt(sValue.substring(2, 4), 16);
                    values.put("Area", new Integer(n_area));
                }
                catch (Exception e)
                {
                }
            }
        }

        // calculated columns
        values.put("Member Of Zones", NameServerMainPanel.getParentZones(values, fabric));
        values.put("Member Of Aliases", NameServerMainPanel.getParentAliases(values, fabric));
        // The vendor is derived from the value under NS_INFO_KEYS[1] and replaces whatever the
        // loop copied for NS_INFO_KEYS[13].
        values.put(NS_INFO_KEYS[13], VendorDecoding.getVendorFromWWNString((String)values.get(NS_INFO_KEYS[1])));
        //if portWWN list is not null create portwwn string to be used by details dialog
        if(portWWNList != null) {
            // Each element must be a WWN; two WWNs give "w1 w2 " with a trailing space.
            String portWWNStr = "";
            Iterator itr = portWWNList.iterator();
            while(itr.hasNext()) {
                WWN nextPortWWN = (WWN) itr.next();
                portWWNStr = portWWNStr + nextPortWWN.toString() + " ";
            }

            values.put("deviceport.portwwn", portWWNStr);
        }

        // load values into row object in target order
        for (j=0; j < NS_COLUMN_NAMES.length; ++j)
        {
            // Keys with no value add a null element, keeping every column at its fixed index.
            newRow.addElement(values.get(currentColumnOrder[j]));
        }

        // Hands the reordered row to the Vector overload, which builds the actual UI.
        constructDialog(newRow, fabric);
    }

    private void constructDialog(Vector inputEntry, 
                                 Fabric fabric)
    {
        // The entry must have more than NS_PID_COL elements, since the title reads that element
        // below.
        setModal(true);
        getContentPane().setLayout(new BorderLayout());
        setSize(650, 400);
        setTitle("Name Server Information for " + inputEntry.elementAt(NS_PID_COL));
        setResizable(true);

        JPanel top = new JPanel();
        titleLbl = new JLabel("Detail View for Device " + inputEntry.elementAt(NS_PID_COL));
        titleLbl.setFont(titleLbl.getFont().deriveFont(Font.BOLD));
        titleLbl.setForeground(UIManager.getColor("TitledBorder.titleColor"));
        top.add(titleLbl);
        getContentPane().add(top, BorderLayout.NORTH);

        JPanel bottom = new JPanel(new EqualsLayout(0, 4, 3));
        bottom.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
        buttons[CANCEL] = new Cancel();
        // A throwaway button labelled "XXXXXXX" supplies a fixed preferred size, so the close
        // button's size does not depend on its own label.
        buttons[CANCEL].setPreferredSize(new JButton("XXXXXXX").
                getPreferredSize());
        bottom.add(buttons[CANCEL]);

        JPanel bottomPanel = new JPanel(new BorderLayout());
        bottomPanel.add(BorderLayout.NORTH, new JSeparator());
        bottomPanel.add(BorderLayout.SOUTH, bottom);
        getContentPane().add(bottomPanel, BorderLayout.SOUTH);

        // Both models hold the same inputEntry Vector, so the two tables always show the same
        // entry.
        topModel = new NSSummaryTableModel(inputEntry);
        final NSSummaryTable topTable = new NSSummaryTable(topModel, false);

        
        bottomModel = new NSSummaryTableModel2(inputEntry);
        final NSSummaryTable bottomTable = new NSSummaryTable(bottomModel, true);

        JPanel tablePanel = new JPanel();
        tablePanel.setLayout(new BorderLayout());
        // The top table sits at its preferred height and the membership table takes the remaining
        // space; neither table has its own scroll pane, so the single outer scroll pane scrolls
        // both.
        tablePanel.add(topTable, BorderLayout.NORTH);
        tablePanel.add(bottomTable, BorderLayout.CENTER);

        JScrollPane tableScroll = new JScrollPane(tablePanel);
        tableScroll.setBorder(BorderFactory.createEmptyBorder());
        getContentPane().add(tableScroll, BorderLayout.CENTER);

        // Empty panels act as side margins.
        getContentPane().add(new JPanel(), BorderLayout.EAST);
        getContentPane().add(new JPanel(), BorderLayout.WEST);
    }

    private void updateModel(Vector inputEntry)
    {
        // Each model fires a data-changed event, so both tables repaint from the new row.
        topModel.updateEntry(inputEntry);
        bottomModel.updateEntry(inputEntry);
        titleLbl.setText("Detail View for Device " + inputEntry.elementAt(NS_PID_COL));
        setTitle("Name Server Information for " + inputEntry.elementAt(NS_PID_COL));
        validate();

        // Because the dialog is modal, show() blocks the caller until the dialog is closed.
        if (!isShowing())
            show();
    }

    /**
     * Table with labels in columns 0 and 2 and values in columns 1 and 3; the flag selects
     * single-line value cells or 80-pixel scrollable text cells.
     */
    class NSSummaryTable
        extends JTable
    {
        public NSSummaryTable(TableModel model, 
                              boolean isMultiLineField)
        {
            super(model);

            // Columns are fetched by the model's column name; AbstractTableModel names them "A" to
            // "D", so every lookup finds a distinct column.
            TableColumn column = getColumn(getModel().getColumnName(0));
            column.setCellRenderer(new LabelCellRenderer());
            column = getColumn(getModel().getColumnName(2));
            column.setCellRenderer(new LabelCellRenderer());
            // Only the right label column (2) is pinned to 135 pixels; column 0 uses the label
            // renderer but keeps the default sizing.
            setLabelColumnWidth(column);

            column = getColumn(getModel().getColumnName(1));

            // For multi-line fields the editor is also installed, because NSSummaryTableModel2
            // marks columns 1 and 3 editable, so clicking a cell swaps in a scrollable read-only
            // area.
            if (isMultiLineField)
            {
                column.setCellRenderer(new TextAreaCellRenderer());
                column.setCellEditor(new TextAreaCellEditor());
            }
            else
            {
                column.setCellRenderer(new ValueCellRenderer());
            }

            column = getColumn(getModel().getColumnName(3));

            if (isMultiLineField)
            {
                column.setCellRenderer(new TextAreaCellRenderer());
                column.setCellEditor(new TextAreaCellEditor());
            }
            else
            {
                column.setCellRenderer(new ValueCellRenderer());
            }

            getTableHeader().setVisible(false);
            setShowGrid(false);

            if (isMultiLineField)
            {
                setRowHeight(80);
                setEditingRow(0);
            }
            else
            {
                setRowHeight(18);
            }

            // A fresh JScrollPane's background is used so the table blends with the surrounding
            // panel.
            setBackground(new JScrollPane().getBackground());
        }

        private void setLabelColumnWidth(TableColumn column)
        {
            // Equal preferred, minimum and maximum widths keep the column at exactly 135 pixels
            // when the dialog is resized.
            column.setPreferredWidth(135);
            column.setMinWidth(135);
            column.setMaxWidth(135);
        }
    }

    /**
     * Row count comes from DETAIL_VIEW_LEFT_COL_INDEX; if the right index array is shorter, the
     * extra right-hand cells come out blank through the catch below.
     */
    class NSSummaryTableModel
        extends AbstractTableModel
    {
        private Vector nsInfoEntry;

        public NSSummaryTableModel(Vector inputEntry)
        {
            nsInfoEntry = inputEntry;
        }

        public void updateEntry(Vector inputEntry)
        {
            nsInfoEntry = inputEntry;
            fireTableDataChanged();
        }

        public int getColumnCount()
        {
            return 4;
        }

        public int getRowCount()
        {
            return DETAIL_VIEW_LEFT_COL_INDEX.length;
        }

        /**
         * Columns 0 and 2 return the display name of the indexed column, and columns 1 and 3
         * return that column's element from the shared row.
         */
        public Object getValueAt(int row, int col)
        {
            // Any failure, such as a null or non-numeric element or an index past the row, yields
            // "" instead of an exception.
            try
            {
                if (col == 0)
                {
                    return NS_COLUMN_NAMES[DETAIL_VIEW_LEFT_COL_INDEX[row]];
                }
                else if (col == 2)
                {
                    return NS_COLUMN_NAMES[DETAIL_VIEW_RIGHT_COL_INDEX[row]];
                }
                else if (col == 1)
                {
                    return nsInfoEntry.elementAt(DETAIL_VIEW_LEFT_COL_INDEX[row]);
                }
                else if (col == 3)
                {
                	// Matching by column name selects the row showing the same column as
                	// right-hand row 1, which gets port number formatting: 5 becomes "5(0x5)" and
                	// -1 becomes "Virtual".
                	if (NS_COLUMN_NAMES[DETAIL_VIEW_RIGHT_COL_INDEX[row]].equalsIgnoreCase(NS_COLUMN_NAMES[DETAIL_VIEW_RIGHT_COL_INDEX[1]]))
                	{
                        String portNumber =  setPortNumberDisplayFormat(Integer.valueOf(nsInfoEntry.elementAt
                        		                (DETAIL_VIEW_RIGHT_COL_INDEX[row]).toString()), 2);
                    	// port -1 is formatted as "-1(0x...)"
                    	if(portNumber.startsWith("-1("))
                    	{
                            return "Virtual";
                    	}
                    	else
                    	{
                    		return portNumber;
                    	}
                	}
                	else if (NS_COLUMN_NAMES[DETAIL_VIEW_RIGHT_COL_INDEX[row]].equalsIgnoreCase(NS_COLUMN_NAMES[DETAIL_VIEW_RIGHT_COL_INDEX[0]]))
                	{
                		// The column matching right-hand row 0 is shown as decimal followed by
                		// hex, e.g. 16 gives "16(0x10)".
                		return setPortNumberDisplayFormat(Integer.valueOf(nsInfoEntry.elementAt
            		                    (DETAIL_VIEW_RIGHT_COL_INDEX[row]).toString()), 2);
                	}
                    return nsInfoEntry.elementAt(DETAIL_VIEW_RIGHT_COL_INDEX[row]);
                }
                else
                {
                    return "";
                }
            }
            catch (Exception e)
            {
                return "";
            }
        }
    }

    /**
     * Single-row model pairing HTML label text with the zone and alias membership lists.
     */
    class NSSummaryTableModel2
        extends AbstractTableModel
    {
        private Vector nsInfoEntry;

        public NSSummaryTableModel2(Vector inputEntry)
        {
            nsInfoEntry = inputEntry;
        }

        public void updateEntry(Vector inputEntry)
        {
            nsInfoEntry = inputEntry;
            fireTableDataChanged();
        }

        public int getColumnCount()
        {
            return 4;
        }

        public int getRowCount()
        {
            return 1;
        }

        public boolean isCellEditable(int row, int column)
        {
            // Editability only lets TextAreaCellEditor take over these cells; AbstractTableModel's
            // setValueAt does nothing, so no edit is ever stored.
            if (column == 1 || column == 3)
                return true;

            return false;
        }

        public Object getValueAt(int row, int col)
        {
            if (col == 0)
            {
                // The HTML text with <br> makes the label wrap over two lines inside the 80-pixel
                // row.
                StringBuffer sb = new StringBuffer();
                sb.append("<html>");
                sb.append("<right>");
                sb.append("Member of Zones: ");
                sb.append("<br>");
                sb.append("(*: Effective Zones) ");
                sb.append("</right>");
                sb.append("</html>");

                return sb.toString();
            }
            else if (col == 2)
            {
                StringBuffer sb = new StringBuffer();
                sb.append("<html>");
                sb.append("<right>");
                sb.append("Member of Aliases: ");
                sb.append("<br>");
                sb.append("(including aliases  ");
                sb.append("<br>");
                sb.append("assigned at both node");
                sb.append("<br>");
                sb.append("level and port level)");
                sb.append("</right>");
                sb.append("</html>");

                return sb.toString();
            }
            else if (col == 1)
            {
                // Membership columns are read as comma-delimited Strings and shown one name per
                // line.
                String zoneMembers = (String) nsInfoEntry.elementAt(NS_ZONEMEMBER_COL);
                return getLineDelimitedZoneAliasMemberString(zoneMembers);
            }
            else if (col == 3)
            {
                String aliasMembers = (String) nsInfoEntry.elementAt(NS_ALIASMEMBER_COL);
                return getLineDelimitedZoneAliasMemberString(aliasMembers);
            }

            return "";
        }

        private String getLineDelimitedZoneAliasMemberString(String commaDelimitedMembers)
        {
            // StringTokenizer skips empty fields between consecutive commas, so "z1, z2,,z3"
            // becomes "z1\nz2\nz3"; an empty input returns "", which the text area renderer shows
            // as "None".
            StringTokenizer stk = new StringTokenizer(commaDelimitedMembers, ",");
            StringBuffer sb = new StringBuffer();

            if (stk.hasMoreTokens())
                sb.append(stk.nextToken().trim());

            while (stk.hasMoreTokens())
            {
                sb.append("\n");
                String tok = stk.nextToken();
                if (tok.trim().length() == 0)
                    continue;
                sb.append(tok.trim());
            }

            return sb.toString();
        }
    }

    /**
     * Labels are right-aligned and top-aligned with ":   " appended; null or "" returns this
     * renderer without setting a value.
     */
    class LabelCellRenderer
        extends DefaultTableCellRenderer
    {
        public Component getTableCellRendererComponent(JTable table, 
                                                       Object value, 
                                                       boolean isSelected,
                                                       boolean hasFocus, 
                                                       int row, 
                                                       int column)
        {
            if (value == null)
            {
                return this;
            }

            if (value.equals(""))
            {
                return this;
            }

            JLabel retLbl = new JLabel(value.toString() + ":   ", 
                                       JLabel.RIGHT);
            retLbl.setVerticalAlignment(JLabel.TOP);

            return retLbl;
        }
    }

    class ValueCellRenderer
        extends DefaultTableCellRenderer
    {
        public Component getTableCellRendererComponent(JTable table, 
                                                       Object value, 
                                                       boolean isSelected,
                                                       boolean hasFocus, 
                                                       int row, 
                                                       int column)
        {
            // Relies on each value column sitting directly right of its label column: when the
            // label is blank the value cell is blank too, instead of showing "N/A".
            if ("".equals(table.getValueAt(row, column - 1)))
            {
                return this;
            }

            // Any missing or empty value is shown as "N/A".
            if (value == null || value.toString().equals(""))
            {
                return new JLabel("N/A");
            }
            else
            {
                return new JLabel(value.toString());
            }
        }
    }

    /**
     * A new wrapped, read-only text area inside a scroll pane is built for every paint, with
     * "None" standing in for an empty value.
     */
    class TextAreaCellRenderer
        extends DefaultTableCellRenderer
    {
        public Component getTableCellRendererComponent(JTable table, 
                                                       Object value, 
                                                       boolean isSelected,
                                                       boolean hasFocus, 
                                                       int row, 
                                                       int column)
        {
            JTextArea area = null;

            if (value == null || value.toString().equals(""))
            {
                area = new JTextArea("None");
            }
            else
            {
                area = new JTextArea(value.toString());
            }

            area.setLineWrap(true);
            area.setWrapStyleWord(true);
            area.setEditable(false);
            area.setBackground(new JScrollPane().getBackground());

            return new JScrollPane(area);
        }
    }

    class TextAreaCellEditor
        extends DefaultCellEditor
    {
        public TextAreaCellEditor()
        {
            // The text field only satisfies DefaultCellEditor's constructor; the component
            // actually shown is the text area built below.
            super(new JTextField());
        }

        public Component getTableCellEditorComponent(JTable table, 
                                                     Object value,
                                                     boolean isSelected, 
                                                     int row, 
                                                     int column)
        {
            JTextArea area = null;

            if (value == null || value.toString().equals(""))
            {
                area = new JTextArea("None");
            }
            else
            {
                area = new JTextArea(value.toString());
            }

            area.setLineWrap(true);
            area.setWrapStyleWord(true);
            // The area is read-only, so editing a cell only allows scrolling and selecting the
            // membership text.
            area.setEditable(false);
            area.setBackground(new JScrollPane().getBackground());

            return new JScrollPane(area);
        }
    }

    class Cancel
        extends ActionButton
    {
        public Cancel()
        {
            super("CLOSE", 
                  null, 
                  null, 
                  'c');
        }

        public void actionPerformed(ActionEvent eve)
        {
            // Hiding and then disposing releases the dialog's native resources and ends the modal
            // wait in show().
            NameServerEntrySummaryDialog.this.setVisible(false);
            NameServerEntrySummaryDialog.this.dispose();
        }
    }

    /*
     * Helper method for WWN port id and domain id display  
     */

    public String setPortNumberDisplayFormat(int id, int formatValue)
    {
    	// Format 0 gives decimal, 1 gives hex in parentheses, 2 gives both (255 gives "255(0xFF)"
    	// and -1 gives "-1(0xFFFFFFFF)", since toHexString uses two's complement); any other
    	// format returns "".
    	String displayText ="";
    	if( formatValue == 0)
    	{
    		displayText = String.valueOf(id);
    	}
    	else if (formatValue == 1)
    	{
    		displayText = "(0x"+Integer.toHexString(id).toUpperCase()+")";
    		
    	}
    	else if ( formatValue == 2)
    	{
    		displayText = id+"(0x"+Integer.toHexString(id).toUpperCase()+")";
    		
    	}
    	return displayText;
    }

}
