/*
 * Shows a compact frame holding one DroppableTarget button for each printer queue flagged for icon
 * view, laid out left to right, and keeps it on top through the native WindowOnTop library.
 * Buttons are stored in printerList under their queue nicknames, so printer change events (rename,
 * hold, removal from icon view, host or graphic change) can find and update the right button.
 * IconView listens to the mouse on every button. A right-button press opens a popup menu for that
 * queue, a double click hands control back to the full application and disposes the frame, and
 * dragging moves the whole frame. The native window handle is looked up by the frame title after
 * the frame is shown, and is then used to switch the topmost state on and off.
 */
package com.dranotia.imagequick.webprint.dnp;

import com.dranotia.imagequick.webprint.NlsMgr;
import com.dranotia.imagequick.webprint.Utils;
import com.dranotia.imagequick.webprint.dnp.util.ImageLoader;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.IOException;
import java.io.Serializable;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.ResourceBundle;

import javax.swing.Icon;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JFrame;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JToolTip;
import javax.swing.SwingConstants;
import javax.swing.WindowConstants;
import javax.swing.border.Border;
import javax.swing.border.MatteBorder;
import javax.swing.event.ChangeEvent;

/**
 * Compact window showing one drop target per icon view printer.
 *
 */

public class IconView implements PrinterChangeListener , ActionListener, MouseMotionListener, MouseListener {

    /**
     * Native methods loaded from the WindowOnTop library in the static block. The window handle
     * passed in comes from getNativeWindowHandle.
     */
    public native static void WindowOnTop (int hndl, boolean OnTop );  
    public native static int getNativeWindowHandle(String WindowName);
    public native static void SetForegroundWindow (int hndl);

    /**
     * Key under which the window position manager tracks this frame.
     */
    String ICONVIEW_ID = "Dnp.IconView";

    /**
     * Initial frame bounds and the basis for the default top-right x position; pack later replaces
     * the size with the buttons' preferred size.
     */
    int width = 100;
    int height = 100;

    /**
     * Pointer offset inside the button, recorded on the first drag event. DragStart is true while
     * a drag is under way and is cleared by a plain mouse move.
     */
    int mouseX, mouseY;
    boolean DragStart = false;
    ImageQuickDnD FullApplication = null;
    private DroppableTarget btn = null;
    private ResourceBundle prb = null;
    JFrame frame = null;
    /**
     * Mirrors the native topmost state; the popup menu item flips both together.
     */
    private boolean alwaysOnTop = true;
    /**
     * Set once in the constructor after the frame is shown, then reused for every WindowOnTop
     * call.
     */
    private int window_handle;
    /**
     * Maps each queue nickname to its button. Only buttons added by addButtons are put here, and
     * entries are rekeyed on rename and removed when a queue leaves icon view.
     */
    private Hashtable printerList = new Hashtable();

    private JPanel contentPane;

    static {
	System.loadLibrary("WindowOnTop");
    }

    /*********************************
     *  Constructor
     * *******************************/

