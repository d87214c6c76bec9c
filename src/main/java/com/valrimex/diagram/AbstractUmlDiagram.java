package com.valrimex.diagram;

import com.valrimex.model.UmlAssociationConnector;
import com.valrimex.model.UmlBoundaryConnectable;
import com.valrimex.model.UmlConnectable;
import com.valrimex.model.UmlConnector;
import com.valrimex.model.UmlContainmentConnector;
import com.valrimex.model.UmlDependencyConnector;
import com.valrimex.model.UmlDirectedAssociationConnector;
import com.valrimex.model.UmlImportConnector;
import com.valrimex.model.UmlNoteConnectable;
import com.valrimex.model.UmlNoteConnector;
import com.valrimex.model.UmlPackageConnectable;
import com.syrolia.diagram.AbstractDiagram;
import com.syrolia.model.ModelObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Subclasses supply their object classes and may extend the connector list built here.
 */
public abstract class AbstractUmlDiagram extends AbstractDiagram implements UmlDiagram {

	private UmlPackageConnectable defaultPackage;
	private List<Class<? extends ModelObject>> supportedObjects;
		
	protected AbstractUmlDiagram(String name) {
		super(name);
	}
	
	/**
	 * Gets a list of the classes that are supported by this UML diagram model.  The list includes the note,
	 * package and boundary classes followed by the classes returned by <code>getObjectClasses()</code>.
	 * The list is built on the first call and reused afterwards.
	 * 
	 * @return a list of the classes that are supported by this UML diagram model
	 */
	@Override
	public List<Class<? extends ModelObject>> getSupportedObjects() {		
		// Built once and cached. Callers get the cached list itself, so any change made to it
		// stays for later calls.
		if (supportedObjects == null) {
			supportedObjects = new ArrayList<Class<? extends ModelObject>>();			
			supportedObjects.add(UmlNoteConnectable.class);
			supportedObjects.add(UmlPackageConnectable.class);
			supportedObjects.add(UmlBoundaryConnectable.class);
			
			// The note, package and boundary entries always come first. A class already in the
			// list is skipped, so it keeps its first position and appears only once.
			for (Class<?> objClass : getObjectClasses()) {
				if (!supportedObjects.contains(objClass)) {
					supportedObjects.add((Class<? extends ModelObject>) objClass);
				}
			}
		}
		return supportedObjects;
	}
	
	/**
	 * See docs in interface UmlDiagram.
	 */
	@Override
	public UmlPackageConnectable getDefaultPackage() {
		return defaultPackage;
	}

	/**
	 * See docs in interface UmlDiagram.
	 */
	@Override
	public void setDefaultPackage(UmlPackageConnectable defaultPackage) {
		this.defaultPackage = defaultPackage;
	}
	
	/**
	 * Gets a list of the UML connectors that can be drawn between source and target UML objects.
	 * 
	 * @param source the source UML object
	 * @param target the target UML object
	 * @return a list of the UML connectors that can be drawn between source and target UML objects
	 */
	@Override
	public List<Class<? extends UmlConnector>> getUsableConnectors(UmlConnectable source, UmlConnectable target) {		
		// A new list is made on every call, so subclasses may add to it or clear it.
		List<Class<? extends UmlConnector>> connectors = new ArrayList<Class<? extends UmlConnector>>();

		Class<? extends UmlConnectable> sourceClass = source.getClass();	
		Class<? extends UmlConnectable> targetClass = target.getClass();
		
		// The order of the branches matters. The self-connected boundary is checked first and
		// notes before packages. The note test uses instanceof, while the package tests use exact
		// class equality.
		if (sourceClass.equals(UmlBoundaryConnectable.class) && source == target) {
			// a boundary cannot be connected to itself
		} else if (source instanceof UmlNoteConnectable || target instanceof UmlNoteConnectable) {			
			// Two objects of exactly the same class, such as two notes, get no connector. Any
			// other pair involving a note gets only the note connector.
			if (!sourceClass.equals(targetClass)) {				
				connectors.add(UmlNoteConnector.class);
			}
		} else if (sourceClass.equals(UmlPackageConnectable.class) && !targetClass.equals(UmlPackageConnectable.class)
				|| targetClass.equals(UmlPackageConnectable.class) && !sourceClass.equals(UmlPackageConnectable.class)) {
			// A package paired with a non-package, in either direction, gets only an association.
			connectors.add(UmlAssociationConnector.class);
		} else if (sourceClass.equals(UmlPackageConnectable.class) && targetClass.equals(UmlPackageConnectable.class)) {
			connectors.add(UmlImportConnector.class);
			connectors.add(UmlContainmentConnector.class);
		} else {
			// All remaining pairs get these three, including a boundary joined to another
			// boundary.
			connectors.add(UmlAssociationConnector.class);
			connectors.add(UmlDirectedAssociationConnector.class);
			connectors.add(UmlDependencyConnector.class);						
		}
		
		return connectors;
	}
	
	/**
	 * Gets the classes that are supported by this diagram.
	 * 
	 * @return the classes that are supported by this diagram
	 */
	protected abstract Class<?>[] getObjectClasses();

}
