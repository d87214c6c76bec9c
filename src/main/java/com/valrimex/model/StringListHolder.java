/*
 * Copies by building a new holder that gets a new String for each item; makeClone returns the same
 * kind of copy.
 */
package com.valrimex.model;

import java.util.List;

public class StringListHolder extends AbstractObjectListHolder<String> {

	@Override
	public StringListHolder makeCopy() {
		StringListHolder result = new StringListHolder();
		List<String> itemList = super.getItems();
		for(String item : itemList) {
			result.addItem(new String(item));
		}
		return result;
	}

	@Override
	public StringListHolder makeClone() {
		return makeCopy();
	}

}
