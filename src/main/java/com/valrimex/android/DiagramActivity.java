/*
 * Form screen that either creates a new diagram or edits the settings of an existing one, chosen
 * by whether the intent carries a diagram name. The field diagramName, read in initViews, steers
 * every mode branch in initViews, populateForm, validateForm, saveForm and onKeyDown. populateForm
 * fills the fields from the existing diagram view or from the App-wide defaults. Each color swatch
 * keeps its color as a decimal string tag, which the color picker round trip in onActivityResult
 * rewrites and saveForm parses back. On save, validateForm must pass before saveForm writes the
 * settings into a new or existing view, re-registers it in the current project, saves the project
 * in the background and posts a change event.
 */
package com.valrimex.android;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.UnderlineSpan;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;

import com.valrimex.android.app.App;
import com.valrimex.android.diagramview.DiagramViewFactory;
import com.valrimex.android.render.ValriMexRenderer;
import com.valrimex.diagram.DiagramFactory;
import com.valrimex.diagram.UmlDiagram;
import com.valrimex.event.ActiveDiagramViewChangedEvent;
import com.valrimex.event.DiagramChangedEvent;
import com.valrimex.model.UmlPackageConnectable;
import com.valrimex.project.Project;
import com.valrimex.utils.AndroidUtils;
import com.valrimex.utils.ModelUtils;
import com.valrimex.utils.NotificationUtils;
import com.valrimex.utils.OtherUtils;

import java.util.List;
import java.util.UUID;

public class DiagramActivity extends AbstractFormActivity {

	/**
	 * Optional extra naming an activity class to open with CLEAR_TOP after a successful save,
	 * instead of returning RESULT_OK to the caller.
	 */
	public static final String EXTRA_START_ACTIVITY = DiagramActivity.class.getName() + "_startActivity";
	/**
	 * Extra holding the name of the diagram to edit; when it is absent the form creates a new
	 * diagram.
	 */
	public static final String EXTRA_DIAGRAM_NAME = DiagramActivity.class.getName() + "_diagramName";

	/**
	 * Request codes for the five color pickers. onActivityResult tells the swatches apart by these
	 * values, so they must stay distinct from each other and from the package browser's request
	 * code.
	 */
	public static final int RESULT_CODE_GRID_COLOR = 100;
	public static final int RESULT_CODE_BACKGROUND_COLOR = 200;
	public static final int RESULT_CODE_DEFAULT_OBJECT_DRAW_COLOR = 300;
	public static final int RESULT_CODE_DEFAULT_OBJECT_TEXT_COLOR = 400;
	public static final int RESULT_CODE_DEFAULT_OBJECT_FILL_COLOR = 500;

	/**
	 * Id of the delete confirmation dialog, which getYesListener maps to the delete listener.
	 */
	private static final int DIALOG_DELETE_DIAGRAM = 210;

	private EditText diagramNameEditText;
	private EditText packageEditText;
	/**
	 * Built only when the type spinner is first touched, so it stays null until then; saveForm
	 * reads the chosen diagram class from it.
	 */
	private DiagramNameAdapter adapter;
	private Spinner diagramTypeSpinner;
	private CheckBox showGridCheckBox;
	private CheckBox drawShadowsCheckBox;
	private CheckBox shadeObjectsCheckBox;
	private SeekBar gridSpacingSeekBar;
	private TextView gridSpacingTextView;
	private CheckBox snapToGridCheckBox;
	private TextView gridColorButton;
	private FrameLayout gridColorButtonFrame;
	private FrameLayout backgroundColorButtonFrame;
	private TextView backgroundColorButton;
	private FrameLayout defaultDrawColorButtonFrame;
	private TextView defaultObjectDrawColorButton;
	private FrameLayout defaultTextColorButtonFrame;
	private TextView defaultObjectTextColorButton;
	private FrameLayout defaultObjectFillColorButtonFrame;
	private TextView defaultObjectFillColorButton;
	private LinearLayout diagramTypeFrame;
	/**
	 * Null while creating a new diagram, otherwise the diagram's name as it was when the form
	 * opened. It keeps the old name after a rename, so saveForm can remove the old entry.
	 */
	private String diagramName;

	/**
	 * Created on first use by getConfirmDeleteListener and reused afterwards.
	 */
	private DialogInterface.OnClickListener confirmDeleteListener;

