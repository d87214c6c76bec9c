/*
 * Drives the diagram editor under Robolectric the way a user would. Each test opens a new project
 * and diagram through Flows and lays the window out at 480 by 800 pixels. It then places objects,
 * taps, drags and presses keys, and checks the diagram's views, the selection, the zoom text,
 * toasts and dialogs. Touch coordinates are screen pixels of that layout, so the points a test
 * uses only work with the sizes in its Config qualifiers. Helpers at the end send key presses and
 * synthetic drags, find context menu items, and check that views were painted by scanning a
 * bitmap; several tests also write the window to PNG files under target.
 */
package com.valrimex.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.preference.PreferenceManager;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.valrimex.android.app.App;
import com.valrimex.android.view.AndroidModelObjectView;
import com.valrimex.diagram.ArchiMateDiagram;
import com.valrimex.model.ArchiActorConnectable;
import com.valrimex.model.ArchiProcessConnectable;
import com.valrimex.model.ArchiServiceConnectable;
import com.valrimex.model.UmlActorConnectable;
import com.valrimex.model.UmlUsageConnector;
import com.valrimex.model.UmlUseCaseConnectable;
import com.valrimex.project.Project;
import com.syrolia.model.ModelConnectable;
import com.syrolia.render.RenderingContext;
import com.valrimex.android.quickaction.ContextMenuItem;
import com.valrimex.model.UmlAssociationConnector;
import com.valrimex.diagram.UmlDiagram;
import com.valrimex.model.UmlClassConnectable;
import com.valrimex.model.UmlConnectable;
import com.valrimex.model.UmlConnector;
import com.valrimex.model.UmlDependencyConnector;
import com.valrimex.model.UmlNoteConnectable;
import com.valrimex.model.UmlObject;
import com.syrolia.view.ConnectorView;
import com.syrolia.view.ModelObjectView;
import com.syrolia.view.ObjectView;
import com.syrolia.view.geometry.GeometryRect;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The editor as a user drives it: touches on the diagram, the context menu's items and keys.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w480dp-h800dp-mdpi")
public class DiagramViewActivityTest {

	@Test
	public void placesConnectsMovesAndRemovesOnAClassDiagram() throws Exception {
		DiagramViewActivity editor = Flows.newDiagram(Flows.newProject("ed@example.com", "Shop"), "Classes", 0);
		// Lays the window out before any touch, so that the pixel coordinates below fall on the
		// view at its 480 by 800 size.
		ValriMexDiagramView dv = layout(editor);

		// Flows.place returns the view it placed; the coordinates are the screen point where the
		// object is dropped.
		ObjectView first = Flows.place(editor, UmlClassConnectable.class, 120, 150);
		ObjectView second = Flows.place(editor, UmlClassConnectable.class, 330, 450);
		assertEquals(2, dv.getDiagram().getAllViews().size());

		// Connecting takes four steps in order: tap the source, choose connect from its menu, tap
		// the target, then pick the connector kind from the menu of fitting kinds.
		Flows.tap(120, 150);
		Flows.clickItem(editor, editor.getString(R.string.menu_connect));
		Flows.tap(330, 450);
		Flows.clickItem(editor, UmlAssociationConnector.class);
		assertEquals(3, dv.getDiagram().getAllViews().size());
		// Index 2, because the connector view is appended after the two object views in
		// getAllViews.
		ConnectorView connector = (ConnectorView) dv.getDiagram().getAllViews().get(2);
		assertEquals(UmlAssociationConnector.class, connector.getModelObject().getClass());
		assertEquals(first, connector.getSourceView());
		assertEquals(second, connector.getTargetView());

		// The drag below moves 50 pixels right and 30 up, and the checks expect the same change in
		// diagram units.
		GeometryRect g = second.getGeometry();
		float x = g.getX(), y = g.getY();
		// The tap selects the object, so the drag that follows starts on a selected view.
		Flows.tap(330, 450);
		drag(330, 450, 380, 420);
		assertEquals(x + 50, second.getGeometry().getX(), 0.01f);
		assertEquals(y - 30, second.getGeometry().getY(), 0.01f);
		StartTest.writePng(editor.getWindow().getDecorView(), "target/editor-class-connected.png");

		// a tap half way between the two objects' centres finds the connector
		Flows.tap((120 + 380) / 2f, (150 + 420) / 2f);
		assertTrue(connector.isSelected());
		Flows.clickItem(editor, editor.getString(R.string.menu_remove));
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		Flows.idle();
		// Only the connector is gone; both objects remain, in their original order.
		assertEquals(Arrays.asList(first, second), dv.getDiagram().getAllViews());
		StartTest.writePng(editor.getWindow().getDecorView(), "target/editor-class.png");
	}

