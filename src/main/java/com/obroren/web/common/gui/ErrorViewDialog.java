package com.obroren.web.common.gui;

import com.obroren.web.common.gui.table.SortFilterTableModel;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Collection;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;

/**
 * Modal dialog that lists the errors behind the status bar's "View Details" button: when each
 * first occurred, how often, and its message. Clicking a column header sorts by that column.
 */
public class ErrorViewDialog extends JDialog {

	/**
	 * @param owner the frame that owns the dialog, may be null
	 * @param title the dialog title
	 * @param heading the text shown above the table
	 * @param errors the ErrorInfo objects to list
	 */
	public ErrorViewDialog(Frame owner, String title, String heading, Collection errors) {
		super(owner, title, true);
		ErrorLogTableModel errorModel = new ErrorLogTableModel(errors);
		final SortFilterTableModel sortModel = new SortFilterTableModel(errorModel, false, true);
		errorModel.setEncapsulatingTableModel(sortModel);
		final JTable table = new JTable(sortModel);
		table.getColumnModel().getColumn(0).setPreferredWidth(190);
		table.getColumnModel().getColumn(1).setPreferredWidth(110);
		table.getColumnModel().getColumn(2).setPreferredWidth(400);
		table.getTableHeader().addMouseListener(new MouseAdapter() {
			public void mouseClicked(MouseEvent e) {
				int col = table.columnAtPoint(e.getPoint());
				if (col >= 0) {
					sortModel.sort(table.convertColumnIndexToModel(col));
				}
			}
		});

		JLabel headingLabel = new JLabel(heading);
		headingLabel.setBorder(BorderFactory.createEmptyBorder(8, 8, 8, 8));

		JButton closeButton = new JButton("Close");
		closeButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				dispose();
			}
		});
		JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		buttons.add(closeButton);

		getContentPane().setLayout(new BorderLayout());
		getContentPane().add(headingLabel, BorderLayout.NORTH);
		getContentPane().add(new JScrollPane(table), BorderLayout.CENTER);
		getContentPane().add(buttons, BorderLayout.SOUTH);
		getRootPane().setDefaultButton(closeButton);
		setDefaultCloseOperation(DISPOSE_ON_CLOSE);
		setSize(720, 320);
		setLocationRelativeTo(owner);
	}
}
