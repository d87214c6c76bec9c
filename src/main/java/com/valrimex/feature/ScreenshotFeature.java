package com.valrimex.feature;

import ar.com.hjg.pngj.PngWriter;

import com.valrimex.android.ValriMexDiagramView;
import com.valrimex.android.app.App;
import com.valrimex.utils.Screenshot;
import com.syrolia.view.geometry.GeometryRect;

import java.io.ByteArrayOutputStream;

/**
 * Makes a PNG image of a whole diagram at scale 1 with {@link Screenshot}. Call init first, then
 * createScreenshot; cancel stops it from another thread.
 */
public class ScreenshotFeature {

	private DiagramScreenshot screenshot;

	/**
	 * Takes the options of the image, see {@link Screenshot}.
	 */
	public void init(
			ValriMexDiagramView diagramView,
			int padding,
			String title,
			boolean showBorder,
			boolean showGrid,
			boolean showLogo,
			App.LogoPosition logoPosition,
			boolean showSelections,
			boolean drawShadows,
			boolean shadeObjects) {
		screenshot = new DiagramScreenshot(diagramView, padding, title, showBorder, showGrid, showLogo,
				logoPosition, showSelections, drawShadows, shadeObjects);
	}

	/**
	 * Returns the PNG bytes of the image.
	 */
	public byte[] createScreenshot() {
		return screenshot.createDiagramPng();
	}

	public void cancel() {
		if (screenshot != null) {
			screenshot.cancel();
		}
	}

	/**
	 * Writes the diagram's bounding box, padding included, to one PNG.
	 */
	private static class DiagramScreenshot extends Screenshot {

		private int padding;

		DiagramScreenshot(ValriMexDiagramView diagramView, int padding, String title, boolean showBorder,
				boolean showGrid, boolean showLogo, App.LogoPosition logoPosition, boolean showSelections,
				boolean drawShadows, boolean shadeObjects) {
			super(diagramView, padding, title, showBorder, showGrid, showLogo, logoPosition, showSelections,
					drawShadows, shadeObjects);
			this.padding = padding;
		}

		byte[] createDiagramPng() {
			GeometryRect boundingBox = getDiagramView().getDiagram().getBoundingBox(padding);
			// Whole pixels, so the rows written match the rows of the PNG.
			GeometryRect area = new GeometryRect(boundingBox.getX(), boundingBox.getY(),
					Math.round(boundingBox.getWidth()), Math.round(boundingBox.getHeight()));

			ByteArrayOutputStream out = new ByteArrayOutputStream();
			PngWriter pngWriter = createPngWriter(out, (int) area.getHeight(), (int) area.getWidth(), 8);
			try {
				createPng(area, pngWriter, 0);
			} catch (RuntimeException e) {
				// end() closes the writer itself, but only after all rows were written.
				pngWriter.close();
				throw e;
			}
			pngWriter.end();
			return out.toByteArray();
		}

	}

}
