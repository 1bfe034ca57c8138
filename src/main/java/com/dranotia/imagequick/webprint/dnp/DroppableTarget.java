/*
 * Shows one printer queue as a Swing button carrying the printer's icon, and accepts drag-and-drop
 * so that dropped files or links are sent to that queue. The constructor attaches a DropTarget
 * whose inner listener gives drag feedback, turns a drop into an Object array of File objects or
 * link strings, and passes it to CheckFileTypes.handleDropFileList for the queue. Overlay icons
 * (default check mark, hold, PDF, application badge, busy animation) live in fields that the
 * setters fill and paint draws over the button. setAnim(true) starts a ColorThread that repaints
 * every 400 ms while the volatile AnimFlag stays true.
 */
package com.dranotia.imagequick.webprint.dnp;

import com.dranotia.imagequick.webprint.NlsMgr;
import com.dranotia.imagequick.webprint.Utils;
import com.dranotia.imagequick.webprint.dnp.util.ImageLoader;

import java.awt.Graphics;
import java.awt.Image;
import java.awt.Insets;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DropTarget;
import java.awt.dnd.DropTargetContext;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.dnd.DropTargetEvent;
import java.awt.dnd.DropTargetListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.StringWriter;
import java.net.URLDecoder;
import java.text.MessageFormat;
import java.util.Hashtable;
import java.util.List;
import java.util.Properties;
import java.util.ResourceBundle;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;

/**
 * This component is visualized as a button, with an image of the printer driver icon.
 */
public class DroppableTarget extends JButton implements MouseListener
{

	public DroppableTarget(PrinterQueue printerQueue, PrinterModel model)
	{
		// The button text is the queue's nickname.
		super(printerQueue.getNickName());

		// Registering the DropTarget is what routes every drag over this button to
		// DragNDropListener.
		dropTarget = new DropTarget(this, new DragNDropListener());

		this.printerQueue = printerQueue;
		this.model = model;

		// The border stays hidden at rest; mouseEntered, dragEnter and paint during animation
		// switch it on as hover, drop and busy feedback.
		setBorderPainted(false);
		addMouseListener(this);
		setMargin(new Insets(1, 1, 1, 1));
		setFocusPainted(false);

		// The base icon comes from PrinterImageFetcher for this queue and is kept in printerIcon
		// as well as set on the button.
		PrinterImageFetcher pif = new PrinterImageFetcher(printerQueue);
		printerIcon = pif.getAppropriateImage();

		setIcon(printerIcon);
	}

	/**
	 * Picks a badge from the queue's SIMM type: PDF_ENABLED loads file_pdf.gif into pdfIcon, and
	 * WEB_SIMM_ENABLED loads application.gif into imageQuickIcon. Other types change nothing.
	 * Neither badge field is cleared first; updatePrinterImage does that.
	 */
	public void updateGraphic()
	{

		if (printerQueue.getPrinterSIMMType() == PrinterQueue.PDF_ENABLED)
		{

			Image anim1Image = null;
			try
			{
				anim1Image = new ImageLoader().getImage("/graphics/file_pdf.gif");
			}
			catch (IOException ioe)
			{
			}

			pdfIcon = new ImageIcon(anim1Image);

		}
		else if (printerQueue.getPrinterSIMMType() == PrinterQueue.WEB_SIMM_ENABLED)
		{

			Image anim1Image = null;
			try
			{
				anim1Image = new ImageLoader().getImage("/graphics/application.gif");
			}
			catch (IOException ioe)
			{
			}

			imageQuickIcon = new ImageIcon(anim1Image);

		}
		else if (printerQueue.getPrinterSIMMType() == PrinterQueue.NO_SIMM_FOUND)
		{
		}
		else
		{
		}

		repaint();
	}

