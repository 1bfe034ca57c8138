/*
 * Keeps the pending print jobs for one network printer and sends them to it as PJL text over a
 * socket, either right away through the ManagePrintThread pool or later from the held list.
 * addPrintRequest wraps each path in a PrintRequest whose key comes from a counter shared by all
 * queues, then either stores it in printRequests or hands it to the pool. releaseQueue later walks
 * printRequests, batching consecutive URLs into one command and sending each file through
 * printSingleFile. Before anything is sent, checkQueue probes the printer and, on failure, logs
 * the error or asks the user to retry, hold or delete, then holds or clears this queue's jobs in
 * PrinterModel and in the pool. The option string from npaCmd is embedded in each job text built
 * here.
 */
package com.dranotia.imagequick.webprint.dnp;

import com.dranotia.imagequick.webprint.NlsMgr;
import com.dranotia.imagequick.webprint.NpaCommand;
import com.dranotia.imagequick.webprint.NpaMgr;
import com.dranotia.imagequick.webprint.NpaProperty;
import com.dranotia.imagequick.webprint.PrinterPropertiesItem;
import com.dranotia.imagequick.webprint.PropertiesPane;
import com.dranotia.imagequick.webprint.Utils;
import com.dranotia.imagequick.webprint.dnp.util.Debug;
import com.dranotia.imagequick.webprint.dnp.util.ThreadPoolTarget;

import java.awt.Frame;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InterruptedIOException;
import java.io.Serializable;
import java.net.ConnectException;
import java.net.InetAddress;
import java.net.NoRouteToHostException;
import java.net.Socket;
import java.net.UnknownHostException;
import java.text.MessageFormat;
import java.util.Date;
import java.util.Enumeration;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

/**
 * Represents the queue of print requests associated with an individual printer
 */

