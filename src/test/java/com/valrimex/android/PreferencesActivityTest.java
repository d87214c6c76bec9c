package com.valrimex.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.preference.Preference;
import android.preference.PreferenceScreen;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.FrameLayout;
import android.widget.Spinner;

import com.valrimex.android.app.App;
import com.valrimex.android.app.AutoSaveThread;

import java.util.HashSet;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * Settings: the editor's menu key and on-screen settings item open the settings screen, whose
 * changes reach the running app.
 */
@RunWith(RobolectricTestRunner.class)
public class PreferencesActivityTest {

	/** Auto-save threads alive now; other tests' apps may have left theirs sleeping. */
	private static Set<Thread> autoSaveThreads() {
		Set<Thread> threads = new HashSet<Thread>();
		for (Thread thread : Thread.getAllStackTraces().keySet()) {
			if (thread instanceof AutoSaveThread && thread.isAlive()) {
				threads.add(thread);
			}
		}
		return threads;
	}

	/** Auto-save threads alive now that are not among the given ones. */
	private static Set<Thread> newAutoSaveThreads(Set<Thread> before) {
		Set<Thread> threads = autoSaveThreads();
		threads.removeAll(before);
		return threads;
	}

	/** Waits a little for stopped threads to end; they end as soon as they are woken up. */
	private static void awaitEnd(Set<Thread> threads) throws InterruptedException {
		for (Thread thread : threads) {
			thread.join(2000);
			assertFalse("auto-save thread not stopped", thread.isAlive());
		}
	}

	/** Clicks the setting's row, which turns a check box setting over and opens a list setting. */
	static void click(PreferencesActivity settings, String key) {
		PreferenceScreen screen = settings.getPreferenceScreen();
		for (int i = 0; i < screen.getPreferenceCount(); i++) {
			if (key.equals(screen.getPreference(i).getKey())) {
				settings.getListView().performItemClick(null, i, 0);
				Flows.idle();
				return;
			}
		}
		throw new AssertionError("no setting " + key);
	}

	/** Picks the list setting's entry the way a user does: the setting's row, then the entry. */
	private static void choose(PreferencesActivity settings, String key, int entry) {
		click(settings, key);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		dialog.getListView().performItemClick(null, entry, 0);
		Flows.idle();
	}

	@Test
	public void aChangedAutoSaveDelayReachesTheAutoSaveThread() throws Exception {
		Set<Thread> others = autoSaveThreads();
		DiagramViewActivity editor = Flows.newDiagram(Flows.newProject("bob@example.com", "Garden"), "Beds", 0);
		assertEquals(1, newAutoSaveThreads(others).size());

		editor.onKeyDown(KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
		PreferencesActivity settings = Flows.next(editor, PreferencesActivity.class);
		Preference delay = settings.findPreference("autoSaveDelay");
		assertEquals("Every 5 minutes", delay.getSummary().toString());
		Set<Thread> running = newAutoSaveThreads(others);
		choose(settings, "autoSaveDelay", 0);

		assertEquals("Every 1 minute", delay.getSummary().toString());
		// The sleeping thread was stopped; a new one waits the delay that it reads from the app.
		awaitEnd(running);
		others.addAll(running);
		assertEquals(1, newAutoSaveThreads(others).size());
		assertEquals(60000L, App.getInstance().getAutoSaveDelay());
	}

	/**
	 * Flows.newProject and Flows.newDiagram for the first diagram type, keeping the editor's
	 * controller so that the editor can go to the back and come again.
	 */
	private static ActivityController<DiagramViewActivity> openEditor() {
		DiagramActivity form = Flows.newProject("bob@example.com", "Garden");
		Flows.type(form, R.id.diagramNameEditText, "Beds");
		Spinner types = (Spinner) form.findViewById(R.id.diagramTypeSpinner);
		types.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
		types.setSelection(0);
		Flows.click(form, R.id.save_button);
		return Robolectric.buildActivity(DiagramViewActivity.class, shadowOf(form).getNextStartedActivity()).setup();
	}

	private static int gravity(DiagramViewActivity editor, int id) {
		return ((FrameLayout.LayoutParams) editor.findViewById(id).getLayoutParams()).gravity;
	}

	@Test
	public void settingsReachTheRunningApp() throws Exception {
		Set<Thread> others = autoSaveThreads();
		ActivityController<DiagramViewActivity> controller = openEditor();
		DiagramViewActivity editor = controller.get();
		Flows.click(editor, R.id.settingsView);
		PreferencesActivity settings = Flows.next(editor, PreferencesActivity.class);

		// Auto-save off stops the thread; on starts it again.
		Set<Thread> running = newAutoSaveThreads(others);
		click(settings, "autoSave");
		assertFalse(App.getInstance().isAutoSaveProject());
		awaitEnd(running);
		assertTrue(newAutoSaveThreads(others).isEmpty());
		click(settings, "autoSave");
		assertEquals(1, newAutoSaveThreads(others).size());

		// The on-screen menu moves to the left when the editor comes back; the context menu
		// goes to the other side.
		assertEquals(Gravity.RIGHT, gravity(editor, R.id.diagramMenuLayout));
		choose(settings, "onscreenMenuPosition", 0);
		assertTrue(settings.isFinishing());
		controller.pause().resume();
		assertEquals(Gravity.LEFT, gravity(editor, R.id.diagramMenuLayout));
		assertEquals(Gravity.RIGHT, gravity(editor, R.id.contextMenuLayout));
	}
}
