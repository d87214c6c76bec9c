/*
 * Binds one method parameter per list row. cacheRowViews looks up the row's six views, and
 * populateRowView fills them from the item and the row's checked state. The lock and check icons
 * are set or cleared on every call, and the type text follows the active diagram's package
 * setting.
 */
package com.valrimex.android;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.valrimex.android.app.App;
import com.valrimex.model.UmlMethodParameter;
import com.valrimex.model.UmlObjectListHolder;
import com.valrimex.utils.ModelUtils;
import com.valrimex.utils.OtherUtils;
import com.valrimex.utils.ViewHolder;

public class MethodParametersAdapter extends AbstractUmlObjectListHolderAdapter<UmlMethodParameter> {

	public MethodParametersAdapter(Context context, UmlObjectListHolder<UmlMethodParameter> holder) {
		super(context, holder, R.layout.method_parameter_list_item);
	}

	@Override
	protected void cacheRowViews(UmlMethodParameter item, ViewHolder viewHolder) {
		// cache all row views for populateRowView method
		viewHolder.getView(R.id.method_parameter_row_const);
		viewHolder.getView(R.id.method_parameter_row_stereotypes);
		viewHolder.getView(R.id.method_parameter_row_name);
		viewHolder.getView(R.id.method_parameter_row_type);
		viewHolder.getView(R.id.method_parameter_row_description);
		viewHolder.getView(R.id.method_parameter_row_checked);
	}

	@Override
	protected void populateRowView(AbstractObjectListHolderAdapter<UmlMethodParameter>.RowDescriptor<UmlMethodParameter> rowDescriptor) {
		UmlMethodParameter item = rowDescriptor.getItem();
		ViewHolder viewHolder = rowDescriptor.getViewHolder();
		ImageView constImageView = (ImageView) viewHolder.getView(R.id.method_parameter_row_const);
		ImageView selectedImageView = (ImageView) viewHolder.getView(R.id.method_parameter_row_checked);
		TextView stereotypes = (TextView) viewHolder.getView(R.id.method_parameter_row_stereotypes);

		TextView name = (TextView) viewHolder.getView(R.id.method_parameter_row_name);
		TextView type = (TextView) viewHolder.getView(R.id.method_parameter_row_type);
		TextView description = (TextView) viewHolder.getView(R.id.method_parameter_row_description);

		// Both branches set the image, so the icon always matches this item whatever the view
		// showed before.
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

		name.setText(item.getName());
		// A parameter with no type shows an empty type text. Otherwise the text is " : " followed
		// by the type, printed with its package only when the active diagram view shows packages.
		String typeText = item.getType() == null ? "" : " : " + ModelUtils.printPackageAndName(item.getType(), App.getInstance().getCurrentProject().getActiveDiagramView().isShowPackages());
		stereotypes.setText(OtherUtils.formatStereotypes(item.getStereotypesHolder(), " "));
		type.setText(typeText);
		description.setText(item.getDescription());
	}
}
