/*
 * A use case holding free-text requirements, constraints and scenarios plus a list of extension
 * points. The factory copies all four when copying or cloning a use case.
 */
package com.valrimex.model;

import java.util.UUID;

public class UmlUseCaseConnectable extends AbstractUmlConnectable {

	private String requirements;
	private String constraints;
	private String scenarios;
	/**
	 * Created along with the object; no setter replaces it, so callers change extension points
	 * through the returned holder.
	 */
	private StringListHolder extensionPointsHolder = new StringListHolder();

	protected UmlUseCaseConnectable() {
		super();
	}

	protected UmlUseCaseConnectable(UUID uuid) {
		super(uuid);
	}

	public String getRequirements() {
		return requirements;
	}

	public void setRequirements(String requirements) {
		this.requirements = requirements;
	}

	public String getConstraints() {
		return constraints;
	}

	public void setConstraints(String constraints) {
		this.constraints = constraints;
	}

	public String getScenarios() {
		return scenarios;
	}

	public void setScenarios(String scenarios) {
		this.scenarios = scenarios;
	}

	public StringListHolder getExtensionPointsHolder() {
		return extensionPointsHolder;
	}

}
