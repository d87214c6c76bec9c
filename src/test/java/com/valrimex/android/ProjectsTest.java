/*
 * Robolectric tests of the project lifecycle as reached from the start menu. Each test makes a
 * project with newProject and newDiagram and changes its model through the App singleton or its
 * event bus. The project is then saved by a key press, by exiting with a save, or by the timed
 * auto-save, and it is checked either by reading project.xml from the user's projects folder or by
 * reopening it from the projects screen. Dialogs are answered through the shadow of the latest
 * dialog, and idle drains the main looper after each step so that posted work has run before the
 * assertions. The auto-save test steps the looper one task at a time against a deadline instead.
 */
package com.valrimex.android;

import static com.valrimex.android.Flows.click;
import static com.valrimex.android.Flows.idle;
import static com.valrimex.android.Flows.newDiagram;
import static com.valrimex.android.Flows.newProject;
import static com.valrimex.android.Flows.next;
import static com.valrimex.android.Flows.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.valrimex.android.app.App;
import com.valrimex.android.app.ValriMexProject;
import com.valrimex.event.PlaceObjectEvent;
import com.valrimex.model.UmlAttribute;
import com.valrimex.model.UmlClassConnectable;
import com.valrimex.model.UmlObject;
import com.valrimex.model.UmlObjectFactory;
import com.valrimex.model.VisibilityEnum;
import com.valrimex.utils.ModelUtils;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * Projects from the start menu: save and close a project, open it from the projects screen,
 * restore it from its temp file, delete it; the last project at start; auto-save in the editor.
 */
@RunWith(RobolectricTestRunner.class)
public class ProjectsTest {

	/**
	 * The same user for every test, so projectFolder resolves to that user's projects folder.
	 */
	private static final String USER = "ann@example.com";

