/*
 * Form for one method parameter that edits a working copy kept on top of the app-wide stack, with
 * the parameter list holder directly beneath it. The mode comes from the extras: new with no UUID,
 * edit with one UUID, and bulk with a non-empty UUID list, where bulk writes the form's non-empty
 * fields into every selected parameter. validateForm calls saveData to move the fields into the
 * copy and then checks the name against the holder; saveForm merges the copy into the holder. The
 * back key and a successful copy pop the working copy off the stack.
 */
package com.valrimex.android;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;

import com.valrimex.android.app.App;
import com.valrimex.model.UmlMethodParameter;
import com.valrimex.model.UmlObject;
import com.valrimex.model.UmlObjectFactory;
import com.valrimex.model.UmlObjectListHolder;
import com.valrimex.utils.AndroidUtils;
import com.valrimex.utils.ModelUtils;
import com.valrimex.utils.NotificationUtils;
import com.valrimex.utils.OtherUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class MethodParameterActivity extends AbstractFormActivity {

	/**
	 * UUID of the single parameter being edited, or null in new mode; when a bulk list is present,
	 * isEditMode ignores it.
	 */
	private UUID parameterUuid;
	
	/**
	 * Targets of a bulk edit; any non-empty list switches the form into bulk mode.
	 */
	private List<UUID> selectedParameterUuids;	
	
	private EditText nameEditText, descriptionEditText, stereotypeEditText;
	
	private AutoCompleteTextView typeAutoCompleteTextView;
	
	private CheckBox constCheckBox;
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Pops the working copy that initContentObject pushed, so the holder is back on top when
		// the caller resumes.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			App.getInstance().getStack().pop();				
		}
		return super.onKeyDown(keyCode, event);
	}
	
	@Override
	protected int getSublayoutId() {
		return R.layout.method_parameter_form;
	}
	
	@SuppressWarnings("unchecked")
	@Override
	protected void initContentObject() {
		parameterUuid = super.getItemUuidFromExtras();
		selectedParameterUuids = super.getItemUuidsFromExtras();
		if (parameterUuid != null) {
			// Edits go to a clone of the holder's entry, so closing without saving leaves that
			// entry unchanged; new mode pushes a freshly created parameter instead.
			UmlMethodParameter parameter = ((UmlObjectListHolder<UmlMethodParameter>)App.getInstance().getStack().peek()).findByUuid(parameterUuid);
			App.getInstance().getStack().push(UmlObjectFactory.getInstance().cloneUmlObject(parameter));
		} else {
			App.getInstance().getStack().push(UmlObjectFactory.getInstance().createUmlObject(UmlMethodParameter.class));
		}
	}
	
	@Override
	protected void actionCopy() {
		if (makeCopy()) {
			finish();
		}
	}
	
	@Override
	protected void initViews() {
		String objectName = App.getInstance().getCurrentProject().getActiveDiagramView().getDiagram().getSelectedViews().get(0).getModelObject().getName();
		super.initTitle(R.drawable.parameters_shadow, getString(R.string.method_parameter) + (objectName != null && !objectName.equals("") ? (" (" + objectName + ")") : ""));
		
		ViewGroup buttonsLayout = super.getButtonsLayout();
		buttonsLayout.addView(getSaveButton());
		// Copy is offered only when a single existing parameter is being edited.
		if (parameterUuid != null && !isBulkEditMode()) {
			buttonsLayout.addView(getCopyButton());
		}
		buttonsLayout.addView(getCloseButton());
		
		Button typeBrowse = (Button)findViewById(R.id.parameter_type_browse);
		typeBrowse.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(MethodParameterActivity.this, TypeBrowserActivity.class);
				startActivityForResult(intent, 1);
			}
		});
		
		AutoCompleteTextView typeAutoCompleteTextView = getTypeAutoCompleteTextView();
		List<UmlObject> list = App.getInstance().getCurrentProject().getModel().getModelObjects();
		// Type suggestions come from every object in the current model.
		CustomFilterArrayAdapter<UmlObject> typeAdapter = new CustomFilterArrayAdapter<UmlObject>(this, android.R.layout.simple_dropdown_item_1line, list);
		typeAutoCompleteTextView.setAdapter(typeAdapter);
		
		// Names stay disabled in bulk mode; saveForm restores each target's own name in any case.
		getNameEditText().setEnabled(!isBulkEditMode());
		
		if (isNewMode()) {
			getNameEditText().requestFocus();
			AndroidUtils.showKeyboard(this);
		}
		getStereotypesEditText().setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(MethodParameterActivity.this, StereotypeListActivity.class);
				startActivity(intent);
			}
		});
		Button browseStereotypesButton = (Button)findViewById(R.id.browseStereotypesButton);
		browseStereotypesButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(MethodParameterActivity.this, StereotypeListActivity.class);
				startActivity(intent);
			}
		});
	}
	
	@SuppressWarnings("unchecked")
	@Override
	protected void populateForm() {
		// Fills the fields whenever a parameter UUID is present; new mode starts with a blank
		// form.
		if (parameterUuid != null) {
			UmlMethodParameter parameter = (UmlMethodParameter)App.getInstance().getStack().peek();
			getNameEditText().setText(parameter.getName());				
			getTypeAutoCompleteTextView().setText(ModelUtils.printPackageAndName(parameter.getType(), App.getInstance().getCurrentProject().getActiveDiagramView().isShowPackages()));
			getStereotypesEditText().setText(OtherUtils.formatStereotypes(parameter.getStereotypesHolder(), ", "));		
			getDescriptionEditText().setText(parameter.getDescription());
			getConstCheckBox().setChecked(parameter.isFinal());
		}	
	}
	
	@Override
	protected boolean validateForm() {
		boolean result = false;
		if (getNameEditText().getText().toString().trim().equals("")) {
			getNameEditText().setError(getString(R.string.parameter_name_is_empty));
			getNameEditText().requestFocus();
		} else if (getTypeAutoCompleteTextView().getText().toString().trim().equals("")) {
			getTypeAutoCompleteTextView().setError(getString(R.string.parameter_type_is_empty));
			getTypeAutoCompleteTextView().requestFocus();
		} else {
			// saveData writes into the working copy first, so the clash check below sees the typed
			// name; if it throws, the message is shown and validation fails.
			try {
				saveData();
			} catch (Exception e) {
				NotificationUtils.showAlwaysLongMessage(this, e.getMessage());
				return result;
			}
			
			App app = App.getInstance();
			// The copy is popped briefly so that peek reaches the holder, and it is pushed back on
			// every path below, keeping the stack layout saveForm expects.
			UmlMethodParameter parameter = (UmlMethodParameter)app.getStack().pop();
			@SuppressWarnings("unchecked")
			UmlObjectListHolder<UmlMethodParameter> holder = (UmlObjectListHolder<UmlMethodParameter>)app.getStack().peek();					
			// New and edit mode run the same name check; bulk mode skips it.
			if (isNewMode()) {
				if (parameterExists(parameter, holder, false)) {
					getNameEditText().setError(getString(R.string.parameter_name_already_used));
					getNameEditText().requestFocus();
					app.getStack().push(parameter);
					return result;
				}
			} else if (isEditMode()) {
				if (parameterExists(parameter, holder, false)) {
					getNameEditText().setError(getString(R.string.parameter_name_already_used));
					getNameEditText().requestFocus();
					app.getStack().push(parameter);
					return result;
				}
			}
			app.getStack().push(parameter);
			result = true;
		}
		return result;
	}
	
	@SuppressWarnings("unchecked")
	@Override
	protected void saveForm() {
		
		UmlMethodParameter parameter = (UmlMethodParameter)App.getInstance().getStack().peek();					
		// The holder sits one slot below the working copy: in a stack of size 3 it is at index 1.
		UmlObjectListHolder<UmlMethodParameter> holder = (UmlObjectListHolder<UmlMethodParameter>)App.getInstance().getStack().get(App.getInstance().getStack().size() - 2);
		if (isNewMode()) {
			// add to holder
			holder.addItem(parameter);
		} else if (isEditMode()) {
			UmlMethodParameter originalParameter = holder.findByUuid(parameterUuid);
			copyData(parameter, originalParameter, false);
		} else if (isBulkEditMode()) { // bulk mode
			for (UUID selectedObjectUuid : selectedParameterUuids) {
				UmlMethodParameter originalSelectedParameter = holder.findByUuid(selectedObjectUuid);
				String originalSelectedParameterName = originalSelectedParameter.getName();
				// In skip mode copyData leaves a target's field alone when the form's field is
				// empty. The name is saved and restored so every target keeps its own name, while
				// the final flag is always copied.
				copyData(parameter, originalSelectedParameter, true);						
				originalSelectedParameter.setName(originalSelectedParameterName);
			}
		} else {
			throw new IllegalStateException("Unknown mode");
		}
	}
		
	@SuppressWarnings("unchecked")
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (data != null) {
			// The type browser is expected to return its own class hash as the result code, with
			// the chosen object's UUID as an extra. Null data does nothing; any other result code,
			// a missing UUID or a UUID unknown to the model throws.
			if (resultCode == TypeBrowserActivity.class.hashCode()) {						
				String uuidString = data.getStringExtra(ModelBrowserActivity.EXTRA_CHOSEN_OBJECT_UUID);
				if (uuidString == null) {
					throw new IllegalStateException("Activity has not returned a UUID for the selected object");
				}
				UUID uuid = UUID.fromString(uuidString);
				UmlObject umlObject = App.getInstance().getCurrentProject().getModel().getObject(uuid);
				if (umlObject != null) {
					getTypeAutoCompleteTextView().setText(ModelUtils.printPackageAndName(umlObject, App.getInstance().getCurrentProject().getActiveDiagramView().isShowPackages()));
				} else {
					throw new IllegalStateException("No UmlObject found for UUID '" + uuid + "'");
				}		
			} else {
				throw new IllegalStateException("Unexpected result code (" + resultCode + ")");
			}
		}
	}
	
	private void saveData() {
		
		UmlMethodParameter parameter = (UmlMethodParameter)App.getInstance().getStack().peek();		
		
		// A blank name leaves the copy's existing name as it is.
		if (getNameEditText().getText() != null && !getNameEditText().getText().toString().trim().equals("")) {
			parameter.setName(getNameEditText().getText().toString().trim());
		}
		AutoCompleteTextView returnTypeView = getTypeAutoCompleteTextView();
		String returnTypeViewText = returnTypeView.getText().toString().trim();
		UmlObject parameterTypeObject = null;
		if (returnTypeViewText != null && !returnTypeViewText.equals("")) {					
			// The text is parsed into a datatype, which is replaced by the first model object of
			// the same name if one exists; otherwise the new datatype is added to the model, so
			// typing an unknown type creates it.
			parameterTypeObject = ModelUtils.createDatatypeFromText(returnTypeViewText, false);
			// find if type object exists
			List<UmlObject> found = App.getInstance().getCurrentProject().getModel().findByName(parameterTypeObject.getName());
			if (found.size() > 0) {
				parameterTypeObject = found.get(0);						
			} else {						
				App.getInstance().getCurrentProject().getModel().addObject(parameterTypeObject);
			}
		}						
		// A type text that trims to empty leaves the type null. The trimmed check in
		// validateForm keeps whitespace from getting through there.
		parameter.setType(parameterTypeObject);
		parameter.setDescription(getDescriptionEditText().getText().toString().trim());
		parameter.setFinal(getConstCheckBox().isChecked());
	}
	
	/**
	 * With skipEmptyFields false every field is copied. With true, name and description are copied
	 * only when non-empty, type only when non-null, and stereotypes only when the source has at
	 * least one; the final flag is copied either way.
	 */
	private void copyData(UmlMethodParameter source, UmlMethodParameter dest, boolean skipEmptyFields) {
		if (!skipEmptyFields || (skipEmptyFields && source.getName() != null && !source.getName().equals(""))) {						
			dest.setName(source.getName());
		}						
		if (!skipEmptyFields || (skipEmptyFields && source.getType() != null && !source.getType().equals(""))) {						
			dest.setType(source.getType());
		}
		if (!skipEmptyFields || (skipEmptyFields && source.getStereotypesHolder().getItemCount() > 0)) {
			dest.getStereotypesHolder().clear();
			dest.getStereotypesHolder().addItems(source.getStereotypesHolder(), false);		
		}
		if (!skipEmptyFields || (skipEmptyFields && source.getDescription() != null && !source.getDescription().equals(""))){
			dest.setDescription(source.getDescription());
		}
		dest.setFinal(source.isFinal());
	}
	
	/**
	 * Bulk wins over edit: with a UUID and two selected UUIDs, isBulkEditMode is true and both
	 * isEditMode and isNewMode are false.
	 */
	private boolean isBulkEditMode() {
		return selectedParameterUuids != null && selectedParameterUuids.size() > 0;
	}
	
	private boolean isEditMode() {
		return parameterUuid != null && !isBulkEditMode();
	}
	
	private boolean isNewMode() {
		return !isBulkEditMode() && !isEditMode();
	}
	
	/**
	 * Returns false for an empty name. Outside copy mode the entry matching parameterUuid is
	 * exempt: reaching it with its name unchanged returns false at once, and with a new name it is
	 * skipped. Any other entry with an equal name returns true. Copy mode has no exemption, so a
	 * copy that keeps the original's name clashes with it.
	 */
	private boolean parameterExists(UmlMethodParameter umlMethodParameter, UmlObjectListHolder<UmlMethodParameter> holder, boolean isCopyMode) {
		boolean result = false;
		if (umlMethodParameter.getName() != null && !umlMethodParameter.getName().equals("")) {
			List<UmlMethodParameter> items = holder.getItems();
			UmlMethodParameter originalItem = null;
			if (parameterUuid != null) {
				originalItem = holder.findByUuid(parameterUuid);
			}
			for (UmlMethodParameter item : items) {
				if (!umlMethodParameter.getName().equals("") && !isCopyMode && originalItem != null && item.getUuid().equals(originalItem.getUuid())) { 
					// the edited parameter itself: keeping its own name is no clash
					if (umlMethodParameter.getName().equals(item.getName())) {
						return result;
					} else {
						continue;
					}
				}
				if (item.getName().equals(umlMethodParameter.getName())) {
					return true;
				}
			}
		}
		return result;
	}
	
	private boolean makeCopy() {
		boolean result = false;
		// Copy button is active in EDIT mode only
		try {
			saveData();
		} catch (Exception e) {
			NotificationUtils.showAlwaysLongMessage(this, e.getMessage());
			return result;
		}

		UmlMethodParameter parameter = (UmlMethodParameter)App.getInstance().getStack().peek();
		@SuppressWarnings("unchecked")
		UmlObjectListHolder<UmlMethodParameter> holder = (UmlObjectListHolder<UmlMethodParameter>)App.getInstance().getStack().get(App.getInstance().getStack().size() - 2);
		// The object from copyUmlObject is what gets added to the holder. On a clash nothing is
		// added and the working copy stays on the stack so the form can be corrected.
		UmlMethodParameter parameterToCopy = (UmlMethodParameter)UmlObjectFactory.getInstance().copyUmlObject(parameter);
		if (parameterExists(parameterToCopy, holder, true)) {
			getNameEditText().setError(getString(R.string.parameter_name_already_used));
			getNameEditText().requestFocus();
		} else { // copy ok, so lets add it
			holder.addItem(parameterToCopy);
			// Removes the working copy; actionCopy then finishes the activity.
			App.getInstance().getStack().pop();
			result = true;
		}
		return result;
	}
	
	/**
	 * Each view getter looks up its widget on first use and caches it in the field.
	 */
	private EditText getNameEditText() {
		if (nameEditText == null) {
			nameEditText = (EditText)findViewById(R.id.parameter_name);
		}
		return nameEditText;
	}
	
	private AutoCompleteTextView getTypeAutoCompleteTextView() {
		if (typeAutoCompleteTextView == null) {
			typeAutoCompleteTextView = (AutoCompleteTextView)findViewById(R.id.parameter_autocomplete_type);
		}
		return typeAutoCompleteTextView;
	}
	
	private EditText getStereotypesEditText() {
		if (stereotypeEditText == null) {
			stereotypeEditText = (EditText)findViewById(R.id.stereotypesEditText);
		}
		return stereotypeEditText;
	}
	
	private EditText getDescriptionEditText() {
		if (descriptionEditText == null) {
			descriptionEditText = (EditText)findViewById(R.id.parameter_description);
		}
		return descriptionEditText;
	}

	private CheckBox getConstCheckBox() {
		if (constCheckBox == null) {
			constCheckBox = (CheckBox)findViewById(R.id.constCheckBox);
		}
		return constCheckBox;
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Refreshes the stereotype text from the working copy when the form resumes, for example
		// after the stereotype list, except in rapid save or rapid close mode.
		if (!App.getInstance().isRapidSaveMode() && !App.getInstance().isRapidCloseMode()) {
			UmlObject umlObject = (UmlObject)App.getInstance().getStack().peek();
			getStereotypesEditText().setText(OtherUtils.formatListHolder(umlObject.getStereotypesHolder(), ", "));
		}
	}
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		
		super.onSaveInstanceState(outState);
		
		if (parameterUuid != null) {
			outState.putString(EXTRA_ITEM_UUID, parameterUuid.toString());
		}
		// UUIDs are stored as strings so that onRestoreInstanceState can rebuild both fields.
		if (selectedParameterUuids != null && selectedParameterUuids.size() > 0) {
			String[] uuidStrings = new String[selectedParameterUuids.size()];
			for (int i = 0; i < uuidStrings.length; i++) {
				uuidStrings[i] = selectedParameterUuids.get(i).toString();
			}
			outState.putStringArray(EXTRA_ITEM_UUIDS, uuidStrings);
		}
	}
	
	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		
		super.onRestoreInstanceState(savedInstanceState);
		
		String uuidString = savedInstanceState.getString(EXTRA_ITEM_UUID);
		String[] uuidStrings = savedInstanceState.getStringArray(EXTRA_ITEM_UUIDS);
		// With no saved array the list is empty rather than null, which isBulkEditMode still
		// treats as not bulk.
		List<UUID> uuids = new ArrayList<UUID>();
		if (uuidStrings != null) {
			for (int i = 0; i < uuidStrings.length; i++) {
				uuids.add(UUID.fromString(uuidStrings[i]));
			}
		}
		
		parameterUuid = uuidString != null ? UUID.fromString(uuidString) : null;			
		selectedParameterUuids = uuids;
	}
}
