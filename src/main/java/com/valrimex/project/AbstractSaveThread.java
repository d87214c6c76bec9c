package com.valrimex.project;

/**
 * Provides basic functionality to save a project to file. 
 * 
 */
public abstract class AbstractSaveThread extends Thread {

	// Protected attributes 
	
	/**
	 * Thread running? 
	 */
	protected boolean running;

	/**
	 * Project object reference. Not null. 
	 */
	protected Project project;

	/**
	 * Project writer object. Not null.
	 */
	protected ProjectWriter writer;

	
	// Constructor	

	/**
	 * Constructor.
	 * 
	 * @param project Project object reference. Not null.
	 * @param writer Writer object reference. Not null.
	 */
	protected AbstractSaveThread(Project project, ProjectWriter writer) {
		// Both references are checked up front so subclasses can use project and writer without
		// null checks.
		if (project == null) {
			throw new IllegalArgumentException(Project.class.getSimpleName() + " object reference is null");
		}
		if (writer == null) {
			throw new IllegalArgumentException(ProjectSyncer.class.getSimpleName() + " object reference is null");
		}
		// Defaults
		running = false;
		
		this.project = project;
		this.writer = writer;
	}


	// Public methods
	
	/**
	 * Returns true if thread is running.
	 * @return Boolean flag indicating if thread is running
	 */
	public synchronized boolean isRunning() {
		// Reads and writes go through the object's monitor, so a change made by another thread is
		// seen here.
		return running;
	}

	public synchronized void setRunning(boolean flag) {
		running = flag;
	}
	
}
