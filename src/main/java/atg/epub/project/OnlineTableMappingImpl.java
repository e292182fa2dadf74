/*
 * Repository-backed online table mapping that stores its prefix and suffix as item properties
 * through the inherited get and set.
 */
package atg.epub.project;

import atg.repository.MutableRepositoryItem;

/** An online table mapping: prefix and suffix around the table names */
public class OnlineTableMappingImpl extends TableMappingImpl implements OnlineTableMapping
{
  public OnlineTableMappingImpl(RepositoryHome pHome, MutableRepositoryItem pItem) {
    super(pHome, pItem);
  }

  public String getPrefix() { return (String) get("prefix"); }
  public void setPrefix(String pPrefix) { set("prefix", pPrefix); }

  public String getSuffix() { return (String) get("suffix"); }
  public void setSuffix(String pSuffix) { set("suffix", pSuffix); }

  public void copyTo(OnlineTableMapping pReceiver) {
    // The base properties are copied first, then the prefix and suffix are set through the
    // receiver's interface setters, so any OnlineTableMapping can receive them.
    super.copyTo(pReceiver);
    pReceiver.setPrefix(getPrefix());
    pReceiver.setSuffix(getSuffix());
  }
}
