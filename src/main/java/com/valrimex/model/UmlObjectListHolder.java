package com.valrimex.model;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * Items are matched by UUID, not by equals or by reference.
 */
public class UmlObjectListHolder<T extends UmlObject> extends AbstractObjectListHolder<T> {

	public UmlObjectListHolder() {
	}

	/**
	 * Get index of specified item reference.
	 * 
	 * @param testedItem tested item reference
	 * @return index of specified item reference or -1 if list does not contain specified object
	 */

	@Override
	public int getItemIndex(T testedItem) {
		if (testedItem == null) {
			throw new IllegalArgumentException("Item object reference is null");
		}
		// Because matching is by UUID, a clone of a listed item is found at the original's index.
		int size = getItems().size();
		for (int i = 0; i < size; i++) {
			T item = getItems().get(i);
			if (testedItem.getUuid().equals(item.getUuid())) {
				return i;
			}
		}
		return -1;
	}

	/**
	 * Find item with specified UUID. 
	 * 
	 * @param uuid UUID of searched item
	 * @return item reference or null if not found
	 */
	public T findByUuid(UUID uuid) {
		if (uuid == null) {
			throw new IllegalArgumentException("UUID object reference is null");
		}
		for (T item : getItems()) {
			UUID itemUuid = item.getUuid();
			// Items with a null UUID are skipped instead of failing.
			if (itemUuid != null && itemUuid.equals(uuid)) {
				return item;
			}
		}
		return null;
	}

	/**
	 * Find items with specified name.
	 * 
	 * @param name searched name
	 * @return list of items or empty list
	 */
	public List<T> findByName(String name) {
		if (name == null) {
			throw new IllegalArgumentException("Name is null");
		}
		List<T> list = new ArrayList<>();
		for (T item : getItems()) {
			String itemName = item.getName();
			// All matches are returned because names need not be unique. Items with a null name
			// never match.
			if (itemName != null && itemName.equals(name)) {
				list.add(item);
			}
		}
		return list;
	}

	@Override
	public UmlObjectListHolder<T> makeCopy() {
		UmlObjectListHolder<T> holder = new UmlObjectListHolder<T>();
		for (T item : getItems()) {
			if (item instanceof UmlConnector) {
				holder.addItem((T)UmlObjectFactory.getInstance().copyUmlConnector(item));
			} else {
				holder.addItem((T)UmlObjectFactory.getInstance().copyUmlObject(item));
			}
		}
		return holder;
	}
	
	@Override
	public UmlObjectListHolder<T> makeClone() {
		UmlObjectListHolder<T> holder = new UmlObjectListHolder<T>();
		for (T item : getItems()) {
			if (item instanceof UmlConnector) {
				holder.addItem((T)UmlObjectFactory.getInstance().cloneUmlConnector(item));
			} else {
				holder.addItem((T)UmlObjectFactory.getInstance().cloneUmlObject(item));
			}
		}
		return holder;
	}
	
}