	public void updatePrinterImage()
	{
		// The cache path is IMAGE_CACHE_DIRECTORY plus nickname plus ".gif"; for nickname "Lab" it
		// ends in "Lab.gif".
		File aFile =
			new File(
				PrinterImageFetcher.IMAGE_CACHE_DIRECTORY + printerQueue.getNickName() + ".gif");

		// The file is deleted before a new PrinterImageFetcher is asked for the icon. The boolean
		// result is ignored, so a missing file is not an error.
		aFile.delete();

		// need to ensure that the printer icon instance var is updated to the
		// new icon.
		PrinterImageFetcher pif = new PrinterImageFetcher(printerQueue);
		printerIcon = pif.getAppropriateImage();

		setIcon(printerIcon);

		// reset any added icon to null
		pdfIcon = null;
		imageQuickIcon = null;

		// Both badges were cleared just above, so after this choice only the badge for the current
		// type remains, and a NO_SIMM_FOUND or other queue ends with none.
		if (printerQueue.getPrinterSIMMType() == PrinterQueue.PDF_ENABLED)
		{

			Image anim1Image = null;
			try
			{
				anim1Image = new ImageLoader().getImage("/graphics/file_pdf.gif");
			}
			catch (IOException ioe)
			{
			}

			pdfIcon = new ImageIcon(anim1Image);

		}
		else if (printerQueue.getPrinterSIMMType() == PrinterQueue.WEB_SIMM_ENABLED)
		{

			Image anim1Image = null;
			try
			{
				anim1Image = new ImageLoader().getImage("/graphics/application.gif");
			}
			catch (IOException ioe)
			{
			}

			imageQuickIcon = new ImageIcon(anim1Image);

		}
		else if (printerQueue.getPrinterSIMMType() == PrinterQueue.NO_SIMM_FOUND)
		{
		}
		else
		{
		}

		repaint();
	}

	/* (non-Javadoc)
	 * @see javax.swing.JComponent#isFocusTraversable()
	 */
	public boolean isFocusTraversable()
	{
		// Returning false keeps the button out of keyboard focus traversal.
		return false;
	}

	/**
	 * true loads check.gif into CheckMark, which paint draws at (3,3). false clears it.
	 * DefaultPrinter mirrors the state for isDefault.
	 */
	public void setDefault(boolean b)
	{
		if (b)
		{
			Image checkImage = null;
			try
			{
				checkImage = new ImageLoader().getImage("/graphics/check.gif");
			}
			catch (IOException ioe)
			{
			}

			CheckMark = new ImageIcon(checkImage);
			DefaultPrinter = true;
		}
		else
		{
			CheckMark = null;
			DefaultPrinter = false;
		}
		repaint();
	}

	public boolean isDefault()
	{
		return DefaultPrinter;
	}

	/**
	 * The hold icon is painted at (60,3). Passing false removes it on the next repaint.
	 */
	public void setHold(boolean b)
	{
		if (b)
		{
			Image holdImage = null;
			try
			{
				holdImage = new ImageLoader().getImage("/graphics/holdQueue.gif");
			}
			catch (IOException ioe)
			{
			}

			holdIcon = new ImageIcon(holdImage);
		}
		else
		{
			holdIcon = null;
		}

		repaint();
	}

	/**
	 * A non-static inner class, so setBorderPainted, checkString and printerQueue all refer to the
	 * enclosing button.
	 */
	class DragNDropListener implements DropTargetListener
	{

		public DragNDropListener()
		{
		}

		/* (non-Javadoc)
		 * @see java.awt.dnd.DropTargetListener#dragEnter(java.awt.dnd.DropTargetDragEvent)
		 */
		public void dragEnter(DropTargetDragEvent event)
		{

			// The border turns on as the drag enters; dragExit turns it off again.
			setBorderPainted(true);

			DataFlavor[] dataFlavors = event.getCurrentDataFlavors();

			// The decision rests only on the flavor count. Zero flavors and exactly 55 flavors are
			// rejected. Any other count is accepted as COPY when a Java file list is offered, and
			// as LINK otherwise; for example, a drag offering only text flavors gets LINK.
			switch (dataFlavors.length)
			{

				case 0 :

					event.rejectDrag();

					break;

				case 55 :

					event.rejectDrag();

					break;

				default :

					if (event.isDataFlavorSupported(DataFlavor.javaFileListFlavor))
					{

						event.acceptDrag(DnDConstants.ACTION_COPY);
					}
					else
					{

						event.acceptDrag(DnDConstants.ACTION_LINK);
					}

					break;
			}
		}

