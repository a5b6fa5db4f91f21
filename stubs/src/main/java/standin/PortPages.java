/*
 * Part of the stand-in switch in stubs/ (it stands in for a Fibre Channel switch's web
 * interface): the port, blade and switch setting pages, and switch.html with the port wizard's
 * settings taken in (applyPortConfig). Writes: PortSetting.html (PORT s p
 * blocks: state, persistentDisable, trunkable, npivEnabled, FCFastwriteEnabled, licensedPort,
 * portName, swap + userPortNumber, portType=GigEPort; a SWITCH block: portSwapEnable,
 * disableDPOD), blade.html, SwitchSetting.html, agportcfg.html, beaconctl.htm, rebootAdmin.html.
 * Reads: agportcfg.html, PortDetail.html (counters of the CAL classes Obroren_SwitchFCPortStats and
 * Obroren_GigEStats / Obroren_FCIPStats), PortGbic.html (GBIC s p blocks), PortLoop.html (PORTLOOP
 * s p blocks). No Ports On Demand licence is held: a port licence reservation is refused.
 */
package standin;

import java.util.ArrayList;
import java.util.List;

import standin.CalStore.Instance;

public class PortPages {
    /**
     * The counters an idle port shows when the CAL store holds none for it.
     */
    static final String[] PORT_COUNTERS = { "PortStat_Wtx", "PortStat_Wrx", "PortStat_Ftx", "PortStat_Frx",
            "PortStat_C2_Frx", "PortStat_C3_Frx", "PortStat_Lc_Rx", "PortStat_Mc_Rx", "PortStat_Mc_To", "PortStat_Mc_Tx",
            "PortTim_Rdy_Pri", "PortTim_Txcrd_Z", "PortEr_Enc_In", "PortEr_Crc", "PortEr_Trunc", "PortEr_Toolong",
            "PortEr_Bad_Eof", "PortEr_Disc_C3", "PortEr_Enc_Out", "PortLip_Outs", "PortLip_Ins", "PortLip_Rxs", "PortFrjt",
            "PortFbsy", "PortLink_Failure", "PortLoss_of_sync", "PortLoss_of_Sig" };

    static void register(SwitchStandIn standIn) {
        standIn.register("switch.html", new SwitchStandIn.Page() {
            public String serve(Call c) {
                applyPortConfig(c.getState());
                return SwitchPages.switchPage(c);
            }
        });
        standIn.register("PortSetting.html", new SwitchStandIn.Page() {
            public String serve(Call c) {
                return portSetting(c);
            }
        });
        standIn.register("blade.html", new SwitchStandIn.Page() {
            public String serve(Call c) {
                return bladeSetting(c);
            }
        });
        standIn.register("SwitchSetting.html", new SwitchStandIn.Page() {
            public String serve(Call c) {
                return switchSetting(c);
            }
        });
        standIn.register("agportcfg.html", new SwitchStandIn.Page() {
            public String serve(Call c) {
                return c.isPost() ? agPortSetting(c) : agPorts(c.getState());
            }
        });
        standIn.register("beaconctl.htm", new SwitchStandIn.Page() {
            public String serve(Call c) {
                String on = c.param("checkBeacon", "");
                if (!on.equals("true") && !on.equals("false")) {
                    return "retval=-1\ncheckBeacon must be true or false\n";
                }
                // Only the checkBeacon value in the switch block changes here, and no port light
                // is set flashing, whereas on a switch, turning beaconing on makes its port lights
                // flash until it is turned off.
                c.getState().getSwitchInfo().set("checkBeacon", on);
                return "retval=0\nOK\n";
            }
        });
        standIn.register("rebootAdmin.html", new SwitchStandIn.Page() {
            public String serve(Call c) {
                c.getState().logEvent("Info", "HAM-1004", "Switch reboot requested by " + c.getSession().getUser());
                c.getState().changed(SwitchState.HA);
                return Call.postResponse(null);
            }
        });
        standIn.register("PortDetail.html", new SwitchStandIn.Page() {
            public String serve(Call c) {
                return portDetail(c);
            }
        });
        standIn.register("PortGbic.html", new SwitchStandIn.Page() {
            public String serve(Call c) {
                return portGbic(c);
            }
        });
        standIn.register("PortLoop.html", new SwitchStandIn.Page() {
            public String serve(Call c) {
                int slot = Integer.parseInt(c.param("slot", "0"));
                int port = Integer.parseInt(c.param("port", "0"));
                Block loop = c.getState().getBlock("PORTLOOP " + slot + " " + port);
                return "--BEGIN PORT LOOP " + slot + " " + port + "\n" + (loop == null ? "NOT AN L-Port" : loop.get("info", ""))
                        + "\n--END PORT LOOP " + slot + " " + port + "\n";
            }
        });
    }

