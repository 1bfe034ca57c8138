/*
 * Sorts dropped or opened paths into printable and rejected lists for one printer queue and hands
 * the printable ones to the printer model. Each handleDropFileList call creates fresh valid and
 * invalid vectors, the check methods add to them path by path, and buildDialog lists the rejected
 * paths with an OK/Cancel choice. The interactive overload queues jobs only after OK; the
 * scheduler overload only returns the choice and leaves the valid list for getValidFiles.
 */
package com.dranotia.imagequick.webprint.dnp;

import com.dranotia.imagequick.webprint.NlsMgr;
import com.dranotia.imagequick.webprint.Utils;
import com.dranotia.imagequick.webprint.dnp.util.ImageLoader;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.Image;
import java.awt.Panel;
import java.io.File;
import java.io.IOException;
import java.text.MessageFormat;
import java.util.Date;
import java.util.Enumeration;
import java.util.Properties;
import java.util.ResourceBundle;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

class CheckFileTypes 
{
  public CheckFileTypes(PrinterQueue printerQueue)
  {
    this.printerQueue = printerQueue;
    model = printerQueue.getPrinterModel();
  }
  /**
   * Checks every item, shows any rejected paths, then on OK submits OPUS properties through
   * loadPrintRequests and other paths through addPrintJob as URL or file requests. An item that is
   * neither File nor String becomes the empty path and is judged by handleNormalFile. Both lists
   * are emptied before returning, so getValidFiles afterwards yields an empty vector.
   */
  void handleDropFileList(Object[] list) throws Exception
  {
    Properties opusPropFile = null;
    valid_job_list = new Vector();
    invalid_job_list = new Vector();

    for( int i = 0; i < list.length; i++ ) {
      String path = "";    
      // In desktop-icon mode the shared job counter drops once per item, whatever its type or
      // validity.
      if(ImageQuickDnD.is_desktop_icon)  PrinterModel.jobs_left--;
      if (list[ i ] instanceof File ) {
	path = ((File)list[i]).getPath();
      } else if ( list[ i ] instanceof String ) {
	path = (String) list[ i ];
      }
      // Rejected OPUS entries go to invalid_job_list and are blanked, but the property set is
      // still queued unless its count can't be read.
      if ( path.endsWith( ".ops" ) || path.endsWith( ".OPS" ) ) {
	Properties opusProps = handleOPUSFile( path, false);
	if ( opusProps != null )
	  valid_job_list.add( opusProps );
      } else {
	boolean  valid = handleNormalFile( path, false);
	// On non-PDF queues handlePBMFile has already decided whether to add a PBM file, so skipping
	// here avoids a second entry; on PDF queues a PBM path is judged like any other.
	if(isPBMFile(path) && printerQueue.getPrinterSIMMType() != PrinterQueue.PDF_ENABLED)
	  continue;
	// Build list of valid and invalid files.
	if ( valid )
	  valid_job_list.add(path);
	else
	  invalid_job_list.add(path);
      }
    }
    String invalidfilestobeprinted  = "";

    for (Enumeration enum_files = invalid_job_list.elements(); enum_files.hasMoreElements(); ) { 
      String element= (String) (enum_files.nextElement());
      invalidfilestobeprinted = invalidfilestobeprinted  + element+"\n";
    }
    int result = 0;
    if (invalid_job_list.size() > 0) {
      result = buildDialog(invalidfilestobeprinted);
    }
    invalid_job_list.clear();
    invalid_job_list = null;
    //check here whether user has pressed cancel or not if canceled then no printing else process
    //following steps.
    if (result == 0) {
      for(Enumeration enum_valid_job_list = valid_job_list.elements(); enum_valid_job_list.hasMoreElements(); ) {
	Object object = enum_valid_job_list.nextElement();
	if(object instanceof Properties) {
	  opusPropFile = (Properties) object;
	  model.loadPrintRequests(opusPropFile,printerQueue,0, true);
	}
	else 
	{
          String url= (String)object;
	  model.addPrintJob( url, printerQueue,
		( isURL( url )? PrintRequest.URLTYPE : PrintRequest.FILETYPE ) , true);
       }
      }
    }
    valid_job_list.clear();
  }

