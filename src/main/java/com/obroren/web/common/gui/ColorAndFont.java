package com.obroren.web.common.gui;

import java.awt.Color;

/**
 * Colours shared by the property tables, the sortable tables and the label and menu bars of the
 * views.
 */
public class ColorAndFont {

	/** Background of the label and menu bars above the views. */
	public static final Color LABEL_BAR_BG = new Color(214, 223, 235);
	public static final Color DEFAULTGRAY = new Color(212, 208, 200);

	/** Property table: cell background and text. */
	public static final Color PROP_TAB_BG = Color.WHITE;
	public static final Color PROP_TAB_FG = Color.BLACK;
	/** Property table: background of the cells that hold a list of items. */
	public static final Color PROP_TAB_BTN_BG = new Color(236, 236, 236);
	/** Property table: header text. */
	public static final Color PROP_TAB_HEADER = new Color(0, 51, 102);
	/** Property table: text of the key column. */
	public static final Color PROP_TAB_LABEL = new Color(51, 51, 51);
	public static final Color PROP_TAB_LINE = new Color(192, 192, 192);
	public static final Color PROP_TAB_HYPERLINK = Color.BLUE;

	/** Tables: grid, plain text and header colours. */
	public static final Color TABLE_GRID_COLOR = new Color(192, 192, 192);
	public static final Color TABLE_NO_HYPERLINK_FG = Color.BLACK;
	public static final Color TABLE_NO_HYPERLINK_SEL_FG = Color.BLACK;
	public static final Color TABLE_COL_HEADER_BG = new Color(224, 224, 224);
	public static final Color TABLE_ALTERNATE_ROW_COLOR = new Color(242, 245, 250);
	public static final Color TABLE_ROW_SELECTED_COLOR = new Color(184, 207, 229);
	public static final Color TABLE_CELL_SEL_BG = new Color(184, 207, 229);
	public static final Color TABLE_CELL_SEL_BORDER = new Color(99, 130, 191);
	public static final Color TABLE_ROW_HEADER_BG = new Color(224, 224, 224);
	public static final Color TABLE_ROW_HEADER_FG = Color.BLACK;
	public static final Color TABLE_ROW_HEADER_SEL_BG = new Color(160, 180, 210);
	public static final Color TABLE_ROW_HEADER_SEL_FG = Color.BLACK;
	public static final Color TABLE_ROW_HEADER_MARGIN = new Color(160, 160, 160);
}
