/*
 * Contract for an ordered, index-addressable list of items: add or insert at a position, look up
 * by index or item, swap two entries, remove, clear and sort by a comparator, produce a copy or
 * clone, and bulk-add from another holder.
 */
package com.valrimex.model;

import java.util.Comparator;
import java.util.List;

public interface ObjectListHolder<T> {

	public void addItem(T item);

	public T getItem(int index);

	public int getItemCount();

	public List<T> getItems();

	public void clear();

	public void updateItem(T item);

	public void removeItem(T item);

	public boolean containsItem(T itemToCheck);

	void addItem(int index, T selectedTemplateParameter);

	public int getItemIndex(T item);

	public void switchItems(int selectedIndex, int i);

	public void switchItems(T item1, T item2);

	public ObjectListHolder<T> makeCopy();

	public ObjectListHolder<T> makeClone();

	public void addItems(ObjectListHolder<T> sourceHolder, boolean clearSourceHolderSubmitted);

	public void sort(Comparator<T> comparator);
}
