/*
 * Holds only the intent extra key naming the attributes' owner.
 */
package com.valrimex.android;

public class AttributeBrowserActivity {
	
	public static final String EXTRA_ATTRIBUTES_OWNER_UUID = AttributeBrowserActivity.class.getName() + "_attributesOwnerUuid";
	
}
