package com.valrimex.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

/**
 * Compatibility layer for scale gesture detection.
 *
 */
@SuppressLint("NewApi")
public class ScaleGestureDetectorWrapper {
	/**
	 * Scale gesture listener.
	 *
	 */
	public static interface ScaleGestureListener {
		/**
		 * Called if a scale is in progress.
		 * @param detector The detector.
		 * @return <code>true</code>, if the event was processed, <code>false</code> otherwise.
		 */
		public boolean onScale(ScaleGestureDetectorWrapper detector);
		
		/**
		 * Called if scaling has started.
		 * @param detector The detector.
		 * @return <code>true</code> if you want to continue with receiving events, <code>false</code> otherwise.
		 */
		public boolean onScaleBegin(ScaleGestureDetectorWrapper detector);
		
		/**
		 * Called if scaling has ended.
		 * @param detector The detector.
		 */
		public void onScaleEnd(ScaleGestureDetectorWrapper detector);
	}
	
	/**
	 * Set once at construction. All getters below delegate to it.
	 */
	private ScaleGestureDetector gd;	
	private ScaleGestureListener listener;	
	
	/**
	 * Triggers the class's static initialization, which checks whether the
	 * underlying scale gesture detector API is available.
	 */
	public static void checkAvailable() {
		
	}
	
	/**
	 * Used only to hand the live detector to listener callbacks. These wrappers have no listener
	 * and read values straight from the wrapped detector, so they are only meaningful during the
	 * callback.
	 */
	private ScaleGestureDetectorWrapper(ScaleGestureDetector gd) {
		this.gd = gd;
	}
	
	/**
	 * Sets the scale gesture listener. 
	 * If an event occurs, the listener's methods {@link ScaleGestureListener#onScale(ScaleGestureDetectorWrapper)}
	 * and so on, are called.
	 * @param listener The listener.
	 */
	public void setScaleGestureListener(ScaleGestureListener listener) {
		this.listener = listener;		
	}
	
	/**
	 * Wraps the {@link ScaleGestureDetector} class with a simple scale gesture listener.
	 * @param context Android application context.
	 */
	public ScaleGestureDetectorWrapper(Context context) {
		gd = new ScaleGestureDetector(context, new ScaleGestureDetector.OnScaleGestureListener() {
			@Override
			public void onScaleEnd(ScaleGestureDetector detector) {
				if (listener != null) {
					listener.onScaleEnd(new ScaleGestureDetectorWrapper(detector));
				}				
			}
			
			@Override
			public boolean onScaleBegin(ScaleGestureDetector detector) {				
				// Without a listener, false is returned, so the detector ignores the rest of this
				// gesture.
				if (listener != null) {
					return listener.onScaleBegin(new ScaleGestureDetectorWrapper(detector));
				}
				return false;
			}
			
			@Override
			public boolean onScale(ScaleGestureDetector detector) {				
				// Events where the span did not change are not forwarded and report false.
				// ScaleGestureDetector then keeps accumulating movement, so the next forwarded
				// scale factor is relative to the last handled event.
				if (detector.getCurrentSpan() != detector.getPreviousSpan()&&(listener != null)) {
					return listener.onScale(new ScaleGestureDetectorWrapper(detector));
				}
				return false;
			}
		});		
	}
	
	/**
	 * Passes touch events to the wrapped {@link ScaleGestureDetector}.
	 * @param e The motion event.
	 * @return <code>true</code>, if the event was consumed, <code>false</code> otherwise.
	 */
	public boolean onTouchEvent(MotionEvent e) {
		return this.gd.onTouchEvent(e);
	}
	
	/**
	 * Forwards the method call to the {@link ScaleGestureDetector} class.
	 * @return The forwarded method call's result.
	 */
	public float getCurrentSpan() {
		return this.gd.getCurrentSpan();
	}
	
	/**
	 * Forwards the method call to the {@link ScaleGestureDetector} class.
	 * @return The forwarded method call's result.
	 */
	public float getPreviousSpan() {
		return this.gd.getPreviousSpan();
	}
	
	/**
	 * Forwards the method call to the {@link ScaleGestureDetector} class.
	 * @return The forwarded method call's result.
	 */
	public float getScaleFactor() {
		return this.gd.getScaleFactor();
	}
	
	/**
	 * Forwards the method call to the {@link ScaleGestureDetector} class.
	 * @return The forwarded method call's result.
	 */
	public float getCurrentSpanX() {
		return this.gd.getCurrentSpanX();
	}
	
	/**
	 * Forwards the method call to the {@link ScaleGestureDetector} class.
	 * @return The forwarded method call's result.
	 */
	public float getCurrentSpanY() {
		return this.gd.getCurrentSpanY();
	}
	
	/**
	 * Forwards the method call to the {@link ScaleGestureDetector} class.
	 * @return The forwarded method call's result.
	 */
	public float getFocusX() {
		return this.gd.getFocusX();
	}
	
	/**
	 * Forwards the method call to the {@link ScaleGestureDetector} class.
	 * @return The forwarded method call's result.
	 */
	public float getFocusY() {
		return this.gd.getFocusY();
	}
	
	/**
	 * Forwards the method call to the {@link ScaleGestureDetector} class.
	 * @return The forwarded method call's result.
	 */
	public boolean isInProgress() {
		return this.gd.isInProgress();
	}
	
	static {
		// If ScaleGestureDetector cannot be loaded, the RuntimeException makes initialization of
		// this class fail. Every later use of the class then fails too. This gives callers a
		// single point at which to detect that the API is unavailable.
		try {
			Class.forName("android.view.ScaleGestureDetector");
		} catch(Exception ex) {			
			throw new RuntimeException(ex);
		}
	}	
}
