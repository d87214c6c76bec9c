/*
 * Builds the content for model objects that carry attributes and methods, including interfaces and
 * object instances. Parts are stacked vertically: a header gap or generics line, the stereotypes,
 * the name, then attribute and method compartments separated by dividers or gaps. Object instances
 * are recognised by their model type and get an underlined "name : type" label and fewer dividers.
 * Generic types show a single generic stereotype and no compartments. The container is built once
 * in the constructor.
 */
package com.valrimex.android.shape;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.valrimex.android.ValriMexDiagramView;
import com.valrimex.android.R;
import com.valrimex.android.app.App;
import com.valrimex.android.part.AndroidUmlNamePart;
import com.valrimex.android.part.PartFactory;
import com.valrimex.android.part.container.AbstractAndroidUmlContentContainer;
import com.valrimex.android.part.container.AndroidVerticalContainer;
import com.valrimex.android.view.AndroidModelObjectView;
import com.valrimex.android.view.ValriMexObjectView;
import com.valrimex.model.AbstractAttributesAndMethodsContainer;
import com.valrimex.model.StringListHolder;
import com.valrimex.model.UmlAttribute;
import com.valrimex.model.UmlInterfaceConnectable;
import com.valrimex.model.UmlMethod;
import com.valrimex.model.UmlObject;
import com.valrimex.model.UmlObjectInstanceConnectable;
import com.valrimex.utils.ModelUtils;
import com.syrolia.part.Part;
import com.syrolia.part.container.ContentContainer;

import java.util.List;

public class UmlClasslikeShape extends AbstractRectangularShape {


    public UmlClasslikeShape(final ValriMexObjectView modelObjectView, final ValriMexDiagramView diagramView,
            final float width,
            final float height, final Canvas canvas, final boolean withShadow) {

        super(modelObjectView, diagramView, width, height, canvas, withShadow);
        this.setContentContainer(prepareContent());

    }


    /**
     * True for interfaces. It only decides whether an interface with no attributes gets a divider
     * before its methods.
     */
    private boolean isInterface(UmlObject modelObject) {
        return modelObject instanceof UmlInterfaceConnectable;
    }


    private boolean isObject(UmlObject modelObject) {
        return modelObject instanceof UmlObjectInstanceConnectable;
    }


    /**
     * Uses the same test as isObject: object instances are the shapes that get gaps in place of
     * some dividers.
     */
    private boolean isNoSeparator(UmlObject modelObject) {
        return isObject(modelObject);
    }


    private boolean isTopImage(UmlObject modelObject) {
        return false;
    }


