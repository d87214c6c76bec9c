/*
 * Builds a form of image options for the active diagram, stores each choice in the App settings,
 * then renders the diagram to PNG bytes on a background task and hands the image to other apps.
 * populateForm fills the widgets from App settings, and saveForm writes them back before starting
 * ScreenshotAsyncTask, which reads the same widgets again through getters that cache each view on
 * first lookup. The logo position moves between spinner text and enum through
 * getLogoPositionString and getLogoPosition. onPause cancels a running task and its screenshot
 * feature.
 */
package com.valrimex.android;

import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.Spinner;

import com.valrimex.android.app.App;
import com.valrimex.feature.Features;
import com.valrimex.feature.ScreenshotFeature;
import com.valrimex.shared.ValriMexCommonUtils;
import com.valrimex.utils.AndroidUtils;
import com.valrimex.utils.DiagramUtils;
import com.valrimex.utils.FileUtils;
import com.valrimex.utils.LogUtils;
import com.valrimex.utils.NotificationUtils;

import java.io.File;
import java.io.FileOutputStream;

public class ShareImageActivity extends AbstractFormActivity {
    private EditText imageTitleEditText;
    private CheckBox saveImageCheckbox;
    private CheckBox showTitleCheckbox;
    private CheckBox showBorderCheckbox;
    private CheckBox showGridCheckbox;
    private CheckBox viewImageCheckbox;
    private Spinner logoPositionSpinner;
    private CheckBox showSelectionsCheckbox;
    private CheckBox drawShadowsCheckBox;
    private CheckBox shadeObjectsCheckbox;

    /**
     * Holds the last started task so onPause can cancel it; null until saveForm has run.
     */
    private ScreenshotAsyncTask screenshotAsyncTask;

