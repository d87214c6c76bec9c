/*
 * Draws a path supplied by a subclass onto the provided canvas. The part sizes itself as the
 * minimal geometry plus the drawing's width and height, and places the drawing horizontally by its
 * alignment. `measure()` must run before `render()` or `getIntristicLeft()`, because both read the
 * cached `measure` field. `render()` overwrites that cached size with the preferred size, so later
 * left offsets follow the final width. Stroke width and path effect changed for selection or focus
 * are restored on the paint after each draw.
 */
package com.valrimex.android.part;

import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathEffect;

import com.valrimex.android.part.container.AbstractAndroidUmlContentContainer;
import com.valrimex.android.shape.AbstractAndroidObjectShape;
import com.valrimex.android.view.AndroidModelObjectView;
import com.syrolia.render.RenderingContext;
import com.syrolia.view.geometry.GeometryRect;

/**
 * An abstract class that defines the base interface for parts drawn from a path
 */
public abstract class DrawingPart extends AbstractAndroidUmlPart {
	
	/**
	 * Constant to align the drawing to the left
	 */
	public static final int ALIGN_LEFT = 1;
	/**
	 * Constant to align the drawing to the center
	 */
	public static final int ALIGN_CENTER = 2;
	/**
	 * Constant to align the drawing to the right
	 */
	public static final int ALIGN_RIGHT = 3;
	
	/**
	 * Any value other than the three constants is treated as left by `getIntristicLeft()`.
	 */
	private int alignment = ALIGN_LEFT;
	private AndroidModelObjectView view;
	/**
	 * Null until `measure()` runs; after that the same object is reused and resized by `render()`.
	 */
	private GeometryRect measure;
	/**
	 * Stored only for subclasses through `isShadeObjects()`; nothing here reads it.
	 */
	private boolean shadeObjects;
	/**
	 * When false, `render()` draws with the paint unchanged whatever the view's selection or focus
	 * state.
	 */
	private boolean reflectSelections;
	
	protected DrawingPart(AndroidModelObjectView view, boolean shadeObjects, boolean reflectSelections, AbstractAndroidUmlContentContainer.CanvasProvider canvasProvider, Paint paint, Paint borderPaint, RenderingContext rc, AbstractAndroidObjectShape shape) {

		super(canvasProvider, paint, borderPaint, rc, shape);
		this.view = view;
		this.shadeObjects = shadeObjects;
		this.reflectSelections = reflectSelections;
	}

	protected AndroidModelObjectView getView() {
		return view;
	}
	
	protected boolean isShadeObjects() {
		return shadeObjects;
	}
	
	public int getAlignment() {
		return alignment;
	}
	public void setAlignment(int alignment) {
		this.alignment = alignment;
	}

	protected abstract int getDrawingWidth();	
	protected abstract int getDrawingHeight();
	

	/**
	 * With width 100, drawing 40, margins 5 and 5: right gives 100-40-5=55, center gives
	 * 5+(100-5-5-40)/2=30, left gives 5.
	 */
	protected float getIntristicLeft() {
		float result;
		switch (alignment) {
		case ALIGN_RIGHT :
			result = measure.getWidth() - getDrawingWidth() - getMarginRight();
			break;
		case ALIGN_CENTER :
			float spaceWidth = measure.getWidth() - getMarginLeft() - getMarginRight() - getDrawingWidth();
			result = getMarginLeft() + spaceWidth / 2;
			break;
		case ALIGN_LEFT : 
		default :
			result = getMarginLeft();
		}
		return result;
	}
	protected float getIntristicRight(){
		return getIntristicLeft() + getDrawingWidth();
	}
	/**
	 * Vertical position ignores alignment; the drawing always starts at the top margin.
	 */
	protected float getIntristicTop(){
		return getMarginTop();
	}
	protected float getIntristicBottom(){
		return getIntristicTop() + getDrawingHeight();
	}
	
	protected abstract Path getPath();
	
	@Override
	public GeometryRect measure() {
		if (measure == null) {
			measure = super.createMinimalGeometry();
			measure.setWidth(measure.getWidth() + getDrawingWidth());
			measure.setHeight(measure.getHeight() + getDrawingHeight());
		}
		return measure;
	}

	@Override
	public void render(float preferredWidth, float preferredHeight) {
		measure.setWidth(preferredWidth);
		measure.setHeight(preferredHeight);
		Canvas canvas = getCanvasProvider().getProvidedCanvas();
		Paint paint = getPaint();
		// Saved so the selection styling below does not leak into later uses of this paint.
		float oldStrokeWidth = paint.getStrokeWidth();
		PathEffect oldPathEffect = paint.getPathEffect();

		// selected views get a thick outline, focused ones a thick dashed outline
		if (reflectSelections) {
			// Selection takes precedence, so a view that is both selected and focused gets a solid
			// outline.
			if (view.isSelected()) {
				paint.setStrokeWidth(4);
			}
			else if (view.isFocused()) {
				paint.setStrokeWidth(4);
				// Dash pattern of 10 units on and 5 off, starting at phase 0.
				paint.setPathEffect(new DashPathEffect(new float[] {10,5}, 0));
			}
		}
		Path actor = getPath();
		canvas.drawPath(actor, paint);
		paint.setStrokeWidth(oldStrokeWidth);
		paint.setPathEffect(oldPathEffect);
		
	}
}
