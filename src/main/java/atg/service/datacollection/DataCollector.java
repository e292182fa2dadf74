package atg.service.datacollection;

/**
 * A DataCollector is a component that listens for data creation,
 * formats that data for output then forwards it to a DataLogger.
 * This interface supports chaining of DataCollectors.
 *
 */

public interface DataCollector extends DataListener
{
  /** This is the IDE required Class Version String.
   */
  static String CLASS_VERSION =
    "$Id: //product/DAS/version/10.2/Java/atg/service/datacollection/DataCollector.java#2 $$Change: 768621 $";

  /** flush the data
   */
  void flush();
}
