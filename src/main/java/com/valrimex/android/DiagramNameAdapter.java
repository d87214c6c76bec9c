/*
 * Spinner adapter over diagram classes: each class is shown by the name ClassMapper gives it for
 * this adapter's context, while getNativeItem returns the class itself.
 */
package com.valrimex.android;

import android.content.Context;

import com.valrimex.diagram.UmlDiagram;
import com.valrimex.utils.ClassMapper;

import java.util.List;

public class DiagramNameAdapter extends CustomArrayAdapter<Class<? extends UmlDiagram>> {

    public DiagramNameAdapter(Context context, int textViewResourceId,
            List<Class<? extends UmlDiagram>> items) {
        super(context, textViewResourceId, items);
    }

    @Override
    protected String getItemName(Class<? extends UmlDiagram> item) {
        return ClassMapper.mapDiagramClassToName(super.getContext(), item);
    }
}
