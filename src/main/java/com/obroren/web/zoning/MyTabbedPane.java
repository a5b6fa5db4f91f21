package com.obroren.web.zoning;

import javax.swing.JTabbedPane;

/**
 * The tabbed pane that holds the zoning pages.
 */
public class MyTabbedPane extends JTabbedPane
{
}
