/*
 * Ties UML elements to the ModelConnectable contract without adding any members.
 */
package com.valrimex.model;

import com.syrolia.model.ModelConnectable;

public interface UmlConnectable extends ModelConnectable{

}
