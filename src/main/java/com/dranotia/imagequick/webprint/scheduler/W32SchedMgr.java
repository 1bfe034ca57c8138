/*
 * Gives Java access to a native Windows task-scheduler library, which the static initializer loads
 * the first time the class is initialized. Static native methods list, add, edit and delete
 * scheduled jobs and read or write their parameters. The constructor starts the scheduler service,
 * shows an error dialog if that fails, and records the outcome in a static flag that
 * isSchedulerAvailable reports.
 */
package com.dranotia.imagequick.webprint.scheduler;

import com.dranotia.imagequick.webprint.NlsMgr;
import com.dranotia.imagequick.webprint.dnp.PrinterModel;

import java.util.ResourceBundle;

import javax.swing.JOptionPane;

/**
 * Windows interface class
 */
public class W32SchedMgr
{
    static
    {
        /* load native library, modify .dll name for your system */
        System.loadLibrary("w32sm");
    }

    /**
     * Static, so every instance shares it, and the most recent constructor call decides its value.
     */
    static boolean isScheduler = false;

    ResourceBundle prb = null;

    public static native int InitSchedulerService();

    public static native void SetComment(String data);

    public static native String[] EnumerateJobs();

    public static native int EditWorkItem(String jobName);

    public static native int DeleteJob(String jobName);

    /**
     * Overloads of the same native call; the six- and seven-argument forms add trailing dateOption
     * and day strings.
     */
    public static native int AddJob(String command, String arg1, String arg2, String time, String log, String dateOption);
    public static native int AddJob(String command, String arg1, String arg2, String time, String log);
    public static native int AddJob(String command, String arg1, String arg2, String time, String log, String dateOption, String day);

    public static String[] GetTasks()
    {
        return EnumerateJobs();
    }

    public static native String GetParams(String data);

    public static native void SetParams(String name, String params);

    public static native String getWindowsDirectory();

    /**
     * Constructor
     */
    W32SchedMgr()
    {
        prb = NlsMgr.getBundle("com.dranotia.imagequick.webprint.scheduler.LabelScheduler");
        // Only a positive return counts as failure; zero or a negative value marks the scheduler
        // as available.
        if(InitSchedulerService() > 0)
        {
            isScheduler = false;
            JOptionPane.showMessageDialog(PrinterModel.getParentFrame(), 
                prb.getString("Label.SchedulerManagerDialog.SchedulerInitError.Dialog"), 
                prb.getString("Label.SchedulerManagerDialog.SchedulerInitError.Title"),
                JOptionPane.ERROR_MESSAGE);
        }
        else
        {
            isScheduler = true;
        }
    }

    public boolean isSchedulerAvailable()
    {
        return isScheduler;
    }
    
}
