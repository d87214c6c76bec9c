/*
 * Round-trip and file-handling tests for project saving, run under Robolectric. shop builds a
 * fixed project with objects, members, a connector and two diagram views, and makes it the App's
 * active project. file then resolves every name inside that project's home folder, where the
 * writer, loader and syncer read and write. describe flattens a project into sorted text lines, so
 * a round trip is judged by comparing two strings. Other tests take locks with FileLocker directly
 * to check how loading and saving react to a file in use.
 */
package com.valrimex.project;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.graphics.Color;

import com.valrimex.UmlObjectCreator;
import com.valrimex.android.ValriMexDiagramView;
import com.valrimex.android.app.App;
import com.valrimex.android.app.ValriMexProject;
import com.valrimex.android.diagramview.DiagramViewFactory;
import com.valrimex.android.render.ValriMexRenderer;
import com.valrimex.android.view.AndroidModelObjectView;
import com.valrimex.android.view.ValriMexConnectorView;
import com.valrimex.android.view.ValriMexObjectView;
import com.valrimex.android.view.ValriMexResizableView;
import com.valrimex.android.view.ViewFactory;
import com.valrimex.diagram.DiagramFactory;
import com.valrimex.diagram.UmlClassDiagram;
import com.valrimex.diagram.UmlDeploymentDiagram;
import com.valrimex.diagram.UmlDiagram;
import com.valrimex.model.AbstractAttributesAndMethodsContainer;
import com.valrimex.model.MultiplicityEnum;
import com.valrimex.model.UmlAssociationConnector;
import com.valrimex.model.UmlAttribute;
import com.valrimex.model.UmlClassConnectable;
import com.valrimex.model.UmlConnector;
import com.valrimex.model.UmlMethod;
import com.valrimex.model.UmlMethodParameter;
import com.valrimex.model.UmlNodeConnectable;
import com.valrimex.model.UmlObject;
import com.valrimex.model.UmlObjectFactory;
import com.valrimex.model.UmlPackageConnectable;
import com.valrimex.model.VisibilityEnum;
import com.valrimex.utils.ModelUtils;
import com.syrolia.view.ConnectorView;
import com.syrolia.view.ModelObjectView;
import com.syrolia.view.geometry.GeometryPoint;
import com.syrolia.view.geometry.GeometryRect;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The project file: what ProjectFileWriter (ModelToXml) writes, ProjectFileLoader (XmlToModel)
 * reads back.
 */
@RunWith(RobolectricTestRunner.class)
public class ProjectFileTest {

	@Test
	public void writerAndLoaderKeepDiagramsObjectsMembersConnectorsAndViews() {
		ValriMexProject project = shop();

		new ProjectFileWriter().write(project);
		// The loader is given the written file and Robolectric's application as its context.
		ValriMexProject loaded = new ProjectFileLoader(file("project.xml"), RuntimeEnvironment.getApplication()).load();

		// Text comparison means every value describe prints must survive the round trip, UUIDs
		// included. Values that describe leaves out are not checked.
		assertEquals(describe(project), describe(loaded));
		// A freshly loaded project must report itself as saved.
		assertFalse(loaded.isUnsaved());
	}

