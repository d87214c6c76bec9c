package com.valrimex.android.shape;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;

import com.valrimex.android.ValriMexDiagramView;
import com.valrimex.android.part.AndroidUmlNamePart;
import com.valrimex.android.part.PartFactory;
import com.valrimex.android.part.container.AbstractAndroidUmlContentContainer;
import com.valrimex.android.part.container.AndroidVerticalContainer;
import com.valrimex.android.view.AndroidModelObjectView;
import com.valrimex.android.view.ValriMexObjectView;
import com.valrimex.android.view.ViewStyle;
import com.valrimex.model.UmlObject;
import com.syrolia.part.Part;
import com.syrolia.part.container.ContentContainer;

import java.util.List;

/**
 * The Class UmlNoteShape. Describes a Comment symbol in the form of a rectangle with a folded corner.
 */
public class UmlNoteShape extends AbstractRectangularShape {

	/** The Constant NOTE_CORNER_SIZE. Determines the note corner size. */
	private static final int NOTE_CORNER_SIZE = 15;

	/**
	 * Instantiates a new uml note shape.
	 * 
	 * @param umlObjectView
	 *            the uml object view
	 * @param diagramView
	 *            the diagram view
	 * @param width
	 *            the width
	 * @param height
	 *            the height
	 * @param canvas
	 *            the canvas
	 * @param bitmapCache
	 *            is using bitmap caching
	 */
	public UmlNoteShape(ValriMexObjectView umlObjectView, ValriMexDiagramView diagramView, float width, float height, Canvas canvas, boolean bitmapCache) {
		super(umlObjectView, diagramView, width, height, canvas, bitmapCache);
		ContentContainer cc = prepareContent();
		setContentContainer(cc);
	}

	@Override
	protected Path getShapePath(float width, float height) {
		Path path = new Path();
		path.moveTo(0, 0);
		// The top-right corner is cut by NOTE_CORNER_SIZE. With width 100 the top edge stops at 85
		// and runs diagonally to (100, 15).
		path.lineTo(width - NOTE_CORNER_SIZE, 0);
		path.lineTo(width, NOTE_CORNER_SIZE);
		path.lineTo(width, height);
		path.lineTo(0, height);
		path.close();
		return path;
	}

	@Override
	protected void drawShape(float width, float height) {
		// The fold is drawn after super.drawShape so it lies over whatever the base draws.
		super.drawShape(width, height);

		// Folded corner.
		Canvas c = getCanvas();
		Path p = new Path();
		Paint drawPaint = getDrawPaint();
		// FILL fills the open three-point path as a closed triangle. With width 100 its points are
		// (85, 0), (85, 15) and (100, 15).
		drawPaint.setStyle(Paint.Style.FILL);
		p.moveTo(width - NOTE_CORNER_SIZE, 0);
		p.lineTo(width - NOTE_CORNER_SIZE, NOTE_CORNER_SIZE);
		p.lineTo(width, NOTE_CORNER_SIZE);
		c.drawPath(p, drawPaint);
	}

	/**
	 * Prepare UML content for note (rectangle) shape.
	 * 
	 * @return prepared content container
	 */
	private ContentContainer prepareContent() {

		AbstractAndroidUmlContentContainer.CanvasProvider cp = new AbstractAndroidUmlContentContainer.CanvasProvider() {
			@Override
			public Canvas getProvidedCanvas() {
				return getCanvas();
			}
		};

		Paint p = getDrawPaint();
		Paint textPaint = getTextPaint();

		PartFactory pf = new PartFactory(cp, getDiagramView().getRenderingContext(), this);

		// 1 column and many rows.
		ContentContainer contentContainer = new AndroidVerticalContainer(cp, p, this);
		List<Part> parts = contentContainer.getParts();

		UmlObject uo = (UmlObject) getModelObjectView().getModelObject();
		String name = uo.getName();

		ViewStyle vs = ((AndroidModelObjectView) getModelObjectView()).getViewStyle();
		int textSize = vs.getMainTextSize();
		int style = vs.getMainTextDecoration();

		// Gap.
		parts.add(pf.createHorizontalGapPart(NOTE_CORNER_SIZE));

		// Note name.
		if ((name != null) && !name.equals("")) {
			AndroidUmlNamePart namePart = pf.createNamePart(name, 2, 5, 2, 5, 2, textPaint, p);
			namePart.setTextSizeDps(textSize);
			// Underlined only when bit value 4 is set. For example, decoration 5 underlines and
			// decoration 3 does not.
			namePart.setUnderlined((style & 4) == 4);
			parts.add(namePart);
		}

		// Description
		String texts[];
		if (uo.getDescription() != null) {
			// Each line becomes one text part. Inner blank lines give empty parts, while
			// String.split drops trailing empty strings. A null description adds no parts.
			texts = uo.getDescription().split("\n");
			for (String text : texts) {
				parts.add(pf.createTextPart(text, 1, 5, 2, 5, 2, textPaint, p));
			}
		}

		// Gap part.
		parts.add(pf.createHorizontalGapPart(5));

		return contentContainer;
	}

}
