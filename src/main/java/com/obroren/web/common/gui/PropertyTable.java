package com.obroren.web.common.gui;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.Collection;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.SwingConstants;

/**
 * PropertyTable panel.  Note: Use it within a scroll pane, so that
 * it can appear within a screen of the componnets on any OS resolution
 * setting.
 */
public class PropertyTable extends JPanel {
    /*
     * This is a box that shows labels and values in two columns under
     * a caption.
     */

    /*
     * Entry types for the collection passed to updateData(Collection)
     */
    public static final Integer ET_CAPTION = new Integer(1000);
    public static final Integer ET_CAPTION_BUTTON = new Integer(1001);
    public static final Integer ET_FOOTER = new Integer(1002);
    public static final Integer ET_PROP_VALS = new Integer(1003);
    public static final Integer ET_SPACER = new Integer(1004);
    public static final Integer ET_JCOMPONENT = new Integer(1005);
  	
    private JButton m_btnEdit;
    private String m_caption;

    private PropertyTableCellUIDeterminator m_cellUIDeterminator = null;

    /*
     * Fonts for caption bar, key column, and values column
     */
    private static final Font m_fntCaption = new Font("Arial", Font.BOLD, 16);
    private static final Font m_fntProp = new Font("Arial", Font.BOLD, 12);
    private static final Font m_fntVal = new Font("Arial", Font.PLAIN, 12);

    /*
     * Colors for caption bar and key/values
     */
    private static final Color m_hdrClr = com.obroren.web.common.gui.ColorAndFont.PROP_TAB_HEADER;
    private static final Color m_labelClr = com.obroren.web.common.gui.ColorAndFont.PROP_TAB_LABEL;
    private static final Color m_lineClr = com.obroren.web.common.gui.ColorAndFont.PROP_TAB_LINE;
    private static final Color m_linkFgColor = com.obroren.web.common.gui.ColorAndFont.PROP_TAB_HYPERLINK;



    /*
     * This panel holds everything. It is placed in West side
     * of this PropertyTable panel (a JPanel).
     */
    private JPanel m_box;
    /**
     * True while m_box is a child of this panel. makeDisappear and makeReAppear check it so m_box
     * is never added or removed twice.
     */
    private boolean m_boxShowing;

    /*
    * For enumerated values FlowLayout is extended as MyFLowLayout
    * so that its size can be set explicitly.
    */
    private MyFLowLayout m_flowLayout = new MyFLowLayout();

    // horizontal and vertical gaps in FlowLayouts, increase them
    // if the space between the lines looks too tight
    private static final int HORIZ_GAP = 3;
    private static final int VERT_GAP = 2;

    /*
     * Whether enumeration fields should be laid out in single column or
     * multi-columns.
     */
    private boolean m_enumSingleColumn = false;

    /**
     * Creates an empty PropertyTable.
     * Require data to be inserted later with updateData(Collection)
     */
    public PropertyTable() {
        // Every constructor ends in the four-argument one. A null propVals leaves the box empty
        // until updateData is called.
        this(null, (Object[][]) null, (JButton) null);
    }

    /**
     * Creates an empty PropertyTable with the specified cell UI determinator.
     * Require data to be inserted later with updateData(Collection)
     */
    public PropertyTable(PropertyTableCellUIDeterminator uiDet) {
        this(null, (Object[][]) null, (JButton) null, uiDet);
    }

      /**
     * Creates a PropertyTable with the specified caption.
     * Require data to be inserted later with updateData(Collection)
     */
    public PropertyTable(String caption) {
        this(caption, (Object[][]) null, (JButton) null);
    }


    /**
     * Creates a PropertyTable with the specified caption.
     * Require data to be inserted later with updateData(Collection)
     */
    public PropertyTable(String caption, PropertyTableCellUIDeterminator uiDet) {
        this(caption, (Object[][]) null, (JButton) null, uiDet);
    }

    /**
     * Creates a PropertyTable with the specified caption and data.
     */
    public PropertyTable(String caption, Object[][] propVals) {
        this(caption, propVals, (JButton) null);
    }

    /**
     * Creates a PropertyTable with the specified caption and data.
     */
    public PropertyTable(String caption, Object[][] propVals, boolean enumSingleColumn) {
        // The values are laid out once, below, after the flag that the layout reads is set.
        this(caption, (Object[][]) null, (JButton) null);
        this.m_enumSingleColumn = enumSingleColumn;
        if (propVals != null) {
            updateData(propVals);
        }
    }

