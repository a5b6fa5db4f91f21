/*
 * Renders a boolean matrix as a white Swing grid with a caption, column labels and row labels,
 * drawing each cell as an icon in view mode or as a check box in edit mode. The constructor stores
 * the settings and builds the caption and axis-title labels, then leaves all grid building to
 * updateData, which can be called again later to rebuild every panel from new data. When the axis
 * is flipped, the caller's rows are displayed as columns and the caller's columns as rows, while
 * the values matrix, the determinator callbacks and isCheckBoxSelected keep the caller's own
 * orientation. Per-label and per-cell colours, icons, tooltips and check-box states come from an
 * optional CoolChartTableComponentDeterminator, with built-in defaults when it is null. Only the
 * cell panel is added to this component; the column header, row header and corner panels are
 * exposed as public fields for the caller to place.
 */
package com.obroren.web.zoning;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.Vector;

import javax.swing.Box;
import javax.swing.ImageIcon;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSeparator;

public class CoolChartTable extends JPanel
{
  /**
   * Mode values for the constructor: MODE_VIEW draws icons, and MODE_EDIT draws check boxes that
   * are read back through isCheckBoxSelected.
   */
  public static final int MODE_VIEW = 1;
  public static final int MODE_EDIT = 2;

  private JLabel m_lblCaption = null;
  private JLabel m_lblColHeader;
  private JLabel m_lblRowHeader;
  /**
   * Labels built by updateData for the displayed columns and rows, indexed by displayed position,
   * and emptied and refilled on every call.
   */
  private Vector m_lblCols = new Vector();
  private Vector m_lblRows = new Vector();
  private CoolChartTableComponentDeterminator m_componentDeterminator;
  /**
   * Column and row objects in displayed order, so they are already swapped when the axis is
   * flipped.
   */
  private Object[] m_cols;
  private Object[] m_rows;
  /**
   * Matrix given to the constructor, indexed by caller row and then caller column; updateData
   * reads its own vals argument instead of this field.
   */
  private boolean[][] m_values;
  private int m_mode;
  /**
   * Edit-mode check boxes, indexed by displayed row and then displayed column, and reallocated by
   * each updateData.
   */
  private JCheckBox[][] m_checkBoxes;
  private Dialog m_owner = null;

  private boolean m_axisFlipped;

  /**
   * Holds the cell grid and is kept across rebuilds; the three public panels are created anew by
   * every updateData, so references a caller keeps go stale after a rebuild.
   */
  private JPanel m_box;
  public JPanel m_rowHeader;
  public JPanel m_columnHeader;
  public JPanel m_corner;

  private Font m_fntCaption = new Font("Arial", Font.BOLD, 16);
  private Font m_fntHeader = new Font("Arial", Font.BOLD, 12);
  private Font m_fntNormal = new Font("Arial", Font.PLAIN, 12);

  private String m_caption;



  /**
   * All other constructors delegate here with a null owner. The swap done here is repeated by
   * updateData, and that later swap sets the final axes. The axis titles are swapped as well, so
   * the column title always sits over whichever array is displayed as columns.
   */
  public CoolChartTable(String caption, String colHdrName, String rowHdrName,
    Object[] cols, Object[] rows, boolean[][] values,
    CoolChartTableComponentDeterminator iconDeterminator, int mode,
    boolean flipAxis, Dialog owner)
  {
    m_values = values;
    m_componentDeterminator = iconDeterminator;
    m_mode = mode;
    m_axisFlipped = flipAxis;
    m_caption = caption;
    m_owner = owner;

    if (m_axisFlipped)
    {
      m_cols = rows;
      m_rows = cols;
    }

    else
    {
      m_cols = cols;
      m_rows = rows;
    }

    setLayout(new BorderLayout());
    setBackground(Color.white);
    m_box = new JPanel();
    m_box.setLayout(new GridBagLayout());
    m_box.setBackground(Color.white);
    m_lblCaption = new CoolChartLabel(m_caption, m_fntCaption, new Color(0x11558C), false, false, this);

    if (m_axisFlipped)
    {
        m_lblColHeader = new CoolChartLabel(rowHdrName, m_fntHeader, new Color(0x7CA1BF), true, false, this);
        m_lblRowHeader = new CoolChartLabel(colHdrName, m_fntHeader, new Color(0x7CA1BF), true, false, this);
    }

    else
    {
        m_lblColHeader = new CoolChartLabel(colHdrName, m_fntHeader, new Color(0x7CA1BF), true, false, this);
        m_lblRowHeader = new CoolChartLabel(rowHdrName, m_fntHeader, new Color(0x7CA1BF), true, false, this);
    }

    add(m_box, BorderLayout.WEST);
    // Passes the unswapped arrays because updateData does the swap itself; swapping them before
    // this call would flip the axes twice.
    updateData(cols, rows, values);
  }

