package com.valrimex.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Instrumentation;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.syrolia.render.RenderingContext;
import com.syrolia.view.ConnectorView;
import com.syrolia.view.ModelObjectView;
import com.syrolia.view.ObjectView;
import com.valrimex.android.app.App;
import com.valrimex.android.app.ValriMexModel;
import com.valrimex.android.quickaction.ContextMenuItem;
import com.valrimex.android.view.AndroidModelObjectView;
import com.valrimex.model.MultiplicityEnum;
import com.valrimex.model.UmlAttribute;
import com.valrimex.model.UmlClassConnectable;
import com.valrimex.model.UmlConnector;
import com.valrimex.model.UmlMethod;
import com.valrimex.model.UmlMethodParameter;
import com.valrimex.model.UmlObject;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/**
 * The object property screens, opened from the editor's properties menu the way a user opens
 * them: tap an object on the diagram, choose Properties, then the screen.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PropertiesTest {

	@Test
	public void editsOfAClassShowOnTheDiagramAndAfterSaveAndReload() throws Exception {
		DiagramViewActivity editor = newEditor("Classes", 0);
		ObjectView customer = place(editor, UmlClassConnectable.class, 100, 100);
		ObjectView order = place(editor, UmlClassConnectable.class, 160, 400);

		GeneralPropertiesActivity general = properties(editor, customer, R.string.general, GeneralPropertiesActivity.class);
		Flows.type(general, R.id.nameEditText, "Customer");
		Flows.click(general, R.id.manageStereotypesButton);
		StereotypeListActivity stereotypes = open(general, StereotypeListActivity.class);
		Flows.type(stereotypes, R.id.itemName, "entity");
		Flows.click(stereotypes, R.id.addButton);
		Flows.click(stereotypes, R.id.save_button);
		back(stereotypes, general);
		assertEquals("entity", text(general, R.id.stereotypesEditText));
		Flows.click(general, R.id.save_button);
		back(general, editor);

		AttributeListActivity attributes = properties(editor, customer, R.string.attributes, AttributeListActivity.class);
		Flows.click(attributes, R.id.addButton);
		AttributeActivity attribute = open(attributes, AttributeActivity.class);
		Flows.type(attribute, R.id.attribute_edit_name, "email");
		Flows.type(attribute, R.id.attribute_autocomplete_type, "String");
		Flows.click(attribute, R.id.save_button);
		back(attribute, attributes);
		clickRow(attributes, 0);
		localMenu(attributes, R.string.generate_getters_setters);
		GenerateGetSetActivity generate = open(attributes, GenerateGetSetActivity.class);
		assertEquals("getEmail() : String", text(generate, R.id.generate_get_set_getter_edittext));
		assertEquals("setEmail(email : String)", text(generate, R.id.generate_get_set_setter_edittext));
		Flows.click(generate, R.id.save_button);
		back(generate, attributes);
		Flows.click(attributes, R.id.save_button);
		back(attributes, editor);

		MethodListActivity methods = properties(editor, customer, R.string.methods, MethodListActivity.class);
		Flows.click(methods, R.id.addButton);
		MethodActivity method = open(methods, MethodActivity.class);
		Flows.type(method, R.id.nameEditText, "rename");
		Flows.type(method, R.id.resultTypeAutoCompleteTextView, "void");
		Flows.click(method, R.id.manageParametersButton);
		MethodParameterListActivity parameters = open(method, MethodParameterListActivity.class);
		addParameter(parameters, "first", "String");
		addParameter(parameters, "last", "String");
		Flows.click(parameters, R.id.save_button);
		back(parameters, method);
		assertEquals("first : String, last : String", text(method, R.id.parametersEditText));
		Flows.click(method, R.id.save_button);
		back(method, methods);
		Flows.click(methods, R.id.save_button);
		back(methods, editor);

		ConnectorView association = connect(editor, customer, order, R.string.uml_association);
		ConnectorActivity connector = properties(editor, association, R.string.connection, ConnectorActivity.class);
		choose(connector, R.id.connector_properties_source_multiplicity_spinner, MultiplicityEnum.ONE);
		choose(connector, R.id.connector_properties_target_multiplicity_spinner, MultiplicityEnum.ZERO_OR_MANY);
		Flows.click(connector, R.id.save_button);
		back(connector, editor);

		ViewPropertiesActivity style = properties(editor, order, R.string.view, ViewPropertiesActivity.class);
		style.findViewById(R.id.fill_color_item).performClick();
		ColorPickerActivity picker = open(style, ColorPickerActivity.class);
		clickColor(picker, R.id.colorGrid, "#FF6633");
		back(picker, style);
		Flows.click(style, R.id.save_button);
		back(style, editor);

		StartTest.writePng(editor.getWindow().getDecorView(), "target/properties-edited.png");
		assertCustomerAndOrder(App.getInstance().getCurrentProject().getModel());

		Object edited = App.getInstance().getCurrentProject();
		Flows.click(editor, R.id.saveView);
		// The app starts again and reopens the last project from its file.
		DiagramViewActivity reopened = Flows.next(Flows.start(), DiagramViewActivity.class);
		assertNotSame(edited, App.getInstance().getCurrentProject());
		StartTest.writePng(reopened.getWindow().getDecorView(), "target/properties-reloaded.png");
		assertCustomerAndOrder(App.getInstance().getCurrentProject().getModel());
	}

	private static void assertCustomerAndOrder(ValriMexModel model) {
		UmlClassConnectable customer = (UmlClassConnectable) model.findByName("Customer").get(0);
		assertEquals("[entity]", customer.getStereotypesHolder().getItems().toString());
		UmlAttribute email = customer.getAttributesHolder().getItem(0);
		assertEquals("email : String", email.getName() + " : " + email.getType().getName());
		StringBuilder methods = new StringBuilder();
		for (UmlMethod m : customer.getMethodsHolder().getItems()) {
			methods.append(m.getName()).append('(');
			for (UmlMethodParameter p : m.getParametersHolder().getItems()) {
				methods.append(p.getName()).append(' ').append(p.getType().getName()).append(',');
			}
			methods.append(')').append(m.getReturnType() == null ? "" : m.getReturnType().getName()).append(' ');
		}
		assertEquals("getEmail()String setEmail(email String,) rename(first String,last String,)void ", methods.toString());

		UmlConnector association = null;
		for (UmlObject o : model.getModelObjects()) {
			if (o instanceof UmlConnector && ((UmlConnector) o).getSource() == customer) {
				association = (UmlConnector) o;
			}
		}
		assertEquals(MultiplicityEnum.ONE, association.getSourceMultiplicity());
		assertEquals(MultiplicityEnum.ZERO_OR_MANY, association.getTargetMultiplicity());

		UmlObject order = (UmlObject) association.getTarget();
		AndroidModelObjectView orderView = (AndroidModelObjectView) diagramView().getDiagram().getView(order.getUuid());
		assertEquals(0xFFFF6633, orderView.getViewStyle().getFillColor());
	}

	// ---------------------------------------------------------------
	// The user's way through the editor and the property screens
	// ---------------------------------------------------------------

	private static String string(int id) {
		return RuntimeEnvironment.getApplication().getString(id);
	}

	private static DiagramViewActivity newEditor(String diagramName, int diagramType) {
		return Flows.newDiagram(Flows.newProject("props@example.com", "Props"), diagramName, diagramType);
	}

	private static ValriMexDiagramView diagramView() {
		return App.getInstance().getCurrentProject().getActiveDiagramView();
	}

	/** A finger down and up at one point of the diagram, a second after the last tap. */
	private static void tap(float x, float y) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		long t = SystemClock.uptimeMillis();
		diagramView().dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		diagramView().dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_UP, x, y, 0));
		Flows.idle();
	}

	/** Taps the middle of an object, or of a straight connector. */
	private static void tapOn(ModelObjectView view) {
		float x;
		float y;
		if (view instanceof ConnectorView) {
			ObjectView source = ((ConnectorView) view).getSourceView();
			ObjectView target = ((ConnectorView) view).getTargetView();
			x = (source.getGeometry().getCenterX() + target.getGeometry().getCenterX()) / 2;
			y = (source.getGeometry().getCenterY() + target.getGeometry().getCenterY()) / 2;
		} else {
			x = ((ObjectView) view).getGeometry().getCenterX();
			y = ((ObjectView) view).getGeometry().getCenterY();
		}
		RenderingContext rc = diagramView().getRenderingContext();
		tap(rc.getViewportX(x), rc.getViewportY(y));
	}

	/** Clicks the item of the editor's on-screen context menu whose title starts with the text. */
	private static void menu(Activity editor, int title) {
		ViewGroup items = (ViewGroup) editor.findViewById(R.id.contextMenuItemsLayout);
		StringBuilder seen = new StringBuilder();
		for (int i = 0; i < items.getChildCount(); i++) {
			TextView item = (TextView) items.getChildAt(i);
			seen.append(item.getText()).append('|');
			if (item.getText().toString().equals(string(title)) || item.getText().toString().startsWith(string(title) + ",")) {
				item.performClick();
				Flows.idle();
				return;
			}
		}
		fail("no menu item " + string(title) + " in " + seen);
	}

	/** Places an object from the palette: a tap on the empty diagram opens it, the next tap places the pick. */
	private static ObjectView place(DiagramViewActivity editor, Class<?> objectClass, float x, float y) {
		while (!diagramView().getState().isPaletteMode()) {
			tap(x, y);
		}
		if (!objectClass.equals(diagramView().getState().getObjectPickedFromPalette())) {
			ViewGroup items = (ViewGroup) editor.findViewById(R.id.contextMenuItemsLayout);
			for (int i = 0; i < items.getChildCount(); i++) {
				if (objectClass.equals(((ContextMenuItem) items.getChildAt(i).getTag()).getTag())) {
					items.getChildAt(i).performClick();
				}
			}
		}
		int before = diagramView().getDiagram().getAllObjectViews().size();
		tap(x, y);
		assertEquals(before + 1, diagramView().getDiagram().getAllObjectViews().size());
		return diagramView().getDiagram().getAllObjectViews().get(before);
	}

	/** Connects two objects: tap the source, Connect, tap the target, choose the connector. */
	private static ConnectorView connect(DiagramViewActivity editor, ObjectView source, ObjectView target, int connector) {
		tapOn(source);
		menu(editor, R.string.menu_connect);
		tapOn(target);
		menu(editor, connector);
		return diagramView().getDiagram().getAllConnectorViews().get(diagramView().getDiagram().getAllConnectorViews().size() - 1);
	}

	/** Taps a view and opens one of the screens that the properties menu lists for it. */
	private static <T extends Activity> T properties(DiagramViewActivity editor, ModelObjectView view, int screen, Class<T> screenClass) {
		tapOn(view);
		assertEquals(1, diagramView().getDiagram().getSelectedViews().size());
		assertEquals(view, diagramView().getDiagram().getSelectedViews().get(0));
		if (!diagramView().getState().isPropertiesMode()) {
			menu(editor, R.string.menu_properties);
		}
		menu(editor, screen);
		return open(editor, screenClass);
	}

	/** The screen that the given one opened; the given one is paused under it. */
	private static <T extends Activity> T open(Activity from, Class<T> screen) {
		new Instrumentation().callActivityOnPause(from);
		return Flows.next(from, screen);
	}

	/** The screen has closed; the one under it gets its result, if any, and resumes. */
	private static void back(Activity closed, Activity under) {
		assertTrue("still open: " + closed.getClass().getSimpleName(), closed.isFinishing());
		Intent result = shadowOf(closed).getResultIntent();
		if (result != null) {
			shadowOf(under).receiveResult(closed.getIntent(), shadowOf(closed).getResultCode(), result);
		}
		new Instrumentation().callActivityOnResume(under);
		Flows.idle();
	}

	/** Opens the screen's own menu with its menu button and clicks the item. */
	private static void localMenu(Activity screen, int title) {
		ViewGroup buttons = (ViewGroup) screen.findViewById(R.id.buttons_layout);
		buttons.getChildAt(buttons.getChildCount() - 1).performClick();
		ViewGroup items = (ViewGroup) screen.findViewById(R.id.menuItemsContainer);
		StringBuilder seen = new StringBuilder();
		for (int i = 0; i < items.getChildCount(); i++) {
			ViewGroup row = (ViewGroup) items.getChildAt(i);
			String text = ((TextView) row.getChildAt(0)).getText().toString();
			seen.append(text).append('|');
			if (text.equals(string(title)) && row.getVisibility() == View.VISIBLE) {
				row.performClick();
				Flows.idle();
				return;
			}
		}
		fail("no menu item " + string(title) + " in " + seen);
	}

	private static ListView list(Activity screen) {
		Flows.idle();
		return (ListView) screen.findViewById(R.id.itemsGrid);
	}

	private static void clickRow(Activity screen, int position) {
		shadowOf(list(screen)).performItemClick(position);
		Flows.idle();
	}

	private static String rows(Activity screen) {
		ListView list = list(screen);
		StringBuilder rows = new StringBuilder();
		for (int i = 0; i < list.getCount(); i++) {
			rows.append(list.getItemAtPosition(i)).append(' ');
		}
		return rows.toString().trim();
	}

	private static void confirm() {
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		Flows.idle();
	}

	private static String text(Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	private static String error(Activity screen, int id) {
		CharSequence error = ((TextView) screen.findViewById(id)).getError();
		return error == null ? null : error.toString();
	}

	private static void choose(Activity screen, int spinnerId, Object value) {
		Spinner spinner = (Spinner) screen.findViewById(spinnerId);
		for (int i = 0; i < spinner.getCount(); i++) {
			if (spinner.getItemAtPosition(i).equals(value)) {
				spinner.setSelection(i);
				return;
			}
		}
		fail("no " + value + " to choose");
	}

	private static void clickColor(ColorPickerActivity picker, int gridId, String color) {
		AdapterView<?> grid = (AdapterView<?>) picker.findViewById(gridId);
		Flows.idle();
		for (int i = 0; i < grid.getCount(); i++) {
			if (grid.getItemAtPosition(i).equals(color)) {
				shadowOf(grid).performItemClick(i);
				Flows.idle();
				return;
			}
		}
		fail("no colour " + color);
	}

	private static void addParameter(MethodParameterListActivity parameters, String name, String type) {
		Flows.click(parameters, R.id.addButton);
		MethodParameterActivity parameter = open(parameters, MethodParameterActivity.class);
		Flows.type(parameter, R.id.parameter_name, name);
		Flows.type(parameter, R.id.parameter_autocomplete_type, type);
		Flows.click(parameter, R.id.save_button);
		back(parameter, parameters);
	}
}
