/*
 * Defines the ArchiMate diagram type on top of the shared UML diagram base. Its 25 element classes
 * feed the base class's supported-object list, which this class then trims so that only the note
 * class and these elements remain. Connector lookup is replaced outright: it never consults the
 * base rules and offers no connector for any pair.
 */
package com.valrimex.diagram;

import com.valrimex.model.ArchiActivityConnectable;
import com.valrimex.model.ArchiActorConnectable;
import com.valrimex.model.ArchiArtifactConnectable;
import com.valrimex.model.ArchiCollaborationConnectable;
import com.valrimex.model.ArchiCommunicationPathConnectable;
import com.valrimex.model.ArchiComponentConnectable;
import com.valrimex.model.ArchiContractConnectable;
import com.valrimex.model.ArchiDeviceConnectable;
import com.valrimex.model.ArchiEventConnectable;
import com.valrimex.model.ArchiFunctionConnectable;
import com.valrimex.model.ArchiGroupConnectable;
import com.valrimex.model.ArchiInteractionConnectable;
import com.valrimex.model.ArchiInterfaceConnectable;
import com.valrimex.model.ArchiMeaningConnectable;
import com.valrimex.model.ArchiNetworkConnectable;
import com.valrimex.model.ArchiNodeConnectable;
import com.valrimex.model.ArchiObjectConnectable;
import com.valrimex.model.ArchiProcessConnectable;
import com.valrimex.model.ArchiProcessFunctionConnectable;
import com.valrimex.model.ArchiProductConnectable;
import com.valrimex.model.ArchiRepresentationConnectable;
import com.valrimex.model.ArchiRoleConnectable;
import com.valrimex.model.ArchiServiceConnectable;
import com.valrimex.model.ArchiSystemSoftwareConnectable;
import com.valrimex.model.ArchiValueConnectable;
import com.valrimex.model.UmlBoundaryConnectable;
import com.valrimex.model.UmlConnectable;
import com.valrimex.model.UmlConnector;
import com.valrimex.model.UmlPackageConnectable;
import com.syrolia.model.ModelObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Identifier for the ArchiMate diagram model.
 *
 */
public class ArchiMateDiagram extends AbstractUmlDiagram {

	/**
	 * Order matters: the base appends these after the note class in this order, skipping
	 * duplicates. getObjectClasses hands out this shared static array itself, so writing into it
	 * changes every instance.
	 */
	private static final Class<?>[] objectClasses = {
		ArchiMeaningConnectable.class,
		ArchiValueConnectable.class,
		ArchiProductConnectable.class,
		ArchiObjectConnectable.class,
		ArchiRepresentationConnectable.class,
		ArchiArtifactConnectable.class,
		ArchiContractConnectable.class,
		ArchiProcessFunctionConnectable.class,
		ArchiProcessConnectable.class,
		ArchiFunctionConnectable.class,
		ArchiActivityConnectable.class,
		ArchiServiceConnectable.class,
		ArchiEventConnectable.class,
		ArchiInteractionConnectable.class,
		ArchiSystemSoftwareConnectable.class,
		ArchiActorConnectable.class,
		ArchiRoleConnectable.class,
		ArchiComponentConnectable.class,
		ArchiCollaborationConnectable.class,
		ArchiInterfaceConnectable.class,
		ArchiNodeConnectable.class,
		ArchiDeviceConnectable.class,
		ArchiNetworkConnectable.class,
		ArchiCommunicationPathConnectable.class,
		ArchiGroupConnectable.class
	};
		
	/**
	 * Protected; DiagramFactory, in the same package, creates it by class.
	 */
	protected ArchiMateDiagram(String name) {
		super(name);
	}
	
	@Override
	public Class<?>[] getObjectClasses() {
		return objectClasses;
	}

	@Override
	public List<Class<? extends ModelObject>> getSupportedObjects() {
		List<Class<? extends ModelObject>> supportedObjects = super.getSupportedObjects();		
		// The base builds its list once and caches it, so these removals alter that cached list
		// for every holder; on later calls the classes are already gone and remove does nothing,
		// leaving the note class followed by the 25 elements.
		supportedObjects.remove(UmlPackageConnectable.class);
		supportedObjects.remove(UmlBoundaryConnectable.class);		
		return supportedObjects;
	}

	@Override
	public List<Class<? extends UmlConnector>> getUsableConnectors(UmlConnectable source, UmlConnectable target) {		
		// A fresh empty list on each call, even for note pairs the base would allow, so callers
		// may add to it without side effects.
		List<Class<? extends UmlConnector>> connectors = new ArrayList<Class<? extends UmlConnector>>();

		return connectors;
	}
		
}
