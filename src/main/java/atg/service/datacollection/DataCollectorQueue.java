/*
 * Separates data producers from listeners: addDataItem only enqueues and returns. deliverEvent
 * then gives each queued item to every listener, in array order.
 */
package atg.service.datacollection;

import atg.service.queue.EventQueue;

/**
 * A data listener that queues the items it is given and passes them on to
 * its own data listeners in the queue's thread, so that the code producing
 * data does not wait for slow listeners (e.g. file loggers).
 */
public class DataCollectorQueue
  extends EventQueue
  implements DataListener
{
  //-------------------------------------
  // property: dataListeners
  DataListener[] mDataListeners;

  /** The listeners the queued items go to */
  public void setDataListeners(DataListener[] pDataListeners) { mDataListeners = pDataListeners; }
  public DataListener[] getDataListeners() { return mDataListeners; }

  //-------------------------------------
  /** Queues pDataItem for the listeners */
  public void addDataItem(Object pDataItem) {
    queueEvent(pDataItem);
  }

  protected void deliverEvent(Object pDataItem) {
    // Reading the array once means a concurrent setDataListeners takes effect from the next item,
    // not partway through one. With no listeners set, items are discarded.
    DataListener[] listeners = mDataListeners;
    if (listeners == null)
      return;
    for (DataListener listener : listeners)
      listener.addDataItem(pDataItem);
  }
}
