/*
 * Lists the project's model objects, filtered by the search text and optionally by what the active
 * diagram supports. It either returns the picked object's uuid to the caller or opens that
 * object's properties. A long press asks to delete an object, and the yes answer is routed through
 * getYesListener by the last opened dialog id. The object is deleted when nothing else uses it;
 * otherwise the dialog offers to jump to a referencing object by putting its uuid in the search
 * field. A menu item deletes all unused objects after confirmation, and the uuid marked for
 * deletion survives a saved instance state.
 */
package com.valrimex.android;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;

import com.valrimex.android.app.App;
import com.valrimex.android.menu.Menu;
import com.valrimex.android.menu.MenuItem;
import com.valrimex.diagram.UmlDiagram;
import com.valrimex.model.UmlConnectable;
import com.valrimex.model.UmlObject;
import com.valrimex.utils.ModelUtils;
import com.valrimex.utils.NotificationUtils;
import com.syrolia.view.ModelObjectView;

import java.util.List;
import java.util.UUID;

public class ModelBrowserActivity extends AbstractBrowserActivity<UmlObject> {

	/**
	 * getYesListener tells the three dialogs apart by these ids, so they must differ from each
	 * other.
	 */
	private final static int DIALOG_DELETE_OBJECT = 210;
	private final static int DIALOG_DELETE_UNUSED_OBJECTS = 220;
	private final static int DIALOG_SHOW_OWNER = 230;
	/** state key to save uuid of the items which is about to be deleted */
	private final static String STATE_UUID_TO_DELETE = ModelBrowserActivity.class.getName() + "_uuidToDelete";
    /**
     * Передается со значением: true - показывать только поддерживаемые текущей диаграммой объекты,
     * false - показывать все
     */
	public final static String EXTRA_ONLY_SUPPORTED_OBJECTS = AbstractBrowserActivity.class.getName() + "_onlySupportedObjects";
	public final static String EXTRA_OBJECT_UUID = ModelBrowserActivity.class.getName() + "_objectUuid";

	/**
	 * Each listener is built on first use and then reused for every later dialog of its kind.
	 */
	private DialogInterface.OnClickListener deleteObjectListener;
	private DialogInterface.OnClickListener deleteUnusedObjectsListener;
	private DialogInterface.OnClickListener showOwnerListener;

	/**
	 * Uuid of the item, which is about to be delete
	 */
	private UUID uuidToDelete;
	/**
	 * Uuid of the first owner of the object with {@link #uuidToDelete}
	 */
	private UUID firstOwnerUuid;


	@Override
	protected void initViews() {
		super.initViews();

		createMenu(null, R.id.menuTitle, R.id.localMenuLayout, R.id.menuItemsContainer, R.layout.menu_item);
		
		ViewGroup buttonsLayout = super.getButtonsLayout();
		buttonsLayout.addView(getMenuButton());
	}

