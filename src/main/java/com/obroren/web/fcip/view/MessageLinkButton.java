package com.obroren.web.fcip.view;

import com.obroren.common.ui.components.BButton;
import com.obroren.common.ui.components.MultiLineOptionPane;

import java.awt.Color;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JDialog;
import javax.swing.SwingUtilities;

/**
 * this class makes a JButton to display message in a text and when you click it, a modal popup dialog will be displayed showing the detailed message.
 * 
 */

public class MessageLinkButton extends BButton implements ActionListener {
    /**
     * The message is never null; setMessage turns null into an empty string.
     */
    private String message = "";
    private int messageType = MultiLineOptionPane.INFORMATION_MESSAGE;
    private boolean hasFixColor = false;
    private Color linkColor = Color.BLUE;

    private String linkName = "";
    /**
     * if the message in popup window too long, the <code>columnWidth</code> sets the column width of the message
     */
    private int columnWidth = 80;
    /**
     * if the <code>linkName</code> is too long, the <code>linkWidth</code> specifies the width of the abbrevation
     */
    private int linkWidth = 30;
    private String title = null;
    private String toolTip = null;

    /**
     * this constructor creates a link button
     * 
     * @param linkName the title that the button will wear
     * @param message the detailed message will appear in the popup window
     * @param messageType one of <code>MultiLineOptionPane.ERROR_MESSAGE</code>, <code>MultiLineOptionPane.WARNING_MESSAGE</code>
     */

    public MessageLinkButton(String linkName, String message, int messageType) {
        // Starts with empty text; setMessage then sets the text, visibility, tooltip and color
        // before the listener is added.
        super("");
        setMessage(linkName, message, messageType);
        addActionListener(this);
    }

    /**
     * Implement ActionListener, call for showDialog method
     * 
     * @param ae ActionEvent Object
     */
    public void actionPerformed(ActionEvent ae) {
        showDialog(getMessageInHtml(getMessage()),
                getLinkName(),
                getMessageType(),
                getColumnWidth());
    }

    /**
     * this constructor creates a link button
     * 
     * @param name the title that the button will wear
     * @param msg the detailed message will appear in the popup window
     */

    public MessageLinkButton(String name, String msg) {
        this(name, msg, MultiLineOptionPane.INFORMATION_MESSAGE);
    }

    /**
     * sets the link color from the message type, unless a fixed color was set
     * 
     */

    public void adjustColor() {
        // A color fixed by setColor takes priority over the message-type colors.
        if (!hasFixColor) {
            switch (messageType) {
                case MultiLineOptionPane.ERROR_MESSAGE:
                    this.setForeground(Color.red);
                    break;
                case MultiLineOptionPane.WARNING_MESSAGE:
                    this.setForeground(Color.orange);
                    break;
                case MultiLineOptionPane.INFORMATION_MESSAGE:
                case MultiLineOptionPane.PLAIN_MESSAGE:
                case MultiLineOptionPane.QUESTION_MESSAGE:
                default:
                    this.setForeground(Color.blue);
                    break;
            }
            linkColor = this.getForeground();
            makeLinkable();
        }
    }

    public void setColor(Color c) {
        this.setForeground(c);
        this.linkColor = c;
        // Nothing in this class resets this flag, so later message changes never recolor the link.
        hasFixColor = true;
        makeLinkable();
    }

    /**
     * sets the column width of the message in popup dialog
     */

    public void setColumnWidth(int columnWidth) {
        this.columnWidth = columnWidth;
    }

    /**
     * gets the column width of the message in popup dialog
     */

    public int getColumnWidth() {
        return columnWidth;
    }

    /**
     * gets the width of the text in the link
     */

    public int getLinkWidth() {
        return linkWidth;
    }

    /**
     * sets the width of the text in the link
     */

    public void setLinkWidth(int linkWidth) {
        this.linkWidth = linkWidth;
    }

    /**
     * gets the tool tip for the link and detailed message
     */

    public String getToolTip() {
        return toolTip;
    }

    /**
     * sets the tool tip for the link and detailed message
     */

    public void setToolTip(String toolTip) {
        this.toolTip = toolTip;
        if (toolTip != null) {
            this.setToolTipText(toolTip);
        }
    }

    /**
     * @return one of <code>MultiLineOptionPane.ERROR_MESSAGE</code>, <code>MultiLineOptionPane.WARNING_MESSAGE</code>
     */

    public int getMessageType() {
        return this.messageType;
    }

    /**
     * @return the popup window message
     */

    public String getMessage() {
        return this.message;
    }

    /**
     * gets the title for the popup window
     */

    public String getTitle() {
        return title;
    }

    /**
     * sets the title for the popup window
     */
    public void setTitle(String title) {
        this.title = title;
    }

    public void setInfoMessage(String message) {
        setMessage("Info", message, MultiLineOptionPane.INFORMATION_MESSAGE);
    }

