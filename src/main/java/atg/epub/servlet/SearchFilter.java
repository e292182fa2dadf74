package atg.epub.servlet;

import java.util.Collection;

/**
 * Interface to be implemented by a service
 * that can filter a set of search results, removing
 * unwanted items.
 */
public interface SearchFilter {

  /** Class version string */
  public static String CLASS_VERSION =
    "$Id: //product/Publishing/version/10.2/pws/classes.jar/src/atg/epub/servlet/SearchFilter.java#2 $$Change: 768693 $";

  /** 
   * Filter the given search results, returning
   * a collection of any items that remained.
   * @param pSearchResults the collection of search results to filter
   * @return the collection of items found 
   */
  Collection filterSearchResults(Collection pSearchResults);
}
