package com.valrimex.model;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Keeps the items in an ordered list. Lookups go through getItemIndex, so a subclass that matches
 * items differently (UmlObjectListHolder matches by UUID) changes find, contains, update and
 * remove alike.
 */
public abstract class AbstractObjectListHolder<T> implements ObjectListHolder<T> {

	private final List<T> items = new ArrayList<T>();

	@Override
	public void addItem(T item) {
		items.add(item);
	}

	@Override
	public void addItem(int index, T item) {
		items.add(index, item);
	}

	@Override
	public T getItem(int index) {
		return items.get(index);
	}

	@Override
	public int getItemCount() {
		return items.size();
	}

	/**
	 * The holder's own list, not a copy.
	 */
	@Override
	public List<T> getItems() {
		return items;
	}

	@Override
	public void clear() {
		items.clear();
	}

	/**
	 * Replaces the held item that matches the given one; nothing happens when none matches.
	 */
	@Override
	public void updateItem(T item) {
		int index = getItemIndex(item);
		if (index >= 0) {
			items.set(index, item);
		}
	}

	@Override
	public void removeItem(T item) {
		int index = getItemIndex(item);
		if (index >= 0) {
			items.remove(index);
		}
	}

	@Override
	public boolean containsItem(T itemToCheck) {
		return getItemIndex(itemToCheck) >= 0;
	}

	/**
	 * Matches with equals; -1 if the item is not held.
	 */
	@Override
	public int getItemIndex(T item) {
		return items.indexOf(item);
	}

	@Override
	public void switchItems(int index1, int index2) {
		Collections.swap(items, index1, index2);
	}

	@Override
	public void switchItems(T item1, T item2) {
		switchItems(getItemIndex(item1), getItemIndex(item2));
	}

	/**
	 * Appends the items of the source holder in their order. If clearSourceHolderSubmitted is
	 * true, the source holder is emptied afterwards, so the items move rather than being shared.
	 */
	@Override
	public void addItems(ObjectListHolder<T> sourceHolder, boolean clearSourceHolderSubmitted) {
		items.addAll(sourceHolder.getItems());
		if (clearSourceHolderSubmitted) {
			sourceHolder.clear();
		}
	}

	@Override
	public void sort(Comparator<T> comparator) {
		Collections.sort(items, comparator);
	}

	@Override
	public int hashCode() {
		return items.hashCode();
	}

	/**
	 * Equal when both are holders of the same class with equal items in the same order.
	 */
	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		if (obj == null || getClass() != obj.getClass()) {
			return false;
		}
		return items.equals(((AbstractObjectListHolder<?>) obj).items);
	}

	@Override
	public String toString() {
		return items.toString();
	}
}
