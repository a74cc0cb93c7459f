package com.huawei.uniportal.comm.base;

import com.huawei.dopra.util.collection.IntHashtable;
import com.huawei.uniportal.utilities.Args;
import com.huawei.uniportal.utilities.WorkerThreadPool;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Routes messages to children by id and times out children that stay unanswered. init() must run
 * before startTimer, because the buckets and the timer are created there.
 */
public abstract class ContainerEntity {

	protected static final Log LOG = LogFactory.getLog("UniPortalCOMM");
	
	public static final int MAX_ID = Integer.MAX_VALUE;

	/** an unique integer assigned to the newly created child component */
	protected int childId = MAX_ID;

	private final Object lock = new Object();
	
	protected final IntHashtable childNodes = new IntHashtable(300);

	private final List listeners = new ArrayList(1);

	private Timer timer;

	/**
	 * Child ids whose bucket time has passed and that wait for the timeout check; the timer
	 * threads read and write it.
	 */
	private List pendingForResponse = Collections
			.synchronizedList(new ArrayList(10));

	/**
	 * Ring of buckets, rotated every 500 ms, that delays ids before they reach pendingForResponse.
	 */
	private List[] transactionBuckets;

	private List currentBucket;

	private int noOfTxBuckets;

	private TransactionBucketSwitchingHandler transactionBucketSwitchingHandler;

	private ChildTimeoutHandler childTimeoutHandler;

	public void init() {
		int transactionTimeout = getTransactionTimeout();
		// One bucket per started second plus one, e.g. a 5000 ms timeout gives 5000/1000+1 = 6
		// buckets.
		noOfTxBuckets = (transactionTimeout) / 1000 + 1;
		transactionBuckets = new List[noOfTxBuckets];
		for (int i = 0; i < noOfTxBuckets; i++) {
			transactionBuckets[i] = Collections
					.synchronizedList(new ArrayList(128));
		}
		timer = new Timer();
		currentBucket = transactionBuckets[0];
		transactionBucketSwitchingHandler = new TransactionBucketSwitchingHandler();

		// after every 0.5 secs switch the bucket
		timer.scheduleAtFixedRate(transactionBucketSwitchingHandler, 0, 500);

		childTimeoutHandler = new ChildTimeoutHandler();
		// Starts after one bucket switch, so the first check runs once the rotation has begun.
		timer.scheduleAtFixedRate(childTimeoutHandler, 500, 500);
	}

	/**
	 * adds a <code>ContainedEntity</code> child for this container. If the
	 * corresponding <code>ContainedEntity</code> wants to receive the data
	 * from the tcp stream component, they should call this method. A unique id
	 * will be assigned to the child node.
	 * 
	 * @return the newly assigned child id
	 */
	public int addChildNode(ContainedEntity child) {
		int retChildId = 0;
		synchronized (lock) {
			// Id creation and the put share the lock so two callers never receive the same id.
			retChildId = createChildID();
			childNodes.put(retChildId, child);
		}
		return retChildId;
	}
	
	/**
	 * creates the child Id. This will be called within a synchronized block
	 */
	protected int createChildID(){
		// When the counter reaches Integer.MAX_VALUE it restarts from the minimum instead of
		// overflowing to negative values. Ids still registered may be reused.
		if (childId >= MAX_ID){ // number overflow		               
			childId = getMinimumChildId();
		}
		++childId;
		return childId;
	}
	
	/**
	 * returns the minimum acceptable child ID, after the id creation.
	 * For ex this method can return 1 if you do not want to use 0 as
	 * the child Id.
	 */
	protected int getMinimumChildId(){
		return  0;
	}
	
	/**
	 * adds the <code>ContainedEntity</code> child to this container. The
	 * id passed is used in the child registration.  
	 */
	public int addChildNode(ContainedEntity child, int childIdentifier) {
		int retChildId = 0;
		synchronized (lock) {
			childNodes.put(childIdentifier, child);
			retChildId = childIdentifier;
		}
		return retChildId;
	}

	/**
	 * removes the child with the specified id from the container.
	 * 
	 * @param p_childId
	 *            the id of the child to be removed
	 */
	public void removeChildNode(int p_childId) {
		childNodes.remove(p_childId);
	}

	public abstract void send(PMessage p_msg) throws PException;

	public void onReceive(PMessage p_message) {
		int childIdentifier = getChildId(p_message);
		// -1 means the message belongs to no known child. A new child is created and gets the
		// message before listeners hear of it.
		if (-1 == childIdentifier) {
			ContainedEntity child = createChild();
			child.onReceive(p_message);
			fireEvent(new PEvent(PEvent.CHILD_CREATED, this, child));
		} else {
			ContainedEntity child = (ContainedEntity) childNodes
					.get(childIdentifier);
			// Messages for unknown or already removed ids are dropped silently.
			if (null != child) {
				child.onReceive(p_message);
			}
		}
	}

	/**
	 * returns the container's child number
	 */
	public int getChildNumber() {
		return childNodes.size();
	}

