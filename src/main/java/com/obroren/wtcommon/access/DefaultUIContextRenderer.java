package com.obroren.wtcommon.access;

import java.awt.Component;

import javax.swing.AbstractButton;
import javax.swing.JComponent;
import javax.swing.JTabbedPane;

/**
 * Enables or disables a component from the permission that the access context gives for its
 * entity id: full access enables it (a button with an Action follows the Action), read-only and no
 * access disable it. A tab of a tabbed pane stays enabled while it may be read and is disabled
 * only for no access. The tooltip tells a read-only or no-access user why.
 */
public class DefaultUIContextRenderer extends AbstractUIContextRenderer {

    public static final String NoAccess_Tip = "No Access";
    public static final String ReadOnly_Tip = "Read Only";
    public static final String FullAccess_Tip = "";

    /**
     * Client property that keeps a component's own tooltip while a permission note is shown.
     */
    private static final String ORIGINAL_TIP = "DefaultUIContextRenderer.originalToolTip";

    /**
     * The tabbed pane whose tab shows the component, or null
     */
    private JTabbedPane tabbedPane;

    public DefaultUIContextRenderer(Component component, String id) {
        super(component, id);
    }

    /**
     * A renderer for the tab of the tabbed pane that shows the component.
     */
    public DefaultUIContextRenderer(JTabbedPane tabbedPane, Component tabComponent, String id) {
        super(tabComponent, id);
        this.tabbedPane = tabbedPane;
    }

    /**
     * Sets the component's tooltip to its own text followed by the permission note in brackets,
     * e.g. "Rename (Read Only)"; an empty note restores its own text.
     */
    public static void attachPermissionInToolTip(JComponent component, String tip) {
        if (component == null) {
            return;
        }
        Object original = component.getClientProperty(ORIGINAL_TIP);
        if (original == null) {
            original = (component.getToolTipText() == null) ? "" : component.getToolTipText();
            component.putClientProperty(ORIGINAL_TIP, original);
        }
        String text = (String) original;
        if (tip != null && tip.length() > 0) {
            text = (text.length() > 0) ? text + " (" + tip + ")" : tip;
        }
        component.setToolTipText(text.length() > 0 ? text : null);
    }

    public void addStateChangeListener() {
    }

    public void removeStateChangeListener() {
    }

    public void renderReadOnlyView() {
        if (tabbedPane != null) {
            setTabEnabled(true);
            return;
        }
        getComponent().setEnabled(false);
        attachTip(ReadOnly_Tip);
    }

    public void renderNoAccessView() {
        if (tabbedPane != null) {
            setTabEnabled(false);
            return;
        }
        getComponent().setEnabled(false);
        attachTip(NoAccess_Tip);
    }

    public void renderFullAccessView() {
        if (tabbedPane != null) {
            setTabEnabled(true);
            return;
        }
        Component c = getComponent();
        if (c instanceof AbstractButton && ((AbstractButton) c).getAction() != null) {
            c.setEnabled(((AbstractButton) c).getAction().isEnabled());
        } else {
            c.setEnabled(true);
        }
        attachTip(FullAccess_Tip);
    }

    public void renderFilterNeededView() {
    }

    /**
     * A tab is hidden by disabling it; other components are made invisible.
     */
    public void renderInvisibleView() {
        if (tabbedPane != null) {
            setTabEnabled(false);
            return;
        }
        super.renderInvisibleView();
    }

    private void setTabEnabled(boolean enabled) {
        int index = tabbedPane.indexOfComponent(getComponent());
        if (index >= 0) {
            tabbedPane.setEnabledAt(index, enabled);
        }
    }

    private void attachTip(String tip) {
        if (getComponent() instanceof JComponent) {
            attachPermissionInToolTip((JComponent) getComponent(), tip);
        }
    }
}
