package atg.service.datacollection;

import atg.beans.DynamicBeans;
import atg.beans.PropertyNotFoundException;
import atg.nucleus.GenericService;
import atg.nucleus.ServiceException;
import atg.service.queue.EventQueue;

/**
  *
  * This class is a super-class of Data Collection listeners that are
  * to be run as Nucleus services.
  *
  */


public abstract class DataCollectorService
  extends GenericService
  implements DataCollector
{

  /**
   * This is the IDE required Class Version String.
   */
  public static String CLASS_VERSION =
    "$Id: //product/DAS/version/10.2/Java/atg/service/datacollection/DataCollectorService.java#2 $$Change: 768621 $";


  //-------------------------------------

  /**
   * if false, flush does not propagate to the listeners
   */
  boolean mPropagateFlush = true;

  /**
   * setter for the PropagateFlush property.
   * @param pPropagateFlush
   */
  public void setPropagateFlush(boolean pPropagateFlush)
  {
    mPropagateFlush = pPropagateFlush;
  }

  /**
   * getter for the propagate flush property.
   */
  public boolean isPropagateFlush()
  {
    return mPropagateFlush;
  }

  //-------------------------------------
  /**
   * flush any data at this level
   */
  public abstract void localFlush();

  /**
   *  flush this collector and all listeners.
   */
  public void flush()
  {
    // Local data is flushed before the listeners, so what this level held reaches them before they
    // flush themselves.
    localFlush();
    // With propagation off, only this level is flushed; chained collectors and queues keep their
    // data.
    if (mPropagateFlush)
      flushListeners();
  }

  //-------------------------------------
  /**
   * trigger all listeners associated with this collector to flush themselves.
   */
  public void flushListeners()
  {
    if (isLoggingDebug())
      logDebug("flushListeners() begin");

    // Listeners are read through the "dataListeners" bean property. A subclass without that
    // property flushes no listeners, and a value of another array type throws ClassCastException.
    DataListener[] listeners = null;
    try
    {
      // we get away with this by assuming that DataListener[] will be
      // the type of this array. If we loosened the type constraint, this
      // test code would need to handle other types too...
      listeners = (DataListener[]) DynamicBeans.
                                  getPropertyValue(this, "dataListeners");
    }
    catch (PropertyNotFoundException nfe)
    {
      // valid. some collectors have no listeners
    }

    if (listeners != null)
    {
      for (int i=0; i<listeners.length; i++)
      {
        DataListener dl = listeners[i];

        // if this listener is itself a collector, we've got to tell
        // it to flush by calling its flush.
        if (dl instanceof DataCollector)
        {
          // Nested collectors flush recursively, each applying its own propagateFlush setting.
          DataCollector collector = (DataCollector) dl ;
          collector.flush();
        }

        // (appserver) event queues are flushed as well
        if (dl instanceof EventQueue)
        {
          // A listener that is both a collector and an event queue receives both calls.
          EventQueue eq = (EventQueue) dl;
          eq.flushQueue();
        }


      }
    }

    if (isLoggingDebug())
      logDebug("flushListeners() end");
  }

  //-------------------------------------
  /**
   * Invoked on Service.stopService(). a subclass may need to flush data.
   */

  public synchronized void doStopService()
    throws ServiceException
  {
    flush();
  }

  //-------------------------------------
}
