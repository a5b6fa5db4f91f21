package com.obroren.web.common;

import java.awt.Color;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.event.KeyAdapter;
import java.awt.event.MouseAdapter;
import java.util.StringTokenizer;

import javax.swing.JComponent;
import javax.swing.JRootPane;
import javax.swing.UIManager;

/**
 * The glass pane of a program's window. Shown with option {@link #SESSION_INVALID} it covers the
 * window, takes all mouse and key input and shows its message, for instance that the session
 * has expired.
 */
public class GlassPane extends JComponent {

	/**
	 * The option that tells that the session is no longer valid.
	 */
	public static final int SESSION_INVALID = 1;

	private final JRootPane m_rootPane;
	private int m_option;
	private String m_message;
	private boolean m_blocking;

	public GlassPane(JRootPane rootPane) {
		m_rootPane = rootPane;
		setOpaque(false);
	}

	public void setMessage(String message) {
		m_message = message;
		repaint();
	}

	/**
	 * @return the option of the last {@link #setVisible(int, boolean)} call, 0 before any
	 */
	public int getOption() {
		return m_option;
	}

	/**
	 * Installs this pane as its root pane's glass pane when it is shown, and shows or hides it.
	 */
	public void setVisible(int option, boolean visible) {
		m_option = option;
		if (visible && m_rootPane != null && m_rootPane.getGlassPane() != this) {
			m_rootPane.setGlassPane(this);
		}
		if (option == SESSION_INVALID && !m_blocking) {
			m_blocking = true;
			addMouseListener(new MouseAdapter() {
			});
			addKeyListener(new KeyAdapter() {
			});
		}
		setVisible(visible);
		if (visible) {
			requestFocusInWindow();
		}
	}

	protected void paintComponent(Graphics g) {
		if (m_option != SESSION_INVALID || m_message == null) {
			return;
		}
		g.setColor(new Color(128, 128, 128, 120));
		g.fillRect(0, 0, getWidth(), getHeight());

		StringTokenizer st = new StringTokenizer(m_message, "\n");
		String[] lines = new String[st.countTokens()];
		FontMetrics fm = g.getFontMetrics();
		int w = 0;
		for (int i = 0; i < lines.length; i++) {
			lines[i] = st.nextToken();
			w = Math.max(w, fm.stringWidth(lines[i]));
		}
		int lineHeight = fm.getHeight();
		int boxW = w + 40;
		int boxH = lines.length * lineHeight + 30;
		int x = (getWidth() - boxW) / 2;
		int y = (getHeight() - boxH) / 2;
		Color bg = UIManager.getColor("Panel.background");
		g.setColor(bg != null ? bg : Color.LIGHT_GRAY);
		g.fillRect(x, y, boxW, boxH);
		g.setColor(Color.RED.darker());
		g.drawRect(x, y, boxW - 1, boxH - 1);
		g.setColor(Color.BLACK);
		for (int i = 0; i < lines.length; i++) {
			g.drawString(lines[i], x + 20, y + 15 + fm.getAscent() + i * lineHeight);
		}
	}
}
