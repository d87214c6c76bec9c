/*
 * Base activity for the app's screens, handling managed alert dialogs, a full-screen progress
 * overlay, a local menu and title setup. Dialog ids encode their kind: 0–99 are info, 100–199 are
 * error and 200–400 are question dialogs. Subclasses set the message, and where needed the
 * exception and cancellable flag, before calling showDialog; onCreateDialog builds the dialog
 * once, and onPrepareDialog refreshes it on each showing. The progress message is static, so it is
 * shared by every subclass instance, saved with the instance state and re-applied in onResume. The
 * menu opens and closes through the Menu and Back keys and through touches on the local menu
 * layout.
 */
package com.valrimex.android;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valrimex.android.app.App;
import com.valrimex.android.app.ValriMexProject;
import com.valrimex.android.menu.Menu;
import com.syrolia.view.ModelObjectView;

import java.util.List;

public abstract class AbstractActivity extends Activity {

	/**
	 * Root ids mark where each dialog kind's id range starts; inferType maps any id from one root
	 * up to the next to that kind.
	 */
	protected static final int DIALOG_ERROR_ROOT_ID = 100;
	protected static final int DIALOG_QUESTION_ROOT_ID = 200;
	/**
	 * Ids used by openInfoDialog and openErrorDialog; 50 falls in the info range and 150 in the
	 * error range.
	 */
	private static final int DIALOG_INFO = 50;
	private static final int DIALOG_ERROR = 150;
	protected static final int DIALOG_INFO_ROOT_ID = 0;
	protected static final int DIALOG_MAX_ROOT_ID = 400;

	/**
	 * Kind codes returned by inferType, kept apart from the dialog ids themselves.
	 */
	protected static final int DIALOG_TYPE_INFO = 100;
	protected static final int DIALOG_TYPE_ERROR = 200;
	protected static final int DIALOG_TYPE_QUESTION = 300;

	/**
	 * Bundle keys are prefixed with the class name so they don't clash with keys a subclass saves.
	 */
	private static final String STATE_LAST_OPENED_DIALOG_ID = AbstractActivity.class.getName() + "_lastOpenedDialogId";
	private static final String STATE_DIALOG_MESSAGE = AbstractActivity.class.getName() + "_dialogMesage";
	private static final String STATE_PROGRESS_MESSAGE = AbstractActivity.class.getName() + "_progressMesage";

	/**
	 * Static, so an overlay shown in one activity is shown again by whichever subclass resumes
	 * next, until hideProgress clears it.
	 */
	private static String progressMessage = null;

	private int lastOpenedDialogId;
	private String dialogMessage;
	/**
	 * When set, error dialogs also get a Report button.
	 */
	private Throwable exception;
	private Menu menu;
	private boolean menuOpened = false;
	private boolean menuIconVisible = false;
	private boolean questionCancellable;

	private FrameLayout progressLayout;
	private TextView progressTextView;
	private ViewGroup buttonsLayout;
	/**
	 * One dismiss-only listener shared by the yes, neutral and no getters.
	 */
	private DialogInterface.OnClickListener dummyListener;

	protected AbstractActivity() {

	}

	/**
	 * Reads the selection from the current project's active diagram.
	 */
	protected List<ModelObjectView> getSelectedViews() {
		List<ModelObjectView> selectedViews = App.getInstance().getCurrentProject().getActiveDiagramView().getDiagram().getSelectedViews();
		return selectedViews;
	}

	protected ModelObjectView getFirstSelectedView() {
		List<ModelObjectView> selectedViews = getSelectedViews();
		// Returns null both for a null list and for an empty one.
		if (selectedViews != null && selectedViews.size() > 0) {
			return selectedViews.get(0);
		}
		return null;
	}

	private void setTitleVisibility(int visibility) {
		LinearLayout layout = (LinearLayout) findViewById(R.id.title_layout);
		layout.setVisibility(visibility);
	}

	protected void showTitle() {
		setTitleVisibility(View.VISIBLE);
	}

	protected void hideTitle() {
		setTitleVisibility(View.GONE);
	}

	protected void initTitle(int imageResId, String text) {
		initTitle(imageResId, text, null);
	}

