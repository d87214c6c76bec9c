/*
 * Restricts a use-case diagram to actors and use cases and adds connectors by exact source and
 * target class. Two actors get generalization, actor to use case gets usage, and two use cases get
 * generalization, include and extend. Every other pair keeps just the superclass list.
 */
package com.valrimex.diagram;

import com.valrimex.model.UmlActorConnectable;
import com.valrimex.model.UmlConnectable;
import com.valrimex.model.UmlConnector;
import com.valrimex.model.UmlGeneralizationConnector;
import com.valrimex.model.UmlUsageConnector;
import com.valrimex.model.UmlUseCaseConnectable;
import com.valrimex.model.UmlUseCaseExtendConnector;
import com.valrimex.model.UmlUseCaseIncludeConnector;

import java.util.List;

public class UmlUseCaseDiagram extends AbstractUmlDiagram {
    private static final Class<?>[] objectClasses = { UmlActorConnectable.class,
        UmlUseCaseConnectable.class };

    protected UmlUseCaseDiagram(String name) {
        super(name);
    }

    @Override
    public Class<?>[] getObjectClasses() {
        return objectClasses;
    }

    @Override
    public List<Class<? extends UmlConnector>> getUsableConnectors(UmlConnectable source, UmlConnectable target) {
        final List<Class<? extends UmlConnector>> connectors = super.getUsableConnectors(source, target);
        @SuppressWarnings("unchecked")
        final Class<? extends UmlConnectable> sourceClass = (Class<? extends UmlConnectable>) source.getClass();
        @SuppressWarnings("unchecked")
        final Class<? extends UmlConnectable> targetClass = (Class<? extends UmlConnectable>) target.getClass();

        if (sourceClass.equals(UmlActorConnectable.class) && targetClass.equals(UmlActorConnectable.class)) {
            if (!connectors.contains(UmlGeneralizationConnector.class)) {
                connectors.add(UmlGeneralizationConnector.class);
            }
        } else if (sourceClass.equals(UmlActorConnectable.class) && targetClass.equals(UmlUseCaseConnectable.class)) {
            if (!connectors.contains(UmlUsageConnector.class)) {
                connectors.add(UmlUsageConnector.class);
            }
        } else if (sourceClass.equals(UmlUseCaseConnectable.class) && targetClass.equals(UmlUseCaseConnectable.class)) {
            // Example: with an empty superclass list, two use cases yield generalization, include
            // and extend in that order. The contains checks stop any of them that the superclass
            // already gave from appearing twice.
            if (!connectors.contains(UmlGeneralizationConnector.class)) {
                connectors.add(UmlGeneralizationConnector.class);
            }
            if (!connectors.contains(UmlUseCaseIncludeConnector.class)) {
                connectors.add(UmlUseCaseIncludeConnector.class);
            }
            if (!connectors.contains(UmlUseCaseExtendConnector.class)) {
                connectors.add(UmlUseCaseExtendConnector.class);
            }
        }

        return connectors;
    }
}
