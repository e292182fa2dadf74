/*
 * A listener component that puts every data item it receives on an unbounded blocking queue, which
 * the tests poll with a timeout to wait for delivery.
 */
package atg.dms;

import atg.service.datacollection.DataListener;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

/** A data listener component keeping what it is given, for the tests to take */
public class Collected implements DataListener {
  public final BlockingQueue<Object> mItems = new LinkedBlockingQueue<Object>();

  public void addDataItem(Object pDataItem) {
    mItems.add(pDataItem);
  }
}
