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
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.event.WindowEvent;
import java.io.IOException;
import java.io.Serializable;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.ResourceBundle;

import javax.swing.AbstractButton;
import javax.swing.Icon;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JFrame;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.WindowConstants;
import javax.swing.border.MatteBorder;
import javax.swing.event.ChangeEvent;

public class IconView implements PrinterChangeListener, ActionListener, MouseMotionListener, MouseListener
{
	String ICONVIEW_ID = "Dnp.IconView";
	
	int width = 100;
	int height = 100;
	
	int mouseX, mouseY;
	boolean DragStart = false;
	ImageQuickDnD FullApplication = null;
	private DroppableTarget btn = null;
	private ResourceBundle prb = null;
	JFrame frame = null;
	private boolean alwaysOnTop = true;
	private int window_handle;

	private Hashtable printerList = new Hashtable();

    private JPanel c;
    
    public IconView(ImageQuickDnD f)
    {
        FullApplication = f;
        
		prb = NlsMgr.getBundle("com.dranotia.imagequick.webprint.dnp.LabelDnp");		
        frame = new JFrame(prb.getString("Label.ImageQuickDnD.ApplicationTitle"));
        
        Image img = null;
	    try {
	        final ImageLoader loader = new ImageLoader();
	        img = loader.getImage( "/graphics/application.gif" );
	    } catch (IOException e) {
	        System.out.println("Image IOException");
	    }

	    if (img != null) {
	        frame.setIconImage(img);                
	    }		
        
        if(!(frame.isDisplayable()))
            frame.setUndecorated(true);

        Hashtable ht = ImageQuickDnD.model.getPrinterTable();
	
        c = (JPanel) frame.getContentPane();
        c.setLayout(new FlowLayout(FlowLayout.LEFT,0,0));
        
        for(Enumeration enum_ = ht.keys(); enum_.hasMoreElements();) 
        {
        	Object key = enum_.nextElement();
        	PrinterQueue tempObj = (PrinterQueue) ht.get(key);
        	addButtons(c, tempObj);
        }

        c.setDoubleBuffered(true);
        
        int border_width = 1;
        MatteBorder b = new MatteBorder(border_width, border_width, border_width, border_width, Color.blue);
        c.setBorder(b);        	
        
        Dimension d =  Toolkit.getDefaultToolkit().getScreenSize();
        
        frame.setBounds(d.width - width - 10, 15, width, height);
        
        f.getPrinterModel().getWindowPositionManager().manage(frame, ICONVIEW_ID);  
        
        updateFramePos();
        
        frame.setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
        
        frame.addWindowListener(new IconViewClosure(this));
        
        frame.pack();
        frame.setVisible(true);      

        window_handle = getNativeWindowHandle(prb.getString("Label.ImageQuickDnD.ApplicationTitle"));
        WindowOnTop(window_handle, alwaysOnTop);

    }
    
    private void updateFramePos()
    {
    	// if height makes frame move off the bottom of the screen -- move it up
    	
    	// similarly, if width makes frame move off the right side -- move it left
    	
    	   int frame_X = frame.getX();
           int frame_Y = frame.getY();
           
           Dimension d =  Toolkit.getDefaultToolkit().getScreenSize();
           
           if(frame_X + frame.getPreferredSize().width > (int) d.getWidth()) {
        	   int new_x = ((int) d.getWidth()) - frame.getPreferredSize().width - 10;
        	   frame_X = new_x;        	   
           }
           
           if(frame_Y + frame.getPreferredSize().height > (int) d.getHeight()) {
        	   int new_y = ((int) d.getHeight()) - frame.getPreferredSize().height;
        	   frame_Y = new_y; 		   
           }

           frame.setLocation(frame_X,frame_Y);
           
    }
    
