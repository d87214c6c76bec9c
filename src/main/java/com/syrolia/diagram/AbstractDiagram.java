/*
 * Keeps a diagram's views in a map keyed by the UUID of each view's model object, so a diagram
 * holds at most one view per model object. Adding, removing or renaming sets the unsaved flag,
 * which only setUnsaved clears. Selection, focus and per-view dirty flags live on the views; the
 * methods here only loop over the views to read or set them. The type-filtered lists and the
 * bounding box are all built from getAllViews, and the padding overloads all end in the
 * five-argument getBoundingBox.
 */
package com.syrolia.diagram;

import com.syrolia.model.ModelConnectable;
import com.syrolia.model.ModelConnector;
import com.syrolia.model.ModelObject;
import com.syrolia.view.ConnectorView;
import com.syrolia.view.ModelObjectView;
import com.syrolia.view.ObjectView;
import com.syrolia.view.geometry.GeometryPoint;
import com.syrolia.view.geometry.GeometryRect;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public abstract class AbstractDiagram implements Diagram {
    private String name;
    
    private boolean unsaved;

    /**
     * Model object classes this diagram accepts; the connectable and connector lists are filtered
     * from the copy getSupportedObjects returns.
     */
    private List<Class<? extends ModelObject>> supportedObjects = new ArrayList<>();

    /**
     * A LinkedHashMap keeps insertion order, so every list built from it follows the order views
     * were added, and a view that is removed and added again moves to the end.
     */
    private Map<UUID, ModelObjectView> modelObjectViews = new LinkedHashMap<>();
    



    /**
     * Goes through setName, so a blank name is rejected here too and a new diagram starts with
     * unsaved set to true.
     */
    protected AbstractDiagram(String name) 
    {
        setName(name);
    }
    
    @Override
    public List<Class<? extends ModelObject>> getSupportedObjects() 
    {
        // Returns a copy, so callers can change the returned list without changing the diagram's
        // supported classes.
        return new ArrayList<>(supportedObjects);
    }

    @Override
    public List<Class<? extends ModelConnectable>> getSupportedConnectables() 
    {
        List<Class<? extends ModelConnectable>> retList = new ArrayList<>();

        List<Class<? extends ModelObject>> supportedClasses = getSupportedObjects();
        
        for (Class<? extends ModelObject> clazz: supportedClasses) {
            // A class is kept if it is ModelConnectable or any subtype of it, so a class that also
            // implements ModelConnector can appear in both this list and the connector list.
            if (ModelConnectable.class.isAssignableFrom(clazz)) {
                // The unchecked cast holds because isAssignableFrom has just confirmed the class
                // is a ModelConnectable subtype.
                @SuppressWarnings("unchecked")
                Class<? extends ModelConnectable> connectableClass = (Class<? extends ModelConnectable>) clazz;
                retList.add(connectableClass);
            }
        }
        
        return retList;
    }
    
    @Override
    public List<Class<? extends ModelConnector>> getSupportedConnectors()
    {
        List<Class<? extends ModelConnector>> retList = new ArrayList<>();
        
        List<Class<? extends ModelObject>> supportedClasses = getSupportedObjects();
        
        for (Class<? extends ModelObject> clazz: supportedClasses) {
            // Same filtering as getSupportedConnectables, but for ModelConnector subtypes.
            if (ModelConnector.class.isAssignableFrom(clazz)) {
                @SuppressWarnings("unchecked")
                Class<? extends ModelConnector> connectorClass = (Class<? extends ModelConnector>) clazz;
                retList.add(connectorClass);
            }
        }
        
        return retList;
    }
    
    @Override
    public void addView(ModelObjectView modelObjectView)
    {
        if (modelObjectView == null) {
            throw new IllegalArgumentException(ModelObjectView.class.getSimpleName() + " object reference is null");
        }
        
        // The key is the UUID of the model object, not of the view, so a second view of the same
        // model object is rejected below even if it is a different view instance.
        UUID uuid = modelObjectView.getModelObject().getUuid();
        if (modelObjectViews.containsKey(uuid)) {
            throw new IllegalArgumentException("View " + uuid + " already exists on diagram");
        }
        
        // The flag is set only after both checks pass, so a rejected add leaves the unsaved state
        // as it was.
        unsaved = true;
        
        modelObjectViews.put(uuid, modelObjectView);
    }
    
    @Override
    public ModelObjectView getView(UUID uuid)
    {
        if (uuid == null) {
            throw new IllegalArgumentException(UUID.class.getSimpleName() + " object reference is null");
        }
        
        // An unknown UUID gives null rather than an exception, unlike removeView, which throws for
        // an unknown UUID.
        return modelObjectViews.containsKey(uuid) ? modelObjectViews.get(uuid) : null;
    }
    
    @Override
    public List<ModelObjectView> getAllViews()
    {
        // Always returns a new list, so callers can loop over it while views are added to or
        // removed from the diagram.
        return (modelObjectViews == null || modelObjectViews.size() == 0) ? new ArrayList<ModelObjectView>() : new ArrayList<>(modelObjectViews.values());
    }
    
    @Override
    public List<ObjectView> getAllObjectViews()
    {
        List<ObjectView> retList = new ArrayList<>();
        List<ModelObjectView> allViews = getAllViews();
        
        for (ModelObjectView view: allViews) {
            // Views that are neither ObjectView nor ConnectorView appear in neither of the two
            // filtered lists.
            if (view instanceof ObjectView) {
                retList.add((ObjectView) view);
            }
        }
        
        return retList;
    }
    
    @Override
    public List<ConnectorView> getAllConnectorViews()
    {
        List<ConnectorView> retList = new ArrayList<>();
        List<ModelObjectView> allViews = getAllViews();
        
        for (ModelObjectView view: allViews) {
            if (view instanceof ConnectorView) {
                retList.add((ConnectorView) view);
            }
        }
        
        return retList;
    }
    
    @Override
    public void removeView(UUID uuid)
    {
        if (uuid == null) {
            throw new IllegalArgumentException(UUID.class.getSimpleName() + " object reference is null");
        }
        
        if (!modelObjectViews.containsKey(uuid)) {
            throw new IllegalArgumentException("View " + uuid + " does not exists on diagram");
        }
        
        unsaved = true;
        
        modelObjectViews.remove(uuid);
    }
    
    @Override
    public void removeView(ModelObjectView modelObjectView)
    {
        if (modelObjectView == null) {
            throw new IllegalArgumentException(ModelObjectView.class.getSimpleName() + " object reference is null");
        }
        
        // Looks the view up by its model object's UUID, so any view registered for that model
        // object is removed, even if it is not this exact instance.
        removeView(modelObjectView.getModelObject().getUuid());
    }
    
    @Override
    public void removeViews(List<ModelObjectView> modelObjectView)
    {
        if (modelObjectView == null) {
            throw new IllegalArgumentException("List of " + ModelObjectView.class.getSimpleName() + " objects reference is null");
        }
        
        // Views are removed in list order; if one is null or not on the diagram, the exception
        // stops the loop and the views before it stay removed.
        for (ModelObjectView v: modelObjectView) {
            removeView(v);
        }
    }

    @Override
    public String getName()
    {
        return name;
    }

    @Override
    public void setName(String name)
    {
        if (name == null || name.equals("")) {
            throw new IllegalArgumentException("Name is null or empty");
        }
        
        // Setting the same name again still marks the diagram unsaved.
        unsaved = true;
        
        this.name = name;
    }
    
    @Override
    public List<ModelObjectView> getSelectedViews()
    {
        List<ModelObjectView> retList = new ArrayList<>();
        
        // Tests each view's own selected flag; the diagram keeps no separate selection set.
        for (Map.Entry<UUID, ModelObjectView> entry: modelObjectViews.entrySet()) {
            ModelObjectView modelObjectView = entry.getValue();
            
            if (modelObjectView.isSelected()) {
                retList.add(modelObjectView);
            }
        }
        
        return retList;
    }

    @Override
    public List<ModelObjectView> getFocusedViews()
    {
        List<ModelObjectView> retList = new ArrayList<>();
        
        for (Map.Entry<UUID, ModelObjectView> entry: modelObjectViews.entrySet()) {
            ModelObjectView modelObjectView = entry.getValue();
            
            if (modelObjectView.isFocused()) {
                retList.add(modelObjectView);
            }
        }
        
        return retList;
    }

    @Override
    public synchronized void setAllViewsDirty()
    {
        // Works on a copy of the views taken by getAllViews, so the loop does not iterate the map
        // itself.
        List<ModelObjectView> viewsList = getAllViews();
        
        for (ModelObjectView view: viewsList) {
            view.setDirty(true);
        }
    }

    @Override
    public synchronized void setSelectedViewsDirty()
    {
        List<ModelObjectView> viewsList = getSelectedViews();
        
        for (ModelObjectView view: viewsList) {
            view.setDirty(true);
        }
    }

    @Override
    public synchronized boolean isDirty()
    {
        List<ModelObjectView> viewsList = getAllViews();
        boolean retVal = false;
        
        for (ModelObjectView view: viewsList) {
            // Stops at the first dirty view found; an empty diagram is never dirty.
            if (view.isDirty()) {
                retVal = true;
                break;
            }
        }
        
        return retVal;
    }

    @Override
    public void deselectViews()
    {
        List<ModelObjectView> viewsList = getAllViews();
        
        for (ModelObjectView view: viewsList) {
            view.setSelected(false);
            // Views are also marked dirty so the change in selection gets redrawn; the unsaved
            // flag is not touched.
            view.setDirty(true);
        }
    }

    @Override
    public void defocusViews()
    {
        List<ModelObjectView> viewsList = getAllViews();
        
        for (ModelObjectView view: viewsList) {
            view.setFocused(false);
            view.setDirty(true);
        }
    }
    
    @Override
    public void clearAllSelections()
    {
        List<ModelObjectView> viewsList = getAllViews();
        
        for (ModelObjectView view: viewsList) {
            view.setSelected(false);
            view.setFocused(false);
            view.setDirty(true);
        }
    }

    @Override
    public GeometryRect getBoundingBox()
    {
        // With zero padding and a new GeometryRect as the minimum, the result is the union of all
        // view boxes, widened only if that minimum's size is larger.
        return getBoundingBox(0.0f);
    }

    @Override
    public GeometryRect getBoundingBox(float padding)
    {
        return getBoundingBox(padding, padding, padding, padding);
    }

    @Override
    public GeometryRect getBoundingBox(float padding, GeometryRect minimalBoundingBox)
    {
        return getBoundingBox(padding, padding, padding, padding, minimalBoundingBox);
    }

    @Override
    public GeometryRect getBoundingBox(float paddingTop, float paddingLeft, float paddingBottom, float paddingRight)
    {
        // Supplies a new GeometryRect as the minimal box, which is also what an empty diagram
        // returns.
        return getBoundingBox(paddingTop, paddingLeft, paddingBottom, paddingRight, new GeometryRect());
    }

    @Override
    public GeometryRect getBoundingBox(float paddingTop, float paddingLeft, float paddingBottom, float paddingRight, GeometryRect minimalBoundingBox)
    {
        if (paddingTop < 0 || paddingLeft < 0 || paddingBottom < 0 || paddingRight < 0) {
            throw new IllegalArgumentException("Negative padding not allowed");
        }
        
        List<ModelObjectView> modelObjectViewsList = getAllViews();
        
        if (modelObjectViewsList == null || modelObjectViewsList.size() == 0) {
            // An empty diagram returns the given minimal box itself, without any padding applied.
            return minimalBoundingBox;
        }

        GeometryPoint topLeft = new GeometryPoint();
        GeometryPoint bottomRight = new GeometryPoint();

        boolean firstBbIteration = true;
        
        for (ModelObjectView modelObjectView: modelObjectViewsList) {
            GeometryRect bb;

            // Every view that is not a ConnectorView is cast to ObjectView, so any other view type
            // makes this throw ClassCastException.
            if (modelObjectView instanceof ConnectorView) {
                bb = ((ConnectorView) modelObjectView).getBoundingBox();
            }
            else {
                bb = ((ObjectView) modelObjectView).getBoundingBox();
            }
            
            // The first box seeds both corners, because a fixed start such as the origin would
            // wrongly include that point. Example: boxes (10,20,30,40) and (50,5,10,10) give
            // top-left (10,5) and bottom-right (60,60).
            if (firstBbIteration) {
                topLeft.setX(bb.getX());
                topLeft.setY(bb.getY());
                
                bottomRight.setX(bb.getX() + bb.getWidth());
                bottomRight.setY(bb.getY() + bb.getHeight());
                
                firstBbIteration = false;
            }
            else {
                topLeft.setX(Math.min(bb.getX(), topLeft.getX()));
                topLeft.setY(Math.min(bb.getY(), topLeft.getY()));

                bottomRight.setX(Math.max(bb.getX() + bb.getWidth(), bottomRight.getX()));
                bottomRight.setY(Math.max(bb.getY() + bb.getHeight(), bottomRight.getY()));
            }
        }

        // Padding is added to the span and then compared with the minimum's size only; the
        // minimum's x and y are not used. With the example above and padding 2 on every side,
        // width is 60-10+4=54 and height is 60-5+4=59.
        float width = Math.max(bottomRight.getX() - topLeft.getX() + paddingLeft + paddingRight, minimalBoundingBox.getWidth());
        float height = Math.max(bottomRight.getY() - topLeft.getY() + paddingTop + paddingBottom, minimalBoundingBox.getHeight());
        
        // The origin moves up and left by the top and left padding, giving (8,3) in the example,
        // so the padding sits around the content on all sides.
        return new GeometryRect(topLeft.getX() - paddingLeft, topLeft.getY() - paddingTop, width, height);
    }

    @Override
    public String toString()
    {
        return AbstractDiagram.class.getSimpleName() + " [name=" + name + ", supportedObjects=" + supportedObjects + ", modelObjectViews=" + modelObjectViews + "]";
    }
    
    @Override
    public boolean isUnsaved()
    {
        return unsaved;
    }
    
    @Override
    public void setUnsaved(boolean unsaved)
    {
        this.unsaved = unsaved;
    }
}
