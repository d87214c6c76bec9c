/*
 * An abstract list screen that shows an adapter's items in a ListView and lets the user select
 * rows, then add, delete, edit or reorder them. initViews wires the add, delete, up and down
 * buttons, row taps and long presses. It also registers a data-changed listener that enables
 * delete, up and down only while something is selected. Every change goes through the adapter's
 * holder and ends with notifyDataSetChanged, which prunes the selection and fires that listener.
 * Deleting takes two steps: deleteItems shows a confirm dialog, and getYesListener hands back the
 * listener that runs deleteListItems. Subclasses supply the adapter and the new, edit and
 * bulk-edit actions.
 */
package com.valrimex.android;

import android.content.DialogInterface;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

public abstract class AbstractObjectListActivity<T> extends
		AbstractFormActivity {

	/**
	 * Dialog id for the delete confirmation; getYesListener accepts no other id.
	 */
	private static final int DIALOG_DELETE_ITEM = 210;

	private DialogInterface.OnClickListener deleteListener;

	/**
	 * Created on first use and then reused every time the delete dialog is confirmed.
	 */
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

	@Override
	protected DialogInterface.OnClickListener getYesListener() {
		// Any other last-opened dialog id throws, so a subclass that shows another dialog with a
		// yes button must override this method.
		if (super.getLastOpenedDialogId() == DIALOG_DELETE_ITEM) {
			return getDeleteItemListener();
		} else {
			throw new IllegalArgumentException("Unsupported dialog id: "
					+ super.getLastOpenedDialogId());
		}
	}

	protected String getEmptyListText() {
		return getString(R.string.no_items);
	}

	@Override
	protected int getMainLayoutId() {
		return R.layout.form_layout_static;
	}

	@Override
	protected int getSublayoutId() {
		return R.layout.object_list;
	}

	@Override
	protected void initViews() {
		createMenu(null, R.id.menuTitle, R.id.localMenuLayout,
				R.id.menuItemsContainer, R.layout.menu_item);
		super.initViews();
		ViewGroup buttonsLayout = super.getButtonsLayout();
		buttonsLayout.addView(getMenuButton());

		ImageButton buttonNew = (ImageButton) findViewById(R.id.addButton);
		buttonNew.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onNew();
			}
		});

		final ImageButton buttonDelete = (ImageButton) findViewById(R.id.deleteButton);
		buttonDelete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				deleteItems();
			}
		});

		final ImageButton buttonUp = (ImageButton) findViewById(R.id.upButton);
		buttonUp.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				shiftItems(-1);
			}
		});
		// A long press moves the whole selection to the top of the list instead of one step.
		buttonUp.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				moveSelectedItems(true);
				return true;
			}

		});

		final ImageButton buttonDown = (ImageButton) findViewById(R.id.downButton);
		buttonDown.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				shiftItems(1);
			}
		});
		buttonDown.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				moveSelectedItems(false);
				return true;
			}
		});

		// Runs after every notifyDataSetChanged, so the three buttons follow the selection: with
		// zero selected items they are disabled.
		getAdapter().addOnDataChangedListener(
				new AbstractObjectListHolderAdapter.DataChangedListener() {
					@Override
					public void onDataChanged() {
						buttonDelete.setEnabled(getAdapter().getSelectedItems()
								.size() > 0);
						buttonUp.setEnabled(getAdapter().getSelectedItems()
								.size() > 0);
						buttonDown.setEnabled(getAdapter().getSelectedItems()
								.size() > 0);
					}
				});

		ListView listView = (ListView) findViewById(R.id.itemsGrid);
		listView.setEmptyView(findViewById(R.id.emptyList));
		listView.setAdapter(getAdapter());
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterToUse, View view,
					int position, long id) {
				// The tag is the RowDescriptor set by the adapter's getView; a tap flips that
				// row's checked state, and the notify redraws the row and updates the buttons.
				@SuppressWarnings("unchecked")
				AbstractObjectListHolderAdapter<T>.RowDescriptor<T> rd = (AbstractObjectListHolderAdapter<T>.RowDescriptor<T>) view
						.getTag();
				getAdapter().setItemChecked(position, !rd.isChecked());
				getAdapter().notifyDataSetChanged();
			}
		});
		listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> adapterToUse,
					View view, int position, long id) {
				@SuppressWarnings("unchecked")
				AbstractObjectListHolderAdapter<T>.RowDescriptor<T> rowDescriptor = (AbstractObjectListHolderAdapter<T>.RowDescriptor<T>) view
						.getTag();
				List<T> selectedItems = getAdapter().getSelectedItems();
				// Bulk edit only when the pressed row is itself checked and at least two rows are
				// selected; a long press on an unchecked row edits just that row, even if others
				// are selected.
				if (rowDescriptor.isChecked() && selectedItems.size() > 1) {
					onBulkEdit(rowDescriptor.getItem(), selectedItems);
				} else {
					onEdit(rowDescriptor.getItem());
				}
				return true;
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();

		// Redraws rows and re-runs selection pruning and button updates whenever the screen
		// returns to the foreground.
		getAdapter().notifyDataSetChanged();
	}

	protected abstract AbstractObjectListHolderAdapter<T> getAdapter();

	protected abstract void onNew();

	protected abstract void onEdit(T itemToEdit);

	protected abstract void onBulkEdit(T mainSelectedItem,
			List<T> selectedItems);

	/**
	 * Works on a copy of the selection, which the adapter keeps in list order. For a list A B C D
	 * E with B and D selected, moving to the top gives B D A C E. For the bottom, each item is
	 * re-added with addItem(item).
	 */
	protected void moveSelectedItems(boolean top) {
		List<T> selectedItems = new ArrayList<T>(getAdapter()
				.getSelectedItems());
		for (T item : selectedItems) {
			getAdapter().getHolder().removeItem(item);
		}
		if (top) {
			int index = 0;
			for (T item : selectedItems) {
				getAdapter().getHolder().addItem(index++, item);
			}
		} else {
			for (T item : selectedItems) {
				getAdapter().getHolder().addItem(item);
			}
		}
		getAdapter().notifyDataSetChanged();
	}

	/**
	 * True if any selected item would pass the first or last index. For example, with five items,
	 * an item at index 4 and step 1 gives 5 > 4, so the move is refused.
	 */
	private boolean isOutOfBounds(List<T> selectedItems, int step) {
		boolean b = false;
		int len = getAdapter().getHolder().getItemCount();
		for (T item : selectedItems) {
			if (step < 0 && getAdapter().getHolder().getItemIndex(item) + step < 0 || step > 0
					&& getAdapter().getHolder().getItemIndex(item) + step > len - 1) {
				b = true;
				break;
			}
		}
		return b;
	}

	protected void shiftItems(int step) {
		if (step == 0) {
			return;
		}
		List<T> selectedItems = new ArrayList<T>(getAdapter()
				.getSelectedItems());
		// Nothing moves when nothing is selected, or when every item is selected and there is no
		// free slot to swap into.
		if (selectedItems.size() == 0
				|| getAdapter().getHolder().getItemCount() <= selectedItems
						.size()) {
			return;
		}
		// The whole move is cancelled if any one item would leave the list, so a selected block
		// moves together or not at all.
		if (isOutOfBounds(selectedItems, step)) {
			return;
		}
		int fromIndex;
		int toIndex;
		// Moving up starts from the topmost selected item and moving down from the bottommost, so
		// each swap goes into a slot that has already been freed. Trace for A B C D with B and C
		// selected and step -1: i=0 swaps B with A, giving B A C D; then i=1 swaps C with A,
		// giving B C A D. The loop stops when i reaches 2.
		if (step < 0) {
			fromIndex = 0;
			toIndex = selectedItems.size() - 1;
		} else {
			fromIndex = selectedItems.size() - 1;
			toIndex = 0;
		}
		int sgn = step < 0 ? -1 : 1;
		for (int i = fromIndex; i != toIndex - sgn; i += -sgn) {
			T source = selectedItems.get(i);
			int sourceIndex = getAdapter().getHolder().getItemIndex(source);
			getAdapter().getHolder().switchItems(sourceIndex, sourceIndex + step);
		}
		getAdapter().notifyDataSetChanged();
	}

	/**
	 * The selection is not edited during the loop; the notify at the end lets the adapter's
	 * retainAll drop the removed items from the selection.
	 */
	private void deleteListItems() {
		if (getAdapter().getSelectedItems().size() == 0) {
			return;
		}
		for (T item : getAdapter().getSelectedItems()) {
			getAdapter().getHolder().removeItem(item);
		}
		getAdapter().notifyDataSetChanged();
	}

	protected List<T> getSelectedItems() {
		return getAdapter().getSelectedItems();
	}

	private void deleteItems() {
		// Chooses the plural message when more than one item is selected.
		String message = getString(getAdapter().getSelectedItems().size() > 1 ? R.string.delete_selected_items
				: R.string.delete_selected_item)
				+ "?";
		setDialogMessage(message);
		showDialog(DIALOG_DELETE_ITEM);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Matches the typed character without regard to case. The add keys consume the event,
		// while 'r', 'd' and 'u' act and still pass the key on to the superclass.
		char pressed = Character.toLowerCase((char) event.getUnicodeChar());
		switch (pressed) {
			case 'n':
			case 'a':
			case '+':
			case 'i':
				onNew();
				return true;
			case 'r':
				deleteItems();
				break;
			case 'd':
				shiftItems(1);
				break;
			case 'u':
				shiftItems(-1);
				break;
		}
		return super.onKeyDown(keyCode, event);
	}
}
