/*
 * Shows one button per printer queue in a scroll pane, laid out in a wrapping flow panel and kept
 * in a table keyed by nickname. Printer changes come in through printerStateChange, which picks a
 * handler by the action command string; each handler finds the button by nickname and updates it.
 * Adding or removing a button fires the container callbacks, which recompute the panel's preferred
 * height from its width so the vertical scroll bar matches the number of rows. Pressing the right
 * mouse button on a button opens a popup menu that is kept on screen. The size counters are
 * static, so every instance shares them.
 */
package com.dranotia.imagequick.webprint.dnp;

import com.dranotia.imagequick.webprint.NlsMgr;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.ContainerEvent;
import java.awt.event.ContainerListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.ResourceBundle;
import java.util.Set;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.JToolTip;
import javax.swing.ScrollPaneConstants;
import javax.swing.SwingConstants;
import javax.swing.event.ChangeEvent;

public class PrinterView extends JScrollPane implements PrinterChangeListener, MouseListener, ActionListener, ContainerListener, ComponentListener
{
	/**
	 * Starts at 1, goes up on each AddPrinter and down on each successful RemovePrinter.
	 */
	private int mControlNum = 1;
	private JPanel mControlPane;
	private PrinterModel model;
	/**
	 * Maps a printer nickname to its button. Every handler below finds its button through this
	 * table by PrinterQueue.getNickName(), so the keys must track renames.
	 */
	private Hashtable printerList = null;
      
	private JTextField tf1;
	private JTextField tf2;
	private JTextField tf3;
	
	int def_width = 240;
	int def_height = 332;
	
	/**
	 * Shared by all instances: componentAdded raises maxCount by 2 and newPrinterviewSize by 110
	 * once the button count exceeds maxCount, and componentRemoved lowers both when a row empties.
	 */
	static int maxCount = 6;
	static int newPrinterviewSize = 420;
	
	/**
	 * Record this pane's width and height at the most recent button add or removal.
	 */
	static int widh = 0;
	static int hegt = 0;
	
	private static ResourceBundle prb = NlsMgr.getBundle("com.dranotia.imagequick.webprint.dnp.LabelDnp"); 
	
