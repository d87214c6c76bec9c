/*
 * Robolectric tests of the property screens of diagram objects, run with native graphics so the
 * editor window can be drawn to PNG files. Each test builds a project and diagram with newEditor
 * and places objects with placeAndClose. It reaches a screen the way a user does: tapOn selects
 * the object, menu chooses Properties and then the screen, and open pauses the caller and takes
 * the activity it started. The reverse step is back, which requires the screen to be finishing,
 * hands its result to the screen under it and resumes that screen, so each open is matched by a
 * back in the same nesting order. Assertions read widget text and errors, the model objects behind
 * the views, and for some tests the project as reloaded after a save and restart.
 */
package com.valrimex.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Instrumentation;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;

import com.syrolia.render.RenderingContext;
import com.syrolia.view.ConnectorView;
import com.syrolia.view.ModelObjectView;
import com.syrolia.view.ObjectView;
import com.valrimex.android.app.App;
import com.valrimex.android.app.ValriMexModel;
import com.valrimex.android.view.AndroidModelObjectView;
import com.valrimex.android.view.ValriMexResizableView;
import com.valrimex.model.MultiplicityEnum;
import com.valrimex.model.UmlAttribute;
import com.valrimex.model.UmlBoundaryConnectable;
import com.valrimex.model.UmlClassConnectable;
import com.valrimex.model.UmlNoteConnectable;
import com.valrimex.model.UmlConnector;
import com.valrimex.model.UmlMethod;
import com.valrimex.model.UmlMethodParameter;
import com.valrimex.model.UmlObject;
import com.valrimex.model.UmlPackageConnectable;
import com.valrimex.model.UmlUseCaseConnectable;
import com.valrimex.model.VisibilityEnum;
import com.valrimex.utils.ModelUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The object property screens, opened from the editor's properties menu the way a user opens
 * them: tap an object on the diagram, choose Properties, then the screen.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PropertiesTest {

	/**
	 * Edits one class through every property screen, links it to a second class, recolours the
	 * second, then checks the result before and after a save and restart.
	 */
	@Test
	public void editsOfAClassShowOnTheDiagramAndAfterSaveAndReload() throws Exception {
		DiagramViewActivity editor = newEditor("Classes", 0);
		// The two classes are placed well apart, so a tap on the centre of one cannot select the
		// other.
		ObjectView customer = placeAndClose(editor, UmlClassConnectable.class, 100, 100);
		ObjectView order = placeAndClose(editor, UmlClassConnectable.class, 160, 400);

		GeneralPropertiesActivity general = properties(editor, customer, R.string.general, GeneralPropertiesActivity.class);
		Flows.type(general, R.id.nameEditText, "Customer");
		Flows.click(general, R.id.manageStereotypesButton);
		StereotypeListActivity stereotypes = open(general, StereotypeListActivity.class);
		Flows.type(stereotypes, R.id.itemName, "entity");
		Flows.click(stereotypes, R.id.addButton);
		Flows.click(stereotypes, R.id.save_button);
		// Saving the stereotype list hands its items back to the general screen, which shows them
		// in its stereotypes field.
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
		// Selects the email row so that the generate command works on that attribute.
		clickRow(attributes, 0);
		localMenu(attributes, R.string.generate_getters_setters);
		GenerateGetSetActivity generate = open(attributes, GenerateGetSetActivity.class);
		// The getter and setter texts are derived from the attribute's name and type: email of
		// type String gives getEmail() : String and setEmail(email : String).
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
		// The parameters come back to the method screen as a comma-joined summary of name : type
		// pairs.
		assertEquals("first : String, last : String", text(method, R.id.parametersEditText));
		Flows.click(method, R.id.save_button);
		back(method, methods);
		Flows.click(methods, R.id.save_button);
		back(methods, editor);

		// Customer is the source and Order the target, so the source multiplicity belongs to
		// Customer's end.
		ConnectorView association = connect(editor, customer, order, R.string.uml_association);
		ConnectorActivity connector = properties(editor, association, R.string.connection, ConnectorActivity.class);
		choose(connector, R.id.connector_properties_source_multiplicity_spinner, MultiplicityEnum.ONE);
		choose(connector, R.id.connector_properties_target_multiplicity_spinner, MultiplicityEnum.ZERO_OR_MANY);
		Flows.click(connector, R.id.save_button);
		back(connector, editor);

		ViewPropertiesActivity style = properties(editor, order, R.string.view, ViewPropertiesActivity.class);
		// The fill colour row opens the colour picker; picking #FF6633 closes it and returns the
		// colour to the style screen.
		style.findViewById(R.id.fill_color_item).performClick();
		ColorPickerActivity picker = open(style, ColorPickerActivity.class);
		clickColor(picker, R.id.colorGrid, "#FF6633");
		back(picker, style);
		Flows.click(style, R.id.save_button);
		back(style, editor);

		// Writes an image of the editor window under target, for a person to look at; nothing is
		// asserted on the image.
		StartTest.writePng(editor.getWindow().getDecorView(), "target/properties-edited.png");
		assertCustomerAndOrder(App.getInstance().getCurrentProject().getModel());

		// Kept so the restart can be shown to load a different project object.
		Object edited = App.getInstance().getCurrentProject();
		Flows.click(editor, R.id.saveView);
		// The app starts again and reopens the last project from its file.
		DiagramViewActivity reopened = Flows.next(Flows.start(), DiagramViewActivity.class);
		// A new project object shows that the checks below read the saved file.
		assertNotSame(edited, App.getInstance().getCurrentProject());
		StartTest.writePng(reopened.getWindow().getDecorView(), "target/properties-reloaded.png");
		assertCustomerAndOrder(App.getInstance().getCurrentProject().getModel());
	}

	/**
	 * Drives the stereotype list's own menu and its buttons, and checks that the order chosen in
	 * the list reaches the model.
	 */
	@Test
	public void stereotypeListAddsSortsSelectsAndRemoves() throws Exception {
		DiagramViewActivity editor = newEditor("Classes", 0);
		ObjectView shop = placeAndClose(editor, UmlClassConnectable.class, 100, 100);
		GeneralPropertiesActivity general = properties(editor, shop, R.string.general, GeneralPropertiesActivity.class);
		Flows.click(general, R.id.manageStereotypesButton);
		StereotypeListActivity stereotypes = open(general, StereotypeListActivity.class);
		// Added out of order, so sorting by name visibly changes the rows.
		for (String stereotype : new String[] {"zeta", "alpha", "mid", "beta"}) {
			Flows.type(stereotypes, R.id.itemName, stereotype);
			Flows.click(stereotypes, R.id.addButton);
		}
		localMenu(stereotypes, R.string.sort_by_name);
		assertEquals("alpha beta mid zeta", rows(stereotypes));

		localMenu(stereotypes, R.string.select_all);
		// Delete is enabled only while rows are selected: select_all turns it on and deselect_all
		// turns it off again.
		assertTrue(stereotypes.findViewById(R.id.deleteButton).isEnabled());
		localMenu(stereotypes, R.string.deselect_all);
		assertFalse(stereotypes.findViewById(R.id.deleteButton).isEnabled());

		// After the sort, row 3 is zeta; deleting it asks the delete_selected_item question with a
		// question mark added, and confirm answers yes.
		clickRow(stereotypes, 3);
		Flows.click(stereotypes, R.id.deleteButton);
		assertEquals(string(R.string.delete_selected_item) + "?", dialogMessage());
		confirm();
		// Row 0 is alpha; moving it down swaps it with beta, so alpha beta mid becomes beta alpha
		// mid.
		clickRow(stereotypes, 0);
		Flows.click(stereotypes, R.id.downButton);
		assertEquals("beta alpha mid", rows(stereotypes));
		Flows.click(stereotypes, R.id.save_button);
		back(stereotypes, general);
		// The general screen joins the list order with a comma and a space, and the model keeps
		// the same order.
		assertEquals("beta, alpha, mid", text(general, R.id.stereotypesEditText));
		Flows.click(general, R.id.save_button);
		back(general, editor);
		assertEquals("[beta, alpha, mid]", ((UmlObject) shop.getModelObject()).getStereotypesHolder().getItems().toString());
	}

	/**
	 * Checks that an attribute's type can come from another class in the model, both as an
	 * autocomplete suggestion and through the type browser.
	 */
	@Test
	public void attributeTypeIsSuggestedAndChosenInTheTypeBrowser() throws Exception {
		DiagramViewActivity editor = newEditor("Classes", 0);
		ObjectView customer = placeAndClose(editor, UmlClassConnectable.class, 100, 100);
		ObjectView address = placeAndClose(editor, UmlClassConnectable.class, 160, 400);
		GeneralPropertiesActivity general = properties(editor, address, R.string.general, GeneralPropertiesActivity.class);
		Flows.type(general, R.id.nameEditText, "Address");
		Flows.click(general, R.id.save_button);
		back(general, editor);

		AttributeListActivity attributes = properties(editor, customer, R.string.attributes, AttributeListActivity.class);
		Flows.click(attributes, R.id.addButton);
		AttributeActivity attribute = open(attributes, AttributeActivity.class);
		Flows.type(attribute, R.id.attribute_edit_name, "home");
		// Focusing the field before setText lets its filter run; idle lets the filtered list
		// settle, and only Address matches Addr.
		AutoCompleteTextView type = (AutoCompleteTextView) attribute.findViewById(R.id.attribute_autocomplete_type);
		type.requestFocus();
		type.setText("Addr");
		Flows.idle();
		assertEquals(1, type.getAdapter().getCount());
		assertEquals("Address", type.getAdapter().getItem(0).toString());

		Flows.click(attribute, R.id.attribute_type_browse);
		TypeBrowserActivity browser = open(attribute, TypeBrowserActivity.class);
		ListView types = (ListView) browser.findViewById(R.id.model_list);
		Flows.idle();
		// Finds the row of the Address class in the type browser; when several rows match, the
		// last one is used.
		int row = -1;
		for (int i = 0; i < types.getCount(); i++) {
			if ("Address".equals(((UmlObject) types.getItemAtPosition(i)).getName())) {
				row = i;
			}
		}
		// Clicking the row closes the browser, and its result fills the type field.
		shadowOf(types).performItemClick(row);
		back(browser, attribute);
		assertEquals("Address", text(attribute, R.id.attribute_autocomplete_type));
		Flows.click(attribute, R.id.save_button);
		back(attribute, attributes);
		Flows.click(attributes, R.id.save_button);
		back(attributes, editor);
		UmlAttribute home = ((UmlClassConnectable) customer.getModelObject()).getAttributesHolder().getItem(0);
		assertEquals("home", home.getName());
		// assertSame shows the attribute's type is the Address class object itself, not a new
		// datatype that happens to have the same name.
		assertSame(address.getModelObject(), home.getType());
	}

	/**
	 * Checks the generated method names when Java-style names are off, and checks the visibility
	 * and static choices made on the generate screen.
	 */
	@Test
	public void gettersAndSettersFollowTheJavaStyleSettingAndTheChosenVisibility() throws Exception {
		// Set before the project is made. With javaStyleMethods false the names start with a
		// capital letter, and the boolean getter uses Is in place of Get.
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
				.putBoolean("javaStyleMethods", false).commit();
		DiagramViewActivity editor = newEditor("Classes", 0);
		ObjectView account = placeAndClose(editor, UmlClassConnectable.class, 100, 100);
		AttributeListActivity attributes = properties(editor, account, R.string.attributes, AttributeListActivity.class);
		addAttribute(attributes, "active", "boolean");
		addAttribute(attributes, "owner", "String");
		localMenu(attributes, R.string.select_all);
		localMenu(attributes, R.string.generate_getters_setters);
		GenerateGetSetActivity generate = open(attributes, GenerateGetSetActivity.class);
		// One getter line per selected attribute, joined by newlines in list order.
		assertEquals("IsActive() : boolean\nGetOwner() : String", text(generate, R.id.generate_get_set_getter_edittext));
		assertEquals("SetActive(active : boolean)\nSetOwner(owner : String)", text(generate, R.id.generate_get_set_setter_edittext));
		// The getters become protected and static; the click on the setter checkbox leaves setters
		// out, since only the two getters reach the model.
		Flows.click(generate, R.id.generate_get_set_getter_protected);
		Flows.click(generate, R.id.generate_get_set_getter_static_checkbox);
		Flows.click(generate, R.id.generate_get_set_generate_setter_checkbox);
		Flows.click(generate, R.id.save_button);
		back(generate, attributes);
		Flows.click(attributes, R.id.save_button);
		back(attributes, editor);

		// Writes each method as visibility, static marker, name and return type, so that one
		// assertion covers them all.
		StringBuilder methods = new StringBuilder();
		for (UmlMethod method : ((UmlClassConnectable) account.getModelObject()).getMethodsHolder().getItems()) {
			methods.append(method.getVisibility()).append(method.isStatic() ? " static " : " ").append(method.getName())
					.append(" : ").append(method.getReturnType().getName()).append("; ");
		}
		assertEquals(VisibilityEnum.PROTECTED + " static IsActive : boolean; " + VisibilityEnum.PROTECTED + " static GetOwner : String; ", methods.toString());
	}

	/**
	 * Reorders a method's parameters, then reopens the method from its list and edits its name,
	 * visibility and static flag.
	 */
	@Test
	public void methodIsEditedFromItsListAndItsParametersReordered() throws Exception {
		DiagramViewActivity editor = newEditor("Classes", 0);
		ObjectView printer = placeAndClose(editor, UmlClassConnectable.class, 100, 100);
		MethodListActivity methods = properties(editor, printer, R.string.methods, MethodListActivity.class);
		Flows.click(methods, R.id.addButton);
		MethodActivity method = open(methods, MethodActivity.class);
		Flows.type(method, R.id.nameEditText, "print");
		Flows.click(method, R.id.manageParametersButton);
		MethodParameterListActivity parameters = open(method, MethodParameterListActivity.class);
		addParameter(parameters, "text", "String");
		addParameter(parameters, "copies", "int");
		// Row 1 is copies; moving it up puts it before text.
		clickRow(parameters, 1);
		Flows.click(parameters, R.id.upButton);
		assertEquals("copies text", rows(parameters));
		Flows.click(parameters, R.id.save_button);
		back(parameters, method);
		Flows.click(method, R.id.save_button);
		back(method, methods);

		ListView list = list(methods);
		// A long click on the first row opens that method for editing rather than adding a new
		// one.
		list.getOnItemLongClickListener().onItemLongClick(list, list.getChildAt(0), 0, 0);
		MethodActivity edit = open(methods, MethodActivity.class);
		assertEquals("print", text(edit, R.id.nameEditText));
		// The reopened form lists the parameters in the order they were saved after the move.
		assertEquals("copies : int, text : String", text(edit, R.id.parametersEditText));
		Flows.type(edit, R.id.nameEditText, "printAll");
		Flows.click(edit, R.id.visibilityPrivateRadioButton);
		Flows.click(edit, R.id.staticCheckBox);
		Flows.click(edit, R.id.save_button);
		back(edit, methods);
		Flows.click(methods, R.id.save_button);
		back(methods, editor);

		UmlMethod printAll = ((UmlClassConnectable) printer.getModelObject()).getMethodsHolder().getItem(0);
		// Editing changed the existing method in place, so the class still has exactly one.
		assertEquals(1, ((UmlClassConnectable) printer.getModelObject()).getMethodsHolder().getItemCount());
		assertEquals("printAll", printAll.getName());
		assertEquals(VisibilityEnum.PRIVATE, printAll.getVisibility());
		assertTrue(printAll.isStatic());
		assertEquals("copies text", printAll.getParametersHolder().getItem(0).getName() + " " + printAll.getParametersHolder().getItem(1).getName());
	}

	/**
	 * Adds three methods with different visibilities and checks the order of the list before and
	 * after grouping by scope.
	 */
	@Test
	public void methodListGroupsMethodsByScope() throws Exception {
		DiagramViewActivity editor = newEditor("Classes", 0);
		ObjectView service = placeAndClose(editor, UmlClassConnectable.class, 100, 100);
		MethodListActivity methods = properties(editor, service, R.string.methods, MethodListActivity.class);
		// Paired with names by index: open is public, check is private and log is protected.
		int[] scopes = {R.id.visibilityPublicRadioButton, R.id.visibilityPrivateRadioButton, R.id.visibilityProtectedRadioButton};
		String[] names = {"open", "check", "log"};
		for (int i = 0; i < names.length; i++) {
			Flows.click(methods, R.id.addButton);
			MethodActivity method = open(methods, MethodActivity.class);
			Flows.type(method, R.id.nameEditText, names[i]);
			Flows.click(method, scopes[i]);
			Flows.click(method, R.id.save_button);
			back(method, methods);
		}
		assertEquals("open check log", rows(methods));
		// Grouping puts private first, then protected, then public, which turns open check log
		// into check log open.
		localMenu(methods, R.string.group_by_scope);
		assertEquals("check log open", rows(methods));
	}

	/**
	 * Checks that the line style chosen for a boundary is applied without any save button being
	 * pressed.
	 */
	@Test
	public void boundaryLineStyleChangesAtOnce() throws Exception {
		DiagramViewActivity editor = newEditor("Use cases", 1);
		ObjectView boundary = placeAndClose(editor, UmlBoundaryConnectable.class, 150, 150);
		BoundaryPropertiesActivity screen = properties(editor, boundary, R.string.uml_boundary, BoundaryPropertiesActivity.class);
		// A new boundary starts solid. The click on dashed is applied straight away, and the
		// screen has finished by the time back checks it.
		assertTrue(((RadioButton) screen.findViewById(R.id.solidRadioButton)).isChecked());
		Flows.click(screen, R.id.dashedRadioButton);
		back(screen, editor);
		assertEquals(ValriMexResizableView.LineStyle.DASHED, ((ValriMexResizableView) boundary).getLineStyle());
		StartTest.writePng(editor.getWindow().getDecorView(), "target/properties-boundary.png");
	}

	/**
	 * Checks that a use case keeps its scenario and requirement texts and the extension points
	 * from their own list.
	 */
	@Test
	public void useCaseKeepsItsTextsAndExtensionPoints() throws Exception {
		DiagramViewActivity editor = newEditor("Use cases", 1);
		ObjectView pay = placeAndClose(editor, UmlUseCaseConnectable.class, 150, 150);
		UseCaseActivity useCase = properties(editor, pay, R.string.uml_usecase, UseCaseActivity.class);
		Flows.type(useCase, R.id.scenariosEditText, "The customer pays.");
		Flows.type(useCase, R.id.requirementsEditText, "Card or cash");
		// Extension points are edited in their own list and come back to the use-case screen as
		// text.
		Flows.click(useCase, R.id.manageExtensionPointsButton);
		ExtensionPointListActivity points = open(useCase, ExtensionPointListActivity.class);
		Flows.type(points, R.id.itemName, "coupon");
		Flows.click(points, R.id.addButton);
		Flows.click(points, R.id.save_button);
		back(points, useCase);
		assertEquals("coupon", text(useCase, R.id.extensionPointsEditText));
		Flows.click(useCase, R.id.save_button);
		back(useCase, editor);

		// All three values are read from the model object behind the view.
		UmlUseCaseConnectable saved = (UmlUseCaseConnectable) pay.getModelObject();
		assertEquals("The customer pays.", saved.getScenarios());
		assertEquals("Card or cash", saved.getRequirements());
		assertEquals("[coupon]", saved.getExtensionPointsHolder().getItems().toString());
		StartTest.writePng(editor.getWindow().getDecorView(), "target/properties-usecase.png");
	}

	/**
	 * Adds favourite colours in two ways, checks that they survive a save and restart, and removes
	 * one of them again.
	 */
	@Test
	public void favouriteColoursAreKeptWithTheProject() throws Exception {
		DiagramViewActivity editor = newEditor("Classes", 0);
		ObjectView note = placeAndClose(editor, UmlClassConnectable.class, 100, 100);
		ViewPropertiesActivity style = properties(editor, note, R.string.view, ViewPropertiesActivity.class);
		style.findViewById(R.id.fill_color_item).performClick();
		ColorPickerActivity picker = open(style, ColorPickerActivity.class);
		// The favourites gap is visible before any favourite is added and gone once two have been
		// added.
		assertEquals(View.VISIBLE, picker.findViewById(R.id.favoritesGap).getVisibility());
		Flows.type(picker, R.id.color_code_edittext, "336699");
		Flows.click(picker, R.id.addToFavorites);
		// A long click on #FFCC00 in the main grid adds it to the favourites, after the typed
		// #336699.
		AdapterView<?> table = (AdapterView<?>) picker.findViewById(R.id.colorGrid);
		Flows.idle();
		for (int i = 0; i < table.getCount(); i++) {
			if ("#FFCC00".equals(table.getItemAtPosition(i))) {
				table.getOnItemLongClickListener().onItemLongClick(table, table.getChildAt(i), i, i);
			}
		}
		assertEquals(View.GONE, picker.findViewById(R.id.favoritesGap).getVisibility());
		clickColor(picker, R.id.favoritesColorGrid, "#336699");
		back(picker, style);
		Flows.click(style, R.id.save_button);
		back(style, editor);
		// The typed code 336699 becomes the ARGB int 0xFF336699 with a full alpha byte.
		assertEquals(0xFF336699, ((AndroidModelObjectView) note).getViewStyle().getFillColor());

		Flows.click(editor, R.id.saveView);
		DiagramViewActivity reopened = Flows.next(Flows.start(), DiagramViewActivity.class);
		// After the restart the diagram has one object view, the reloaded view of the object
		// placed above.
		ObjectView reloaded = Flows.diagramView().getDiagram().getAllObjectViews().get(0);
		style = properties(reopened, reloaded, R.string.view, ViewPropertiesActivity.class);
		style.findViewById(R.id.draw_color_item).performClick();
		picker = open(style, ColorPickerActivity.class);
		AdapterView<?> favourites = (AdapterView<?>) picker.findViewById(R.id.favoritesColorGrid);
		// The favourites come back in the order they were added, so they were saved with the
		// project.
		assertEquals("#336699 #FFCC00", favourites.getItemAtPosition(0) + " " + favourites.getItemAtPosition(1));
		// A long click on a favourite removes it; the project's custom colours drop to #FFCC00
		// alone and the project is marked unsaved.
		favourites.getOnItemLongClickListener().onItemLongClick(favourites, favourites.getChildAt(0), 0, 0);
		assertEquals("[#FFCC00]", App.getInstance().getCurrentProject().getCustomColors().toString());
		assertTrue(App.getInstance().getCurrentProject().isUnsaved());
	}

	/**
	 * Covers the package field, the package browser, package names given with dots, and the errors
	 * for duplicate and malformed names.
	 */
	@Test
	public void packageIsChosenInThePackageBrowserAndPlacedByItsFullName() throws Exception {
		DiagramViewActivity editor = newEditor("Classes", 0);
		ObjectView order = placeAndClose(editor, UmlClassConnectable.class, 100, 100);
		ObjectView invoice = placeAndClose(editor, UmlClassConnectable.class, 160, 400);
		GeneralPropertiesActivity general = properties(editor, order, R.string.general, GeneralPropertiesActivity.class);
		// A dotted name in the package field creates shop and, under it, sales.
		Flows.type(general, R.id.packageEditText, "shop.sales");
		Flows.click(general, R.id.save_button);
		back(general, editor);

		general = properties(editor, invoice, R.string.general, GeneralPropertiesActivity.class);
		Flows.click(general, R.id.browsePackageButton);
		PackageBrowserActivity browser = open(general, PackageBrowserActivity.class);
		ListView packages = (ListView) browser.findViewById(R.id.model_list);
		Flows.idle();
		// The browser lists both packages, sales before shop.
		assertEquals("sales shop", rowsOf(packages));
		// Choosing row 0, sales, returns its full dotted name to the package field.
		shadowOf(packages).performItemClick(0);
		back(browser, general);
		assertEquals("shop.sales", text(general, R.id.packageEditText));
		Flows.click(general, R.id.save_button);
		back(general, editor);
		// assertSame shows Invoice reuses the sales package object that Order has, rather than
		// getting a second package with that name.
		assertSame(((UmlObject) order.getModelObject()).getPackage(), ((UmlObject) invoice.getModelObject()).getPackage());
		assertEquals("sales", ((UmlObject) invoice.getModelObject()).getPackage().getName());

		// A package's full name puts it under its parent.
		ObjectView billing = placeAndClose(editor, UmlPackageConnectable.class, 300, 650);
		general = properties(editor, billing, R.string.general, GeneralPropertiesActivity.class);
		Flows.type(general, R.id.nameEditText, "shop.billing");
		Flows.click(general, R.id.save_button);
		back(general, editor);
		assertEquals("shop.billing", ModelUtils.getFullPackageName((UmlPackageConnectable) billing.getModelObject()));
		// So far only the billing inside shop exists.
		assertEquals(1, App.getInstance().getCurrentProject().getModel().findByNameAndType("billing", UmlPackageConnectable.class).size());

		// A root "billing" is not "shop.billing", but a second root "billing" is a duplicate.
		ObjectView rootBilling = placeAndClose(editor, UmlPackageConnectable.class, 100, 650);
		ObjectView secondBilling = placeAndClose(editor, UmlPackageConnectable.class, 100, 800);
		general = properties(editor, rootBilling, R.string.general, GeneralPropertiesActivity.class);
		Flows.type(general, R.id.nameEditText, "billing");
		Flows.click(general, R.id.save_button);
		back(general, editor);
		general = properties(editor, secondBilling, R.string.general, GeneralPropertiesActivity.class);
		Flows.type(general, R.id.nameEditText, "billing");
		Flows.click(general, R.id.save_button);
		// The second root billing is refused with package_already_exists on the name field.
		assertEquals(string(R.string.package_already_exists), error(general, R.id.nameEditText));
		// An empty part between two dots cannot be parsed as a package name.
		Flows.type(general, R.id.nameEditText, "shop..billing");
		Flows.click(general, R.id.save_button);
		assertEquals(string(R.string.error_parsing_package_name), error(general, R.id.nameEditText));
		// Neither rejected save added a package, so only shop.billing and the root billing exist.
		assertEquals(2, App.getInstance().getCurrentProject().getModel().findByNameAndType("billing", UmlPackageConnectable.class).size());
	}

	/**
	 * Walks each form through its checks one at a time and shows that rejected input adds nothing.
	 */
	@Test
	public void attributeMethodAndParameterFormsRejectEmptyNamesTypesAndDuplicates() throws Exception {
		DiagramViewActivity editor = newEditor("Classes", 0);
		ObjectView product = placeAndClose(editor, UmlClassConnectable.class, 100, 100);
		AttributeListActivity attributes = properties(editor, product, R.string.attributes, AttributeListActivity.class);
		addAttribute(attributes, "price", "double");
		Flows.click(attributes, R.id.addButton);
		AttributeActivity attribute = open(attributes, AttributeActivity.class);
		// The attribute form checks in order: empty name, empty type, type format, then a
		// duplicate name. Each step fixes one field and reaches the next check.
		Flows.click(attribute, R.id.save_button);
		assertEquals(string(R.string.attribute_name_is_empty), error(attribute, R.id.attribute_edit_name));
		Flows.type(attribute, R.id.attribute_edit_name, "price");
		Flows.click(attribute, R.id.save_button);
		assertEquals(string(R.string.attribute_type_is_empty), error(attribute, R.id.attribute_autocomplete_type));
		Flows.type(attribute, R.id.attribute_autocomplete_type, "a::b::c");
		Flows.click(attribute, R.id.save_button);
		// A malformed type is reported in a toast rather than as a field error.
		assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast().startsWith("Wrong format"));
		Flows.type(attribute, R.id.attribute_autocomplete_type, "double");
		Flows.click(attribute, R.id.save_button);
		assertEquals(string(R.string.attribute_already_exists), error(attribute, R.id.attribute_edit_name));
		// A duplicate keeps the form open; close then leaves without adding anything.
		assertFalse(attribute.isFinishing());
		Flows.click(attribute, R.id.close_button);
		back(attribute, attributes);
		assertEquals("price", rows(attributes));
		Flows.click(attributes, R.id.save_button);
		back(attributes, editor);

		MethodListActivity methods = properties(editor, product, R.string.methods, MethodListActivity.class);
		Flows.click(methods, R.id.addButton);
		MethodActivity method = open(methods, MethodActivity.class);
		Flows.click(method, R.id.save_button);
		assertEquals(string(R.string.method_name_is_empty), error(method, R.id.nameEditText));
		Flows.type(method, R.id.nameEditText, "discount");
		Flows.click(method, R.id.manageParametersButton);
		MethodParameterListActivity parameters = open(method, MethodParameterListActivity.class);
		// With rate already a parameter, a second rate is refused even though its type, int,
		// differs.
		addParameter(parameters, "rate", "double");
		Flows.click(parameters, R.id.addButton);
		MethodParameterActivity parameter = open(parameters, MethodParameterActivity.class);
		Flows.click(parameter, R.id.save_button);
		assertEquals(string(R.string.parameter_name_is_empty), error(parameter, R.id.parameter_name));
		Flows.type(parameter, R.id.parameter_name, "rate");
		Flows.click(parameter, R.id.save_button);
		assertEquals(string(R.string.parameter_type_is_empty), error(parameter, R.id.parameter_autocomplete_type));
		Flows.type(parameter, R.id.parameter_autocomplete_type, "int");
		Flows.click(parameter, R.id.save_button);
		assertEquals(string(R.string.parameter_name_already_used), error(parameter, R.id.parameter_name));
		Flows.click(parameter, R.id.close_button);
		back(parameter, parameters);
		Flows.click(parameters, R.id.save_button);
		back(parameters, method);
		Flows.click(method, R.id.save_button);
		back(method, methods);

		// A second discount with the same parameter list as the first is refused as
		// method_already_exists.
		Flows.click(methods, R.id.addButton);
		MethodActivity same = open(methods, MethodActivity.class);
		Flows.type(same, R.id.nameEditText, "discount");
		Flows.click(same, R.id.manageParametersButton);
		parameters = open(same, MethodParameterListActivity.class);
		addParameter(parameters, "rate", "double");
		Flows.click(parameters, R.id.save_button);
		back(parameters, same);
		Flows.click(same, R.id.save_button);
		assertEquals(string(R.string.method_already_exists), error(same, R.id.nameEditText));
		Flows.click(same, R.id.close_button);
		back(same, methods);
		Flows.click(methods, R.id.save_button);
		back(methods, editor);
		// Neither rejected form added anything to the class.
		assertEquals(1, ((UmlClassConnectable) product.getModelObject()).getMethodsHolder().getItemCount());
		assertEquals(1, ((UmlClassConnectable) product.getModelObject()).getAttributesHolder().getItemCount());
	}

	/**
	 * Covers the general screen's package check, the stereotype list's checks and the colour code
	 * checks.
	 */
	@Test
	public void generalStereotypeAndColourFormsRejectBadInput() throws Exception {
		DiagramViewActivity editor = newEditor("Classes", 0);
		ObjectView item = placeAndClose(editor, UmlClassConnectable.class, 100, 100);
		GeneralPropertiesActivity general = properties(editor, item, R.string.general, GeneralPropertiesActivity.class);
		Flows.type(general, R.id.nameEditText, "Item");
		// A package with an empty part is refused and keeps the general screen open, even though
		// the name is valid.
		Flows.type(general, R.id.packageEditText, "shop..items");
		Flows.click(general, R.id.save_button);
		assertEquals(string(R.string.error_parsing_package_name), error(general, R.id.packageEditText));
		assertFalse(general.isFinishing());

		Flows.click(general, R.id.manageStereotypesButton);
		StereotypeListActivity stereotypes = open(general, StereotypeListActivity.class);
		// Add is disabled while the name field is empty.
		assertFalse(stereotypes.findViewById(R.id.addButton).isEnabled());
		Flows.type(stereotypes, R.id.itemName, "entity");
		Flows.click(stereotypes, R.id.addButton);
		// The padded " entity " counts as the entity already in the list, so the spaces are
		// trimmed before the comparison.
		Flows.type(stereotypes, R.id.itemName, " entity ");
		Flows.click(stereotypes, R.id.addButton);
		assertEquals(string(R.string.stereotype_already_added), error(stereotypes, R.id.itemName));
		assertEquals("entity", rows(stereotypes));
		Flows.click(stereotypes, R.id.close_button);
		back(stereotypes, general);
		// Closing the list discards it, so the general screen's stereotypes field stays empty.
		assertEquals("", text(general, R.id.stereotypesEditText));
		Flows.type(general, R.id.packageEditText, "shop.items");
		Flows.click(general, R.id.save_button);
		back(general, editor);
		assertEquals("Item", ((UmlObject) item.getModelObject()).getName());

		ViewPropertiesActivity style = properties(editor, item, R.string.view, ViewPropertiesActivity.class);
		style.findViewById(R.id.fill_color_item).performClick();
		ColorPickerActivity picker = open(style, ColorPickerActivity.class);
		// An empty code and then a malformed one are both refused on the code field; the second
		// error starts with the wrong_color_code_format text, and neither adds a custom colour to
		// the project.
		Flows.click(picker, R.id.addToFavorites);
		assertEquals(string(R.string.color_code_is_empty), error(picker, R.id.color_code_edittext));
		Flows.type(picker, R.id.color_code_edittext, "nocolour");
		Flows.click(picker, R.id.addToFavorites);
		assertTrue(error(picker, R.id.color_code_edittext).startsWith(string(R.string.wrong_color_code_format)));
		assertTrue(App.getInstance().getCurrentProject().getCustomColors().isEmpty());
	}

	/**
	 * Checks the state built by the first test and is run both before and after the reload.
	 * Methods are written as name(parameters)return type, with a comma after each parameter, so
	 * the expected text has trailing commas; a null return type adds nothing.
	 */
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

		// The association is the connector whose source is Customer; its target is Order, whose
		// view is looked up by UUID to check the fill colour.
		UmlConnector association = null;
		for (UmlObject o : model.getModelObjects()) {
			if (o instanceof UmlConnector && ((UmlConnector) o).getSource() == customer) {
				association = (UmlConnector) o;
			}
		}
		assertEquals(MultiplicityEnum.ONE, association.getSourceMultiplicity());
		assertEquals(MultiplicityEnum.ZERO_OR_MANY, association.getTargetMultiplicity());

		UmlObject order = (UmlObject) association.getTarget();
		AndroidModelObjectView orderView = (AndroidModelObjectView) Flows.diagramView().getDiagram().getView(order.getUuid());
		assertEquals(0xFFFF6633, orderView.getViewStyle().getFillColor());
	}

	/**
	 * Shows that the general screen applies the camel-case joining while the text is being typed,
	 * and only for classes.
	 */
	@Test
	public void classNamesAreJoinedInCamelCaseAndNoteNamesAreNot() {
		DiagramViewActivity editor = newEditor("Classes", 0);
		GeneralPropertiesActivity general = properties(editor, placeAndClose(editor, UmlClassConnectable.class, 100, 100), R.string.general, GeneralPropertiesActivity.class);
		// For a class, the words are joined in camel case as they are typed, so order item becomes
		// orderItem.
		Flows.type(general, R.id.nameEditText, "order item");
		assertEquals("orderItem", text(general, R.id.nameEditText));
		Flows.click(general, R.id.save_button);
		back(general, editor);
		general = properties(editor, placeAndClose(editor, UmlNoteConnectable.class, 160, 400), R.string.general, GeneralPropertiesActivity.class);
		Flows.type(general, R.id.nameEditText, "order item");
		// A note's name keeps its space.
		assertEquals("order item", text(general, R.id.nameEditText));
	}

	// ---------------------------------------------------------------
	// The user's way through the editor and the property screens
	// ---------------------------------------------------------------

	private static String string(int id) {
		// Text of a string resource in the test's application.
		return RuntimeEnvironment.getApplication().getString(id);
	}

	private static DiagramViewActivity newEditor(String diagramName, int diagramType) {
		// Every test uses the same user and project name; the diagram type is 0 with Classes and 1
		// with Use cases in these tests.
		return Flows.newDiagram(Flows.newProject("props@example.com", "Props"), diagramName, diagramType);
	}

	/** Taps the middle of an object, or of a straight connector. */
	private static void tapOn(ModelObjectView view) {
		float x;
		float y;
		// For a connector, the midpoint between the centres of its two ends: centres (100, 100)
		// and (200, 400) give (150, 250), which lies on the line only when the connector is
		// straight.
		if (view instanceof ConnectorView) {
			ObjectView source = ((ConnectorView) view).getSourceView();
			ObjectView target = ((ConnectorView) view).getTargetView();
			x = (source.getGeometry().getCenterX() + target.getGeometry().getCenterX()) / 2;
			y = (source.getGeometry().getCenterY() + target.getGeometry().getCenterY()) / 2;
		} else {
			x = ((ObjectView) view).getGeometry().getCenterX();
			y = ((ObjectView) view).getGeometry().getCenterY();
		}
		// Converts the model coordinates to screen coordinates through the rendering context's
		// viewport before tapping.
		RenderingContext rc = Flows.diagramView().getRenderingContext();
		Flows.tap(rc.getViewportX(x), rc.getViewportY(y));
	}

	/** Clicks the item of the editor's on-screen context menu whose title starts with the text. */
	private static void menu(Activity editor, int title) {
		// Items are read from the on-screen context menu's layout rather than from an Android
		// menu.
		ViewGroup items = (ViewGroup) editor.findViewById(R.id.contextMenuItemsLayout);
		StringBuilder seen = new StringBuilder();
		for (int i = 0; i < items.getChildCount(); i++) {
			TextView item = (TextView) items.getChildAt(i);
			seen.append(item.getText()).append('|');
			// An item matches on its exact title or on the title followed by a comma, so an item
			// with text after a comma still counts; seen collects every title for the failure
			// message.
			if (item.getText().toString().equals(string(title)) || item.getText().toString().startsWith(string(title) + ",")) {
				item.performClick();
				Flows.idle();
				return;
			}
		}
		fail("no menu item " + string(title) + " in " + seen);
	}

	/** Places an object through Flows.place and closes the palette. */
	private static ObjectView placeAndClose(DiagramViewActivity editor, Class<?> objectClass, float x, float y) {
		// Closing the palette after placing puts the editor back into the state that tapOn and
		// menu expect.
		ObjectView view = Flows.place(editor, objectClass, x, y);
		Flows.click(editor, R.id.closeView);
		return view;
	}

	/** Connects two objects: tap the source, Connect, tap the target, choose the connector. */
	private static ConnectorView connect(DiagramViewActivity editor, ObjectView source, ObjectView target, int connector) {
		// Tap the source, choose Connect, tap the target, then choose the connector type.
		tapOn(source);
		menu(editor, R.string.menu_connect);
		tapOn(target);
		menu(editor, connector);
		// The newest connector is the last one in the diagram's list.
		return Flows.diagramView().getDiagram().getAllConnectorViews().get(Flows.diagramView().getDiagram().getAllConnectorViews().size() - 1);
	}

	/** Taps a view and opens one of the screens that the properties menu lists for it. */
	private static <T extends Activity> T properties(DiagramViewActivity editor, ModelObjectView view, int screen, Class<T> screenClass) {
		tapOn(view);
		// The tap must have selected this view and no other, or the menu would act on the wrong
		// object.
		assertEquals(1, Flows.diagramView().getDiagram().getSelectedViews().size());
		assertEquals(view, Flows.diagramView().getDiagram().getSelectedViews().get(0));
		// Properties is chosen only when the editor is not already in properties mode; in that
		// mode the menu already lists the screens.
		if (!Flows.diagramView().getState().isPropertiesMode()) {
			menu(editor, R.string.menu_properties);
		}
		menu(editor, screen);
		return open(editor, screenClass);
	}

	/** The screen that the given one opened; the given one is paused under it. */
	private static <T extends Activity> T open(Activity from, Class<T> screen) {
		// Pausing the caller the way the lifecycle does when a new screen covers it, so its
		// onResume runs again in back.
		new Instrumentation().callActivityOnPause(from);
		return Flows.next(from, screen);
	}

	/** The screen has closed; the one under it gets its result, if any, and resumes. */
	private static void back(Activity closed, Activity under) {
		// The screen must already be finishing because of its own button; the message names it
		// when it is not.
		assertTrue("still open: " + closed.getClass().getSimpleName(), closed.isFinishing());
		// Hands the closed screen's result to the one under it before resuming it, so the resumed
		// screen sees the returned values.
		Flows.giveResult(under, closed);
		new Instrumentation().callActivityOnResume(under);
		Flows.idle();
	}

	/** Opens the screen's own menu with its menu button and clicks the item. */
	private static void localMenu(Activity screen, int title) {
		ViewGroup buttons = (ViewGroup) screen.findViewById(R.id.buttons_layout);
		// The last child of the screen's button bar is taken to be its menu button.
		buttons.getChildAt(buttons.getChildCount() - 1).performClick();
		ViewGroup items = (ViewGroup) screen.findViewById(R.id.menuItemsContainer);
		StringBuilder seen = new StringBuilder();
		for (int i = 0; i < items.getChildCount(); i++) {
			ViewGroup row = (ViewGroup) items.getChildAt(i);
			String text = ((TextView) row.getChildAt(0)).getText().toString();
			seen.append(text).append('|');
			// Only visible rows count, so an item the menu hides is not clicked.
			if (text.equals(string(title)) && row.getVisibility() == View.VISIBLE) {
				row.performClick();
				Flows.idle();
				return;
			}
		}
		fail("no menu item " + string(title) + " in " + seen);
	}

	private static ListView list(Activity screen) {
		// Idles first so that the list's adapter reflects the latest changes before it is read.
		Flows.idle();
		return (ListView) screen.findViewById(R.id.itemsGrid);
	}

	private static void clickRow(Activity screen, int position) {
		// Drains the looper after the click so the selection has been applied before the next
		// action.
		shadowOf(list(screen)).performItemClick(position);
		Flows.idle();
	}

	/**
	 * Row texts of the screen's item list, separated by spaces.
	 */
	private static String rows(Activity screen) {
		return rowsOf(list(screen));
	}

	private static String rowsOf(ListView list) {
		StringBuilder rows = new StringBuilder();
		for (int i = 0; i < list.getCount(); i++) {
			Object item = list.getItemAtPosition(i);
			// Model objects are shown by name and other items by their string form; trim removes
			// the last space.
			rows.append(item instanceof UmlObject ? ((UmlObject) item).getName() : item).append(' ');
		}
		return rows.toString().trim();
	}

	private static void confirm() {
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		Flows.idle();
	}

	private static String text(Activity screen, int id) {
		// Current text of a TextView on the screen.
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	private static String error(Activity screen, int id) {
		// The field's error text, or null when it shows none.
		CharSequence error = ((TextView) screen.findViewById(id)).getError();
		return error == null ? null : error.toString();
	}

	private static void choose(Activity screen, int spinnerId, Object value) {
		Spinner spinner = (Spinner) screen.findViewById(spinnerId);
		for (int i = 0; i < spinner.getCount(); i++) {
			// Matches items by equals against the given value, such as a MultiplicityEnum
			// constant; the test fails when the value is absent.
			if (spinner.getItemAtPosition(i).equals(value)) {
				spinner.setSelection(i);
				return;
			}
		}
		fail("no " + value + " to choose");
	}

	private static void clickColor(ColorPickerActivity picker, int gridId, String color) {
		// Grid items are colour strings such as #FF6633; idle first so the grid is filled before
		// it is searched.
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

	private static void addAttribute(AttributeListActivity attributes, String name, String type) {
		// Adds one attribute through its form and returns to the list.
		Flows.click(attributes, R.id.addButton);
		AttributeActivity attribute = open(attributes, AttributeActivity.class);
		Flows.type(attribute, R.id.attribute_edit_name, name);
		Flows.type(attribute, R.id.attribute_autocomplete_type, type);
		Flows.click(attribute, R.id.save_button);
		back(attribute, attributes);
	}

	private static String dialogMessage() {
		// Reads the message view of the most recent dialog directly.
		return ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString();
	}

	private static void addParameter(MethodParameterListActivity parameters, String name, String type) {
		// Adds one parameter through its form and returns to the parameter list.
		Flows.click(parameters, R.id.addButton);
		MethodParameterActivity parameter = open(parameters, MethodParameterActivity.class);
		Flows.type(parameter, R.id.parameter_name, name);
		Flows.type(parameter, R.id.parameter_autocomplete_type, type);
		Flows.click(parameter, R.id.save_button);
		back(parameter, parameters);
	}
}
