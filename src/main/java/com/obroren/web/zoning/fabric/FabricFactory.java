/*
 * Builds Fabric objects for a host URL, optionally wiring a zone transaction and a change
 * listener. It also sends secure requests that must pass status and web-license checks before
 * their response is returned.
 */
package com.obroren.web.zoning.fabric;

import com.obroren.web.common.SwitchHAMonitor;
import com.obroren.web.common.WebLicenseMissingException;
import com.obroren.web.common.license.LicenseHandler;
import com.obroren.web.net.Response;
import com.obroren.web.secsan.SecureRequest;
import com.obroren.web.zoning.ZoneAdminViewer;
import com.obroren.web.zoning.transaction.ZoneTransaction;
import com.obroren.web.zoning.transaction.ZoneTransactionFactory;
import com.obroren.web.zoning.transaction.ZoneTxnInfoChangeListener;

import java.net.URL;

/**
 * Factory class to obtain Fabric instances.
 */
public class FabricFactory {

    public static Response checkWebLicenseAndSendRequest(SecureRequest req, URL baseURL)
            throws WebLicenseMissingException {

        Response resp = req.sendWithRetry(baseURL);

        // A negative status lets SwitchHAMonitor inspect the response, then aborts with an
        // IllegalStateException carrying no message.
        if (resp.getStatus() < 0) {
            SwitchHAMonitor.checkSwitchStatus(resp, false, false);
            throw new IllegalStateException();
        }

        // Checked only after a non-negative status; a missing license becomes
        // WebLicenseMissingException.
        if (!LicenseHandler.getInstance().hasWebLicense(resp)) {
            throw new WebLicenseMissingException("Web License Missing - Secure Request");
        }

        return resp;
    }

    //Create a Fabric instance for the host
    private static Fabric getFabric(boolean isZoneTxnSupported, URL host){
        Fabric fabric = null;
        fabric = Fabric.createInstance(host, isZoneTxnSupported);
        return fabric;
    }

    //Get Fabric instance
    public static Fabric createFabricInstance(
            URL host,
            ZoneTxnInfoChangeListener zil,
            ZoneAdminViewer comm)
            throws WebLicenseMissingException, AuthenticationFailedException {

        //Check if zoneTransaction is supported
        boolean isZoneTxnSupported = false;
        Fabric fabric = null;
        ZoneTransaction ztxn = null;
        // Transaction support is always passed as false here.
        fabric = getFabric(isZoneTxnSupported, host);   //Get Fabric instance
        // The transaction is built from the new fabric and attached before any listener is added.
        ztxn = ZoneTransactionFactory.getZoneTransaction(fabric, comm);
        fabric.setZoneTxn(ztxn);
        if (zil != null) {
            fabric.addZoneInfoChangedListener(zil);
        }
        return fabric;
    }

    /**
     * Gives a Fabric with no transaction or listener attached.
     */
    public static Fabric createFabricInstance(URL host) {
        return getFabric(false, host);
    }

}
