/*
 * Stand-in for the remote account service, in place of the kSOAP2 library's
 * org.ksoap2.transport.HttpsTransportSE (the library is not served by any registry). It opens no
 * connection: it answers the two requests that MenuActivity sends itself. See stubs/ in the
 * README.
 */
package org.ksoap2.transport;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.SoapFault;
import org.ksoap2.serialization.SoapObject;

/**
 * Answers the account service's requests locally:
 * <ul>
 * <li><tt>authenticate</tt>: a response whose <tt>return</tt> property is the e-mail that the
 * request carried (the signed-in user's name); the password is not checked;</li>
 * <li><tt>createAccount</tt>: a response without a fault, i.e. success;</li>
 * <li>any other method: a {@link SoapFault}.</li>
 * </ul>
 */
public class HttpsTransportSE {

	/**
	 * The address of the service is accepted as given and not used, since no connection is made.
	 */
	public HttpsTransportSE(String host, int port, String file, int timeout) {
	}

	/**
	 * Reads the request from the envelope's bodyOut and puts the answer into its bodyIn.
	 */
	public void call(String soapAction, SoapEnvelope envelope) {
		SoapObject request = (SoapObject) envelope.bodyOut;
		if ("authenticate".equals(request.getName())) {
			SoapObject response = new SoapObject(request.getNamespace(), "authenticateResponse");
			response.addProperty("return", request.getProperty("email"));
			envelope.bodyIn = response;
		} else if ("createAccount".equals(request.getName())) {
			envelope.bodyIn = new SoapObject(request.getNamespace(), "createAccountResponse");
		} else {
			envelope.bodyIn = new SoapFault("Unknown method: " + request.getName());
		}
	}
}
