/*
 * Restricts a deployment diagram to seven element kinds and widens the connector choices the
 * superclass offers for a few exact source and target class pairs. getObjectClasses hands back one
 * shared static array. getUsableConnectors takes the superclass list, appends connector classes
 * according to the pair, and returns that same list.
 */
package com.valrimex.diagram;

import com.valrimex.model.UmlAbstractionConnector;
import com.valrimex.model.UmlArtifactConnectable;
import com.valrimex.model.UmlAssemblyConnector;
import com.valrimex.model.UmlComponentConnectable;
import com.valrimex.model.UmlConnectable;
import com.valrimex.model.UmlConnector;
import com.valrimex.model.UmlContainmentConnector;
import com.valrimex.model.UmlDeviceConnectable;
import com.valrimex.model.UmlExecutionEnvironmentConnectable;
import com.valrimex.model.UmlImplementationConnector;
import com.valrimex.model.UmlInterfaceConnectable;
import com.valrimex.model.UmlNodeConnectable;
import com.valrimex.model.UmlObjectInstanceConnectable;
import com.valrimex.model.UmlUsageConnector;

import java.util.List;

public class UmlDeploymentDiagram extends AbstractUmlDiagram {
    /**
     * Each call to getObjectClasses returns this same array instance rather than a new one.
     */
    private static final Class<?>[] objectClasses = { UmlComponentConnectable.class,
        UmlObjectInstanceConnectable.class, UmlInterfaceConnectable.class, UmlNodeConnectable.class,
        UmlDeviceConnectable.class, UmlExecutionEnvironmentConnectable.class, UmlArtifactConnectable.class };

    protected UmlDeploymentDiagram(String name) {
        super(name);
    }

    @Override
    public Class<?>[] getObjectClasses() {
        return objectClasses;
    }

    @Override
    public List<Class<? extends UmlConnector>> getUsableConnectors(UmlConnectable source, UmlConnectable target) {
        // The superclass result is extended in place. Each addition below is guarded by contains,
        // so a connector the superclass already offers is not listed twice, and the superclass
        // entries keep their places ahead of anything appended here.
        final List<Class<? extends UmlConnector>> connectors = super.getUsableConnectors(source, target);
        @SuppressWarnings("unchecked")
        final Class<? extends UmlConnectable> sourceClass = (Class<? extends UmlConnectable>) source.getClass();
        @SuppressWarnings("unchecked")
        final Class<? extends UmlConnectable> targetClass = (Class<? extends UmlConnectable>) target.getClass();

        // Direction matters here. Component to node and node to component both get containment,
        // but interface to component matches no branch. Pairs involving devices, execution
        // environments, artifacts or object instances add nothing here.
        if (sourceClass.equals(UmlNodeConnectable.class) && targetClass.equals(UmlNodeConnectable.class)) {
            if (!connectors.contains(UmlUsageConnector.class)) {
                connectors.add(UmlUsageConnector.class);
            }
        } else if (sourceClass.equals(UmlComponentConnectable.class) && targetClass.equals(UmlNodeConnectable.class)) {
            if (!connectors.contains(UmlContainmentConnector.class)) {
                connectors.add(UmlContainmentConnector.class);
            }
        } else if (sourceClass.equals(UmlNodeConnectable.class) && targetClass.equals(UmlComponentConnectable.class)) {
            if (!connectors.contains(UmlContainmentConnector.class)) {
                connectors.add(UmlContainmentConnector.class);
            }
        } else if (sourceClass.equals(UmlComponentConnectable.class)
            && targetClass.equals(UmlComponentConnectable.class)) {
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
