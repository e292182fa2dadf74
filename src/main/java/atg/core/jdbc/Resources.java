/*
 * Fetches this package's messages from one resource bundle and fills their placeholders through
 * ResourceUtils: each getter takes a key and one or two arguments, which go into {0} and {1}.
 */
package atg.core.jdbc;

import atg.core.util.ResourceUtils;

/**
 * The messages of this package, from the bundle atg.core.jdbc.JDBCResources, with their
 * {0}, {1} arguments filled in.
 */
public class Resources
{
  static final String BUNDLE_NAME = "atg.core.jdbc.JDBCResources";

  /** Returns message pKey with pArg as {0}. */
  public static String getResource(String pKey, Object pArg) {
    return ResourceUtils.getMsgResource(pKey, BUNDLE_NAME, null, pArg);
  }

  /** Returns message pKey with pArg1 as {0} and pArg2 as {1}. */
  public static String getResource(String pKey, Object pArg1, Object pArg2) {
    return ResourceUtils.getMsgResource(pKey, BUNDLE_NAME, null, pArg1, pArg2);
  }
}
