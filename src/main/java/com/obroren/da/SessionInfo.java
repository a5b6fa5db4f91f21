package com.obroren.da;

import com.obroren.wtcommon.access.AccessContext;
import com.obroren.wtcommon.access.AccessController;
import com.obroren.wtcommon.access.SessionContext;

/**
 * The base URL of the switch that this program manages, and its session, for the code that builds
 * DAOs.
 */
public class SessionInfo {

    private static String sessionUrl;

    public static String getSessionUrl() {
        return sessionUrl;
    }

    public static void setSessionUrl(String url) {
        sessionUrl = url;
    }

    /**
     * The session of the default access context, or null before a login.
     */
    public static SessionContext getSessionContext() {
        AccessContext context = AccessController.getContext();
        return context == null ? null : context.getSessionContext();
    }
}
