/*
 * Exercises UmlObjectFactory's create, copy and clone on a class with nested members, on other
 * kinds with their own data, and on connectors. Each test builds a template by hand, derives a
 * copy and a clone, and checks the same fields on both in one loop. The two results differ only in
 * whether their UUIDs match the template's. Later assertions look at equality with the template
 * and at independence after the clone is edited. The only shared state is the factory singleton
 * held in a field.
 */
package com.valrimex.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;

import java.util.Arrays;
import java.util.UUID;

import org.junit.Test;

/**
 * What UmlObjectFactory promises: a copy (the editor's copy tool, the form's copy button) gets
 * new UUIDs at every level, a clone (the working object of a property form) keeps them; shared
 * references (types, package, connector ends) are shared, owned lists are not.
 */
public class CopyAndCloneTest {

	private final UmlObjectFactory factory = UmlObjectFactory.getInstance();

	@Test
	public void copyRenewsAndCloneKeepsUuidsAtEveryLevel() {
		UmlPackageConnectable pkg = factory.createUmlObject(UmlPackageConnectable.class);
		UmlClassConnectable type = factory.createUmlObject(UmlClassConnectable.class);
		UmlClassConnectable template = factory.createUmlObject(UmlClassConnectable.class);
		template.setName("Order");
		template.setPackage(pkg);
		template.getStereotypesHolder().addItem("entity");
		UmlAttribute attribute = factory.createUmlObject(UmlAttribute.class);
		attribute.setName("id");
		attribute.setType(type);
		attribute.setVisibility(VisibilityEnum.PRIVATE);
		template.getAttributesHolder().addItem(attribute);
		UmlMethod method = factory.createUmlObject(UmlMethod.class);
		method.setName("pay");
		UmlMethodParameter parameter = factory.createUmlObject(UmlMethodParameter.class);
		parameter.setType(type);
		method.getParametersHolder().addItem(parameter);
		template.getMethodsHolder().addItem(method);

		// Copy and clone are both made from the same template, before any edits, so the loop
		// compares each one against identical input.
		UmlClassConnectable copy = (UmlClassConnectable) factory.copyUmlObject(template);
		UmlClassConnectable clone = (UmlClassConnectable) factory.cloneUmlObject(template);

		for (UmlClassConnectable made : Arrays.asList(copy, clone)) {
			// Identity, not equals, picks the branch. The clone equals the template, and == is the
			// only test here that cannot mix the two loop items up.
			boolean isClone = made == clone;
			// One boolean comparison covers both cases: the clone's UUID must equal the
			// template's, and the copy's must differ.
			assertEquals(isClone, made.getUuid().equals(template.getUuid()));
			assertEquals("Order", made.getName());
			// The package, and below it the member types, are shared references, so they are
			// checked with assertSame rather than equality.
			assertSame(pkg, made.getPackage());
			assertEquals(Arrays.asList("entity"), made.getStereotypesHolder().getItems());
			// The stereotype content is equal but the holder is a separate object, which is what
			// lets the later addItem on the clone leave the template alone.
			assertNotSame(template.getStereotypesHolder(), made.getStereotypesHolder());
			UmlAttribute madeAttribute = made.getAttributesHolder().getItem(0);
			assertNotSame(attribute, madeAttribute);
			assertEquals(isClone, madeAttribute.getUuid().equals(attribute.getUuid()));
			assertSame(type, madeAttribute.getType());
			assertEquals(VisibilityEnum.PRIVATE, madeAttribute.getVisibility());
			// This reaches two levels down, through the method to its parameter, to show that the
			// UUID rule applies to nested members too.
			UmlMethodParameter madeParameter = made.getMethodsHolder().getItem(0).getParametersHolder().getItem(0);
			assertNotSame(parameter, madeParameter);
			assertEquals(isClone, madeParameter.getUuid().equals(parameter.getUuid()));
			assertEquals(isClone, made.getMethodsHolder().getItem(0).getUuid().equals(method.getUuid()));
			assertSame(type, madeParameter.getType());
		}
		// a clone stands for its template until it is edited; a copy is another object
		assertEquals(template, clone);
		// Equal objects need equal hash codes, so both are checked. A hash-based collection
		// holding the template would then also find the clone.
		assertEquals(template.hashCode(), clone.hashCode());
		assertEquals(attribute, clone.getAttributesHolder().getItem(0));
		assertEquals(method, clone.getMethodsHolder().getItem(0));
		assertNotEquals(template, copy);
		// The clone is edited at two levels, a member name and the stereotype list, and the next
		// two assertions show that the template's attribute and its single stereotype are
		// unchanged.
		clone.getAttributesHolder().getItem(0).setName("number");
		clone.getStereotypesHolder().addItem("root");
		assertEquals("id", attribute.getName());
		assertEquals(1, template.getStereotypesHolder().getItemCount());
		// The renamed attribute keeps its UUID yet is no longer equal, so equality compares more
		// than the UUID, the name included.
		assertNotEquals(attribute, clone.getAttributesHolder().getItem(0));
	}

