/*
 * Builds a Swing window for managing printer queues, and decides at startup whether this process
 * serves or hands its request to one already running. Unless the arguments begin with -C -q, main
 * binds a loopback port. The first process to bind runs a thread that accepts "nickname?files"
 * messages and passes them to CheckFileTypes for the matching queue. A later process fails to
 * bind, sends its file list or IGNORE over that port, and exits. With no arguments the frame
 * constructor lays out a tree view and a printer view that listen to a shared PrinterModel, and
 * updateGui recomputes which toolbar buttons and menu items are enabled. Most state is static
 * (model, prb, widgets, flags), so the static helpers expect the constructor or the -s path to
 * have set what they read.
 */
package com.dranotia.imagequick.webprint.dnp;

import com.dranotia.imagequick.webprint.HelpAboutAction;
import com.dranotia.imagequick.webprint.NlsMgr;
import com.dranotia.imagequick.webprint.Utils;
import com.dranotia.imagequick.webprint.dnp.util.ImageLoader;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Event;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Image;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.io.Reader;
import java.io.StringWriter;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.text.MessageFormat;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JScrollBar;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTextArea;
import javax.swing.JToolBar;
import javax.swing.JTree;
import javax.swing.UIManager;
import javax.swing.UnsupportedLookAndFeelException;
import javax.swing.border.BevelBorder;
import javax.swing.plaf.ColorUIResource;

/**
 * Main frame; its widgets, bundle and model live in static fields, so only one frame's state is
 * held at a time.
 */
public class ImageQuickDnD extends JFrame implements ActionListener
{
	/**
	 * Key under which the window position manager tracks this frame in main.
	 */
	static String IMAGEQUICK_ID = "Dnp.ImageQuickDnD";

	/**
	 * Shared with updateGui, which enables or disables these after model changes.
	 */
	static JButton iconBtn = null;
	private static JMenuItem iconview = null;
	static JButton removebtn = null;
	/**
	 * The scheduler button and menu item stay null when osVersionNumber is 6.0 or more, and
	 * updateGui's null checks rely on that.
	 */
	public  static JButton schedulerbtn = null;
	public static JMenuItem scheduler = null;
	static JMenuItem addprinter = null;
	static JButton addbtn = null;
	static JButton fileTypebtn =null;
	static JMenuItem filetype = null;
	static JMenuItem removeprinter = null;

	private JPanel mControlPane;
	private PrinterView printerView;

	private int mControlNum = 0;
	private JPanel contentPane;
	static PrinterModel model;

	private TreeView treeview;
	IconView IconViewWindow = null;
    static JTextArea StatusWindow = null;
    static JScrollPane StatusWindowScroolPane = null;
    CustomCellRenderer renderer = null;

    /**
     * Message fields set by each invalidFileTypeMessage call; Pix caches that dialog's icon once
     * it loads.
     */
    static Object[] messageArgs   = null;
	static String   totalStr      = null;
	static MessageFormat formatter=null;
    static ImageIcon Pix = null;

    /**
     * Read by the constructor, updateGui and the dialog helpers; loaded either in the constructor
     * or in main's -s path.
     */
    private static ResourceBundle prb = null;

	static JLabel menuStatusBar = null;
	static JSplitPane spane = null;
	static JSplitPane spane2 = null;
	static JToolBar toolbar = null;
	IQDndListener listener = null;
	/**
	 * Guards noDropMessage so only one warning dialog is open at a time; the dialog's OK button
	 * clears it.
	 */
	static boolean is_window_open = false;
	static JTree rootnode = null;

	/**
	 * True only inside invalidFileTypeMessageForPDFPrinters; it switches the dialog text and drops
	 * one panel.
	 */
	static boolean isPDFOnly = false;
	static boolean is_desktop_icon = false ;
	/**
	 * Zero on Unix, so the scheduler entries are always built there. Elsewhere os.version is
	 * parsed: "5.1" gives 5.1 and keeps the scheduler, while "10.0" gives 10.0 and omits it.
	 */
	public static float osVersionNumber = Utils.isUnixOs() ? 0 : Float.parseFloat(System.getProperty("os.version"));

