package com.valrimex.android;

import android.os.AsyncTask;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.UnderlineSpan;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.valrimex.android.app.App;
import com.valrimex.android.app.ValriMexProject;
import com.valrimex.project.ModelToXmi;
import com.valrimex.shared.ValriMexCommonUtils;
import com.valrimex.utils.LogUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;

/**
 * Form of the XMI export. The current project's model, with its diagrams for Enterprise Architect
 * or Visual Paradigm when asked, is made in the background and written to
 * &lt;project home&gt;/&lt;project name&gt;.xmi.
 */
public class ExportActivity extends AbstractFormActivity {
	private CheckBox exportDiagramsCheckbox;
	private CheckBox eaCheckbox;
	private CheckBox vpCheckbox;

	private ExportAsyncTask exportAsyncTask;

	@Override
	protected int getSublayoutId() {
		return R.layout.export_form;
	}

	@Override
	protected void initViews() {
		super.initViews();
		super.initTitle(R.drawable.xmi, getString(R.string.xmi_export_settings));
		// With no open project there is nothing to export, so the form closes at once.
		if (App.getInstance().getCurrentProject() == null) {
			finish();
		} else {
			SpannableString spanString = new SpannableString(getString(R.string.export));
			spanString.setSpan(new UnderlineSpan(), 0, 1, 0);
			getSaveButton().setText(spanString);

			// The tool choice applies only to the diagrams, and one tool is always chosen: checking
			// one box unchecks the other and unchecking it checks the other.
			getExportDiagramsCheckbox().setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
					getEaCheckbox().setEnabled(isChecked);
					getVpCheckbox().setEnabled(isChecked);
				}
			});
			getEaCheckbox().setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
					getVpCheckbox().setChecked(!isChecked);
				}
			});
			getVpCheckbox().setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
					getEaCheckbox().setChecked(!isChecked);
				}
			});
		}
	}

	@Override
	protected void populateForm() {
		getExportDiagramsCheckbox().setChecked(true);
		getEaCheckbox().setChecked(true);
	}

	@Override
	protected void actionSave() {
		if (validateForm()) {
			saveForm();
		}
	}

	@Override
	protected void actionCancel() {
		finish();
	}

	@Override
	protected void saveForm() {
		ModelToXmi.Tool tool = null;
		if (getExportDiagramsCheckbox().isChecked()) {
			tool = getEaCheckbox().isChecked() ? ModelToXmi.Tool.EA : ModelToXmi.Tool.VP;
		}
		exportAsyncTask = new ExportAsyncTask(App.getInstance().getCurrentProject(), tool);
		exportAsyncTask.execute();
	}

	private CheckBox getExportDiagramsCheckbox() {
		if (exportDiagramsCheckbox == null) {
			exportDiagramsCheckbox = (CheckBox)findViewById(R.id.exportDiagramsCheckbox);
		}
		return exportDiagramsCheckbox;
	}

	private CheckBox getEaCheckbox() {
		if (eaCheckbox == null) {
			eaCheckbox = (CheckBox)findViewById(R.id.exportDiagramsEaCheckbox);
		}
		return eaCheckbox;
	}

	private CheckBox getVpCheckbox() {
		if (vpCheckbox == null) {
			vpCheckbox = (CheckBox)findViewById(R.id.exportDiagramsVpCheckbox);
		}
		return vpCheckbox;
	}

	/**
	 * Makes the XMI bytes in the background and writes the file afterwards, so a failure to make
	 * the XMI and a failure to write the file get their own messages.
	 */
	private class ExportAsyncTask extends AsyncTask<Void, Void, byte []> {
		private Throwable error;
		private ValriMexProject project;
		private ModelToXmi.Tool tool;

		public ExportAsyncTask(ValriMexProject project, ModelToXmi.Tool tool) {
			this.project = project;
			this.tool = tool;
		}

		@Override
		protected byte [] doInBackground(Void ... params) {
			byte [] result = null;
			try {
				ByteArrayOutputStream out = new ByteArrayOutputStream();
				new ModelToXmi(project).write(out, tool);
				result = out.toByteArray();
			} catch (Throwable e) {
				error = e;
			}
			return result;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			showProgress(getString(R.string.exporting));
		}

		@Override
		protected void onCancelled() {
			hideProgress();
		}

		@Override
		protected void onPostExecute(byte [] result) {
			hideProgress();
			if (result == null) {
				LogUtils.error(error.getMessage(), error);
				openErrorDialog(getString(R.string.xmi_export_error) + " (" + ValriMexCommonUtils.getCause(error) + ")");
			} else {
				File file = new File(App.getInstance().getActiveProjectHomeFolderPath(), project.getName() + ".xmi");
				try {
					file.getParentFile().mkdirs();
					FileOutputStream fos = new FileOutputStream(file);
					try {
						fos.write(result);
					} finally {
						fos.close();
					}
					openInfoDialog(TextUtils.expandTemplate(getString(R.string.export_file_saved_to), file.getAbsolutePath()).toString());
				} catch (Exception e) {
					LogUtils.error(e.getMessage(), e);
					openErrorDialog(getString(R.string.error_saving_export_file) + " (" + ValriMexCommonUtils.getCause(e) + ")");
				}
			}
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Leaving the screen cancels a running export, which triggers onCancelled.
		if (exportAsyncTask != null) {
			exportAsyncTask.cancel(true);
		}
	}
}
