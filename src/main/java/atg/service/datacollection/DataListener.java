package atg.service.datacollection;

import java.util.EventListener;

/**
 * A DataListener is a listener for events that contain data.
 * The event model is typically broken down to be:
 *
 * [DataCreator] -> addDataItem() -> [DataListener]
 *
 * DataListener can have a collector style, who add data in a accumulator,
 * passing the data on, or logger style -- who don't care about data at this
 * point, but persist it in their own unique way.
 *
 */

public interface DataListener extends EventListener
{
  /**
   * This is the IDE required Class Version String.
   */
  static String CLASS_VERSION =
    "$Id: //product/DAS/version/10.2/Java/atg/service/datacollection/DataListener.java#2 $$Change: 768621 $";

  /**
   * DataListener instances are passed "datapoint" of data
   * called "dataItem". In some scenarios, the params within this
   * dataItem might be modified by the listener (before passing it on
   * back to the creator) or the dataItem may be cloned and passed over
   * a different listener. Whether to clone or reuse a dataItem is listener
   * specific. DataCreators must not depend on the dataItem passed being
   * the same instance as the one added.
   */
  void addDataItem(Object pDataItem);

}