    /**
     * Requires the model object to be an AbstractAttributesAndMethodsContainer, or the cast fails.
     * Parts are appended strictly from top to bottom.
     */
    private ContentContainer prepareContent() {

        final AbstractAndroidUmlContentContainer.CanvasProvider canvasProvider = new AbstractAndroidUmlContentContainer.CanvasProvider() {
            @Override
            public Canvas getProvidedCanvas() {
                return UmlClasslikeShape.this.getCanvas();
            }
        };

        final AbstractAttributesAndMethodsContainer umlObject = (AbstractAttributesAndMethodsContainer) getModelObjectView()
                .getModelObject();
        final Paint drawPaint = getDrawPaint();
        final Paint textPaint = getTextPaint();
        final PartFactory partFactory = new PartFactory(canvasProvider, getDiagramView().getRenderingContext(), this);

        final ContentContainer contentContainer = new AndroidVerticalContainer(canvasProvider, drawPaint, this);

        final List<Part> parts = contentContainer.getParts();

        String name = ((UmlObject) getModelObjectView().getModelObject()).getName();
        StringListHolder stereotypes = ((UmlObject) getModelObjectView().getModelObject()).getStereotypesHolder();
        List<UmlObject> usedGenerics = umlObject.getUsedGenericTypes();
        int topMarginGapCount = 0;
        int leftMarginGapCount = 5;
        int rightMarginGapCount = 5;
        int bottomMarginGapCount = 0;

        if (isTopImage(umlObject)) {
            parts.add(partFactory.createComponentImagePart((AndroidModelObjectView) getModelObjectView(), getDiagramView()
                    .isShadeObjects(),
                    5, 5, 5, 0, drawPaint, drawPaint));
        } else if (usedGenerics.size() > 0) {
            // Reached when the object uses any generic types; the generics line then replaces the
            // top gap.
            parts.add(partFactory.createGenericsPart(usedGenerics, 5, 5, 5, 0, textPaint, drawPaint));
        } else {
            // Object instances get a gap of 5 * 4 = 20 units, and everything else gets 5.
            parts.add(partFactory.createHorizontalGapPart(isNoSeparator(umlObject) ? 5 * 4 : 5));
        }

        // A non-empty name gets its package prefix when the active diagram view shows packages. An
        // unnamed non-object takes the localised "unnamed" string. An unnamed object stays null or
        // empty here and is resolved below.
        if (name != null && !name.equals("")) {
            name = ModelUtils.printPackageAndName(umlObject, App.getInstance().getCurrentProject().getActiveDiagramView()
                    .isShowPackages());
        } else if (!isObject(umlObject)) {
            name = App.getInstance().getString(R.string.unnamed);
        }

        // Object labels combine the instance name and the type name. Name "a" with type "Foo"
        // gives "a : Foo", and an unnamed instance of "Foo" gives just "Foo". With no type name at
        // all, the label is the "unnamed" string followed by " :", or empty if that string is
        // empty.
        if (isObject(umlObject)) {

            UmlObject type = ((UmlObjectInstanceConnectable) umlObject).getType();

            String typeName = type != null ? type.getName() : "";
            // A type with a null name is shown by its UUID. A missing type has already left
            // typeName empty, so this line never dereferences a null type.
            typeName = typeName == null ? type.getUuid().toString() : typeName;

            if (name != null && !name.equals("")) {
                name += " : " + typeName;
            } else {
                if (typeName.equals("")) {
                    final String unnamed = App.getInstance().getString(R.string.unnamed);
                    if (unnamed != null && !unnamed.equals("")) {
                        name = App.getInstance().getString(R.string.unnamed) + " :";
                    } else {
                        name = "";
                    }
                } else {
                    name = typeName;
                }
            }
        }

        // Generic types show only the generic-type stereotype and ignore the model's own
        // stereotypes.
        if (umlObject.isGeneric()) {
            parts.add(partFactory.createStereotypePart(App.getInstance().getString(R.string.generic_type_stereotype),
                    2,
                    leftMarginGapCount, 1, rightMarginGapCount, 1, textPaint, drawPaint));
        } else if (stereotypes != null) {
            for (String stereotype : stereotypes.getItems()) {
                parts.add(partFactory.createStereotypePart(stereotype, 2,
                        leftMarginGapCount, 1, rightMarginGapCount, 1, textPaint, drawPaint));
            }
        }

        bottomMarginGapCount = 2;
        AndroidUmlNamePart namePart = partFactory.createNamePart(name, 2,
                leftMarginGapCount, bottomMarginGapCount, rightMarginGapCount, bottomMarginGapCount, textPaint, drawPaint);
        // Underlining marks object instances; all other shapes keep plain names.
        namePart.setUnderlined(isObject(umlObject));
        parts.add(namePart);
        // Generic types stop after the name, with no dividers, attributes, methods or trailing
        // gap.
        if (!umlObject.isGeneric()) {

            // Reduces to this: an object instance that lacks attributes or lacks methods gets a
            // gap of 5. Every other case, including all non-objects, gets a divider under the
            // name.
            if ((isNoSeparator(umlObject) && (!isNoSeparator(umlObject) || umlObject.getAttributesHolder().getItemCount() <= 0 || umlObject.getMethodsHolder().getItemCount() <= 0))) {
                parts.add(partFactory.createHorizontalGapPart(5));
            } else {
                topMarginGapCount = 0;
                bottomMarginGapCount = 0;
                parts.add(partFactory.createDividerPart(topMarginGapCount, leftMarginGapCount, bottomMarginGapCount, rightMarginGapCount,
                        drawPaint, drawPaint));
            }



            // Each attribute line gets a one-unit gap above and below.
            for (UmlAttribute attribute : umlObject.getAttributesHolder().getItems()) {
                topMarginGapCount = 1;
                bottomMarginGapCount = 1;
                contentContainer.getParts().add(
                        partFactory.createAttributePart(attribute, leftMarginGapCount, topMarginGapCount,
                                rightMarginGapCount, bottomMarginGapCount, textPaint, drawPaint));
            }



            // This is the separator between attributes and methods. An interface with no
            // attributes gets none.
            if (!isInterface(umlObject) || umlObject.getAttributesHolder().getItemCount() > 0) {
                // Object instances get a divider only when both attributes and methods exist,
                // which matches the gap choice made under the name.
                if (isNoSeparator(umlObject)) {
                    if (umlObject.getAttributesHolder().getItemCount() > 0 && umlObject.getMethodsHolder().getItemCount() > 0) {
                        topMarginGapCount = 0;
                        bottomMarginGapCount = 0;
                        parts.add(partFactory.createDividerPart(topMarginGapCount, leftMarginGapCount, bottomMarginGapCount, rightMarginGapCount,
                                drawPaint, drawPaint));
                    }
                } else {
                    // With no attributes, this divider's left margin is 5 * 4 = 20 gap units
                    // instead of 5.
                    if (umlObject.getAttributesHolder().getItemCount() == 0) {
                        topMarginGapCount = 0;
                        bottomMarginGapCount = 0;
                        parts.add(partFactory.createDividerPart(topMarginGapCount, leftMarginGapCount * 4, bottomMarginGapCount,
                                rightMarginGapCount, drawPaint, drawPaint));
                    } else {
                        topMarginGapCount = 0;
                        bottomMarginGapCount = 0;
                        parts.add(partFactory.createDividerPart(topMarginGapCount, leftMarginGapCount, bottomMarginGapCount, rightMarginGapCount,
                                drawPaint, drawPaint));
                    }
                }
            }

            // Methods follow with the same one-unit margins as attributes.
            for (UmlMethod method : umlObject.getMethodsHolder().getItems()) {
                topMarginGapCount = 1;
                bottomMarginGapCount = 1;
                contentContainer.getParts().add(
                        partFactory.createMethodPart(method, leftMarginGapCount, topMarginGapCount,
                                rightMarginGapCount, bottomMarginGapCount, textPaint, drawPaint));
            }


            // A trailing gap of 5 closes the compartments.
            parts.add(partFactory.createHorizontalGapPart(5));

        }

        return contentContainer;

    }
}
