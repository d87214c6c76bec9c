package com.valrimex.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import ar.com.hjg.pngj.IImageLine;
import ar.com.hjg.pngj.ImageInfo;
import ar.com.hjg.pngj.PngReader;
import ar.com.hjg.pngj.PngWriter;

import com.valrimex.android.ValriMexDiagramView;
import com.valrimex.android.R;
import com.valrimex.android.app.App;
import com.valrimex.android.render.ValriMexRenderer;
import com.syrolia.render.RenderingContext;
import com.syrolia.view.geometry.GeometryRect;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

/**
 * This class is used for creating a screenshot.
 */
public class Screenshot {
	/**
	 * This exception type is thrown if PNG creation was canceled.
	 *
	 */
	public class CancelledException extends RuntimeException {
		/**
		 * Inner (non-static) class, so instances belong to a Screenshot. The message comes from a
		 * string resource, which needs App.getInstance().
		 */
		private static final long serialVersionUID = 7561061402979978213L;
		
		public CancelledException() {
			super(App.getInstance().getString(R.string.cancelled));
		}
	}
	
	private static final Bitmap.Config BITMAP_CONFIG = Bitmap.Config.ARGB_8888;	
	
	private int padding;
	private String title;
	private ValriMexDiagramView diagramView;
	private ValriMexRenderer renderer;
	private boolean showGrid, showBorder, showSelections, showLogo, drawShadows, shadeObjects;
	private volatile boolean cancelled;
	private App.LogoPosition logoPosition;
	
	/**
	 * Creates a new screenshot creator for given container (the ValriMex diagram view).
	 * @param diagramView Container of the diagram.
	 * @param padding The padding to be used for the screenshot.
	 * @param title The text above the screenshot. If this value is <code>null</code> no text is printed.
	 * @param showBorder Flag indicating if the border should be displayed.
	 * @param showGrid Flag indicating if the grid should be displayed.
	 * @param showLogo Flag indicating if the logo should be displayed at screenshot edges.
	 * @param logoPosition Position of the logo.
	 * @param showSelections Flag indicating if selections should be shown.
	 * @param drawShadows Indicates if shadows should be drawn.
	 * @param shadeObjects Indicates if objects should be shaded.
	 */
	public Screenshot(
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
		if (padding < 0) {
			throw new IllegalArgumentException("Negative padding not allowed");
		}
		// All later rendering changes settings on the object returned by makeClone(), not on the
		// diagramView argument. drawOnBitmap saves and restores those settings around each render.
		this.diagramView = diagramView.makeClone();
		this.padding = padding;
		this.title = title;
		this.showBorder = showBorder;
		this.showGrid = showGrid;
		this.showLogo = showLogo;
		this.logoPosition = logoPosition;
		this.showSelections = showSelections;
		this.drawShadows = drawShadows;
		this.shadeObjects = shadeObjects;
		this.renderer = new ValriMexRenderer();
		this.cancelled = false;
	}
	
	/**
	 * Returns the diagram view.
	 * @return the diagram view.
	 */
	protected ValriMexDiagramView getDiagramView() {
		return diagramView;
	}
	
	/**
	 * Creates a new bitmap and erases bitmap content with diagram background color.
	 * @param width Bitmap width.
	 * @param height Bitmap height.
	 * @return a bitmap with given with and given height.
	 */
	private Bitmap createBitmap(int width, int height) {
		Bitmap result = Bitmap.createBitmap(width, height, BITMAP_CONFIG);		
		result.eraseColor(diagramView.getBackgroundColor());
		return result;
	}
	
	/**
	 * <p>Draws a section of the diagram (defined by given rect) on a bitmap.</p>
	 * 
	 * <p>The part of the diagram lying in the unscaled viewport rect <code>area</code> is drawn
	 * on bitmap <code>b</code>. For this, <code>area</code> is temporarily set as viewport rect of the
	 * diagram's rendering context.</p>
	 * 
	 * @param area Screenshot area (unscaled, device-dependent units)
	 * @param b The bitmap.
	 * @param scale The desired scale factor.
	 */
	private void drawOnBitmap(GeometryRect area, Bitmap b, float scale) {	
		RenderingContext rc = diagramView.getRenderingContext();
		
		//remember previous settings
		GeometryRect savedRect = rc.getViewportUnscaledRect();
		
		boolean oldShowGrid = diagramView.isShowGrid();
		boolean oldDrawShadows = diagramView.isDrawShadows();
		boolean oldShadeObjects = diagramView.isShadeObjects();
		float oldScale = rc.getScale();
		
		//set new ones
		rc.setScale(1.0f);
		rc.setViewportUnscaledRect(area);
		rc.setZooming(true);	
		
		diagramView.setShowGrid(showGrid);
		diagramView.setDrawShadows(drawShadows);
		diagramView.setShadeObjects(shadeObjects);
		
		
		Canvas c = new Canvas(b); //drawing canvas		
		c.save();
		c.scale(scale, scale);
		this.renderer.setCanvas(c);
		this.renderer.render(
				diagramView, 
				true, 
				title, 
				showBorder,
				showLogo ? logoPosition : null, 
				showSelections);
		// Settings are restored before the cancellation check, so the cloned view is reset even
		// when this method throws CancelledException.
		c.restore();				
		
		//reset previous settings
		rc.setViewportUnscaledRect(savedRect);
		diagramView.setShowGrid(oldShowGrid);
		diagramView.setDrawShadows(oldDrawShadows);
		diagramView.setShadeObjects(oldShadeObjects);
		rc.setScale(oldScale);
		rc.setZooming(false);
		
		if (renderer.wasCancelled()) {
			throw new CancelledException();
		}		
	}
	
