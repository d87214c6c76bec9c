/*
 * Shows each string of an ObjectListHolder as a list row with its text and a check mark that
 * reflects whether the row is selected.
 */
package com.valrimex.android;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.valrimex.model.ObjectListHolder;
import com.valrimex.utils.ViewHolder;

public class StringAdapter extends AbstractObjectListHolderAdapter<String> {
	public StringAdapter(Context ctx, ObjectListHolder<String> holder, int itemLayoutResource) {
		super(ctx, holder, itemLayoutResource);
	}

	/**
	 * Looks up the name and check views once so the ViewHolder keeps them for populateRowView.
	 */
	@Override
	protected void cacheRowViews(String item, ViewHolder viewHolder) {
		viewHolder.getView(R.id.row_name);
		viewHolder.getView(R.id.row_checked);
	}

	/**
	 * Unchecked rows get their image cleared, because a reused row may still show the mark from an
	 * earlier item.
	 */
	@Override
	protected void populateRowView(RowDescriptor<String> rd) {
		String item = rd.getItem();
		ViewHolder viewHolder = rd.getViewHolder();
		ImageView imgChecked = (ImageView) viewHolder.getView(R.id.row_checked);
		TextView tvName = (TextView) viewHolder.getView(R.id.row_name);
		if (rd.isChecked()) {
			imgChecked.setImageResource(R.drawable.check);
		} else {
			imgChecked.setImageDrawable(null);
		}
		tvName.setText(item);
	}
}
