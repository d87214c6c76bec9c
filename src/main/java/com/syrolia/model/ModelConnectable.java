package com.syrolia.model;

/**
 * A model object that connectors can join; it is the type of both ends of a connector.
 */
public interface ModelConnectable extends ModelObject {

}
