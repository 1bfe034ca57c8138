package com.dranotia.imagequick.webprint;

import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.util.Locale;
import java.util.StringTokenizer;

/**
 * A class which manages the position and size of a Window. 
 */
public class WindowPositionManager
{
    private PersistentProperties _props;
    private boolean propertiesFlag;

    /**
     * Construct a new WindowPositionManager. 
     */
    public WindowPositionManager(PersistentProperties props)
    {
        _props = props;
    }

    /**
     * Manage the given Window's position and size. 
     */
    public void manage(Window window, String key)
    {
        restoreSizeAndPosition(window, key);
        window.addComponentListener(new WindowPositionListener(this, key));
    }

    /**
     * Restore the given Window's position and size. 
     */
    public void restoreSizeAndPosition(Window window, String key)
    {
        // One entry per window key and locale, for example
        // "WindowPosition.PropertiesTabbedPane.en_US".
        String propKey = propertyKey(key);
        String property = _props.getProperty(propKey);

        Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();

        try
        {
            // The stored format is "x,y,width,height". A missing or malformed entry throws and
            // leaves the window unchanged.
            StringTokenizer tokens = new StringTokenizer(property, ",");
            int x = Integer.parseInt(tokens.nextToken().trim());
            int y = Integer.parseInt(tokens.nextToken().trim());
            int width = Integer.parseInt(tokens.nextToken().trim());
            int height = Integer.parseInt(tokens.nextToken().trim());
            
            // Only the top-left corner is checked against the screen size. Negative coordinates
            // and any width or height pass.
            if((x<(int)screenSize.getWidth())&&(y<(int)screenSize.getHeight()))
            {
            window.setBounds(x, y, width, height); 
            }
        }
        catch (Exception e)
        {
            // Ignored
        }
    }

    /**
     * Save the given Window's position and size. 
     */
    public void saveSizeAndPosition(Window window, String key)
    {
        int x = window.getX();
        int y = window.getY();
        int width = window.getWidth();
        int height = window.getHeight();

        String propKey = propertyKey(key);
        // For example, a window at (100, 50) sized 400x300 stores "100,50,400,300".
        String property = x + "," + y + "," + width + "," + height;

        _props.setProperty(propKey, property);
        
        try
        {
            // Writes to storage on every move or resize. Store failures are ignored.
            _props.store();
        }
        catch (Exception e)
        {
            // Ignored.
        }
    }

    /**
     * The key used to access this window's viewable rectangle. 
     */
    public String propertyKey(String key)
    {
        StringBuffer buffer = new StringBuffer();
        buffer.append("WindowPosition.");
        buffer.append(key);
        buffer.append(".");
        buffer.append(Locale.getDefault());
        return buffer.toString();
    }

    /**
     * One flag shared by every window this manager serves. PropertiesPane reads it to run its
     * duplicate check and clears it when closing.
     */
    public void setPropertiesFlag(boolean propflag)
    {
    	propertiesFlag = propflag;
    }
    
    public boolean getPropertiesFlag(){
    	return propertiesFlag;
    }
    /**
     * Helper class to save the window's size on resize and position on move.
     */
    protected static class WindowPositionListener extends ComponentAdapter
    {
        private final WindowPositionManager manager;
        private String _key;

        /**
         * Creates a new instance of WindowPositionListener.
         * 
         * @param manager the manager that saves the window's bounds
         * @param key the window's key
         */
        protected WindowPositionListener(WindowPositionManager manager, String key)
        {
            this.manager = manager;
            _key = key; 
        }

        public void componentMoved(ComponentEvent e)
        {
            manager.saveSizeAndPosition((Window)e.getComponent(), _key);
        }

        public void componentResized(ComponentEvent e)
        {
            manager.saveSizeAndPosition((Window)e.getComponent(), _key);
      
        }

    }
}
