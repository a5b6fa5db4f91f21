/*
 * Lays out a name/value list as two side-by-side grids, with names in one and values in the other,
 * rebuilt from a two-dimensional array on each update. Column 0 of each row becomes a styled name
 * label, and the remaining columns become plain value labels. Names are bold unless the
 * constructor flag turns that off.
 */
package com.obroren.web.iscsi.views.common;

import com.obroren.common.ui.panel.BPanel;

import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.Point;
import java.awt.event.MouseEvent;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.UIManager;

public class BNameValuePanel extends BPanel {
	private Vector names;

	private Vector values;

	private JPanel namePanel;

	private JPanel valuesPanel;

	/**
	 * A single GridLayout is shared by both grids, so setting its row count sizes the name grid
	 * and the value grid together.
	 */
	private GridLayout layout;
	
	private boolean toShowNameBold=true;

	public BNameValuePanel() {
		this(true);
	}
	
	public BNameValuePanel(boolean showNamesInBold) {
		toShowNameBold=showNamesInBold;
		names = new Vector();
		values = new Vector();
		layout = new GridLayout();
		layout.setColumns(1);
		layout.setHgap(5);
		layout.setVgap(5);
		namePanel = new JPanel(layout);
		valuesPanel = new JPanel(layout);
	}

	public void updateNameValuePanel(Object[][] vals) {
		names.clear();
		values.clear();

		namePanel.removeAll();
		valuesPanel.removeAll();
		int numRows = vals.length;
		// vals must have at least one row, and the first row's length sets the column count read
		// from every row.
		int numCols = vals[0].length;

		layout.setRows(numRows);

		for (int row = 0; row < numRows; row++) {
			// A row with a null name is skipped along with its values; for example, four rows with
			// one null name give three labels per grid while the layout still has four rows.
			if (vals[row][0] == null)
				continue;
			for (int col = 0; col < numCols; col++) {

				JComponent comp = null;

				Object obj = vals[row][col];

				if (col == 0) {
					comp = makeLabel(obj, true);
					namePanel.add(comp);

				} else {
					comp = makeLabel(obj, false);
					valuesPanel.add(comp);
				}

			}
		}

		GridBagConstraints gbc = new GridBagConstraints();
		gbc.insets = new Insets(10, 5, 10, 5);
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.gridwidth = 1;
		gbc.gridheight = 1;
		gbc.weightx = 1.0;
		gbc.weighty = 0.0;
		gbc.gridy = 0;
		gbc.gridx = 0;
		gbc.fill = GridBagConstraints.NONE;
		// Both grids sit at grid row 0, anchored to the top-left with no fill; each call adds the
		// same two panels again.
		add(namePanel, gbc);

		gbc.gridx = 1;
		gbc.fill = GridBagConstraints.NONE;
		add(valuesPanel, gbc);
		// Revalidate after the children are replaced so the new labels are laid out.
		revalidate();
	}

	private JLabel makeLabel(Object obj, boolean isName) {
		JLabel lbl = null;
		String txt = null;
		// A null cell becomes an empty label, so it still takes a slot and keeps the grid
		// positions aligned.
		if (obj == null)
			txt = "";
		else if (txt == null)
			txt = obj.toString();

		if (!isName) {
			lbl = new JLabel(txt) {

				// Tooltips on value labels appear at the label's own top-left corner.
				public Point getToolTipLocation(MouseEvent event) {
					return new Point(0, 0);
				}
			};
		} else {
			lbl = new JLabel(txt);
			// Name labels get 5 pixels of left padding, the titled-border color, and a bold copy
			// of their font when the flag is set.
			lbl.setBorder(BorderFactory.createEmptyBorder(0, 5, 0, 0));
			lbl.setForeground(UIManager.getColor("TitledBorder.titleColor"));
			if(toShowNameBold)
			{
				Font fnt=lbl.getFont();
				Font newFnt=new Font(fnt.getFontName(),Font.BOLD,fnt.getSize());
				lbl.setFont(newFnt);
			}
		}
		// Made opaque so the label paints its own background.
		lbl.setOpaque(true);
		
		return lbl;
	}
}
