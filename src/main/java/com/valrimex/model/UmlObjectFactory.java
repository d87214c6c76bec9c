/*
 * Builds model objects and connectors by reflection from their class, either blank or filled from
 * a template. A copy is built with the no-argument constructor, so it does not reuse the
 * template's UUID; a clone passes the template's UUID, so it keeps that identity. After the base
 * data, the type-specific data is copied by testing the new object's type, and nested attributes,
 * methods and parameters are rebuilt recursively in the same copy or clone mode. mergeUmlObjects
 * writes a source's data into an existing target instead of building a new one.
 */
package com.valrimex.model;

import java.lang.reflect.Constructor;
import java.util.UUID;

public final class UmlObjectFactory {

	/**
	 * Created on the first getInstance call and shared afterwards.
	 */
	private static UmlObjectFactory instance = null;

	private UmlObjectFactory() {
	}

	public static final UmlObjectFactory getInstance() {
		if (instance == null) {
			instance = new UmlObjectFactory();
		}
		return instance;
	}

	/**
	 * A null UUID selects the no-argument constructor, otherwise the one taking a UUID. Declared
	 * constructors are looked up so that the protected constructors of the model classes are
	 * found, and newInstance may call them because this factory is in their package.
	 */
	private UmlObject createUmlConnectableInstance(
			Class<? extends UmlObject> objectClass, UUID uuid) {
		try {
			Constructor<? extends UmlObject> constructor;
			UmlObject object;
			if (uuid == null) {
				constructor = objectClass.getDeclaredConstructor();
				object = constructor.newInstance();
			} else {
				constructor = objectClass.getDeclaredConstructor(UUID.class);
				object = constructor.newInstance(uuid);
			}
			return object;
		} catch (Exception e) {
			throw new RuntimeException("Error creating object (class: "
					+ objectClass.getName() + ")", e);
		}
	}