    /**
     * Takes the port settings that the port wizard wrote to Obroren_SwitchFCPort (cal.xml) into
     * the ports' PORT STATUS blocks, as switch.html shows them: Speed (bit/s; 0 = negotiated),
     * LinkDistance, EstimatedDistance, IsEPortDisabled, IsGPortLocked and IsLPortLocked.
     */
    static void applyPortConfig(SwitchState state) {
        for (Instance i : state.getCal().getInstances("Obroren_SwitchFCPort")) {
            Block port = state.getPortByWwn(i.get("DeviceID"));
            String speed = i.get("Speed");
            if (port == null) {
                continue;
            }
            if (speed != null) {
                long gbps = Long.parseLong(speed) / 1000000000L;
                port.set("isSpeedNegotiated", gbps == 0 ? "1" : "0");
                if (gbps > 0) {
                    port.set("jPortSpeed", String.valueOf(gbps));
                }
            }
            String[][] keys = { { "LinkDistance", "distance" }, { "EstimatedDistance", "estimatedDistance" },
                    { "IsEPortDisabled", "ePortDisabled" } };
            for (String[] k : keys) {
                if (i.get(k[0]) != null) {
                    port.set(k[1], i.get(k[0]));
                }
            }
            String g = i.get("IsGPortLocked");
            String l = i.get("IsLPortLocked");
            if ((g != null || l != null) && !port.get("jLockedPortType", "").contains("EX-Port")) {
                port.set("jLockedPortType", "1".equals(g) ? "G-Port" : "1".equals(l) ? "L-Port" : "U-Port");
            }
            for (String k : new String[] { "Speed", "LinkDistance", "EstimatedDistance", "IsEPortDisabled", "IsGPortLocked",
                    "IsLPortLocked" }) {
                i.getProperties().remove(k);
            }
        }
    }

    /**
     * The blocks a setting page posts under one form field.
     */
    private static List<Block> posted(Call c, String field) {
        String text = c.param(field);
        return Block.parse(text == null ? c.getBody() : text);
    }

    static String portSetting(Call c) {
        SwitchState state = c.getState();
        List<String> errors = new ArrayList<String>();
        for (Block b : posted(c, "PortSetting")) {
            if (b.is("SWITCH")) {
                Block info = state.getSwitchInfo();
                if (b.has("portSwapEnable")) {
                    info.set("portSwapEnabled", "1".equals(b.get("portSwapEnable").trim()) ? "true" : "false");
                }
                if (b.has("disableDPOD")) {
                    info.set("isPodDynamic", "1".equals(b.get("disableDPOD").trim()) ? "0" : "1");
                }
            } else if (b.is("PORT")) {
                String where = b.getWord(1) + "/" + b.getWord(2);
                Block port = "GigEPort".equals(b.get("portType"))
                        ? state.getBlock("GIGEPORT STATUS " + b.getWord(1) + " " + b.getWord(2))
                        : state.getBlock("PORT STATUS " + b.getWord(1) + " " + b.getWord(2));
                if (port == null) {
                    errors.add("Port " + where + " does not exist");
                    continue;
                }
                String error = applyPort(state, port, b, where);
                if (error != null) {
                    errors.add(error);
                }
            }
        }
        return Call.postResponse(errors.isEmpty() ? null : String.join(";", errors));
    }

    /**
     * Applies one PORT block to a port; returns the error, or null.
     */
    private static String applyPort(SwitchState state, Block port, Block b, String where) {
        if ("Yes".equalsIgnoreCase(b.get("licensedPort"))) {
            return "Port " + where + ": no Ports On Demand license is installed";
        }
        if ("true".equalsIgnoreCase(b.get("swap"))) {
            return swap(state, port, b.getInt("userPortNumber", -1), where);
        }
        for (String[] line : b.lines()) {
            String key = line[0];
            String value = line[1].trim();
            if (key.equals("state")) {
                enable(state, port, value.equals("1"), where);
            } else if (key.equals("persistentDisable")) {
                port.set("persistentDisable", value);
                enable(state, port, !value.equals("1"), where);
            } else if (key.equals("portName")) {
                port.set("jPortName", line[1]);
                Instance fc = state.getCal().find("Obroren_SwitchFCPort", "DeviceID", port.get("jPortWwn"));
                if (fc != null) {
                    fc.set("PortName", line[1]);
                }
            } else if (key.equals("licensedPort")) {
                port.set("jLicensedPort", value);
            } else if (key.equals("trunkable") || key.equals("npivEnabled") || key.equals("FCFastwriteEnabled")) {
                port.set(key, value);
            }
        }
        return null;
    }

