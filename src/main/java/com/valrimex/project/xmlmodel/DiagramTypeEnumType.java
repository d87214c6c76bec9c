/*
 * The eight diagram kinds that DiagramViewType stores in its type element.
 */
package com.valrimex.project.xmlmodel;

public enum DiagramTypeEnumType {
    CLASS,
    USECASE,
    COMPONENT,
    DEPLOYMENT,
    REQUIREMENTS,
    ACTIVITY,
    ARCHIMATE,
    FREEFORM
}