	public ImageQuickDnD()
	{
		 // Runs before any component exists so the menus, toolbar and tree are created under the
		 // chosen look and feel.
		 setLookAndFeel();

		 // Must be loaded before the first getString below; later static helpers reuse this same
		 // bundle.
		 prb = NlsMgr.getBundle("com.dranotia.imagequick.webprint.dnp.LabelDnp");
		 setTitle(prb.getString("Label.ImageQuickDnD.ApplicationTitle"));

		 // The model is created first because both views take it in their constructors and then
		 // register as its change listeners, so model updates reach the tree and the printer
		 // panel.
		 model = new PrinterModel(this);
		 treeview = new TreeView(model);
		 model.addChangeListener(treeview);
		 printerView = new PrinterView(model);
		 model.addChangeListener(printerView);
		 // The title-bar close does nothing by itself; the ExitWindowListener handles the close.
		 setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
		 addWindowListener(new ExitWindowListener(this));

		 contentPane = (JPanel)getContentPane();

		 Dimension contentPaneSize =	contentPane.getPreferredSize();

		 menuStatusBar = new JLabel(" ");
		 JPanel panel = new JPanel();
		 panel.setLayout(new BorderLayout());
		 panel.add(menuStatusBar, BorderLayout.WEST);
		 // Bottom strip of the vertical split, 70 pixels tall, with the status label on its left.
		 panel.setPreferredSize(new Dimension(contentPaneSize.width, 70));

		 JMenuBar menuBar = new JMenuBar();
		 this.getRootPane().setJMenuBar(menuBar);

		JMenuItem menuItem = null;
		JMenu menu = new JMenu(prb.getString("Label.ImageQuickDnD.Menu.File"));
		menu.setMnemonic(prb.getString("Label.ImageQuickDnD.Menu.File.MnemonicChar").charAt(0));
		menuBar.add(menu);

		menuItem = menu.add(new ExitAction(prb.getString("Label.ImageQuickDnD.Exit"),
				null, this, model));
		menuItem.setMnemonic(prb.getString("Label.ImageQuickDnD.Exit.MnemonicChar").charAt(0));

		menu = new JMenu(prb.getString("Label.ImageQuickDnD.Menu.Actions"));
		menu.setMnemonic(prb.getString("Label.ImageQuickDnD.Menu.Actions.MnemonicChar").charAt(0));
 		menuBar.add(menu);

 		addprinter = menu.add(new AddPrinterAction(prb.getString("Label.ImageQuickDnD.AddPrinter"),null,this));
 		addprinter.setMnemonic(prb.getString("Label.ImageQuickDnD.AddPrinter.MnemonicChar").charAt(0));

		removeprinter = menu.add(new RemovePrinterAction(prb.getString("Label.ImageQuickDnD.RemovePrinter"),null,this));
		removeprinter.setMnemonic( prb.getString("Label.ImageQuickDnD.RemovePrinter.MnemonicChar").charAt(0));
		menu.addSeparator();
		filetype = menu.add(new FileTypeAction(prb.getString("Label.ImageQuickDnD.FileType"),null,this));
		filetype.setMnemonic(prb.getString("Label.ImageQuickDnD.FileType.MnemonicChar").charAt(0));

		iconview = menu.add(new IconViewAction(prb.getString("Label.ImageQuickDnD.IconView"),null,this,model));
		iconview.setMnemonic(prb.getString("Label.ImageQuickDnD.IconView.MnemonicChar").charAt(0));
		
		// Scheduler menu entry only when osVersionNumber is below 6.0; otherwise the field is
		// cleared so updateGui takes its branch without scheduler widgets.
		if (osVersionNumber < 6.0)
		{
			menu.addSeparator();
			scheduler = menu.add(new SchedulerAction(prb.getString("Label.ImageQuickDnD.Menu.Actions.Scheduler"),null,this,model));
			scheduler.setMnemonic(prb.getString("Label.ImageQuickDnD.Menu.Actions.Scheduler.MnemonicChar").charAt(0));
		}
		else 
		{
			scheduler = null;
		}
 		menu = new JMenu(prb.getString("Label.ImageQuickDnD.Help"));
		menu.setMnemonic(prb.getString("Label.ImageQuickDnD.Help.MnemonicChar").charAt(0));
		menuBar.add(menu);

		menuItem = menu.add(new OpusHelpAction(prb.getString("Label.ImageQuickDnD.HelpContents")));
		menuItem.setMnemonic(prb.getString("Label.ImageQuickDnD.HelpContents.MnemonicChar").charAt(0));

		menuItem = menu.add(new HelpAboutAction (prb.getString("Label.About"),
				"com.dranotia.imagequick.webprint.dnp.LabelDnp",
				"com.dranotia.imagequick.webprint.Version", null, this));
		menuItem.setMnemonic(prb.getString("Label.About.MnemonicChar").charAt(0));

		toolbar = new JToolBar();
		toolbar.setBorder(new BevelBorder(BevelBorder.LOWERED));
		toolbar.setFloatable(false);
		Image application_gif = null;
		Image schedule_gif = null;
		Image file_types_gif = null;
		Image remove_printer_gif = null;
		Image add_printer_gif = null;
		Image iconview_gif = null ;

		// If one load throws, that image and all later ones stay null; the error is printed and
		// construction goes on.
		try
		{	
			iconview_gif   = new ImageLoader().getImage("/graphics/iconview.gif");
			add_printer_gif = new ImageLoader().getImage("/graphics/addPrinter.gif");
			remove_printer_gif = new ImageLoader().getImage("/graphics/removePrinter.gif");
			file_types_gif = new ImageLoader().getImage("/graphics/file_types.gif");
			application_gif = new ImageLoader().getImage("/graphics/application.gif");
			schedule_gif = new ImageLoader().getImage("/graphics/schedule.gif");
			new ImageLoader().getImage("/graphics/bookmarks_toolbar_icon.gif");

		}
		catch(IOException e)
		{
			System.out.println("Image IOException");
		}

		//ToolTip for Icon View button.
		iconBtn = toolbar.add(new IconViewAction("",new ImageIcon(iconview_gif),this,model));
		iconBtn.setToolTipText(prb.getString("Label.ImageQuickDnD.IconViewToolTip"));
		iconBtn.setMargin(new Insets(0, 0, 0, 0));

		// Zero margins keep the buttons tight around their icons, and disabling request-focus
		// stops a click from taking focus from the tree.
		iconBtn.setRequestFocusEnabled(false);

		addbtn = toolbar.add(new AddPrinterAction("",new ImageIcon(add_printer_gif),this));
		addbtn.setToolTipText(prb.getString("Label.ImageQuickDnD.AddPrinterToolTip"));
		addbtn.setMargin(new Insets(0, 0, 0, 0));
		addbtn.setRequestFocusEnabled(false);

		removebtn = toolbar.add(new RemovePrinterAction("", new ImageIcon(remove_printer_gif),this));
		removebtn.setToolTipText(prb.getString("Label.ImageQuickDnD.RemovePrinterToolTip"));
		removebtn.setMargin(new Insets(0, 0, 0, 0));
		removebtn.setRequestFocusEnabled(false);

		fileTypebtn = toolbar.add(new FileTypeAction("",new ImageIcon(file_types_gif),this));
		fileTypebtn.setToolTipText(prb.getString("Label.ImageQuickDnD.FileTypeToolTip"));
		fileTypebtn.setMargin(new Insets(0, 0, 0, 0));
		fileTypebtn.setRequestFocusEnabled(false);

		// Same version rule as the menu: the scheduler button exists only below 6.0.
		if ( osVersionNumber < 6.0 )
		{
			schedulerbtn = toolbar.add(new SchedulerAction("",new ImageIcon(schedule_gif),this,model));
			schedulerbtn.setToolTipText(prb.getString("Label.ImageQuickDnD.scheduler"));
			schedulerbtn.setMargin(new Insets(0, 0, 0, 0));
			schedulerbtn.setRequestFocusEnabled(false);
		}
		else 
			schedulerbtn = null;

		setIconImage(application_gif);
		contentPane.setLayout(new BorderLayout());
		Box b2 = new Box(BoxLayout.Y_AXIS);
		JPanel p = new JPanel();

		// A single-row grid whose only child is the tree's scroll pane, so the tree fills the left
		// side.
		p.setLayout(new GridLayout(1, 10));
		rootnode = treeview.mTree ;
		// Sets the tree as its own next focusable component.
		rootnode.setNextFocusableComponent(rootnode);

		CustomCellRenderer renderer = new CustomCellRenderer();
	    rootnode.setCellRenderer(renderer);
		// Fixed 20-pixel rows for the custom renderer's cells.
		rootnode.setRowHeight(20);
		p.add(new JScrollPane(rootnode));
		b2.add(p);

		Box b3 = new Box(BoxLayout.Y_AXIS);
		b3.add(printerView);

		// Tree on the left, printer view on the right; the divider starts 340 pixels from the left
		// edge.
		spane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT,b2,b3);
		spane.setOneTouchExpandable(true);
		spane.setDividerLocation(340);

