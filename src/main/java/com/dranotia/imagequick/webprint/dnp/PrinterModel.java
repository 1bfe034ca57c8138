package com.dranotia.imagequick.webprint.dnp;

import com.dranotia.imagequick.webprint.NlsMgr;
import com.dranotia.imagequick.webprint.NpaMgr;
import com.dranotia.imagequick.webprint.PersistentProperties;
import com.dranotia.imagequick.webprint.Utils;
import com.dranotia.imagequick.webprint.WindowPositionManager;
import com.dranotia.imagequick.webprint.dnp.util.ThreadPool;

import java.awt.Component;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.text.MessageFormat;
import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Properties;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.EventListenerList;

/**
 * imagequick.webprint.dnp.PrinterModel is a class that contains
 * all data except image information.  The data primarily focuses on
 * text such as the printer queue name (or nickname) and IP address.
 * It also contains all methods that change this data.
 **/

public class PrinterModel
{
    //-------------------------------
    // Constants

    private String data = new String();
    private String command = new String();

    /**
     * Holds ChangeListener entries, but fireChange casts each one to PrinterChangeListener, so
     * every listener added must implement that type. Only the no-argument, JFrame and String[]
     * constructors create this list; fireChange returns before reading it whenever from_cmdline is
     * true.
     */
    private EventListenerList changeListeners = null;
    /**
     * Maps each nickname, with its case kept, to its PrinterQueue. get and containsKey match case
     * exactly, while getPrinterQueueFromNickName matches case-insensitively. Hashtable enumeration
     * order is not insertion order, so the index k that saveApplicationState gives each queue
     * follows the table's internal order.
     */
    private Hashtable printerTable = null;
    /**
     * Mirrors the queue whose default flag is set. addPrinter, both setAsDefaultPrinter overloads,
     * loadPrinterQueue and updateViews assign it.
     */
    private PrinterQueue defaultPrinter = null;

    /**
     * Set to true only after loadApplicationState succeeds or after loadPrinterTable reads a
     * serialized table.
     */
    private boolean foundStateFile = false;

    /**
     * Gets the file-type queries and edits that this class passes on. The constructors that build
     * no FileTypeModel leave it null, and saveApplicationState touches it only when from_cmdline
     * is false.
     */
    private FileTypeModel FileType = null;

    /**
     * Written under the STATE_FILE_VERSION key on every save; loadApplicationState does not read
     * it back.
     */
    private String STATE_FILE_VERSION_NUMBER = "1";
    /**
     * Stays empty until initCommons sets it to DragNPrint.state under Utils.getEtcPath(). Every
     * constructor therefore calls initCommons before it checks for or reads this file.
     */
    String stateFilePath = new String();

    private String STATE_FILE_VERSION = "statefile.version";

    /**
     * These state-file key prefixes are read from the resource bundle, so the saved keys depend on
     * the bundle text: if a label changes, existing state files no longer match on load. These
     * initializers can use prb even though it is declared further down, because static fields are
     * set when the class loads, before any instance initializer runs.
     */
    private String PBM_ERROR = prb.getString("Label.PrinterModel.PbmWarning");
    private String PQ              = prb.getString("Label.PrinterModel.PrinterQueue");
    private String PQ_NUMBER       = prb.getString("Label.PrinterModel.PrinterQueue.NumberOfPrinterQueues");
    private String PQ_NICKNAME     = prb.getString("Label.PrinterModel.PrinterQueue.Nickname");
    private String PQ_IPADD        = prb.getString("Label.PrinterModel.PrinterQueue.IPAddress");
    private String PQ_DESC         = prb.getString("Label.PrinterModel.PrinterQueue.PrinterDescription");
    private String PQ_HOLD         = prb.getString("Label.PrinterModel.PrinterQueue.Hold");
    private String PQ_NPACMD       = prb.getString("Label.PrinterModel.PrinterQueue.NpaCommandString");
    private String PQ_DEFAULT      = prb.getString("Label.PrinterModel.PrinterQueue.DefaultPrinter");
    private String PQ_NUM_PR       = prb.getString("Label.PrinterModel.PrinterQueue.NumberOfPrintRequests");
    private String PQ_SIMM_TYPE    = prb.getString("Label.PrinterModel.PrinterQueue.SIMMType");
    private String PR_NUMBER       = prb.getString("Label.PrinterModel.PrintRequest.NumberOfPrintRequests");
    private String PR_PATH         = prb.getString("Label.PrinterModel.PrintRequest.Path");
    private String PR_TYPE         = prb.getString("Label.PrinterModel.PrintRequest.Type");
    private String PR_UNIQ         = prb.getString("Label.PrinterModel.PrintRequest.Uniq");
    private String PR_NPACMD       = prb.getString("Label.PrinterModel.PrintRequest.NpaCommandString");

    /**
     * This prefix is a literal, not a bundle key, so the icon-view keys stay the same across
     * bundles; each key is the prefix plus the queue index, for example "PrinterQueue.IconView.0".
     */
    private String PQ_ICON       = "PrinterQueue.IconView.";
    static ThreadPool threadPool = null;
    private boolean PBMActive = false;

    //-------------------------------
    // Member variables
    private static ResourceBundle prb = NlsMgr.getBundle("com.dranotia.imagequick.webprint.dnp.LabelDnp");
    private        String                  _propertiesFilename;
    private        PersistentProperties    _persistentProperties;
    private        WindowPositionManager   _windowPositionManager;
    /**
     * Static, so it is shared by every instance. Only the JFrame constructor assigns it, and
     * notifyParentOfChange, getFrame and getParentFrame depend on it.
     */
    private static JFrame                  parentFrame = null;

    /**
     * setChangeState sets this only when isLoadingAppState is false; wasChangeMade reports it.
     */
    boolean changesMade = false;
    /**
     * Starts true, so setChangeState calls made while queues are being rebuilt from the file do
     * not count as user changes. Only loadApplicationState clears it, both when the load succeeds
     * and when the file cannot be read.
     */
    boolean isLoadingAppState = true;

    /**
     * Starts true; initCommons sets it true again on Unix, and setSchedulerAvailable changes it
     * and notifies the frame.
     */
    boolean isScheduler = true;

    /**
     * Saved under the PBM_ERROR key as "true" or "false". On load it defaults to true when that
     * key is missing.
     */
    boolean showPbmTypeWarning = true;

    /**
     * Holds the properties from the last successful loadApplicationState. The "-C -q" command-line
     * path reads the named queue again from here.
     */
    private Properties applicationProperties;

    /**
     * Static switch for command-line mode. When it is true, fireChange does nothing, removePrinter
     * and holdQueue look names up case-insensitively and exit on an unknown name, loadOpusFiles
     * queues a missing file as a plain file job, and saveApplicationState skips saving file types.
     */
    public static boolean from_cmdline = false;

    /**
     * Number of argument jobs still to handle. Each print* method sets it from the argument count,
     * and printQueue lowers it by one per file argument and by two per "-f" pair.
     */
    static int jobs_left = 0;
    static boolean temp_add_printer = false;
    static boolean temp_printer_added = false;

    /**
     * The host printer path polls this; volatile so that the spin loop sees a write made from
     * another thread.
     */
    static volatile boolean host_list_completed = false;

    static boolean from_host_list = false;

    /**
     * printWithHost spins on this before it logs the files_sent summary; volatile for the same
     * cross-thread visibility.
     */
    static volatile boolean host_printing_completed = false;

    /**
     * printWithHostList fills this with one entry per host line, and its wait loop also ends once
     * the vector is empty.
     */
    static Vector hosts = null;

    /**
     * Reported through the SentFiles message at the end of each command-line print path.
     */
    static int files_sent = 0;
    /**
     * Set by "-ih"/"--ignorehold". While it is true, printWithDefaultPrinter and printWithQueue
     * skip the branch that reports held jobs and exits.
     */
    static boolean force_queue = false;
    
    /**
     * Set only by the "-rh"/"--removehold" command-line path.
     */
    static boolean from_hold_queue = false;

    /**
     * printQueue resets this to true and addPrintJob(String, PrinterQueue, ...) sets it to false.
     * After a printQueue call it is therefore still true only if no request went through that
     * overload, which the print paths read as "nothing was queued".
     */
    private boolean is_all_error_files = true;
    
//====================================================================================
//                             Constructor
//===================================================================================

    public PrinterModel()
    {
        // initCommons has to come first so that stateFilePath is set before the existence check
        // below.
        initCommons();
        changeListeners = new EventListenerList();
        FileType = new FileTypeModel(this);
        printerTable = new Hashtable();

        // The state file is optional: with no file, the model starts with an empty table and
        // foundStateFile stays false.
        File f = new File(stateFilePath);
        if (f.isFile())
        {
            // Load the state file if it exists
            boolean isSuccessful = loadApplicationState();
            // Only a successful parse counts as finding the state file; a read failure leaves
            // foundStateFile false.
            if (isSuccessful)
            {
                setFoundStateFile();
            }
        }
    }

//====================================================================================
//                             Constructor With Parent Frame
//===================================================================================
    public PrinterModel(JFrame parent)
    {
        initCommons();
        // The static frame is set before loading, so the setChangeState calls made during the load
        // already reach ImageQuickDnD.updateGui through notifyParentOfChange.
        this.parentFrame = parent;
        changeListeners = new EventListenerList();
        FileType = new FileTypeModel(this);
        printerTable = new Hashtable();

        File f = new File(stateFilePath);
        if (f.isFile())
        {
            // Load the state file if it exists
            boolean isSuccessful = loadApplicationState();

            if (isSuccessful)
            {
                setFoundStateFile();
            }
        }
        // Forces one GUI refresh even when no state file exists and nothing was loaded.
        notifyParentOfChange();
    }

//====================================================================================
//                             Constructor with printer name and opus file name
//====================================================================================

