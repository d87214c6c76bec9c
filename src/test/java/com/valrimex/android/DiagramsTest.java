/*
 * Robolectric tests that drive the diagrams screen, the diagram form and the map through the same
 * taps, typing, key presses and menu choices a user makes, each starting from a new project made
 * through Flows. The first group runs whole tasks, and the second checks the free limit and the
 * name checks those tasks depend on. The helpers at the end chain the screens: editor, then
 * diagrams screen, then form. Each helper gets the next activity from the one before it through
 * Flows.next, so they must be called in screen order. grid lays the GridView out first so that
 * shownNames and text have cells to read.
 */
package com.valrimex.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import com.valrimex.android.app.App;
import com.valrimex.android.diagramview.DiagramViewFactory;
import com.valrimex.android.render.ValriMexRenderer;
import com.valrimex.diagram.ArchiMateDiagram;
import com.valrimex.diagram.DiagramFactory;
import com.valrimex.diagram.UmlClassDiagram;
import com.valrimex.event.PlaceObjectEvent;
import com.valrimex.model.UmlClassConnectable;
import com.valrimex.project.Project;
import com.valrimex.utils.ThumbCreatorThread;
import com.syrolia.render.RenderingContext;
import com.syrolia.view.geometry.GeometryRect;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

/**
 * The diagrams screen (DiagramsActivity) reached from the editor's "Project diagrams": add, list,
 * filter, sort and open diagrams, the free build's limit; the diagram form (DiagramActivity); the
 * map (DiagramMapActivity).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DiagramsTest {

	/**
	 * The toast text for the free limit, compared exactly wherever adding is refused or more than
	 * five diagrams are present.
	 */
	private static final String LIMIT_MESSAGE = "The free version allows 5 diagrams in a project";

	// The jobs, each from the app's start

	@Test
	public void addsAnArchiMateDiagramThroughTheDiagramsScreen() {
		DiagramViewActivity editor = Flows.newDiagram(Flows.newProject("ann@example.com", "Shop"), "Classes", 0);
		DiagramsActivity diagrams = openDiagrams(editor);
		// Before the add, the grid holds only the diagram made with the project.
		assertEquals(1, grid(diagrams).getAdapter().getCount());

		Flows.click(diagrams, R.id.newDiagramButton);
		DiagramActivity form = Flows.next(diagrams, DiagramActivity.class);
		// The type index is looked up in Project.getSupportedDiagrams, so the spinner positions
		// follow the order of that list.
		Spinner types = fillForm(form, "Landscape", Project.getSupportedDiagrams().indexOf(ArchiMateDiagram.class));
		assertEquals("ArchiMate diagram", ((TextView) types.getSelectedView()).getText().toString());
		Flows.click(form, R.id.save_button);
		assertTrue(form.isFinishing());
		// The form ends with RESULT_OK, which is the result addDiagram hands back to the diagrams
		// screen.
		assertEquals(Activity.RESULT_OK, shadowOf(form).getResultCode());

		Project project = App.getInstance().getCurrentProject();
		assertEquals("Landscape", project.getActiveDiagramName());
		assertSame(ArchiMateDiagram.class, project.getDiagramView("Landscape").getDiagram().getClass());
		// Reopening the screen from the editor builds a new grid, which now counts both diagrams.
		assertEquals(2, grid(openDiagrams(editor)).getAdapter().getCount());
	}

	@Test
	public void listsEachDiagramWithItsNameTypeAndThumbnail() throws Exception {
		DiagramViewActivity editor = Flows.newDiagram(Flows.newProject("ann@example.com", "Shop"), "Classes", 0);
		addDiagram(editor, "Actors", 1);
		// The threads that already exist are noted first so that only the thumbnail threads
		// started by this screen are checked after the pause.
		Set<Thread> earlier = Thread.getAllStackTraces().keySet();
		Flows.click(editor, R.id.diagramsView);
		// The screen is built through an ActivityController rather than Flows.next, so the test
		// can pause it later.
		ActivityController<DiagramsActivity> screen = Robolectric.buildActivity(DiagramsActivity.class, shadowOf(editor).getNextStartedActivity()).setup();
		GridView grid = grid(screen.get());
		// The default name sort puts Actors before Classes, although Classes was made first.
		assertEquals(Arrays.asList("Actors", "Classes"), shownNames(grid));
		// Type index 1 gave a use case diagram and index 0 a class diagram.
		assertEquals("Use case diagram", text(grid.getChildAt(0), R.id.diagramType));
		assertEquals("Class diagram", text(grid.getChildAt(1), R.id.diagramType));

		// the thumbnail is made on the adapter's thread and put into the cell on the main thread
		for (int i = 0; i < 200 && App.getInstance().getThumb("Classes") == null; i++) {
			Thread.sleep(50);
		}
		// Runs the main looper's queued posts, which put the finished image into the cell and hide
		// the progress bar.
		Flows.idle();
		View cell = grid.getChildAt(1);
		ViewGroup holder = (ViewGroup) cell.findViewById(R.id.imageHolderLayout);
		assertEquals(1, holder.getChildCount());
		assertNotNull(((ImageView) holder.getChildAt(0)).getDrawable());
		assertEquals(View.GONE, cell.findViewById(R.id.progressBar).getVisibility());

		// leaving the screen ends the adapter's thread
		screen.pause();
		// Only ThumbCreatorThread instances started after the snapshot are checked, and each gets
		// up to five seconds to end after the pause.
		for (Thread thread : Thread.getAllStackTraces().keySet()) {
			if (thread instanceof ThumbCreatorThread && !earlier.contains(thread)) {
				thread.join(5000);
				assertFalse(thread.isAlive());
			}
		}
	}

	@Test
	public void filtersTheGridByName() {
		DiagramViewActivity editor = Flows.newDiagram(Flows.newProject("ann@example.com", "Shop"), "Orders", 0);
		addDiagram(editor, "Customers", 0);
		addDiagram(editor, "Order flow", 5);
		DiagramsActivity diagrams = openDiagrams(editor);

		// "ORDER" matches both "Orders" and "Order flow" but not "Customers", so the filter
		// ignores case and matches anywhere in the name.
		Flows.type(diagrams, R.id.filterEditText, "ORDER");
		Flows.idle();
		// "Order flow" comes before "Orders" because the space at index 5 sorts before the "s".
		assertEquals(Arrays.asList("Order flow", "Orders"), shownNames(grid(diagrams)));

		// The clear icon empties the field and brings all three diagrams back in name order.
		Flows.click(diagrams, R.id.clearImageView);
		assertEquals("", ((EditText) diagrams.findViewById(R.id.filterEditText)).getText().toString());
		assertEquals(Arrays.asList("Customers", "Order flow", "Orders"), shownNames(grid(diagrams)));
	}

	@Test
	public void sortsByUsageNameOrNoneThroughItsMenu() {
		// The lowercase "beta" is placed between "Alpha" and "Gamma" by the name sort, which shows
		// that the comparison ignores case.
		DiagramViewActivity editor = Flows.newDiagram(Flows.newProject("ann@example.com", "Shop"), "beta", 0);
		addDiagram(editor, "Gamma", 0);
		addDiagram(editor, "Alpha", 0);
		// The taps give usage hits of Gamma 2, Alpha 1 and beta 0, which is the order expected
		// under the usage sort.
		open(editor, "Gamma");
		open(editor, "Gamma");
		open(editor, "Alpha");
		DiagramsActivity diagrams = openDiagrams(editor);
		assertEquals("Sort order: By name", text(diagrams.getWindow().getDecorView(), R.id.sortMethodTextView));
		assertEquals(Arrays.asList("Alpha", "beta", "Gamma"), shownNames(grid(diagrams)));

		sortBy(diagrams, "Sort by usage");
		assertEquals("Sort order: By usage", text(diagrams.getWindow().getDecorView(), R.id.sortMethodTextView));
		assertEquals(Arrays.asList("Gamma", "Alpha", "beta"), shownNames(grid(diagrams)));

		sortBy(diagrams, "Not sorted");
		assertEquals("Sort order: Not sorted", text(diagrams.getWindow().getDecorView(), R.id.sortMethodTextView));
		// "Not sorted" shows the order in which the diagrams were added: beta, Gamma, Alpha.
		assertEquals(Arrays.asList("beta", "Gamma", "Alpha"), shownNames(grid(diagrams)));

		// the choice is kept for the next time
		assertEquals(Arrays.asList("beta", "Gamma", "Alpha"), shownNames(grid(openDiagrams(editor))));
	}

	@Test
	public void opensATappedDiagramInTheEditor() {
		DiagramViewActivity editor = Flows.newDiagram(Flows.newProject("ann@example.com", "Shop"), "Classes", 0);
		addDiagram(editor, "Actors", 1);
		// open taps the cell, which closes the diagrams screen and makes the tapped diagram the
		// active one.
		DiagramsActivity diagrams = open(editor, "Classes");

		assertTrue(diagrams.isFinishing());
		Project project = App.getInstance().getCurrentProject();
		assertEquals("Classes", project.getActiveDiagramName());
		// A single tap counts as one usage hit.
		assertEquals(1, project.getDiagramView("Classes").getUsageHits());
		ViewGroup layer = (ViewGroup) editor.findViewById(R.id.diagramViewLayout);
		// The editor now shows the tapped diagram's own view as the first child of its diagram
		// layout.
		assertSame(project.getDiagramView("Classes"), layer.getChildAt(0));
	}

	@Test
	public void theFreeLimitShowsItsMessageOnceReached() {
		// D1 to D5 make up exactly five diagrams, which is the free limit.
		DiagramViewActivity editor = Flows.newDiagram(Flows.newProject("ann@example.com", "Shop"), "D1", 0);
		for (int i = 2; i <= 5; i++) {
			addDiagram(editor, "D" + i, 0);
		}
		DiagramsActivity diagrams = openDiagrams(editor);
		assertEquals(5, grid(diagrams).getAdapter().getCount());
		// Reaching the limit exactly shows no toast when the screen opens; only the next add shows
		// one.
		assertEquals(0, ShadowToast.shownToastCount());

		Flows.click(diagrams, R.id.newDiagramButton);
		assertEquals(LIMIT_MESSAGE, ShadowToast.getTextOfLatestToast());
		// No form is started, and the diagram count stays at five.
		assertNull(shadowOf(diagrams).getNextStartedActivity());
		assertEquals(5, App.getInstance().getCurrentProject().getDiagramCount());
	}

	@Test
	public void renamesADiagramThroughTheForm() {
		DiagramViewActivity editor = Flows.newDiagram(Flows.newProject("ann@example.com", "Shop"), "Classes", 0);
		addDiagram(editor, "Actors", 1);
		DiagramsActivity diagrams = openDiagrams(editor);
		// A long tap opens the form already filled with the diagram's name.
		DiagramActivity form = editForm(diagrams, "Actors");
		assertEquals("Actors", text(form.getWindow().getDecorView(), R.id.diagramNameEditText));

		// The trailing space is dropped, so the diagram is saved as "Use cases" and keeps Actors'
		// place in the project's order.
		Flows.type(form, R.id.diagramNameEditText, "Use cases ");
		Flows.click(form, R.id.save_button);
		assertTrue(form.isFinishing());
		Project project = App.getInstance().getCurrentProject();
		assertEquals(Arrays.asList("Classes", "Use cases"), project.getAllDiagramNames());
		assertEquals("Use cases", project.getDiagramView("Use cases").getDiagram().getName());
		assertEquals(Arrays.asList("Classes", "Use cases"), shownNames(grid(openDiagrams(editor))));
	}

	@Test
	public void theMapShowsTheWholeDiagramAndMovesTheEditorsViewport() throws Exception {
		DiagramViewActivity editor = Flows.newDiagram(Flows.newProject("ann@example.com", "Shop"), "Classes", 0);
		// The diagram view is read through Flows so that its rendering context gives the viewport
		// size and origin.
		ValriMexDiagramView diagramView = Flows.diagramView();
		RenderingContext rc = diagramView.getRenderingContext();
		// a class at the lower right corner of the editor's screen, partly outside of it
		App.getInstance().getEventBus().post(new PlaceObjectEvent(UmlClassConnectable.class,
				rc.getViewportWidth(), rc.getViewportHeight()));
		// The bounding box is read after the class has been placed, so the box includes the class.
		GeometryRect diagramBox = diagramView.getDiagram().getBoundingBox(30.0f);

		Flows.click(editor, R.id.mapView);
		DiagramMapActivity map = Flows.next(editor, DiagramMapActivity.class);
		// the first drawing shows a placeholder and has the map made next
		StartTest.writePng(map.getWindow().getDecorView(), "target/map.png");
		Flows.idle();
		StartTest.writePng(map.getWindow().getDecorView(), "target/map.png");

		// touching the map's lower right corner centres the viewport on the diagram's corner
		DiagramImageView image = (DiagramImageView) map.findViewById(R.id.diagramImageView);
		// A touch down at the image's width and height lands on the map's lower right corner.
		image.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, image.getWidth(), image.getHeight(), 0));
		// The expected origin is the box's right edge minus half the scaled viewport width. For
		// example, a box at x 0 with width 1000 and a viewport of 400 gives 800, which centres the
		// viewport on the corner. A tolerance of one unit is allowed.
		assertEquals(diagramBox.getX() + diagramBox.getWidth() - rc.getScaledViewportWidth() / 2, rc.getViewportOriginX(), 1.0f);
		assertEquals(diagramBox.getY() + diagramBox.getHeight() - rc.getScaledViewportHeight() / 2, rc.getViewportOriginY(), 1.0f);
		// A touch down only moves the viewport, and the map closes on the touch up.
		assertFalse(map.isFinishing());
		image.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, image.getWidth(), image.getHeight(), 0));
		assertTrue(map.isFinishing());
	}

	// The rules that these rest on

	@Test
	public void pastTheFreeLimitTheGridShowsOnlyThePermittedDiagrams() {
		DiagramViewActivity editor = Flows.newDiagram(Flows.newProject("ann@example.com", "Shop"), "D1", 0);
		for (int i = 2; i <= 5; i++) {
			addDiagram(editor, "D" + i, 0);
		}
		// a sixth one, as a project made elsewhere brings it
		Project project = App.getInstance().getCurrentProject();
		// A sixth diagram is added straight to the project, bypassing the screen's add check. Its
		// name "A6" sorts before all the others.
		project.addDiagramView(DiagramViewFactory.getInstance().createDiagramView(editor,
				DiagramFactory.getInstance().createUmlDiagram(UmlClassDiagram.class, "A6"), new ValriMexRenderer()));

		DiagramsActivity diagrams = openDiagrams(editor);
		// Opening the screen with six diagrams shows the limit toast.
		assertEquals(LIMIT_MESSAGE, ShadowToast.getTextOfLatestToast());
		// Only the first five in name order are shown, so D5 is left out.
		assertEquals(Arrays.asList("A6", "D1", "D2", "D3", "D4"), shownNames(grid(diagrams)));
	}

	@Test
	public void theFreeLimitCountsAllDiagramsWhateverTheFilterOrTheKeys() {
		DiagramViewActivity editor = Flows.newDiagram(Flows.newProject("ann@example.com", "Shop"), "D1", 0);
		for (int i = 2; i <= 5; i++) {
			addDiagram(editor, "D" + i, 0);
		}
		DiagramsActivity diagrams = openDiagrams(editor);
		Flows.type(diagrams, R.id.filterEditText, "D1");
		// The filter leaves one cell, but the add check still counts all five diagrams in the
		// project.
		assertEquals(1, grid(diagrams).getAdapter().getCount());
		Flows.click(diagrams, R.id.newDiagramButton);
		assertEquals(LIMIT_MESSAGE, ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(diagrams).getNextStartedActivity());

		// Ctrl+N, the add button's shortcut
		ShadowToast.reset();
		// onKeyDown is called directly with the Ctrl meta state set, as a hardware Ctrl+N would
		// arrive.
		diagrams.onKeyDown(KeyEvent.KEYCODE_N, new KeyEvent(0, 0, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_N, 0, KeyEvent.META_CTRL_ON));
		Flows.idle();
		assertEquals(LIMIT_MESSAGE, ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(diagrams).getNextStartedActivity());
	}

	@Test
	public void theFormRefusesAnEmptyOrTakenName() {
		DiagramViewActivity editor = Flows.newDiagram(Flows.newProject("ann@example.com", "Shop"), "Classes", 0);
		addDiagram(editor, "Actors", 1);
		DiagramsActivity diagrams = openDiagrams(editor);

		Flows.click(diagrams, R.id.newDiagramButton);
		DiagramActivity form = Flows.next(diagrams, DiagramActivity.class);
		// A name made only of spaces counts as empty.
		fillForm(form, "  ", 0);
		assertRefused(form, "The name is empty");
		// "Classes " with a trailing space is refused as taken, so the name is trimmed before it
		// is compared.
		fillForm(form, "Classes ", 0);
		assertRefused(form, "A diagram with this name already exists");

		// renaming to another diagram's name is refused, keeping its own name is not
		form = editForm(diagrams, "Actors");
		Flows.type(form, R.id.diagramNameEditText, "Classes");
		assertRefused(form, "A diagram with this name already exists");
		Flows.type(form, R.id.diagramNameEditText, "Actors");
		Flows.click(form, R.id.save_button);
		assertTrue(form.isFinishing());
		// Saving under its own name leaves the project's order as added, Classes then Actors,
		// unlike the grid's name sort.
		assertEquals(Arrays.asList("Classes", "Actors"), App.getInstance().getCurrentProject().getAllDiagramNames());
	}

	// The user's steps

	/** Adds a diagram the way a user does: editor, diagrams screen, its add button, the form. */
	static void addDiagram(DiagramViewActivity editor, String name, int typeIndex) {
		DiagramsActivity diagrams = openDiagrams(editor);
		Flows.click(diagrams, R.id.newDiagramButton);
		// The request intent is kept so that the form's result code can be handed back to the
		// diagrams screen by hand with receiveResult.
		Intent request = shadowOf(diagrams).peekNextStartedActivityForResult().intent;
		DiagramActivity form = Flows.next(diagrams, DiagramActivity.class);
		fillForm(form, name, typeIndex);
		Flows.click(form, R.id.save_button);
		shadowOf(diagrams).receiveResult(request, shadowOf(form).getResultCode(), null);
		// On the OK result, the diagrams screen closes and the editor is left for the next step.
		assertTrue(diagrams.isFinishing());
	}

	static DiagramsActivity openDiagrams(DiagramViewActivity editor) {
		// The editor's diagrams item starts the diagrams screen, and Flows.next returns it.
		Flows.click(editor, R.id.diagramsView);
		return Flows.next(editor, DiagramsActivity.class);
	}

	/** Taps the named diagram on the diagrams screen. */
	static DiagramsActivity open(DiagramViewActivity editor, String name) {
		DiagramsActivity diagrams = openDiagrams(editor);
		GridView grid = grid(diagrams);
		// The index in the shown names is also the cell's position, because grid lays out every
		// cell from the top.
		int position = shownNames(grid).indexOf(name);
		// performItemClick runs the grid's item click listener, as a tap would.
		grid.performItemClick(grid.getChildAt(position), position, 0);
		Flows.idle();
		return diagrams;
	}

	/** Long-taps the named diagram, which opens its form. */
	static DiagramActivity editForm(DiagramsActivity diagrams, String name) {
		GridView grid = grid(diagrams);
		int position = shownNames(grid).indexOf(name);
		View cell = grid.getChildAt(position);
		// The grid's long-click listener is called directly with the cell and its position.
		grid.getOnItemLongClickListener().onItemLongClick(grid, cell, position, 0);
		return Flows.next(diagrams, DiagramActivity.class);
	}

	static void sortBy(DiagramsActivity diagrams, String item) {
		ViewGroup buttons = (ViewGroup) diagrams.findViewById(R.id.buttons_layout);
		// The child at index 1 of the button bar opens the sort menu, whose items are then
		// searched by their text.
		buttons.getChildAt(1).performClick();
		ViewGroup items = (ViewGroup) diagrams.findViewById(R.id.menuItemsContainer);
		for (int i = 0; i < items.getChildCount(); i++) {
			// With id 0, text reads each menu item's first child.
			if (text(items.getChildAt(i), 0).equals(item)) {
				items.getChildAt(i).performClick();
				Flows.idle();
				return;
			}
		}
		// The test fails if the menu has no item with the given text.
		throw new AssertionError("no menu item " + item);
	}

	static Spinner fillForm(DiagramActivity form, String name, int typeIndex) {
		Flows.type(form, R.id.diagramNameEditText, name);
		Spinner types = (Spinner) form.findViewById(R.id.diagramTypeSpinner);
		// A touch down is sent before the selection, so the selection that follows arrives after a
		// touch, as a user's would.
		types.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
		types.setSelection(typeIndex);
		Flows.idle();
		return types;
	}

	static void assertRefused(DiagramActivity form, String message) {
		Flows.click(form, R.id.save_button);
		assertFalse(form.isFinishing());
		// A refusal keeps the form open and sets the message as the error on the name field.
		assertEquals(message, ((EditText) form.findViewById(R.id.diagramNameEditText)).getError().toString());
	}

	static GridView grid(DiagramsActivity diagrams) {
		GridView grid = (GridView) diagrams.findViewById(R.id.diagramsGridview);
		// The grid is measured and laid out at 480 × 800 so that its cells exist as child views to
		// be read.
		grid.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		grid.layout(0, 0, 480, 800);
		return grid;
	}

	/** The names in the grid's cells, as the user reads them. */
	static List<String> shownNames(GridView grid) {
		List<String> names = new ArrayList<String>();
		for (int i = 0; i < grid.getChildCount(); i++) {
			names.add(text(grid.getChildAt(i), R.id.diagramName));
		}
		return names;
	}

	/** The text of the view with the given id inside the given one, or of its first child for 0. */
	static String text(View view, int id) {
		// Menu items have no id to look up, so 0 means the view's first child.
		View found = id == 0 ? ((ViewGroup) view).getChildAt(0) : view.findViewById(id);
		return ((TextView) found).getText().toString();
	}
}
