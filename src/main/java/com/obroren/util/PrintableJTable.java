package com.obroren.util;

import java.awt.print.PrinterException;
import java.text.MessageFormat;

import javax.swing.JTable;

/**
 * Prints a table, fitted to the page width, after the user has chosen a printer.
 */
public class PrintableJTable
{
	private JTable table;

	public PrintableJTable(JTable table)
	{
		this.table = table;
	}

	/**
	 * @return false if the user cancelled printing
	 */
	public boolean print() throws PrinterException
	{
		return table.print(JTable.PrintMode.FIT_WIDTH, null, new MessageFormat("{0}"));
	}
}
