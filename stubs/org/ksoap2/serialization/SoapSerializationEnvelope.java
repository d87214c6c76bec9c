/*
 * Stand-in for the kSOAP2 library's org.ksoap2.serialization.SoapSerializationEnvelope (the
 * library is not served by any registry): only the members that MenuActivity uses. See stubs/ in
 * the README.
 */
package org.ksoap2.serialization;

import org.ksoap2.SoapEnvelope;

/**
 * An envelope whose request is a {@link SoapObject}.
 */
public class SoapSerializationEnvelope extends SoapEnvelope {

	public SoapSerializationEnvelope(int version) {
		super(version);
	}

	/**
	 * Sets the request to send.
	 */
	public void setOutputSoapObject(SoapObject request) {
		bodyOut = request;
	}
}
