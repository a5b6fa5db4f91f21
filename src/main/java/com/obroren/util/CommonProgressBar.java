package com.obroren.util;

import javax.swing.JProgressBar;

/**
 * A progress bar for work of unknown length: it runs until it is removed.
 */
public class CommonProgressBar extends JProgressBar
{
	public CommonProgressBar()
	{
		setIndeterminate(true);
	}
}