    /**
     * A disabled port keeps its status, state and light in "_" keys for the enable that follows.
     */
    static void enable(SwitchState state, Block port, boolean on, String where) {
        boolean disabled = "Disabled".equalsIgnoreCase(port.get("jPortStatus"));
        if (on && disabled) {
            port.set("jPortStatus", port.get("_jPortStatus", "Online"));
            port.set("jPortState", port.get("_jPortState", "Online"));
            port.set("jlightState", port.get("_jlightState", "STEADY_GREEN"));
            state.logEvent("Info", "PORT-1004", "Port " + where + " enabled");
        } else if (!on && !disabled) {
            port.set("_jPortStatus", port.get("jPortStatus", ""));
            port.set("_jPortState", port.get("jPortState", ""));
            port.set("_jlightState", port.get("jlightState", ""));
            port.set("jPortStatus", "Disabled");
            port.set("jPortState", "Offline");
            port.set("jlightState", "STEADY_YELLOW");
            state.logEvent("Info", "PORT-1003", "Port " + where + " disabled");
        }
        state.changed(SwitchState.FABRIC);
    }

    /**
     * Swaps the port's user port number (and area) with the port that has the given one; the
     * port swap feature must be on and both ports disabled.
     */
    private static String swap(SwitchState state, Block port, int userPort, String where) {
        Block other = null;
        for (Block p : state.getBlocks("PORT STATUS")) {
            if (p.getInt("UserPortNum", -2) == userPort) {
                other = p;
            }
        }
        if (!"true".equals(state.getSwitchInfo().get("portSwapEnabled", "false").trim())) {
            return "Port " + where + ": the port swap feature is disabled";
        }
        if (other == null || other == port) {
            return "Port " + where + ": no other port has the user port number " + userPort;
        }
        if (!"Disabled".equalsIgnoreCase(port.get("jPortStatus")) || !"Disabled".equalsIgnoreCase(other.get("jPortStatus"))) {
            return "Port " + where + ": both ports must be disabled before a swap";
        }
        for (Block p : new Block[] { port, other }) {
            if (!p.has("_homeUserPortNum")) {
                p.set("_homeUserPortNum", p.get("UserPortNum", ""));
            }
        }
        for (String key : new String[] { "UserPortNum", "jAreaID" }) {
            String a = port.get(key, "");
            port.set(key, other.get(key, ""));
            other.set(key, a);
        }
        for (Block p : new Block[] { port, other }) {
            p.set("isSwapped", p.get("UserPortNum").equals(p.get("_homeUserPortNum")) ? "0" : "1");
        }
        state.logEvent("Info", "PORT-1005", "Port " + where + " swapped with user port " + userPort);
        return null;
    }

    /**
     * POST BladeAdmin=--BEGIN BLADE blSlotNum blBladePower=On|Off or FCFastwriteFeature=Yes|No.
     */
    static String bladeSetting(Call c) {
        SwitchState state = c.getState();
        for (Block b : posted(c, "BladeAdmin")) {
            Block blade = null;
            for (Block x : state.getBlocks("BLADE")) {
                if (x.get("blSlotNum", "").trim().equals(b.get("blSlotNum", "").trim())) {
                    blade = x;
                }
            }
            if (blade == null) {
                return Call.postResponse("Slot " + b.get("blSlotNum") + " holds no blade");
            }
            if (b.has("blBladePower")) {
                boolean on = "On".equalsIgnoreCase(b.get("blBladePower").trim());
                blade.set("blBladeState", on ? "ENABLED" : "INSERTED, NOT POWERED ON");
                blade.set("blPowerState", on ? "STEADY_GREEN" : "STEADY_BLACK");
                state.logEvent("Info", "BL-1000", "Slot " + b.get("blSlotNum") + " powered " + (on ? "on" : "off"));
            }
            if (b.has("FCFastwriteFeature")) {
                blade.set("FCFastwriteFeature", b.get("FCFastwriteFeature").trim());
            }
        }
        state.changed(SwitchState.FABRIC);
        return Call.postResponse(null);
    }

    /**
     * POST SwitchSetting=--BEGIN SWITCH_SETTING status=1|0 or FCFastwriteFeature=Yes|No.
     */
    static String switchSetting(Call c) {
        SwitchState state = c.getState();
        Block info = state.getSwitchInfo();
        for (Block b : posted(c, "SwitchSetting")) {
            if (b.has("status")) {
                boolean on = "1".equals(b.get("status").trim());
                info.set("swState", on ? "Online" : "Offline");
                state.logEvent("Info", "FABR-1001", "Switch " + (on ? "enabled" : "disabled"));
                state.changed(SwitchState.FABRIC);
            }
            if (b.has("FCFastwriteFeature")) {
                info.set("FCFastwriteFeature", b.get("FCFastwriteFeature").trim());
            }
        }
        return Call.postResponse(null);
    }

