/*
 * Puts a content component under a bold title bar in a gray line border. The bar is shaded with
 * the look and feel's active internal-frame title colour, or a fixed colour when the look and feel
 * has none. The title can be changed later through setTitle.
 */
package com.obroren.common.ui.panel;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Font;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.UIManager;

/**
 * A panel that shows a content component under a title bar.
 */
public class TitledPanel extends BPanel {

    private final JLabel titleLabel = new JLabel();

    public TitledPanel(JComponent content, String title) {
        super(new BorderLayout());
        setBorder(BorderFactory.createLineBorder(Color.GRAY));
        titleLabel.setOpaque(true);
        Color bg = UIManager.getColor("InternalFrame.activeTitleBackground");
        titleLabel.setBackground(bg != null ? bg : new Color(204, 214, 232));
        titleLabel.setFont(titleLabel.getFont().deriveFont(Font.BOLD));
        // The matte line below the bar separates it from the content, and the empty border pads
        // the text.
        titleLabel.setBorder(BorderFactory.createCompoundBorder(
                BorderFactory.createMatteBorder(0, 0, 1, 0, Color.GRAY),
                BorderFactory.createEmptyBorder(3, 5, 3, 5)));
        setTitle(title);
        add(titleLabel, BorderLayout.NORTH);
        if (content != null) {
            add(content, BorderLayout.CENTER);
        }
    }

    public void setTitle(String title) {
        // An empty title keeps the bar's height.
        titleLabel.setText(title == null || title.length() == 0 ? " " : title);
    }

    /**
     * Returns " " after a null or empty title was set, not the value that was passed in.
     */
    public String getTitle() {
        return titleLabel.getText();
    }
}
