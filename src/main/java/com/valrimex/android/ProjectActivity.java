/*
 * Form for creating a new project or editing the current one, chosen by whether the intent carries
 * a project name extra. Validation trims the name, requires it non-empty and checks or creates its
 * folder under the user's projects folder; saveForm then copies the fields onto a new or the
 * current project, and a background task writes it out. After a successful save a new project
 * opens the diagram screen, while a renamed project has its old folder deleted and the last-opened
 * path updated. Keys save with Ctrl+C for new projects and Ctrl+S for existing ones.
 */
package com.valrimex.android;

import android.content.Intent;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.UnderlineSpan;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.EditText;

import com.valrimex.android.app.App;
import com.valrimex.android.app.ValriMexProject;
import com.valrimex.shared.ValriMexCommonUtils;
import com.valrimex.utils.AndroidUtils;
import com.valrimex.utils.FileUtils;
import com.valrimex.utils.NotificationUtils;
import com.valrimex.utils.OtherUtils;

import java.io.File;

public class ProjectActivity extends AbstractFormActivity {

	/**
	 * Intent extra naming the project being edited; its absence marks the form as creating a new
	 * project.
	 */
	public static final String EXTRA_PROJECT_NAME = ProjectActivity.class.getSimpleName() + "_projectName";

	private EditText projectNameEditText;
	private EditText descriptionEditText;
	private EditText authorNameEditText;
	private EditText authorOrganizationEditText;
	private EditText authorContactInfoEditText;

	@Override
	protected int getSublayoutId() {
		return R.layout.project_form;
	}

	private String getProjectName() {
		return getIntent().getStringExtra(
				EXTRA_PROJECT_NAME);
	}

	private boolean isNew() {
		return getProjectName() == null;
	}

	@Override
	protected void saveForm() {
		App app = App.getInstance();

		// Only the name is trimmed; the other fields are stored exactly as typed.
		String newProjectName = getProjectNameEditText().getText().toString().trim();

		ValriMexProject project;
		if (isNew()) {
			project = app.createNewProject();
			app.setActiveProject(project);
		} else {
			project = app.getCurrentProject();
			// Editing requires the current project to still be the one named in the intent;
			// otherwise saving throws rather than overwriting another project.
			if (!project.getName().equals(getProjectName()))
				throw new RuntimeException("Project mismatch");
		}
		project.setName(newProjectName);
		project.setDescription(getDescriptionEditText().getText().toString());
		project.setAuthorName(getAuthorNameEditText().getText().toString());
		project.setAuthorOrganization(getAuthorOrganizationEditText().getText().toString());
		project.setAuthorContactInfo(getAuthorContactInfoEditText().getText().toString());
	}

	@Override
	protected void actionSave() {
		// In demo mode nothing is validated or saved; only a message is shown.
		if (App.getInstance().isDemoMode()) {
			NotificationUtils.showAlwaysLongMessage(this, getString(R.string.cannot_save_in_demo_mode));
		} else {
			if (validateForm()) {
				final App app = App.getInstance();

				// The old name is captured before saveForm renames the project, because afterwards
				// it is needed to locate the folder to delete.
				final String oldProjectName = app.getCurrentProject() != null ?
						app.getCurrentProject().getName() : null;
				final String newProjectName = getProjectNameEditText().getText().toString().trim();
				
				saveForm();
				
				new ProjectSaveAsyncTask(new ProjectSaveAsyncTask.ProjectSaveListener() {

					@Override
					public void onPreExecute() {
						showProgress(getString(R.string.saving_project));
					}

					@Override
					public void onPostExecute(Throwable result) {
						hideProgress();
						// On failure the form stays open with an error dialog, although saveForm
						// has already applied the fields to the project.
						if (result != null) {
							openErrorDialog(getString(R.string.error_saving_project)
									+ ": " + ValriMexCommonUtils.getCause(result));
						} else {
							if (isNew()) {
								Intent intent = new Intent(
										ProjectActivity.this,
										DiagramActivity.class);
								intent.putExtra(
										DiagramActivity.EXTRA_START_ACTIVITY,
										DiagramViewActivity.class.getName());
								// If a diagram activity is already in the back stack, the
								// activities above it are cleared instead of stacking a second
								// one.
								intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
								startActivity(intent);
							} else {
								// project was renamed: remove the folder stored under the old name
								if (!newProjectName.equals(oldProjectName)) {
									FileUtils.deleteDirectory(
											new File(app.getLoggedUserProjectsFolderPath() + File.separator + oldProjectName));
									// Records the active project's home folder, taken after the
									// rename, as the last opened path.
									app.setLastOpenedProjectPath(app.getActiveProjectHomeFolderPath());
								}
							}
							finish();
						}

					}

				}).execute(app.getCurrentProject());

			}
		}
	}

	@Override
	protected void actionCancel() {
		finish();
	}