    /**
     * Creates a PropertyTable with the specified caption and data.
     */
    public PropertyTable(String caption, Object[][] propVals,
    	PropertyTableCellUIDeterminator uiDet) {
        this(caption, propVals, (JButton) null, uiDet);
    }

    /**
     * Creates a PropertyTable with the specified caption, data and UI.
     * First column is the Key (Label)
     */
    public PropertyTable(String caption, Object[][] propVals,
                         JButton btn) {
        this(caption, propVals, btn, null);
    }

    /**
     * Creates a PropertyTable with the specified caption, data and UI.
     * First column is the Key (Label)
     */
    public PropertyTable(String caption, Object[][] propVals,
                         JButton btn,
                         PropertyTableCellUIDeterminator uiDet) {
        m_caption = caption;
        m_btnEdit = btn;
        m_cellUIDeterminator = uiDet;

        setLayout(new BorderLayout());


        m_box = new JPanel();
        m_box.setLayout(new GridBagLayout());

        m_caption = caption;
	

        // In the WEST slot the box keeps its preferred width instead of stretching across the
        // panel.
        add(m_box, BorderLayout.WEST);

        m_boxShowing = true;
       
        if (propVals != null) {
            updateData(propVals);
        }
    }

    public static JLabel makeCaptionLabel(String caption) {
        JLabel lbl = new JLabel(caption);
        lbl.setForeground(m_hdrClr);
        lbl.setFont(m_fntCaption);
        return lbl;
    }
    
    public void makeDisappear()
    {
    	if (m_boxShowing) 
    	{
    		remove(m_box);
    		repaint();
    		m_boxShowing = false;
    	}
    }

    public void makeReAppear()
    {
    	if (!m_boxShowing)
    	{
    		add(m_box, BorderLayout.WEST);
    		repaint();
    		m_boxShowing = true;
    	}
    }
    
    public boolean isAppearing()
    {
    	return this.m_boxShowing;
    }
    
    public void hideButton()
    {
    	if (m_btnEdit != null)
    		m_btnEdit.setVisible(false);
    }
    
    public void showButton()
    {
    	if (m_btnEdit != null)
    		m_btnEdit.setVisible(true);
    }
    
