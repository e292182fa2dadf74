/*
 * A serializable holder of one Impression that is built empty and filled by setImpression; until
 * then getImpression returns null and toString gives ImpressionHistory[null].
 */
package atg.impression.tracking;

import java.io.Serializable;

/**
 * The history of an impression kept by an ImpressionHistoryStore until it
 * is flushed.
 */
public class ImpressionHistory implements Serializable
{
  static final long serialVersionUID = 0L;

  Impression mImpression;

  public ImpressionHistory()
  {
  }

  /** The impression this history is of */
  public Impression getImpression() { return mImpression; }
  public void setImpression(Impression pImpression) { mImpression = pImpression; }

  public String toString() { return "ImpressionHistory[" + mImpression + "]"; }
}
