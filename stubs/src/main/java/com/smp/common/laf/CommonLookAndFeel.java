/*
 * Stand-in for an outside look and feel that no registry serves: a plain Swing
 * look and feel (Metal) under the name that WTApplet sets.
 */
package com.smp.common.laf;

import javax.swing.plaf.metal.MetalLookAndFeel;

public class CommonLookAndFeel extends MetalLookAndFeel {
    public String getName() {
        return "Common";
    }

    public String getID() {
        return "Common";
    }

    public String getDescription() {
        return "Plain Swing look and feel";
    }
}