	@Test
	public void nextSaveKeepsThePreviousAsBackupAndAFailedSaveLeavesTheLastGoodFile() {
		ValriMexProject project = shop();
		ProjectFileWriter writer = new ProjectFileWriter();
		writer.write(project);
		project.setDescription("Second");
		// Between the two writes, the second one must move the first file's content into
		// project_backup.xml before writing the new content.
		writer.write(project);
		assertEquals("A shop", load("project_backup.xml").getDescription());
		assertEquals("Second", load("project.xml").getDescription());

		// an attribute with no type cannot be written
		project.setDescription("Third");
		// The project is marked unsaved first, so the later check shows that a failed write leaves
		// the flag set instead of clearing it.
		project.setUnsaved(true);
		UmlAttribute untyped = UmlObjectFactory.getInstance().createUmlObject(UmlAttribute.class);
		// Only the visibility is set; the type is left unset.
		untyped.setVisibility(VisibilityEnum.PUBLIC);
		((UmlClassConnectable) project.getModel().findByNameAndType("shop::Order", UmlClassConnectable.class).get(0)).getAttributesHolder().addItem(untyped);
		// The write must throw a RuntimeException; reaching fail means the save went through.
		try {
			writer.write(project);
			fail("saved");
		} catch (RuntimeException expected) {
		}
		assertTrue(project.isUnsaved());
		// Both files still hold the two earlier saves: the failed attempt neither replaced
		// project.xml nor rotated it into the backup.
		assertEquals("Second", load("project.xml").getDescription());
		assertEquals("A shop", load("project_backup.xml").getDescription());
	}

	@Test
	public void projectFileInUseIsNotLoadedAndTheOtherKeepsItsLock() {
		new ProjectFileWriter().write(shop());
		String path = file("project.xml").getAbsolutePath();
		// The test takes the lock itself before loading; lockFile returns true when it got the
		// lock.
		assertTrue(FileLocker.lockFile(path));
		try {
			load("project.xml");
			fail("loaded while locked");
		} catch (RuntimeException expected) {
		}
		// A second lockFile returning false shows that the lock taken above still holds after the
		// refused load.
		assertFalse("lock lost", FileLocker.lockFile(path));
		// Once the lock is released, the same file loads normally.
		assertTrue(FileLocker.unlockFile(path));
		assertEquals("Shop", load("project.xml").getName());
	}

	@Test
	public void saveWaitsForASaveInProgressAndThenWrites() throws Exception {
		final ValriMexProject project = shop();
		// The temp, main and backup files are all locked before the write, as if another save were
		// still running.
		final String[] paths = { file("project_temp.xml").getAbsolutePath(), file("project.xml").getAbsolutePath(),
				file("project_backup.xml").getAbsolutePath() };
		for (String path : paths) {
			assertTrue(FileLocker.lockFile(path));
		}
		// After 1.5 seconds this thread releases all three locks. The write on the main thread is
		// expected to block until then.
		Thread otherSave = new Thread() {
			@Override
			public void run() {
				try {
					Thread.sleep(1500);
				} catch (InterruptedException e) {
				}
				for (String path : paths) {
					FileLocker.unlockFile(path);
				}
			}
		};
		long start = System.currentTimeMillis();
		otherSave.start();
		new ProjectFileWriter().write(project);
		// An elapsed time of at least 1500 ms shows the writer waited rather than failing or
		// writing through the locks. The file must then load with the project's name.
		assertTrue(System.currentTimeMillis() - start >= 1500);
		assertEquals("Shop", load("project.xml").getName());
	}

	@Test
	public void syncerSavesAndLoadsTheProjectFolder() {
		ValriMexProject project = shop();
		ProjectFileSyncer syncer = new ProjectFileSyncer(RuntimeEnvironment.getApplication());
		syncer.save(project);
		project.setDescription("Second");
		project.setUnsaved(true);
		// As with the writer alone, two saves are made with a change in between.
		syncer.save(project);

		// save clears the unsaved flag, and the backup holds the first save.
		assertFalse(project.isUnsaved());
		assertEquals("A shop", load("project_backup.xml").getDescription());
		// load takes the project folder rather than a file, and its result is cast to
		// ValriMexProject.
		ValriMexProject loaded = (ValriMexProject) syncer.load(new File(App.getInstance().getActiveProjectHomeFolderPath()));
		assertEquals(describe(project), describe(loaded));
	}

	private static File file(String name) {
		// Paths depend on the App singleton's active project, so this gives the right folder only
		// after shop has set that project.
		return new File(App.getInstance().getActiveProjectHomeFolderPath(), name);
	}

