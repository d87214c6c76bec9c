/*
 * Lists the logged-in user's project folders, sorted by name, and opens, restores or deletes them
 * through dialogs. Tapping a folder checks it for project.xml. If only a temp or backup copy
 * survives, the user is asked to restore first. Otherwise the file is loaded on a background task,
 * made the active project, and the diagram view opens. A long tap asks to delete the folder. The
 * last tapped item is kept in lastFileWrapper for the dialog listeners, and getYesListener picks
 * the listener from the last opened dialog id.
 */
package com.valrimex.android;

import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.valrimex.android.app.App;
import com.valrimex.android.app.ValriMexProject;
import com.valrimex.project.ProjectFileLoader;
import com.valrimex.shared.ValriMexCommonUtils;
import com.valrimex.utils.FileUtils;
import com.valrimex.utils.LogUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.acra.ACRA;

public class ProjectBrowserActivity extends AbstractBrowserActivity<FileWrapper> {


	/**
	 * getYesListener compares the base class's last opened dialog id against these three values to
	 * choose the yes handler, so they must stay distinct.
	 */
	private static final int DIALOG_DELETE_OBJECT = 210;

	private static final int DIALOG_ERROR_MESSAGE = 130;

	private static final int DIALOG_RESTORE_PROJECT = 220;
	
	/**
	 * Built lazily and reused for every dialog. They read lastFileWrapper when clicked instead of
	 * capturing an item, so one instance serves every project.
	 */
	private DialogInterface.OnClickListener deleteProjectListener;
	
	private DialogInterface.OnClickListener restoreProjectListener;
	


	/**
	 * Item from the latest tap or long tap. The delete and restore listeners act on it when the
	 * user confirms, so it must be set before the dialog is shown.
	 */
	private FileWrapper lastFileWrapper;

	@Override
	protected void showLegend() {
		TextView legend = (TextView) findViewById(R.id.legend);
		legend.setVisibility(View.VISIBLE);
	}

	
	/**
	 * Must be called on the UI thread.
	 */
	private void onProjectLoaded(ValriMexProject project, Throwable exc) {
		
		// On failure the message combines the exception's simple class name with its root cause's
		// message, and the full stack trace goes to the debug log. On success the project becomes
		// the app's active project.
		if (exc != null) {
			String msg =  exc.getClass().getSimpleName() + ": " + ValriMexCommonUtils.getCause(exc).getMessage();
			LogUtils.debug(Log.getStackTraceString(exc));
			super.openErrorDialog(getString(R.string.error_loading_project) + ": " + msg);
		} else {
			App.getInstance().setActiveProject(project);
		}
	}
	
	
	@Override
	protected void onListItemClick(boolean returnMode, ListView l, int position) {
		
		// Stored here because the dialog listeners run later and need to know which project was
		// tapped.
		lastFileWrapper = (FileWrapper) l.getAdapter().getItem(position);
		
		// Restore is offered only when project.xml is missing and a backup or temp file exists.
		// For example, a folder holding only project_temp.xml gets the restore dialog, while a
		// folder with project.xml loads directly even if backups exist.
		boolean noProject = !new File(lastFileWrapper.projectFolder, "project.xml").exists();
		boolean hasBackup = new File(lastFileWrapper.projectFolder, "project_backup.xml").exists();
		boolean hasTemp   = new File(lastFileWrapper.projectFolder, "project_temp.xml").exists();

		
		if (noProject && (hasBackup || hasTemp)) {
		
			// expandTemplate puts the project name into the string resource, and appending ""
			// turns the CharSequence into a String.
			setDialogMessage(TextUtils.expandTemplate(getString(R.string.restore_project), lastFileWrapper.projectName) + "");
			showDialog(DIALOG_RESTORE_PROJECT);
			
		} else {
			// The case of the project does not exist, and no backup, is handled by the loader itself (No such file or directory)
			loadProject(lastFileWrapper);
		}
		
	}
	
	
	private void loadProject(FileWrapper fileWrapper) {
		
		// The loader reads exactly this path, so a missing project.xml makes the load fail and
		// leads to the error dialog below.
		File projectFile = new File(fileWrapper.projectFolder.getAbsolutePath() + File.separator + "project.xml");
		
		ProjectFileLoader loader =  new ProjectFileLoader(projectFile, this);
		
		// The task calls load off the UI thread and calls both callbacks on the UI thread, which
		// onProjectLoaded requires.
		new ProjectLoadAsyncTask(loader, new ProjectLoadAsyncTask.ProjectLoadListener() {
			
			@Override
			public void onPreExecute() {
				showProgress(getString(R.string.loading_project));
			}
			
			@Override
			public void onPostExecute(ValriMexProject project, Throwable exc) {
				hideProgress();
				// A null project means the load threw or produced nothing. The message falls back
				// to unexpected_error when there is no cause, and setException keeps the cause for
				// the report listener.
				if (project == null) {
					Throwable cause = ValriMexCommonUtils.getCause(exc);
					String msg =  (cause != null ? cause.getMessage() : getString(R.string.unexpected_error));
					
					setException(cause);
					setDialogMessage(msg);
					showDialog(DIALOG_ERROR_MESSAGE);
					
				} else {
					// finish removes this activity, so going back from the diagram view does not
					// return to the browser.
					onProjectLoaded(project, exc);
					Intent intent = new Intent(ProjectBrowserActivity.this, DiagramViewActivity.class);
					startActivity(intent);
					finish();
				}
			}
		}).execute();
		
	}

	

