package com.valrimex.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Instrumentation;
import android.view.KeyEvent;
import android.widget.ListView;
import android.widget.TextView;

import com.valrimex.android.app.App;
import com.valrimex.model.UmlActorConnectable;
import com.valrimex.model.UmlAssociationConnector;
import com.valrimex.model.UmlClassConnectable;
import com.valrimex.model.UmlConnectable;
import com.valrimex.model.UmlConnector;
import com.valrimex.model.UmlObject;
import com.valrimex.model.UmlObjectInstanceConnectable;
import com.valrimex.model.UmlPackageConnectable;
import com.valrimex.utils.ModelUtils;
import com.syrolia.view.ObjectView;
import com.syrolia.view.geometry.GeometryRect;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowInstrumentation;

/**
 * The model browser: lists the model of every diagram, narrows the list by the search text and
 * hands a picked object back to the editor, which places it on the active diagram; the package and
 * type browsers. The steps here add a diagram through the diagrams grid and pick from the browser.
 */
@RunWith(RobolectricTestRunner.class)
public class ModelBrowserTest {

	@Test
	public void listsBothDiagramsNarrowsBySearchAndPlacesThePickedObject() {
		DiagramViewActivity editor = Flows.newDiagram(Flows.newProject("browse@example.com", "Shop"), "Orders", 0);
		UmlObject customer = named(Flows.place(editor, UmlClassConnectable.class, 200, 200), "Customer");

		addDiagram(editor, "Billing", 0);
		assertEquals("Billing", App.getInstance().getCurrentProject().getActiveDiagramName());
		UmlObject invoice = named(Flows.place(editor, UmlClassConnectable.class, 200, 200), "Invoice");
		assertNull(Flows.diagramView().getDiagram().getView(customer.getUuid()));

		// The editor's menu opens the browser over the whole model.
		Flows.click(editor, R.id.modelBrowserView);
		ModelBrowserActivity browser = Flows.next(editor, ModelBrowserActivity.class);
		List<String> listed = names(browser);
		assertTrue(listed.toString(), listed.contains("Customer") && listed.contains("Invoice"));
		Flows.type(browser, R.id.type_to_search, "cust");
		assertEquals(List.of("Customer"), names(browser));

		pick(editor, "cust", 500, 500);
		ObjectView placed = (ObjectView) Flows.diagramView().getDiagram().getView(customer.getUuid());
		assertNotNull("the picked object is not on the active diagram", placed);
		// where the long press was
		GeometryRect g = placed.getGeometry();
		assertEquals(Flows.diagramView().getRenderingContext().getDiagramX(500), g.getCenterX(), g.getWidth() / 2);
		assertEquals(Flows.diagramView().getRenderingContext().getDiagramY(500), g.getCenterY(), g.getHeight() / 2);
		assertNotNull(Flows.diagramView().getDiagram().getView(invoice.getUuid()));
	}

	/**
	 * The 'b' key browses the whole model, while the long press picks only among the objects that
	 * the active diagram supports.
	 */
	@Test
	public void pickingOffersOnlyTheObjectsThatTheDiagramSupports() {
		DiagramViewActivity editor = Flows.newDiagram(Flows.newProject("supported@example.com", "Support"), "Classes", 0);
		named(Flows.place(editor, UmlClassConnectable.class, 200, 200), "Customer");
		addDiagram(editor, "Cases", 1);
		named(Flows.place(editor, UmlActorConnectable.class, 200, 200), "Clerk");

		editor.onKeyDown(KeyEvent.KEYCODE_B, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_B));
		Flows.idle();
		List<String> all = names(Flows.next(editor, ModelBrowserActivity.class));
		assertTrue(all.toString(), all.contains("Customer") && all.contains("Clerk"));

