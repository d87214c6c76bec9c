/*
 * Keeps a connector's source and target ends and, for each end, a multiplicity and a label text,
 * all behind plain accessors that neither check nor copy what they are given. equals and hashCode
 * are inherited unchanged, so only the UUID and base data count for equality, and two connectors
 * with different ends can still be equal.
 */
package com.valrimex.model;

import com.syrolia.model.ModelConnectable;

import java.util.UUID;

/**
 * Base of every connector: it keeps its source and target ends, and for each end a multiplicity
 * and a label text. Multiplicities start unset (null).
 */
public abstract class AbstractUmlConnector extends AbstractUmlObject implements UmlConnector {

	private ModelConnectable source;

	private ModelConnectable target;

	private MultiplicityEnum sourceMultiplicity;

	private MultiplicityEnum targetMultiplicity;

	private String sourceText;

	private String targetText;

	/**
	 * Nothing here rejects a null end. The object gets a fresh random UUID, and the multiplicities
	 * and texts stay null until they are set.
	 */
	protected AbstractUmlConnector(UmlConnectable sourceConnectable, UmlConnectable targetConnectable) {
		super();
		this.source = sourceConnectable;
		this.target = targetConnectable;
	}

	/**
	 * Same as above, but keeps the caller's UUID, which must not be null or the base constructor
	 * throws IllegalArgumentException.
	 */
	protected AbstractUmlConnector(UmlConnectable sourceConnectable, UmlConnectable targetConnectable, UUID modelObjectId) {
		super(modelObjectId);
		this.source = sourceConnectable;
		this.target = targetConnectable;
	}

	@Override
	public ModelConnectable getSource() {
		return source;
	}

	@Override
	public void setSource(ModelConnectable source) {
		this.source = source;
	}

	@Override
	public ModelConnectable getTarget() {
		return target;
	}

	@Override
	public void setTarget(ModelConnectable target) {
		this.target = target;
	}

	@Override
	public MultiplicityEnum getSourceMultiplicity() {
		return sourceMultiplicity;
	}

	@Override
	public void setSourceMultiplicity(MultiplicityEnum sourceMultiplicity) {
		this.sourceMultiplicity = sourceMultiplicity;
	}

	@Override
	public MultiplicityEnum getTargetMultiplicity() {
		return targetMultiplicity;
	}

	@Override
	public void setTargetMultiplicity(MultiplicityEnum targetMultiplicity) {
		this.targetMultiplicity = targetMultiplicity;
	}

	@Override
	public String getSourceText() {
		return sourceText;
	}

	@Override
	public void setSourceText(String sourceText) {
		this.sourceText = sourceText;
	}

	@Override
	public String getTargetText() {
		return targetText;
	}

	@Override
	public void setTargetText(String targetText) {
		this.targetText = targetText;
	}
}
