package com.valrimex.android.app;

import android.os.Handler;

import com.valrimex.event.ProjectSavedEvent;
import com.valrimex.event.ProjectSavingStartedEvent;
import com.valrimex.project.AbstractSaveThread;
import com.valrimex.project.Project;
import com.valrimex.project.ProjectWriter;
import com.valrimex.utils.LogUtils;

public class AutoSaveThread extends AbstractSaveThread {
	
	private Handler handler;
	private App app;
	
	protected AutoSaveThread(Project project, ProjectWriter writer, Handler handler) {
		super(project, writer);
		
		// A null handler is rejected up front because every event notification is posted through
		// it.
		if (handler == null)
			throw new IllegalArgumentException(Handler.class.getSimpleName() + " object reference is null");
		
		this.handler = handler;
		app = App.getInstance();
		// Set before the thread starts, so that a stop coming before run() is kept. In demo mode
		// running starts false, so the loop in run() never runs and no save is attempted.
		running = !app.isDemoMode();
		
		LogUtils.debug(AutoSaveThread.class.getSimpleName() + " created");
	}	
	
	@Override
	public void run() {
		
		if (app.isDemoMode()) {
			LogUtils.debug("DEMO mode active - save not permitted");
		}
		LogUtils.debug("Autosave thread started");
		
		final Runnable notifySavingStarted = new Runnable() {
			public void run() {
				app.getEventBus().post(new ProjectSavingStartedEvent());
			}
		}; 
		final Runnable notifySaved = new Runnable() {
			public void run() {
				// notify about auto save
				app.getEventBus().post(new ProjectSavedEvent(null));
			}
		};
		
		while (running) {
			
			try {
				
				LogUtils.debug("Autosave thread sleeping for " + app.getAutoSaveDelay() + " ms ...");
				// The delay is read again on every pass, so a changed value applies from the next
				// wait.
				Thread.sleep(app.getAutoSaveDelay());
				
			} catch (InterruptedException ie) {
				LogUtils.debug(AutoSaveThread.class.getSimpleName() + " woken up");
				// An interrupt skips this pass's save and starts a new wait; the loop ends only
				// once running is false.
				continue;
			}				
			
			// invoked on Main (UI) Thread
			handler.post(notifySavingStarted);
			
			try {
				// auto save project
				LogUtils.debug("Autosaving project '" + project.getName() + "' ...");				
				writer.write(project);
				
				// invoked on Main (UI) Thread				
				handler.post(notifySaved);
				
				LogUtils.debug("Project '" + project.getName() + "' autosaved ok");				
				
			} catch (final Throwable t) {
				// Any failure, errors included, is reported as a ProjectSavedEvent carrying the
				// throwable, and autosaving continues.
				LogUtils.error(t.getMessage(), t);
				
				// invoked on Main (UI) Thread
				handler.post(
						new Runnable() {
							public void run() {
								app.getEventBus().post(new ProjectSavedEvent(t));						
							}
						}
				);
				
			}
			
		}
		
		LogUtils.debug("Autosave thread finished");
		
	}

}
