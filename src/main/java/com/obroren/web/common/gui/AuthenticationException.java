/*
 * Signals a failed or exhausted login, distinct from other SecureSANException failures.
 */
package com.obroren.web.common.gui;

import com.obroren.web.secsan.SecureSANException;

class AuthenticationException extends SecureSANException {

	public AuthenticationException(String msg)
	{
		super(msg);
	}
}
