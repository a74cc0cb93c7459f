package com.huawei.uniportal.utilities;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Abstract WatchThread class that has to be extended so that it can be
 * ernabled to perform a task repeatedly.
 */
public abstract class WatchThread extends Thread {

	/**
	 * Flag to stop the watchthread.
	 */
	private volatile boolean alive = true;

	/**
	 * Watch Thread state that tells if it is working fine or not.
	 */
	private String state = "unknown";

	/**
	 * ThreadGroup to which the WatchThread belongs.
	 */
	private static final ThreadGroup tg = new ThreadGroup(
			"Uniportal-WatchThread");

	/**
	 * Local log reference for the class.
	 */
	private static Log m_Log = LogFactory.getLog("system");

	/**
	 * Creates a daemon watch thread.
	 * 
	 * @param name
	 *            -Name of the thread.
	 */
	public WatchThread(final String name) {
		// Every watch thread shares one static thread group.
		super(tg, name);
		// Daemon, so a running watch thread never keeps the JVM alive.
		setDaemon(true);
	}

	/**
	 * Method to use to kill the WatchThread.
	 */
	public void kill() {
		// Only clears the flag. A task already running is not interrupted; the loop ends once it
		// returns.
		alive = false;
	}

	/**
	 * Runs the task repeatedly until the WatchThread is killed.
	 */
	public final void run() {
		// There is no pause between runs, so task() must block or sleep itself, or the thread
		// spins.
		while (alive) {
			try {
				task();
			} catch (Throwable t) {
				// Throwable, Errors included, is logged and the loop goes on. A failure while
				// logging is swallowed so the thread survives.
				if (null != m_Log) {
					try {
						m_Log.error("Watch Thread: "
								+ "task thrown exception ", t);
					} catch (Throwable ate) {
						// Do nothing.
					}
				}
			}
		}
	}

	/**
	 * Sets the state of the Watch thread
	 * 
	 * @param newState
	 *            - State of the Watch thread.
	 */
	protected void setState(final String newState) {
		this.state = newState;
	}

	/**
	 * Gets the state of the Watch thread.
	 * 
	 * @return - State of the Watch thread.
	 */
	public String getWatchThreadState() {
		return state;
	}

	/**
	 * Abstract method to be implemented by subclasses.
	 */
	protected abstract void task();

	/**
	 * checks if the Watch thread is alive.
	 * 
	 * @return boolean - if Watch thread is alive
	 */
	public boolean available() {
		// Reports the kill flag, not Thread.isAlive(). It can be false while the last task is
		// still running.
		return this.alive;
	}

}
