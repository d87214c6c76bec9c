/*
 * Use case element, stored as useCase in the model, that adds three optional free-text fields and
 * a wrapped list of extension point strings to the connectable base.
 */
package com.valrimex.project.xmlmodel;

import java.util.List;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.ElementListUnion;
import org.simpleframework.xml.Path;

public class UseCaseType extends ConnectableType {
	
    @Element(required=false)
    private String requirements;
    
    @Element(required=false)
    private String constraints;
    
    @Element(required=false)
    private String scenarios;	
	
	/**
	 * The XML names extensionsPoints and extensionsPoint differ from the field name, and saved
	 * files depend on them, so renaming these strings stops existing files from being read.
	 */
	@Path("extensionsPoints")
	@ElementListUnion(
	    value = {
	         @ElementList(entry = "extensionsPoint", inline = true, required = false, type = String.class)
	    }
	)
	private List<String> extensionPoints;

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

	public List<String> getExtensionPoints() {
		return extensionPoints;
	}

	public void setExtensionPoints(List<String> extensionPoints) {
		this.extensionPoints = extensionPoints;
	}

}
