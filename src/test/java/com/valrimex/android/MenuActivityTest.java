/*
 * Drives the launcher screen as a user does: typing into fields, clicking views by id and
 * confirming dialogs through Robolectric shadows. Each test then checks the outcome in the views
 * and in the App singleton. Flows.start makes background tasks run inline, and idle runs posted
 * main-looper work, so results are visible right after each click. The private helpers read a
 * field's text or error and find or click a bottom-bar button by its label.
 */
package com.valrimex.android;

import static com.valrimex.android.Flows.click;
import static com.valrimex.android.Flows.idle;
import static com.valrimex.android.Flows.next;
import static com.valrimex.android.Flows.start;
import static com.valrimex.android.Flows.type;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AutoCompleteTextView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.syrolia.diagram.Diagram;
import com.valrimex.android.app.App;
import com.valrimex.diagram.UmlClassDiagram;
import com.valrimex.diagram.UmlUseCaseDiagram;
import com.valrimex.project.Project;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The start menu's accounts: create account, sign in, sign out, the forms' own checks, and the
 * EULA and buy-pro links.
 */
@RunWith(RobolectricTestRunner.class)
public class MenuActivityTest {

	/**
	 * The same address creates the account and then signs in, so both steps must use it. It also
	 * fills the "^1" placeholder of the expected account_created text.
	 */
	private static final String EMAIL = "ann@example.org";

	@Test
	public void newUserCreatesAccountSignsInAndSignsOut() {
		MenuActivity menu = start();

		click(menu, R.id.tryoutCreateAccountButton);
		type(menu, R.id.accountUserName, EMAIL);
		type(menu, R.id.accountPassword, "secret");
		type(menu, R.id.accountPassword2, "secret");
		click(menu, R.id.createButton);
		assertEquals(View.VISIBLE, menu.findViewById(R.id.accountInfoLayout).getVisibility());
		assertEquals(menu.getString(R.string.account_created).replace("^1", EMAIL), text(menu, R.id.accountInfoTextView));

		clickBarButton(menu, R.string.sign_in);
		type(menu, R.id.userName, EMAIL);
		type(menu, R.id.password, "secret");
		click(menu, R.id.loginButton);
		// Child 2 of the menu flipper is the signed-in menu, and child 0 is shown again after
		// sign-out.
		assertEquals(2, ((ViewFlipper) menu.findViewById(R.id.menuFlipper)).getDisplayedChild());
		assertTrue(menu.findViewById(R.id.newProjectButton).isShown());
		assertTrue(menu.findViewById(R.id.projectsButton).isShown());
		assertEquals(EMAIL, App.getInstance().getLoggedUserName());
		// One created account gives exactly one stored user name, which also becomes the first
		// suggestion of the sign-in email field.
		assertArrayEquals(new String[] { EMAIL }, App.getInstance().getUserNamesAsStringArray());
		assertEquals(EMAIL, ((AutoCompleteTextView) menu.findViewById(R.id.userName)).getAdapter().getItem(0));

		clickBarButton(menu, R.string.sign_out);
		AlertDialog question = ShadowAlertDialog.getLatestAlertDialog();
		// The dialog message is the really_sign_out string with a "?" appended.
		assertEquals(menu.getString(R.string.really_sign_out) + "?", shadowOf(question).getMessage().toString());
		question.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// The positive button's work is posted to the main looper, so it must run before the
		// flipper and login state are checked.
		idle();
		assertEquals(0, ((ViewFlipper) menu.findViewById(R.id.menuFlipper)).getDisplayedChild());
		assertFalse(App.getInstance().isUserLogged());
		// Once signed out, no bar button carries the sign_out label, and findBarButton returns
		// null.
		assertNull(findBarButton(menu, R.string.sign_out));
	}

	@Test
	public void signInFormShowsEmptyEmailAndEmptyPassword() {
		MenuActivity menu = start();
		click(menu, R.id.tryoutSigninButton);
		// With both fields left empty, one click sets an error on each field and nobody is signed
		// in.
		click(menu, R.id.loginButton);
		assertEquals(menu.getString(R.string.email_is_empty), error(menu, R.id.userName));
		assertEquals(menu.getString(R.string.password_is_empty), error(menu, R.id.password));
		assertFalse(App.getInstance().isUserLogged());
	}