    private void addButtons(JPanel c, PrinterQueue printerQueue)
    {     
    	if (!printerQueue.getIconView())
    		return;
    	
        DroppableTarget btn = new IconViewClosure2(this, printerQueue, ImageQuickDnD.model);
	               
        btn.setName(printerQueue.getNickName());
        
        btn.setVerticalTextPosition(AbstractButton.BOTTOM);
        btn.setHorizontalTextPosition(AbstractButton.CENTER);
        btn.setToolTipText(printerQueue.getToolTipText());
    
   		btn.setPreferredSize(new Dimension(100, 100));
   		

		if (printerQueue.isHold()) {
	   		btn.setHold(true);
		}

        
        btn.updateGraphic();
        
        btn.addMouseListener(this);
		
        btn.addMouseMotionListener(this);		
			
		printerList.put(printerQueue.getNickName(), btn);  	
		
		c.add(btn);
     }

    public boolean isOpaque()
    {
    	return false;
    }
    
    public boolean isDisplayable()
    {
    	return true;
    }
	
	public void paintComponents(Graphics g)
    {

	}
	
    
    public void mouseMoved(MouseEvent me)
    {
    	if(DragStart) {
			 	DragStart = false;
		 }
	}
     
    public void mouseDragged(MouseEvent me)
	{
    	    	
    	Component c = (Component) me.getSource();
    			
    	if( !DragStart)	{
    		 mouseX = me.getX();
    		 mouseY = me.getY();
    		 DragStart = true;
    		} else {
    				frame.setLocation(c.getLocationOnScreen().x + me.getX() -
    	 				c.getLocation().x - mouseX, c.getLocationOnScreen().y +
    	 				me.getY() - c.getLocation().y - mouseY);
    				frame.invalidate();
    	 		}

	}

    static class GlassPanel extends JPanel {
        private final IconView iconView;


        public GlassPanel(IconView iconView) {
            super();
            this.iconView = iconView;
        }


        public boolean isOpaque() {
            return false;
        }

        public void paint(Graphics g) {
        
        }
    }

    public void mouseClicked(MouseEvent e)
	{

	}
    
    public void mousePressed(MouseEvent e)
	{
    	if((e.getModifiers() & MouseEvent.BUTTON3_MASK) == MouseEvent.BUTTON3_MASK) 
    	{
    		CreatePopupMenu(e);
    	}
        
        if(e.getClickCount()==2) 
        { 			
        	// double click views the full frame version of application

        	FullApplication.IconViewWindow = null;
    		FullApplication.setVisible(true);
    		frame.dispose();
        }

	}	
	
    public void mouseReleased(MouseEvent e)
	{

	}
    
    public void mouseEntered(MouseEvent e)
	{

	}	
	
   public void mouseExited(MouseEvent e)
	{

	}	
    
	
   public void WindowStateChanged(WindowEvent e)
   {
	System.out.println("Window state changed");
	   
   }
	