    /**
     * Construct an icon view.
     * @param application the parent application
     */
    public IconView( ImageQuickDnD application ) {
	FullApplication = application;
	prb = NlsMgr.getBundle("com.dranotia.imagequick.webprint.dnp.LabelDnp");
	frame = new JFrame( prb.getString("Label.ImageQuickDnD.ApplicationTitle") );
	
	Image frameIcon = null;
	ImageLoader imageLoader = new ImageLoader();
	try {
	    // A load failure is only printed, and the frame keeps the default icon.
	    frameIcon = imageLoader.getImage("/graphics/application.gif");
	} catch (IOException e) {
	    System.out.println("Image IOException");
	}
	
	if (frameIcon != null) frame.setIconImage(frameIcon);
	
        // Frame.setUndecorated may only be called while the frame is not displayable, so this runs
        // before pack and setVisible create the native window.
        if (!frame.isDisplayable()) frame.setUndecorated(true);

	// Hashtable keys have no fixed order, so the order of the buttons does not follow any sorting.
	Hashtable printers = FullApplication.model.getPrinterTable();

	contentPane = (JPanel)frame.getContentPane();
	// Zero gaps let the 100x100 buttons sit edge to edge.
	contentPane.setLayout(new FlowLayout(FlowLayout.LEFT,0,0));
    	for( Enumeration e = printers.keys(); e.hasMoreElements(); ) { 
           PrinterQueue tmp = (PrinterQueue) printers.get( e.nextElement() );
	   if (tmp.getIconView()) {
              addButtons(contentPane,tmp);
	   }
	}
	contentPane.setDoubleBuffered(true);
        int thick = 1;
        Border thickBorder = new MatteBorder(thick, thick, thick, thick, Color.blue);
	contentPane.setBorder(thickBorder);
	
	Dimension screen = Toolkit.getDefaultToolkit().getScreenSize();	
	// Default spot near the top-right corner, before the position manager takes over; for example,
	// a 1920-wide screen gives x = 1920 - 100 - 10 = 1810 and y = 15.
	frame.setBounds(screen.width - width - 10, 15, width, height);
	application.getPrinterModel().getWindowPositionManager().manage(frame, ICONVIEW_ID);
	// Pulls the frame back on screen in case a stored position places its right or bottom edge
	// beyond the screen.
	updateFramePos();

	// The built-in close does nothing, so closing goes only through the listener below, which runs
	// ExitAction with this frame and the model.
	frame.setDefaultCloseOperation( WindowConstants.DO_NOTHING_ON_CLOSE );
	frame.addWindowListener(new WindowAdapter () {
				public void windowClosing( WindowEvent event ) {
				        JFrame myframe = IconView.this.frame;
				        ImageQuickDnD application =  FullApplication;
					ExitAction action = new ExitAction ( null, null, myframe , application.model );
					action.actionPerformed( null );
				}
			    }
			);

	// Sizes the frame to its buttons plus the one-pixel border; for example, three buttons give
	// about 302 by 102.
	frame.pack();

	frame.setVisible(true);

	// Runs after the frame is packed and shown, so a native window with this title exists to be
	// found.
	window_handle =  getNativeWindowHandle( prb.getString("Label.ImageQuickDnD.ApplicationTitle") );
	
	WindowOnTop ( window_handle, alwaysOnTop );

    }


    /*********************************
     * Make sure icon view is within screen
     **********************************/
    private void updateFramePos()
    {
    	// move back to a reasonable place
    	int x = frame.getX();
    	// Only the right and bottom edges are corrected; a negative x or y is kept as is.
    	int y = frame.getY();
    	
    	//check if part of the Icon View is off the right side
    	Dimension dim = Toolkit.getDefaultToolkit().getScreenSize();
    	
    	// Example: screen width 1920, preferred width 302, x 1700; since 2002 > 1920, x becomes
    	// 1920 - 302 - 10 = 1608.
    	if ((x + frame.getPreferredSize().width) > (int) dim.getWidth())
    	{
    		// set x to be at the far right of the screen
    		x = (int) dim.getWidth() - frame.getPreferredSize().width - 10;
    	}
    	
    	//check if part of the Icon View is off the bottom of the screen
    	if ((y + frame.getPreferredSize().height) > (int) dim.getHeight())
    	{
    		// set y to be just above the bottom of the screen
    		int buffer = 0;
    		// Example: screen height 1080, preferred height 102, y 1000; since 1102 > 1080, y
    		// becomes 1080 - 102 = 978, flush with the bottom.
    		y = (int) dim.getHeight() -  frame.getPreferredSize().height - buffer;
    	}
    	
    	frame.setLocation(x, y);
    }
    
    
    /******************************
     * override for components in the frame
     ******************************/
    private void addButtons(JPanel pp, PrinterQueue tmp) {
      
       // Guards against callers that skip the icon-view check the constructor makes.
       if (!tmp.getIconView()) 
           return;

       ImageQuickDnD app = FullApplication;
       // An anonymous subclass supplies a JMultiLineToolTip in place of the default tooltip for
       // this button.
       DroppableTarget btn = new DroppableTarget(tmp, app.model) {
           public JToolTip createToolTip() {
	     JMultiLineToolTip tip = new JMultiLineToolTip();

	     return tip;
	   }
	};

       // The nickname stored as the component name is how CreatePopupMenu and HoldAction find the
       // queue again.
       btn.setName( tmp.getNickName() );
       btn.setVerticalTextPosition(SwingConstants.BOTTOM);
       btn.setHorizontalTextPosition(SwingConstants.CENTER);
       btn.setToolTipText(tmp.getToolTipText());
       // Fixed size that pack uses to size the frame.
       btn.setPreferredSize(new Dimension(100,100));

       // Starts the button in the held state when the queue is already held.
       if (tmp.isHold()) {
         btn.setHold( true );
       }

       btn.updateGraphic();
       // This view listens to every button, so drag and popup events arrive with the button as
       // their source.
       btn.addMouseListener(this);
       btn.addMouseMotionListener(this);
       // Put replaces any earlier button under the same nickname, but the earlier button stays in
       // the panel.
       printerList.put(tmp.getNickName(), btn);

       pp.add( btn );
    }

