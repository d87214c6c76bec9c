package com.valrimex.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Spinner;
import android.widget.TextView;

import com.syrolia.view.ModelObjectView;
import com.syrolia.view.ObjectView;
import com.valrimex.android.app.App;
import com.valrimex.android.quickaction.ContextMenuItem;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/**
 * The user's way through the app, screen by screen, as the tests share it.
 */
public final class Flows {

	private Flows() {
	}

	/** Starts the launcher screen; background tasks then run at once, as on a fast phone. */
	public static MenuActivity start() {
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		return Robolectric.buildActivity(MenuActivity.class).setup().get();
	}

	public static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	public static void type(Activity activity, int id, String text) {
		((TextView) activity.findViewById(id)).setText(text);
	}

	public static void click(Activity activity, int id) {
		activity.findViewById(id).performClick();
		idle();
	}

	/** The screen that the given one started last, created and resumed. */
	@SuppressWarnings("unchecked")
	public static <T extends Activity> T next(Activity activity, Class<T> expected) {
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertNotNull("no screen started", intent);
		assertEquals(expected.getName(), intent.getComponent().getClassName());
		return (T) Robolectric.buildActivity(expected, intent).setup().get();
	}

	/** Signs in from the start menu through the account service; the menu screen is shown then. */
	public static MenuActivity signIn(String email) {
		MenuActivity menu = start();
		click(menu, R.id.tryoutSigninButton);
		type(menu, R.id.userName, email);
		type(menu, R.id.password, "secret");
		click(menu, R.id.loginButton);
		return menu;
	}

	/** Signs in and creates a project through the project form; returns the diagram form that follows. */
	public static DiagramActivity newProject(String email, String projectName) {
		MenuActivity menu = signIn(email);
		click(menu, R.id.newProjectButton);
		ProjectActivity form = next(menu, ProjectActivity.class);
		type(form, R.id.projectName, projectName);
		click(form, R.id.save_button);
		return next(form, DiagramActivity.class);
	}

	/**
	 * Fills the diagram form with a name and the type at the given place of its type list
	 * (Project.getSupportedDiagrams) and saves it; returns the editor that opens.
	 */
	public static DiagramViewActivity newDiagram(DiagramActivity form, String name, int typeIndex) {
		type(form, R.id.diagramNameEditText, name);
		Spinner types = (Spinner) form.findViewById(R.id.diagramTypeSpinner);
		types.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
		types.setSelection(typeIndex);
		click(form, R.id.save_button);
		return next(form, DiagramViewActivity.class);
	}

	/** The diagram view of the current project's active diagram, which the gestures below touch. */
	public static ValriMexDiagramView diagramView() {
		return App.getInstance().getCurrentProject().getActiveDiagramView();
	}

	/** A finger down and up at one point of the diagram, then a pause (see pause). */
	public static void tap(float x, float y) {
		long t = SystemClock.uptimeMillis();
		diagramView().dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		diagramView().dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
		pause();
	}

	/** A finger held down on the diagram until the long press fires, then lifted, then a pause. */
	public static void longPress(float x, float y) {
		long t = SystemClock.uptimeMillis();
		diagramView().dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		diagramView().dispatchTouchEvent(MotionEvent.obtain(t, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0));
		pause();
	}

	/** A second past the double-tap and long-press timeouts, then a drawing, from which connectors take their ends. */
	public static void pause() {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		View view = diagramView();
		view.draw(new Canvas(Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888)));
	}

	/** Clicks the shown context menu item whose title starts with the text or whose tag is the object. */
	public static void clickItem(Activity editor, Object titleOrTag) {
		ViewGroup items = (ViewGroup) editor.findViewById(R.id.contextMenuItemsLayout);
		assertEquals(View.VISIBLE, editor.findViewById(R.id.contextMenuLayout).getVisibility());
		for (int i = 0; i < items.getChildCount(); i++) {
			ContextMenuItem item = (ContextMenuItem) items.getChildAt(i).getTag();
			if (titleOrTag.equals(item.getTag()) || item.getTitle().startsWith(String.valueOf(titleOrTag))) {
				assertTrue(item.getTitle() + " is disabled", items.getChildAt(i).performClick());
				idle();
				return;
			}
		}
		throw new AssertionError("no menu item " + titleOrTag);
	}

	/** Places an object from the palette (taps open it, a click picks the kind, a tap drops it) and leaves it open. */
	public static ObjectView place(Activity editor, Class<?> kind, float x, float y) {
		// a first tap may only end the mode or selection that the last one left
		for (int i = 0; i < 2 && !diagramView().getState().isPaletteMode(); i++) {
			tap(x, y);
		}
		if (!kind.equals(diagramView().getState().getObjectPickedFromPalette())) {
			clickItem(editor, kind);
		}
		List<ModelObjectView> before = new ArrayList<ModelObjectView>(diagramView().getDiagram().getAllViews());
		tap(x, y);
		List<ModelObjectView> added = new ArrayList<ModelObjectView>(diagramView().getDiagram().getAllViews());
		assertEquals(before.size() + 1, added.size());
		added.removeAll(before);
		ObjectView view = (ObjectView) added.get(0);
		assertEquals(kind, view.getModelObject().getClass());
		return view;
	}

	/** Hands the finished screen's result, if it has one, back to the screen that started it. */
	public static void giveResult(Activity starter, Activity finished) {
		Intent result = shadowOf(finished).getResultIntent();
		if (result != null) {
			shadowOf(starter).receiveResult(finished.getIntent(), shadowOf(finished).getResultCode(), result);
		}
		idle();
	}
}
