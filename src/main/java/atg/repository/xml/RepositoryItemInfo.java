/*
 * Holds, for one item element being read, its local name, the mutable item it creates or updates
 * and the raw ID attribute value, all set once by the constructor.
 */
package atg.repository.xml;

import atg.repository.MutableRepositoryItem;

/**
 * An item element being read: its name and the item it creates or updates.
 */
public class RepositoryItemInfo
{
  String mLocalName;
  MutableRepositoryItem mItem;
  String mIdValue;

  public RepositoryItemInfo(String pLocalName, MutableRepositoryItem pItem, String pIdValue)
  {
    mLocalName = pLocalName;
    mItem = pItem;
    mIdValue = pIdValue;
  }

  public String getLocalName() { return mLocalName; }
  public MutableRepositoryItem getItem() { return mItem; }
  public String getIdValue() { return mIdValue; }
}
