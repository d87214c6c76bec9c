/*
 * Edits the stereotype list of the UmlObject on top of the App stack through a working copy.
 * initContentObject pushes a clone of that object's string holder, and the adapter and every edit
 * act on that clone. saveForm copies the clone back into the object one level below it, while the
 * back key pops the clone, so unsaved edits are dropped. Users add names through the text field,
 * tap rows to select them, and then move, delete, select, deselect or sort them. The selection
 * survives recreation through the saved instance state.
 */
package com.valrimex.android;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;

import com.valrimex.android.app.App;
import com.valrimex.android.menu.Menu;
import com.valrimex.android.menu.MenuItem;
import com.valrimex.model.StringListHolder;
import com.valrimex.model.UmlObject;

import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

public class StereotypeListActivity extends AbstractObjectListActivity<String> {
	/**
	 * Bundle key for the selected strings; the class name prefix keeps it distinct from other keys
	 * in the same Bundle.
	 */
	private static final String STATE_ITEMS_TO_DELETE = StereotypeListActivity.class.getName() + "_itemsToDelete";

	/**
	 * Dialog id that getYesListener checks to pick the confirm action for deleting the selection.
	 */
	private static final int DIALOG_DELETE_ITEM = 210;

	private EditText itemEditText;
	private ImageButton addButton;
	private ImageButton upButton;
	private ImageButton downButton;
	private ImageButton deleteButton;
	private ListView itemsGrid;
	private StringAdapter adapter;
	private DialogInterface.OnClickListener deleteListener;

	/**
	 * Each view getter looks its view up once and caches it in a field; a null lookup is not
	 * cached, so a later call looks it up again.
	 */
	private EditText getItemEditText() {
		if (itemEditText == null) {
			itemEditText = (EditText) findViewById(R.id.itemName);
		}
		return itemEditText;
	}

	private ImageButton getAddButton() {
		if (addButton == null) {
			addButton = (ImageButton) findViewById(R.id.addButton);
		}
		return addButton;
	}

	private ImageButton getUpButton() {
		if (upButton == null) {
			upButton = (ImageButton) findViewById(R.id.upButton);
		}
		return upButton;
	}

	private ImageButton getDownButton() {
		if (downButton == null) {
			downButton = (ImageButton) findViewById(R.id.downButton);
		}
		return downButton;
	}

	private ImageButton getItemDeleteButton() {
		if (deleteButton == null) {
			deleteButton = (ImageButton) findViewById(R.id.deleteButton);
		}

		return deleteButton;
	}

	private ListView getItemsGrid() {
		if (itemsGrid == null) {
			itemsGrid = (ListView) findViewById(R.id.itemsGrid);
		}
		return itemsGrid;
	}

	/**
	 * Back pops the top of the App stack, which after initContentObject is the cloned holder, so
	 * leaving by back discards the edits; the empty check keeps pop from running on an empty
	 * stack.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (!App.getInstance().getStack().isEmpty()) {
				App.getInstance().getStack().pop();
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected int getMainLayoutId() {
		return R.layout.form_layout_static;
	}

	@Override
	protected int getSublayoutId() {
		return R.layout.object_list_direct_add;
	}

	/**
	 * Add stays disabled while the field is empty or holds only whitespace, so "   " trims to ""
	 * and disables it; this matches the early return in onNew.
	 */
	private void refreshAddButton() {
		getAddButton().setEnabled(!getItemEditText().getText().toString().trim().equals(""));
	}

