/*
 * Shows the output ports of a message source by feeding each port to PortsModel.setPort, taking
 * either the ports the caller gives or, when these are null, the source's own.
 */
package atg.dms.patchbay.editor;

import atg.dms.patchbay.definitionfile.OutputPortElem;

/**
 * The output ports of a message source.
 */
public class OutputPortsModel extends PortsModel
{
  /**
   * @param pSource the source
   * @param pOutputPorts the ports shown, or null for the source's
   * @param pEditorModel the editor model
   */
  public OutputPortsModel(MessageSourceModel pSource, OutputPortElem[] pOutputPorts, EditorModel pEditorModel)
  {
    super(pSource);
    // A source with no ports never calls setPort, so the node has no children and no properties.
    OutputPortElem[] ports = (pOutputPorts != null) ? pOutputPorts : pSource.getMessageSourceElem().getOutputPorts();
    for (int i = 0; i < ports.length; i++)
      setPort(i, ports.length, ports[i].getPortName(), ports[i].getOutputDestinations());
  }

  public String getDisplayTitle() { return Constants.OUTPUT_PORTS_TITLE; }
  public String getDisplayExplanation() { return Constants.OUTPUT_PORTS_EXPLANATION; }
  public String toString() { return Constants.OUTPUT_PORTS; }
}
