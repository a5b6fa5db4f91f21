package com.obroren.wtcommon.debug;

import com.obroren.web.common.HtmlPages;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * A part of the program that logs under its own name (see WTLogger) and can be named in the
 * applet parameter "debugModules". The modules that a user can open from another one are
 * AppletModules, which know their applet class and page.
 */
public class WTModule {

	/**
	 * Every module in the order created; declared before the constants that fill it.
	 */
	private static final List<WTModule> modules = new ArrayList<WTModule>();

	public static final AppletModule ZoneAdmin = new AppletModule("ZoneAdmin", "Zone Admin",
			"com.obroren.web.zoning.ZoneAdminApplet_SS", HtmlPages.ZONEADMIN_PAGE);
	public static final AppletModule NameServer = new AppletModule("NameServer", "Name Server",
			"com.obroren.web.zoning.NameServerApplet", HtmlPages.NAMESERVER_PAGE);
	public static final AppletModule PortAdmin = new AppletModule("PortAdmin", "Port Admin",
			"com.obroren.web.port.view.PortAdminApplet", HtmlPages.PORT_ADMIN_PAGE);
	public static final AppletModule FCR = new AppletModule("FCR", "FCR Admin",
			"com.obroren.web.fcr.views.FCRAdminApplet", HtmlPages.FCR_ADMIN_PAGE);
	public static final AppletModule USBVIEW = new AppletModule("USBVIEW", "USB Port Management",
			"com.obroren.web.switchview.usb.view.USBPortMgmtView", null);
	/*
	 * The programs of the following modules are not part of this build: they open as the
	 * switch's page, and have no applet class to start here.
	 */
	public static final AppletModule SwitchAdmin = new AppletModule("SwitchAdmin", "Switch Admin",
			null, HtmlPages.SWITCH_ADMIN_PAGE);
	public static final AppletModule PerfMonitor = new AppletModule("PerfMonitor", "Performance Monitor",
			null, HtmlPages.PERFORMANCE_MONITOR_PAGE);
	public static final AppletModule FabricWatch = new AppletModule("FabricWatch", "Fabric Watch",
			null, HtmlPages.FABRIC_WATCH_PAGE);
	public static final AppletModule HiAvail = new AppletModule("HiAvail", "High Availability",
			null, HtmlPages.HA_ADMIN_PAGE);
	public static final AppletModule AdminDomain = new AppletModule("AdminDomain", "Admin Domain",
			null, HtmlPages.ADMIN_DOMAIN_PAGE);
	public static final AppletModule iSCSI = new AppletModule("iSCSI", "iSCSI",
			null, HtmlPages.ISCSI_ADMIN_PAGE);
	public static final AppletModule AGDevice = new AppletModule("AGDevice", "Access Gateway Devices",
			null, null);

	public static final WTModule SwitchExplorer = new WTModule("SwitchExplorer", "Switch Explorer");
	public static final WTModule SwitchView = new WTModule("SwitchView", "Switch View");
	public static final WTModule SwitchInfo = new WTModule("SwitchInfo", "Switch Information");
	public static final WTModule FCIP = new WTModule("FCIP", "FCIP");
	public static final WTModule Event = new WTModule("Event", "Events");
	public static final WTModule WebStart = new WTModule("WebStart", "Web Start");
	public static final WTModule Init = new WTModule("Init", "Initialization");
	public static final WTModule ContextControl = new WTModule("ContextControl", "Context Control");
	public static final WTModule DataAccess = new WTModule("DataAccess", "Data Access");
	public static final WTModule DataModel = new WTModule("DataModel", "Data Model");

	private final String name;
	private final String description;

	protected WTModule(String name, String description) {
		this.name = name;
		this.description = description;
		modules.add(this);
	}

	/**
	 * Returns the module of that name or description (case ignored), or null.
	 */
	public static WTModule getModule(String name) {
		if (name == null) {
			return null;
		}
		name = name.trim();
		for (Iterator<WTModule> it = modules.iterator(); it.hasNext();) {
			WTModule module = it.next();
			if (module.name.equalsIgnoreCase(name) || module.description.equalsIgnoreCase(name)) {
				return module;
			}
		}
		return null;
	}

	public String getName() {
		return name;
	}

	public String getDescription() {
		return description;
	}

	/**
	 * The name, so that a list of modules reads back through getModule.
	 */
	public String toString() {
		return name;
	}
}