	/** Several selected objects are connected only by a connector that fits each of them. */
	@Test
	public void connectingSeveralObjectsNeedsAConnectorThatFitsEach() throws Exception {
		DiagramViewActivity editor = classEditor();
		ValriMexDiagramView dv = layout(editor);
		Flows.place(editor, UmlNoteConnectable.class, 120, 150);
		Flows.place(editor, UmlClassConnectable.class, 330, 150);
		Flows.place(editor, UmlNoteConnectable.class, 220, 600);
		Flows.tap(120, 150);
		// After the x key the next tap adds to the selection rather than replacing it, as the
		// count of two shows.
		key(editor, KeyEvent.KEYCODE_X);
		Flows.tap(330, 150);
		assertEquals(2, dv.getDiagram().getSelectedViews().size());
		// The c key starts connecting from every selected view; the tap on the second note picks
		// the target.
		key(editor, KeyEvent.KEYCODE_C);
		Flows.tap(220, 600);
		// a note takes no connector to another note
		assertEquals(3, dv.getDiagram().getAllViews().size());
		// Nothing is added, so the view count stays at 3, and a toast reports that no connector
		// applies.
		assertEquals(editor.getString(R.string.no_applicable_connectors), ShadowToast.getTextOfLatestToast());
	}

	/** An actor and a use case; a long press on the actor starts the connection. */
	@Test
	public void connectsAnActorToAUseCaseOnAUseCaseDiagram() throws Exception {
		// The diagram kind at index 1 must offer actors, use cases and the usage connector that
		// the steps below use.
		DiagramViewActivity editor = Flows.newDiagram(Flows.newProject("ed@example.com", "Shop"), "Use cases", 1);
		ValriMexDiagramView dv = layout(editor);

		ObjectView actor = Flows.place(editor, UmlActorConnectable.class, 80, 150);
		ObjectView useCase = Flows.place(editor, UmlUseCaseConnectable.class, 280, 300);

		Flows.longPress(80, 150);
		Flows.tap(280, 300);
		Flows.clickItem(editor, UmlUsageConnector.class);
		// Index 2: the connector comes after the actor and the use case.
		ConnectorView connector = (ConnectorView) dv.getDiagram().getAllViews().get(2);
		assertEquals(actor, connector.getSourceView());
		assertEquals(useCase, connector.getTargetView());

		Flows.tap(280, 300);
		// The use case is selected by the tap before it; the drag moves it 100 pixels down, and
		// the check expects 100 diagram units.
		float y = useCase.getGeometry().getY();
		drag(280, 300, 280, 400);
		assertEquals(y + 100, useCase.getGeometry().getY(), 0.01f);
		// (180, 275) is half way between the actor at (80, 150) and the moved use case at (280,
		// 400): (80 + 280) / 2 = 180 and (150 + 400) / 2 = 275. This puts the tap on the
		// connector.
		Flows.tap(180, 275);
		assertTrue(connector.isSelected());
		StartTest.writePng(editor.getWindow().getDecorView(), "target/editor-usecase-connected.png");
		// The delete key removes the selected connector through the same confirmation dialog as
		// the menu's remove.
		editor.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		Flows.idle();
		assertEquals(Arrays.asList(actor, useCase), dv.getDiagram().getAllViews());
		StartTest.writePng(editor.getWindow().getDecorView(), "target/editor-usecase.png");
		// Checks that both remaining objects still paint after the connector has gone.
		assertDrawn(dv, actor, useCase);
	}

