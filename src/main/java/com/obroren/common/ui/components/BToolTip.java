package com.obroren.common.ui.components;

import javax.swing.JToolTip;

/**
 * A tooltip that can wrap its text at a fixed width (<code>setFixedWidth</code>).
 */
public class BToolTip extends JToolTip {

    private int fixedWidth;

    private String rawText;

    /**
     * Wraps the tip text at the given width in pixels; 0 shows it on one line.
     */
    public void setFixedWidth(int width) {
        this.fixedWidth = width;
        if (rawText != null) {
            setTipText(rawText);
        }
    }

    public void setTipText(String tipText) {
        rawText = tipText;
        if (tipText == null || fixedWidth <= 0 || tipText.regionMatches(true, 0, "<html>", 0, 6)) {
            super.setTipText(tipText);
            return;
        }
        String escaped = tipText.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
                .replace("\n", "<br>");
        super.setTipText("<html><body style='width: " + fixedWidth + "px'>" + escaped + "</body></html>");
    }
}
