/*
 * Checks whether a network host answers as a printer and, depending on what it finds, adds a
 * printer queue to the model or changes an existing queue's host name. A start overload stores the
 * request in the panel's fields and launches a SearchPrinter thread. That thread resolves the
 * name, opens and closes a socket on port 9100, then asks PrinterInfoParser for the printer type.
 * Meanwhile a Swing timer advances the progress bar every 200 ms and runs the timeout handler on
 * the bar's first overflow. Failures and timeouts are logged and the host added as a non-WebSIMM
 * printer in command-line mode; in the GUI the user is asked first.
 */
package com.dranotia.imagequick.webprint.dnp;

import com.dranotia.imagequick.webprint.NlsMgr;
import com.dranotia.imagequick.webprint.Utils;

import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.IOException;
import java.net.ConnectException;
import java.net.InetAddress;
import java.net.NoRouteToHostException;
import java.net.Socket;
import java.net.UnknownHostException;
import java.text.MessageFormat;
import java.util.Date;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.Timer;

/**
 * Panel holding a status label over a progress bar; the outer instance owns the timer and all
 * request state, while SearchPrinter does the blocking network work.
 */
public class FindWebSimmPrinter extends JPanel implements ActionListener {


	/**
	 * Background thread for one search; it reads and writes the outer panel's fields directly, and
	 * its abort flag stops it from acting on a result that arrives after the timeout path has run.
	 */
	class SearchPrinter extends Thread {

		FindWebSimmPrinter p;
		String hostName;
		JDialog dialogBox;
		String nickName;
		String PtrType;
		/**
		 * Set by the abort path and polled by run and handlePrinterNotFound on the search thread,
		 * hence volatile.
		 */
		volatile boolean abortSearching;
		ImageQuickDnD parent;
		SearchPrinter(FindWebSimmPrinter p, String hostName, String nickName, String PrtType, ImageQuickDnD parent) {
			this.abortSearching = false;
			this.p = p;
			this.hostName = hostName;
			this.nickName = nickName;
			this.PtrType = PrtType;
			this.parent = parent;
		}


		public void actionPerformed(ActionEvent e) {
		}