	/** ArchiMateDiagram offers no connector between its elements; its elements resize. */
	@Test
	public void resizesArchiMateElementsThatNoConnectorJoins() throws Exception {
		DiagramViewActivity editor = archiMateEditor();
		ValriMexDiagramView dv = layout(editor);

		ObjectView actor = Flows.place(editor, ArchiActorConnectable.class, 100, 120);
		ObjectView process = Flows.place(editor, ArchiProcessConnectable.class, 300, 300);
		Flows.place(editor, ArchiServiceConnectable.class, 120, 500);
		// closes the palette, in which a tap on an element places the pick inside it
		Flows.click(editor, R.id.closeView);

		Flows.tap(100, 120);
		Flows.clickItem(editor, editor.getString(R.string.menu_connect));
		Flows.tap(300, 300);
		// The connect attempt ends with the toast, and the count of three shows that nothing was
		// added.
		assertEquals(editor.getString(R.string.no_applicable_connectors), ShadowToast.getTextOfLatestToast());
		assertEquals(3, dv.getDiagram().getAllViews().size());

		// a tap on the background ends the connect mode; then the element's bottom right handle
		Flows.tap(400, 700);
		Flows.tap(300, 300);
		// The size is read after the tap has selected the process. The drag starts at its bottom
		// right corner, taken directly as pixels, and pulls it 60 right and 40 down.
		GeometryRect g = process.getGeometry();
		float w = g.getWidth(), h = g.getHeight();
		drag(g.getX() + w, g.getY() + h, g.getX() + w + 60, g.getY() + h + 40);
		assertEquals(w + 60, process.getGeometry().getWidth(), 0.01f);
		assertEquals(h + 40, process.getGeometry().getHeight(), 0.01f);
		StartTest.writePng(editor.getWindow().getDecorView(), "target/editor-archimate.png");
		assertDrawn(dv, actor, process);
	}

	/** The free-form diagram offers every UML object: each is placed through the palette and draws. */
	@Test
	public void freeFormDiagramDrawsEveryObjectKind() throws Exception {
		// Index 6 in the supported diagram kinds; its kind has to offer each object the loop
		// places.
		DiagramViewActivity editor = Flows.newDiagram(Flows.newProject("ed@example.com", "Shop"), "Everything", 6);
		ValriMexDiagramView dv = layout(editor);
		// A long click on zoom out takes the zoom to its lowest value, 50% as the zoom test shows,
		// so that every placed object fits the window.
		editor.findViewById(R.id.zoomOutView).performLongClick();
		List<Class<? extends ModelConnectable>> kinds = dv.getDiagram().getSupportedConnectables();
		List<ObjectView> objects = new ArrayList<ObjectView>();
		for (int i = 0; i < kinds.size(); i++) {
			// Five objects per row: object i lands at column i % 5, 90 pixels apart, and row i /
			// 5, 80 pixels apart. For i = 7 that is (45 + 180, 40 + 80) = (225, 120).
			objects.add(Flows.place(editor, kinds.get(i), 45 + 90 * (i % 5), 40 + 80 * (i / 5)));
		}
		// Closes the palette before the PNG and the pixel check.
		Flows.click(editor, R.id.closeView);
		StartTest.writePng(editor.getWindow().getDecorView(), "target/editor-freeform-objects.png");
		assertDrawn(dv, objects.toArray(new ObjectView[0]));
	}

	/**
	 * The free-form diagram offers every UML connector between two notes: each is chosen in the
	 * connector menu between a pair of its own, and the editor draws them all (the renderer throws
	 * on a connector that it has no shape for).
	 */
	@Test
	public void freeFormDiagramDrawsEveryConnectorKind() throws Exception {
		DiagramViewActivity editor = Flows.newDiagram(Flows.newProject("ed@example.com", "Shop"), "Everything", 6);
		ValriMexDiagramView dv = layout(editor);
		editor.findViewById(R.id.zoomOutView).performLongClick();
		List<ObjectView> notes = new ArrayList<ObjectView>();
		// 40 notes in 8 rows of 5, 80 pixels apart across and 85 pixels down.
		for (int i = 0; i < 40; i++) {
			notes.add(Flows.place(editor, UmlNoteConnectable.class, 40 + 80 * (i % 5), 40 + 85 * (i / 5)));
		}
		Flows.click(editor, R.id.closeView);

		// Asks the diagram which connector kinds fit between two notes; the loop makes one
		// connector of each kind.
		List<Class<? extends UmlConnector>> connectors = ((UmlDiagram) dv.getDiagram()).getUsableConnectors(
				(UmlConnectable) notes.get(0).getModelObject(), (UmlConnectable) notes.get(1).getModelObject());
		// The 18 kinds fit within the 40 notes. The last kind, k = 17, uses source 32 and target
		// 37.
		assertEquals(18, connectors.size());
		for (int k = 0; k < connectors.size(); k++) {
			// from a note to the one below it
			int source = (k / 5) * 10 + k % 5;
			// The source's screen point comes from its index by the same formula that placed the
			// notes; the target tap is one row, 85 pixels, lower.
			Flows.tap(40 + 80 * (source % 5), 40 + 85 * (source / 5));
			key(editor, KeyEvent.KEYCODE_C);
			Flows.tap(40 + 80 * (source % 5), 40 + 85 * (source / 5 + 1));
			Flows.clickItem(editor, connectors.get(k));
			// The new connector follows the 40 notes and the k connectors made before it.
			ConnectorView connector = (ConnectorView) dv.getDiagram().getAllViews().get(notes.size() + k);
			assertEquals(connectors.get(k), connector.getModelObject().getClass());
			assertEquals(notes.get(source), connector.getSourceView());
			assertEquals(notes.get(source + 5), connector.getTargetView());
		}
		StartTest.writePng(editor.getWindow().getDecorView(), "target/editor-freeform-connectors.png");
	}

