/*
 * Shows the current project's diagrams as a grid of thumbnails that can be filtered by name,
 * sorted and opened. Each time the activity resumes, the filter text changes or a sort is picked,
 * the whole adapter is rebuilt. A rebuild reads the names again, filters and sorts them, and may
 * cut the list at the diagram limit. A tap posts the chosen name on the event bus and closes this
 * screen. A long tap or the new-diagram button opens DiagramActivity. The click listeners read the
 * diagramNames field when they fire, so they always index the list from the latest rebuild.
 */
package com.valrimex.android;

import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.valrimex.android.app.App;
import com.valrimex.android.menu.Menu;
import com.valrimex.android.menu.MenuItem;
import com.valrimex.event.ActiveDiagramViewChangedEvent;
import com.valrimex.feature.DiagramsLimitFeature;
import com.valrimex.feature.Features;
import com.valrimex.utils.AndroidUtils;
import com.valrimex.utils.DrawUtils;
import com.valrimex.utils.ModelUtils;
import com.valrimex.utils.NotificationUtils;
import com.valrimex.utils.OtherUtils;
import com.syrolia.diagram.DiagramView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class DiagramsActivity extends AbstractFormActivity {

	private static final int MIN_THUMB_SIZE_DP = 150;
	/**
	 * Set up by createAdapter and released in onPause. It is rebuilt in onResume before it is used
	 * again.
	 */
	private ThumbAdapter adapter;
	private List<String> diagramNames;
	private GridView diagramsGridview;
	private ImageButton newDiagramButton;
	private EditText filterEditText;
	private TextView sortMethodTextView;

	@Override
	protected int getMainLayoutId() {
		return R.layout.form_layout_static;
	}

	@Override
	protected int getSublayoutId() {
		return R.layout.diagrams_grid;
	}

	@Override
	protected void populateForm() {
	}

	@Override
	protected void saveForm() {
	}

	@Override
	protected void actionCancel() {
		finish();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// After this the adapter is unusable until onResume calls refreshGridView to make a new
		// one.
		adapter.destroy();
	}

	@Override
	protected void onResume() {
		super.onResume();
		refreshGridView();
		showSelectedItem();
	}

	private void showSelectedItem() {
		// The position comes from the new adapter, so this must run after refreshGridView.
		diagramsGridview.setSelection(adapter.getSelectedItemPosition());
	}

	private void createAdapter() {
		App app = App.getInstance();
		// The filter is applied to this list of names, and the diagramNames field is pointed at
		// the result. The item listeners therefore see the filtered, sorted order.
		diagramNames = app.getCurrentProject().getAllDiagramNames();

		ModelUtils.filterList(diagramNames, filterEditText.getText().toString());

		switch (app.getDiagramThumbsSortMethod()) {
			case BY_USAGE:
				Collections.sort(diagramNames, new Comparator<String>() {
					@Override
					public int compare(String lhs, String rhs) {
						App app = App.getInstance();
						DiagramView ldv = app.getCurrentProject().getDiagramView(lhs);
						DiagramView rdv = app.getCurrentProject().getDiagramView(rhs);
						// Sorts by usage, highest first. For example, with lhs at 5 hits and rhs
						// at 2, it returns -1, so lhs comes before rhs. Equal hit counts return 0.
						return ldv.getUsageHits() < rdv.getUsageHits() ? 1 : ldv.getUsageHits() > rdv.getUsageHits() ? -1 : 0;
					}
				});
				break;
			case BY_NAME:
				Collections.sort(diagramNames, new Comparator<String>() {
					@Override
					public int compare(String lhs, String rhs) {
						return lhs.compareToIgnoreCase(rhs);
					}
				});
				break;
			case NONE:
				break;
		}

		DiagramsLimitFeature diagramsLimitFeature = Features.getDiagramsLimitFeature();
		if (diagramsLimitFeature == null) {
			adapter = new ThumbAdapter(this, diagramNames, DrawUtils.pxs(MIN_THUMB_SIZE_DP));
		} else {
			int maxDiagrams = diagramsLimitFeature.getMaxVisibleDiagrams();
			// For example, with a limit of 3 and 5 matching names, the message is shown and only
			// the first 3 names get thumbnails. The truncated list is a prefix of diagramNames, so
			// the grid positions still match the field the listeners read.
			if (maxDiagrams > 0 && diagramNames.size() > maxDiagrams) {
				// show error
				showMaxDiagramsReachedError(maxDiagrams);

				ArrayList<String> truncatedList = new ArrayList<String>(diagramNames.subList(0, maxDiagrams));
				adapter = new ThumbAdapter(this, truncatedList, DrawUtils.pxs(MIN_THUMB_SIZE_DP));
			} else {
				adapter = new ThumbAdapter(this, diagramNames, DrawUtils.pxs(MIN_THUMB_SIZE_DP));
			}
		}
	}

	private void showMaxDiagramsReachedError(int maxDiagrams) {
		// The limit is put into the ^1 placeholder of the template string and shown as a long
		// message.
		NotificationUtils.showAlwaysLongMessage(DiagramsActivity.this, TextUtils.expandTemplate(getString(R.string.free_version_allows), String.valueOf(maxDiagrams)).toString());
	}

	private void refreshGridView() {
		createAdapter();
		diagramsGridview.setAdapter(adapter);
	}

	private void updateSortMethodTextView(App.SortMethod sortMethod) {
		TextView tv = getSortMethodTextView();
		String sortMethodText = null;
		// Picks the label for the sort method, which then fills the sort_method template.
		switch (sortMethod) {
			case BY_USAGE:
				sortMethodText = getString(R.string.by_usage);
				break;
			case BY_NAME:
				sortMethodText = getString(R.string.by_name);
				break;
			case NONE:
				sortMethodText = getString(R.string.not_sorted);
				break;
		}
		tv.setText(TextUtils.expandTemplate(getString(R.string.sort_method), sortMethodText));
	}

	@Override
	protected void initViews() {
		// The overridden createMenu below adds the three sort items to the base menu.
		createMenu(null, R.id.menuTitle, R.id.localMenuLayout, R.id.menuItemsContainer, R.layout.menu_item);

		super.initViews();

		super.initTitle(R.drawable.diagrams_shadow, getString(R.string.project_diagrams));

		// add buttons
		ViewGroup buttonsLayout = getButtonsLayout();
		buttonsLayout.removeAllViews();
		buttonsLayout.addView(super.getCloseButton());

		buttonsLayout.addView(super.getMenuButton());

		updateSortMethodTextView(App.getInstance().getDiagramThumbsSortMethod());

		// A name-sorted copy made here only lasts until onResume calls createAdapter, which
		// replaces it with the filtered list in the stored sort order.
		diagramNames = new ArrayList<String>(App.getInstance().getCurrentProject().getAllDiagramNames());
		Collections.sort(diagramNames, new Comparator<String>() {
			@Override
			public int compare(String lhs, String rhs) {
				return lhs.compareToIgnoreCase(rhs);
			}
		});
		GridView gridView = getDiagramsGridview();
		gridView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View v, int position, long id) {
				Intent intent = new Intent(DiagramsActivity.this, DiagramActivity.class);
				intent.putExtra(DiagramActivity.EXTRA_DIAGRAM_NAME, diagramNames.get(position));
				startActivity(intent);
				return true;
			}
		});
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
				// The name at the tapped position is posted as the new active diagram, and this
				// screen closes.
				App.getInstance().getEventBus().post(new ActiveDiagramViewChangedEvent(diagramNames.get(position)));
				finish();
			}
		});
		ImageButton newDiagramButton = getNewDiagramButton();
		newDiagramButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (isNewDiagramPermitted()) {
					addDiagram();
				} else {
					// The feature is non-null here, because isNewDiagramPermitted returns true
					// when there is no feature.
					DiagramsLimitFeature diagramsLimitFeature = Features.getDiagramsLimitFeature();
					int maxDiagrams = diagramsLimitFeature.getMaxVisibleDiagrams();
					showMaxDiagramsReachedError(maxDiagrams);
				}
			}
		});
		final EditText filterEditText = getFilterEditText();
		filterEditText.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Runs on every keystroke. Each time it rebuilds the adapter from a fresh read of
				// the project, so the filter always starts from all names, and the limit message
				// can appear again.
				refreshGridView();
				showSelectedItem();
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		ImageView clearImageView = (ImageView) findViewById(R.id.clearImageView);
		clearImageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Clearing the text fires the watcher above, so the grid goes back to the
				// unfiltered list.
				filterEditText.setText("");
				filterEditText.append("");
				filterEditText.requestFocus();
				AndroidUtils.showKeyboard(filterEditText, DiagramsActivity.this);
			}
		});
	}

	private boolean isNewDiagramPermitted() {
		DiagramsLimitFeature diagramsLimitFeature = Features.getDiagramsLimitFeature();
		if (diagramsLimitFeature == null) {
			return true;
		}
		int maxDiagrams = diagramsLimitFeature.getMaxVisibleDiagrams();
		// A limit of 0 allows any count. The check counts all diagrams of the project, whatever
		// the filter leaves in diagramNames.
		return maxDiagrams == 0 || App.getInstance().getCurrentProject().getDiagramCount() < maxDiagrams;
	}

	/**
	 * The getters from here on each look up their view on first use and keep it in a field.
	 */
	private GridView getDiagramsGridview() {
		if (diagramsGridview == null) {
			diagramsGridview = (GridView) findViewById(R.id.diagramsGridview);
		}
		return diagramsGridview;
	}

	private ImageButton getNewDiagramButton() {
		if (newDiagramButton == null) {
			newDiagramButton = (ImageButton) findViewById(R.id.newDiagramButton);
		}
		return newDiagramButton;
	}

	private EditText getFilterEditText() {
		if (filterEditText == null) {
			filterEditText = (EditText) findViewById(R.id.filterEditText);
		}
		return filterEditText;
	}

	private TextView getSortMethodTextView() {
		if (sortMethodTextView == null) {
			sortMethodTextView = (TextView) findViewById(R.id.sortMethodTextView);
		}
		return sortMethodTextView;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The request code is ignored. Any RESULT_OK from a started activity, such as the one from
		// addDiagram, closes this screen as well.
		if (resultCode == RESULT_OK) {
			finish();
		}
	}

	private void addDiagram() {
		Intent i = new Intent(this, DiagramActivity.class);
		// Started for a result so that onActivityResult can close this screen once the new diagram
		// is accepted.
		startActivityForResult(i, 0);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean back = true;
		boolean isCtrlPressed = OtherUtils.isCtrlPressed(event);
		// 29, 42 and 37 are the Android key codes for A, N and I. With Ctrl held they act as the
		// add button, limit included, and the key is reported as handled.
		if (isCtrlPressed && (keyCode == 29/*ctrl-A*/ || keyCode == 42/*ctrl-N*/ || keyCode == 37/*ctrl-I*/)) {
			getNewDiagramButton().performClick();
		} else {
			// Any key not handled above goes to the base class, and its result is returned.
			back = super.onKeyDown(keyCode, event);
		}
		return back;
	}

	@Override
	protected Menu createMenu(String title, int menuTitleResourceId, int menuContainerResourceId, int menuItemsViewGroupId, int menuItemLayoutId) {
		Menu menu = super.createMenu(title, menuTitleResourceId, menuContainerResourceId, menuItemsViewGroupId, menuItemLayoutId);
		MenuItem byUsage = new MenuItem(getString(R.string.sort_by_usage), R.drawable.sort_by_type, new MenuItem.MenuAction() {
			@Override
			public void action(View view) {
				// Each sort item stores its method in App, so the choice outlasts this screen. It
				// then rebuilds the grid, restores the selection and updates the label.
				App.getInstance().setDiagramThumbsSortMethod(App.SortMethod.BY_USAGE);
				refreshGridView();
				showSelectedItem();
				updateSortMethodTextView(App.getInstance().getDiagramThumbsSortMethod());
				closeMenu();
			}
		});
		MenuItem byName = new MenuItem(getString(R.string.sort_by_name), R.drawable.sort_az, new MenuItem.MenuAction() {
			@Override
			public void action(View view) {
				App.getInstance().setDiagramThumbsSortMethod(App.SortMethod.BY_NAME);
				refreshGridView();
				showSelectedItem();
				updateSortMethodTextView(App.getInstance().getDiagramThumbsSortMethod());
				closeMenu();
			}
		});
		MenuItem unsorted = new MenuItem(getString(R.string.not_sorted), R.drawable.unsorted, new MenuItem.MenuAction() {
			@Override
			public void action(View view) {
				App.getInstance().setDiagramThumbsSortMethod(App.SortMethod.NONE);
				refreshGridView();
				showSelectedItem();
				updateSortMethodTextView(App.getInstance().getDiagramThumbsSortMethod());
				closeMenu();
			}
		});
		menu.addItem(byUsage);
		menu.addItem(byName);
		menu.addItem(unsorted);
		return menu;
	}

	@Override
	protected void postOpen(Menu menu) {
		// Item 0 is the sort-by-usage entry. It is hidden while the grid shows no thumbnails.
		menu.getItem(0).setVisible(adapter.getCount() > 0);
	}

}
