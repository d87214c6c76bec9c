/*
 * Builds every kind of diagram part, giving each the factory's one canvas provider, rendering
 * context and shape. Callers supply content, paints and the four margins per call. Text parts get
 * a caller-chosen alignment, and the name part is also made bold. The generics part is fixed to
 * right alignment. The image-style parts take a view and a shading flag, and the gap part takes
 * only a height.
 */
package com.valrimex.android.part;

import android.graphics.Paint;

import com.valrimex.android.part.container.AbstractAndroidUmlContentContainer;
import com.valrimex.android.shape.AbstractAndroidObjectShape;
import com.valrimex.android.view.AndroidModelObjectView;
import com.valrimex.model.UmlAttribute;
import com.valrimex.model.UmlMethod;
import com.valrimex.model.UmlObject;
import com.syrolia.part.Part;
import com.syrolia.render.RenderingContext;

import java.util.List;

/**
 * A factory that creates parts and sets their margins
 */
public class PartFactory {

	/**
	 * Set once in the constructor and handed to each created part, so all parts from one factory
	 * draw onto the same canvas provider with the same context and shape.
	 */
	private AbstractAndroidUmlContentContainer.CanvasProvider canvasProvider;
	private RenderingContext rc;
	private AbstractAndroidObjectShape shape;
	
	public PartFactory(AbstractAndroidUmlContentContainer.CanvasProvider canvasProvider, RenderingContext rc, AbstractAndroidObjectShape shape) {
		super();
		this.canvasProvider = canvasProvider;
		this.rc = rc;
		this.shape = shape;
	}

	/**
	 * Argument order left, top, right, bottom matches the trailing int parameters of every create
	 * method.
	 */
	private void setMargins(Part part, int left, int top, int right, int bottom) {
		part.setMarginLeft(left);
		part.setMarginTop(top);
		part.setMarginRight(right);
		part.setMarginBottom(bottom);
	}
	