	/** Every ArchiMate element draws; saved with the s key, each comes back when the app starts again. */
	@Test
	public void archiMateDiagramDrawsEveryElementKindAndReopensItAfterSave() throws Exception {
		DiagramViewActivity editor = archiMateEditor();
		ValriMexDiagramView dv = layout(editor);
		editor.findViewById(R.id.zoomOutView).performLongClick();
		List<Class<? extends ModelConnectable>> kinds = dv.getDiagram().getSupportedConnectables();
		List<ObjectView> objects = new ArrayList<ObjectView>();
		for (int i = 0; i < kinds.size(); i++) {
			objects.add(Flows.place(editor, kinds.get(i), 45 + 90 * (i % 5), 40 + 80 * (i / 5)));
		}
		Flows.click(editor, R.id.closeView);
		for (ObjectView object : objects) {
			((UmlObject) object.getModelObject()).setName(object.getModelObject().getClass().getSimpleName());
		}
		StartTest.writePng(editor.getWindow().getDecorView(), "target/editor-archimate-elements.png");
		assertDrawn(dv, objects.toArray(new ObjectView[0]));

		// the first element after the note grows by its bottom right handle (viewport units times the scale are pixels)
		Flows.tap(135, 40);
		GeometryRect g = objects.get(1).getGeometry();
		RenderingContext rc = dv.getRenderingContext();
		float w = g.getWidth(), right = rc.getViewportX(g.getX() + w) * rc.getScale();
		float bottom = rc.getViewportY(g.getY() + g.getHeight()) * rc.getScale();
		drag(right, bottom, right + 30, bottom + 20);
		// A 30 pixel drag grows the width by 60 units, which follows from the scale of 0.5 at the
		// 50% zoom that the long click set.
		assertEquals(w + 60, objects.get(1).getGeometry().getWidth(), 0.01f);
		// The s key saves the project. Flows.start then starts the app again, which reopens the
		// diagram in a new editor that has to be laid out afresh.
		key(editor, KeyEvent.KEYCODE_S);
		layout(Flows.next(Flows.start(), DiagramViewActivity.class));
		// a drawing sizes the note to its text, as it did before the save
		Flows.pause();
		List<ModelObjectView> reopened = Flows.diagramView().getDiagram().getAllViews();
		// The views come back in the same order, each with the same class, name and geometry.
		assertEquals(objects.size(), reopened.size());
		for (int i = 0; i < objects.size(); i++) {
			ObjectView saved = objects.get(i), loaded = (ObjectView) reopened.get(i);
			assertEquals(saved.getModelObject().getClass(), loaded.getModelObject().getClass());
			assertEquals(kinds.get(i).getSimpleName(), ((UmlObject) loaded.getModelObject()).getName());
			assertEquals(saved.getGeometry(), loaded.getGeometry());
		}
	}

