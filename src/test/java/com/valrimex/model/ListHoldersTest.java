package com.valrimex.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.Comparator;
import java.util.UUID;

import org.junit.Test;

/**
 * The list holders as the list screens, the property forms and the loader use them.
 */
public class ListHoldersTest {

	private final UmlObjectFactory factory = UmlObjectFactory.getInstance();

	/** The stereotype and extension point lists: strings found by value, moved, sorted, saved back. */
	@Test
	public void stringHolderFindsByValueOrdersAndMovesItems() {
		StringListHolder holder = strings("c", "a", "b");
		assertTrue(holder.containsItem("a"));              // the duplicate check of a new stereotype
		assertEquals(2, holder.getItemIndex(new String("b")));
		holder.switchItems(0, 1);                           // one step up or down
		assertEquals(Arrays.asList("a", "c", "b"), holder.getItems());
		holder.removeItem("c");                             // move to top: remove, then insert at 0
		holder.addItem(0, "c");
		assertEquals(Arrays.asList("c", "a", "b"), holder.getItems());
		holder.sort(Comparator.naturalOrder());
		assertEquals(Arrays.asList("a", "b", "c"), holder.getItems());

		StringListHolder working = holder.makeClone();      // the form edits a clone ...
		working.removeItem("b");
		assertEquals(3, holder.getItemCount());
		holder.clear();                                     // ... and saving moves it back
		holder.addItems(working, true);
		assertEquals(Arrays.asList("a", "c"), holder.getItems());
		assertEquals(0, working.getItemCount());
	}

	/** Attributes, methods and parameters: matched by UUID, so an edited clone finds its original. */
	@Test
	public void umlHolderMatchesByUuidAndCopiesOrClonesItems() {
		UmlObjectListHolder<UmlAttribute> holder = new UmlObjectListHolder<UmlAttribute>();
		UmlAttribute a = attribute("a");
		UmlAttribute b = attribute("b");
		UmlAttribute b2 = attribute("b");
		holder.addItem(a);
		holder.addItem(b);
		holder.addItem(b2);

		UmlAttribute editedB = (UmlAttribute) factory.cloneUmlObject(b);
		editedB.setName("renamed");
		assertEquals(1, holder.getItemIndex(editedB));
		assertTrue(holder.containsItem(editedB));
		assertFalse(holder.containsItem((UmlAttribute) factory.copyUmlObject(b)));
		assertSame(b, holder.findByUuid(b.getUuid()));
		assertNull(holder.findByUuid(UUID.randomUUID()));
		assertEquals(Arrays.asList(b, b2), holder.findByName("b"));

		UmlObjectListHolder<UmlAttribute> clone = holder.makeClone();
		UmlObjectListHolder<UmlAttribute> copy = holder.makeCopy();
		for (int i = 0; i < holder.getItemCount(); i++) {
			UmlAttribute item = holder.getItem(i);
			assertNotSame(item, clone.getItem(i));
			assertEquals(item.getUuid(), clone.getItem(i).getUuid());
			assertEquals(item.getName(), copy.getItem(i).getName());
			assertFalse(item.getUuid().equals(copy.getItem(i).getUuid()));
		}

		holder.switchItems(a, b2);
		holder.removeItem(editedB);
		assertEquals(Arrays.asList(b2, a), holder.getItems());
	}

	private StringListHolder strings(String... items) {
		StringListHolder holder = new StringListHolder();
		for (String item : items) {
			holder.addItem(item);
		}
		return holder;
	}

	private UmlAttribute attribute(String name) {
		UmlAttribute attribute = factory.createUmlObject(UmlAttribute.class);
		attribute.setName(name);
		return attribute;
	}
}
