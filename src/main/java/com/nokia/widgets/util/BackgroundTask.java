package com.nokia.widgets.util;

import javax.swing.SwingWorker;

/**
 * A task that computes a value on a worker thread and hands it to the event
 * dispatch thread in {@link #done()}.
 * 
 * @param <T>
 *            the type of the value
 */
public abstract class BackgroundTask<T> extends SwingWorker<T, Void> {

	/**
	 * Schedules the task on a worker thread.
	 */
	public void start() {
		execute();
	}
}