	@Test
	public void accountFormShowsMalformedEmailAndPasswordsThatDiffer() {
		MenuActivity menu = start();
		click(menu, R.id.tryoutCreateAccountButton);
		// An address without "@" and passwords that differ only in case ("secret" and "secreT")
		// trigger both checks in one submit. The info panel stays GONE.
		type(menu, R.id.accountUserName, "ann.example.org");
		type(menu, R.id.accountPassword, "secret");
		type(menu, R.id.accountPassword2, "secreT");
		click(menu, R.id.createButton);
		assertEquals(menu.getString(R.string.wrong_email_address_format), error(menu, R.id.accountUserName));
		assertEquals(menu.getString(R.string.passwords_do_not_match), error(menu, R.id.accountPassword2));
		assertEquals(View.GONE, menu.findViewById(R.id.accountInfoLayout).getVisibility());
	}

	@Test
	public void eulaLinkAndBuyProButtonStartWhatTheyAskFor() {
		MenuActivity menu = start();

		click(menu, R.id.eulaTextView);
		Intent eula = shadowOf(menu).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, eula.getAction());
		// The EULA link starts an external ACTION_VIEW on a web address. Buy pro instead opens the
		// in-app WebViewActivity on a bundled asset page.
		assertEquals("http://www.sample-studio.example/#eula", eula.getDataString());

		click(menu, R.id.buyProButton);
		WebViewActivity page = next(menu, WebViewActivity.class);
		assertEquals("file:///android_asset/buy_pro_version.html",
				shadowOf((WebView) page.findViewById(R.id.webview)).getLastLoadedUrl());
	}

	@Test
	public void tryItOpensTheDemoProjectInDemoModeWhereSavingIsRefused() {
		MenuActivity menu = start();
		click(menu, R.id.tryoutButton);
		DiagramViewActivity editor = next(menu, DiagramViewActivity.class);
		App app = App.getInstance();
		assertTrue(app.isDemoMode());
		Project demo = app.getCurrentProject();
		Diagram classes = demo.getDiagramView("Class diagram").getDiagram();
		Diagram useCases = demo.getDiagramView("Use case diagram").getDiagram();
		assertTrue(classes instanceof UmlClassDiagram);
		assertTrue(useCases instanceof UmlUseCaseDiagram);
		assertSame(classes, demo.getActiveDiagramView().getDiagram());
		// These counts describe the bundled demo content: 11 objects and 13 connectors in the
		// class diagram, 3 and 2 in the use case diagram.
		assertEquals(11, classes.getAllObjectViews().size());
		assertEquals(13, classes.getAllConnectorViews().size());
		assertEquals(3, useCases.getAllObjectViews().size());
		assertEquals(2, useCases.getAllConnectorViews().size());

		click(editor, R.id.saveView);
		assertEquals(editor.getString(R.string.cannot_save_in_demo_mode), ShadowToast.getTextOfLatestToast());
		// A refused save shows the toast and writes no project.xml into the project's home folder.
		assertFalse(new File(app.getActiveProjectHomeFolderPath(), "project.xml").exists());

		click(editor, R.id.exitView);
		AlertDialog question = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(editor.getString(R.string.exit_to_main_menu) + "?", shadowOf(question).getMessage().toString());
		question.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		// Confirming exit must start MenuActivity, and next asserts that; demo mode is switched
		// off by then.
		next(editor, MenuActivity.class);
		assertFalse(app.isDemoMode());
	}

	private static String text(MenuActivity menu, int id) {
		return ((TextView) menu.findViewById(id)).getText().toString();
	}

	/**
	 * Returns null when the field has no error, so a missing error fails the comparison instead of
	 * throwing.
	 */
	private static String error(MenuActivity menu, int id) {
		CharSequence error = ((TextView) menu.findViewById(id)).getError();
		return error == null ? null : error.toString();
	}

	/** The bottom bar's button with the given label, or null. */
	private static TextView findBarButton(MenuActivity menu, int labelId) {
		ViewGroup bar = (ViewGroup) menu.findViewById(R.id.buttons_layout);
		for (int i = 0; i < bar.getChildCount(); i++) {
			View child = bar.getChildAt(i);
			// Only TextView children are compared, each against the label resolved through
			// getString.
			if (child instanceof TextView && menu.getString(labelId).equals(((TextView) child).getText().toString())) {
				return (TextView) child;
			}
		}
		// Null when no child matches, which the sign-out check relies on.
		return null;
	}

	private static void clickBarButton(MenuActivity menu, int labelId) {
		TextView button = findBarButton(menu, labelId);
		// Fails with the missing label's text rather than a NullPointerException on the click.
		assertNotNull("no bar button " + menu.getString(labelId), button);
		button.performClick();
		idle();
	}
}
