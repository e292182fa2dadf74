/*
 * Describes one versioned item type and finds an asset's current version by querying all of its
 * rows and keeping the highest version number that an optional snapshot allows. The three property
 * names are filled in by VersionRepository.createItemDescriptor and must be set before
 * getCurrentVersion is called.
 */
package atg.adapter.version;

import atg.adapter.gsa.GSAItem;
import atg.adapter.gsa.GSAItemDescriptor;
import atg.repository.QueryBuilder;
import atg.repository.RepositoryException;
import atg.repository.RepositoryItem;
import atg.versionmanager.Snapshot;

import java.util.Date;

/**
 * An item type of a VersionRepository. Each row of its table is one version of an asset: the
 * history id property (history-id-property) names the asset, the version property
 * (version-property, a number) orders its versions and the check-in date property
 * (checkin-date-property) tells when a version was checked in.
 */
public class VersionItemDescriptor extends GSAItemDescriptor
{
  String mHistoryIdPropertyName;
  String mVersionPropertyName;
  String mCheckinDatePropertyName;

  protected VersionItemDescriptor(VersionRepository pRepository, String pName)
  {
    super(pRepository, pName);
  }

  public String getHistoryIdPropertyName() { return mHistoryIdPropertyName; }

  /**
   * The current version of the asset pHistoryId: the highest version checked in when pSnapshot
   * was made, or the highest of all versions without a snapshot; null if it has none.
   */
  public GSAItem getCurrentVersion(String pHistoryId, Snapshot pSnapshot) throws RepositoryException
  {
    QueryBuilder builder = getRepositoryView().getQueryBuilder();
    RepositoryItem[] versions = getRepositoryView().executeQuery(
      builder.createComparisonQuery(builder.createPropertyQueryExpression(mHistoryIdPropertyName),
                                    builder.createConstantQueryExpression(pHistoryId), QueryBuilder.EQUALS));
    GSAItem current = null;
    for (RepositoryItem version : (versions == null) ? new RepositoryItem[0] : versions) {
      Date checkin = (Date) version.getPropertyValue(mCheckinDatePropertyName);
      // With a snapshot, rows with no check-in date or checked in after the snapshot's creation
      // time are left out; without one every row counts, even one not checked in. E.g. version 1
      // checked in at 100, version 2 at 200 and version 3 unchecked: a snapshot made at 150 gives
      // 1, and no snapshot gives 3.
      if (pSnapshot != null && (checkin == null || checkin.getTime() > pSnapshot.getDateCreated()))
        continue;
      // Strictly greater, so among equal version numbers the first row found is kept.
      if (current == null || versionNumber(version) > versionNumber(current))
        current = (GSAItem) version;
    }
    return current;
  }

  long versionNumber(RepositoryItem pVersion)
  {
    Object number = pVersion.getPropertyValue(mVersionPropertyName);
    // A missing or non-numeric version counts as 0.
    return (number instanceof Number) ? ((Number) number).longValue() : 0L;
  }
}
