/*
 * Edits a UML use case through a working copy: initContentObject finds the use case by the UUID in
 * the extras or, failing that, through the first selected view, clones it and pushes the clone on
 * the app stack. initViews, populateForm and onResume then read that clone from the stack top, so
 * the push has to happen first. saveForm looks the original up the same way and writes the text
 * fields and the clone's extension points onto it.
 */
package com.valrimex.android;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.valrimex.android.app.App;
import com.valrimex.model.UmlObjectFactory;
import com.valrimex.model.UmlUseCaseConnectable;
import com.valrimex.utils.OtherUtils;

import java.util.UUID;

/**
 * Form where the user is to provide data regarding a use case.
 * 
 */
public class UseCaseActivity extends AbstractFormActivity {
	/**
	 * Null when the extras hold no UUID; initContentObject and saveForm then both take the first
	 * selected view's model object instead.
	 */
	private UUID objectUuid;

	private EditText requirementsEditText;
	private EditText constraintsEditText;
	private EditText scenariosEditText;
	private EditText extensionPointsEditText;
	
	@Override
	protected int getSublayoutId() {
		return R.layout.usecase_form;
	}

	@Override
	protected void initContentObject() {
		objectUuid = super.getItemUuidFromExtras();
		
		UmlUseCaseConnectable umlUseCase = (UmlUseCaseConnectable) (objectUuid != null ? App.getInstance().getCurrentProject().
				getModel().getObject(objectUuid) : super.getFirstSelectedView().getModelObject());
		UmlUseCaseConnectable clonedObject = (UmlUseCaseConnectable) UmlObjectFactory.getInstance().cloneUmlObject(umlUseCase);
		// push the object to the stack, so that we are working on the copy and not on the original object.
		// (if anything goes wrong the original state of the object will be kept).
		App.getInstance().getStack().push(clonedObject);
	}

	@Override
	protected void initViews() {
		super.initViews();
		
		UmlUseCaseConnectable useCase = (UmlUseCaseConnectable) App.getInstance().getStack().peek();
		String useCaseName = useCase.getName();
		// The name is appended in parentheses only when it is non-null and non-empty: a name of
		// Login gives the properties title followed by " (Login)", while null or "" leaves the
		// plain title.
		super.initTitle(R.drawable.uml_usecase, getString(R.string.usecase_properties) + 
				((useCaseName != null && !useCaseName.equals("")) ? (" (" + useCase.getName() + ")") : ""));

		// Tapping the extension points field does the same as the manage button below and opens
		// ExtensionPointListActivity; the field's text is refreshed from the clone in onResume.
		getExtensionPointsEditText().setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				Intent intent = new Intent(UseCaseActivity.this, ExtensionPointListActivity.class);
				startActivity(intent);
			}
		});

		Button manageExtensionPointsButton = (Button) findViewById(R.id.manageExtensionPointsButton);

		manageExtensionPointsButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(UseCaseActivity.this, ExtensionPointListActivity.class);
				startActivity(intent);
			}
		});
	}

	@Override
	protected void populateForm() {
		// Only the three free-text fields are filled here; the extension points field is filled in
		// onResume from the clone's holder.
		UmlUseCaseConnectable useCase = (UmlUseCaseConnectable) App.getInstance().getStack().peek();
		
		getRequirementsEditText().setText(useCase.getRequirements());
		getConstraintsEditText().setText(useCase.getConstraints());
		getScenariosEditText().setText(useCase.getScenarios());
	}

	@Override
	protected boolean validateForm() {
		// We allow anything here.
		return true;
	}

	@Override
	protected void saveForm() {
		// The original is resolved again the same way as in initContentObject, and the edits land
		// on it; the clone on the stack only supplies the extension points.
		UmlUseCaseConnectable umlObject = (UmlUseCaseConnectable) (objectUuid != null ? App.getInstance().getCurrentProject().
				getModel().getObject(objectUuid) : super.getFirstSelectedView().getModelObject());
		UmlUseCaseConnectable newUmlObject = (UmlUseCaseConnectable) App.getInstance().getStack().peek();

		umlObject.setRequirements(getRequirementsEditText().getText().toString());
		umlObject.setConstraints(getConstraintsEditText().getText().toString());
		umlObject.setScenarios(getScenariosEditText().getText().toString());

		// Clearing first means the original ends with exactly the clone's extension points rather
		// than old plus new ones; an empty holder on the clone leaves the original with none.
		umlObject.getExtensionPointsHolder().clear();
		umlObject.getExtensionPointsHolder().addItems(newUmlObject.getExtensionPointsHolder(), false);

		App.getInstance().removeActiveDiagramThumb();
	}

	private EditText getRequirementsEditText() {
		if (requirementsEditText == null) {
			requirementsEditText = (EditText) findViewById(R.id.requirementsEditText);
		}
		return requirementsEditText;
	}

	private EditText getConstraintsEditText() {
		if (constraintsEditText == null) {
			constraintsEditText = (EditText) findViewById(R.id.constraintsEditText);
		}
		return constraintsEditText;
	}

	private EditText getScenariosEditText() {
		if (scenariosEditText == null) {
			scenariosEditText = (EditText) findViewById(R.id.scenariosEditText);
		}
		return scenariosEditText;
	}

	private EditText getExtensionPointsEditText() {
		if (extensionPointsEditText == null) {
			extensionPointsEditText = (EditText) findViewById(R.id.extensionPointsEditText);
		}
		return extensionPointsEditText;
	}


	@Override
	protected void onResume() {
		super.onResume();

		// In rapid save or close mode the field is not refreshed from the stack top.
		if (!App.getInstance().isRapidSaveMode() && !App.getInstance().isRapidCloseMode()) {
			UmlUseCaseConnectable umlObject = (UmlUseCaseConnectable) App.getInstance().getStack().peek();

			getExtensionPointsEditText().setText(OtherUtils.formatListHolder(umlObject.getExtensionPointsHolder(), ", "));
		}
	}
}
