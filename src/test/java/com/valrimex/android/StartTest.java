/*
 * Robolectric test that resolves the launcher from the manifest, starts it with the manifest's
 * Application and renders the start screen to target/start.png through writePng.
 */
package com.valrimex.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.ViewFlipper;

import com.valrimex.android.app.App;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start example: runs the manifest's launcher activity with the manifest's Application and
 * writes a picture of the start screen to target/start.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartTest {

	@Test
	public void startsOnTheMenuFromTheManifest() throws Exception {
		// The package manager builds the launch intent from the manifest's launcher entry.
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
		assertEquals(MenuActivity.class.getName(), launch.getComponent().getClassName());
		MenuActivity activity = Robolectric.buildActivity(MenuActivity.class, launch).setup().get();
		// Being the same object shows that App is the Application Robolectric created from the
		// manifest.
		assertSame(RuntimeEnvironment.getApplication(), App.getInstance());
		// The free build starts on the quick tryout screen.
		assertEquals(3, ((ViewFlipper) activity.findViewById(R.id.menuFlipper)).getDisplayedChild());
		assertNotNull(activity.findViewById(R.id.tryoutButton));
		writePng(activity.getWindow().getDecorView(), "target/start.png");
	}

	/**
	 * Both measure specs are EXACTLY, so the layout is always 480 by 800 whatever the window size;
	 * real pixels depend on the NATIVE graphics mode.
	 */
	public static void writePng(View root, String path) throws Exception {
		root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		root.layout(0, 0, 480, 800);
		Bitmap bm = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bm));
		try (FileOutputStream o = new FileOutputStream(path)) {
			// PNG is lossless, so the quality of 100 has no effect; try-with-resources closes the
			// stream even if compress throws.
			bm.compress(Bitmap.CompressFormat.PNG, 100, o);
		}
	}
}