	/** The kinds with own data beyond the base: object instances, use cases, fork/join bars. */
	@Test
	public void copyKeepsTheDataOfEachKind() {
		UmlClassConnectable type = factory.createUmlObject(UmlClassConnectable.class);
		UmlObjectInstanceConnectable instance = factory.createUmlObject(UmlObjectInstanceConnectable.class);
		instance.setType(type);
		instance.getAttributesHolder().addItem(factory.createUmlObject(UmlAttribute.class));
		// The copy keeps the same type reference and has its own attribute list, which holds the
		// one attribute.
		UmlObjectInstanceConnectable instanceCopy = (UmlObjectInstanceConnectable) factory.copyUmlObject(instance);
		assertSame(type, instanceCopy.getType());
		assertEquals(1, instanceCopy.getAttributesHolder().getItemCount());

		UmlUseCaseConnectable useCase = factory.createUmlObject(UmlUseCaseConnectable.class);
		useCase.getExtensionPointsHolder().addItem("on error");
		UmlUseCaseConnectable useCaseCopy = (UmlUseCaseConnectable) factory.copyUmlObject(useCase);
		assertEquals(Arrays.asList("on error"), useCaseCopy.getExtensionPointsHolder().getItems());
		assertNotSame(useCase.getExtensionPointsHolder(), useCaseCopy.getExtensionPointsHolder());

		UmlForkJoinConnectable bar = factory.createUmlObject(UmlForkJoinConnectable.class);
		// The orientation is set on the template, so the copy is checked against a value that was
		// set explicitly rather than one a new bar may start with.
		bar.setOrientation(UmlForkJoinConnectable.Orientation.VERTICAL);
		assertEquals(UmlForkJoinConnectable.Orientation.VERTICAL,
				((UmlForkJoinConnectable) factory.copyUmlObject(bar)).getOrientation());
	}

	@Test
	public void connectorsKeepTheirEndsThroughCreateCopyAndClone() {
		UmlConnectable source = factory.createUmlObject(UmlClassConnectable.class);
		UmlConnectable target = factory.createUmlObject(UmlInterfaceConnectable.class);
		UUID uuid = UUID.randomUUID();
		// This overload takes a UUID from the caller: the connector keeps it unchanged and holds
		// the very ends passed in.
		UmlConnector loaded = (UmlConnector) factory.createUmlConnector(UmlCompositionConnector.class, source, target, uuid);
		assertEquals(uuid, loaded.getUuid());
		assertSame(source, loaded.getSource());
		assertSame(target, loaded.getTarget());

		loaded.setSourceMultiplicity(MultiplicityEnum.ONE);
		loaded.setTargetMultiplicity(MultiplicityEnum.ZERO_OR_MANY);
		loaded.setTargetText("items");
		// copyUmlConnector and cloneUmlConnector take a UmlObject, hence the cast from
		// UmlConnector.
		UmlConnector copy = (UmlConnector) factory.copyUmlConnector((UmlObject) loaded);
		UmlConnector clone = (UmlConnector) factory.cloneUmlConnector((UmlObject) loaded);
		for (UmlConnector made : Arrays.asList(copy, clone)) {
			// assertSame on the class fails if a different connector kind comes back.
			assertSame(UmlCompositionConnector.class, made.getClass());
			assertSame(source, made.getSource());
			assertSame(target, made.getTarget());
			assertEquals(MultiplicityEnum.ONE, made.getSourceMultiplicity());
			assertEquals(MultiplicityEnum.ZERO_OR_MANY, made.getTargetMultiplicity());
			assertEquals("items", made.getTargetText());
		}
		assertEquals(uuid, clone.getUuid());
		// Like objects, the copied connector gets a new UUID while keeping both ends,
		// multiplicities and texts.
		assertFalse(uuid.equals(copy.getUuid()));

		// a new usage connector says "use"; its copy says it once
		UmlObject usage = factory.createUmlConnector(UmlUsageConnector.class, source, target);
		assertEquals(Arrays.asList("use"), usage.getStereotypesHolder().getItems());
		// If the copy carried the stereotype over and also received a fresh "use", it would list
		// "use" twice. The single-element list checks against that.
		assertEquals(Arrays.asList("use"), factory.copyUmlConnector(usage).getStereotypesHolder().getItems());

		// the end of an association-like connector stands for an attribute of the source
		UmlAttribute end = ((ContainmentConnector) copy).getTargetAttribute();
		assertEquals("items", end.getName());
		assertSame(target, end.getType());
	}
}
