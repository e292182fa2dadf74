package atg.servlet;

import javax.servlet.http.HttpServletResponse;

/**
 * This interface extends the HttpServletResponse interface to include the
 * addHeader, addIntHeader, and addDateHeader methods.  This solves the
 * problem of trying to maintain backwardly compatible objects which use
 * these methods, while still allowing those objects to be recompiled
 * without worrying about which spec they were being compiled against.
 *
 */

public interface AddHeaderHttpServletResponse extends HttpServletResponse
{
  //-------------------------------------
  /** Class version string */

  public static final String CLASS_VERSION =
    "$Id: //product/DAS/version/10.2/Java/atg/servlet/AddHeaderHttpServletResponse.java#2 $$Change: 768621 $";


  //-------------------------------------
  // Property methods

  /**
   * Adds a string value for the specified header.
   * @param pName Name of the header
   * @param pValue Value of the header
   */

  public void addHeader (String pName, String pValue);

  /**
   * Adds an integer header value
   * @param pName Name of the header.
   * @param pValue Integer value
   */

  public void addIntHeader (String pName, int pValue);

  /**
   * Adds a long header value as a date header value
   * @param pName String name of the header
   * @param pValue Long value
   */

  public void addDateHeader (String pName, long pValue);

  //-------------------------------------
}
