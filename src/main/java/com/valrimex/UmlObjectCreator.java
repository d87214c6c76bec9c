/*
 * Builds UML model objects (packages, notes, note connectors, classes, interfaces, methods,
 * parameters, attributes and datatypes) through one shared instance. Packages, notes, classes,
 * interfaces and datatypes come from ModelUtils.createUmlObject, connectors from
 * ModelUtils.createUmlConnector, and methods, parameters and attributes from UmlObjectFactory.
 * Members built by the method, parameter and attribute creators can be passed as arrays to the
 * method, class and interface creators, which append them to the owner's holders in array order.
 */
package com.valrimex;

import com.valrimex.model.UmlAttribute;
import com.valrimex.model.UmlClassConnectable;
import com.valrimex.model.UmlConnectable;
import com.valrimex.model.UmlInterfaceConnectable;
import com.valrimex.model.UmlMethod;
import com.valrimex.model.UmlMethodParameter;
import com.valrimex.model.UmlNoteConnectable;
import com.valrimex.model.UmlNoteConnector;
import com.valrimex.model.UmlObject;
import com.valrimex.model.UmlObjectFactory;
import com.valrimex.model.UmlPackageConnectable;
import com.valrimex.model.VisibilityEnum;
import com.valrimex.utils.ModelUtils;

public class UmlObjectCreator {

	/**
	 * Stays null until the first getInstance call, then holds the one instance for the rest of the
	 * process.
	 */
	private static UmlObjectCreator instance = null;

	private UmlObjectCreator() {

	}

	/**
	 * Creates the instance on the first call and returns that same object on every later call.
	 */
	public static final UmlObjectCreator getInstance() {
		if (instance == null) {
			instance = new UmlObjectCreator();
		}
		return instance;
	}

	/**
	 * Shared setup for named objects: a null stereotype adds nothing to the stereotype holder, and
	 * umlPackage is stored as given, so null leaves the object without a package.
	 */
	private void fillBasicUmlData(UmlObject umlObject, String name, String stereotype, UmlPackageConnectable umlPackage) {
		umlObject.setName(name);
		if (stereotype != null) {
			umlObject.getStereotypesHolder().addItem(stereotype);
		}
		umlObject.setPackage(umlPackage);
	}

	public UmlPackageConnectable createUmlPackage(String name) {
		UmlPackageConnectable umlPackage = (UmlPackageConnectable) ModelUtils.createUmlObject(UmlPackageConnectable.class, false);
		umlPackage.setName(name);
		return umlPackage;
	}

	public UmlNoteConnectable createUmlNote(String name, String description) {
		UmlNoteConnectable umlObject = (UmlNoteConnectable) ModelUtils.createUmlObject(UmlNoteConnectable.class, false);
		umlObject.setName(name);
		umlObject.setDescription(description);
		return umlObject;
	}

	public UmlNoteConnector createUmlNoteConnector(UmlConnectable source, UmlConnectable target) {
		// The connector is returned as created, with no name, stereotype or package set on it.
		UmlNoteConnector umlNoteConnector = (UmlNoteConnector) ModelUtils.createUmlConnector(UmlNoteConnector.class, source, target, false);
		return umlNoteConnector;
	}

	/**
	 * A null attributes or methods array adds nothing; otherwise each element is appended to its
	 * holder in array order.
	 */
	public UmlInterfaceConnectable createUmlInterface(String name, String stereotype, UmlPackageConnectable umlPackage, UmlAttribute[] attributes, UmlMethod[] methods) {
		UmlInterfaceConnectable umlInterface = (UmlInterfaceConnectable) ModelUtils.createUmlObject(UmlInterfaceConnectable.class, false);
		fillBasicUmlData(umlInterface, name, stereotype, umlPackage);
		if (attributes != null) {
			for (UmlAttribute attribute : attributes) {
				umlInterface.getAttributesHolder().addItem(attribute);
			}
		}
		if (methods != null) {
			for (UmlMethod method : methods) {
				umlInterface.getMethodsHolder().addItem(method);
			}
		}
		return umlInterface;
	}