	/**
	 * Returns a copy keyed by Integer holding only the children whose id is greater than
	 * p_childId.
	 */
	protected Map filterChildrenWithIdGreaterThan(final int p_childId) {
		IntHashtable.KeyEnumerator keys = childNodes.keys();
		int noOfChildren = childNodes.size();
		Map childNodesMap = new HashMap(noOfChildren);
		int key = 0;
		while (keys.hasMoreElements()) {
			key = keys.nextElement();
			if (key > p_childId) {
				childNodesMap.put(new Integer(key), childNodes.get(key));
			}
		}
		return childNodesMap;
	}

	public abstract ContainedEntity createChild();

	public abstract int getChildId(PMessage p_message);

	public void addEventListener(PEventListener p_l) {
		listeners.add(p_l);
	}

	public void removeEventListener(PEventListener p_l) {
		listeners.remove(p_l);
	}

	/**
	 * Listeners run synchronously on the caller's thread, in the order they were added.
	 */
	protected void fireEvent(final PEvent event) {
		for (Iterator i = listeners.iterator(); i.hasNext();)
			((PEventListener) i.next()).handle(event);

	}

	protected IntHashtable getChildren() {
		return childNodes;
	}

	protected void removeAllChildren() {
		childNodes.clear();
	}

	/**
	 * The id goes into the bucket current at this moment. It reaches pendingForResponse when the
	 * rotation comes back around to that bucket.
	 */
	public void startTimer(final ContainedEntity child, final int childId) {
		currentBucket.add(new Integer(childId));
	}

	protected abstract int getTransactionTimeout();

	public boolean isAsynResponseNotifierThreadPoolConfiguared() {
		return false;
	}
	
	public WorkerThreadPool getAsynResponseNotifierThreadPool() {
		return null;
	}

	/**
	 * Cancels both tasks and the timer. The child timeout pool is shut down through its cancel().
	 * Registered children are left in place.
	 */
	public void close() {
		if (null != transactionBucketSwitchingHandler) {
			transactionBucketSwitchingHandler.cancel();
		}
		if (null != childTimeoutHandler) {
			childTimeoutHandler.cancel();
		}
		if (null != timer) {
			timer.cancel();
		}
	}

	class ChildTimeoutHandler extends TimerTask {
		private WorkerThreadPool workerThreadPool;

		/**
		 * Read once when the handler is built, so later changes to getTransactionTimeout() do not
		 * apply.
		 */
		private int transactionTimeout = getTransactionTimeout();

		public ChildTimeoutHandler() {
			Args defaultPoolArgs = new Args();
			defaultPoolArgs.set("minCount", 50);
			defaultPoolArgs.set("maxCount", 100);
			defaultPoolArgs.set("queueCapacity", 1024);
			defaultPoolArgs.set("name",
					":ContainerEntity-" + toString());
			defaultPoolArgs.set("blockedMode", "wait");
			workerThreadPool = WorkerThreadPool
					.createThreadPool(defaultPoolArgs);
		}

		public void run() {
			long currentTimeInMillis = System.currentTimeMillis();
			// Works on a snapshot, so removals during the loop do not disturb the iteration.
			Integer[] childIdArray = (Integer[]) pendingForResponse
					.toArray(new Integer[0]);
			for (int i = 0; i < childIdArray.length; i++) {
				final Integer childId = childIdArray[i];
				final ContainedEntity child = (ContainedEntity) childNodes
						.get(childId);
				if ((null != child) && (!child.isNotified())) {
					// Elapsed time is measured from the child's last activity, not from when
					// startTimer was called.
					if ((currentTimeInMillis - child.getLastActivityTime()) >= transactionTimeout) {
						// remove it from the list
						pendingForResponse.remove(childId);
						try {		
							// onTimeout runs on the pool so a slow child cannot delay the timer
							// thread. In "wait" mode, execute blocks while the queue is full.
							workerThreadPool.execute(new Runnable() {
								public void run() {
									child.onTimeout();
								}
							});
						} catch (InterruptedException ex) {
							if (LOG.isErrorEnabled()) {
								LOG.error(ex.getMessage(), ex);
							}
						}
					}
				} else {
					// Children that are missing or already notified stop being tracked.
					pendingForResponse.remove(childId);
				}
			}
		}

		public boolean cancel() {
			workerThreadPool.shutdownNow();
			return super.cancel();
		}
	}

	class TransactionBucketSwitchingHandler extends TimerTask {
		private int currentPos = 0;

		public void run() {
			// Advances the bucket that receives new ids, then drains the bucket after it. That
			// bucket is the oldest one, filled a full rotation ago.
			currentBucket = transactionBuckets[currentPos];
			currentPos++;
			if (currentPos == noOfTxBuckets) {
				currentPos = 0;
			}

			// The drained ids move to pendingForResponse and the bucket is cleared for reuse.
			pendingForResponse.addAll(transactionBuckets[currentPos]);
			transactionBuckets[currentPos].clear();
		}
	}

}