	@Override
	protected int getSublayoutId() {
		return R.layout.share_image_form;
	}
	@Override
	protected void initContentObject() {
	    // nothing to do
	}
	@SuppressWarnings("unchecked")
    @Override
	protected void initViews() {
		super.initViews();
		super.initTitle(R.drawable.share_shadow, getString(R.string.image_properties));
		App app = App.getInstance();
		// Without a current project there is no diagram to render, so the activity closes and the
		// rest of the setup is skipped.
		if(app.getCurrentProject() == null){
			finish();
		} else {
			SpannableString spanString = new SpannableString(getString(R.string.share));
			// Underlines only the first character of the share label, the span running from index
			// 0 to 1.
			spanString.setSpan(new UnderlineSpan(), 0, 1, 0);
			getSaveButton().setText(spanString);

			final EditText imageTitleEditText = getImageTitleEditText();
			// The title defaults to the active diagram's name.
			imageTitleEditText.setText(app.getCurrentProject().getActiveDiagramName());
			// Unchecking the title box disables the title field and hides the keyboard; checking
			// it re-enables the field, makes it focusable and selects all its text on focus.
			getShowTitleCheckbox().setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
					imageTitleEditText.setEnabled(isChecked);
					if (!isChecked) {
						InputMethodManager imm  = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
						imm.hideSoftInputFromWindow(getImageTitleEditText().getWindowToken(), 0);
					}

					imageTitleEditText.setFocusable(isChecked);
					imageTitleEditText.setFocusableInTouchMode(isChecked);
					imageTitleEditText.setSelectAllOnFocus(isChecked);
					imageTitleEditText.requestFocus();
				}
			});

			// Spinner entries come from the logo_position array, and getLogoPosition matches each
			// entry against string resources, so any entry it does not know makes it throw.
			ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(this, R.array.logo_position, android.R.layout.simple_spinner_item);
			adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

			Spinner logoPositionSpinner = getLogoPositionSpinner();
			logoPositionSpinner.setAdapter(adapter);
		}
	}
	@Override
	protected void populateForm() {
		App app = App.getInstance();
		getShowTitleCheckbox().setChecked(app.isScreenshotShowTitle());
		getShowBorderCheckbox().setChecked(app.isScreenshotShowBorder());
		getShowGridCheckbox().setChecked(app.isScreenshotShowGrid());
		// The stored enum becomes its display label and then that label's index in the spinner,
		// e.g. BOTTOM_LEFT gives the bottom_left string and the position where that string
		// appears.
		String logoPosition = getLogoPositionString(app.getScreenshotLogoPosition());
		getLogoPositionSpinner().setSelection(getItemPosition(logoPosition, getLogoPositionSpinner()));
		getShowSelectionsCheckbox().setChecked(app.isScreenshotShowSelections());
		getViewImageCheckbox().setChecked(app.isScreenshotViewImage());
		getDrawShadowsCheckbox().setChecked(app.isScreenshotDrawShadows());
		getShadeObjectsCheckbox().setChecked(app.isScreenshotShadeObjects());
		getSaveImageCheckbox().setChecked(app.isScreenshotSaveImage());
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
		App app = App.getInstance();
		
		// The selected spinner text is mapped back to the enum; text other than the five known
		// labels throws IllegalStateException.
		app.setScreenshotLogoPosition(getLogoPosition((String)getLogoPositionSpinner().getSelectedItem()));
		app.setScreenshotShowBorder(getShowBorderCheckbox().isChecked());
		app.setScreenshotShowGrid(getShowGridCheckbox().isChecked());
		app.setScreenshotShowSelections(getShowSelectionsCheckbox().isChecked());
		app.setScreenshotShowTitle(getShowTitleCheckbox().isChecked());
		app.setScreenshotViewImage(getViewImageCheckbox().isChecked());
		app.setScreenshotDrawShadows(getDrawShadowsCheckbox().isChecked());
		app.setScreenshotShadeObjects(getShadeObjectsCheckbox().isChecked());
		app.setScreenshotSaveImage(getSaveImageCheckbox().isChecked());

		DiagramUtils.clearAllDiagrams();
		app.removeAllThumbs();
		screenshotAsyncTask = new ScreenshotAsyncTask(app.getCurrentProject().getActiveDiagramView());
		screenshotAsyncTask.execute();
	}
	/**
	 * Each view getter looks its view up by id once and keeps it in the field, so later calls,
	 * including those from the background task, reuse that instance.
	 */
	private EditText getImageTitleEditText() {
		if (imageTitleEditText == null) {
			imageTitleEditText = (EditText)findViewById(R.id.imageTitleEditText);
		}
		return imageTitleEditText;
	}
	private CheckBox getShowTitleCheckbox() {
		if (showTitleCheckbox == null) {
			showTitleCheckbox = (CheckBox)findViewById(R.id.drawTitleCheckbox);
		}
		return showTitleCheckbox;
	}
	private CheckBox getShowBorderCheckbox() {
		if (showBorderCheckbox == null) {
			showBorderCheckbox = (CheckBox)findViewById(R.id.drawBorder);
		}
		return showBorderCheckbox;
	}
	private CheckBox getShowGridCheckbox() {
		if (showGridCheckbox == null) {
			showGridCheckbox = (CheckBox)findViewById(R.id.drawGrid);
		}
		return showGridCheckbox;
	}
	private CheckBox getShowSelectionsCheckbox() {
		if (showSelectionsCheckbox == null) {
			showSelectionsCheckbox = (CheckBox)findViewById(R.id.drawSelections);
		}
		return showSelectionsCheckbox;
	}
	private CheckBox getDrawShadowsCheckbox() {
		if (drawShadowsCheckBox == null) {
            drawShadowsCheckBox = (CheckBox)findViewById(R.id.drawShadows);
		}
		return drawShadowsCheckBox;
	}
    private CheckBox getViewImageCheckbox() {
		if (viewImageCheckbox == null) {
			viewImageCheckbox = (CheckBox)findViewById(R.id.viewImage);
		}
		return viewImageCheckbox;
    }
    private CheckBox getShadeObjectsCheckbox() {
        if (shadeObjectsCheckbox == null) {
            shadeObjectsCheckbox = (CheckBox)findViewById(R.id.shadeObjects);
        }
        return shadeObjectsCheckbox;
    }
    private CheckBox getSaveImageCheckbox() {
        if (saveImageCheckbox == null) {
            saveImageCheckbox = (CheckBox)findViewById(R.id.saveImage);
        }
        return saveImageCheckbox;
    }
    /**
     * Maps each enum value to its localized label; the default branch throws for a value not
     * covered by the five cases.
     */
    private String getLogoPositionString(App.LogoPosition logoPosition) {
        String result;
        switch (logoPosition) {
            case TOP_LEFT: {
                result = getString(R.string.top_left);
                break;
            }
            case TOP_RIGHT: {
                result = getString(R.string.top_right);
                break;
            }
            case BOTTOM_LEFT: {
                result = getString(R.string.bottom_left);
                break;
            }
            case BOTTOM_RIGHT: {
                result = getString(R.string.bottom_right);
                break;
            }
            case NONE: {
                result = getString(R.string.do_not_draw_logo);
                break;
            }
            default: {
                throw new IllegalStateException("Unknown logo position: " + logoPosition);
            }
        }
        return result;
    }
    /**
     * Reverse of getLogoPositionString: compares the text with each label in turn, so both methods
     * must use the same five string resources.
     */
    private App.LogoPosition getLogoPosition(String logoPosition) {
        App.LogoPosition result;
        if (logoPosition.equals(getString(R.string.top_left))) {
            result = App.LogoPosition.TOP_LEFT;
        } else if (logoPosition.equals(getString(R.string.top_right))) {
            result = App.LogoPosition.TOP_RIGHT;
        } else if (logoPosition.equals(getString(R.string.bottom_left))) {
            result = App.LogoPosition.BOTTOM_LEFT;
        } else if (logoPosition.equals(getString(R.string.bottom_right))) {
            result = App.LogoPosition.BOTTOM_RIGHT;
        } else if (logoPosition.equals(getString(R.string.do_not_draw_logo))) {
            result = App.LogoPosition.NONE;
        } else {
            throw new IllegalStateException("Unknown logo position: '" + logoPosition + "'");
        }
        return result;
    }
    /**
     * Linear search for the first spinner item equal to item, e.g. with three items and a match at
     * the second it returns 1. When nothing matches, including an empty spinner, it throws
     * IllegalArgumentException instead of returning -1.
     */
    private int getItemPosition(String item, Spinner spinner) {
        int result = -1;
        boolean found = false;
        int len = spinner.getCount();
        for (int i = 0; i < len; i++) {
            result = i;
            if (spinner.getItemAtPosition(i).equals(item)) {
                found = true;
                break;
            }
        }
        if (!found) {
            throw new IllegalArgumentException("Unsupported logo position");
        }
        return result;
    }
    private Spinner getLogoPositionSpinner() {
		if (logoPositionSpinner == null) {
			logoPositionSpinner = (Spinner)findViewById(R.id.logoPosition);
		}
		return logoPositionSpinner;
	}
    /**
     * Renders the diagram and returns PNG bytes, or null with error or requestProVersion set so
     * that onPostExecute can tell which message to show.
     */
    private class ScreenshotAsyncTask extends AsyncTask<Void , Void, byte []> {
        private Throwable error;
        private boolean requestProVersion = false;
        /**
         * volatile because doInBackground writes this field while onPause and onCancelled read it
         * on the main thread.
         */
        private volatile ScreenshotFeature screenshotFeature;
        private ValriMexDiagramView diagramView;

        public ScreenshotAsyncTask(ValriMexDiagramView diagramView) {
            this.diagramView = diagramView;
		}
		/**
		 * Fetches the feature on first use; a null result stays null and is fetched again on the
		 * next call.
		 */
		private ScreenshotFeature getScreenshotFeature() {
			if (screenshotFeature == null) {
                screenshotFeature = Features.getScreenshotFeature();
			}
			return screenshotFeature;
		}
		
		@Override
		protected byte [] doInBackground(Void ... params) {
			byte [] result = null;
			try {
				// title stays null when the title box is unchecked.
				String title = null;
				if (getShowTitleCheckbox().isChecked()) {
					title = getImageTitleEditText().getText().toString().trim();
				}
                ScreenshotFeature screenshotFeature = getScreenshotFeature();
				if (screenshotFeature != null) {
					// The logo position is read from the spinner again here, not from the value
					// saved in saveForm; the constant 30 and true are passed alongside the form's
					// options.
					screenshotFeature.init(diagramView, 30, title,
							getShowBorderCheckbox().isChecked(),
							getShowGridCheckbox().isChecked(),
							true,
							getLogoPosition((String)getLogoPositionSpinner().getSelectedItem()),
							getShowSelectionsCheckbox().isChecked(),
							getDrawShadowsCheckbox().isChecked(),
                            getShadeObjectsCheckbox().isChecked());
					result = screenshotFeature.createScreenshot();
				} else {
					// With no feature available the flag makes onPostExecute open the pro_version
					// page instead of an error dialog.
					requestProVersion = true;
				}
			} catch (Throwable e) {
				// Any failure, Errors included, is kept and reported later on the main thread in
				// onPostExecute.
				error = e;
			}
			return result;
		}
	
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			showProgress(getString(R.string.generating_screenshot));
		}
		
		@Override
		protected void onCancelled() {
			// Hides the progress shown in onPreExecute and tells the feature, if one was fetched,
			// to stop.
			hideProgress();
			if (getScreenshotFeature() != null) {
				getScreenshotFeature().cancel();
			}
		}

		@Override
		protected void onPostExecute(byte [] result) {
			hideProgress();
			// Three null outcomes: a caught error shows its cause, a missing feature opens the pro
			// page, and otherwise a generic error dialog appears.
			if (result == null) {
				if (error != null) {
					LogUtils.error(error.getMessage(), error);
					openErrorDialog(getString(R.string.error_creating_screenshot) + " (" + ValriMexCommonUtils.getCause(error) + ")");
				} else {
					if (!requestProVersion) {
						openErrorDialog(getString(R.string.error_creating_screenshot));
					} else {
                        ShareImageActivity.super.showInWebView("file:///android_asset/pro_version.html", R.drawable.logo_pro, getString(R.string.feature_available_in_pro_version));
					}
				}
			} else {
				FileOutputStream fos = null;
				String diagramName = diagramView.getDiagram().getName();
				try {
					File tempFolder = new File(App.getInstance().getActiveProjectTempFolderPath());
					if (!tempFolder.exists()) {
						tempFolder.mkdirs();
					}
					// The bytes always go to one fixed name in the project temp folder, so each
					// run overwrites the previous image; this file is the one viewed and shared.
					File tempImage = new File(tempFolder, "last_screenshot.png");
					fos = new FileOutputStream(tempImage);
					fos.write(result);
					fos.close();

					if (getSaveImageCheckbox().isChecked()) {
						File screenshotsFolder = new File(App.getInstance().getActiveProjectScreenshotsFolderPath());
						if (!screenshotsFolder.exists()) {
							screenshotsFolder.mkdirs();
						}
						// A millisecond timestamp prefix keeps saved copies apart and spaces in
						// the diagram name become underscores, e.g. My Diagram at 12345 gives
						// 12345My_Diagram.png.
						File destFile = new File(screenshotsFolder, System.currentTimeMillis() + diagramName.replace(' ', '_') + ".png");
						// A failed copy only shows a message; viewing and sharing still go ahead.
						try {
							FileUtils.copyFile(tempImage, destFile);
							String message = getString(R.string.image_saved_to) + "'" + destFile.getAbsoluteFile() + "'";
							NotificationUtils.showAlwaysLongMessage(ShareImageActivity.this, message);
						} catch (Exception e) {
							NotificationUtils.showAlwaysLongMessage(ShareImageActivity.this, getString(R.string.error_saving_image) + ": " + ValriMexCommonUtils.getCause(e));
						}
					}
					// Opens the temp PNG in a viewer before the share chooser is started.
					if (getViewImageCheckbox().isChecked()) {
						Intent view = new Intent();
						view.setAction(android.content.Intent.ACTION_VIEW);
						Uri tempImageUri = Uri.fromFile(new File(tempImage.getAbsolutePath()));
						view.setDataAndType(tempImageUri, "image/png");
						startActivity(view);
					}

                    String chooserMessage = getString(R.string.diagram_image) + ": " + diagramName;
                    Intent shareIntent = AndroidUtils.createShareIntent(chooserMessage, chooserMessage, tempImage);
					startActivity(Intent.createChooser(shareIntent, chooserMessage));
				} catch(Exception e) {
					openErrorDialog(e.getMessage());
				} finally {
					if (fos != null) {
						try {
							fos.close();
						} catch (Exception e) {
							openErrorDialog(e.getMessage());
						}
					}
				}
			}
		}
	}
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }
	@Override
	protected void onPause() {
		super.onPause();
		if (screenshotAsyncTask != null) {
			// cancel(true) only interrupts the background thread, so the feature is also told to
			// cancel; the field is read directly, so a feature not yet fetched is left alone.
			screenshotAsyncTask.cancel(true);
			ScreenshotFeature feature = screenshotAsyncTask.screenshotFeature;
			if (feature != null) {
				feature.cancel();
			}
		}
	}
}
