/*
 * Lets the user browse folders and store one as the default projects root. The browsed folder
 * starts at the current root and is kept across saved instance state. A tap on a folder or the
 * parent entry moves into it and refreshes the list. A long tap stores that entry's path, and the
 * Choose button stores the folder being shown. In both cases the screen then closes.
 */
package com.valrimex.android;

import android.os.Bundle;
import android.text.SpannableString;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.valrimex.android.app.App;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class DirectoryPickerActivity extends AbstractBrowserActivity<Option> {

	private static final String KEY_CURRENT_DIR = "currentDir";
	/**
	 * The folder whose subfolders are listed. It is set from a tapped entry or from saved instance
	 * state.
	 */
	private String currentDir = App.getInstance().getDefaultProjectsRoot();

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString(KEY_CURRENT_DIR, currentDir);
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		currentDir = savedInstanceState.getString(KEY_CURRENT_DIR);
	}

	@Override
	protected void showLegend() {
		TextView legend = (TextView) findViewById(R.id.legend);
		legend.setText(getString(R.string.directory_picker_legend));
		legend.setVisibility(View.VISIBLE);
	}

	@Override
	protected void onListItemClick(boolean startedForResult, ListView listView, int position) {
		Option o = (Option) listView.getAdapter().getItem(position);
		// Tapping a folder entry only moves into it. Choosing needs a long tap or the Choose
		// button.
		if (o.isFolder() || o.isParent()) {
			currentDir = o.getPath();
			super.refreshList();
		}
	}

	@Override
	protected void onListItemLongClick(boolean startedForResult, ListView listView, int position) {
		Option o = (Option) listView.getAdapter().getItem(position);
		choose(o.getPath());
		finish();
	}

	@Override
	protected void initViews() {
		super.initViews();
		TextView chooseButton = super.createButton(new SpannableString(getString(R.string.choose_plain)), new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				actionChoose();
			}
		});

		// Index 0 puts Choose before the buttons the base class added.
		super.getButtonsLayout().addView(chooseButton, 0);
	}

	private void choose(String path) {
		App.getInstance().setDefaultProjectsRoot(path);
	}

	private void actionChoose() {
		choose(currentDir);
		finish();
	}

	@Override
	protected void initTitle(boolean startedForResult) {
		super.initTitle(R.drawable.folder_shadow, null);
	}

	@Override
	protected boolean showKeyboardOnStart() {
		return false;
	}

	@Override
	protected boolean isSettingsButtonVisible() {
		return false;
	}

	@Override
	protected ArrayAdapter<Option> createAdapter(boolean startedForResult, String filter) {
		File base = new File(currentDir);
		// listFiles gives null when the path is not a readable directory. Then the list stays
		// empty and the title is not updated.
		File[] dirContents = base.listFiles();
		List<Option> dirs = new ArrayList<Option>();
		if (dirContents != null) {
			super.initTitle(R.drawable.folder_shadow, base.getAbsolutePath());
			for (File ff : dirContents) {
				// Folders are matched by case-insensitive prefix. For example, the filter "Pro"
				// keeps "projects" but not "myProjects". A null or empty filter keeps every folder
				// that is not hidden.
				if (ff.isDirectory() && !ff.isHidden() && (filter == null || filter.equals("") || (filter != null && ff.getName().toLowerCase().startsWith(filter.toLowerCase())))) {
					dirs.add(new Option(ff.getName(), ff.getAbsolutePath(), true, false));
				}
			}
			// Sorted before the parent entry is added, so that the parent entry stays first.
			Collections.sort(dirs);

			// A filesystem root has no parent, so no parent entry is added there.
			if (base.getParentFile() != null) {
				dirs.add(0, new Option(".. [" + getString(R.string.parent_directory) + "]", base.getParent(), false, true));
			}
		}
		return new ArrayAdapter<Option>(this, R.layout.list_item, android.R.id.text1, dirs);
	}
}
