/*
 * Robolectric tests that open the image form from the diagram editor, press Share and check what
 * comes out: the PNG, the chooser and view intents, the saved copy, options that carry over to the
 * next form, logo placement and cancelling on leaving. Each test starts from editorWithTwoObjects,
 * so every image has the same two objects. Each Share rewrites the fixed file that lastImage
 * points to, so the tests decode it straight after each click.
 */
package com.valrimex.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.Spinner;

import com.valrimex.android.app.App;
import com.valrimex.event.PlaceObjectEvent;
import com.valrimex.model.UmlClassConnectable;
import com.valrimex.model.UmlInterfaceConnectable;
import com.syrolia.diagram.Diagram;
import com.syrolia.view.ObjectView;
import com.syrolia.view.geometry.GeometryRect;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/**
 * Share image: the editor's share item or 'a' key opens the image form, whose Share makes a PNG of
 * the diagram with the chosen options and opens the share chooser.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ShareImageActivityTest {

	/** A new project's class diagram with a class and an interface, placed as the palette places them. */
	private static DiagramViewActivity editorWithTwoObjects() {
		// The two events go through the app event bus, placing a class at (150, 150) and an
		// interface at (450, 400); the later check for exactly two object views relies on this.
		DiagramViewActivity editor = Flows.newDiagram(Flows.newProject("ann@example.com", "Shop"), "Orders", 0);
		App.getInstance().getEventBus().post(new PlaceObjectEvent(UmlClassConnectable.class, 150, 150));
		App.getInstance().getEventBus().post(new PlaceObjectEvent(UmlInterfaceConnectable.class, 450, 400));
		return editor;
	}

	/**
	 * Fixed temp-folder path that a Share writes to, shared by the image, the chooser stream and
	 * the view intent.
	 */
	private static File lastImage() {
		return new File(App.getInstance().getActiveProjectTempFolderPath(), "last_screenshot.png");
	}

	/**
	 * decodeByteArray returns null for bytes that are not an image, so a broken file fails at the
	 * first getWidth call.
	 */
	private static Bitmap decode(File png) throws Exception {
		byte[] bytes = Files.readAllBytes(png.toPath());
		return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
	}

	@Test
	public void sharesAPngOfTheDiagram() throws Exception {
		DiagramViewActivity editor = editorWithTwoObjects();
		Diagram diagram = Flows.diagramView().getDiagram();

		// Sends the 'a' key straight to onKeyDown, the keyboard path, while the other tests use
		// the shareView item.
		editor.onKeyDown(KeyEvent.KEYCODE_A, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_A));
		ShareImageActivity form = Flows.next(editor, ShareImageActivity.class);
		Flows.click(form, R.id.save_button);

		// The chooser is started first and wraps the SEND intent under EXTRA_INTENT.
		Intent chooser = shadowOf(form).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		File png = lastImage();
		assertEquals(png.getPath(), ((Uri) send.getParcelableExtra(Intent.EXTRA_STREAM)).getPath());

		// The image is the diagram's bounding box with the padding of 30, and each object's fill
		// shows where it stands.
		Bitmap image = decode(png);
		GeometryRect box = diagram.getBoundingBox(30);
		assertEquals(Math.round(box.getWidth()), image.getWidth());
		assertEquals(Math.round(box.getHeight()), image.getHeight());
		// (2, 2) lies inside the 30-pixel padding, away from both objects, so its colour is taken
		// as the background.
		int background = image.getPixel(2, 2);
		assertEquals(2, diagram.getAllObjectViews().size());
		for (ObjectView view : diagram.getAllObjectViews()) {
			GeometryRect g = view.getGeometry();
			// Diagram coordinates become image coordinates by subtracting the box origin; if an
			// object sat at x 150 with width 100 and the box started at x 120, the sample would be
			// at x 150 - 120 + 50 = 80, and 5 pixels above the object's bottom edge.
			assertNotEquals(background, image.getPixel(Math.round(g.getX() - box.getX() + g.getWidth() / 2),
					Math.round(g.getY() - box.getY() + g.getHeight() - 5)));
		}
		// A copy is kept under target for viewing; REPLACE_EXISTING lets reruns overwrite it.
		Files.copy(png.toPath(), new File("target/share.png").toPath(), StandardCopyOption.REPLACE_EXISTING);
	}

	@Test
	public void optionsAreKeptAndTheCopyAndViewFollowThem() throws Exception {
		DiagramViewActivity editor = editorWithTwoObjects();
		Flows.click(editor, R.id.shareView);
		ShareImageActivity form = Flows.next(editor, ShareImageActivity.class);
		int[] boxes = { R.id.drawTitleCheckbox, R.id.drawBorder, R.id.drawGrid, R.id.drawSelections,
				R.id.drawShadows, R.id.shadeObjects, R.id.viewImage, R.id.saveImage };
		boolean[] chosen = new boolean[boxes.length];
		// Each box is clicked once and its new state recorded, so the test holds whatever the
		// starting state is.
		for (int i = 0; i < boxes.length; i++) {
			CheckBox box = (CheckBox) form.findViewById(boxes[i]);
			box.performClick();
			chosen[i] = box.isChecked();
		}
		// Indexes 6 and 7 are viewImage and saveImage; being checked after one click means they
		// started unchecked.
		assertTrue("save copy and view are off at first", chosen[6] && chosen[7]);
		((Spinner) form.findViewById(R.id.logoPosition)).setSelection(0);
		Flows.click(form, R.id.save_button);

		// The copy lands in the project's screenshots folder; the image is shown and shared.
		File[] copies = new File(App.getInstance().getActiveProjectScreenshotsFolderPath()).listFiles();
		assertEquals(1, copies.length);
		assertTrue(copies[0].getName().endsWith("Orders.png"));
		// Equal length shows the copy is the same temp image.
		assertEquals(lastImage().length(), copies[0].length());
		// Started activities come out in order: the chooser first, then the view intent.
		assertEquals(Intent.ACTION_CHOOSER, shadowOf(form).getNextStartedActivity().getAction());
		Intent view = shadowOf(form).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals(lastImage().getPath(), view.getData().getPath());

		// The next image form shows the options as they were left.
		form.finish();
		Flows.click(editor, R.id.shareView);
		ShareImageActivity again = Flows.next(editor, ShareImageActivity.class);
		for (int i = 0; i < boxes.length; i++) {
			assertEquals(chosen[i], ((CheckBox) again.findViewById(boxes[i])).isChecked());
		}
		assertEquals(0, ((Spinner) again.findViewById(R.id.logoPosition)).getSelectedItemPosition());
	}

	@Test
	public void theLogoGoesToTheChosenCorner() throws Exception {
		DiagramViewActivity editor = editorWithTwoObjects();
		Flows.click(editor, R.id.shareView);
		ShareImageActivity form = Flows.next(editor, ShareImageActivity.class);
		Spinner positions = (Spinner) form.findViewById(R.id.logoPosition);
		// Items: top left, top right, bottom left, bottom right, no logo.
		positions.setSelection(4);
		Flows.click(form, R.id.save_button);
		Bitmap plain = decode(lastImage());
		int w = plain.getWidth();
		int h = plain.getHeight();
		for (int position = 0; position < 4; position++) {
			positions.setSelection(position);
			Flows.click(form, R.id.save_button);
			Bitmap withLogo = decode(lastImage());
			// The logo is what differs from the image without it; it lies in its corner's quarter.
			int minX = w, minY = h, maxX = -1, maxY = -1;
			for (int y = 0; y < h; y++) {
				for (int x = 0; x < w; x++) {
					if (withLogo.getPixel(x, y) != plain.getPixel(x, y)) {
						minX = Math.min(minX, x);
						maxX = Math.max(maxX, x);
						minY = Math.min(minY, y);
						maxY = Math.max(maxY, y);
					}
				}
			}
			String item = (String) positions.getItemAtPosition(position);
			assertTrue(item + ": no logo", maxX >= 0);
			// Odd indexes are right corners and 2 and up are bottom ones; for example 3 is bottom
			// right.
			boolean right = position % 2 == 1;
			boolean bottom = position >= 2;
			// For a left corner the whole difference must end before the middle; with w = 500,
			// maxX must be below 250.
			assertTrue(item, right ? minX >= w / 2 : maxX < w / 2);
			assertTrue(item, bottom ? minY >= h / 2 : maxY < h / 2);
		}
	}

	@Test
	public void leavingTheFormCancelsTheImage() throws Exception {
		DiagramViewActivity editor = editorWithTwoObjects();
		Flows.click(editor, R.id.shareView);
		// The form is built from the intent the editor started, through a controller, so the test
		// can pause it.
		ActivityController<ShareImageActivity> controller = Robolectric.buildActivity(ShareImageActivity.class,
				shadowOf(editor).getNextStartedActivity()).setup();
		ShareImageActivity form = controller.get();
		// The image task waits in the background queue until the user has left the form.
		List<Runnable> background = new ArrayList<Runnable>();
		// The AsyncTask executor now only appends tasks to the list, so the image work waits until
		// the loop below runs it.
		ShadowPausedAsyncTask.overrideExecutor(background::add);
		Flows.click(form, R.id.save_button);
		assertEquals(View.VISIBLE, form.findViewById(R.id.progressLayout).getVisibility());
		// Pausing before the queued work runs is the same as the user leaving while the image is
		// being made.
		controller.pause();
		for (Runnable task : background) {
			task.run();
		}
		Flows.idle();

		// A cancelled task leaves no file, starts no chooser and hides the progress layout.
		assertFalse(lastImage().exists());
		assertNull(shadowOf(form).getNextStartedActivity());
		assertEquals(View.INVISIBLE, form.findViewById(R.id.progressLayout).getVisibility());
	}
}
