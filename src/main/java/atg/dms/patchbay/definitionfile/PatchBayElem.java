/*
 * Holds the sources and sinks of the patch bay. read fills it with one merged array of each.
 */
package atg.dms.patchbay.definitionfile;

/** The patch bay section of the definition file: its sources and sinks */
public class PatchBayElem
{
  /**
   * Empty until read sets it, so callers can iterate without a null check.
   */
  MessageSourceElem[] mMessageSources = new MessageSourceElem[0];
  public MessageSourceElem[] getMessageSources() { return mMessageSources; }
  public void setMessageSources(MessageSourceElem[] pMessageSources) { mMessageSources = pMessageSources; }

  MessageSinkElem[] mMessageSinks = new MessageSinkElem[0];
  public MessageSinkElem[] getMessageSinks() { return mMessageSinks; }
  public void setMessageSinks(MessageSinkElem[] pMessageSinks) { mMessageSinks = pMessageSinks; }
}
