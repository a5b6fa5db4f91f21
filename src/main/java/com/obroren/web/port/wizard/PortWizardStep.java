/*
 * Base for the port wizard's steps: it keeps the port being worked on, lays out one main panel in
 * the centre of a BorderLayout and turns plain text into HTML label text. Subclasses override
 * createMainPanel to supply their own panel, which initialize then adds. The shared font, colour
 * and action-label constants give all steps the same look.
 */
package com.obroren.web.port.wizard;

import com.obroren.common.gui.wizard.AbstractWizardStep;
import com.obroren.common.gui.wizard.WizardDlg;
import com.obroren.common.ui.panel.BPanel;
import com.obroren.dm.Switch.Port;
import com.obroren.wtcommon.debug.WTLogger;
import com.obroren.wtcommon.debug.WTModule;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Font;

import javax.swing.UIManager;

public class PortWizardStep extends AbstractWizardStep {
    
	public static final String WarningWord = "Warning";
	public static final Font Msg_Font = UIManager.getFont("Label.font");
	/**
	 * Derived from the look and feel's label font: the explanation font is one point smaller, and
	 * the warning font is bold at the same size.
	 */
	public static final Font Explain_Font = new Font(Msg_Font.getFamily(), Msg_Font.getStyle(), Msg_Font.getSize() - 1);
	public static final Font Warn_Font = new Font(Msg_Font.getFamily(), Font.BOLD, Msg_Font.getSize());
	public static final Color Msg_Color = UIManager.getColor("Label.foreground");
	public static final Color Warn_Color = Color.RED;
	public static final String InvalidPortObj_Msg = "Working port is invalid: port is null";
	
	public static final String AddAction_Text = "Add...";
	public static final char AddAction_Mnemonic = 'a';
	public static final String EditAction_Text = "Edit...";
	public static final char EditAction_Mnemonic = 'e';
	public static final String DeleteAction_Text = "Delete";
	public static final char DeleteAction_Mnemonic = 'd';
	public static final String VerifyAction_Text = "Verify";
	public static final char VerifyAction_Mnemonic = 'v';

	protected BPanel mainPanel;
	protected Port currentPort;
	
	public PortWizardStep(WizardDlg wizard, String stepName) {
		super(wizard, stepName);
		// Turns on debug output for the PortAdmin logger each time a step is built.
		WTLogger.getLogger(WTModule.PortAdmin).setDebug(true);
	}
	
    public Port getCurrentPort() {
        return currentPort;
    }

    public void setCurrentPort(Port currentPort) {
        this.currentPort = currentPort;
    }

    public BPanel getMainPanel() {
        return mainPanel;
    }

    protected void initialize() {
        setLayout(new BorderLayout());
        mainPanel = createMainPanel();
        add(BorderLayout.CENTER, mainPanel);
    }

    protected BPanel createMainPanel() {
        return new BPanel();
    }
    
	protected String getTextInHtml(Font font, Color color, String text) {
		return getTextInHtml(decorateText(font, color, text));
	}

	/**
	 * Newlines become <br> so multi-line messages keep their breaks inside a Swing HTML label.
	 */
	protected String getTextInHtml(String decoratedText) {
		if (decoratedText != null) {
			decoratedText = decoratedText.replace("\n", "<br>");
		}
		return "<html>" + decoratedText + "</html>";
	}

	protected String decorateText(Font font, Color color, String text) {
		if (font != null && color != null) {
			StringBuffer sb = new StringBuffer();
			sb.append("<font color=\"");
			// The mask drops the alpha byte, so Color.RED gives "ff0000" and the tag reads
			// color="ff0000".
			sb.append(String.format("%06x", color.getRGB() & 0x00FFFFFF));
			sb.append("\">");
			// Only a style of exactly BOLD or exactly ITALIC adds a tag; bold italic adds neither.
			if (font.getStyle() == Font.BOLD) {
				sb.append("<b>" + text + "</b>");
			} else if (font.getStyle() == Font.ITALIC) {
				sb.append("<i>" + text + "</i>");
			} else {
				sb.append(text);
			}
			sb.append("</font>");
			WTLogger.getLogger(WTModule.PortAdmin).trace(
					"style string=" + sb.toString());
			return sb.toString();
		} else {
			// Without both a font and a colour, the text is returned with no markup.
			return text;
		}
	}
    
}
