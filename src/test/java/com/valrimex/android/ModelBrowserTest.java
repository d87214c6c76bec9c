package com.valrimex.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Instrumentation;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.ListView;
import android.widget.TextView;

import com.valrimex.android.app.App;
import com.valrimex.android.diagramview.DiagramViewState;
import com.valrimex.model.UmlActorConnectable;
import com.valrimex.model.UmlAssociationConnector;
import com.valrimex.model.UmlClassConnectable;
import com.valrimex.model.UmlConnectable;
import com.valrimex.model.UmlConnector;
import com.valrimex.model.UmlObject;
import com.valrimex.model.UmlObjectInstanceConnectable;
import com.valrimex.model.UmlPackageConnectable;
import com.valrimex.utils.ModelUtils;
import com.syrolia.view.ModelObjectView;
import com.syrolia.view.ObjectView;
import com.syrolia.view.geometry.GeometryRect;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowInstrumentation;

/**
 * The model browser: lists the model of every diagram, narrows the list by the search text and
 * hands a picked object back to the editor, which places it on the active diagram; the package and
 * type browsers. The helpers here (placing from the palette, adding a diagram through the diagrams
 * grid, picking from the browser) are shared with ExportTest.
 */
@RunWith(RobolectricTestRunner.class)
public class ModelBrowserTest {

	@Test
	public void listsBothDiagramsNarrowsBySearchAndPlacesThePickedObject() {
		DiagramViewActivity editor = Flows.newDiagram(Flows.newProject("browse@example.com", "Shop"), "Orders", 0);
		UmlObject customer = place(editor, UmlClassConnectable.class, 200, 200, "Customer");

		addDiagram(editor, "Billing", 0);
		assertEquals("Billing", App.getInstance().getCurrentProject().getActiveDiagramName());
		UmlObject invoice = place(editor, UmlClassConnectable.class, 200, 200, "Invoice");
		assertNull(diagramView().getDiagram().getView(customer.getUuid()));

		// The editor's menu opens the browser over the whole model.
		Flows.click(editor, R.id.modelBrowserView);
		ModelBrowserActivity browser = Flows.next(editor, ModelBrowserActivity.class);
		List<String> listed = names(browser);
		assertTrue(listed.toString(), listed.contains("Customer") && listed.contains("Invoice"));
		Flows.type(browser, R.id.type_to_search, "cust");
		assertEquals(List.of("Customer"), names(browser));

		pick(editor, "cust", 500, 500);
		ObjectView placed = (ObjectView) diagramView().getDiagram().getView(customer.getUuid());
		assertNotNull("the picked object is not on the active diagram", placed);
		// where the long press was
		GeometryRect g = placed.getGeometry();
		assertEquals(diagramView().getRenderingContext().getDiagramX(500), g.getCenterX(), g.getWidth() / 2);
		assertEquals(diagramView().getRenderingContext().getDiagramY(500), g.getCenterY(), g.getHeight() / 2);
		assertNotNull(diagramView().getDiagram().getView(invoice.getUuid()));
	}

	/**
	 * The 'b' key browses the whole model, while the long press picks only among the objects that
	 * the active diagram supports.
	 */
	@Test
	public void pickingOffersOnlyTheObjectsThatTheDiagramSupports() {
		DiagramViewActivity editor = Flows.newDiagram(Flows.newProject("supported@example.com", "Support"), "Classes", 0);
		place(editor, UmlClassConnectable.class, 200, 200, "Customer");
		addDiagram(editor, "Cases", 1);
		place(editor, UmlActorConnectable.class, 200, 200, "Clerk");

		editor.onKeyDown(KeyEvent.KEYCODE_B, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_B));
		Flows.idle();
		List<String> all = names(Flows.next(editor, ModelBrowserActivity.class));
		assertTrue(all.toString(), all.contains("Customer") && all.contains("Clerk"));

