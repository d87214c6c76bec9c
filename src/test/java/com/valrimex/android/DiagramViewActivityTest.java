package com.valrimex.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.valrimex.android.app.App;
import com.valrimex.android.quickaction.ContextMenuItem;
import com.valrimex.model.UmlAssociationConnector;
import com.valrimex.model.UmlClassConnectable;
import com.syrolia.view.ConnectorView;
import com.syrolia.view.ModelObjectView;
import com.syrolia.view.ObjectView;
import com.syrolia.view.geometry.GeometryRect;

import java.time.Duration;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * The editor as a user drives it: touches on the diagram, the context menu's items and keys.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w480dp-h800dp-mdpi")
public class DiagramViewActivityTest {

	@Test
	public void placesConnectsMovesAndRemovesOnAClassDiagram() throws Exception {
		DiagramViewActivity editor = Flows.newDiagram(Flows.newProject("ed@example.com", "Shop"), "Classes", 0);
		ValriMexDiagramView dv = layout(editor);

		tap(dv, 120, 150);
		clickItem(editor, UmlClassConnectable.class);
		tap(dv, 120, 150);
		tap(dv, 330, 450);
		List<ModelObjectView> views = dv.getDiagram().getAllViews();
		assertEquals(2, views.size());
		ObjectView first = (ObjectView) views.get(0);
		ObjectView second = (ObjectView) views.get(1);

		tap(dv, 120, 150);
		clickItem(editor, editor.getString(R.string.menu_connect));
		tap(dv, 330, 450);
		clickItem(editor, UmlAssociationConnector.class);
		assertEquals(3, dv.getDiagram().getAllViews().size());
		ConnectorView connector = (ConnectorView) dv.getDiagram().getAllViews().get(2);
		assertEquals(first, connector.getSourceView());
		assertEquals(second, connector.getTargetView());

		GeometryRect g = second.getGeometry();
		float x = g.getX(), y = g.getY();
		tap(dv, 330, 450);
		drag(dv, 330, 450, 380, 420);
		assertTrue(second.getGeometry().getX() > x + 30);
		assertTrue(second.getGeometry().getY() < y - 15);

		StartTest.writePng(editor.getWindow().getDecorView(), "target/editor-class-connected.png");
		// a tap half way between the two objects' centres finds the connector
		tap(dv, (120 + 380) / 2f, (150 + 420) / 2f);
		assertTrue(connector.isSelected());
		clickItem(editor, editor.getString(R.string.menu_remove));
		AlertDialog question = ShadowAlertDialog.getLatestAlertDialog();
		question.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		Flows.idle();
		assertEquals(2, dv.getDiagram().getAllViews().size());
		StartTest.writePng(editor.getWindow().getDecorView(), "target/editor-class.png");
	}

	/** Lays the editor out at the size of the PNGs and returns its diagram view. */
	static ValriMexDiagramView layout(DiagramViewActivity editor) {
		View root = editor.getWindow().getDecorView();
		root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		root.layout(0, 0, 480, 800);
		return App.getInstance().getCurrentProject().getActiveDiagramView();
	}

	/** A finger down and up at one point, then a pause so that the next tap is no double tap. */
	static void tap(View view, float x, float y) {
		long t = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
	}

	/** A finger down, moved in steps and lifted. */
	static void drag(View view, float x1, float y1, float x2, float y2) {
		long t = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x1, y1, 0));
		for (int i = 1; i <= 5; i++) {
			view.dispatchTouchEvent(MotionEvent.obtain(t, t + 20 * i, MotionEvent.ACTION_MOVE,
					x1 + (x2 - x1) * i / 5, y1 + (y2 - y1) * i / 5, 0));
		}
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, x2, y2, 0));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
	}

	/** Clicks the shown context menu item whose title starts with the text or whose tag is the object. */
	static void clickItem(DiagramViewActivity editor, Object titleOrTag) {
		ViewGroup items = (ViewGroup) editor.findViewById(R.id.contextMenuItemsLayout);
		assertEquals(View.VISIBLE, editor.findViewById(R.id.contextMenuLayout).getVisibility());
		for (int i = 0; i < items.getChildCount(); i++) {
			ContextMenuItem item = (ContextMenuItem) items.getChildAt(i).getTag();
			if (titleOrTag.equals(item.getTag()) || item.getTitle().startsWith(String.valueOf(titleOrTag))) {
				assertTrue(item.getTitle() + " is disabled", items.getChildAt(i).performClick());
				Flows.idle();
				return;
			}
		}
		throw new AssertionError("no menu item " + titleOrTag);
	}
}