		/* (non-Javadoc)
		 * @see java.awt.dnd.DropTargetListener#dragExit(java.awt.dnd.DropTargetEvent)
		 */
		public void dragExit(DropTargetEvent e)
		{

			setBorderPainted(false);
		}

		/* (non-Javadoc)
		 * @see java.awt.dnd.DropTargetListener#dragOver(java.awt.dnd.DropTargetDragEvent)
		 */
		public void dragOver(DropTargetDragEvent event)
		{

			// Repeats the same count checks on every move without calling acceptDrag, so the
			// action chosen in dragEnter stays in force.
			DataFlavor[] dataFlavors = event.getCurrentDataFlavors();

			if (dataFlavors.length == 0)
			{
				event.rejectDrag();
			}
			else if (dataFlavors.length == 55)
			{
				event.rejectDrag();
			}
		}

		/**
		 * Looks up the native window by its localized application title and brings it to the
		 * front. drop calls this before it reads any data.
		 */
		private void setForegroundWindow()
		{

			String title = prb.getString("Label.ImageQuickDnD.ApplicationTitle");

			IconView.SetForegroundWindow(IconView.getNativeWindowHandle(title));

		}

		/* (non-Javadoc)
		 * @see java.awt.dnd.DropTargetListener#drop(java.awt.dnd.DropTargetDropEvent)
		 */
		synchronized public void drop(DropTargetDropEvent event)
		{

			// Brings the window forward and then takes exactly one path: empty flavors fail.
			// Several flavors without a file list go to the text/URL path. Otherwise the order is
			// a tree node, then a file list, then plain text, then failure. Every exception
			// completes the drop as failed and rejects it.
			setForegroundWindow();

			try
			{
				Transferable transferable = event.getTransferable();

				DataFlavor[] flavors = transferable.getTransferDataFlavors();

				int counterFlavor = flavors.length;

				if (flavors.length == 0)
				{
					event.getDropTargetContext().dropComplete(false);
					event.rejectDrop();
					return;
				}

				// The text path matches flavors by toString equality with a text/plain String
				// flavor, not by DataFlavor.equals.
				if (counterFlavor > 1 && !transferable.isDataFlavorSupported(DataFlavor.javaFileListFlavor))
				{

					DataFlavor stringFlavor =
						new DataFlavor("text/plain; class=java.lang.String");

					for (int i = 0; i < flavors.length; i++)
					{

						if (true == (flavors[i].toString().equals(stringFlavor.toString())))
						{

							// acceptDrop must come before getTransferData in the AWT drop
							// protocol.
							event.acceptDrop(DnDConstants.ACTION_COPY);

							Object text = transferable.getTransferData(flavors[i]);

							if (text instanceof String)
							{

								String temp = (String) text;

								// The single-argument URLDecoder.decode turns %xx escapes and '+'
								// into characters using the platform default encoding.
								String temp1 = URLDecoder.decode(temp);

								// checkString lets through only text that starts with http, www or
								// file, compared case-sensitively. Anything else completes the
								// drop as failed.
								if (checkString(temp1) == true)
								{
									event.getDropTargetContext().dropComplete(true);

									if (temp1.indexOf("\n") != -1)
									{

										temp1 = temp1.substring(0, temp1.indexOf("\n"));

									}

									if (temp1.startsWith("file"))
									{

										String wocolon = "";

										if (Utils.isWindowsOs())
										{

											int pipeInd = temp1.indexOf('|');

											if (pipeInd == -1)
											{
												pipeInd = temp1.lastIndexOf(":");
											}

											char driveLetter = temp1.charAt(pipeInd - 1);

											String relativePath = temp1.substring(pipeInd + 1);

											wocolon = driveLetter + ":" + relativePath;

										}
										else
										{

											wocolon = temp1.substring(temp1.indexOf(":") + 1);

										}

										temp1 = wocolon;

									}

									if (temp1.indexOf("\n") != -1)
									{

										temp1 = temp1.substring(0, temp1.indexOf("\n"));

									}

									// handleDropFileList gets a one-element array. An http, www or
									// ftp prefix stays a String; anything else, including a
									// converted file path, becomes a File.
									Object[] objArr = new Object[1];

									if (isURL(temp1))
									{
										objArr[0] = new String(temp1);
									}
									else
									{
										objArr[0] = new File(temp1);
									}

									CheckFileTypes cftObj = new CheckFileTypes(printerQueue);

									cftObj.handleDropFileList(objArr);

									event.getDropTargetContext().dropComplete(true);

								}
								else
								{

									event.getDropTargetContext().dropComplete(false);

								}

							}

							return;

						}

					}

					// Several flavors but no text/plain String flavor: the drop is rejected.
					event.rejectDrop();
					return;

				}

				/* Custom tree node data. */
				DataFlavor customFlavor = TransferableTreeNode.DEFAULT_MUTABLE_TREENODE_FLAVOR;
				// Tree-node drags from inside the application are accepted as LINK and reported as
				// successful. Nothing is sent to the queue on this path.
				if (transferable.isDataFlavorSupported(customFlavor))
				{
					event.acceptDrop(DnDConstants.ACTION_LINK);

					transferable.getTransferData(customFlavor);

					event.getDropTargetContext().dropComplete(true);
				}

				/* File? */
				else if (transferable.isDataFlavorSupported(DataFlavor.javaFileListFlavor))
				{

					// Reached when the file-list flavor is offered, whatever the number of
					// flavors.
					event.acceptDrop(DnDConstants.ACTION_COPY_OR_MOVE);

					List fileList =
						(List) transferable.getTransferData(DataFlavor.javaFileListFlavor);
					Object[] objArr = fileList.toArray();

					/* A link from a browser comes as a URI list of no files: print its first line, as the text branch does. */
					if (objArr.length == 0 && transferable.isDataFlavorSupported(DataFlavor.stringFlavor))
					{
						objArr = new Object[] {((String) transferable.getTransferData(DataFlavor.stringFlavor)).split("\r?\n")[0]};
					}

					// The drop is reported complete before the objects are handed to
					// CheckFileTypes.
					event.getDropTargetContext().dropComplete(true);

					CheckFileTypes cftObj = new CheckFileTypes(printerQueue);

					cftObj.handleDropFileList(objArr);

				}

				/* Plain text? */
				else if (transferable.isDataFlavorSupported(DataFlavor.stringFlavor))
				{

					// Plain text is read and the drop is reported as successful. The text is not
					// sent to the queue on this path.
					event.acceptDrop(DnDConstants.ACTION_COPY_OR_MOVE);

					String text = (String) transferable.getTransferData(DataFlavor.stringFlavor);

					event.getDropTargetContext().dropComplete(true);

				}

				/* Unsupported data: the drop failed. */
				else
				{

					event.getDropTargetContext().dropComplete(false);

				}

			}
			catch (IOException io)
			{

				io.printStackTrace();
				event.getDropTargetContext().dropComplete(false);
				event.rejectDrop();

			}
			catch (UnsupportedFlavorException ufe)
			{

				ufe.printStackTrace();
				event.getDropTargetContext().dropComplete(false);
				event.rejectDrop();

			}
			catch (Exception e)
			{

				System.out.println("Exception :" + e);

				event.getDropTargetContext().dropComplete(false);
				event.rejectDrop();

			}
		}

