package com.obroren.web.switchexplorer.model;

import com.obroren.da.html.WLHtmlParser;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * One switch as the Switch Explorer polls it. It starts from what the fabric says of the switch
 * (its SwitchInfo) or, for a switch reached by its address alone, from nothing; each update reads
 * the switch's own NewSwitch.html, whose SWITCH INFORMATION block (swName, swWwn, swDomain,
 * swType, swEtherIP, swEtherIPV6, swFCIP, swFWVersion, SwitchStatus) then takes precedence. A
 * page whose block says ProxyStatus=Unreachable marks the switch unreachable until the next page
 * that does not.
 */
public class SwitchModel {
    public static final int UNKNOWN = 0, HEALTHY = 1, MARGINAL = 2, DOWN = 3, UNMONITORED = 4;

    private static final String[] STATES = { "Unknown", "Healthy", "Marginal", "Faulty", "Unmonitored" };

    private final SwitchInfo info;
    private final String address;
    private final Map pageValues = new HashMap();
    private boolean pageRead = false;
    private boolean unreachable = false;
    private final List listeners = new ArrayList();

    /**
     * A switch the fabric lists.
     */
    public SwitchModel(SwitchInfo info) {
        this.info = info;
        this.address = null;
    }

    /**
     * A switch known only by its address; it is initialized by its first page.
     */
    public SwitchModel(String address) {
        this.info = null;
        this.address = address;
    }

    /**
     * "Unknown" for a state out of range, e.g. -1.
     */
    public static String getSwitchStateDesc(int state) {
        return (state >= 0 && state < STATES.length) ? STATES[state] : STATES[UNKNOWN];
    }

    public synchronized void addSwitchModelListener(SwitchModelListener l) {
        if (!listeners.contains(l)) {
            listeners.add(l);
        }
    }

    /**
     * Reads a NewSwitch.html page; the listeners are told when a value changed. A stream that
     * cannot be read changes nothing.
     */
    public void update(InputStream is) {
        Map block = null;
        try {
            BufferedReader reader = new BufferedReader(new InputStreamReader(is));
            StringBuffer page = new StringBuffer();
            String line;
            while ((line = reader.readLine()) != null) {
                page.append(line).append('\n');
            }
            for (Iterator it = WLHtmlParser.parse(page.toString()).iterator(); it.hasNext();) {
                Map b = (Map) it.next();
                if ("SWITCH_INFORMATION".equals(b.get("BLOCK_ID"))) {
                    block = b;
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        if (block == null) {
            return;
        }
        boolean changed;
        synchronized (this) {
            boolean wasUnreachable = unreachable;
            String before = pageValues.toString();
            Object proxyStatus = block.get("ProxyStatus");
            unreachable = proxyStatus != null && "Unreachable".equalsIgnoreCase(((String) proxyStatus).trim());
            if (!unreachable) {
                for (Iterator it = block.entrySet().iterator(); it.hasNext();) {
                    Map.Entry e = (Map.Entry) it.next();
                    if (e.getValue() instanceof String) {
                        pageValues.put(e.getKey(), ((String) e.getValue()).trim());
                    }
                }
                pageRead = true;
            }
            changed = wasUnreachable != unreachable || !before.equals(pageValues.toString());
        }
        if (changed) {
            fireSwitchModelChanged();
        }
    }

    private void fireSwitchModelChanged() {
        Object[] ls;
        synchronized (this) {
            ls = listeners.toArray();
        }
        for (int i = 0; i < ls.length; i++) {
            ((SwitchModelListener) ls[i]).switchModelChanged(this);
        }
    }

    private synchronized String pageValue(String key, String fromFabric) {
        String value = (String) pageValues.get(key);
        return (value != null) ? value : fromFabric;
    }

    private int pageNumber(String key, int fromFabric) {
        try {
            return Integer.parseInt(pageValue(key, String.valueOf(fromFabric)));
        } catch (NumberFormatException e) {
            return fromFabric;
        }
    }

    /**
     * Whether anything is known of the switch yet.
     */
    public synchronized boolean isInitialized() {
        return info != null || pageRead;
    }

    public synchronized boolean isSwitchUnreachable() {
        return unreachable;
    }

    public boolean isValueLineSwitch() {
        return info != null && info.isValueLine();
    }

    public String getConnectionIP() {
        return (info != null) ? info.getConnectionIP() : address;
    }

    public String getWorldName() {
        return (info != null) ? info.getWorldName() : pageValue("swWwn", "");
    }

    public String getSwitchName() {
        return pageValue("swName", info != null ? info.getSwitchName() : "");
    }

    public int getSwitchType() {
        return pageNumber("swType", info != null ? info.getSwitchType() : -1);
    }

    public int getDomainId() {
        return pageNumber("swDomain", info != null ? info.getDomainId() : -1);
    }

    public String getFWVersion() {
        return pageValue("swFWVersion", info != null ? info.getFWVersion() : "");
    }

    public String getEthernetIP() {
        return pageValue("swEtherIP", info != null ? info.getEthernetIP() : "");
    }

    public String getEthernetIPv6() {
        return pageValue("swEtherIPV6", info != null ? info.getEthernetIPv6() : "");
    }

    public String getFCIP() {
        return pageValue("swFCIP", info != null ? info.getFCIP() : "");
    }

    /**
     * UNMONITORED while the switch is unreachable.
     */
    public int getSwitchState() {
        if (isSwitchUnreachable()) {
            return UNMONITORED;
        }
        return pageNumber("SwitchStatus", info != null ? info.getSwitchState() : UNKNOWN);
    }

    public String toString() {
        return getSwitchName();
    }
}
