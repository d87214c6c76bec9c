/*
 * Limits a requirements diagram to five element kinds. For a requirement-to-requirement pair only,
 * it adds implementation and aggregation to the superclass's connector list, which it then
 * returns.
 */
package com.valrimex.diagram;

import com.valrimex.model.UmlAggregationConnector;
import com.valrimex.model.UmlConnectable;
import com.valrimex.model.UmlConnector;
import com.valrimex.model.UmlFeatureConnectable;
import com.valrimex.model.UmlImplementationConnector;
import com.valrimex.model.UmlObjectInstanceConnectable;
import com.valrimex.model.UmlRequirementConnectable;
import com.valrimex.model.UmlRiskConnectable;
import com.valrimex.model.UmlUseCaseConnectable;

import java.util.List;

public class UmlRequirementsDiagram extends AbstractUmlDiagram {
    private static final Class<?>[] objectClasses = { UmlRequirementConnectable.class,
        UmlFeatureConnectable.class, UmlRiskConnectable.class, UmlUseCaseConnectable.class,
        UmlObjectInstanceConnectable.class };

    protected UmlRequirementsDiagram(String name) {
        super(name);
    }

    @Override
    public Class<?>[] getObjectClasses() {
        return objectClasses;
    }

    @Override
    public List<Class<? extends UmlConnector>> getUsableConnectors(UmlConnectable source, UmlConnectable target) {
        final List<Class<? extends UmlConnector>> connectors = super.getUsableConnectors(source, target);
        // Unlike the deployment and use-case diagrams, this check uses instanceof, so subclasses
        // of UmlRequirementConnectable also match. A null source or target simply fails the test
        // and adds nothing. Features, risks and use cases get only what the superclass returns.
        if (source instanceof UmlRequirementConnectable && target instanceof UmlRequirementConnectable) {
            if (!connectors.contains(UmlImplementationConnector.class)) {
                connectors.add(UmlImplementationConnector.class);
            }
            if (!connectors.contains(UmlAggregationConnector.class)) {
                connectors.add(UmlAggregationConnector.class);
            }
        }
        return connectors;
    }
}
