/*
 * Edits the general properties of one UML model object: name, package, stereotypes, the generic,
 * abstract and final flags, description and, for object instances, the type. initContentObject
 * finds the live object, either by the UUID in the intent extras or from the first selected
 * diagram view, and pushes a clone of it onto the app stack. initViews, populateForm and onResume
 * all read that clone with peek, so the push has to happen before them. validateForm and saveForm
 * look the live object up again the same way, and saveForm writes the form values onto it, taking
 * only the stereotypes from the clone. The package and type browsers report back through
 * onActivityResult, which fills the matching text field.
 */
package com.valrimex.android;

import android.content.Intent;
import android.text.Editable;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.valrimex.android.app.App;
import com.valrimex.android.app.ValriMexModel;
import com.valrimex.diagram.UmlDiagram;
import com.valrimex.model.AbstractAttributesAndMethodsContainer;
import com.valrimex.model.UmlClassConnectable;
import com.valrimex.model.UmlConnectable;
import com.valrimex.model.UmlConnector;
import com.valrimex.model.UmlInterfaceConnectable;
import com.valrimex.model.UmlNoteConnectable;
import com.valrimex.model.UmlObject;
import com.valrimex.model.UmlObjectFactory;
import com.valrimex.model.UmlObjectInstanceConnectable;
import com.valrimex.model.UmlPackageConnectable;
import com.valrimex.utils.AndroidUtils;
import com.valrimex.utils.ClassMapper;
import com.valrimex.utils.DiagramUtils;
import com.valrimex.utils.ModelUtils;
import com.valrimex.utils.OtherUtils;
import com.valrimex.utils.ViewHolder;

import java.util.List;
import java.util.UUID;

public class GeneralPropertiesActivity extends AbstractFormActivity {
	
	/**
	 * UUID taken from the extras; when it is null, initContentObject, validateForm and saveForm
	 * each fall back to the model object of the first selected diagram view.
	 */
	private UUID objectUuid;
	/**
	 * Looks up views by id under the content root. It is created in initViews, so the view getters
	 * below work only after that call.
	 */
	private ViewHolder vh;
	
	@Override
	protected int getSublayoutId() {
		return R.layout.general_properties_form;
	}
	
	@Override
	protected void initContentObject() {
		objectUuid = super.getItemUuidFromExtras();
		UmlObject umlObject = objectUuid != null ? App.getInstance().getCurrentProject().getModel().getObject(objectUuid) : (UmlObject) super.getFirstSelectedView().getModelObject();		
		
		// Connectors and other objects are cloned by separate factory methods. The form reads this
		// clone from the stack, and the live model object is changed only in saveForm.
		UmlObject clonedObject = umlObject instanceof UmlConnector ? UmlObjectFactory.getInstance().cloneUmlConnector(umlObject) : UmlObjectFactory.getInstance().cloneUmlObject(umlObject);
		App.getInstance().getStack().push(clonedObject);
	}
	
	/**
	 * A checked generic box hides both the stereotypes row and the package row, and unchecking
	 * shows them again.
	 */
	private void onGenericCheckBoxCheckedChanged(boolean isChecked) {
		getStereotypesLayout().setVisibility(isChecked ? View.GONE : View.VISIBLE);
		getPackageLayout().setVisibility(isChecked ? View.GONE : View.VISIBLE);
	}
	
	/**
	 * Request code 1 is also used for the type browser, so onActivityResult tells the two replies
	 * apart by result code rather than by request code.
	 */
	private void choosePackage() {
		Intent intent = new Intent(this, PackageBrowserActivity.class);
		startActivityForResult(intent, 1);
	}

