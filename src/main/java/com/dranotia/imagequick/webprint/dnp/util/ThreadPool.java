package com.dranotia.imagequick.webprint.dnp.util;

import java.io.Serializable;
import java.lang.reflect.Method;
import java.util.Enumeration;
import java.util.Stack;
import java.util.Vector;

/**
 * ThreadPool, a class used to provide a pool of threads
 * waiting to handle tasks.
 */
public class ThreadPool implements Runnable
{
   Vector<Thread> _threads = new Vector<Thread>();
   /**
    * Requests sit on a Stack, so the newest request is popped first.
    */
   Stack<ThreadRequest> _threadRequests = new Stack<ThreadRequest>();
   /**
    * Monitor that guards _threadRequests and carries the wait/notify between callers and pool
    * threads.
    */
   final Object _sync = new Object();
   int _counter = 0;
   /**
    * ThreadRequest
    *
    * A convenient little class that holds onto the method that needs
    * to get called and the object that is the target of that method.
    * The method is called when the run method is executed.
    */
   class ThreadRequest implements Serializable
   {
      ThreadPoolTarget _target;
      String _methodName;
      /**
       * Constructor. Stores info.
       */
      protected ThreadRequest(ThreadPoolTarget theTarget, String methodName) {
         super();
         _target = theTarget;
         _methodName = methodName;
      } // ThreadRequest(ThreadPoolTarget, String)
      /**
      * This method performs the task when called by the pool elements.
      * It waits until the target is unlocked, locks it, calls the
      * named method and then unlocks the target again.
      */
      protected void callMethod(){
         // Checking isLocked and calling lock() in one block synchronized on the target means two
         // pool threads cannot both take the same target. While the target is held, this polls
         // every 250 ms rather than waiting.
         boolean locked = true;
         while (locked){
           synchronized (_target) {
             if (!_target.isLocked()){
               locked = false;
               _target.lock();
             }
           }
           if (locked) {
             try {Thread.sleep(250);} catch (InterruptedException e) {}
           }
         }

          try {
            // getMethod finds only public methods with no parameters. Lookup or invocation
            // exceptions are printed, and unlock still runs afterwards.
            Method theMethod=_target.getClass().getMethod(_methodName);
            theMethod.invoke(_target);
           } catch(Exception ex) {ex.printStackTrace();}
         _target.unlock();
      } // callMethod()      
      /**
      * Allows the thread pool to compare the threads methodname and object
      * to what is called from the ThreadPoolTarget.
      */
      protected String getMethodName(){
         return _methodName;
      } // getMethodName()
      /**
      * Allows the thread pool to compare the threads methodname and object
      * to what is called from the ThreadPoolTarget.
      */
      protected ThreadPoolTarget getTarget() {
         return _target;
      } // getTarget()
   } // ThreadRequest

   /** 
    * Constructor. Initializes ThreadPool with 10 threads.
    *
    */
    public ThreadPool() {
    // Defaults are 10 threads at priority 3.
    this(10, 3 );
   }
   /**
    * Constructor. Initializes ThreadPool with threadCount threads.
    *
    *@param threadCount number of threads to populate the pool with
    */   
   public ThreadPool( int threadCount ) {
    this(threadCount, 3 );
   } 
  /**
    * Constructor. Initializes ThreadPool with threadCount threads at a priority of priority
    *
    *@param threadCount number of threads to populate the pool with
    */     
   public ThreadPool(int threadCount, int priority ) {
      super();
      adjustThreadCount(threadCount);
      // Threads are already running when their priority is set. The first setPriority that throws
      // ends the loop, so later threads keep the priority inherited from the creating thread.
      try {
          for (Thread t : _threads)
              t.setPriority(priority);
      } catch (IllegalArgumentException exception) {
          // priority out of range; keep the current one.
      } catch (SecurityException se) {
          // in case someone has set up a security manager which
          // doesn't allow a thread to change the pool threads' priority.
      }
   } // ThreadPool(int)
   /** 
 * Adjusts the number of threads in the pool. A positive tpSize adds
 * that many threads; otherwise up to -tpSize threads are removed
 * from the pool.
 *
  *@param tpSize number of threads to add, or negated number to remove
 */   
   public void adjustThreadCount(int tpSize) {
      // Zero or a negative count removes threads, oldest first. A removed thread keeps running
      // until run() next checks membership: after its current task, or once a new request wakes
      // it.
      if (tpSize > 0) {
        for(int i = 0; i < tpSize; i++) {
            // _counter keeps thread names unique across later adjustments. Daemon threads do not
            // keep the JVM alive.
            Thread t = new Thread(this,"PoolThread-" + _counter++);
            t.setDaemon(true);
            _threads.addElement(t);
            t.start();
        }
      } else {
        for(int i = 0; i < (-tpSize) && (_threads.size() > 0); i++) {
            _threads.removeElementAt(0);
        }
      }
   } // adjustThreadCount
   
