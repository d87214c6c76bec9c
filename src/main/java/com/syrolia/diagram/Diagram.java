package com.syrolia.diagram;

import com.syrolia.model.ModelConnectable;
import com.syrolia.model.ModelConnector;
import com.syrolia.model.ModelObject;
import com.syrolia.view.ConnectorView;
import com.syrolia.view.ModelObjectView;
import com.syrolia.view.ObjectView;
import com.syrolia.view.geometry.GeometryRect;

import java.util.List;
import java.util.UUID;

/**
 * Represents a diagram that consists of views on model objects.
 * 
 * @see ModelObject
 * @see ModelObjectView
 * 
 */
public interface Diagram
{
    /**
     * Model object classes this diagram accepts. AbstractDiagram returns a copy, so changing the
     * list has no effect on the diagram.
     */
    public List<Class<? extends ModelObject>> getSupportedObjects();

    /**
     * The entries of getSupportedObjects assignable to ModelConnectable, in the same order.
     */
    public List<Class<? extends ModelConnectable>> getSupportedConnectables();

    /**
     * The entries of getSupportedObjects assignable to ModelConnector, in the same order. A class
     * that is also connectable appears in both lists.
     */
    public List<Class<? extends ModelConnector>> getSupportedConnectors();

    /**
     * Adds view of a model object to diagram.
     * 
     * @param modelObjectView view to be added
     * @throws IllegalArgumentException if model object view is null or a view on the same model object exists on diagram
     */
    public void addView(ModelObjectView modelObjectView);

    /**
     * Retrieves view from diagram by model object uuid.
     * 
     * @param uuid {@link UUID} prototype, represents a uuid of the covered model object
     * @return view object or null if such view is not present in diagram
     * @throws IllegalArgumentException if uuid is null
     */
    public ModelObjectView getView(UUID uuid);
    
    /**
     * Retrieve all views that a diagram consists of.
     * 
     * @return all views on diagram or an empty list if there are no views
     */
    public List<ModelObjectView> getAllViews();

    /**
     * Views from getAllViews that are ObjectView instances, in the same order. Returns an empty
     * list when there are none.
     */
    public List<ObjectView> getAllObjectViews();

    /**
     * Views from getAllViews that are ConnectorView instances, in the same order. Returns an empty
     * list when there are none.
     */
    public List<ConnectorView> getAllConnectorViews();

    /**
     * Removes view specified by model object uuid from diagram.
     * 
     * @param uuid {@link UUID} prototype
     * @throws IllegalArgumentException if uuid is null
     */
    public void removeView(UUID uuid);
    
    /**
     * Deletes view from diagram.
     * 
     * @param modelObjectView a view belonging to diagram
     * @throws IllegalArgumentException if view is null
     */
    public void removeView(ModelObjectView modelObjectView);
    
    /**
     * Deletes views from diagram given the list of views.
     * 
     * @param modelObjectViewList list of views belonging to diagram
     * @throws IllegalArgumentException if view list is null
     */
    public void removeViews(List<ModelObjectView> modelObjectViewList);

    /**
     * Fetches name of diagram.
     * 
     * @return diagram name
     */
    public String getName();

    /**
     * Sets name of diagram.
     * 
     * @param name new diagram name
     * @throws IllegalArgumentException if name is null or empty
     */
    public void setName(String name);
    
    /**
     * Retrieves all selected objects of diagram.
     * 
     * @return list of selected model object views or empty list if has no selected views
     */
    public List<ModelObjectView> getSelectedViews();
    
    /**
     * Retrieves all focused objects of diagram.
     * 
     * @return list of focused model object views or empty list if has no focused views
     */
    public List<ModelObjectView> getFocusedViews();
    
    /**
     * Marks all diagram views as dirty.
     * 
     */
    public void setAllViewsDirty();
    
    /**
     * Marks selected diagram views as dirty.
     * 
     */
    public void setSelectedViewsDirty();

    /**
     * Find out if any of diagram views require to be redrawn
     * 
     * @return true if diagram is dirty, false otherwise
     */
    public boolean isDirty();

    /**
     * Removes selection of all objects/connectors of diagram view
     * 
     */
    public void deselectViews();

    /**
     * Clears focus on all views and marks them dirty, leaving selection unchanged.
     * clearAllSelections clears both.
     */
    public void defocusViews();

    /**
     * Removes both selection and focus states from all objects/connectors of diagram view
     * 
     */
    public void clearAllSelections();

    /**
     * Calculates rectangular area that all diagram model objects cover
     * 
     * @return rectangle area
     */
    public GeometryRect getBoundingBox();

    /**
     * Calculates rectangular area that all diagram model objects cover plus specified "cushion" space around area
     * 
     * @param padding space around rectangle measured in virtual units
     * @return rectangle area
     */
    public GeometryRect getBoundingBox(float padding);

    /**
     * Applies the same padding to all four sides. The result is at least as wide and tall as
     * minimalBoundingBox.
     */
    public GeometryRect getBoundingBox(float padding, GeometryRect minimalBoundingBox);
    
    /**
     * Uses a default-constructed GeometryRect as the minimum. With no views on the diagram, that
     * rectangle is returned.
     */
    public GeometryRect getBoundingBox(float paddingTop, float paddingLeft, float paddingBottom, float paddingRight);
    
    /**
     * Calculates rectangular area that all diagram view model objects cover plus specified "cushion" space around area
     * 
     * @param paddingTop space at the top of rectangle measured in virtual units
     * @param paddingLeft space at the left of rectangle measured in virtual units
     * @param paddingBottom space at the bottom of rectangle measured in virtual units
     * @param paddingRight space at the right of rectangle measured in virtual units
     * @param minimalBoundingBox bounding box has to be at least as big as preferred specified bounding box defined in this parameter
     * @return rectangle area
     */
    public GeometryRect getBoundingBox(float paddingTop, float paddingLeft, float paddingBottom, float paddingRight, GeometryRect minimalBoundingBox);

    /**
     * The unsaved flag is separate from isDirty, which concerns redrawing. Name changes and adding
     * or removing views set it.
     */
    public boolean isUnsaved();
    
    /**
     * The only way to clear the unsaved flag. Diagram methods never reset it themselves.
     */
    public void setUnsaved(boolean unsaved);
}
