package atg.droplet;

import atg.core.util.Interval;
import atg.nucleus.GenericService;
import atg.service.actor.ActorException;
import atg.service.actor.FormActor;
import atg.service.actor.FormActorDynamoHttpServletRequestWrapper;
import atg.service.actor.ResourceMessages;
import atg.service.perfmonitor.PerfStackMismatchException;
import atg.service.perfmonitor.PerformanceMonitor;
import atg.service.profiler.ProfilingService;
import atg.servlet.DynamoHttpServletRequest;
import atg.servlet.DynamoHttpServletResponse;

import java.io.IOException;

import javax.servlet.ServletException;

/**
 * This class is a handler that processes submissions of FormTag forms by FormActors.
 */

public class ActorFormSubmissionHandler
  extends GenericService
{
  public static String CLASS_VERSION = "$Id: //product/DAS/version/10.2/Java/atg/droplet/ActorFormSubmissionHandler.java#2 $$Change: 791340 $";

  //-------------------------------------
  //
  // Public methods
  //
  //-------------------------------------
  
  /**
   * This method takes a FormTag and a FormActor and performs the following:
   * <ul>
   * <li>obtains a request and response wrapper (these wrappers will be used
   *     to retrieve user input values associated with the form being submitted)
   * <li>invokes the events specified in the FormTag
   * </ul>
   * @return the result of sending the FormTag's events
   */

  public boolean execute(DynamoHttpServletRequest pRequest,
                         DynamoHttpServletResponse pResponse,
                         FormActor pFormActor,
                         FormTag pFormTag)
    throws ActorException
  {
    boolean ret = false;
    // Started before the try so that the profiling record in the finally block also covers
    // submissions that fail.
    Interval interval = Interval.start ();
    try
    {
      // Paired with endOperation in the finally block, which runs even if sendEvents throws.
      PerformanceMonitor.startOperation ("actor", "actorCore");
      //----------------------------------------
      // Fire registered events
      //----------------------------------------

      ret = pFormTag.sendEvents(getRequestWrapper(pRequest, pFormActor),
                                getResponseWrapper(pResponse, pFormActor));
    }
    catch (ServletException e)
    {
      // Both checked exceptions are wrapped with the same message and keep the original as the
      // cause.
      throw (new ActorException(ResourceMessages.getString("atg.droplet.ActorFormSubmissionHandler.errorOnExecuteForm"), e));
    }
    catch (IOException e)
    {
      throw (new ActorException(ResourceMessages.getString("atg.droplet.ActorFormSubmissionHandler.errorOnExecuteForm"), e));
    }
    finally
    {
      try
      {
        // A stack mismatch is only logged, so it cannot replace the returned result or an
        // exception already being thrown.
        PerformanceMonitor.endOperation ("actor", "actorCore");
      }
      catch (PerfStackMismatchException perfStackException)
      {
        // Log the error
        if (isLoggingError())
          logError (perfStackException);
      }      

      // Recorded under the actor's name whether or not the events succeeded. pFormActor must not
      // be null, because it is read in the finally block.
      ProfilingService.recordInterval ("actorCore", pFormActor.getName (), interval.stop ());
    }

    return ret;
  }

  protected DynamoHttpServletRequest getRequestWrapper(DynamoHttpServletRequest pRequest,
                                                       FormActor pFormActor)
  {
    // The wrapper lets the form's events read the submitted input values through the actor.
    return new FormActorDynamoHttpServletRequestWrapper(pRequest, pFormActor);
  }

  protected DynamoHttpServletResponse getResponseWrapper(DynamoHttpServletResponse pResponse,
                                                         FormActor pFormActor)
  {
    // The response is passed through unwrapped. Subclasses may override this to supply a wrapper.
    return pResponse;
  }
}
