/*
 * One registry family. It holds nested families and message types as arrays that the editor
 * replaces whole when it removes a child.
 */
package atg.dms.patchbay.definitionfile;

/** A named family of message types, which may hold nested families */
public class MessageFamilyElem
{
  String mMessageFamilyName;
  public String getMessageFamilyName() { return mMessageFamilyName; }
  public void setMessageFamilyName(String pMessageFamilyName) { mMessageFamilyName = pMessageFamilyName; }

  /**
   * Starts empty rather than null, so code walking the tree needs no null check. The setters store
   * the given arrays as they are.
   */
  MessageFamilyElem[] mMessageFamilies = new MessageFamilyElem[0];
  public MessageFamilyElem[] getMessageFamilies() { return mMessageFamilies; }
  public void setMessageFamilies(MessageFamilyElem[] pMessageFamilies) { mMessageFamilies = pMessageFamilies; }

  MessageTypeElem[] mMessageTypes = new MessageTypeElem[0];
  public MessageTypeElem[] getMessageTypes() { return mMessageTypes; }
  public void setMessageTypes(MessageTypeElem[] pMessageTypes) { mMessageTypes = pMessageTypes; }
}