    public PrinterModel(String printerName, String opsfile)
    {
        initCommons();
        // No listener list or FileTypeModel is built here. Only the named queue goes into
        // printerTable, not every saved queue.
        printerTable = new Hashtable();

        Properties props;
        try
        {
            props = new Properties();
            // Reads the raw properties rather than calling loadApplicationState, so the other
            // queues in the file are never added.
            FileInputStream f = new FileInputStream(stateFilePath);
            props.load(f);
            f.close();
        }
        catch (Exception e)
        {
            System.out.println(e);
            // If the state file cannot be read, the constructor ends here with an empty table and
            // loads no OPUS file.
            return;
        }
        // The name must match the saved "PQ + nickname" key exactly in case. loadPrinterQueue also
        // clears the queue's hold flag, so the OPUS jobs are not held.
        PrinterQueue printer_queue = loadPrinterQueue(props, printerName);
        loadOpusFiles(opsfile, printer_queue, false);
    }

//====================================================================================
//   Constructor with printer name and IP address - Adds a new printer if it doesn't
//   exist in the printer list
//====================================================================================

    public PrinterModel(String printerName, String ip, String printerType)
    {
        // Set before loading so that fireChange stays silent while the queues are rebuilt.
        from_cmdline = true;
        initCommons();
        printerTable = new Hashtable();

        File f = new File(stateFilePath);
        if (f.isFile())
        {
            // Load the state file if it exists
            boolean isSuccessful = loadApplicationState();

            if (isSuccessful)
            {
                setFoundStateFile();
            }
        }

        // The duplicate check ignores case, so adding "Lab" when "lab" exists logs
        // DuplicateQueueNameError and exits with -1.
        PrinterQueue printer_queue = getPrinterQueueFromNickName(printerName);
        if (printer_queue != null)
        {
            Object args[] = {printerName};
            Utils.getLogWriter().println(new Date() + "  " +
                    prb.getString("Label.PrinterModel.ERROR") +
                    MessageFormat.format(prb.getString("Label.PrinterModel.DuplicateQueueNameError"),args));
            Utils.getLogWriter().println();
            System.exit(-1);
        }
        addPrinterFromCmd(printerName, ip);
    }

//====================================================================================
//     Removes the printer if option = 1, sets as default printer if option = 2
//====================================================================================

    public PrinterModel(String printerName, int option)
    {
        from_cmdline = true;
        initCommons();
        printerTable = new Hashtable();

        File f = new File(stateFilePath);
        if (f.isFile())
        {
            // Load the state file if it exists
            boolean isSuccessful = loadApplicationState();
            if (isSuccessful)
            {
                setFoundStateFile();
            }
        }

        // Option 1 removes the queue; any option other than 1 or 2 does nothing and lets the
        // constructor return.
        if (option == 1)  // Removes the printer specified
        {
            // With from_cmdline set, removePrinter itself exits with -1 when no queue matches, and
            // otherwise it returns true.
            boolean is_deleted = removePrinter(printerName);
            // The cached image name is built from the argument as typed, not from the stored
            // nickname, so its case follows the caller. The delete result is ignored, so a missing
            // image file causes no error.
            String fileName = PrinterImageFetcher.IMAGE_CACHE_DIRECTORY + printerName + ".gif";
            File f1 = new File(fileName);
            f1.delete();
            // Desktop and SendTo shortcuts exist only on Windows, so the other systems skip this
            // cleanup.
            if (Utils.isWindowsOs())
               HandleShortCut.manageShortCut(printerName, "DELETE");

            if (is_deleted) {
                Object args[] = {printerName};
                Utils.getLogWriter().println(new Date() + "  " +
                        prb.getString("Label.PrinterModel.INFO") +
                        MessageFormat.format(prb.getString("Label.PrinterModel.RemovePrinterInfo"),args));
                Utils.getLogWriter().println();
                System.exit(0);
            }
        }

        // Option 2 needs a case-insensitive match; it saves the state file before it logs and
        // exits with 0.
        if (option == 2)  // Sets the printer specified as default
        {
            PrinterQueue printer_queue = getPrinterQueueFromNickName(printerName);
            Object args[] = {printerName};
            if (printer_queue == null)
            {
                Utils.getLogWriter().println(new Date() + "  " +
                        prb.getString("Label.PrinterModel.ERROR") +
                        MessageFormat.format(prb.getString("Label.PrinterModel.SetAsDefaultError"),args));
                Utils.getLogWriter().println();
                System.exit(-1);
            }
            setAsDefaultPrinter(printer_queue);
            saveApplicationState();
            setChangeState();
            Utils.getLogWriter().println(new Date() + "  " +
                    prb.getString("Label.PrinterModel.INFO") +
                    MessageFormat.format(prb.getString("Label.PrinterModel.SetAsDefaultInfo"),args));
            Utils.getLogWriter().println();
            System.out.println("Made " + printerName + " default printer");
            System.exit(0);
        }
    }

//====================================================================================
//    Command line parsing and execution method
//====================================================================================

    public PrinterModel(String [] args)
    {
        initCommons();

        FileType = new FileTypeModel(this);
        printerTable = new Hashtable();

        from_cmdline = true;

        // The return value is ignored: with no state file, the table stays empty and the later
        // lookups report missing queues.
        loadApplicationState(); // Load the state file (if present)

        System.out.println("args length " + args.length);
        try
        {
            // second holds args[1] when there are at least two arguments and "" when there is
            // exactly one, so the tests on second below cannot index past the end. With zero
            // arguments, args[0] throws, and the catch at the end logs usage and exits.
            String second = "";
            if (args.length != 1)
                second = args[1];

            // The "-C -q" form matches case exactly; "&&" ensures args[1] is read only when
            // args[0] is "-C".
            if (args[0].equals("-C") && args[1].equals("-q"))
            {
                // To print with the specified print queue
                PrinterQueue printer_queue = loadPrinterQueue(applicationProperties, args[2]);

                if (printer_queue == null)
                {
                    Object args1[] = {args[2]};
                    Utils.getLogWriter().println(new Date() + "  " +
                            prb.getString("Label.PrinterModel.ERROR") +
                            MessageFormat.format(prb.getString("Label.PrinterModel.NoQueueError"),args1));
                    Utils.getLogWriter().println();
                    System.exit(-1);
                }

                // Jobs follow the queue name; for example "-C -q lab a.jpg b.jpg" gives 5 - 3 = 2
                // jobs starting at index 3.
                jobs_left = args.length - 3;
                printQueue(3, args, printer_queue);
            }

            else if ((((!(args[0].startsWith("-")) && !(args[0].startsWith("--"))) || (args[0].equalsIgnoreCase("-f")) ||
                      (args[0].equalsIgnoreCase("-q")) || (args[0].equalsIgnoreCase("--queue")) || (args[0].equalsIgnoreCase("-p")) ||
                      (args[0].equalsIgnoreCase("--printer")) || (args[0].equalsIgnoreCase("-ih")) || (args[0].equalsIgnoreCase("--ignorehold")))
                     && !(second.equalsIgnoreCase("-pl")) && !(second.equalsIgnoreCase("--printerlist"))))
            {
                // The outer branch takes plain file arguments and the -f, -q/--queue, -p/--printer
                // and -ih/--ignorehold forms, unless the second argument is -pl/--printerlist.
                // Here -p in the first or second place (the second place follows -ih) means a
                // one-off printer on a given host.
                if ((args[0].equalsIgnoreCase("-p")) || (args[0].equalsIgnoreCase("--printer")) || (second.equalsIgnoreCase("-p")) || (second.equalsIgnoreCase("--printer")))
                {
                    // To print with a temporary print queue for the given host
                    printWithHost(args);
                }

                else if ((((!(args[0].startsWith("-")) && !(args[0].startsWith("--"))) || (args[0].equalsIgnoreCase("-f")) ||
                           (args[0].equalsIgnoreCase("-ih")) || (args[0].equalsIgnoreCase("--ignorehold")))
                         && !(second.equalsIgnoreCase("-q")) && !(second.equalsIgnoreCase("--queue"))))
                {
                    // To print with the default print queue
                    printWithDefaultPrinter(args);
                }

                else if ((args[0].equalsIgnoreCase("-q")) || (args[0].equalsIgnoreCase("--queue")) || (args[1].equalsIgnoreCase("-q")) || (args[1].equalsIgnoreCase("--queue")))
                {
                    // Reached when -q/--queue is first, or when -f, -ih or a plain file comes
                    // first and -q is second; for example "-ih -q lab a.jpg" ends up here, while
                    // "-ih a.jpg" goes to the default printer.
                    printWithQueue(args);
                }

                else
                {
                    System.out.println("/////////// No match for user entry found");
                }
            }

            else if ((args[0].equalsIgnoreCase("-pl")) || (args[0].equalsIgnoreCase("--printerlist")) || (args[1].equalsIgnoreCase("-pl")) || (args[1].equalsIgnoreCase("--printerlist")))
            {
                // To print with a list of host-printer combinations specified in a file (printer list file)
                printWithHostList(args);
            }

            else if ( ((args[0].equalsIgnoreCase("-h")) || (args[0].equalsIgnoreCase("--hold"))) && (args.length == 2))
            {
                // Set a queue on hold
                holdQueue(args[1], true);
                // Reached for "-h name" or "--hold name" with exactly two arguments; the hold flag
                // is saved before the process exits.
                saveApplicationState();
                System.out.println(args[1] + " set on hold");
                Utils.getLogWriter().println();
                System.exit(0);
            }

            else if ( ((args[0].equalsIgnoreCase("-rh")) || (args[0].equalsIgnoreCase("--removehold"))) && (args.length == 2))
            {
                // Unhold a queue
                from_hold_queue = true;
                // holdQueue exits with -1 on an unknown name, so the lookup on the next lines
                // always finds a queue.
                holdQueue(args[1], false);
                System.out.println(args[1] + " unhold");
                PrinterQueue printer_queue = getPrinterQueueFromNickName(args[1]);
                // An empty queue is saved and the process exits at once. Otherwise the loop below
                // spins, without sleeping, until the queue stops printing and is either empty or
                // on hold again.
                if (!(printer_queue.getPrintRequests().isEmpty()))
                {
                    // Wait until the queue is idle and either drained or put back on hold
                    while (printer_queue.getIsPrinting() || (!printer_queue.getPrintRequests().isEmpty() && !printer_queue.isHold()))
                    {
                    }
                    // If the queue ended up on hold again with requests left, HoldPrintInfo is
                    // logged so that the remaining jobs are reported as held.
                    if (printer_queue.isHold())
                    {
                    	Object args1[] = {printer_queue.getNickName()};
                    	Utils.getLogWriter().println(new Date() + "  " +
                            prb.getString("Label.PrinterModel.INFO") +
                            MessageFormat.format(prb.getString("Label.PrinterModel.HoldPrintInfo"),args1));
                    }
                    saveApplicationState();
                    Utils.getLogWriter().println();
                    System.exit(0);
                }
                saveApplicationState();
                Utils.getLogWriter().println();
                System.exit(0);
            }

            else
            {
                // Any other combination, such as -h with extra arguments, logs the usage text and
                // exits with -1.
                Utils.getLogWriter().println(new Date() + "  " +
                    prb.getString("Label.PrinterModel.ERROR") +
                    prb.getString("Label.PrinterModel.Usage"));
                Utils.getLogWriter().println();
                System.exit(-1);
            }
        }
        catch(Exception e)
        {
            // This also catches index errors from missing arguments and the bare Exception thrown
            // when a print path finds zero jobs, so both end with the usage message and exit -1.
            System.out.println("Exception occurred " + e);
            Utils.getLogWriter().println(new Date() + "  " +
                prb.getString("Label.PrinterModel.ERROR") +
                prb.getString("Label.PrinterModel.Usage"));
            Utils.getLogWriter().println();
            System.exit(-1);
        }
    }

