package com.obroren.web.zoning;

import javax.swing.JLabel;
import javax.swing.SwingConstants;

/**
 * Specialized JLabel for use in the zoning package.
 */
public class ZLabel extends JLabel {
    public ZLabel() {
        super();
        // JLabel is transparent by default. Being opaque makes the background colour paint.
        setOpaque(true);
        setHorizontalAlignment(SwingConstants.CENTER);
    }
    
    public ZLabel(String text) {
        this();
        setText(text);
    }
}
// the end of the class ZLabel
