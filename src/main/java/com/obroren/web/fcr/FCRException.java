/*
 * Checked exception whose four constructors only pass message and cause on to Exception.
 */
package com.obroren.web.fcr;

public class FCRException extends Exception {

	public FCRException() {
	}

	public FCRException(String arg0) {
		super(arg0);
	}

	public FCRException(Throwable arg0) {
		super(arg0);
	}

	public FCRException(String arg0, Throwable arg1) {
		super(arg0, arg1);
	}

}
