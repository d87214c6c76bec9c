/*
 * The common contract of model elements: an owning package, stereotypes, and generic, final and
 * abstract flags.
 */
package com.valrimex.model;

import com.syrolia.model.ModelObject;

public interface UmlObject extends ModelObject, CanBeGeneric, CanBeFinal,
		CanBeAbstract {

	UmlPackageConnectable getPackage();

	void setPackage(UmlPackageConnectable umlPackage);

	StringListHolder getStereotypesHolder();

}
