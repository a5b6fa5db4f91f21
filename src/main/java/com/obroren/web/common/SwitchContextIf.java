package com.obroren.web.common;

import java.awt.Frame;
import java.net.URL;

import javax.swing.JApplet;
import javax.swing.JComponent;

/**
 * The window (applet) that document panels and clients work in: where the switch is, and how to
 * tell the user.
 */
public interface SwitchContextIf {

	/**
	 * The name that the module's DocFactory is registered under.
	 */
	public String getModuleName();

	public JApplet getApplet();

	public Frame getAppletParentFrame();

	/**
	 * The switch's base URL.
	 */
	public URL getDocumentBase();

	/**
	 * The Base64 "user:password" of the login.
	 */
	public String getEncodedPassword();

	/**
	 * True when the module answers from a simulation page instead of the switch.
	 */
	public boolean isSimulating();

	/**
	 * The page that stands for the switch while simulating.
	 */
	public String getSimulationContext();

	public boolean isSwitchEnabled();

	public void setCurrentProtocol(String protocol);

	public void setSwitchInfo();

	public void setWaitCursor();

	public void setNormalCursor();

	public void setQuickHelp(String text);

	public void setQuickHelp(JComponent component);

	public void showError(String message);

	public void showWarning(String message);

	public void showException(Object exception);

	/**
	 * Adds the text to the change log of the session.
	 */
	public void addLog(String text);

	public void close();
}
