/*
 * Defines the UML class diagram type with five element classes and extends the base connector
 * rules. Pairs of attribute-and-method containers, subclasses included, gain composition,
 * aggregation and containment. Interface to interface and class to class gain generalization, and
 * class to interface gains implementation.
 */
package com.valrimex.diagram;

import com.valrimex.model.AbstractAttributesAndMethodsContainer;
import com.valrimex.model.UmlAggregationConnector;
import com.valrimex.model.UmlClassConnectable;
import com.valrimex.model.UmlCompositionConnector;
import com.valrimex.model.UmlConnectable;
import com.valrimex.model.UmlConnector;
import com.valrimex.model.UmlContainmentConnector;
import com.valrimex.model.UmlDataTypeConnectable;
import com.valrimex.model.UmlEnumerationConnectable;
import com.valrimex.model.UmlGeneralizationConnector;
import com.valrimex.model.UmlImplementationConnector;
import com.valrimex.model.UmlInterfaceConnectable;
import com.valrimex.model.UmlObjectInstanceConnectable;

import java.util.List;

/**
 * Identifier for the UML Class diagram model.
 *
 */
public class UmlClassDiagram extends AbstractUmlDiagram {

	private static final Class<?>[] objectClasses = {
		UmlInterfaceConnectable.class,
		UmlClassConnectable.class,
		UmlObjectInstanceConnectable.class,
		UmlDataTypeConnectable.class,
		UmlEnumerationConnectable.class		
	};
	
	protected UmlClassDiagram(String name) {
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
		
		// isAssignableFrom accepts any subclass of the container type, while the checks below
		// compare exact classes.
		if (AbstractAttributesAndMethodsContainer.class.isAssignableFrom(sourceClass)
				&& AbstractAttributesAndMethodsContainer.class.isAssignableFrom(targetClass)) {
			// Each add is guarded so a connector the list already holds appears only once.
			if (!connectors.contains(UmlCompositionConnector.class)) {
				connectors.add(UmlCompositionConnector.class);
			}
			if (!connectors.contains(UmlAggregationConnector.class)) {
				connectors.add(UmlAggregationConnector.class);
			}
			if (!connectors.contains(UmlContainmentConnector.class)) {
				connectors.add(UmlContainmentConnector.class);
			}
		}
		
		// Direction matters: interface to class gains nothing here. For example, class to
		// interface, if both are containers, ends as association, directed association,
		// dependency, composition, aggregation, containment, implementation, with the base entries
		// first.
		if (sourceClass.equals(UmlInterfaceConnectable.class)) {			
			if (targetClass.equals(UmlInterfaceConnectable.class) && !connectors.contains(UmlGeneralizationConnector.class)) {
					connectors.add(UmlGeneralizationConnector.class);
			}			
		} else if (sourceClass.equals(UmlClassConnectable.class)) {			
			if (targetClass.equals(UmlInterfaceConnectable.class)) {				
				if (!connectors.contains(UmlImplementationConnector.class)) {
					connectors.add(UmlImplementationConnector.class);
				}
			} else if (targetClass.equals(UmlClassConnectable.class) && !connectors.contains(UmlGeneralizationConnector.class)) {				
				connectors.add(UmlGeneralizationConnector.class);
			}			
		}
		
		return connectors;
	}
}
