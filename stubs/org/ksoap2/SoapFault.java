/*
 * Stand-in for the kSOAP2 library's org.ksoap2.SoapFault (the library is not served by any
 * registry): only the members that MenuActivity uses. See stubs/ in the README.
 */
package org.ksoap2;

import java.io.IOException;

/**
 * A fault answered by the service instead of a response; its message says what went wrong.
 */
public class SoapFault extends IOException {

	private static final long serialVersionUID = 1L;

	public SoapFault(String message) {
		super(message);
	}
}
