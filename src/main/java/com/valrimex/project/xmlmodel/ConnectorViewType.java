package com.valrimex.project.xmlmodel;

import java.util.List;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.ElementListUnion;
import org.simpleframework.xml.Path;

public class ConnectorViewType
    extends ViewType
{

    /**
     * Optional attribute. A null lineType is left out of the XML.
     */
    @Attribute(required = false)
    private String lineType;

    /**
     * Each joint is a joint element nested inside a single joints wrapper element, for example
     * <joints><joint/>...</joints>. The list may be null.
     */
    @ElementListUnion({
            @ElementList(entry = "joint", type = JointType.class, inline = true, required = false)
    })
    @Path("joints")
    private List<JointType> joints;

    public ConnectorViewType() {
    }

    /**
     * Gets the value of the lineType property.
     *
     * @return
     *     possible object is
     *     {@link String }
     *
     */
    public String getLineType() {
        return lineType;
    }

    /**
     * Sets the value of the lineType property.
     *
     * @param value
     *     allowed object is
     *     {@link String }
     *
     */
    public void setLineType(String value) {
        this.lineType = value;
    }

    public List<JointType> getJoints() {
        return joints;
    }

    public void setJoints(List<JointType> joints) {
        this.joints = joints;
    }
}
