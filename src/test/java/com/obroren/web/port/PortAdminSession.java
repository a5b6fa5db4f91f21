package com.obroren.web.port;

import com.obroren.web.port.view.PortAdminApplet;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Window;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;

import javax.swing.AbstractButton;
import javax.swing.JOptionPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

import standin.Block;
import standin.CalStore.Instance;
import standin.SwitchStandIn;
import standin.SwitchState;

/**
 * For GUI tests: Port Admin started from its main against the stand-in switch on a free loopback
 * port, and used as its user does, by its own buttons, tree, tables and dialogs. The applet is then
 * marked a sub-module (as the Switch Explorer starts it), so that closing it ends no JVM.
 */
public class PortAdminSession {

    public final SwitchStandIn standIn = new SwitchStandIn();
    public PortAdminApplet applet;

    /**
     * Starts the stand-in, lets the caller set the switch up, and starts Port Admin.
     */
    public PortAdminSession(String... properties) throws Exception {
        this((java.util.function.Consumer<SwitchState>) null, properties);
    }

    public PortAdminSession(java.util.function.Consumer<SwitchState> switchSetup, String... properties) throws Exception {
        if (switchSetup != null) {
            switchSetup.accept(state());
        }
        System.setProperty("urlPort", String.valueOf(standIn.start(0)));
        System.setProperty("user", "admin");
        System.setProperty("password", "password");
        for (String p : properties) {
            System.setProperty(p.substring(0, p.indexOf('=')), p.substring(p.indexOf('=') + 1));
        }
        PortAdminApplet.main(new String[] { "127.0.0.1" });
        waitFor("the port tree", () -> find(com.obroren.web.port.view.TreeVAImpl.class, null) != null);
        applet = onEdt(() -> (PortAdminApplet) SwingUtilities.getAncestorOfClass(PortAdminApplet.class,
                find(com.obroren.web.port.view.TreeVAImpl.class, null)));
        applet.setSubModule(true);
    }

    public void stop() throws Exception {
        onEdt(() -> {
            applet.destroy();
            for (Window w : Window.getWindows()) {
                w.dispose();
            }
            return null;
        });
        standIn.stop();
    }

    public SwitchState state() {
        return standIn.getState();
    }

    public String port(int slot, int port, String key) {
        synchronized (state()) {
            Block b = state().getBlock("PORT STATUS " + slot + " " + port);
            return b == null ? null : b.get(key);
        }
    }

    /**
     * The instances of a CAL class whose property has the value.
     */
    public List<Instance> cal(String cls, String property, String value) {
        List<Instance> found = new ArrayList<Instance>();
        synchronized (state()) {
            for (Instance i : state().getCal().getInstances(cls)) {
                if (value.equals(i.get(property))) {
                    found.add(i);
                }
            }
        }
        return found;
    }

    // ---- the program's windows

    public static <T> T onEdt(Callable<T> c) throws Exception {
        if (SwingUtilities.isEventDispatchThread()) {
            return c.call();
        }
        FutureTask<T> task = new FutureTask<T>(c);
        SwingUtilities.invokeAndWait(task);
        return task.get();
    }

    public interface Condition {
        boolean holds() throws Exception;
    }

