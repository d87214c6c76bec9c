/*
 * Extends ModelConnector with labels for each end of a connector: a MultiplicityEnum value and a
 * free text for both the source and the target end.
 */
package com.valrimex.model;

import com.syrolia.model.ModelConnector;

public interface UmlConnector extends ModelConnector {

	public MultiplicityEnum getSourceMultiplicity();

	public void setSourceMultiplicity(MultiplicityEnum sourceMultiplicity);

	public MultiplicityEnum getTargetMultiplicity();

	public void setTargetMultiplicity(MultiplicityEnum targetMultiplicity);

	public String getSourceText();

	public void setSourceText(String sourceText);

	public String getTargetText();

	public void setTargetText(String targetText);
}
