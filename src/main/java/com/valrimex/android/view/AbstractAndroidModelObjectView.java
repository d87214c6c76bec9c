/*
 * Base for model object views that gives each one its own ViewStyle, filled with app defaults when
 * the view is constructed. Because getDefaultViewStyle is called from the constructor, an override
 * runs before the subclass's own fields are initialised.
 */
package com.valrimex.android.view;

import com.valrimex.android.app.App;
import com.syrolia.model.ModelObject;
import com.syrolia.view.AbstractModelObjectView;

public abstract class AbstractAndroidModelObjectView extends AbstractModelObjectView implements AndroidModelObjectView {

	private ViewStyle viewStyle;
	
	protected AbstractAndroidModelObjectView(ModelObject modelObject) {
		super(modelObject);
        viewStyle = getDefaultViewStyle();
	}

	/**
	 * Returns the live style object; subclasses and ViewFactory change colours through it.
	 */
	public ViewStyle getViewStyle() {
		return viewStyle;
	}

	protected ViewStyle getDefaultViewStyle() {
        ViewStyle viewStyle = new ViewStyle();
        App app = App.getInstance();
        
        // main text
        viewStyle.setMainTextColor(app.getDefaultObjectTextColor());
        viewStyle.setMainTextAlignment(2);
        viewStyle.setMainTextDecoration(1);
        // The main text is larger and shadowed; other texts use size 12 without a shadow.
        viewStyle.setMainTextSize(14);
        viewStyle.setMainTextShadow(true);
        
        // other texts
        viewStyle.setTextColor(app.getDefaultObjectTextColor());
        viewStyle.setTextAlignment(0);
        viewStyle.setTextDecoration(0);
        viewStyle.setTextSize(12);
        viewStyle.setTextShadow(false);
        
        // colors
        viewStyle.setDrawColor(app.getDefaultObjectDrawColor());
        viewStyle.setFillColor(app.getDefaultObjectFillColor());
        viewStyle.setTextColor(app.getDefaultObjectTextColor());
        
        return viewStyle;
	}
}