		public void run() {
			mBar1.setString(prb.getString("Label.FindWebSimmPrinter.FindingPrinter"));

			// The status label text is a bundle pattern whose {0} is the host name.
			totalStr = prb.getString("Label.FindWebSimmPrinter.TimeOutError3");
			messageArgs = new Object[1];
			messageArgs[0]  = hostName;
			formatter = new MessageFormat(totalStr);
			String strnow = formatter.format(messageArgs);

			printerName.setText(strnow);

			// The bar restarts from zero and the timer starts before name resolution and the
			// connection attempt, so the timeout clock covers both blocking steps.
			mBar1Value = 0;
			mBar1.setValue(mBar1Value);
			mBar1.setVisible(true);
			printerName.setVisible(true);
			p.revalidate();
			mBar1Timer.start();
			InetAddress ia = null;

			// Only names that are not IP addresses are resolved first; a null result is reported
			// as UNKNOWN_HOST without trying to connect.
			if(Utils.isIPAddress(hostName) == false){
				if((ia = resolveHostName(hostName)) == null) {
					System.out.println("Unknown host error");
					handlePrinterNotFound("UNKNOWN_HOST");
					return;
				}
			}
			// ConnectException and NoRouteToHostException are caught before IOException because
			// both are IOException subclasses; any other I/O failure maps to IO_EXCEPTION, which
			// gets the connection-refused text.
			try {
				if(Utils.isIPAddress(hostName) == true) {
					checkConnection(hostName);
				} else {
					checkConnection(ia);
				}
			} catch (ConnectException ce) {
				handlePrinterNotFound("CONNECT_EXCEPTION");
				return;
			} catch (NoRouteToHostException ne) {
				handlePrinterNotFound("NO_ROUTE_TO_HOST");
				return;
			} catch (IOException ie) {
				handlePrinterNotFound("IO_EXCEPTION");
				return;
			}
			System.out.println("After getting connection to port 9100");


			// Reached only after port 9100 accepted a connection; the type string returned here
			// selects the branch below.
			PrinterInfoParser infoParser = new PrinterInfoParser(hostName);
			String printerType = infoParser.getPrinterType();

			int simmType = PrinterQueue.NO_SIMM_FOUND;
			// The exact string below means neither capability was found; the one specific type
			// string maps to WEB_SIMM_ENABLED and every other type string to PDF_ENABLED.
			if(printerType.equals("Non WebSIMM or PDF enabled printer")==false){

				// If the search was already aborted, the late result is dropped so it does not
				// also add or change the queue.
				if(abortSearching){
					return;
				}

				if(printerType.equals("Optra Pinter Fiesta and Fiesta EC1"))
				{
					simmType = PrinterQueue.WEB_SIMM_ENABLED;
				} else {
					simmType = PrinterQueue.PDF_ENABLED;
				}

				// On success the bar is filled and the timer stopped so no timeout fires, then the
				// Connected text shows for 100 ms before the bar is hidden; an interrupt only
				// shortens the pause.
				mBar1.setValue(mBar1.getMaximum());
				mBar1Timer.stop();
				mBar1.setString(prb.getString("Label.FindWebSimmPrinter.Connected"));
				try {
					Thread.sleep(100);
				} catch (InterruptedException e) {
				}

				mBar1.setVisible(false);
				printerName.setVisible(false);
				p.revalidate();

				// In command-line mode the printer is added directly; unless a temporary add was
				// requested, the result is logged with the date and host and the process exits
				// with status 0.
				if(model.from_cmdline) {
					model.addPrinter(hostName, 1, nickName, printerType, true, simmType,defaultStatus);
					if(model.temp_add_printer) {
						model.temp_printer_added = true;
					} else {
						totalStr = prb.getString("Label.FindWebSimmPrinter.TimeOutError4");
						messageArgs = new Object[2];
						messageArgs[0] = new Date();
						messageArgs[1] = hostname_ip[0];
						formatter = new MessageFormat(totalStr);
						String now = formatter.format(messageArgs);
						Utils.getLogWriter().println(now);
						Utils.getLogWriter().println();
						System.exit(0);
					}

				} else {
					// For a PDF-enabled printer, queued requests that fail the PDF type check need
					// the user's consent, because they are removed before the host name changes;
					// declining leaves queue and host name as they were and modifiedHostName
					// returns false.
					if(changeHostName) {
						is_hostname_modified = true;
						if (simmType == PrinterQueue.PDF_ENABLED) {
							Vector pdffiles = filterValidPDFFiles(nname);
							if (pdffiles.size() > 0 ) {
								totalStr = prb.getString("Label.FindWebSimmPrinter.TimeOutError5");
								int result = showMessageDialogBox(totalStr, prb.getString("Label.FindWebSimmPrinter.HeldFileCheck.Title"),p, true);
								if(result != JOptionPane.YES_OPTION) {
									is_hostname_modified = false;
								} else {
									for (int i = 0; i < pdffiles.size(); i++) {
										model.clearPrintJob(model.getPrinterQueue(nname), (PrintRequest)pdffiles.elementAt(i));
									}
									model.changeHostName(hostname, nname, printerType, simmType);
								}
							} else {
								model.changeHostName(hostname, nname, printerType, simmType);
							}
						} else {
							model.changeHostName(hostname, nname, printerType, simmType);
						}
					} else {
						// Add mode uses the model of the ImageQuickDnD passed to the start
						// overload, with the stored shortcut and icon flags, and re-enables the OK
						// button.
						parent.model.addPrinter(hostName, 1, nickName, printerType, true, simmType,defaultStatus,icon_view_printer,shortcut_sendto,shortcut_desktop,shortcut_allusers);
						okButton.setEnabled(true);
					}
					// The calling dialog closes in both add and change cases, including when the
					// change was declined.
					parentDialogBox.dispose();
				}


				return;

			} else {
				// No capability found: the timer stops and NO_WEB_SIMM is reported unless the
				// search was already aborted.
				mBar1Timer.stop();

				if(abortSearching){
					return;
				}
				handlePrinterNotFound("NO_WEB_SIMM");
				return;
			}
		} // end of run