    /**
     * Determine whether the panel is opaque.
     *
     * @return true if panel is opaque. False otherwise.
     */
    public boolean isOpaque () {
	return false;
    }


    /**
     * Determine whether the panel has been made displayable
     *
     * @return true if panel has been made displayable.
     * False otherwise.
     */
    public boolean isDisplayable () {
	return true;
    }

    public void paintComponents (Graphics g) {
    }

    /**********************************
     * Mouse Motion
     **********************************/
	
    public void mouseClicked(MouseEvent me) {
    }
	
	
    public void mousePressed(MouseEvent me) {
  		int Modifier = me.getModifiers();

   		// A right-button press opens the popup menu for the button that was pressed.
   		if ((Modifier & InputEvent.BUTTON3_MASK) == InputEvent.BUTTON3_MASK) {
   			CreatePopupMenu( me );
   		}
   		
   		// Checked separately from the right-button test. Clearing IconViewWindow lets
   		// IconViewAction build a new IconView later, because it only does so while that field is
   		// null.
   		if ( me.getClickCount() == 2 ){
   			//dbl click on icon view, dblclick reverts back to applet view
   			FullApplication.IconViewWindow = null;
   			FullApplication.setVisible(true);
   			// The frame is not reused after this; a new IconView is built the next time.
   			frame.dispose();// release all of the native screen resources
   		}
    }
	
    public void mouseEntered(MouseEvent me) {
    }


    public void mouseExited(MouseEvent me) {
    }


    public void mouseReleased(MouseEvent me) { 
    }
	
    
    public void mouseMoved( MouseEvent me ) {
    	// A plain move ends any drag, so the next drag records a fresh offset.
    	if (DragStart) {
    		DragStart = false;
    	}
    }
	
	
    public void mouseDragged( MouseEvent me ) {
    	Component btn = (Component)me.getSource();
    	// The first drag event only records where the pointer sits inside the button; the frame
    	// does not move until the next event.
    	if (!DragStart) {
    		mouseX = me.getX();
    		mouseY = me.getY();
    		DragStart = true;
    	}
    	else {
    		// Screen position of the button minus its position in the panel gives the panel's
    		// screen origin; adding the pointer x and subtracting the saved offset keeps the
    		// pointer fixed on the frame. Example: button at 1700 on screen and 100 in the panel,
    		// mouseX 20, pointer x now 50 gives 1630.
    		frame.setLocation( ((btn.getLocationOnScreen().x + me.getX()) - btn.getLocation().x) - mouseX, 
    				           ((btn.getLocationOnScreen().y + me.getY()) - btn.getLocation().y) - mouseY );
    		

    		frame.invalidate();
    	}
    }


    /**********************************
     * Popup Menu
     **********************************/

