package com.dranotia.imagequick.webprint.dnp;

import java.awt.Component;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Releases a held printer queue. If the queue has requests, a background thread watches it print
 * and then clears its jobs.
 */
public class PrintAction extends AbstractAction
{


    //---------------------------------------------------------------------------------------------
    // PrintAction()
    /**
    *   Get the Printers name and its printerQueue
    *
    **/
    public PrintAction(String id, String name, Component dt, PrinterModel model)
    {
        super(name);
        command = id;
        parent = dt;
        this.model = model;
        // The queue is looked up once by the parent component's name. The action is enabled only
        // while that queue is on hold.
        printerQueue = this.model.getPrinterQueue(parent.getName());

        if (!(this.model.getPrinterQueue(parent.getName())).isHold())
        {
            setEnabled(false);
        }
    }

    //---------------------------------------------------------------------------------------------
    // actionPerformed();
    /**
    *   Set isPrinting to true, holdQuue to false and when the printerQueue is not printing, update the DroppableTargets.
    *
    **/
    public void actionPerformed(ActionEvent e)
    {
        // The queue is marked as printing before the hold is released, so the watcher started next
        // sees the flag set on its first check.
        if(printerQueue.isAnyPrintRequest())
        {
            printerQueue.setIsPrinting(true);
            model.holdQueue(parent.getName(), false);

            // Polling runs on its own thread so the two-second sleeps do not block the event
            // thread.
            new Thread(
            new Runnable()
            {
                public void run()
                {
                    watchState();
                }
            }).start();
        }
        else
        { // Hold Queue can be set, but canot do anything at this point...
            // With no requests, only the hold is released. No watcher runs and no jobs are
            // cleared.
            model.holdQueue(parent.getName(), false);
        }
    }


    //---------------------------------------------------------------------------------------------
    // watchState()
    /**
    *   Animate the parent while the queue prints, then clear its print jobs.
    *
    **/
    private void watchState()
    {
        System.out.println("Inside watch state method");

        DroppableTarget dt = null;

        try
        {
            // The parent may be any Component. Only a DroppableTarget gets the animation.
            dt = (DroppableTarget) parent;
        }
        catch(ClassCastException cce)
        {
            // not a DroppableTarget (so null dt)
        }

        if(dt != null)
        {
            dt.setAnim(true);
        }

        // Polls every 2 seconds until getIsPrinting() returns false. An interrupt does not end the
        // loop.
        while(printerQueue.getIsPrinting())
        {
            // need to just sit in a loop for a while
            try
            {
                Thread.sleep(2000);
            }
            catch(InterruptedException e)
            {
                // ignored
            }
        }

        // The animation stops before the finished print jobs are cleared from the model.
        if(dt != null)
        {
            dt.setAnim(false);
        }

        System.out.println("After setting anim to false");
        // need to update the printQueue at this point as the printing has finished.
        model.clearThesePrintJobs(printerQueue);
    }

    private Component parent = null;
    private PrinterModel model = null;
    private String command = null;
    private PrinterQueue printerQueue = null;

    private static java.util.ResourceBundle prb = com.dranotia.imagequick.webprint.NlsMgr.getBundle( "com.dranotia.imagequick.webprint.dnp.LabelDnp" );
}