  /***
   * This constructor is used for view mode.
   */
  public CoolChartTable(String caption, String colHdrName, String rowHdrName, Object[] cols, Object[] rows, boolean[][] values)
  {
    this(caption, colHdrName, rowHdrName, cols, rows, values, null, MODE_VIEW, false, null);
  }



  /***
   * This constructor is used for view mode.
   */
  public CoolChartTable(String caption, String colHdrName, String rowHdrName, Object[] cols, Object[] rows, boolean[][] values, boolean flipAxis)
  {
    this(caption, colHdrName, rowHdrName, cols, rows, values, null, MODE_VIEW, flipAxis, null);
  }

  /***
   * This constructor accepts a CoolChartTableComponentDeterminator and a mode.
   */
  public CoolChartTable(String caption, String colHdrName, String rowHdrName, Object[] cols, Object[] rows, boolean[][] values,
                        CoolChartTableComponentDeterminator iconDeterminator, int mode)
  {
    this(caption, colHdrName, rowHdrName, cols, rows, values, iconDeterminator, mode, false, null);
  }

  public boolean isAxisFlipped()
  {
    return m_axisFlipped;
  }

  public void setCaption(String caption)
  {
    m_caption = caption;
    m_lblCaption.setText(m_caption);
    // A null caption hides the label instead of leaving an empty caption line.
    m_lblCaption.setVisible(m_caption != null);
  }

  public void setComponentDeterminator(CoolChartTableComponentDeterminator cctcd)
  {
    m_componentDeterminator = cctcd;
  }

  public void updateData(Object[] cols, Object[] rows, boolean[][] vals)
  {
      updateData(cols, rows, vals, null, null);
  }