	@Test
	public void zoomKeysButtonsAndDoubleTapStepClampAndReset() throws Exception {
		DiagramViewActivity editor = classEditor();
		ValriMexDiagramView dv = layout(editor);
		TextView zoom = (TextView) editor.findViewById(R.id.zoomView);

		// Each press steps the zoom by 25 points: 100 becomes 125, and two minuses then give 75.
		key(editor, KeyEvent.KEYCODE_PLUS);
		assertEquals("125%", zoom.getText().toString());
		key(editor, KeyEvent.KEYCODE_MINUS);
		key(editor, KeyEvent.KEYCODE_MINUS);
		// Values below 100 are padded to four characters with a leading space.
		assertEquals(" 75%", zoom.getText().toString());
		editor.findViewById(R.id.zoomInView).performLongClick();
		// A long click on zoom in jumps to the top, 300%, and a further click cannot go higher.
		assertEquals("300%", zoom.getText().toString());
		Flows.click(editor, R.id.zoomInView);
		assertEquals("300%", zoom.getText().toString());
		editor.findViewById(R.id.zoomOutView).performLongClick();
		// The long click on zoom out goes to 50%, and the click after it cannot go lower.
		Flows.click(editor, R.id.zoomOutView);
		assertEquals(" 50%", zoom.getText().toString());

		// a double tap on the background goes back to the normal zoom around the tap
		long t = SystemClock.uptimeMillis();
		for (int i = 0; i < 2; i++) {
			dv.dispatchTouchEvent(MotionEvent.obtain(t + 100 * i, t + 100 * i, MotionEvent.ACTION_DOWN, 200, 600, 0));
			dv.dispatchTouchEvent(MotionEvent.obtain(t + 100 * i, t + 100 * i + 30, MotionEvent.ACTION_UP, 200, 600, 0));
		}
		Flows.idle();
		// The scale returns to the app's normal zoom, which the label shows as 100%.
		assertEquals(App.getInstance().getZoomNorm(), dv.getRenderingContext().getScale(), 0.001f);
		assertEquals("100%", zoom.getText().toString());
	}

	@Test
	public void lockKeepsTouchesFromChangingTheDiagram() throws Exception {
		DiagramViewActivity editor = classEditor();
		ValriMexDiagramView dv = layout(editor);
		ObjectView view = Flows.place(editor, UmlClassConnectable.class, 200, 200);
		Flows.tap(200, 200);

		// The l key locks the view: it clears the selection, shows the locked layout, and the
		// padlock then offers unlock.
		key(editor, KeyEvent.KEYCODE_L);
		assertTrue(dv.isLocked());
		assertEquals(editor.getString(R.string.unlock), ((TextView) editor.findViewById(R.id.padlockView)).getText().toString());
		assertEquals(View.VISIBLE, editor.findViewById(R.id.lockedLayout).getVisibility());
		assertFalse(view.isSelected());
		float x = view.getGeometry().getX();
		Flows.tap(200, 200);
		// While the view is locked, neither the tap nor the drag selects or moves the object. The
		// drag pans instead, and the viewport origin ends at -60 after a 60 pixel drag to the
		// right.
		drag(200, 200, 260, 200);
		assertFalse(view.isSelected());
		assertEquals(x, view.getGeometry().getX(), 0.01f);
		assertEquals(-60, dv.getRenderingContext().getViewportOriginX(), 0.01f);

		Flows.click(editor, R.id.padlockView);
		assertFalse(dv.isLocked());
		assertEquals(View.GONE, editor.findViewById(R.id.lockedLayout).getVisibility());
		// After unlocking, the object is tapped at 260 on screen, because the pan moved it 60
		// pixels to the right.
		Flows.tap(260, 200);
		assertTrue(view.isSelected());
	}

	@Test
	public void searchStepsThroughTheMatchesBothWays() throws Exception {
		DiagramViewActivity editor = classEditor();
		ValriMexDiagramView dv = layout(editor);
		ObjectView order = Flows.place(editor, UmlClassConnectable.class, 120, 100);
		ObjectView customer = Flows.place(editor, UmlClassConnectable.class, 300, 300);
		ObjectView line = Flows.place(editor, UmlClassConnectable.class, 120, 600);
		((UmlObject) order.getModelObject()).setName("Order");
		((UmlObject) customer.getModelObject()).setName("Customer");
		((UmlObject) line.getModelObject()).setName("OrderLine");
		// Closes the palette before the search starts.
		Flows.click(editor, R.id.closeView);

		key(editor, KeyEvent.KEYCODE_F);
		assertEquals(View.VISIBLE, editor.findViewById(R.id.searchLayout).getVisibility());
		// "ord" matches Order and OrderLine but not Customer, so the case of the letters is not
		// compared; Order is focused first.
		Flows.type(editor, R.id.searchEditText, "ord");
		assertFocusedAndCentred(dv, order, customer, line);
		// Next moves on to OrderLine, a second next wraps back to Order, and previous from Order
		// wraps round to OrderLine.
		Flows.click(editor, R.id.searchNextImageView);
		assertFocusedAndCentred(dv, line, order, customer);
		Flows.click(editor, R.id.searchNextImageView);
		assertFocusedAndCentred(dv, order, customer, line);
		Flows.click(editor, R.id.searchPrevImageView);
		assertFocusedAndCentred(dv, line, order, customer);

		Flows.type(editor, R.id.searchEditText, "cust");
		assertFocusedAndCentred(dv, customer, order, line);
		// With a single match, the next button is disabled.
		assertFalse(editor.findViewById(R.id.searchNextImageView).isEnabled());
		// The search key closes the search bar again.
		key(editor, KeyEvent.KEYCODE_SEARCH);
		assertEquals(View.GONE, editor.findViewById(R.id.searchLayout).getVisibility());
	}