		longPress(500, 500);
		assertEquals(List.of("Clerk"), names(Flows.next(editor, ModelBrowserActivity.class)));
	}

	/**
	 * A picked object comes with its connectors to objects already on the diagram; an object that
	 * the diagram shows already is selected instead of being placed twice.
	 */
	@Test
	public void pickedObjectBringsItsConnectorsAndIsNotPlacedTwice() {
		DiagramViewActivity editor = Flows.newDiagram(Flows.newProject("connect@example.com", "Connect"), "Orders", 0);
		UmlConnectable customer = (UmlConnectable) place(editor, UmlClassConnectable.class, 200, 200, "Customer");
		UmlConnectable order = (UmlConnectable) place(editor, UmlClassConnectable.class, 200, 600, "Order");
		UmlConnector places = ModelUtils.createUmlConnector(UmlAssociationConnector.class, customer, order, true);
		addDiagram(editor, "Billing", 0);

		pick(editor, "Customer", 200, 200);
		assertNull(diagramView().getDiagram().getView(places.getUuid()));
		pick(editor, "Order", 200, 600);
		assertNotNull("the connector to the object on the diagram is not placed", diagramView().getDiagram().getView(places.getUuid()));

		int views = diagramView().getDiagram().getAllViews().size();
		diagramView().getDiagram().deselectViews();
		pick(editor, "Customer", 500, 400);
		assertEquals(views, diagramView().getDiagram().getAllViews().size());
		assertTrue(diagramView().getDiagram().getView(customer.getUuid()).isSelected());
	}

	/** Find in model shows the selected object in the browser, whose row opens its properties. */
	@Test
	public void findInModelShowsTheSelectedObjectAndOpensItsProperties() {
		DiagramViewActivity editor = Flows.newDiagram(Flows.newProject("find@example.com", "Find"), "Orders", 0);
		UmlObject customer = place(editor, UmlClassConnectable.class, 200, 200, "Customer");
		place(editor, UmlClassConnectable.class, 200, 600, "Cart");

		tap(200, 200);
		assertTrue(diagramView().getDiagram().getView(customer.getUuid()).isSelected());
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
		place(editor, UmlClassConnectable.class, 200, 200, "Invoice");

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
		giveResult(form, browser);
		assertEquals("shop.billing", ((TextView) form.findViewById(R.id.packageEditText)).getText().toString());
	}

	/**
	 * The type browser lists only connectables and hands the chosen type to the properties of an
	 * object instance opened from the model browser.
	 */
	@Test
	public void typeBrowserPicksTheTypeOfAnObjectInstance() {
		DiagramViewActivity editor = Flows.newDiagram(Flows.newProject("type@example.com", "Types"), "Orders", 0);
		UmlConnectable order = (UmlConnectable) place(editor, UmlClassConnectable.class, 200, 200, "Order");
		UmlConnectable first = (UmlConnectable) place(editor, UmlObjectInstanceConnectable.class, 200, 600, "first");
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
		giveResult(properties, types);
		assertEquals("Order", ((TextView) properties.findViewById(R.id.typeAutoCompleteTextView)).getText().toString());
	}

	/**
	 * Picks an object the way a user does: a long press on the background at the given point opens
	 * the browser in return mode, the search text narrows it and the first row is chosen.
	 */
	static void pick(DiagramViewActivity editor, String search, float x, float y) {
		longPress(x, y);
		ModelBrowserActivity picker = Flows.next(editor, ModelBrowserActivity.class);
		Flows.type(picker, R.id.type_to_search, search);
		((ListView) picker.findViewById(R.id.model_list)).performItemClick(null, 0, 0);
		assertTrue(picker.isFinishing());
		giveResult(editor, picker);
	}

	static ValriMexDiagramView diagramView() {
		return App.getInstance().getCurrentProject().getActiveDiagramView();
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

	/**
	 * Places an object of the given class the way a user does: a tap on the background opens the
	 * palette, the class's digit picks it and a tap places it. The new object gets the given
	 * name.
	 */
	static UmlObject place(Activity editor, Class<?> objectClass, float x, float y, String name) {
		int digit = diagramView().getDiagram().getSupportedConnectables().indexOf(objectClass) + 1;
		Set<UUID> before = new HashSet<UUID>();
		for (ModelObjectView view : diagramView().getDiagram().getAllViews()) {
			before.add(view.getModelObject().getUuid());
		}
		// the palette stays open with its pick after a placement
		DiagramViewState state = diagramView().getState();
		if (!state.isPaletteMode()) {
			tap(x, y);
		}
		if (state.getObjectPickedFromPalette() != objectClass) {
			int keyCode = KeyEvent.KEYCODE_0 + digit;
			editor.onKeyDown(keyCode, new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
		}
		tap(x, y);
		assertEquals(before.size() + 1, diagramView().getDiagram().getAllViews().size());
		for (ModelObjectView view : diagramView().getDiagram().getAllViews()) {
			if (!before.contains(view.getModelObject().getUuid())) {
				UmlObject object = (UmlObject) view.getModelObject();
				assertEquals(objectClass, object.getClass());
				object.setName(name);
				return object;
			}
		}
		throw new AssertionError();
	}

	static void tap(float x, float y) {
		long down = SystemClock.uptimeMillis();
		diagramView().dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
		diagramView().dispatchTouchEvent(MotionEvent.obtain(down, down + 10, MotionEvent.ACTION_UP, x, y, 0));
		// past the double-tap timeout, so the next tap is a new single tap
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getDoubleTapTimeout() + 100));
	}

	static void longPress(float x, float y) {
		long down = SystemClock.uptimeMillis();
		diagramView().dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getLongPressTimeout() + 100));
		diagramView().dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0));
		Flows.idle();
	}

	/** Hands the finished screen's result back to the screen that started it. */
	static void giveResult(Activity starter, Activity finished) {
		shadowOf(starter).receiveResult(finished.getIntent(), shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
		Flows.idle();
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
