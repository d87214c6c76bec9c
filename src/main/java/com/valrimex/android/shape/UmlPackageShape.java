package com.valrimex.android.shape;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;

import com.valrimex.android.ValriMexDiagramView;
import com.valrimex.android.R;
import com.valrimex.android.app.App;
import com.valrimex.android.part.PartFactory;
import com.valrimex.android.part.container.AbstractAndroidUmlContentContainer;
import com.valrimex.android.part.container.AndroidVerticalContainer;
import com.valrimex.android.view.ValriMexObjectView;
import com.valrimex.model.StringListHolder;
import com.valrimex.model.UmlObject;
import com.syrolia.part.Part;
import com.syrolia.part.container.ContentContainer;
import com.syrolia.view.geometry.GeometryRect;

import java.util.List;

/**
 * The Class UmlPackageShape. Describes a Package symbol
 */
public class UmlPackageShape extends AbstractResizableRectangularShape {

	/** The Constant PACKAGE_HANDLE_HEIGHT. Determines the height of the package tab. */
	private static final int PACKAGE_HANDLE_HEIGHT = 20;

	/**
	 * Instantiates a new uml package shape.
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
	public UmlPackageShape(ValriMexObjectView umlObjectView, ValriMexDiagramView diagramView, float width, float height, Canvas canvas, boolean bitmapCache) {
		super(umlObjectView, diagramView, width, height, canvas, bitmapCache);
		ContentContainer cc = prepareContent();
		setContentContainer(cc);
		// The shadow setting is read from the diagram view once, at construction.
		setDrawShadow(diagramView.isDrawShadows());
	}

	@Override
	protected Path getShapePath(float width, float height) {
		Path path = new Path();
		// The tab spans at least half of the content width.
		GeometryRect gr = getContentContainer().measure(getInitialWidth(), getInitialHeight());
		int half_x = Math.round(gr.getWidth() / 2);
		// The tab width is the larger of half the content width and half the shape width. For
		// example, content 150 and shape 200 give max(75, 100) = 100.
		half_x = Math.max(half_x, (int) width / 2);
		// The tab is traced first, then the body from y = PACKAGE_HANDLE_HEIGHT down. The path
		// ends at (0, PACKAGE_HANDLE_HEIGHT) without close().
		path.moveTo(half_x, PACKAGE_HANDLE_HEIGHT);
		path.lineTo(half_x, 0);
		path.lineTo(0, 0);
		path.lineTo(0, PACKAGE_HANDLE_HEIGHT);
		path.lineTo(width, PACKAGE_HANDLE_HEIGHT);
		path.lineTo(width, height);
		path.lineTo(0, height);
		path.lineTo(0, PACKAGE_HANDLE_HEIGHT);
		return path;
	}

	/**
	 * Prepare UML content for package shape.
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

		String name = ((UmlObject) getModelObjectView().getModelObject()).getName();
		StringListHolder stereotypes = ((UmlObject) getModelObjectView().getModelObject()).getStereotypesHolder();

		// A null or empty name shows the localized "unnamed" string. Otherwise the plain name is
		// used, with no package prefix.
		if ((name == null) || name.equals("")) {
			name = App.getInstance().getString(R.string.unnamed);
		}

		// Gap part.
		parts.add(pf.createHorizontalGapPart(PACKAGE_HANDLE_HEIGHT + 15));

		// Stereotypes part (it goes before the name).
		if (stereotypes != null) {
			List<String> items = stereotypes.getItems();
			for (String item : items) {
				// Stereotype parts are added before the name part so they render above it.
				parts.add(pf.createStereotypePart(item, 2, 5, 1, 5, 1, textPaint, p));
			}
		}

		// Package name part.
		parts.add(pf.createNamePart(name, 2, 5, 2, 5, 2, textPaint, p));

		// Gap part.
		parts.add(pf.createHorizontalGapPart(5));

		return contentContainer;
	}

}