	/** Copy pastes the selected object where the background is tapped; copy style restyles the tapped object. */
	@Test
	public void copyPastesAndCopyStyleRestyles() throws Exception {
		DiagramViewActivity editor = classEditor();
		ValriMexDiagramView dv = layout(editor);
		ObjectView first = Flows.place(editor, UmlClassConnectable.class, 120, 150);
		ObjectView second = Flows.place(editor, UmlClassConnectable.class, 300, 400);
		((UmlObject) first.getModelObject()).setName("Order");

		Flows.tap(120, 150);
		// The o key starts copy mode for the selected object, and the context menu then offers
		// paste.
		key(editor, KeyEvent.KEYCODE_O);
		assertTrue(dv.getState().isCopyObjectMode());
		assertEquals(editor.getString(R.string.menu_paste), itemTitled(editor, R.string.menu_paste).getTitle());
		// Each tap on the background pastes one copy there: two taps make two copies.
		Flows.tap(200, 650);
		Flows.tap(350, 650);
		List<ModelObjectView> views = dv.getDiagram().getAllViews();
		assertEquals(4, views.size());
		for (ModelObjectView copy : views.subList(2, 4)) {
			assertEquals("Order", copy.getModelObject().getName());
			// Each copy is a new model object with its own UUID, and it is registered in the
			// project's model.
			assertNotEquals(first.getModelObject().getUuid(), copy.getModelObject().getUuid());
			assertNotNull(App.getInstance().getCurrentProject().getModel().getObject(copy.getModelObject().getUuid()));
		}
		// The second copy's vertical centre is the tap's y, within one unit.
		assertEquals(650, ((ObjectView) views.get(3)).getGeometry().getCenterY(), 1f);
		// a tap on an object ends the copy mode and selects it
		Flows.tap(300, 400);
		assertFalse(dv.getState().isCopyObjectMode());
		assertTrue(second.isSelected());

		((AndroidModelObjectView) first).getViewStyle().setFillColor(Color.CYAN);
		Flows.tap(120, 150);
		Flows.clickItem(editor, editor.getString(R.string.menu_copy_style));
		assertTrue(dv.getState().isCopyStyleMode());
		// In copy style mode, a tap on an object gives it the source's fill colour.
		Flows.tap(300, 400);
		assertEquals(Color.CYAN, ((AndroidModelObjectView) second).getViewStyle().getFillColor());
		// The paste style item ends the mode; a later background tap pastes nothing, so the count
		// stays at 4.
		Flows.clickItem(editor, editor.getString(R.string.menu_paste_style));
		assertFalse(dv.getState().isCopyStyleMode());
		Flows.tap(200, 650);
		assertEquals(4, dv.getDiagram().getAllViews().size());
	}