  /**
   * Rebuilds every panel from scratch. When colnames and rownames are not null, they supply the
   * text for each displayed column and row and must be at least as long as those axes. vals stays
   * in caller orientation: caller rows {X,Y} and columns {A,B,C} shown flipped give displayed rows
   * A,B,C and columns X,Y, and displayed cell (2,1) reads vals[1][2].
   */
  public void updateData(Object[] cols, Object[] rows, boolean[][] vals, String[] colnames, String[] rownames)
  {
    // Label colour used when there is no determinator or it returns null for a label: a fixed
    // colour in view mode and black in edit mode.
    Color defaultColor = (m_mode == MODE_VIEW) ? new Color(0xBF7213) : Color.black;

    if (m_axisFlipped)
    {
      m_cols = rows;
      m_rows = cols;
    }

    else
    {
      m_cols = cols;
      m_rows = rows;
    }

    if (m_mode == MODE_EDIT)
    {
      // Sized by the displayed axes, which is why isCheckBoxSelected has to swap its indices on a
      // flipped table.
      m_checkBoxes = new JCheckBox[m_rows.length][m_cols.length];
    }

    m_corner = new JPanel();
    m_corner.setLayout(new GridBagLayout());
    m_corner.setBackground(Color.white);

    m_columnHeader = new JPanel();
    m_columnHeader.setLayout(new GridBagLayout());
    m_columnHeader.setBackground(Color.white);

    m_rowHeader = new JPanel();
    m_rowHeader.setLayout(new GridBagLayout());
    m_rowHeader.setBackground(Color.white);

    m_lblCols.removeAllElements();
    for (int i = 0; i < m_cols.length; ++i)
    {
      Color clr = defaultColor;
      JLabel lbl;
      String toolTipText = null;

      // The determinator is asked in caller orientation, so on a flipped table a displayed column
      // is a caller row and gets the row colour and row tooltip.
      if (m_componentDeterminator != null)
      {
        Color tempColor;
        if (m_axisFlipped)
        {
            tempColor = m_componentDeterminator.getRowLabelColor(i);
            toolTipText = m_componentDeterminator.getRowLabelToolTipText(i);
        }

        else
        {
            tempColor = m_componentDeterminator.getColLabelColor(i);
            toolTipText = m_componentDeterminator.getColLabelToolTipText(i);
        }

        if (tempColor != null)
          clr = tempColor;
      }

      if (colnames != null)
          lbl = new CoolChartLabel(m_cols[i], colnames[i], m_fntNormal, clr, true, true, this);
      else
          lbl = new CoolChartLabel(m_cols[i], m_fntNormal, clr, true, true, this);
      if (toolTipText != null)
          lbl.setToolTipText(toolTipText);
      m_lblCols.add(i, lbl);
    }

    m_lblRows.removeAllElements();
    for (int i = 0; i < m_rows.length; ++i)
    {
      Color clr = defaultColor;
      JLabel lbl;
      String toolTipText = null;

      if (m_componentDeterminator != null)
      {
        Color tempColor;
        if (m_axisFlipped)
        {
            tempColor = m_componentDeterminator.getColLabelColor(i);
            toolTipText = m_componentDeterminator.getColLabelToolTipText(i);
        }

        else
        {
            tempColor = m_componentDeterminator.getRowLabelColor(i);
            toolTipText = m_componentDeterminator.getRowLabelToolTipText(i);
        }

        if (tempColor != null)
          clr = tempColor;
      }

      if (rownames != null)
          lbl = new CoolChartLabel(m_rows[i], rownames[i], m_fntNormal, clr, true, false, this);
      else
          lbl = new CoolChartLabel(m_rows[i], m_fntNormal, clr, true, false, this);
      if (toolTipText != null)
          lbl.setToolTipText(toolTipText);
      m_lblRows.add(i, lbl);
    }

    // Clear all exisitng data
    m_box.removeAll();
    m_columnHeader.removeAll();
    m_rowHeader.removeAll();
    
    m_corner.removeAll();

    // Separate constraint objects carry different insets for cells (gbc), row-header items (gbc1),
    // the column header (gbc2) and the edit-mode row separators (gbc3). In view mode gbc3 keeps
    // its default insets and is not used.
    GridBagConstraints gbc = new GridBagConstraints();
    GridBagConstraints gbc1 = new GridBagConstraints();
    GridBagConstraints gbc2 = new GridBagConstraints();
    GridBagConstraints gbc3 = new GridBagConstraints();
    
    if (m_mode == MODE_VIEW)
    {
        gbc.insets = new Insets(3, 10, 0, 10);
        gbc1.insets = new Insets(4, 10, 1, 10);
        gbc2.insets = new Insets(3, 12, 0, 12);
    }
    else {
        gbc.insets = new Insets(3, 10, 1, 10);
        gbc1.insets = new Insets(5, 10, 2, 10);
        gbc2.insets = new Insets(3, 13, 0, 12);
        gbc3.insets = new Insets(5, 10, 1, 10);
    }

    int row = 0;
    int col = 0;
    // One more than the number of cell columns; the caption, the separators and the filler span
    // all of it.
    int numCols = m_cols.length + 1;

    // add a strut at the top
    addComp(m_columnHeader, Box.createVerticalStrut(11), gbc2, col++, row, numCols,1, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, 0.0, 0.0);

    // add caption
    if (m_lblCaption != null)
    {
        col = 0;
        row++;

        addComp(m_columnHeader, m_lblCaption, gbc2, col++, row, numCols, 1, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, 1.0, 0.0);
        col = 0;
        row++;

        PropertyTableSeparatorUI topSeparatorUI = new PropertyTableSeparatorUI(3);
        JSeparator topSeparator = new JSeparator();
        topSeparator.setUI(topSeparatorUI);

        addComp(m_columnHeader, topSeparator, gbc2, col++, row, numCols, 1, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, 1.0, 0.0);
    }
    // Keeps the label in the grid but hidden when there is no caption, matching setCaption.
    if (m_caption == null)
        m_lblCaption.setVisible(false);

    int pseperator_w = 1;

    PropertyTableSeparatorUI separatorUI = new PropertyTableSeparatorUI(pseperator_w);
    JSeparator separator = null;

    // add header
    col = 0;
    row++;

    // The axis title spans numCols - 1, exactly the cell columns.
    addComp(m_columnHeader, m_lblColHeader, gbc2, col++, row, numCols - 1, 1, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, 1.0, 0.0);
    col = 0;
    row++;

    // The corner holds the row-axis title anchored to the bottom with a separator beside it;
    // weighty 1.0 pushes both down.
    addComp(m_corner, m_lblRowHeader, gbc1, col++, 0, 1, 1, GridBagConstraints.SOUTH, GridBagConstraints.NONE, 0.0, 1.0);

    PropertyTableSeparatorUI headerSepUI1 = new PropertyTableSeparatorUI(1);
    JSeparator headerSep1 = new JSeparator();
    headerSep1.setUI(headerSepUI1);
    addComp(m_corner, headerSep1, gbc1, col, 0, 1, 1, GridBagConstraints.SOUTH, GridBagConstraints.NONE, 0.0, 1.0);

    // add column headers
    col = 0;
    for (int i = 0; i < m_cols.length; ++i)
      addComp(m_columnHeader, (JLabel)m_lblCols.get(i), gbc2,  col++, row, 1, 1, GridBagConstraints.WEST, GridBagConstraints.NONE, 0.0, 0.0);

    // add horizontal line
    col = 0;
    row++;

    separator = new JSeparator();
    separator.setUI(separatorUI);
    addComp(m_columnHeader, separator, gbc2, col++, row, numCols, 1, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, 1.0, 0.0);

    // Icons come from the shared ZoneAdministration instance. blueDot is used only when there is
    // no determinator, and transparentDot fills false cells in view mode.
    ImageIcon blueDot = ZoneAdministration.getInstance().getImageIcon("BLUE_DOT");
    ImageIcon transparentDot = ZoneAdministration.getInstance().getImageIcon("TRANSPARENT_DOT");

    int col_h = 0;
    int row_h = 0;

    // Each displayed row takes two grid rows in the row header, label then separator, which
    // matches the cell row plus separator row that m_box gets per data row below, so both panels
    // advance by two and stay aligned.
    for (int i = 0; i < m_rows.length; ++i)
    {
      // put row header label
      addComp(m_rowHeader, (CoolChartLabel)m_lblRows.get(i), gbc1, col_h, row_h++, 1, 1, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, 1.0, 0.0);

      // put a horizontal line
        PropertyTableSeparatorUI rowSepUI1 = new PropertyTableSeparatorUI(1);
        JSeparator rowSep1 = new JSeparator();
        rowSep1.setUI(rowSepUI1);

        // Edit mode places the separator with gbc3, whose insets differ from gbc1.
        if ( m_mode == MODE_VIEW) {
      addComp(m_rowHeader, rowSep1, gbc1, col_h, row_h++, 1, 1, GridBagConstraints.NORTH, GridBagConstraints.HORIZONTAL, 1.0, 0.0);
        }
        else {
            addComp(m_rowHeader, rowSep1, gbc3, col_h, row_h++, 1, 1, GridBagConstraints.NORTH, GridBagConstraints.HORIZONTAL, 1.0, 0.0);
        }

    }

    // The cell grid in m_box starts at its own row 0, separate from the header panels' numbering.
    row = 0;

    Color bgHighLightColor = new Color(0xFF0000);

    // With zero columns, no cells or row separators are added to m_box even if rows exist, and
    // only the filler follows.
    if (m_cols.length > 0)
    {

      for (int i = 0; i < m_rows.length; ++i)
      {
        col = 0;
        col_h = 0;
        for (int j = 0; j < m_cols.length; ++j)
        {
          String toolTipText = null;

          if (m_mode == MODE_VIEW)
          {
            boolean hasValue = false;
            if (m_axisFlipped)
            {
              hasValue = vals[j][i];
            }

            else
            {
              hasValue = vals[i][j];
            }

            if (hasValue)
            {
              JLabel dotLbl;

              // The determinator's icon is used. If its tooltip is null, the fallback is built
              // from the displayed objects: row "X" and column "A" give "[X,A]".
              if (m_componentDeterminator != null)
              {
                if (m_axisFlipped)
                {
                    dotLbl = new JLabel(m_componentDeterminator.getImageIcon(j, i));
                    toolTipText = m_componentDeterminator.getImageIconToolTipText(j, i);
                }
                else
                {
                    dotLbl = new JLabel(m_componentDeterminator.getImageIcon(i, j));
                    toolTipText = m_componentDeterminator.getImageIconToolTipText(i, j);
                }

                if (toolTipText != null)
                {
                    dotLbl.setToolTipText(toolTipText);
                }
                else
                {
                    toolTipText = "[" + m_rows[i] + "," + m_cols[j] + "]";
                    dotLbl.setToolTipText(toolTipText);
                }
              }

              else
              {
                dotLbl = new JLabel(blueDot);
                toolTipText = "[" + m_rows[i] + "," + m_cols[j] + "]";
                dotLbl.setToolTipText(toolTipText);
              }

              dotLbl.setBackground(Color.white);
              addComp(m_box, dotLbl, gbc, col++, row, 1, 1, GridBagConstraints.WEST, GridBagConstraints.NONE, 0.0, 0.0);
            }

            else
            {
              // False cells still take a grid slot so the columns stay aligned with the header
              // labels.
              JLabel emptyLbl1 = new JLabel(transparentDot);

              addComp(m_box, emptyLbl1, gbc, col++, row, 1, 1, GridBagConstraints.WEST, GridBagConstraints.NONE, 0.0, 0.0);
            }
          }

          else // MODE_EDIT
          {
            // State 0, or any value outside 1 to 8, leaves the box unselected, enabled and white.
            int checkBoxState = 0;
            m_checkBoxes[i][j] = new JCheckBox();
            m_checkBoxes[i][j].setBackground(Color.white);
            boolean hasValue = false;
            if (m_axisFlipped)
            {
              hasValue = vals[j][i];
            }

            else
            {
              hasValue = vals[i][j];
            }

            // With a determinator, the box follows checkBoxState alone and hasValue is ignored.
            // Without one, the box mirrors hasValue.
            if (m_componentDeterminator != null)
            {
              if (m_axisFlipped)
              {
                checkBoxState = m_componentDeterminator.getCheckBoxState(j, i);
                toolTipText = m_componentDeterminator.getCheckBoxToolTipText(j, i);
              }
              else
              {
                checkBoxState = m_componentDeterminator.getCheckBoxState(i, j);
                toolTipText = m_componentDeterminator.getCheckBoxToolTipText(i, j);
              }

              // States come in pairs. Odd values are enabled and even values disabled; 1, 2, 5 and
              // 6 are selected, while 3, 4, 7 and 8 are not; 5 to 8 also paint the red highlight
              // background. For example, 6 gives a selected, disabled, highlighted box.
              if (checkBoxState == 2)
              {
                  m_checkBoxes[i][j].setSelected(true);
                  m_checkBoxes[i][j].setEnabled(false);
              }

              else if (checkBoxState == 1)
              {
                  m_checkBoxes[i][j].setSelected(true);
                  m_checkBoxes[i][j].setEnabled(true);
              }

              else if (checkBoxState == 4)
              {
                  m_checkBoxes[i][j].setSelected(false);
                  m_checkBoxes[i][j].setEnabled(false);
              }

              else if (checkBoxState == 3)
              {
                  m_checkBoxes[i][j].setSelected(false);
                  m_checkBoxes[i][j].setEnabled(true);
              }

              else if (checkBoxState == 6)
              {
                  m_checkBoxes[i][j].setSelected(true);
                  m_checkBoxes[i][j].setEnabled(false);
                  m_checkBoxes[i][j].setBackground(bgHighLightColor);
              }

              else if (checkBoxState == 5)
              {
                  m_checkBoxes[i][j].setSelected(true);
                  m_checkBoxes[i][j].setEnabled(true);
                  m_checkBoxes[i][j].setBackground(bgHighLightColor);
              }

              else if (checkBoxState == 8)
              {
                  m_checkBoxes[i][j].setSelected(false);
                  m_checkBoxes[i][j].setEnabled(false);
                  m_checkBoxes[i][j].setBackground(bgHighLightColor);
              }

              else if (checkBoxState == 7)
              {
                  m_checkBoxes[i][j].setSelected(false);
                  m_checkBoxes[i][j].setEnabled(true);
                  m_checkBoxes[i][j].setBackground(bgHighLightColor);
              }

              if (toolTipText != null)
              {
                  m_checkBoxes[i][j].setToolTipText(toolTipText);
              }
              else
              {
                  toolTipText = "[" + m_rows[i] + "," + m_cols[j] + "]";
                  m_checkBoxes[i][j].setToolTipText(toolTipText);
              }

            }
            else
            {
              if (hasValue)
                  m_checkBoxes[i][j].setSelected(true);
              else
                  m_checkBoxes[i][j].setSelected(false);

              toolTipText = "[" + m_rows[i] + "," + m_cols[j] + "]";
              m_checkBoxes[i][j].setToolTipText(toolTipText);
            }

            addComp(m_box, m_checkBoxes[i][j], gbc, col++, row, 1, 1, GridBagConstraints.WEST, GridBagConstraints.NONE, 0.0, 0.0);
          }
        }
        // A separator row follows each data row and spans numCols; after it, row has moved two
        // grid rows past the start of that data row.
        col = 0;
        row++;
        PropertyTableSeparatorUI sepUI = new PropertyTableSeparatorUI(1);
        separator = new JSeparator();
        separator.setUI(sepUI);
        addComp(m_box, separator, gbc, col, row, numCols, 1, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, 1.0, 0.0);
        row++;
      }
    }

    // fill the remaining space with empty labels
    col = 0;
    row++;
    col_h = 0;
    JLabel emptyLabel = new JLabel("  ");
    addComp(m_rowHeader, emptyLabel, gbc, col_h++, row_h, 1, 1, GridBagConstraints.WEST, GridBagConstraints.BOTH, 1.0, 1.0);
    emptyLabel = new JLabel("  ");

    addComp(m_box, emptyLabel, gbc, col++, row, numCols, 1, GridBagConstraints.WEST, GridBagConstraints.BOTH, 1.0, 1.0);

    // Only marks the layout as invalid; the new components are laid out when the container is next
    // validated.
    invalidate();
  }

