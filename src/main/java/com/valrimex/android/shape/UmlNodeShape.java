package com.valrimex.android.shape;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.valrimex.android.ValriMexDiagramView;
import com.valrimex.android.R;
import com.valrimex.android.app.App;
import com.valrimex.android.part.PartFactory;
import com.valrimex.android.part.container.AbstractAndroidUmlContentContainer;
import com.valrimex.android.part.container.AndroidVerticalContainer;
import com.valrimex.android.view.ValriMexResizableView;
import com.valrimex.model.StringListHolder;
import com.valrimex.model.UmlObject;
import com.valrimex.utils.ModelUtils;
import com.syrolia.part.Part;
import com.syrolia.part.container.ContentContainer;
import com.syrolia.render.RenderingContext;

import java.util.List;

/**
 * The Class UmlNodeShape.
 */
public class UmlNodeShape extends ResizableBoxShape {

	/**
	 * Instantiates a new uml node shape.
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
	public UmlNodeShape(ValriMexResizableView umlObjectView, ValriMexDiagramView diagramView, float width, float height, Canvas canvas, boolean bitmapCache) {
		super(umlObjectView, diagramView, width, height, canvas, bitmapCache);
		// prepareContent reads the model object, paints and rendering context through the
		// superclass, so it can only run after super has returned.
		ContentContainer cc = prepareContent();
		setContentContainer(cc);
	}

	@Override
	protected void drawShape(float width, float height) {
		// Joint markers are drawn after the box so they stay on top of it.
		super.drawShape(width, height);
		if (getModelObjectView().isSelected()) {
			float r = 5;
			RenderingContext rc = getDiagramView().getRenderingContext();
			// Keep the joint markers visible when zoomed out.
			if (rc.getScale() < 1) {
				// For example, at scale 0.5 the radius becomes 10 so that markers still show as 5
				// on screen. At scale 1 or above it stays 5 and grows with the zoom.
				r /= rc.getScale();
			}
			float half_w = width / 2;
			float half_h = height / 2;
			Canvas c = getCanvas();
			Paint jp = getJointsPaint();
			// Eight markers are drawn: the four corners and the four edge midpoints.
			c.drawCircle(0, 0, r, jp);
			c.drawCircle(width, 0, r, jp);
			c.drawCircle(width, height, r, jp);
			c.drawCircle(0, height, r, jp);
			c.drawCircle(half_w, 0, r, jp);
			c.drawCircle(half_w, height, r, jp);
			c.drawCircle(width, half_h, r, jp);
			c.drawCircle(0, half_h, r, jp);
		}
	}

	/**
	 * Prepare UML content for box shape.
	 * 
	 * @return prepared content container
	 */
	protected ContentContainer prepareContent() {

		AbstractAndroidUmlContentContainer.CanvasProvider cp = new AbstractAndroidUmlContentContainer.CanvasProvider() {
			@Override
			public Canvas getProvidedCanvas() {
				// Returns getCanvas() on every call, so parts draw on the canvas the shape holds
				// at draw time.
				return getCanvas();
			}
		};

		UmlObject uo = (UmlObject) getModelObjectView().getModelObject();

		Paint p = getDrawPaint();
		Paint textPaint = getTextPaint();

		PartFactory pf = new PartFactory(cp, getDiagramView().getRenderingContext(), this);

		// 1 column and many rows.
		ContentContainer contentContainer = new AndroidVerticalContainer(cp, p, this);
		// Parts render in list order: a 25 gap, the stereotypes, the name, then a 5 gap.
		List<Part> parts = contentContainer.getParts();

		String name = ((UmlObject) getModelObjectView().getModelObject()).getName();
		StringListHolder stereotypes = ((UmlObject) getModelObjectView().getModelObject()).getStereotypesHolder();

		// Gap part.
		parts.add(pf.createHorizontalGapPart(25));

		// A null or empty name shows the localized "unnamed" string. Otherwise the name is printed
		// with its package when the active diagram view's isShowPackages is set.
		if ((name == null) || name.equals("")) {
			name = App.getInstance().getString(R.string.unnamed);
		} else {
			name = ModelUtils.printPackageAndName(uo, App.getInstance().getCurrentProject().getActiveDiagramView().isShowPackages());
		}

		// Stereotypes part (it goes before the name).
		if (stereotypes != null) {
			List<String> items = stereotypes.getItems();
			for (String item : items) {
				// One part is added per stereotype, in holder order. A null holder adds none.
				parts.add(pf.createStereotypePart(item, 2, 5, 1, 25, 1, textPaint, p));
			}
		}

		// Node name part.
		parts.add(pf.createNamePart(name, 2, 5, 2, 25, 2, textPaint, p));

		// Gap part.
		parts.add(pf.createHorizontalGapPart(5));

		return contentContainer;
	}

}
