/*
 * Holds a JMS type string and a message class name, both kept as raw text.
 */
package atg.dms.patchbay.definitionfile;

/** A message type of the registry: its JMS type and the class of the object it carries */
public class MessageTypeElem
{
  String mJMSType;
  public String getJMSType() { return mJMSType; }
  public void setJMSType(String pJMSType) { mJMSType = pJMSType; }

  String mMessageClass;
  public void setMessageClass(String pMessageClass) { mMessageClass = pMessageClass; }

  /**
   * Used as the editor's leaf label, for example "orders.new (x.Order)". A missing part prints as
   * "null".
   */
  public String toString() { return mJMSType + " (" + mMessageClass + ")"; }
}
