package atg.impression.tracking;

import java.util.List;

/**
 * A store of impression histories, by impression id, that passes them on
 * when flushed.
 */
public interface ImpressionHistoryStore
{
  /** Adds pImpressionHistory */
  public void addImpressionHistory(ImpressionHistory pImpressionHistory);

  /** Adds pImpressionHistory unless a history of its impression is kept */
  public void updateImpressionHistory(ImpressionHistory pImpressionHistory);

  /** Removes the history of pImpressionHistory's impression */
  public void removeImpressionHistory(ImpressionHistory pImpressionHistory);

  /** The history of impression pImpressionId, or null */
  public ImpressionHistory getImpressionHistory(long pImpressionId);

  /** The histories whose impression shows pObject */
  public List<ImpressionHistory> findMatchingImpressions(Object pObject);

  /** The first pMaxItems histories whose impression shows pObject */
  public List<ImpressionHistory> findMatchingImpressions(Object pObject, int pMaxItems);

  /** Passes every history on and empties the store */
  public void flushImpressionHistories();

  /** Makes a new, empty history */
  public ImpressionHistory createImpressionHistory();

  /** Passes pHistory on */
  public void flushImpressionHistory(ImpressionHistory pHistory);

  /** The number of histories kept */
  public int getSize();
}
