/*
 * A BaseAdapter over an ObjectListHolder that also keeps a selection list and tells registered
 * listeners when data changes. Each row is inflated once and tagged with a RowDescriptor holding
 * its item, checked flag and ViewHolder. Subclasses fill rows through cacheRowViews and
 * populateRowView. addSelectedItem keeps the selection in holder order, which the activity's shift
 * logic relies on. notifyDataSetChanged drops selected items that are no longer in the holder,
 * then calls every listener.
 */
package com.valrimex.android;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.valrimex.model.ObjectListHolder;
import com.valrimex.utils.ViewHolder;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

public abstract class AbstractObjectListHolderAdapter<T> extends BaseAdapter {

	private Context context;
	private ObjectListHolder<T> holder;
	private int layoutResourceId;
	/**
	 * Kept in holder-index order when filled by setItemChecked, selectAll or sort.
	 * getSelectedItems returns this live list, so callers' changes affect the adapter directly.
	 */
	private List<T> selectedItems;
	private List<DataChangedListener> listeners;
	private LayoutInflater inflater;

	protected AbstractObjectListHolderAdapter(Context context,
			ObjectListHolder<T> holder, int layoutResourceId) {
		if (context == null) {
			throw new IllegalArgumentException("Context object reference is null");
		}
		if (holder == null) {
			throw new IllegalArgumentException("ObjectListHolder object reference is null");
		}
		this.context = context;
		this.holder = holder;
		this.layoutResourceId = layoutResourceId;
		this.selectedItems = new ArrayList<T>();
		this.listeners = new ArrayList<DataChangedListener>();
		this.inflater = LayoutInflater.from(this.context);
	}

	protected ObjectListHolder<T> getHolder() {
		return holder;
	}

	protected int getLayoutResourceId() {
		return layoutResourceId;
	}

	protected Context getContext() {
		return context;
	}

	public List<T> getSelectedItems() {
		return selectedItems;
	}

	@Override
	public int getCount() {
		return holder.getItemCount();
	}

	@Override
	public T getItem(int position) {
		return holder.getItem(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is just the position, so an item's id changes whenever it moves.
		return position;
	}

	/**
	 * Inserts before the first selected item whose holder index is not lower. For example, with
	 * selected indexes [1, 4], adding index 3 stops at slot 1 and gives [1, 3, 4].
	 */
	private void addSelectedItem(T itemToAdd) {
		int size = selectedItems.size();
		int itemToAddIndexInHolder = holder.getItemIndex(itemToAdd);
		int index = 0;
		while (index < size
				&& itemToAddIndexInHolder > holder.getItemIndex(selectedItems
						.get(index))) {
			index++;
		}
		selectedItems.add(index, itemToAdd);
	}

	public void setItemChecked(int position, boolean checked) {
		T item = holder.getItem(position);
		if (checked) {
			// The contains checks prevent duplicates and make unchecking an absent item a no-op.
			// The view is not refreshed here; callers notify afterwards.
			if (!selectedItems.contains(item)) {
				addSelectedItem(item);
			}
		} else {
			if (selectedItems.contains(item)) {
				selectedItems.remove(item);
			}
		}
	}

	@Override
	public void notifyDataSetChanged() {
		super.notifyDataSetChanged();
		// Pruning happens before the listeners run, so they never see deleted items as selected.
		selectedItems.retainAll(holder.getItems());
		for (DataChangedListener listener : listeners) {
			listener.onDataChanged();
		}
	}

	public void selectAll() {
		selectedItems.clear();
		List<T> list = holder.getItems();
		for (T item : list) {
			selectedItems.add(item);
		}
	}

	public void cancelSelection() {
		selectedItems.clear();
	}

	public void sort(Comparator<T> comparator) {
		holder.sort(comparator);
		// The holder's order has just changed, so the selection is rebuilt to follow the new
		// order.
		List<T> previouslySelected = new ArrayList<T>(selectedItems);
		selectedItems.clear();
		for (T item : previouslySelected) {
			addSelectedItem(item);
		}
	}

	public interface DataChangedListener {
		void onDataChanged();
	}

	public class RowDescriptor<G> {
		private G item;
		private boolean checked;
		private ViewHolder viewHolder;

		public RowDescriptor(G item, ViewHolder viewHolder) {
			this.item = item;
			this.viewHolder = viewHolder;
		}

		public G getItem() {
			return item;
		}

		public void setItem(G item) {
			this.item = item;
		}

		public boolean isChecked() {
			return checked;
		}

		public void setChecked(boolean checked) {
			this.checked = checked;
		}

		public ViewHolder getViewHolder() {
			return viewHolder;
		}

		public void setViewHolder(ViewHolder viewHolder) {
			this.viewHolder = viewHolder;
		}
	}

	public void addOnDataChangedListener(DataChangedListener listener) {
		// Null and repeat registrations are rejected; removing an unregistered listener also
		// throws.
		if (listener == null) {
			throw new IllegalArgumentException("DataChangedListener object reference is null");
		}
		if (listeners.contains(listener)) {
			throw new IllegalArgumentException("DataChangedListener object already added");
		}
		listeners.add(listener);
	}

	public void removeOnDataChangedListener(DataChangedListener listener) {
		if (listener == null) {
			throw new IllegalArgumentException("DataChangedListener object reference is null");
		}
		if (!listeners.contains(listener)) {
			throw new IllegalArgumentException("DataChangedListener object does not exist");
		}
		listeners.remove(listener);
	}

	public void removeAllOnDataChangedListeners() {
		listeners.clear();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View rootLayout = convertView;
		T item = holder.getItem(position);
		// Only a new row is inflated and passed to cacheRowViews, using the item at its first
		// position; recycled rows skip this and reuse their tag.
		if (rootLayout == null) {
			rootLayout = inflater.inflate(layoutResourceId, null);
			ViewHolder viewHolder = new ViewHolder(rootLayout);
			cacheRowViews(item, viewHolder);
			RowDescriptor<T> rd = new RowDescriptor<T>(item, viewHolder);
			rootLayout.setTag(rd);
		}
		@SuppressWarnings("unchecked")
		final RowDescriptor<T> rd = (RowDescriptor<T>) rootLayout.getTag();
		// Both fields are reset on every call because a recycled row may last have shown a
		// different item.
		rd.setItem(item);
		rd.setChecked(selectedItems.contains(item));
		populateRowView(rd);
		return rootLayout;
	}

	protected abstract void cacheRowViews(T itemToUse, ViewHolder viewHolder);

	protected abstract void populateRowView(
			AbstractObjectListHolderAdapter<T>.RowDescriptor<T> rdToUse);
}
