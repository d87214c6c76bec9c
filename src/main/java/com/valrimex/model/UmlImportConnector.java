/*
 * Dependency connector that adds the "import" stereotype when built from its endpoints alone; the
 * constructor that also takes a model object id adds no stereotype here.
 */
package com.valrimex.model;

import java.util.UUID;

public class UmlImportConnector extends UmlDependencyConnector {

	protected UmlImportConnector(UmlConnectable sourceConnectable, UmlConnectable targetConnectable) {
		super(sourceConnectable, targetConnectable);
		super.getStereotypesHolder().addItem("import");
	}

	protected UmlImportConnector(UmlConnectable sourceConnectable, UmlConnectable targetConnectable, UUID modelObjectId) {
		super(sourceConnectable, targetConnectable, modelObjectId);
	}
}