	public PrinterView(PrinterModel m)
	{		
		model = m;
		printerList = new Hashtable();	/**	Create JPanel	***/
		mControlPane = new JPanel();
		mControlPane.addContainerListener(this);
		mControlPane.setLayout(new FlowLayout(FlowLayout.LEADING));
		// Initial preferred size; componentResized replaces the height once the pane has a width.
		mControlPane.setPreferredSize(new Dimension(100, 100));
		this.setViewportView(mControlPane);
		this.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED);
		// Listens to its own resizes so the row count is recomputed when the width changes.
		this.addComponentListener(this);
	}
	 
	public void AddPrinter(PrinterQueue pq)
	{	
		String printerName = pq.getNickName();
		// The anonymous subclass only overrides createToolTip so that the button's tool tip is a
		// JMultiLineToolTip.
		JButton printerButton = new DroppableTarget(pq, model)
		{
			public JToolTip createToolTip() {
				return new JMultiLineToolTip();
			}
		};
		printerButton.setName(printerName);		
		printerButton.setToolTipText(pq.getToolTipText());
		printerButton.setVerticalTextPosition(SwingConstants.BOTTOM);
		printerButton.setHorizontalTextPosition(SwingConstants.CENTER);
		// Right-button presses are handled in mousePressed, which opens the popup menu.
		printerButton.addMouseListener(this);
		// A 100-pixel button plus FlowLayout's default 5-pixel gap gives the 105-pixel cell that
		// componentResized divides by.
		printerButton.setPreferredSize(new Dimension(100, 100));
		
		// Adding the button fires componentAdded, which resizes the panel before the button is
		// stored in printerList.
		mControlPane.add(printerButton);
		mControlNum++;
	
		mControlPane.revalidate();
		// A second printer with the same nickname replaces the earlier table entry.
		printerList.put(printerName, printerButton);
	}
	
	public void componentHidden(ComponentEvent e) 
	{
		System.out.println("componentHidden");
	}
	
	public void componentMoved(ComponentEvent e) 
	{
		System.out.println("componentMoved");	
	}
	
	/**
	 * Uses ceiling division to get the rows. For example, width 330 gives 3 columns; 7 buttons
	 * gives 7 % 3 = 1, so 3 rows and a height of 105 * 3 + 5 = 320. A width under 105 gives 0
	 * columns, and the division throws the ArithmeticException caught below, leaving the size
	 * unchanged. The container handlers call this with a null event.
	 */
	public void componentResized(ComponentEvent e) 
	{	
		try{
			int width = mControlPane.getWidth();
			int componentNums = mControlPane.getComponentCount();
			int column = width / 105;
			
			int row = 0;
			if(componentNums % column == 0)
				row = componentNums / column;
			else
				row = componentNums / column +1;
			
			
			mControlPane.setPreferredSize(new Dimension(100, 105 * row + 5));		
		}catch(java.lang.ArithmeticException ae){System.out.println("No printer Added");}
		
		
		
		// Runs even when the size calculation failed, so the layout is still refreshed.
		mControlPane.revalidate();
		
	
	}
	
	public void componentShown(ComponentEvent e) 
	{
		System.out.println("componentShown");
	}
	
	/**
	 * Listener method, fired when state of container changes
	 */
	public void componentAdded(ContainerEvent e)
	{
		// For example, the seventh button with maxCount 6 raises maxCount to 8 and
		// newPrinterviewSize to 530. componentResized then sets the actual height.
		if(mControlPane.getComponentCount() > maxCount)
		{
			maxCount += 2;
			newPrinterviewSize += 110;
		}
		
		widh = this.getWidth();
		hegt = this.getHeight();
		
		// Scrolls back to the top after each change to the button count.
		getVerticalScrollBar().setValue(0); 
		componentResized(null);
		
	}
	
	/**
	 * Returns true when the panel holds an even number of buttons.
	 */
	private boolean reSizeControlPane()
	{
		if(((mControlPane.getComponentCount()) % 2) == 0)
			return true;
		else
			return false;
	}
	
	public void componentRemoved(ContainerEvent e) 
	{
		int width = mControlPane.getWidth();
	
		// A width check of at least 105 keeps the column count from being zero. The counters
		// shrink only when the remaining count fills whole rows; for example, width 315 gives 3
		// columns, so 6 remaining buttons shrink them. The size set here is replaced by
		// componentResized below.
		if(width >= 105 && (mControlPane.getComponentCount()) % (width /105) == 0)
		{			
			newPrinterviewSize -= 110;
			maxCount -= 2;
			mControlPane.setPreferredSize(new Dimension(200, newPrinterviewSize));
		}
		
		widh = this.getWidth();
		hegt = this.getHeight();
		getVerticalScrollBar().setValue(0);
		componentResized(null);
	}
	
	/**
	 * An unknown nickname gets null from the table, and remove(null) throws the
	 * NullPointerException that is caught to show a status message.
	 */
	public void RemovePrinter(PrinterQueue pq)
	{
		String printerName = pq.getNickName();
		
		try{
			Component printerButton = (Component)printerList.get(printerName);
			mControlPane.remove(printerButton);
			// Repaints a fixed 400 × 8000 area from the panel origin so the removed button's area
			// is cleared.
			mControlPane.repaint(new Rectangle(new Dimension(400, 8000)));
			mControlPane.revalidate();
			mControlNum--;
		}
		catch(NullPointerException e)
		{
			ImageQuickDnD.DisplayStatus(prb.getString("Label.PrinterView.PrinterNotFound"));
		}

	}
	
	public void RenamePrinter(PrinterQueue pq)
	{
		String previousName = pq.getPreviousNickName();
		// The button is still stored under the previous nickname; the rename moves it to the new
		// key and updates its text, name and tool tip.
		JButton printerButton = (JButton)printerList.get(previousName);
		if(printerButton != null)
		{
			printerButton.setText(pq.getNickName());
			printerButton.setName(pq.getNickName());
			
			printerList.remove(previousName);
			printerList.put(pq.getNickName(), printerButton);
			printerButton.setToolTipText(pq.getToolTipText());
			printerButton.revalidate();
		}
		else
			System.out.println("Printer not found");		
	}
	
	public void setAsDefaultPrinter(PrinterQueue pq)
	{
		String printerName = pq.getNickName();
		DroppableTarget printer = (DroppableTarget)printerList.get(printerName);
		
		// Finds the current default before flagging the new printer. If the order were reversed,
		// the scan could find the new button itself. Hashtable order is unspecified, so only the
		// first default found is cleared.
		Set entries = printerList.keySet();
		Iterator it = entries.iterator();
		
		DroppableTarget prevDefPrn = null;
		boolean found = false;
		
		while(it.hasNext())
		{
			String pName = (String)it.next();
			prevDefPrn = (DroppableTarget)printerList.get(pName);
			
			if(prevDefPrn.isDefault())
			{
				found = true;
				break;
			}			
		}
		
		
		printer.setDefault(true);
		
		if(found)
		{
			// If the new default was already the default, it is not cleared again.
			if(!printer.equals(prevDefPrn))	{
				prevDefPrn.setDefault(false);
			}
		}
	}
	
	public void setHoldQueuePrinter(PrinterQueue pq)
	{
		String printerName = pq.getNickName();
		DroppableTarget printer = (DroppableTarget)printerList.get(printerName);
		
		// Copies the queue's hold flag onto the button.
		if(pq.isHold())
			printer.setHold(true);
		else
			printer.setHold(false);
	}
	
	public void mouseClicked(MouseEvent e) {
		
	}

	public void mousePressed(MouseEvent e)
	{
		// Only presses of the right button (button 3) open the menu.
		if((e.getModifiers() & e.BUTTON3_MASK) == e.BUTTON3_MASK)
		{
			CreatePopupMenu(e);
		}
		
	}

	public void mouseReleased(MouseEvent e) {
	
		
	}

	public void mouseEntered(MouseEvent e) {

		
	}

	public void mouseExited(MouseEvent e) {

		
	}

	/**
	 * Places the menu at the click point, but moves it left or above the click when it would run
	 * past the screen edge. For example, on a 1920-wide screen, a button at x 1800, a click at x
	 * 50 and a 120-wide menu give 1970 > 1920, so xpos = 50 - 120 = -70, relative to the
	 * component.
	 */
	private void CreatePopupMenu(MouseEvent e)
	{    
		int xpos = 0;
        int ypos = 0;
        final Component printerSetComp = e.getComponent();
        final PrinterPopUpMenu puMenu = new PrinterPopUpMenu(printerSetComp, model, null, null, -1);

        Point location = printerSetComp.getLocationOnScreen();
        Dimension menuSize = puMenu.getPreferredSize();
        Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();

        // Determine whether menu should appear left or right of printer set component
        if (location.x + e.getX() + menuSize.width > screenSize.width)
        	xpos = e.getX() - menuSize.width;
        else
        	xpos = e.getX();

        // Determine whether menu should appear below printer set component or above it
        if (location.y + e.getY() + menuSize.height > screenSize.height)
        	ypos = e.getY() - menuSize.height;
        else
        	ypos = e.getY();

        puMenu.show(e.getComponent(), xpos, ypos);	
	}

	public void actionPerformed(ActionEvent e)
	{

	}
	
    public void stateChanged(ChangeEvent e) 
    {
		
    }

    /**
     * Commands must match exactly; any other command is ignored.
     */
    public void printerStateChange(ChangeEvent e, String actionCommand, PrinterQueue printerQueue)
    {
		if(actionCommand.compareTo("Add") == 0)
    		AddPrinter(printerQueue);
		else if(actionCommand.compareTo("Remove Printer") == 0)
			RemovePrinter(printerQueue);
		else if(actionCommand.compareTo("Rename") == 0)
			RenamePrinter(printerQueue);
		else if(actionCommand.compareTo("Default Printer") == 0)
			setAsDefaultPrinter(printerQueue);
		else if(actionCommand.compareTo("Hold Queue") == 0)
			setHoldQueuePrinter(printerQueue);
		else if(actionCommand.compareTo("Change Host") == 0)
			changeHost(printerQueue);
		else if(actionCommand.compareTo("Graphic") == 0)
			changeGraphic(printerQueue);
    }

    private void changeGraphic(PrinterQueue pq)
    {
		String printerName = pq.getNickName();
		DroppableTarget printer = (DroppableTarget)printerList.get(printerName);
		printer.updateGraphic();		
    }
    
    private void changeHost(PrinterQueue pq)
	{
		String printerName = pq.getNickName();
		DroppableTarget printer = (DroppableTarget)printerList.get(printerName);
		printer.setToolTipText(pq.getToolTipText());
		printer.updatePrinterImage();
	}
}
