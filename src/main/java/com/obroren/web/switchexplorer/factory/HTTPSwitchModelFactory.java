package com.obroren.web.switchexplorer.factory;

import com.obroren.web.switchexplorer.job.DataUnavailableException;
import com.obroren.web.switchexplorer.job.NetAdapter;
import com.obroren.web.switchexplorer.model.Pages;
import com.obroren.web.switchexplorer.model.SwitchInfo;
import com.obroren.web.switchexplorer.model.SwitchModel;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;

/**
 * Makes switch models that are read from the switches' NewSwitch.html pages.
 */
public class HTTPSwitchModelFactory {
    private static final String SWITCH_PAGE = "NewSwitch.html";

    /**
     * The launch switch, through which a switch that cannot be reached directly is read.
     */
    private URL proxyUrl = null;

    public void setProxyUrl(URL proxyUrl) {
        this.proxyUrl = proxyUrl;
    }

    /**
     * A model of a switch the fabric lists; the pollers keep it up to date.
     */
    public SwitchModel createSwitchModel(SwitchInfo info) {
        return new SwitchModel(info);
    }

    /**
     * A model of the switch at this URL, read from it at once, or through the launch switch's
     * Proxy_Redirect.html when the switch itself does not answer.
     */
    public SwitchModel createSwitchModel(URL switchUrl) {
        String host = switchUrl.getHost();
        SwitchModel model = new SwitchModel(host);
        try {
            InputStream is;
            try {
                is = NetAdapter.getInputStream(new URL(switchUrl, "/" + SWITCH_PAGE));
            } catch (DataUnavailableException direct) {
                if (proxyUrl == null) {
                    throw direct;
                }
                URL redirect = new URL(proxyUrl, "/Proxy_Redirect.html?HOST_IP=" + host
                        + "&PAGE=" + SWITCH_PAGE);
                InputStream pages = NetAdapter.getInputStream(redirect);
                StringBuffer page;
                try {
                    page = (pages == null) ? null
                            : new Pages(new InputStreamReader(pages)).getPage(host);
                } finally {
                    if (pages != null) {
                        pages.close();
                    }
                }
                is = (page == null) ? null : new ByteArrayInputStream(page.toString().getBytes());
            }
            if (is != null) {
                try {
                    model.update(is);
                } finally {
                    is.close();
                }
            }
        } catch (Exception ex) {
            System.out.println("Unable to read " + host + ": " + ex.getMessage());
        }
        return model;
    }
}