	/**
	 * Creates a PNG writer for given input row and cols number, and bit depth.
	 * @param outputStream The output stream.
	 * @param rows Number of rows.
	 * @param cols number of columns.
	 * @param bitDepth bit depth per channel.
	 * @return The created PNG writer.
	 */
	protected PngWriter createPngWriter(ByteArrayOutputStream outputStream, int rows, int cols, int bitDepth) {
		// ImageInfo takes columns before rows; the last argument enables an alpha channel. The
		// stream stays open after the writer ends, so the caller can still read the bytes.
		PngWriter result = new PngWriter(outputStream, new ImageInfo(cols, rows, bitDepth, true));
		result.setShouldCloseStream(false);		
		
		result.getMetadata().setDpi(
				App.getInstance().getResources().getDisplayMetrics().xdpi, 
				App.getInstance().getResources().getDisplayMetrics().ydpi);
		result.getMetadata().setTimeNow();
		result.getMetadata().setText("Title", diagramView.getDiagram().getName());
		result.getMetadata().setText("Software", App.getInstance().getString(R.string.app_name));
		
		return result;
	}
	
	/**
	 * Transforms (bitmap) PNG compression chunk data into pixel rows for given PNG writer and finally writes
	 * the calculated PNG rows.
	 * @param compressedChunk The PNG compression chunk.
	 * @param pngWriter The PNG writer.
	 * @param writeRowsBegin The index of the first PNG row to be written.
	 * @return Row number directly after the last written PNG row. (e.g. <code>writeRowsBegin + 5</code>if 5 rows
	 * were written, starting with row index <code>writeRowsBegin</code>)
	 */
	private int writeChunk(
			byte[] compressedChunk,
			PngWriter pngWriter,
			int writeRowsBegin) {
		int resultRows = writeRowsBegin;
		
		ByteArrayInputStream inputPng = null;
		PngReader reader = null;
		
		try {
			inputPng = new ByteArrayInputStream(compressedChunk);
			
			reader = new PngReader(inputPng);
			// Cancellation is checked before each row. Any exception here, including
			// CancelledException, reaches the caller wrapped in a RuntimeException.
			for (int i = 0; i < reader.imgInfo.rows; i++) {
				if (this.wasCancelled()) {
					throw new CancelledException();
				}
		        IImageLine line = reader.readRow(i);
		        pngWriter.writeRow(line, writeRowsBegin + i);
		    }
			// Example: a chunk of 5 rows written from row 10 fills rows 10 to 14 and returns 15.
			resultRows = writeRowsBegin + reader.imgInfo.rows;
		} catch (Exception ex) {
			throw new RuntimeException(ex);
		} finally {
			if (reader != null) {
				reader.end();
			}			
			if (inputPng != null) {
				try {
					inputPng.close();
				} catch(Exception ex) {
					throw new RuntimeException(ex);
				}
			}
		}
		
		return resultRows;
	}
	