    /**
     * Sends the file arguments to a one-off queue named "temp..." that points at the host given on
     * the command line, waits for printing to finish, then removes the queue and exits.
     */
    private void printWithHost(String [] args) throws Exception
    {
        String printer_name = "temp";
        PrinterQueue printer_queue = null;
        // Layouts: "-p host files..." puts the jobs from index 2. "-ih -p host files..." and "-p
        // host -ih files..." both put them from index 3; for example "-p host1 a.jpg b.jpg" gives
        // jobs_left 2 from index 2.
        int jobs_start = 2;
        if (args[0].equalsIgnoreCase("-ih") || (args[0].equalsIgnoreCase("--ignorehold")) || args[2].equalsIgnoreCase("-ih") || args[2].equalsIgnoreCase("--ignorehold"))
        {
            jobs_left = args.length - 3;
            jobs_start = 3;
        }
        else
        {
            jobs_left = args.length - 2;
        }

        // The bare Exception goes up to the String[] constructor, which logs usage and exits.
        if (jobs_left == 0)
            throw (new Exception ());

        temp_add_printer = true;
        int suffix = 1;
        // The suffix is appended to the name built so far: if "temp" and "temp1" both exist, the
        // name goes "temp" then "temp1" then "temp12". containsKey matches case exactly.
        while (printerTable.containsKey(printer_name))
        {
            printer_name = printer_name + suffix;
            suffix ++;
        }

        // After "-ih" the host is at index 2, otherwise at index 1. isManualEntry is true, so
        // addPrinter saves the state file with the temporary queue included.
        if (args[0].equalsIgnoreCase("-ih") || (args[0].equalsIgnoreCase("--ignorehold")))
            printer_queue = addPrinter(args[2], 1, printer_name, "Non WebSIMM enabled printer",
                                       true, PrinterQueue.NO_SIMM_FOUND, false);
        else
            printer_queue = addPrinter(args[1], 1, printer_name, "Non WebSIMM enabled printer",
                                       true, PrinterQueue.NO_SIMM_FOUND, false);

        temp_printer_added = true;
        printQueue(jobs_start, args, printer_queue);

        // When no request was queued, the count is logged at once. Otherwise the loop spins until
        // host_printing_completed is set, then logs the count.
        if (is_all_error_files == true)
        {
            Object args1[] = {new Integer(files_sent)};
            String msg = MessageFormat.format(prb.getString("Label.ManagePrintThread.SentFiles"), args1);
            Utils.getLogWriter().println(msg);
            Utils.getLogWriter().println();
        }
        else
        {
            while (!host_printing_completed )
            {
            }

            Object args1[] = {new Integer(files_sent)};
            String msg = MessageFormat.format(prb.getString("Label.ManagePrintThread.SentFiles"), args1);
            Utils.getLogWriter().println(msg);
        }
        
        // Removing the temporary queue also saves the state file, this time without it.
        removePrinter(printer_name);
        Utils.getLogWriter().println();
        System.exit(0);
    }

    /**
     * Queues the arguments on the saved default queue. The method exits unless requests were
     * queued on a queue that is not held or that -ih forces.
     */
    private void printWithDefaultPrinter(String [] args) throws Exception
    {
        PrinterQueue printer_queue = null;

        // An empty table and a missing default are logged with different messages, and both exit
        // with -1.
        if (printerTable.size() == 0)
        {
            Utils.getLogWriter().println(new Date() + "  " +
                prb.getString("Label.PrinterModel.ERROR") +
                prb.getString("Label.PrinterModel.NoDefaultPrinterError"));
            Utils.getLogWriter().println();
            System.exit(-1);
        }
        if (defaultPrinter == null)
        {
            Utils.getLogWriter().println(new Date() + "  " +
                    prb.getString("Label.PrinterModel.ERROR") +
                    prb.getString("Label.PrinterModel.NoDefaultPrinterError.DefaultPrinter"));
            Utils.getLogWriter().println();
            System.exit(-1);
        }
        else
            printer_queue = defaultPrinter;

        // Jobs start at index 0 because the first argument is already a file; with a leading -ih
        // they start at 1 and force_queue bypasses the hold check.
        int jobs_start = 0;
        if (args[0].equalsIgnoreCase("-ih") || (args[0].equalsIgnoreCase("--ignorehold")))
        {
            jobs_left = args.length - 1;
            jobs_start = 1;
            force_queue = true;
        }
        else
        {
            jobs_left = args.length;
        }
        if (jobs_left == 0)
            throw (new Exception ());
        printQueue(jobs_start, args, printer_queue);
        // Saving here stores every newly queued request, including those on a held queue, so held
        // jobs survive the exit.
        saveApplicationState();

        // Held and not forced: if jobs were queued, HoldPrintInfo is logged and the process exits
        // with 0; if none were, only the SentFiles count is logged before the exit.
        if ( (printer_queue.isHold() == true) && (force_queue == false) )
        {
            if (is_all_error_files == false)
            {
                Object args1[] = {printer_queue.getNickName()};
                Utils.getLogWriter().println(new Date() + "  " +
                        prb.getString("Label.PrinterModel.INFO") +
                        MessageFormat.format(prb.getString("Label.PrinterModel.HoldPrintInfo"),args1));
                System.out.println("JOBS HELD AND NOT PRINTED");
            }
            else
            {
                Object args1[] = {new Integer(files_sent)};
                String msg = MessageFormat.format(prb.getString("Label.ManagePrintThread.SentFiles"), args1);
                Utils.getLogWriter().println(msg);
                Utils.getLogWriter().println();
            }
            Utils.getLogWriter().println();
            System.exit(0);
        }
        // If nothing was queued, the count is logged and the process exits. Otherwise the method
        // returns and the process keeps running.
        if (is_all_error_files == true)
        {
            Object args1[] = {new Integer(files_sent)};
            String msg = MessageFormat.format(prb.getString("Label.ManagePrintThread.SentFiles"), args1);
            Utils.getLogWriter().println(msg);
            Utils.getLogWriter().println();
            System.exit(0);
        }
    }