	@Override
	protected void initViews() {
		super.initViews();
		
		vh = new ViewHolder(findViewById(android.R.id.content));
		// With no key listener the UUID field still shows its text but cannot be typed into.
		getUuidEditText().setKeyListener(null);
		
		// This is the clone pushed by initContentObject, not the live model object.
		Object o = App.getInstance().getStack().peek();
		
		// The title ends with the display name that ClassMapper gives the clone's concrete class,
		// in parentheses.
		super.initTitle(R.drawable.general_shadow, getString(R.string.general_properties) + " (" + ClassMapper.mapClassToName(this, ((UmlObject) o).getClass()) + ")");
		
		// Only classes and interfaces get the generic checkbox. Its current state is applied at
		// once so the rows already match it before any click.
		if (o instanceof UmlClassConnectable || o instanceof UmlInterfaceConnectable) {			
			getGenericCheckbox().setVisibility(View.VISIBLE);
			onGenericCheckBoxCheckedChanged(getGenericCheckbox().isChecked());
			
			getGenericCheckbox().setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				
				@Override
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
					onGenericCheckBoxCheckedChanged(isChecked);					
				}
			});
		} else {
			getGenericCheckbox().setVisibility(View.GONE);
		}
		
		
		// The type row is shown only for object instances; validateForm and saveForm read the type
		// field only for that kind of object.
		vh.getView(R.id.typeLayout).setVisibility(o instanceof UmlObjectInstanceConnectable ? View.VISIBLE : View.GONE);
		
		// Packages and notes have no package field; a package shows its whole dotted path in the
		// name field instead.
		if (o instanceof UmlPackageConnectable || o instanceof UmlNoteConnectable) {
			getPackageLayout().setVisibility(View.GONE);
		} else {
			getPackageLayout().setVisibility(View.VISIBLE);
		}
				
		Button browsePackageButton = (Button) findViewById(R.id.browsePackageButton);
		browsePackageButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				choosePackage();
			}
		});
		
		this.getStereotypesEditText().setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(GeneralPropertiesActivity.this, StereotypeListActivity.class);
				startActivity(intent);
			}
		});
		
		// Abstract and final exclude each other: checking either box unchecks the other, while
		// unchecking one leaves the other unchanged.
		this.getAbstractCheckBox().setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				buttonView.setChecked(isChecked);
				if (buttonView.isChecked()) {
					getFinalCheckBox().setChecked(false);
				}
			}
		});
		
		this.getFinalCheckBox().setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				buttonView.setChecked(isChecked);
				if (buttonView.isChecked()) {
					getAbstractCheckBox().setChecked(false);
				}
			}
		});
		

		Button manageStereotypesButton = (Button) findViewById(R.id.manageStereotypesButton);
		manageStereotypesButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(GeneralPropertiesActivity.this, StereotypeListActivity.class);
				startActivity(intent);
			}
		});

		// Notes are the only kind of object without a stereotypes row.
		if (o instanceof UmlNoteConnectable) {
			getStereotypesLayout().setVisibility(View.GONE);
		} else {
			getStereotypesLayout().setVisibility(View.VISIBLE);
		}
		// Names of class-like objects are identifiers: typed words are joined in camel case.
		getNameEditText().addTextChangedListener(new CamelCaseTextWatcher(o instanceof AbstractAttributesAndMethodsContainer));
		
		// A null or empty name, as on an object that has not been named yet, puts focus on the
		// name field and opens the soft keyboard.
		UmlObject umlObject = (UmlObject) App.getInstance().getStack().peek();
		if (umlObject.getName() == null || umlObject.getName().equals("")) {
			getNameEditText().requestFocus();			
			AndroidUtils.showKeyboard(this);
		}
		
		
		// set default package
		getPackageEditText().addTextChangedListener(new TextWatcherAdapter() {

			@Override
			public void afterTextChanged(Editable s) {
				refreshSetDefaultPackageButton();
			}			
		});
		
		getSetDefaultButton().setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// Builds any missing packages from the dotted text (create flag true) and makes
				// the result the active diagram's default package. The refresh then disables the
				// button, because the text now matches the default.
				UmlPackageConnectable pkg = ModelUtils.createUmlPackagesFromText(getPackageFullName(), true);
				((UmlDiagram) App.getInstance().getCurrentProject().getActiveDiagramView().getDiagram()).setDefaultPackage(pkg);
				refreshSetDefaultPackageButton();
			}
		});
				

		Button browseTypeButton = (Button) vh.getView(R.id.browseButton);
		browseTypeButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(GeneralPropertiesActivity.this, TypeBrowserActivity.class);
				startActivityForResult(intent, 1);
			}

		});

		// auto-complete
		AutoCompleteTextView typeAutoComplete = (AutoCompleteTextView) vh.getView(R.id.typeAutoCompleteTextView);
		// Every model object is offered as a suggestion in the type field.
		List<UmlObject> list = App.getInstance().getCurrentProject().getModel().getModelObjects();
		CustomFilterArrayAdapter<UmlObject> adapter = new CustomFilterArrayAdapter<UmlObject>(this, android.R.layout.simple_dropdown_item_1line, list);
		typeAutoComplete.setAdapter(adapter);
	}

	@Override
	protected void populateForm() {
		// The form is filled from the clone on the stack, not from the live object.
		UmlObject umlObject = (UmlObject) App.getInstance().getStack().peek();
		
		if (umlObject.getUuid() != null) {
			setUuid(umlObject.getUuid().toString());
		}
		
		// A package shows its full dotted name, so a package c inside a.b shows "a.b.c", and
		// saveForm splits that text again. Any other object shows its own name and, when it has
		// one, its package's full name in the package field.
		if (umlObject instanceof UmlPackageConnectable) {			
			if (umlObject.getName() != null) {
				setName(ModelUtils.getFullPackageName((UmlPackageConnectable) umlObject));
			}			
		} else {
			if (umlObject.getName() != null) {
				setName(umlObject.getName());
			}
			if (umlObject.getPackage() != null) {
				setPackage(ModelUtils.getFullPackageName(umlObject.getPackage()));
			}
		}
		
		
		

		setGeneric(umlObject.isGeneric());
		getAbstractCheckBox().setChecked(umlObject.isAbstract());
		getFinalCheckBox().setChecked(umlObject.isFinal());
		
		
		
		if (umlObject.getDescription() != null) {
			setDescription(umlObject.getDescription());
		}
		
		// Runs after the package field is filled, so the button state matches the loaded package.
		refreshSetDefaultPackageButton();
				
		// The type is printed with or without its package, following the active diagram view's
		// show-packages setting.
		if (umlObject instanceof UmlObjectInstanceConnectable) {
			UmlObjectInstanceConnectable objectInstance = (UmlObjectInstanceConnectable) umlObject;			
			((AutoCompleteTextView) (vh.getView(R.id.typeAutoCompleteTextView))).setText(ModelUtils.printPackageAndName(objectInstance.getType(), App.getInstance().getCurrentProject().getActiveDiagramView().isShowPackages()));
			
		}
	}
	
	/**
	 * Trimmed package text; an empty result means no package.
	 */
	private String getPackageFullName() {
		return getPackageEditText().getText().toString().trim();
	}
	
	/**
	 * True only when the diagram has a default package and that package's full name equals the
	 * trimmed package text exactly.
	 */
	private boolean isPackageSetAsDefault() {
		UmlDiagram diagram = (UmlDiagram) App.getInstance().getCurrentProject().getActiveDiagramView().getDiagram();
		UmlPackageConnectable defaultPackage = diagram.getDefaultPackage();
		return defaultPackage != null && getPackageFullName().equals(ModelUtils.getFullPackageName(defaultPackage));
	}

	@Override
	protected boolean validateForm() {
		// Resolves the live object exactly as initContentObject does, because the checks below
		// depend on its kind.
		UmlObject umlObject = objectUuid != null ? App.getInstance().getCurrentProject().getModel().getObject(objectUuid) : (UmlObject) super.getFirstSelectedView().getModelObject();
		
		String nameFromTextView = getNameEditText().getText().toString();
		
		ValriMexModel model = App.getInstance().getCurrentProject().getModel();
		// package
		if (umlObject instanceof UmlPackageConnectable) {
			// The name is parsed the same way as the package field below, since saveForm splits it.
			if (ModelUtils.createUmlPackagesFromText(nameFromTextView.trim(), false) == null) {
				getNameEditText().setError(getString(R.string.error_parsing_package_name));
				getNameEditText().requestFocus();
				return false;
			}
			// A different package with the same full name is an error. Finding the edited package
			// itself (same UUID) is not, so saving a package under its unchanged name passes.
			UmlPackageConnectable existingPackage = model.findPackageByFullName(nameFromTextView);
			if (existingPackage != null && ModelUtils.getFullPackageName(existingPackage).equals(nameFromTextView) && !existingPackage.getUuid().equals(umlObject.getUuid())) {
				getNameEditText().setError(getString(R.string.package_already_exists));
				getNameEditText().requestFocus();
				return false;
			}
		}


		// Empty package text means "no package" and skips parsing; any other text must parse, with
		// the create flag off so nothing is built during validation.
		String packageName = getPackageEditText().getText().toString().trim();
		if (!packageName.equals("")) {
			if (ModelUtils.createUmlPackagesFromText(packageName, false) == null) {
				getPackageEditText().setError(getString(R.string.error_parsing_package_name));
				getPackageEditText().requestFocus();
				return false;
			}
		}		
		
		// The type text is parsed only to test it; any exception marks the field. Empty text is
		// allowed, and saveForm then sets the type to null.
		if (umlObject instanceof UmlObjectInstanceConnectable) {

			AutoCompleteTextView typeView = ((AutoCompleteTextView) (vh.getView(R.id.typeAutoCompleteTextView)));
			String type = typeView.getText().toString().trim();
			if (!type.equals("")) {
				try {
					ModelUtils.createDatatypeFromText(type, false);
				} catch (Exception e) {
					typeView.setError(getString(R.string.unable_to_parse_type));
					typeView.requestFocus();
					return false;
				}
			}
		}
				

		return true;
	}

	


	@Override
	protected void saveForm() {
		ValriMexModel model = App.getInstance().getCurrentProject().getModel();
		UmlObject umlObject;
		// The form values are written to the live model object, found by UUID, and not to the
		// clone.
		if (objectUuid != null) {			
			umlObject = model.getObject(objectUuid);
		} else {			
			umlObject = model.getObject(super.getFirstSelectedView().getModelObject().getUuid());
		}		

		// The clone only supplies the stereotypes; the other values are read straight from the
		// views.
		UmlObject newUmlObject = (UmlObject) App.getInstance().getStack().peek();
		
		String nameEditTextValue = getNameEditText().getText().toString().trim();
		umlObject.setName(nameEditTextValue);
		

		// The stereotypes are the only value copied from the clone. The live list is cleared and
		// refilled from the clone's list, so removals on the clone carry over as well as
		// additions.
		umlObject.getStereotypesHolder().clear();
		umlObject.getStereotypesHolder().addItems(newUmlObject.getStereotypesHolder(), false);
		

		if (this.getGenericCheckbox() != null) {
			umlObject.setGeneric(getGenericCheckbox().isChecked());
		}

		umlObject.setDescription(getDescriptionEditText().getText().toString().trim());
		
		App.getInstance().removeActiveDiagramThumb();
		
		// Package handling applies only to connectable objects; other kinds keep the package they
		// already have.
		if (umlObject instanceof UmlConnectable) {
			ValriMexDiagramView diagramView = App.getInstance().getCurrentProject().getActiveDiagramView();
			if (umlObject instanceof UmlPackageConnectable) {				
				String[] parts = ModelUtils.getFullPackageNameParts(nameEditTextValue);
				// For input "a.b.c" the package is named "c" and its parent becomes "a.b", built
				// with the create flag set. A parent that lies inside the package itself is not
				// taken.
				umlObject.setName(parts[parts.length - 1]);
				if (parts.length > 1) {
					UmlPackageConnectable parent = ModelUtils.createUmlPackagesFromText(ModelUtils.getAssembledPackageName(parts, parts.length - 1), true);
					if (!ModelUtils.isContained(parent, (UmlConnectable) umlObject)) {
						ModelUtils.setPackageParent((UmlPackageConnectable) umlObject, parent);
					}
				}
				
			} else {
				// Non-empty text is resolved with missing packages created. The object is moved,
				// and its package association on the active diagram refreshed, only when the
				// resolved package is a different instance. Empty text detaches the object from
				// any package and also refreshes the association.
				String fullPackageName = getPackageEditText().getText().toString().trim();			
				if (!fullPackageName.equals("")) {					
					UmlPackageConnectable pkg = ModelUtils.createUmlPackagesFromText(fullPackageName, true);
					if (umlObject.getPackage() == null || umlObject.getPackage() != pkg) {
						umlObject.setPackage(pkg);
						DiagramUtils.refreshPackageAssociationFor(umlObject, diagramView);
					}
				} else {
					umlObject.setPackage(null);
					DiagramUtils.refreshPackageAssociationFor(umlObject, diagramView);
				}
			}
		}
		
		
		// The typed text is parsed into a datatype. If the model already holds an object with that
		// name, the first match becomes the type and the parsed datatype is dropped; otherwise the
		// parsed datatype is added to the model. Empty text sets the type to null.
		if (umlObject instanceof UmlObjectInstanceConnectable) {			
			UmlObject typeObject = null;
			String type = ((AutoCompleteTextView) (vh.getView(R.id.typeAutoCompleteTextView))).getText().toString().trim();
			if (type != null && !type.equals("")) {			
				typeObject = ModelUtils.createDatatypeFromText(type, false);				
				List<UmlObject> found = App.getInstance().getCurrentProject().getModel().findByName(typeObject.getName());
				if (found.size() > 0) {
					typeObject = found.get(0);
				} else {
					App.getInstance().getCurrentProject().getModel().addObject(typeObject);
				}
			}
			UmlObjectInstanceConnectable obj = (UmlObjectInstanceConnectable) umlObject;
			obj.setType(typeObject);
		}
		
		// Written for every object kind, even when the layout has no visible use for these flags.
		umlObject.setAbstract(getAbstractCheckBox().isChecked());
		umlObject.setFinal(getFinalCheckBox().isChecked());
		

	}		
	
	private void setUuid(String uuid) {
		getUuidEditText().setText("");
		getUuidEditText().append(uuid.toString());
	}
	

	private void setName(String name) {
		getNameEditText().setText("");
		getNameEditText().append(name);
	}
	
		
	private EditText getUuidEditText() {
		return (EditText) vh.getView(R.id.uuidEditText);
	}
	
	private EditText getNameEditText() {
		return (EditText) vh.getView(R.id.nameEditText);
	}
	
	private EditText getStereotypesEditText() {
		return (EditText) vh.getView(R.id.stereotypesEditText);
	}
	
	private EditText getPackageEditText() {
		return (EditText) vh.getView(R.id.packageEditText);
	}
	
	private Button getSetDefaultButton() {
		return (Button) vh.getView(R.id.setDefaultButton);
	}
	
	private void setPackage(String packageName) {
		getPackageEditText().setText("");
		getPackageEditText().append(packageName);
	}
	
	private void setGeneric(boolean generic) {
		if (getGenericCheckbox() != null) {
			getGenericCheckbox().setChecked(generic);
		}		
	}
	
	private EditText getDescriptionEditText() {
		return (EditText) vh.getView(R.id.descriptionEditText);
	}
		
	private LinearLayout getStereotypesLayout() {
		return (LinearLayout) vh.getView(R.id.stereotypesLayout);
	}
	
	private LinearLayout getPackageLayout() {
		return (LinearLayout) vh.getView(R.id.packageLayout);
	}
	
	private CheckBox getGenericCheckbox() {
		return (CheckBox) vh.getView(R.id.genericCheckBox);
	}

	private CheckBox getAbstractCheckBox() {
		return (CheckBox) vh.getView(R.id.abstractCheckBox);
	}

	private CheckBox getFinalCheckBox() {
		return (CheckBox) vh.getView(R.id.finalCheckBox);
	}
	

	private void setDescription(String description) {
		getDescriptionEditText().setText("");
		getDescriptionEditText().append(description);
	}
	
	/**
	 * Each browser is expected to return its own class's hashCode as the result code. A null data
	 * intent changes nothing. A missing UUID extra, a UUID with no model object, or any other
	 * result code throws IllegalStateException.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (data != null) {		
			if (resultCode == PackageBrowserActivity.class.hashCode()) {
				String uuidString = data.getStringExtra(ModelBrowserActivity.EXTRA_CHOSEN_OBJECT_UUID);
				if (uuidString != null) {
					UUID uuid = UUID.fromString(uuidString);
					// The cast relies on the package browser returning the UUID of a package.
					UmlPackageConnectable umlPackage = (UmlPackageConnectable) App.getInstance().getCurrentProject().getModel().getObject(uuid);
					if (umlPackage != null) {
						// Only the text changes here; the model is updated in saveForm. The
						// package field's text watcher also refreshes the set-default button.
						getPackageEditText().setText(ModelUtils.getFullPackageName(umlPackage));
					} else {
						throw new IllegalStateException("No UmlObject found for UUID '" + uuid + "'");
					}
				} else {
					throw new IllegalStateException("Activity has not returned a UUID for the selected object");
				}
			} else if (resultCode == TypeBrowserActivity.class.hashCode()) {
				String uuidString = data.getStringExtra(ModelBrowserActivity.EXTRA_CHOSEN_OBJECT_UUID);
				if (uuidString != null) {
					UUID uuid = UUID.fromString(uuidString);
					UmlObject umlObject = App.getInstance().getCurrentProject().getModel().getObject(uuid);
					// Shows the chosen type with the same package formatting that populateForm
					// uses.
					if (umlObject != null) {						
						((AutoCompleteTextView) (vh.getView(R.id.typeAutoCompleteTextView))).setText(ModelUtils.printPackageAndName(umlObject, App.getInstance().getCurrentProject().getActiveDiagramView().isShowPackages()));
					} else {
						throw new IllegalStateException("No UmlObject found for UUID '" + uuid + "'");
					}
				} else {
					throw new IllegalStateException("Activity has not returned a UUID for the selected object");
				}				
			} else {
				throw new IllegalStateException("Unexpected result code (" + resultCode + ")");
			}
		}
	}

	
	/**
	 * Enabled only when the package text is non-empty and is not already the default. With default
	 * package a.b, the text "a.b" disables the button and "a.c" enables it.
	 */
	private void refreshSetDefaultPackageButton() {
		getSetDefaultButton().setEnabled(!getPackageFullName().equals("") && !isPackageSetAsDefault());
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		
		// In rapid save or rapid close mode the fields are not refreshed.
		if (!App.getInstance().isRapidSaveMode() && !App.getInstance().isRapidCloseMode()) {
			UmlObject umlObject = (UmlObject) App.getInstance().getStack().peek();
			// Rereads the clone's stereotypes as a comma-separated list each time the screen
			// resumes, so the field shows the clone's current list after returning from the
			// stereotype screen.
			getStereotypesEditText().setText(OtherUtils.formatListHolder(umlObject.getStereotypesHolder(), ", "));
					
			refreshSetDefaultPackageButton();
		}
	}
}
