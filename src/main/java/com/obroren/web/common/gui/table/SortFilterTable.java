/*
 * Shows a SortFilterTableModel, which wraps an encapsulated model and maps its rows and columns to
 * sorted and filtered positions, in a styled JTable. Every constructor leads to one that installs
 * the model and then runs setTableAttributes, which sets column widths from the column attribute
 * rows and wires header handlers that drive sorting. Hiding a column removes its TableColumn from
 * the view and keeps it in a hashtable keyed by sftm column number. Unhiding rebuilds the whole
 * exposed column list in ascending model-index order. Call saveSelectedRows before
 * restoreSelectedRows so a selection outlives a re-sort.
 */
package com.obroren.web.common.gui.table;

import com.obroren.gui.common.BrcdJTable;
import com.obroren.web.common.gui.ColorAndFont;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.Point;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.JLabel;
import javax.swing.JPopupMenu;
import javax.swing.ListSelectionModel;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;

public class SortFilterTable extends BrcdJTable implements MouseListener,
		KeyListener, MouseMotionListener, RowFontStyle {

	/**
	 * Width in pixels of the row header column, used as both its minimum and its maximum so the
	 * column cannot be resized.
	 */
	protected static final int HEADER_COLUMN_WIDTH = 35;

	// indices into a column attribute row (column number, width, alignment)
	protected static final int COL_NUMBER = 0;

	protected static final int COL_WIDTH = 1;

	protected static final int COL_ALIGNMENT = 2;

	/**
	 * The same object handed to setModel, kept with its own type so row and column conversions can
	 * be called on it.
	 */
	private SortFilterTableModel m_sftm;

	private JPopupMenu m_popupMenu = null;

	// hidden table columns: these are hidden table columns
	// hashed by sftm column number
	private Hashtable m_hiddenTableColumns = new Hashtable();

	/**
	 * Stored by the constructor and applied in setTableAttributes.
	 */
	private int m_autoResizeMode;

	/**
	 * Kept so that sort(int) goes through the same handler that reacts to header clicks.
	 */
	private HeaderMouseHandler m_headerMouseHandler;

	// sftm column numbers
	private Vector m_columnsInColGroups = new Vector();

	/**
	 * Each row is {encapsulated column number, preferred width, JLabel alignment}, searched
	 * linearly; null means no column has overrides. For example {{3, 120, JLabel.RIGHT}} gives
	 * encapsulated column 3 a width of 120 and right alignment.
	 */
	private int[][] m_columnAttrs = null;

	private int[] m_columns = null;
	
	private RowFontStyle m_rowFontStyleDeterminator = null;
	
	/**
	 * When true, hide and unhide calls print trace output, and a mismatch found in
	 * retrieveHiddenTableColumns ends the JVM rather than skipping that column.
	 */
	boolean debug = true;

	/**
	 * Actual-model row numbers captured by saveSelectedRows; this stays null until that method has
	 * run once.
	 */
	private int[] m_selectedRows = null;

	public SortFilterTable(SortFilterTableModel m) {
		// The cast picks the int[][] overload, since a bare null would match both two-argument
		// constructors.
		this(m, (int[][]) null);
	}

	public SortFilterTable(SortFilterTableModel m,
			RowFontStyle rowFontStyleDeterminator) {
		this(m, null, rowFontStyleDeterminator);
	}

	public SortFilterTable(SortFilterTableModel m, int[][] columnAttrs) {
		// Resizing is off by default, so preferred widths taken from columnAttrs are not stretched
		// to fit the viewport.
		this(m, AUTO_RESIZE_OFF, columnAttrs);
	}

	public SortFilterTable(SortFilterTableModel m, int[][] columnAttrs,
			RowFontStyle  rowFontStyleDeterminator) {
		this(m, AUTO_RESIZE_OFF, columnAttrs, rowFontStyleDeterminator);
	}

	public SortFilterTable(SortFilterTableModel m, int autoResizeMode) {
		this(m, autoResizeMode, (int[][]) null);
	}
	public SortFilterTable(SortFilterTableModel m, int autoResizeMode,
			RowFontStyle rowFontStyleDeterminator) {
		this(m, autoResizeMode, null, rowFontStyleDeterminator);
	}

	public SortFilterTable(SortFilterTableModel m, int autoResizeMode,
			int[][] columnAttrs) {
		this(m, autoResizeMode, columnAttrs,null);
		
	}

	public SortFilterTable(SortFilterTableModel m, int autoResizeMode,
			int[][] columnAttrs, RowFontStyle rowFontStyleDeterminator) {
		super();

		// setModel comes first so the table builds its column model from m's columns; the fields
		// are assigned before setTableAttributes because it reads all four of them.
		setModel(m);
		m_sftm = m;
		m_autoResizeMode = autoResizeMode;
		m_columnAttrs = columnAttrs;
		m_rowFontStyleDeterminator = rowFontStyleDeterminator;
		setTableAttributes();
	}

	/**
	 * Returns the width from the first row whose column number matches, or 0 when there are no
	 * attributes or no match; setTableAttributes treats 0 as keep the default width.
	 */
	public int getColumnWidth(int encapsulatedCol) {
		if (m_columnAttrs != null) {
			for (int i = 0; i < m_columnAttrs.length; i++) {
				if (m_columnAttrs[i][COL_NUMBER] == encapsulatedCol) {
					return m_columnAttrs[i][COL_WIDTH];
				}
			}
		}
		return 0;
	}

	/**
	 * Same lookup as getColumnWidth, but falls back to JLabel.LEFT when nothing matches.
	 */
	public int getColumnAlignment(int encapsulatedCol) {
		if (m_columnAttrs != null) {
			for (int i = 0; i < m_columnAttrs.length; i++) {
				if (m_columnAttrs[i][COL_NUMBER] == encapsulatedCol) {
					return m_columnAttrs[i][COL_ALIGNMENT];
				}
			}
		}
		return JLabel.LEFT;
	}

	private void setTableAttributes() {
		setAutoResizeMode(m_autoResizeMode);
		setShowVerticalLines(false);
		 setGridColor(ColorAndFont.TABLE_GRID_COLOR);

		setRowHeight(20);
		setForeground(ColorAndFont.TABLE_NO_HYPERLINK_FG);
		setIntercellSpacing(new Dimension(0, 0));
		setSelectionForeground(ColorAndFont.TABLE_NO_HYPERLINK_SEL_FG);
		Font tableFont=new Font("SansSerif",Font.PLAIN,12);
		setFont(tableFont);
	
		setDefaultRenderer(Object.class, new RowFontStyleTableCellRenderer());

		// The table listens to its own mouse and key events; the handlers are the listener methods
		// further down.
		addMouseListener(this);
		addMouseMotionListener(this);
		addKeyListener(this);

		SortPanelRenderer renderer = new SortPanelRenderer(false);
		TableColumnModel tcm = getColumnModel();
		int firstCol = 0;
		// With a row header, view column 0 is pinned to HEADER_COLUMN_WIDTH and left out of the
		// width loop below.
		if (m_sftm.hasRowHeader()) {
			tcm.getColumn(0).setMaxWidth(HEADER_COLUMN_WIDTH);
			tcm.getColumn(0).setMinWidth(HEADER_COLUMN_WIDTH);
			firstCol = 1;
		}
		for (int i = firstCol; i < tcm.getColumnCount(); i++) {
			// The attribute rows are keyed by encapsulated column numbers, so each view index is
			// converted first; a width of 0 or less leaves the column's default.
			int width = getColumnWidth(m_sftm
					.getActualModelColNum(i));
			if (width > 0) {
				tcm.getColumn(i).setPreferredWidth(width);
			}
		}

		// One renderer instance serves every header, so its pressed and selected column state
		// applies across the whole header.
		for (int i = 0; i < tcm.getColumnCount(); i++) {
			tcm.getColumn(i).setHeaderRenderer(renderer);
		}
		JTableHeader header = getTableHeader();
		Dimension oldD = header.getPreferredSize();
		new Dimension((int) oldD.getWidth(), 35);

		// Blocking drag reordering keeps view columns in ascending model index, the order that
		// unHideColumns expects when it merges restored columns back in.
		header.setReorderingAllowed(false);
		header.setFont(new Font("SansSerif",Font.BOLD, header.getFont()
				.getSize()));

		// The current sort column is marked in the header only when the model allows sorting.
		if (m_sftm.allowSorting()) {
			renderer.setPressedColumn(m_sftm.getSortColNum());
			renderer.setSelectedColumn(m_sftm.getSortColNum());
		}
		header.addMouseListener(m_headerMouseHandler = new HeaderMouseHandler(
				this, renderer));
		header.addMouseMotionListener(new HeaderMouseMotionHandler(this));
	}

	public void setPopupMenu(JPopupMenu popup) {
		m_popupMenu = popup;
	}

	public void sort(int column) {
		// A programmatic sort takes the same path as a header click.
		m_headerMouseHandler.sort(column);
	}

	// models /////////////////////////////////////

	// return model (reference) as what was passed in to constructor of this
	// object
	public TableModel getEncapsulatedModel() {
		return m_sftm.getEncapsulatedModel();
	}

	public SortFilterTableModel getSortFilterTableModel() {
		return m_sftm;
	}

// selected rows ///////////////////////////////

	// get object contained in a column of a selected row (not changed by sort
	// or filter)
	// returns null if no selected row
	public Object getColValForSelectedRow(int encapsulatedCol) {
		Object retval = null;
		// Only the column number is converted; the selected row indexes m_sftm directly, and -1
		// (no selection) leaves retval null.
		int row = getSelectedRow(); // get sort row num
		if (row != -1) {
			retval = m_sftm.getValueAt(row, m_sftm
					.getSFTMColNum(encapsulatedCol));
		}
		return retval;
	}

	//	save selected row addresses in actual model
	public void saveSelectedRows() {
		// Each selected position is turned into an actual-model row, so the same records can be
		// found after sorting or filtering moves them. For example, if view row 0 shows actual row
		// 7, 7 is stored.
		int[] sftmSelectedRows = getSelectedRows();
		m_selectedRows = new int[sftmSelectedRows.length];
		for (int i = 0; i < sftmSelectedRows.length; i++) {
			m_selectedRows[i] = getSortFilterTableModel()
					.convertSFTMRowNumToActualModelRowNum(sftmSelectedRows[i]);
		}
	}

	// restore selected rows into current sftm
	public void restoreSelectedRows() {
		// saveSelectedRows must have run first. The saved rows are added to any existing selection
		// rather than replacing it, and an empty saved array changes nothing.
		if (m_selectedRows.length > 0) {
			ListSelectionModel lsm = getSelectionModel();
			for (int i = 0; i < m_selectedRows.length; i++) {
				// Maps the actual-model row back to its position in the current sorted and
				// filtered order.
				int sftmRowIndex = getSortFilterTableModel().getSFTMRowNum(
						m_selectedRows[i]);
				lsm.addSelectionInterval(sftmRowIndex, sftmRowIndex);
			}
		}
	}

	// hidden columns //////////////////////////////////
	public void printExposedColumns() {
		TableColumnModel m = getColumnModel();
		Enumeration e = m.getColumns();
		System.out.println("exposed columns are: ");
		while (e.hasMoreElements()) {

			TableColumn tc = (TableColumn) e.nextElement();
			System.out.println(tc.getHeaderValue().toString() + ", ");
		}
		System.out.println();

	}

	public void printColumnNames(int[] encapsulatedCols) {
		printColumnNames(m_sftm.getEncapsulatedModel(), encapsulatedCols);
	}

	/**
	 * Static so it works with any model; it prints quoted names separated by commas, for example
	 * "Name", "Size".
	 */
	public static void printColumnNames(TableModel model, int[] cols) {
		for (int i = 0; i < cols.length; i++) {
			System.out.print("\"" + model.getColumnName(cols[i]) + "\"");
			if (i != cols.length - 1) {
				System.out.print(", ");
			}
		}
		System.out.println("");

	}

	public void hideColumns(int startEncapsulatedCol, int endEncapsulatedCol) {
		int nColumns = getEncapsulatedModel().getColumnCount();
		// A range outside the encapsulated column count, or one whose start is after its end, is
		// ignored without any message.
		if (startEncapsulatedCol < 0
				|| startEncapsulatedCol > nColumns - 1
				|| (endEncapsulatedCol < 0)
				|| (endEncapsulatedCol > nColumns - 1)
				|| startEncapsulatedCol > endEncapsulatedCol) {
			return;
		}
		int nhide = endEncapsulatedCol - startEncapsulatedCol + 1;
		// Runs from the end of the range back to its start, as hideColumn requires.
		for (int i = endEncapsulatedCol; i >= startEncapsulatedCol; i--) {
			hideColumn(i);

		}

	}

	public void hideColumns(int[] encapsulatedCols) {
		if (encapsulatedCols == null || encapsulatedCols.length == 0) {
			return;
		}
		// Sorts the caller's array in place so the loop below can hide from the highest column to
		// the lowest.
		Arrays.sort(encapsulatedCols);
		if (debug) {
			System.out.println("columns to hide:");
			printColumnNames(encapsulatedCols);
		}
		for (int i = encapsulatedCols.length - 1; i >= 0; i--) {
			hideColumn(encapsulatedCols[i]);
		}
	}

	// convert to sftm, hide, hashtable
	// prerequisite is that we hide sftm columnes in reverse order
	public void hideColumn(int encapsulatedCol) {

		if (debug) {
			System.out.println("hiding column: "
					+ getEncapsulatedModel().getColumnName(encapsulatedCol));
		}

		// The column is found by its model index rather than its view position, so earlier
		// removals do not shift the match. If no exposed column matches, for example because it is
		// already hidden, nothing changes.
		TableColumnModel tcm = getColumnModel();
		int sftmModelCol = m_sftm.getSFTMColNum(encapsulatedCol);
		boolean found = false;
		Enumeration e = tcm.getColumns();
		while (e.hasMoreElements()) {
			TableColumn tc = (TableColumn) e.nextElement();
			if (tc.getModelIndex() == sftmModelCol) {
				m_hiddenTableColumns.put(new Integer(sftmModelCol), tc);
				removeColumn(tc);
				break;
			}
		}

	}

	public boolean isColumnHidden(int encapsulatedCol) {

		int sftmModelCol = m_sftm.getSFTMColNum(encapsulatedCol);
		// A column counts as hidden only while its TableColumn is stored under its sftm number.
		return (m_hiddenTableColumns.containsKey(new Integer(sftmModelCol)));
	}

	public boolean isColumnHidden(TableColumn sftmTc) {
		// Hashtable.contains tests the stored values, so this matches a TableColumn object, not a
		// column number.
		return (m_hiddenTableColumns.contains(sftmTc));
	}

	public void unhideColumns(int startEncapsulatedCol, int endEncapsulatedCol) {

		int nEncapsulatedColumns = getEncapsulatedModel().getColumnCount();
		if (startEncapsulatedCol < 0
				|| startEncapsulatedCol > nEncapsulatedColumns - 1
				|| (endEncapsulatedCol < 0)
				|| (endEncapsulatedCol > nEncapsulatedColumns - 1)
				|| startEncapsulatedCol > endEncapsulatedCol) {
			return;
		}
		// Expands the range into an explicit list; for example, 2..4 becomes {2, 3, 4}.
		int[] columns = new int[endEncapsulatedCol - startEncapsulatedCol + 1];
		int i = 0;
		for (int j = startEncapsulatedCol; j <= endEncapsulatedCol; j++) {
			columns[i++] = j;
		}
		unHideColumns(columns);
	}

	public void unHideColumn(int encapsulatedCol) {
		int[] c = { encapsulatedCol };
		unHideColumns(c);
	}

	public void unHideColumns(int[] encapsulatedCols) {
		// TableColumnModel.addColumn only appends, so every exposed column is removed, each
		// restored column is merged in by model index, and the full list is added back. For
		// example, exposed [0, 1, 4] with 2 restored becomes [0, 1, 2, 4].
		if (debug) {
			System.out.println("columns to unhide:");
			printColumnNames(encapsulatedCols);
		}
		// get table columns corresponding to column numbers
		Vector columnsToExpose = retrieveHiddenTableColumns(encapsulatedCols);
		if (debug) {
			System.out
					.println("columns to expose from the saved hidden column list:");
			printTableColumnVector(columnsToExpose);
		}
		// get current exposed columns and remove them from the model
		Vector v = removeAllColumns();
		int ncolumnsToExpose = columnsToExpose.size();
		for (int i = 0; i < ncolumnsToExpose; i++) {
			TableColumn columnToExpose = (TableColumn) columnsToExpose
					.elementAt(i);
			addColumn(columnToExpose, v);
		}
		addColumns(v);

	}

	private Vector retrieveHiddenTableColumns(int[] encapsulatedCols) {
		// Each hidden column is taken out of the hashtable as it is found; columns that are not
		// hidden return null and are skipped, so unhiding a visible column does nothing.
		int nEncapsulatedCols = encapsulatedCols.length;
		Vector columnsToExpose = new Vector();
		for (int i = 0; i < nEncapsulatedCols; i++) {
			int sftmCol = m_sftm.getSFTMColNum(encapsulatedCols[i]);
			TableColumn columnToExpose = (TableColumn) m_hiddenTableColumns
					.remove(new Integer(sftmCol));
			if (columnToExpose != null) {
				// A stored column's model index should equal the key it was stored under.
				if (columnToExpose.getModelIndex() != sftmCol) {
					System.out.println("****** programming error");
					System.out.println("expecting sftmCol " + sftmCol
							+ ", got col = " + columnToExpose.getModelIndex());
					System.out.println("columns are: "
							+ m_sftm.getColumnName(sftmCol)
							+ ", "
							+ m_sftm.getColumnName(columnToExpose
									.getModelIndex()));
					printHiddenColumns();
					if (debug)
						System.exit(1);
					else
						continue;
				}
				columnsToExpose.addElement(columnToExpose);
			}
		}
		return columnsToExpose;
	}

	/**
	 * Appends in vector order, so the vector must already be in the order wanted on screen.
	 */
	private void addColumns(Vector v) {
		if (debug) {
			System.out.println("adding columns:");
		}
		int ncolumns = v.size();
		for (int i = 0; i < ncolumns; i++) {
			TableColumn tc = (TableColumn) v.elementAt(i);
			addColumn(tc);
			if (debug) {
				System.out.print(tc.getHeaderValue() + ",");
			}
		}
		if (debug) {
			System.out.println();
		}

	}

	// remove all exposed columns and return vector of removed table columns
	private Vector removeAllColumns() {
		// The columns are copied into a vector first, so the column model is not changed while its
		// enumeration is still being read.
		Enumeration e = getColumnModel().getColumns();
		Vector v = new Vector();
		while (e.hasMoreElements()) {
			TableColumn tc = (TableColumn) e.nextElement();
			v.add(tc);
		}
		if (debug) {
			System.out.println("columns to remove:");
			printTableColumnVector(v);
		}
		int nColumns = v.size();
		for (int i = 0; i < nColumns; i++) {
			TableColumn tc = (TableColumn) v.elementAt(i);
			removeColumn(tc);
		}
		return v;
	}

	// add in correct model position in vector of columns
	private void addColumn(TableColumn column, Vector columns) {
		// Inserts before the first column with a larger model index, or appends if there is none,
		// which keeps an ascending list ascending. For example, 3 goes into [1, 2, 5] to give [1,
		// 2, 3, 5].
		int sftmCol = column.getModelIndex();
		int ncolumns = columns.size();
		int i;
		for (i = 0; i < ncolumns; i++) {
			TableColumn tc = (TableColumn) columns.elementAt(i);
			if (tc.getModelIndex() > sftmCol) {
				columns.insertElementAt(column, i);
				break;
			}
		}
		if (i == ncolumns) {
			columns.addElement(column);
		}
	}

	public void printHiddenColumns() {
		System.out.println("hidden columns are: ");
		Enumeration objects = m_hiddenTableColumns.keys();
		while (objects.hasMoreElements()) {
			Object key = (Integer) objects.nextElement();
			TableColumn column = (TableColumn) m_hiddenTableColumns.get(key);
			System.out.print("sftm column=" + key + ", name="
					+ column.getHeaderValue() + ", ");
		}
		System.out.println();
	}

	public static void printTableColumnVector(Vector columns) {
		int ncolumns = columns.size();
		System.out.println("size=" + ncolumns);
		for (int i = 0; i < ncolumns; i++) {
			System.out.print(((TableColumn) columns.elementAt(i))
					.getHeaderValue()
					+ ", ");
		}
		System.out.println();
	}

	// column groups ///////////////////////////////

	public void addGroup(int startEncapsulatedCol, int endEncapsulatedCol,
			String groupName) {

		addGroup(startEncapsulatedCol, endEncapsulatedCol, groupName, 0);
	}

	public void addGroup(int startEncapsulatedCol, int endEncapsulatedCol,
			String groupName, int colWidth) {
		// The encapsulated bounds are converted to sftm numbers, and each number in that range is
		// used as a column model position. That column gets the preferred width when colWidth is
		// not 0, joins a new ColumnGroup, and is recorded in m_columnsInColGroups.
		int startSftmCol = m_sftm.getSFTMColNum(startEncapsulatedCol);
		int endSftmCol = m_sftm.getSFTMColNum(endEncapsulatedCol);
		ColumnGroup colGroup = new ColumnGroup(groupName);
		for (int i = startSftmCol; i <= endSftmCol; i++) {
			TableColumn column = getColumnModel().getColumn(i);
			if (colWidth != 0) {
				column.setPreferredWidth(colWidth);
			}
			colGroup.add(column);
			m_columnsInColGroups.add(new Integer(i));
		}

	}

	public void removeAllGroups() {

	}

	public boolean inColumnGroup(int encapsulatedCol) {
		return m_columnsInColGroups.contains(new Integer(encapsulatedCol));
	}

	// popup menu ////////////////////////////////////
	public void popupMenu(MouseEvent e) {
		if (m_popupMenu != null) {
			Point pt = new Point(e.getX(), e.getY());
			int row = rowAtPoint(pt);
		}
	}

	// keyboard handling /////////////////////////////

	// select the first row whose second column starts with the typed letter or digit
	public void keyPressed(KeyEvent e) {
		// Only A to Z and 0 to 9 key codes are handled. Rows are scanned from the top of the
		// current sorted order, sftm column 1 is compared case-insensitively on its first
		// character, and null cells count as empty and never match. For example, pressing b
		// selects the first row whose value starts with B or b; with no match the selection stays
		// as it was.
		if (((e.getKeyCode() >= KeyEvent.VK_A) && (e.getKeyCode() <= KeyEvent.VK_Z))
				|| ((e.getKeyCode() >= KeyEvent.VK_0) && (e.getKeyCode() <= KeyEvent.VK_9))) {
			for (int row = 0; row < m_sftm.getRowCount(); row++) {
				Object obj = m_sftm.getValueAt(row, 1);
				String strName = obj == null ? "" : obj.toString();
				StringBuffer keyEntered = new StringBuffer();
				keyEntered.append(e.getKeyChar());
				if (strName.regionMatches(true, 0, keyEntered.toString(), 0, 1)) {
					setRowSelectionInterval(row, row);
					return;
				}
			}
		}
	}

	public void keyReleased(KeyEvent e) {
	}

	public void keyTyped(KeyEvent e) {
	}

	// mouse events ///////////////////////////////

	public void mouseClicked(MouseEvent e) {
		// The popup trigger is checked on click, press and release, because platforms differ on
		// which mouse event carries it.
		if (e.isPopupTrigger()) {
			popupMenu(e);
		}
	}

	public void mousePressed(MouseEvent e) {
		if (e.isPopupTrigger()) {
			popupMenu(e);
		}
	}

	public void mouseReleased(MouseEvent e) {
		if (e.isPopupTrigger()) {
			popupMenu(e);
		}
	}

	public void mouseEntered(MouseEvent e) {

		// hasMouse, declared below, records whether the pointer is inside the table.
		hasMouse = true;
	}

	public void mouseExited(MouseEvent e) {

		hasMouse = false;
	}

	boolean hasMouse = false;

	public void mouseDragged(MouseEvent e) {
	}

	public int getActualSftmColumnNum(int col) {
		// Converts a view column position to its sftm model index, throwing for positions outside
		// 0 to getColumnCount() - 1. For example, once sftm column 1 is hidden, view column 1
		// returns 2.
		if (col >= 0 && col < getColumnCount()) {
			TableColumn column = getColumnModel().getColumn(col);
			return column.getModelIndex();
		} else {
			throw new IllegalArgumentException("illegal column: " + col);
		}

	}

	public void mouseMoved(MouseEvent e) {

	}
	
	public int getRowFontStyle(int row){
		// This table's own RowFontStyle gives every row Font.PLAIN.
		return Font.PLAIN;
	}

}
