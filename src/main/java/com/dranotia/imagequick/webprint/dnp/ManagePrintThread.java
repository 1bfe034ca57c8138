/*
 * Queues print requests and runs them on background worker threads, starting one worker the first
 * time each PrinterQueue is seen. Every worker shares the _sync lock and the _threadRequests list,
 * and any worker may run any pending request whose queue is unlocked, not just a request for its
 * own queue. A worker waits on _sync while no request is mid-print and is woken by
 * makeThreadRequest; in command-line mode that idle point also advances the host list or ends the
 * process once no jobs are left.
 */
package com.dranotia.imagequick.webprint.dnp;

import com.dranotia.imagequick.webprint.Utils;

import java.text.MessageFormat;
import java.util.Vector;

class ManagePrintThread {
	
	private static ManagePrintThread instance = null;
	/**
	 * Monitor guarding request dispatch, the worker wait and notify, and the isPrinting checks in
	 * callMethod.
	 */
	final Object   _sync = new Object();
	
	/**
	 * Queues that already own a worker thread; contains uses equals, so PrinterQueue equality
	 * decides whether a queue counts as new.
	 */
	Vector _printerVector = new Vector();
	Vector _threadRequests = new Vector();
	int threadCount = 0;
	private static java.util.ResourceBundle prb = com.dranotia.imagequick.webprint.NlsMgr.getBundle( "com.dranotia.imagequick.webprint.dnp.LabelDnp" );
	/**
	 * Returns the live request list, not a copy.
	 */
	public Vector getPrintJobQueue()
	{
		return _threadRequests;
	}
	
	/**
	 * The request is added before notifyAll so a woken worker sees it.
	 */
	public void makeThreadRequest(PrinterQueue pq, PrintRequest pr) {		
		
		System.out.println("Inside thread request");
		_threadRequests.add(new ThreadRequest(pq, pr));    
		manage(pr, pq);
		synchronized(_sync) {
			_sync.notifyAll();	
			System.out.println("After notifyall for main thread");
		}
	}
   
	static ManagePrintThread getInstance() {
		if (instance == null) {
			instance = new ManagePrintThread();
		}
		return instance;
	}
	
	void manage(PrintRequest request, PrinterQueue pq) {
		System.out.println("Inside manage ");
		if (!_printerVector.contains(pq) ) {				
			_printerVector.add(pq);
			Runnable target = new Runnable() {				
				public void run() {
					boolean temp_bool = true ;
					while(true) {
						synchronized (_sync) {
							temp_bool = true;
							// temp_bool stays true when no request is printing, including when the
							// list is empty.
							for(int j=0;j<_threadRequests.size(); j++) {
								if(((ThreadRequest)(_threadRequests.elementAt(j))).status() == false) {
									temp_bool = false;
								}
							}
							if(temp_bool) {
								if(PrinterModel.from_cmdline) {
									if(PrinterModel.from_host_list) {
										if(PrinterModel.hosts.size()==1) {
											PrinterModel.host_list_completed=true;																						
										}
										else {
											PrinterModel.hosts.removeElementAt(0);
										}
									}
									else if(PrinterModel.temp_printer_added) {
										PrinterModel.host_printing_completed=true;
									}
									else {
										if(!PrinterModel.from_host_list && PrinterModel.jobs_left == 0){																					
											Object[] args ={
												new Integer(PrinterModel.files_sent)
											};
											Utils.getLogWriter().println(MessageFormat.format(prb.getString("Label.ManagePrintThread.SentFiles"), args));
											// In hold-queue mode the worker returns and its thread
											// ends instead of exiting the process.
											if(PrinterModel.from_hold_queue){												
												return;
											}																					
											Utils.getLogWriter().println();
											synchronized (pq.getPrinterModel()) {
												System.exit(0);
											}
										}
									}
								}
								
								try{
									System.out.println("Before wait of "+Thread.currentThread());
									_sync.wait();
									System.out.println("After wait");
								}
								catch (Exception e2) {
									System.out.println("Inside Catch");
								}
							}
						}
						// Runs at most one request per pass, the first whose queue is unlocked; a
						// print that fails or throws keeps its request in the list for a later
						// pass.
						if (!_threadRequests.isEmpty()) {
							try {
								for(int i=0; i<_threadRequests.size(); i++) {
									if(((ThreadRequest)(_threadRequests.elementAt(i))).getTarget().isLocked() == false) {
										((ThreadRequest)(_threadRequests.elementAt(i))).callMethod();
										break;
									}
								}
							}
							catch(Exception e) {}
						}
					}
				}				
			};	
			Thread t = new Thread(target, "Thread name " + (++threadCount));
			System.out.println("Starting a new thread"+t);
			t.start();
		}
	}	
		
	class ThreadRequest {
		PrinterQueue _pq = null;
		PrintRequest _pr = null;
		boolean isPrinting = false;
		protected ThreadRequest(PrinterQueue pq, PrintRequest pr) {
			_pq = pq;
			_pr = pr;
		}	
		
		/**
		 * Checking and setting isPrinting under _sync keeps a second worker from starting this
		 * request while it prints; the printing itself runs outside the lock.
		 */
		protected void callMethod() {
			synchronized (_sync) {
				if (isPrinting || _pq.isLocked() || !_threadRequests.contains(this))
					return;
				isPrinting = true;
				_pq.lock();
			}
	
			System.out.println("Before printing file");
	
			try {				
				// A null print request releases the queue and stays in the list.
				if (_pr == null) {
					_pq.releaseQueue();
				} else {
					boolean rc;
					if (_pr.isURL()) {
						rc = _pq.printSingleURL(_pr);
					} else {
						rc = _pq.printSingleFile(_pr);
					}
					if (rc)
						_threadRequests.remove(this);
				}
			} 
			catch (Exception e2) {
				System.out.println("Inside Thread Request "+e2);
			}				    
			_pq.unlock();          
			isPrinting = false;
		}
		
		protected PrintRequest getPrintRequest() {
			return _pr;
		}
		
		protected PrinterQueue getTarget() {
			return _pq;
		}
		
		protected boolean status() {
			return isPrinting;
		}
	}
	
	
	
	
	
}
