package com.obroren.web.secsan;

/**
 * Constants of the login and session protocol. ERR_MSGS is indexed by the errorCode that the
 * switch answers to an authentication request (0 is success).
 */
public interface SecureSANConstants {

	public static final String[] ERR_MSGS = {
		"Authentication succeeded.",
		"The Admin Domain is not valid for this user.",
		"The switch is busy. Please try again later.",
		"The switch did not answer the authentication request.",
		"The Web license is not present on the switch.",
		"The user role is not allowed to use this application.",
		"Authentication failed: the user name or password is not valid, or the session is no longer valid.",
		"The user account is disabled.",
		"The session has expired.",
		"The switch is not ready for login.",
		"The switch could not process the authentication request.",
		"The Admin Domain is not defined.",
		"The maximum number of login sessions has been reached.",
		"The user name is empty.",
		"The password is empty.",
		"The password has expired. Please change the password.",
		"The account has been locked out.",
		"The password must be changed before the first login.",
	};
}
