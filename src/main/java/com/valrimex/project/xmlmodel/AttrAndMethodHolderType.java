package com.valrimex.project.xmlmodel;

import java.util.List;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.ElementListUnion;
import org.simpleframework.xml.Path;

/**
 * Base for connectable elements that own attributes and methods, such as classes and interfaces.
 */
public class AttrAndMethodHolderType
    extends ConnectableType
{

    /**
     * Each attribute is an attribute element inside one attributes wrapper element. The list may
     * be null.
     */
    @Path("attributes")
    @ElementListUnion(value = {
                    @ElementList(entry = "attribute", inline = true, required = false, type = AttributeType.class)
            })
    protected List<AttributeType> attributes;

    /**
     * Each method is a method element inside one methods wrapper element. The list may be null.
     */
    @Path("methods")
    @ElementListUnion(value = {
                    @ElementList(entry = "method", inline = true, required = false, type = MethodType.class)
            })
    protected List<MethodType> methods;

    /**
     * The live list, so changes made through it go into this object.
     */
    public List<AttributeType> getAttributes() {
        return attributes;
    }

    public void setAttributes(List<AttributeType> value) {
        this.attributes = value;
    }

    /**
     * The live list, so changes made through it go into this object.
     */
    public List<MethodType> getMethods() {
        return methods;
    }

    public void setMethods(List<MethodType> value) {
        this.methods = value;
    }
}
