/*
 * Splits an asset URI on the separator once, at construction, and answers family, container path
 * and type by position. Parts that a short or null URI lacks come back as null.
 */
package atg.service.asset;

/**
 * What an asset URI tells by itself. The URI is the asset family, the container path and then,
 * for a repository item, its item descriptor and id, or, for a virtual file, its path, joined
 * by {@link AssetUtils#SEPARATOR}.
 */
public class AssetInfoImpl {
  private final String mURI;
  private final String[] mParts;

  public AssetInfoImpl(String pURI) {
    mURI = pURI;
    // The limit of 4 keeps any separators after the third inside the last part; for example,
    // RepositoryItem:/r:user:a:b gives RepositoryItem, /r, user and a:b, so the id keeps its
    // colon.
    mParts = pURI == null ? new String[0] : pURI.split(AssetUtils.SEPARATOR, 4);
  }

  public String geturi() {
    return mURI;
  }

  /** The asset family named by the URI: RepositoryItem or VirtualFile. */
  public String getAssetFamily() {
    return part(0);
  }

  public String getContainerPath() {
    return part(1);
  }

  /** The item descriptor name of a repository item, the family of any other asset. */
  public String getType() {
    return RepositoryAssetWrapper.ASSET_FAMILY.equals(getAssetFamily()) ? part(2) : getAssetFamily();
  }

  public String getTypeDisplayName() {
    return getType();
  }

  String part(int pIndex) {
    return pIndex < mParts.length ? mParts[pIndex] : null;
  }

  @Override
  public String toString() {
    return getClass().getName() + " uri: " + mURI;
  }
}
