/*
 * A connectable element that adds one required orientation element, stored and returned as a plain
 * string with no checking.
 */
package com.valrimex.project.xmlmodel;

import org.simpleframework.xml.Element;

public class ForkJoinType
    extends ConnectableType
{

    @Element
    private String orientation;

    public String getOrientation() {
        return orientation;
    }

    public void setOrientation(String orientation) {
        this.orientation = orientation;
    }
}
