package atg.repository.loader;

import java.util.EventObject;

/**
 * This class encapsulates an event which happens at a point during the lifecycle of
 * a Job.
 * <p>
 * The event contains a reference to the source of the event
 * and the JobId of the job that generated this event.
 *
 * @see atg.repository.loader.JobEventListener
 */

public class JobEvent extends EventObject
{

  /**
   * Version string
   */

  public static String CLASS_VERSION =
    "$Id: //product/DAS/version/10.2/Java/atg/repository/loader/JobEvent.java#2 $$Change: 768621 $";

  //---------------------------------------------------------------------------

  JobId mJobId;

  /**
   * set the job id for this event
   *
   * @param pJobId the job id for the job
   */

  public void setJobId(JobId pJobId)
  {
    // The id can be replaced after construction, so listeners holding the event may see a changed
    // id.
    mJobId = pJobId;
  }

  /**
   * get the job id for this event
   *
   * @return  the unique JobId for the job
   */

  public JobId getJobId()
  {
    return( mJobId );
  }

  //---------------------------------------------------------------------------

  /**
   * Constructor for JobEvent
   *
   * @param pManager  an instance of the manager who is actually throwing the event
   * @param pJobId the unique id of the job which was just created, started, cancelled, etc.
   */
  public JobEvent(Object pManager,JobId pJobId)
  {
    // EventObject rejects a null source with IllegalArgumentException, so a manager must always be
    // supplied.
    super( pManager );
    mJobId = pJobId;
  }

  //---------------------------------------------------------------------------

  /**
   * @see EventObject#toString
   */

  public String toString()
  {
    StringBuffer buf = new StringBuffer();
    buf.append( "JobEvent: " );
    // Prints through JobId.toString, giving "JobEvent: null" when no id is set.
    buf.append( mJobId );
    return( buf.toString() );
  }
}
