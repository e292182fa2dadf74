/*
 * Pairs one sink component name with its input ports. Ports start as an empty array and are
 * replaced whole by the reader.
 */
package atg.dms.patchbay.definitionfile;

/** A message sink of the patch bay: a Nucleus component and its input ports */
public class MessageSinkElem
{
  String mNucleusName;
  /** The absolute Nucleus name of the MessageSink component */
  public String getNucleusName() { return mNucleusName; }
  public void setNucleusName(String pNucleusName) { mNucleusName = pNucleusName; }

  /**
   * Empty by default, so a sink read with no input-port elements has zero ports, not null.
   */
  InputPortElem[] mInputPorts = new InputPortElem[0];
  public InputPortElem[] getInputPorts() { return mInputPorts; }
  public void setInputPorts(InputPortElem[] pInputPorts) { mInputPorts = pInputPorts; }
}
