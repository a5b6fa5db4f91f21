package com.obroren.common.gui.wizard;

import java.awt.Component;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JLabel;

/**
 * A step that shows a text, an optional component of the subclass below it, and an optional
 * closing text.
 */
public class DefaultTextStep extends AbstractWizardStep {

	private final JLabel customLabel;
	private final JLabel customText;

	public DefaultTextStep(String stepTitle, String labelText) {
		this(stepTitle, labelText, null);
	}

	/**
	 * Lays out the label, then whatever {@link #createCustomComponent()} adds, then the custom
	 * text.
	 */
	public DefaultTextStep(String stepTitle, String labelText, String customText) {
		super(null, stepTitle, stepTitle);
		setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
		setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
		this.customLabel = new JLabel(toHtml(labelText));
		this.customText = new JLabel(toHtml(customText));
		this.customLabel.setAlignmentX(Component.LEFT_ALIGNMENT);
		this.customText.setAlignmentX(Component.LEFT_ALIGNMENT);
		add(this.customLabel);
		add(Box.createVerticalStrut(10));
		createCustomComponent();
		add(Box.createVerticalStrut(10));
		add(this.customText);
		add(Box.createVerticalGlue());
	}

	/**
	 * Hook called before the custom text is added; a subclass adds its own component here.
	 */
	public void createCustomComponent() {
	}

	public JLabel getCustomLabel() {
		return customLabel;
	}

	public JLabel getCustomText() {
		return customText;
	}

	/**
	 * Plain text is wrapped in HTML of a fixed width so that it breaks into lines.
	 */
	private static String toHtml(String text) {
		if (text == null) {
			return "";
		}
		if (text.regionMatches(true, 0, "<html>", 0, 6)) {
			return text;
		}
		return "<html><body style='width: 400px'>" + text + "</body></html>";
	}
}