		contentPane.add("North", toolbar);

		// Tree/printer split on top, status strip below, divider at 336 pixels.
		spane2 = new JSplitPane(JSplitPane.VERTICAL_SPLIT,spane,panel);
		spane2.setDividerLocation(336);
		spane2.setOneTouchExpandable(true);
		contentPane.add("Center",spane2);

		// When the model found a saved state file, the views are refreshed from it before the
		// initial button states are worked out.
		if(model.getFoundStateFile())
        {
                model.updateViews();
        }
		
		// Sets the initial enabled states now that every widget exists.
		updateGui();
    }

    /**
     * Static so other code can refresh the controls without a frame reference. Each block checks
     * its widgets for null, so calls made before the constructor has built them do nothing.
     */
    public static void updateGui()
    {
    	// The first branch needs the scheduler widgets (osVersionNumber below 6.0), and the second
    	// covers the same controls without them. Add is always enabled, while remove follows
    	// whether any printer queue exists.
    	if(osVersionNumber < 6.0 && model != null && removebtn != null && schedulerbtn != null && scheduler != null && addbtn != null)
    	{	
    		addprinter.setEnabled(true);
    		addbtn.setEnabled(true);
    		removebtn.setEnabled(model.isPrinterQueAvailable());
    		removeprinter.setEnabled(model.isPrinterQueAvailable());
    		schedulerbtn.setEnabled(model.isSchedulerAvailable());
    		scheduler.setEnabled(model.isSchedulerAvailable());
    	}
    	else if(model != null && removebtn != null && addbtn != null)
    	{
			addprinter.setEnabled(true);
    		addbtn.setEnabled(true);
    		removebtn.setEnabled(model.isPrinterQueAvailable());
    		removeprinter.setEnabled(model.isPrinterQueAvailable());
    	}
		if (osVersionNumber < 6.0 && model != null && filetype != null && fileTypebtn != null && scheduler != null && schedulerbtn != null )
    	{
	    		// File type (and scheduler) are enabled only while a printer is in use. The normal
	    		// tooltip is shown when in use or when no queue exists, and the not-available text
	    		// when queues exist but none is in use. Example: one queue with checkPrinterInUse
	    		// false gives disabled buttons with the not-available tooltip.
	    		boolean printerInUse = model.checkPrinterInUse();
	    		filetype.setEnabled( printerInUse);
	    		fileTypebtn.setEnabled(printerInUse);
	    		scheduler.setEnabled(printerInUse);
	    		schedulerbtn.setEnabled(printerInUse);
	    	
	    		if(printerInUse)
	    		{
	    			fileTypebtn.setToolTipText(prb.getString("Label.ImageQuickDnD.FileTypeToolTip"));
	    			schedulerbtn.setToolTipText(prb.getString("Label.ImageQuickDnD.scheduler"));
	    		}
	    		else if(!model.isPrinterQueAvailable())
	    		{
	    			fileTypebtn.setToolTipText(prb.getString("Label.ImageQuickDnD.FileTypeToolTip"));
	    			schedulerbtn.setToolTipText(prb.getString("Label.ImageQuickDnD.scheduler"));
	    		}
	    		else
	    		{
	    			fileTypebtn.setToolTipText(prb.getString("Label.ImageQuickDnD.OptionNotAvailable"));
	    			schedulerbtn.setToolTipText(prb.getString("Label.ImageQuickDnD.OptionNotAvailable"));
	    		}
	    }
    	else if (model != null && filetype != null && fileTypebtn != null )
    	{
	    		// Same rule as above, without the scheduler widgets.
	    		boolean printerInUse = model.checkPrinterInUse();
	    		filetype.setEnabled( printerInUse);
	    		fileTypebtn.setEnabled(printerInUse);
	    	
	    		if(printerInUse)
	    		{
	    			fileTypebtn.setToolTipText(prb.getString("Label.ImageQuickDnD.FileTypeToolTip"));
	    		}
	    		else if(!model.isPrinterQueAvailable())
	    		{
	    			fileTypebtn.setToolTipText(prb.getString("Label.ImageQuickDnD.FileTypeToolTip"));
	    		}
	    		else
	    		{
	    			fileTypebtn.setToolTipText(prb.getString("Label.ImageQuickDnD.OptionNotAvailable"));
	    		}
    	}
		// Icon view needs at least one queue; iconview is assigned before iconBtn in the
		// constructor, so a non-null iconBtn means iconview is set too.
		if(model != null && iconBtn != null)
		{
		 boolean printerInUse = model.isPrinterQueAvailable();
		 iconBtn.setEnabled(printerInUse);
		 iconview.setEnabled(printerInUse);
		}
	}

	/**
	 * Window and action listener whose methods have no effect: action returns false for every
	 * event, and actionPerformed returns without acting whatever the event id.
	 */
	class IQDndListener implements WindowListener,ActionListener
	{
		/**
		* Invoked when a window has been opened.
		*/
		public void windowOpened(WindowEvent ev) {}
		/**
		* Invoked when a window has been closed.
		*/
		public void windowClosed(WindowEvent ev) {}
		/**
		* Invoked when a user has attempted to close the window from the window's
		* system menu.
		*/
		public void windowClosing(WindowEvent ev) {}
		/**
		* Invoked when the Window is de-iconified.
		*/
		public void windowDeiconified(WindowEvent ev) {}

		public void windowDeactivated(WindowEvent ev) {}
		/**
		* Invoked when the Window is iconified.
		*/
		public void windowIconified(WindowEvent ev) {}
		/**
		* Invoked when the Window is activated.
		*/
		public void windowActivated(WindowEvent ev) {}

		public boolean action(Event evt, Object target)
		{
			if (evt.id == WindowEvent.WINDOW_CLOSING)
			{
		   	}
		  	return false;
		}

		public void actionPerformed (ActionEvent actionEvent)
		{
			if (actionEvent.getID () != WindowEvent.WINDOW_CLOSING)
			{
				return;
			}
		}

	}

	/**
	 * Opens the icon view only for the matching command, only when no icon view has been created
	 * yet, and only when a default printer exists; the main frame is then hidden. IconViewWindow
	 * is not cleared here, so later matching commands do nothing.
	 */
	public void actionPerformed (ActionEvent e)
	{
		if (e.getActionCommand().equals (prb.getString("Label.ImageQuickDnD.Icon_View")) && IconViewWindow == null)
		{
			if (model.getDefaultPrinter() != null)
			{
				IconViewWindow = new IconView (this);
				this.setVisible(false);
			}
		}
	}

	private static void setLookAndFeel()
	{
		String      laf = null;
		String      osName;

		// Only the first three characters are compared, e.g. "Windows 10" gives "Win" and the
		// Windows look and feel; anything else gets Metal.
		osName = System.getProperty ("os.name").substring (0, 3);
		if ("Win".equalsIgnoreCase (osName))
		{
			laf = "com.sun.java.swing.plaf.windows.WindowsLookAndFeel";
		}
		else
		{
			laf = "javax.swing.plaf.metal.MetalLookAndFeel";
		}

		try
		{
			// Colour defaults are put before installing the look and feel; any failure is only
			// printed and the current look and feel stays in place.
			UIManager.put ("Foreground", new ColorUIResource (Color.black));
			UIManager.put ("Background", new ColorUIResource (Color.yellow));
			UIManager.setLookAndFeel (laf);
		}
		catch (UnsupportedLookAndFeelException e)
		{
			System.err.println ("Warning: UnsupportedLookAndFeel: " + laf);
		}
		catch (Exception e)
		{
			System.err.println ("Error loading " + laf + ": " + e);
		}
	}

	/**
	 * Sorts out instance coordination first, then picks a mode from the arguments: add, delete,
	 * set default, -s, a generic model run, or the GUI when there are none.
	 */
	public static void main(String argv[])
	{
		if (argv.length <= 1 || !argv[0].equals ("-C") || !argv[1].equals("-q") )
		{
			try
			{
				// Backlog of 50, bound to loopback only; any exception here, such as the port
				// already being in use, sends this process down the client path.
				final ServerSocket server = new ServerSocket(61201, 50, InetAddress.getLoopbackAddress());
				Runnable wait = new Runnable()
				{
					public void run()
					{
						// Serves one connection at a time without end; an IOException on one
						// connection is printed and the loop goes on.
						while (true)
						{
							// Every connection, IGNORE included, first brings the main window back
							// to normal and to the front, so a second launch without files just
							// surfaces the running one.
							try (Socket incoming = server.accept ())
							{
								//* Check if the frame state is ICONIFIED */
								if ( PrinterModel.getParentFrame().getState() == Frame.ICONIFIED )
									PrinterModel.getParentFrame().setState(Frame.NORMAL);
								else
								{
									PrinterModel.getParentFrame().setState(Frame.NORMAL);
									PrinterModel.getParentFrame().requestFocus();
									PrinterModel.getParentFrame().toFront();
								}
								int data;
								StringWriter s = new StringWriter();
								Reader inBuffer = new InputStreamReader(incoming.getInputStream(), "UTF-8");
								// Reads characters until end of stream, which comes when the
								// client closes its socket after writing, so the payload is the
								// whole message.
								while( (data = inBuffer.read() ) != -1)
									s.write(data);
								String handle = s.toString();
								incoming.close();
								// Text before the first ? picks the queue, and the rest goes
								// unchanged to CheckFileTypes. Example: "P1?a.jpg?b.png?" gives
								// nickname "P1" and file list "a.jpg?b.png?". IGNORE or text
								// without a ? only surfaces the window.
								if ( !handle.equals("IGNORE") && handle.indexOf("?") != -1 )
								{
									int index = handle.indexOf("?");
									String nickname = handle.substring(0, index);
									String fileList = handle.substring(index+1);
									// An unknown nickname gives null and the files are dropped
									// without a message; errors from the file check are printed so
									// the server loop survives.
									PrinterQueue printerQueue = model.getPrinterQueueFromNickName(nickname);
									if ( printerQueue != null )
									{
										try
										{
											CheckFileTypes checkFileTypes = new CheckFileTypes(printerQueue);
											checkFileTypes.handleDropFileList(fileList);
										}
										catch (Exception ce)
										{
											System.out.println("Exception :" + ce);
										}
									}
								}
								
								//* Give the frame focus and repaint it */
								((Frame)PrinterModel.getParentFrame()).requestFocus();
								((Frame)PrinterModel.getParentFrame()).repaint();
							}
							catch (IOException e)
							{
								System.out.println("Exception in server thread");
							}
						}
					}
				};
				// The server thread runs alongside the rest of main, so a serving instance still
				// goes on to handle its own arguments below.
				new Thread(wait).start();
			}
			catch (Exception e)
			{
				Socket socket = null;

				try
				{
					socket = new Socket(InetAddress.getLoopbackAddress(), 61201);
					// With -s, argv[1] is skipped and each element from argv[2] on is sent
					// followed by ?, so the first of them is the nickname on the server side.
					// Example: "-s x P1 a.jpg" sends "P1?a.jpg?". With fewer than three arguments
					// the message is empty and only surfaces the window.
					if(argv.length > 0 && argv[0].equalsIgnoreCase("-s") )
					{
						String fileList = "";
						for ( int i = 2; i< argv.length; i++)
						{
							fileList += argv[i];
							fileList += "?";
						}
						socket.getOutputStream().write( (fileList).getBytes("UTF-8") );
					}
					else
						socket.getOutputStream().write((new String("IGNORE")).getBytes() );
					socket.close();
				}
				catch (Exception ie)
				{
					System.out.println("Exception in client thread");
				}
				// The client process builds neither a model nor a window.
				return;
			}
		}
		// Reached by the serving process, or when -C -q skipped the server.
		if( argv.length > 0 )
		{
			// Each of these forms needs an exact argument count; a wrong count falls through to
			// the generic branch at the end.
			if(( argv[0].equalsIgnoreCase("-A") || argv[0].equalsIgnoreCase("--add")) && argv.length == 3)
				new PrinterModel(argv[1],argv[2],"cmdline");
			else if (( argv[0].equalsIgnoreCase("-D")|| argv[0].equalsIgnoreCase("--delete") ) && argv.length == 2)
				new PrinterModel (argv[1],1);
			else if ( argv[0].equalsIgnoreCase("--setdefault") && argv.length == 2)
				new PrinterModel (argv[1],2);
			else if (argv[0].equalsIgnoreCase("-s") )
			{
				// The frame constructor does not run on this path, so the bundle and look and feel
				// are set up here.
				is_desktop_icon = true ;
				int len = argv.length ;
				prb = NlsMgr.getBundle("com.dranotia.imagequick.webprint.dnp.LabelDnp");
				setLookAndFeel();
				// arr gets argv[1] through the last element; the loop stops once i reaches len-2.
				// Example: len 3 copies argv[1] and argv[2].
				String arr[] = new String[argv.length - 1];
				for(int i=0;i<argv.length;i++)
				{
					arr[i] = argv[i+1];
					if(i == len-2)
						break;
				}
				new PrinterModel(arr);
			}
			else
			{
				// -C -q replaces both standard streams with SaveOutput, so nothing printed after
				// this point appears.
				if(argv.length > 1 && argv[0].equals ("-C") && argv[1].equals("-q"))
				{
					SaveOutput sOut = new SaveOutput(System.out);
					System.setOut(sOut);
					SaveOutput sErr = new SaveOutput(System.err);
					System.setErr(sErr);
				}
				new PrinterModel(argv);
			}
		}
		else
		{
			/** No args, so use the GUI **/
			ImageQuickDnD iq = new ImageQuickDnD();

			Dimension scrDim	 = Toolkit.getDefaultToolkit().getScreenSize ();
 			int lMainAppW   = 600;
 			int lMainAppH   = 500;
			int lMainAppX;
			int lMainAppY;
			NlsMgr.setupJOptionPaneCaption();
			NlsMgr.setupJFileChooserCaptions();
			// Centers a 600 by 500 window; on a 1920 by 1080 screen it lands at 660, 290.
			iq.setBounds ((scrDim.width - lMainAppW) / 2,
		              (scrDim.height - lMainAppH) / 2,
		              lMainAppW,
		              lMainAppH);
		        
		        // The height grows by 34 and the window is re-centered on it: with the same
		        // screen, y becomes (1080 - 534) / 2 = 273.
		        lMainAppH  = iq.getHeight () + 34;
			scrDim	 = Toolkit.getDefaultToolkit().getScreenSize ();
 			lMainAppX  = (scrDim.width - iq.getWidth ()) / 2;
 			lMainAppY  = (scrDim.height - lMainAppH) / 2;
 			iq.setLocation(lMainAppX,lMainAppY);
 			
 			// Registered with the position manager under IMAGEQUICK_ID before the final resize and
 			// show.
 			model.getWindowPositionManager().manage (iq, IMAGEQUICK_ID);
 			iq.setSize(new Dimension(iq.getWidth(),lMainAppH));
			iq.show();
			// Keyboard focus starts on the tree.
			rootnode.requestFocus();
		}
	}

	/**
	 * Shows a modal dialog naming a rejected file, owned by the model's parent frame; show blocks
	 * until OK disposes it. The icon is cached in Pix, and if loading fails Pix stays null so the
	 * next call tries again.
	 */
	public static void invalidFileTypeMessage(String fileName)
	{
		if (Pix == null)
		{
			try
			{
				 Image file_unknown = new ImageLoader().getImage("/graphics/unknown_file.gif");
				 Pix   = new ImageIcon(file_unknown);
			}
			catch(IOException e)
			{
						System.out.println("Image IOException");
			}
		}
		final JDialog addDialog  =  new JDialog(PrinterModel.getParentFrame() , true);
		addDialog.setTitle(prb.getString("Label.ImageQuickDnD.UnknownFileType"));

		Dimension scrDim = Toolkit.getDefaultToolkit().getScreenSize();
		totalStr   = prb.getString("Label.ImageQuickDnD.NotSupported1");
		messageArgs  =   new Object[1];
		messageArgs[0] = fileName ;
		formatter = new   MessageFormat(totalStr);

		// W and H only place the top-left corner; pack later sizes the dialog to its content.
		int W   = 450;
		int H   = 180;
		addDialog.setLocation((scrDim.width - W) / 2,
		(scrDim.height - H) / 2);

	    addDialog.setResizable(false);

		// The panels below are stacked vertically in the dialog's content pane.
		JPanel Pane = (JPanel)addDialog.getContentPane();

		int b = 10;
		Pane.setBorder(BorderFactory.createCompoundBorder(BorderFactory.
		createEtchedBorder(), BorderFactory.createEmptyBorder(b, b, b, b)));

		Pane.setLayout(new BoxLayout(Pane, BoxLayout.Y_AXIS));

		JPanel pan1 = new JPanel();
		pan1.setLayout(new BorderLayout());

		JLabel mainMessage = new JLabel(prb.getString("Label.ImageQuickDnD.UnsupportedFileType"));
		JLabel smallMsg = new JLabel(Pix);
		mainMessage.setForeground(Color.black);
		pan1.add(BorderLayout.WEST,smallMsg);
		pan1.add(Box.createHorizontalStrut(15));
		pan1.add(BorderLayout.CENTER,mainMessage);

		//Pane two
		JPanel pan2 = new JPanel();
		pan2.setLayout(new BoxLayout(pan2, BoxLayout.X_AXIS));
		JLabel fileName1 = new JLabel(fileName);
		fileName1.setForeground(Color.red);
		pan2.add(BorderLayout.CENTER,fileName1);

		//Pane3
		JPanel pan3 = new JPanel();
		pan3.setLayout(new BorderLayout());
		JLabel message = null;
		// isPDFOnly picks the PDF message and leaves out the file-type hint panel.
		if ( !isPDFOnly )
			message = new JLabel( prb.getString("Label.ImageQuickDnD.ThisFileIsNotSupportedCurrently"));
		else 
			message = new JLabel( prb.getString("Label.CheckFileTypes.PDFPrinterCheck"));
		message.setForeground(Color.black);
		pan3.add(BorderLayout.WEST,message);

		//Pane4
		JPanel pan4 = null;
		JLabel message1 = null;
		
		if ( !isPDFOnly )
		{
			pan4 = new JPanel();
			pan4.setLayout(new BorderLayout());

			message1 = new  JLabel(prb.getString("Label.ImageQuickDnD.PleaseUseFileTypeAction"));
			message1.setForeground(Color.black);
			pan4.add(BorderLayout.WEST,message1);
		}
		JPanel pan5 = new JPanel();
		// Fixed 40-pixel-high row holding the OK button.
		pan5.setPreferredSize(new Dimension(50,40));

		JButton closeButton = new JButton(prb.getString("Label.ImageQuickDnD.OK"));
		closeButton.setFocusPainted(false);
		closeButton.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
					 addDialog.dispose();
			}
		});
		pan5.add(BorderLayout.CENTER,closeButton);

		//Add all  components to the BoxLayout.
		Pane.add(pan1);
		Pane.add(pan2);
		Pane.add(Box.createVerticalStrut(10));
		Pane.add(pan3);
		
		if ( !isPDFOnly )
		{
			Pane.add(pan4);
		}
		Pane.add(pan5);
		addDialog.pack();
		addDialog.show();
	}

	/**
	 * Because the dialog is modal, the call returns only after the user closes it, so the flag
	 * stays true while the dialog is built and is cleared afterwards.
	 */
	public static void invalidFileTypeMessageForPDFPrinters (String fileName)
	{
		isPDFOnly = true;
		invalidFileTypeMessage(fileName);
		isPDFOnly = false;
	}
		
		/**
		 * Shows a non-modal web-link warning with no owner frame; show returns at once, so
		 * is_window_open is set right after it and cleared only by the OK button.
		 */
		public static void noDropMessage()
		{
			if(is_window_open == true)
				return ;


			ImageIcon icon = null;
			if(icon==null)
			{
				try
				{
					Image noDragndrop = new ImageLoader().getImage("/graphics/highlightAnim.gif");
					icon   = new ImageIcon(noDragndrop);
				}
				catch(IOException e)
				{
					System.out.println("Image IOException");
				}
			}

			final JDialog addDialog  =  new JDialog();
			addDialog.setTitle(prb.getString("Label.ImageQuickDnD.InvalidOperation"));

			Dimension scrDim	 = Toolkit.getDefaultToolkit().getScreenSize();

			int W   = 620;
			int H   = 220;
			prb.getString("Label.ImageQuickDnD.Test");
			// Fixed 620 by 220 size, centered; unlike the file-type dialog this one is not packed.
			addDialog.setBounds((scrDim.width - W) / 2,
		              (scrDim.height - H) / 2,
		              W,
		             H);

			addDialog.setResizable(false);
			// The panels below are stacked vertically in the dialog's content pane.

			JPanel Pane = (JPanel)addDialog.getContentPane();
			int b = 7;
			Pane.setBorder(BorderFactory.createCompoundBorder(BorderFactory.
			   createEtchedBorder(), BorderFactory.createEmptyBorder(b, b, b, b)));
			Pane.setLayout(new BoxLayout(Pane, BoxLayout.Y_AXIS));

			//Pane one
			JPanel pan1 = new JPanel();

			//Pane Two
			JPanel pan2 = new JPanel();
			pan2.setLayout(new BoxLayout(pan2, BoxLayout.X_AXIS));

			JLabel smallMessage = new JLabel(icon);
			smallMessage.setBackground(Color.red);
			pan2.add(BorderLayout.CENTER,smallMessage);

			//Pane3
			JPanel pan3 = new JPanel();
			JLabel mainmsg = new JLabel(prb.getString("Label.ImageQuickDnD.YouHaveAttemptedToDragAndDropAWebLink"));
			mainmsg.setForeground(Color.black);
			pan3.add(mainmsg);

			JPanel pan4 = new JPanel();
			JLabel mainmsg2 = new JLabel(prb.getString("Label.ImageQuickDnD.AsShownAndThenDragAgain"));
			mainmsg2.setForeground(Color.black);
			pan4.add(mainmsg2);

			JPanel pan5 = new JPanel();
			pan5.setPreferredSize(new Dimension(50,40));
			JButton closeButton = new JButton(prb.getString("Label.ImageQuickDnD.OK"));
			closeButton.setFocusPainted(false);

			closeButton.addActionListener(new ActionListener()
			{
				public void actionPerformed(ActionEvent e)
				{
					addDialog.dispose();
				    	is_window_open = false ;
				}
			});
			pan5.add(BorderLayout.CENTER,closeButton);

			//Add all  components to the BoxLayout.
			Pane.add(pan1);
			Pane.add(pan2);
			Pane.add(Box.createVerticalStrut(10));
			Pane.add(pan3);
			Pane.add(pan4);
		    Pane.add(pan5);

			addDialog.show();
			is_window_open = true;
		}

		/**
		 * StatusWindow and StatusWindowScroolPane must be non-null before this is called.
		 */
		public static void DisplayStatus(String message)
		{
			// Appends the message to the status window and scrolls it to the bottom.
			StatusWindow.append(message);
			StatusWindow.append("\n");
			JScrollBar scrollBar = StatusWindowScroolPane.getVerticalScrollBar();
			// The scroll model clamps the value to maximum minus visible extent, which shows the
			// last line.
			if(scrollBar != null)
				scrollBar.setValue(scrollBar.getMaximum());
		}
		
		public static JLabel getStatusBar()
		{
			return menuStatusBar ;
		}
		
		/**
		 * Relays out and repaints both split panes and the toolbar; the constructor must have run,
		 * since these static fields are set only there.
		 */
		public static void RepaintImageQuickDnD()
		{
			spane.revalidate();
			spane2.revalidate();
			spane.repaint();
			spane2.repaint();
			toolbar.revalidate();
			toolbar.repaint();
		
		}

		/**
		 * Returns the static model, which every instance shares and each new frame replaces.
		 */
		public PrinterModel getPrinterModel()
		{
			return model ;
		}
	/**
	 * Installed by main for -C -q; it wraps a stream but drops every byte written through these
	 * two methods.
	 */
	static class SaveOutput extends PrintStream
	{
		public SaveOutput(PrintStream ps)
		{
			super(ps);
		}
		/**
		 * Overriding write() in PrintStream class. Overridden method is suppressing any output from getting printed.
		 * Note : print() and println() methods use write() method to output.
		 */
		public void write(int i) {}
		
		/**
		 * Overriding write() in PrintStream class. Overridden method is suppressing any output from getting printed.
		 * Note : print() and println() methods use write() method to output.
		 */		
		public void write(byte buf[], int off, int len) {}
	}
	
}
