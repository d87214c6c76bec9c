/*
 * Defines the UML activity diagram type: its object list adds activity nodes and also the yes and
 * no connector classes to the base's note, package and boundary entries. Connector lookup starts
 * from the base rules and then either narrows to the note connector alone or appends the flow
 * connectors.
 */
package com.valrimex.diagram;

import com.valrimex.model.UmlActionConnectable;
import com.valrimex.model.UmlActivityConnectable;
import com.valrimex.model.UmlActivityFinalConnectable;
import com.valrimex.model.UmlActivityStartConnectable;
import com.valrimex.model.UmlConnectable;
import com.valrimex.model.UmlConnector;
import com.valrimex.model.UmlControlFlowConnector;
import com.valrimex.model.UmlDataStoreConnectable;
import com.valrimex.model.UmlDecisionConnectable;
import com.valrimex.model.UmlFlowFinalConnectable;
import com.valrimex.model.UmlForkJoinConnectable;
import com.valrimex.model.UmlNoConnector;
import com.valrimex.model.UmlNoteConnectable;
import com.valrimex.model.UmlNoteConnector;
import com.valrimex.model.UmlObjectInstanceConnectable;
import com.valrimex.model.UmlReceiveConnectable;
import com.valrimex.model.UmlRegionConnectable;
import com.valrimex.model.UmlSendConnectable;
import com.valrimex.model.UmlSyncConnectable;
import com.valrimex.model.UmlYesConnector;

import java.util.List;

/**
 * Identifier for the UML Activity diagram model.
 *
 */
public class UmlActivityDiagram extends AbstractUmlDiagram {

	/**
	 * The two connector classes at the end also land in the supported-object list, through the
	 * base's unchecked cast.
	 */
	private static final Class<?>[] objectClasses = {
		UmlActivityConnectable.class,
		UmlActionConnectable.class,
		UmlDecisionConnectable.class,
		UmlSendConnectable.class,
		UmlReceiveConnectable.class,
		UmlDataStoreConnectable.class,
		UmlRegionConnectable.class,
		UmlSyncConnectable.class,
		UmlActivityStartConnectable.class,
		UmlActivityFinalConnectable.class,
		UmlFlowFinalConnectable.class,
		UmlForkJoinConnectable.class,
		UmlObjectInstanceConnectable.class,
		UmlYesConnector.class,
		UmlNoConnector.class
	};
	
	protected UmlActivityDiagram(String name) {
		super(name);
	}
	
	@Override
	public Class<?>[] getObjectClasses() {
		return objectClasses;
	}

	@Override
	public List<Class<? extends UmlConnector>> getUsableConnectors(UmlConnectable source, UmlConnectable target) {
		List<Class<? extends UmlConnector>> connectors = super.getUsableConnectors(source, target);

		Class<? extends UmlConnectable> sourceClass = source.getClass();
		Class<? extends UmlConnectable> targetClass = target.getClass();

		// Exact class equality, not instanceof as in the base, so only the note class itself
		// triggers this; note to note, which the base rejects, gets the note connector here.
		if (sourceClass.equals(UmlNoteConnectable.class) || targetClass.equals(UmlNoteConnectable.class)) {
			connectors.clear();
			connectors.add(UmlNoteConnector.class);
		} else {
			// For example, two actions: the base yields association, directed association and
			// dependency, and these three follow, giving six entries.
			connectors.add(UmlControlFlowConnector.class);
			connectors.add(UmlYesConnector.class);
			connectors.add(UmlNoConnector.class);
		}
		
		return connectors;
	}
}
