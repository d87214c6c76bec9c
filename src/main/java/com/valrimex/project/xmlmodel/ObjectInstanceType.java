/*
 * Object instance element, stored as object in the model, which adds an optional type reference by
 * UUID to the inherited attributes and methods.
 */
package com.valrimex.project.xmlmodel;

import org.simpleframework.xml.Element;

public class ObjectInstanceType extends AttrAndMethodHolderType {
    
    @Element(required=false)
    protected String typeUuid;

    public String getTypeUuid() {
        return typeUuid;
    }

    public void setTypeUuid(String typeUuid) {
        this.typeUuid = typeUuid;
    }
}
