/*
 * Robolectric tests that open the web view screen from two places: the diagram editor's help keys
 * and the menu's pro version button. Each test builds its own starting screen through the Flows
 * helpers, fires the key or click, and then takes the next activity. assertShows checks three
 * things on that screen: the URL its web view loaded, the asset file itself, and the title text.
 */
package com.valrimex.android;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.KeyEvent;
import android.webkit.WebView;
import android.widget.TextView;

import java.io.InputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Help and the pro version page: the web view screen shows the page from the app's assets under
 * its title.
 */
@RunWith(RobolectricTestRunner.class)
public class WebViewActivityTest {

	/** Checks the page that the screen loaded, that the assets hold it, and the screen's title. */
	private static void assertShows(WebViewActivity page, String asset, String title) throws Exception {
		WebView webView = (WebView) page.findViewById(R.id.webview);
		// Robolectric's shadow records the last URL handed to the web view, so the test can check
		// the request without rendering the page.
		assertEquals("file:///android_asset/" + asset, shadowOf(webView).getLastLoadedUrl());
		try (InputStream in = page.getAssets().open(asset)) {
			// open throws if the asset is missing. read returns the first byte as an int, which is
			// compared here with the code of '<', so the file must also begin like markup.
			assertEquals('<', in.read());
		}
		assertEquals(title, ((TextView) page.findViewById(R.id.title_text)).getText().toString());
	}

	@Test
	public void helpKeysOpenTheHelpPage() throws Exception {
		DiagramViewActivity editor = Flows.newDiagram(Flows.newProject("dee@example.com", "Pond"), "Ducks", 0);
		editor.onKeyDown(KeyEvent.KEYCODE_H, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_H));
		assertShows(Flows.next(editor, WebViewActivity.class), "help.html", "Gestures and keyboard shortcuts");

		// This constructor sets the shift meta state, so the event maps to '?'. The next assertion
		// checks that mapping before the editor receives the event.
		KeyEvent question = new KeyEvent(0, 0, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_SLASH, 0, KeyEvent.META_SHIFT_ON);
		assertEquals('?', question.getUnicodeChar());
		editor.onKeyDown(KeyEvent.KEYCODE_SLASH, question);
		assertShows(Flows.next(editor, WebViewActivity.class), "help.html", "Gestures and keyboard shortcuts");
	}

	@Test
	public void theMenuOpensTheProVersionPage() throws Exception {
		MenuActivity menu = Flows.signIn("dee@example.com");
		Flows.click(menu, R.id.buyProButton);
		assertShows(Flows.next(menu, WebViewActivity.class), "buy_pro_version.html", menu.getString(R.string.pro_version_highlights));
	}
}
