package com.valrimex.project;

import com.valrimex.model.UmlObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Stores UML model data. 
 *  
 */
public class Model {

	// Attributes
	
	/**
	 * Collection of UmlObject objects. Order of elements is preserved.
	 */
	protected Map<UUID, UmlObject> umlObjects;

	/**
	 * Boolean flag indicating if model has unsaved changes.
	 */
	private boolean unsaved;
	

	// Constructor
	
	/**
	 * Default constructor.
	 */
	public Model() {
		// The linked map keeps insertion order, which is the order getModelObjects returns.
		umlObjects = new LinkedHashMap<UUID, UmlObject>();
		unsaved = false;
	}
	

	// Public methods
	
	/**
	 * Boolean flag indicating if model contains unsaved changes.
	 * @return Returns boolean flag
	 */
	public boolean isUnsaved() {
		return unsaved;
	}

	/**
	 * Sets model's unsaved state. Default is 'false'.
	 * @param flag Boolean flag indicating if model's state is unsaved.
	 */
	public void setUnsaved(boolean flag) {
		unsaved = flag;
	}
	
	/**
	 * Adds object to model.
	 * 
	 * @param object Object to add. Not null.
	 */
	public void addObject(UmlObject object) {
		if (object == null) {
			throw new IllegalArgumentException("Cannot add null object reference");
		}
		// Objects are keyed by UUID, so an object whose UUID is already used is rejected and the
		// model stays unchanged.
		if (umlObjects.containsKey(object.getUuid())) {
			throw new IllegalArgumentException("Object already exists in model");
		}
		else {
			unsaved = true;
			umlObjects.put(object.getUuid(), object);
		}
	}
	
	/**
	 * Returns boolean flag indicating if model contains object with given UUID.
	 * 
	 * @param uuid UUID. Not null.
	 * @return Returns boolean flag.
	 */
	public boolean containsObject(UUID uuid) {
		if (uuid == null) {
			throw new IllegalArgumentException(UUID.class.getSimpleName() +" object reference is null");
		}
		return umlObjects.containsKey(uuid);
	}
	
	/**
	 * Returns UmlObject object reference by UUID. Returns null if not found. 
	 * @param uuid UUID of object to return. Not null.
	 * @return Object with UUID, or null if not found.
	 */
	public UmlObject getObject(UUID uuid) {
		if (uuid == null) {
			throw new IllegalArgumentException(UUID.class.getSimpleName() +" object reference is null");
		}
		return umlObjects.get(uuid);
	}
	
	/**
	 * Removes object from model. Does nothing if object does not exists in model. 
	 * 
	 * @param uuid UUID of object to remove.
	 */
	public void removeObject(UUID uuid) {
		if (uuid == null) {
			throw new IllegalArgumentException(UUID.class.getSimpleName() +" object reference is null");
		}
		// The flag is set even when no object has this UUID.
		unsaved = true;
		umlObjects.remove(uuid);
	}
	
	/**
	 * Returns list of all UmlObject objects added to model. Order of objects is order in which 
	 * they have been added to model. 
	 * 
	 * @return List of all objects added to model.
	 */
	public List<UmlObject> getModelObjects() {
		// Returns a copy; changing the list does not change the model.
		return new ArrayList<UmlObject>(umlObjects.values());
	}
	
}
