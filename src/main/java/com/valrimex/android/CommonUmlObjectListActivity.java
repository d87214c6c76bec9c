package com.valrimex.android;

import android.app.Activity;
import android.content.Intent;

import com.valrimex.model.UmlObject;

import java.util.List;

/**
 * An abstract list activity for lists of UML objects.
 * 
 * @param <T>
 *            a type of {@link UmlObject} to be supported by this activity
 */
public abstract class CommonUmlObjectListActivity<T extends UmlObject> extends AbstractUmlObjectListActivity<T> {

    @Override
    protected void populateForm() {
        // nothing
    }

    @Override
    protected void onNew() {
        // A new item is started with no uuid extra.
        startActivity(new Intent(this, getItemActivityClass()));
    }

    /**
     * The uuid of the hit item is passed separately from the whole selection. The uuid array keeps
     * the order of selectedItems.
     */
    @Override
    protected void onBulkEdit(T hitItem, List<T> selectedItems) {
        String[] uuids = new String[selectedItems.size()];
        for (int i = 0; i < selectedItems.size(); i++) {
            uuids[i] = selectedItems.get(i).getUuid().toString();
        }
        Intent intent = new Intent(this, getItemActivityClass());
        intent.putExtra(EXTRA_ITEM_UUID, hitItem.getUuid().toString());
        intent.putExtra(EXTRA_ITEM_UUIDS, uuids);
        startActivity(intent);
    }

    @Override
    protected void onEdit(T item) {
        // Unlike bulk edit, only EXTRA_ITEM_UUID is set here.
        Intent intent = new Intent(this, getItemActivityClass());
        intent.putExtra(EXTRA_ITEM_UUID, item.getUuid().toString());
        startActivity(intent);
    }
    
    /**
     * Gets the class of activity used to add and edit items.
     * 
     * @return the class of {@link Activity}
     */
    protected abstract Class<? extends Activity> getItemActivityClass();
}