		private boolean isURL(String temp1)
		{

			if (temp1.startsWith("http")
				|| temp1.startsWith("www")
				|| temp1.startsWith("ftp"))
			{
				return true;
			}

			return false;
		}

		/* (non-Javadoc)
		 * @see java.awt.dnd.DropTargetListener#dropActionChanged(java.awt.dnd.DropTargetDragEvent)
		 */
		public void dropActionChanged(DropTargetDragEvent e)
		{
		}

		/**
		 * Returns true for the first flavor of type text/plain, with either part in any letter
		 * case and any representation class; HTML and RTF flavors do not count.
		 */
		boolean checkForPlainTextFlavor(DataFlavor[] flavors)
		{
			for (int i = 0; i < flavors.length; i++)
			{
				if (flavors[i].getPrimaryType().equalsIgnoreCase("text"))
				{
					// is text
					if (flavors[i].getSubType().equalsIgnoreCase("plain"))
					{
						// is plain text (ie excludes HTML and RTF)
						return true;
					}
				}
			}
			return false;
		}
	}

	private String Check_URL_String(String str)
	{

		int strLength = str.length();

		char lastChar = str.charAt(strLength - 1);

		// strip trailing control characters
		while (Character.getType(lastChar) == Character.CONTROL)
		{

			str = str.substring(0, strLength - 1);

			strLength = str.length();

			lastChar = str.charAt(strLength - 1);

		}

		return str;
	}

