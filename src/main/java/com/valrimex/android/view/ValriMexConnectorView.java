package com.valrimex.android.view;

import com.valrimex.model.UmlConnector;

/**
 * Connector between two ValriMexObjectView ends. ViewFactory checks both ends before constructing
 * it.
 */
public class ValriMexConnectorView extends AbstractAndroidConnectorView {

	protected ValriMexConnectorView(UmlConnector modelObject, ValriMexObjectView sourceView, ValriMexObjectView targetView) {
		super(modelObject, sourceView, targetView);
	}
}
