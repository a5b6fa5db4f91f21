package com.obroren.common.ui.components;

import java.awt.Dimension;

import javax.swing.JScrollPane;
import javax.swing.JTextArea;

/**
 * A text area that comes with its own scroll pane (<code>getTextAreaWithCustomHeader</code>).
 */
public class BTextArea extends JTextArea {

    private JScrollPane scrollPane;

    /**
     * @param lineWrap whether long lines wrap at the width of the area
     */
    public BTextArea(boolean lineWrap) {
        super();
        setLineWrap(lineWrap);
    }

    /**
     * The scroll pane that shows this area; the same one on every call.
     */
    public JScrollPane getTextAreaWithCustomHeader() {
        if (scrollPane == null) {
            scrollPane = new JScrollPane(this);
        }
        return scrollPane;
    }

    public void setScrollPanePreferredSize(Dimension size) {
        getTextAreaWithCustomHeader().setPreferredSize(size);
    }
}
