package com.obroren.web.common.gui;

import com.obroren.dm.Switch.AdvSwitchFactory;
import com.obroren.dm.Switch.Switch;
import com.obroren.wtcommon.debug.WTModule;

import java.awt.Container;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.swing.JApplet;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JTable;

/**
 *
 *         This class is a Singleton and the only instance can be accessed by
 *         GUIServices.getInstance() method. This class is supposed to offer
 *         some common and preferrably stateless services.
 */

public class GUIServices {
    /**
     * Lazily created singleton. clearInstance drops it so the next getInstance builds a fresh one
     * with no parent.
     */
    private static GUIServices m_instance = null;

    private Container m_parent = null;

    // maps a module name to the applet registered as its top level parent
    private static Map<String, Container> moduleMap = new HashMap<String, Container>();

    public static final String ISCSI_ADMIN_MODULE = "iSCSI";

    public static final String FCR_ADMIN_MODULE = "FCR";

    public static final String PORT_ADMIN_MODULE = "PortAdmin";

    public static final String SWITCH_ADMIN_MODULE = "SwitchAdmin";

    /**
     * This Function return the only instance of this object.
     *
     * @return the only instance of this object
     */
    public static synchronized GUIServices getInstance() {
        if (m_instance == null) {
            m_instance = new GUIServices();
        }
        return m_instance;
    }

    /**
     * This Function clears the moduleMap and the m_instance
     */
    public static void clearInstance() {
        moduleMap.clear();
        m_instance = null;
    }

    /**
     * This method returns the Top Level Parent of the focused launched
     * applet/application.
     *
     * @return returns the most top level parent, or null if none is set
     */

    public Container getTopLevelParent() {
        // If m_parent is an applet check if the frame is active, if yes, get
        // the moduleName from the applet and retrieve the corresponding entry
        // in the moduleMap, and set return this value, else go through the
        // moduleMap to get the entry that corresponds to an applet with
        // focused frame and return that focused applet.
        Container cont = m_parent;
        // A non-applet parent is returned as is. If the applet's frame is active, the entry
        // registered for its module is returned, which can be null once removed.
        if (m_parent instanceof WTApplet) {
            if (((WTApplet) m_parent).getParentFrame(m_parent).isActive()) {
                String moduleName = ((WTApplet) m_parent).getModule().getName();
                cont = (moduleMap.get(moduleName));
            } else {
                // Otherwise the result is the last applet with an active frame found in the map.
                // HashMap order is unspecified, so if several are active the winner is arbitrary.
                // If none is active, m_parent is returned.
                Iterator it = moduleMap.values().iterator();
                while (it.hasNext()) {
                    Container app = (Container) it.next();
                    if (app instanceof WTApplet
                            && ((WTApplet) app).getParentFrame(app).isActive()) {
                        cont = app;
                    }
                }
            }
        }
        return cont;
    }

    /**
     * This method gets the specified parent from the moduleMap hash map.
     *
     * @param moduleName
     *            : the Module name passed to this method is used as a key
     * @return Container: the registered parent for the module, or the result
     *         of <code>getTopLevelParent()</code> if there is none
     */
    public Container getTopLevelParent(String moduleName) {
        // Falls back to the no-argument lookup when the module has no entry or m_parent is not an
        // applet.
        Container cont = m_parent;
        if (m_parent instanceof WTApplet) {
            cont = moduleMap.get(moduleName);
        }
        if (cont == null) {
            cont = getTopLevelParent();
        }
        return cont;
    }

    /**
     * @param parent
     *            Container: Function to set the top level parent, parent's type
     *            can be anything the Container.
     */
    public void setTopLevelParent(Container parent) {
        m_parent = parent;

        // the moduleMap gets updated as well.
        if (parent instanceof WTApplet) {
            String moduleName = ((WTApplet) parent).getModule().getName();
            moduleMap.put(moduleName, parent);
        }
    }

    public void removeTopLevelParent(WTModule module) {
        // A null module is ignored. m_parent is not cleared here.
        if (module != null) {
            moduleMap.remove(module.getName());
        }
    }

    /**
     * @param dialog
     *            the Dialog to be shown
     * @param parent
     *            The frame or dialog the Dialog is positioned relative to, or
     *            the applet set as the Dialog's content pane
     */
    public void showDialog(JDialog dialog, Container parent) {

        if (parent instanceof JFrame)
            dialog.setLocationRelativeTo((JFrame) parent);
        else if (parent instanceof JDialog)
            dialog.setLocationRelativeTo((JDialog) parent);
        else if (parent instanceof JApplet)
            dialog.setContentPane((JApplet) parent);
        dialog.setVisible(true);
    }

    /**
     *
     * calls getAllErrors in Switch and accordingly sets the status message
     */
    public void checkSwitchErrorAndSetStatusBar() {
        Switch switchObj = AdvSwitchFactory.getInstance().getSwitch(false);
        Collection errors = switchObj.getAllErrors();

        // A null or empty error collection clears the status bar.
        if (errors != null && errors.size() > 0)
            StatusBar.getInstance().setStatusBar(errors);
        else
            StatusBar.getInstance().setStatusBar(null);
    }

    // select and scroll added row which is specified by the prefix
    // in the table and it starts the matching with the items in column "column"
    public void selectAndScrollAddedRowInTable(String prefix, JTable table,
            int column) {
        // Searches the whole table from row 0. With no match the selection is left unchanged. An
        // empty table throws, because start 0 is not below a row count of 0.
        int index = getMatch(table, prefix, 0, column);

        if (index != -1) {
            // Select the found row
            table.setRowSelectionInterval(index, index);

            // Make sure the selected row is visible
            table.scrollRectToVisible(table.getCellRect(index, column, true));
        }
    }

    // given the prefix it tries to find the match in a table for the given
    // prefix starting the search with the specified row startIndex
    // and matching it against the items in column column, returning -1 if not found
    public int getMatch(JTable table, String prefix, int startIndex, int column) {
        int max = table.getRowCount();
        if (prefix == null) {
            throw new IllegalArgumentException();
        }
        if ((startIndex < 0) || (startIndex >= max)) {
            throw new IllegalArgumentException();
        }
        // Both the prefix and the cell text are upper-cased and the prefix is matched literally.
        // "port1" becomes "PORT1", which matches cells "PORT1", "port1" and "PORT10".
        prefix = prefix.toUpperCase();

        // Search from startIndex, wrapping around to the top
        int index = startIndex;
        do {
            Object item = table.getValueAt(index, column);
            if (item != null) {
                String text = item.toString();
                if (text != null) {
                    if (text.toUpperCase().startsWith(prefix)) {
                        return index;
                    }
                }
            }
            // Wraps to the top and stops back at startIndex. With 5 rows and start 3 the order is
            // 3, 4, 0, 1, 2.
            index = (index + 1 + max) % max;
        } while (index != startIndex);
        return -1;
    }

}
