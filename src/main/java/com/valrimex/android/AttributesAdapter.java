/*
 * Renders each UmlAttribute of a UmlObjectListHolder as a row of the attribute_list_item layout.
 * cacheRowViews looks up the row widgets ahead of time, and populateRowView then fetches the same
 * ids to fill them from the item. A row shows the visibility icon, a lock for final attributes, a
 * check mark for selected rows, an underlined name for static attributes, the type with any
 * initial value, the stereotypes and the description.
 */
package com.valrimex.android;

import android.content.Context;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.widget.ImageView;
import android.widget.TextView;

import com.valrimex.android.app.App;
import com.valrimex.model.UmlAttribute;
import com.valrimex.model.UmlObjectListHolder;
import com.valrimex.utils.ModelUtils;
import com.valrimex.utils.OtherUtils;
import com.valrimex.utils.ViewHolder;

public class AttributesAdapter extends AbstractUmlObjectListHolderAdapter<UmlAttribute> {

	//---------------------------------------------------------------
	// Constructors
	//---------------------------------------------------------------
	public AttributesAdapter(Context context, UmlObjectListHolder<UmlAttribute> holder) {
		super(context, holder, R.layout.attribute_list_item);
	}
	//---------------------------------------------------------------

	//---------------------------------------------------------------
	// Methods
	//---------------------------------------------------------------
	@Override
	protected void cacheRowViews(UmlAttribute item, ViewHolder viewHolder) {
		// The return values are discarded; only the lookup of each id matters here, ahead of
		// populateRowView fetching the same ids.
		viewHolder.getView(R.id.attribute_row_visibility);
		viewHolder.getView(R.id.attribute_row_const);
		viewHolder.getView(R.id.attribute_row_stereotypes);
		viewHolder.getView(R.id.attribute_row_name);
		viewHolder.getView(R.id.attribute_row_type);
		viewHolder.getView(R.id.attribute_row_description);
		viewHolder.getView(R.id.attribute_row_checked);
	}

	@Override
	protected void populateRowView(AbstractObjectListHolderAdapter<UmlAttribute>.RowDescriptor<UmlAttribute> rowDescriptor) {
		final UmlAttribute item = rowDescriptor.getItem();
		final ViewHolder viewHolder = rowDescriptor.getViewHolder();
		final ImageView attributeRowVisibility = (ImageView) viewHolder.getView(R.id.attribute_row_visibility);
		final ImageView attributeRowConst = (ImageView) viewHolder.getView(R.id.attribute_row_const);
		final ImageView attributeRowChecked = (ImageView) viewHolder.getView(R.id.attribute_row_checked);
		final TextView attributeRowStereotypes = (TextView) viewHolder.getView(R.id.attribute_row_stereotypes);
		final TextView attributeRowName = (TextView) viewHolder.getView(R.id.attribute_row_name);
		final TextView attributeRowType = (TextView) viewHolder.getView(R.id.attribute_row_type);
		final TextView attributeRowDescription = (TextView) viewHolder.getView(R.id.attribute_row_description);

		// Each branch below either sets or clears every image, so no earlier content is left
		// behind when the same row views are filled again. The default branch clears the
		// visibility icon for any value other than the three handled.
		switch (item.getVisibility()) {
		case PUBLIC:
			attributeRowVisibility.setImageResource(R.drawable.visibility_public);
			break;
		case PROTECTED:
			attributeRowVisibility.setImageResource(R.drawable.visibility_protected);
			break;
		case PRIVATE:
			attributeRowVisibility.setImageResource(R.drawable.visibility_private);
			break;
		default:
			attributeRowVisibility.setImageDrawable(null);
			break;
		}

		if (item.isFinal()) {
			attributeRowConst.setImageResource(R.drawable.lock_small);
		} else {
			attributeRowConst.setImageDrawable(null);
		}
		
		if (rowDescriptor.isChecked()) {
			attributeRowChecked.setImageResource(R.drawable.check);
		} else {
			attributeRowChecked.setImageDrawable(null);
		}
		
		if (item.isStatic()) {
			// The underline span covers the whole name, from 0 to its length, marking static
			// attributes.
			SpannableString content = new SpannableString(item.getName());
			content.setSpan(new UnderlineSpan(), 0, content.length(), 0);
			attributeRowName.setText(content);
		} else {
			attributeRowName.setText(item.getName());
		}
		
		// The type is shown with or without its package, following the active diagram view's
		// showPackages flag. For a type "int" with initial value "0" the text is " : int = 0", and
		// with a null or "" initial value it is " : int". With no type and initial value "5" it is
		// " = 5".
		String type = "";
		
		if (item.getType() != null) {
			type = " : " + ModelUtils.printPackageAndName(item.getType(), App.getInstance().getCurrentProject().getActiveDiagramView().isShowPackages());
		}

		// Stereotypes are joined with a single space as separator.
		attributeRowStereotypes.setText(OtherUtils.formatStereotypes(item.getStereotypesHolder(), " "));
		attributeRowType.setText(item.getInitialValue() == null || item.getInitialValue().equals("") ? type : type + " = " + item.getInitialValue());
		attributeRowDescription.setText(item.getDescription());
	}
	//---------------------------------------------------------------
}
