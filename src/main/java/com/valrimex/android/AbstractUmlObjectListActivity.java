/*
 * Saves and restores the list's selection across instance-state changes, stored as UUID strings in
 * a string array. On restore, each UUID is looked up in the holder with findByUuid and added to
 * the adapter's live selection, and then each row's checked state is set from that selection.
 */
package com.valrimex.android;

import android.os.Bundle;

import com.valrimex.model.UmlObject;
import com.valrimex.model.UmlObjectListHolder;

import java.util.List;
import java.util.UUID;

public abstract class AbstractUmlObjectListActivity<T extends UmlObject>
		extends AbstractObjectListActivity<T> {

	private static final String STATE_UUIDS_TO_DELETE = AbstractUmlObjectListActivity.class
			.getName() + "_uuidsToDelete";

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);

		@SuppressWarnings("unchecked")
		AbstractUmlObjectListHolderAdapter<T> adapter = (AbstractUmlObjectListHolderAdapter<T>) getAdapter();
		List<String> selectedUuidStrings = adapter.getSelectedItemUuidStrings();
		if (selectedUuidStrings != null) {
			String[] uuidStrings = new String[selectedUuidStrings.size()];
			for (int i = 0; i < uuidStrings.length; i++) {
				uuidStrings[i] = selectedUuidStrings.get(i);
			}
			outState.putStringArray(STATE_UUIDS_TO_DELETE, uuidStrings);
		}
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);

		String[] uuidStrings = savedInstanceState
				.getStringArray(STATE_UUIDS_TO_DELETE);
		@SuppressWarnings("unchecked")
		AbstractUmlObjectListHolderAdapter<T> adapter = (AbstractUmlObjectListHolderAdapter<T>) getAdapter();
		UmlObjectListHolder<T> holder = (UmlObjectListHolder<T>) adapter
				.getHolder();
		if (uuidStrings != null) {
			for (String uuidString : uuidStrings) {
				// Appends straight into the adapter's live list, in the order the UUIDs were
				// saved, without going through addSelectedItem.
				super.getSelectedItems().add(
						holder.findByUuid(UUID.fromString(uuidString)));
			}
			for (int i = 0; i < adapter.getCount(); i++) {
				T item = adapter.getItem(i);
				adapter.setItemChecked(i, super.getSelectedItems().contains(
						item));
			}
		}
	}
}
