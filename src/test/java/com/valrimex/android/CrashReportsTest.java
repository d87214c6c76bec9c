package com.valrimex.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.KeyEvent;
import android.widget.ListView;

import com.valrimex.android.app.App;

import java.io.File;
import java.io.FileWriter;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.acra.ACRA;
import org.acra.ReportField;
import org.acra.collector.CrashReportData;
import org.acra.sender.ReportSender;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * Crash reports: the error dialog's Report hands the exception to ACRA's reporter, and the crash
 * reports setting switches it.
 */
@RunWith(RobolectricTestRunner.class)
public class CrashReportsTest {

	/** Reports that ACRA's reporter sends, in the test's place of a report target. */
	private final List<String> stackTraces = Collections.synchronizedList(new ArrayList<String>());
	private final CountDownLatch sent = new CountDownLatch(1);

	/**
	 * Each test has a new App, but the sandbox keeps a library's statics from the test before, so
	 * ACRA would still be bound to an earlier test's App. It is bound to this one, as the app's
	 * start in a new process binds it.
	 */
	@Before
	public void bindAcraToThisApp() throws Exception {
		Field application = ACRA.class.getDeclaredField("mApplication");
		application.setAccessible(true);
		if (application.get(null) != App.getInstance()) {
			application.set(null, null);
			ACRA.init(App.getInstance());
		}
		ACRA.getErrorReporter().setReportSender(new ReportSender() {
			@Override
			public void send(CrashReportData report) {
				stackTraces.add(report.getProperty(ReportField.STACK_TRACE));
				sent.countDown();
			}
		});
	}

	/**
	 * Spoils the open project's file; the app's next start reopens it, which fails, and the error
	 * dialog offers to report.
	 */
	private static AlertDialog errorOnReopeningSpoilt() throws Exception {
		File projectFile = new File(App.getInstance().getActiveProjectHomeFolderPath(), "project.xml");
		try (FileWriter out = new FileWriter(projectFile)) {
			out.write("<project");
		}
		Flows.start();
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	@Test
	public void reportHandsTheErrorToAcra() throws Exception {
		Flows.newDiagram(Flows.newProject("cid@example.com", "Mill"), "Wheels", 0);
		AlertDialog error = errorOnReopeningSpoilt();
		assertEquals("Report", error.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
		error.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Flows.idle();

		assertTrue("no report sent", sent.await(10, TimeUnit.SECONDS));
		assertEquals(1, stackTraces.size());
		// The report holds the error that the dialog told of.
		assertTrue(stackTraces.get(0).contains(shadowOf(error).getMessage()));
	}

	@Test
	public void theCrashReportsSettingSwitchesReporting() throws Exception {
		DiagramViewActivity editor = Flows.newDiagram(Flows.newProject("cid@example.com", "Mill"), "Wheels", 0);
		editor.onKeyDown(KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
		PreferencesActivity settings = Flows.next(editor, PreferencesActivity.class);
		PreferencesActivityTest.click(settings, "acra.enable");

		AlertDialog error = errorOnReopeningSpoilt();
		error.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Flows.idle();
		assertFalse("report sent while crash reports are off", sent.await(2, TimeUnit.SECONDS));

		// Back on: the same error, now from the project browser, is reported.
		PreferencesActivityTest.click(settings, "acra.enable");
		MenuActivity menu = Flows.start();
		Flows.click(menu, R.id.projectsButton);
		ProjectBrowserActivity browser = Flows.next(menu, ProjectBrowserActivity.class);
		((ListView) browser.findViewById(R.id.model_list)).performItemClick(null, 0, 0);
		Flows.idle();
		error = ShadowAlertDialog.getLatestAlertDialog();
		error.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Flows.idle();
		assertTrue("no report sent", sent.await(10, TimeUnit.SECONDS));
		assertTrue(stackTraces.get(0).contains(shadowOf(error).getMessage()));
	}
}