    public void WindowStateChanged( WindowEvent event ) {

	System.out.println("Window state changed");
    }
	
	
    private void CreatePopupMenu ( MouseEvent event ) {

   	//Create popup menu
   	Component comp = event.getComponent();
   	// The cast holds because this listener is only added to DroppableTarget buttons in addButtons.
   	String printer_name = ((DroppableTarget)comp).getName();
   	// The queue is looked up by the button name, which is its nickname.
   	PrinterQueue queue = FullApplication.model.getPrinterQueue(printer_name);
   	JMenuItem menu_item = null;
   	JCheckBoxMenuItem cb = null;
   	JPopupMenu popup = new JPopupMenu();

   	popup.add(new PreferencesAction(queue, prb.getString("Label.PrinterPopUpMenu.Menu.QueueProperties"), comp));
   	PrinterModel model = FullApplication.model;

   	// A held queue gets a checked Hold item, and choosing it runs a PrintAction; a queue that is
   	// not held gets a HoldAction.
   	if( queue.isHold() ){
   		// On Windows a JCheckBoxMenuItem shows the check; elsewhere a plain item carries
   		// drawCheckIcon instead.
   		if( Utils.isWindowsOs() ){
   			cb = new JCheckBoxMenuItem(prb.getString("Label.PrinterPopUpMenu.Menu.HoldQueue"));
   			cb.setSelected(true);
   			menu_item = cb;
   		}
   		else
   			menu_item = new JMenuItem(prb.getString("Label.PrinterPopUpMenu.Menu.HoldQueue"), new drawCheckIcon());
   		
   		menu_item.addActionListener(new ActionListener (){
   			public void actionPerformed (ActionEvent event) {
   				new PrintAction ( "Print", prb.getString("Label.PrinterPopUpMenu.Menu.PrintQueue"), comp, model).actionPerformed( event );
   			}
   		});
   		popup.add(menu_item);
   	}
   	else{
   		popup.add(new HoldAction( "Hold",  prb.getString("Label.PrinterPopUpMenu.Menu.HoldQueue"), comp, model));
   	}

   	popup.add(new ClearQueueAction( "Clear", prb.getString("Label.PrinterPopUpMenu.Menu.ClearQueue"), comp, FullApplication.model));
   	popup.add(new PrintFileAction( "File", prb.getString("Label.PrinterPopUpMenu.Menu.PrintFile"), comp,  FullApplication.model));
   	// URL printing is not offered for SIMM type 3
   	if( queue.getPrinterSIMMType() != PrinterQueue.PDF_ENABLED ){
	   	popup.add(new PrintURLAction( "URL", prb.getString("Label.PrinterPopUpMenu.Menu.PrintUrl"), comp , FullApplication.model));
   	}
	menu_item = new JMenuItem (prb.getString("Label.IconView.Remove"));
	// Disabled when only one button is left, so the view always keeps at least one printer.
	menu_item.setEnabled( printerList.size() > 1 );//not able to remove the last printer
	menu_item.addActionListener(new ActionListener () {
					public void actionPerformed(ActionEvent e) {
						// Only tells the model. The button is removed from the frame in
						// printerStateChange when the Icon View Printer command arrives.
						FullApplication.model.displayPrinterInIconView( printer_name, false);
					}
				    }
				);
	popup.add( menu_item );
       // Scheduling is offered only when osVersionNumber is below 6 and the queue is not
       // PDF_ENABLED.
       if( ImageQuickDnD.osVersionNumber < 6 && queue.getPrinterSIMMType() != PrinterQueue.PDF_ENABLED ){
	   	popup.add(new AddSchedulerJobAction( "Schedule", prb.getString("Label.PrinterPopUpMenu.Menu.Schedule"), comp, FullApplication.model));
       }
    	popup.addSeparator();
	// The first else belongs to the inner Windows test, and the second to alwaysOnTop, so an item
	// without a check is used on every OS once topmost is off.
	if	(alwaysOnTop)
		if( Utils.isWindowsOs() ){
			cb = new JCheckBoxMenuItem( prb.getString("Label.IconView.AlwaysOnTop") );
			cb.setSelected(true);
			menu_item = cb;
		}
		else
			menu_item = new JMenuItem( prb.getString("Label.IconView.AlwaysOnTop"), new drawCheckIcon() );
	else 
		menu_item = new JMenuItem( prb.getString("Label.IconView.AlwaysOnTop"));

    	menu_item.addActionListener(
				   new ActionListener() {
				             public void actionPerformed (ActionEvent event) {

				             	// The flag and the native topmost state are always changed
				             	// together, so the next popup shows the right check.
				             	if( alwaysOnTop ){
    								alwaysOnTop = false;
							WindowOnTop(window_handle, false);
						}
						else{
							alwaysOnTop = true;
							WindowOnTop(window_handle, true);
						}
				             }
				   }
				);
    	popup.add(menu_item);
   	menu_item = new JMenuItem(prb.getString("Label.IconView.Menu.ApplicationView"));
   	// Handled by this class's actionPerformed, which matches the item by its label text.
   	menu_item.addActionListener( this );
   	popup.add(menu_item);
   	String exit_text = prb.getString("Label.ImageQuickDnD.Exit");
   	popup.add( new ExitAction ( exit_text, null, frame, FullApplication.model  ) );
   	
	   //make sure popup is within screen
	   Point framePos = frame.getLocationOnScreen();
	   // The button location is relative to the content pane, so the frame position plus the
	   // button position plus the event offset approximates the pointer's screen position.
	   Point buttonPos = comp.getLocation();
	   
	   
	   
	   Dimension popupSize = popup.getPreferredSize();
	   Dimension dim = Toolkit.getDefaultToolkit().getScreenSize();
	   
	   int x = 0;
	   int y = 0;

	   //check if pop up is off the right side of the screen
	   if (((framePos.x + buttonPos.x + event.getX() + popupSize.width) > dim.width))
	   {
		   x = event.getX() - popupSize.width;
	   }
	   else
	   {
		   x = event.getX();
	   }
	  
	   
	   //check if pop up is off the bottom of the screen
	   if (((framePos.y + buttonPos.y + event.getY() + popupSize.height) > dim.height))
	   {
		   // The same flip on the vertical axis, which opens the popup above the pointer.
		   y = event.getY() - popupSize.height;
	   }
	   else
	   {
		   y = event.getY();
	   }
   	// x and y are relative to the clicked button, as popup.show expects.
   	popup.show( event.getComponent(), x, y);
    }
	