public class PrinterQueue implements
		PrinterPropertiesItem,
		java.io.Serializable,
		ThreadPoolTarget,
		PrinterPropertiesNode
{
	/**
	 * Requires a non-null pm, since its frame is read first. npaCmd must be built before
	 * initializePrinterProperties runs, because that method ends by calling createNewNpaCommand on
	 * it; prb is loaded afterwards, so nothing in that call can use the bundle. previousNickName
	 * starts equal to the nickname.
	 */
	public PrinterQueue( String ipAddress, int port, String nickName, String printerType, int printerSIMMType, PrinterModel pm )
	{
		frame = pm.getFrame();
		this.pm = pm;
		this.ipAddress = ipAddress;
		this.port = port;
		this.nickName = nickName;
		this.printerType = printerType;
	     this.printerSIMMType = printerSIMMType;
		previousNickName = new String(nickName);
		printRequests = new Vector();
		npaCmd = new NpaCommand();
		initializePrinterProperties();
		prb = NlsMgr.getBundle("com.dranotia.imagequick.webprint.dnp.LabelDnp");
		hostname_ip[0] = ipAddress;
	}

	public String getPrinterType() {
		return printerType;
	}
	
	public void setPrinterType( String pType ) {
		printerType = pType;
	}
	
	public int getPrinterSIMMType() {
		return printerSIMMType;
	}
	
	public void setPrinterSIMMType( int pType ) {
		printerSIMMType = pType;
	}
		
	/**
	 * Reads each listed vector and numeric property from the NpaMgr singleton without keeping the
	 * return values, then resets npaCmd through createNewNpaCommand.
	 */
	private void initializePrinterProperties()
	{
		NpaMgr nm = NpaMgr.theMgr();
		nm.getNpaPropertyVector(NpaMgr.PAPERSRC);
		nm.getNpaPropertyVector(NpaMgr.DUPLEX);
		nm.getNpaPropertyVector(NpaMgr.MULTIPAGE_PRINT);
		nm.getNpaPropertyVector(NpaMgr.MULTIPAGE_ORDER);
		nm.getNpaPropertyVector(NpaMgr.ORIENTATION);
		nm.getNpaPropertyVector(NpaMgr.HTML_FONTNAME);
		nm.getNpaPropertyNumeric(NpaMgr.MULTIPAGE_BORDER);
		nm.getNpaPropertyNumeric(NpaMgr.HTML_FONTSIZE);
		nm.getNpaPropertyNumeric(NpaMgr.HTML_SCALE);
		nm.getNpaPropertyNumeric(NpaMgr.HTML_MARGIN);
		nm.getNpaPropertyNumeric(NpaMgr.PDF_SCALETOFIT);
		createNewNpaCommand();
	}

	/**
	 * Prints activePrintRequest, the request most recently passed straight to the pool by
	 * addPrintRequest.
	 */
	public void printSingleURL()
	{
		printSingleURL(activePrintRequest);
	}
	public void printSingleFile()
	{
		printSingleFile(activePrintRequest);
	}
	
	/**
	 * Keys come from the static keyCounter, so they are unique across all queues: the first call
	 * in a run makes "KEY#0", the next "KEY#1". Invalid requests are built and returned but
	 * neither stored nor sent. A held queue stores the request for releaseQueue unless
	 * PrinterModel.force_queue is set; otherwise it becomes activePrintRequest and goes to the
	 * pool, and the URL and file branches make the same thread request.
	 */
	public PrintRequest addPrintRequest(String path, int type)
	{
		String jobKey = "KEY#"+ (keyCounter++);
		System.out.println(" Inside addPrintRequest ");
		PrintRequest pr = new PrintRequest(path, type, jobKey, getNpaCommand());
		
		if (pr.isValid() == true)
		{
			if(hold == true && PrinterModel.force_queue == false)
				printRequests.addElement(pr);
			else
			{
				activePrintRequest = pr;
				if(pr.isURL() == true)
					ManagePrintThread.getInstance().makeThreadRequest(this, pr);
				else /*File type */
				{
					ManagePrintThread.getInstance().makeThreadRequest(this, pr);
					System.out.println("After all printing for main thread");
				}
			}
        }
		return pr;
	}

	/**
	 * Like the two-argument form, but the request uses the given npa, copies its isUniq flag onto
	 * the request's command, and is stored whenever the queue is held, with no force_queue
	 * override.
	 */
	public PrintRequest addPrintRequest(String path, int type, NpaCommand npa)
	{
		String jobKey = "KEY#"+ (keyCounter++);
		System.out.println(" Inside addPrintRequest ");
	    PrintRequest pr = new PrintRequest(path, type, jobKey, npa);
	    pr.getNpaCommand().setIsUniq(npa.getIsUniq()); 
	    System.out.println("ISUNIQUEAGAIN :"+pr.getNpaCommand().getIsUniq());
		if (pr.isValid() == true)
		{
			if(hold == true)
				printRequests.addElement(pr);
			else
			{	
				activePrintRequest = pr;
				if(pr.isURL() == true)
					ManagePrintThread.getInstance().makeThreadRequest(this, pr);
				else /*File type */
				{
					ManagePrintThread.getInstance().makeThreadRequest(this, pr);
					System.out.println("After all printing for main thread");
				}
			}
        }
		return pr;
	}

	public int getJobKeyCounter()
	{
	   return keyCounter;
	}
	
	/**
	 * keyCounter is static, so every queue's next key continues from the value given here.
	 */
	public void setJobKeyCounter(int jobKey)
	{
		keyCounter=jobKey;
	}
	/**
	 ** Sends a request to print a single URL
	 **
	 @return -- "true" if okay to continue to next print request, or "false"
	 ** If "false", hopefully this means queue went into hold state, or queue was deleted. 
	 ** Failure on timeout, connect refused and host not found exceptions.
	 **/
	protected boolean printSingleURL(PrintRequest pr)
	{
		// When the printer check fails, command-line runs that are not draining a held queue
		// either save state and exit the process (desktop-icon mode) or return true so the caller
		// moves on; every other run returns false to stop the caller's loop.
		if (checkQueue(pr) == false)
		{
			if (PrinterModel.from_cmdline == true && PrinterModel.from_hold_queue == false)
			{
				if (ImageQuickDnD.is_desktop_icon == true)
				{
					pm.saveApplicationState();
					System.exit(0);
				}
				else
				{
					return true;
				}
			}
			else
			{
				return false;
			}
		}
		
		/****************************** URL print ******************************/
		String cmd = UEL + "@PJL LPULLPRINT NPACMD = " + pr.getNpaCommandString() + " URL = "  +
					pr.getPath() + "\n" + UEL;
		// The job text wraps the request's option string and URL between two UEL sequences and is
		// sent to ipAddress on this queue's port.
		PrintData job = new PrintData(ipAddress, port, cmd);
		return job.print(PrintRequest.URLTYPE);
	}


	/**
	 ** Sends a request to print a single file or "file://..."
	 **
	 @return -- "true" if okay to continue to next print request, or "false"
	 **	   If "false", hopefully this means queue went into hold state, or queue was deleted. 
	 **			Failure on timeout, connect refused and host not found exceptions.
	 **			Failure on file type not supported or file not found exception will not return false.
	 **/
	protected boolean printSingleFile(PrintRequest pr)
	{
		// Same outcome rules as in printSingleURL: exit or return true for command-line runs not
		// draining a held queue, false otherwise.
		if (checkQueue(pr) == false)
		{
			if (PrinterModel.from_cmdline == true && PrinterModel.from_hold_queue == false)
			{
				if (ImageQuickDnD.is_desktop_icon == true)
				{
					pm.saveApplicationState();
					System.exit(0);
				}
				else
				{
					return true;
				}
			}
			else
			{
				return false;
			}
		}
		// Only interactive runs check the file first; a missing, unreadable or empty file has
		// already been reported by checkFile, so true is returned to let the rest of the queue
		// print.
		if (PrinterModel.from_cmdline == false)
		{
			if (checkFile(pr) == false)
			{
				return true;
			}
		}


		String prefix;
		String postfix;

		// A type that PrinterModel reports as unsupported is still sent when printerSIMMType is
		// PDF_ENABLED. Otherwise the job is dropped with a log line or dialog, or silently when
		// FileTypeModel says to ignore the file type; in every case true lets later jobs continue.
		if(pm.isSupported(pr.getPath()) == false && getPrinterSIMMType() != PrinterQueue.PDF_ENABLED)
		{
			/* Print has failed, and has been handled, but return true to continue to try to print other jobs in the queue.*/
			if (!FileTypeModel.getIgnoreFileType())
				if(PrinterModel.from_cmdline)
				{
					Utils.getLogWriter().println(new Date() + "  " + prb.getString("Label.PrinterModel.INFO") +
								prb.getString("Label.ImageQuickDnD.File") + "\"" + pr.getPath() + "\"  " +
								prb.getString("Label.ImageQuickDnD.IsNotSupported").replace('\n',' '));
				}
				else
				{
					ImageQuickDnD.invalidFileTypeMessage(pr.getPath());
				}
				
			return true;
		}

		// Unlike the URL form, only one leading UEL goes in the prefix and the postfix is empty;
		// PrintData receives the path along with both.
		prefix = UEL + "@PJL LEXECNPA NPACMD = " + pr.getNpaCommandString() + "\n";
		postfix = "";

		String path = pr.getPath();
		PrintData job = new PrintData(ipAddress, port, path, prefix, postfix);
		return job.print(PrintRequest.FILETYPE);
	}

	/**
	* Check the connection to the printer.  If the printer cannot be accessed, either log the
	* error (command line) or open a popup window giving the user appropriate response options.
	@return -- "true" if ok to continue, "false" if the queue was held or its jobs were removed.
	  **
	  */
	public boolean checkQueue(PrintRequest pr)
	{		
		
		// getIP may hold either a literal address or a hostname; the one-element array feeds
		// MessageFormat in every log message below.
		String hostname_or_address = getIP();
		Object[] hostname_ip_arr = new Object[1];
		hostname_ip_arr[0] = hostname_or_address;
		
	    InetAddress resolved_address = null;
		String ip = "";
		// carryOn drives the loop: 0 retries, 10 means the probe connected, 1 holds the queue, and
		// 2 or JOptionPane.CLOSED_OPTION (-1) removes its jobs. From a dialog the value is the
		// chosen button index, so Retry (0) loops again while Hold (1) and Delete (2) map straight
		// onto those codes.
		int carryOn = 0;
		int timeoutCount = 0;
		while (carryOn == 0)
		{
			try 
			{

			 	// A literal IP address is used as given; a hostname is resolved first, and a
			 	// failed lookup is raised as UnknownHostException so it takes the same handling
			 	// path as a socket error.
			 	if (Utils.isIPAddress(hostname_or_address) == true)
			 	{
			 		ip = hostname_or_address;
			 	}
			 	else
			 	{
					resolved_address = resolveHostName(hostname_or_address);
					if (resolved_address == null)
					{
				        throw new UnknownHostException();
					}
				}

				
		       	/* If user has entered IP address, pass original hostname_or_address, 
		       	 * otherwise use resolved_address.
		       	 */ 
		 		if (Utils.isIPAddress(hostname_or_address) == true)
			 	{
		 			// The probe opens and closes a connection to port 9100 with a 20000 limit
		 			// through TimedSocket, whatever the queue's port field holds; success sets
		 			// carryOn to 10 and ends the loop.
		 			TimedSocket.getSocket(ip, 9100, 20000).close();
			 	}
			 	else
			 	{
		    		TimedSocket.getSocket(resolved_address, 9100, 20000).close();
			 	}
			    carryOn = 10;
			
		   	} 
			catch (UnknownHostException ex)
			{
				System.out.println("Unknown host" + ex);
				// In command-line mode without the desktop icon each error is logged instead of
				// asked about; runs draining a held queue hold it again (1), others remove the
				// jobs (2).
				if(PrinterModel.from_cmdline && !(ImageQuickDnD.is_desktop_icon))
				{
					Utils.getLogWriter().println(new Date() + "  " +prb.getString("Label.PrinterModel.ERROR")+MessageFormat.format(prb.getString("Label.FindWebSimmPrinter.NameResolutionFailureDialogString").replace('\n', ' '), hostname_ip_arr ));
					if (PrinterModel.from_hold_queue == true)
					{
						carryOn = 1;
					}
					else
					{
						carryOn = 2;
					}
				}
				else
				{
					carryOn = handleError("UNKNOWN_HOST");
				}
			} 	
			catch (InterruptedIOException ex)
			{
		        System.out.println("Timeout occurred "+ ex);
				if(PrinterModel.from_cmdline && !(ImageQuickDnD.is_desktop_icon))
				{
					// The first timeout in command-line mode sleeps one second and retries; only
					// the second, when timeoutCount reaches 2, is logged and acted on.
					timeoutCount++;
					if (timeoutCount > 1)
					{
						Utils.getLogWriter().println(new Date() + "  " +prb.getString("Label.PrinterModel.ERROR")+MessageFormat.format(prb.getString("Label.FindWebSimmPrinter.ConnectionTimedOutDialogString").replace('\n', ' '), hostname_ip_arr ));
				  		if (PrinterModel.from_hold_queue == true)
				  		{						
				  			carryOn = 1;
				  		}
				  		else
				  		{
				  			carryOn = 2;
						}
					}
					else
					{
						try 
						{
							Thread.currentThread().sleep(1000);
						}
						catch (InterruptedException e) {}
						carryOn = 0;
					}
				}
				else
				{
					carryOn = handleError("TIMEOUT");
				}
			} 			
			catch (ConnectException ex) 
			{
		        System.out.println("Connect exception "+ex);
				if(PrinterModel.from_cmdline && !(ImageQuickDnD.is_desktop_icon))
				{
					Utils.getLogWriter().println(new Date() + "  " +prb.getString("Label.PrinterModel.ERROR")+MessageFormat.format(prb.getString("Label.FindWebSimmPrinter.ConnectionRefusedDialogString").replace('\n', ' '), hostname_ip_arr ));
				  	if (PrinterModel.from_hold_queue == true)
				  	{
				  		carryOn = 1;
				  	}
				  	else
				  	{
				  		carryOn = 2;
				  	}	
				}
				else
				{
					carryOn = handleError("NO_PRINTER");
				}
			} 			
			catch (NoRouteToHostException ex)	
			{
		  		System.out.println("no route to host exception "+ex);
				if(PrinterModel.from_cmdline && !(ImageQuickDnD.is_desktop_icon))
				{
					Utils.getLogWriter().println(new Date() + "  " +prb.getString("Label.PrinterModel.ERROR")+MessageFormat.format(prb.getString("Label.FindWebSimmPrinter.NoRouteToHostDialogString").replace('\n', ' '), hostname_ip_arr ));
				  	if (PrinterModel.from_hold_queue == true)
				  	{
				  		carryOn = 1;
				  	}
				  	else
				  	{
				  		carryOn = 2;
				  	}
				}
				else
				{
					carryOn = handleError("NO_ROUTE_TO_HOST");
				}
			} 			
			catch (IOException ex) 
			{
		        // Any other IOException lands here because the more specific socket exceptions are
		        // caught above it; it is reported with the connection-refused text.
		        System.out.println("IOException " + ex);
				if(PrinterModel.from_cmdline && !(ImageQuickDnD.is_desktop_icon))
				{
			  		Utils.getLogWriter().println(new Date() + "  " +prb.getString("Label.PrinterModel.ERROR")+MessageFormat.format(prb.getString("Label.FindWebSimmPrinter.ConnectionRefusedDialogString").replace('\n', ' '), hostname_ip_arr ));
				  	if (PrinterModel.from_hold_queue == true)
				  	{
				  		carryOn = 1;
				  	}
				  	else
				  	{
				  		carryOn = 2;
				  	}				
				} 
				else
				{
					carryOn = handleError("NO_PRINTER");
				}
			}
		}
		
		// With a request, the queue is held in PrinterModel; when not already draining a held
		// queue, each pool entry for this nickname that carries a print request is taken off the
		// pool and re-added through pm.addPrintJob. Without a request, as releaseQueue calls it,
		// only the hold is set. False is returned in every hold case.
		if (carryOn == 1) // hold current job / queue 
		{		
			if (pr != null)
			{
				pm.holdQueue(getNickName(),true);
	     		if (PrinterModel.from_hold_queue == true)	     		
					return false;
				else 
				{
					Vector vec = ManagePrintThread.getInstance().getPrintJobQueue();
					
					int i = 0;
					while (i < vec.size())
					{
						if( (((ManagePrintThread.ThreadRequest)vec.elementAt(i)).getTarget()).getNickName().equals( getNickName() ) 	) 
						{
							PrintRequest p = ((ManagePrintThread.ThreadRequest)vec.elementAt(i)).getPrintRequest();
							if (p != null)
							{
								// Removing at i shifts the next entry into slot i; the decrement
								// cancels the following increment so that entry is still examined.
								// Example: entries A and B at 0 and 1 both match, A is removed, B
								// moves to 0, i goes to -1 then 0, and B is checked next.
								vec.remove(i);
								pm.addPrintJob(p.getPath(),this,p.getType(),true);	
								System.out.println("Jobs added to " + this + "   " +p.getPath());
								i--;
							}
				  		}
						i++;
					}
				}
		  	}
		  	else
		  	{
		  		System.out.println("Before holding for held queue");
				pm.holdQueue(getNickName(),true);
		  	}
			return false;
		}
		else if (carryOn == 2 || carryOn == JOptionPane.CLOSED_OPTION) // remove current job / delete queue
		{
			// With a request, PrinterModel's jobs for this nickname are cleared only while
			// releaseQueue is running, and every pool entry for this nickname is dropped,
			// null-request entries included; without a request PrinterModel's jobs are always
			// cleared.
			if (pr != null)
			{
				if (isPrinting == true)
					pm.clearPrintJobs(getNickName());
				Vector vec = ManagePrintThread.getInstance().getPrintJobQueue();
				int i = 0;
				while (i < vec.size())
				{
					if ((( ((ManagePrintThread.ThreadRequest)vec.elementAt(i)).getTarget()).getNickName().equals(getNickName()))  )
					{
						vec.remove(i);
						i--;
					}
					i++;
				}
			}
			else
			{
				pm.clearPrintJobs(getNickName());
			}
			return false;
		}
		else
		 return true;
	}
	
	/**
	 * Shows a modal Retry/Hold/Delete dialog for the given error type and returns the chosen
	 * option index (0, 1 or 2) or JOptionPane.CLOSED_OPTION, matching checkQueue's carryOn codes.
	 * Any type not listed, "NO_PRINTER" included, gets the connection-refused text.
	 */
	public int handleError(final String type)
	{
		
	
		String hostname_or_address = getIP();
		Object[] hostname_or_address_arr = new Object[1];
		hostname_or_address_arr[0] = hostname_or_address;
		final String title, error_mes;
		
		Object[] options = { prb.getString("Label.PrinterQueue.Retry"), prb.getString("Label.PrinterQueue.Hold"), prb.getString("Label.PrinterQueue.Delete") };

		if(type.equals("UNKNOWN_HOST"))
		{
			error_mes = MessageFormat.format(prb.getString("Label.FindWebSimmPrinter.NameResolutionFailureDialogString"), hostname_or_address_arr );
			title = prb.getString("Label.FindWebSimmPrinter.NameResolutionFailureDialogTitle");
		}else if(type.equals("TIMEOUT"))	
		{
			error_mes = MessageFormat.format(prb.getString("Label.FindWebSimmPrinter.ConnectionTimedOutDialogString"), hostname_or_address_arr );
			title = prb.getString("Label.FindWebSimmPrinter.ConnectionTimedOutDialogTitle");
		}else if(type.equals("NO_ROUTE_TO_HOST"))
		{
			error_mes = MessageFormat.format(prb.getString("Label.FindWebSimmPrinter.NoRouteToHostDialogString"), hostname_or_address_arr );
			title = prb.getString("Label.FindWebSimmPrinter.NoRouteToHostDialogTitle");
		}else if(type.equals("FILE_NOT_FOUND"))
		{
			error_mes = "FILE NOT FOUND";
			title = "File not found";
		}
		else   // NO_PRINTER, also covers the other IO errors
		{
			error_mes = MessageFormat.format(prb.getString("Label.FindWebSimmPrinter.ConnectionRefusedDialogString"), hostname_or_address_arr );
			title = prb.getString("Label.FindWebSimmPrinter.ConnectionRefusedDialogTitle");
		}

	
		final String[] answer = new String[1];

		// The one-element array lets the anonymous Runnable hand its answer back; invokeAndWait
		// runs it on the Swing event thread and blocks the caller until the user answers, so
		// answer[0] is read only afterwards.
		Runnable myrun = new Runnable() {
			public void run() {
			    // In desktop-icon mode the dialog has no parent window and its title is prefixed
			    // with the application title.
			    answer[0] = ( new Integer(JOptionPane.showOptionDialog(ImageQuickDnD.is_desktop_icon? null :getParent(), error_mes,
										ImageQuickDnD.is_desktop_icon? prb.getString("Label.ImageQuickDnD.ApplicationTitle")+" - "+title : title,
										JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE,
										null, options, options[0]))).toString();
		  }
		};

		try
		{
		  SwingUtilities.invokeAndWait(myrun);
		}
		catch (Exception ignore) {}

		return Integer.parseInt(answer[0]);
	}


     /**
      * Returns null instead of throwing for any lookup failure; checkQueue turns that null into
      * UnknownHostException.
      */
     public InetAddress resolveHostName(String u)
	 {
        try {
            return InetAddress.getByName(u);
        } 
        catch (UnknownHostException uhe) {
            return null;
        }
        catch (Exception e) {
            return null;
        }
     }

     /**
      * Unlike checkQueue's probe, this opens a plain Socket to port 9100 with no explicit time
      * limit and lets the IOException reach the caller.
      */
     public void checkConnection(InetAddress toCheck) throws IOException
     {
		new Socket (toCheck,9100).close();
     }

     public void checkConnection(String toCheck) throws IOException
     {
		new Socket (toCheck,9100).close();
     }


	/**
	* Parse the printer info to check whether the printer is WebSIMM capable.
@return - {true|false}
	  */
	public boolean checkForWebSIMM(String printerInfo)
	{
		// True for every printer type except the exact text "Non WebSIMM enabled printer" from
		// PrinterInfoParser.
		String printerType="";

		PrinterInfoParser pip = new PrinterInfoParser(printerInfo);
		printerType = pip.getPrinterType();
		System.out.println("Printer type " + printerType);
		if (printerType.equals("Non WebSIMM enabled printer"))
			return false;
		else
			return true;
	}

	/**
	* Check the file handle.
	@return - false if file not found or unavailable.
	**/
	public boolean checkFile(PrintRequest pr)
	{
		// A missing file, an unreadable one and one whose stream reports zero available bytes,
		// such as an empty file, are all treated as not found and shown in a warning dialog; other
		// IO or security errors return false with no dialog. The finally block closes the stream
		// on every path.
		String path = pr.getPath();

		FileInputStream fi = null;
		try
		{
			File file = new File(path);
			if(!file.exists())
			{
				throw new FileNotFoundException();
			}
			if(!file.canRead())
			{
				throw new FileNotFoundException();
			}
			
			fi = new FileInputStream(path);
			if(fi.available() == 0)
			{
				throw new FileNotFoundException();
			}
		}
		catch(FileNotFoundException fnfe)
		{
			System.out.println("File not found");
			Object[] dp = new Object[1];
			dp[0] = path;
			String message = MessageFormat.format(prb.getString("Label.PrinterQueue.FileNotFoundDialogString")	, dp);
			JOptionPane.showMessageDialog(getParent(), message, prb.getString("Label.PrinterQueue.FileNotFoundDialogTitle"), JOptionPane.WARNING_MESSAGE);
			return false;
		}
		catch(IOException ioe)
		{
			System.out.println("IO Exception");
			return false;
		}
		catch(SecurityException se)
		{
			System.out.println("Secutity exception occurred");
			return false;
		}
		finally
		{
			try
			{
				if (fi != null)fi.close();
			}
			catch (IOException e){}
		}
		
		return true;
	}
	
	private String getPrinterSIMMTypeText()
	{
		// NO_SIMM_FOUND and any value outside the three cases leave null, which getToolTipText
		// uses to omit the SIMM line.
		String returnString = null;
		
		switch ( printerSIMMType )
		{
			case WEB_SIMM_ENABLED:
				returnString = prb.getString( "Label.PrinterQueue.WebSIMMFound" );			
				break;

			case TIF_SIMM_ENABLED:
				returnString = prb.getString( "Label.PrinterQueue.TIFSIMMFound" );			
				break;

			case PDF_ENABLED:
				returnString = prb.getString( "Label.PrinterQueue.PDFFound" );			
				break;

		}
		
		/* May return null */		
		return returnString; 
	}
	
	/**
	** Returns the most recent print request URL or filename.
	@return -- {the last print request element in printRequests vector}
	**/
	public String getPrintRequest()
	{
		// Returns the path of the last stored request, or null when none are held.
		if(!printRequests.isEmpty())
			return ((PrintRequest)printRequests.lastElement()).getPath();
		else
			return null;
	}

	public Vector getPrintRequests()
	{
		return printRequests;
	}

	public PrintRequest getPrintRequest(String path)
	{
	
		// A path of the form "path##Integer##n" selects the element n places from the end and
		// returns it only if its path matches: with three requests, "a.pdf##Integer##0" checks
		// index 2 and "a.pdf##Integer##2" checks index 0. n must parse as an int and fall within
		// range, and a marker at position 0 is not recognized since indexOf must exceed 0.
		if(path.indexOf("##Integer##") > 0) {
			String sendpath = path.substring(0,path.indexOf("##Integer##"));
			String temppath = path.substring(sendpath.length()+"##Integer##".length());
			
			int sendInt = (new Integer(temppath)).intValue();
			int tempsize = printRequests.size();
			PrintRequest pr = (PrintRequest)printRequests.get(tempsize-1-sendInt);
			if(sendpath.equals(pr.getPath()))
				return pr;
			else {
				return null;
			}
		}
		else
		{
			// A plain path returns the first request with an equal path, or null.
			for(int j=0;j<printRequests.size();j++)
			{
				PrintRequest pr =(PrintRequest)printRequests.get(j);
				if(path.equals(pr.getPath()))
					return pr;
			}
		}
		return null;
	}
	
	/**
	 * Removes only the first request with this key.
	 */
	public void removePrintRequestKey(String jobKey)
	{

		for(int j=0;j<printRequests.size();j++)
		{
			if(jobKey.equals(((PrintRequest)printRequests.get(j)).getJobKey()))
			{
				printRequests.removeElementAt(j);
				break;
			}
		}
	}
	/**
	 * Goes through getPrintRequest, so the "##Integer##" form works here too; unmatched paths are
	 * ignored.
	 */
	public void markRemoveableJob(String path)
	{
		PrintRequest pr = getPrintRequest(path);
		if(pr != null)
		  pr.setRemovable();
	}
	/**
	 * Removes only the first request with an equal path.
	 */
	public void removePrintRequest(String path)
	{
		for(int i=0;i<printRequests.size();i++)
			if(path.equals(((PrintRequest)printRequests.get(i)).getPath()))
			{
				printRequests.removeElementAt(i);
				break;
			}
	}
	/**
	 * Removes only the first element equal to pr by equals.
	 */
	public void removePrintRequest(PrintRequest pr)
	{
		for(int i=0;i<printRequests.size();i++)
			if((((PrintRequest)printRequests.get(i)).equals(pr)))
			{
				printRequests.removeElementAt(i);
				break;
			}
	}

	public void removeAllPrintRequests()
	{	
		printRequests.removeAllElements();
	}
	/**
	 * Clears the key list that releaseQueue fills; printRequests itself is untouched.
	 */
	public void removeAllRemovablePrintRequests()
	{
		removablePrintRequests.removeAllElements();
	}

	public void setNickName(String name)
	{
		// Saving the current name first means getPreviousNickName returns the name from just
		// before the latest change.
		previousNickName = new String(nickName);
		nickName = name;
	}

	public String getNickName()
	{
		return nickName;
	}

	public String getPreviousNickName()
    {
		return previousNickName;
	}


	public void setAsDefault()
	{
		defaultPrinter = true;
	}

	public void unsetAsDefault()
	{
		defaultPrinter = false;
	}

	public boolean isDefault()
	{
		return defaultPrinter;
	}

	public String getIP()
	{
		return ipAddress;
	}

	public boolean getIsPrinting()
	{
		return isPrinting;
	}

	public Vector getRemovablePrintRequests()
	{
		return removablePrintRequests;
	}

	public boolean isHold()
	{
		return hold;
	}

	public String getToolTipText()
	{
		String toolTip = null;
		
		String tmpPrinterSIMMType = getPrinterSIMMTypeText();

		String tmpPrinterNickName = getNickName();
		
		boolean isIP = Utils.isIPAddress(ipAddress);
		
		// Names of 30 characters or more are cut to the first 30 plus "...": a 35-character name
		// shows 30 and the suffix, and exactly 30 characters also gains it.
		if ( tmpPrinterNickName.length() >= 30 )
			tmpPrinterNickName = tmpPrinterNickName.substring(0,30) + "...";
		
		// The label depends on whether ipAddress is a literal IP address or a hostname.
		if ( isIP )
			toolTip = prb.getString("Label.PrinterQueue.IPaddress") + getIP() + prb.getString("Label.PrinterQueue.Nickname") + tmpPrinterNickName;
		else
			toolTip = prb.getString("Label.PrinterQueue.Hostname") + getIP() + prb.getString("Label.PrinterQueue.Nickname") + tmpPrinterNickName;
		
		if ( tmpPrinterSIMMType != null ) {
			toolTip = toolTip + " \n " + getPrinterSIMMTypeText() + " ";
		}		
		
		return toolTip;	
	}
	
	public void setIsPrinting(boolean b)
	{
		isPrinting = b;
	}
	/**
	 * Releasing the hold while requests wait calls start at once; setting the hold, or releasing
	 * an empty queue, only changes the flag.
	 */
	public void setHold(boolean b)
	{
		hold = b;
		if(!hold && isAnyPrintRequest())
			start();
	}

	public boolean isAnyPrintRequest()
	{
		if(printRequests.size() > 0)
			return true;
		else
			return false;
	}



	private void printPrintRequests()
	{
		for(Enumeration e = printRequests.elements();e.hasMoreElements();)
		{
			PrintRequest p = (PrintRequest)e.nextElement();
			Debug.TRACE(this,"\t" + p.getPath());
		}
	}

	/**
	 * Each entry is a job key; matching requests leave printRequests, and keys with no match are
	 * skipped.
	 */
	private void removeRemovablePrintRequests()
	{
		for(Enumeration e = removablePrintRequests.elements();e.hasMoreElements();)
		{
			String p = (String)e.nextElement();
			removePrintRequestKey(p);
		}
	}

	/**
	** Called by the thread pool manager (ManagePrintThread.java)
	** to print all files/URLs in a queue.
	**/
	public void releaseQueue()
	{
		// isPrinting stays true for the whole walk; checkQueue's remove branch reads it to decide
		// whether to clear PrinterModel's jobs.
		setIsPrinting(true);

		String urlCmd = null;		// UEL command contains all URL's that have been batched together
		// urlCmd, urlCount and batchedJobKey build one command for a run of consecutive URL
		// requests.
		int urlCount = 0;
		int repeatCount = 0;
		Vector batchedJobKey = new Vector();

		for(Enumeration e = printRequests.elements(); e.hasMoreElements();)
		{
			PrintRequest p = (PrintRequest)e.nextElement();

			if(p.isURL() == true){
				// Each URL is checked with a null request, so a failed check holds or clears the
				// queue as a whole and the walk stops.
				if( checkQueue(null) ){
					// The first URL of a batch opens it with UEL and each URL adds one LPULLPRINT
					// line. Example: two URLs then a file produce UEL, two lines and a closing
					// UEL, sent as one job before the file.
					if(urlCount == 0)
						urlCmd = UEL;
					// add this URL print request to the batched UEL command
					urlCmd = urlCmd + "@PJL LPULLPRINT NPACMD = " + p.getNpaCommandString() + " URL = "  +p.getPath() + "\n";
					batchedJobKey.addElement(new String(p.getJobKey()));
					urlCount++;
				}
				else
				{
					break;
				}
			}
			else // ordinary file to print
			{
				// A file ends the batch, which is sent first to keep the queue's order. Its keys
				// are marked only if sending succeeded, but the batch is emptied either way, so
				// unsent URLs stay in printRequests.
				if(urlCount > 0)  // batched URLs to print first
				{
					urlCmd = urlCmd + UEL;
					PrintData job = new PrintData(ipAddress, port, urlCmd);
					if(job.print(PrintRequest.URLTYPE))
					{
						for(Enumeration ek = batchedJobKey.elements();ek.hasMoreElements();)
							removablePrintRequests.add(ek.nextElement());
					}
					batchedJobKey.removeAllElements();
					urlCount=0;
				}

				// A false result stops the walk; the file's key is recorded only after a
				// successful send.
				if(printSingleFile(p) == false){
					break;
				}
				removablePrintRequests.addElement(new String(p.getJobKey()));
			}
		}

		// A batch still open at the end of the walk, or when it broke out on a failed check, is
		// sent here.
		if(urlCount > 0)
		{
			urlCmd = urlCmd + UEL;
			PrintData job = new PrintData(ipAddress, port, urlCmd);
			if(job.print(PrintRequest.URLTYPE))
			{
				for(Enumeration ek = batchedJobKey.elements();ek.hasMoreElements();)
					removablePrintRequests.add(ek.nextElement());
				batchedJobKey.removeAllElements();
			}
		}

		// Removal waits until the walk ends because printRequests is enumerated above.
		removeRemovablePrintRequests();

		/*
		* if the queue is empty or on hold, remove this queue's
		* pending thread requests that carry no print request.
		*/
		if ( printRequests.isEmpty() || isHold() )
		{
			// Entries are matched by nickname; only those with no print request, the kind start
			// posts, are removed.
			Vector vec = ManagePrintThread.getInstance().getPrintJobQueue();
			int i = 0;
			while (i < vec.size())
			{
				if( (((ManagePrintThread.ThreadRequest)vec.elementAt(i)).getTarget()).getNickName().equals(getNickName()))
				{
					if((((ManagePrintThread.ThreadRequest)vec.elementAt(i)).getPrintRequest()) == null){
						vec.remove(i);
						i--;
				   	}
			  	}
			  	i++;
			}
		}
		setIsPrinting(false);
	}


	/**
	 * Posts an entry with no print request for this queue; releaseQueue removes such leftovers
	 * when the queue is empty or held.
	 */
	protected void start()
	{
		/** Send a null thread entry to the ManagePrintThread
		   * so that this queue gets released.
		  **/
		ManagePrintThread.getInstance().makeThreadRequest(this, null);
	}

	public String getFilePath(Object job)
	{
		PrintRequest pr = (PrintRequest)job;
		return pr.getPath();
	}

	public boolean isLocked()
	{
		return locked;
	}

	public void lock()
	{
		locked = true;
	}

	public void unlock()
	{
	    locked = false;
	}

	public void refreshView()
	{

	}
	public int getDefaultCopies()
	{
		return defaultCopies;
	}
	public void setDefaultCopies(int n)
	{
		defaultCopies = n;
	}
	public void setNpaProperty(NpaProperty np)
	{
		npaCmd.setNpaProperty(np);
	}
	public NpaProperty getNpaProperty(String s)
	{
		return npaCmd.getNpaProperty(s);
	}
	public String getNpaCommandString()
	{
		return npaCmd.getNpaCommandString();
	}
	public void parseNpaCommandString(String s)
	{
		NpaMgr.theMgr().parseNpaCommandString(npaCmd,s);
	}
	/**
	 * Returns the field itself, so changes through the result alter this queue's options.
	 */
	public NpaCommand getNpaCommand()
	{
		return npaCmd;
	}

	public void setNpaCommand(NpaCommand npaCommand)
	{
		// Keeps the same npaCmd object and passes the given command to its setHashtable, so
		// references already returned by getNpaCommand still point at this queue's command.
		npaCmd.setHashtable(npaCommand);
	}

	public void createNewNpaCommand()
	{
		npaCmd.createNewNpaCommand();
	}
	public void editProperties()
	{
	}

	/**
	 * Runs printSingleURL for one request on its own thread; the boolean result is dropped.
	 */
	static class ptrThreadURL extends Thread
	{
		PrintRequest pr;
		private final PrinterQueue owner;
		ptrThreadURL(PrinterQueue own, PrintRequest pr)
		{
			owner = own;
			this.pr  = pr;
		}
		public void run()
		{
			owner.printSingleURL(pr);
		}

	}

	public void showTabbedDialog()
	{
		new PropertiesPane(this, prb.getString("Label.PrinterQueue.PropertiesPane.Title"));
    }
	/* PrinterPropertiesItem methods */
	public boolean displayFirstTab()
	{
		return true;
	}
	public String whatAmI()
	{
		return "PrinterQueue";
	}
	public void removeNpaProperty(String name){
		npaCmd.removeNpaProperty(name);
	}
	public PrinterModel getPrinterModel()
	{
		return pm;
	}
	public boolean getIconView()
	{
		return onIconView;
	}
	public void setIconView(boolean b)
	{
		onIconView = b;
	}

	/**
	 * Runs printSingleFile for one request on its own thread; the boolean result is dropped.
	 */
	static class ptrThreadFile extends Thread
	{
		PrintRequest pr;
		private final PrinterQueue owner;
		ptrThreadFile(PrinterQueue own, PrintRequest pr)
		{
			owner = own;
			this.pr  = pr;
		}
		public void run()
		{
			owner.printSingleFile(pr);
		}

	}

	public java.awt.Frame getParent(){
		// frame must be an ImageQuickDnD for this cast. Dialogs use the main frame while it is
		// visible or when no IconViewWindow exists, and the icon window's frame otherwise.
		ImageQuickDnD iq=(ImageQuickDnD)frame;
		if(frame.isVisible() || iq.IconViewWindow== null)
			 return frame;
		else return iq.IconViewWindow.getFrame();
	}

	public String getUrl() {
		return null;
	}
	public String getShortName() {
		return null;
	}
	public void setUrl(String url) {
		// Replaces ipAddress, the value getIP returns and checkQueue probes.
		ipAddress = url;
	}
	public void setShortName(String s) {
	}
	public String getPin() {
		return null;
	}
	public void setPin(String s) {
	}

	private String ipAddress = null;
	private String nickName  = null;
	private String previousNickName  = null;
	private boolean hold     = false;
	/**
	 * Set and cleared by releaseQueue and read from other threads through getIsPrinting.
	 */
	private volatile boolean isPrinting = false;
	private boolean defaultPrinter = false;
	private int port;
	private ImageIcon icon = null;
	/**
	 * Requests stored while held, in arrival order; releaseQueue sends them and removes those
	 * printed.
	 */
	private Vector printRequests;
	/**
	 * Holds job keys as Strings, not PrintRequest objects.
	 */
	private Vector removablePrintRequests = new Vector();
	private String RemoveableJob =null;
	private boolean locked = false;
	static final char ESCAPE = (char)0x1b;
	/**
	 * The PJL Universal Exit Language sequence, ESC followed by "%-12345X", which starts each job
	 * text built here.
	 */
	static final String UEL = ESCAPE+"%-12345X";

    /**
     * Shared by all queues; addPrintRequest increments it for each key.
     */
    static int keyCounter = 0;

	private String printerType = null;
	private int defaultCopies = 1;
	private NpaCommand npaCmd;
	/**
	 * Holds one of the four constants below; 0 is NO_SIMM_FOUND.
	 */
	private int printerSIMMType = 0;
	public  static final int NO_SIMM_FOUND = 0;
	public  static final int WEB_SIMM_ENABLED = 1;
	public  static final int TIF_SIMM_ENABLED = 2;
	public  static final int PDF_ENABLED = 3;

	/**
	 * The last request addPrintRequest passed straight to the pool; the no-argument print methods
	 * use it.
	 */
	public PrintRequest activePrintRequest = null;
	private ResourceBundle prb = null;
	Frame frame = null;
	PrinterModel pm = null;

    Object[] hostname_ip = new Object[1];
   private boolean onIconView = false;

}