	@Override
	protected int getSublayoutId() {
		return R.layout.diagram_form;
	}

	@Override
	protected void actionSave() {
		// Nothing is written unless every check passes; a failed check leaves the form open with
		// an error shown.
		if (validateForm()) {
			saveForm();
			super.setDiagramAndModelUnsaved();
			// When a start activity was passed, that activity is brought up with CLEAR_TOP and
			// this one finishes; otherwise the caller gets RESULT_OK.
			String startActivityName = getIntent().getStringExtra(EXTRA_START_ACTIVITY);
			if (startActivityName != null && !startActivityName.equals("")) {
				Intent intent = new Intent(DiagramActivity.this, AndroidUtils.loadActivityClass(startActivityName));
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
				finish();
			} else {
				setResult(RESULT_OK);
				finish();
			}
		}
	}

	@Override
	protected void actionCancel() {
		App app = App.getInstance();
		// A current project that still has zero diagrams is dropped as the active project before
		// the form closes.
		if (app.getCurrentProject() != null && app.getCurrentProject().getDiagramCount() == 0) {
			app.setActiveProject(null);
		}
		setResult(RESULT_CANCELED);
		finish();
	}

	private DialogInterface.OnClickListener getConfirmDeleteListener() {

		if (confirmDeleteListener == null) {
			confirmDeleteListener = new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					// diagramName is null only in create mode, where no delete button is added; in
					// that case the dialog just closes the form.
					if (diagramName != null) {
						Project project = App.getInstance().getCurrentProject();
						project.removeDiagramViewNamed(diagramName);
						// Picks the first remaining name as the new active diagram. This relies on
						// actionDelete refusing to delete when only one diagram exists, so at
						// least one name is left.
						String activeDiagramName = project.getAllDiagramNames().get(0);
						project.setActiveDiagramName(activeDiagramName);
						App.getInstance().getEventBus().post(new ActiveDiagramViewChangedEvent(activeDiagramName));
					}
					finish();
				}
			};
		}
		return confirmDeleteListener;
	}

	@Override
	protected void actionDelete() {
		// The project must keep at least one diagram, so the last one cannot be deleted; the user
		// gets a short message instead of the dialog.
		if (App.getInstance().getCurrentProject().getDiagramCount() == 1) {
			NotificationUtils.showAlwaysShortMessage(this, getString(R.string.there_must_be_at_least_one_diagram));
		} else {
			super.setDialogMessage(getString(R.string.delete_diagram_question));
			showDialog(DIALOG_DELETE_DIAGRAM);
		}
	}

	@Override
	protected DialogInterface.OnClickListener getYesListener() {

		// The base class remembers which dialog opened last. Only the delete dialog is handled
		// here, and any other id is an error.
		int dialogId = super.getLastOpenedDialogId();
		switch (dialogId) {
		case DIALOG_DELETE_DIAGRAM:
			return getConfirmDeleteListener();
		default:
			throw new IllegalArgumentException("Unsupported dialog id: " + dialogId);
		}
	}

	/**
	 * Copies the current intent so its extras travel along, retargets it at the color picker and
	 * preselects the swatch's current color. The resultCode parameter is really the request code
	 * that onActivityResult later sees.
	 */
	private void pickColor(int resultCode, int defaultColor) {

		Intent intent = new Intent(getIntent());
		intent.setClass(DiagramActivity.this, ColorPickerActivity.class);
		intent.putExtra(ColorPickerActivity.EXTRA_SELECTED_COLOR, defaultColor);
		startActivityForResult(intent, resultCode);
	}

	@Override
	protected void initViews() {

		// Read first, because every later branch here and in the other form methods depends on
		// whether it is null.
		diagramName = getIntent().getStringExtra(EXTRA_DIAGRAM_NAME);
		if (diagramName == null) {
			super.initTitle(R.drawable.new_diagram, getString(R.string.create_new_diagram));
		} else {
			super.initTitle(R.drawable.diagram_shadow, getString(R.string.edit_diagram) + " (" + diagramName + ")");
		}
		ViewGroup buttonsLayout = getButtonsLayout();
		// Create mode relabels the save button and underlines its first character. Edit mode adds
		// save, delete and close.
		if (diagramName == null) {
			TextView createButton = getSaveButton();
			SpannableString buttonText = new SpannableString(getString(R.string.create));
			buttonText.setSpan(new UnderlineSpan(), 0, 1, 0);
			createButton.setText(buttonText);
			buttonsLayout.addView(createButton);
			buttonsLayout.addView(getCloseButton());
		} else {
			buttonsLayout.addView(getSaveButton());
			if (diagramName != null) {
				// if we are trying to create new diagram, don't show 'Delete'
				// button
				buttonsLayout.addView(getDeleteButton());
			}
			buttonsLayout.addView(getCloseButton());
		}
		// The diagram type is fixed once a diagram exists, so the type chooser is hidden when
		// editing.
		if (diagramName != null) {
			getDiagramTypeFrame().setVisibility(View.GONE);
		} else {
			// if we are creating new diagram, see what diagram types are
			// supported

			final Spinner spinner = getDiagramTypeSpinner();
			// The adapter is refilled from Project.getSupportedDiagrams() on each touch-down.
			// Returning false lets the spinner still handle the touch and open its list.
			spinner.setOnTouchListener( new View.OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					if (event.getAction() == MotionEvent.ACTION_DOWN) {
				        List<Class<? extends UmlDiagram>> clazzes = Project.getSupportedDiagrams();
				        adapter = new DiagramNameAdapter(DiagramActivity.this,
				                android.R.layout.simple_spinner_item, clazzes);
				        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
				        spinner.setAdapter(adapter);
					}
					return false;
				}
			});
			getDiagramTypeFrame().setVisibility(View.VISIBLE);
		}
		
		SeekBar sb = getGridSpacingSeekBar();
		// Progress 0..45 maps to a spacing of 5..50 pixels by adding 5; for example, progress 15
		// shows and saves 20 pixels.
		sb.setMax(45);
		sb.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			@Override
			public void onStopTrackingTouch(SeekBar arg0) {
			}
			@Override
			public void onStartTrackingTouch(SeekBar arg0) {
			}
			@Override
			public void onProgressChanged(SeekBar arg0, int progress, boolean arg2) {
				// Updates the label with progress + 5, the same offset saveForm applies when
				// storing the spacing.
				arg0.setProgress(progress);
				TextView tv = getGridSpacingTextView();
				tv.setText(TextUtils.expandTemplate(getString(R.string.grid_spacing_pixels), String.valueOf(progress + 5)));
			}
		});
		
		getGridColorButtonFrame().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The tag written by setButtonColor holds the swatch's color as a decimal string.
				// It is parsed back and passed as the picker's preselected color.
				DiagramActivity.this.pickColor(RESULT_CODE_GRID_COLOR, Integer.parseInt((String)getGridColorButton().getTag()));
			}
		});
		
		getBackgroundColorButtonFrame().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				DiagramActivity.this.pickColor(RESULT_CODE_BACKGROUND_COLOR, Integer.parseInt((String)getBackgroundColorButton().getTag()));
			}
		});
		
		getDefaultObjectDrawColorButtonFrame().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				DiagramActivity.this.pickColor(RESULT_CODE_DEFAULT_OBJECT_DRAW_COLOR, Integer.parseInt((String)getDefaultObjectDrawColorButton().getTag()));
			}
		});
		
		getDefaultObjectTextColorButtonFrame().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				DiagramActivity.this.pickColor(RESULT_CODE_DEFAULT_OBJECT_TEXT_COLOR, Integer.parseInt((String)getDefaultObjectTextColorButton().getTag()));
			}
		});
		
		getDefaultObjectFillColorButtonFrame().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				DiagramActivity.this.pickColor(RESULT_CODE_DEFAULT_OBJECT_FILL_COLOR, Integer.parseInt((String)getDefaultObjectFillColorButton().getTag()));
			}
		});
		
		// The chosen package comes back through onActivityResult under the PackageBrowserActivity
		// request code.
		Button packageBrowserButton = (Button)findViewById(R.id.browsePackageButton);
		packageBrowserButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				choosePackage();
			}});
	}

	/**
	 * Uses the browser class's hash code as the request code, which onActivityResult compares
	 * against to recognise the result.
	 */
	private void choosePackage() {
		Intent intent = new Intent(DiagramActivity.this, PackageBrowserActivity.class);
		startActivityForResult(intent, PackageBrowserActivity.class.hashCode());
	}

	/**
	 * Each view getter looks its view up once with findViewById and caches it in a field. It
	 * therefore works only after the form layout is in place.
	 */
	private EditText getDiagramNameEditText() {
		if (diagramNameEditText == null) {
			diagramNameEditText = (EditText) findViewById(R.id.diagramNameEditText);
		}
		return diagramNameEditText;
	}
	
	private Spinner getDiagramTypeSpinner() {
		if (diagramTypeSpinner == null) {
			diagramTypeSpinner = (Spinner) findViewById(R.id.diagramTypeSpinner);
		}
		return diagramTypeSpinner;
	}

	private LinearLayout getDiagramTypeFrame() {
		if (diagramTypeFrame == null) {
			diagramTypeFrame = (LinearLayout)findViewById(R.id.diagramTypeFrame);
		}
		return diagramTypeFrame;
	}
	
	private CheckBox getShowGridCheckBox() {
		if (showGridCheckBox == null) {
			showGridCheckBox = (CheckBox) findViewById(R.id.showGridCheckbox);
		}
		return showGridCheckBox;
	}
	
	private CheckBox getSnapToGridCheckBox() {
		if (snapToGridCheckBox == null) {
			snapToGridCheckBox = (CheckBox) findViewById(R.id.snapToGridCheckbox);
		}
		return snapToGridCheckBox;
	}
	
	private CheckBox getDrawShadowsCheckBox() {
		if (drawShadowsCheckBox == null) {
			drawShadowsCheckBox = (CheckBox) findViewById(R.id.drawShadowsCheckbox);
		}
		return drawShadowsCheckBox;
	}
	
	private CheckBox getShadeObjectsCheckBox() {
		if (shadeObjectsCheckBox == null) {
			shadeObjectsCheckBox = (CheckBox) findViewById(R.id.shadeObjects);
		}
		return shadeObjectsCheckBox;
	}
	
	private TextView getGridSpacingTextView() {
		if (gridSpacingTextView == null) {
			gridSpacingTextView = (TextView) findViewById(R.id.gridSpacingTextView);
		}
		return gridSpacingTextView;
	}

	private SeekBar getGridSpacingSeekBar() {
		if (gridSpacingSeekBar == null) {
			gridSpacingSeekBar = (SeekBar) findViewById(R.id.gridSpacingSeekBar);
		}
		return gridSpacingSeekBar;
	}

	private TextView getGridColorButton() {
		if (gridColorButton == null) {
			gridColorButton = (TextView) findViewById(R.id.gridColorSwatch);
		}
		return gridColorButton;
	}

	private FrameLayout getGridColorButtonFrame() {
		if (gridColorButtonFrame == null) {
			gridColorButtonFrame = (FrameLayout) findViewById(R.id.gridColorSwatchFrame);
		}
		return gridColorButtonFrame;
	}
	
	private FrameLayout getBackgroundColorButtonFrame() {
		if (backgroundColorButtonFrame == null) {
			backgroundColorButtonFrame = (FrameLayout) findViewById(R.id.backgroundColorSwatchFrame);
		}
		return backgroundColorButtonFrame;
	}

	private FrameLayout getDefaultObjectDrawColorButtonFrame() {
		if (defaultDrawColorButtonFrame == null) {
			defaultDrawColorButtonFrame = (FrameLayout) findViewById(R.id.defaultObjectDrawColorSwatchFrame);
		}
		return defaultDrawColorButtonFrame;
	}
	
	private FrameLayout getDefaultObjectTextColorButtonFrame() {
		if (defaultTextColorButtonFrame == null) {
			defaultTextColorButtonFrame = (FrameLayout) findViewById(R.id.defaultObjectTextColorSwatchFrame);
		}
		return defaultTextColorButtonFrame;
	}

	private FrameLayout getDefaultObjectFillColorButtonFrame() {
		if (defaultObjectFillColorButtonFrame == null) {
			defaultObjectFillColorButtonFrame = (FrameLayout) findViewById(R.id.defaultObjectFillColorSwatchFrame);
		}
		return defaultObjectFillColorButtonFrame;
	}

	private TextView getBackgroundColorButton() {
		if (backgroundColorButton == null) {
			backgroundColorButton = (TextView) findViewById(R.id.backgroundColorSwatch);
		}
		return backgroundColorButton;
	}

	private TextView getDefaultObjectDrawColorButton() {
		if (defaultObjectDrawColorButton == null) {
			defaultObjectDrawColorButton = (TextView) findViewById(R.id.defaultObjectDrawColorSwatch);
		}
		return defaultObjectDrawColorButton;
	}
	
	private TextView getDefaultObjectTextColorButton() {
		if (defaultObjectTextColorButton == null) {
			defaultObjectTextColorButton = (TextView) findViewById(R.id.defaultObjectTextColorSwatch);
		}
		return defaultObjectTextColorButton;
	}
	
	private TextView getDefaultObjectFillColorButton() {
		if (defaultObjectFillColorButton == null) {
			defaultObjectFillColorButton = (TextView) findViewById(R.id.defaultObjectFillColorSwatch);
		}
		return defaultObjectFillColorButton;
	}
	
	/**
	 * The tag is the only place a swatch's color is stored, and every read parses it with
	 * Integer.parseInt. String.valueOf keeps negative ARGB values intact; for example, Color.BLACK
	 * becomes "-16777216".
	 */
	private void setButtonColor(TextView button, int color) {
		button.setTag(String.valueOf(color));
		// get the contrast color
		button.setTextColor(AndroidUtils.getOpposedColor(color));
		button.setBackgroundColor(color);
	}

	@Override
	protected void populateForm() {

		App app = App.getInstance();

		// 20 pixels is used for a new diagram; editing replaces it with the view's stored spacing.
		int gridSpacingPixels = 20;
		int defaultDiagramObjectDrawColor;
		int defaultDiagramObjectTextColor;
		int defaultDiagramObjectFillColor;
		int defaultDiagramBackgroundColor;
		int defaultDiagramGridColor;

		// Only a new diagram's suggested name is selected on focus, so typing replaces it at once.
		getDiagramNameEditText().setSelectAllOnFocus(diagramName == null);

		if (diagramName != null) {
			// we are editing an existing diagram
			ValriMexDiagramView diagramView = app.getCurrentProject().getDiagramView(diagramName);
			gridSpacingPixels = diagramView.getGridSpacingPixels();
			defaultDiagramObjectDrawColor = diagramView.getDefaultDrawColor();
			defaultDiagramObjectTextColor = diagramView.getDefaultTextColor();
			defaultDiagramObjectFillColor = diagramView.getDefaultFillColor();
			defaultDiagramBackgroundColor = diagramView.getBackgroundColor();
			defaultDiagramGridColor = diagramView.getGridColor();
			// Clearing and then appending leaves the cursor after the name rather than at its
			// start.
			getDiagramNameEditText().setText("");
			getDiagramNameEditText().append(diagramName);
			getDiagramNameEditText().clearFocus();
			
			UmlPackageConnectable defaultPackage = ((UmlDiagram)diagramView.getDiagram()).getDefaultPackage();
			if (defaultPackage != null) {
				getPackageEditText().setText(ModelUtils.getFullPackageName(defaultPackage));
			}

			// The type cannot change on an existing diagram.
			getDiagramTypeSpinner().setEnabled(false);
			
			getShowGridCheckBox().setChecked(diagramView.isShowGrid());
			getSnapToGridCheckBox().setChecked(diagramView.isSnapToGrid());
			getDrawShadowsCheckBox().setChecked(diagramView.isDrawShadows());
			getShadeObjectsCheckBox().setChecked(diagramView.isShadeObjects());
			setButtonColor(getGridColorButton(), diagramView.getGridColor());
			setButtonColor(getBackgroundColorButton(), diagramView.getBackgroundColor());
			AndroidUtils.hideKeyboard(this);
		} else {
			defaultDiagramObjectDrawColor = app.getDefaultObjectDrawColor();
			defaultDiagramObjectTextColor = app.getDefaultObjectTextColor();
			defaultDiagramObjectFillColor = app.getDefaultObjectFillColor();
			defaultDiagramBackgroundColor = app.getDefaultDiagramBackgroundColor();
			defaultDiagramGridColor = app.getDefaultGridColor();
			getDiagramNameEditText().setText("");
			// get the suggested name if current project not null
			if (app.getCurrentProject() != null) {
				// The suggestion counts the diagrams already present; for example, a project with
				// 2 diagrams suggests the diagram string followed by " 3".
				getDiagramNameEditText().append(
						getString(R.string.diagram) + " " + String.valueOf(app.getCurrentProject().getDiagramCount() + 1));
			}
			getDiagramNameEditText().requestFocus();
			
			getShowGridCheckBox().setChecked(app.isDefaultShowGrid());
			getSnapToGridCheckBox().setChecked(app.isDefaultSnapToGrid());
			getDrawShadowsCheckBox().setChecked(app.isDefaultDrawShadows());
			getShadeObjectsCheckBox().setChecked(app.isDefaultShadeObjects());
			
			setButtonColor(getGridColorButton(), app.getDefaultGridColor());
			setButtonColor(getBackgroundColorButton(), app.getDefaultDiagramBackgroundColor());
			setButtonColor(getDefaultObjectDrawColorButton(), app.getDefaultObjectDrawColor());
			setButtonColor(getDefaultObjectFillColorButton(), app.getDefaultObjectFillColor());
		}

		// These five calls run in both modes and set the swatches from the values gathered above.
		// Each swatch ends up with either the diagram's colors or the App defaults.
		setButtonColor(getGridColorButton(), defaultDiagramGridColor);
		setButtonColor(getBackgroundColorButton(), defaultDiagramBackgroundColor);
		setButtonColor(getDefaultObjectDrawColorButton(), defaultDiagramObjectDrawColor);
		setButtonColor(getDefaultObjectTextColorButton(), defaultDiagramObjectTextColor);
		setButtonColor(getDefaultObjectFillColorButton(), defaultDiagramObjectFillColor);
		
		getGridSpacingTextView().setText(TextUtils.expandTemplate(getString(R.string.grid_spacing_pixels), String.valueOf(gridSpacingPixels)));
		// The seek bar stores spacing minus 5, the inverse of the +5 in the listener and in
		// saveForm; a spacing of 20 gives progress 15.
		getGridSpacingSeekBar().setProgress(gridSpacingPixels - 5);
	}

	@Override
	protected boolean validateForm() {

		// Checks run in order and stop at the first failure, which puts an error on the field
		// concerned and focuses it.
		String currentDiagramName = getDiagramNameEditText().getText().toString();
		String packageName = getPackageEditText().getText().toString().trim();
		
		if (currentDiagramName == null || currentDiagramName.trim().equals("")) {
			getDiagramNameEditText().setError(getString(R.string.diagram_name_is_empty));
			getDiagramNameEditText().requestFocus();
			return false;
		}
		// An entered package name must contain at least one word character; a blank entry skips
		// the package checks entirely.
		if (packageName != null && !packageName.equals("") && !packageName.matches(".*\\w.*")) {
			getPackageEditText().setError(getString(R.string.package_name_contains_whitechars));
			getPackageEditText().requestFocus();
			return false;
		}
		// Parses the text into packages with false as the second argument, while saveForm passes
		// true; a null result here rejects the text.
		if (packageName != null && !packageName.equals("") && 
				ModelUtils.createUmlPackagesFromText(packageName, false) == null) {
			getPackageEditText().setError(getString(R.string.error_parsing_package_name));
			getPackageEditText().requestFocus();
			return false;
		}
		if (currentDiagramName == null || currentDiagramName.trim().equals("")) {
			getPackageEditText().setError(getString(R.string.diagram_name_is_empty));
			getPackageEditText().requestFocus();
			return false;
		}
		
		// In create mode the trimmed name must be new in the project, and a diagram type must be
		// selected. getSelectedItem is null while the spinner has no adapter, which also keeps
		// saveForm from reading a null adapter.
		if (diagramName == null) {
			// if we are creating new diagram
			Project currentProject = App.getInstance().getCurrentProject();
			// check if there is no diagram with this name
			if (currentProject.getAllDiagramNames().contains(currentDiagramName.trim())) {
				getDiagramNameEditText().setError(getString(R.string.diagram_name_already_exists));
				getDiagramNameEditText().requestFocus();
				return false;
			}
			if (getDiagramTypeSpinner().getSelectedItem() == null) {
				NotificationUtils.showAlwaysLongMessage(getDiagramTypeSpinner().getContext(), getString(R.string.diagram_type_not_set));
				return false;
			}
		} else {
			// if we are editing
			Project currentProject = App.getInstance().getCurrentProject();
			// the diagram's own name is in the list too
			if (!currentDiagramName.trim().equals(diagramName) && currentProject.getAllDiagramNames().contains(currentDiagramName.trim())) {
				getDiagramNameEditText().setError(getString(R.string.diagram_name_already_exists));
				getDiagramNameEditText().requestFocus();
				return false;
			}
		}
		return true;
	}

	@Override
	protected void saveForm() {
		
		
		App app = App.getInstance();
		Project project = app.getCurrentProject();
		// The name is trimmed here, matching the trimmed name validateForm checked for duplicates.
		String newDiagramName = getDiagramNameEditText().getText().toString().trim();
		ValriMexDiagramView dv = null;
		
		// The new diagram's class comes from the adapter at the spinner's selected position.
		// Creating a diagram also stores the form's choices as App defaults, so the next
		// new-diagram form starts from them.
		if (diagramName == null) {
			@SuppressWarnings("unchecked")
			Class<? extends UmlDiagram> diagramClass = (Class<? extends UmlDiagram>)adapter.getNativeItem(getDiagramTypeSpinner().getSelectedItemPosition());
			UmlDiagram diagram = DiagramFactory.getInstance().createUmlDiagram(diagramClass, newDiagramName);
			dv = DiagramViewFactory.getInstance().createDiagramView(this, diagram, new ValriMexRenderer());
			dv.setSnapToGrid(app.isDefaultSnapToGrid());
			app.setDefaultDrawShadows(getDrawShadowsCheckBox().isChecked());
			app.setDefaultShowPackages(false);
			app.setDefaultShowGrid(getShowGridCheckBox().isChecked());
			app.setDefaultSnapToGrid(getSnapToGridCheckBox().isChecked());
			app.setDefaultGridColor(Integer.parseInt((String)getGridColorButton().getTag()));
			app.setDefaultDiagramBackgroundColor(Integer.parseInt((String)getBackgroundColorButton().getTag()));
			app.setDefaultObjectDrawColor(Integer.parseInt((String)getDefaultObjectDrawColorButton().getTag()));
			app.setDefaultObjectTextColor(Integer.parseInt((String)getDefaultObjectTextColorButton().getTag()));
			app.setDefaultObjectFillColor(Integer.parseInt((String)getDefaultObjectFillColorButton().getTag()));
			app.setDefaultShadeObjects(getShadeObjectsCheckBox().isChecked());
		} else {
			dv = app.getCurrentProject().getDiagramView(diagramName);
			app.removeActiveDiagramThumb();
		}

		// From here both modes write the same settings into the view.
		dv.setShowGrid(getShowGridCheckBox().isChecked());
		dv.setSnapToGrid(getSnapToGridCheckBox().isChecked());
		// Stores progress + 5, so the saved spacing lies between 5 and 50 pixels.
		dv.setGridSpacingPixels(getGridSpacingSeekBar().getProgress() + 5);
		dv.setDrawShadows(getDrawShadowsCheckBox().isChecked());
		dv.setShowPackages(false);
		dv.setGridColor(Integer.parseInt((String)getGridColorButton().getTag()));
		dv.setBackgroundColor(Integer.parseInt((String)getBackgroundColorButton().getTag()));
		// The chosen background also becomes the App default in both modes, whereas the other
		// settings become defaults only when creating.
		app.setDefaultDiagramBackgroundColor(dv.getBackgroundColor());
		dv.setDefaultDrawColor(Integer.parseInt((String)getDefaultObjectDrawColorButton().getTag()));
		dv.setDefaultTextColor(Integer.parseInt((String)getDefaultObjectTextColorButton().getTag()));
		dv.setDefaultFillColor(Integer.parseInt((String)getDefaultObjectFillColorButton().getTag()));
		dv.setShadeObjects(getShadeObjectsCheckBox().isChecked());
		dv.getDiagram().setName(newDiagramName);
		// no matter what was the last zoom value, set the norm from the app
		dv.getRenderingContext().setScale(App.getInstance().getZoomNorm());

		// An empty package field leaves the diagram's default package unchanged. A non-empty one
		// is parsed with true as the second argument and set as the default package.
		String packageName = getPackageEditText().getText().toString().trim();
		if (packageName != null && !packageName.equals("")) {
			UmlPackageConnectable umlPackage = ModelUtils.createUmlPackagesFromText(packageName, true);
			((UmlDiagram)dv.getDiagram()).setDefaultPackage(umlPackage);
		}
		
		if (diagramName != null) {
			// we are editing the diagram, its name may have changed
			project.removeDiagramViewNamed(diagramName);
		}
		// Added after removal under the old name, so a renamed view is registered under its new
		// name and then made active.
		project.addDiagramView(dv);
		project.setActiveDiagramName(newDiagramName);
		project.getActiveDiagramView().getDiagram().setAllViewsDirty();
		
		// The project save runs as a background task; the change event is posted, and the view is
		// marked dirty, its state reset and redrawn.
		new ProjectSaveAsyncTask(null).execute(App.getInstance().getCurrentProject());
		app.getEventBus().post(new DiagramChangedEvent());
		dv.getDiagram().setAllViewsDirty();
		dv.getState().reset();
		dv.invalidate();
	}

	/**
	 * @return the packageEditText
	 */
	private EditText getPackageEditText() {
		if (packageEditText == null) {
			packageEditText = (EditText) findViewById(R.id.packageEditText);
		}
		return packageEditText;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		
		// A result is used only when it carries data, and resultCode is not consulted. Each
		// request code picks which swatch or field to update, with a fallback color if the extra
		// is missing.
		if (data != null) {
			if (requestCode == RESULT_CODE_GRID_COLOR) {
				setButtonColor(getGridColorButton(), data.getIntExtra(ColorPickerActivity.EXTRA_CHOSEN_COLOR, App.SUPER_DEFAULT_DIAGRAM_BACKGROUND_COLOR));
			} else if (requestCode == RESULT_CODE_BACKGROUND_COLOR) {
				setButtonColor(getBackgroundColorButton(), data.getIntExtra(ColorPickerActivity.EXTRA_CHOSEN_COLOR, App.SUPER_DEFAULT_DIAGRAM_BACKGROUND_COLOR));
			} else if (requestCode == RESULT_CODE_DEFAULT_OBJECT_DRAW_COLOR) {
				setButtonColor(getDefaultObjectDrawColorButton(), data.getIntExtra(ColorPickerActivity.EXTRA_CHOSEN_COLOR, Color.BLACK));
			} else if (requestCode == RESULT_CODE_DEFAULT_OBJECT_TEXT_COLOR) {
				setButtonColor(getDefaultObjectTextColorButton(), data.getIntExtra(ColorPickerActivity.EXTRA_CHOSEN_COLOR, Color.BLACK));
			} else if (requestCode == RESULT_CODE_DEFAULT_OBJECT_FILL_COLOR) {
				setButtonColor(getDefaultObjectFillColorButton(), data.getIntExtra(ColorPickerActivity.EXTRA_CHOSEN_COLOR, App.SUPER_DEFAULT_OBJECT_FILL_COLOR));
			} else if (requestCode == PackageBrowserActivity.class.hashCode()) {
				// The browser returns the chosen package as a UUID string, which is looked up in
				// the current project's model. A missing string or an unknown UUID throws.
				String uuidString = data.getStringExtra(ModelBrowserActivity.EXTRA_CHOSEN_OBJECT_UUID);
				if (uuidString == null) {
					throw new IllegalStateException("Activity has not returned a UUID for the selected object");
				}
				UUID uuid = UUID.fromString(uuidString);
				UmlPackageConnectable umlPackage = (UmlPackageConnectable)App.getInstance().getCurrentProject().getModel().getObject(uuid);
				if (umlPackage == null) {
					throw new IllegalStateException("No UmlObject found for UUID '" + uuid + "'");
				}
				getPackageEditText().setText(ModelUtils.getFullPackageName(umlPackage));
			} else {
				// Any other request code is treated as a programming error.
				throw new IllegalStateException("Unexpected request code (" + requestCode + ")");
			}
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		
		// true means the key is consumed; only keys not caught below reach the base class.
		boolean ret = true;
		final boolean isCtrlPressed = OtherUtils.isCtrlPressed(event);
		if (diagramName == null) {
			// new diagram: Ctrl+C creates it, Ctrl+S is swallowed
			if (isCtrlPressed && keyCode == KeyEvent.KEYCODE_S) {
				return ret;
			} else if (isCtrlPressed && keyCode == KeyEvent.KEYCODE_C) {
				onCtrlS();
				return ret;
			}
		} else {
			// editing: Ctrl+S saves, Ctrl+C is swallowed
			if (isCtrlPressed && keyCode == KeyEvent.KEYCODE_C) {
				return ret;
			} else if (isCtrlPressed && keyCode == KeyEvent.KEYCODE_S) {
				onCtrlS();
				return ret;
			}
		}
		ret = super.onKeyDown(keyCode, event);
		return ret;
	}
}
