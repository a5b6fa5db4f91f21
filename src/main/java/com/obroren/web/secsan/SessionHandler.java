package com.obroren.web.secsan;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * The Admin Domains of the login session, as the login asks for them when the user named an AD
 * that is not valid: currentAD, adList (the user's ADs) and effectiveADList (the ADs that the
 * switch defines), both as comma-separated names.
 */
public class SessionHandler {

	public Map getSessionParams() throws IOException, SecureSANException {
		Map info = SecureSANManager.getInstance().getSessionInfo();
		if (info.isEmpty()) {
			throw new IOException("The switch does not answer");
		}
		if (!Boolean.TRUE.equals(info.get("valid"))) {
			throw new SecureSANException(SecureSANConstants.ERR_MSGS[6]);
		}
		Map params = new HashMap();
		params.put("currentAD", info.get("adName"));
		params.put("adList", String.join(",", (String[]) info.get("userEffectiveADList")));
		params.put("effectiveADList", info.get("definedADList"));
		return params;
	}
}
