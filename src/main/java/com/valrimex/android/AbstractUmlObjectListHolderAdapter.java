/*
 * An adapter for UmlObject items that reports the current selection as UUIDs or as their string
 * forms, which the activity uses when saving state.
 */
package com.valrimex.android;

import android.content.Context;

import com.valrimex.model.UmlObject;
import com.valrimex.model.UmlObjectListHolder;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public abstract class AbstractUmlObjectListHolderAdapter<T extends UmlObject>
		extends AbstractObjectListHolderAdapter<T> {

	protected AbstractUmlObjectListHolderAdapter(Context context,
			UmlObjectListHolder<T> holder, int layoutResourceId) {
		super(context, holder, layoutResourceId);
	}

	/**
	 * Builds a new list on each call, in the same order as the selection.
	 */
	public List<UUID> getSelectedItemUuids() {
		List<T> items = super.getSelectedItems();
		List<UUID> uuids = new ArrayList<UUID>();
		for (T item : items) {
			uuids.add(item.getUuid());
		}
		return uuids;
	}

	public List<String> getSelectedItemUuidStrings() {
		List<UUID> uuids = getSelectedItemUuids();
		List<String> result = new ArrayList<String>();
		for (UUID uuid : uuids) {
			result.add(uuid.toString());
		}
		return result;
	}
}
