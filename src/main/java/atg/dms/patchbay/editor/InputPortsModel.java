/*
 * Tree node for a sink's input ports. It loads each port into the PortsModel base class in file
 * order.
 */
package atg.dms.patchbay.editor;

import atg.dms.patchbay.definitionfile.InputPortElem;

/**
 * The input ports of a message sink.
 */
public class InputPortsModel extends PortsModel
{
  /**
   * @param pSink the sink
   * @param pInputPorts the ports shown, or null for the sink's
   * @param pEditorModel the editor model
   */
  public InputPortsModel(MessageSinkModel pSink, InputPortElem[] pInputPorts, EditorModel pEditorModel)
  {
    super(pSink);
    // A null pInputPorts falls back to the sink's own ports from its MessageSinkElem.
    InputPortElem[] ports = (pInputPorts != null) ? pInputPorts : pSink.getMessageSinkElem().getInputPorts();
    // Each port is passed with its index and the total count, so the base class sees ports in
    // their file order.
    for (int i = 0; i < ports.length; i++)
      setPort(i, ports.length, ports[i].getPortName(), ports[i].getInputDestinations());
  }

  public String getDisplayTitle() { return Constants.INPUT_PORTS_TITLE; }
  public String getDisplayExplanation() { return Constants.INPUT_PORTS_EXPLANATION; }
  public String toString() { return Constants.INPUT_PORTS; }
}
