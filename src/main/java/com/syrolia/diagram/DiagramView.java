package com.syrolia.diagram;

import com.syrolia.render.RenderingContext;
import com.syrolia.view.JointsHolder;
import com.syrolia.view.ModelObjectView;
import com.syrolia.view.ObjectView;

import java.util.List;

/**
 * Represents a view on diagram.
 * 
 */
public interface DiagramView {
    /**
     * Usage hit counter for this view. setUsageHits overwrites it and increaseUsageHits advances
     * it.
     */
    public long getUsageHits();

    public void setUsageHits(long usageHits);
    
    public void increaseUsageHits();
    
    public boolean isLocked();
    
    public void setLocked(boolean locked);
    
    /**
     * Returns backed diagram instance.
     * 
     * @return diagram instance
     */
    public Diagram getDiagram();

    /**
     * Retrieves current rendering options.
     * 
     * @return current rendering options
     */
    public RenderingContext getRenderingContext();

    /**
     * Offsets are relative to the object's current position, unlike moveObjectTo, which takes
     * absolute coordinates.
     */
    public void moveObject(ObjectView objectView, float deltaX, float deltaY);
    
    public void moveSelectedObjects(float deltaX, float deltaY);
    
    /**
     * jointIndex picks a joint of jointsHolder. The deltas are relative to that joint's current
     * position.
     */
    public void moveJoint(int jointIndex, JointsHolder jointsHolder, float deltaX, float deltaY);
    
    /**
     * Translate an entire diagram view by specified horizontal and vertical offset
     * 
     * @param deltaX horizontal offset
     * @param deltaY vertical offset
     */
    public void moveViewport(float deltaX, float deltaY);

    /**
     * Moves object to absolute coordinates within viewport.
     * 
     * @param objectView object view to be moved
     * @param x (coordinates of upper left corner) of an object
     * @param y coordinate (of upper left corner) of an object
     */
    public void moveObjectTo(ObjectView objectView, float x, float y);
    
    /**
     * Moves viewport to absolute coordinates.
     * 
     * @param x (coordinate of a left corner) of a viewport
     * @param y coordinate (of a top corner) of a viewport
     */
    public void moveViewportTo(float x, float y);
    
    /**
     * Fetches a set of views that are located at specified absolute coordinates in diagram.
     * 
     * @param x coordinate of a search point
     * @param y coordinate of a search point
     * @return set of objects located at specified point or empty list if there are no such objects
     * 
     * @see #moveViewport(float, float)
     * @see #moveViewportTo(float, float)
     */
    public List<ModelObjectView> getViewsAt(float x, float y);

    /**
     * Text search over views, matching anywhere in the searched text. The next method matches only
     * at the start.
     */
    public List<ModelObjectView> findViewsContaining(String searchString);
    
    public List<ModelObjectView> findViewsStartingWith(String searchString);
}