    public static void waitFor(String what, Condition c) throws Exception {
        long end = System.currentTimeMillis() + 20000;
        while (!onEdt(() -> c.holds())) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for " + what);
            }
            Thread.sleep(50);
        }
    }

    /**
     * The first showing component of the type, in any window, with that text (of a button or text
     * field) when text is not null.
     */
    public static <T extends Component> T find(Class<T> type, String text) {
        for (Window w : Window.getWindows()) {
            T t = w.isShowing() ? find(w, type, text) : null;
            if (t != null) {
                return t;
            }
        }
        return null;
    }

    public static <T extends Component> T find(Container c, Class<T> type, String text) {
        for (Component child : c.getComponents()) {
            if (type.isInstance(child) && child.isShowing() && (text == null || text.equals(textOf(child)))) {
                return type.cast(child);
            }
            if (child instanceof Container) {
                T t = find((Container) child, type, text);
                if (t != null) {
                    return t;
                }
            }
        }
        return null;
    }

    /**
     * The texts of the labels, buttons and text fields in the container, one a line.
     */
    public static String texts(Container c) throws Exception {
        return onEdt(() -> {
            StringBuilder sb = new StringBuilder();
            for (Component child : c.getComponents()) {
                String t = child instanceof javax.swing.JLabel ? ((javax.swing.JLabel) child).getText() : textOf(child);
                if (t != null) {
                    sb.append(t).append('\n');
                }
                if (child instanceof Container) {
                    sb.append(texts((Container) child));
                }
            }
            return sb.toString();
        });
    }

    private static String textOf(Component c) {
        return c instanceof AbstractButton ? ((AbstractButton) c).getText()
                : c instanceof JTextComponent ? ((JTextComponent) c).getText() : null;
    }

    /**
     * The showing dialog whose title starts so, waited for.
     */
    public static Dialog dialog(String title) throws Exception {
        final Dialog[] found = new Dialog[1];
        waitFor("the dialog " + title, () -> {
            for (Window w : Window.getWindows()) {
                if (w instanceof Dialog && w.isShowing() && ((Dialog) w).getTitle().startsWith(title)) {
                    found[0] = (Dialog) w;
                }
            }
            return found[0] != null;
        });
        return found[0];
    }

    /**
     * Presses the button with the text (of the dialog with the title, when given) as its user does;
     * a dialog it opens may block until answered, so the press is queued.
     */
    public static void click(String text) throws Exception {
        click(null, text);
    }

    public static void click(String dialogTitle, String text) throws Exception {
        Container root = dialogTitle == null ? null : dialog(dialogTitle);
        final AbstractButton[] b = new AbstractButton[1];
        waitFor("the button " + text, () -> {
            b[0] = root == null ? find(AbstractButton.class, text) : find(root, AbstractButton.class, text);
            return b[0] != null && b[0].isEnabled();
        });
        SwingUtilities.invokeLater(() -> b[0].doClick());
    }

    /**
     * Answers the message box with the title by its button, and returns its message.
     */
    public static String answer(String title, String button) throws Exception {
        Dialog d = dialog(title);
        String message = onEdt(() -> {
            JOptionPane pane = find(d, JOptionPane.class, null);
            return pane == null ? null : String.valueOf(pane.getMessage());
        });
        click(title, button);
        waitFor("the dialog " + title + " to close", () -> !d.isShowing());
        return message;
    }

    public static void type(String dialogTitle, int editableField, String text) throws Exception {
        Dialog d = dialog(dialogTitle);
        onEdt(() -> {
            List<JTextComponent> fields = new ArrayList<JTextComponent>();
            collect(d, fields);
            JTextComponent f = fields.get(editableField);
            f.setText(text);
            if (f instanceof javax.swing.JFormattedTextField) {
                ((javax.swing.JFormattedTextField) f).commitEdit();
            }
            return null;
        });
    }

    private static void collect(Container c, List<JTextComponent> fields) {
        for (Component child : c.getComponents()) {
            if (child instanceof JTextComponent && ((JTextComponent) child).isEditable()) {
                fields.add((JTextComponent) child);
            } else if (child instanceof Container) {
                collect((Container) child, fields);
            }
        }
    }

    /**
     * Selects the tree node on this path of node texts, from a top level node down.
     */
    public static void selectNode(String... path) throws Exception {
        waitFor("the tree node " + java.util.Arrays.toString(path), () -> {
            for (Window w : Window.getWindows()) {
                JTree tree = w instanceof Frame && w.isShowing() ? find(w, JTree.class, null) : null;
                int level = 0;
                for (int row = 0; tree != null && row < tree.getRowCount(); row++) {
                    javax.swing.tree.TreePath p = tree.getPathForRow(row);
                    if (p.getLastPathComponent().toString().equals(path[level])) {
                        if (++level == path.length) {
                            tree.setSelectionRow(row);
                            return true;
                        }
                        if (!tree.isExpanded(row)) {
                            tree.expandRow(row);
                            return false;
                        }
                    }
                }
            }
            return false;
        });
    }

    public static void selectTab(String title) throws Exception {
        waitFor("the tab " + title, () -> {
            for (Window w : Window.getWindows()) {
                for (JTabbedPane p = w.isShowing() ? find(w, JTabbedPane.class, null) : null; p != null;
                        p = find((Container) p.getSelectedComponent(), JTabbedPane.class, null)) {
                    int i = p.indexOfTab(title);
                    if (i >= 0) {
                        p.setSelectedIndex(i);
                        return true;
                    }
                    if (!(p.getSelectedComponent() instanceof Container)) {
                        break;
                    }
                }
            }
            return false;
        });
    }

    /**
     * Selects the row of the showing table of the type whose first columns hold these values.
     */
    public static <T extends JTable> T selectRow(Class<T> type, Object... cells) throws Exception {
        final List<T> table = new ArrayList<T>();
        waitFor("the row " + java.util.Arrays.toString(cells), () -> {
            T t = find(type, null);
            for (int row = 0; t != null && row < t.getRowCount(); row++) {
                boolean all = true;
                for (int col = 0; col < cells.length; col++) {
                    all &= String.valueOf(cells[col]).equals(String.valueOf(t.getValueAt(row, col)));
                }
                if (all) {
                    t.setRowSelectionInterval(row, row);
                    table.add(t);
                    return true;
                }
            }
            return false;
        });
        return table.get(0);
    }

    /**
     * The cell in the column of the row whose first columns hold the keys, in the showing table of
     * the type; null when there is no such row.
     */
    public static String cell(Class<? extends JTable> type, int col, Object... keys) throws Exception {
        return onEdt(() -> {
            JTable t = find(type, null);
            for (int row = 0; t != null && row < t.getRowCount(); row++) {
                boolean all = true;
                for (int k = 0; k < keys.length; k++) {
                    all &= String.valueOf(keys[k]).equals(String.valueOf(t.getValueAt(row, k)));
                }
                if (all) {
                    return String.valueOf(t.getValueAt(row, col));
                }
            }
            return null;
        });
    }
}