	/**
	 * Saves a class with one attribute, leaves to the menu, reopens the project from the projects
	 * screen and finds the attribute again.
	 */
	@Test
	public void savedClassAndAttributeComeBackFromTheProjectsScreen() throws Exception {
		DiagramViewActivity editor = newDiagram(newProject(USER, "Shop"), "Classes", 0);
		App app = App.getInstance();
		// Only the in-memory model changes here; nothing reaches the file until the key press
		// below.
		addClass("Order", "total");
		// A key-down of S in the editor triggers the save; idle lets it finish before the file is
		// read.
		editor.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_S));
		idle();
		assertTrue(projectFile("Shop").contains("total"));

		MenuActivity menu = exitToMenu(editor);
		ProjectBrowserActivity projects = projectsScreen(menu);
		ListView list = (ListView) projects.findViewById(R.id.model_list);
		// Shop is the only project, so it is the first row.
		assertEquals("Shop", list.getAdapter().getItem(0).toString());
		list.performItemClick(null, 0, 0);
		idle();
		next(projects, DiagramViewActivity.class);

		// The current project was read back from the file when the project was reopened, so
		// finding Order with total of type int here shows that both the class and the attribute's
		// type were saved.
		UmlClassConnectable loaded = (UmlClassConnectable) app.getCurrentProject().getModel()
				.findByNameAndType("Order", UmlClassConnectable.class).get(0);
		UmlAttribute attribute = loaded.getAttributesHolder().getItems().get(0);
		assertEquals("total", attribute.getName());
		assertEquals("int", attribute.getType().getName());
	}

	@Test
	public void projectWithOnlyItsTempFileIsOfferedForRestoreAndRestored() throws Exception {
		DiagramViewActivity editor = newDiagram(newProject(USER, "Shop"), "Classes", 0);
		MenuActivity menu = exitToMenu(editor);
		File folder = projectFolder("Shop");
		// After the exit, project_temp.xml sits next to project.xml; deleting project.xml leaves
		// only the temp copy for the restore path.
		assertTrue(new File(folder, "project_temp.xml").exists());
		assertTrue(new File(folder, "project.xml").delete());

		ProjectBrowserActivity projects = projectsScreen(menu);
		((ListView) projects.findViewById(R.id.model_list)).performItemClick(null, 0, 0);
		idle();
		// The restore_project question names the project through its ^1 placeholder.
		assertEquals(projects.getString(R.string.restore_project).replace("^1", "Shop"), dialogMessage());
		answer(true);

		next(projects, DiagramViewActivity.class);
		// Accepting the restore writes project.xml back, and the active diagram comes from the
		// temp copy.
		assertTrue(new File(folder, "project.xml").exists());
		assertEquals("Classes", App.getInstance().getCurrentProject().getActiveDiagramName());
	}

	@Test
	public void deletedProjectIsGoneFromTheListAfterItsQuestion() {
		MenuActivity menu = exitToMenu(newDiagram(newProject(USER, "Shop"), "Classes", 0));
		ProjectBrowserActivity projects = projectsScreen(menu);
		ListView list = (ListView) projects.findViewById(R.id.model_list);
		// Calls the long-click listener directly to ask for the first row to be deleted; answering
		// no leaves the row in place.
		list.getOnItemLongClickListener().onItemLongClick(list, null, 0, 0);
		idle();
		answer(false);
		assertEquals(1, list.getAdapter().getCount());

		list.getOnItemLongClickListener().onItemLongClick(list, null, 0, 0);
		idle();
		// Answering yes removes both the row and the project's folder on disk.
		answer(true);
		assertEquals(0, list.getAdapter().getCount());
		assertFalse(projectFolder("Shop").exists());
	}

	@Test
	public void lastOpenedProjectReopensWhenTheSignedInUserComesBackToTheMenu() {
		newDiagram(newProject(USER, "Shop"), "Classes", 0);
		ValriMexProject before = App.getInstance().getCurrentProject();

		// start() opens the menu again with the user still signed in, and the menu goes straight
		// on to the editor. assertNotSame shows the project was loaded anew rather than reused.
		MenuActivity menu = start();
		next(menu, DiagramViewActivity.class);
		ValriMexProject reopened = App.getInstance().getCurrentProject();
		assertNotSame(before, reopened);
		assertEquals("Shop", reopened.getName());
		assertEquals("Classes", reopened.getActiveDiagramName());
	}

	@Test
	public void autoSaveWritesAfterTheSetDelayAndTheEditorHearsOfIt() throws Exception {
		DiagramViewActivity editor = newDiagram(newProject(USER, "Shop"), "Classes", 0);
		TextView notification = (TextView) editor.findViewById(R.id.notificationView);
		addClass("Order", "total");
		// Nothing has saved the new class yet.
		assertFalse(projectFile("Shop").contains("Order"));

		// The autoSaveDelay preference is stored as a string of milliseconds; idle lets the app
		// pick up the change.
		PreferenceManager.getDefaultSharedPreferences(App.getInstance()).edit().putString("autoSaveDelay", "1000").commit();
		idle();
		// A ten-second wall-clock cap, so the test fails instead of looping forever if the
		// notification never appears or never hides.
		long deadline = System.currentTimeMillis() + 10000;
		// Runs queued main-looper tasks until the saving notification shows.
		while (notification.getVisibility() != View.VISIBLE && System.currentTimeMillis() < deadline) {
			runMainLooperTask();
		}
		assertEquals(editor.getString(R.string.saving_project), notification.getText().toString());
		// The notification hiding again marks the end of the save, after which the file must hold
		// Order.
		while (notification.getVisibility() == View.VISIBLE && System.currentTimeMillis() < deadline) {
			runMainLooperTask();
		}
		assertEquals(View.GONE, notification.getVisibility());
		assertTrue(projectFile("Shop").contains("Order"));

		// With autoSave switched off, waiting longer than the 1000 ms delay must not write
		// Invoice.
		PreferenceManager.getDefaultSharedPreferences(App.getInstance()).edit().putBoolean("autoSave", false).commit();
		idle();
		addClass("Invoice", "number");
		Thread.sleep(1500);
		idle();
		assertFalse(projectFile("Shop").contains("Invoice"));
	}

	/** Places a class from the palette the way the editor does and gives it an attribute of type int. */
	private static void addClass(String name, String attributeName) {
		App app = App.getInstance();
		// Posting PlaceObjectEvent at (100, 100) adds an unnamed class to the model. The loop
		// takes the last unnamed class it meets as the new one, which is why classes added earlier
		// must already have names.
		app.getEventBus().post(new PlaceObjectEvent(UmlClassConnectable.class, 100, 100));
		UmlClassConnectable placed = null;
		for (UmlObject o : app.getCurrentProject().getModel().getModelObjects()) {
			if (o instanceof UmlClassConnectable && o.getName() == null) {
				placed = (UmlClassConnectable) o;
			}
		}
		placed.setName(name);
		UmlAttribute attribute = UmlObjectFactory.getInstance().createUmlObject(UmlAttribute.class);
		attribute.setName(attributeName);
		// The int datatype is added to the model before the attribute uses it, so the type is
		// saved together with the model.
		UmlObject type = ModelUtils.createDatatypeFromText("int", false);
		app.getCurrentProject().getModel().addObject(type);
		attribute.setType(type);
		attribute.setVisibility(VisibilityEnum.PRIVATE);
		placed.getAttributesHolder().addItem(attribute);
	}

	/** The editor's exit: saves after the question and shows the menu again. */
	private static MenuActivity exitToMenu(DiagramViewActivity editor) {
		click(editor, R.id.exitView);
		// Yes to the save question on exit; the menu is then the next screen.
		answer(true);
		return next(editor, MenuActivity.class);
	}

	/**
	 * Opens the projects screen from the menu.
	 */
	private static ProjectBrowserActivity projectsScreen(MenuActivity menu) {
		click(menu, R.id.projectsButton);
		return next(menu, ProjectBrowserActivity.class);
	}

	/**
	 * A project's folder under the signed-in user's projects folder.
	 */
	private static File projectFolder(String name) {
		return new File(App.getInstance().getLoggedUserProjectsFolderPath(), name);
	}

	/**
	 * The whole project.xml as UTF-8 text, for contains checks.
	 */
	private static String projectFile(String name) throws Exception {
		return new String(Files.readAllBytes(new File(projectFolder(name), "project.xml").toPath()), StandardCharsets.UTF_8);
	}

	/**
	 * Message of the most recent AlertDialog, read through its shadow.
	 */
	private static String dialogMessage() {
		return shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getMessage().toString();
	}

	/**
	 * Clicks the positive or the negative button of the most recent dialog, then drains the looper
	 * so the work the click starts is done.
	 */
	private static void answer(boolean yes) {
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		dialog.getButton(yes ? DialogInterface.BUTTON_POSITIVE : DialogInterface.BUTTON_NEGATIVE).performClick();
		idle();
	}

	/**
	 * One step for the polling loops: runs a single queued main-looper task, or yields the thread
	 * when nothing is queued, so work posted later can arrive.
	 */
	private static void runMainLooperTask() {
		if (shadowOf(Looper.getMainLooper()).isIdle()) {
			Thread.yield();
		} else {
			shadowOf(Looper.getMainLooper()).runOneTask();
		}
	}
}
