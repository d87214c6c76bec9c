/*
 * Lists the current project's package-connectable model objects, filtered by a name and sorted by
 * name, and hands the tapped one's UUID back to the caller as the activity result. The browser
 * base class calls createAdapter to build the list and the click hooks on taps; long clicks do
 * nothing.
 */
package com.valrimex.android;

import android.content.Intent;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.valrimex.android.app.App;
import com.valrimex.model.UmlObject;
import com.valrimex.model.UmlPackageConnectable;
import com.valrimex.utils.ModelUtils;

import java.util.List;

public class PackageBrowserActivity extends
		AbstractBrowserActivity<UmlObject> {

	@Override
	protected void onListItemClick(boolean fromShowDiagram, ListView l, int position) {
		Intent resultIntent = new Intent();
		// The cast relies on createAdapter filtering the list with UmlPackageConnectable.class.
		UmlPackageConnectable originUmlPackage = (UmlPackageConnectable) l.getItemAtPosition(position);
		resultIntent.putExtra(EXTRA_CHOSEN_OBJECT_UUID, originUmlPackage.getUuid().toString());
		// The result code is this class's hashCode, so the caller must compare against that same
		// value to recognise this result.
		setResult(PackageBrowserActivity.class.hashCode(), resultIntent);
		finish();
	}

	@Override
	protected void onListItemLongClick(boolean fromShowDiagram, ListView l,
			int position) {
	}

	@Override
	protected boolean isSettingsButtonVisible() {
		return true;
	}

	@Override
	protected ArrayAdapter<UmlObject> createAdapter(boolean fromShowDiagram, String filterName) {
		List<UmlObject> modelObjects = App.getInstance().getCurrentProject().getModel().getModelObjects();
		List <UmlObject> filteredPackages = ModelUtils.filterObjectsByName(modelObjects, filterName, UmlPackageConnectable.class);
		ArrayAdapter<UmlObject> arrayAdapter = new ModelBrowserAdapter(this, ModelUtils.sortUmlObjectListByName(filteredPackages), R.layout.model_browser_layout);
		return arrayAdapter;
	}

	protected void initTitle(boolean fromShowDiagram) {
		// The title depends on whether the browser was opened to pick a package from a diagram.
		super.initTitle(R.drawable.folder, getString(fromShowDiagram ? R.string.choose_package : R.string.model_browser));
	}

	@Override
	protected boolean showKeyboardOnStart() {
		return true;
	}

	
}
