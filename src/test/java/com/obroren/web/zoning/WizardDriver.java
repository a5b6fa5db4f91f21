package com.obroren.web.zoning;

import com.obroren.common.gui.wizard.WizardDlg;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;

import javax.swing.AbstractButton;

/**
 * Drives a zoning wizard as its user does, without showing it: the wizard's own Next and Finish
 * buttons move it on. Wizards under test report a refused step by throwing (see
 * {@link #refused}) instead of opening a message box.
 */
public class WizardDriver {

    private final WizardDlg wizard;

    public WizardDriver(WizardDlg wizard) {
        this.wizard = wizard;
        wizard.getContentPane().add(wizard.getMain(), BorderLayout.CENTER);
        wizard.runWizard();
    }

    /**
     * What a wizard under test does with a step's ValidationError.
     */
    public static void refused(String message) {
        throw new IllegalStateException("step refused: " + message);
    }

    public Object step() {
        return wizard.getCurrentStep();
    }

    public WizardDriver next() {
        click(WizardDlg.S_NEXT);
        return this;
    }

    public WizardDriver back() {
        click(WizardDlg.S_PREV);
        return this;
    }

    /**
     * The size that the wizard opens with, from its steps as they are now.
     */
    public Dimension size() {
        return wizard.getStepPreferredSize();
    }

    public void finish() {
        click(WizardDlg.S_FINISH);
    }

    private void click(String label) {
        AbstractButton button = find(wizard.getMain(), AbstractButton.class, label);
        if (!button.isEnabled()) {
            throw new IllegalStateException(label + " is disabled at " + wizard.getCurrentStep());
        }
        button.doClick();
    }

    /**
     * The first component of the type in the container, with that text when text is not null.
     */
    public static <T extends Component> T find(Container c, Class<T> type, String text) {
        for (Component child : c.getComponents()) {
            if (type.isInstance(child) && (text == null || text.equals(((AbstractButton) child).getText()))) {
                return type.cast(child);
            }
            if (child instanceof Container) {
                T t = find((Container) child, type, text);
                if (t != null) {
                    return t;
                }
            }
        }
        return null;
    }
}
