/*
 * Adds style access to ModelObjectView; AbstractAndroidModelObjectView implements it.
 */
package com.valrimex.android.view;

import com.syrolia.view.ModelObjectView;

public interface AndroidModelObjectView extends ModelObjectView {

	ViewStyle getViewStyle();
}
