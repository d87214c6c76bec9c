/*
 * Builds the content of a use-case ellipse as a vertical stack of parts: stereotypes, the name
 * and, when the model has extension points, a divider, a heading and one line per point. Gap parts
 * pad the stack so the text sits vertically centred. The constructor passes sizes and the canvas
 * to the elliptic superclass, then installs the container that prepareContent builds. The layout
 * depends on measuring the container at set moments while parts are still being appended.
 */
package com.valrimex.android.shape;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.valrimex.android.ValriMexDiagramView;
import com.valrimex.android.R;
import com.valrimex.android.app.App;
import com.valrimex.android.part.PartFactory;
import com.valrimex.android.part.container.AbstractAndroidUmlContentContainer;
import com.valrimex.android.part.container.AndroidVerticalContainer;
import com.valrimex.android.view.ValriMexObjectView;
import com.valrimex.model.StringListHolder;
import com.valrimex.model.UmlObject;
import com.valrimex.model.UmlUseCaseConnectable;
import com.valrimex.utils.GeometryUtils;
import com.syrolia.part.Part;
import com.syrolia.part.container.ContentContainer;
import com.syrolia.view.geometry.GeometryRect;

import java.util.List;

public class UmlUseCaseShape extends AbstractEllipticShape {

	public UmlUseCaseShape(ValriMexObjectView modelObjectView, ValriMexDiagramView diagramView, float initialWidth, float initialHeight, Canvas canvas, boolean isForExport) {
		super(modelObjectView, diagramView, initialWidth, initialHeight, canvas, isForExport);
		// prepareContent reads the paints, diagram view and model object view through superclass
		// getters, so it is called only after the superclass constructor.
		super.setContentContainer(prepareContent());
	}

	private ContentContainer prepareContent() {
		
		AbstractAndroidUmlContentContainer.CanvasProvider canvasProvider = new AbstractAndroidUmlContentContainer.CanvasProvider() {
			public Canvas getProvidedCanvas() {
				return UmlUseCaseShape.this.getCanvas();
			}
		};
			
		Paint drawPaint = super.getDrawPaint();
		Paint textPaint = super.getTextPaint();
		PartFactory partFactory = new PartFactory(canvasProvider, super.getDiagramView().getRenderingContext(), this);
		ContentContainer contentContainer = new AndroidVerticalContainer(canvasProvider, drawPaint, this);
		List<Part> parts = contentContainer.getParts();
		
		UmlUseCaseConnectable modelObject = (UmlUseCaseConnectable)super.getModelObjectView().getModelObject();
		
		StringListHolder stereotypes = ((UmlObject)super.getModelObjectView().getModelObject()).getStereotypesHolder();
		// A null or empty name is shown as the localized unnamed string.
		String name = (modelObject.getName() == null || modelObject.getName().equals("")) ? App.getInstance().getString(R.string.unnamed) : modelObject.getName();
		StringListHolder extensionPoints = modelObject.getExtensionPointsHolder();
		
		// stereotypes
		parts.add(partFactory.createHorizontalGapPart(5));	
		// The gap after the stereotypes is added whenever the holder exists, even when it holds no
		// items.
		if (stereotypes != null) {
			for (String stereotype : stereotypes.getItems()) {
				Part part = partFactory.createStereotypePart(
						stereotype, 2, 5, 0, 5, 0, textPaint, drawPaint);
				parts.add(part);
			}
			parts.add(partFactory.createHorizontalGapPart(5));	
		}
		
		// use case name
		parts.add(partFactory.createNamePart(name, 2, 5, 0, 5, 0, textPaint, drawPaint));
		
		// size of the upper section and of the divider
		GeometryRect size1 = contentContainer.measure(0, 0);
		// The measure just above gives the height of the top gap, stereotypes and name only. The
		// divider is measured on its own here, and both heights are used only when there are
		// extension points.
		Part dividerPart = partFactory.createDividerPart(0, 5, 0, 5, drawPaint, drawPaint);
		GeometryRect size2 = dividerPart.measure();
		
		// extension points
		if (extensionPoints.getItemCount() > 0) {
			parts.add(dividerPart);
			parts.add(partFactory.createNamePart(App.getInstance().getString(R.string.extension_points), 2, 5, 5, 5, 10, textPaint, drawPaint));
			for (String extensionPoint : extensionPoints.getItems()) {
				Part part = partFactory.createTextPart(extensionPoint, 2, 5, 0, 5, 0, textPaint, drawPaint);
				parts.add(part);
			}
		}
		parts.add(partFactory.createHorizontalGapPart(5));	
		
		// vertical alignment
		GeometryRect contentPrefferedSize = contentContainer.measure(0, 0);
		GeometryRect available = contentContainer.measure(super.getInitialWidth(), super.getInitialHeight());
		GeometryRect inscribed = GeometryUtils.getEllipseBounds(available, 1.47f);
		if (extensionPoints.getItemCount() > 0) {
			// Worked example: an upper section of 40 and a divider of 10 give topPart 45. With
			// total content 100, bottomPart is 55, so 10 is added above and 0 below, which puts
			// the middle of the divider at the centre of the content.
			float topPart = size1.getHeight() + size2.getHeight() / 2f;
			float bottomPart = contentPrefferedSize.getHeight() - topPart;
			float topBottomMax = Math.max(topPart, bottomPart);
			int gapTopAboveName = (int)((topBottomMax - topPart));
			int gapTopBelowExt = (int)((topBottomMax - bottomPart));
			parts.add(0, partFactory.createHorizontalGapPart(gapTopAboveName));
			parts.add(partFactory.createHorizontalGapPart(gapTopBelowExt));
			// Parts were just added, so available, inscribed and the preferred size are measured
			// again.
			available = contentContainer.measure(super.getInitialWidth(), super.getInitialHeight());
			inscribed = GeometryUtils.getEllipseBounds(available, 1.47f);
			contentPrefferedSize = contentContainer.measure(0, 0);
		}
		// Half of what the inscribed height leaves over the content, e.g. 120 and 100 give 10. The
		// difference is truncated before the integer division, and content taller than the
		// inscribed height gives a negative value.
		int topGap = (int)(inscribed.getHeight() - contentPrefferedSize.getHeight()) / 2;
		// Index 0 puts this gap above every other part, including the balancing gap.
		parts.add(0, partFactory.createHorizontalGapPart(topGap));
		
		return contentContainer;
	}
}
