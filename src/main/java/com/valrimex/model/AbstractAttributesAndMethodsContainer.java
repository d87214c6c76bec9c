package com.valrimex.model;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * Base of the class-like elements, which own lists of attributes and methods.
 */
public abstract class AbstractAttributesAndMethodsContainer extends AbstractUmlConnectable {

	private final UmlObjectListHolder<UmlAttribute> attributesHolder = new UmlObjectListHolder<UmlAttribute>();

	private final UmlObjectListHolder<UmlMethod> methodsHolder = new UmlObjectListHolder<UmlMethod>();

	protected AbstractAttributesAndMethodsContainer() {
		super();
	}

	protected AbstractAttributesAndMethodsContainer(UUID modelObjectId) {
		super(modelObjectId);
	}

	public UmlObjectListHolder<UmlAttribute> getAttributesHolder() {
		return attributesHolder;
	}

	public UmlObjectListHolder<UmlMethod> getMethodsHolder() {
		return methodsHolder;
	}

	/**
	 * The generic types (types flagged generic) that the attributes, method return types and
	 * method parameters use, each once, in the order first met: attributes first, then methods.
	 */
	public List<UmlObject> getUsedGenericTypes() {
		List<UmlObject> result = new ArrayList<UmlObject>();
		for (UmlAttribute attribute : attributesHolder.getItems()) {
			addGenericType(result, attribute.getType());
		}
		for (UmlMethod method : methodsHolder.getItems()) {
			addGenericType(result, method.getReturnType());
			for (UmlMethodParameter parameter : method.getParametersHolder().getItems()) {
				addGenericType(result, parameter.getType());
			}
		}
		return result;
	}

	private static void addGenericType(List<UmlObject> genericTypes, UmlObject type) {
		if (type != null && type.isGeneric() && !genericTypes.contains(type)) {
			genericTypes.add(type);
		}
	}
}
