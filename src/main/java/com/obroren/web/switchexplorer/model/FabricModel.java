package com.obroren.web.switchexplorer.model;

import com.obroren.da.html.WLHtmlParser;
import com.obroren.web.switchexplorer.factory.ModelFactory;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

/**
 * The fabric as the launch switch's FabricInfo.html?include=FAB_INFO page lists it: a FAB_INFO
 * block on the whole fabric (isFabricSecured, fcs, lastFabricChanged, isFabricReconfiguring,
 * currentConfig) and one "--BEGIN SWITCH n" block per switch (see SwitchInfo). Each update tells
 * the listeners which switches joined and left, then that the fabric changed.
 */
public class FabricModel {
    private final URL fabricUrl;
    private final ModelFactory modelFactory;
    private final Map switches = new LinkedHashMap();
    private final List listeners = new ArrayList();

    private boolean securityEnabled = false;
    private String fcs = "";
    private String lastFabricChanged = "";
    private boolean fabricReconfiguring = false;
    private String currentConfig = "";

    /**
     * @param fabricUrl the launch switch
     * @param modelFactory makes the models of the fabric's switches
     */
    public FabricModel(URL fabricUrl, ModelFactory modelFactory) {
        this.fabricUrl = fabricUrl;
        this.modelFactory = modelFactory;
    }

    public URL getFabricUrl() {
        return fabricUrl;
    }

    public synchronized void addFabricModelListener(FabricModelListener l) {
        if (!listeners.contains(l)) {
            listeners.add(l);
        }
    }

    public synchronized void removeFabricModelListener(FabricModelListener l) {
        listeners.remove(l);
    }

    /**
     * Reads a FabricInfo.html page. A page without SWITCH blocks is not a fabric and changes
     * nothing.
     */
    public void update(InputStream is) throws IOException {
        BufferedReader reader = new BufferedReader(new InputStreamReader(is));
        StringBuffer page = new StringBuffer();
        String line;
        while ((line = reader.readLine()) != null) {
            page.append(line).append('\n');
        }
        Map fabricBlock = null;
        Map switchBlocks = new LinkedHashMap();
        for (Iterator it = WLHtmlParser.parse(page.toString()).iterator(); it.hasNext();) {
            Map block = (Map) it.next();
            String id = (String) block.get("BLOCK_ID");
            String wwn = SwitchInfo.text(block, "worldname", "");
            if ("FAB_INFO".equals(id)) {
                fabricBlock = block;
            } else if (id != null && id.startsWith("SWITCH_") && wwn.length() > 0) {
                switchBlocks.put(wwn, block);
            }
        }
        if (switchBlocks.isEmpty()) {
            return;
        }

        List added = new ArrayList();
        List removed = new ArrayList();
        synchronized (this) {
            if (fabricBlock != null) {
                securityEnabled = "1".equals(SwitchInfo.text(fabricBlock, "isFabricSecured", "0"));
                fcs = SwitchInfo.text(fabricBlock, "fcs", fcs);
                lastFabricChanged = SwitchInfo.text(fabricBlock, "lastFabricChanged", lastFabricChanged);
                fabricReconfiguring = "1".equals(SwitchInfo.text(fabricBlock, "isFabricReconfiguring", "0"));
                currentConfig = SwitchInfo.text(fabricBlock, "currentConfig", currentConfig);
            }
            for (Iterator it = switches.keySet().iterator(); it.hasNext();) {
                String wwn = (String) it.next();
                if (!switchBlocks.containsKey(wwn)) {
                    removed.add(switches.get(wwn));
                    it.remove();
                }
            }
            for (Iterator it = switchBlocks.entrySet().iterator(); it.hasNext();) {
                Map.Entry e = (Map.Entry) it.next();
                SwitchInfo info = (SwitchInfo) switches.get(e.getKey());
                if (info == null) {
                    info = new SwitchInfo((String) e.getKey());
                    switches.put(e.getKey(), info);
                    added.add(info);
                }
                info.update((Map) e.getValue());
            }
        }

        Object[] ls;
        synchronized (this) {
            ls = listeners.toArray();
        }
        for (int i = 0; i < ls.length; i++) {
            FabricModelListener l = (FabricModelListener) ls[i];
            for (Iterator it = removed.iterator(); it.hasNext();) {
                l.switchRemoved((SwitchInfo) it.next());
            }
            for (Iterator it = added.iterator(); it.hasNext();) {
                l.switchAdded((SwitchInfo) it.next());
            }
            l.fabricModelChanged(this);
        }
    }

    /**
     * The WWNs of the fabric's switches, in the order the page lists them.
     */
    public synchronized Enumeration getWWNs() {
        return new Vector(switches.keySet()).elements();
    }

    /**
     * null for a WWN not in the fabric.
     */
    public synchronized SwitchInfo getSwitchInfo(String wwn) {
        return (SwitchInfo) switches.get(wwn);
    }

    public SwitchModel getSwitchModel(String wwn) {
        return modelFactory.getSwitchModel(wwn);
    }

    /**
     * The model of the switch at this URL's host.
     */
    public SwitchModel getSwitchModel(URL switchUrl) {
        return modelFactory.getSwitchModel(switchUrl);
    }

    public synchronized boolean isSecurityEnabled() {
        return securityEnabled;
    }

    /**
     * The launch switch's Fabric Configuration Server role: "Primary", "Backup" or "None".
     */
    public synchronized String getFCS() {
        return fcs;
    }

    public synchronized String getLastFabricChanged() {
        return lastFabricChanged;
    }

    public synchronized boolean isFabricReconfiguring() {
        return fabricReconfiguring;
    }

    /**
     * The name of the effective zone configuration.
     */
    public synchronized String getCurrentConfig() {
        return currentConfig;
    }
}