		/**
		 * Returns the requests in the named queue whose paths do not pass Utils.pdfFileTypeCheck;
		 * an empty result lets the host change go ahead without asking. Example: with three
		 * requests of which one fails the check, a one-element Vector is returned.
		 */
		private Vector filterValidPDFFiles(String queueName) {
			PrinterQueue q = model.getPrinterQueue(queueName);
			Vector temp = new Vector();
			Vector req = q.getPrintRequests();
			PrintRequest r;
			for (int i = 0; i < req.size(); i++) {
				r = (PrintRequest)req.elementAt(i);
				if (Utils.pdfFileTypeCheck(r.getPath()) == false) {
					temp.add(r);
				}

			}
			return temp;
		}

		/**
		 * Shows a modal warning owned by fp. With yesNo it returns the chosen button's index, 0
		 * for Yes (equal to JOptionPane.YES_OPTION), 1 for No and -1 if the dialog is closed;
		 * otherwise it shows a plain warning and returns 0.
		 */
		public int showMessageDialogBox(String msg, String title, FindWebSimmPrinter fp, boolean yesNo) {
			if (yesNo) {
				Object[] buttons = {prb.getString("Label.FindWebSimmPrinter.Yes"),prb.getString("Label.FindWebSimmPrinter.No")};
				int n = JOptionPane.showOptionDialog(fp,
						msg,
						title,
						JOptionPane.YES_NO_OPTION,
						JOptionPane.WARNING_MESSAGE,
						null,     //no custom icon
						buttons,  //the titles of buttons
						buttons[0]);
				return n;
			} else {
				JOptionPane.showMessageDialog(fp,msg,title,JOptionPane.WARNING_MESSAGE);
				return 0;
			}
		}


		/**
		 * Sets the flag that run and handlePrinterNotFound check, stops the timer, hides the bar
		 * and re-enables the OK button; it does not interrupt the thread.
		 */
		public void abortSearching() {
			abortSearching = true;
			mBar1Timer.stop();
			resetProgressBar();
			if (okButton != null) okButton.setEnabled(true);
		}

		/**
		 * Returns null on any lookup failure, which run reports as UNKNOWN_HOST.
		 */
		public InetAddress resolveHostName( String host) {
			try{
				InetAddress iIpAddress = InetAddress.getByName(host);
				System.out.println("IP address "+iIpAddress);
				return iIpAddress;
			}catch(UnknownHostException unknh){
				System.out.println("Unknown host "+unknh.toString());
				return null;
			} catch (Exception re) {
				return null;
			}
		}

		/**
		 * Succeeds only if something accepts a TCP connection on port 9100 at the resolved
		 * address; the socket is closed at once and any failure propagates to run.
		 */
		public void checkConnection(InetAddress address) throws IOException {
			// port 9100
			Socket sock = new Socket(address, 9100);
			sock.close();
		}

		/**
		 * Same probe by host string, used for literal IP addresses; the catch only rethrows, so
		 * exceptions reach run unchanged.
		 */
		public void checkConnection(String host) throws IOException {
			// port 9100
			try {
				Socket sock = new Socket(host, 9100);
				sock.close();
			} catch(IOException e) {
				throw e;
			}
		}

