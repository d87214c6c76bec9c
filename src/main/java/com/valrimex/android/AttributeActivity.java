/*
 * Runs the form that creates, edits, copies or bulk-edits a UML attribute, working on an editable
 * attribute kept on top of the shared App stack with its owning list holder directly beneath it.
 * initContentObject pushes either a clone of the chosen attribute or a fresh one, and populateForm
 * fills the widgets from it. validateForm writes the widgets back through saveData and checks the
 * name against the holder. saveForm then merges the working copy into the holder, while makeCopy
 * adds a copy instead. The back key and a successful copy pop the working copy off the stack.
 */
package com.valrimex.android;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.valrimex.android.app.App;
import com.valrimex.model.UmlAttribute;
import com.valrimex.model.UmlInterfaceConnectable;
import com.valrimex.model.UmlObject;
import com.valrimex.model.UmlObjectFactory;
import com.valrimex.model.UmlObjectListHolder;
import com.valrimex.utils.AndroidUtils;
import com.valrimex.utils.ModelUtils;
import com.valrimex.utils.NotificationUtils;
import com.valrimex.utils.OtherUtils;
import com.syrolia.view.ModelObjectView;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class AttributeActivity extends AbstractFormActivity {
	
	/**
	 * UUID of the attribute being edited, read from the intent extras; null when a new attribute
	 * is created.
	 */
	private UUID attributeUuid;
	/**
	 * UUIDs of the attributes selected for bulk edit; a non-empty list switches every mode check
	 * to bulk edit.
	 */
	private List<UUID> selectedAttributeUuids;

	/**
	 * Widget references stay null until the matching getter below looks them up on first use.
	 */
	private EditText nameEditText;
	private AutoCompleteTextView typeAutoCompleteTextView;
	private EditText initialValueEditText;
	private EditText stereotypesEditText;
	private EditText descriptionEditText;
    private RadioGroup visibilityRadioGroup;
    private RadioButton visibilityPublicRadioButton;
    private RadioButton visibilityProtectedRadioButton;
    private RadioButton visibilityPrivateRadioButton;
	private CheckBox staticCheckBox;
	private CheckBox constCheckBox;
	
    /**
     * Pops the working attribute pushed by initContentObject before the default back handling, so
     * the holder is on top again; other keys pass straight through.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
  	    if (keyCode == KeyEvent.KEYCODE_BACK) {
  	        App.getInstance().getStack().pop();
  	    }
  	    return super.onKeyDown(keyCode, event);
  	}
    
	@Override
	protected int getSublayoutId() {
		return R.layout.attribute_form;
	}

	@Override
	protected void initContentObject() {
		// These two values decide the mode; see isBulkEditMode, isEditMode and isNewMode.
		attributeUuid = super.getItemUuidFromExtras();
		selectedAttributeUuids = super.getItemUuidsFromExtras();
		if (attributeUuid != null) {
			// With a UUID, the stack top is the list holder that owns the attribute; a clone is
			// pushed so form changes reach the model only when saveForm copies them back.
			UmlAttribute attribute = (UmlAttribute)((UmlObjectListHolder<?>)App.getInstance().getStack().peek()).findByUuid(attributeUuid);
			App.getInstance().getStack().push(UmlObjectFactory.getInstance().cloneUmlObject(attribute));
		} else {
			// With no UUID a blank attribute is pushed; in bulk edit this means only the fields
			// the user fills in are later copied to the selected attributes.
			App.getInstance().getStack().push(UmlObjectFactory.getInstance().createUmlObject(UmlAttribute.class));
		}
	}

	@Override
	protected void actionCopy() {
		// makeCopy pops the working copy only on success, so the activity finishes only then; on a
		// name clash the form stays open with the error shown.
		if (makeCopy()) {
			finish();
		}
	}
	
	@Override
	protected void initViews() {
		// Set title
		String selectedObjectName = App.getInstance().getCurrentProject().getActiveDiagramView().getDiagram().getSelectedViews().get(0).getModelObject().getName();
		// The title suffix comes from the first selected diagram view's model object, e.g. a
		// selected class named Customer gives the attribute label followed by " (Customer)"; a
		// null or empty name adds nothing.
		super.initTitle(R.drawable.attributes_shadow, getString(R.string.attribute) + (selectedObjectName != null && !selectedObjectName.equals("") ? " (" + selectedObjectName + ")" : ""));
		// Add buttons
		ViewGroup buttonsLayout = super.getButtonsLayout();
		buttonsLayout.addView(getSaveButton());
		// Copy is offered only in single edit mode: new mode has no stored attribute, and bulk
		// edit has no single one.
		if (attributeUuid != null && !isBulkEditMode()) {
			buttonsLayout.addView(getCopyButton());
		}
		buttonsLayout.addView(getCloseButton());
		// Setup Type AutoCompleteTextView
        Button browseTypeButton = (Button) findViewById(R.id.attribute_type_browse);
        browseTypeButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent(AttributeActivity.this, TypeBrowserActivity.class);
				// onActivityResult does not check request code 1; it matches on the result code
				// instead.
				startActivityForResult(intent, 1);
			}
		});
  		AutoCompleteTextView typeAutoComplete = getTypeAutoCompleteTextView();
		List<UmlObject> objects = App.getInstance().getCurrentProject().getModel().getModelObjects();
		// Every object in the model is offered as a type suggestion.
		CustomFilterArrayAdapter<UmlObject> adapter = new CustomFilterArrayAdapter<UmlObject>(this, android.R.layout.simple_dropdown_item_1line, objects);
		typeAutoComplete.setAdapter(adapter);
  		// Disable name field in Bulk Edit mode
        getNameEditText().setEnabled(!isBulkEditMode());
		// Disable and switch on static & const checkboxes if it's instance of UmlInterfaceConnectable
        if (App.getInstance().getCurrentProject().getActiveDiagramView().getDiagram().getSelectedViews().get(0).getModelObject().getClass().equals(UmlInterfaceConnectable.class)) {
    		// The class test uses equals, so only objects whose class is exactly
    		// UmlInterfaceConnectable get static and const forced on and locked; subclasses do
    		// not.
    		getStaticCheckBox().setChecked(true);
    		getStaticCheckBox().setEnabled(false);
    		getConstCheckBox().setChecked(true);
    		getConstCheckBox().setEnabled(false);
        }
        // If it's a New Mode set focus to Name field and show keyboard
        if (isNewMode()) {
    		getNameEditText().requestFocus();
            AndroidUtils.showKeyboard(this);
        }
        // Both the stereotypes field and the button open the stereotype list without awaiting a
        // result; onResume refreshes the field when this activity returns.
        getStereotypesEditText().setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				Intent intent = new Intent(AttributeActivity.this, StereotypeListActivity.class);
				startActivity(intent);
			}
		});
        Button manageStereotypesButton = (Button) findViewById(R.id.browseStereotypesButton);
        manageStereotypesButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent(AttributeActivity.this, StereotypeListActivity.class);
				startActivity(intent);
			}
		});
	}

	@Override
	protected void populateForm() {
		// New mode leaves the widgets at their layout defaults; otherwise they mirror the working
		// copy on the stack top.
		if (!isNewMode()) {
			UmlAttribute attribute = (UmlAttribute)App.getInstance().getStack().peek();
			getNameEditText().setText(attribute.getName());
			getTypeAutoCompleteTextView().setText(ModelUtils.printPackageAndName(attribute.getType(), App.getInstance().getCurrentProject().getActiveDiagramView().isShowPackages()));
			getInitialValueEditText().setText(attribute.getInitialValue());
			getStereotypesEditText().setText(OtherUtils.formatStereotypes(attribute.getStereotypesHolder(), ", "));
			getDescriptionEditText().setText(attribute.getDescription());
			// Only the three visibilities that have radio buttons are accepted; any other value
			// throws IllegalArgumentException.
			switch (attribute.getVisibility()) {
			case PUBLIC: getVisibilityPublicRadioButton().setChecked(true); break;
			case PROTECTED: getVisibilityProtectedRadioButton().setChecked(true); break;
			case PRIVATE: getVisibilityPrivateRadioButton().setChecked(true); break;
			default: throw new IllegalArgumentException("Visibility state not supported: '" + attribute.getVisibility().toString() + "'");
			}
			getStaticCheckBox().setChecked(attribute.isStatic());
			getConstCheckBox().setChecked(attribute.isFinal());
		}
	}

	@Override
	protected boolean validateForm() {
		// Name and type must be non-blank after trimming, checked in that order so only the first
		// failing field gets the error; this also applies in bulk edit, where the name field is
		// disabled.
		boolean valid = false;
		// Validate name
		if (getNameEditText().getText().toString().trim().equals("")) {
			getNameEditText().setError(getString(R.string.attribute_name_is_empty));
			getNameEditText().requestFocus();
		// Validate type
		} else if (getTypeAutoCompleteTextView().getText().toString().trim().equals("")) {
			getTypeAutoCompleteTextView().setError(getString(R.string.attribute_type_is_empty));
			getTypeAutoCompleteTextView().requestFocus();
		} else {
			try {
				// saveData writes the widgets into the working copy before the name checks; any
				// exception it throws is shown as a message and leaves the form invalid.
				saveData();
			} catch (Exception e) {
				NotificationUtils.showAlwaysLongMessage(this, e.getMessage());
				return valid;
			}
			App app = App.getInstance();
			// The working copy is popped briefly to reach the holder beneath it, and every return
			// path below pushes it back so saveForm finds the same stack layout.
			UmlAttribute attribute = (UmlAttribute)app.getStack().pop();
			@SuppressWarnings("unchecked")
			UmlObjectListHolder<UmlAttribute> holder = (UmlObjectListHolder<UmlAttribute>)app.getStack().peek();
			if (isNewMode()) {
				if (attributeNameExists(getNameEditText().getText().toString().trim(), holder)) {
					getNameEditText().setError(getString(R.string.attribute_already_exists));
					getNameEditText().requestFocus();
					app.getStack().push(attribute);
					return valid;
				}
			} else if (isEditMode()) {
				// The holder still holds the unchanged original under its old name, so the
				// duplicate check runs only when the name changed; otherwise the attribute would
				// always match itself.
				UmlAttribute originalAttribute = holder.findByUuid(attributeUuid);
				String newName = getNameEditText().getText().toString().trim();
				if (!originalAttribute.getName().equals(newName)) {
					if (attributeNameExists(newName, holder)) {
						getNameEditText().setError(getString(R.string.attribute_already_exists));
						getNameEditText().requestFocus();
						app.getStack().push(attribute);
						return valid;
					}
				}
			}
			app.getStack().push(attribute);
			valid = true;
		}
		return valid;
	}

	@SuppressWarnings("unchecked")
	@Override
	protected void saveForm() {
		UmlAttribute attribute = (UmlAttribute)App.getInstance().getStack().peek();
		// Relies on validateForm having left the working copy on top and the holder one below it,
		// at index size - 2.
		UmlObjectListHolder<UmlAttribute> holder = (UmlObjectListHolder<UmlAttribute>)App.getInstance().getStack().get(App.getInstance().getStack().size() - 2);
		if (isNewMode()) {
			// The working copy itself becomes the stored attribute.
			holder.addItem(attribute);
		} else if (isEditMode()) {
			UmlAttribute originalAttribute = holder.findByUuid(attributeUuid);
			// Edit mode copies every field, empty ones included, into the original, which stays
			// the object held by the holder.
			copyData(attribute, originalAttribute, false);
		} else if (isBulkEditMode()) {
			// Example: with attributes a and b selected and the form holding type int and an empty
			// description, both get type int and keep their own names and descriptions;
			// visibility, static and const are always overwritten.
			for (UUID selectedObjectUuid: selectedAttributeUuids) {
				UmlAttribute originalSelectedAttribute = holder.findByUuid(selectedObjectUuid);
				// Save original name because we copy all data fom Attribute that was edited and we don't want to change name of all selected objects
				String originalSelectedAttributeName = originalSelectedAttribute.getName();
				copyData(attribute, originalSelectedAttribute, true);
				originalSelectedAttribute.setName(originalSelectedAttributeName);
			}
		} else {
			throw new IllegalStateException("Unknown mode");
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Any result other than TypeBrowserActivity's class hash code, such as a cancel, leaves
		// the field unchanged. A missing UUID extra or an unknown UUID throws
		// IllegalStateException.
		if (resultCode == TypeBrowserActivity.class.hashCode() && data != null) {
			String uuidString = data.getStringExtra(ModelBrowserActivity.EXTRA_CHOSEN_OBJECT_UUID);
			if (uuidString == null) {
				throw new IllegalStateException("Activity has not returned a UUID for the selected object");
			}
			UUID uuid = UUID.fromString(uuidString);
			UmlObject umlObject = App.getInstance().getCurrentProject().getModel().getObject(uuid);
			if (umlObject == null) {
				throw new IllegalStateException("No UmlObject found for UUID '" + uuid + "'");
			}
			// The chosen object is shown with or without its package according to the active
			// diagram's setting, as in populateForm; saveData later parses this text back into a
			// type.
			getTypeAutoCompleteTextView().setText(ModelUtils.printPackageAndName(umlObject, App.getInstance().getCurrentProject().getActiveDiagramView().isShowPackages()));
		}
	}
	
	/**
	 * With skipEmptyFields false, every field is copied. With true, name, type, initial value and
	 * description are copied only when non-null and non-empty, and stereotypes only when the
	 * source has at least one; visibility, static and final are copied in both cases.
	 */
	private void copyData(UmlAttribute source, UmlAttribute dest, boolean skipEmptyFields) {
		if (!skipEmptyFields || (skipEmptyFields && source.getName() != null && !source.getName().equals(""))) {
			dest.setName(source.getName());
		}
		if (!skipEmptyFields || (skipEmptyFields && source.getType() != null && !source.getType().equals(""))) {
			dest.setType(source.getType());
		}
		if (!skipEmptyFields || (skipEmptyFields && source.getInitialValue() != null && !source.getInitialValue().equals(""))) {
			dest.setInitialValue(source.getInitialValue());
		}
		if (!skipEmptyFields || (skipEmptyFields && source.getStereotypesHolder().getItemCount() > 0)) {
			// Stereotypes are replaced rather than merged: the destination list is cleared before
			// the source items are added.
			dest.getStereotypesHolder().clear();
			dest.getStereotypesHolder().addItems(source.getStereotypesHolder(), false);
		}
		if (!skipEmptyFields || (skipEmptyFields && source.getDescription() != null && !source.getDescription().equals(""))) {
			dest.setDescription(source.getDescription());
		}
		dest.setVisibility(source.getVisibility());
		dest.setStatic(source.isStatic());
		dest.setFinal(source.isFinal());
	}

	/**
	 * Exactly one of the three mode checks is true: a non-empty selection list means bulk edit,
	 * else a UUID means edit, else new. E.g. a UUID plus two selected UUIDs is bulk edit; a UUID
	 * with an empty list is edit.
	 */
	private boolean isBulkEditMode() {
		return selectedAttributeUuids != null && selectedAttributeUuids.size() > 0;
	}
	
	private boolean isEditMode() {
		return attributeUuid != null && !isBulkEditMode();
	}
	
	private boolean isNewMode() {
		return !isBulkEditMode() && !isEditMode();
	}
	
	/**
	 * Exact, case-sensitive match against every item, including the attribute being edited; an
	 * empty holder gives false.
	 */
	private boolean attributeNameExists(String name, UmlObjectListHolder<UmlAttribute> holder) {
		List<UmlAttribute> attrs = holder.getItems();
		for (UmlAttribute attr: attrs) {
			if (name.equals(attr.getName())) {
				return true;
			}
		}
		return false;
	}
	
	/**
	 * Unlike the name overload, this skips items with the same UUID as the given attribute, so the
	 * attribute never matches itself.
	 */
	private boolean attributeNameExists(UmlAttribute umlAttribute, UmlObjectListHolder<UmlAttribute> holder) {
		List<UmlAttribute> attrs = holder.getItems();
		for (UmlAttribute attr: attrs) {
			if (!attr.getUuid().equals(umlAttribute.getUuid()) && attr.getName().equals(umlAttribute.getName())) {
				return true;
			}
		}
		return false;
	}
	
	/**
	 * Writes the widgets into the working copy on the stack top and leaves the holder untouched.
	 */
	private void saveData() {
		UmlAttribute attribute = (UmlAttribute)App.getInstance().getStack().peek();
		// The name is set only when the raw field text is non-empty, so an empty field leaves the
		// working copy's name as it was; whitespace-only text passes this test and is stored
		// trimmed, as an empty name.
		if (!getNameEditText().getText().toString().equals("")) {
			attribute.setName(getNameEditText().getText().toString().trim());
		}
		String type = getTypeAutoCompleteTextView().getText().toString().trim();
		UmlObject typeObject = null; 
		// The type text is parsed into a datatype, which is then replaced by the first model
		// object with the same name if there is one; otherwise the new datatype is added to the
		// model. E.g. typing int reuses an existing int object instead of creating a second. Blank
		// text leaves the type null.
		if (type != null && !type.equals("")) {
			typeObject = ModelUtils.createDatatypeFromText(type, false);
			List<UmlObject> found = App.getInstance().getCurrentProject().getModel().findByName(typeObject.getName());
			if (found.size() > 0) {
				typeObject = found.get(0);
			} else {
				App.getInstance().getCurrentProject().getModel().addObject(typeObject);
			}
		}
		attribute.setType(typeObject);
		attribute.setInitialValue(getInitialValueEditText().getText().toString().trim());
		attribute.setDescription(getDescriptionEditText().getText().toString().trim());
		// Visibility is derived from the label text of the checked radio button.
		attribute.setVisibility(ModelUtils.getVisibilityEnumFromString(getVisibilityRadioButton().getText().toString().trim()));
		attribute.setStatic(getStaticCheckBox().isChecked());
		attribute.setFinal(getConstCheckBox().isChecked());
	}
	
	@SuppressWarnings("unchecked")
	private boolean makeCopy() {
		boolean copied = false;
		try {
			saveData();
		} catch (Exception e) {
			NotificationUtils.showAlwaysLongMessage(this, e.getMessage());
			return copied;
		}
		UmlAttribute attribute = (UmlAttribute)App.getInstance().getStack().peek();
		UmlObjectListHolder<UmlAttribute> holder = (UmlObjectListHolder<UmlAttribute>)App.getInstance().getStack().get(App.getInstance().getStack().size() - 2);
		UmlAttribute attributeToCopy = (UmlAttribute)UmlObjectFactory.getInstance().copyUmlObject(attribute);
		if (attributeNameExists(attributeToCopy, holder)) {
			getNameEditText().setError(getString(R.string.attribute_already_exists));
			getNameEditText().requestFocus();
		} else {
			holder.addItem(attributeToCopy);
			App.getInstance().getStack().pop();
			copied = true;
		}
		return copied;
	}
	
	/**
	 * Each widget getter looks its view up once and caches it in its field.
	 */
	private EditText getNameEditText() {
		if (nameEditText == null) {
			nameEditText = (EditText)this.findViewById(R.id.attribute_edit_name);
		}
		return nameEditText;
	}
	
	private AutoCompleteTextView getTypeAutoCompleteTextView() {
		if (typeAutoCompleteTextView == null) {
			typeAutoCompleteTextView = (AutoCompleteTextView)this.findViewById(R.id.attribute_autocomplete_type);
		}
		return typeAutoCompleteTextView;
	}

	private EditText getInitialValueEditText() {
		if (initialValueEditText == null) {
			initialValueEditText = (EditText)this.findViewById(R.id.attribute_edit_initial_value);
		}
		return initialValueEditText;
	}
	
	private EditText getStereotypesEditText() {
		if (stereotypesEditText == null) {
			stereotypesEditText = (EditText)this.findViewById(R.id.stereotypesEditText);
		}
		return stereotypesEditText;
	}
	
	private EditText getDescriptionEditText() {
		if (descriptionEditText == null) {
			descriptionEditText = (EditText)this.findViewById(R.id.attribute_edit_description);
		}
		return descriptionEditText;
	}

	/**
	 * Not cached: the checked button is looked up on every call, so the result always reflects the
	 * current selection.
	 */
	private RadioButton getVisibilityRadioButton() {
		RadioGroup radioGroup = getVisibilityRadioGroup();
        RadioButton rb = (RadioButton)findViewById(radioGroup.getCheckedRadioButtonId());
        return rb;
	}
	
	private RadioGroup getVisibilityRadioGroup() {
		if (visibilityRadioGroup == null) {
			visibilityRadioGroup = (RadioGroup)this.findViewById(R.id.attribute_radiogroup_visibility);
		}
		return visibilityRadioGroup;
	}

	private RadioButton getVisibilityPublicRadioButton() {
		if (visibilityPublicRadioButton == null) {
			visibilityPublicRadioButton = (RadioButton)this.findViewById(R.id.attribute_radio1_visibility);
		}
		return visibilityPublicRadioButton;
	}

	private RadioButton getVisibilityProtectedRadioButton() {
		if (visibilityProtectedRadioButton == null) {
			visibilityProtectedRadioButton = (RadioButton)this.findViewById(R.id.attribute_radio2_visibility);
		}
		return visibilityProtectedRadioButton;
	}

	private RadioButton getVisibilityPrivateRadioButton() {
		if (visibilityPrivateRadioButton == null) {
			visibilityPrivateRadioButton = (RadioButton)this.findViewById(R.id.attribute_radio3_visibility);
		}
		return visibilityPrivateRadioButton;
	}
	
	private CheckBox getStaticCheckBox() {
		if (staticCheckBox == null) {
			staticCheckBox = (CheckBox)this.findViewById(R.id.staticCheckBox);
		}
		return staticCheckBox;
	}
	
	private CheckBox getConstCheckBox() {
		if (constCheckBox == null) {
			constCheckBox = (CheckBox)this.findViewById(R.id.constCheckBox);
		}
		return constCheckBox;
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		if (!App.getInstance().isRapidSaveMode() && !App.getInstance().isRapidCloseMode()) {
			UmlObject umlObject = (UmlObject)App.getInstance().getStack().peek();
			getStereotypesEditText().setText(OtherUtils.formatListHolder(umlObject.getStereotypesHolder(), ", "));
		}
	}
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		if (attributeUuid != null) {
			outState.putString(EXTRA_ITEM_UUID, attributeUuid.toString());
		}
		if (selectedAttributeUuids != null && selectedAttributeUuids.size() > 0) {
			String[] uuidStrings = new String[selectedAttributeUuids.size()];
			for (int i = 0; i < uuidStrings.length; i++) {
				uuidStrings[i] = selectedAttributeUuids.get(i).toString();
			}
			outState.putStringArray(EXTRA_ITEM_UUIDS, uuidStrings);
		}
	}
	
	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		String uuidString = savedInstanceState.getString(EXTRA_ITEM_UUID);
		String[] uuidStrings = savedInstanceState.getStringArray(EXTRA_ITEM_UUIDS);
		List<UUID> uuids = new ArrayList<UUID>();
		if (uuidStrings != null) {
			for (int i = 0; i < uuidStrings.length; i++) {
				uuids.add(UUID.fromString(uuidStrings[i]));
			}
		}
		attributeUuid = uuidString != null ? UUID.fromString(uuidString) : null;
		selectedAttributeUuids = uuids;
	}
	
}
