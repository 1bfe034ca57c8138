package com.dranotia.imagequick.webprint;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;

import javax.swing.Icon;
import javax.swing.Timer;

/**
 * A button that keeps firing its action listeners while it is held down.
 * Pressing the mouse starts a repeat timer, releasing it stops the timer.
 */
public class AutoRepeatButton extends NonFocusTraversableButton {

	Timer timer;

	/**
	 * Default Constructor
	 */
	public AutoRepeatButton()
	{
		timer = new Timer( 50, new ActionListener() {
	        public void actionPerformed( ActionEvent event )
	        {
	        }
	   });
       // The first repeat comes 200 ms after the press, then every 50 ms. setRepeatInterval
       // changes only the 50 ms interval.
       timer.setInitialDelay( 200 );
	}

	/**
	 * Creates a button showing the given icon.
	 */
	public AutoRepeatButton( Icon d )
	{
		super( d );
		timer = new Timer( 50, new ActionListener() {
	        public void actionPerformed( ActionEvent event )
	        {
	        }
	   });
       timer.setInitialDelay( 200 );
	}

	public void addActionListener( ActionListener l )
	{
		super.addActionListener( l );
		// The listener is also registered on the timer, so it runs again on each repeat tick while
		// the button is held.
		timer.addActionListener( l );
	}

	public void removeActionListener( ActionListener l )
	{
		super.removeActionListener( l );
		timer.removeActionListener( l );
	}

	public void setRepeatInterval( int ms )
	{
		timer.setDelay( ms );
	}

	public int getRepeatInterval()
	{
		return timer.getDelay();
	}

    /**
     * Only clicks reach the default handling. Press and release drive the model and timer
     * directly, and all other mouse events are dropped.
     */
    protected void processMouseEvent( MouseEvent e ) {
        if ( e.getID() == MouseEvent.MOUSE_CLICKED ) {
            super.processMouseEvent( e );
            return;
        }

        if ( e.getID() == MouseEvent.MOUSE_PRESSED ) {
           model.setArmed( true );
           model.setPressed( true );
           repaint();
		   timer.start();
        }

        if ( e.getID() == MouseEvent.MOUSE_RELEASED ) {
           model.setPressed( false );
           repaint();
		   timer.stop();
        }
    }
}
