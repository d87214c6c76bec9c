package com.valrimex.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.widget.Spinner;
import android.widget.TextView;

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
}