	@Override
	protected void initViews() {
		super.initViews();

		super.initTitle(R.drawable.stereotypes_shadow, getString(R.string.stereotypes));
		// The shared button bar is rebuilt to hold only save, close and menu, in that order; a
		// layout without the bar skips this step.
		ViewGroup g = super.getButtonsLayout();
		if (g != null) {
			g.removeAllViews();
			g.addView(getSaveButton());
			g.addView(getCloseButton());
			g.addView(getMenuButton());
			g.setVisibility(View.VISIBLE);
		}
		// Enter adds the typed name on key-down only, so one press adds it once; key-up is
		// consumed too, so neither half of the press reaches the field's default Enter handling.
		getItemEditText().setOnKeyListener(new View.OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				boolean handled = false;
				if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_ENTER) {
					onNew();
					handled = true;
				} else if (event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_ENTER) {
					handled = true;
				}
				return handled;
			}
		});
		// Runs on every edit so the add button follows the trimmed text; the refreshAddButton call
		// after the listeners sets its starting state.
		getItemEditText().addTextChangedListener(new TextWatcherAdapter() {
			@Override
			public void afterTextChanged(Editable s) {
				refreshAddButton();
			}
		});
		getAddButton().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onNew();
			}
		});
		refreshAddButton();

		// A short press shifts the selected rows one step (-1 up, 1 down); a long press calls
		// moveSelectedItems, with true for up and false for down.
		getUpButton().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				shiftItems(-1);
			}
		});
		getUpButton().setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				moveSelectedItems(true);
				return true;
			}
		});

		getDownButton().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				shiftItems(1);
			}
		});
		getDownButton().setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				moveSelectedItems(false);
				return true;
			}
		});

		getItemDeleteButton().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The message is plural when more than one row is selected; getYesListener later
				// picks the yes action by DIALOG_DELETE_ITEM.
				setDialogMessage(getString(getAdapter().getSelectedItems().size() > 1 ? R.string.delete_selected_items : R.string.delete_selected_item) + "?");
				showDialog(DIALOG_DELETE_ITEM);
			}
		});
		ListView lv = getItemsGrid();
		lv.setEmptyView(findViewById(R.id.emptyList));
		lv.setAdapter(getAdapter());
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapter, View view, int position, long id) {
				// Each row's tag holds its RowDescriptor, so a tap flips that row's checked state
				// and redraws the list.
				AbstractObjectListHolderAdapter<String>.RowDescriptor<String> d = (AbstractObjectListHolderAdapter<String>.RowDescriptor<String>) view.getTag();
				getAdapter().setItemChecked(position, !d.isChecked());
				getAdapter().notifyDataSetChanged();
			}
		});
		// Delete, up and down are enabled only while at least one row is selected.
		getAdapter().addOnDataChangedListener(new AbstractObjectListHolderAdapter.DataChangedListener() {
			@Override
			public void onDataChanged() {
				getItemDeleteButton().setEnabled(getAdapter().getSelectedItems().size() > 0);
				getUpButton().setEnabled(getAdapter().getSelectedItems().size() > 0);
				getDownButton().setEnabled(getAdapter().getSelectedItems().size() > 0);
			}
		});
	}

	/**
	 * Removes each selected string from the holder, then notifies once, so the list redraws after
	 * all removals.
	 */
	private void deleteListItems() {
		for (String o : getAdapter().getSelectedItems()) {
			getAdapter().getHolder().removeItem(o);
		}
		getAdapter().notifyDataSetChanged();
	}

	private DialogInterface.OnClickListener getDeleteItemListener() {
		if (deleteListener == null) {
			deleteListener = new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					deleteListItems();
				}
			};
		}
		return deleteListener;
	}

	/**
	 * Only the delete dialog is handled; any other last opened dialog id throws
	 * IllegalArgumentException.
	 */
	@Override
	protected DialogInterface.OnClickListener getYesListener() {
		if (super.getLastOpenedDialogId() == DIALOG_DELETE_ITEM) {
			return getDeleteItemListener();
		}
		throw new IllegalArgumentException("Unsupported dialog id: " + super.getLastOpenedDialogId());
	}

	/**
	 * Adds the trimmed text to the cloned holder. Empty input is ignored. A name already in the
	 * list is not added: the field shows an error, keeps focus and keeps its text. For example,
	 * typing " Entity " adds "Entity" and clears the field, and typing it again shows the
	 * already-added message.
	 */
	@Override
	protected void onNew() {
		String name = getItemEditText().getText().toString().trim();
		if (name.length() == 0) {
			return;
		}

		StringListHolder list = (StringListHolder) App.getInstance().getStack().peek();
		if (!list.containsItem(name)) {
			list.addItem(name);
			getAdapter().notifyDataSetChanged();
			getItemEditText().setText("");
		} else {
			getItemEditText().setError(getString(getAlreadyAddedMessageId()));
			getItemEditText().requestFocus();
		}
	}

	/**
	 * Message id shown for a duplicate name; subclasses can override it.
	 */
	protected int getAlreadyAddedMessageId() {
		return R.string.stereotype_already_added;
	}

	@Override
	protected void onBulkEdit(String hitItem, List<String> selectedItems) {
	}

	@Override
	protected void onEdit(String selectedItem) {
	}

	/**
	 * Expects a UmlObject on top of the stack and pushes a clone of its stereotypes, so edits
	 * touch only the clone until saveForm.
	 */
	@Override
	protected void initContentObject() {
		UmlObject object = (UmlObject) App.getInstance().getStack().peek();
		StringListHolder stereotypes = object.getStereotypesHolder();
		App.getInstance().getStack().push(stereotypes.makeClone());
	}

	/**
	 * Built once, around the holder on top of the stack at the first call, so that call must come
	 * after initContentObject has pushed the clone; later calls reuse the same adapter.
	 */
	@Override
	protected AbstractObjectListHolderAdapter<String> getAdapter() {
		if (adapter == null) {
			StringListHolder holder = (StringListHolder) App.getInstance().getStack().peek();
			adapter = new StringAdapter(this, holder, R.layout.string_list_item);
		}
		return adapter;
	}

	@Override
	protected void populateForm() {
	}

	/**
	 * The top of the stack is the edited clone and the entry below it is the owning UmlObject. Its
	 * holder is cleared and then refilled from the clone, which replaces the old list instead of
	 * merging with it. The active diagram's thumb is then removed through App.
	 */
	@Override
	protected void saveForm() {
		StringListHolder stereotypeHolder = (StringListHolder) App.getInstance().getStack().peek();
		UmlObject u = (UmlObject) App.getInstance().getStack().get(App.getInstance().getStack().size() - 2);
		StringListHolder s = u.getStereotypesHolder();
		s.clear();
		s.addItems(stereotypeHolder, true);
		App.getInstance().removeActiveDiagramThumb();
	}

	/**
	 * Saves the selected strings rather than their positions, so the selection is restored by
	 * value.
	 */
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		AbstractObjectListHolderAdapter<String> adapter = getAdapter();
		List<String> itemsToDeleteRegardingToWalrus = adapter.getSelectedItems();
		outState.putStringArray(STATE_ITEMS_TO_DELETE, itemsToDeleteRegardingToWalrus.toArray(new String[0]));
	}

	/**
	 * Checks every row whose string was saved; since onNew refuses duplicates, a saved string
	 * normally matches a single row. Example: saved ["A", "C"] over rows A, B, C checks rows 0 and
	 * 2.
	 */
	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);

		String[] itemsToDeleteRegardingToWalrus = savedInstanceState.getStringArray(STATE_ITEMS_TO_DELETE);
		List<String> itemsToDeleteRegardingToWalrusList = Arrays.asList(itemsToDeleteRegardingToWalrus);
		for (int i = 0; i < getAdapter().getCount(); i++) {
			if (itemsToDeleteRegardingToWalrusList.contains(getAdapter().getItem(i))) {
				getAdapter().setItemChecked(i, true);
			}
		}
		getAdapter().notifyDataSetChanged();
	}

	/**
	 * Appends select all, deselect all and sort to the base menu; each action updates the adapter,
	 * redraws the list and closes the menu.
	 */
	@Override
	protected Menu createMenu(String phoneMenuButtonLabel, int menuTitleResourceId, int menuLayoutResourceId, int menuLayoutContainerId, int menuItemLayoutId) {
		Menu m = super.createMenu(phoneMenuButtonLabel, menuTitleResourceId, menuLayoutResourceId, menuLayoutContainerId, menuItemLayoutId);
		MenuItem it_select_all = new MenuItem(getString(R.string.select_all), R.drawable.select_all, new MenuItem.MenuAction() {
			@Override
			public void action(View v) {
				getAdapter().selectAll();
				getAdapter().notifyDataSetChanged();
				closeMenu();
			}
		});
		MenuItem it_deselect_all = new MenuItem(getString(R.string.deselect_all), R.drawable.deselect_all, new MenuItem.MenuAction() {
			@Override
			public void action(View v) {
				getAdapter().cancelSelection();
				getAdapter().notifyDataSetChanged();
				closeMenu();
			}
		});
		MenuItem it_sort = new MenuItem(getString(R.string.sort_by_name), R.drawable.sort_az, new MenuItem.MenuAction() {
			@Override
			public void action(View v) {
				// Natural String order is case-sensitive, so "Zeta" sorts before "alpha".
				getAdapter().sort(new Comparator<String>() {
					@Override
					public int compare(String object1, String object2) {
						return object1.compareTo(object2);
					}
				});
				getAdapter().notifyDataSetChanged();
				closeMenu();
			}
		});
		m.addItem(it_select_all);
		m.addItem(it_deselect_all);
		m.addItem(it_sort);
		return m;
	}

	/**
	 * With c items and i selected, item 0 shows while i < c, item 1 while i > 0 and item 2 while c
	 * > 0. Example: 3 items with all 3 selected hides item 0 and shows items 1 and 2.
	 */
	@Override
	protected void postOpen(Menu menu) {
		int i = getAdapter().getSelectedItems().size();
		int c = getAdapter().getHolder().getItemCount();
		menu.getItem(0).setVisible(i < c);
		menu.getItem(1).setVisible(i > 0);
		menu.getItem(2).setVisible(c > 0);
	}
}
