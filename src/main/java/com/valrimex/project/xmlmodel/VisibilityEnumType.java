/*
 * Three access levels, used by MethodType's required visibility element.
 */
package com.valrimex.project.xmlmodel;

public enum VisibilityEnumType {

    PRIVATE,
    PROTECTED,
    PUBLIC;

}
