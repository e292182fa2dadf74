package atg.service.datacollection;

import atg.nucleus.ServiceException;
import atg.service.scheduler.Schedulable;
import atg.service.scheduler.Schedule;
import atg.service.scheduler.ScheduledJob;
import atg.service.scheduler.Scheduler;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
  *
  * Handles logging to a file.  This logger writes out the DataItem to a string
  * according to a format (similar to the string used in number and date
  * formatting).
  *
  */


public class FormattingFileLogger
  extends FormattingLogger
  implements Schedulable
{

  /**
   * This is the IDE required Class Version String.
   */
  public static String CLASS_VERSION =
    "$Id: //product/DAS/version/10.2/Java/atg/service/datacollection/FormattingFileLogger.java#2 $$Change: 768621 $";

  // ==============================================================

  /**
   * set the scheduler to used to schedule checking to see if the file needs
   * rotating.
   */

  int mJobId = -1;

  Scheduler mScheduler ;

  public void setScheduler(Scheduler pScheduler)
  { mScheduler = pScheduler ; }

  public Scheduler getScheduler()
  { return mScheduler; }

  //------------------------------------------------------

  /**
   * schedule to be used to schedule checking to see if the file needs
   * rotating.
   */

  Schedule mSchedule;

  public void setSchedule(Schedule pSchedule)
  { mSchedule = pSchedule; }

  public Schedule getSchedule()
  { return mSchedule; }

  //------------------------------------------------------

  /**
   * name to refer to the job by
   */

  String mJobName = "Rotate FormattingFileLogger";

  public void setJobName(String pJobName)
  { mJobName = pJobName; }

  public String getJobName()
  { return mJobName; }

  //------------------------------------------------------

  /**
   * description to refer to the job by
   */

  String mJobDescription = "close then open new file for logging";

  public void setJobDescription(String pJobDescription)
  { mJobDescription = pJobDescription; }

  public String getJobDescription()
  { return mJobDescription; }


  //------------------------------------------------------

  /**
   * name of the file to log to
   */

  String mLogFileName ;

  public void setLogFileName(String pLogFileName)
  { mLogFileName = pLogFileName; }

  public String getLogFileName()
  { return mLogFileName; }

  //------------------------------------------------------

  /**
   * name of directory to log files to
   */

  File mLogFileDir ;

  public void setLogFileDir(File pLogFileDir)
  { mLogFileDir = pLogFileDir; }

  public File getLogFileDir()
  { return mLogFileDir; }

  //------------------------------------------------------

  /**
   * log file extension to logfilename.
   */

  String mLogFileExtension = null;

  public void setLogFileExtension(String pLogFileExtension)
  { mLogFileExtension = pLogFileExtension; }

  public String getLogFileExtension()
  { return mLogFileExtension; }

  //------------------------------------------------------

  /**
   * boolean to indicate if timestamp for the file should be
   * appended to the logfilename.
   *
   */

  boolean mTimestampLogFileName = false;

  public void setTimestampLogFileName(boolean pTimestampLogFileName)
  { mTimestampLogFileName = pTimestampLogFileName; }

  public boolean isTimestampLogFileName()
  { return mTimestampLogFileName; }

  //------------------------------------------------------

  /**
   * date format to use to append to filename. If not specified, milliseconds
   * will be appended instead (System.currentTimeMillis()).
   *
   */

  String mTimestampDateFormat = null;

  public void setTimestampDateFormat(String pTimestampDateFormat)
  { mTimestampDateFormat = pTimestampDateFormat; }

  public String getTimestampDateFormat()
  { return mTimestampDateFormat; }

  // ==============================================================
  /**
   * Check for a non-null log name, etc. Start by starting the super
   * class
   *
   */

  public void doStartService()
    throws ServiceException
  {
    // Checked before the superclass starts, so the superclass is never started without a file
    // name.
    if (mLogFileName == null)
    { throw new ServiceException ("log file name not specified"); }

    super.doStartService();

    // The file is opened before the rotation job is added, so the first rotation finds a stream to
    // close.
    try
    { open(); }
    catch (IOException ioe)
    { throw new ServiceException(ioe); }

    startScheduledJob();

  }

  // ==============================================================

  /**
   * flush the log and shutdown.
   */

  public void doStopService()
    throws ServiceException
  {
    // The job is removed first, so the scheduler is not asked to rotate a logger that is shutting
    // down.
    stopScheduledJob();
    try
    {
      flush();
      close();
    }
    catch (IOException ioe)
    { throw new ServiceException(ioe); }
  }

  // ==============================================================

  void startScheduledJob()
  {
    // Rotation needs both a scheduler and a schedule. Without either, one file is used for the
    // whole run.
    if (getScheduler() == null) { return; }
    if (getSchedule() == null) { return; }
    // mJobId is -1 exactly when no job is registered here, so repeated starts add only one job.
    if (mJobId != -1) { return; }

    if (isLoggingDebug())
      logDebug("starting scheduled job: " + getJobName());

    ScheduledJob job = new ScheduledJob(getJobName(),
                                        getJobDescription(),
                                        getAbsoluteName(),
                                        getSchedule(),
                                        this,
                                        ScheduledJob.REUSED_THREAD);

    mJobId = getScheduler().addScheduledJob(job);
  }

  void stopScheduledJob()
  {
    if (getScheduler() == null) { return; }
    if (mJobId == -1) { return; }

    if (isLoggingDebug())
      logDebug("stopping scheduled job: " + getJobName());


    getScheduler().removeScheduledJob(mJobId);
    // Reset so that a later start can register the job again.
    mJobId = -1;
  }


  // ==============================================================

  /**
   * Invoked by the scheduler when its time to rotate the log file.
   *
   */

  public void performScheduledTask(Scheduler pScheduler,
                                   ScheduledJob pJob)
  {
    // This runs on a scheduler thread, which is why rotate logs failures instead of throwing them.
    rotate();
  }

  // ==============================================================

  /**
   * Close the log file and open a new one
   *
   */

  public synchronized void rotate()
  {
    // open is tried even when close failed. Because open acts only on a null stream, a stream that
    // was not cleared stays in use.
    flush();
    try
    { close(); }
    catch (IOException ioe)
    {
      if (isLoggingError())
        logError(ioe); // die with an error, but don't die with an exception,
                       // since we are in a thread
    }
    try
    { open(); }
    catch (IOException ioe)
    {
      if (isLoggingError())
        logError(ioe); // die with an error, but don't die with an exception,
                       // since we are in a thread
    }
  }

  // ==============================================================
  /**
   * open the file. called from doStartService and when rotating.
   *
   */

  public synchronized void open()
    throws IOException
  {

    // only open the file if its not already open
    if (mLogStream == null)
    {
      File f = null;
      // The name is built as file name, then timestamp, then extension, with nothing in between.
      // "data" plus ".log" with the default timestamp gives "data" + millis + ".log", so the
      // extension must carry its own dot.
      StringBuffer logFileNameBuf = new StringBuffer (getLogFileName());


      // if we want to add a timestamp to the file, do so now.

      if (isTimestampLogFileName())
      {
        long now = System.currentTimeMillis();

        // add the timestamp. If a date format has been specified, use that,
        // otherwise default to long.

        if (getTimestampDateFormat() != null)
        {
          Date nowDate = new Date(now);

          // An invalid pattern throws IllegalArgumentException here, which the IOException
          // handlers in doStartService and rotate do not catch.
          SimpleDateFormat dateFormat = new SimpleDateFormat(getTimestampDateFormat());
          logFileNameBuf.append(dateFormat.format(nowDate));
        }
        else
        {
          logFileNameBuf.append(now);
        }
      }

      // if we've an extension, now is the time to add it.
      if (getLogFileExtension() != null)
        logFileNameBuf.append(getLogFileExtension());

      // now that everything is in place, create the file

      if (getLogFileDir() == null)
      {
        // With no directory set, the name is resolved against the process working directory.
        f = new File(logFileNameBuf.toString());
      }
      else
      { f = new File(getLogFileDir(), logFileNameBuf.toString()); }

      // Opened in append mode, so a name reused by a later rotation or restart continues the
      // existing file rather than truncating it. Without a timestamp, or with a pattern coarser
      // than the schedule, every rotation reuses the name.
      mLogStream = new PrintWriter(new FileOutputStream(f.getPath(), true)) ;
    }
  }


  // ==============================================================
  /**
   * flush and close the stream
   */

  public synchronized void close()
    throws IOException
  {
    // PrintWriter reports write errors through checkError rather than exceptions. The field is
    // cleared so that open creates a new stream.
    if (mLogStream != null)
    {
      mLogStream.flush();
      mLogStream.close();
      mLogStream = null;
    }
  }




  // ==============================================================

}
