/*
 * Part of the stand-in switch in stubs/ (it stands in for a Fibre Channel switch's zoning and
 * name server pages): nsinfo.htm, qlinfo.htm, gzoneinfo.htm (the zone database and its cmd forms
 * getTIZones, getActiveZone, getLastZoneChange, copyEff2Def, start, commit, commitTIZones, a
 * ?txnId monitor, and the commit posts) and AbortZoneTrans.html. A commit posted while another
 * session holds an open zoning transaction (started here, or a CAL ZONE_TXN) is not applied: its
 * monitor answers errorCode -3 with that transaction's id, which AbortZoneTrans.html may end.
 *
 * The data file's ZONING block holds the defined database as cfg.NAME, zone.NAME, alias.NAME,
 * qloop.NAME and fazone.NAME lines (members split by ';'), the effective configuration as
 * effective=NAME with its zones resolved at enable time (eff.zone.NAME, ...), defZone
 * (allaccess|noaccess), maxSize and lastChange. TIZONE blocks are the Traffic Isolation zones,
 * DEVICEPORT blocks the name server's devices (deviceport.fxpname first), QUICKLOOP the loops.
 */
package standin;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ZonePages {
    static final String[] TYPES = { "cfg", "zone", "alias", "qloop", "fazone" };
    static final char[] TAGS = { 1, 2, 3, 4, 6 };
    static final String DEFAULT_CFG = "d__efault__Cfg";

    /**
     * A zoning transaction: its id, the session (token) and user that hold it, its start time, its state
     * (open, done, aborted, or blocked: a commit that another session's open transaction, openId
     * of openUser, kept from being applied).
     */
    static class ZoneTxn {
        String id;
        String token;
        String user;
        String start;
        String state;
        String openId;
        String openUser;
    }

    /**
     * Zoning transactions by id; the ids are those of the CAL transactions (cal.xml), whose
     * ZONE_TXN transactions hold the zone database too.
     */
    private final Map<String, ZoneTxn> txns = new HashMap<String, ZoneTxn>();
    private final CalPage cal;

    ZonePages(CalPage cal) {
        this.cal = cal;
    }

    static void register(SwitchStandIn standIn, CalPage cal) {
        final ZonePages z = new ZonePages(cal);
        SwitchStandIn.Page zoneDb = new SwitchStandIn.Page() {
            public String serve(Call c) {
                return z.gzoneinfo(c);
            }
        };
        standIn.register("gzoneinfo.htm", zoneDb);
        standIn.register("gzoneinfo1.htm", zoneDb);
        standIn.register("nsinfo.htm", new SwitchStandIn.Page() {
            public String serve(Call c) {
                return nsinfo(c);
            }
        });
        standIn.register("qlinfo.htm", new SwitchStandIn.Page() {
            public String serve(Call c) {
                StringBuilder sb = new StringBuilder("--BEGIN QLOOP INFO\n");
                for (String[] line : c.getState().getOrAdd("QUICKLOOP").lines()) {
                    sb.append(line[0]).append(':').append(line[1]).append('\n');
                }
                return sb.append("--END QLOOP INFO\n").toString();
            }
        });
        standIn.register("AbortZoneTrans.html", new SwitchStandIn.Page() {
            public String serve(Call c) {
                return z.abort(c);
            }
        });
    }

    static Block zoning(SwitchState state) {
        return state.getOrAdd("ZONING");
    }

    // ---- gzoneinfo.htm

    String gzoneinfo(Call c) {
        SwitchState state = c.getState();
        String cmd = c.getQuery().containsKey("cmd") ? c.getQuery().get("cmd") : "";
        String[] open = c.isPost() && !cmd.equals("commit") ? openByOther(c) : null;
        if (cmd.equals("getTIZones")) {
            StringBuilder sb = new StringBuilder();
            for (Block ti : state.getBlocks("TIZONE")) {
                ti.render(sb, "TIZONE_INFO");
            }
            return sb.toString();
        } else if (cmd.equals("getActiveZone")) {
            return activeZone(state);
        } else if (cmd.equals("getLastZoneChange")) {
            return zoneChange(state);
        } else if (cmd.equals("copyEff2Def")) {
            copyEffectiveToDefined(state);
            return "--BEGIN POST RESPONSE\nerrCode=0;\nerrMsg=Success;\n--END POST RESPONSE\n";
        } else if (cmd.equals("start")) {
            return start(c);
        } else if (open != null) {
            return blocked(c, open);
        } else if (cmd.equals("commitTIZones")) {
            state.removeAll("TIZONE");
            for (Block b : Block.parse(c.getBody())) {
                if (b.has("name")) {
                    b.remove("zonesCount");
                    state.add(b.copy("TIZONE " + b.get("name").trim()));
                }
            }
            return commitDone(c, null);
        } else if (c.isPost()) {
            return commit(c, cmd.equals("commit") ? c.getQuery().get("txnId") : null);
        } else if (c.getQuery().containsKey("txnId")) {
            return monitor(c.getQuery().get("txnId"));
        }
        return zoneChange(state) + "--BEGIN ZONE INFO\n" + zoneString(state) + "\n--END ZONE INFO\n";
    }

    static String zoneChange(SwitchState state) {
        return "--BEGIN ZONE CHANGE\nLastZoneChangeTime=" + zoning(state).get("lastChange", "0") + "\n--END ZONE CHANGE\n";
    }

    /**
     * The database in the program's zone string form: "\001cfg z1;z2 \002z1 m1;m2 ... \007enabled
     * null \005maxSize".
     */
    static String zoneString(SwitchState state) {
        Block z = zoning(state);
        StringBuilder sb = new StringBuilder();
        for (int t = 0; t < TYPES.length; t++) {
            for (String[] line : z.lines()) {
                if (line[0].startsWith(TYPES[t] + ".")) {
                    sb.append(TAGS[t]).append(line[0].substring(TYPES[t].length() + 1)).append(' ').append(line[1]).append(' ');
                }
            }
        }
        String effective = z.get("effective", "");
        if (effective.length() > 0) {
            sb.append((char) 7).append(effective).append(" null ");
        }
        return sb.append((char) 5).append(z.get("maxSize", "1048576")).toString();
    }

    /**
     * gzoneinfo.htm?cmd=getActiveZone: the default zone mode, then "cfg|zone z1:m1;m2|..." of
     * the effective configuration.
     */
    static String activeZone(SwitchState state) {
        Block z = zoning(state);
        StringBuilder sb = new StringBuilder();
        sb.append("DefZoneStatus=").append(z.get("defZone", "allaccess")).append('\n');
        sb.append("McDataDefaultZone=").append(z.get("mcDataDefaultZone", "false")).append('\n');
        sb.append("McDataSafeZone=").append(z.get("mcDataSafeZone", "false")).append('\n');
        sb.append("--BEGIN ZONE INFO\n");
        String effective = z.get("effective", "");
        if (effective.length() > 0) {
            sb.append(effective);
            for (String[] line : z.lines()) {
                if (line[0].startsWith("eff.")) {
                    String rest = line[0].substring(4);
                    int dot = rest.indexOf('.');
                    sb.append('|').append(rest.substring(0, dot)).append(' ').append(rest.substring(dot + 1)).append(':')
                            .append(line[1]);
                }
            }
            sb.append('\n');
        }
        return sb.append("--END ZONE INFO\n").toString();
    }

    /**
     * A commit post: zonecfginfo=<zone string> (&saveonly=true keeps the effective
     * configuration), zonecfgsave=<zone string>, or the default zone settings defZoneNoAccess,
     * McDataDefaultZone and McDataSafeZone.
     */
    String commit(Call c, String txnId) {
        SwitchState state = c.getState();
        Block z = zoning(state);
        Map<String, String> form = c.getForm();
        String error = null;
        if (txnId != null && (txns.get(txnId) == null || !"open".equals(txns.get(txnId).state))) {
            error = "The zoning transaction " + txnId + " is not open";
        } else if (form.containsKey("zonecfginfo") || form.containsKey("zonecfgsave")) {
            String s = form.containsKey("zonecfginfo") ? form.get("zonecfginfo") : form.get("zonecfgsave");
            boolean saveOnly = form.containsKey("zonecfgsave") || "true".equalsIgnoreCase(form.get("saveonly"));
            error = applyZoneString(z, s, saveOnly);
        } else if (form.containsKey("defZoneNoAccess")) {
            boolean noAccess = "true".equalsIgnoreCase(form.get("defZoneNoAccess"));
            z.set("defZone", noAccess ? "noaccess" : "allaccess");
            if (noAccess && z.get("effective", "").length() == 0) {
                z.set("effective", DEFAULT_CFG);
            } else if (!noAccess && DEFAULT_CFG.equals(z.get("effective"))) {
                z.set("effective", "");
            }
        } else if (form.containsKey("McDataDefaultZone")) {
            z.set("mcDataDefaultZone", form.get("McDataDefaultZone"));
        } else if (form.containsKey("McDataSafeZone")) {
            z.set("mcDataSafeZone", form.get("McDataSafeZone"));
        } else {
            error = "Nothing to commit";
        }
        if (error == null) {
            z.set("lastChange", String.valueOf(state.changed(SwitchState.ZONE)));
            state.logEvent("Info", "ZONE-1022", "The zoning database was changed by " + c.getSession().getUser());
        }
        return commitDone(c, error, txnId);
    }

    private String commitDone(Call c, String error) {
        if (error == null) {
            Block z = zoning(c.getState());
            z.set("lastChange", String.valueOf(c.getState().changed(SwitchState.ZONE)));
        }
        return commitDone(c, error, null);
    }

    private String commitDone(Call c, String error, String txnId) {
        ZoneTxn txn = txnId != null && txns.containsKey(txnId) ? txns.get(txnId) : newTxn(c);
        if (error == null || "open".equals(txn.state)) {
            txn.state = "done";
        }
        return answer(c, txn, txnId != null ? txnId : txn.id, error);
    }

    /**
     * The ZONE CHANGE block that answers a commit: the transaction, its outcome and state.
     */
    private String answer(Call c, ZoneTxn txn, String id, String error) {
        String now = String.valueOf(System.currentTimeMillis() / 1000);
        Block b = new Block("ZONE CHANGE");
        b.add("txnId", id);
        b.add("errorCode", error == null ? "0" : "-1");
        b.add("errorMessage", error == null ? "" : error);
        b.add("user", c.getSession().getUser());
        b.add("txnStarttime", txn.start);
        b.add("txnEndtime", now);
        b.add("status", txn.state);
        b.add("actionInt", "4");
        b.add("LastZoneChangeTime", zoning(c.getState()).get("lastChange", "0"));
        return b.toString();
    }

    /**
     * Puts the posted zone string in place of the defined database; without saveOnly its enabled
     * configuration (the \007 record) becomes the effective one, or none when it has none.
     */
    static String applyZoneString(Block z, String s, boolean saveOnly) {
        Map<String, String> defined = new LinkedHashMap<String, String>();
        String enable = null;
        int i = 0;
        while (i < s.length()) {
            char tag = s.charAt(i);
            int end = i + 1;
            while (end < s.length() && s.charAt(end) > 7) {
                end++;
            }
            String data = s.substring(i + 1, end).trim();
            int t = new String(TAGS).indexOf(tag);
            if (t >= 0 && data.length() > 0) {
                int space = data.indexOf(' ');
                String name = space < 0 ? data : data.substring(0, space);
                defined.put(TYPES[t] + "." + name, space < 0 ? "" : data.substring(space + 1).trim());
            } else if (tag == 7 && data.length() > 0) {
                enable = data.split(" ")[0];
            }
            i = end;
        }
        if (!saveOnly && enable != null && !enable.equals(DEFAULT_CFG) && !defined.containsKey("cfg." + enable)) {
            return "The configuration " + enable + " is not defined";
        }
        for (String type : TYPES) {
            for (String key : new ArrayList<String>(z.keys())) {
                if (key.startsWith(type + ".")) {
                    z.remove(key);
                }
            }
        }
        for (Map.Entry<String, String> e : defined.entrySet()) {
            z.add(e.getKey(), e.getValue());
        }
        if (!saveOnly) {
            enable(z, enable);
        }
        return null;
    }

    /**
     * Makes the configuration effective, its zones resolved to members (aliases to their
     * members) as they are now; null disables zoning.
     */
    static void enable(Block z, String cfg) {
        for (String key : new ArrayList<String>(z.keys())) {
            if (key.startsWith("eff.")) {
                z.remove(key);
            }
        }
        boolean noAccess = "noaccess".equals(z.get("defZone"));
        z.set("effective", cfg != null ? cfg : noAccess ? DEFAULT_CFG : "");
        if (cfg == null || cfg.equals(DEFAULT_CFG)) {
            return;
        }
        for (String member : z.get("cfg." + cfg, "").split(";")) {
            for (String type : new String[] { "zone", "qloop", "fazone" }) {
                String members = z.get(type + "." + member.trim());
                if (members != null) {
                    List<String> resolved = new ArrayList<String>();
                    for (String m : members.split(";")) {
                        String alias = z.get("alias." + m.trim());
                        resolved.add(alias != null ? alias : m.trim());
                    }
                    z.add("eff." + type + "." + member.trim(), String.join(";", resolved));
                }
            }
        }
    }

    /**
     * gzoneinfo.htm?cmd=copyEff2Def: the effective configuration and its zones become defined.
     */
    static void copyEffectiveToDefined(SwitchState state) {
        Block z = zoning(state);
        String effective = z.get("effective", "");
        if (effective.length() == 0 || effective.equals(DEFAULT_CFG)) {
            return;
        }
        List<String> members = new ArrayList<String>();
        for (String[] line : new ArrayList<String[]>(z.lines())) {
            if (line[0].startsWith("eff.")) {
                String def = line[0].substring(4);
                z.set(def, line[1]);
                members.add(def.substring(def.indexOf('.') + 1));
            }
        }
        z.set("cfg." + effective, String.join(";", members));
        z.set("lastChange", String.valueOf(state.changed(SwitchState.ZONE)));
    }

    // ---- zoning transactions

    private ZoneTxn newTxn(Call c) {
        ZoneTxn t = new ZoneTxn();
        t.id = cal.nextTxnId();
        t.token = c.getSession().getToken();
        t.user = c.getSession().getUser();
        t.start = String.valueOf(System.currentTimeMillis() / 1000);
        t.state = "open";
        txns.put(t.id, t);
        return t;
    }

    /**
     * The id and user of an open zoning transaction that another session holds (started here or
     * a CAL ZONE_TXN), or null.
     */
    private String[] openByOther(Call c) {
        for (ZoneTxn t : txns.values()) {
            if ("open".equals(t.state) && !t.token.equals(c.getSession().getToken())) {
                return new String[] { t.id, t.user };
            }
        }
        return cal.openByOther("ZONE_TXN", c.getSession().getToken());
    }

    /**
     * The answer to a commit that another session's open transaction keeps from being applied:
     * the commit is taken as a transaction of its own, which its monitor reports blocked.
     */
    private String blocked(Call c, String[] open) {
        ZoneTxn t = newTxn(c);
        t.state = "blocked";
        t.openId = open[0];
        t.openUser = open[1];
        return answer(c, t, t.id, null);
    }

    private String start(Call c) {
        String[] open = openByOther(c);
        Block b = new Block("ZONE TXN");
        if (open != null) {
            pending(b, open[0], open[1]);
            return b.toString();
        }
        ZoneTxn t = newTxn(c);
        b.add("txnId", t.id);
        b.add("errorCode", "0");
        b.add("errorMessage", "");
        b.add("user", t.user);
        b.add("txnStarttime", t.start);
        return b.toString();
    }

    /**
     * errorCode -3: another session's transaction is open, and it may be aborted.
     */
    private static void pending(Block b, String openId, String openUser) {
        b.add("errorCode", "-3");
        b.add("errorMessage", "The zoning transaction " + openId + " of " + openUser + " is open");
        b.add("openTxnId", openId);
        b.add("openTxnAbortable", "1");
        b.add("openTxnOwner", openUser);
    }

    /**
     * A transaction that has ended is "done"; its actionInt tells an abort (7) from a commit (4).
     */
    private String monitor(String id) {
        ZoneTxn txn = txns.get(id);
        Block b = new Block("ZONE TXN");
        b.add("txnId", id);
        if (txn != null && txn.state.equals("blocked")) {
            pending(b, txn.openId, txn.openUser);
            return b.toString();
        }
        boolean aborted = txn != null && txn.state.equals("aborted");
        b.add("errorCode", txn == null ? "-1" : "0");
        b.add("errorMessage", txn == null ? "No such transaction" : "");
        b.add("status", txn == null ? "" : aborted ? "done" : txn.state);
        b.add("actionInt", aborted ? "7" : "4");
        return b.toString();
    }

    /**
     * AbortZoneTrans.html: transtoken=N ends that transaction, one started here or a CAL one.
     */
    String abort(Call c) {
        String id = c.param("transtoken", "");
        ZoneTxn txn = txns.get(id);
        Block b = new Block("ZONE TXN");
        b.add("txnId", id);
        if (txn == null && !cal.abort(id)) {
            b.add("errorCode", "-1");
            b.add("errorMessage", "No such transaction");
        } else {
            if (txn != null && "open".equals(txn.state)) {
                txn.state = "aborted";
            }
            b.add("errorCode", "0");
            b.add("errorMessage", "");
        }
        return b.toString();
    }

    // ---- nsinfo.htm

    /**
     * nsinfo.htm?lastChanged=1: the name server's change stamp; ?format=1[&type=all]: every
     * device on an enabled port, one DEVICEPORT block each; &fabricportwwn=W those on that port;
     * &type=zonemembers&pid=P those zoned with the device P.
     */
    static String nsinfo(Call c) {
        SwitchState state = c.getState();
        if (c.param("lastChanged") != null) {
            return "--BEGIN NS_CHANGES\nlastChanged=" + state.getLastChange(SwitchState.NAME_SERVER) + "\n--END NS_CHANGES\n";
        }
        List<Block> devices = new ArrayList<Block>();
        for (Block d : state.getBlocks("DEVICEPORT")) {
            Block port = state.getPortByWwn(d.get("deviceport.fxpname", ""));
            if (port == null || !"Disabled".equalsIgnoreCase(port.get("jPortStatus"))) {
                devices.add(d);
            }
        }
        String portWwn = c.param("fabricportwwn");
        String pid = c.param("pid");
        StringBuilder sb = new StringBuilder();
        for (Block d : devices) {
            if (portWwn != null && !portWwn.equalsIgnoreCase(d.get("deviceport.fxpname", ""))) {
                continue;
            }
            if ("zonemembers".equals(c.param("type")) && pid != null && !zonedWith(state, devices, pid, d)) {
                continue;
            }
            d.render(sb);
        }
        return sb.toString();
    }

    /**
     * Whether the device shares an effective zone with the device of this port id; with no
     * effective configuration the default zone mode decides.
     */
    static boolean zonedWith(SwitchState state, List<Block> devices, String pid, Block device) {
        Block z = zoning(state);
        String effective = z.get("effective", "");
        if (effective.length() == 0) {
            return !"noaccess".equals(z.get("defZone"));
        }
        Block other = null;
        for (Block d : devices) {
            if (pid.trim().equalsIgnoreCase(d.get("deviceport.portid", "").trim())) {
                other = d;
            }
        }
        if (other == null) {
            return false;
        }
        for (String[] line : z.lines()) {
            if (line[0].startsWith("eff.zone.") && isMember(line[1], other) && isMember(line[1], device)) {
                return true;
            }
        }
        return false;
    }

    /**
     * A zone member names a device by its port or node WWN, or by "domain,port index".
     */
    static boolean isMember(String members, Block device) {
        for (String m : members.split(";")) {
            m = m.trim();
            if (m.equalsIgnoreCase(device.get("deviceport.portwwn", "")) || m.equalsIgnoreCase(device.get("node.wwn", ""))
                    || m.equals(device.get("deviceport.domain", "") + "," + device.get("deviceport.portIndex", ""))) {
                return true;
            }
        }
        return false;
    }
}
