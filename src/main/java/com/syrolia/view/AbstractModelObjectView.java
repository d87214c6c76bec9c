/*
 * Holds the state every view of a model object shares: a non-null model object, its shape, a
 * listener, and flags for selection, focus, dirtiness, movability, selectability and focusability.
 * A new view starts dirty, unselected, movable, selectable and focusable. The selectable and
 * focusable flags gate their setters, and equality and hashing use only the model object, the
 * selected flag and the shape.
 */
package com.syrolia.view;

import com.syrolia.model.ModelObject;
import com.syrolia.shape.Shape;

public abstract class AbstractModelObjectView implements ModelObjectView {

	private ViewListener listener;

	private ModelObject modelObject;

	private boolean selected;

	private boolean focused;
	
	private Shape shape;
	
	private boolean dirty;
	
	private boolean movable;
	
	private boolean selectable;
	
	private boolean focusable;
	
	/**
	 * Use this in derived classes of this abstract class to configure model object.
	 * 
	 * @param modelObject Model object
	 */
	protected AbstractModelObjectView(final ModelObject modelObject) {
		
		// Going through the setter makes a null model object fail with IllegalArgumentException
		// before any flag is set.
		setModelObject(modelObject);
		
		// This runs while selectable is still false, so selectable && false stores false and the
		// view always starts unselected.
		setSelected(false);
		
		dirty = true;
		
		movable = true;
		
		selectable = true;
		
		focusable = true;
		
	}
	
	
	/**
	 * Model object setter.
	 * 
	 * @param modelObject Model object to set
	 */
	protected void setModelObject(final ModelObject modelObject) {
		
		if (modelObject == null) {
			throw new IllegalArgumentException("ModelObject object reference is null");
		}
		this.modelObject = modelObject;
		
	}
	
	/**
	 * Model object getter.
	 * 
	 * @return Model object
	 */
	@Override
	public ModelObject getModelObject() {
		
		return modelObject;
		
	}

	
	@Override
	public boolean isSelected() {
		
		return selected;
		
	}
	
	@Override
	public void setSelected(final boolean selected) {
	
		// A request to select is dropped while the view is not selectable. Turning selectable off
		// later leaves a current selection as it is.
		this.selected = selectable && selected;
		
	}
	
	
	@Override
	public boolean isFocused() {
		
		return focused;
		
	}
	
	@Override
	public void setFocused(final boolean focused) {
		
		// Focus follows the same gate as selection: it is stored only while focusable is true.
		this.focused = focusable && focused;
		
	}


	/**
	 * Shape getter.
	 * 
	 * @return Shape related to this view
	 */
	@Override
	public Shape getShape() {
		
		return shape;
		
	}
	
	/**
	 * Shape setter.
	 * 
	 * @param shape Shape related to this view 
	 */
	@Override
	public void setShape(final Shape shape) {
		
		this.shape = shape;
		
	}


	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		
		result = prime * result + ((modelObject == null) ? 0 : modelObject.hashCode());
		// 1231 and 1237 are the values Boolean.hashCode gives for true and false, which keeps the
		// hash in step with equals.
		result = prime * result + (selected ? 1231 : 1237);
		result = prime * result + ((shape != null) ? shape.hashCode() : 0);
		
		return result;
		
	}

	@Override
	public boolean equals(final Object obj) {
		
		if (this == obj) {
			return true;
		}
		
		if (obj == null) {
			return false;
		}
		
		// instanceof lets views of different subclasses compare equal, and dirty, movable and the
		// other flags are ignored.
		if (!(obj instanceof AbstractModelObjectView)) {
			return false;
		}
		AbstractModelObjectView other = (AbstractModelObjectView) obj;
		
		if (modelObject == null) {
			if (other.modelObject != null) {
				return false;
			}
		}
		else {
			if (!modelObject.equals(other.modelObject)) {
				return false;
			}
		}
		
		if (selected != other.selected) {
			return false;
		}
		
		if (shape == null) {
			if (other.shape != null) {
				return false;
			}
		}
		else {
			if (!shape.equals(other.shape)) {
				return false;
			}
		}
		
		return true;
		
	}


	@Override
	public boolean isDirty() {
		
		return dirty;
		
	}


	@Override
	public void setDirty(boolean dirty) {
		
		this.dirty = dirty;
		
	}


	@Override
	public boolean isMovable() {
		
		return movable;
		
	}


	@Override
	public void setMovable(boolean movable) {
		
		this.movable = movable;
		
	}


	@Override
	public boolean isFocusable() {
		
		return focusable;
		
	}


	@Override
	public void setFocusable(boolean focusable) {
		
		this.focusable = focusable;
		
	}


	@Override
	public boolean isSelectable() {
		
		return selectable;
		
	}


	@Override
	public void setSelectable(boolean selectable) {
		
		this.selectable = selectable;
		
	}


	@Override
	public ViewListener getListener() {
		
		return listener;
		
	}


	@Override
	public void setListener(ViewListener viewListener) {
		
		this.listener = viewListener;
		
	}
	
}
