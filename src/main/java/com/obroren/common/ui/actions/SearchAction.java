package com.obroren.common.ui.actions;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

import javax.swing.AbstractAction;
import javax.swing.JComponent;
import javax.swing.JOptionPane;

import com.obroren.common.ui.ResourceManager;

/**
 * An action that asks for a text and moves to its next match in a component. The component is
 * the one in the client property "COMPONENT" of the button that fired the action, or else the one
 * the action was installed on. Each search goes on after the previous match and wraps around at
 * the end.
 * <p>
 * The text is a regular expression matched case-insensitively anywhere in an item; text that is
 * not a valid expression is looked for as it is.
 */
public abstract class SearchAction extends AbstractAction {

    public static final String SEARCH_TOOL_TIP = "Search for text (Ctrl+F)";

    /**
     * Client property of a button that names the component the action searches.
     */
    public static final String COMPONENT_KEY = "COMPONENT";

    private JComponent installedComponent;

    private String lastText;

    protected SearchAction() {
        super(ResourceManager.getString("SearchAction.Search_Text"));
        putValue(SHORT_DESCRIPTION, SEARCH_TOOL_TIP);
    }

    protected void setInstalledComponent(JComponent component) {
        this.installedComponent = component;
    }

    public void actionPerformed(ActionEvent e) {
        JComponent target = installedComponent;
        if (e.getSource() instanceof JComponent) {
            Object c = ((JComponent) e.getSource()).getClientProperty(COMPONENT_KEY);
            if (c instanceof JComponent) {
                target = (JComponent) c;
            }
        }
        if (target == null) {
            return;
        }
        Object answer = JOptionPane.showInputDialog(target,
                ResourceManager.getString("SearchAction.Prompt_Text"),
                ResourceManager.getString("SearchAction.Search_Text"),
                JOptionPane.QUESTION_MESSAGE, null, null, lastText);
        if (answer == null || answer.toString().length() == 0) {
            return;
        }
        lastText = answer.toString();
        if (!findNext(target, lastText)) {
            JOptionPane.showMessageDialog(target,
                    ResourceManager.getString("SearchAction.NotFound_Text") + " \"" + lastText + "\"",
                    ResourceManager.getString("SearchAction.Search_Text"),
                    JOptionPane.INFORMATION_MESSAGE);
        }
    }

    /**
     * Moves the component to the next match of the text; false when there is none.
     */
    protected abstract boolean findNext(Component target, String text);

    /**
     * The pattern a search text stands for.
     */
    protected static Pattern toPattern(String text) {
        try {
            return Pattern.compile(text, Pattern.CASE_INSENSITIVE);
        } catch (PatternSyntaxException e) {
            return Pattern.compile(Pattern.quote(text), Pattern.CASE_INSENSITIVE);
        }
    }
}