	private static ValriMexProject load(String name) {
		return new ProjectFileLoader(file(name), RuntimeEnvironment.getApplication()).load();
	}

	/**
	 * The open project Shop of a signed-in user: a class diagram with two classes (members,
	 * association with joints, colours) and a deployment diagram with a resized node.
	 */
	private static ValriMexProject shop() {
		App app = App.getInstance();
		// A signed-in user name is set before createNewProject is called.
		app.setLoggedUserName("ann@example.com");
		ValriMexProject project = app.createNewProject();
		project.setName("Shop");
		project.setDescription("A shop");
		project.setAuthorName("Ann");
		project.setAuthorOrganization("Example Ltd");
		project.setAuthorContactInfo("ann@example.com");
		project.getCustomColors().add("#FF112233");
		// Making the project active fixes the folder that file resolves against, which the tests
		// need to match where the project is written.
		app.setActiveProject(project);

		UmlObjectCreator uoc = UmlObjectCreator.getInstance();
		UmlPackageConnectable pkg = uoc.createUmlPackage("shop");
		// The int datatype is added to the model alongside the classes. describe prints each
		// member's type by class, name and UUID, so after loading the type must come back with the
		// same identity data.
		UmlObject intType = ModelUtils.createDatatypeFromText("int", false);
		// Customer gets one attribute (protected, both boolean flags true, initial value "18") and
		// one method with one parameter, all typed int. Order gets null member arrays, so describe
		// prints attribute and method lines only for Customer.
		UmlClassConnectable customer = uoc.createUmlClass("Customer", "entity", pkg,
				new UmlAttribute[] { uoc.createUmlAttribute("age", intType, VisibilityEnum.PROTECTED, true, true, "18") },
				new UmlMethod[] { uoc.createUmlMethod("pay", "op", VisibilityEnum.PUBLIC, intType, false, true, false,
						new UmlMethodParameter[] { uoc.createUmlMethodParameter("amount", intType, "in") }) });
		UmlClassConnectable order = uoc.createUmlClass("Order", "entity", pkg, null, null);
		UmlConnector places = ModelUtils.createUmlConnector(UmlAssociationConnector.class, customer, order, false);
		places.setSourceMultiplicity(MultiplicityEnum.ONE);
		places.setTargetMultiplicity(MultiplicityEnum.ZERO_OR_MANY);
		places.setSourceText("buyer");
		places.setTargetText("orders");
		UmlObject server = ModelUtils.createUmlObject(UmlNodeConnectable.class, false);
		server.setName("Server");
		server.setDescription("The shop's server");
		// Every object, the connector included, goes into the model, because describe walks only
		// the model's objects.
		for (UmlObject o : new UmlObject[] { pkg, intType, customer, order, (UmlObject) places, server }) {
			project.getModel().addObject(o);
		}

		ValriMexDiagramView classes = addDiagram(project, UmlClassDiagram.class, "Classes");
		// Customer's view is given three colours and Order's none, so both set and null style
		// values pass through the file.
		ValriMexObjectView customerView = ViewFactory.getInstance().createObjectView(customer, 10, 20, Color.RED, Color.BLUE, Color.YELLOW);
		ValriMexObjectView orderView = ViewFactory.getInstance().createObjectView(order, 300, 40, null, null, null);
		ValriMexConnectorView placesView = ViewFactory.getInstance().createConnectorView(places, customerView, orderView, Color.GREEN, null, null);
		// describe prints only joints from index 1 to size minus 2, so this inserted point is what
		// its joints list shows.
		placesView.getJointsHolder().insertJoint(1, new GeometryPoint(150, 200));
		placesView.setLineType(ConnectorView.LineType.SQUARED);
		classes.getDiagram().addView(customerView);
		classes.getDiagram().addView(orderView);
		classes.getDiagram().addView(placesView);
		((UmlDiagram) classes.getDiagram()).setDefaultPackage(pkg);
		// Every setting that describe prints is set here on the class diagram, while the
		// deployment diagram keeps whatever it starts with, so both changed and untouched values
		// are compared.
		classes.setBackgroundColor(Color.LTGRAY);
		classes.setGridColor(Color.CYAN);
		classes.setShowGrid(false);
		classes.setSnapToGrid(true);
		classes.setDrawShadows(false);
		classes.setShadeObjects(false);
		classes.setDefaultDrawColor(Color.MAGENTA);
		classes.setLocked(true);
		classes.setUsageHits(7);
		classes.getRenderingContext().setViewportOriginX(-40);
		classes.getRenderingContext().setViewportOriginY(25);
		// The stored scale is the product 1.5 times the zoom norm, and describe compares that
		// product as it is stored.
		classes.getRenderingContext().setScale(1.5f * app.getZoomNorm());

		ValriMexDiagramView deployment = addDiagram(project, UmlDeploymentDiagram.class, "Deployment");
		// The node's view is cast to ValriMexResizableView so that its size and line style can be
		// set; describe prints the line style only for resizable views.
		ValriMexResizableView serverView = (ValriMexResizableView) ViewFactory.getInstance().createObjectView(server, 50, 60, null, null, Color.WHITE);
		serverView.getGeometry().setWidth(222);
		serverView.getGeometry().setHeight(111);
		serverView.setLineStyle(ValriMexResizableView.LineStyle.DASHED);
		deployment.getDiagram().addView(serverView);
		// The active diagram name is part of describe's project line.
		project.setActiveDiagramName("Classes");
		return project;
	}