		/**
		 * Reports a failed search. In command-line mode response stays 0, which equals YES_OPTION,
		 * so after logging the error the host is still added as a non-WebSIMM printer; in the GUI
		 * the user's answer decides.
		 */
		public void handlePrinterNotFound(String errorType) {
			int response = 0;

			// nothing more to do once the progress bar has passed halfway
			if (mBar1Value > 50) {
				// With the default maximum of 100 and 200 ms ticks, halfway is about 10 seconds
				// in; for connection failures the timer is still running here, so the timeout
				// handler reports once the bar overflows.
				return;
			}

			System.out.println("Exception occurred " + errorType);

			mBar1Timer.stop();
			// Each command-line message is a bundle pattern whose {0} is the current date and {1}
			// the host name, written to the log.
			if(model.from_cmdline) {
				if (errorType.equals("UNKNOWN_HOST")) {
					totalStr = prb.getString("Label.FindWebSimmPrinter.TimeOutError6");
					messageArgs = new Object[2];
					messageArgs[0] = new Date();
					messageArgs[1] = hostname_ip[0];
					formatter = new MessageFormat(totalStr);
					globalstrnow = formatter.format(messageArgs);
					Utils.getLogWriter().println(globalstrnow);

				} else 	if (errorType.equals("NO_ROUTE_TO_HOST")) {
					totalStr = prb.getString("Label.FindWebSimmPrinter.TimeOutError7");
					messageArgs = new Object[2];
					messageArgs[0] = new Date();
					messageArgs[1] = hostname_ip[0];
					formatter = new MessageFormat(totalStr);
					globalstrnow = formatter.format(messageArgs);
					Utils.getLogWriter().println(globalstrnow);

				} else 	if (errorType.equals("NO_WEB_SIMM")) {
					totalStr = prb.getString("Label.FindWebSimmPrinter.TimeOutError8");
					messageArgs = new Object[2];
					messageArgs[0] = new Date();
					messageArgs[1] = hostname_ip[0];
					formatter = new MessageFormat(totalStr);
					globalstrnow = formatter.format(messageArgs);
					Utils.getLogWriter().println(globalstrnow);


				} else {
					totalStr = prb.getString("Label.FindWebSimmPrinter.TimeOutError9");
					messageArgs = new Object[2];
					messageArgs[0] = new Date();
					messageArgs[1] = hostname_ip[0];
					formatter = new MessageFormat(totalStr);
					globalstrnow = formatter.format(messageArgs);
					Utils.getLogWriter().println(globalstrnow);

				}
			} else {
				// If the search was aborted, for example by the timeout handler, no dialog is
				// shown.
				if(abortSearching){
					return;
				}
				mBar1Timer.stop();
				mBar1.setValue(mBar1.getMaximum());
				// Each dialog text is the error sentence, formatted with hostname_ip so {0} is the
				// host, followed by the Add or Modify question chosen by add_modify; every case
				// reuses the name-resolution title, and CONNECT_EXCEPTION and IO_EXCEPTION share
				// the last branch.
				if (errorType.equals("UNKNOWN_HOST")) {

					totalStr = "{0} {1}";
					messageArgs = new Object[2];
					messageArgs[0]  = MessageFormat.format(prb.getString("Label.FindWebSimmPrinter.NameResolutionFailureDialogString"), hostname_ip);
					messageArgs[1] = prb.getString("Label.FindWebSimmPrinter." + add_modify + "PrinterQueue");
					formatter = new MessageFormat(totalStr);
					globalstrnow = formatter.format(messageArgs);

					response = showMessageDialogBox(globalstrnow, prb.getString("Label.FindWebSimmPrinter.NameResolutionFailureDialogTitle"),p,true);
				} else if (errorType.equals("NO_WEB_SIMM")) {

					totalStr = "{0} {1}";
					messageArgs = new Object[2];
					messageArgs[0]  = MessageFormat.format(prb.getString("Label.FindWebSimmPrinter.NoWebSimmDialogString"), hostname_ip);
					messageArgs[1] = prb.getString("Label.FindWebSimmPrinter." + add_modify + "PrinterQueue");
					formatter = new MessageFormat(totalStr);
					globalstrnow = formatter.format(messageArgs);

					response = showMessageDialogBox(globalstrnow, prb.getString("Label.FindWebSimmPrinter.NameResolutionFailureDialogTitle"),p,true);

				} else if (errorType.equals("NO_ROUTE_TO_HOST")) {

					totalStr = "{0} {1}";
					messageArgs = new Object[2];
					messageArgs[0]  = MessageFormat.format(prb.getString("Label.FindWebSimmPrinter.NoRouteToHostDialogString"), hostname_ip);
					messageArgs[1] = prb.getString("Label.FindWebSimmPrinter." + add_modify + "PrinterQueue");
					formatter = new MessageFormat(totalStr);
					globalstrnow = formatter.format(messageArgs);
					response = showMessageDialogBox(globalstrnow, prb.getString("Label.FindWebSimmPrinter.NameResolutionFailureDialogTitle"),p,true);
				} else {

					totalStr = "{0} {1}";
					messageArgs = new Object[2];
					messageArgs[0]  = MessageFormat.format(prb.getString("Label.FindWebSimmPrinter.ConnectionRefusedDialogString"), hostname_ip);
					messageArgs[1] = prb.getString("Label.FindWebSimmPrinter." + add_modify + "PrinterQueue");
					formatter = new MessageFormat(totalStr);
					globalstrnow = formatter.format(messageArgs);

					response = showMessageDialogBox(globalstrnow, prb.getString("Label.FindWebSimmPrinter.NameResolutionFailureDialogTitle"),p,true);
				}

				resetProgressBar();
			}
			// Yes, or any command-line failure, registers the host with NO_SIMM_FOUND; change mode
			// also requires a non-null model. On No, only a host name change closes the dialog,
			// leaving an add dialog open.
			if (response == JOptionPane.YES_OPTION) {
				if (model.from_cmdline) {
					model.addPrinter(hostName, 1, nickName, "Non WebSIMM enabled printer", true, PrinterQueue.NO_SIMM_FOUND,defaultStatus);

					if(model.temp_add_printer) {
						model.temp_printer_added = true;
					} else {
						totalStr = prb.getString("Label.FindWebSimmPrinter.TimeOutError10");
						messageArgs = new Object[2];
						messageArgs[0] = new Date();
						messageArgs[1] = hostname_ip[0];
						formatter = new MessageFormat(totalStr);
						globalstrnow = formatter.format(messageArgs);
						Utils.getLogWriter().println(globalstrnow);
						Utils.getLogWriter().println();
						System.exit(0);
					}
				} else {
					if(changeHostName) {
						if (model != null){
							is_hostname_modified = true;
							model.changeHostName(hostname, nname, "Non WebSIMM enabled printer", PrinterQueue.NO_SIMM_FOUND);
						}
					} else {
						parent.model.addPrinter(hostName, 1, nickName, "Non WebSIMM enabled printer", true, PrinterQueue.NO_SIMM_FOUND,defaultStatus,icon_view_printer,shortcut_sendto,shortcut_desktop,shortcut_allusers);
						okButton.setEnabled(true);
					}
					parentDialogBox.dispose();
				}
			} else {
				if(changeHostName) {
					parentDialogBox.dispose();
				}
			}
		}
	}


