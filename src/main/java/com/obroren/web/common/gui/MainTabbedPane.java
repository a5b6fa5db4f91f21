/*
 * Builds the top-level tab pane from a list: each JComponent becomes a tab titled by its
 * toString(), and any other element becomes a placeholder button tab.
 */
package com.obroren.web.common.gui;

import java.util.ArrayList;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JTabbedPane;

/**
 * MainTabbedPane the main tab pane which contains FC and WAN tab panes.
 *
 */

public class MainTabbedPane extends JTabbedPane {

	JTabbedPane mainTabbedPane = null;

	public MainTabbedPane(ArrayList tabPanes) {

		mainTabbedPane = this;

		for (int i = 0; i < tabPanes.size(); i++) {

			if (tabPanes.get(i) instanceof javax.swing.JComponent) {

				addTab(tabPanes.get(i).toString(),
						(JComponent) tabPanes.get(i));

			} else {

				addTab("Dummy",
						new JButton(" does not have Jcomponent instance in tabbed pane"));
			}

		}

	}

	/**
	 * Returns this pane itself.
	 */
	public JTabbedPane getMainTabbedPane() {
		return mainTabbedPane;
	}

}
