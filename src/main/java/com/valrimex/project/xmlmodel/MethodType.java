package com.valrimex.project.xmlmodel;

import java.util.List;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.ElementListUnion;
import org.simpleframework.xml.Path;

/**
 * A method of the model. Visibility must be present; parameters, return type and the static flag
 * may be missing.
 */
public class MethodType extends UmlObjectType {

    /**
     * Parameters are written as parameter entries inside one parameters element. The list stays
     * null until it is set or read from a file that has such entries.
     */
    @Path("parameters")
    @ElementListUnion(value = {
                    @ElementList(entry = "parameter", inline = true, required = false, type = ParameterType.class)
            })
    protected List<ParameterType> parameters;
    
    @Element(required=false)
    protected String returnTypeUuid;
    
    @Element
    protected VisibilityEnumType visibility;
    
    @Element(name="static", required=false)
    protected boolean _static;

    /**
     * Gets the value of the parameters property.
     * 
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside this object.
     * 
     * Objects of the following type(s) are allowed in the list
     * {@link ParameterType }
     * 
     */
    public List<ParameterType> getParameters() {
        // This is the live list, so changes made through it go into this object. It may be null.
        return parameters;
    }

    public void setParameters(List<ParameterType> value) {
        this.parameters = value;
    }

    /**
     * Gets the value of the returnTypeUuid property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getReturnTypeUuid() {
        return returnTypeUuid;
    }

    /**
     * Sets the value of the returnTypeUuid property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setReturnTypeUuid(String value) {
        this.returnTypeUuid = value;
    }

    /**
     * Gets the value of the visibility property.
     * 
     * @return
     *     possible object is
     *     {@link VisibilityEnumType }
     *     
     */
    public VisibilityEnumType getVisibility() {
        return visibility;
    }

    /**
     * Sets the value of the visibility property.
     * 
     * @param value
     *     allowed object is
     *     {@link VisibilityEnumType }
     *     
     */
    public void setVisibility(VisibilityEnumType value) {
        this.visibility = value;
    }

    /**
     * Gets the value of the static property.
     * 
     */
    public Boolean isStatic() {
        return _static;
    }

    /**
     * Sets the value of the static property.
     * 
     */
    public void setStatic(Boolean value) {
    	this._static = value;
    }

}
