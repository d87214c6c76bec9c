/*
 * Shared string constants: the server host names, the web-service namespace URI and service path,
 * and the date-time pattern used for XML values.
 */
package com.valrimex.server.common;

public class ValriMexCommonConstants {
	
	public static final String SERVER_BASE_URL = "prod-server.example";
	
	public static final String SERVER_BASE_HOST_PROD = "prod-server.example";
	
	public static final String SERVER_BASE_HOST_TEST = "qa-server.example";
	
	public static final String NAMESPACE_URI = "http://www.valrimex.com/webservices";
	
	public static final String SERVICE_URI = "/soapserversecure";
	
	public static final String XML_DATE_FORMAT = "yyyy-MM-dd HH:mm:ss";

}