	/**
	 * <p>Updates the PNG with an additional bitmap chunk (which is then automatically compressed).
	 * The bitmap is defined by the rectangle <code>area</code>. The calculated image data (a PNG 
	 * chunk for the given area) is finally written to given PNG writer, using 
	 * the row startIndex given by <code>writeIndex</code>.</p>
	 * 
	 * <p>Note, that this implementation automatically splits the given <code>area</code> into
	 * smaller areas (recursively) while it holds more pixels than the display.</p>
	 * 
	 * @param area The area to be used for PNG generation.
	 * @param pngWriter The PNG writer to be used for writing the generated PNG data.
	 * @param writeIndex write index.
	 * @return the updated index.
	 */
	protected synchronized int createPng(GeometryRect area, PngWriter pngWriter, int writeIndex) {
		int result = writeIndex;
		
		if (this.wasCancelled()) {
			throw new CancelledException();
		}
		
		float pixelAmount = area.getWidth() * area.getHeight();
		float displayPixelAmount = AndroidUtils.getDisplayWidth(App.getInstance()) * AndroidUtils.getDisplayHeight(App.getInstance());
		
		// Areas with more pixels than the display are halved by height until each part fits.
		// Example: 1000x3000 (3,000,000 px) against a 1080x1920 display (2,073,600 px) becomes two
		// 1000x1500 parts. An odd height of 301 splits into 150 and 151.
		if (pixelAmount > displayPixelAmount) {
			//split the area into an upper and a lower half and process both recursively
			int h1 = (int) area.getHeight() / 2;
			int h2 = (int) (area.getHeight() - h1);
			
			// The upper half must be written first so rows reach the writer in ascending order.
			// Its returned index is where the lower half starts.
			int nextIndex = this.createPng(
					new GeometryRect(
							area.getX(), 
							area.getY(), 
							area.getWidth(), 
							h1),
					pngWriter, 
					result);
			
			result = this.createPng(
					new GeometryRect(
							area.getX(), 
							area.getY() + h1, 
							area.getWidth(), 
							h2),
					pngWriter, 
					nextIndex);
		} else {		
			// Each chunk spans the full area width, so chunk rows match the writer's column count.
			// The bitmap is recycled even if drawing or writing throws.
			Bitmap b = this.createBitmap((int) area.getWidth(), (int) area.getHeight());
			try {
				this.drawOnBitmap(area, b, 1.0f);			
				byte[] compressedChunk = AndroidUtils.compressBitmap(b);		
				result = writeChunk(compressedChunk, pngWriter, writeIndex);
			} finally {
				b.recycle();
			}		
		}
		
		return result;
	}
	
	/**
	 * Creates a diagram thumbnail. If one of both parameters (width, height) is <code>0</code>,
	 * the missing parameter will be computed (such that aspect ratio is kept).
	 * 
	 * @param width The width of the thumbnail (or missing).
	 * @param height The height of the thumbnail (or missing).
	 * @return Thumbnail bitmap.
	 */
	public synchronized Bitmap createScaledBitmap(int width, int height) {
		// Both dimensions zero is rejected. At most one may be derived from the diagram's aspect
		// ratio.
		if ((width == 0)&&(height == 0)) {
			throw new IllegalArgumentException("At least one bitmap dimension must be given");
		}
		Bitmap result = null;
		
		GeometryRect diagramRect = this.diagramView.getDiagram().getBoundingBox(padding);
		
		float realWidth = diagramRect.getWidth();
		float realHeight = diagramRect.getHeight();
		float diagramRatio = realWidth / realHeight;
		int longerRealDim = Math.round(Math.max(realWidth, realHeight));		
		
		float scale = 0;
		
		// The smaller requested dimension is divided by the longer diagram side, so the square
		// area below fits both ways. Example: a 400x200 diagram at 200x100 gives scale 100/400 =
		// 0.25.
		if ((height == 0) || ((width != 0) && (width <= height))) {
			scale = width / (float) longerRealDim;
		} else {
			scale = height / (float) longerRealDim;
		}
		
		//square area centered on the diagram's bounding box
		GeometryRect realRect = new GeometryRect();
		// Centres a square of side longerRealDim on the bounding box. In the example, y moves up
		// by (400-200)/2 = 100.
		realRect.setX(diagramRect.getX() - (longerRealDim - diagramRect.getWidth()) / 2.0f);
		realRect.setY(diagramRect.getY() - (longerRealDim - diagramRect.getHeight()) / 2.0f);
		realRect.setWidth(longerRealDim);
		realRect.setHeight(longerRealDim);												
		
		if (width == 0) {
			width = Math.round(height * diagramRatio);
		}
		if (height == 0) {
			height = Math.round(width / diagramRatio);
		}
		
		result = this.createBitmap(width, height);
		drawOnBitmap(realRect, result, scale);	
		
		return result;
	}
	
	/**
	 * Creates a diagram thumbnail as compressed byte array. If one of both parameters (width, height) is <code>0</code>,
	 * the missing parameter will be computed (such that aspect ratio is kept).
	 * 
	 * @param width The width of the thumbnail (or missing).
	 * @param height The height of the thumbnail (or missing).
	 * @return Thumbnail data.
	 */
	public synchronized byte[] createScaledScreenshot(int width, int height) {
		byte[] result = null;
		
		Bitmap b = this.createScaledBitmap(width, height);
		result = AndroidUtils.compressBitmap(b);
		// Only the compressed bytes outlive this call. The bitmap is recycled right after
		// compression.
		b.recycle();		
		return result;
	}
	
	/**
	 * Returns <code>true</code>, if the PNG creation was cancelled  (by method {@link #cancel()}), <code>false</code>
	 * otherwise.
	 * @return <code>true</code>, if the PNG creation was cancelled  (by method {@link #cancel()}), <code>false</code>
	 * otherwise.
	 */
	public synchronized boolean wasCancelled() {
		return cancelled;
	}
	
	/**
	 * Cancels PNG creation and the running rendering.
	 */
	public void cancel() {
		// Also stops the renderer, so a render in progress reports wasCancelled and drawOnBitmap
		// throws.
		cancelled = true;
		renderer.cancelRendering();
	}
}