    /*
     * The collection holds pairs of an entry type (ET_*) followed
     * by the data for that entry.
     */
    public void updateData(Collection coll) {
    	// The box is restored first so that data set while it is hidden becomes visible.
    	makeReAppear();
        // remove old if any first
        m_box.removeAll();

        GridBagConstraints gbc = new GridBagConstraints();
        // These insets are set once and apply to every cell added below.
        gbc.insets = new Insets(3, 10, 0, 10);

        int gridRow = 0, gridCol = 0;
        Object obj;
        Iterator iter = coll.iterator();
        // Entries are read in pairs, type then data. An odd count makes the second next() throw
        // NoSuchElementException, and a type that matches no ET_* constant has its data skipped
        // silently.
        while (iter.hasNext()) {
            Integer et = (Integer) iter.next();

            // reset x for next entry
            gridCol = 0;
            obj = iter.next();

            // A caption takes three rows, each spanning both columns: an 11-pixel strut, the
            // caption label and a 3-pixel separator.
            if (et.equals(ET_CAPTION)) {
                // insert extra strut for space
                addComp(m_box, Box.createVerticalStrut(11), gbc,
                        gridCol, gridRow++, 2, 1,
                        GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
                        0, 0);

                String caption = (String) obj;
                addComp(m_box, makeCaptionLabel(caption), gbc,
                        gridCol, gridRow++, 2, 1,
                        GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
                        1.0, 0.0);

                // insert a separator
                PropertyTableSeparatorUI topSeparatorUI = new PropertyTableSeparatorUI(3);
                JSeparator topSeparator = new JSeparator();
                topSeparator.setUI(topSeparatorUI);

                addComp(m_box, topSeparator, gbc,
                        0, gridRow++, 2, 1,
                        GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
                        1.0, 0.0);
            } else if (et.equals(ET_CAPTION_BUTTON)) {
                // insert extra strut for space
                addComp(m_box, Box.createVerticalStrut(11), gbc,
                        gridCol, gridRow++, 2, 1,
                        GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
                        0, 0);

                // The data must be an array of {String caption, JButton button}.
                Object[] objArray = (Object[]) obj;
                String caption = (String) objArray[0];
                // The caption and button share one row. The caption takes the extra width (weightx
                // 1.0), which keeps the button against the east edge of column 1.
                addComp(m_box, makeCaptionLabel(caption), gbc,
                        gridCol++, gridRow, 1, 1,
                        GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
                        1.0, 0.0);

                JButton btn = (JButton) objArray[1];
                addComp(m_box, btn, gbc,
                        gridCol, gridRow++, 1, 1,
                        GridBagConstraints.EAST, GridBagConstraints.NONE,
                        0.0, 0.0);

                // insert a separator
                PropertyTableSeparatorUI topSeparatorUI = new PropertyTableSeparatorUI(3);
                JSeparator topSeparator = new JSeparator();
                topSeparator.setUI(topSeparatorUI);

                addComp(m_box, topSeparator, gbc,
                        0, gridRow++, 2, 1,
                        GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
                        1.0, 0.0);
            } else if (et.equals(ET_FOOTER)) {
                addComp(m_box, makeLabel(obj, m_fntProp, com.obroren.web.common.gui.ColorAndFont.PROP_TAB_FG, com.obroren.web.common.gui.ColorAndFont.PROP_TAB_BTN_BG),
                        gbc, 0, gridRow++, 2, 1,
                        GridBagConstraints.WEST, GridBagConstraints.NONE,
                        0, 0);
            } else if (et.equals(ET_SPACER)) {
                // The data is an Integer giving the strut height in pixels.
                int pix = ((Integer) obj).intValue();
                addComp(m_box, Box.createVerticalStrut(pix), gbc,
                        0, gridRow++, 2, 1,
                        GridBagConstraints.WEST, GridBagConstraints.NONE,
                        0.0, 0.0);
            } else if (et.equals(ET_JCOMPONENT)) {
                JComponent comp = (JComponent) obj;
                addComp(m_box, comp, gbc, 
                	0, gridRow++, 2, 1,
                        GridBagConstraints.WEST, GridBagConstraints.NONE,
                        0.0, 0.0);
            } else if (et.equals(ET_PROP_VALS)) {
                Object[][] vals = (Object[][]) obj;

                final int numRows = vals.length;
                // An empty array adds nothing, not even its closing glue.
                if (numRows == 0) {
                    continue;
                }
                // The column count comes from row 0. A shorter later row throws
                // ArrayIndexOutOfBoundsException, and columns beyond the first two fall outside
                // the separators' span.
                final int numCols = vals[0].length;

                PropertyTableSeparatorUI separatorUI = new PropertyTableSeparatorUI(1);

                /*
                 * Widest label seen so far; enumerated value components
                 * are stretched to at least this width.
                 */
                int maxWidth = 0;
                // maxWidth counts both key and value labels, but only those already added. For
                // example, with a 120-pixel key label in row 0, an enumeration in row 0 is made at
                // least 120 wide.
                for (int row = 0; row < numRows; row++) {
                    // skip blank entry!
                    if (vals[row][0] == null) {
                        // A row with a null key is dropped whole, with no cells and no separator.
                        // Every other row is followed by a 1-pixel separator.
                        continue;
                    }

                    for (int col = 0; col < numCols; col++) {
                        JComponent comp = null;
                        obj = vals[row][col];

                        if (obj instanceof Enumeration) {
                            if (col == 0) {
                                throw new IllegalStateException("PropertyTable can handle enums only for values column (#1), not for the key column (#0)");
                            }
                            Color bg = com.obroren.web.common.gui.ColorAndFont.PROP_TAB_BG;
                            if (m_cellUIDeterminator != null) {
                            	// The determinator is asked by the index into vals, which counts
                            	// skipped rows. A null answer keeps the default background.
                            	bg = m_cellUIDeterminator.getValueBackground(row);
                            	if (bg == null) {
				    bg = com.obroren.web.common.gui.ColorAndFont.PROP_TAB_BG;
	                        }
			    }

                            comp = makeMultipleItemsPanel((Enumeration) obj,
                                                      maxWidth,
                                                      com.obroren.web.common.gui.ColorAndFont.PROP_TAB_FG,
                                                      bg);

                        } else {
                            comp = null;
                              
                            // default colors, value column may be overridden
                            Color bg = com.obroren.web.common.gui.ColorAndFont.PROP_TAB_BG;
                            // Only value columns take the determinator's colour. Keys always use
                            // the default background.
                            if (m_cellUIDeterminator != null && col > 0) {
                            	bg = m_cellUIDeterminator.getValueBackground(row);           
                            	if (bg == null) {
				    bg = com.obroren.web.common.gui.ColorAndFont.PROP_TAB_BG;
	                        }
			    }

                            comp = makeLabel(vals[row][col], (col == 0)
                                             ? m_fntProp : m_fntVal,
                                             (col == 0)
                                             ? m_labelClr : com.obroren.web.common.gui.ColorAndFont.PROP_TAB_FG,
                                             bg);

                            // max width is tracked only for labels and not for enum
    			    int w = (int)comp.getMinimumSize().getWidth();
    			    maxWidth = Math.max(maxWidth, w);
    
                            JLabel lbl = (JLabel) comp;
                            lbl.setHorizontalAlignment(SwingConstants.LEFT);
                            lbl.setVerticalAlignment(SwingConstants.TOP);

                            if (vals[row][col] == null) {
                                lbl.setText("");
                            }
                        }

                        // NORTHWEST with BOTH fill stretches each cell to the tallest cell in its
                        // row and keeps text at the top left.
                        addComp(m_box, comp, gbc,
                                col, gridRow, 1, 1,
                                GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH,
                                0, 0);
                    }

                    // gridRow advances once after all columns are placed, so the cells of one vals
                    // row share a grid row.
                    gridRow++;

                    JSeparator separator = new JSeparator();
                    separator.setUI(separatorUI);
                    addComp(m_box, separator, gbc,
                            0, gridRow++, 2, 1,
                            GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
                            1.0, 0.0);
                }

                // Glue with weighty 1.0 takes the leftover height so the rows pack at the top.
                addComp(m_box, Box.createVerticalGlue(), gbc,
                        0, gridRow, 2, 1,
                        GridBagConstraints.WEST, GridBagConstraints.BOTH,
                        1.0, 1.0);
            }
        } // end main while loop

        // why not double insurance
        addComp(m_box, Box.createVerticalGlue(), gbc,
                0, gridRow, 2, 1,
                GridBagConstraints.WEST, GridBagConstraints.BOTH,
                1.0, 1.0);

        // Components were replaced, so layout must be recomputed before repainting.
        revalidate();
        repaint();
    }