    /**
     * Queues the arguments on a named saved queue, resolved case-insensitively, and then handles a
     * held queue the same way printWithDefaultPrinter does.
     */
    private void printWithQueue(String [] args) throws Exception
    {
        String printer_name = "";
        PrinterQueue printer_queue = null;
        // Without -ih the layout is "-q name files..." with jobs from index 2. With -ih, "-ih -q
        // name files..." takes the name from index 2 and "-q name -ih files..." from index 1, and
        // jobs start at index 3 in both.
        int jobs_start = 2;
        int size = printerTable.size();

        if (args[0].equalsIgnoreCase("-ih") || (args[0].equalsIgnoreCase("--ignorehold")) || args[2].equalsIgnoreCase("-ih") || args[2].equalsIgnoreCase("--ignorehold"))
        {
            force_queue = true;
        }

        if (force_queue == false)
        {
            if (size == 0)
            {
                Object args1[] = {args[1]};
                Utils.getLogWriter().println(new Date() + "  " +
                        prb.getString("Label.PrinterModel.ERROR") +
                        MessageFormat.format(prb.getString("Label.PrinterModel.NoQueueError"),args1));
                Utils.getLogWriter().println();
                System.exit(-1);
            }
            printer_queue = getPrinterQueueFromNickName(args[1]);
            if (printer_queue == null)
            {
                Object args1[] = {args[1]};
                Utils.getLogWriter().println(new Date() + "  " +
                        prb.getString("Label.PrinterModel.ERROR") +
                        MessageFormat.format(prb.getString("Label.PrinterModel.NoQueueError"),args1));
                Utils.getLogWriter().println();
                System.exit(-1);
            }
            jobs_left = args.length - 2;
        }
        else
        {
            if (size == 0)
            {
                // With an empty table, the name put into the error message is taken from the
                // position that matches the -ih layout.
                if (args[0].equalsIgnoreCase("-q") || (args[0].equalsIgnoreCase("--queue")))
                    printer_name = args[1];
                else
                    printer_name = args[2];
                Object args1[] = {printer_name};
                Utils.getLogWriter().println(new Date() + "  " +
                        prb.getString("Label.PrinterModel.ERROR") +
                        MessageFormat.format(prb.getString("Label.PrinterModel.NoQueueError"),args1));
                Utils.getLogWriter().println();
                System.exit(-1);
            }
            if (args[0].equalsIgnoreCase("-q") || (args[0].equalsIgnoreCase("--queue")))
            {
                printer_queue = getPrinterQueueFromNickName(args[1]);
                if (printer_queue == null)
                {
                    Object args1[] = {args[1]};
                    Utils.getLogWriter().println(new Date() + "  " +
                            prb.getString("Label.PrinterModel.ERROR") +
                            MessageFormat.format(prb.getString("Label.PrinterModel.NoQueueError"),args1));
                    Utils.getLogWriter().println();
                    System.exit(-1);
                }
            }
            else
            {
                printer_queue = getPrinterQueueFromNickName(args[2]);
                if (printer_queue == null)
                {
                    Object args1[] = {args[2]};
                    Utils.getLogWriter().println(new Date() + "  " +
                            prb.getString("Label.PrinterModel.ERROR") +
                            MessageFormat.format(prb.getString("Label.PrinterModel.NoQueueError"),args1));
                    Utils.getLogWriter().println();
                    System.exit(-1);
                }
            }
            // For example "-ih -q lab a.jpg b.jpg" gives 5 - 3 = 2 jobs starting at index 3.
            jobs_left = args.length - 3;
            jobs_start = 3;
        }
        if (jobs_left == 0)
            throw (new Exception ());

        printQueue(jobs_start, args, printer_queue);
        saveApplicationState();
        // Same outcomes as for the default printer; in addition, when started from the desktop
        // icon, held jobs are also reported in a warning dialog.
        if ((printer_queue.isHold() == true) && (force_queue == false) )
        {
            if (!is_all_error_files)
            {
                Object args1[] = {printer_queue.getNickName()};
                Utils.getLogWriter().println(new Date() + "  " +
                        prb.getString("Label.PrinterModel.INFO") +
                        MessageFormat.format(prb.getString("Label.PrinterModel.HoldPrintInfo"),args1));
                System.out.println("JOBS HELD AND NOT PRINTED");
                //Gui message box
                if (ImageQuickDnD.is_desktop_icon == true)
                    JOptionPane.showMessageDialog(null, MessageFormat.format(prb.getString("Label.PrinterModel.HoldPrintInfo"),args1),
                            prb.getString("Label.ImageQuickDnD.ApplicationTitle"), JOptionPane.WARNING_MESSAGE);
            }
            else
            {
                Object args1[] = {new Integer(files_sent)};
                String msg = MessageFormat.format(prb.getString("Label.ManagePrintThread.SentFiles"), args1);
                Utils.getLogWriter().println(msg);
                Utils.getLogWriter().println();
            }
            Utils.getLogWriter().println();
            System.exit(0);
        }
        if (is_all_error_files == true)
        {
            Object args1[] = {new Integer(files_sent)};
            String msg = MessageFormat.format(prb.getString("Label.ManagePrintThread.SentFiles"), args1);
            Utils.getLogWriter().println(msg);
            Utils.getLogWriter().println();
            System.exit(0);
        }
    }

    /**
     * Adds a temporary queue for every host listed in a file and queues every file argument on
     * each of them. It then waits, removes the temporary queues and exits.
     */
    private void printWithHostList(String [] args) throws Exception
    {
        from_host_list = true;
        String printer_name = "temp";
        PrinterQueue printer_queue = null;
        String line;
        int jobs_start = 2;
        // The layouts match printWithHost: "-pl list files..." from index 2, or with -ih before or
        // after the list name, files from index 3.
        if (args[0].equalsIgnoreCase("-ih") || (args[0].equalsIgnoreCase("--ignorehold")) || args[2].equalsIgnoreCase("-ih") || args[2].equalsIgnoreCase("--ignorehold"))
        {
            jobs_left = args.length - 3;
            jobs_start = 3;
        }
        else
            jobs_left = args.length - 2;
        if (jobs_left == 0)
            throw (new Exception ());

        String file = "";
        if (args[0].equalsIgnoreCase("-ih") || (args[0].equalsIgnoreCase("--ignorehold")))
            file = args[2];
        else
            file = args[1];
        // A missing list file is logged and exits with -1 before anything is added.
        if (!Utils.checkFile(file))
        {
            Object args1[] = {file};
            Utils.getLogWriter().println(new Date() + "  " +
                    prb.getString("Label.PrinterModel.ERROR") +
                    MessageFormat.format(prb.getString("Label.PrinterModel.HostListFileNotFoundError"),args1));
            Utils.getLogWriter().println();
            System.exit(-1);
        }

        try
        {
            // First pass: collect the non-blank lines that do not start with "#" into hosts; the
            // wait loop below checks this vector.
            hosts = new Vector();
            BufferedReader reader =  null;
            Vector temp_list = new Vector();

            // Put all the hosts from the file into the vector - hosts
            if (!(args[0].equalsIgnoreCase("-ih")) && !(args[0].equalsIgnoreCase("--ignorehold")))
                reader = new BufferedReader(new FileReader(args[1]));
            else
                reader = new BufferedReader(new FileReader(args[2]));

            while ((line = reader.readLine()) != null)
            {
                line = line.trim();
                if (!line.equals("") && !line.startsWith("#"))
                {
                    hosts.addElement(line.trim());
                }
            }
            reader.close();

            // Add a printer for all the hosts from the hosts vector and send the file to the printer
            if (!(args[0].equalsIgnoreCase("-ih")) && !(args[0].equalsIgnoreCase("--ignorehold")))
                reader = new BufferedReader(new FileReader(args[1]));
            else
                reader = new BufferedReader(new FileReader(args[2]));

            System.out.println("Before reading file");
            // Second pass over the same file: each host line gets its own temporary queue, and
            // every file argument is queued on it.
            while ((line = reader.readLine()) != null)
            {
                line = line.trim();
                if (!line.equals("") && !line.startsWith("#"))
                {
                    // printer_name is not reset between lines, so names grow from the last one
                    // used: with an empty table, three hosts get "temp", "temp1" and "temp11".
                    // suffix restarts at 1 for each line.
                    temp_add_printer = true;
                    int suffix = 1;

                    while (printerTable.containsKey(printer_name))
                    {
                        printer_name = printer_name + suffix;
                        suffix ++;
                    }
                    // Every temporary name is recorded so that all of them can be removed once
                    // printing finishes.
                    temp_list.addElement(printer_name);

                    printer_queue = addPrinter(line.trim(), 1, printer_name, "Non WebSIMM enabled printer",
                                               true, PrinterQueue.NO_SIMM_FOUND, false);
                    temp_printer_added = false;
                    // Saved again after each add, so the state file holds the temporary queues
                    // while they print.
                    saveApplicationState();
                    // The same argument list is queued on every host, so each file goes to every
                    // listed printer.
                    printQueue(jobs_start, args, printer_queue);
                }
            }
            reader.close();

            // Spins until host_list_completed is set or the hosts vector is emptied.
            while ( !host_list_completed )
            {
                if (hosts.isEmpty())
                    break;
            }
            // Each removal also rewrites the state file, so once the loop ends the file holds no
            // temporary queues.
            while (!temp_list.isEmpty())
            {
                removePrinter((String) temp_list.elementAt(0));
                temp_list.removeElementAt(0);
            }
            System.out.println("host list completed: " + host_list_completed);
            Object args1[] = {new Integer(files_sent)};
            String msg = MessageFormat.format(prb.getString("Label.ManagePrintThread.SentFiles"), args1);
            Utils.getLogWriter().println(msg);
            Utils.getLogWriter().println();
            System.exit(0);
        }
        catch (IOException e)
        {
        }
    }

    /**
     * Linear, case-insensitive scan of the nicknames; the first match in Hashtable order is
     * returned, or null if none matches.
     */
    public PrinterQueue getPrinterQueueFromNickName(String nickName)
    {
        PrinterQueue printer_queue = null;
        String key;
        Enumeration keys = printerTable.keys();
        while (keys.hasMoreElements())
        {
            key = (String) keys.nextElement();
            if (key.equalsIgnoreCase(nickName))
            {
                printer_queue = (PrinterQueue) printerTable.get(key);
                break;
            }
        }
        return (printer_queue);
    }

    public boolean isPrinterQueAvailable()
    {
        if (printerTable.size() > 0)
            return true;
        else
            return false;
    }

    /**
     * Appends every nickname without clearing the vector first, and returns only the number added
     * by this call.
     */
    public int addPrinterQuesToVector(Vector printerNames)
    {
        int count = 0;
        Enumeration keys = printerTable.keys();
        while (keys.hasMoreElements())
        {
            printerNames.addElement(keys.nextElement());
            count++;
        }

        return (count);
    }

    /**
     * Same as addPrinterQuesToVector, but skips queues whose SIMM type is PDF_ENABLED, so the
     * count covers only the other queues.
     */
    public int addImageQuickPrinterQueuesToVector(Vector printerNames)
    {
        int count = 0;
        Enumeration keys = printerTable.keys();
        while (keys.hasMoreElements())
        {
            String key = (String) keys.nextElement();
            PrinterQueue printer_queue = (PrinterQueue) printerTable.get(key);
            if (printer_queue.getPrinterSIMMType() != PrinterQueue.PDF_ENABLED)
            {
                printerNames.addElement(key);
                count++;
            }
        }

        return (count);
    }

    public boolean isSupported(String extension)
    {
        return FileType.isSupported(extension);
    }

    public int getFileTypesCount()
    {
        return FileType.getFileTypesCount();
    }

    public String getFileDescription(int id)
    {
        return FileType.getFileDescription(id);
    }

    public String getFileExtention(int id)
    {
        return FileType.getFileExtension(id);
    }

    public boolean getPBMActive()
    {
        return this.PBMActive;
    }

    public boolean isActive(int id)
    {
        return FileType.isActive(id);
    }

    public void setActive(boolean isActive, int id)
    {
        FileType.setActive(isActive, id);
    }

    public String setFileTypeInformation(String description, String fileExt )
    {
        return FileType.setFileTypeInformation(description, fileExt );
    }

    public void setPBMActive(boolean PBMActive)
    {
        this.PBMActive = PBMActive;
    }

