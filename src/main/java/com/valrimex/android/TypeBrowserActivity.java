/*
 * Lets the user pick a connectable model object from the current project and returns its UUID to
 * the caller. The list holds only UmlConnectable objects whose names match the filter, sorted by
 * name. Tapping one finishes the activity with the UUID string under EXTRA_CHOSEN_OBJECT_UUID.
 */
package com.valrimex.android;

import android.content.Intent;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.valrimex.android.app.App;
import com.valrimex.model.UmlConnectable;
import com.valrimex.model.UmlObject;
import com.valrimex.utils.ModelUtils;

import java.util.List;

public class TypeBrowserActivity extends AbstractBrowserActivity<UmlObject> {

	/**
	 * The result code is this class's hashCode rather than a standard result code, so the caller
	 * has to compare against the same value.
	 */
	@Override
	protected void onListItemClick(boolean withResult, ListView l, final int position) {
		Intent data = new Intent();
		UmlConnectable o = (UmlConnectable) l.getItemAtPosition(position);
		data.putExtra(EXTRA_CHOSEN_OBJECT_UUID, o.getUuid().toString());
		setResult(TypeBrowserActivity.class.hashCode(), data);
		finish();
	}

	@Override
	protected void onListItemLongClick(boolean withResult, ListView l, final int position) {
	}

	/**
	 * Each call rebuilds the list from the project model using the given filter, so a new filter
	 * needs a new adapter.
	 */
	@Override
	protected ArrayAdapter<UmlObject> createAdapter(boolean forResult, String filter) {
		List<UmlObject> list = App.getInstance().getCurrentProject().getModel().getModelObjects();
		ArrayAdapter<UmlObject> a = new ModelBrowserAdapter(this, ModelUtils.sortUmlObjectListByName(ModelUtils.filterObjectsByName(list, filter, UmlConnectable.class)), R.layout.model_browser_layout);
		return a;
	}

	@Override
	protected void initTitle(boolean withResult) {
		super.initTitle(R.drawable.folder, getString(withResult ? R.string.choose_package : R.string.model_browser));
	}

	@Override
	protected boolean showKeyboardOnStart() {
		return true;
	}

	@Override
	protected boolean isSettingsButtonVisible() {
		return true;
	}
}
