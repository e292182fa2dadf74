package atg.epub.purge;

/** What a purge did to the versions of the version manager: the counts of purged and remaining versions */
public class VersionPurgeResultSummary
{
  long mCountOfPurgedVersions;
  long mCountOfRemainingVersions;

  public long getCountOfPurgedVersions() { return mCountOfPurgedVersions; }
  public void setCountOfPurgedVersions(long pCount) { mCountOfPurgedVersions = pCount; }

  public long getCountOfRemainingVersions() { return mCountOfRemainingVersions; }
  public void setCountOfRemainingVersions(long pCount) { mCountOfRemainingVersions = pCount; }
}
