/*
 * Part of the stand-in switch in stubs/ (it stands in for a Fibre Channel switch's web
 * interface): the read pages of the switch as a whole - switch.html (and its ?position, ?user and
 * ?switchBlockOnly forms), NewSwitch.html, FileXfer.html, events.html, WTLastEvent.html,
 * FabricInfo.html and fabricinfo.html, fabswitch.html and DynamicData.html - rendered from the
 * state's blocks. A page with no handler of its own is served from the data file's
 * "PAGE <page> <header>" blocks, when it has any.
 */
package standin;

import java.util.List;

public class SwitchPages {
    /**
     * The blocks of switch.html, by header prefix, in the order of the data file.
     */
    static final String[] SWITCH_BLOCKS = { "SWITCH INFORMATION", "SWITCH DATA", "THERMOSENSOR", "FAN", "PS", "BLADE",
            "PORT STATUS", "GIGEPORT STATUS", "ICLPORT STATUS", "USBPORT STATUS" };

    static void register(SwitchStandIn standIn) {
        standIn.register("switch.html", new SwitchStandIn.Page() {
            public String serve(Call c) {
                return switchPage(c);
            }
        });
        standIn.register("NewSwitch.html", new SwitchStandIn.Page() {
            public String serve(Call c) {
                Block info = c.getState().getSwitchInfo().copy();
                info.set("subSwitch", c.getState().getSwitchInfo().get("subSwitch", "0"));
                return info.toString();
            }
        });
        standIn.register("FileXfer.html", new SwitchStandIn.Page() {
            public String serve(Call c) {
                return c.getState().getOrAdd("FIRMWARE").toString();
            }
        });
        standIn.register("events.html", new SwitchStandIn.Page() {
            public String serve(Call c) {
                return events(c.getState());
            }
        });
        standIn.register("WTLastEvent.html", new SwitchStandIn.Page() {
            public String serve(Call c) {
                return lastEvents(c.getState());
            }
        });
        SwitchStandIn.Page fabric = new SwitchStandIn.Page() {
            public String serve(Call c) {
                return fabricInfo(c);
            }
        };
        standIn.register("FabricInfo.html", fabric);
        standIn.register("fabricinfo.html", fabric);
        standIn.register("fabswitch.html", new SwitchStandIn.Page() {
            public String serve(Call c) {
                return fabSwitch(c.getState());
            }
        });
        standIn.register("DynamicData.html", new SwitchStandIn.Page() {
            public String serve(Call c) {
                Block b = new Block("SWITCH INFO");
                b.add("swTime", String.valueOf(System.currentTimeMillis() / 1000));
                b.add("swTimeZone", c.getState().getSwitchInfo().get("swTimeZone", "UTC"));
                return b.toString();
            }
        });
        for (Block b : standIn.getState().getBlocks("PAGE")) {
            final String page = b.getWord(1);
            standIn.register(page, new SwitchStandIn.Page() {
                public String serve(Call c) {
                    StringBuilder sb = new StringBuilder();
                    for (Block p : c.getState().getBlocks("PAGE " + page)) {
                        String h = p.getHeader();
                        p.render(sb, h.substring(Math.min(h.length(), ("PAGE " + page + " ").length())));
                    }
                    return sb.toString();
                }
            });
        }
    }

    /**
     * switch.html: the switch, its environment monitors, blades and ports. ?user=U answers the
     * switch block with the user's telnet session state (the stand-in holds no session limit, so
     * neither limit is reached); ?switchBlockOnly=1 the switch block
     * alone, without a header.
     */
    static String switchPage(Call c) {
        SwitchState state = c.getState();
        StringBuilder sb = new StringBuilder();
        if (c.param("user") != null) {
            Block info = state.getSwitchInfo().copy();
            info.set("isMaxTelnetSessionReached", "false");
            info.set("isMaxTelnetSessionReachedTotal", "false");
            info.render(sb);
            return sb.toString();
        }
        if ("1".equals(c.param("switchBlockOnly"))) {
            state.getSwitchInfo().render(sb, "");
            return sb.toString();
        }
        for (String prefix : SWITCH_BLOCKS) {
            for (Block b : state.getBlocks(prefix)) {
                b.render(sb);
            }
        }
        return sb.toString();
    }

    /**
     * events.html: an EVENTLOG block with the first and last event numbers, then one EVENT block
     * per event.
     */
    static String events(SwitchState state) {
        List<Block> events = state.getBlocks("EVENT");
        Block log = new Block("EVENTLOG");
        log.add("StartEvents", events.isEmpty() ? "0" : events.get(0).get("Number", "0"));
        log.add("StopEvents", events.isEmpty() ? "0" : events.get(events.size() - 1).get("Number", "0"));
        StringBuilder sb = new StringBuilder(log.toString());
        for (Block e : events) {
            e.render(sb);
        }
        return sb.toString();
    }

