package com.obroren.web.switchexplorer.factory;

import com.obroren.web.switchexplorer.job.NetAdapter;
import com.obroren.web.switchexplorer.model.FabricModel;
import com.obroren.web.switchexplorer.model.SwitchInfo;
import com.obroren.web.switchexplorer.model.SwitchModel;

import java.net.URL;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;

/**
 * The fabric and switch models of one applet instance, made once each by the factories set on
 * it and shared by everything that asks with the same instance id.
 */
public class ModelFactory {
    private static Hashtable instances = new Hashtable();

    private HTTPSwitchModelFactory switchModelFactory = null;
    private HTTPFabricModelFactory fabricModelFactory = null;
    private final Map fabricModels = new HashMap();
    private final Map switchModels = new HashMap();

    private ModelFactory() {
    }

    public static synchronized ModelFactory getInstance(String instanceId) {
        ModelFactory instance = (ModelFactory) instances.get(instanceId);
        if (instance == null) {
            instance = new ModelFactory();
            instances.put(instanceId, instance);
        }
        return instance;
    }

    /**
     * Drops the models of this instance.
     */
    public static synchronized void destroy(String instanceId) {
        instances.remove(instanceId);
    }

    public synchronized void setSwitchModelFactory(HTTPSwitchModelFactory factory) {
        switchModelFactory = factory;
    }

    public synchronized void setFabricModelFactory(HTTPFabricModelFactory factory) {
        fabricModelFactory = factory;
    }

    /**
     * The model of the fabric the switch at fabricUrl belongs to.
     */
    public synchronized FabricModel getFabricModel(URL fabricUrl) {
        String key = fabricUrl.toString();
        FabricModel model = (FabricModel) fabricModels.get(key);
        if (model == null) {
            model = fabricModelFactory.createFabricModel(fabricUrl, this);
            fabricModels.put(key, model);
        }
        return model;
    }

    /**
     * The model of the fabric's switch with this WWN; null when no fabric lists it.
     */
    public synchronized SwitchModel getSwitchModel(String wwn) {
        SwitchModel model = (SwitchModel) switchModels.get(wwn);
        if (model == null) {
            SwitchInfo info = findSwitchInfo(wwn);
            if (info == null) {
                return null;
            }
            model = getSwitchModelFactory().createSwitchModel(info);
            switchModels.put(wwn, model);
        }
        return model;
    }

    /**
     * The model of the switch at this URL's host: the fabric's switch with that address, or one
     * read from the switch itself.
     */
    public synchronized SwitchModel getSwitchModel(URL switchUrl) {
        String host = switchUrl.getHost();
        String ip = NetAdapter.getHostIP(host);
        for (Iterator it = fabricModels.values().iterator(); it.hasNext();) {
            FabricModel fabric = (FabricModel) it.next();
            for (Enumeration e = fabric.getWWNs(); e.hasMoreElements();) {
                SwitchInfo info = fabric.getSwitchInfo((String) e.nextElement());
                if (info != null && (NetAdapter.areIPEqual(info.getEthernetIP(), ip)
                        || NetAdapter.areIPEqual(info.getFCIP(), ip)
                        || NetAdapter.areIPEqual(info.getConnectionIP(), ip))) {
                    return getSwitchModel(info.getWorldName());
                }
            }
        }
        String key = "url:" + host + ":" + switchUrl.getPort();
        SwitchModel model = (SwitchModel) switchModels.get(key);
        if (model == null) {
            model = getSwitchModelFactory().createSwitchModel(switchUrl);
            switchModels.put(key, model);
        }
        return model;
    }

    private HTTPSwitchModelFactory getSwitchModelFactory() {
        if (switchModelFactory == null) {
            switchModelFactory = new HTTPSwitchModelFactory();
        }
        return switchModelFactory;
    }

    private SwitchInfo findSwitchInfo(String wwn) {
        for (Iterator it = fabricModels.values().iterator(); it.hasNext();) {
            SwitchInfo info = ((FabricModel) it.next()).getSwitchInfo(wwn);
            if (info != null) {
                return info;
            }
        }
        return null;
    }
}
