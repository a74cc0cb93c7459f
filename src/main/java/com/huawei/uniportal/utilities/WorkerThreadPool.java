package com.huawei.uniportal.utilities;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * A pool of worker threads with a bounded task queue, configured from Args:
 * <ul>
 * <li><code>minCount</code> (default 1): threads kept alive while idle;</li>
 * <li><code>maxCount</code> (default minCount): the most threads at once; threads above minCount
 * are started only when the queue is full, and end after 60 seconds idle;</li>
 * <li><code>queueCapacity</code> (default 1024): tasks that may wait for a thread; 0 or less
 * means tasks are handed straight to a thread;</li>
 * <li><code>name</code> (default "WorkerThreadPool"): prefix of the thread names;</li>
 * <li><code>blockedMode</code> (default "wait"): what {@link #execute(Runnable)} does when all
 * threads are busy and the queue is full. "wait" blocks the caller until there is room; any other
 * value rejects the task with RejectedExecutionException.</li>
 * </ul>
 * Numeric values may be given as Numbers or as numeric text. The threads are daemon threads.
 */
public class WorkerThreadPool {

	/**
	 * The blockedMode value that makes execute wait for room in the queue.
	 */
	private static final String BLOCKED_MODE_WAIT = "wait";

	private static final long KEEP_ALIVE_SECONDS = 60L;

	private final ThreadPoolExecutor executor;

	private final BlockingQueue<Runnable> queue;

	private final boolean waitWhenFull;

	private WorkerThreadPool(int minCount, int maxCount, int queueCapacity, String name,
			boolean waitWhenFull) {
		// With a SynchronousQueue nothing waits: a task is accepted only when a thread takes it at
		// once, or a new thread can start.
		this.queue = queueCapacity > 0 ? new ArrayBlockingQueue<Runnable>(queueCapacity)
				: new SynchronousQueue<Runnable>();
		this.waitWhenFull = waitWhenFull;
		// AbortPolicy makes a full pool throw, so execute can decide whether to wait.
		this.executor = new ThreadPoolExecutor(minCount, maxCount, KEEP_ALIVE_SECONDS,
				TimeUnit.SECONDS, queue, new NamedThreadFactory(name),
				new ThreadPoolExecutor.AbortPolicy());
	}

	/**
	 * Creates a pool from its configuration; see the class comment for the keys.
	 * 
	 * @param args
	 *            the configuration; null gives all defaults
	 * @return the new pool
	 */
	public static WorkerThreadPool createThreadPool(Args args) {
		Args config = args == null ? new Args() : args;
		// maxCount is raised to at least minCount, since ThreadPoolExecutor rejects a maximum
		// below the core size. So minCount 4 with maxCount 2 gives 4 and 4.
		int minCount = Math.max(1, getInt(config, "minCount", 1));
		int maxCount = Math.max(minCount, getInt(config, "maxCount", minCount));
		// A value of 0 or less selects the SynchronousQueue.
		int queueCapacity = getInt(config, "queueCapacity", 1024);
		Object name = config.get("name", (Object) null);
		Object blockedMode = config.get("blockedMode", (Object) null);
		// A missing blockedMode means wait. The match ignores case and surrounding spaces, so "
		// WAIT " also waits.
		boolean waitWhenFull = blockedMode == null
				|| BLOCKED_MODE_WAIT.equalsIgnoreCase(blockedMode.toString().trim());
		return new WorkerThreadPool(minCount, maxCount, queueCapacity,
				name == null ? "WorkerThreadPool" : name.toString(), waitWhenFull);
	}

	/**
	 * Runs a task on a pool thread.
	 * 
	 * @param task
	 *            the task
	 * @throws InterruptedException
	 *             if the caller is interrupted while waiting for room in the queue
	 * @throws RejectedExecutionException
	 *             if the pool is shut down, or if it is full and blockedMode is not "wait"
	 */
	public void execute(Runnable task) throws InterruptedException {
		if (task == null) {
			throw new NullPointerException("task");
		}
		try {
			executor.execute(task);
			return;
		} catch (RejectedExecutionException ex) {
			// Rejections caused by shutdown always reach the caller.
			if (!waitWhenFull || executor.isShutdown()) {
				throw ex;
			}
		}
		// Every thread is busy and the queue is full, so the maximum number of threads is running
		// and they will take the task once there is room.
		queue.put(task);
		// If the pool shut down during put, the task is taken back and rejected. When remove no
		// longer finds it, it has already left the queue and nothing is thrown.
		if (executor.isShutdown() && queue.remove(task)) {
			throw new RejectedExecutionException("the thread pool is shut down");
		}
	}

	/**
	 * Stops the pool: queued tasks are dropped, running tasks are interrupted, and later calls to
	 * execute are rejected.
	 */
	public void shutdownNow() {
		executor.shutdownNow();
	}

	/**
	 * Stops the pool once the queued tasks have run; later calls to execute are rejected.
	 */
	public void shutdown() {
		executor.shutdown();
	}

	private static int getInt(Args args, String key, int defaultValue) {
		Object value = args.get(key, (Object) null);
		if (value instanceof Number) {
			// intValue truncates, so 2.9 gives 2.
			return ((Number) value).intValue();
		}
		if (value != null) {
			try {
				return Integer.parseInt(value.toString().trim());
			} catch (NumberFormatException ex) {
				// Text that does not parse falls back to the default instead of failing.
				return defaultValue;
			}
		}
		return defaultValue;
	}

	/**
	 * Names the threads "name-1", "name-2", ... and makes them daemon threads.
	 */
	private static class NamedThreadFactory implements ThreadFactory {
		private final String prefix;

		private final AtomicInteger count = new AtomicInteger();

		NamedThreadFactory(String prefix) {
			this.prefix = prefix;
		}

		public Thread newThread(Runnable runnable) {
			// The counter starts at 1 and never repeats within one pool.
			Thread thread = new Thread(runnable, prefix + "-" + count.incrementAndGet());
			// Daemon threads do not keep the JVM running.
			thread.setDaemon(true);
			return thread;
		}
	}
}