	protected void initTitle(int imageResId, String text, View[] buttons) {
		// A resource id of 0 leaves the title image unchanged.
		if (imageResId != 0) {
			ImageView imageView = (ImageView) findViewById(R.id.title_image);
			imageView.setImageResource(imageResId);
		}
		if (text != null) {
			TextView textView = (TextView) findViewById(R.id.title_text);
			// Some layouts lack the title text view, so a missing one is skipped.
			if (textView != null) {
				textView.setText(text);
			}
		}
	}

	/**
	 * Runs on every showing of a managed dialog, including the first, so the message and buttons
	 * follow the current fields even when the platform reuses the cached dialog.
	 */
	@Override
	protected void onPrepareDialog(int id, Dialog dialog) {
		super.onPrepareDialog(id, dialog);
		lastOpenedDialogId = id;
		AlertDialog alertDialog = null;
		if (dialog instanceof AlertDialog) {
			alertDialog = (AlertDialog) dialog;
		}

		int type = inferType(id);
		switch (type) {
		case DIALOG_TYPE_INFO:
			alertDialog.setMessage(dialogMessage);
			alertDialog.setButton(AlertDialog.BUTTON_NEUTRAL, getString(android.R.string.ok), getNeutralListener());
			break;
		case DIALOG_TYPE_ERROR:
			alertDialog.setMessage(dialogMessage);
			alertDialog.setButton(AlertDialog.BUTTON_NEUTRAL, getString(R.string.close), getNeutralListener());
			// The Report button depends on whether an exception is set right now, not when the
			// dialog was first built.
			setOptionalButton(alertDialog, AlertDialog.BUTTON_POSITIVE, exception != null, R.string.report, getYesListener());
			break;
		case DIALOG_TYPE_QUESTION:
			alertDialog.setMessage(dialogMessage);
			alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, getString(R.string.yes), getYesListener());
			alertDialog.setButton(AlertDialog.BUTTON_NEGATIVE, getString(R.string.no), getNoListener());
			setOptionalButton(alertDialog, AlertDialog.BUTTON_NEUTRAL, questionCancellable, R.string.cancel, getNeutralListener());
			break;
		default:
			break;
		}
	}

	/**
	 * When shown, sets the button's text and listener; then, if the button view already exists,
	 * updates its text and hides it with GONE when not wanted, so a button added on an earlier
	 * showing disappears.
	 */
	private void setOptionalButton(AlertDialog dialog, int which, boolean shown, int textResId, DialogInterface.OnClickListener listener) {
		if (shown) {
			dialog.setButton(which, getString(textResId), listener);
		}
		Button button = dialog.getButton(which);
		if (button != null) {
			button.setText(textResId);
			button.setVisibility(shown ? View.VISIBLE : View.GONE);
		}
	}

	/**
	 * Builds a dialog once per id, with its icon, title and buttons chosen by the id's kind.
	 */
	@Override
	protected Dialog onCreateDialog(int id) {
		AlertDialog dialog = null;
		int type = inferType(id);
		lastOpenedDialogId = id;

		switch (type) {
		case DIALOG_TYPE_INFO:
			AlertDialog.Builder builder = new AlertDialog.Builder(this).setIcon(android.R.drawable.ic_dialog_info).setMessage(dialogMessage)
					.setNeutralButton(android.R.string.ok, getNeutralListener());
			dialog = builder.create();
			break;
		case DIALOG_TYPE_ERROR:
			builder = null;
			// The Report button is added only when an exception was set before the first showing.
			if (exception != null) {
				builder = new AlertDialog.Builder(this).setIcon(android.R.drawable.ic_dialog_alert).setTitle(getString(R.string.unexpected_error)).setMessage(dialogMessage)
						.setNeutralButton(R.string.close, getNeutralListener()).setPositiveButton(getString(R.string.report), getYesListener());
			} else {
				builder = new AlertDialog.Builder(this).setIcon(android.R.drawable.ic_dialog_alert).setTitle(getString(R.string.unexpected_error)).setMessage(dialogMessage)
						.setNeutralButton(R.string.close, getNeutralListener());
			}
			dialog = builder.create();
			break;
		case DIALOG_TYPE_QUESTION:
			builder = new AlertDialog.Builder(this).setIcon(android.R.drawable.ic_dialog_alert).setTitle(getString(R.string.confirmation)).setMessage(dialogMessage)
					.setPositiveButton(R.string.yes, getYesListener()).setNegativeButton(R.string.no, getNoListener());
			// A third Cancel button appears only when the question is cancellable.
			if (questionCancellable) {
				builder.setNeutralButton(getString(R.string.cancel), getNoListener());
			}
			dialog = builder.create();
			break;
		default:
			break;
		}
		return dialog;
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putInt(STATE_LAST_OPENED_DIALOG_ID, lastOpenedDialogId);
		outState.putString(STATE_DIALOG_MESSAGE, dialogMessage);
		outState.putString(STATE_PROGRESS_MESSAGE, progressMessage);
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		lastOpenedDialogId = savedInstanceState.getInt(STATE_LAST_OPENED_DIALOG_ID);
		dialogMessage = savedInstanceState.getString(STATE_DIALOG_MESSAGE);
		progressMessage = savedInstanceState.getString(STATE_PROGRESS_MESSAGE);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Re-shows or clears the overlay to match the static message, which may have been set by
		// another activity.
		if (progressMessage != null) {
			showProgress(progressMessage);
		} else {
			hideProgress();
		}
	}

	protected int getLastOpenedDialogId() {
		return lastOpenedDialogId;
	}

	protected void setLastOpenedDialogId(int lastOpenedDialogId) {
		this.lastOpenedDialogId = lastOpenedDialogId;
	}

	/**
	 * Maps an id to its kind, with 400 included: 250 gives question, 150 gives error, 50 gives
	 * info, and -1 or 401 throw IllegalArgumentException.
	 */
	private int inferType(int id) {
		int type;
		if (id < DIALOG_INFO_ROOT_ID || id > DIALOG_MAX_ROOT_ID) {
			throw new IllegalArgumentException("Dialog ID out of range (" + id + ")");
		} else if (id >= DIALOG_QUESTION_ROOT_ID) {
			type = DIALOG_TYPE_QUESTION;
		} else if (id >= DIALOG_ERROR_ROOT_ID) {
			type = DIALOG_TYPE_ERROR;
		} else {
			type = DIALOG_TYPE_INFO;
		}
		return type;
	}

	protected String getDialogMessage() {
		return dialogMessage;
	}

	protected void setDialogMessage(String dialogMessage) {
		this.dialogMessage = dialogMessage;
	}

	protected void setException(Throwable e) {
		this.exception = e;
	}

	protected Throwable getException() {
		return this.exception;
	}

	/**
	 * Creates the shared listener lazily; it only dismisses the dialog, so subclasses override
	 * these getters to react to a button.
	 */
	protected DialogInterface.OnClickListener getYesListener() {
		if (dummyListener == null) {
			dummyListener = new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			};
		}
		return dummyListener;
	}

	protected DialogInterface.OnClickListener getNeutralListener() {
		if (dummyListener == null) {
			dummyListener = new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			};
		}
		return dummyListener;
	}

	protected DialogInterface.OnClickListener getNoListener() {
		if (dummyListener == null) {
			dummyListener = new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			};
		}
		return dummyListener;
	}

	/**
	 * Message must be set before showDialog, since create and prepare both read dialogMessage.
	 */
	protected void openInfoDialog(String message) {
		setDialogMessage(message);
		showDialog(DIALOG_INFO);
	}

	protected void openErrorDialog(String message) {
		setDialogMessage(message);
		showDialog(DIALOG_ERROR);
	}

	protected int getButtonsLayoutId() {
		return R.id.buttons_layout;
	}

	/**
	 * Looked up once and cached; subclasses can point it at another view by overriding
	 * getButtonsLayoutId.
	 */
	protected ViewGroup getButtonsLayout() {
		if (buttonsLayout == null) {
			buttonsLayout = (ViewGroup) findViewById(getButtonsLayoutId());
		}
		return buttonsLayout;
	}

	protected boolean isQuestionCancellable() {
		return questionCancellable;
	}

	protected void setQuestionCancellable(boolean questionCancellable) {
		this.questionCancellable = questionCancellable;
	}

	protected FrameLayout getProgressLayout() {
		if (progressLayout == null) {
			progressLayout = (FrameLayout) findViewById(R.id.progressLayout);
		}
		return progressLayout;
	}

	protected TextView getProgressTextView() {
		if (progressTextView == null) {
			progressTextView = (TextView) findViewById(R.id.progressText);
		}
		return progressTextView;
	}

	/**
	 * Stores the message in the static field, stretches the overlay over the whole screen and adds
	 * a touch listener that consumes every touch, so views underneath don't respond while it
	 * shows.
	 */
	protected void showProgress(String message) {
		progressMessage = message;
		getProgressTextView().setText(progressMessage);
		getProgressLayout().setVisibility(View.VISIBLE);
		getProgressLayout().setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.FILL_PARENT, FrameLayout.LayoutParams.FILL_PARENT));
		getProgressLayout().setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View view, MotionEvent event) {
				return true;
			}
		});
	}

	/**
	 * Clears the static message so later onResume calls keep the overlay hidden, and removes the
	 * touch blocker.
	 */
	protected void hideProgress() {
		getProgressLayout().setVisibility(View.INVISIBLE);
		getProgressLayout().setOnTouchListener(null);
		progressMessage = null;

		// the active diagram view's container has its own progress layout
		ValriMexProject project = App.getInstance().getCurrentProject();
		if (project != null) {
			ValriMexDiagramView diagramView = project.getActiveDiagramView();
			if (diagramView != null && diagramView.getParent() != null && diagramView.getParent().getParent() != null) {
				// The diagram view's grandparent is the container searched for that progress
				// layout.
				ViewGroup parent = (ViewGroup) diagramView.getParent().getParent();
				View progressLayout = parent.findViewById(R.id.progressLayout);
				progressLayout.setVisibility(View.INVISIBLE);
			}
		}
	}

	/**
	 * Replaces any earlier menu held by this activity.
	 */
	protected Menu createMenu(String title, int menuTitleResourceId, int menuContainerResourceId, int menuItemsViewGroupId, int menuItemLayoutId) {
		menu = new Menu(title, menuTitleResourceId, menuContainerResourceId, menuItemsViewGroupId, menuItemLayoutId, this);
		return menu;
	}

	protected Menu getMenu() {
		return menu;
	}

	protected void postOpen(Menu menu) {

	}

	/**
	 * The postOpen hook runs first so a subclass can change items; the menu opens, and menuOpened
	 * becomes true, only when at least one item is visible.
	 */
	protected void openMenu() {
		if (menu != null) {
			postOpen(menu);
			if (menu.getVisibleItemCount() > 0) {
				menu.open();
				menuOpened = true;
			}
		}
	}

	protected void closeMenu() {
		if (menu != null) {
			menu.hide();
			menuOpened = false;
		}
	}

	protected boolean isMenuOpened() {
		return menuOpened;
	}

	/**
	 * For child classes to be extended.
	 */
	protected void initViews() {
		// A touch on the local menu layout closes an open menu and is consumed; with the menu
		// closed it passes through.
		View menuLayout = findViewById(R.id.localMenuLayout);
		if (menuLayout != null) {
			menuLayout.setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View view, MotionEvent event) {
					boolean handled = false;
					if (isMenuOpened()) {
						closeMenu();
						handled = true;
					}
					return handled;
				}
			});
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean handled = true;
		if (keyCode == KeyEvent.KEYCODE_BACK && menuOpened) {
			closeMenu();
		} else if (keyCode == KeyEvent.KEYCODE_MENU) {
			if (menuOpened) {
				closeMenu();
			} else {
				openMenu();
			}
		} else {
			handled = super.onKeyDown(keyCode, event);
		}
		return handled;
	}

	protected void reinitApp() {
		Intent menuIntent = new Intent(this, MenuActivity.class);
		// CLEAR_TOP returns to a running MenuActivity and removes the activities above it, after
		// the last opened project path is forgotten.
		menuIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

		App.getInstance().setLastOpenedProjectPath(null);

		startActivity(menuIntent);
	}

	protected void showInWebView(String url, int iconResId, String title) {
		// The URL, title and icon resource go to the web view screen as intent extras.
		Intent intent = new Intent(this, WebViewActivity.class);
		intent.putExtra(WebViewActivity.EXTRA_URL, url);
		intent.putExtra(WebViewActivity.EXTRA_TITLE, title);
		intent.putExtra(WebViewActivity.EXTRA_ICON_RES_ID, iconResId);
		startActivity(intent);
	}
}
