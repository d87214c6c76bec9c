/*
 * Resizable view for ArchiMate elements whose fill colour depends on the element's colour group.
 * getColorGroup maps the exact model class to group 1, 2, 3 or 4, or to 0 when none matches. The
 * constructor then overwrites the default fill according to that group, and group 0 keeps the
 * default fill. Matching compares classes with equals, so a subclass of a listed class falls into
 * group 0.
 */
package com.valrimex.android.view;

import android.graphics.Color;

import com.valrimex.model.ArchiActivityConnectable;
import com.valrimex.model.ArchiActorConnectable;
import com.valrimex.model.ArchiArtifactConnectable;
import com.valrimex.model.ArchiCollaborationConnectable;
import com.valrimex.model.ArchiCommunicationPathConnectable;
import com.valrimex.model.ArchiComponentConnectable;
import com.valrimex.model.ArchiContractConnectable;
import com.valrimex.model.ArchiDeviceConnectable;
import com.valrimex.model.ArchiEventConnectable;
import com.valrimex.model.ArchiFunctionConnectable;
import com.valrimex.model.ArchiGroupConnectable;
import com.valrimex.model.ArchiInteractionConnectable;
import com.valrimex.model.ArchiInterfaceConnectable;
import com.valrimex.model.ArchiJunctionConnectable;
import com.valrimex.model.ArchiMeaningConnectable;
import com.valrimex.model.ArchiNetworkConnectable;
import com.valrimex.model.ArchiNodeConnectable;
import com.valrimex.model.ArchiObjectConnectable;
import com.valrimex.model.ArchiProcessConnectable;
import com.valrimex.model.ArchiProcessFunctionConnectable;
import com.valrimex.model.ArchiProductConnectable;
import com.valrimex.model.ArchiRepresentationConnectable;
import com.valrimex.model.ArchiRoleConnectable;
import com.valrimex.model.ArchiServiceConnectable;
import com.valrimex.model.ArchiSystemSoftwareConnectable;
import com.valrimex.model.ArchiValueConnectable;
import com.valrimex.model.UmlObject;
import com.syrolia.view.geometry.GeometryRect;

public class ArchiMateObjectView extends ValriMexResizableView {

	/**
	 * ViewFactory builds this view for model classes that carry the Resizable annotation and
	 * extend AbstractArchiResizables.
	 */
	protected ArchiMateObjectView(UmlObject modelObject, GeometryRect geometry) {
		super(modelObject, geometry);
		
		// coloring by ArchiMate color groups
		int colorGroup = getColorGroup(modelObject);
		// No case handles group 0, so those elements keep the fill colour from the default style.
		switch (colorGroup) {
			case 1:
				// parseColor reads six hex digits as an opaque colour.
				super.getViewStyle().setFillColor(Color.parseColor("#e1ffe1"));
				break;
			case 2:
				super.getViewStyle().setFillColor(Color.parseColor("#ffffbf"));
				break;
			case 3:
				super.getViewStyle().setFillColor(Color.parseColor("#ccffff"));
				break;
			case 4: // junction or group
				// Eight hex digits include alpha, here zero, so the fill is fully transparent.
				super.getViewStyle().setFillColor(Color.parseColor("#00000000"));
				break;
		}
	}
	
	/**
	 * The groups are tested in order and the first match is returned; each class appears in one
	 * list only. The extra inner parentheses do not change the result, since every term is joined
	 * by OR.
	 */
	private static final int getColorGroup(UmlObject modelObject) {
		if ((modelObject.getClass().equals(ArchiMeaningConnectable.class) || 
				modelObject.getClass().equals(ArchiValueConnectable.class) || 
				modelObject.getClass().equals(ArchiProductConnectable.class)) || 
				modelObject.getClass().equals(ArchiObjectConnectable.class) || 
				modelObject.getClass().equals(ArchiRepresentationConnectable.class) || 
				modelObject.getClass().equals(ArchiArtifactConnectable.class) || 
				modelObject.getClass().equals(ArchiContractConnectable.class)) 
			return 1;
		
		// Group 2 holds eight classes, group 3 below holds nine, and group 4 holds the group and
		// junction classes.
		if ((modelObject.getClass().equals(ArchiProcessFunctionConnectable.class) || 
				modelObject.getClass().equals(ArchiProcessConnectable.class) || 
				modelObject.getClass().equals(ArchiFunctionConnectable.class)) || 
				modelObject.getClass().equals(ArchiActivityConnectable.class) || 
				modelObject.getClass().equals(ArchiServiceConnectable.class) || 
				modelObject.getClass().equals(ArchiEventConnectable.class) || 
				modelObject.getClass().equals(ArchiInteractionConnectable.class) ||
				modelObject.getClass().equals(ArchiSystemSoftwareConnectable.class)) 
			return 2;
		
		if ((modelObject.getClass().equals(ArchiActorConnectable.class) || 
				modelObject.getClass().equals(ArchiRoleConnectable.class)) || 
				modelObject.getClass().equals(ArchiComponentConnectable.class) ||
				modelObject.getClass().equals(ArchiCollaborationConnectable.class) ||
				modelObject.getClass().equals(ArchiInterfaceConnectable.class) ||
				modelObject.getClass().equals(ArchiNodeConnectable.class) ||
				modelObject.getClass().equals(ArchiDeviceConnectable.class) ||
				modelObject.getClass().equals(ArchiNetworkConnectable.class) ||
				modelObject.getClass().equals(ArchiCommunicationPathConnectable.class)) 
			return 3;
		
		if ((modelObject.getClass().equals(ArchiGroupConnectable.class) || 
				modelObject.getClass().equals(ArchiJunctionConnectable.class))) 
			return 4;
		
		// Any other class, including unlisted Archi types and subclasses of listed ones, gets
		// group 0.
		return 0;
	}
}