    public String editFileTypeInformation(String description, String fileExt, int id)
    {
        return FileType.editFileTypeInformation(description, fileExt, id);
    }

    public void deleteFileTypeInformation(String description)
    {
        FileType.deleteFileTypeInformation(description);
    }

    //========================================================================
    //     printer queue add/remove routines
    //=========================================================================
    public PrinterQueue addPrinter(String url, int protocolType, String printerName, String description, boolean isManualEntry,
                                   int printerSIMMType, boolean isPrinterDefault)
    {
        // Puts the new queue into printerTable, replacing any queue with exactly the same name.
        PrinterQueue printerQueue = new PrinterQueue(url, protocolType, printerName, description, printerSIMMType, this);

        if (printerQueue != null)
        {
            printerTable.put(printerName, printerQueue);
            // Only manual entries notify listeners and save. Loading passes false, so the state
            // file is not rewritten halfway through a load, and the default flag is honoured only
            // for manual entries.
            if (isManualEntry)
            {
                if (isPrinterDefault)
                {
                    // The old default is cleared before it is replaced, so only one queue carries
                    // the flag.
                    if (defaultPrinter != null)
                        defaultPrinter.unsetAsDefault();

                    defaultPrinter = printerQueue;
                    printerQueue.setAsDefault();
                    fireChange("Add", printerQueue);
                    fireChange("Default Printer", printerQueue);
                }
                else
                    fireChange("Add", printerQueue);
                fireChange("Graphic", printerQueue);
                saveApplicationState();
            }
            // Called on both the manual path and the loading path; during a load,
            // isLoadingAppState keeps this from marking the model dirty.
            setChangeState(); // Set the changes made flag to true
            return printerQueue;
        }
        return null;
    }

    public PrinterQueue addPrinter(String url, int protocolType, String printerName, String description, boolean isManualEntry,
                                   int printerSIMMType, boolean isPrinterDefault, boolean iconview, boolean is_sendto, boolean is_desktop, boolean is_desktop_allusers)
    {
        PrinterQueue printerQueue = addPrinter(url, protocolType, printerName, description, isManualEntry, printerSIMMType, isPrinterDefault);
        // Existing shortcuts are deleted only when at least one shortcut option is chosen, so that
        // they are recreated and not duplicated.
        printerQueue.setIconView(iconview);
        if ((is_sendto == true) || (is_desktop == true) || (is_desktop_allusers == true))
        {
            HandleShortCut.manageShortCut(printerQueue.getNickName(), "DELETE");
        }
        if (is_sendto == true)
        {
            HandleShortCut.createShortCut(printerQueue.getNickName(), "SENDTO");
        }
        // The all-users desktop shortcut takes priority over the per-user one; the SendTo shortcut
        // is independent of both.
        if (is_desktop_allusers == true)
        {
            HandleShortCut.createShortCut(printerQueue.getNickName(), "DESKTOP_ALLUSERS");
        }
        else if (is_desktop == true)
        {
            HandleShortCut.createShortCut(printerQueue.getNickName(), "DESKTOP");
        }
        return (printerQueue);
    }

    public void changeHostName(String ip, String printerName, String printerType, int printerSIMMType)
    {
        // Exact-case lookup. The host, printer type and SIMM type are updated in place, then
        // listeners are told and the state file is saved.
        PrinterQueue printerQueue = (PrinterQueue) printerTable.get(printerName);
        printerQueue.setUrl(ip);
        printerQueue.setPrinterType(printerType);
        printerQueue.setPrinterSIMMType(printerSIMMType);
        fireChange("Change Host", printerQueue);
        saveApplicationState();
        setChangeState();
    }

    // Notify the parent frame of a change
    public void notifyParentOfChange()
    {
        // Without a parent frame, as in the command-line constructors, changes are not pushed to
        // the GUI.
        if (parentFrame != null)
        {
            ImageQuickDnD.updateGui();
        }
    }

    boolean checkPrinterInUse()
    {
        // Returns true as soon as a queue is WEB_SIMM_ENABLED or NO_SIMM_FOUND, and false for an
        // empty table or when every queue has another type.
        Enumeration queues = printerTable.elements();
        while (queues.hasMoreElements())
        {
            PrinterQueue tempPrinterQueue = (PrinterQueue) queues.nextElement();
            int simmType = tempPrinterQueue.getPrinterSIMMType();
            if (simmType == PrinterQueue.WEB_SIMM_ENABLED)
                return true;
            else if (simmType == PrinterQueue.NO_SIMM_FOUND)
                return true;
        }
        return false;
    }

    public PrinterQueue getPrinterQueue(String nickName)
    {
        return (PrinterQueue) printerTable.get(nickName);
    }

    public boolean setNickName(String nickName, Component c)
    {
        // The new name is refused if it matches any existing key ignoring case, even the queue's
        // own current name with different case. The component's name is the queue's current key.
        String key;
        Enumeration keys = printerTable.keys();
        while (keys.hasMoreElements())
        {
            key = (String) keys.nextElement();
            if (nickName.equalsIgnoreCase(key))
            {
                return false;
            }
        }

        String oldNickName = c.getName();
        PrinterQueue printerQueue = (PrinterQueue) printerTable.get(oldNickName);
        printerQueue.setNickName(nickName);
        // The entry is removed and re-added under the new name so that the table key stays equal
        // to the queue's nickname.
        printerTable.remove(oldNickName);
        printerTable.put(nickName, printerQueue);
        fireChange("Rename", printerQueue);
        setChangeState();
        return true;
    }

    public boolean setNickName(String nickName, PrinterQueue printer_queue)
    {
        // Exactly the same name succeeds with no change. A change of case only, for example "lab"
        // to "Lab", is allowed, because the clash check would otherwise match the queue's own
        // entry.
        if ((printer_queue.getNickName()).equals(nickName))
            return true;
        String key;
        String oldNickName = printer_queue.getNickName();
        if ((printer_queue.getNickName()).equalsIgnoreCase(nickName))
        {
            printer_queue.setNickName(nickName);
            printerTable.remove(oldNickName);
            printerTable.put(nickName, printer_queue);
            fireChange("Rename", printer_queue);
            setChangeState();
            return true;
        }
        // Any other name is refused if another queue already has it ignoring case; for example
        // "office" blocks a rename to "Office".
        Enumeration keys = printerTable.keys();
        while (keys.hasMoreElements())
        {
            key = (String) keys.nextElement();
            if (nickName.equalsIgnoreCase(key))
            {
                return false;
            }
        }

        printer_queue.setNickName(nickName);
        printerTable.remove(oldNickName);
        printerTable.put(nickName, printer_queue);
        fireChange("Rename", printer_queue);
        setChangeState();
        return true;
    }

    //========================================================================
    //     Default printer queue routines:
    //========================================================================

    public void setAsDefaultPrinter(Component c)
    {
        // The component's name must match the key exactly, or no queue is flagged and
        // defaultPrinter becomes null.
        String nickName = c.getName();
        changeDefaultStatus(nickName);
        defaultPrinter = (PrinterQueue) printerTable.get(nickName);
        setChangeState();
    }

    /**
     * Uses exact-case equals: it sets the flag on the matching queue and clears it on every other
     * one. It neither notifies listeners nor saves.
     */
    public void changeDefaultStatus(String nickName)
    {
        String key;
        PrinterQueue printerQueue;
        Enumeration keys = printerTable.keys();
        while (keys.hasMoreElements())
        {
            key = (String) keys.nextElement();
            printerQueue = (PrinterQueue) printerTable.get(key);
            if (key.equals(nickName))
                printerQueue.setAsDefault();
            else
                printerQueue.unsetAsDefault();
        }
    }

    public void setAsDefaultPrinter(PrinterQueue printer_queue)
    {
        changeDefaultStatus(printer_queue.getNickName());
        defaultPrinter = printer_queue;
        setChangeState();
    }

    public PrinterQueue getDefaultPrinter()
    {
        return defaultPrinter;
    }

    public boolean removePrinter(String printerName)
    {
        // In GUI mode the name must match exactly. In command-line mode the lookup ignores case
        // and the stored nickname is used, so remove hits the real key.
        PrinterQueue printerQueue = (PrinterQueue) printerTable.get(printerName);
        if (from_cmdline == true)
        {
            printerQueue = getPrinterQueueFromNickName(printerName);
            if (printerQueue == null)
            {
                Object args[] = {printerName};
                Utils.getLogWriter().println(new Date() + "  " +
                        prb.getString("Label.PrinterModel.ERROR") +
                        MessageFormat.format(prb.getString("Label.PrinterModel.DeletePrinterError"),args));
                Utils.getLogWriter().println();
                System.exit(-1);
            }
            else
                printerName = printerQueue.getNickName();
        }
        // Listeners are told before the entry is removed, so they still see the queue. The method
        // returns true whenever it returns.
        fireChange("Remove Printer", printerQueue); // notify views of change
        printerTable.remove(printerName);
        saveApplicationState();
        setChangeState();
        return (true);
    }

    //===========================================================================
    // Printer job routines
    //===========================================================================

    public PrintRequest addPrintJob(String path, PrinterQueue printerQueue, int printReqType, boolean fireChangeEvent)
    {
        // Records that at least one request was queued, which the command-line print paths read
        // after printQueue.
        is_all_error_files = false;
        PrintRequest pr = printerQueue.addPrintRequest(path, printReqType);
        if (fireChangeEvent == true)
        {
            fireChange("DroppedPrintRequest", printerQueue);
            setChangeState();
        }
        return pr;
    }

    public void addOpusJobs (PrintRequest pr, PrinterQueue printer_queue)
    {
        // Appends the request to the queue's vector directly, without going through
        // addPrintRequest.
        printer_queue.getPrintRequests().addElement(pr);
        fireChange("DroppedPrintRequest", printer_queue);
        setChangeState();
    }

