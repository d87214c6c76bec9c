/*
 * Checks what TestDataCreator puts into a new class diagram. Each test first builds an empty UML
 * class diagram through Flows, as a user would, then calls one creator method and reads the result
 * back through the views, keyed by their model object's name. The first test checks counts,
 * positions, a fill colour, stereotypes, types, packages and connector kinds. It then runs the
 * creator again to check that a repeat adds new objects and connectors to the project model. The
 * second test checks a 20 by 20 grid of packages.
 */
package com.valrimex;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;

import com.syrolia.diagram.Diagram;
import com.syrolia.view.ConnectorView;
import com.syrolia.view.ModelObjectView;
import com.syrolia.view.ObjectView;
import com.valrimex.android.DiagramViewActivity;
import com.valrimex.android.Flows;
import com.valrimex.android.StartTest;
import com.valrimex.android.app.App;
import com.valrimex.android.view.ValriMexObjectView;
import com.valrimex.diagram.UmlClassDiagram;
import com.valrimex.model.MultiplicityEnum;
import com.valrimex.model.UmlAggregationConnector;
import com.valrimex.model.UmlAttribute;
import com.valrimex.model.UmlClassConnectable;
import com.valrimex.model.UmlCompositionConnector;
import com.valrimex.model.UmlConnector;
import com.valrimex.model.UmlGeneralizationConnector;
import com.valrimex.model.UmlImplementationConnector;
import com.valrimex.model.UmlInterfaceConnectable;
import com.valrimex.model.UmlMethod;
import com.valrimex.model.UmlObject;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The sample data: TestDataCreator fills, through UmlObjectCreator, a class diagram that the app
 * created.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TestDataCreatorTest {

	/**
	 * Set by newClassDiagram; only the first test reads it, to write the editor's window to a PNG
	 * once the data is in.
	 */
	private DiagramViewActivity editor;

	@Test
	public void createTestDataFillsTheClassDiagramAsItsCommentsSay() throws Exception {
		Diagram diagram = newClassDiagram();
		// Fills the diagram that newClassDiagram made active; the editor must already be open,
		// since its window is drawn right after.
		TestDataCreator.createTestData(diagram);
		// The editor draws what was filled in.
		StartTest.writePng(editor.getWindow().getDecorView(), "target/sample-data.png");

		// Built after the first run, so the names found here belong to first-run views; connectors
		// are in the map too, under their own names.
		Map<String, ModelObjectView> views = viewsByName(diagram);
		// 11 classes and interfaces, and on the first run the Paint view far away.
		assertEquals(12, diagram.getAllObjectViews().size());
		// 13 = the 11 connectors named 1 to 11 plus the composition and the aggregation, which are
		// checked further down by type.
		assertEquals(13, diagram.getAllConnectorViews().size());
		// The delta 0f demands an exact float match for each position.
		assertEquals(-8000f, ((ObjectView) views.get("Paint")).getGeometry().getX(), 0f);
		assertEquals(450f, ((ObjectView) views.get("Shape")).getGeometry().getX(), 0f);
		assertEquals(Color.parseColor("#55FFFFFF"), ((ValriMexObjectView) views.get("AbstractShape")).getViewStyle().getFillColor());

		// The stereotype is added to the interface's own one; the datatypes exist before Shape.
		UmlInterfaceConnectable shape = (UmlInterfaceConnectable) views.get("Shape").getModelObject();
		// The holder keeps duplicates, so two equal entries come back rather than one.
		assertArrayEquals(new String[] { "interface", "interface" }, shape.getStereotypesHolder().getItems().toArray());
		assertEquals("org.example.syrolia.shape", shape.getPackage().getName());
		// Index 1 is Shape's second method; its return type is a datatype object, which has no
		// package.
		UmlMethod isVisible = shape.getMethodsHolder().getItem(1);
		assertEquals("boolean", isVisible.getReturnType().getName());
		assertEquals("datatype", isVisible.getReturnType().getStereotypesHolder().getItem(0));
		assertNull(isVisible.getPackage());
		// The initial value is compared as the text "2", not as a number.
		UmlAttribute shadowShift = ((UmlClassConnectable) views.get("AbstractAndroidShape").getModelObject()).getAttributesHolder().getItem(0);
		assertEquals("int", shadowShift.getType().getName());
		assertEquals("2", shadowShift.getInitialValue());
		assertNull(((UmlObject) views.get("DummyClass").getModelObject()).getPackage());

		// Connectors are found by name as well; the one named 1 is a generalization from
		// ObjectShape to Shape.
		UmlConnector one = (UmlConnector) views.get("1").getModelObject();
		assertTrue(one instanceof UmlGeneralizationConnector);
		assertSame(views.get("ObjectShape").getModelObject(), one.getSource());
		assertSame(shape, one.getTarget());
		assertTrue(views.get("3").getModelObject() instanceof UmlImplementationConnector);
		// For the numbered connectors only their presence is checked; kinds are checked just for 1
		// and 3.
		for (int i = 1; i <= 11; i++) {
			assertTrue("connector " + i, views.containsKey(String.valueOf(i)));
		}
		// Both of these connectors carry the name composition, so the name map can hold only one
		// of them. They are found by type instead, and the last of each type in the list wins.
		UmlCompositionConnector composition = null;
		UmlAggregationConnector aggregation = null;
		for (ConnectorView view : diagram.getAllConnectorViews()) {
			if (view.getModelObject() instanceof UmlCompositionConnector) {
				composition = (UmlCompositionConnector) view.getModelObject();
			} else if (view.getModelObject() instanceof UmlAggregationConnector) {
				aggregation = (UmlAggregationConnector) view.getModelObject();
			}
		}
		// If no connector of one kind exists, its variable is still null and this throws a
		// NullPointerException rather than failing an assertion.
		assertEquals("composition", composition.getName());
		assertEquals(MultiplicityEnum.ONE_OR_MANY, composition.getSourceMultiplicity());
		assertEquals(MultiplicityEnum.MANY, composition.getTargetMultiplicity());
		assertEquals("test", composition.getStereotypesHolder().getItem(0));
		assertEquals("composition", aggregation.getName());
		// The aggregation joins an object to itself: source and target are the same instance.
		assertSame(aggregation.getSource(), aggregation.getTarget());
		assertEquals(MultiplicityEnum.ZERO_OR_MANY, aggregation.getSourceMultiplicity());

		// A second run adds fresh duplicates, without the Paint view; its connectors join the model.
		TestDataCreator.createTestData(diagram);
		// 23 = 12 from the first run plus 11 from the second; the connector views double, 13 + 13.
		assertEquals(12 + 11, diagram.getAllObjectViews().size());
		assertEquals(13 + 13, diagram.getAllConnectorViews().size());
		int connectorsInModel = 0;
		// Counts the connectors in the whole project model, not the diagram. 26 = 13 per run, so
		// the second run's connectors are new model objects, not the first run's reused.
		for (UmlObject object : App.getInstance().getCurrentProject().getModel().getModelObjects()) {
			connectorsInModel += object instanceof UmlConnector ? 1 : 0;
		}
		assertEquals(26, connectorsInModel);
	}

	@Test
	public void createTestData2PlacesAGridOfPackages() {
		Diagram diagram = newClassDiagram();
		TestDataCreator.createTestData2(diagram);

		Map<String, ModelObjectView> views = viewsByName(diagram);
		// 400 = 20 by 20 cells, named pkg.a.b, where b times 200 gives x and a times 200 gives y.
		// pkg.3.7 is therefore at (1400, 600), and pkg.19.19 at (3800, 3800).
		assertEquals(400, diagram.getAllObjectViews().size());
		ObjectView pkg37 = (ObjectView) views.get("pkg.3.7");
		assertEquals(1400f, pkg37.getGeometry().getX(), 0f);
		assertEquals(600f, pkg37.getGeometry().getY(), 0f);
		ObjectView last = (ObjectView) views.get("pkg.19.19");
		assertEquals(3800f, last.getGeometry().getX(), 0f);
		assertEquals(3800f, last.getGeometry().getY(), 0f);
		// Different cells hold different package objects, not one shared one.
		assertNotSame(pkg37.getModelObject(), last.getModelObject());
	}

	/**
	 * A later view with the same name replaces an earlier one; a view whose model object is not a
	 * UmlObject fails the cast with a ClassCastException.
	 */
	private static Map<String, ModelObjectView> viewsByName(Diagram diagram) {
		Map<String, ModelObjectView> views = new HashMap<String, ModelObjectView>();
		for (ModelObjectView view : diagram.getAllViews()) {
			views.put(((UmlObject) view.getModelObject()).getName(), view);
		}
		return views;
	}

	/** An empty class diagram made the user's way, through the start menu and the forms. */
	private Diagram newClassDiagram() {
		// The last argument is an index into the supported diagram kinds; 0 must give a class
		// diagram, as the check below demands.
		editor = Flows.newDiagram(Flows.newProject("sample@example.org", "Samples"), "Shapes", 0);
		// Reads the diagram back through the app's current project, whose active diagram view is
		// the one just opened.
		Diagram diagram = App.getInstance().getCurrentProject().getActiveDiagramView().getDiagram();
		assertTrue(diagram instanceof UmlClassDiagram);
		return diagram;
	}
}
