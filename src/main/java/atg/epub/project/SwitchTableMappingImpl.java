/*
 * Switch table mapping bean holding six string properties, the data source name, prefix and suffix
 * of the first and of the second table set, read and written straight on the held item. copyTo
 * extends the base copy of the type with these six, so a receiver ends with the same type and
 * names; the copy only changes the receiver's item, which the caller then stores with
 * writeInstance.
 */
package atg.epub.project;

import atg.repository.MutableRepositoryItem;

/** A switch table mapping: the data source, prefix and suffix of each of the two table sets */
public class SwitchTableMappingImpl extends TableMappingImpl implements SwitchTableMapping
{
  public SwitchTableMappingImpl(RepositoryHome pHome, MutableRepositoryItem pItem) {
    super(pHome, pItem);
  }

  public String getFirstDatasourceName() { return (String) get("firstDatasourceName"); }
  public void setFirstDatasourceName(String pName) { set("firstDatasourceName", pName); }
  public String getFirstPrefix() { return (String) get("firstPrefix"); }
  public void setFirstPrefix(String pPrefix) { set("firstPrefix", pPrefix); }
  public String getFirstSuffix() { return (String) get("firstSuffix"); }
  public void setFirstSuffix(String pSuffix) { set("firstSuffix", pSuffix); }
  public String getSecondDatasourceName() { return (String) get("secondDatasourceName"); }
  public void setSecondDatasourceName(String pName) { set("secondDatasourceName", pName); }
  public String getSecondPrefix() { return (String) get("secondPrefix"); }
  public void setSecondPrefix(String pPrefix) { set("secondPrefix", pPrefix); }
  public String getSecondSuffix() { return (String) get("secondSuffix"); }
  public void setSecondSuffix(String pSuffix) { set("secondSuffix", pSuffix); }

  /**
   * The base copy runs first and sets the receiver's type; the six names follow, and nothing is
   * stored here.
   */
  public void copyTo(SwitchTableMapping pReceiver) {
    super.copyTo(pReceiver);
    pReceiver.setFirstDatasourceName(getFirstDatasourceName());
    pReceiver.setFirstPrefix(getFirstPrefix());
    pReceiver.setFirstSuffix(getFirstSuffix());
    pReceiver.setSecondDatasourceName(getSecondDatasourceName());
    pReceiver.setSecondPrefix(getSecondPrefix());
    pReceiver.setSecondSuffix(getSecondSuffix());
  }
}
