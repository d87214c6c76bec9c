/*
 * Form screen for creating, editing or bulk-editing a UML method that belongs to the object
 * selected in the active diagram. It shares the application's object stack with the surrounding
 * screens: the list holder of methods sits on top when the screen opens, initContentObject pushes
 * a working method above it, saveData writes the form fields into that working object, and
 * saveForm or makeCopy merge it back into the holder. The back key and a successful copy pop the
 * working object again. Choosing a type, editing parameters and editing stereotypes happen on
 * other screens, whose results come back through onActivityResult and onResume.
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
import com.valrimex.model.UmlInterfaceConnectable;
import com.valrimex.model.UmlMethod;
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

public class MethodActivity extends AbstractFormActivity {

	private EditText nameEditText;
	private AutoCompleteTextView resultTypeAutoCompleteTextView;
	private Button chooseTypeButton;
	private EditText parametersEditText;
	private Button manageParametersButton;
	private EditText stereotypesEditText;
	private EditText descriptionEditText;
	private RadioGroup visibilityRadioGroup;
	private RadioButton visibilityPublicRadioButton;
	private RadioButton visibilityProtectedRadioButton;
	private RadioButton visibilityPrivateRadioButton;
	private RadioButton modifierNoneRadioButton;
	private RadioButton modifierAbstractRadioButton;
	private RadioButton modifierFinalRadioButton;
	private CheckBox staticCheckBox;
	/**
	 * UUID of the single method being edited, read from the extras; null when a new method is
	 * created, and possibly null in bulk mode, where the working object is then a fresh blank
	 * method.
	 */
	private UUID methodUuid;
	// Extra parameter for bulk edit mode
	private List<UUID> selectedMethodUuids;

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Popping here discards the working object pushed by initContentObject before the default
		// back handling runs, so any edits not yet saved are lost.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			App.getInstance().getStack().pop();
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected int getSublayoutId() {
		return R.layout.method_form;
	}

	@Override
	protected void initContentObject() {
		// Both extras are read before anything is pushed, because every mode helper further down
		// depends on these two fields.
		methodUuid = super.getItemUuidFromExtras();
		selectedMethodUuids = super.getItemUuidsFromExtras();
		if (methodUuid != null) {
			// The top of the stack must be the parent's method list holder; the stored method is
			// looked up there and its clone is pushed as the working object, whose fields saveForm
			// later copies back onto the stored method.
			UmlObjectListHolder<UmlMethod> methodListHolder = (UmlObjectListHolder<UmlMethod>) App.getInstance().getStack().peek();
			UmlMethod method = methodListHolder.findByUuid(methodUuid);
			App.getInstance().getStack().push(UmlObjectFactory.getInstance().cloneUmlObject(method));
		}
		else {
			// Create a new blank object for work purposes
			App.getInstance().getStack().push(
				UmlObjectFactory.getInstance().createUmlObject(UmlMethod.class)
			);
		}
	}

	@Override
	protected void actionCopy() {
		// The screen closes only when the copy was added; on a duplicate the error is shown and
		// the form stays open with the working object still on the stack.
		if (makeCopy()) {
			finish();
		}
	}

	private void startParametersActivity() {
		Intent intent = new Intent(this, MethodParameterListActivity.class);
		// A stored method is addressed by its own UUID; for a new or bulk-edit working object,
		// which is not in the list holder, the UUID of the object on top of the stack is sent
		// instead.
		if (methodUuid != null) {
			intent.putExtra(EXTRA_ITEM_UUID, methodUuid.toString());
		}
		else {
			intent.putExtra(EXTRA_ITEM_UUID, ((UmlMethod)App.getInstance().getStack().peek()).getUuid().toString());
		}
		startActivity(intent);
	}

	@Override
	protected void initViews() {
		// Fill the title with the name of the parent object
		String parentName = App.getInstance().getCurrentProject().getActiveDiagramView()
				.getDiagram().getSelectedViews().get(0).getModelObject().getName();

		// Example: with a parent named Order the title is the method string followed by "
		// (Order)"; a null or empty parent name adds nothing.
		super.initTitle(R.drawable.methods_shadow, getString(R.string.method)
				+ (parentName == null || parentName.equals("") ? "" : " (" + parentName + ")") );

		// Show Save button
		ViewGroup btnLayout = super.getButtonsLayout();
		btnLayout.addView(super.getSaveButton());

		// Copy is offered only in edit mode, that is for a single stored method, never for a new
		// method or a bulk selection.
		if (methodUuid != null && !isBulkEditMode()) {
			btnLayout.addView(super.getCopyButton());
		}

		btnLayout.addView(super.getCloseButton());

		getChooseTypeButton().setOnClickListener(
			new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(MethodActivity.this, TypeBrowserActivity.class);
					// Request code 1 is never checked in onActivityResult, which tells results
					// apart by result code only.
					startActivityForResult(intent, 1);
				}
			}
		);

		AutoCompleteTextView typeAutoCompleteTextView = getTypeAutoCompleteTextView();
		List<UmlObject> modelObjects = App.getInstance().getCurrentProject().getModel().getModelObjects();
		// Every model object is offered as a return type suggestion; text matching none of them
		// still becomes a type in saveData.
		CustomFilterArrayAdapter<UmlObject> filterArrayAdapter = new CustomFilterArrayAdapter<UmlObject>(this, android.R.layout.simple_dropdown_item_1line, modelObjects);
		typeAutoCompleteTextView.setAdapter(filterArrayAdapter);

		// parametersEditText should be non-editable
		getParametersEditText().setKeyListener(null);
		// Show manage parameters button
		Button manageParametersButton = getManageParametersButton();
		manageParametersButton.setOnClickListener(
			new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					startParametersActivity();
				}
			}
		);

		// In bulk edit the name field stays disabled, matching copyData, which never copies the
		// name onto the selected methods.
		getNameEditText().setEnabled(!isBulkEditMode());

		// If contained in interface then default selections should be 'Abstract' modifier and 'Public' visibility
		if (App.getInstance().getCurrentProject().getActiveDiagramView()
				.getDiagram().getSelectedViews().get(0).getModelObject().getClass().equals(UmlInterfaceConnectable.class)) {
			// The parent counts as an interface only when its class is exactly
			// UmlInterfaceConnectable, not a subclass; then None and Final are cleared and
			// disabled, Abstract is forced, Private is disabled with Public selected, Static is
			// cleared and disabled, and Protected stays available.
			getModifierNoneRadioButton().setChecked(false);
			getModifierNoneRadioButton().setEnabled(false);
			getModifierFinalRadioButton().setChecked(false);
			getModifierFinalRadioButton().setEnabled(false);
			getModifierAbstractRadioButton().setChecked(true);

			getVisibilityPrivateRadioButton().setChecked(false);
			getVisibilityPrivateRadioButton().setEnabled(false);
			getVisibilityPublicRadioButton().setChecked(true);

			getStaticCheckBox().setChecked(false);
			getStaticCheckBox().setEnabled(false);
		}

		// Give initial focus to name field and show keyboard on entering of new method
		// No need to check for edit mode because it is impossible to enter 'name' field in bulk edit mode
		if (isNewMode()) {
			getNameEditText().requestFocus();
			AndroidUtils.showKeyboard(MethodActivity.this);
		}

		// Clicking the parameters field opens the parameter list
		getParametersEditText().setOnClickListener(
			new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					startParametersActivity();
				}
			}
		);

		// Clicking the stereotypes field opens the stereotype list
		getStereotypesEditText().setOnClickListener(
			new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					Intent intent = new Intent(MethodActivity.this, StereotypeListActivity.class);
					startActivity(intent);
				}
			}
		);

		// Unlike the other views, this button is looked up directly here instead of through a
		// cached getter.
		Button browseStereotypesButton = (Button)findViewById(R.id.browseStereotypesButton);
		browseStereotypesButton.setOnClickListener(
			new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(MethodActivity.this, StereotypeListActivity.class);
					startActivity(intent);
				}
			}
		);
	}

	@Override
	protected void populateForm() {
		// The form is filled from the working object only when a single method UUID was given;
		// otherwise the fields keep their initial state.
		if (methodUuid != null) {
			UmlMethod method = (UmlMethod)App.getInstance().getStack().peek();

			getNameEditText().setText(method.getName());
			getTypeAutoCompleteTextView().setText(ModelUtils.printPackageAndName(
					method.getReturnType(), App.getInstance().getCurrentProject().getActiveDiagramView().isShowPackages())
			);
			getParametersEditText().setText(ModelUtils.formatParameters(method.getParametersHolder(), App.getInstance().getCurrentProject().getActiveDiagramView().isShowPackages()));
			getStereotypesEditText().setText(OtherUtils.formatStereotypes(method.getStereotypesHolder(), ", "));
			getDescriptionEditText().setText(method.getDescription());

			// Any visibility other than the three handled values fails fast instead of leaving no
			// radio button checked.
			switch (method.getVisibility()) {
			case PUBLIC:
				getVisibilityPublicRadioButton().setChecked(true);
				break;
			case PROTECTED:
				getVisibilityProtectedRadioButton().setChecked(true);
				break;
			case PRIVATE:
				getVisibilityPrivateRadioButton().setChecked(true);
				break;
			default:
				throw new IllegalArgumentException("Visibility state not supported: '" + method.getVisibility().toString() + "'");
			}

			// None is checked exactly when the method is neither abstract nor final, so the three
			// modifier buttons mirror the two flags.
			getModifierNoneRadioButton().setChecked(!(method.isAbstract() || method.isFinal()));
			getModifierAbstractRadioButton().setChecked(method.isAbstract());
			getModifierFinalRadioButton().setChecked(method.isFinal());

			getStaticCheckBox().setChecked(method.isStatic());
		}
	}

	@SuppressWarnings("unchecked")
	@Override
	protected boolean validateForm() {
		UmlMethod method;
		UmlObjectListHolder<UmlMethod> methodListHolder;
		boolean verificationResult = false;

		// An empty name stops validation before saveData runs, so the working object is left
		// unchanged.
		if (getNameEditText().getText().toString().equals("")) {
			getNameEditText().setError(getString(R.string.method_name_is_empty));
			getNameEditText().requestFocus();
		}
		else {
			try {
				// saveData writes the form into the working object and may add a new type to the
				// model; any exception it throws is shown as a long message and validation fails.
				saveData();
			}
			catch (Exception e) {
				NotificationUtils.showAlwaysLongMessage(this, e.getMessage());
				return verificationResult;
			}

			App app = App.getInstance();
			// The working method is popped briefly so the list holder beneath it can be peeked;
			// every path below pushes it back, so the stack depth is unchanged when this method
			// returns.
			method = (UmlMethod)app.getStack().pop();
			methodListHolder = (UmlObjectListHolder<UmlMethod>)App.getInstance().getStack().peek();
			if (isNewMode()) {
				// New mode passes null as the original method, edit mode passes the stored method
				// from the holder; bulk edit skips the duplicate check entirely.
				if (ModelUtils.methodExists(methodListHolder.getItems(), null, method, false)) {
					getNameEditText().setError(getString(R.string.method_already_exists));
					getNameEditText().requestFocus();
					app.getStack().push(method);
					return verificationResult;
				}
			}
			else if (isEditMode()) {
				UmlMethod originalMethod = methodListHolder.findByUuid(methodUuid);
				if (ModelUtils.methodExists(methodListHolder.getItems(), originalMethod, method, false)) {
					getNameEditText().setError(getString(R.string.method_already_exists));
					getNameEditText().requestFocus();
					app.getStack().push(method);
					return verificationResult;
				}
			}
			app.getStack().push(method);
			verificationResult = true;
		}
		return verificationResult;
	}

	@SuppressWarnings("unchecked")
	@Override
	protected void saveForm() {
		UmlMethod editedMethod = (UmlMethod)App.getInstance().getStack().peek();
		// The holder sits directly below the working method at index size - 2; example: with only
		// the holder and the working method on the stack, size is 2 and index 0 is the holder.
		UmlObjectListHolder<UmlMethod> methodListHolder = (UmlObjectListHolder<UmlMethod>)App.getInstance().getStack().get(App.getInstance().getStack().size() - 2);
		if (isNewMode()) {
			methodListHolder.addItem(editedMethod);
		}
		else if (isEditMode()) {
			UmlMethod originalMethod = methodListHolder.findByUuid(methodUuid);
			// Edit mode copies every field onto the stored method, empty ones included.
			copyData(editedMethod, originalMethod, false);
		}
		else if (isBulkEditMode()) {
			// Each selected UUID is resolved in the holder and receives the working method's
			// values with skipEmptyFields set.
			for (UUID selectedObjectUuid : selectedMethodUuids) {
				UmlMethod originalSelectedMethod = methodListHolder.findByUuid(selectedObjectUuid);
				copyData(editedMethod, originalSelectedMethod, true);
			}
		}
		else {
			throw new IllegalStateException("Unknown mode");
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent returnedIntent) {
		if (returnedIntent == null) {
			return; // Nothing was returned
		}

		// The type browser's result is recognised by a result code equal to the hash code of its
		// class; any other code throws.
		if (resultCode == TypeBrowserActivity.class.hashCode()) {
			String chosenObjectUuidString = returnedIntent.getStringExtra(ModelBrowserActivity.EXTRA_CHOSEN_OBJECT_UUID);
			if (chosenObjectUuidString == null) {
				throw new IllegalStateException("Activity has not returned a UUID for the selected object");
			}
			UUID chosenObjectUuid = UUID.fromString(chosenObjectUuidString);
			// The chosen UUID must resolve in the current model; the return type field then shows
			// that object, with its package when the active diagram view shows packages.
			UmlObject chosenObject = App.getInstance().getCurrentProject().getModel().getObject(chosenObjectUuid);

			if (chosenObject != null) {
				getTypeAutoCompleteTextView().setText(
						ModelUtils.printPackageAndName(chosenObject, App.getInstance().getCurrentProject().getActiveDiagramView().isShowPackages())
				);
			}
			else {
				throw new IllegalStateException("No UmlObject found for UUID '" + chosenObjectUuid + "'");
			}
		}
		else {
			throw new IllegalStateException("Unexpected result code (" + resultCode + ")");
		}
	}

	// Getters
	private EditText getNameEditText() {
		// Each view getter looks its view up once and caches it in the field, so later calls skip
		// findViewById.
		if (nameEditText == null) {
			nameEditText = (EditText) findViewById(R.id.nameEditText);
		}
		return nameEditText;
	}

	private AutoCompleteTextView getTypeAutoCompleteTextView() {
		if (resultTypeAutoCompleteTextView == null) {
			resultTypeAutoCompleteTextView = (AutoCompleteTextView) findViewById(R.id.resultTypeAutoCompleteTextView);
		}
		return resultTypeAutoCompleteTextView;
	}

	private Button getChooseTypeButton() {
		if (chooseTypeButton == null) {
			chooseTypeButton = (Button) findViewById(R.id.chooseTypeButton);
		}
		return chooseTypeButton;
	}

	private EditText getParametersEditText() {
		if (parametersEditText == null) {
			parametersEditText = (EditText) findViewById(R.id.parametersEditText);
		}
		return parametersEditText;
	}

	private EditText getStereotypesEditText() {
		if (stereotypesEditText == null) {
			stereotypesEditText = (EditText)findViewById(R.id.stereotypesEditText);
		}
		return stereotypesEditText;
	}

	private Button getManageParametersButton() {
		if (manageParametersButton == null) {
			manageParametersButton = (Button) findViewById(R.id.manageParametersButton);
		}
		return manageParametersButton;
	}

	private EditText getDescriptionEditText() {
		if (descriptionEditText == null) {
			descriptionEditText = (EditText) findViewById(R.id.descriptionEditText);
		}
		return descriptionEditText;
	}

	/**
	 * Returns the button currently checked in the visibility group; saveData derives the
	 * visibility from this button's label text, not from its id.
	 */
	private RadioButton getVisibilityRadioButton() {
		RadioGroup radioGroup = getVisibilityRadioGroup();
		return (RadioButton) findViewById(radioGroup.getCheckedRadioButtonId());
	}

	private RadioGroup getVisibilityRadioGroup() {
		if (visibilityRadioGroup == null) {
			visibilityRadioGroup = (RadioGroup) findViewById(R.id.visibilityRadioGroup);
		}
		return visibilityRadioGroup;
	}

	private RadioButton getVisibilityPublicRadioButton() {
		if (visibilityPublicRadioButton == null) {
			visibilityPublicRadioButton = (RadioButton) findViewById(R.id.visibilityPublicRadioButton);
		}
		return visibilityPublicRadioButton;
	}

	private RadioButton getVisibilityProtectedRadioButton() {
		if (visibilityProtectedRadioButton == null) {
			visibilityProtectedRadioButton = (RadioButton) findViewById(R.id.visibilityProtectedRadioButton);
		}
		return visibilityProtectedRadioButton;
	}

	private RadioButton getVisibilityPrivateRadioButton() {
		if (visibilityPrivateRadioButton == null) {
			visibilityPrivateRadioButton = (RadioButton) findViewById(R.id.visibilityPrivateRadioButton);
		}
		return visibilityPrivateRadioButton;
	}

	private RadioButton getModifierNoneRadioButton() {
		if (modifierNoneRadioButton == null) {
			modifierNoneRadioButton = (RadioButton) findViewById(R.id.modifierNoneRadioButton);
		}
		return modifierNoneRadioButton;
	}

	private RadioButton getModifierAbstractRadioButton() {
		if (modifierAbstractRadioButton == null) {
			modifierAbstractRadioButton = (RadioButton) findViewById(R.id.modifierAbstractRadioButton);
		}
		return modifierAbstractRadioButton;
	}

	private RadioButton getModifierFinalRadioButton() {
		if (modifierFinalRadioButton == null) {
			modifierFinalRadioButton = (RadioButton) findViewById(R.id.modifierFinalRadioButton);
		}
		return modifierFinalRadioButton;
	}

	private CheckBox getStaticCheckBox() {
		if (staticCheckBox == null) {
			staticCheckBox = (CheckBox) findViewById(R.id.staticCheckBox);
		}
		return staticCheckBox;
	}

	private void saveData() {
		UmlMethod method = (UmlMethod)App.getInstance().getStack().peek();

		AutoCompleteTextView returnTypeView = getTypeAutoCompleteTextView();
		String returnTypeViewText = returnTypeView.getText().toString().trim();
		UmlObject returnTypeObject = null;

		// Name and description are stored trimmed, so surrounding spaces never reach the model.
		method.setName(getNameEditText().getText().toString().trim());

		// Resolve the return type from the entered text
		if (returnTypeViewText == null || returnTypeViewText.equals("")) {
			returnTypeObject = null;
		}
		else {
			// Create a datatype from the text, then search the model by its name
			returnTypeObject = ModelUtils.createDatatypeFromText(returnTypeViewText, false);
			// The typed text is parsed into a datatype to get a name; the first model object with
			// that name is used, and only when none exists is the parsed datatype added to the
			// model. Example: typing a name already in the model reuses that object and adds
			// nothing.
			List<UmlObject> returnTypeObjects = App.getInstance().getCurrentProject().getModel().findByName(returnTypeObject.getName());
			if (returnTypeObjects.size() > 0) {
				// Type with the same name found in the Model, use it instead
				returnTypeObject = returnTypeObjects.get(0);
			}
			else {
				// Add new type to the model
				App.getInstance().getCurrentProject().getModel().addObject(returnTypeObject);
			}
		}

		method.setReturnType(returnTypeObject);

		method.setDescription(getDescriptionEditText().getText().toString().trim());

		method.setVisibility(ModelUtils.getVisibilityEnumFromString(getVisibilityRadioButton().getText().toString()));
		method.setStatic(getStaticCheckBox().isChecked());
		method.setAbstract(getModifierAbstractRadioButton().isChecked());
		method.setFinal(getModifierFinalRadioButton().isChecked());
	}

	/**
	 * source is the working method and dest a stored method; with skipEmptyFields false every
	 * field is copied, with it true the name is never copied and return type, stereotypes and
	 * description are copied only when the source has a value.
	 */
	private void copyData(UmlMethod source, UmlMethod dest, boolean skipEmptyFields) {
		if (!skipEmptyFields) {
			dest.setName(source.getName());
		}
		if (!skipEmptyFields || (skipEmptyFields && source.getReturnType() != null && !source.getReturnType().equals(""))) {
			dest.setReturnType(source.getReturnType());
		}
		// Parameters are always replaced by a copy of the working holder, even in bulk edit, so
		// every selected method gets the working method's parameter list.
		dest.setParametersHolder(source.getParametersHolder().makeCopy());
		if (!skipEmptyFields || (skipEmptyFields && source.getStereotypesHolder().getItemCount() > 0)) {
			// Stereotypes are replaced wholesale: the destination list is emptied and refilled
			// instead of merged.
			dest.getStereotypesHolder().clear();
			dest.getStereotypesHolder().addItems(source.getStereotypesHolder(), false);
		}
		if (!skipEmptyFields || (skipEmptyFields && source.getDescription() != null && !source.getDescription().equals(""))) {
			dest.setDescription(source.getDescription());
		}
		// Visibility and the static, abstract and final flags are always overwritten, also in bulk
		// edit.
		dest.setVisibility(source.getVisibility());
		dest.setStatic(source.isStatic());
		dest.setAbstract(source.isAbstract());
		dest.setFinal(source.isFinal());
	}

	/**
	 * Bulk mode takes precedence: a non-empty selection means bulk edit even if a single UUID was
	 * given too, and an empty list counts as no selection.
	 */
	private boolean isBulkEditMode() {
		return (selectedMethodUuids != null && selectedMethodUuids.size() > 0);
	}

	private boolean isEditMode() {
		return (methodUuid != null && !isBulkEditMode());
	}

	/**
	 * New mode is whatever is neither bulk nor edit, so exactly one of the three helpers is true
	 * in every case.
	 */
	private boolean isNewMode() {
		return (!isBulkEditMode() && !isEditMode());
	}

	@SuppressWarnings("unchecked")
	private boolean makeCopy() {
		// Copies the current method stored in the stack as THE ONLY way of saving it, on pressing of 'Copy' button
		boolean result = true;

		try {
			// The form is written into the working object first, so the copy includes edits not
			// yet saved.
			saveData();
		}
		catch (Exception e) {
			NotificationUtils.showAlwaysLongMessage(this, e.getMessage());
			return false;
		}

		UmlMethod method = (UmlMethod)App.getInstance().getStack().peek();
		UmlObjectListHolder<UmlMethod> methodListHolder = (UmlObjectListHolder<UmlMethod>)App.getInstance().getStack().get(App.getInstance().getStack().size() - 2);
		// Clone the edited object
		UmlMethod methodToCopy = (UmlMethod)UmlObjectFactory.getInstance().copyUmlObject(method);
		UmlMethod originalMethod = methodListHolder.findByUuid(methodUuid);
		if (ModelUtils.methodExists(methodListHolder.getItems(), originalMethod, methodToCopy, true)) {
			getNameEditText().setError(getString(R.string.method_already_exists));
			getNameEditText().requestFocus();
			result = false;
		}
		else {
			// On success the copy joins the holder and the working object is popped, leaving the
			// stored method untouched; actionCopy then closes the screen.
			methodListHolder.addItem(methodToCopy);
			App.getInstance().getStack().pop();
			result = true;
		}

		return result;
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Returning from the parameter or stereotype list screens lands here, so both fields are
		// rebuilt from the working method; this is skipped while the app is in rapid save or rapid
		// close mode.
		if (!App.getInstance().isRapidSaveMode() && !App.getInstance().isRapidCloseMode()) {
			// Update list-based views with the edited data
			UmlMethod method = (UmlMethod)App.getInstance().getStack().peek();
			getParametersEditText().setText(ModelUtils.formatParameters(method.getParametersHolder(), App.getInstance().getCurrentProject().getActiveDiagramView().isShowPackages()));
			getStereotypesEditText().setText(OtherUtils.formatListHolder(method.getStereotypesHolder(), ", "));
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// The mode is rebuilt from these two values after a restart, so both are saved as strings
		// under the same keys used for the extras.
		if (methodUuid != null) {
			outState.putString(EXTRA_ITEM_UUID, methodUuid.toString());
		}
		if (selectedMethodUuids != null && selectedMethodUuids.size() > 0) {
			String[] selectedMethodUuidsArray = new String[selectedMethodUuids.size()];
			for (int i = 0; i < selectedMethodUuidsArray.length; i++) {
				selectedMethodUuidsArray[i] = selectedMethodUuids.get(i).toString();
			}
			outState.putStringArray(EXTRA_ITEM_UUIDS, selectedMethodUuidsArray);
		}
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);

		String methodUuidString = savedInstanceState.getString(EXTRA_ITEM_UUID);
		String[] methodUuidArray = savedInstanceState.getStringArray(EXTRA_ITEM_UUIDS);

		// A missing array gives an empty list, which isBulkEditMode treats as no selection; a
		// missing single UUID restores null, meaning new mode unless the list is non-empty.
		List<UUID> selectedMethodUuids = new ArrayList<UUID>();
		if (methodUuidArray != null) {
			for (int i = 0; i < methodUuidArray.length; i++) {
				selectedMethodUuids.add(UUID.fromString(methodUuidArray[i]));
			}
		}

		methodUuid = methodUuidString != null ? UUID.fromString(methodUuidString) : null;
		this.selectedMethodUuids = selectedMethodUuids;
	}
}
