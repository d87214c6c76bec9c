/*
 * Defines the UML component diagram type with component, object-instance and interface elements.
 * It adds connectors to the base list only when the source is exactly a component and the target
 * is exactly a component or an interface; every other pair keeps the base list unchanged.
 */
package com.valrimex.diagram;

import com.valrimex.model.UmlAbstractionConnector;
import com.valrimex.model.UmlAssemblyConnector;
import com.valrimex.model.UmlComponentConnectable;
import com.valrimex.model.UmlConnectable;
import com.valrimex.model.UmlConnector;
import com.valrimex.model.UmlImplementationConnector;
import com.valrimex.model.UmlInterfaceConnectable;
import com.valrimex.model.UmlObjectInstanceConnectable;
import com.valrimex.model.UmlUsageConnector;

import java.util.List;

/**
 * Identifier for the UML Component diagram model.
 * 
 *
 */
public class UmlComponentDiagram extends AbstractUmlDiagram {

	private static final Class<?>[] objectClasses = {
		UmlComponentConnectable.class,
		UmlObjectInstanceConnectable.class,
		UmlInterfaceConnectable.class
	};
		
	protected UmlComponentDiagram(String name) {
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

		// Component to component adds usage, abstraction and assembly; each add is guarded so
		// nothing appears twice.
		if (sourceClass.equals(UmlComponentConnectable.class) && targetClass.equals(UmlComponentConnectable.class)) {
			if (!connectors.contains(UmlUsageConnector.class)) {
				connectors.add(UmlUsageConnector.class);
			}
			if (!connectors.contains(UmlAbstractionConnector.class)) {
				connectors.add(UmlAbstractionConnector.class);
			}
			if (!connectors.contains(UmlAssemblyConnector.class)) {
				connectors.add(UmlAssemblyConnector.class);
			}
		} else if (sourceClass.equals(UmlComponentConnectable.class) 
				&& targetClass.equals(UmlInterfaceConnectable.class)) {
			// Component to interface swaps assembly for implementation. For example, the base
			// gives association, directed association and dependency, so the result has six
			// entries; interface to component stays at three.
			if (!connectors.contains(UmlUsageConnector.class)) {
				connectors.add(UmlUsageConnector.class);
			}
			if (!connectors.contains(UmlAbstractionConnector.class)) {
				connectors.add(UmlAbstractionConnector.class);
			}
			if (!connectors.contains(UmlImplementationConnector.class)) {
				connectors.add(UmlImplementationConnector.class);
			}
		}

		return connectors;
	}
}