		Flows.longPress(500, 500);
		assertEquals(List.of("Clerk"), names(Flows.next(editor, ModelBrowserActivity.class)));
	}

	/**
	 * A picked object comes with its connectors to objects already on the diagram; an object that
	 * the diagram shows already is selected instead of being placed twice.
	 */
	@Test
	public void pickedObjectBringsItsConnectorsAndIsNotPlacedTwice() {
		DiagramViewActivity editor = Flows.newDiagram(Flows.newProject("connect@example.com", "Connect"), "Orders", 0);
		UmlConnectable customer = (UmlConnectable) named(Flows.place(editor, UmlClassConnectable.class, 200, 200), "Customer");
		UmlConnectable order = (UmlConnectable) named(Flows.place(editor, UmlClassConnectable.class, 200, 600), "Order");
		UmlConnector places = ModelUtils.createUmlConnector(UmlAssociationConnector.class, customer, order, true);
		addDiagram(editor, "Billing", 0);

		pick(editor, "Customer", 200, 200);
		assertNull(Flows.diagramView().getDiagram().getView(places.getUuid()));
		pick(editor, "Order", 200, 600);
		assertNotNull("the connector to the object on the diagram is not placed", Flows.diagramView().getDiagram().getView(places.getUuid()));

		int views = Flows.diagramView().getDiagram().getAllViews().size();
		Flows.diagramView().getDiagram().deselectViews();
		pick(editor, "Customer", 500, 400);
		assertEquals(views, Flows.diagramView().getDiagram().getAllViews().size());
		assertTrue(Flows.diagramView().getDiagram().getView(customer.getUuid()).isSelected());
	}

	/** Find in model shows the selected object in the browser, whose row opens its properties. */
	@Test
	public void findInModelShowsTheSelectedObjectAndOpensItsProperties() {
		DiagramViewActivity editor = Flows.newDiagram(Flows.newProject("find@example.com", "Find"), "Orders", 0);
		UmlObject customer = named(Flows.place(editor, UmlClassConnectable.class, 200, 200), "Customer");
		named(Flows.place(editor, UmlClassConnectable.class, 200, 600), "Cart");

		Flows.tap(200, 200);
		assertTrue(Flows.diagramView().getDiagram().getView(customer.getUuid()).isSelected());
		editor.onKeyDown(KeyEvent.KEYCODE_I, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_I));
		Flows.idle();
		ModelBrowserActivity browser = Flows.next(editor, ModelBrowserActivity.class);
		assertEquals(List.of("Customer"), names(browser));

		((ListView) browser.findViewById(R.id.model_list)).performItemClick(null, 0, 0);
		GeneralPropertiesActivity properties = Flows.next(browser, GeneralPropertiesActivity.class);
		assertEquals(customer.getUuid(), ((UmlObject) App.getInstance().getStack().peek()).getUuid());
		assertEquals("Customer", ((TextView) properties.findViewById(R.id.nameEditText)).getText().toString());
	}

	/** The package browser lists only packages and hands the chosen one back to the diagram form. */
	@Test
	public void packageBrowserPicksAPackageForTheDiagram() {
		DiagramActivity first = Flows.newProject("package@example.com", "Packages");
		Flows.type(first, R.id.packageEditText, "shop.billing");
		DiagramViewActivity editor = Flows.newDiagram(first, "Billing", 0);
		named(Flows.place(editor, UmlClassConnectable.class, 200, 200), "Invoice");

		Flows.click(editor, R.id.diagramNameView);
		DiagramActivity form = Flows.next(editor, DiagramActivity.class);
		Flows.type(form, R.id.packageEditText, "");
		Flows.click(form, R.id.browsePackageButton);
		PackageBrowserActivity browser = Flows.next(form, PackageBrowserActivity.class);
		List<String> packages = new ArrayList<String>();
		ListView list = (ListView) browser.findViewById(R.id.model_list);
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			packages.add(ModelUtils.getFullPackageName((UmlPackageConnectable) list.getAdapter().getItem(i)));
		}
		assertEquals(Set.of("shop", "shop.billing"), new HashSet<String>(packages));

		Flows.type(browser, R.id.type_to_search, "bill");
		list.performItemClick(null, 0, 0);
		Flows.giveResult(form, browser);
		assertEquals("shop.billing", ((TextView) form.findViewById(R.id.packageEditText)).getText().toString());
	}

	/**
	 * The type browser lists only connectables and hands the chosen type to the properties of an
	 * object instance opened from the model browser.
	 */
	@Test
	public void typeBrowserPicksTheTypeOfAnObjectInstance() {
		DiagramViewActivity editor = Flows.newDiagram(Flows.newProject("type@example.com", "Types"), "Orders", 0);
		UmlConnectable order = (UmlConnectable) named(Flows.place(editor, UmlClassConnectable.class, 200, 200), "Order");
		UmlConnectable first = (UmlConnectable) named(Flows.place(editor, UmlObjectInstanceConnectable.class, 200, 600), "first");
		ModelUtils.createUmlConnector(UmlAssociationConnector.class, order, first, true).setName("ordered");

		Flows.click(editor, R.id.modelBrowserView);
		ModelBrowserActivity browser = Flows.next(editor, ModelBrowserActivity.class);
		Flows.type(browser, R.id.type_to_search, "first");
		((ListView) browser.findViewById(R.id.model_list)).performItemClick(null, 0, 0);
		GeneralPropertiesActivity properties = Flows.next(browser, GeneralPropertiesActivity.class);
		Flows.click(properties, R.id.browseButton);
		TypeBrowserActivity types = Flows.next(properties, TypeBrowserActivity.class);
		Flows.type(types, R.id.type_to_search, "ord");
		assertEquals(List.of("Order"), names(types));

		((ListView) types.findViewById(R.id.model_list)).performItemClick(null, 0, 0);
		Flows.giveResult(properties, types);
		assertEquals("Order", ((TextView) properties.findViewById(R.id.typeAutoCompleteTextView)).getText().toString());
	}

	/**
	 * Picks an object the way a user does: a long press on the background at the given point opens
	 * the browser in return mode, the search text narrows it and the first row is chosen.
	 */
	static void pick(DiagramViewActivity editor, String search, float x, float y) {
		Flows.longPress(x, y);
		ModelBrowserActivity picker = Flows.next(editor, ModelBrowserActivity.class);
		Flows.type(picker, R.id.type_to_search, search);
		((ListView) picker.findViewById(R.id.model_list)).performItemClick(null, 0, 0);
		assertTrue(picker.isFinishing());
		Flows.giveResult(editor, picker);
	}

	/**
	 * Adds a diagram through the editor's diagrams screen (DiagramsTest's steps); the editor then
	 * comes back to the front with the new diagram active.
	 */
	static void addDiagram(DiagramViewActivity editor, String name, int typeIndex) {
		Instrumentation instrumentation = ShadowInstrumentation.getInstrumentation();
		instrumentation.callActivityOnPause(editor);
		DiagramsTest.addDiagram(editor, name, typeIndex);
		instrumentation.callActivityOnResume(editor);
		Flows.idle();
	}

	/** Names the model object of a view that Flows.place placed. */
	private static UmlObject named(ObjectView placed, String name) {
		UmlObject object = (UmlObject) placed.getModelObject();
		object.setName(name);
		return object;
	}

	static List<String> names(Activity browser) {
		ListView list = (ListView) browser.findViewById(R.id.model_list);
		List<String> names = new ArrayList<String>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			names.add(((UmlObject) list.getAdapter().getItem(i)).getName());
		}
		return names;
	}
}
