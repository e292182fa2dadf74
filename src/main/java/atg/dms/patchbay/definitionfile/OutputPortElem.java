/*
 * Immutable pairing of a port name with the destinations it sends to, fixed at construction.
 */
package atg.dms.patchbay.definitionfile;

/** A named output port of a message source and the destinations it sends to */
public class OutputPortElem
{
  String mPortName;
  OutputDestinationElem[] mOutputDestinations;

  /**
   * The destination array is stored by reference and returned as-is by the getter.
   */
  public OutputPortElem(String pPortName, OutputDestinationElem[] pOutputDestinations)
  {
    mPortName = pPortName;
    mOutputDestinations = pOutputDestinations;
  }

  /** The port name a MessageSource sends on */
  public String getPortName() { return mPortName; }

  public OutputDestinationElem[] getOutputDestinations() { return mOutputDestinations; }
}