    static String lastEvents(SwitchState state) {
        Block b = new Block("LAST EVENT");
        for (String kind : new String[] { SwitchState.FABRIC, SwitchState.NAME_SERVER, SwitchState.ZONE, SwitchState.HA,
                SwitchState.FCR, SwitchState.AD_DEFINED, SwitchState.AD_EFFECTIVE }) {
            b.add(kind, String.valueOf(state.getLastChange(kind)));
        }
        String start = String.valueOf(state.getLastChange(SwitchState.HA));
        for (String kind : new String[] { "lastISCSIAuthChanged", "lastISCSIDDChanged", "lastISCSIPortChanged",
                "lastISCSIDeviceChanged", "lastISCSITxnAborted", "lastISCSIFeatureEnabled", "lastISCSIFeatureDisabled" }) {
            b.add(kind, state.getLastChange(kind) == 0 ? start : String.valueOf(state.getLastChange(kind)));
        }
        return b.toString();
    }

    /**
     * FabricInfo.html[?include=FAB_INFO]: the FAB_INFO block (asked for), then a "SWITCH <domain>"
     * block per switch of the fabric - this one, then the data file's "FABRIC SWITCH" blocks.
     */
    static String fabricInfo(Call c) {
        SwitchState state = c.getState();
        Block info = state.getSwitchInfo();
        String fcs = "1".equals(info.get("isPrimaryFcs")) ? "Primary" : "None";
        StringBuilder sb = new StringBuilder();
        if ("FAB_INFO".equals(c.param("include"))) {
            Block fab = new Block("FAB_INFO");
            fab.add("isFabricSecured", info.get("isFabricSecured", "0"));
            fab.add("fcs", fcs);
            fab.add("lastFabricChanged", String.valueOf(state.getLastChange(SwitchState.FABRIC)));
            fab.add("isFabricReconfiguring", "0");
            String effective = ZonePages.zoning(state).get("effective", "");
            fab.add("currentConfig", effective.equals(ZonePages.DEFAULT_CFG) ? "" : effective);
            fab.render(sb);
        }
        Block me = new Block("SWITCH " + info.get("swDomain", "1"));
        me.add("domainid", info.get("swDomain", "1"));
        me.add("switchname", info.get("swName", ""));
        me.add("switchType", info.get("swType", ""));
        me.add("worldname", info.get("swWwn", ""));
        me.add("morphWorldname", info.get("morphSwWwn", info.get("swWwn", "")));
        me.add("switchetherIP", info.get("swEtherIP", ""));
        me.add("switchetherIPv6", info.get("swEtherIPV6", "::"));
        me.add("switchethergwIPv6", info.get("swEtherGwIPV6", ""));
        me.add("switchfcIP", info.get("swFCIP", ""));
        me.add("switchState", "Online".equalsIgnoreCase(info.get("swState")) ? info.get("SwitchStatus", "1") : "3");
        me.add("fwVersion", info.get("swFWVersion", ""));
        me.add("fcs", fcs);
        me.add("valueLine", "0");
        me.add("segmented", "0");
        me.render(sb);
        for (Block other : state.getBlocks("FABRIC SWITCH")) {
            other.render(sb, "SWITCH " + other.get("domainid", ""));
        }
        return sb.toString();
    }

    /**
     * fabswitch.html: the fabric's switches with their slots and ports in the zoning form
     * (SWITCH INFORMATION, BLADE and PORT STATUS blocks without numbers).
     */
    static String fabSwitch(SwitchState state) {
        Block info = state.getSwitchInfo();
        String domain = info.get("swDomain", "1");
        StringBuilder sb = new StringBuilder();
        info.render(sb, "SWITCH INFORMATION");
        for (Block blade : state.getBlocks("BLADE")) {
            int slot = blade.getInt("blSlotNum", 0);
            Block b = new Block("BLADE");
            b.add("swDomain", domain);
            b.add("slotNum", String.valueOf(slot));
            b.add("bladeId", blade.get("blBladeId", "0"));
            b.add("portCount", String.valueOf(state.getBlocks("PORT STATUS " + slot).size()));
            b.render(sb);
        }
        for (Block port : state.getBlocks("PORT STATUS")) {
            Block p = new Block("PORT STATUS");
            p.add("swDomain", domain);
            p.add("slotNum", port.get("SlotNum", "0"));
            p.add("portNum", port.get("PortNum", "0"));
            p.add("userPortNum", port.get("UserPortNum", "0"));
            p.add("portType", port.get("jPortType", ""));
            p.add("PortWwn", port.get("jPortWwn", ""));
            p.add("portName", port.get("jPortName", ""));
            p.add("areaID", port.get("jAreaID", "0"));
            p.add("indexID", port.get("jIndexID", "0"));
            p.add("PortID", port.get("jPortID", ""));
            p.add("PortStatus", port.get("jPortStatus", ""));
            p.add("PortState", port.get("jPortState", ""));
            p.add("isPhysical", port.get("isPhysical", "1"));
            p.render(sb);
        }
        for (Block other : state.getBlocks("FABRIC SWITCH")) {
            Block s = new Block("SWITCH INFORMATION");
            s.add("swDomain", other.get("domainid", ""));
            s.add("swName", other.get("switchname", ""));
            s.add("swType", other.get("switchType", ""));
            s.add("swWwn", other.get("worldname", ""));
            s.add("swEtherIP", other.get("switchetherIP", ""));
            s.add("swFWVersion", other.get("fwVersion", ""));
            s.render(sb);
        }
        return sb.toString();
    }
}
