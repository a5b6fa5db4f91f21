/*
 * JScrollPane subclass whose four constructors forward their view and scroll-bar policy arguments
 * unchanged to JScrollPane, with no added behaviour.
 */
package com.obroren.gui.common;

import java.awt.Component;

import javax.swing.JScrollPane;

public class BrcdJScrollPane extends JScrollPane {

    public BrcdJScrollPane() {
        super();
    }

    public BrcdJScrollPane(int vsbPolicy, int hsbPolicy) {
        super(vsbPolicy, hsbPolicy);
    }

    public BrcdJScrollPane(Component view) {
        super(view);
    }

    public BrcdJScrollPane(Component view, int vsbPolicy, int hsbPolicy) {
        super(view, vsbPolicy, hsbPolicy);
    }
}
