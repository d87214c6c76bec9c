package com.valrimex.project.xmlmodel;

/**
 * Note element with no own fields, stored under the note entry in the model.
 */
public class NoteType extends ConnectableType {

}