	/**
	 * Works like the method above, but passes source and target to the constructor, followed by
	 * the UUID when one is given.
	 */
	private UmlObject createUmlConnectorInstance(
			Class<? extends UmlObject> objectClass, UmlConnectable source,
			UmlConnectable target, UUID uuid) {
		try {
			Constructor<? extends UmlObject> constructor;
			UmlObject object;
			if (uuid == null) {
				constructor = objectClass.getDeclaredConstructor(
						UmlConnectable.class, UmlConnectable.class);
				object = constructor.newInstance(source, target);
			} else {
				constructor = objectClass.getDeclaredConstructor(
						UmlConnectable.class, UmlConnectable.class, UUID.class);
				object = constructor.newInstance(source, target, uuid);
			}
			return object;
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	/**
	 * With no template the result is blank. With a template, clone reuses the template's UUID,
	 * while a copy uses the uuid argument, which every caller here passes as null. The template
	 * must be an instance of the type being tested in each branch below, or the cast throws
	 * ClassCastException.
	 */
	private UmlObject createUmlObject(Class<? extends UmlObject> objectClass,
			UmlObject template, boolean clone, UUID uuid) {
		UmlObject umlObject;
		if (template == null) {
			umlObject = createUmlConnectableInstance(objectClass, uuid);
		} else {
			if (clone) {
				umlObject = createUmlConnectableInstance(objectClass,
						template.getUuid());
			} else {
				umlObject = createUmlConnectableInstance(objectClass, uuid);
			}
			// Base data comes first for every type; the branch below adds the data of the concrete
			// type.
			cloneBaseUmlObjectData(template, umlObject);
			if (umlObject instanceof UmlUseCaseConnectable) {
				cloneUseCaseData((UmlUseCaseConnectable) template,
						(UmlUseCaseConnectable) umlObject);
			} else if (umlObject instanceof UmlObjectInstanceConnectable) {
				cloneAttributesAndMethods(
						(UmlObjectInstanceConnectable) template,
						(UmlObjectInstanceConnectable) umlObject, clone);
				cloneObjectInstanceData(
						(UmlObjectInstanceConnectable) template,
						(UmlObjectInstanceConnectable) umlObject, clone);
			} else if (umlObject instanceof AbstractAttributesAndMethodsContainer) {
				cloneAttributesAndMethods(
						(AbstractAttributesAndMethodsContainer) template,
						(AbstractAttributesAndMethodsContainer) umlObject,
						clone);
			} else if (umlObject instanceof UmlNoteConnectable
					|| umlObject instanceof UmlPackageConnectable) {
				// notes and packages carry only the base data
			} else if (umlObject instanceof UmlAttribute) {
				cloneAttributeData((UmlAttribute) template,
						(UmlAttribute) umlObject);
			} else if (umlObject instanceof UmlMethod) {
				cloneMethodData((UmlMethod) template, (UmlMethod) umlObject,
						clone);
			} else if (umlObject instanceof UmlMethodParameter) {
				cloneMethodParameterData((UmlMethodParameter) template,
						(UmlMethodParameter) umlObject, clone);
			} else if (umlObject instanceof UmlForkJoinConnectable) {
				cloneForkJoinData((UmlForkJoinConnectable) template,
						(UmlForkJoinConnectable) umlObject, clone);
			}
		}
		return umlObject;
	}

	/**
	 * Only the orientation is carried over.
	 */
	private void cloneForkJoinData(UmlForkJoinConnectable source,
			UmlForkJoinConnectable target, boolean clone) {
		target.setOrientation(source.getOrientation());
	}

	/**
	 * The unchecked cast holds because the instance is built from objectClass itself.
	 */
	@SuppressWarnings("unchecked")
	public <T extends UmlObject> T createUmlObject(Class<T> objectClass) {
		return (T) createUmlObject(objectClass, null, false, null);
	}

	/**
	 * The UUID goes to the UUID constructor; null falls back to the no-argument constructor.
	 */
	public UmlObject createUmlObject(Class<? extends UmlObject> objectClass,
			UUID uuid) {
		return createUmlObject(objectClass, null, false, uuid);
	}

	/**
	 * Nested attributes, methods and parameters are copied in the same mode, so they do not reuse
	 * their template's UUIDs either.
	 */
	public UmlObject copyUmlObject(UmlObject template) {
		return createUmlObject(template.getClass(), template, false, null);
	}

	/**
	 * The clone flag propagates, so every nested attribute, method and parameter also keeps its
	 * template's UUID.
	 */
	public UmlObject cloneUmlObject(UmlObject template) {
		return createUmlObject(template.getClass(), template, true, null);
	}

	/**
	 * Overwrites the target's base data in place. Only the types tested below get type-specific
	 * data; any other type merges base data only. For classes and interfaces, clones of the
	 * source's attributes and methods are added to the target's holders, which are not cleared
	 * first. Source and target must share the type being tested, or the casts fail.
	 */
	public void mergeUmlObjects(UmlObject source, UmlObject target) {
		cloneBaseUmlObjectData(source, target);
		if (source instanceof UmlClassConnectable) {
			cloneAttributesAndMethods((UmlClassConnectable) source, (UmlClassConnectable) target, true);
		} else if (source instanceof UmlInterfaceConnectable) {
			cloneAttributesAndMethods((UmlInterfaceConnectable) source, (UmlInterfaceConnectable) target, true);
		} else if (source instanceof UmlNoteConnectable 
				|| source instanceof UmlPackageConnectable) {
			// notes and packages carry only the base data
		} else if (source instanceof UmlAttribute) {
			cloneAttributeData((UmlAttribute) source, (UmlAttribute) target);
		} else if (source instanceof UmlMethod) {
			cloneMethodData((UmlMethod) source, (UmlMethod) target, true);
		} else if (source instanceof UmlMethodParameter) {
			cloneMethodParameterData((UmlMethodParameter) source, (UmlMethodParameter) target, true);
		}
	}

	/**
	 * Same identity rule as createUmlObject: clone reuses the template's UUID, copy uses the uuid
	 * argument.
	 */
	public UmlObject createUmlConnector(
			Class<? extends UmlObject> objectClass, UmlConnectable source,
			UmlConnectable target, UmlObject template, boolean clone, UUID uuid) {
		UmlObject object;
		if (template == null) {
			object = createUmlConnectorInstance(objectClass, source, target,
					uuid);
		} else {
			if (clone) {
				object = createUmlConnectorInstance(objectClass, source, target,
						template.getUuid());
			} else {
				object = createUmlConnectorInstance(objectClass, source, target,
						uuid);
			}
			cloneBaseUmlObjectData(template, object);
			// The template must be a connector. This step also resets source and target from the
			// template, so with a template its endpoints replace the source and target arguments.
			cloneConnectorData((UmlConnector) template, (UmlConnector) object);
		}
		return object;
	}

	public UmlObject createUmlConnector(
			Class<? extends UmlObject> objectClass, UmlConnectable source,
			UmlConnectable target) {
		return createUmlConnector(objectClass, source, target, null, false,
				null);
	}

	public UmlObject createUmlConnector(
			Class<? extends UmlObject> objectClass, UmlConnectable source,
			UmlConnectable target, UUID uuid) {
		return createUmlConnector(objectClass, source, target, null, false,
				uuid);
	}

	/**
	 * The copy refers to the same endpoint objects as the template rather than to copies of them.
	 */
	public UmlObject copyUmlConnector(UmlObject template) {
		UmlConnectable source = (UmlConnectable) ((UmlConnector) template)
				.getSource();
		UmlConnectable target = (UmlConnectable) ((UmlConnector) template)
				.getTarget();
		return createUmlConnector(template.getClass(), source, target,
				template, false, null);
	}

	public UmlObject cloneUmlConnector(UmlObject template) {
		UmlConnectable source = (UmlConnectable) ((UmlConnector) template)
				.getSource();
		UmlConnectable target = (UmlConnectable) ((UmlConnector) template)
				.getTarget();
		return createUmlConnector(template.getClass(), source, target,
				template, true, null);
	}

	/**
	 * Endpoints, multiplicities and end texts are copied as references and values, not rebuilt.
	 */
	private void cloneConnectorData(UmlConnector source, UmlConnector target) {
		target.setSource(source.getSource());
		target.setTarget(source.getTarget());
		target.setSourceMultiplicity(source.getSourceMultiplicity());
		target.setTargetMultiplicity(source.getTargetMultiplicity());
		target.setSourceText(source.getSourceText());
		target.setTargetText(source.getTargetText());
	}

	/**
	 * Stereotypes are cleared before the template's are added. For example, copying a usage
	 * connector built with the two-argument constructor: the copy's constructor adds "use", the
	 * clear removes it, and the template's list adds it back once. The name is overwritten too,
	 * replacing "yes" or "no" set by a constructor.
	 */
	private void cloneBaseUmlObjectData(UmlObject source, UmlObject target) {
		target.setName(source.getName());
		target.getStereotypesHolder().clear();
		target.getStereotypesHolder().addItems(source.getStereotypesHolder(),
				false);
		target.setPackage(source.getPackage());
		target.setDescription(source.getDescription());
		target.setGeneric(source.isGeneric());
		target.setAbstract(source.isAbstract());
		target.setFinal(source.isFinal());
	}

	/**
	 * Returns a new holder with each attribute rebuilt through createUmlObject in the given mode;
	 * with clone false, the null UUID means the rebuilt attributes do not reuse the source's
	 * UUIDs.
	 */
	private UmlObjectListHolder<UmlAttribute> cloneAttributes(
			UmlObjectListHolder<UmlAttribute> sourceHolder, boolean clone) {
		UmlObjectListHolder<UmlAttribute> targetHolder = new UmlObjectListHolder<UmlAttribute>();
		int size = sourceHolder.getItemCount();
		for (int i = 0; i < size; i++) {
			targetHolder.addItem((UmlAttribute) createUmlObject(
					UmlAttribute.class, sourceHolder.getItem(i), clone, null));
		}
		return targetHolder;
	}

	private UmlObjectListHolder<UmlMethod> cloneMethods(
			UmlObjectListHolder<UmlMethod> sourceHolder, boolean clone) {
		UmlObjectListHolder<UmlMethod> targetHolder = new UmlObjectListHolder<UmlMethod>();
		int size = sourceHolder.getItemCount();
		for (int i = 0; i < size; i++) {
			targetHolder
					.addItem((UmlMethod) createUmlObject(UmlMethod.class,
							sourceHolder.getItem(i),
							clone, null));
		}
		return targetHolder;
	}

	/**
	 * The rebuilt attributes and methods are added to whatever the target already holds; nothing
	 * is cleared here.
	 */
	private void cloneAttributesAndMethods(
			AbstractAttributesAndMethodsContainer source,
			AbstractAttributesAndMethodsContainer target, boolean clone) {
		target.getAttributesHolder().addItems(
				cloneAttributes(source.getAttributesHolder(), clone),
				false);
		target.getMethodsHolder().addItems(
				cloneMethods(source.getMethodsHolder(), clone), false);
	}

	/**
	 * The type is copied as a reference, so original and copy point to the same type object.
	 */
	private void cloneAttributeData(UmlAttribute source, UmlAttribute target) {
		target.setType(source.getType());
		target.setInitialValue(source.getInitialValue());
		target.setVisibility(source.getVisibility());
		target.setStatic(source.isStatic());
		target.setFinal(source.isFinal());
	}

	/**
	 * Only the type reference is copied here; attributes and methods are rebuilt separately
	 * beforehand.
	 */
	private void cloneObjectInstanceData(UmlObjectInstanceConnectable source,
			UmlObjectInstanceConnectable target, boolean clone) {
		target.setType(source.getType());
	}

	/**
	 * Text fields are copied as they are; extension points are cleared before the source's are
	 * added.
	 */
	private void cloneUseCaseData(UmlUseCaseConnectable source,
			UmlUseCaseConnectable target) {
		target.setRequirements(source.getRequirements());
		target.setConstraints(source.getConstraints());
		target.setScenarios(source.getScenarios());
		target.getExtensionPointsHolder().clear();
		target.getExtensionPointsHolder().addItems(
				source.getExtensionPointsHolder(), false);
	}

	/**
	 * Unlike attributes and methods, the target's parameters are cleared first. For a source
	 * method with parameters a and b, the target ends up with exactly two newly built parameters,
	 * each filled by cloneMethodParameterData.
	 */
	private void cloneMethodData(UmlMethod source, UmlMethod target,
			boolean clone) {
		target.setVisibility(source.getVisibility());
		target.setStatic(source.isStatic());
		target.setFinal(source.isFinal());
		target.setAbstract(source.isAbstract());
		target.setReturnType(source.getReturnType());
		target.getParametersHolder().clear();
		UmlObjectListHolder<UmlMethodParameter> paramHolderToClone = source
				.getParametersHolder();
		for (UmlMethodParameter param : paramHolderToClone.getItems()) {
			target.getParametersHolder().addItem(
					(UmlMethodParameter) createUmlObject(
							UmlMethodParameter.class, param, clone, null));
		}
	}

	/**
	 * Copies the type reference and the final flag.
	 */
	private void cloneMethodParameterData(UmlMethodParameter source,
			UmlMethodParameter target, boolean clone) {
		target.setType(source.getType());
		target.setFinal(source.isFinal());
	}

}
