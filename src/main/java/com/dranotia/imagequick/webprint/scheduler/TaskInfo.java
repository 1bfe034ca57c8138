/*
 * Carries the fields of one scheduled task between the scheduler dialog, the task editors and the
 * platform backends. Each field is a plain String with a getter and setter that does no checks,
 * and every field starts as null.
 */
package com.dranotia.imagequick.webprint.scheduler;

public class TaskInfo
{
	public void setCommand(String command)
	{
		Command = command;
	}

	public String getCommand()
	{
		return Command;
	}
	
	public void setCmdParms(String cmdParms)
	{
		CmdParms = cmdParms;
	}
	
	public String getCmdParms()
	{
		return CmdParms;
	}
	
	public void setExecTime(String execTime)
	{
		ExecTime = execTime;
	}
	
	public String getExecTime()
	{
		return ExecTime;
	}
	
	public void setUid(String uid)
	{
		Uid = uid;
	}
	
	public String getUid()
	{
		return Uid;
	}
	
	public void setPassword(String password)
	{
		Password = password;
	}
	
	public String getPassword()
	{
		return Password;
	}
	
	public void setTaskname(String taskName)
	{
		Taskname = taskName;
	}
	
	public String getTaskname()
	{
		return Taskname;
	}
	

	public String getQuename (){ return Quename ; }
	public void setQuename(String quename){ Quename = quename ; }
	public String getFilename(){ return Filename ; }
	public void setFilename(String filename){ Filename = filename ; }


	public void setComment(String comment){ Comment = comment ; }
	public String getComment(){ return Comment ; }

	
	/**
	 * The scheduler dialog puts the full program path here; on Unix it also includes the
	 * parameters.
	 */
	String Command = null;
	String CmdParms = null;
	/**
	 * Stored as "HH:mm" when set by the scheduler dialog; left null if no time is given.
	 */
	String ExecTime = null;
	String Uid = null;
	String Password = null;
	String Taskname = null;
	String Quename = null;
	String Filename = null;
	String Comment = null; //Any comment for the job
}
