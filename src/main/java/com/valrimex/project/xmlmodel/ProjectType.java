package com.valrimex.project.xmlmodel;

import java.util.Date;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Namespace;
import org.simpleframework.xml.Order;
import org.simpleframework.xml.Path;
import org.simpleframework.xml.Root;

/**
 * Root element of a project file. Every element is bound to this namespace.
 */
@Root(name = "project")
@Namespace(reference="http://valrimex.com/project")
@Order(elements = {"uuid","name", "description", "activeDiagramName","author","created","updated","version"})
public class ProjectType {

    // Required, along with name, created, updated, version, model and diagrams. Reading fails if
    // any of them is missing.
    @Element
    private String uuid;

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    @Element
	private String name;

    @Element(required = false)
	private String description;

    @Element
    private Date created;

    @Element
    private Date updated;

    // A primitive, so it is 0 until it is set or read.
    @Element
    private int version;

    @Element(required=false)
    private String customColors;

    @Element(required=false)
	private String activeDiagramName;

    // All three author fields share @Path("author"), so they go into one author element. This name
    // sits inside author, so it does not clash with the project name element.
    @Element(name = "name", required = false)
    @Path("author")
	private String authorName;

    @Element(name = "organization", required = false)
    @Path("author")
	private String authorOrganization;

    @Element(name = "contactInfo", required = false)
    @Path("author")
	private String authorContactInfo;

    // Required. The whole model tree is read and written under the model element.
    @Element(name="model")
    private ModelType modelType;
    
    // Required. Diagram views are read and written under the diagrams element.
    @Element(name="diagrams")
    private DiagramViewsType diagramViewsType;
    
	/**
	 * get the project name
	 * 
	 * @return the project name
	 */
	public String getName() {
		return name;
	}
	
	/**
	 * set the project name
	 * 
	 * @param value the project name
	 */
	public void setName(final String value) {
		this.name = value;
	}

	/**
	 * Gets the value of the description property.
	 * 
	 * @return
	 *     possible object is
	 *     {@link String }
	 *     
	 */
	public String getDescription() {
		return description;
	}

	/**
	 * Sets the value of the description property.
	 * 
	 * @param value
	 *     allowed object is
	 *     {@link String }
	 *     
	 */
	public void setDescription(String value) {
		this.description = value;
	}

	/**
	 * Gets the value of the activeDiagramName property.
	 * 
	 * @return
	 *     possible object is
	 *     {@link String }
	 *     
	 */
	public String getActiveDiagramName() {
		return activeDiagramName;
	}

	/**
	 * Sets the value of the activeDiagramName property.
	 * 
	 * @param value
	 *     allowed object is
	 *     {@link String }
	 *     
	 */
	public void setActiveDiagramName(String value) {
		this.activeDiagramName = value;
	}

    /**
     * @return the authorName
     */
    public String getAuthorName() {
        return authorName;
    }

    /**
     * @param authorName the authorName to set
     */
    public void setAuthorName(String authorName) {
        this.authorName = authorName;
    }

    /**
     * @return the authorOrganization
     */
    public String getAuthorOrganization() {
        return authorOrganization;
    }

    /**
     * @param authorOrganization the authorOrganization to set
     */
    public void setAuthorOrganization(String authorOrganization) {
        this.authorOrganization = authorOrganization;
    }

    /**
     * @return the authorContactInfo
     */
    public String getAuthorContactInfo() {
        return authorContactInfo;
    }

    /**
     * @param authorContactInfo the authorContactInfo to set
     */
    public void setAuthorContactInfo(String authorContactInfo) {
        this.authorContactInfo = authorContactInfo;
    }

    /**
     * Gets the value of the created property.
     * 
     * @return
     *     possible object is
     *     {@link Date }
     *     
     */
    public Date getCreated() {
        return created;
    }

    /**
     * Sets the value of the created property.
     * 
     * @param value
     *     allowed object is
     *     {@link Date }
     *     
     */
    public void setCreated(Date value) {
        this.created = value;
    }

    /**
     * Gets the value of the updated property.
     * 
     * @return
     *     possible object is
     *     {@link Date }
     *     
     */
    public Date getUpdated() {
        return updated;
    }

    /**
     * Sets the value of the updated property.
     * 
     * @param value
     *     allowed object is
     *     {@link Date }
     *     
     */
    public void setUpdated(Date value) {
        this.updated = value;
    }

    /**
     * Gets the value of the version property.
     * 
     * @return the version
     */
    public int getVersion() {
        return version;
    }

    /**
     * Sets the value of the version property.
     * 
     * @param value the version to set
     */
    public void setVersion(int value) {
        this.version = value;
    }

    /**
     * @return the customColors
     */
    public String getCustomColors() {
        return customColors;
    }

    /**
     * @param customColors the customColors to set
     */
    public void setCustomColors(String customColors) {
        this.customColors = customColors;
    }

    /**
     * @return the modelType
     */
    public ModelType getModelType() {
        return modelType;
    }

    /**
     * @param modelType the modelType to set
     */
    public void setModelType(ModelType modelType) {
        this.modelType = modelType;
    }

    /**
     * @return the diagramViewsType
     */
    public DiagramViewsType getDiagramViewsType() {
        return diagramViewsType;
    }

    /**
     * @param diagramViewsType the diagramViewsType to set
     */
    public void setDiagramViewsType(DiagramViewsType diagramViewsType) {
        this.diagramViewsType = diagramViewsType;
    }

    // Returns null if no name has been set.
    @Override
    public String toString() {
		return this.name;
	}
}
