/*
 * Fans each data item a subclass produces out to the configured dataListeners in array order by
 * calling addDataItem on each; when no listeners are set, items are dropped.
 */
package atg.service.datacollection;

import atg.nucleus.GenericService;

/**
 * A service that produces data items and hands each one to its data
 * listeners (a collector, a queue or a logger). Subclasses call sendDataItem.
 */
public class GenericDataListenerService
  extends GenericService
{
  //-------------------------------------
  // property: dataListeners
  DataListener[] mDataListeners;

  /** The listeners each data item goes to */
  public void setDataListeners(DataListener[] pDataListeners) { mDataListeners = pDataListeners; }
  public DataListener[] getDataListeners() { return mDataListeners; }

  //-------------------------------------
  /** Hands pDataItem to every data listener */
  protected void sendDataItem(Object pDataItem) {
    // Read once so the null check and the loop use the same array even if the property is set
    // meanwhile; a listener that throws stops delivery to the ones after it.
    DataListener[] listeners = mDataListeners;
    if (listeners == null)
      return;
    for (DataListener listener : listeners)
      listener.addDataItem(pDataItem);
  }
}