    /**
     * Writes the component's queue requests to the chosen file with queue index 0, the index that
     * loadOpusFiles reads back.
     */
    public void saveOpusFiles(Component c, File f)
    {
        // Get the PrinterQueue object that contains the print requests to save
        PrinterQueue printer_queue = getPrinterQueue(c.getName());

        Properties props = new Properties();
        savePrintRequests(props, printer_queue, 0);

        try
        {
            FileOutputStream fos = new FileOutputStream(f.getAbsolutePath());
            props.store(fos, prb.getString("Label.PrinterModel.DragNPrintFileList") );
            fos.close();
        }
        catch (java.io.IOException io)
        {
            System.out.println(io);
        }
    }

    public void savePrintRequests(Properties props, PrinterQueue printer_queue, int qCount)
    {
        int jCount = 0;
        // Set the number of print request properties to be saved
        String s = PQ_NUM_PR + qCount;
        // Keys are the prefix, the queue index, ".", and the request index; the second request of
        // queue 2, for example, is stored under PR_PATH + "2.1".
        Vector pr = printer_queue.getPrintRequests();
        props.put( (s), ( "" + pr.size() ) );

        for (int j = 0; j < pr.size(); j++)
        {
            PrintRequest objectPrintRequest = (PrintRequest) pr.get(j);
            // Set the path of the print request (file or url to print)
            props.put(PR_PATH + qCount + "." + jCount, objectPrintRequest.getPath());

            // Set if the current print request is a url to print or not
            s = PR_TYPE + qCount + "." + jCount;
            // The URL and uniq flags are saved as "TRUE"/"FALSE", the exact strings that
            // loadPrintRequests compares against.
            if ( objectPrintRequest.isURL() )
                props.put(s, "TRUE");
            else
                props.put(s, "FALSE");

            // Set if the current print request uses uniq or not
            s = PR_UNIQ + qCount + "." + jCount;
            // The NPA command string is written only for uniq requests; loadPrintRequests reads it
            // only when the uniq flag is "TRUE".
            if ( objectPrintRequest.getNpaCommand().getIsUniq() )
            {
                props.put(s, "TRUE");
                // Set the npa command string to be used with 'uniq'
                s = PR_NPACMD + qCount + "." + jCount;
                props.put(s, objectPrintRequest.getNpaCommandString());
            }
            else
                props.put(s, "FALSE");
            jCount++;
        }
    }

    /**
     * Returns null instead of an empty Properties when the file cannot be read.
     */
    public Properties getOpusPropFile(String fileName)
    {
        Properties props = new Properties();
        try
        {
            FileInputStream f = new FileInputStream(fileName);
            props.load(f);
            f.close();
        }
        catch (Exception e)
        {
            System.out.println("Error in loading opus file " + e);
            return null;
        }
        return (props);
    }

    public boolean loadOpusFiles(String fileName, PrinterQueue printer_queue, boolean fireChange)
    {
        Properties props = new Properties();

        // check if the file exists
        if ((from_cmdline == true) && !(Utils.checkFile(fileName)))
        {
            // In command-line mode a file that is not found is not read as OPUS: a held queue logs
            // FileNotFoundError, any other queue gets the path as a plain file job, and false is
            // returned in both cases.
            if (printer_queue.isHold() == true)
            {
                Object args[] = {fileName};
                Utils.getLogWriter().println(new Date() + prb.getString("Label.PrinterModel.ERROR") +
                    MessageFormat.format(prb.getString("Label.PrinterModel.FileNotFoundError"),args));
            }
            else
                addPrintJob(fileName, printer_queue, PrintRequest.FILETYPE, false);
            return false;
        }

        try
        {
            FileInputStream f = new FileInputStream(fileName);
            props.load(f);
            f.close();
        }
        catch (Exception e)
        {
            System.out.println(e);
            return false;
        }
        // The requests are read from queue index 0, the index saveOpusFiles writes.
        if (!loadPrintRequests(props, printer_queue, 0, fireChange))
            return false;

        setChangeState();
        return true;
    }
    
    /**
     * Each non-blank line that does not start with "#" is one job: lines containing "*" or "?" are
     * expanded as wildcards, the rest are checked as single files. It returns false only when the
     * list file is missing; read errors are ignored and still return true.
     */
    public boolean loadListedFiles(String filename, PrinterQueue printer_queue, boolean fireChange)
    {   
        if (!Utils.checkFile(filename))
        {
            Object args[] = {filename};
            Utils.getLogWriter().println(new Date() + "  " +
                                         prb.getString("Label.PrinterModel.ERROR") +
                                        MessageFormat.format(prb.getString("Label.PrinterModel.FileNotFoundError"),args));
            return false;
        }
        try
        {
            BufferedReader reader = new BufferedReader (new FileReader(filename));
            String line = "";
            while ((line = reader.readLine()) != null)
            {
                line = line.trim();
                if (!line.equals("") && !line.startsWith("#"))
                {
                    if ((line.indexOf("*") != -1) || (line.indexOf("?") != -1))
                        WildCardSearchNPrint(line, printer_queue);
                    else
                        checkFiles(printer_queue, line);
                }
            }
            reader.close();
            return true;
        }
        catch(Exception e)
        {
        }
        return true;
    }

    public void printQueue(int jobs_start, String [] args, PrinterQueue printer_queue)
    {
        is_all_error_files = true;
        // Desktop-icon launches pass everything from index 2 on to CheckFileTypes and ignore
        // jobs_start. With 5 arguments, temp gets args[2..4] and the loop stops at i = 2 = 5 - 3.
        // Exceptions, such as those from too few arguments, are ignored.
        if (ImageQuickDnD.is_desktop_icon)
        {
            try
            {
                int max_size = args.length;
                String temp[] = new String[args.length - 2];
                for (int i = 0; i < args.length; i++)
                {
                    temp[i] = args[i+2];
                    if (i == max_size-3)
                        break;
                }
                CheckFileTypes order = new CheckFileTypes(printer_queue);
                order.handleDropFileList(temp);
            }
            catch (Exception ex)
            {
            }
        }
        else
        {
            for (int i = jobs_start; i < args.length; i++)
            {
                // "-f" uses up the next argument as an OPUS file or a list file, so two jobs are
                // removed and i skips past that argument.
                if (args[i].equalsIgnoreCase("-f"))
                {
                    jobs_left = jobs_left - 2;
                    // The suffix test is case-sensitive and needs no dot: names ending in "ops" or
                    // "OPS" are read as OPUS files, while a mixed-case ending such as ".Ops" goes
                    // to loadListedFiles.
                    if ((args[i+1].endsWith("ops")) || (args[i+1].endsWith("OPS")))
                    {
                        CheckFileTypes order = new CheckFileTypes(printer_queue);
                        Properties props = order.handleOPUSFile(args[i+1], true);
                        loadPrintRequests(props, printer_queue, 0, false);
                    }
                    else
                    {
                        loadListedFiles(args[i + 1], printer_queue, false);
                    }
                    i++;
                    continue;
                }
                jobs_left--;
                // Outside -f, each argument is an OPUS file, a wildcard pattern or a single path,
                // tested in that order.
                if ((args[i].endsWith("ops")) || (args[i].endsWith("OPS")))
                {
                    CheckFileTypes order = new CheckFileTypes(printer_queue);
                    Properties props = order.handleOPUSFile(args[i], true);
                    loadPrintRequests(props, printer_queue, 0, false);
                    continue;
                }
                else if ((args[i].indexOf("*") != -1) || (args[i].indexOf("?") != -1))
                {
                    WildCardSearchNPrint (args[i], printer_queue);
                    continue;
                }
                checkFiles(printer_queue, args[i]);
            }
        }
    }
    
       /**
        * Queues one path if the queue accepts it and logs an INFO line if not. It returns whether
        * the path was queued.
        */
       private boolean checkFiles(PrinterQueue printer_queue, String path)
       {
            int req_type = PrintRequest.FILETYPE;
            // Paths starting with "http", "www" or "ftp" are taken as URLs; everything else is a
            // local file checked through CheckFileTypes.
            if ((path.startsWith("http")) || (path.startsWith("www")) || (path.startsWith("ftp")))
                req_type = PrintRequest.URLTYPE;
            boolean result = true;
            if (req_type == PrintRequest.FILETYPE)
            {
                CheckFileTypes order = new CheckFileTypes(printer_queue);
                result = order.handleNormalFile (path, true);
            }
            else
            {
                if(path.startsWith("www"))
                    path = "http://" + path;
                if (printer_queue.getPrinterSIMMType() == PrinterQueue.PDF_ENABLED)
                    result = false;
            }
            if (result == true)
                addPrintJob(path, printer_queue, req_type, false);
            else
            {
                // A PDF queue gets its own refusal message; any other refusal is logged as an
                // unsupported file. Newlines in the bundle text are replaced so each entry stays
                // on one log line.
                if (printer_queue.getPrinterSIMMType() == PrinterQueue.PDF_ENABLED)
                {
                    Utils.getLogWriter().println(new Date() + "  " +
                            prb.getString("Label.PrinterModel.INFO") +
                            prb.getString("Label.ImageQuickDnD.File") +
                            "\"" +
                            path +
                            "\"  " +
                            prb.getString("Label.CheckFileTypes.PDFPrinterCheck").replace('\n', ' '));
                }
                else
                {
                    Utils.getLogWriter().println(new Date() + "  " +
                            prb.getString("Label.PrinterModel.INFO") +
                            prb.getString("Label.ImageQuickDnD.File") +
                            "\"" +
                            path +
                            "\"  " +
                            prb.getString("Label.ImageQuickDnD.IsNotSupported").replace('\n', ' '));
                }
                return false;
            }

            return true;
       }