	private void  CreatePopupMenu(final MouseEvent me)
	{
		
		final Component comp = me.getComponent();
		
		final String printer_name = ((DroppableTarget)comp).getName();
		
		
		PrinterQueue printerQueue = ImageQuickDnD.model.getPrinterQueue(printer_name); 				
		
		JPopupMenu popup = new JPopupMenu();
	
		// Add Queue Properties option
	
		popup.add(new PreferencesAction(printerQueue, prb.getString
		 ("Label.PrinterPopUpMenu.Menu.QueueProperties"), comp));
		
		final PrinterModel printerModel = ImageQuickDnD.model;
	
		// If printer is held, add a checked Hold Queue item that resumes printing,
		// otherwise add a Hold Queue action
	
		JMenuItem menuItem = null;
				
		if(printerQueue.isHold()) 
		{
			if(Utils.isWindowsOs())
			{
				menuItem  = new JCheckBoxMenuItem(prb.getString
				("Label.PrinterPopUpMenu.Menu.HoldQueue"));
			
				menuItem.setSelected(true);
			}
			else
			{	
				menuItem = new JMenuItem(prb.getString
			    ("Label.PrinterPopUpMenu.Menu.HoldQueue"), new drawCheckIcon());				
			}
										
			menuItem.addActionListener(new ActionListener() 
		    {			
				public void actionPerformed(ActionEvent e) 
				{			
				PrintAction actionHold = new PrintAction("Print",prb.getString
					("Label.PrinterPopUpMenu.Menu.PrintQueue"),comp,printerModel);
	    			actionHold.actionPerformed(e);
	   			}
			});
				
			popup.add(menuItem);	
		
		} 
		else 
		{			
			HoldAction actionHold = new HoldAction("Hold",prb.getString
			    ("Label.PrinterPopUpMenu.Menu.HoldQueue"), comp,printerModel);
			popup.add(actionHold);
			
		}
		
		// Add Clear Queue option
        
		ClearQueueAction clearQueueAction = new ClearQueueAction("Clear",prb.getString
		("Label.PrinterPopUpMenu.Menu.ClearQueue"), comp,ImageQuickDnD.model);
		popup.add(clearQueueAction);
		
		// Add Print File option
		
		PrintFileAction printAction = new PrintFileAction("File", prb.getString
		    ("Label.PrinterPopUpMenu.Menu.PrintFile"), comp,ImageQuickDnD.model);
		popup.add(printAction);
		
		// Add Print Url option for all printers except SIMM type 3
		
 		if (printerQueue.getPrinterSIMMType() != 3)
        {
			PrintURLAction printAction2 = new PrintURLAction("URL", prb.getString
         		("Label.PrinterPopUpMenu.Menu.PrintUrl"), comp,ImageQuickDnD.model);
		    popup.add(printAction2);
        }
 				
		// Add Remove from Icon View option

		JMenuItem removeMenuItem = new JMenuItem(prb.getString
		("Label.IconView.Remove")); 
	
		if(printerList.size() > 1) 
			removeMenuItem.setEnabled(true);
		else
			removeMenuItem.setEnabled(false);
		
		removeMenuItem.addActionListener(new ActionListener() 
		{		    
			public void actionPerformed(ActionEvent actionEvent) 
			{
				ImageQuickDnD.model.displayPrinterInIconView(printer_name, false);
				
			}
		});	
			
		popup.add(removeMenuItem);	
		
		// Add Schedule option only for OS versions below 6.0
		// and printers other than SIMM type 3

		String OsNumberJavaString = System.getProperty("os.version");
		float OsNumberFloat = Float.parseFloat(OsNumberJavaString);
		
		if (OsNumberFloat < 6)
 		{
			if(printerQueue.getPrinterSIMMType() != 3)
	 		{
				AddSchedulerJobAction schedAction = new AddSchedulerJobAction("Schedule",
				 prb.getString ("Label.PrinterPopUpMenu.Menu.Schedule"),comp,
				  ImageQuickDnD.model);
			
				popup.add(schedAction);
	 		}
		}
		
		popup.addSeparator();

		if(alwaysOnTop)	
		{
			if(Utils.isWindowsOs()) 
			{
				menuItem = new JCheckBoxMenuItem(prb.getString
				("Label.IconView.AlwaysOnTop"));
			
				((JCheckBoxMenuItem)menuItem).setSelected(true);
			}
			else
				menuItem = new JMenuItem(prb.getString
				    ("Label.IconView.AlwaysOnTop"), new drawCheckIcon() );			
		} 
		else
			menuItem = new JMenuItem(prb.getString
			    ("Label.IconView.AlwaysOnTop"));
			
		menuItem.addActionListener(new ActionListener() 
		{
			
			public void actionPerformed(ActionEvent e) 
			{
			if(alwaysOnTop) 
			{
				alwaysOnTop = false;
				WindowOnTop(window_handle, false);
			} 
			else
			{
				alwaysOnTop =true;
				WindowOnTop(window_handle, true);
			}
			}
		});
			
		popup.add(menuItem);
			
		JMenuItem viewMenuItem = new JMenuItem(prb.getString ("Label.IconView.Menu.ApplicationView"));
		viewMenuItem.addActionListener(this);
		popup.add(viewMenuItem);

		ExitAction exitAction = new ExitAction(prb.getString ("Label.ImageQuickDnD.Exit"), null, frame,
		 ImageQuickDnD.model);
		popup.add(exitAction);
		
		// Need to get frame location and add to component coordinates
		
		Point frameLocation = frame.getLocationOnScreen();
		
		Point p = comp.getLocation();
        Dimension menuSize = popup.getPreferredSize();
        Dimension screen = Toolkit.getDefaultToolkit().getScreenSize();
               
        int x_, y_;

        if(frameLocation.x + p.x + me.getX() + menuSize.width > screen.width)
            x_ = me.getX() - menuSize.width;
        else
            x_ = me.getX();
			
        if(frameLocation.y + p.y + me.getY() + menuSize.height > screen.height)
           	y_ = me.getY() - menuSize.height;
        else
        	y_ = me.getY();
		
		popup.show(me.getComponent() , x_, y_);
	}