   /** 
    * This method is called by any ThreadPoolTarget that wants to put in a
    * request for a method to be called in a thread. The ThreadPool pushes
    * a new ThreadRequest onto the request stack. 
    */
   public void makeThreadRequest(ThreadPoolTarget theTarget, String methodName) {     
     synchronized(_sync) {
       _threadRequests.push(new ThreadRequest(theTarget, methodName));
       // notifyAll wakes every idle thread. Those that find the stack empty again go back to
       // waiting.
       _sync.notifyAll();
     }
   } // makeThreadRequest()   

   /**
    * Removes only the first queued request whose target is the same object and whose method name
    * is equal. A request already popped by a thread cannot be revoked, and false is returned.
    */
   public boolean revokeThreadRequest(ThreadPoolTarget theTarget, String methodName) {
     boolean revoked = false;
     synchronized(_sync) {
       Enumeration<ThreadRequest> theRequests = _threadRequests.elements();
       while(theRequests.hasMoreElements()) {
         ThreadRequest theRequest = theRequests.nextElement();
         if( (theRequest.getTarget() == theTarget) && (theRequest.getMethodName().equals(methodName)) ) {
           revoked = _threadRequests.removeElement(theRequest);
           break;
         }
       }
     }
     return revoked;
   }
   /**
    * Called by individual threads when they are ready to get to work.
    *
    * The thread waits in this loop until there are events on
    * the stack. When there is an event, it pops it from the stack
    * and runs the method contained in the request on the object that
    * also is contained in the request. When the method completes,
    * the thread waits on the stack until more requests are made.
    */
   public void run()
   {
      while(_threads.contains(Thread.currentThread()))
      {
         ThreadRequest theRequest;
         synchronized(_sync) {
            while (_threadRequests.isEmpty()) {
               // An interrupt is ignored, and the thread waits again while the stack is empty.
               try { _sync.wait(); } catch (InterruptedException e) {}
            } // while
            // Checked again after waking, so a removed thread leaves without taking the request; a
            // member thread can still take it.
            if (!_threads.contains(Thread.currentThread())) break;
            theRequest = _threadRequests.pop();
         } // synchronized
         // The task runs outside _sync, so requests can be queued and popped while it runs.
         try {
            theRequest.callMethod();
            theRequest = null;
         } catch (Exception e) {
         }
      } // while
   } // run()     
/////////////////////////////////////////////////////////////////
// STATIC METHODS AND MEMBERS
/////////////////////////////////////////////////////////////////
   private static ThreadPool THREADPOOL;
   /**
    * Returns the shared pool, creating it with four threads on first use.
    */
   public static synchronized ThreadPool getThreadPool() {
      // Synchronized on the class, so concurrent first calls create only one shared pool, with
      // four threads at priority 3.
      if (THREADPOOL == null) {
         THREADPOOL = new ThreadPool(4);
      }
      return THREADPOOL;
   } // getThreadPool
} // ThreadPool