	@Override
	protected void initViews() {
		ViewGroup buttonsLayout = getButtonsLayout();
		super.initTitle(R.drawable.project, getString(R.string.project));

		if (isNew()) {
			buttonsLayout.addView(getSaveButton());
			SpannableString content = new SpannableString(
					getString(R.string.create));
			// Underlines the first letter of the Create label, matching the Ctrl+C shortcut
			// handled in onKeyDown.
			content.setSpan(new UnderlineSpan(), 0, 1, 0);
			getSaveButton().setText(content);
			buttonsLayout.addView(getCloseButton());
		} else {
			ValriMexProject project = App.getInstance().getCurrentProject();
			String activeProjectName = getProjectName();
			// The Open button is added only when the edited project is not the current one or
			// either name is missing.
			if (project == null || project.getName() == null || activeProjectName == null || !project.getName().equals(activeProjectName))
				buttonsLayout.addView(getOpenButton());
			buttonsLayout.addView(getSaveButton());
			buttonsLayout.addView(getCloseButton());
		}

		if (isNew()) {
			EditText projectNameEditText = (EditText) findViewById(R.id.projectName);
			// A new project starts with the keyboard up and focus on the empty name field.
			AndroidUtils.showKeyboard(this);
			projectNameEditText.requestFocus();
		}
	}

	@Override
	protected void actionOpen() {
		Intent intent = new Intent(this, DiagramViewActivity.class);
		startActivity(intent);
		finish();
	}

	@Override
	protected void populateForm() {
		App app = App.getInstance();

		// A new project's form is left blank.
		if (!isNew()) {
			ValriMexProject project = app.getCurrentProject();
			getProjectNameEditText().setText(project.getName());
			getDescriptionEditText().setText(project.getDescription());
			getAuthorNameEditText().setText(project.getAuthorName());
			getAuthorOrganizationEditText().setText(project.getAuthorOrganization());
			getAuthorContactInfoEditText().setText(project.getAuthorContactInfo());
		}
	}

	@Override
	protected boolean validateForm() {
		boolean valid = false;

		App app = App.getInstance();

		String newProjectName = getProjectNameEditText().getText().toString().trim();
		// The name is trimmed first, so a name of only spaces counts as empty.
		if (newProjectName.equals("")) {
			getProjectNameEditText().setError(
					getString(R.string.project_name_is_empty));
			getProjectNameEditText().requestFocus();
		} else {
			ValriMexProject project = app.getCurrentProject();
			File folder = new File(app.getLoggedUserProjectsFolderPath()
					+ File.separator + newProjectName);
			// An edited project keeping its name is always valid, even though its folder exists
			// and is not empty.
			if (!isNew() && project != null && project.getName().equals(newProjectName)) {
				valid = true;
			} else if (folder.exists() && !FileUtils.isDirEmpty(folder)) {
				getProjectNameEditText().setError(
						TextUtils.expandTemplate(getString(R.string.folder_already_exists), folder.getAbsolutePath()));
				getProjectNameEditText().requestFocus();
			} else if (!folder.exists() && !folder.mkdirs()) {
				getProjectNameEditText().setError(
						TextUtils.expandTemplate(getString(R.string.error_creating_folder), folder.getAbsolutePath()));
				getProjectNameEditText().requestFocus();
			} else {
				valid = true;
			}
		}
		return valid;
	}

	/**
	 * Each field getter looks its view up once and caches it for later calls.
	 */
	private EditText getProjectNameEditText() {
		if (projectNameEditText == null) {
			projectNameEditText = (EditText) findViewById(R.id.projectName);
		}
		return projectNameEditText;
	}

	private EditText getDescriptionEditText() {
		if (descriptionEditText == null) {
			descriptionEditText = (EditText) findViewById(R.id.projectDescription);
		}
		return descriptionEditText;
	}

	private EditText getAuthorNameEditText() {
		if (authorNameEditText == null) {
			authorNameEditText = (EditText) findViewById(R.id.projectAuthorName);
		}
		return authorNameEditText;
	}

	private EditText getAuthorOrganizationEditText() {
		if (authorOrganizationEditText == null) {
			authorOrganizationEditText = (EditText) findViewById(R.id.projectAuthorOrganization);
		}
		return authorOrganizationEditText;
	}

	private EditText getAuthorContactInfoEditText() {
		if (authorContactInfoEditText == null) {
			authorContactInfoEditText = (EditText) findViewById(R.id.projectAuthorContactInfo);
		}
		return authorContactInfoEditText;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean ret = true;
		boolean isCtrlPressed = OtherUtils.isCtrlPressed(event);
		// Both shortcuts go through onCtrlS, but the key depends on the mode: C for a new project,
		// S for an existing one.
		if (isNew() && (isCtrlPressed && keyCode == KeyEvent.KEYCODE_C)) {
			onCtrlS();
		} else if (!isNew()
				&& (isCtrlPressed && keyCode == KeyEvent.KEYCODE_S)) {
			onCtrlS();
		} else if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
		} else {
			ret = false;
		}
		return ret;
	}

}