  /**
   * Takes caller-orientation indices and swaps them on a flipped table, because m_checkBoxes is
   * indexed by displayed position. It throws a RuntimeException in view mode, where no check boxes
   * exist.
   */
  public boolean isCheckBoxSelected(int row, int col)
  {
    if (m_mode == MODE_VIEW)
    {
      throw new RuntimeException("CoolChartTable.isCheckBoxSelected() should not be called in view mode.");
    }

    if (m_axisFlipped)
    {
      return m_checkBoxes[col][row].isSelected();
    }

    else
    {
      return m_checkBoxes[row][col].isSelected();
    }
  }

  /**
   * Returns the displayed columns, which are the caller's rows when the axis is flipped.
   */
  public Object[] getCurrentCols()
  {
    return m_cols;
  }

  /**
   * Returns the displayed rows, which are the caller's columns when the axis is flipped.
   */
  public Object[] getCurrentRows()
  {
    return m_rows;
  }

  public boolean[][] getCurrentValues()
  {
    return m_values;
  }

  public java.awt.Dialog getParentDialog()
  {
    return m_owner;
  }

  /**
   * Shorter form that centres the component and fills both directions, with zero weights.
   */
  public static void addComp(Container parent, Component comp,
     GridBagConstraints gbc, int gridx, int gridy,
     int gridwidth, int gridheight)
  {
    addComp(parent, comp, gbc, gridx, gridy, gridwidth, gridheight,
        GridBagConstraints.CENTER, GridBagConstraints.BOTH, 0.0, 0.0);
  }

  /**
   * Overwrites every listed field of the shared gbc on each call. Reusing it is possible because
   * GridBagLayout copies the constraints when a component is added, so later changes do not move
   * components added earlier; any field not listed, such as insets, carries over from the caller's
   * setup.
   */
  public static void addComp(Container parent, Component comp,
     GridBagConstraints gbc, int gridx, int gridy,
     int gridwidth, int gridheight,
     int anchor, int fill, double weightx, double weighty)
  {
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
}