	@Test
	public void centerFindInModelAndRemoveActOnTheSelection() throws Exception {
		DiagramViewActivity editor = classEditor();
		ValriMexDiagramView dv = layout(editor);
		ObjectView first = Flows.place(editor, UmlClassConnectable.class, 120, 150);
		ObjectView second = Flows.place(editor, UmlClassConnectable.class, 300, 650);
		Flows.tap(120, 150);
		// The c key starts connecting from the first class; the tap on the second and the menu
		// pick then make a dependency.
		key(editor, KeyEvent.KEYCODE_C);
		Flows.tap(300, 650);
		Flows.clickItem(editor, UmlDependencyConnector.class);

		Flows.tap(300, 650);
		// The t key centres the selected object: its centre maps to the middle of the view, within
		// half a pixel on each axis.
		key(editor, KeyEvent.KEYCODE_T);
		RenderingContext rc = dv.getRenderingContext();
		assertEquals(dv.getWidth() / 2f, rc.getViewportX(second.getGeometry().getCenterX()), 0.5f);
		assertEquals(dv.getHeight() / 2f, rc.getViewportY(second.getGeometry().getCenterY()), 0.5f);

		// The i key starts the model browser with the object's UUID as the search text.
		key(editor, KeyEvent.KEYCODE_I);
		Intent browser = shadowOf(editor).getNextStartedActivity();
		assertEquals(ModelBrowserActivity.class.getName(), browser.getComponent().getClassName());
		assertEquals(second.getModelObject().getUuid().toString(), browser.getStringExtra(ModelBrowserActivity.EXTRA_SEARCH_STRING));

		// removing an object takes its connectors along, from the diagram only
		key(editor, KeyEvent.KEYCODE_R);
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		Flows.idle();
		assertEquals(Arrays.asList(first), dv.getDiagram().getAllViews());
		assertNotNull(App.getInstance().getCurrentProject().getModel().getObject(second.getModelObject().getUuid()));
		// The context menu is hidden once the removed object's selection has gone.
		assertEquals(View.GONE, editor.findViewById(R.id.contextMenuLayout).getVisibility());
	}

	@Test
	public void onScreenMenuOpensClosesAndTakesItsSide() throws Exception {
		DiagramViewActivity editor = classEditor();
		ValriMexDiagramView dv = layout(editor);
		assertEquals(View.VISIBLE, editor.findViewById(R.id.menuItemsLayout).getVisibility());
		// Space hides the on-screen menu items and leaves the logo, whose click shows them again.
		key(editor, KeyEvent.KEYCODE_SPACE);
		assertEquals(View.GONE, editor.findViewById(R.id.menuItemsLayout).getVisibility());
		assertEquals(View.VISIBLE, editor.findViewById(R.id.logoView).getVisibility());
		Flows.click(editor, R.id.logoView);
		assertEquals(View.VISIBLE, editor.findViewById(R.id.menuItemsLayout).getVisibility());

		// the palette button opens the palette, a digit picks its item and drops it again, back
		// closes the palette
		Flows.click(editor, R.id.paletteView);
		assertEquals(View.VISIBLE, editor.findViewById(R.id.contextMenuLayout).getVisibility());
		// Key 2 picks the palette's second entry, index 1, and a second press of the same key
		// drops the pick.
		key(editor, KeyEvent.KEYCODE_2);
		assertEquals(dv.getDiagram().getSupportedConnectables().get(1), dv.getState().getObjectPickedFromPalette());
		key(editor, KeyEvent.KEYCODE_2);
		assertNull(dv.getState().getObjectPickedFromPalette());
		// Back closes the palette and leaves no mode active.
		key(editor, KeyEvent.KEYCODE_BACK);
		assertEquals(View.GONE, editor.findViewById(R.id.contextMenuLayout).getVisibility());
		assertFalse(dv.getState().isAnyMode());

		// commit writes the setting at once. The pause and resume that follow make the editor
		// apply it, and the context menu then moves to the opposite side.
		PreferenceManager.getDefaultSharedPreferences(editor).edit().putString("onscreenMenuPosition", "Left").commit();
		editor.onPause();
		editor.onResume();
		assertEquals(Gravity.LEFT, ((FrameLayout.LayoutParams) editor.findViewById(R.id.diagramMenuLayout).getLayoutParams()).gravity);
		assertEquals(Gravity.RIGHT, ((FrameLayout.LayoutParams) editor.findViewById(R.id.contextMenuLayout).getLayoutParams()).gravity);
	}

	/**
	 * Looks up the ArchiMate kind's index among the supported diagrams rather than fixing a
	 * number, then checks that the editor opened that kind.
	 */
	private static DiagramViewActivity archiMateEditor() {
		DiagramViewActivity editor = Flows.newDiagram(Flows.newProject("ed@example.com", "Shop"), "Enterprise",
				Project.getSupportedDiagrams().indexOf(ArchiMateDiagram.class));
		assertEquals(ArchiMateDiagram.class, Flows.diagramView().getDiagram().getClass());
		return editor;
	}

	private static DiagramViewActivity classEditor() {
		return Flows.newDiagram(Flows.newProject("ed@example.com", "Shop"), "Classes", 0);
	}

	/**
	 * Sends only a key down, no key up. Flows.idle then runs the queued work, so the key's effects
	 * are visible to the next check.
	 */
	private static void key(DiagramViewActivity editor, int keyCode) {
		editor.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
		Flows.idle();
	}

