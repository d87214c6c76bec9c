package com.valrimex.project.xmlmodel;

import org.simpleframework.xml.Element;

/**
 * A method parameter. Unlike the method's return type, typeUuid is required.
 */
public class ParameterType extends UmlObjectType {
    
    /**
     * Required. Reading fails if the element is missing, and writing fails if it is null.
     */
    @Element
    protected String typeUuid;

    /**
     * Gets the value of the typeUuid property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getTypeUuid() {
        return typeUuid;
    }

    /**
     * Sets the value of the typeUuid property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setTypeUuid(String value) {
        this.typeUuid = value;
    }

}
