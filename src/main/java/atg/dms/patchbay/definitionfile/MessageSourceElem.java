/*
 * Pairs one source component name with its output ports. Ports start as an empty array and are
 * replaced whole by the reader.
 */
package atg.dms.patchbay.definitionfile;

/** A message source of the patch bay: a Nucleus component and its output ports */
public class MessageSourceElem
{
  String mNucleusName;
  /** The absolute Nucleus name of the MessageSource component */
  public String getNucleusName() { return mNucleusName; }
  public void setNucleusName(String pNucleusName) { mNucleusName = pNucleusName; }

  /**
   * Empty by default, so a source read with no output-port elements has zero ports, not null.
   */
  OutputPortElem[] mOutputPorts = new OutputPortElem[0];
  public OutputPortElem[] getOutputPorts() { return mOutputPorts; }
  public void setOutputPorts(OutputPortElem[] pOutputPorts) { mOutputPorts = pOutputPorts; }
}
