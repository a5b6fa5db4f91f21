package com.obroren.wtcommon.debug;

/**
 * A module that a user opens from another one: WTApplet starts it as a sub-module from its
 * applet class, or shows its page of the switch.
 */
public class AppletModule extends WTModule {

	private final String appletClass;
	private final String appletPage;

	AppletModule(String name, String description, String appletClass, String appletPage) {
		super(name, description);
		this.appletClass = appletClass;
		this.appletPage = appletPage;
	}

	/**
	 * The class name of the module's applet; null when this build holds no applet for it.
	 */
	public String getAppletClass() {
		return appletClass;
	}

	/**
	 * The switch's page that holds the module.
	 */
	public String getAppletPage() {
		return appletPage;
	}
}