    public Component getComponent () {
	return frame;
    }

	
    /**********************************
     * Action Listener
     **********************************/
    public void actionPerformed( ActionEvent event ) {
	// Depends on the same bundle string used for the menu item label, so both must stay identical.
	if ( event.getActionCommand().equals(prb.getString("Label.IconView.Menu.ApplicationView")) ) {
		FullApplication.IconViewWindow = null;
		FullApplication.setVisible(true);
		frame.dispose();// release all of the native screen resources
	}
    }

    public void stateChanged( ChangeEvent event ) { } 
	

    /**********************************
     * Printer Change
     **********************************/
    public void printerStateChange( ChangeEvent event, String command, PrinterQueue tmp ) {
	// Commands are matched as exact strings; any other command is ignored.
	if ( command.compareTo( "Rename" ) == 0 ) {
	    String oldNickName = tmp.getPreviousNickName();
	    // On rename, the button is found under the previous nickname, then renamed and rekeyed, so
	    // later lookups by the new nickname succeed.
	    DroppableTarget btn = (DroppableTarget) printerList.get( oldNickName );
	    if (btn != null){
			btn.setName( tmp.getNickName() );
			btn.setText( tmp.getNickName() );
			printerList.remove( oldNickName );
			printerList.put( tmp.getNickName(), btn );
			// change hint back to full information
			btn.setToolTipText( tmp.getToolTipText() );
			btn.revalidate();
	    }
	} else if ( command.compareTo( "Hold Queue" ) == 0 ) {
	    DroppableTarget btn = (DroppableTarget) printerList.get( tmp.getNickName() );
	    if (btn != null){
			// Brings the button's hold state in line with the queue.
			if (tmp.isHold()) {
		    	btn.setHold(true);
			} else {
		    	btn.setHold(false);
			}
	    }
	} else if ( command.compareTo( "Icon View Printer" ) == 0 ) {
	    Component comp = (Component) printerList.get( tmp.getNickName() );
	    // A button is only removed here, when its queue is no longer flagged. Setting the flag
	    // again does not add a button in this method.
	    if ( (comp != null) && (!tmp.getIconView()) ) {
	    	printerList.remove( tmp.getNickName() );
	    	// JFrame.remove forwards to the content pane, where the button lives; pack then
	    	// shrinks the frame to the buttons that remain.
	    	frame.remove( comp );
	    	frame.repaint();
	    	frame.pack();
	    }
	} else if ( command.compareTo( "Change Host" ) == 0 ) {
	    changeHost( tmp );
	} else if ( command.compareTo( "Graphic" ) == 0 ) {
	    changeGraphic( tmp );
	}
    }


    private void changeGraphic( PrinterQueue tmp ) {
	String name = tmp.getNickName();
	DroppableTarget btn = (DroppableTarget) printerList.get( name );
	if (btn != null){
			btn.updateGraphic();
	}
    }
    

    private void changeHost( PrinterQueue tmp ) {
	String name = tmp.getNickName();
	DroppableTarget btn = (DroppableTarget) printerList.get( name );

	// A queue with no button in this view is skipped.
	if (btn != null){
			btn.setToolTipText( tmp.getToolTipText() );
			btn.updatePrinterImage();
	}
    }

    /**
     * Returns the live table itself, so changes made by the caller also affect lookups here.
     */
    public Hashtable getIconViewPrinterList() { return printerList; }

    /**
     * Get the component in the IconView
     * @return the IconView JFrame
     */
    public JFrame getFrame() { return frame; }

    /**
     * Transparent panel that paints nothing.
     */
    static class GlassPanel extends JPanel {
        private final IconView iconView;

        /**
         * Construct a GlassPanel.
         */
        public GlassPanel ( IconView aIconView ) {
            // Keeps a reference to the owning view.
            iconView = aIconView;
        }

        /**
         * Determine whether the panel is opaque.
         *
         * @return true if panel is opaque. False otherwise.
         */
        public boolean isOpaque () { return false; }

        /**
         * Paints nothing.
         *
         * @param g The Graphics object to paint in.
         */
        public void paint (Graphics g) {
        }
    }
}

/* EOF */
