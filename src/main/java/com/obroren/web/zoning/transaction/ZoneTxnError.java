/*
 * Holds a numeric error code and its description; ZoneTransaction stores one when parsing a
 * response fails.
 */
package com.obroren.web.zoning.transaction;

public class ZoneTxnError {
	private int errorCode;

	private String errorDesc;

	ZoneTxnError(int errorCode, String errorDesc) {
		this.errorCode = errorCode;
		this.errorDesc = errorDesc;
	}

	public int getErrorCode() {
		return errorCode;
	}

	public String getErrorDesc() {
		return errorDesc;
	}

}
