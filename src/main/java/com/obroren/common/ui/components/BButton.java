package com.obroren.common.ui.components;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Font;
import java.awt.Insets;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.font.TextAttribute;
import java.util.HashMap;
import java.util.Map;

import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.plaf.UIResource;

/**
 * A button that can be made to look like a hyperlink (see <code>makeLinkable</code>).
 */
public class BButton extends JButton {

    private static final Color LINK_COLOR = new Color(0, 51, 153);

    private boolean linkable;

    public BButton() {
        super();
    }

    public BButton(String text) {
        super(text);
    }

    public BButton(Icon icon) {
        super(icon);
    }

    public BButton(Action action) {
        super(action);
    }

    /**
     * Makes the button look like a hyperlink whose text is always underlined.
     */
    public void makeLinkable() {
        makeLinkable(false);
    }

    /**
     * Makes the button look like a hyperlink: no border or background, a hand cursor, and link
     * coloured text unless a colour has been set. With <code>underlineOnRollover</code> the text is
     * underlined only while the mouse is over the button; otherwise it is always underlined.
     * Calling it again only refreshes the look.
     */
    public void makeLinkable(boolean underlineOnRollover) {
        setBorderPainted(false);
        setContentAreaFilled(false);
        setFocusPainted(false);
        setOpaque(false);
        setMargin(new Insets(0, 0, 0, 0));
        setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
        if (getForeground() == null || getForeground() instanceof UIResource) {
            setForeground(LINK_COLOR);
        }
        if (linkable) {
            return;
        }
        linkable = true;
        if (underlineOnRollover) {
            addMouseListener(new MouseAdapter() {
                public void mouseEntered(MouseEvent e) {
                    if (isEnabled()) {
                        setUnderline(true);
                    }
                }

                public void mouseExited(MouseEvent e) {
                    setUnderline(false);
                }
            });
        } else {
            setUnderline(true);
        }
    }

    private void setUnderline(boolean on) {
        Font font = getFont();
        if (font == null) {
            return;
        }
        Map<TextAttribute, Object> attributes = new HashMap<TextAttribute, Object>();
        attributes.put(TextAttribute.UNDERLINE, on ? TextAttribute.UNDERLINE_ON : Integer.valueOf(-1));
        setFont(font.deriveFont(attributes));
    }
}
