package com.obroren.web.common.gui;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.util.HashMap;
import java.util.Map;
import java.util.StringTokenizer;
import java.util.prefs.BackingStoreException;
import java.util.prefs.Preferences;

import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.table.TableColumnModel;

/**
 * Remembers the user's window geometry and layout between runs, in the user's Java preferences.
 * A window keeps its bounds; a split pane its divider location; a tabbed pane its selected tab; a
 * table its column widths. Any other container keeps those of the split panes, tabbed panes and
 * tables inside it.
 */
public class WTPreferences {

	private static WTPreferences m_instance;

	private final Preferences m_prefs = Preferences.userNodeForPackage(WTPreferences.class).node("webtools");

	/**
	 * The component last restored under each key, so that save(key) can store it again.
	 */
	private final Map m_restored = new HashMap();

	public static synchronized WTPreferences getInstance() {
		if (m_instance == null) {
			m_instance = new WTPreferences();
		}
		return m_instance;
	}

	private WTPreferences() {
	}

	/**
	 * Gives the component the bounds saved under the key, if they still fit on the screen.
	 */
	public void restoreGeometry(Component c, String key) {
		if (c == null || key == null) {
			return;
		}
		int[] b = parse(m_prefs.get(key + ".bounds", null), 4);
		if (b == null || b[2] <= 0 || b[3] <= 0) {
			return;
		}
		Dimension screen = Toolkit.getDefaultToolkit().getScreenSize();
		Rectangle r = new Rectangle(b[0], b[1], b[2], b[3]);
		if (new Rectangle(screen).intersects(r)) {
			c.setBounds(r);
		}
	}

	public void saveGeometry(Component c, String key) {
		if (c == null || key == null) {
			return;
		}
		Rectangle r = c.getBounds();
		m_prefs.put(key + ".bounds", r.x + "," + r.y + "," + r.width + "," + r.height);
	}

	/**
	 * Applies the layout saved under the key and remembers the component for {@link #save(String)}.
	 */
	public void restore(Component c, String key) {
		if (c == null || key == null) {
			return;
		}
		m_restored.put(key, c);
		restoreLayout(c, key);
	}

	public void save(Component c, String key) {
		if (c == null || key == null) {
			return;
		}
		saveLayout(c, key);
	}

	/**
	 * Saves the component that was last restored under the key.
	 */
	public void save(String key) {
		save((Component) m_restored.get(key), key);
	}

	/**
	 * Writes the saved values to the backing store.
	 */
	public void savePreferences() {
		try {
			m_prefs.flush();
		} catch (BackingStoreException e) {
			// the values stay in memory for this run
		}
	}

	private void restoreLayout(Component c, String key) {
		if (c instanceof JSplitPane) {
			int loc = m_prefs.getInt(key + ".divider", -1);
			if (loc >= 0) {
				((JSplitPane) c).setDividerLocation(loc);
			}
		} else if (c instanceof JTabbedPane) {
			JTabbedPane tp = (JTabbedPane) c;
			int index = m_prefs.getInt(key + ".tab", -1);
			if (index >= 0 && index < tp.getTabCount()) {
				tp.setSelectedIndex(index);
			}
		} else if (c instanceof JTable) {
			TableColumnModel cm = ((JTable) c).getColumnModel();
			int[] widths = parse(m_prefs.get(key + ".columns", null), cm.getColumnCount());
			if (widths != null) {
				for (int i = 0; i < widths.length; i++) {
					cm.getColumn(i).setPreferredWidth(widths[i]);
				}
			}
		} else if (c instanceof Container) {
			Component[] children = ((Container) c).getComponents();
			for (int i = 0; i < children.length; i++) {
				restoreLayout(children[i], key + "." + i);
			}
		}
	}

	private void saveLayout(Component c, String key) {
		if (c instanceof JSplitPane) {
			m_prefs.putInt(key + ".divider", ((JSplitPane) c).getDividerLocation());
		} else if (c instanceof JTabbedPane) {
			m_prefs.putInt(key + ".tab", ((JTabbedPane) c).getSelectedIndex());
		} else if (c instanceof JTable) {
			TableColumnModel cm = ((JTable) c).getColumnModel();
			StringBuffer sb = new StringBuffer();
			for (int i = 0; i < cm.getColumnCount(); i++) {
				sb.append(i == 0 ? "" : ",").append(cm.getColumn(i).getWidth());
			}
			m_prefs.put(key + ".columns", sb.toString());
		} else if (c instanceof Container) {
			Component[] children = ((Container) c).getComponents();
			for (int i = 0; i < children.length; i++) {
				saveLayout(children[i], key + "." + i);
			}
		}
	}

	/**
	 * @return the count comma-separated numbers of the value, or null when it holds another count
	 */
	private static int[] parse(String value, int count) {
		if (value == null) {
			return null;
		}
		StringTokenizer st = new StringTokenizer(value, ",");
		if (st.countTokens() != count) {
			return null;
		}
		int[] ret = new int[count];
		try {
			for (int i = 0; i < count; i++) {
				ret[i] = Integer.parseInt(st.nextToken().trim());
			}
		} catch (NumberFormatException e) {
			return null;
		}
		return ret;
	}
}
