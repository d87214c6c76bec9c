/*
 * Stand-in for the kSOAP2 library's org.ksoap2.SoapEnvelope (the library is not served by any
 * registry): only the members that MenuActivity uses. See stubs/ in the README.
 */
package org.ksoap2;

/**
 * A SOAP message: the request to send (bodyOut) and the answer received (bodyIn).
 */
public class SoapEnvelope {

	/** SOAP 1.1. */
	public static final int VER11 = 110;

	/** The answer, set by the transport's call: a response object or a {@link SoapFault}. */
	public Object bodyIn;

	/** The request to send. */
	public Object bodyOut;

	public final int version;

	public SoapEnvelope(int version) {
		this.version = version;
	}
}