  /**
   * Scheduler variant: an OPUS file is kept by path when all its entries pass, nothing is
   * submitted, and the buildDialog choice is returned, or 0 when nothing was rejected. PBM paths
   * are skipped here on any queue, though on non-PDF queues handlePBMFile inside handleNormalFile
   * may already have added them.
   */
  public int handleDropFileList(Object[] list, boolean direct_print_call) throws Exception
  {
    valid_job_list = new Vector();
    invalid_job_list = new Vector();

    for( int i = 0; i < list.length; i++ ) {
      String path = "";
      if (list[ i ] instanceof File ) {
	path = ((File)list[i]).getPath();
      } else if ( list[ i ] instanceof String ) {
	path = (String) list[ i ];
      }
      if ( path.endsWith( ".ops" ) || path.endsWith( ".OPS" ) ) {
	if (handleSchedulerOPUSFile( path ))
	  valid_job_list.add(path);
      } else {
	boolean  valid = handleNormalFile( path,  false);
	// Build list of valid and invalid files.
	if(isPBMFile(path) )
	  continue;
	if ( valid )
	  valid_job_list.add(path);
	else
	  invalid_job_list.add(path);
      }
    }
    String invalidfilestobeprinted  = "";

    for (Enumeration enum_files = invalid_job_list.elements(); enum_files.hasMoreElements(); ) {
      String element= (String) (enum_files.nextElement());
      invalidfilestobeprinted = invalidfilestobeprinted  + element+"\n";
    }
    int result = 0;
    if (invalid_job_list.size() > 0) {
      result = buildDialog(invalidfilestobeprinted);
    }
    invalid_job_list.clear();
    invalid_job_list = null;
    return result;
  }


  /**
   * Splits on '?', e.g. "a.jpg?b.pdf" gives two paths; StringTokenizer skips empty tokens, so
   * "a.jpg??b.pdf" gives the same two.
   */
  public void handleDropFileList(String names) throws Exception
  {
    StringTokenizer token = new StringTokenizer(names, "?");

    Vector openfiles = new Vector();
    String file;
    while(token.hasMoreTokens()) {
      file = token.nextToken();
      openfiles.addElement(file);
    }
    handleDropFileList(openfiles.toArray());
  }

