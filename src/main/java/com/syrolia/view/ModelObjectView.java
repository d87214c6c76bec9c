package com.syrolia.view;

import com.syrolia.model.ModelObject;
import com.syrolia.render.RenderingContext;
import com.syrolia.shape.Shape;
import com.syrolia.view.geometry.GeometryRect;

/**
 * View of one model object on the board. It holds selection, focus, dirty and capability flags,
 * its shape and a touch listener.
 */
public interface ModelObjectView {

	/**
	 * Interface that has methods as handlers of touch and long touch events.
	 * 
	 * 
	 */
	public static interface ViewListener {

		/**
		 * Event is invoked on touched view.
		 * 
		 * @param view Touched view
		 */
		void onTouched(final ModelObjectView view);

		/**
		 * Event is invoked on long touched (pressed some time) view.
		 * 
		 * @param view Touched view
		 */
		void onLongTouched(final ModelObjectView view);
	}

	/**
	 * Model object getter.
	 * 
	 * @return Model object
	 */
	ModelObject getModelObject();

	/**
	 * Selected property getter.
	 * 
	 * @return True if the view is seleced, otherwise false
	 */
	boolean isSelected();

	/**
	 * Selected property setter.
	 * 
	 * @param selected Value to set
	 */
	void setSelected(final boolean selected);

	/**
	 * Check if view is focused on model.
	 * 
	 * @return True if view is focused, otherwise false
	 */
	boolean isFocused();

	/**
	 * Focus property setter.
	 * 
	 * @param focused Value to set
	 */
	void setFocused(final boolean focused);

	/**
	 * Shape getter.
	 * 
	 * @return Shape related to this view
	 */
	Shape getShape();

	boolean isVisible(RenderingContext context);

	void setShape(Shape shape);

	/**
	 * The abstract base starts new views dirty.
	 */
	boolean isDirty();

	void setDirty(boolean dirty);

	boolean isMovable();

	void setMovable(boolean movable);

	boolean isFocusable();

	void setFocusable(boolean focusable);

	/**
	 * In the abstract base, a false selectable or focusable flag makes setSelected or setFocused
	 * store false.
	 */
	boolean isSelectable();

	void setSelectable(boolean selectable);

	ViewListener getListener();

	void setListener(final ViewListener viewListener);
	
	/**
	 * Gets object bounding box
	 * 
	 * @return Bounding box
	 */
	GeometryRect getBoundingBox();

}
