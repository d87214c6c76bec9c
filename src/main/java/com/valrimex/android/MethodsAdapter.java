/*
 * Binds one method per list row. The visibility icon comes from the method's visibility, the lock
 * icon from whether it is final, and the check icon from the row's checked state. The name cell
 * holds the formatted signature. Every path sets or clears each image, so a view never keeps an
 * icon from an earlier item.
 */
package com.valrimex.android;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.valrimex.android.app.App;
import com.valrimex.model.UmlMethod;
import com.valrimex.model.UmlObjectListHolder;
import com.valrimex.utils.ModelUtils;
import com.valrimex.utils.OtherUtils;
import com.valrimex.utils.ViewHolder;

public class MethodsAdapter extends AbstractUmlObjectListHolderAdapter<UmlMethod> {

	public MethodsAdapter(Context context, UmlObjectListHolder<UmlMethod> holder) {
		super(context, holder, R.layout.method_list_item);
	}

	@Override
	protected void cacheRowViews(UmlMethod item, ViewHolder viewHolder) {
		// cache all row views for populateRowView method
		viewHolder.getView(R.id.method_row_visibility);
		viewHolder.getView(R.id.method_row_const);
		viewHolder.getView(R.id.method_row_stereotypes);
		viewHolder.getView(R.id.method_row_name);
		viewHolder.getView(R.id.method_row_description);
		viewHolder.getView(R.id.method_row_checked);
	}

	@Override
	protected void populateRowView(AbstractObjectListHolderAdapter<UmlMethod>.RowDescriptor<UmlMethod> rowDescriptor) {
		UmlMethod item = rowDescriptor.getItem();
		ViewHolder viewHolder = rowDescriptor.getViewHolder();
		ImageView visibilityImageView = (ImageView) viewHolder.getView(R.id.method_row_visibility);
		ImageView constImageView = (ImageView) viewHolder.getView(R.id.method_row_const);
		ImageView selectedImageView = (ImageView) viewHolder.getView(R.id.method_row_checked);
		TextView name = (TextView) viewHolder.getView(R.id.method_row_name);
		TextView stereotypes = (TextView) viewHolder.getView(R.id.method_row_stereotypes);
		TextView description = (TextView) viewHolder.getView(R.id.method_row_description);

		// getVisibility must not return null here, since a switch on a null enum value throws
		// NullPointerException.
		switch (item.getVisibility()) {
		case PUBLIC: {
			visibilityImageView.setImageResource(R.drawable.visibility_public);
			break;
		}

		case PROTECTED: {
			visibilityImageView.setImageResource(R.drawable.visibility_protected);
			break;
		}

		case PRIVATE: {
			visibilityImageView.setImageResource(R.drawable.visibility_private);
			break;
		}

		default: {
			// no icon for other visibilities
			visibilityImageView.setImageDrawable(null);
			break;
		}
		}

		// Final methods get the same lock marker the parameter rows use.
		if (item.isFinal()) {
			constImageView.setImageResource(R.drawable.lock_small);
		} else {
			constImageView.setImageDrawable(null);
		}


		if (rowDescriptor.isChecked()) {
			selectedImageView.setImageResource(R.drawable.check);
		} else {
			selectedImageView.setImageDrawable(null);
		}

		// The signature takes its package setting from the application default, not from the
		// active diagram view the parameter rows consult, so the two lists can differ in how they
		// show packages.
		name.setText(ModelUtils.getFormattedMethodSignature(item, App.getInstance().isDefaultShowPackages()));
		stereotypes.setText(OtherUtils.formatStereotypes(item.getStereotypesHolder(), " "));
		description.setText(item.getDescription());
	}
}
