package com.valrimex.project.xmlmodel;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * Base of every entry in the model list: the UUID, name, description and version of a model
 * object. ModelType picks the element name from the concrete class.
 */
@Root
public class ModelObjectType {

    // Required. Objects are looked up and created by this UUID when a file is read.
    @Element
    private String uuid;

    // Connectors and some other objects have no name, so a null name is left out.
    @Element(required = false)
    private String name;

    @Element(required = false)
    private String description;

    // A primitive, so a file without version reads as 0.
    @Element(required = false)
    private int version;

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String value) {
        this.uuid = value;
    }

    public String getName() {
        return name;
    }

    public void setName(String value) {
        this.name = value;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String value) {
        this.description = value;
    }

    public int getVersion() {
        return version;
    }

    public void setVersion(int value) {
        this.version = value;
    }
}