	/**
	 * Delegates to the most recently started search thread.
	 */
	public void abortSearching() {
		threadObj.abortSearching();
	}

	/**
	 * Hides and zeroes the progress display and re-enables the OK button when one was supplied;
	 * parentDialogBox must already be set by a start overload.
	 */
	public void resetProgressBar() {
			mBar1.setVisible(false);
			printerName.setVisible(false);
			this.revalidate();
			mBar1Value = 0;
			mBar1.setValue(mBar1Value);
			if (okButton != null) okButton.setEnabled(true);
			parentDialogBox.repaint();
	}

	/**
	 * Returns the flag that each start overload sets to true.
	 */
	public boolean isThreadRunning() {
		return threadRunning;
	}

	/**
	 * Two rows, label above bar, both hidden until a search starts; the 200 ms timer reports to
	 * this panel's actionPerformed.
	 */
	public FindWebSimmPrinter() {
		this.setLayout(new GridLayout(2,0));

		mBar1 = new JProgressBar();
		mBar1.setStringPainted(true);
		printerName = new JLabel();

		add(printerName);
		add(mBar1);
		mBar1.setVisible(false);
		printerName.setVisible(false);

		mBar1Timer = new javax.swing.Timer(200, this);
		prb = NlsMgr.getBundle("com.dranotia.imagequick.webprint.dnp.LabelDnp");
	}

