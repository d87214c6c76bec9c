/*
 * Writes a project off the UI thread with a new ProjectFileWriter, using only the first execute
 * argument. Any Throwable from the write is passed to an optional listener on the UI thread, where
 * null means success.
 */
package com.valrimex.android;

import android.os.AsyncTask;

import com.valrimex.android.app.ValriMexProject;
import com.valrimex.project.ProjectFileWriter;

public class ProjectSaveAsyncTask extends AsyncTask<ValriMexProject, Void, Void> {


	private ProjectSaveListener listener;
	
	private Throwable exception;
	
	
	public ProjectSaveAsyncTask(ProjectSaveListener listener) {
		super();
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
	protected Void doInBackground(ValriMexProject... params) {
		try {
			ProjectFileWriter writer = new ProjectFileWriter();
			writer.write(params[0]);
		} catch (Throwable e) {
			exception = e;
		}
		return null;
	}
	
	
	@Override
	protected void onPostExecute(Void result) {
		if (listener != null) {
			listener.onPostExecute(exception);
		}
	}
	

	public interface ProjectSaveListener {
		
		public void onPreExecute();
	
		public void onPostExecute(Throwable exc);
		
	}
	
}
