package com.valrimex;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;
import android.view.MotionEvent;
import android.widget.Spinner;
import android.widget.TextView;

import com.syrolia.diagram.Diagram;
import com.syrolia.view.ConnectorView;
import com.syrolia.view.ModelObjectView;
import com.syrolia.view.ObjectView;
import com.valrimex.android.DiagramActivity;
import com.valrimex.android.DiagramViewActivity;
import com.valrimex.android.MenuActivity;
import com.valrimex.android.ProjectActivity;
import com.valrimex.android.R;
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
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/**
 * The sample data: TestDataCreator fills, through UmlObjectCreator, a class diagram that the app
 * created.
 */
@RunWith(RobolectricTestRunner.class)
public class TestDataCreatorTest {

	@Test
	public void createTestDataFillsTheClassDiagramAsItsCommentsSay() {
		Diagram diagram = newClassDiagram();
		TestDataCreator.createTestData(diagram);

		Map<String, ModelObjectView> views = viewsByName(diagram);
		// 11 classes and interfaces, and on the first run the Paint view far away.
		assertEquals(12, diagram.getAllObjectViews().size());
		assertEquals(13, diagram.getAllConnectorViews().size());
		assertEquals(-8000f, ((ObjectView) views.get("Paint")).getGeometry().getX(), 0f);
		assertEquals(450f, ((ObjectView) views.get("Shape")).getGeometry().getX(), 0f);
		assertEquals(Color.parseColor("#55FFFFFF"), ((ValriMexObjectView) views.get("AbstractShape")).getViewStyle().getFillColor());

		// The stereotype is added to the interface's own one; the datatypes exist before Shape.
		UmlInterfaceConnectable shape = (UmlInterfaceConnectable) views.get("Shape").getModelObject();
		assertArrayEquals(new String[] { "interface", "interface" }, shape.getStereotypesHolder().getItems().toArray());
		assertEquals("org.example.syrolia.shape", shape.getPackage().getName());
		UmlMethod isVisible = shape.getMethodsHolder().getItem(1);
		assertEquals("boolean", isVisible.getReturnType().getName());
		assertEquals("datatype", isVisible.getReturnType().getStereotypesHolder().getItem(0));
		assertNull(isVisible.getPackage());
		UmlAttribute shadowShift = ((UmlClassConnectable) views.get("AbstractAndroidShape").getModelObject()).getAttributesHolder().getItem(0);
		assertEquals("int", shadowShift.getType().getName());
		assertEquals("2", shadowShift.getInitialValue());
		assertNull(((UmlObject) views.get("DummyClass").getModelObject()).getPackage());

		UmlConnector one = (UmlConnector) views.get("1").getModelObject();
		assertTrue(one instanceof UmlGeneralizationConnector);
		assertSame(views.get("ObjectShape").getModelObject(), one.getSource());
		assertSame(shape, one.getTarget());
		assertTrue(views.get("3").getModelObject() instanceof UmlImplementationConnector);
		for (int i = 1; i <= 11; i++) {
			assertTrue("connector " + i, views.containsKey(String.valueOf(i)));
		}
		UmlCompositionConnector composition = null;
		UmlAggregationConnector aggregation = null;
		for (ConnectorView view : diagram.getAllConnectorViews()) {
			if (view.getModelObject() instanceof UmlCompositionConnector) {
				composition = (UmlCompositionConnector) view.getModelObject();
			} else if (view.getModelObject() instanceof UmlAggregationConnector) {
				aggregation = (UmlAggregationConnector) view.getModelObject();
			}
		}
		assertEquals("composition", composition.getName());
		assertEquals(MultiplicityEnum.ONE_OR_MANY, composition.getSourceMultiplicity());
		assertEquals(MultiplicityEnum.MANY, composition.getTargetMultiplicity());
		assertEquals("test", composition.getStereotypesHolder().getItem(0));
		assertEquals("composition", aggregation.getName());
		assertSame(aggregation.getSource(), aggregation.getTarget());
		assertEquals(MultiplicityEnum.ZERO_OR_MANY, aggregation.getSourceMultiplicity());

		// A second run adds fresh duplicates, without the Paint view; its connectors join the model.
		TestDataCreator.createTestData(diagram);
		assertEquals(12 + 11, diagram.getAllObjectViews().size());
		assertEquals(13 + 13, diagram.getAllConnectorViews().size());
		int connectorsInModel = 0;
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
		assertEquals(400, diagram.getAllObjectViews().size());
		ObjectView pkg37 = (ObjectView) views.get("pkg.3.7");
		assertEquals(1400f, pkg37.getGeometry().getX(), 0f);
		assertEquals(600f, pkg37.getGeometry().getY(), 0f);
		ObjectView last = (ObjectView) views.get("pkg.19.19");
		assertEquals(3800f, last.getGeometry().getX(), 0f);
		assertEquals(3800f, last.getGeometry().getY(), 0f);
		assertNotSame(pkg37.getModelObject(), last.getModelObject());
	}

	private static Map<String, ModelObjectView> viewsByName(Diagram diagram) {
		Map<String, ModelObjectView> views = new HashMap<String, ModelObjectView>();
		for (ModelObjectView view : diagram.getAllViews()) {
			views.put(((UmlObject) view.getModelObject()).getName(), view);
		}
		return views;
	}

	/**
	 * The user's way to an empty class diagram, as com.valrimex.android.Flows goes it: signs in
	 * from the start menu, creates a project through the project form and a class diagram (the
	 * first type) through the diagram form; returns the editor's diagram.
	 */
	private static Diagram newClassDiagram() {
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		MenuActivity menu = Robolectric.buildActivity(MenuActivity.class).setup().get();
		click(menu, R.id.tryoutSigninButton);
		type(menu, R.id.userName, "sample@example.org");
		type(menu, R.id.password, "secret");
		click(menu, R.id.loginButton);
		click(menu, R.id.newProjectButton);
		ProjectActivity project = next(menu, ProjectActivity.class);
		type(project, R.id.projectName, "Samples");
		click(project, R.id.save_button);
		DiagramActivity form = next(project, DiagramActivity.class);
		type(form, R.id.diagramNameEditText, "Shapes");
		Spinner types = (Spinner) form.findViewById(R.id.diagramTypeSpinner);
		types.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
		types.setSelection(0);
		click(form, R.id.save_button);
		next(form, DiagramViewActivity.class);
		Diagram diagram = App.getInstance().getCurrentProject().getActiveDiagramView().getDiagram();
		assertTrue(diagram instanceof UmlClassDiagram);
		return diagram;
	}

	private static void type(Activity activity, int id, String text) {
		((TextView) activity.findViewById(id)).setText(text);
	}

	private static void click(Activity activity, int id) {
		activity.findViewById(id).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	@SuppressWarnings("unchecked")
	private static <T extends Activity> T next(Activity activity, Class<T> expected) {
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(expected.getName(), intent.getComponent().getClassName());
		return (T) Robolectric.buildActivity(expected, intent).setup().get();
	}
}