	/**
	 * Follows the same steps as createUmlInterface, but builds a class object.
	 */
	public UmlClassConnectable createUmlClass(String name, String stereotype, UmlPackageConnectable umlPackage, UmlAttribute[] attributes, UmlMethod[] methods) {
		UmlClassConnectable umlClass = (UmlClassConnectable) ModelUtils.createUmlObject(UmlClassConnectable.class, false);
		fillBasicUmlData(umlClass, name, stereotype, umlPackage);
		if (attributes != null) {
			for (UmlAttribute attribute : attributes) {
				umlClass.getAttributesHolder().addItem(attribute);
			}
		}
		if (methods != null) {
			for (UmlMethod method : methods) {
				umlClass.getMethodsHolder().addItem(method);
			}
		}
		return umlClass;
	}

	public UmlMethod createUmlMethod(String name, String stereotype, VisibilityEnum visibility, UmlObject returnType, boolean isFinal, boolean isAbstract, boolean isStatic,
			UmlMethodParameter[] parameters) {
		UmlMethod umlMethod = UmlObjectFactory.getInstance().createUmlObject(UmlMethod.class);
		// A null package is passed, so methods get no package of their own.
		fillBasicUmlData(umlMethod, name, stereotype, null);
		umlMethod.setVisibility(visibility);
		umlMethod.setFinal(isFinal);
		umlMethod.setAbstract(isAbstract);
		umlMethod.setStatic(isStatic);
		umlMethod.setReturnType(returnType);
		// A null parameters array leaves the method with no parameters; otherwise they keep their
		// array order.
		if (parameters != null) {
			for (UmlMethodParameter umlParameter : parameters) {
				umlMethod.getParametersHolder().addItem(umlParameter);
			}
		}
		return umlMethod;
	}

	public UmlMethodParameter createUmlMethodParameter(String name, UmlObject datatype, String stereotype) {
		UmlMethodParameter umlParameter = UmlObjectFactory.getInstance().createUmlObject(UmlMethodParameter.class);
		// Parameters, like methods, get a stereotype but no package.
		fillBasicUmlData(umlParameter, name, stereotype, null);
		umlParameter.setType(datatype);
		return umlParameter;
	}

	public UmlAttribute createUmlAttribute(String name, UmlObject datatype, VisibilityEnum visibility, boolean isFinal, boolean isStatic, String initialValue) {
		UmlAttribute umlAttribute = UmlObjectFactory.getInstance().createUmlObject(UmlAttribute.class);
		// Skips fillBasicUmlData, so an attribute gets neither a stereotype nor a package.
		umlAttribute.setName(name);
		umlAttribute.setType(datatype);
		umlAttribute.setVisibility(visibility);
		umlAttribute.setFinal(isFinal);
		umlAttribute.setStatic(isStatic);
		umlAttribute.setInitialValue(initialValue);
		return umlAttribute;
	}

	/**
	 * Null or empty pkg gives a datatype with no package; otherwise a new package object is made
	 * on each call. For example, createDatatype("java.lang", "String") returns a class named
	 * String with stereotype "datatype" in a fresh package named java.lang, and a second call with
	 * the same pkg makes a separate package.
	 */
	public UmlClassConnectable createDatatype(String pkg, String name) {
		UmlPackageConnectable umlUtilPackage = null;
		if (pkg != null && !pkg.equals("")) {
			umlUtilPackage = createUmlPackage(pkg);
		}
		UmlClassConnectable umlClass = (UmlClassConnectable) ModelUtils.createUmlObject(UmlClassConnectable.class, false);
		fillBasicUmlData(umlClass, name, "datatype", umlUtilPackage);
		return umlClass;
	}
}
