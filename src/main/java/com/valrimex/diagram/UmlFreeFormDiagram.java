/*
 * Allows a free-form diagram to hold every element kind used by the other diagram types here, plus
 * further kinds such as notes, packages, classes and activity nodes. It offers one full connector
 * set for any pair. getObjectClasses builds a new array on each call. getUsableConnectors appends
 * eighteen connector classes to whatever the superclass returns, without looking at what the
 * source and target are.
 */
package com.valrimex.diagram;

import com.valrimex.model.UmlAbstractionConnector;
import com.valrimex.model.UmlActionConnectable;
import com.valrimex.model.UmlActivityConnectable;
import com.valrimex.model.UmlActivityFinalConnectable;
import com.valrimex.model.UmlActivityStartConnectable;
import com.valrimex.model.UmlActorConnectable;
import com.valrimex.model.UmlAggregationConnector;
import com.valrimex.model.UmlArtifactConnectable;
import com.valrimex.model.UmlAssemblyConnector;
import com.valrimex.model.UmlAssociationConnector;
import com.valrimex.model.UmlBoundaryConnectable;
import com.valrimex.model.UmlClassConnectable;
import com.valrimex.model.UmlComponentConnectable;
import com.valrimex.model.UmlCompositionConnector;
import com.valrimex.model.UmlConnectable;
import com.valrimex.model.UmlConnector;
import com.valrimex.model.UmlContainmentConnector;
import com.valrimex.model.UmlControlFlowConnector;
import com.valrimex.model.UmlDataStoreConnectable;
import com.valrimex.model.UmlDecisionConnectable;
import com.valrimex.model.UmlDependencyConnector;
import com.valrimex.model.UmlDeviceConnectable;
import com.valrimex.model.UmlDirectedAssociationConnector;
import com.valrimex.model.UmlExecutionEnvironmentConnectable;
import com.valrimex.model.UmlFeatureConnectable;
import com.valrimex.model.UmlFlowFinalConnectable;
import com.valrimex.model.UmlForkJoinConnectable;
import com.valrimex.model.UmlGeneralizationConnector;
import com.valrimex.model.UmlImplementationConnector;
import com.valrimex.model.UmlImportConnector;
import com.valrimex.model.UmlInterfaceConnectable;
import com.valrimex.model.UmlNoConnector;
import com.valrimex.model.UmlNodeConnectable;
import com.valrimex.model.UmlNoteConnectable;
import com.valrimex.model.UmlNoteConnector;
import com.valrimex.model.UmlObjectInstanceConnectable;
import com.valrimex.model.UmlPackageConnectable;
import com.valrimex.model.UmlReceiveConnectable;
import com.valrimex.model.UmlRegionConnectable;
import com.valrimex.model.UmlRequirementConnectable;
import com.valrimex.model.UmlRiskConnectable;
import com.valrimex.model.UmlSendConnectable;
import com.valrimex.model.UmlSyncConnectable;
import com.valrimex.model.UmlUsageConnector;
import com.valrimex.model.UmlUseCaseConnectable;
import com.valrimex.model.UmlUseCaseExtendConnector;
import com.valrimex.model.UmlUseCaseIncludeConnector;
import com.valrimex.model.UmlYesConnector;

import java.util.List;

public class UmlFreeFormDiagram extends AbstractUmlDiagram {
    /**
     * The constructor is protected, so instances come from subclasses or code in this package, and
     * the name goes unchanged to the superclass.
     */
    protected UmlFreeFormDiagram(String name) {
        super(name);
    }

