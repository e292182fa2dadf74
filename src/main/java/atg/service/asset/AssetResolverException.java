/*
 * A checked, message-only exception for asset URIs that can't be built.
 */
package atg.service.asset;

/**
 * An asset URI could not be made from, or resolved to, an asset.
 */
public class AssetResolverException extends Exception {
  public AssetResolverException(String pMessage) {
    super(pMessage);
  }
}
