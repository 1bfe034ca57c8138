package com.dranotia.imagequick.webprint.dnp.util;

/**
 * ThreadPoolTarget, an interface defining characteristics of a class
 * for use with the ThreadPool class.
 */
 public interface ThreadPoolTarget{
 /**
* Called by ThreadPool before executing the request. While true, the
* ThreadPool waits and checks again until the target is unlocked.
*
* @return true if the object is locked and cannot
*  accept the method call, false if the object is not locked.
*/
   public boolean isLocked();
/**
 * Called by ThreadPool to lock the target while a request runs on it.
 */
	public void lock();
/**
 * Called by ThreadPool to release the lock when the request has finished.
 */
   public void unlock();
 }
