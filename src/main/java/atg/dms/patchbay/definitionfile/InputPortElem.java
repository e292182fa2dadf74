/*
 * Immutable pairing of a port name with its destinations, fixed at construction by the reader.
 */
package atg.dms.patchbay.definitionfile;

/** A named input port of a message sink and the destinations it receives from */
public class InputPortElem
{
  String mPortName;
  InputDestinationElem[] mInputDestinations;

  public InputPortElem(String pPortName, InputDestinationElem[] pInputDestinations)
  {
    mPortName = pPortName;
    // The array reference is kept as passed, and the getter returns that same array.
    mInputDestinations = pInputDestinations;
  }

  /** The port name handed to MessageSink.receiveMessage */
  public String getPortName() { return mPortName; }

  public InputDestinationElem[] getInputDestinations() { return mInputDestinations; }
}