	private String checkForSpaces(String url)
	{

		char[] charArray = url.trim().toCharArray();

		char[] noSpaceChar = new char[charArray.length];

		int counter = 0;

		for (int i = 0; i < charArray.length; i++)
		{

			if (Character.getType(charArray[i]) != Character.CONTROL)
			{

				noSpaceChar[counter] = charArray[i];

				counter += 1;

			}

		}

		String noSpaceStr = new String(noSpaceChar);

		System.out.println(" No space String : " + noSpaceStr);

		return noSpaceStr.trim();

	}

	private boolean checkString(String tempString)
	{

		String http = "http";
		String www = "www";
		String file = "file";

		if (tempString.startsWith(http)
			|| tempString.startsWith(www)
			|| tempString.startsWith(file))
		{
			return true;
		}
		else
		{
			return false;
		}

	}

	/**
	 * Reads the drop as HTML, takes the last href value, and resolves it against the page's source
	 * URL. The source URL is found in the HTML after a localized label. On success it returns the
	 * absolute link; otherwise it returns null. Every path calls dropComplete.
	 */
	private String getDroppableText(DropTargetDropEvent event)
	{

		String baseUrl = null;

		DropTargetContext context = event.getDropTargetContext();

		DataFlavor isDropSupported = null;
		boolean dropStatus = false;
		DataFlavor[] fs = event.getCurrentDataFlavors();

		DataFlavor htmlDataFlavor = null;
		try
		{
			// The HTML flavor's MIME type string comes from the resource bundle.
			htmlDataFlavor = new DataFlavor(prb.getString("Label.DroppableTarget.TextHtml"));
			System.out.println("new data flavor " + htmlDataFlavor);
		}
		catch (Exception emp)
		{
			System.out.println(" Exception Trace :: " + emp);
		}

		for (int j = 0; j < fs.length; j++)
		{

			System.out.println(" Data Flavors " + fs[j]);

			if (true == htmlDataFlavor.toString().equals(fs[j].toString()))
			{
				isDropSupported = fs[j];
				break;
			}
		}

		if (isDropSupported != null)
		{
			Transferable tr = event.getTransferable();
			InputStream is = null;
			try
			{
				is = (InputStream) tr.getTransferData(isDropSupported);
			}
			catch (IOException ioe)
			{
				ioe.printStackTrace();
				context.dropComplete(false);
				return null;
			}
			catch (UnsupportedFlavorException ufe)
			{
				ufe.printStackTrace();
				context.dropComplete(false);
				return null;
			}

			if (is != null)
			{
				try
				{

					// Reads one character at a time until -1, using the default charset, into a
					// String.
					InputStreamReader in = new InputStreamReader(is);
					StringWriter  sw = new StringWriter();

					boolean read = true;

					while (read)
					{

						int data = in.read();

						if (data != -1)
						{
							sw.write(data);
						}
						else
						{
							read = false;
						}

					}

					String theData = sw.toString();
					String url;

					System.out.println(" The Data : " + theData);

					String hrefStartString;
					url = null;
					int dirCounter = 0;

					int l;

					Hashtable sourceTable = new Hashtable();

					hrefStartString = "href";

					// The value starts two characters after the last "href", skipping '="', and
					// runs to the next quote: href="../img/a.pdf" gives "../img/a.pdf". With no
					// href, url stays null, the next use throws, and the catch below fails the
					// drop.
					l = theData.lastIndexOf(hrefStartString);

					if (l >= 0)
					{
						url = theData.substring(l + hrefStartString.length() + 2);
						url = url.substring(0, url.indexOf("\"") );
					}

					// Probes indexOf("../", m) at m = 0, 3, 6 and so on, counting each hit. For
					// "../../a.pdf" (length 11) the hits come at m=0 and m=3, so levels = 2.
					int levels = 0;
					int m = 0;

					//check for number of ../ to determine levels.
					do
					{

						if (url.indexOf("../", m) >= 0)
						{
							levels++;
						}

						m += 3;

					} while ( m < url.length() );

					boolean header = false;
					String sourceURL = null;
					String urlTest;

					if (!url.startsWith("http"))
					{
						header = true;
						String strSiteLink = prb.getString("Label.DroppableTarget.SourceURL");

						int sourceURLIndex = theData.indexOf(strSiteLink);

						urlTest = theData.substring(sourceURLIndex+strSiteLink.length());

						sourceURL = urlTest.substring(0, (urlTest.indexOf('\n',0)-1));

						sourceURL = sourceURL.substring(0, sourceURL.lastIndexOf('/')+1);

						// go through string and find positions
						int j = 0; 
						int directoryCount = 0;

						for (int i = 0; i < sourceURL.length(); i++)
						{
							if ( sourceURL.charAt(i) == '/' )
							{
								j++;

								if ( j > 2 )
								{
									directoryCount++;

									strDirectories = prb.getString("Label.DroppableTarget.Directories");

									messageArgs = new Object[1];
									messageArgs[0] = directoryCount + "";

									formatter = new MessageFormat(strDirectories);

									String result = formatter.format(messageArgs);

									sourceTable.put(result, new Integer(i+1));
								}  
							}
						}

						dirCounter = j - 3;

					}  // not.startsWith("http"))

					String nameString;

					if ( url.startsWith("/"))
					{
						nameString = url.substring(1);
					}
					else
					{
						nameString = url;
					}

					// A link starting with http is returned as is, without a leading '/' removed.
					if ( !header )
					{
						baseUrl = nameString;
					}
					else if ( url.startsWith("/"))
					{
						int startLevel;
						String endString;

						startLevel = sourceURL.indexOf("/", 0);
						startLevel = sourceURL.indexOf("/", startLevel+1); 
						startLevel = sourceURL.indexOf("/", startLevel+1); 
						endString = url;

						baseUrl = sourceURL.substring(0,startLevel) + endString;
					}
					else if (levels != 0)
					{  // file with more than 1 ../'s or just 1 ../

						int pos = 0;

						for (int i = 0; i < url.length(); i++)
						{
							if ( Character.isLetter(url.charAt(i)) == true )
							{
								pos = i;
								break;
							}
						}

						if ( levels > dirCounter)
						{
							levels = dirCounter;
						}
						
						int strLevel = levels - 1;

						if ( strLevel < 0 )
						{
							strLevel = 0;
						}

						strLevel = strLevel - dirCounter;

						if ( strLevel < 0 )
						{
							strLevel = strLevel * -1;
						}

						strDirectories = prb.getString("Label.DroppableTarget.Directories");

						messageArgs = new Object[1];
						messageArgs[0] = strLevel + "";

						formatter = new MessageFormat(strDirectories);

						String result = formatter.format(messageArgs);

						Integer keyDirectories = (Integer)sourceTable.get(result);

						String endName = url.substring(pos);


						String securedPath = sourceURL.substring(0, keyDirectories.intValue() );

						baseUrl = securedPath + endName;

					}
					else
					{  // file same level as source, no ../'s

						baseUrl = sourceURL + url;

					}

					dropStatus = true;

				} // try
				catch (Exception e)
				{
					e.printStackTrace();
					context.dropComplete(false);

					return null;
				}

			} // is != null
			else
			{
				dropStatus = false;
			}
		}

		// dropStatus stays false when no HTML flavor matched or the stream was null.
		context.dropComplete(dropStatus);

		if ( dropStatus )
		{
			return baseUrl;
		}
		
		return null;

	}

