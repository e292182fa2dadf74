/*
 * Holds the top-level families of the registry. The list starts as an empty array.
 */
package atg.dms.patchbay.definitionfile;

/** The message registry section of the definition file: its message families */
public class MessageRegistryElem
{
  MessageFamilyElem[] mMessageFamilies = new MessageFamilyElem[0];
  public MessageFamilyElem[] getMessageFamilies() { return mMessageFamilies; }
  public void setMessageFamilies(MessageFamilyElem[] pMessageFamilies) { mMessageFamilies = pMessageFamilies; }
}