	private DialogInterface.OnClickListener getDeleteObjectListener() {
		if (deleteObjectListener == null) {
			deleteObjectListener = new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					// uuidToDelete is null when no long press has set it, for example after a
					// restored state that held none; the click then does nothing.
					if (uuidToDelete == null) {
						return;
					}

					List<UUID> ownerUuids = ModelUtils.isUsedIndirectly(uuidToDelete);
					// && binds tighter than ||, so deletion goes ahead when there is no owner list
					// or when the only uuid listed is the object's own. Example: [X] for object X
					// deletes it, while [X, Y] goes to the else branch and reports 2.
					if (ownerUuids == null || ownerUuids.size() == 1 && ownerUuids.contains(uuidToDelete)) {
                        // i.e. it isn't used
						UmlObject affectedObject = App.getInstance().getCurrentProject().getModel().getObject(uuidToDelete);
						ValriMexDiagramView diagramView = App.getInstance().getCurrentProject().getActiveDiagramView();
						UmlDiagram diagram = (UmlDiagram) diagramView.getDiagram();
						ModelObjectView affectedObjectView = diagram.getView(affectedObject.getUuid());
						// The state is reset only when the object has a view on the active
						// diagram, that view is selected, and nothing else is selected; a
						// multi-selection leaves the state as it is.
						if (affectedObjectView != null && affectedObjectView.isSelected() && diagram.getSelectedViews().size() == 1) {
							// if selected object is deleting restore model state
							diagramView.getState().reset();
						}
						ModelUtils.deleteObjectFromModelAndDiagrams(affectedObject);
					} else {
						// not able to delete
						firstOwnerUuid = ownerUuids.get(0);
						// The owner count fills the template's first placeholder, and
						// firstOwnerUuid keeps ownerUuids.get(0) for the show owner dialog that
						// follows.
						setDialogMessage(TextUtils.expandTemplate(getString(R.string.unable_to_delete_object), String.valueOf(ownerUuids.size())) +
								"\n\n" + getString(R.string.find_one_referencing_object) + "?");
						showDialog(DIALOG_SHOW_OWNER);
					}

					// update the list
					ModelBrowserActivity.super.notifyDataSetChanged();
				}
			};
		}

		return deleteObjectListener;
	}

	private DialogInterface.OnClickListener getDeleteUnusedObjectsListener() {
		if (deleteUnusedObjectsListener == null) {
			deleteUnusedObjectsListener = new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					ModelUtils.deleteUnusedUmlObjects();
					// update the list
					ModelBrowserActivity.super.notifyDataSetChanged();

					NotificationUtils.showAlwaysShortMessage(
							ModelBrowserActivity.this, getString(R.string.unused_objects_deleted),
							Gravity.CENTER);
				}
			};
		}

		return deleteUnusedObjectsListener;
	}

	private DialogInterface.OnClickListener getShowOwnerListener() {
		if (showOwnerListener == null) {
			showOwnerListener = new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					// The first owner's uuid replaces the search text, and the list is then
					// refreshed.
					EditText et = ModelBrowserActivity.this.editText;
					et.setText("");
					et.append(firstOwnerUuid.toString());
					ModelBrowserActivity.super.notifyDataSetChanged();
				}
			};
		}

		return showOwnerListener;
	}

	@Override
	protected void onListItemClick(boolean selectObjectMode, ListView list,
			int position) {
		// In select mode the chosen uuid goes back as a string with RESULT_FIRST_USER and the
		// activity finishes; otherwise the object's properties open on top of this list.
		if (selectObjectMode) {
			Intent intent = new Intent();
			UmlObject item = (UmlObject) list.getItemAtPosition(position);
			intent.putExtra(EXTRA_CHOSEN_OBJECT_UUID, item.getUuid().toString());
			setResult(RESULT_FIRST_USER, intent);
			finish();
		} else {
			Intent intent = new Intent(this, GeneralPropertiesActivity.class);
			UmlObject selectedObject = (UmlObject) list.getItemAtPosition(position);
			intent.putExtra(AbstractFormActivity.EXTRA_ITEM_UUID, selectedObject.getUuid().toString());
			startActivity(intent);
		}
	}

	@Override
	protected void onListItemLongClick(boolean selectObjectMode, ListView list,
			int position) {
		// The uuid is kept in a field rather than passed to the dialog, so the yes listener reads
		// it later and onSaveInstanceState can store it.
		uuidToDelete = ((UmlObject) list.getItemAtPosition(position)).getUuid();
		super.setDialogMessage(getString(R.string.completely_delete_object) + "?");
		showDialog(DIALOG_DELETE_OBJECT);
	}

	@Override
	protected ArrayAdapter<UmlObject> createAdapter(boolean selectObjectMode, String searchText) {
        // get the value of the extra parameter or false if it isn't present
		boolean onlySupportedObjects = getIntent().getBooleanExtra(EXTRA_ONLY_SUPPORTED_OBJECTS, false);
		// Filtering runs in order. Supported connectables are filtered only when the extra is
		// true. Then the name filter runs, with UmlConnectable as its type in select mode and null
		// otherwise. Last comes the name sort. A new adapter is built on each call.
		List<UmlObject> objects = App.getInstance().getCurrentProject().getModel().getModelObjects();
		if (onlySupportedObjects) {
			ValriMexDiagramView  activeDiagram = App.getInstance().getCurrentProject().getActiveDiagramView();
			objects = ModelUtils.filterObjectsBySupportedConnectables(
					objects, activeDiagram.getDiagram().getSupportedConnectables());
		}

        // filter by name and type of connectable
		objects = ModelUtils.filterObjectsByName(objects, searchText,
				selectObjectMode ? UmlConnectable.class : null);
        objects = ModelUtils.sortUmlObjectListByName(objects);

		return new ModelBrowserAdapter(this, objects, R.layout.model_browser_layout);
	}

	@Override
	protected DialogInterface.OnClickListener getYesListener() {
		// Any other id ends in IllegalArgumentException, so a new dialog with a yes button needs
		// its own branch here.
		if (super.getLastOpenedDialogId() == DIALOG_DELETE_OBJECT) {
			return getDeleteObjectListener();
		}


		if (super.getLastOpenedDialogId() == DIALOG_DELETE_UNUSED_OBJECTS) {
			return getDeleteUnusedObjectsListener();
		}


		if (super.getLastOpenedDialogId() == DIALOG_SHOW_OWNER) {
			return getShowOwnerListener();
		}


		throw new IllegalArgumentException("Unsupported dialog id: " + super.getLastOpenedDialogId());
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Nothing is stored when no object is marked, and onRestoreInstanceState then reads null
		// and sets the field to null.
		if (uuidToDelete != null) {
			outState.putString(STATE_UUID_TO_DELETE, uuidToDelete.toString());
		}
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		String tmpUuid = savedInstanceState.getString(STATE_UUID_TO_DELETE);
		uuidToDelete = (tmpUuid == null ? null : UUID.fromString(tmpUuid));
	}

	@Override
	protected void initTitle(boolean selectObjectMode) {
		super.initTitle(R.drawable.folder_shadow, getString(selectObjectMode ?
				R.string.choose_object :
				R.string.model_browser));
	}

	@Override
	protected boolean showKeyboardOnStart() {
		// open keyboard only if no search string is predefined by intent
		return getIntent().getStringExtra(EXTRA_SEARCH_STRING) == null;
	}

	@Override
	protected boolean isSettingsButtonVisible() {
		return true;
	}
	
	@Override
	protected Menu createMenu(String title, 
			int menuTitleResourceId, int menuContainerResourceId, int menuItemsViewGroupId,
			int menuItemLayoutId) {
		final Menu menu = super.createMenu(title, menuTitleResourceId, menuContainerResourceId, menuItemsViewGroupId, menuItemLayoutId);
		
		// The action only asks for confirmation; the deletion itself runs in the listener that
		// getYesListener returns for DIALOG_DELETE_UNUSED_OBJECTS.
		final MenuItem selectAll = new MenuItem(getString(R.string.delete_unused), R.drawable.delete, new MenuItem.MenuAction() {
			
			@Override
			public void action(View menuView) {
				setDialogMessage(getString(R.string.delete_unused_message) + "?");
				showDialog(DIALOG_DELETE_UNUSED_OBJECTS);
				closeMenu();
			}
		});
		
		menu.addItem(selectAll);
		
		return menu;
	}
}
