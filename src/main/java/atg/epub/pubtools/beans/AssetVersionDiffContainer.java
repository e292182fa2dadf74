package atg.epub.pubtools.beans;

import atg.versionmanager.AssetVersion;

/** Two versions of an asset whose differences are shown to a user (e.g. one whose change was overwritten) */
public class AssetVersionDiffContainer
{
  final AssetVersion mFirst;
  final AssetVersion mSecond;

  public AssetVersionDiffContainer(AssetVersion pFirst, AssetVersion pSecond) {
    mFirst = pFirst;
    mSecond = pSecond;
  }

  public AssetVersion getFirst() { return mFirst; }

  public AssetVersion getSecond() { return mSecond; }
}