    @Override
    protected Class<?>[] getObjectClasses() {
        return new Class[] { UmlNoteConnectable.class, UmlPackageConnectable.class, UmlBoundaryConnectable.class,
            UmlClassConnectable.class, UmlInterfaceConnectable.class, UmlObjectInstanceConnectable.class,
            UmlActorConnectable.class, UmlUseCaseConnectable.class, UmlComponentConnectable.class,
            UmlNodeConnectable.class, UmlDeviceConnectable.class, UmlExecutionEnvironmentConnectable.class,
            UmlArtifactConnectable.class, UmlRequirementConnectable.class, UmlFeatureConnectable.class,
            UmlRiskConnectable.class, UmlActivityConnectable.class, UmlActionConnectable.class,
            UmlDecisionConnectable.class, UmlSendConnectable.class, UmlReceiveConnectable.class,
            UmlRegionConnectable.class, UmlSyncConnectable.class, UmlActivityStartConnectable.class,
            UmlActivityFinalConnectable.class, UmlFlowFinalConnectable.class, UmlDataStoreConnectable.class,
            UmlForkJoinConnectable.class };
    }

    @Override
    public List<Class<? extends UmlConnector>> getUsableConnectors(UmlConnectable source, UmlConnectable target) {
        // There is no branch on source or target. The 18 checks below run for every pair,
        // including a note to an activity or an actor to a risk, so this diagram offers every
        // listed connector between any two elements.
        final List<Class<? extends UmlConnector>> connectors = super.getUsableConnectors(source, target);
        // Each add is guarded by contains, so a class the superclass already supplied keeps its
        // original position and appears once. Example: if the superclass returns
        // [UmlUsageConnector], the result has 18 entries with usage first, then note, aggregation
        // and so on, and the later usage check is skipped.
        if (!connectors.contains(UmlNoteConnector.class)) {
            connectors.add(UmlNoteConnector.class);
        }
        if (!connectors.contains(UmlAggregationConnector.class)) {
            connectors.add(UmlAggregationConnector.class);
        }
        if (!connectors.contains(UmlAssociationConnector.class)) {
            connectors.add(UmlAssociationConnector.class);
        }
        if (!connectors.contains(UmlDirectedAssociationConnector.class)) {
            connectors.add(UmlDirectedAssociationConnector.class);
        }
        if (!connectors.contains(UmlCompositionConnector.class)) {
            connectors.add(UmlCompositionConnector.class);
        }
        if (!connectors.contains(UmlGeneralizationConnector.class)) {
            connectors.add(UmlGeneralizationConnector.class);
        }
        // Implementation and usage are here too, so a component-to-interface pair gets them on
        // this diagram as it does on the deployment diagram, but here alongside every other
        // connector.
        if (!connectors.contains(UmlImplementationConnector.class)) {
            connectors.add(UmlImplementationConnector.class);
        }
        if (!connectors.contains(UmlUsageConnector.class)) {
            connectors.add(UmlUsageConnector.class);
        }
        // The use-case include and extend connectors are offered even between elements that are
        // not use cases, since nothing here checks the pair.
        if (!connectors.contains(UmlUseCaseIncludeConnector.class)) {
            connectors.add(UmlUseCaseIncludeConnector.class);
        }
        if (!connectors.contains(UmlUseCaseExtendConnector.class)) {
            connectors.add(UmlUseCaseExtendConnector.class);
        }
        if (!connectors.contains(UmlDependencyConnector.class)) {
            connectors.add(UmlDependencyConnector.class);
        }
        if (!connectors.contains(UmlContainmentConnector.class)) {
            connectors.add(UmlContainmentConnector.class);
        }
        if (!connectors.contains(UmlImportConnector.class)) {
            connectors.add(UmlImportConnector.class);
        }
        if (!connectors.contains(UmlAbstractionConnector.class)) {
            connectors.add(UmlAbstractionConnector.class);
        }
        if (!connectors.contains(UmlAssemblyConnector.class)) {
            connectors.add(UmlAssemblyConnector.class);
        }
        // Control flow and the yes and no connectors are appended last, so unless the superclass
        // already supplied them they come after every other entry.
        if (!connectors.contains(UmlControlFlowConnector.class)) {
            connectors.add(UmlControlFlowConnector.class);
        }
        if (!connectors.contains(UmlYesConnector.class)) {
            connectors.add(UmlYesConnector.class);
        }
        if (!connectors.contains(UmlNoConnector.class)) {
            connectors.add(UmlNoConnector.class);
        }

        // The returned list is the superclass's list object, now holding at least these 18
        // distinct connector classes.
        return connectors;
    }
}