	/**
	 * Each tick adds 1 to the bar. With the default maximum of 100 the value passes it on the
	 * 101st tick, about 20.2 seconds after start; it wraps to 0 and, since each start overload
	 * resets the counter to 0, the first wrap stops the timer and raises the timeout.
	 */
	public void actionPerformed(ActionEvent e) {
		if(e.getSource() == mBar1Timer) {
			mBar1Value++;
			if(mBar1Value > mBar1.getMaximum()){
				mBar1Value = 0;
				timeOutCounter++;
				if(timeOutCounter >= 1) {
					mBar1Timer.stop();
					handleTimeoutError();
				}
			} else {
				mBar1.setValue(mBar1Value);
			}
		}
	}

	/**
	 * Runs on the Swing event thread from the timer. In command-line mode n stays 0, so after
	 * logging the timeout the host is added as a non-WebSIMM printer; in the GUI the search is
	 * aborted first so a late thread result is ignored, then option 0, Yes, adds or changes the
	 * queue.
	 */
	public void handleTimeoutError() {
			int n=0;

			if (model.from_cmdline) {
				totalStr = prb.getString("Label.FindWebSimmPrinter.TimeOutError1");
				messageArgs = new Object[2];
				messageArgs[0] = new Date();
				messageArgs[1] = hostname_ip[0];
				formatter = new MessageFormat(totalStr);
				String now = formatter.format(messageArgs);
				Utils.getLogWriter().println(now);
			} else {
				mBar1.setValue(mBar1.getMaximum());
				resetProgressBar();
				abortSearching();
				//Custom button text
				Object[] options = {prb.getString("Label.FindWebSimmPrinter.Yes"),prb.getString("Label.FindWebSimmPrinter.No")};
				totalStr = "{0} {1}";
				messageArgs = new Object[2];
				messageArgs[0]  = MessageFormat.format(prb.getString("Label.FindWebSimmPrinter.ConnectionTimedOutDialogString"), hostname_ip);
				messageArgs[1] = prb.getString("Label.FindWebSimmPrinter." + add_modify + "PrinterQueue");
				formatter = new MessageFormat(totalStr);
				String strnow = formatter.format(messageArgs);

				n = JOptionPane.showOptionDialog(PrinterModel.getParentFrame(),
												strnow,
												prb.getString("Label.FindWebSimmPrinter.ConnectionTimedOutDialogTitle"),
												JOptionPane.YES_NO_OPTION,
												JOptionPane.WARNING_MESSAGE,
												null,   //do not use a custom Icon
												options,   //the titles of buttons
												options[0]);
				System.out.println("Value of n " + n);
			}
			if(n == 0){
				if (model.from_cmdline) {
					model.addPrinter(hostname, 1, nname, "Non WebSIMM enabled printer", true, PrinterQueue.NO_SIMM_FOUND,defaultStatus);
				} else {
					if(changeHostName) {
						is_hostname_modified = true;
						model.changeHostName(hostname, nname, "Non WebSIMM enabled printer", PrinterQueue.NO_SIMM_FOUND);
					} else {
						p.model.addPrinter(hostname, 1, nname, "Non WebSIMM enabled printer", true, PrinterQueue.NO_SIMM_FOUND,defaultStatus,icon_view_printer,shortcut_sendto,shortcut_desktop,shortcut_allusers);
						okButton.setEnabled(true);
					}
					parentDialogBox.dispose();
				}
			} else {
				if(changeHostName) {
					parentDialogBox.dispose();
				}
			}
			// Command-line runs end here: a temporary add only sets the flag, otherwise the result
			// is logged and the process exits with status 0.
			if(model.from_cmdline) {
				if(model.temp_add_printer) {
					model.temp_printer_added = true;
				} else {
					totalStr = prb.getString("Label.FindWebSimmPrinter.TimeOutError2");
					messageArgs = new Object[2];
					messageArgs[0] = new Date();
					messageArgs[1] = hostname_ip[0];
					formatter = new MessageFormat(totalStr);
					String now = formatter.format(messageArgs);
					Utils.getLogWriter().println(now);
					Utils.getLogWriter().println();
					System.exit(0);
				}
			}
	}


