/*
 * Tests for the XMI export, which build a class diagram in package shop.billing through the UI and
 * the model and then export it from the editor's menu. The first test parses the written file with
 * a namespace-aware DOM and maps each xmi:id to its name so that type and subject references can
 * be resolved. It then reduces the packaged elements, their features and their association ends to
 * strings and compares them as sets, so the order in the file does not matter. The second test
 * blocks the target path with a folder and checks that the dialog starts with the error string.
 */
package com.valrimex.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;

import com.valrimex.TestDataCreator;
import com.valrimex.UmlObjectCreator;
import com.valrimex.android.app.App;
import com.valrimex.android.view.ValriMexObjectView;
import com.valrimex.model.UmlAssociationConnector;
import com.valrimex.model.UmlClassConnectable;
import com.valrimex.model.UmlConnector;
import com.valrimex.model.VisibilityEnum;
import com.valrimex.utils.ModelUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * The XMI export from the editor's menu: the file holds the project's classes, their attributes
 * and operations and the associations, and the screen says where it went.
 */
@RunWith(RobolectricTestRunner.class)
public class ExportTest {

	/**
	 * The XMI namespace used to read the xmi:id and xmi:type attributes, which getAttributeNS
	 * finds only because the parser is namespace-aware.
	 */
	private static final String XMI = "http://schema.omg.org/spec/XMI/2.1";

	@Test
	public void exportWritesTheClassDiagramAsXmiAndSaysWhere() throws Exception {
		DiagramViewActivity editor = classDiagram("export@example.com", "Exported");

		ExportActivity export = exportFromMenu(editor);
		Flows.click(export, R.id.save_button);

		// The file is named after the project, with .xmi added, and sits in the project's home
		// folder.
		File file = new File(App.getInstance().getActiveProjectHomeFolderPath(), "Exported.xmi");
		assertTrue(file.getPath(), file.isFile());
		assertTrue(message(), message().contains(file.getAbsolutePath()));

		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		factory.setNamespaceAware(true);
		Document xmi = factory.newDocumentBuilder().parse(file);
		// A map from each xmi:id to its name attribute, used to turn ownedEnd types and diagram
		// subjects into names.
		Map<String, String> ids = new HashMap<String, String>();
		NodeList all = xmi.getElementsByTagName("*");
		for (int i = 0; i < all.getLength(); i++) {
			ids.put(((Element) all.item(i)).getAttributeNS(XMI, "id"), ((Element) all.item(i)).getAttribute("name"));
		}
		Set<String> elements = new TreeSet<String>();
		NodeList packaged = xmi.getElementsByTagName("packagedElement");
		for (int i = 0; i < packaged.getLength(); i++) {
			Element element = (Element) packaged.item(i);
			// where the element sits: the diagram's package is shop.billing
			String owner = ((Element) element.getParentNode()).getAttribute("name");
			elements.add(owner + "/" + typeAndName(element));
			for (Element feature : children(element, "ownedAttribute")) {
				elements.add(element.getAttribute("name") + "." + typeAndName(feature));
			}
			for (Element feature : children(element, "ownedOperation")) {
				elements.add(element.getAttribute("name") + "." + typeAndName(feature));
			}
			for (Element end : children(element, "ownedEnd")) {
				// An end's type attribute holds the id of a class, which the map turns into
				// Customer or Invoice.
				elements.add(element.getAttribute("name") + " end " + ids.get(end.getAttribute("type")));
			}
		}
		assertEquals(Set.of("Exported/uml:Package shop", "shop/uml:Package billing", "billing/uml:Class Customer",
				"billing/uml:Class Invoice", "Customer.uml:Property name", "Invoice.uml:Operation total",
				"Exported/uml:Association places", "places end Customer", "places end Invoice"), elements);
		// the diagram, for Enterprise Architect as the form proposes
		Set<String> shown = new TreeSet<String>();
		// The "element" entries of the diagram refer to the model through their subject attribute.
		NodeList diagramElements = xmi.getElementsByTagName("element");
		for (int i = 0; i < diagramElements.getLength(); i++) {
			shown.add(ids.get(((Element) diagramElements.item(i)).getAttribute("subject")));
		}
		assertEquals(Set.of("Customer", "Invoice", "places"), shown);
	}

	@Test
	public void aWriteFailureShowsTheErrorString() throws Exception {
		DiagramViewActivity editor = classDiagram("failure@example.com", "Blocked");
		// a folder where the file should go
		assertTrue(new File(App.getInstance().getActiveProjectHomeFolderPath(), "Blocked.xmi").mkdirs());

		ExportActivity export = exportFromMenu(editor);
		Flows.click(export, R.id.save_button);

		// The message begins with the error string, and more text may follow it.
		assertTrue(message(), message().startsWith(export.getString(R.string.error_saving_export_file)));
	}

	/**
	 * From the start, a project with a class diagram in package shop.billing: classes Customer
	 * (attribute name) and Invoice (operation total) placed from the palette, and an association
	 * "places" between them, made as TestDataCreator makes its connectors.
	 */
	static DiagramViewActivity classDiagram(String email, String project) {
		DiagramActivity form = Flows.newProject(email, project);
		// The package is typed into the new project's form before the diagram is created from it.
		Flows.type(form, R.id.packageEditText, "shop.billing");
		DiagramViewActivity editor = Flows.newDiagram(form, "Classes", 0);
		UmlClassConnectable customer = (UmlClassConnectable) Flows.place(editor, UmlClassConnectable.class, 200, 200).getModelObject();
		UmlClassConnectable invoice = (UmlClassConnectable) Flows.place(editor, UmlClassConnectable.class, 200, 600).getModelObject();
		customer.setName("Customer");
		invoice.setName("Invoice");
		UmlObjectCreator uoc = UmlObjectCreator.getInstance();
		customer.getAttributesHolder().addItem(uoc.createUmlAttribute("name", null, VisibilityEnum.PRIVATE, false, false, null));
		invoice.getMethodsHolder().addItem(uoc.createUmlMethod("total", null, VisibilityEnum.PUBLIC, null, false, false, false, null));
		// The connector is created in the model only. The next step adds a connector view built
		// from the two class views, found by uuid, so the diagram shows it.
		UmlConnector places = ModelUtils.createUmlConnector(UmlAssociationConnector.class, customer, invoice, true);
		places.setName("places");
		Flows.diagramView().getDiagram().addView(TestDataCreator.createConnectorView(places,
				(ValriMexObjectView) Flows.diagramView().getDiagram().getView(customer.getUuid()),
				(ValriMexObjectView) Flows.diagramView().getDiagram().getView(invoice.getUuid())));
		return editor;
	}

	static ExportActivity exportFromMenu(DiagramViewActivity editor) {
		Flows.click(editor, R.id.exportView);
		return Flows.next(editor, ExportActivity.class);
	}

	static String message() {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// String.valueOf turns the dialog's CharSequence message into a String for contains and
		// startsWith.
		return String.valueOf(shadowOf(dialog).getMessage());
	}

	static String typeAndName(Element element) {
		return element.getAttributeNS(XMI, "type") + " " + element.getAttribute("name");
	}

	/**
	 * Only direct children are collected, whereas getElementsByTagName would also return nested
	 * elements.
	 */
	static List<Element> children(Node parent, String tag) {
		List<Element> children = new ArrayList<Element>();
		for (Node child = parent.getFirstChild(); child != null; child = child.getNextSibling()) {
			if (child instanceof Element && child.getNodeName().equals(tag)) {
				children.add((Element) child);
			}
		}
		return children;
	}
}
