/*
 * Treats a URI string as a value: equals, hashCode and toString use only the string. The type code
 * passed to getURI is dropped, so two URIs built from the same string with different codes are
 * equal.
 */
package atg.versionmanager;

import java.io.Serializable;

/**
 * The URI of an element the version manager keeps: a string whose parts are joined by the part
 * separator (callers also name a type code, which only the string tells apart). Two URIs of the
 * same string are equal.
 */
public class VersionManagerURI implements Serializable {
  static final String PART_SEPARATOR = ":";

  /**
   * Never changes after construction, so a URI's hash stays the same while it is a key in a map.
   */
  private final String mURIString;

  VersionManagerURI(String pURIString) {
    mURIString = pURIString;
  }

  /** The URI of type pType (a negative code for lines, as the caller chooses) and string pURIString. */
  public static VersionManagerURI getURI(int pType, String pURIString) {
    // pType is not stored; only the string is kept.
    return new VersionManagerURI(pURIString);
  }

  /** Joins the parts of a URI string. */
  public static String getPartSeparator() {
    return PART_SEPARATOR;
  }

  public String getURIString() {
    return mURIString;
  }

  @Override
  public boolean equals(Object pOther) {
    return pOther instanceof VersionManagerURI && mURIString.equals(((VersionManagerURI) pOther).mURIString);
  }

  @Override
  public int hashCode() {
    return mURIString.hashCode();
  }

  @Override
  public String toString() {
    return mURIString;
  }
}
