package com.valrimex.model;

import java.util.UUID;

/**
 * Base of the association-like connectors (association, directed association, aggregation,
 * composition), whose target end stands for an attribute of the source.
 */
public abstract class AbstractContainmentConnector extends AbstractUmlConnector implements ContainmentConnector {

	private UmlAttribute targetAttribute;

	protected AbstractContainmentConnector(UmlConnectable sourceConnectable, UmlConnectable targetConnectable) {
		super(sourceConnectable, targetConnectable);
	}

	protected AbstractContainmentConnector(UmlConnectable sourceConnectable, UmlConnectable targetConnectable, UUID modelObjectId) {
		super(sourceConnectable, targetConnectable, modelObjectId);
	}

	/**
	 * The attribute is made once per connector and brought up to date with the target end on each
	 * call: the target text is its name and the target object its type.
	 */
	@Override
	public UmlAttribute getTargetAttribute() {
		if (targetAttribute == null) {
			targetAttribute = UmlObjectFactory.getInstance().createUmlObject(UmlAttribute.class);
		}
		targetAttribute.setName(getTargetText());
		targetAttribute.setType((UmlObject) getTarget());
		return targetAttribute;
	}
}
