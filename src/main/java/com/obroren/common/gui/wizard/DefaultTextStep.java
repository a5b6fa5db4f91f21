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
		this.customLabel = new TextLabel(labelText);
		this.customText = new TextLabel(customText);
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
	 * A label that shows each text it is given, plain or HTML, at the fixed width of
	 * {@link #toHtml}, so that the steps' long texts break into lines and no step is wider than
	 * that.
	 */
	private static class TextLabel extends JLabel {
		TextLabel(String text) {
			super(text);
		}

		public void setText(String text) {
			super.setText(toHtml(text));
		}
	}

	/**
	 * Plain text is wrapped in HTML of a fixed width so that it breaks into lines; HTML gets the
	 * same width on its body, unless it has one.
	 */
	private static String toHtml(String text) {
		if (text == null) {
			return "";
		}
		if (text.regionMatches(true, 0, "<html>", 0, 6)) {
			return text.replaceFirst("(?i)^<html>\\s*(<body>)?(?!\\s*<body)", "<html>" + BODY);
		}
		return "<html>" + BODY + text + "</body></html>";
	}

	private static final String BODY = "<body style='width: 400px'>";
}