	/**
	 * Alignment is applied before margins; both are plain setters, so their order has no effect on
	 * the result.
	 */
	public AndroidUmlStereotypePart createStereotypePart(String text, int alignment, int left, int top, int right, int bottom, Paint paint, Paint borderPaint) {
		AndroidUmlStereotypePart part = new AndroidUmlStereotypePart(text, canvasProvider, paint, borderPaint, rc, shape);
		part.setAlignment(alignment);
		setMargins(part, left, top, right, bottom);
		return part;
	}
	/**
	 * Takes no alignment argument, so a caller cannot change the placement chosen below.
	 */
	public AndroidUmlGenericsPart createGenericsPart(List<UmlObject> genericTypes, int left, int top, int right, int bottom, Paint paint, Paint borderPaint) {
		AndroidUmlGenericsPart part = new AndroidUmlGenericsPart(genericTypes, canvasProvider, paint, borderPaint, rc, shape);
		// right alignment
		part.setAlignment(AndroidUmlGenericsPart.ALIGN_RIGHT);
		setMargins(part, left, top, right, bottom);
		return part;
	}
	/**
	 * Same construction as a text part, but bold is forced on and callers cannot turn it off here.
	 */
	public AndroidUmlNamePart createNamePart(String text, int alignment, int left, int top, int right, int bottom, Paint paint, Paint borderPaint) {
		AndroidUmlNamePart part = new AndroidUmlNamePart(text, canvasProvider, paint, borderPaint, rc, shape);
		part.setAlignment(alignment);
		part.setBold(true);
		setMargins(part, left, top, right, bottom);
		return part;
	}
	/**
	 * Carries no content, so its only layout input is the margins.
	 */
	public AndroidUmlDividerPart createDividerPart(int left, int top, int right, int bottom, Paint paint, Paint borderPaint) {
		AndroidUmlDividerPart part = new AndroidUmlDividerPart(canvasProvider, paint, borderPaint, rc, shape);
		setMargins(part, left, top, right, bottom);
		return part;
	}
	/**
	 * No alignment is set, so the attribute part keeps whatever default its own class gives.
	 */
	public AndroidUmlAttributePart createAttributePart(UmlAttribute attribute, int left, int top, int right, int bottom, Paint paint, Paint borderPaint) {
		AndroidUmlAttributePart part = new AndroidUmlAttributePart(attribute, canvasProvider, paint, borderPaint, rc, shape);
		setMargins(part, left, top, right, bottom);
		return part;
	}
	/**
	 * Built like the attribute part, but from a method model object.
	 */
	public AndroidUmlMethodPart createMethodPart(UmlMethod method, int left, int top, int right, int bottom, Paint paint, Paint borderPaint) {
		AndroidUmlMethodPart part = new AndroidUmlMethodPart(method, canvasProvider, paint, borderPaint, rc, shape);
		setMargins(part, left, top, right, bottom);
		return part;
	}
	/**
	 * The height becomes the top margin, and the other three margins are zero; for example, a
	 * height of 8 gives margins 0, 8, 0, 0. No paints are passed to this part.
	 */
	public AndroidUmlHorizontalGapPart createHorizontalGapPart(int height) {
		AndroidUmlHorizontalGapPart part = new AndroidUmlHorizontalGapPart(canvasProvider, rc, shape);
		setMargins(part, 0, height, 0, 0);
		return part;
	}
	/**
	 * Generic labelled text with caller-chosen alignment and margins.
	 */
	public AndroidUmlTextPart createTextPart(String text, int alignment, int left, int top, int right, int bottom, Paint paint, Paint borderPaint) {
		AndroidUmlTextPart part = new AndroidUmlTextPart(text, canvasProvider, paint, borderPaint, rc, shape);
		part.setAlignment(alignment);
		setMargins(part, left, top, right, bottom);
		return part;
	}
	/**
	 * The view and shading flag go straight to the part's constructor; no alignment is set here.
	 */
	public ActorImagePart createActorImagePart(AndroidModelObjectView view, boolean shadeObjects, int left, int top, int right, int bottom, Paint paint, Paint borderPaint) {
		ActorImagePart part = new ActorImagePart(view, shadeObjects, canvasProvider, paint, borderPaint, rc, shape);		
		setMargins(part, left, top, right, bottom);
		return part;
	}
	/**
	 * Same pattern as the actor image: view, shading flag, shared context, then margins.
	 */
	public ComponentImagePart createComponentImagePart(AndroidModelObjectView view, boolean shadeObjects, int left, int top, int right, int bottom, Paint paint, Paint borderPaint) {
		ComponentImagePart part = new ComponentImagePart(view, shadeObjects, canvasProvider, paint, borderPaint, rc, shape);		
		setMargins(part, left, top, right, bottom);
		return part;
	}
	/**
	 * Artifact variant of the view-based image parts, built the same way.
	 */
	public ArtifactImagePart createArtifactImagePart(AndroidModelObjectView view, boolean shadeObjects, int left, int top, int right, int bottom, Paint paint, Paint borderPaint) {
		ArtifactImagePart part = new ArtifactImagePart(view, shadeObjects, canvasProvider, paint, borderPaint, rc, shape);		
		setMargins(part, left, top, right, bottom);
		return part;
	}
	/**
	 * Process image part; only the class constructed differs from its neighbours.
	 */
	public ArchiProcessImagePart createArchiProcessImagePart(AndroidModelObjectView view, boolean shadeObjects, int left, int top, int right, int bottom, Paint paint, Paint borderPaint) {
		ArchiProcessImagePart part = new ArchiProcessImagePart(view, shadeObjects, canvasProvider, paint, borderPaint, rc, shape);		
		setMargins(part, left, top, right, bottom);
		return part;
	}
	/**
	 * Function image part, built like the process image.
	 */
	public ArchiFunctionImagePart createArchiFunctionImagePart(AndroidModelObjectView view, boolean shadeObjects, int left, int top, int right, int bottom, Paint paint, Paint borderPaint) {
		ArchiFunctionImagePart part = new ArchiFunctionImagePart(view, shadeObjects, canvasProvider, paint, borderPaint, rc, shape);		
		setMargins(part, left, top, right, bottom);
		return part;
	}
	/**
	 * The method name says ImagePart but returns an `ArchiActivityPart`; construction follows the
	 * same view-based pattern.
	 */
	public ArchiActivityPart createArchiActivityImagePart(AndroidModelObjectView view, boolean shadeObjects, int left, int top, int right, int bottom, Paint paint, Paint borderPaint) {
		ArchiActivityPart part = new ArchiActivityPart(view, shadeObjects, canvasProvider, paint, borderPaint, rc, shape);		
		setMargins(part, left, top, right, bottom);
		return part;
	}
	/**
	 * Service variant; the name again adds Image while the returned type does not.
	 */
	public ArchiServicePart createArchiServiceImagePart(AndroidModelObjectView view, boolean shadeObjects, int left, int top, int right, int bottom, Paint paint, Paint borderPaint) {
		ArchiServicePart part = new ArchiServicePart(view, shadeObjects, canvasProvider, paint, borderPaint, rc, shape);		
		setMargins(part, left, top, right, bottom);
		return part;
	}
	/**
	 * Event variant of the same view-based construction.
	 */
	public ArchiEventPart createArchiEventImagePart(AndroidModelObjectView view, boolean shadeObjects, int left, int top, int right, int bottom, Paint paint, Paint borderPaint) {
		ArchiEventPart part = new ArchiEventPart(view, shadeObjects, canvasProvider, paint, borderPaint, rc, shape);		
		setMargins(part, left, top, right, bottom);
		return part;
	}
	/**
	 * Interaction variant, margins applied after construction as elsewhere.
	 */
	public ArchiInteractionPart createArchiInteractionImagePart(AndroidModelObjectView view, boolean shadeObjects, int left, int top, int right, int bottom, Paint paint, Paint borderPaint) {
		ArchiInteractionPart part = new ArchiInteractionPart(view, shadeObjects, canvasProvider, paint, borderPaint, rc, shape);		
		setMargins(part, left, top, right, bottom);
		return part;
	}
	/**
	 * System software part; the view and shading flag are passed through unchanged.
	 */
	public ArchiSystemSoftwarePart createArchiSystemSoftwarePart(AndroidModelObjectView view, boolean shadeObjects, int left, int top, int right, int bottom, Paint paint, Paint borderPaint) {
		ArchiSystemSoftwarePart part = new ArchiSystemSoftwarePart(view, shadeObjects, canvasProvider, paint, borderPaint, rc, shape);		
		setMargins(part, left, top, right, bottom);
		return part;
	}
	/**
	 * Device part, built with the same shared canvas provider and shape.
	 */
	public ArchiDevicePart createArchiDevicePart(AndroidModelObjectView view, boolean shadeObjects, int left, int top, int right, int bottom, Paint paint, Paint borderPaint) {
		ArchiDevicePart part = new ArchiDevicePart(view, shadeObjects, canvasProvider, paint, borderPaint, rc, shape);		
		setMargins(part, left, top, right, bottom);
		return part;
	}
	/**
	 * Actor part for this model family, distinct from the actor image part above.
	 */
	public ArchiActorPart createArchiActorPart(AndroidModelObjectView view, boolean shadeObjects, int left, int top, int right, int bottom, Paint paint, Paint borderPaint) {
		ArchiActorPart part = new ArchiActorPart(view, shadeObjects, canvasProvider, paint, borderPaint, rc, shape);		
		setMargins(part, left, top, right, bottom);
		return part;
	}
	/**
	 * Role part, created and given margins like the other view-based parts.
	 */
	public ArchiRolePart createArchiRolePart(AndroidModelObjectView view, boolean shadeObjects, int left, int top, int right, int bottom, Paint paint, Paint borderPaint) {
		ArchiRolePart part = new ArchiRolePart(view, shadeObjects, canvasProvider, paint, borderPaint, rc, shape);		
		setMargins(part, left, top, right, bottom);
		return part;
	}
	/**
	 * Collaboration part, same constructor argument order as its siblings.
	 */
	public ArchiCollaborationPart createArchiCollaborationPart(AndroidModelObjectView view, boolean shadeObjects, int left, int top, int right, int bottom, Paint paint, Paint borderPaint) {
		ArchiCollaborationPart part = new ArchiCollaborationPart(view, shadeObjects, canvasProvider, paint, borderPaint, rc, shape);		
		setMargins(part, left, top, right, bottom);
		return part;
	}
	/**
	 * Interface part; no alignment or bold setting is applied.
	 */
	public ArchiInterfacePart createArchiInterfacePart(AndroidModelObjectView view, boolean shadeObjects, int left, int top, int right, int bottom, Paint paint, Paint borderPaint) {
		ArchiInterfacePart part = new ArchiInterfacePart(view, shadeObjects, canvasProvider, paint, borderPaint, rc, shape);		
		setMargins(part, left, top, right, bottom);
		return part;
	}
	/**
	 * Communication path part, created with the caller's view and shading flag.
	 */
	public ArchiCommunicationPathPart createArchiCommunicationPathPart(AndroidModelObjectView view, boolean shadeObjects, int left, int top, int right, int bottom, Paint paint, Paint borderPaint) {
		ArchiCommunicationPathPart part = new ArchiCommunicationPathPart(view, shadeObjects, canvasProvider, paint, borderPaint, rc, shape);		
		setMargins(part, left, top, right, bottom);
		return part;
	}
	/**
	 * Node part, sharing this factory's rendering context.
	 */
	public ArchiNodePart createArchiNodePart(AndroidModelObjectView view, boolean shadeObjects, int left, int top, int right, int bottom, Paint paint, Paint borderPaint) {
		ArchiNodePart part = new ArchiNodePart(view, shadeObjects, canvasProvider, paint, borderPaint, rc, shape);		
		setMargins(part, left, top, right, bottom);
		return part;
	}
	/**
	 * Network part, margins set through the common helper.
	 */
	public ArchiNetworkPart createArchiNetworkPart(AndroidModelObjectView view, boolean shadeObjects, int left, int top, int right, int bottom, Paint paint, Paint borderPaint) {
		ArchiNetworkPart part = new ArchiNetworkPart(view, shadeObjects, canvasProvider, paint, borderPaint, rc, shape);		
		setMargins(part, left, top, right, bottom);
		return part;
	}
	/**
	 * Artifact part for this model family, separate from the artifact image part; it is the last
	 * view-based variant.
	 */
	public ArchiArtifactPart createArchiArtifactPart(AndroidModelObjectView view, boolean shadeObjects, int left, int top, int right, int bottom, Paint paint, Paint borderPaint) {
		ArchiArtifactPart part = new ArchiArtifactPart(view, shadeObjects, canvasProvider, paint, borderPaint, rc, shape);		
		setMargins(part, left, top, right, bottom);
		return part;
	}
}