    /*
     * Vector will contain these objects:
     * ET_CAPTION, String (or ET_CAPTION_BUTTON, {String, JButton})
     * ET_PROP_VALS, Object[][]
     */
    public void updateData(String newcaption, Object[][] vals) {
        // Builds the type/data pairs for updateData(Collection). The caption entry comes first,
        // and carries the button if one was given at construction, followed by the values.
        Vector vec = new Vector(4);
        if (m_btnEdit == null) {
            vec.add(ET_CAPTION);
            vec.add(newcaption);
        } else {
            vec.add(ET_CAPTION_BUTTON);

            Object[] objArray = new Object[2];
            objArray[0] = newcaption;
            objArray[1] = m_btnEdit;
            vec.add(objArray);
        }

        vec.add(ET_PROP_VALS);
        vec.add(vals);
        updateData(vec);
    }

    public void updateData(Object[][] vals) {
        updateData(m_caption, vals);
    }

    /**
     * Throws RuntimeException for a table built without a button.
     */
    public JButton getEditButton() {
        if (m_btnEdit == null) {
            throw new RuntimeException("No edit button in this property panel");
        }
        return m_btnEdit;
    }

    /**
     * Every constraint field except insets is overwritten, so nothing from the previous component
     * carries over to this one.
     */
    public static void addComp(Container parent, Component comp,
                               GridBagConstraints gbc,
                               int gridx, int gridy,
                               int gridwidth, int gridheight,
                               int anchor, int fill,
                               double weightx, double weighty) {
        gbc.gridx = gridx;
        gbc.gridy = gridy;
        gbc.gridwidth = gridwidth;
        gbc.gridheight = gridheight;
        gbc.anchor = anchor;
        gbc.fill = fill;
        gbc.weightx = weightx;
        gbc.weighty = weighty;

        parent.add(comp, gbc);
    }