    /**
     * agportcfg.html: a "PORT <slot> <port>" block per port with Access Gateway settings.
     */
    static String agPorts(SwitchState state) {
        StringBuilder sb = new StringBuilder();
        for (Block b : state.getBlocks("AGPORT")) {
            b.render(sb, "PORT " + b.getWord(1) + " " + b.getWord(2));
        }
        return sb.toString();
    }

    /**
     * POST agportcfg=--BEGIN slot portNumber key=value... --END: the Access Gateway settings of a
     * port; the posted mappedPortNums are the F_Ports configured to the N_Port.
     */
    static String agPortSetting(Call c) {
        SwitchState state = c.getState();
        for (Block b : posted(c, "agportcfg")) {
            String slot = b.get("slot", "0").trim();
            String number = b.get("portNumber", "").trim();
            if (state.getBlock("PORT STATUS " + slot + " " + number) == null) {
                return Call.postResponse("Port " + slot + "/" + number + " does not exist");
            }
            Block ag = state.getOrAdd("AGPORT " + slot + " " + number);
            for (String[] line : b.lines()) {
                ag.set(line[0].equals("mappedPortNums") ? "configuredPortNums" : line[0], line[1].trim());
            }
        }
        return Call.postResponse(null);
    }

    /**
     * PortDetail.html?slot=s,port=p: PORTSTATS of an FC port; ?slot=s,gigeport=p,GIGE=yes,IP=yes:
     * the GIGE and IP counters of a GigE port.
     */
    static String portDetail(Call c) {
        SwitchState state = c.getState();
        String slot = c.param("slot", "0");
        StringBuilder sb = new StringBuilder();
        if (c.param("gigeport") != null) {
            int p = Integer.parseInt(c.param("gigeport"));
            if (state.getGigEPort(Integer.parseInt(slot), p) == null) {
                p -= state.getBlocks("PORT STATUS " + slot).size();
            }
            Block gige = counters(state, "Obroren_GigEStats", "Slot", slot, "GigEPort", String.valueOf(p));
            gige.render(sb, "GIGE STATS " + slot + " " + p);
            Block ip = counters(state, "Obroren_FCIPStats", "Slot", slot, "GigEPort", String.valueOf(p));
            ip.render(sb, "IP STATS " + slot + " " + p);
            return sb.toString();
        }
        String port = c.param("port", "0");
        Block fc = state.getPort(Integer.parseInt(slot), Integer.parseInt(port));
        Block stats = counters(state, "Obroren_SwitchFCPortStats", "DeviceID", fc == null ? "" : fc.get("jPortWwn", ""), null, null);
        if (stats.lines().isEmpty()) {
            for (String key : PORT_COUNTERS) {
                stats.add(key, "0");
            }
        }
        if (fc != null) {
            stats.set("PortSpeed", fc.get("jPortSpeed", ""));
        }
        stats.render(sb, "PORTSTATS " + slot + " " + port);
        return sb.toString();
    }

    /**
     * The counters of the CAL instance with these key values, as block lines.
     */
    private static Block counters(SwitchState state, String cls, String k1, String v1, String k2, String v2) {
        Block b = new Block("");
        for (Instance i : state.getCal().getInstances(cls)) {
            if (v1.equals(i.get(k1)) && (k2 == null || v2.equals(i.get(k2)))) {
                for (String name : i.getProperties().keySet()) {
                    if (!name.equals(k1) && !name.equals(k2) && !name.startsWith("_")) {
                        b.add(name, i.get(name));
                    }
                }
            }
        }
        return b;
    }

    /**
     * PortGbic.html?slot=s,port=p[,PortType=gigeport]: the GBIC s p (or GBIC GIGE s p) block.
     */
    static String portGbic(Call c) {
        String slot = c.param("slot", "0");
        String port = c.param("port", "0");
        boolean gige = "gigeport".equalsIgnoreCase(c.param("PortType"));
        Block gbic = c.getState().getBlock("GBIC " + (gige ? "GIGE " : "") + slot + " " + port);
        Block out = gbic == null ? new Block("") : gbic.copy();
        out.set("slot:port", slot + "/" + port);
        StringBuilder sb = new StringBuilder();
        out.render(sb, "PORT GBIC INFO");
        return sb.toString();
    }
}
