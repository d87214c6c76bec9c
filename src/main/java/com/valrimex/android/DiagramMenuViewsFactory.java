package com.valrimex.android;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.Button;

import com.syrolia.model.ModelObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Builds the button views for a menu that creates new UML objects.
 */
public class DiagramMenuViewsFactory {

    /**
     * Created on the first getInstance call, and that call is not synchronized.
     */
    private static DiagramMenuViewsFactory instance = null;

    private DiagramMenuViewsFactory() {
    }

    // =============================================================================

    public final static DiagramMenuViewsFactory getInstance() {
        if (instance == null) {
            instance = new DiagramMenuViewsFactory();
        }
        return instance;
    }

    // =============================================================================

    private Button createInsertFromModelButton(Context context) {
        Button findButton = new Button(context);
        findButton.setText(context.getString(R.string.browse));
        return findButton;
    }

    // =============================================================================

    /**
     * Method creates list of button views that are used for creation of new UML
     * objects. For instance, it could be used in one-level context menu.
     *
     * @param context
     *            Context of View or Activity that creates buttons
     * @param nameToTagMap
     *            Map that contains names of buttons to be created and images for
     *            buttons. If it is null, exception is thrown
     * @param ancestorClass
     *            Superclass of all created objects. That means that if this
     *            parameter is not null, only classes, assignable from ancestor
     *            are created, other classes are rejected
     * @param excludedClass
     *            Class of objects that should be removed from the resulting
     *            view
     */
    public List<View> createNewUmlObjectViews(
            Context context,
            Map<String, Map<Class<? extends ModelObject>, Integer>> nameToTagMap,
            Class<? extends ModelObject> ancestorClass,
            Class<? extends ModelObject> excludedClass) {
        // Null context and map are rejected at once. Null ancestorClass and excludedClass are
        // accepted and turn off their checks.
        if (context == null) {
            throw new IllegalArgumentException("Context object reference is null");
        }
        if (nameToTagMap == null) {
            throw new IllegalArgumentException("Names to tags map reference is null");
        }

        List<View> result = new ArrayList<View>();
        // The browse button always comes first, even when no class passes the filters.
        result.add(createInsertFromModelButton(context));
        // build one-level context menu
        for (Map.Entry<String, Map<Class<? extends ModelObject>, Integer>> entry : nameToTagMap
                .entrySet()) {
            // TODO: eval -- here we rely on the fact that Map contains only one
            // element in internal map
            Class<? extends ModelObject> objectClass = (Class<? extends ModelObject>) entry
                    .getValue().keySet().toArray()[0];
            // A class is kept if it is ancestorClass or a subclass of it, and dropped if it is
            // excludedClass or a subclass of it. Only the first key of each inner map is used, and
            // an empty inner map throws.
            if ((ancestorClass == null || ancestorClass.isAssignableFrom(objectClass))
                    && (excludedClass == null || !excludedClass.isAssignableFrom(objectClass))) {
                Integer imageID = entry.getValue().get(objectClass);
                Button button = new Button(context);
                // add an icon unless the image id is -1
                if (imageID != -1) {
                    // setCompoundDrawables uses the bounds as given, so they are set here to 30x30
                    // pixels.
                    Drawable img = context.getResources().getDrawable(
                            imageID);
                    img.setBounds(0, 0, 30, 30);
                    button.setCompoundDrawables(img, null, null, null);
                }
                // An alpha of 50 out of 255 makes the background about 20% opaque.
                button.setBackgroundColor(Color.argb(50, 12, 34, 45));
                button.setTextColor(Color.WHITE);
                button.setText(entry.getKey());
                // The tag holds the class, so a click handler can tell which object to create.
                button.setTag(objectClass);

                result.add(button);
            }
        }
        return result;
    }

}
