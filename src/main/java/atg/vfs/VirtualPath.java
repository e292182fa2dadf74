/*
 * Stores a path as an array of names plus a separator. Every operation (prefix, suffix, parent,
 * append) builds a new path from a copied or new array, so no path ever changes after it is made.
 * Equality and hashing look only at the names; the separator is carried along for printing and for
 * parsing appended strings. Parsing through split drops empty names, so leading, trailing and
 * doubled separators disappear.
 */
package atg.vfs;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * An immutable path in a VirtualFileSystem: a list of names from the file system's root. Empty
 * names are dropped when parsing, so "/a//b/" and "a/b" are the same two-element path. The root is
 * the empty path. Serializable, since paths travel over RMI.
 */
public class VirtualPath
  implements Serializable
{
  static final long serialVersionUID = 1L;

  /** The root: no elements. */
  public static final VirtualPath ROOT_PATH = new VirtualPath(new String[0], "/");

  /** The names from the root, never null. */
  final String[] mElements;
  /** The separator used to parse appended strings and to print the path. */
  final String mSeparator;

  //------------------------------------
  /**
   * Parses pPath, splitting it at each occurrence of pSeparator.
   */
  public VirtualPath(String pPath, String pSeparator)
  {
    // Example: ("/a//b/", "/") splits into [a, b]; an empty string or one made only of separators
    // gives the root's empty array.
    this(split(pPath, pSeparator), pSeparator);
  }

  //------------------------------------
  VirtualPath(String[] pElements, String pSeparator)
  {
    // The array is stored as is, so callers must not change pElements afterwards.
    mElements = pElements;
    mSeparator = pSeparator;
  }

  //------------------------------------
  static String[] split(String pPath, String pSeparator)
  {
    // An empty separator would make indexOf match at the current position every time and never
    // advance, so the loop would not end; it is rejected instead.
    if (pSeparator.length() == 0)
      throw new IllegalArgumentException("Empty path separator");
    List elements = new ArrayList();
    int start = 0;
    // The <= bound lets the last name, which ends at the end of the string, be taken. For "a/b",
    // the first pass adds a and moves start to 2; no separator follows, so end becomes 3 and b is
    // added; start then becomes 4 and the loop stops.
    while (start <= pPath.length()) {
      int end = pPath.indexOf(pSeparator, start);
      if (end < 0)
        end = pPath.length();
      // end equals start when two separators touch or the string begins with one, so no empty name
      // is added.
      if (end > start)
        elements.add(pPath.substring(start, end));
      start = end + pSeparator.length();
    }
    return (String[]) elements.toArray(new String[elements.size()]);
  }

  //------------------------------------
  /**
   * The number of names in the path; 0 for the root.
   */
  public int size()
  {
    return mElements.length;
  }

  //------------------------------------
  /**
   * The name at pIndex, counted from the root.
   */
  public String getElement(int pIndex)
  {
    return mElements[pIndex];
  }

  //------------------------------------
  /**
   * The path of the first pCount names.
   */
  public VirtualPath getPrefix(int pCount)
  {
    // Example: getPrefix(2) of [a, b, c] is /a/b; a count outside 0 through size() throws
    // IndexOutOfBoundsException.
    return new VirtualPath(Arrays.copyOfRange(mElements, 0, checkCount(pCount)), mSeparator);
  }

  //------------------------------------
  /**
   * The relative path of the last pCount names.
   */
  public VirtualPath getSuffix(int pCount)
  {
    // Example: getSuffix(1) of [a, b, c] is [c], which prints as /c; the copy starts at length
    // minus pCount.
    return new VirtualPath(Arrays.copyOfRange(mElements, mElements.length - checkCount(pCount),
                                              mElements.length), mSeparator);
  }

  //------------------------------------
  int checkCount(int pCount)
  {
    if (pCount < 0 || pCount > mElements.length)
      throw new IndexOutOfBoundsException(pCount + " elements of " + this);
    return pCount;
  }

  //------------------------------------
  /**
   * The path without its last name, or null for the root.
   */
  public VirtualPath getParent()
  {
    // Example: the parent of /a/b is /a, the parent of /a is the root, and the root's parent is
    // null.
    return (mElements.length == 0) ? null : getPrefix(mElements.length - 1);
  }

  //------------------------------------
  /**
   * This path followed by the names of pPath, a name or a relative path written with this path's
   * separator.
   */
  public VirtualPath append(String pPath)
  {
    // pPath is split with this path's separator, so appending "x/y" to /a gives /a/x/y, and a
    // leading separator adds no empty name.
    return append(split(pPath, mSeparator));
  }

  //------------------------------------
  /**
   * This path followed by the names of pPath.
   */
  public VirtualPath append(VirtualPath pPath)
  {
    return append(pPath.mElements);
  }

  //------------------------------------
  VirtualPath append(String[] pElements)
  {
    // Appending nothing returns this same object, which immutability allows.
    if (pElements.length == 0)
      return this;
    String[] elements = Arrays.copyOf(mElements, mElements.length + pElements.length);
    System.arraycopy(pElements, 0, elements, mElements.length, pElements.length);
    return new VirtualPath(elements, mSeparator);
  }

  //------------------------------------
  /**
   * Two paths are equal when they have the same names, whatever their separators.
   */
  @Override
  public boolean equals(Object pOther)
  {
    // A path parsed with "/" equals one parsed with a backslash when their names match, even
    // though the two print differently.
    return (pOther instanceof VirtualPath) &&
      Arrays.equals(mElements, ((VirtualPath) pOther).mElements);
  }

  //------------------------------------
  @Override
  public int hashCode()
  {
    return Arrays.hashCode(mElements);
  }

  //------------------------------------
  /**
   * The names, each preceded by the separator, e.g. "/a/b"; the root prints as the separator.
   */
  @Override
  public String toString()
  {
    if (mElements.length == 0)
      return mSeparator;
    StringBuilder sb = new StringBuilder();
    for (int i = 0; i < mElements.length; i++)
      sb.append(mSeparator).append(mElements[i]);
    return sb.toString();
  }
}
