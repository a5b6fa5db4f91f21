package com.obroren.common.ui.panel;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Font;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.UIManager;

/**
 * A panel with a title bar that hides or shows its content when clicked.
 */
public class CollapsiblePanel extends BPanel {

    private final JComponent content;

    private final JLabel titleLabel = new JLabel();

    private boolean expanded;

    /**
     * An expanded panel with a border.
     */
    public CollapsiblePanel(JComponent content, String title) {
        this(content, title, true, true);
    }

    /**
     * A panel with a border.
     *
     * @param expanded whether the content shows at first
     */
    public CollapsiblePanel(JComponent content, String title, boolean expanded) {
        this(content, title, expanded, true);
    }

    /**
     * @param expanded whether the content shows at first
     * @param bordered whether a line is drawn around the panel
     */
    public CollapsiblePanel(JComponent content, String title, boolean expanded, boolean bordered) {
        super(new BorderLayout());
        this.content = content;
        if (bordered) {
            setBorder(BorderFactory.createLineBorder(Color.GRAY));
        }
        titleLabel.setText(title);
        titleLabel.setOpaque(true);
        Color bg = UIManager.getColor("InternalFrame.activeTitleBackground");
        titleLabel.setBackground(bg != null ? bg : new Color(204, 214, 232));
        titleLabel.setFont(titleLabel.getFont().deriveFont(Font.BOLD));
        titleLabel.setBorder(BorderFactory.createEmptyBorder(3, 5, 3, 5));
        titleLabel.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
        titleLabel.setToolTipText("Click to show or hide " + title);
        titleLabel.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent e) {
                setExpanded(!isExpanded());
            }
        });
        add(titleLabel, BorderLayout.NORTH);
        if (content != null) {
            add(content, BorderLayout.CENTER);
        }
        setExpanded(expanded);
    }

    public boolean isExpanded() {
        return expanded;
    }

    /**
     * Shows or hides the content.
     */
    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
        if (content != null) {
            content.setVisible(expanded);
        }
        titleLabel.setIcon(UIManager.getIcon(expanded ? "Tree.expandedIcon" : "Tree.collapsedIcon"));
        revalidate();
        repaint();
    }
}