	private static ValriMexDiagramView addDiagram(ValriMexProject project, Class<? extends UmlDiagram> type, String name) {
		UmlDiagram diagram = DiagramFactory.getInstance().createUmlDiagram(type, name);
		ValriMexDiagramView view = DiagramViewFactory.getInstance().createDiagramView(RuntimeEnvironment.getApplication(), diagram, new ValriMexRenderer());
		// Both diagrams get a grid spacing of 20, which describe prints for each.
		view.setGridSpacingPixels(20);
		project.addDiagramView(view);
		return view;
	}

	/** Everything that a save must keep, one line each, in an order independent of maps. */
	static String describe(ValriMexProject p) {
		// Each element becomes one line and the list is sorted at the end, so the order in which
		// the model or the diagram views return their contents does not change the text. For
		// example, two objects in either order give the same result.
		List<String> lines = new ArrayList<String>();
		lines.add("project " + p.getUuid() + " " + p.getName() + " " + p.getDescription() + " " + p.getAuthorName() + " "
				+ p.getAuthorOrganization() + " " + p.getAuthorContactInfo() + " " + p.getActiveDiagramName() + " " + p.getCustomColors());
		for (UmlObject o : p.getModel().getModelObjects()) {
			// The package is printed by name, or as null when the object has none.
			lines.add("object " + describe(o) + " " + o.getDescription() + " in " + (o.getPackage() == null ? null : o.getPackage().getName())
					+ " " + o.getStereotypesHolder().getItems());
			// Members are listed only for attribute-and-method containers. Each line starts with
			// the owner's name, so members of different classes stay distinct after sorting.
			if (o instanceof AbstractAttributesAndMethodsContainer) {
				for (UmlAttribute a : ((AbstractAttributesAndMethodsContainer) o).getAttributesHolder().getItems()) {
					lines.add("attribute of " + o.getName() + " " + a.getName() + ":" + describe(a.getType()) + " "
							+ a.getVisibility() + " static " + a.isStatic() + " final " + a.isFinal() + " = " + a.getInitialValue());
				}
				for (UmlMethod m : ((AbstractAttributesAndMethodsContainer) o).getMethodsHolder().getItems()) {
					StringBuilder s = new StringBuilder("method of " + o.getName() + " " + m.getName() + ":" + describe(m.getReturnType())
							+ " " + m.getVisibility() + " abstract " + m.isAbstract() + " " + m.getStereotypesHolder().getItems() + " (");
					for (UmlMethodParameter par : m.getParametersHolder().getItems()) {
						s.append(par.getName()).append(":").append(describe(par.getType())).append(" ").append(par.getStereotypesHolder().getItems());
					}
					lines.add(s.append(")").toString());
				}
			}
			// Connectors are model objects too, so they get the object line above plus this line
			// for their ends, multiplicities and texts.
			if (o instanceof UmlConnector) {
				UmlConnector c = (UmlConnector) o;
				lines.add("connector " + describe((UmlObject) c.getSource()) + " " + c.getSourceMultiplicity() + " " + c.getSourceText()
						+ " -> " + describe((UmlObject) c.getTarget()) + " " + c.getTargetMultiplicity() + " " + c.getTargetText());
			}
		}
		for (ValriMexDiagramView d : p.getAllDiagramViews()) {
			UmlDiagram diagram = (UmlDiagram) d.getDiagram();
			lines.add("diagram " + diagram.getClass().getSimpleName() + " " + diagram.getName() + " background " + d.getBackgroundColor()
					+ " grid " + d.isShowGrid() + " " + d.getGridColor() + " " + d.getGridSpacingPixels() + " snap " + d.isSnapToGrid()
					+ " shadows " + d.isDrawShadows() + " shade " + d.isShadeObjects() + " packages " + d.isShowPackages()
					+ " defaults " + d.getDefaultDrawColor() + " " + d.getDefaultTextColor() + " " + d.getDefaultFillColor()
					 + " scale " + d.getRenderingContext().getScale() + " viewport " + d.getRenderingContext().getViewportOriginX() + ","
					+ d.getRenderingContext().getViewportOriginY() + " locked " + d.isLocked() + " hits " + d.getUsageHits() + " package " + describe(diagram.getDefaultPackage()));
			for (ModelObjectView v : d.getDiagram().getAllViews()) {
				// Every view is cast to AndroidModelObjectView for its style, so a view of any
				// other type would throw here.
				AndroidModelObjectView av = (AndroidModelObjectView) v;
				StringBuilder s = new StringBuilder("view in " + diagram.getName() + " of " + describe((UmlObject) v.getModelObject())
						+ " colours " + av.getViewStyle().getDrawColor() + " " + av.getViewStyle().getTextColor() + " " + av.getViewStyle().getFillColor());
				if (v instanceof ValriMexObjectView) {
					GeometryRect g = ((ValriMexObjectView) v).getGeometry();
					s.append(" at " + g.getX() + "," + g.getY() + " size " + g.getWidth() + "x" + g.getHeight());
				}
				if (v instanceof ValriMexResizableView) {
					s.append(" line " + ((ValriMexResizableView) v).getLineStyle());
				}
				if (v instanceof ConnectorView) {
					ConnectorView c = (ConnectorView) v;
					s.append(" " + c.getLineType() + " joints");
					// Indices 0 and size minus 1 are skipped; only the points between them are
					// printed.
					for (int i = 1; i < c.getJointsHolder().size() - 1; i++) {
						s.append(" " + c.getJointsHolder().getJoint(i).getX() + "," + c.getJointsHolder().getJoint(i).getY());
					}
				}
				lines.add(s.toString());
			}
		}
		// Sorting puts the lines in a fixed order, so two projects with the same content give the
		// same string.
		Collections.sort(lines);
		StringBuilder all = new StringBuilder();
		for (String line : lines) {
			all.append(line).append('\n');
		}
		return all.toString();
	}

	private static String describe(UmlObject o) {
		// null prints as the text "null", so an unset type or package compares equal on both sides
		// instead of throwing. Otherwise class, name and UUID identify the object.
		return o == null ? "null" : o.getClass().getSimpleName() + " " + o.getName() + " " + o.getUuid();
	}
}