    public void WildCardSearchNPrint (String fileName, PrinterQueue printer_queue)
    {
        int index = 0;
        index = fileName.lastIndexOf(File.separator) + 1;
        String wildcardfile = fileName.substring(index);
        WildCardFilter filter = new WildCardFilter(wildcardfile);
        File file = null;
        try
        {
            file = new File(index == 0 ? "." : fileName.substring(0, index));
            // File.list returns null for a directory that does not exist; the resulting exception
            // goes to the catch block, which logs FileNotFoundError.
            String [] listfiles = file.list(filter);

            if (listfiles.length == 0)
            {
                Object args[] = {fileName};
                Utils.getLogWriter().println(new Date() + "  " +
                    prb.getString("Label.PrinterModel.INFO") +
                    MessageFormat.format(prb.getString("Label.PrinterModel.NoFilesMatchWildCardInfo"),args));
                return;
            }
            for (int i = 0; i < listfiles.length; i++)
            {
                String imagepath = fileName.substring(0, fileName.lastIndexOf(File.separator) + 1);
                String filepath = imagepath + listfiles[i];
                checkFiles(printer_queue, filepath);
            }
        }
        catch (Exception e)
        {
            System.out.println("Exception in wild card " + e);
            Object args[] = {fileName};
            Utils.getLogWriter().println(new Date() + "  " +
                    prb.getString("Label.PrinterModel.ERROR") +
                    MessageFormat.format(prb.getString("Label.PrinterModel.FileNotFoundError"),args));
            System.out.println("Please check the file path");
        }
    }

    public void addPrinterFromCmd(String printer_name, String printer_ip)
    {
        // The printer is added inside the AddPrinterAction constructor; from_cmdline is already
        // set when this is called.
        new AddPrinterAction(printer_name, printer_ip, this, false);
    }

    public boolean loadPrintRequests(Properties props, PrinterQueue printer_queue, int qCount, boolean fire_event)
    {
        int count;  // Number of print request properties to load
        int rCount = qCount;
        String npaCommand;  // NPA command string
        PrintRequest pr;  // Print Request

        NpaMgr npaManager = NpaMgr.theMgr();  // Manager to parse NPA command strings

        // Get the number of print request properties that will be loaded
        String s = PQ_NUM_PR + qCount;
        try
        {
            // A missing count key reaches parseInt as null, which throws NumberFormatException, so
            // the method returns false and queues nothing.
            count = Integer.parseInt( props.getProperty(s) );
        }
        catch(NumberFormatException nfe)
        {
            System.out.println(nfe);
            return false;
        }

        // Load each print request property
        for (int i = 0; i < count; i++)
        {
            // Get the path of the print request (file or url to print)
            String path = props.getProperty(PR_PATH + rCount + "." + i);
            // Empty paths are skipped, but their index still counts towards the stored count.
            if (path.equals(""))
                continue;
            // Get if the current print request is a url to print or not
            int printRequestType = PrintRequest.FILETYPE;
            s = PR_TYPE + rCount + "." + i;
            // Only the exact string "TRUE" makes the request a URL; any other value leaves it a
            // file.
            if ( props.getProperty(s).equals("TRUE"))
                printRequestType = PrintRequest.URLTYPE;

            // Must add to the PrinterTable BEFORE creating a new NpaCommand object
            pr = addPrintJob(path, printer_queue, printRequestType, fire_event);

            // Get if the current print request uses uniq or not
            s = PR_UNIQ + rCount + "." + i;
            // The new NPA command's table is cleared before the stored string is parsed, so only
            // the saved settings apply to this request.
            if (props.getProperty(s).equals("TRUE"))
            {
                // Get the npa command string to be used with 'uniq'
                s = PR_NPACMD + rCount + "." + i;
                npaCommand = props.getProperty(s);
                pr.createNewNpaCommand();
                pr.getNpaCommand().getHashtable().clear();
                npaManager.parseNpaCommandString( pr.getNpaCommand(), npaCommand);
            }
        }
        setChangeState();
        return true;
    }

    public void clearPrintJobs(String printName)
    {
        // Removes every request from the queue, then tells listeners.
        PrinterQueue printerQueue = (PrinterQueue) printerTable.get(printName);
        printerQueue.removeAllPrintRequests();
        fireChange("Clear Print Jobs", printerQueue);
        setChangeState();
    }

    public PrintRequest addPrintJob(String imageName, String printerName, int printReqType, boolean fireChangeEvent)
    {
        PrinterQueue printerQueue = (PrinterQueue) printerTable.get(printerName);
        PrintRequest pr = printerQueue.addPrintRequest(imageName, printReqType);
        if (fireChangeEvent == true)
        {
            fireChange("DroppedPrintRequest", printerQueue);
            setChangeState();
        }
        return pr;
    }

    /**
     * Unlike the String overload, this removes nothing from the queue itself; it only tells
     * listeners and marks the change.
     */
    public void clearPrintJobs(PrinterQueue printerQueue)
    {
        fireChange("Clear Print Jobs", printerQueue);
        setChangeState();
    }

    public void clearThesePrintJobs(PrinterQueue printerQueue)
    {
        fireChange("Clear These Jobs", printerQueue);
        setChangeState();
    }

    public void clearPrintJob(String printName, String imageName)
    {
        PrinterQueue printerQueue = (PrinterQueue) printerTable.get(printName);
        // Requests are matched by path and only marked as removable, then listeners are told.
        printerQueue.markRemoveableJob(imageName);
        fireChange("Clear One Job", printerQueue);
        setChangeState();
    }

    public void clearPrintJob(PrinterQueue printerQueue, PrintRequest pr)
    {
        printerQueue.markRemoveableJob(pr.getPath());
        fireChange("Clear One Job", printerQueue);
        setChangeState();
    }

    public void holdQueue(String nickName, boolean isHold)
    {
        PrinterQueue printerQueue = (PrinterQueue) printerTable.get(nickName);
        // In command-line mode the name is resolved ignoring case and an unknown name exits with
        // -1. The new state is logged, with no listener event and no save; the callers save.
        if (from_cmdline == true)
        {
            printerQueue = getPrinterQueueFromNickName(nickName);
            if (printerQueue == null)
            {
                Object args[] = {nickName};
                Utils.getLogWriter().println(new Date() + "  " +
                        prb.getString("Label.PrinterModel.ERROR") +
                        MessageFormat.format(prb.getString("Label.PrinterModel.NoHoldUnholdQueue"),args));
                Utils.getLogWriter().println();
                System.out.println("No queue with name " + nickName + " found to set on hold");
                System.exit(-1);
            }
            printerQueue.setHold(isHold);
            Object args[] = {nickName};
            if (isHold == true)
                Utils.getLogWriter().println(new Date() + "  " +
                        prb.getString("Label.PrinterModel.INFO") +
                        MessageFormat.format(prb.getString("Label.PrinterModel.HoldQueueInfo"),args));
            else
                Utils.getLogWriter().println(new Date() + "  " +
                        prb.getString("Label.PrinterModel.INFO") +
                        MessageFormat.format(prb.getString("Label.PrinterModel.UnHoldQueueInfo"),args));
            return;
        }
        printerQueue.setHold(isHold);
        fireChange("Hold Queue", printerQueue);
        setChangeState();
    }

    public Enumeration getKeys()
    {
        return printerTable.keys();
    }

    //========================================================================
    //     Listener management routines:
    //========================================================================
    public void addChangeListener(ChangeListener listener)
    {
        changeListeners.add(ChangeListener.class, listener);
    }

    public void removeChangeListener(ChangeListener listener)
    {
        changeListeners.remove(ChangeListener.class, listener);
    }

    public void fireChange(String command, PrinterQueue printerQueue)
    {
        if (from_cmdline == true)
            return;
        ChangeEvent e = new ChangeEvent(this);
        Object[] listeners = changeListeners.getListenerList();
        // EventListenerList stores pairs of type and listener, so the loop steps by two from the
        // end and notifies the most recently added listener first.
        for (int i = listeners.length - 2; i >= 0; i -= 2)
            if (listeners[i] == ChangeListener.class)
                ((PrinterChangeListener)listeners[i + 1]).printerStateChange(e, command, printerQueue);
    }

    //========================================================================
    //     Save/Load Class state
    //=========================================================================
    public Hashtable getPrinterTable()
    {
        // Returns the live table, so callers' edits change the model directly and are neither
        // saved nor announced to listeners.
        return printerTable;
    }

    public synchronized void saveApplicationState()
    {
        int k = 0;
        Properties props = new Properties();
        Enumeration keys = getKeys();

        // Set the version number of the statefile
        props.put(STATE_FILE_VERSION, STATE_FILE_VERSION_NUMBER);

        // Set the number of printerQueue properties to be saved
        props.put(PQ_NUMBER, "" + printerTable.size());
        // The PBM warning flag is saved as Boolean text, which loadApplicationState compares with
        // "true".
        props.put(PBM_ERROR, "" + showPbmTypeWarning);

        // Each queue gets the next index k in enumeration order. Its fields are written under
        // prefix + k, and "PQ + nickname" maps back to k so that loadPrinterQueue(props, name) can
        // find it.
        while (keys.hasMoreElements())
        {
            PrinterQueue printerQueue = getPrinterQueue((String) keys.nextElement());
            props.put(PQ_NICKNAME + k, printerQueue.getNickName());
            props.put(PQ + printerQueue.getNickName(), "" + k);
            props.put(PQ_IPADD + k, printerQueue.getIP());
            props.put(PQ_DESC + k, printerQueue.getPrinterType());
            props.put(PQ_SIMM_TYPE + k, "" + printerQueue.getPrinterSIMMType());

            // The hold and default flags are saved as "TRUE"/"FALSE", the strings loadPrinterQueue
            // compares against.
            String s = PQ_HOLD + k;
            // Set if the current printer queue is on hold or not
            if (printerQueue.isHold())
                props.put(s, "TRUE");
            else
                props.put(s, "FALSE");

            s = PQ_DEFAULT + k;
            // Set if the current printer queue is default printer
            if (printerQueue.isDefault())
                props.put(s, "TRUE");
            else
                props.put(s, "FALSE");

            // Set the npa command string
            props.put(PQ_NPACMD + k, printerQueue.getNpaCommandString());

            // Set the number of print request properties to be saved
            String s1 = PQ_NUM_PR + k;
            // The request count written here is the same key that savePrintRequests writes again
            // for this k.
            Vector pr = printerQueue.getPrintRequests();
            props.put( (s1), ( "" + pr.size() ) );

            // Set the icon view option
            s1 = PQ_ICON + k;
            if ( printerQueue.getIconView() )
            {
                props.put(s1, "TRUE");
            }
            else
            {
                props.put(s1, "FALSE");
            }
            // The requests are saved under this queue's index so that loadApplicationState can
            // pair them with the same queue.
            savePrintRequests(props, printerQueue, k);
            k++;
        }

        // Save the property file
        try
        {
            // The whole file is rewritten on every save; an IOException is only printed, and the
            // earlier contents may be lost.
            FileOutputStream fos = new FileOutputStream(stateFilePath);
            props.store(fos, prb.getString("Label.PrinterModel.DragNPrintStateFile") );
            fos.close();
        }
        catch (java.io.IOException io)
        {
            System.out.println(io);
        }

        //  Save file type information
        if (from_cmdline != true)
            FileType.saveFileTypeInformation();
    }