    public void setInfoMessage(String linkName, String message) {
        setMessage(linkName, message, MultiLineOptionPane.INFORMATION_MESSAGE);
    }

    public void setWarnMessage(String message) {
        setMessage("Warning", message, MultiLineOptionPane.WARNING_MESSAGE);
    }

    public void setWarnMessage(String linkName, String message) {
        setMessage(linkName, message, MultiLineOptionPane.WARNING_MESSAGE);
    }

    public void setErrorMessage(String message) {
        setMessage("Error", message, MultiLineOptionPane.ERROR_MESSAGE);
    }

    public void setErrorMessage(String linkName, String message) {
        setMessage(linkName, message, MultiLineOptionPane.ERROR_MESSAGE);
    }

    public void setMessage(String message) {
        setMessage("Info", message, MultiLineOptionPane.INFORMATION_MESSAGE);
    }

    public void setMessage(String linkName, String message) {
        setMessage(linkName, message, MultiLineOptionPane.INFORMATION_MESSAGE);
    }

    public void setMessage(String linkName, String message, int messageType) {
        if (linkName == null) {
            linkName = "";
        }

        if (message == null) {
            message = "";
        }
        this.message = message;
        // Only information, warning and error are kept; any other type is stored as information.
        if ((messageType == MultiLineOptionPane.INFORMATION_MESSAGE)
                || (messageType == MultiLineOptionPane.WARNING_MESSAGE)
                || (messageType == MultiLineOptionPane.ERROR_MESSAGE)) {
            this.messageType = messageType;
        } else {
            this.messageType = MultiLineOptionPane.INFORMATION_MESSAGE;
        }
        this.linkName = linkName;
        // Example with linkWidth 30: a 40-character name shows its first 26 characters plus "...".
        // A name longer than linkWidth needs linkWidth of at least 4, or substring throws.
        if (linkName.length() > linkWidth) {
            this.setText(linkName.substring(0, linkWidth - 4) + "...");
        } else {
            this.setText(linkName);
        }
        // An empty link name hides the button.
        this.setVisible(linkName.length() != 0);

        // The tooltip follows the link name only while no tooltip has been set through setToolTip.
        if (this.getToolTip() == null) {
            this.setToolTipText(linkName);
        }
        if (!hasFixColor) {
            switch (messageType) {
                case MultiLineOptionPane.ERROR_MESSAGE:
                    this.setForeground(Color.red);
                    break;
                case MultiLineOptionPane.WARNING_MESSAGE:
                    this.setForeground(Color.orange);
                    break;
                case MultiLineOptionPane.INFORMATION_MESSAGE:
                case MultiLineOptionPane.PLAIN_MESSAGE:
                case MultiLineOptionPane.QUESTION_MESSAGE:
                default:
                    this.setForeground(Color.blue);
                    break;
            }
            linkColor = this.getForeground();

        }
        makeLinkable();
    }

    public void setLinkName(String linkName) {
        if (linkName == null) {
            linkName = "";
        }

        this.linkName = linkName;
        if (linkName.length() > linkWidth) {
            this.setText(linkName.substring(0, linkWidth - 4) + "...");
        } else {
            this.setText(linkName);
        }
        if (this.getToolTip() == null) {
            // Unlike setMessage, this tooltip adds a click hint to the name.
            this.setToolTipText(linkName + " Click link to see details");
        }
        makeLinkable();
        this.setVisible(linkName.length() != 0);
    }

    /**
     * @return the link name that appear in the displayer, if the message too long, it shows a subset of link name
     */

    public String getLinkName() {
        return linkName;
    }

    /**
     * clean the label and link
     */

    public void clean() {
        // The empty link name hides the button.
        setMessage("", "", (MultiLineOptionPane.INFORMATION_MESSAGE));
    }

    public void cleanMessage() {
        // This goes through setMessage(String), so the link becomes "Info" with information type
        // and stays visible.
        setMessage("");
    }

    /**
     * html may contain multi-line string
     * 
     * @param msg
     */
    public String getMessageInHtml(String msg) {
        String hmsg;
        // Any occurrence of "html", case-sensitive, skips wrapping; newlines become <br> either
        // way. Example: "a\nb" becomes "<html>a<br>b</html>".
        if (msg.indexOf("html") < 0) {
            hmsg = "<html>" + msg + "</html>";
        } else
            hmsg = msg;
        hmsg = hmsg.replaceAll("\n", "<br>");

        return hmsg;
    }

    public void showDialog(String message,
                           String title,
                           int option,
                           int columnWidth) {
        Component c = SwingUtilities.getRoot(this);
        MultiLineOptionPane optionPane = new MultiLineOptionPane(columnWidth);
        optionPane.setMessage(getMessage());
        optionPane.setMessageType(getMessageType());

        // The dialog title is the full link name, not the truncated button text, and the dialog is
        // parented to the button's root component.
        JDialog dialog = optionPane.createDialog(c, getLinkName());

        dialog.setVisible(true);
    }
}