	/**
	 * If any double quote is present, the first and last characters are dropped wherever the quote
	 * sits: "\"a b\"" becomes "a b".
	 */
	private String removeQuotes(String url)
	{

		String finalStr = "";

		if (url.indexOf("\"") != -1)
		{

			url = url.substring(1,url.length()-1);

		}

		finalStr = url;

		return finalStr;
	}

	/**
	 * Called from ColorThread off the event thread; repaint may be called from any thread.
	 */
	public void displayAnim()
	{
		repaint();
	}

	/**
	 * The busy icon is reloaded on each true call. A ColorThread is started only when AnimFlag was
	 * false, so repeated true calls don't add threads.
	 */
	public void setAnim(boolean b)
	{

		Image anim1Image = null;

		if (b)
		{
			try
			{
				anim1Image = new ImageLoader().getImage("/graphics/busyPrinter1.gif");
			}
			catch (IOException ioe)
			{
			}
			anim1 = new ImageIcon(anim1Image);

			boolean running = AnimFlag;
			AnimFlag = true;
			anim1Flag = true;
			if (!running)
			{
				ColorThread w = new ColorThread(this);
				w.start();
			}
		}
		else
		{
			// Clearing AnimFlag ends ColorThread's loop within one 400 ms sleep.
			AnimFlag = false;
			anim1Flag = false;
			setBorderPainted(false);
			repaint();
		}
	}