	@Override
	protected void onListItemLongClick(boolean returnMode, ListView l, int position) {
		
		lastFileWrapper = (FileWrapper) l.getAdapter().getItem(position);
		
		// Builds the delete_project template filled with the project name, followed by "?".
		setDialogMessage(
				new StringBuilder().append(TextUtils.expandTemplate(getString(R.string.delete_project), lastFileWrapper.projectName))
				.append("?").toString());
		
		showDialog(DIALOG_DELETE_OBJECT);
	}



	private DialogInterface.OnClickListener getDeleteProjectListener() {
		if (deleteProjectListener == null) {
			
			deleteProjectListener = new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int which) {
					if (lastFileWrapper != null) {
						App app = App.getInstance();
						// Deletes the folder found by joining the logged-in user's projects path
						// with projectName. It then clears the active project and last opened path
						// so the app keeps no reference to the removed project, and refreshes the
						// list.
						FileUtils.deleteDirectory(new File(app.getLoggedUserProjectsFolderPath() + File.separator + lastFileWrapper.projectName));
						app.setActiveProject(null);
						app.setLastOpenedProjectPath(null);
						notifyDataSetChanged();
					}
				}
			};
		}
		return deleteProjectListener;
		
	}
	
	
	/**
	 * Works on lastFileWrapper's folder. A non-empty project.xml is copied to project_bad.xml
	 * first. Then the first non-empty source, temp before backup, overwrites project.xml. For
	 * example, with a 0-byte temp and a non-empty backup, the backup is used. If neither has
	 * content, project.xml is left alone. Any failure is rethrown unchecked out of the click
	 * handler.
	 */
	private void restoreProject(FileWrapper fileWrapper) {
		
		try {
			File tempFile = new File(lastFileWrapper.projectFolder, "project_temp.xml");
			File bakFile  = new File(lastFileWrapper.projectFolder, "project_backup.xml");
			File projectFile = new File(lastFileWrapper.projectFolder, "project.xml");
			File badFile = new File(lastFileWrapper.projectFolder, "project_bad.xml");
			
			// keep the current (corrupt) project file aside before it is overwritten
			if (projectFile.exists() && projectFile.length() > 0) {
				FileUtils.copyFile(projectFile, badFile);
			}
			
			if (tempFile.exists() && tempFile.length() > 0) {
				FileUtils.copyFile(tempFile, projectFile);
			} else if (bakFile.exists() && bakFile.length() > 0) {
				FileUtils.copyFile(bakFile, projectFile);
			}
			
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
		
	}
	
	
	private DialogInterface.OnClickListener getRestoreProjectListener() {

		if (restoreProjectListener == null) {
			
			restoreProjectListener = new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int which) {
					if (lastFileWrapper != null) {
						// Restores the files and then loads the folder the same way a normal tap
						// does.
						restoreProject(lastFileWrapper);
						loadProject(lastFileWrapper);
					}
				}
			};
		}
		return restoreProjectListener;
	}
	


	@Override
	protected DialogInterface.OnClickListener getYesListener() {
		
		DialogInterface.OnClickListener listener = null; 
		
		// Any other id throws, so each new dialog id needs a branch here.
		if (super.getLastOpenedDialogId() == DIALOG_DELETE_OBJECT) {
			listener = getDeleteProjectListener();
		} else if (super.getLastOpenedDialogId() == DIALOG_RESTORE_PROJECT) {
			listener = getRestoreProjectListener();
		} else if (super.getLastOpenedDialogId() == DIALOG_ERROR_MESSAGE) {
			listener = getReportListener();
		} else {
			throw new IllegalArgumentException("Unsupported dialog id: " + super.getLastOpenedDialogId());
		}
		
		return listener;
	}
	
	
	private DialogInterface.OnClickListener reportListener;
	
	
	private DialogInterface.OnClickListener getReportListener() {
		if (reportListener == null) {
			reportListener = new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int which) {
					// Sends the exception stored by loadProject to ACRA, then clears it so a later
					// report does not send it again.
					dialog.dismiss();
					ACRA.getErrorReporter().handleException(ProjectBrowserActivity.super.getException());
					ProjectBrowserActivity.super.setException(null);
				}
			};
		}
		return reportListener;
	}


	private List<FileWrapper> createFileWrappers(File[] files) {
		List<FileWrapper> fileWrappers = new ArrayList<FileWrapper>();
		// A null array yields an empty list, so the adapter can still be built.
		if (files != null) {
			for (File f : files) {
				fileWrappers.add(new FileWrapper(f));
			}
			return fileWrappers;
		} else {
			return fileWrappers;
		}
	}
	

	@Override
	protected ArrayAdapter<FileWrapper> createAdapter(boolean returnMode, String path) {

		// Folders are sorted case-insensitively by comparing lowercased names, so "beta" and
		// "Alpha" come out as Alpha, beta. ArrayAdapter shows each wrapper's toString in text1.
		List<FileWrapper> wrappers = createFileWrappers(FileUtils.listFolders(new File(App.getInstance().getLoggedUserProjectsFolderPath()), path));
		
		Collections.sort(wrappers, new Comparator<FileWrapper>() {
			@Override
			public int compare(FileWrapper lhs, FileWrapper rhs) {
				return lhs.projectName.toLowerCase().compareTo(rhs.projectName.toLowerCase());
			}
		});

		return new ArrayAdapter<FileWrapper>(this, R.layout.list_item, android.R.id.text1, wrappers);
	}
	
	
	@Override
	protected void initViews() {
		super.initViews();
		
		// Shows the browse path field, fills it with the default projects root, and lets both the
		// field and its button open the directory picker.
		setBrowsePathVisible(true);
		refreshPath(App.getInstance().getDefaultProjectsRoot());

		// add click listeners to enable selecting another path
		super.getBrowsePathEditText().setOnClickListener(getBrowsePathListener());
		super.getBrowsePathButton().setOnClickListener(getBrowsePathListener());
		
		
		// Opens ProjectActivity without finishing this one, so going back returns here.
		findViewById(R.id.addButton).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(ProjectBrowserActivity.this, ProjectActivity.class);
				startActivity(intent);
			}
		});
		
		
	}
	
	
	private View.OnClickListener getBrowsePathListener(){
		
		// Returns a new listener on every call. The picker gets an empty filterFileExtension list,
		// and the request code is the picker class's hashCode, which a result handler must match.
		return new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				Intent intent = new Intent(ProjectBrowserActivity.this, DirectoryPickerActivity.class);
				ArrayList<String> filterFileExtension = new ArrayList<String>();
				intent.putStringArrayListExtra("filterFileExtension", filterFileExtension);
				startActivityForResult(intent, DirectoryPickerActivity.class.hashCode());
			
			}
		};
	
	}
	
	
	private void refreshPath(String path) {

		// Only changes the field's text and does not rebuild the list.
		super.getBrowsePathEditText().setText(path);
		
	}
	
	
	@Override
	protected void initTitle(boolean returnMode) {
		
		super.initTitle(R.drawable.folder_shadow, getString(R.string.choose_project));
		
	}
	

	@Override
	protected boolean showKeyboardOnStart() {
		return false;
	}


	@Override
	protected boolean isSettingsButtonVisible() {
		return false;
	}
	
	
	@Override
	protected void onResume() {
		// refreshes the browse path when this page is resumed
		super.onResume();
		// Runs on every resume, including the return from the picker or ProjectActivity, and puts
		// the default projects root back into the field.
		refreshPath(App.getInstance().getDefaultProjectsRoot());
	}

	
}
