/*
 * Enumerates candidate paths that walk upward: each result joins the current prefix to a fixed
 * base path, and the prefix then moves to its parent. The enumeration ends once getParent yields
 * null.
 */
package atg.nucleus;

import atg.vfs.VirtualPath;

import java.util.Enumeration;
import java.util.NoSuchElementException;

public class SearchUpEnumeration
  implements Enumeration
{
  public static String CLASS_VERSION =
    "$Id: //product/DAS/version/10.2/Java/atg/nucleus/SearchUpEnumeration.java#2 $$Change: 768621 $";

  VirtualPath prefixPath;
  VirtualPath basePath;

  public SearchUpEnumeration(VirtualPath pSearchPath, VirtualPath pBasePath)
  {
    basePath = pBasePath;
    // The prefix is the search path with as many elements removed from the end as the base path
    // holds. For a three-element search path and a one-element base, getPrefix is passed 2.
    prefixPath = pSearchPath.getPrefix(pSearchPath.size() - basePath.size());
  }

  /**
   * With no base name, the base is the search path's last element. Otherwise pBaseName is split on
   * "/", so the base may have several elements.
   */
  public static SearchUpEnumeration createEnumeration(VirtualPath pSearchPath, String pBaseName)
  {
    if (pBaseName == null)
    {
      return new SearchUpEnumeration(pSearchPath, pSearchPath.getSuffix(1));
    }
    else
    {
      return new SearchUpEnumeration(pSearchPath, new VirtualPath(pBaseName, "/"));
    }
  }


  public boolean hasMoreElements()
  {
    return prefixPath != null;
  }

  public Object nextElement()
  {
    if (hasMoreElements())
    {
      // The path to return is built before prefixPath moves up, so the first result pairs the
      // starting prefix with the base.
      VirtualPath nextPath = prefixPath.append(basePath);
      prefixPath = prefixPath.getParent();
      return nextPath;
    }
    else
    {
      throw new NoSuchElementException();
    }
  }
}
