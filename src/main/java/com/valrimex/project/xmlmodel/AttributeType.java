package com.valrimex.project.xmlmodel;

import org.simpleframework.xml.Element;

/**
 * An attribute entry. typeUuid, visibility and static must be non-null when written and present
 * when read. initialValue is optional.
 */
public class AttributeType
    extends UmlObjectType
{

    @Element
    protected String typeUuid;
    /**
     * A null initialValue is simply left out of the XML.
     */
    @Element(required = false)
    protected String initialValue;
    @Element
    protected VisibilityEnumType visibility;
    /**
     * Written as the element static. The field name is prefixed because static is a Java keyword.
     */
    @Element(name = "static")
    protected Boolean _static;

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

    /**
     * Gets the value of the initialValue property.
     *
     * @return
     *     possible object is
     *     {@link String }
     *
     */
    public String getInitialValue() {
        return initialValue;
    }

    /**
     * Sets the value of the initialValue property.
     *
     * @param value
     *     allowed object is
     *     {@link String }
     *
     */
    public void setInitialValue(String value) {
        this.initialValue = value;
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
     * @return
     *     possible object is
     *     {@link Boolean }
     *
     */
    public Boolean isStatic() {
        return _static;
    }

    /**
     * Sets the value of the static property.
     *
     * @param value
     *     allowed object is
     *     {@link Boolean }
     *
     */
    public void setStatic(Boolean value) {
        this._static = value;
    }

}