	/**
	 * Draw order decides overlap. pdfIcon shares (3,3) with the check mark and covers it, the
	 * application badge sits at (6,6), and the busy icon at (5,0) is drawn last. The border is
	 * forced on while animating.
	 */
	public void paint(Graphics g)
	{

		super.paint(g);

		if (CheckMark != null)
		{
			CheckMark.paintIcon(this, g, 3, 3);
		}

		if (holdIcon != null)
		{
			holdIcon.paintIcon(this, g, 60, 3);
		}

		if (pdfIcon != null)
		{
			pdfIcon.paintIcon(this, g, 3, 3);
		}

		if (imageQuickIcon != null)
		{
			imageQuickIcon.paintIcon(this, g, 6, 6);
		}

		int x = 5;
		int y = 0;

		if (AnimFlag == true)
		{
			setBorderPainted(true);

			if (anim1Flag == true)
			{
				anim1.paintIcon(this, g, x, y);
			}

		}

	}

	// Repaints the target periodically while the busy animation is on.
	static class ColorThread extends Thread
	{
		/**
		 * ColorThread reads the target's volatile AnimFlag on each pass, so setAnim(false) from
		 * another thread stops it.
		 */
		private final DroppableTarget target;

		ColorThread(DroppableTarget target)
		{
			this.target = target;
		}

		public void run()
		{
			while (target.AnimFlag)
			{
				try
				{
					target.displayAnim();
					// An interrupt is ignored and the loop continues for as long as AnimFlag is
					// true.
					sleep(400);
				}
				catch (InterruptedException e)
				{
				}
			}
		}
	}

	public void mouseClicked(MouseEvent e)
	{
	}
	public void mousePressed(MouseEvent e)
	{
	}
	public void mouseReleased(MouseEvent e)
	{
	}

	/**
	 * Shows the border on hover; mouseExited hides it.
	 */
	public void mouseEntered(MouseEvent e)
	{
		setBorderPainted(true);
	}

	public void mouseExited(MouseEvent e)
	{
		setBorderPainted(false);
	}

	private DropTarget dropTarget;
	private Icon CheckMark = null; 
	private Icon holdIcon = null;
	private boolean DefaultPrinter = false;
	private PrinterQueue printerQueue = null;
	private Icon printerIcon = null;
	PrinterModel model;
	private Icon anim1 = null;
	private boolean anim1Flag = false;
	/**
	 * volatile because setAnim writes it and ColorThread reads it on another thread.
	 */
	private volatile boolean AnimFlag = false;
	/**
	 * One bundle is shared by all instances and supplies the window title, the HTML flavor type,
	 * the source-URL label and the directory key pattern.
	 */
	private static ResourceBundle prb =
		NlsMgr.getBundle("com.dranotia.imagequick.webprint.dnp.LabelDnp");
	private Properties applicationProperties;

	private Icon pdfIcon = null;
	private Icon imageQuickIcon = null;
	private JLabel lab1;
	/**
	 * Scratch fields reused by getDroppableText to format directory keys for the slash-position
	 * table.
	 */
	Object[] messageArgs = null;
	String strDirectories = null;
	MessageFormat formatter = null;
}
