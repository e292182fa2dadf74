package atg.repository;

import atg.core.util.ArraySorter;

/**
 *  This class provides a method to sort an array of RepositoryItem objects.
 */

public class RepositorySorter
{

  public static String CLASS_VERSION = "$Id: //product/DAS/version/10.2/Java/atg/repository/RepositorySorter.java#2 $$Change: 768621 $";


  /**
   *  This method sorts an array of RepositoryItem objects according to the provided
   *  SortDirectives.
   */
  public static RepositoryItem[] sort(RepositoryItem[] pItems, SortDirectives pSortDirectives) {
    // With no directives the same array comes back unsorted. A null array gives null.
    if (pSortDirectives == null)
      return pItems;
    if (pItems == null)
      return null;
    RepositoryItem[] results = null;
    results = (RepositoryItem[]) ArraySorter.sort(pItems, pSortDirectives);
    return results;
  } //-- method: sort


  /**
   *  This method compares two Objects and returns an integer
   *  indicating the result (like a Comparator).  A null Object sorts after
   *  a non-null one.  This method is capable of comparing Numbers, Strings,
   *  Characters, Dates, Files and URLs.  Strings are compared lexicographically;
   *  Characters are compared by their char values.
   *
   *  @param pObject1  The <code>Object</code> to compare
   *
   *  @param pObject2  The other <code>Object</code> to compare
   *
   *  @param pDirection  The direction to sort values: 1 for ascending,
   *                     2 for descending.
   *
   *  @param pCaseSensitive  Specifies whether strings and characters are compared
   *                         in a case-sensitive manner (i.e. uses compareTo) or
   *                         in a case-insensitive manner (i.e. uses CompareToIgnoreCase).
   *                         This is ignored for non-string properties.
   *
   *  @return  An integer indicating the result of the comparison
   */
  public static int compare(Object pObject1, Object pObject2, int pDirection, boolean pCaseSensitive) {

    // Nulls sort last in both directions, ahead of any type check.
    if (pObject1 == null && pObject2 == null)
        return 0;

    if ((pObject1==null) ^ (pObject2 == null))
	return (pObject1==null?1:-1);

    // Numbers are compared as doubles, so Integer 1 and Long 1 are not equal here but still return
    // 0 below. In each typed branch, direction 1 gives a negative result when the first value is
    // smaller, and 2 reverses that. Any other direction gives 1 for every unequal pair. For
    // example, compare(3, 5, 2, true) returns 1, which puts 5 first.
    if (pObject1.equals(pObject2))
      return 0;

    //-- Handle Numeric Comparisons
    if (pObject1 instanceof Number && pObject2 instanceof Number) {
      double n1 = ((Number)pObject1).doubleValue();
      double n2 = ((Number)pObject2).doubleValue();
      if (n1==n2)
        return 0;

      if ((n1<n2 && pDirection==1) ||
          (n1>n2 && pDirection==2))
        return -1;

      return 1;
    } //-- if (pObject1 instanceof Number && pObject2 instanceof Number)

    //-- Handle String Comparisons
    if (pObject1 instanceof String && pObject2 instanceof String) {
      String s1 = (String)pObject1;
      String s2 = (String)pObject2;

      int result;
      if (pCaseSensitive)
        result = s1.compareTo(s2);
      else
        result = s1.compareToIgnoreCase(s2);

      if (result == 0)
        return 0;
      if ((result < 0 && pDirection==1) ||
          (result > 0 &&pDirection==2))
        return -1;

      return 1;
    } //-- if (pObject1 instanceof String && pObject2 instanceof String)

    //-- Handle Character Comparisons
    if (pObject1 instanceof Character && pObject2 instanceof Character) {
      char ch1 = ((Character)pObject1).charValue();
      char ch2 = ((Character)pObject2).charValue();

      if (!pCaseSensitive) {
        // Folding through upper case and then lower case maps both cases of a letter to one char
        // before comparing.
        ch1 = Character.toLowerCase(Character.toUpperCase(ch1));
        ch2 = Character.toLowerCase(Character.toUpperCase(ch2));
      }

      int c1 = ch1;
      int c2 = ch2;

      if (c1 == c2)
        return 0;
      if ((c1 < c2 && pDirection==1) ||
          (c1 > c2 &&pDirection==2))
        return -1;

      return 1;
    } //-- if (pObject1 instanceof Character && pObject2 instanceof Character)

    //-- Handle Date Comparisons
    if (pObject1 instanceof java.util.Date && pObject2 instanceof java.util.Date) {
      java.util.Date d1 = (java.util.Date)pObject1;
      java.util.Date d2 = (java.util.Date)pObject2;

      if (d1.equals(d2))
        return 0;
      if ((d1.before(d2) && pDirection==1) ||
          (d1.after(d2)  && pDirection==2))
        return -1;
      return 1;

    } //-- if (pObject1 instanceof java.util.Date && pObject2 instanceof java.util.Date)

    //-- Handle File Comparisons
    if (pObject1 instanceof java.io.File && pObject2 instanceof java.io.File) {
      // Files are ordered by canonical path. If either path cannot be resolved, the pair counts as
      // equal.
      try {
        String f1 = ((java.io.File)pObject1).getCanonicalPath();
        String f2 = ((java.io.File)pObject2).getCanonicalPath();

        int result = f1.compareTo(f2);
        if (result==0)
          return 0;

        if ((result < 0 && pDirection==1) ||
            (result > 0 && pDirection==2))
          return -1;

        return 1;
      } catch (java.io.IOException ioexc) {
        return 0;
      } //-- try/catch
    } //-- if (pObject1 instanceof java.io.File && pObject2 instanceof java.io.File)

    //-- Handle URL Comparisons
    if (pObject1 instanceof java.net.URL && pObject2 instanceof java.net.URL) {
      String u1 = ((java.net.URL)pObject1).toExternalForm();
      String u2 = ((java.net.URL)pObject2).toExternalForm();

      int result = u1.compareTo(u2);
      if (result == 0)
        return 0;

      if ((result < 0 && pDirection==1) ||
          (result > 0 && pDirection==2))
        return -1;

      return 1;

    } //-- if (pObject1 instanceof java.net.URL && pObject2 instanceof java.net.URL)

    //-- We don't understand the objects, so just assume they are equivalent
    return 0;

  } //-- method: compare

}