	/** The match alone is focused, in the middle of the diagram view. */
	private static void assertFocusedAndCentred(ValriMexDiagramView dv, ObjectView match, ObjectView... others) {
		// Only the match may be focused. Centring is checked on the x axis alone, within half a
		// pixel.
		assertTrue(match.isFocused());
		for (ObjectView other : others) {
			assertFalse(other.isFocused());
		}
		RenderingContext rc = dv.getRenderingContext();
		assertEquals(dv.getWidth() / 2f, rc.getViewportX(match.getGeometry().getCenterX()), 0.5f);
	}

	/**
	 * Each menu row keeps its ContextMenuItem as the row view's tag; if no title matches, the test
	 * fails with an AssertionError.
	 */
	private static ContextMenuItem itemTitled(DiagramViewActivity editor, int title) {
		ViewGroup items = (ViewGroup) editor.findViewById(R.id.contextMenuItemsLayout);
		for (int i = 0; i < items.getChildCount(); i++) {
			ContextMenuItem item = (ContextMenuItem) items.getChildAt(i).getTag();
			if (item.getTitle().equals(editor.getString(title))) {
				return item;
			}
		}
		throw new AssertionError("no menu item " + editor.getString(title));
	}

	/** Lays the editor out at the size of the PNGs and returns its diagram view. */
	static ValriMexDiagramView layout(DiagramViewActivity editor) {
		// Measures the whole window at exactly 480 by 800 pixels, the size in the Config
		// qualifiers; at mdpi one dp is one pixel.
		View root = editor.getWindow().getDecorView();
		root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		root.layout(0, 0, 480, 800);
		return Flows.diagramView();
	}

	/** Each view's box on the drawn diagram holds pixels of neither the background nor the grid. */
	static void assertDrawn(ValriMexDiagramView dv, ObjectView... views) {
		// Draws the diagram view into an ARGB bitmap of its own size, so that its pixels can be
		// read.
		Bitmap bm = Bitmap.createBitmap(dv.getWidth(), dv.getHeight(), Bitmap.Config.ARGB_8888);
		dv.draw(new Canvas(bm));
		RenderingContext rc = dv.getRenderingContext();
		for (ObjectView view : views) {
			GeometryRect g = view.getGeometry();
			int drawn = 0;
			float scale = rc.getScale();
			// Box corners go from model coordinates to viewport units and then, times the scale,
			// to pixels, clamped to the bitmap. A box that lies wholly outside it gives an empty
			// range and so zero pixels.
			int right = Math.min(bm.getWidth(), (int) (rc.getViewportX(g.getX() + g.getWidth()) * scale));
			int bottom = Math.min(bm.getHeight(), (int) (rc.getViewportY(g.getY() + g.getHeight()) * scale));
			for (int x = Math.max(0, (int) (rc.getViewportX(g.getX()) * scale)); x < right; x++) {
				for (int y = Math.max(0, (int) (rc.getViewportY(g.getY()) * scale)); y < bottom; y++) {
					int pixel = bm.getPixel(x, y);
					// Counts the pixels that are neither the background colour nor the grid
					// colour.
					drawn += pixel != dv.getBackgroundColor() && pixel != dv.getGridColor() ? 1 : 0;
				}
			}
			// More than 20 such pixels count as drawn; the message names the model class that
			// failed.
			assertTrue(view.getModelObject().getClass().getSimpleName() + " not drawn", drawn > 20);
		}
	}

	/** A finger down on the diagram, moved in steps and lifted, then a pause. */
	static void drag(float x1, float y1, float x2, float y2) {
		ValriMexDiagramView view = Flows.diagramView();
		long t = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x1, y1, 0));
		// Five moves, 20 ms apart, each a fifth more of the way. A drag from x 330 to 380
		// therefore passes 340, 350, 360, 370 and 380.
		for (int i = 1; i <= 5; i++) {
			view.dispatchTouchEvent(MotionEvent.obtain(t, t + 20 * i, MotionEvent.ACTION_MOVE,
					x1 + (x2 - x1) * i / 5, y1 + (y2 - y1) * i / 5, 0));
		}
		// All events share the down time t, which marks them as one gesture. The lift comes at 120
		// ms, after the last move at 100 ms, and Flows.pause runs before any check.
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, x2, y2, 0));
		Flows.pause();
	}
}
