package com.obroren.common.ui.util;

import java.awt.Component;
import java.awt.Container;

import javax.swing.LayoutFocusTraversalPolicy;

/**
 * Focus traversal in layout order whose default component, the one that gets the focus when the
 * window opens, is the given component.
 */
public class TraversalPolicy extends LayoutFocusTraversalPolicy {

    private final Component defaultComponent;

    public TraversalPolicy(Component defaultComponent) {
        this.defaultComponent = defaultComponent;
    }

    public Component getDefaultComponent(Container root) {
        if (defaultComponent != null && defaultComponent.isShowing()
                && defaultComponent.isEnabled() && defaultComponent.isFocusable()) {
            return defaultComponent;
        }
        return super.getDefaultComponent(root);
    }
}
