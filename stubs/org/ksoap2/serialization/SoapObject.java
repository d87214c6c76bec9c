/*
 * Stand-in for the kSOAP2 library's org.ksoap2.serialization.SoapObject (the library is not
 * served by any registry): only the members that MenuActivity and the HttpsTransportSE stand-in
 * use. See stubs/ in the README.
 */
package org.ksoap2.serialization;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A named SOAP element with named properties: a request (the method name and its arguments) or a
 * response.
 */
public class SoapObject {

	private final String namespace;

	private final String name;

	private final Map<String, Object> properties = new LinkedHashMap<String, Object>();

	public SoapObject(String namespace, String name) {
		this.namespace = namespace;
		this.name = name;
	}

	public String getNamespace() {
		return namespace;
	}

	public String getName() {
		return name;
	}

	/**
	 * Adds or replaces a property; returns this object so calls can be chained.
	 */
	public SoapObject addProperty(String name, Object value) {
		properties.put(name, value);
		return this;
	}

	/**
	 * @throws RuntimeException if there is no property of that name
	 */
	public Object getProperty(String name) {
		if (!properties.containsKey(name)) {
			throw new RuntimeException("illegal property: " + name);
		}
		return properties.get(name);
	}

	/**
	 * The property's value as text; a null value gives "".
	 *
	 * @throws RuntimeException if there is no property of that name
	 */
	public String getPrimitivePropertyAsString(String name) {
		Object value = getProperty(name);
		return value != null ? value.toString() : "";
	}
}
