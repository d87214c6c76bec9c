/*
 * Turns a list of UML model objects into list rows, each showing a display name, the object's full
 * package path, its UUID and an icon chosen from its class. Count, item lookup and row building
 * all read the list passed to the constructor, not the ArrayAdapter's own storage, which the
 * two-argument super call leaves empty.
 */
package com.valrimex.android;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.valrimex.model.UmlObject;
import com.valrimex.model.UmlPackageConnectable;
import com.valrimex.utils.ClassMapper;
import com.valrimex.utils.ModelUtils;

import java.util.List;

public class ModelBrowserAdapter extends ArrayAdapter<UmlObject> {

	private Activity activity;
	private List<UmlObject> data;
	private LayoutInflater inflater;
	/**
	 * Localized placeholder shown when an object's resolved name is null or empty; it is loaded
	 * once at construction.
	 */
	private String unnamed;

	public ModelBrowserAdapter(Activity activity, List<UmlObject> data, int id) {
		super(activity, id);
		this.activity = activity;
		this.data = data;
		inflater = (LayoutInflater) activity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		unnamed = this.activity.getString(R.string.unnamed);
	}

	public int getCount() {
		return data.size();
	}

	public UmlObject getItem(int position) {
		return data.get(position);
	}

	/**
	 * The row position doubles as the id, so ids follow the list order rather than the object.
	 */
	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		View vi = convertView;
		// A recycled row is reused as is, and a new row is inflated only when convertView is null.
		if (convertView == null)
			vi = inflater.inflate(R.layout.model_browser_layout, null);

		TextView objectNameTextView = (TextView) vi
				.findViewById(R.id.objectName);
		TextView pkgTextView = (TextView) vi.findViewById(R.id.pkg);
		TextView uuidTextView = (TextView) vi.findViewById(R.id.uuid);
		ImageView thumbImage = (ImageView) vi.findViewById(R.id.list_image);

		UmlObject umlObject = data.get(position);

		String objectName;
		// Package-connectable objects show the name built by getFullPackageName instead of
		// getName.
		if (umlObject instanceof UmlPackageConnectable) {
			objectName = ModelUtils
					.getFullPackageName((UmlPackageConnectable) umlObject);
		} else {
			objectName = umlObject.getName();
		}
		String fullPkg;
		// Objects with no package get an empty package line instead of a null lookup.
		if (umlObject.getPackage() != null) {
			fullPkg = ModelUtils.getFullPackageName(umlObject.getPackage());
		} else {
			fullPkg = "";
		}

		if (objectName == null || objectName.equals(""))
			objectName = unnamed;
		objectNameTextView.setText(objectName);
		pkgTextView.setText(fullPkg.equals("") ? "" : fullPkg);
		uuidTextView.setText(umlObject.getUuid().toString());
		thumbImage.setImageResource(ClassMapper.mapClassToDrawable(umlObject
				.getClass()));

		return vi;
	}

}
