/*
 * Creates object and connector views from model objects through a singleton made on first use.
 * createObjectView takes the class's default size, sets the position, picks the view class from
 * the Resizable annotation and the Archi base class, applies colour overrides and attaches a
 * listener. createConnectorView checks both ends before building and then applies the same
 * overrides.
 */
package com.valrimex.android.view;

import com.valrimex.android.app.App;
import com.valrimex.annotation.Resizable;
import com.valrimex.event.ConnectRequestEvent;
import com.valrimex.model.AbstractArchiResizables;
import com.valrimex.model.UmlConnectable;
import com.valrimex.model.UmlConnector;
import com.valrimex.model.UmlObject;
import com.valrimex.utils.ClassMapper;
import com.syrolia.view.ModelObjectView;
import com.syrolia.view.geometry.GeometryRect;

public final class ViewFactory {

    private static ViewFactory instance;
    
    // private constructor -> singleton
    private ViewFactory() { }
    
    // singleton instance
    public static final ViewFactory getInstance() {
        if (instance == null) {
            instance = new ViewFactory();
        }
        return instance;
    }
    
    // set colors
    private void setColors(AbstractAndroidModelObjectView modelObjectView, Integer drawColor, Integer textColor, Integer fillColor) {
        // Each null argument keeps the style's current value, so passing only a non-null fillColor
        // changes just the fill.
        modelObjectView.getViewStyle().setDrawColor(drawColor != null ? drawColor : modelObjectView.getViewStyle().getDrawColor()); 
        modelObjectView.getViewStyle().setFillColor(fillColor != null ? fillColor : modelObjectView.getViewStyle().getFillColor());
        modelObjectView.getViewStyle().setTextColor(textColor != null ? textColor : modelObjectView.getViewStyle().getTextColor());
    }
    
    // create object view
	public ValriMexObjectView createObjectView(UmlObject modelObject, float x, float y, Integer drawColor, Integer textColor, Integer fillColor) {
		
        // Width and height stay at the class default; only x and y come from the arguments.
        GeometryRect geometry = ClassMapper.getDefaultObjectSize(modelObject.getClass());
        geometry.setX(x);
        geometry.setY(y);
        ValriMexObjectView objectView;
        
        // The annotation is looked up on the runtime class of the model object and must be
        // retained at runtime to be found here.
        if (modelObject.getClass().isAnnotationPresent(Resizable.class)) {
            // The Archi check comes first, so an Archi class gets ArchiMateObjectView even when
            // its annotation sets massLess.
            if (AbstractArchiResizables.class.isAssignableFrom(modelObject.getClass())) {
                objectView = new ArchiMateObjectView(modelObject, geometry);
            }
            else {
                Resizable resizable = modelObject.getClass().getAnnotation(Resizable.class);
                if (resizable.massLess()) {
                    objectView = new MassLessObjectView(modelObject, geometry);
                }
                else {
                    objectView = new ValriMexResizableView(modelObject, geometry);
                }
            }
        }
        else {
            objectView = new ValriMexObjectView(modelObject, geometry);
        }
        
        // Runs after construction, so a non-null fill replaces the colour that the ArchiMate or
        // massless constructor set.
        setColors(objectView, drawColor, textColor, fillColor);
        
        // A touch does nothing; a long touch posts a ConnectRequestEvent for the touched view on
        // the app event bus.
        objectView.setListener(new ModelObjectView.ViewListener() {
			
			public void onTouched(ModelObjectView modelObjectView) {
			}
			
			public void onLongTouched(ModelObjectView modelObjectView) {
				App.getInstance().getEventBus().post(new ConnectRequestEvent(modelObjectView));
			}
		});
        
        return objectView;
    }

	public ValriMexConnectorView createConnectorView(UmlConnector modelObject, ValriMexObjectView sourceView, ValriMexObjectView targetView, Integer drawColor, Integer textColor, Integer fillColor) {

		// These checks give specific messages before the base constructor's own null checks, and
		// both end models must also implement UmlConnectable.
		if (sourceView == null) {
			throw new IllegalArgumentException("Connector source view not found on diagram");
		}
		if (targetView == null) {
			throw new IllegalArgumentException("Connector target view not found on diagram");
		}
		if (!(sourceView.getModelObject() instanceof UmlConnectable)) {
			throw new IllegalArgumentException("Connector source model is not a " + UmlConnectable.class.getSimpleName() + " instance");
		}
        if (!(targetView.getModelObject() instanceof UmlConnectable)) {
			throw new IllegalArgumentException("Connector target model is not a " + UmlConnectable.class.getSimpleName() + " instance");
        }
        
        ValriMexConnectorView connectorView = new ValriMexConnectorView(modelObject, sourceView, targetView);
        setColors(connectorView, drawColor, textColor, fillColor);

        return connectorView;
    }
}