    private void setFoundStateFile()
    {
        foundStateFile = true;
    }

    public boolean getFoundStateFile()
    {
        return foundStateFile;
    }

    public void setChangeState()
    {
        // Changes made while loading do not mark the model dirty, but the frame is still notified
        // either way.
        if (!isLoadingAppState)
            changesMade = true; // Set the changes made flag to true
        notifyParentOfChange(); // Notify the parent of the change
    }

    public PrinterQueue loadPrinterQueue(Properties props, String nickName)
    {
        setChangeState();

        // Exact-case lookup of the queue index; a missing key makes parseInt throw on null, and
        // the method returns null.
        String nick_name = PQ + nickName;
        int k;
        try
        {
            k = Integer.parseInt( props.getProperty(nick_name) );
        }
        catch(NumberFormatException nfe)
        {
            System.out.println(nfe);
            return null;
        }
        PrinterQueue printer_queue;
        if ((printer_queue = loadPrinterQueue(props, k)) != null)
        {
            // A queue loaded by name for immediate printing always starts released, whatever hold
            // flag was saved.
            printer_queue.setHold(false);
            return printer_queue;
        }
        else
            return null;
    }

    public PrinterQueue loadPrinterQueue(Properties props, int k)
    {
        int count;  // Number of print request properties to load
        String npaCommand;  // NPA command string
        String nickName;
        String ip;
        String printerDescription;
        int printerSIMMType;

        setChangeState();
        NpaMgr npaManager = NpaMgr.theMgr();  // Manager to parse NPA command strings

        nickName = props.getProperty( PQ_NICKNAME + k);
        ip = props.getProperty( PQ_IPADD + k);
        printerDescription = props.getProperty( PQ_DESC + k);
        String s = PQ_SIMM_TYPE + k;

        try
        {
            printerSIMMType = Integer.parseInt( props.getProperty(s) );
        }
        catch(NumberFormatException nfe)
        {
            System.out.println(nfe);
            return null;
        }

        // isManualEntry is false, so the queue goes into printerTable without a save or a listener
        // event.
        PrinterQueue printerQueue = addPrinter(ip, 1, nickName, printerDescription, false, printerSIMMType, false);

        // Set the npa command string to be used
        npaCommand = props.getProperty( PQ_NPACMD + k );
        npaManager.parseNpaCommandString( printerQueue.getNpaCommand(), npaCommand);

        // Get if the current printer queue is default printer
        s = PQ_DEFAULT + k;
        // If more than one saved queue is flagged as default, the last one loaded becomes
        // defaultPrinter.
        if ( props.getProperty(s).equals("TRUE") )
        {
            printerQueue.setAsDefault();
            defaultPrinter = printerQueue;
        }

        // Get if the current printer queue is on hold or not
        s = PQ_HOLD + k;
        if ( props.getProperty(s).equals("TRUE") )
            printerQueue.setHold(true);

        // Get the number of print request properties to be loaded
        String s1 = PQ_NUM_PR + k;
        try
        {
            // The count is parsed only as a check: a bad value returns null, although the queue is
            // already in printerTable. loadPrintRequests loads the requests themselves.
            count = Integer.parseInt( props.getProperty(s1) );
        }
        catch(NumberFormatException nfe)
        {
            System.out.println(nfe);
            return null;
        }

        if (props.getProperty(PQ_ICON + k).equals("TRUE"))
        {
            printerQueue.setIconView(true);
        }

        return printerQueue;
    }

    // Load the properties file
    private boolean loadApplicationState()
    {
        // The NpaMgr singleton is obtained before any queue's NPA string is parsed.
        int count = 0;
        isLoadingAppState = true;

        NpaMgr.theMgr();

        try
        {
            applicationProperties = new Properties();
            FileInputStream f = new FileInputStream(stateFilePath);
            applicationProperties.load(f);
            f.close();
        }
        catch (Exception e)
        {
            isLoadingAppState = false;
            System.out.println(e);
            return(false);
        }

        try
        {
            // A missing or bad queue count is printed and leaves count at 0, so no queues load but
            // the call still succeeds.
            count = Integer.parseInt(applicationProperties.getProperty(PQ_NUMBER));
        }
        catch(NumberFormatException nfe)
        {
            System.out.println(nfe);
        }

        for (int i = 0; i < count; i++)
        {
            // The queue and its requests are loaded with the same index i that
            // saveApplicationState used.
            PrinterQueue printerQueue = loadPrinterQueue(applicationProperties, i);
            loadPrintRequests ( applicationProperties, printerQueue, i, false);
        }

        // The PBM warning defaults to showing when the key is absent; only the exact text "true"
        // enables it otherwise.
        setPbmTypeFlag( (applicationProperties.getProperty(PBM_ERROR) == null) ? true : applicationProperties.getProperty(PBM_ERROR).equals("true") );

        isLoadingAppState = false;
        return(true);
    }

    /**
     * Reads the state file as a Java-serialized Hashtable and replaces printerTable with it whole.
     * It returns false when the file is missing or cannot be read that way.
     */
    private boolean loadPrinterTable()
    {
        setChangeState();
        Hashtable ht = null;
        FileInputStream f = null;
        ObjectInputStream oin = null;
        File file = new File(stateFilePath);

        try
        {
            if (!file.isFile())
                return false;

            try
            {
                f = new FileInputStream(file);
                oin = new ObjectInputStream(f);
                ht = (Hashtable) oin.readObject();
                oin.close();

                printerTable = ht;
                setFoundStateFile();
                return true;
            }
            catch (Exception e)
            {
                System.out.println(e);
            }

        }
        catch (Exception e)
        {
            System.out.println(e);
        }

        return false;
    }

    /**
     * Replays Add, Default Printer, Hold Queue, Graphic and DroppedPrintRequests for each queue so
     * that a newly attached view can rebuild itself. It also resets defaultPrinter to the flagged
     * queue.
     */
    public void updateViews()
    {
        String key;
        PrinterQueue printerQueue;
        Enumeration keys = getKeys();
        while (keys.hasMoreElements())
        {
            key = (String) keys.nextElement();
            printerQueue = getPrinterQueue(key);
            fireChange("Add", printerQueue);
            if (printerQueue.isDefault())
            {
                defaultPrinter = printerQueue;
                fireChange("Default Printer", printerQueue);
            }
            if (printerQueue.isHold())
            {
                fireChange("Hold Queue", printerQueue);
            }
            fireChange("Graphic", printerQueue);
            fireChange("DroppedPrintRequests", printerQueue);
        }
    }

    public String getPropertiesFilename()
    {
        return _propertiesFilename;
    }

    public PersistentProperties getPersistentProperties()
    {
        return _persistentProperties;
    }

    public WindowPositionManager getWindowPositionManager()
    {
        return _windowPositionManager;
    }

    public boolean wasChangeMade()
    {
        return (changesMade);
    }

    public boolean isSchedulerAvailable()
    {
        return isScheduler;
    }

    public void setSchedulerAvailable(boolean isScheduler)
    {
        this.isScheduler = isScheduler; // Set the scheduler available flag
        notifyParentOfChange();     // Notify the parent of change of scheduler available state
    }

    public void initCommons()
    {
        if (Utils.isUnixOs())
        {
            isScheduler =true;
        }
        // Both the state file and the window-position file sit in Utils.getEtcPath().
        String dir = Utils.getEtcPath() + File.separator;
        stateFilePath = dir + "DragNPrint.state";
        _propertiesFilename   = dir + "DnpWpm.state";

        try
        {
            // If PersistentProperties cannot be created, _persistentProperties stays null and that
            // null is passed to WindowPositionManager.
            _persistentProperties = new PersistentProperties(_propertiesFilename);
        }
        catch (Exception e)
        {
            // Continue without persistent properties
        }
        _windowPositionManager = new WindowPositionManager(_persistentProperties);
    }

    public void setPbmTypeFlag(boolean pbmFlag)
    {
        showPbmTypeWarning = pbmFlag;
    }

    public Properties getApplicationProperties()
    {
        return(applicationProperties);
    }

    public JFrame getFrame()
    {
        // When the main frame exists but is hidden and an icon view window is open, the icon
        // view's frame is returned instead.
        ImageQuickDnD pf = (ImageQuickDnD) parentFrame;
        if (( pf != null) && (!pf.isVisible()) &&  (pf.IconViewWindow != null))
        {
            return( pf.IconViewWindow.getFrame() );
        }
        else
        {
            return (parentFrame);
        }
    }

    public static JFrame getParentFrame()
    {
        // Unlike getFrame, this calls parentFrame.isVisible() unguarded, so it needs the JFrame
        // constructor to have set a frame.
        ImageQuickDnD pf = (ImageQuickDnD) parentFrame;
        if (( !parentFrame.isVisible()) &&  (pf.IconViewWindow != null))
        {
            return( pf.IconViewWindow.getFrame() );
        }
        else
        {
            return (parentFrame);
        }
    }

    public void displayPrinterInIconView(String nickName, boolean flag)
    {
        // Exact-case lookup; the new icon-view flag is saved on the next saveApplicationState.
        PrinterQueue printer_queue = (PrinterQueue) printerTable.get(nickName);
        printer_queue.setIconView(flag);
        fireChange("Icon View Printer", printer_queue);
        setChangeState();
    }
}
