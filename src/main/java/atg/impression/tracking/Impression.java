/*
 * A serializable value that pairs a numeric id with the object that was shown; both are fixed at
 * construction, and toString gives, for example, Impression[5: followed by the object and a
 * bracket.
 */
package atg.impression.tracking;

import java.io.Serializable;

/**
 * One impression: an object (an item, a promotion, ...) shown to a visitor,
 * under an id unique in its store.
 */
public class Impression implements Serializable
{
  static final long serialVersionUID = 0L;

  long mId;
  Object mObject;

  /**
   * @param pId the impression's id
   * @param pObject the object shown
   */
  public Impression(long pId, Object pObject)
  {
    mId = pId;
    mObject = pObject;
  }

  /** The impression's id */
  public long getId() { return mId; }

  /** The object shown */
  public Object getObject() { return mObject; }

  public String toString() { return "Impression[" + mId + ": " + mObject + "]"; }
}
