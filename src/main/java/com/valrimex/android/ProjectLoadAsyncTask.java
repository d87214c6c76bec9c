/*
 * Runs a ProjectLoader off the UI thread and passes the loaded project, or the exception it threw,
 * to an optional listener on the UI thread. onPreExecute clears the exception field,
 * doInBackground may set it, and onPostExecute hands it to the listener together with the result.
 */
package com.valrimex.android;

import android.os.AsyncTask;

import com.valrimex.android.app.ValriMexProject;
import com.valrimex.project.ProjectLoader;

public class ProjectLoadAsyncTask extends AsyncTask<Void, Void, ValriMexProject> {


	private ProjectLoadListener listener;
	
	private ProjectLoader loader;
	
	private Throwable exception;
	
	
	public ProjectLoadAsyncTask(ProjectLoader loader, ProjectLoadListener listener) {
		super();
		this.listener = listener;
		this.loader = loader;
	}
	
	
	public void setListener(ProjectLoadListener listener) {
		this.listener = listener;
	}
	
	
	@Override
	protected void onPreExecute() {
		exception = null;
		if (listener != null) {
			listener.onPreExecute();
		}
	}
	
	
	@Override
	protected ValriMexProject doInBackground(Void... params) {
		ValriMexProject project = null;
		try {
			// If load or the cast throws, project stays null and the exception is kept for
			// onPostExecute.
			project = (ValriMexProject) loader.load();
		} catch (Exception e) {
			exception = e;
		}
		return project;
	}
	
	
	@Override
	protected void onPostExecute(ValriMexProject result) {
		
		if (listener != null) {
			listener.onPostExecute(result, exception);
		}
	}
	

	public interface ProjectLoadListener {
		
		public void onPreExecute();
	
		public void onPostExecute(ValriMexProject result, Throwable exc);
		
	}
	
}
