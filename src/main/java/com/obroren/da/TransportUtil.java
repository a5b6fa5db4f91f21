/*
 * Authenticates against the named switch through SecureSANManager and passes its exceptions on;
 * returns null in every case.
 */
package com.obroren.da;

import com.obroren.web.secsan.SecureSANException;
import com.obroren.web.secsan.SecureSANManager;
import com.obroren.wtcommon.access.SessionContext;

import java.io.IOException;

public class TransportUtil {
    public static SessionContext
    authenticate (String switchName, String userName, String password) 
    throws IOException, SecureSANException {
        SecureSANManager.authenticate(switchName, userName, password);
        return null;
    }
}
