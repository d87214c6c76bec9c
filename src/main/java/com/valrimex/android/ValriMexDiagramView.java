/*
 * Android view that draws a diagram through a renderer and turns touch gestures into edits of that
 * diagram and moves of its viewport. Each touch goes first to an optional pinch detector and then
 * to a GestureDetector that calls back into this class. onDown hit-tests and remembers the touched
 * view. onScroll then pans, drags a joint, resizes a boundary or moves the selection, and the up
 * event ends the drag with grid snapping. Taps, double taps and long presses change the selection,
 * the zoom or connector joints, and most outcomes are posted on the application event bus. A
 * diagram must be set before measuring and a renderer before drawing.
 */
package com.valrimex.android;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.google.common.eventbus.EventBus;
import com.valrimex.android.app.App;
import com.valrimex.android.diagramview.DiagramViewState;
import com.valrimex.android.render.ValriMexRenderer;
import com.valrimex.android.view.AndroidModelObjectView;
import com.valrimex.android.view.ValriMexResizableView;
import com.valrimex.android.view.ViewFactory;
import com.valrimex.event.BrowseEvent;
import com.valrimex.event.ConnectObjectsEvent;
import com.valrimex.event.DiagramBackgroundTouchedEvent;
import com.valrimex.event.DiagramChangedEvent;
import com.valrimex.event.GeneralRequestedEvent;
import com.valrimex.event.MoveViewportEvent;
import com.valrimex.event.ObjectTouchedEvent;
import com.valrimex.event.RefreshTitleRequestedEvent;
import com.valrimex.model.UmlObject;
import com.valrimex.model.UmlObjectFactory;
import com.valrimex.utils.ClassMapper;
import com.valrimex.utils.DiagramUtils;
import com.valrimex.utils.GeometryUtils;
import com.valrimex.utils.LogUtils;
import com.valrimex.utils.ModelUtils;
import com.valrimex.utils.ScaleGestureDetectorWrapper;
import com.syrolia.diagram.Diagram;
import com.syrolia.model.ModelConnector;
import com.syrolia.model.ModelObject;
import com.syrolia.render.RenderingContext;
import com.syrolia.render.RenderingContextImpl;
import com.syrolia.view.ConnectorView;
import com.syrolia.view.JointsHolder;
import com.syrolia.view.ModelObjectView;
import com.syrolia.view.ObjectView;
import com.syrolia.view.geometry.GeometryPoint;
import com.syrolia.view.geometry.GeometryRect;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class ValriMexDiagramView extends View implements AndroidDiagramView, GestureDetector.OnGestureListener, GestureDetector.OnDoubleTapListener  {

	/**
	 * Holds the scale and viewport origin; every conversion from screen pixels to diagram
	 * coordinates, and every touch radius used for hit tests in this class, goes through it.
	 * makeClone copies its data into the clone's own context via cloneData.
	 */
	private RenderingContext rc = new RenderingContextImpl();
	private Diagram diagram;
	
	private DiagramViewState state;
	
	private int gridSpacingPixels;
	private int defaultDrawColor;
	private int defaultFillColor;
	private int defaultTextColor;
	
	private int backgroundColor;
	private Paint backgroundPaint;
	
	private int gridColor;
	private Paint gridPaint;
	
	private int guiDrawColor;
	private Paint guiDrawPaint;
	
	private int guiFillColor;
	private Paint guiFillPaint;
	
	private boolean showGrid;
	private boolean snapToGrid;
	private boolean drawShadows;
	private boolean showPackages;
	private boolean shadeObjects;
	/**
	 * Diagram point kept in the middle of the viewport, or null until first computed; onMeasure
	 * rebuilds the origin from it so the same point stays centered when the view size changes, and
	 * resetCenter clears it.
	 */
	private Float centerX;
	private Float centerY;
	
	private GestureDetector gestureDetector;
	private ScaleGestureDetectorWrapper scaleGestureDetectorWrapper;
	
	/**
	 * Counter raised by increaseUsageHits, which stops at Long.MAX_VALUE instead of wrapping to a
	 * negative value.
	 */
	private long usageHits;
	/**
	 * When true, taps and long presses do not edit the diagram and every drag pans the viewport
	 * instead; see onSingleTapUp, onLongPress and onScroll.
	 */
	private boolean locked;
	
	/**
	 * Set in onScroll when a selected connector is dragged by one of its joints, read by
	 * onScrollFinish to snap that joint, and cleared at the end of each drag.
	 */
	private boolean jointMovement;
	/**
	 * Index of the joint under the finger at onDown, or -1; it is only refreshed when the touched
	 * view is a selected connector, which is also the only case in which onScroll reads it.
	 */
	private int selectedJointIndex;
	/**
	 * Screen pixel coordinates of the latest down event, not diagram coordinates.
	 */
	private float lastTouchX;
	private float lastTouchY;
	
	private ModelObjectView lastTouchedView;
	/**
	 * View touched before the current one; onDown only replaces it when the old touched view was
	 * non-null, so a background tap leaves it pointing at the last real view, which copy-object
	 * mode relies on.
	 */
	private ModelObjectView previousView;
	private List<ModelObjectView> lastTouchedViews;
	
	private ValriMexRenderer renderer;
	
	/**
	 * Resize handle grabbed at onDown on a selected boundary, or null; it picks the edge logic in
	 * resizeBoundary and is cleared on every down event and at the end of a drag.
	 */
	private ValriMexResizableView.ResizeJointPosition touchedBoundaryJoint;

	/**
	 * Per-drag cache of the views found inside each moved boundary, filled on the first move and
	 * cleared in onScrollFinish, so what a boundary carries is fixed for the rest of a drag even
	 * as it passes over other views.
	 */
	private Map<ValriMexResizableView, List<ObjectView>> objectViewsContainedInSelectedBoundaries;
	
	private boolean scrollable;
	
	/**
	 * Time the last pinch ended; onSingleTapUp ignores taps that come within 100 ms of it, and
	 * while no pinch has ended it stays 0, which never triggers that check.
	 */
	private long afterTouchTime;
	
	/**
	 * Canvas used by the previous onDraw, compared by identity to detect a new canvas.
	 */
	private Canvas lastCanvas;
	
	public ValriMexDiagramView(Context context) {
        this(context, null);
    }
 
    public ValriMexDiagramView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }
 
    /**
     * Every constructor ends here; the pinch detector is created at once and may be null where it
     * is unavailable, and scrolling starts enabled.
     */
    public ValriMexDiagramView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        
        scaleGestureDetectorWrapper = getScaleGestureDetectorWrapper();
        
        scrollable = true;
        objectViewsContainedInSelectedBoundaries = new HashMap<ValriMexResizableView, List<ObjectView>>();
    }
    
    /**
     * Pinch callbacks given to setScaleGestureListener; each is forwarded unchanged from the
     * wrapper's own listener, except that onScaleEnd also records the end time first.
     */
    public interface ValriMexScaleGestureListener {

    	boolean onScale(ScaleGestureDetectorWrapper detector);

    	boolean onScaleBegin(ScaleGestureDetectorWrapper detector);

    	void onScaleEnd(ScaleGestureDetectorWrapper detector);
    }
    
    /**
     * Does nothing when no pinch detector could be created. onScaleEnd stamps afterTouchTime
     * before forwarding, which lets onSingleTapUp skip the lift of a pinch finger instead of
     * reading it as a tap.
     */
    public void setScaleGestureListener(final ValriMexScaleGestureListener scaleGestureListener) {
    	if (scaleGestureDetectorWrapper != null) {
    		scaleGestureDetectorWrapper.setScaleGestureListener(new ScaleGestureDetectorWrapper.ScaleGestureListener() {
			
				@Override
				public void onScaleEnd(ScaleGestureDetectorWrapper detector) {
					afterTouchTime = System.currentTimeMillis();
					scaleGestureListener.onScaleEnd(detector);
				}
			
				@Override
				public boolean onScaleBegin(ScaleGestureDetectorWrapper detector) {
					return scaleGestureListener.onScaleBegin(detector);
				}
			
				@Override
				public boolean onScale(ScaleGestureDetectorWrapper detector) {
					return scaleGestureListener.onScale(detector);
				}
			});
    	}
    }
    
    /**
     * Created on first use with this view as both gesture and double-tap listener, since the class
     * implements both interfaces.
     */
    private GestureDetector getGestureDetector() {
    	if (gestureDetector == null) {
    		gestureDetector = new GestureDetector(super.getContext(), this);
    	}
    	
    	return gestureDetector;
    }

    /**
     * checkAvailable or the constructor may throw; any Throwable is logged and leaves the field
     * null, and each user of the wrapper tests for null first.
     */
    private ScaleGestureDetectorWrapper getScaleGestureDetectorWrapper() {
    	if (scaleGestureDetectorWrapper == null) {
    		try {
    			ScaleGestureDetectorWrapper.checkAvailable();

    			scaleGestureDetectorWrapper = new ScaleGestureDetectorWrapper(super.getContext());
    		} catch (Throwable e) {
    			LogUtils.debug("ScaleGestureDetector not available");
    			scaleGestureDetectorWrapper = null;
    		}
    	}
    	return scaleGestureDetectorWrapper;
    }
    
	/**
	 * Created on first access, so this never returns null.
	 */
	public DiagramViewState getState() {
		if (state == null) {
			this.state = new DiagramViewState();
		}
		
		return state;
	}
	
	/**
	 * Needs setRenderer and setDiagram to have been called. The canvas is scaled once here, so
	 * everything the renderer draws is multiplied by the context scale; save and restore keep that
	 * scale from staying on the canvas after this view is drawn.
	 */
	@Override
	protected void onDraw(Canvas canvas) {
		// Shapes draw on the canvas that they were built with, so a canvas other than the last
		// one gets every shape built again.
		if (canvas != lastCanvas) {
			lastCanvas = canvas;
			diagram.setAllViewsDirty();
		}
		canvas.save();
		
		// Scaling
        canvas.scale(rc.getScale(), rc.getScale());
		
        renderer.setCanvas(canvas);
        renderer.render(this);
		
        canvas.restore();
	}

	/**
	 * Rejects null; onMeasure, onDraw and every hit test assume a diagram is present.
	 */
	public void setDiagram(Diagram diagram) {
		if (diagram == null) {
			throw new IllegalArgumentException(Diagram.class.getSimpleName() + " object reference is null");
		}
		this.diagram = diagram;
	}
	
	public void setRenderer(ValriMexRenderer renderer) {
		this.renderer = renderer;
	}
	
	/**
	 * Converts the middle of the viewport from pixels to diagram coordinates and stores it as the
	 * point to keep centered.
	 */
	public void updateCenter() {
        centerX = rc.getDiagramX(rc.getViewportWidth() / 2f);
        centerY = rc.getDiagramY(rc.getViewportHeight() / 2f);
	}
	
    /**
     * Takes the full size offered by the parent and derives the origin again so the stored center
     * stays in the middle: with center 500, width 800 and scale 2, the visible span is 400 diagram
     * units and the origin becomes 300. Without a stored center, the center is computed from the
     * current origin instead. Throws when no diagram is set.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int parentWidth = MeasureSpec.getSize(widthMeasureSpec);
        int parentHeight = MeasureSpec.getSize(heightMeasureSpec);
 
        if (diagram == null) {
            throw new IllegalStateException("No diagram attached");
        }
        
        rc.setViewportWidth(parentWidth);
        rc.setViewportHeight(parentHeight);
        
        if (centerX != null && centerY != null) {
            rc.setViewportOriginX(centerX - rc.getViewportWidth() / rc.getScale() / 2f);
            rc.setViewportOriginY(centerY - rc.getViewportHeight() / rc.getScale() / 2f);
        } else {
        	updateCenter();
        }
 
        // Measures exactly to the parent size in both directions, whatever mode the parent specs
        // carry.
        super.onMeasure(MeasureSpec.makeMeasureSpec(parentWidth, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(parentHeight, MeasureSpec.EXACTLY));
    }
	
    @Override
    public Diagram getDiagram() {
    	return diagram;
    }
    
	/**
	 * Tests each consecutive pair of joints as a segment against a circle of the given radius
	 * around the point; a holder with fewer than two joints never matches, so such a connector is
	 * never hit here.
	 */
	private boolean isConnectorAt(JointsHolder jointsHolder, float diagramX, float diagramY, float touchCircleRadius) {
		int count = jointsHolder.size();
		
		if (count >= 2) {
			for (int i = 0; i < count - 1; i++) {
				GeometryPoint point1 = jointsHolder.getJoint(i);
				GeometryPoint point2 = jointsHolder.getJoint(i + 1);
			
				if (GeometryUtils.isLineCircleIntersection(point1.getX(), point1.getY(), point2.getX(), point2.getY(), diagramX, diagramY, touchCircleRadius)) {
					return true;
				}
			}
		}
		
		return false;
	}
	
	/**
	 * Among resizable views whose rectangle contains the point within the touch radius, returns
	 * the one whose nearest side is closest, optionally skipping unselected ones. The strict
	 * comparison keeps the earlier view on ties; non-resizable entries are ignored, and an empty
	 * list or no match gives null.
	 */
	private ValriMexResizableView chooseClosestBoundary(List<? extends ModelObjectView> modelObjectViews, float diagramX, float diagramY, boolean onlySelected) {
		ValriMexResizableView result = null;
		if (modelObjectViews.size() != 0) {
			float min = Float.MAX_VALUE;
			int minIndex = -1;
			for (int i = 0; i < modelObjectViews.size(); i++) {
				ModelObjectView modelObjectView = modelObjectViews.get(i);
				if (modelObjectView instanceof ValriMexResizableView) {
					ValriMexResizableView view = (ValriMexResizableView)modelObjectView;
					// The touch radius is in screen pixels, so dividing by the scale gives diagram
					// units: 30 px at scale 2 is 15 units.
					float touchRadiusDiagram = App.getInstance().getTouchCircleRadius() / rc.getScale();
					if (GeometryUtils.isPointInsideRect(diagramX, diagramY, view.getGeometry(), touchRadiusDiagram)) {
						if (!onlySelected || view.isSelected()) {
							float dist = GeometryUtils.getMinDistanceFromSides(view, diagramX, diagramY);
							if (dist < min) {
								min = dist;
								minIndex = i;
							}
						}
					}
				}
			}
			if (minIndex == -1) {
				result = null;
			} else {
				result = (ValriMexResizableView)modelObjectViews.get(minIndex);
			}
		}
		return result;
	}
	
	/**
	 * Hit-tests every view at a diagram point. The result lists plain object views first, then
	 * connectors, then at most one boundary, the closest of those hit. chooseTheRightView falls
	 * back to the first entry, so a plain object wins over a connector or boundary under the same
	 * finger.
	 */
	@Override
	public List<ModelObjectView> getViewsAt(float diagramX, float diagramY) {
		List<ConnectorView> relevantConnectorViews = new ArrayList<ConnectorView>();
		List<ObjectView> relevantObjectViews = new ArrayList<ObjectView>();
		List<ValriMexResizableView> relevantBoundaryCandidates = new ArrayList<ValriMexResizableView>();
		List<ModelObjectView> modelObjectViews = this.diagram.getAllViews();
		List<ModelObjectView> relevantViews = new ArrayList<ModelObjectView>();

		float scale = rc.getScale();
		float touchRadiusDiagram = App.getInstance().getTouchCircleRadius() / scale;

		// Resizable views are object views as well, so they pass the rectangle test before being
		// sorted into the boundary candidates.
		for (ModelObjectView modelObjectView : modelObjectViews) {
			if (modelObjectView instanceof ObjectView) {
				if (GeometryUtils.isPointInsideRect(diagramX, diagramY, ((ObjectView)modelObjectView).getGeometry(), touchRadiusDiagram)) {
					if (modelObjectView instanceof ValriMexResizableView) {
						relevantBoundaryCandidates.add((ValriMexResizableView)modelObjectView);
					} else {
						relevantObjectViews.add((ObjectView)modelObjectView);
					}
				}
			} else if (modelObjectView instanceof ConnectorView) {
				JointsHolder jointsHolder = ((ConnectorView)modelObjectView).getJointsHolder();
				if (isConnectorAt(jointsHolder, diagramX, diagramY, touchRadiusDiagram)) {
					relevantConnectorViews.add((ConnectorView)modelObjectView);
				}
			}
		}
		
		for (ModelObjectView objectView : relevantObjectViews) {
			relevantViews.add(objectView);
		}
		for (ModelObjectView view : relevantConnectorViews) {
			relevantViews.add(view);
		}
		ValriMexResizableView relevantBoundaryView = 
				chooseClosestBoundary(relevantBoundaryCandidates, diagramX, diagramY, false);
		if (relevantBoundaryView != null) {
			relevantViews.add(relevantBoundaryView);
		}
		
		return relevantViews;
	}
	
	@Override
	public void moveViewport(float deltaX, float deltaY) {
		moveViewportTo(rc.getViewportOriginX() + deltaX, rc.getViewportOriginY() + deltaY);
	}
	
	/**
	 * Ignored entirely while not scrollable. When the context is not resizable, each coordinate is
	 * clamped into the top-left to bottom-right range, so a requested x of -50 with top-left x 0
	 * becomes 0; the center is then refreshed so a later onMeasure keeps this position.
	 */
	@Override
	public void moveViewportTo(float newX, float newY) {
		if (scrollable) {
			if (!rc.isResizable()) {
				if (newX < rc.getTopLeftX()) {
					newX = rc.getTopLeftX();
				}
				if (newX > rc.getBottomRightX()) {
					newX = rc.getBottomRightX();
				}
				if (newY < rc.getTopLeftY()) {
					newY = rc.getTopLeftY();
				}
				if (newY > rc.getBottomRightY()) {
					newY = rc.getBottomRightY();
				}
			}
			
			rc.setViewportOriginX(newX);
			rc.setViewportOriginY(newY);
			
			updateCenter();
		}
	}
	
	@Override
	public boolean isSnapToGrid() {
		return snapToGrid;
	}
	
	@Override
	public void setSnapToGrid(boolean snap) {
		this.snapToGrid = snap;
	}
	
	/**
	 * Centering view on the center of given object.
	 */
	public void centerView(UUID objectId) {
		// A null id and an id without a view both throw, rather than leaving the viewport where it
		// is.
		if (objectId == null) {
			throw new IllegalArgumentException(UUID.class.getSimpleName() + " object reference is null");
		}
		
		float centerX;
		float centerY;
		
		ModelObjectView view = this.diagram.getView(objectId);
		if (view == null) {
			throw new IllegalStateException("View " + objectId + " not found");
		}
		// Object views center on their rectangle. A connector without joints centers on its target
		// view, and otherwise on the joint at index size/2, which is index 2 for both 4 and 5
		// joints.
		if (view instanceof ObjectView) {
			ObjectView objectView = (ObjectView)view;
			centerX = objectView.getGeometry().getCenterX();
			centerY = objectView.getGeometry().getCenterY();
		} else if (view instanceof ConnectorView) {
			JointsHolder jointsHolder = ((ConnectorView)view).getJointsHolder();
			if (jointsHolder.size() == 0) {
				// Use target object view
				ObjectView objectView = ((ConnectorView)view).getTargetView();
				centerX = objectView.getGeometry().getCenterX();
				centerY = objectView.getGeometry().getCenterY();
			} else {
				// Use middle point geometry
				int middleJointIndex = jointsHolder.size() / 2;
				centerX = jointsHolder.getJoint(middleJointIndex).getX();
				centerY = jointsHolder.getJoint(middleJointIndex).getY();
			}
		} else {
			throw new IllegalArgumentException("Unknown object type");
		}
		
		RenderingContext rc = this.rc;

		// Centering the viewport on the center point
		rc.setViewportOriginX(centerX - rc.getScaledViewportWidth() / 2f);
		rc.setViewportOriginY(centerY - rc.getScaledViewportHeight() / 2f);

		updateCenter();
	}
	
	/**
	 * Deltas are subtracted, matching GestureDetector scroll distances, which run from the new
	 * finger position back to the old one; a drag 20 units to the right arrives as -20 and adds 20
	 * to x. Views that are not movable stay where they are.
	 */
	@Override
	public void moveObject(ObjectView objectView, float deltaX, float deltaY) {
		if (objectView.isMovable()) {
			objectView.getGeometry().setX(objectView.getGeometry().getX() - deltaX);
			objectView.getGeometry().setY(objectView.getGeometry().getY() - deltaY);
		}
	}
	
	/**
	 * Goes through moveObject so the movable check applies: moving from x 50 to 80 gives a delta
	 * of -30, and 50 - (-30) is 80.
	 */
	@Override
	public void moveObjectTo(ObjectView objectView, float x, float y) {
		GeometryRect g = objectView.getGeometry();
		float oldX = g.getX();
		float oldY = g.getY();
		
		moveObject(objectView, oldX - x, oldY - y);
	}
	
	/**
	 * Moves one joint by the negated delta, unless the new position falls within the touch radius
	 * of a different joint; in that case the joint stays put and no redraw is requested.
	 */
	@Override
	public void moveJoint(int touchedJointIndex, JointsHolder jointsHolder, float deltaX, float deltaY) {
		GeometryPoint touchedJoint = jointsHolder.getJoint(touchedJointIndex);

		float pseudoTargetLocationX = touchedJoint.getX() - deltaX;
		float pseudoTargetLocationY = touchedJoint.getY() - deltaY;
		
		int jointIndex = jointsHolder.getNearestJointIndex(
				pseudoTargetLocationX,
				pseudoTargetLocationY,
				App.getInstance().getTouchCircleRadius()
		);
		
		// A nearest joint equal to the touched joint itself still lets the move go ahead; the
		// comparison uses equals on the points, not the indexes.
		if (jointIndex != -1 && !jointsHolder.getJoint(jointIndex).equals(touchedJoint)) {
			// Ignore move if joint will be too close to other joint point
			return;
		}
		
		jointsHolder.updateJoint(touchedJointIndex, pseudoTargetLocationX, pseudoTargetLocationY);
		invalidate();
	}
	
	/**
	 * If ModelUtils gives null, that null is cached as well, since containsKey is true for it, and
	 * the boundary is not queried again during the drag.
	 */
	private List<ObjectView> getCachedObjectViewsContainedInBoundary(ValriMexResizableView boundaryView) {
		List<ObjectView> containedObjectViews;
		
		if (objectViewsContainedInSelectedBoundaries.containsKey(boundaryView)) {
			containedObjectViews = objectViewsContainedInSelectedBoundaries.get(boundaryView);
		} else {
			containedObjectViews = ModelUtils.getObjectViewsContainedInBoundary(boundaryView, this.diagram);
			objectViewsContainedInSelectedBoundaries.put(boundaryView, containedObjectViews); 
		}
		
		return containedObjectViews;
	}
	
	/**
	 * Moves every selected object view and, for each selected boundary, the views inside it that
	 * are not selected themselves, so none of them moves twice. Connectors whose ends both move
	 * are collected once and have all their joints shifted, so their shape travels with the
	 * objects; other connectors of moved views are only marked dirty so they get rebuilt.
	 */
	@Override
	public void moveSelectedObjects(float deltaX, float deltaY) {
		List<ModelObjectView> selectedObjectViews = this.diagram.getSelectedViews();
		List<ConnectorView> isolatedConnectorViews = new ArrayList<ConnectorView>();
		
		for (ModelObjectView selectedObjectView : selectedObjectViews) {
			if (selectedObjectView instanceof ObjectView) {
				if (selectedObjectView instanceof ValriMexResizableView) {
					List<ObjectView> containedObjectViews = getCachedObjectViewsContainedInBoundary((ValriMexResizableView)selectedObjectView);
					if (containedObjectViews == null) {
						// A null content list skips the whole entry, including the move of the
						// boundary itself.
						continue;
					}
					for (ObjectView containedObjectView : containedObjectViews) {
						if (!selectedObjectViews.contains(containedObjectView)) {
							moveObject(containedObjectView, deltaX, deltaY);
							
							List<ConnectorView> connectorViews = ModelUtils.getConnectorViewsForObjectView(containedObjectView, this.diagram);
							for (ConnectorView connectorView : connectorViews) {
								// Inside a boundary, an end also counts as moving when it is one
								// of the boundary's contents.
								if (	(selectedObjectViews.contains(connectorView.getSourceView()) || containedObjectViews.contains(connectorView.getSourceView())) &&
										(selectedObjectViews.contains(connectorView.getTargetView()) || containedObjectViews.contains(connectorView.getTargetView())) &&
										!isolatedConnectorViews.contains(connectorView)) {
									isolatedConnectorViews.add(connectorView);
								}
							}
							
							ModelUtils.setConnectorsDirty(containedObjectView, this.diagram);
						}
					}
				}
				
				List<ConnectorView> connectorViews = ModelUtils.getConnectorViewsForObjectView((ObjectView)selectedObjectView, this.diagram);
				for (ConnectorView connectorView : connectorViews) {
					if (selectedObjectViews.contains(connectorView.getSourceView()) && 
						selectedObjectViews.contains(connectorView.getTargetView()) &&
						!isolatedConnectorViews.contains(connectorView)) {
						isolatedConnectorViews.add(connectorView);
					}
				}

				moveObject((ObjectView)selectedObjectView, deltaX, deltaY);
				
				ModelUtils.setConnectorsDirty((ObjectView)selectedObjectView, this.diagram);
			}
		}
		
		// Each joint goes through moveJoint, so its closeness check applies to every shifted
		// joint.
		for (ConnectorView isolatedConnectorView : isolatedConnectorViews) {
			JointsHolder jointsHolder = isolatedConnectorView.getJointsHolder();
			
			for (int i = 0; i < jointsHolder.size(); i++) {
				moveJoint(i, jointsHolder, deltaX, deltaY);
			}
			
			isolatedConnectorView.setDirty(true);
		}
	}
	
	@Override
	public long getUsageHits() {
		return usageHits;
	}
	
	@Override
	public void setUsageHits(long usageHits) {
		this.usageHits = usageHits;
	}
	
	@Override
	public void increaseUsageHits() {
		if (usageHits < Long.MAX_VALUE) {
			usageHits++;
		}
	}
	
	@Override
	public boolean isLocked() {
		return locked;
	}

	@Override
	public void setLocked(boolean locked) {
		this.locked = locked;
	}

	/**
	 * Case-insensitive match on model object names using the default locale: mode true tests
	 * containment, false tests the prefix. Views with null names are skipped and duplicates are
	 * kept out; an empty search string matches every named view, since both contains and
	 * startsWith accept it.
	 */
	@SuppressLint("DefaultLocale")
	private List<ModelObjectView> findViews(String searchString, boolean mode) {
		List<ModelObjectView> views = this.diagram.getAllViews();
		List<ModelObjectView> result = new ArrayList<ModelObjectView>();

		String s = searchString.toLowerCase();

		for (ModelObjectView view : views) {
			String name = view.getModelObject().getName();
			if (name != null) {
				name = name.toLowerCase();
			}
			if (name != null && ((mode && name.contains(s)) || (!mode && name.startsWith(s)))) {
				if (!result.contains(view)) {
					result.add(view);
				}
			}
		}

		return result;
	}

	/**
	 * Find views containing given string
	 */
	@Override
	public List<ModelObjectView> findViewsContaining(String searchString) {
		return findViews(searchString, true);
	}

	/**
	 * Find views starting with given string
	 */
	@Override
	public List<ModelObjectView> findViewsStartingWith(String searchString) {
		return findViews(searchString, false);
	}

	public boolean isShadeObjects() {
		return shadeObjects;
	}
	
	public void setShadeObjects(boolean shade) {
		this.shadeObjects = shade;
	}
	
	public boolean isShowGrid() {
		return showGrid;
	}

	public void setShowGrid(boolean showGrid) {
		this.showGrid = showGrid;
	}

	public int getGridColor() {
		return gridColor;
	}

	public void setGridColor(int gridColor) {
		this.gridColor = gridColor;
	}

	public boolean isDrawShadows() {
		return drawShadows;
	}

	public void setDrawShadows(boolean drawShadows) {
		this.drawShadows = drawShadows;
	}

	public boolean isShowPackages() {
		return showPackages;
	}

	public void setShowPackages(boolean showPackages) {
		this.showPackages = showPackages;
	}

	@Override
	public RenderingContext getRenderingContext() {
		return rc;
	}

	public int getGridSpacingPixels() {
		return gridSpacingPixels;
	}

	/**
	 * Zero or negative spacing throws; makeClone passes this value on, so a view whose spacing was
	 * never set cannot be cloned.
	 */
	public void setGridSpacingPixels(int gridSpacing) {
		if (gridSpacing <= 0) {
			throw new IllegalArgumentException("Grid spacing pixels must be a non-zero positive integer value");
		}
		this.gridSpacingPixels = gridSpacing;
	}

	public int getBackgroundColor() {
		return backgroundColor;
	}

	/**
	 * Stores the color and pushes it into the background paint; the View implementation is not
	 * called, so the color only reaches drawing through getBackgroundPaint.
	 */
	@Override
	public void setBackgroundColor(int backgroundColor) {
		this.backgroundColor = backgroundColor;
		getBackgroundPaint(); // Reset paint color
	}

	public int getGuiDrawColor() {
		return guiDrawColor;
	}

	public void setGuiDrawColor(int guiDrawColor) {
		this.guiDrawColor = guiDrawColor;
	}

	public int getGuiFillColor() {
		return guiFillColor;
	}

	public void setGuiFillColor(int guiFillColor) {
		this.guiFillColor = guiFillColor;
	}

	/**
	 * Paints are built on first use and have their color set again on each call, so the color
	 * setters take effect without rebuilding the paint.
	 */
	public Paint getGridPaint() {
		int color = gridColor;
		if (gridPaint == null) {
			gridPaint = new Paint();
			gridPaint.setColor(color);
			gridPaint.setStyle(Paint.Style.STROKE);
		} else if (gridPaint.getColor() != color) {
			gridPaint.setColor(color);
		}
		return gridPaint;
	}
	
	public Paint getGuiDrawPaint() {
		int color = guiDrawColor;
		if (guiDrawPaint == null) {
			guiDrawPaint = new Paint();
			guiDrawPaint.setStyle(Paint.Style.STROKE);
		}
		guiDrawPaint.setColor(color);
		return guiDrawPaint;
	}
	
	public Paint getGuiFillPaint() {
		int color = guiFillColor;
		if (guiFillPaint == null) {
			guiFillPaint = new Paint();
			guiFillPaint.setStyle(Paint.Style.FILL);
		}
		guiFillPaint.setColor(color);
		return guiFillPaint;
	}
	
	public Paint getBackgroundPaint() {
		if (backgroundPaint == null) {
			backgroundPaint = new Paint();
			backgroundPaint.setStyle(Paint.Style.FILL);
		} 
		backgroundPaint.setColor(backgroundColor);
		return backgroundPaint;
	}
	
	/**
	 * The pinch detector sees every event first, then the gesture detector. An up event the
	 * gesture detector does not consume ends a drag through onScrollFinish and is reported as
	 * handled; any other unconsumed event returns false.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		boolean result = true;

		if (scaleGestureDetectorWrapper != null) {
			scaleGestureDetectorWrapper.onTouchEvent(event);
		}
		
		if (getGestureDetector().onTouchEvent(event)) {
			return true;
		}
		
        if (event.getAction() == MotionEvent.ACTION_UP) {
        	onScrollFinish(event);
        } else {
        	result = false;
        }
		
		return result;
	}

	/**
	 * Applies a tap to the view picked in onDown. The view's own listener is told first, even on a
	 * locked diagram. When unlocked, a focusable view is handled by the active mode: connection,
	 * connector-type choice, style copy or selection. A missed or unfocusable target either pastes
	 * a copy in copy-object mode or is reported as a background touch.
	 */
	@Override
	public boolean onSingleTapUp(MotionEvent ev) {
		// Ignore taps right after a scale gesture
		if (System.currentTimeMillis() - afterTouchTime < 100L) {
			return true;
		}
		
		ValriMexDiagramView diagramView = App.getInstance().getCurrentProject().getActiveDiagramView();
		EventBus eventBus = App.getInstance().getEventBus();

		if (lastTouchedView != null && lastTouchedView.getListener() != null) {
			lastTouchedView.getListener().onTouched(lastTouchedView);
		}
		
		if (diagramView.isLocked()) {
			// Inform that diagram is locked only when in Search Mode
			if (diagramView.getState().isSearchMode()) {
				DiagramBackgroundTouchedEvent event = new DiagramBackgroundTouchedEvent(ev.getX(), ev.getY());
				eventBus.post(event);
			}
		} else {
			DiagramViewState dvs = getState();

			if (lastTouchedView != null && lastTouchedView.isFocusable()) {
				// A boundary under the finger while a palette object is being placed is reported
				// as a background touch, as if the boundary were not there.
				if (dvs.isPaletteMode() && dvs.getObjectPickedFromPalette() != null && (lastTouchedView instanceof ValriMexResizableView)) {
					// Treat as background touch while placing a palette object
					DiagramBackgroundTouchedEvent event = new DiagramBackgroundTouchedEvent(ev.getX(), ev.getY());
					eventBus.post(event);
				} else {
					// Tapping a focusable object ends copy-object mode before the mode dispatch
					// below.
					diagramView.getState().setCopyObjectMode(false);
					
					if (diagramView.getState().isConnectionMode()) {
						// Taps on connectors are ignored in connection mode; any other view is
						// focused and passed on as the connection target.
						if (!(lastTouchedView instanceof ConnectorView)) {
							lastTouchedView.setFocused(true);
							lastTouchedView.setDirty(true);
							diagramView.invalidate();
							handleConnection((ObjectView)lastTouchedView, ev.getX(), ev.getY());
							DiagramChangedEvent event = new DiagramChangedEvent();
							eventBus.post(event);
						}
					} else if (dvs.isSelectConnectorTypeMode()) {
						// Nothing to do while a connector type is being chosen
					} else if (diagramView.getState().isCopyStyleMode()) {
						if (diagramView.getState().getSourceView() != null) {
							((AndroidModelObjectView)lastTouchedView).getViewStyle().copyViewStyle(diagramView.getState().getSourceView().getViewStyle());
							lastTouchedView.setDirty(true);
							diagramView.invalidate();
							DiagramChangedEvent event = new DiagramChangedEvent();
							eventBus.post(event);
						}
					} else {
						// In selection mode the tap toggles the view, and if that empties the
						// selection a background touch is posted instead of an object touch and
						// the method returns early. Outside selection mode, the tap makes this
						// view the only selection.
						if (diagramView.getState().isSelectionMode()) {
							lastTouchedView.setSelected(!lastTouchedView.isSelected());
							lastTouchedView.setDirty(true);
							if (diagramView.getDiagram().getSelectedViews().size() == 0) {
								DiagramBackgroundTouchedEvent event = new DiagramBackgroundTouchedEvent(ev.getX(), ev.getY());
								eventBus.post(event);
								diagramView.invalidate();
								return true;
							}
						} else {
							diagramView.getDiagram().deselectViews();
							lastTouchedView.setSelected(true);
							lastTouchedView.setDirty(true);
						}
						diagramView.invalidate();
						ObjectTouchedEvent event = new ObjectTouchedEvent(previousView, lastTouchedView, lastTouchX, lastTouchY);
						eventBus.post(event);
					}
				}	
			} else {
				// Pastes a copy of the previously touched non-connector object, centered on the
				// tap: its diagram size times the scale gives its pixel size, and half of that is
				// taken off the tap point before conversion. For width 100 at scale 2 tapped at x
				// 400, the left edge is diagramX(300). Copy-object mode stays on here, so each
				// further background tap pastes again.
				if (diagramView.getState().isCopyObjectMode()) {
					// Copy
					if (previousView != null && !(previousView.getModelObject() instanceof ModelConnector)) {
						UmlObject uo = UmlObjectFactory.getInstance().copyUmlObject((UmlObject)previousView.getModelObject());
						App.getInstance().getCurrentProject().getModel().addObject(uo);
						
						RenderingContext rc = diagramView.getRenderingContext();
						AndroidModelObjectView view2 = ViewFactory.getInstance().createObjectView(uo, 
								rc.getDiagramX(lastTouchX - ((ObjectView)previousView).getGeometry().getWidth() * rc.getScale() / 2f),
								rc.getDiagramY(lastTouchY - ((ObjectView)previousView).getGeometry().getHeight() * rc.getScale() / 2f),
								defaultDrawColor, defaultTextColor, defaultFillColor
								);
						view2.getViewStyle().copyViewStyle(((AndroidModelObjectView)previousView).getViewStyle());
						
						diagramView.getDiagram().addView(view2);
						
						diagramView.invalidate();
						DiagramChangedEvent event = new DiagramChangedEvent();
						eventBus.post(event);
					}
					
				} else {
					DiagramBackgroundTouchedEvent event = new DiagramBackgroundTouchedEvent(ev.getX(), ev.getY());
					eventBus.post(event);
					
					diagramView.invalidate();
				}
			}
		}
		
		return true;
	}
	
	/**
	 * Refused when scrolling is off. With a touched view and isDoubleTouchProps set, the view
	 * becomes the only selection and a GeneralRequestedEvent is posted. Otherwise the viewport
	 * zooms to the normal zoom level around the tap, every view is marked dirty so shapes are
	 * rebuilt at the new scale, and a title refresh is requested.
	 */
	@Override
	public boolean onDoubleTap(MotionEvent event) {
		boolean result = true;
		
        if (!scrollable) {
        	result = false;
        } else {
	        App app = App.getInstance();
	        
	        ValriMexDiagramView diagramView = app.getCurrentProject().getActiveDiagramView();
	        RenderingContext rc = diagramView.getRenderingContext();
	        
	        if (lastTouchedView != null && app.isDoubleTouchProps()) {
	        	diagramView.getDiagram().clearAllSelections();
	        	lastTouchedView.setSelected(true);
				diagramView.invalidate();

				App.getInstance().getEventBus().post(new GeneralRequestedEvent());
				
	        } else {
		        rc.setViewportOrigin(DiagramUtils.calculateOrigin(event.getX(), event.getY(), rc, app.getZoomNorm()));
		        rc.setScale(app.getZoomNorm());
		        updateCenter();
		        diagramView.getDiagram().setAllViewsDirty();
				diagramView.invalidate();
		        
				app.getEventBus().post(new RefreshTitleRequestedEvent());
	        }
        }
        
		return result;
	}
	
	@Override
	public boolean onDoubleTapEvent(MotionEvent event) {
		return false;
	}
	
	/**
	 * Taps are already acted on in onSingleTapUp, so confirmed single taps need nothing here.
	 */
	@Override
	public boolean onSingleTapConfirmed(MotionEvent event) {
		return false;
	}
	  
	/**
	 * A view with its own listener gets the long touch and nothing else happens. Otherwise, on an
	 * unlocked diagram, a long press on the background posts a BrowseEvent. On a focusable
	 * connector it removes the joint under the finger or, when none is there, inserts one where
	 * the press is near a segment, then makes the connector the only selection and reports the
	 * change.
	 */
	@Override
	public void onLongPress(MotionEvent ev) {
		JointsHolder jointsHolder;
		ValriMexDiagramView diagramView = App.getInstance().getCurrentProject().getActiveDiagramView();

		if (lastTouchedView != null && lastTouchedView.getListener() != null) {
			lastTouchedView.getListener().onLongTouched(lastTouchedView);
		} else {
			if (!diagramView.isLocked()) {
				if (lastTouchedView == null) {
					// Browse project
					App.getInstance().getEventBus().post(new BrowseEvent(true, true, null, null));
				} else if (lastTouchedView instanceof ConnectorView && lastTouchedView.isFocusable()) {
					float diagramX = diagramView.getRenderingContext().getDiagramX(ev.getX());
					float diagramY = diagramView.getRenderingContext().getDiagramY(ev.getY());

					jointsHolder = ((ConnectorView)lastTouchedView).getJointsHolder();
					int touchedJointIndex = getJointIndexAt(ev.getX(), ev.getY(), jointsHolder);
					if (touchedJointIndex != -1) {
						// Delete joint
						jointsHolder.removeJoint(touchedJointIndex);
					} else {
						// Add joint (if clicked near to a segment)
						GeometryUtils.insertTouchedConnectorJoint(jointsHolder, diagramX, diagramY, App.getInstance().getTouchCircleRadius());
					}
					
					diagramView.getDiagram().deselectViews();
					lastTouchedView.setSelected(true);
					lastTouchedView.setDirty(true);
					diagramView.invalidate();
					
					App.getInstance().getEventBus().post(new DiagramChangedEvent());
					App.getInstance().getEventBus().post(
							new ObjectTouchedEvent(previousView, lastTouchedView, lastTouchX, lastTouchY, false));
				}
			}
		}
	}

	@Override
	public void onShowPress(MotionEvent e) {
	}

	/**
	 * Checks the eight resize handles in a fixed clockwise order from the top left and returns the
	 * first one within the joint touch radius, not the nearest. On a box 10 units wide with radius
	 * 8, a touch 4 units right of the top-left corner gives TOP_LEFT although the top-center
	 * handle is 1 unit away. Returns null when no handle is in reach.
	 */
	private ValriMexResizableView.ResizeJointPosition getTouchedBoundaryJoint(ValriMexResizableView boundaryView, float diagramX, float diagramY) {
		ValriMexResizableView.ResizeJointPosition position = null;
		
		GeometryRect g = boundaryView.getGeometry();
		
		float touchRadiusDiagram = App.getInstance().getTouchCircleRadiusForJoints() / rc.getScale();
		float distance;
		
		float topLeftX = g.getX();
		float topLeftY = g.getY();
		float topCenterX = g.getX() + g.getWidth() / 2f;
		float topRightX = g.getX() + g.getWidth();
		float bottomRightX = g.getX() + g.getWidth();
		float bottomRightY = g.getY() + g.getHeight();
		float bottomCenterX = g.getX() + g.getWidth() / 2f;
		float bottomLeftX = g.getX();
		float bottomLeftY = g.getY() + g.getHeight();
		float centerRightX = g.getX() + g.getWidth();
		float centerRightY = g.getY() + g.getHeight() / 2f;
		float centerLeftX = g.getX();
		float centerLeftY = g.getY() + g.getHeight() / 2f;
		
		// Top Left
		distance = GeometryUtils.getDistance(diagramX, diagramY, topLeftX, topLeftY);
		if (distance <= touchRadiusDiagram) {
			position = ValriMexResizableView.ResizeJointPosition.TOP_LEFT;
		} else {
			// Top Center
			distance = GeometryUtils.getDistance(diagramX, diagramY, topCenterX, topLeftY);
			if (distance <= touchRadiusDiagram) {
				position = ValriMexResizableView.ResizeJointPosition.TOP_CENTER;
			} else {
				// Top Right
				distance = GeometryUtils.getDistance(diagramX, diagramY, topRightX, topLeftY);
				if (distance <= touchRadiusDiagram) {
					position = ValriMexResizableView.ResizeJointPosition.TOP_RIGHT;
				} else {
					// Center Right
					distance = GeometryUtils.getDistance(diagramX, diagramY, centerRightX, centerRightY);
					if (distance <= touchRadiusDiagram) {
						position = ValriMexResizableView.ResizeJointPosition.CENTER_RIGHT;
					} else {
						// Bottom Right
						distance = GeometryUtils.getDistance(diagramX, diagramY, bottomRightX, bottomRightY);
						if (distance <= touchRadiusDiagram) {
							position = ValriMexResizableView.ResizeJointPosition.BOTTOM_RIGHT;
						} else {
							// Bottom Center
							distance = GeometryUtils.getDistance(diagramX, diagramY, bottomCenterX, bottomLeftY);
							if (distance <= touchRadiusDiagram) {
								position = ValriMexResizableView.ResizeJointPosition.BOTTOM_CENTER;
							} else {
								// Bottom Left
								distance = GeometryUtils.getDistance(diagramX, diagramY, bottomLeftX, bottomLeftY);
								if (distance <= touchRadiusDiagram) {
									position = ValriMexResizableView.ResizeJointPosition.BOTTOM_LEFT;
								} else {
									// Center Left
									distance = GeometryUtils.getDistance(diagramX, diagramY, centerLeftX, centerLeftY);
									if (distance <= touchRadiusDiagram) {
										position = ValriMexResizableView.ResizeJointPosition.CENTER_LEFT;
									}
								}
							}
						}
					}
				}
			}
		}
		
		return position;
	}
	
	/**
	 * Prefers, in list order, a connector with a joint under the finger or a boundary with a
	 * resize handle under it, and otherwise the first hit. x and y are screen pixels; boundaries
	 * convert them to diagram units here, connectors inside getJointIndexAt. A null or empty list
	 * gives null.
	 */
	private ModelObjectView chooseTheRightView(List<ModelObjectView> touchedViews, float x, float y) {
		if (touchedViews != null && touchedViews.size() != 0) {

			for (ModelObjectView touchedView : touchedViews) {
				if (touchedView instanceof ConnectorView) {
					JointsHolder jointsHolder = ((ConnectorView) touchedView).getJointsHolder();
					if (getJointIndexAt(x, y, jointsHolder) != -1) {
						return touchedView;
					}
				} else if (touchedView instanceof ValriMexResizableView) {
					ValriMexResizableView.ResizeJointPosition position = getTouchedBoundaryJoint(
							(ValriMexResizableView) touchedView, rc.getDiagramX(x), rc.getDiagramY(y));
					if (position != null) {
						return touchedView;
					}
				}
			}
			
			return touchedViews.get(0);
		} else {
			return null;
		}
	}
	
	/**
	 * Records the touch in pixels, hit-tests it and picks the touched view for the callbacks that
	 * follow. A resize handle is only looked up on a selected boundary and a joint only on a
	 * selected connector, so the first touch on an unselected view never starts a resize or joint
	 * drag. Returning true makes onTouchEvent consume the down event, which the view needs to
	 * receive the rest of the gesture.
	 */
	@Override
	public boolean onDown(MotionEvent ev) {
		touchedBoundaryJoint = null;
		ValriMexDiagramView diagramView = App.getInstance().getCurrentProject().getActiveDiagramView();
        RenderingContext rc = diagramView.getRenderingContext();

		// Store last touched position
		lastTouchX = ev.getX();
		lastTouchY = ev.getY();
		
		if (lastTouchedView != null) {
			previousView = lastTouchedView; 
		}
		lastTouchedViews = diagramView.getViewsAt(rc.getDiagramX(lastTouchX), rc.getDiagramY(lastTouchY));
		lastTouchedView = chooseTheRightView(lastTouchedViews, lastTouchX, lastTouchY);
		
		if (lastTouchedView != null && lastTouchedView instanceof ValriMexResizableView) {
			if (lastTouchedView.isSelected()) {
				touchedBoundaryJoint = getTouchedBoundaryJoint(
						(ValriMexResizableView) lastTouchedView, rc.getDiagramX(lastTouchX), rc.getDiagramY(lastTouchY));
			}
		}
		
		if (	lastTouchedView != null &&
				lastTouchedView.getModelObject() instanceof ModelConnector &&
				lastTouchedView.isSelected()) {
			// Check if pointing to a joint
			JointsHolder jointsHolder = ((ConnectorView)lastTouchedView).getJointsHolder();
			selectedJointIndex = getJointIndexAt(ev.getX(), ev.getY(), jointsHolder);
		}
		
		return true;
	}
	
	// Moves joints, resizes boundaries or moves selected objects; otherwise scrolls the viewport
	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
		App app = App.getInstance();

		float movingX = e2.getX();
		float movingY = e2.getY();
		ModelObject modelObject = lastTouchedView != null ? lastTouchedView.getModelObject() : null;
		
		ValriMexDiagramView diagramView = app.getCurrentProject().getActiveDiagramView();
		RenderingContext rc = diagramView.getRenderingContext();

		// A selected boundary under the finger lets a drag that starts on an unselected view
		// inside it move the selection instead of panning.
		ValriMexResizableView closestSelectedBoundary = chooseClosestBoundary(
				diagramView.getDiagram().getSelectedViews(), rc.getDiagramX(movingX), rc.getDiagramY(movingY), true);
		
		// Pans when the diagram is locked, nothing was touched, or the touched view is unselected
		// with no selected boundary under the finger. Scroll distances are in pixels, so dividing
		// by the scale gives diagram units: 20 px at scale 2 pans by 10.
		if (diagramView.isLocked() || lastTouchedView == null || (!lastTouchedView.isSelected() && closestSelectedBoundary == null)) {
			MoveViewportEvent mve = new MoveViewportEvent(
					distanceX / rc.getScale(), distanceY / rc.getScale());
			
			app.getEventBus().post(mve);
		} else {
			// A selected connector only ever moves a joint, so when no joint was under the finger
			// the drag leaves the diagram unchanged. The last branch below covers any other
			// touched view, including an unselected one inside a selected boundary, and a joint
			// drag already in progress keeps it from moving objects.
			if (lastTouchedView != null && modelObject instanceof ModelConnector && lastTouchedView.isSelected()) {
				jointMovement = selectedJointIndex != -1;
				
				if (jointMovement) {
					JointsHolder jointsHolder = ((ConnectorView)lastTouchedView).getJointsHolder();
					
					diagramView.moveJoint(selectedJointIndex, jointsHolder, 
							distanceX / rc.getScale(), 
							distanceY / rc.getScale());
					
					lastTouchedView.setDirty(true);
					
					// Mark diagram as changed
					app.getEventBus().post(new DiagramChangedEvent());
				}
			} else if (lastTouchedView != null && lastTouchedView instanceof ValriMexResizableView && touchedBoundaryJoint != null) {
				ValriMexResizableView boundaryView = (ValriMexResizableView)lastTouchedView;
				
				resizeBoundary(boundaryView, 
								distanceX / rc.getScale(), 
								distanceY / rc.getScale());
				
				lastTouchedView.setDirty(true);
				
				// Mark diagram as changed
				app.getEventBus().post(new DiagramChangedEvent());
			} else if (lastTouchedView != null && !jointMovement) {
				// No joint is being moved, move selected objects
				diagramView.moveSelectedObjects(
						distanceX / rc.getScale(), 
						distanceY / rc.getScale());
				
				// Mark diagram as changed
				app.getEventBus().post(new DiagramChangedEvent());
			}
		}
		
		diagramView.invalidate();
		
		return true;
	}

	/**
	 * Width and height of a proposed pair of edges, compared with the minimum size in
	 * resizeBoundary.
	 */
	private float checkWidth(float left, float right) {
		return right - left;
	}

	private float checkHeight(float top, float bottom) {
		return bottom - top;
	}
	
	/**
	 * Moves only the edges of the grabbed handle; each step is kept only when the new side is at
	 * least the default size for the model object's class, and a rejected step is dropped whole,
	 * not clamped. With a default width of 120, left 0 and right 150, a CENTER_RIGHT step with
	 * deltaX 40 would leave width 110, so right stays 150. Needs touchedBoundaryJoint to be
	 * non-null, which onScroll checks before calling.
	 */
	private void resizeBoundary(ValriMexResizableView boundaryView, float deltaX, float deltaY) {
		float left, right, top, bottom;
		
		GeometryRect g = boundaryView.getGeometry();
		left = g.getX();
		top = g.getY();
		right = g.getX() + g.getWidth();
		bottom = g.getY() + g.getHeight();
		
		GeometryRect defaultSize = ClassMapper.getDefaultObjectSize(boundaryView.getModelObject().getClass());
		float wpx = defaultSize.getWidth();
		float hpx = defaultSize.getHeight();
		
		switch (touchedBoundaryJoint) {
			case TOP_LEFT:
				if (checkWidth(left - deltaX, right) >= wpx) {
					left = left - deltaX;
				}
				
				if (checkHeight(top - deltaY, bottom) >= hpx) {
					top = top - deltaY;
				}
				break;
			case TOP_CENTER:
				if (checkHeight(top - deltaY, bottom) >= hpx) {
					top = top - deltaY;
				}
				break;
			case TOP_RIGHT:
				if (checkWidth(left, right - deltaX) >= wpx) {
					right = right - deltaX;
				}
				
				if (checkHeight(top - deltaY, bottom) >= hpx) {
					top = top - deltaY;
				}
				break;
			case CENTER_LEFT:
				if (checkWidth(left - deltaX, right) >= wpx) {
					left = left - deltaX;
				}
				break;
			case CENTER_RIGHT:
				if (checkWidth(left, right - deltaX) >= wpx) {
					right = right - deltaX;
				}
				break;
			case BOTTOM_LEFT:
				if (checkWidth(left - deltaX, right) >= wpx) {
					left = left - deltaX;
				}
				if (checkHeight(top, bottom - deltaY) >= hpx) {
					bottom = bottom - deltaY;
				}
				break;
			case BOTTOM_CENTER:
				if (checkHeight(top, bottom - deltaY) >= hpx) {
					bottom = bottom - deltaY;
				}
				break;
			case BOTTOM_RIGHT:
				if (checkWidth(left, right - deltaX) >= wpx) {
					right = right - deltaX;
				}
				if (checkHeight(top, bottom - deltaY) >= hpx) {
					bottom = bottom - deltaY;
				}
				break;
			default:
				break;
		}
		
		g.setX(left);
		g.setY(top);
		g.setWidth(right - left);
		g.setHeight(bottom - top);
	}
	
	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		return false;
	}
    
	/**
	 * Ends a drag: clears the grabbed handle and the per-drag boundary cache, then snaps to the
	 * grid when the diagram is unlocked and snapping is on. The dragged joint is looked up again
	 * at the position of the up event; otherwise the top-left corner of each selected
	 * non-connector view is snapped. jointMovement is reset afterwards in every case.
	 */
	private void onScrollFinish(MotionEvent event) {
		ValriMexDiagramView diagramView = App.getInstance().getCurrentProject().getActiveDiagramView();
		touchedBoundaryJoint = null;  // Reset boundary joint selection
		objectViewsContainedInSelectedBoundaries.clear();
		
		// Apply grid snap
		if (lastTouchedView != null && !diagramView.isLocked() && diagramView.isSnapToGrid()) {
			if (jointMovement && lastTouchedView instanceof ConnectorView) {
				JointsHolder jointsHolder = ((ConnectorView)lastTouchedView).getJointsHolder();
				int touchedJointIndex = getJointIndexAt(event.getX(), event.getY(), jointsHolder);
				
				if (touchedJointIndex != -1) {
					GeometryPoint joint = jointsHolder.getJoint(touchedJointIndex);
					
					// Round to grid
				    if (diagramView.isSnapToGrid()) {
				    	float targetLocationX = GeometryUtils.calculateSnap(joint.getX(), diagramView.getGridSpacingPixels());
				    	float targetLocationY = GeometryUtils.calculateSnap(joint.getY(), diagramView.getGridSpacingPixels());
				    	joint.setX(targetLocationX);
				    	joint.setY(targetLocationY);
				    }
				
				    jointsHolder.updateJoint(touchedJointIndex, joint);
				
				    // Mark diagram as changed
				    App.getInstance().getEventBus().post(new DiagramChangedEvent());
				}
			} else if (lastTouchedView.isSelected()) {
				// Move selected objects, snapping to grid
				List<ModelObjectView> selectedObjectViews = diagramView.getDiagram().getSelectedViews();
				
				for (ModelObjectView selectedObjectView : selectedObjectViews) {
					if (!(selectedObjectView instanceof ConnectorView)) {
						GeometryRect g = ((ObjectView)selectedObjectView).getGeometry();
						// The shift is the distance from the snapped position back to the current
						// one, and applySnap subtracts it: if calculateSnap gave 40 for x 47, the
						// shift is 7 and x becomes 40.
						float rx = GeometryUtils.calculateSnap(g.getX(), diagramView.getGridSpacingPixels());
						float ry = GeometryUtils.calculateSnap(g.getY(), diagramView.getGridSpacingPixels());
						
						applySnap((ObjectView)selectedObjectView, g.getX() - rx, g.getY() - ry);
					}
				}
				
				// Mark diagram as changed
				App.getInstance().getEventBus().post(new DiagramChangedEvent());
			}
		}
		
		jointMovement = false;
		diagramView.invalidate();
	}

	/**
	 * Shifts a view and, for a boundary, every view inside it by the same amount, recursing into
	 * nested boundaries so contents keep their place relative to the boundary. Contents are looked
	 * up before the boundary itself moves, so containment is judged at the old position; views
	 * that are not movable stay put through moveObject's check.
	 */
	private void applySnap(ObjectView objectView, float parentShiftX, float parentShiftY) {
		ValriMexDiagramView diagramView = App.getInstance().getCurrentProject().getActiveDiagramView();
		
		GeometryRect g = objectView.getGeometry();
		
		if (objectView instanceof ValriMexResizableView) {
			List<ObjectView> innerViews = ModelUtils.getObjectViewsContainedInBoundary((ValriMexResizableView)objectView, diagram);
			
			for (ObjectView innerView : innerViews) {
				applySnap(innerView, parentShiftX, parentShiftY);
			}
		}
		
		diagramView.moveObject(objectView, parentShiftX, parentShiftY);
		
		objectView.setDirty(true);
	}
	
	/**
	 * Only posts a ConnectObjectsEvent carrying the target and the tap's pixel coordinates.
	 */
	private void handleConnection(ObjectView targetView, float x, float y) {
		App.getInstance().getEventBus().post(new ConnectObjectsEvent(targetView, x, y));
	}
	
	/**
	 * Snaps the top-left corner directly, without moving boundary contents or setting a dirty
	 * flag, and only while the active view has snapping on.
	 */
	public void snapToGrid(ObjectView objectView) {
		ValriMexDiagramView diagramView = App.getInstance().getCurrentProject().getActiveDiagramView();
		if (diagramView.isSnapToGrid()) {
			GeometryRect g = objectView.getGeometry();
			
			g.setX(GeometryUtils.calculateSnap(g.getX(), diagramView.getGridSpacingPixels()));
			g.setY(GeometryUtils.calculateSnap(g.getY(), diagramView.getGridSpacingPixels()));
		}
	}
	
	// x, y are passed in pixels
	private int getJointIndexAt(float x, float y, JointsHolder jointsHolder) {
		// A null or empty holder gives -1 without using the context. Otherwise the point and the
		// touch radius are both converted to diagram units before the nearest joint within range
		// is looked up.
		if (jointsHolder == null || jointsHolder.size() == 0) {
			return -1;
		}
		
		float diagramX = rc.getDiagramX(x);
		float diagramY = rc.getDiagramY(y);
		float touchCircleRadius = App.getInstance().getTouchCircleRadius() / rc.getScale();
		
		return jointsHolder.getNearestJointIndex(diagramX, diagramY, touchCircleRadius);
	}
	
	@Override
	public int getDefaultDrawColor() {
		return defaultDrawColor;
	}

	@Override
	public void setDefaultDrawColor(int defaultDrawColor) {
		this.defaultDrawColor = defaultDrawColor;
	}

	@Override
	public int getDefaultTextColor() {
		return defaultTextColor;
	}

	@Override
	public void setDefaultTextColor(int defaultTextColor) {
		this.defaultTextColor = defaultTextColor;
	}

	@Override
	public int getDefaultFillColor() {
		return defaultFillColor;
	}
	
	@Override
	public void setDefaultFillColor(int defaultFillColor) {
		this.defaultFillColor = defaultFillColor;
	}

	/**
	 * With the center cleared, the next onMeasure keeps the current origin and computes the center
	 * from it instead of centering again on the old point.
	 */
	public void resetCenter() {
		centerX = null;
		centerY = null;
	}

	/**
	 * Makes shallow clone of this diagram view sharing the diagram and copying the rendering context data. 
	 */
	public ValriMexDiagramView makeClone() {
		// The clone gets its own renderer and starts scrollable and unlocked with a fresh state;
		// GUI colors, default object colors, usage hits and the lock flag are not copied.
		ValriMexDiagramView dv = new ValriMexDiagramView(super.getContext());
		
		dv.setRenderer(new ValriMexRenderer());
		dv.setDiagram(this.diagram);
		dv.getRenderingContext().cloneData(this.rc);
		dv.setSnapToGrid(this.snapToGrid);
		dv.setDrawShadows(this.drawShadows);
		dv.setShowPackages(this.showPackages);
		dv.setShowGrid(this.showGrid);
		dv.setShadeObjects(this.shadeObjects);
		dv.setGridSpacingPixels(this.gridSpacingPixels);
		dv.setGridColor(this.gridColor);
		dv.setBackgroundColor(this.backgroundColor);
		
		return dv;
	}

	public boolean isScrollable() {
		return scrollable;
	}

	/**
	 * When false, moveViewportTo ignores every request and double taps are refused.
	 */
	public void setScrollable(boolean scrollable) {
		this.scrollable = scrollable;
	}
	
	/**
	 * Pixel coordinates of the latest down event, not converted to diagram units.
	 */
	public float getLastTouchX() {
		return lastTouchX;
	}
	
	public float getLastTouchY() {
		return lastTouchY;
	}
}
