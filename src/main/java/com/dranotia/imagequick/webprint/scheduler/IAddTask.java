/*
 * Contract for adding a scheduler task: a type id, TaskInfo creation, and error-number handling.
 */
package com.dranotia.imagequick.webprint.scheduler;

import java.util.Vector;

import javax.swing.JFrame;

public interface IAddTask
{
   public String getTypeId();

   public TaskInfo getTaskInfo( JFrame frame, Vector vTaskInfo );

   public void handleSchedulerError( int errno );
}