	/**
	 * Add-mode start that also records the shortcut and icon flags and keeps whatever model was
	 * set before. Each overload resets the timeout counter, stores the host in hostname_ip[0] for
	 * message formatting, and starts a fresh SearchPrinter.
	 */
	public void startFindPrinterThread(String hostName, JDialog parentDialogBox, String nickName, String PrtType, ImageQuickDnD p, JButton okButton, boolean defaultStatus,boolean icon_view_printer,boolean shortcut_sendto, boolean shortcut_desktop, boolean shortcut_allusers) {
		this.okButton = okButton;
		this.timeOutCounter = 0;
		this.parentDialogBox = parentDialogBox;
		this.defaultStatus = defaultStatus;
		hostname = hostName;
		this.p = p;
		nname = nickName;
		hostname_ip[0] = hostname;
		this.shortcut_sendto = shortcut_sendto;
		this.shortcut_desktop = shortcut_desktop;
		this.shortcut_allusers = shortcut_allusers;
		this.icon_view_printer = icon_view_printer;
		threadObj = new SearchPrinter(this, hostName, nickName, PrtType, p);
		threadRunning = true;
		threadObj.start();
	}




	/**
	 * Add-mode start that sets the model used by the timeout and failure paths but leaves the
	 * shortcut and icon flags unchanged.
	 */
	public void startFindPrinterThread(String hostName, JDialog parentDialogBox, String nickName, String PrtType, ImageQuickDnD p, JButton okButton, PrinterModel linkModel, boolean defaultStatus) {
		this.okButton = okButton;
		this.timeOutCounter = 0;
		this.parentDialogBox = parentDialogBox;
		model = linkModel;
		this.defaultStatus = defaultStatus;
		hostname = hostName;
		this.p = p;
		nname = nickName;
		hostname_ip[0] = hostname;
		threadObj = new SearchPrinter(this, hostName, nickName, PrtType, p);
		threadRunning = true;
		threadObj.start();
	}

	/**
	 * Host name change start: switches dialog questions to the Modify variant and passes no
	 * ImageQuickDnD, since the change paths use only model.
	 */
	public void startFindPrinterThread(String hostName, JDialog parentDialogBox, String nickName, PrinterModel linkModel, boolean changeHostName) {
		this.timeOutCounter = 0;
		this.parentDialogBox = parentDialogBox;
		model = linkModel;
		hostname = hostName;
		nname = nickName;
		hostname_ip[0] = hostname;
		this.changeHostName = changeHostName;
		this.add_modify = "Modify";
		threadObj = new SearchPrinter(this, hostName, nickName, "", null);
		threadRunning = true;
		threadObj.start();
	}

	/**
	 * True once a change path has applied a new host name; declining the PDF prompt sets it back
	 * to false.
	 */
	public boolean modifiedHostName() {
		return is_hostname_modified;
	}


	private JButton okButton = null;
	private javax.swing.JProgressBar mBar1;
	/**
	 * Written by the timer on the event thread and read by the search thread in
	 * handlePrinterNotFound, hence volatile.
	 */
	private volatile int mBar1Value = 0;
	private javax.swing.Timer mBar1Timer;
	JLabel printerName;
	private SearchPrinter threadObj;
	private boolean threadRunning = false;
	private ResourceBundle prb = null;
	/**
	 * Static, so shared by all panels; counts bar overflows during the current search.
	 */
	static int timeOutCounter = 0;
	private JDialog parentDialogBox = null;
	private PrinterModel model = null;
	private boolean defaultStatus = false;
	private String hostname;
	private ImageQuickDnD p;
	private String nname;
	/**
	 * One-element argument array: [0] is the host name, so bundle patterns using {0} show it.
	 */
	Object hostname_ip[] = new Object[1];
	private String add_modify = "Add";

	private boolean shortcut_sendto = false;
	private boolean shortcut_desktop = false;
	private boolean shortcut_allusers = false;
	private boolean icon_view_printer = false;
	private boolean changeHostName = false;
	private boolean is_hostname_modified = false;

	// nls Message format arguments
	String globalstrnow = "";
	/**
	 * Scratch state reused by every message build; globalstrnow holds the last formatted error
	 * text.
	 */
	Object[] messageArgs = null;
	String totalStr = null;
	MessageFormat formatter = null;
}
