package com.obroren.wtcommon.gui;

import javax.swing.JTextArea;
import javax.swing.UIManager;

/**
 * A read-only label whose text wraps at word boundaries to the width it is given.
 */
public class FlexTextLabel extends JTextArea {

	/**
	 * Width, in columns, that the label asks for before it is laid out.
	 */
	private static final int COLUMNS = 50;

	public FlexTextLabel(String text) {
		super(text);
		setEditable(false);
		setFocusable(false);
		setLineWrap(true);
		setWrapStyleWord(true);
		setColumns(COLUMNS);
		setFont(UIManager.getFont("Label.font"));
		setForeground(UIManager.getColor("Label.foreground"));
		setBackground(UIManager.getColor("Label.background"));
		setBorder(null);
	}
}