    /*
     * Base the width of the label on how wide the text is,
     * plus a fixed margin.
     */
    private static JLabel makeLabel(Object obj, Font fnt,
                             Color fgColor, Color bgColor) {
        JLabel lbl = null;
        String txt = null;

        if (lbl == null) {
            if (obj == null) {
                txt = "";
            } else if (txt == null) {
                txt = obj.toString();
            }

            lbl = new JLabel(txt);
            lbl.setForeground(fgColor);
            lbl.setFont(fnt);

            FontMetrics fm = lbl.getFontMetrics(fnt);
            // The preferred width is the text width plus 40, e.g. 60-pixel text gives 100. The
            // height is the label's minimum. A null value shows as empty text.
            int width = fm.stringWidth(lbl.getText()) + 40;
            lbl.setPreferredSize(new Dimension(width, 
                (int)lbl.getMinimumSize().getHeight()));
        }

        /*
         * Labels must be opaque to avoid screen corruption.
         */
        lbl.setOpaque(true);

        return lbl;
    }

    /**
     * Lays out the enumeration values as a flow of labels and fixes the panel size from them. A
     * null enumeration yields an empty default panel. wd is a lower bound: a wider label raises it
     * to that label's width + HORIZ_GAP.
     */
    private JPanel makeMultipleItemsPanel(Enumeration e, int wd,
                                          Color fg, Color bg) {
        JPanel pnl = null;

        if (e != null) {
            m_flowLayout = new MyFLowLayout();
            pnl = new JPanel(m_flowLayout);

            final Vector v = new Vector();
            while (e.hasMoreElements()) {
                Object obj = e.nextElement();

                JLabel lbl = makeLabel(obj, m_fntVal, fg, bg);

                v.add(lbl.getPreferredSize());
                pnl.add(lbl);
            }

            // find out what is the max size of label
            // we have
            for (int i = 0; i < v.size(); i++) {
                Dimension dim = (Dimension) v.get(i);

                if (dim.getWidth() > wd) {
                    // add HORIZ GAP into width to avoid
                    // ellipses when not appropriate.
                    wd = (int) dim.getWidth() + HORIZ_GAP;
                }
            }

            // now that we have the width, let's compute the
            // height and width of the panel.
            int ht, newWd;
            ht = newWd = 0;

            if (!m_enumSingleColumn) {
                // if non-zero, then there's an under flow
                // see how much additional width we have left
                int avail = 0;

                // Simulates line wrapping. For example, with wd 100, label height 16 and widths
                // 60, 30, 50: 60 opens line 1 (avail 40, ht 18), 30 fits (avail 40 - 33 = 7), and
                // 50 opens line 2 (ht 36). The panel size is then 120 x 36.
                for (int i = 0; i < v.size(); i++) {
                    Dimension dim = (Dimension) v.get(i);
                    if (avail - dim.getWidth() >= 0) {
                        avail -= dim.getWidth() + HORIZ_GAP;
                    } else {
                        avail = wd - (int) dim.getWidth();
                        ht += (int) dim.getHeight() + VERT_GAP;
                    }
                }

                newWd = wd;
            } else {
                // One label per line. For example, three 16-pixel labels give ht 54, and the width
                // is the widest label + HORIZ_GAP.
                for (int i = 0; i < v.size(); i++) {
                    Dimension dim = (Dimension) v.get(i);
                    ht += (int) dim.getHeight() + VERT_GAP;
                    if (newWd < (int) dim.getWidth() + HORIZ_GAP) {
                        newWd = (int) dim.getWidth() + HORIZ_GAP;
                    }
                }
            }

            /*
             * The +20 here is soley for keeping it
             * from the wildcards "..."
             */
            m_flowLayout.setTheSize(new Dimension(newWd + 20, ht));
        } else {
            pnl = new JPanel();
        }

        return pnl;
    }

    /*
     * public FlowLayout(int align, int hgap, int vgap)
     */
    class MyFLowLayout extends FlowLayout {
        MyFLowLayout() {
            // The gaps are the same constants the size computation uses, so the computed size
            // matches the real spacing.
            super(FlowLayout.LEFT, HORIZ_GAP, VERT_GAP);
        }

        Dimension m_dim = null;

        void setTheSize(Dimension dim) {
            m_dim = dim;
        }

        /**
         * Both size queries return the size from setTheSize, which is null until it is first
         * called. The panel therefore asks for exactly the computed size.
         */
        public Dimension minimumLayoutSize(Container target) {
            return m_dim;
        }

        public Dimension preferredLayoutSize(Container target) {
            return m_dim;
        }
    }
}
// end PropertyTable