  /**
   * Returns JOptionPane's choice: 0 for OK, 1 for Cancel, -1 when the dialog is closed, which the
   * interactive caller treats like Cancel.
   */
  private int buildDialog(String invalidfiles) {
    JLabel btamessage  = null;
    String iconname= "/graphics/unknown_file.gif";
    Image myicon=null;

    JPanel dialogPanel = new JPanel(new BorderLayout());
    dialogPanel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));

    JLabel label = new JLabel(prb.getString("Label.ImageQuickDnD.UnsupportedFileType"));

           Panel mypanel = new Panel();
    mypanel.setLayout(new GridLayout(2, 1));
    mypanel.add(label);
    mypanel.add(new JLabel(""));

	       dialogPanel.add(mypanel, BorderLayout.NORTH);

    JTextArea area  = new JTextArea(invalidfiles);
    area.setEditable(false) ;

    area.setOpaque(false);
	
    area.setFont((new JLabel()).getFont());
    area.setRequestFocusEnabled(false);

    JScrollPane pane = new JScrollPane(area);  
    pane.setVerticalScrollBarPolicy( JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED );
    pane.setHorizontalScrollBarPolicy( JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED );
    pane.setPreferredSize(new Dimension(300,100));

    dialogPanel.add(pane, BorderLayout.CENTER);

    JPanel lowerPanel  = new JPanel();
    dialogPanel.add(lowerPanel, BorderLayout.SOUTH);

    // PDF queues explain the PDF-only check; other queues show the unsupported-type messages.
    if (printerQueue.getPrinterSIMMType()==PrinterQueue.PDF_ENABLED){

       lowerPanel.setLayout(new GridLayout(2, 1));
       lowerPanel.add(new JLabel(""));
       lowerPanel.add(new JLabel(" " + prb.getString("Label.CheckFileTypes.PDFPrinterCheck")));

    }else{
      lowerPanel.setLayout(new GridLayout(4, 1));
       btamessage= new JLabel(prb.getString("Label.ImageQuickDnD.ThisFileIsNotSupportedCurrently") );

   
       JLabel bmessage = new JLabel( prb.getString("Label.ImageQuickDnD.PleaseUseFileTypeAction"));

      lowerPanel.add(new JLabel(""));
      lowerPanel.add(btamessage);
       lowerPanel.add(new JLabel(""));
       lowerPanel.add(bmessage);
    }

    ImageIcon icon = null;
    // If loading fails the icon stays null and the dialog shows its default error icon.
    try { 
      myicon = new ImageLoader().getImage(iconname);
      icon= new ImageIcon(myicon); 
    } catch (IOException e) {
      System.out.println("Image IOException"); 
    }

    Object[] options = { prb.getString("Label.OK"), prb.getString("Label.Cancel")  };

    JFrame frame=null;
    // In desktop-icon mode the dialog has no parent frame and its title carries the application
    // name.
    if(!ImageQuickDnD.is_desktop_icon) frame=	 PrinterModel.getParentFrame(); 

    int result = JOptionPane.showOptionDialog(
	frame, dialogPanel,
	ImageQuickDnD.is_desktop_icon ? prb.getString("Label.ImageQuickDnD.ApplicationTitle") +" - "+ prb.getString("Label.ImageQuickDnD.UnknownFileType"): prb.getString("Label.ImageQuickDnD.UnknownFileType"),
	    JOptionPane.OK_CANCEL_OPTION ,
	    JOptionPane.ERROR_MESSAGE,
	    icon, 
	    options,
	    options[0]
	);

    return result;
  }

  /**
   * On PDF queues only the PDF check counts; otherwise URLs pass and other paths must be supported
   * by the model. A supported PBM file outside a print report event goes to handlePBMFile, which
   * adds it itself, and the result stays true.
   */
  public boolean handleNormalFile( String fileName, boolean  from_print_report_event)
  {
   // Queues of SIMM type 3 accept only files that pass the PDF file type check
   boolean result=true;
    if(printerQueue.getPrinterSIMMType()==PrinterQueue.PDF_ENABLED){
	   if(!Utils.pdfFileTypeCheck(fileName))
		result = false;
	   else
		result = true;
    } else if ( isURL( fileName ) ) { 
	result = true;
    } else if ( model.isSupported( fileName ) ) {
      if ( isPBMFile( fileName ) && !from_print_report_event ) {
		handlePBMFile( fileName );
      } else {
		result = true;
      }
    } else {
      result=false;
    }
    return result;
  }

  /**
   * Matches only all-lower or all-upper extensions, so "x.Pbm" is not treated as PBM.
   */
  private boolean isPBMFile( String filename )
  {
    if ( !filename.endsWith( ".pbm" ) && !filename.endsWith( ".PBM" ) ) {
      return false;
    }
    return true;
  }

  /**
   * Checks entries 0 to count-1 of queue 0. A missing or non-numeric count makes parseInt throw
   * and null is returned. Rejected entries get an empty path in the returned properties and are
   * logged when logFile is true, else added to invalid_job_list, which is non-null only during a
   * handleDropFileList call.
   */
  public Properties handleOPUSFile( String opusFilename, boolean logFile )
  {
    Properties opusPropFile = model.getOpusPropFile( opusFilename );

    String PQoffset = PQ_NUM_PR+0;
    // Always load from entry 0 for queue
    int Q =0;
    String PR_number=""; 
    int totfiles  = 0;

    try {
      PR_number = opusPropFile.getProperty( PQoffset );
      totfiles  = Integer.parseInt(PR_number);
    } 
    catch(NumberFormatException e) 
    {
      System.out.println(e);
      return null;
    }

    for(int A=0; A<totfiles; A++ ) {
      // E.g. with a count of 3 the keys are PR_PATH followed by 0.0, 0.1 and 0.2.
      String path = PR_PATH+Q+"."+A;

      String  droppedfile =opusPropFile.getProperty(path);
      System.out.println("FILE PATH "+droppedfile);

      // Other queues reject an entry only when its type flag is "FALSE" and the model doesn't
      // support the file.
      if(printerQueue.getPrinterSIMMType()==PrinterQueue.PDF_ENABLED){
	if(!Utils.pdfFileTypeCheck(droppedfile)) {
                if ( logFile ) {
	                totalStr = prb.getString( "Label.CheckFileTypes.FileTypeDisplay" );
	                messageArgs = new Object[3];
	                messageArgs[0] = new Date();
	                messageArgs[1] = droppedfile;
	                // Newlines become spaces so each log entry stays on one line.
	                messageArgs[2] = (prb.getString("Label.CheckFileTypes.PDFPrinterCheck")).replace( '\n', ' ');
	                formatter  = new MessageFormat(totalStr);
	                Utils.getLogWriter().println(formatter.format( messageArgs ));
                } else {
           		invalid_job_list.add(droppedfile);
                }
		opusPropFile.setProperty(path,"");
	   }
       } 
      else
	{
	  String typestring = PR_TYPE+Q+"."+A;

	  String  type = opusPropFile.getProperty(typestring);

	  if ( type.equals( "FALSE" ) && !model.isSupported( droppedfile ) ) {
                if ( logFile ) {
	                totalStr = prb.getString( "Label.CheckFileTypes.FileTypeDisplay" );
	                messageArgs = new Object[3];
	                messageArgs[0] = new Date();
	                messageArgs[1] = droppedfile;
	                messageArgs[2] = (prb.getString( "Label.ImageQuickDnD.IsNotSupported")).replace( '\n', ' ');
	                formatter  = new MessageFormat(totalStr);
	                Utils.getLogWriter().println(formatter.format( messageArgs ));
                } else {
           		invalid_job_list.add(droppedfile);
                }
		opusPropFile.setProperty(path,"");
	 }
	}
    }

    return opusPropFile;
  }

  /**
   * Same type-flag check as handleOPUSFile without the PDF branch, logging or blanking; false when
   * the count can't be parsed or any entry is rejected.
   */
  private boolean handleSchedulerOPUSFile( String opusFilename )
  {
    boolean result = true;
    Properties opusPropFile = model.getOpusPropFile( opusFilename );

    String PQoffset = PQ_NUM_PR+0;

    // Always load from entry 0 for queue.
    int Q =0;
    String PR_number=""; 
    int totfiles  = 0;

    try {
      PR_number = opusPropFile.getProperty( PQoffset );
      totfiles  = Integer.parseInt(PR_number);
    } 
    catch(NumberFormatException e) 
    {
      System.out.println(e);
      return false;
    }

    for(int A=0; A<totfiles; A++ ) {
      String path = PR_PATH+Q+"."+A;
      String  droppedfile =opusPropFile.getProperty(path);

      String typestring = PR_TYPE+Q+"."+A;
      String  type = opusPropFile.getProperty(typestring);
      if ( type.equals( "FALSE" ) && !model.isSupported( droppedfile ) ) {
	//rejecting file
        invalid_job_list.add(droppedfile);
	result = false;
      }
    }

    return result;
  }



  /**
   * With the warning enabled the dialog decides whether the file is added; otherwise it is added
   * and the model's PBM flag cleared.
   */
  private void handlePBMFile( String fileName )
  {
    if ( model.showPbmTypeWarning ) {
      warning = new PbmTypeWarningDialog( model,
				prb.getString("Label.DroppableTarget.PbmTypeErrorTitle"),
                                model.getFrame(), printerQueue, fileName );
      if (warning.addFile()) {
	valid_job_list.add(fileName);
      }
    } else {
      valid_job_list.add(fileName);
      model.setPbmTypeFlag( false );
    }
  }

  private boolean isURL(String path) {
    boolean ret = path.startsWith("http") ||
                  path.startsWith("HTTP") ||
                  path.startsWith("www")  ||
                  path.startsWith("WWW")  ||
                  path.startsWith("ftp")  ||
                  path.startsWith("FTP");
    return ret;
  }

  /**
   * Returns the live vector, filled by the scheduler overload and emptied at the end of the
   * interactive one.
   */
  public Vector getValidFiles()
  {
    return valid_job_list;
  }

  // Instance Variables
  private PrinterQueue  printerQueue = null;
  private PrinterModel model = null;

  /**
   * OPUS property key prefixes come from this label bundle.
   */
  private ResourceBundle prb = NlsMgr.getBundle("com.dranotia.imagequick.webprint.dnp.LabelDnp");
  private String PR_TYPE = prb.getString("Label.PrinterModel.PrintRequest.Type");
  private String PQ_NUM_PR = prb.getString("Label.PrinterModel.PrinterQueue.NumberOfPrintRequests");
  private String PR_PATH = prb.getString("Label.PrinterModel.PrintRequest.Path");

  private PbmTypeWarningDialog warning;
  Vector valid_job_list  = null;
  Vector invalid_job_list  = null;

  /**
   * Scratch state for building log lines in handleOPUSFile.
   */
  Object[] messageArgs = null;
  String totalStr=null;
  MessageFormat formatter  = null;
}