	public Component getComponent()
	{
		return frame;
	}
	

	class drawCheckIcon implements Icon, Serializable 
    {
		public void paintIcon(Component c, Graphics g, int x, int y) 
        {
			g.translate(3,6);
			
			g.drawLine(2, 2, 2, 6); // |
			g.drawLine(3, 2, 3, 6); // |	
			g.drawLine(4, 4, 8, 0); // up, across, and down
			g.drawLine(4, 5, 9, 0); // up, across, and down
			
			
			g.translate(-3, -6);
		}
	
		public int getIconWidth() 
        {
			return -5;
		}
		
		public int getIconHeight() 
        {
			return 10;
		}
    }
    
    public void actionPerformed(ActionEvent event)
    {
        String buttonName = event.getActionCommand();

        if(buttonName.equals(prb.getString("Label.IconView.Menu.ApplicationView"))) 
        {			
			FullApplication.IconViewWindow = null;
    		FullApplication.setVisible(true);
    		frame.dispose();

        }
    }
    

	public void stateChanged(ChangeEvent ce)
	{
		
	}
	
	public void printerStateChange(ChangeEvent ce, String command, PrinterQueue queue)
	{
		if(command.compareTo("Rename") == 0)
		{			
			String previous_name = queue.getPreviousNickName();
			DroppableTarget newBtn = (DroppableTarget)printerList.get(previous_name);
			
			if(newBtn != null) 
			{
				newBtn.setName(queue.getNickName());
				newBtn.setText(queue.getNickName());
		        printerList.remove(previous_name);
                printerList.put(queue.getNickName() , newBtn);
                newBtn.setToolTipText(queue.getToolTipText());
                newBtn.revalidate();		        
			}
            
		} 
		else if(command.compareTo("Hold Queue") == 0) 
		{			
			DroppableTarget newBtn = (DroppableTarget)printerList.get(queue.getNickName());
			
			if(newBtn != null)
			{
				if(queue.isHold())
				{	
					newBtn.setHold(true);	
				}
				else 
				{
					newBtn.setHold(false);

				}

			}
		
		} 
		else if(command.compareTo("Icon View Printer") == 0) 
		{			
		  	
		  	Component component = (Component)printerList.get(queue.getNickName());
		  	
		  	if (component != null)
		  	{
		  		if(!queue.getIconView())
		  		{	 
		  			printerList.remove(queue.getNickName());
		  			frame.remove(component);
                    frame.repaint();
                    frame.pack();
		  		}	
		  	}
		}
		else if(command.compareTo("Change Host") == 0)
		{
			changeHost(queue);
			
		} 
		else if (command.compareTo("Graphic") == 0) 
		{
			changeGraphic(queue);
			
		}	
	}	
		
	private void changeGraphic(PrinterQueue queue) {

		String queueName = queue.getNickName();
		DroppableTarget button = (DroppableTarget)printerList.get(queueName);
		
		if(button != null) {
			button.updateGraphic();
		}
	}

	
	private void changeHost(PrinterQueue queue) {

        String queueName = queue.getNickName();
        DroppableTarget button = (DroppableTarget)printerList.get(queueName);
        if(button != null) {
            button.setToolTipText(queue.getToolTipText());
            button.updatePrinterImage();
        }
    }
    		
	public Hashtable getIconViewPrinterList()
	{
		return printerList;
	}
	
	public JFrame getFrame()
	{
		return frame;
	}
	
    static
    {
        System.loadLibrary("WindowOnTop");
    }	
    
    public static native void WindowOnTop(int window_handle, boolean setOnTop);
    public static native int getNativeWindowHandle(String window_name);
    public static native void SetForegroundWindow(int window_handle);

    
}
