/*
 * Declares the callbacks a form handler offers, each taking the current Dynamo request and
 * response: two set hooks that return a boolean and may throw DropletFormException, two get hooks
 * with no result, and two handlers for errors.
 */
package atg.droplet;

import atg.servlet.DynamoHttpServletRequest;
import atg.servlet.DynamoHttpServletResponse;

public interface DropletFormHandler
{
  public static final String CLASS_VERSION =
    "$Id: //product/DAS/version/10.2/Java/atg/droplet/DropletFormHandler.java#2 $$Change: 768621 $";

  public boolean beforeSet (DynamoHttpServletRequest pRequest,
                            DynamoHttpServletResponse pResponse)
    throws DropletFormException;

  public boolean afterSet (DynamoHttpServletRequest pRequest,
                           DynamoHttpServletResponse pResponse)
    throws DropletFormException;

  /**
   * Unlike the set hooks, neither get hook returns a value or declares a checked exception.
   */
  public void beforeGet (DynamoHttpServletRequest pRequest,
                         DynamoHttpServletResponse pResponse);

  public void afterGet (DynamoHttpServletRequest pRequest,
                        DynamoHttpServletResponse pResponse);

  public void handleFormException (DropletFormException pExc,
                                   DynamoHttpServletRequest pReq,
                                   DynamoHttpServletResponse pRes);

  /**
   * Accepts any Throwable rather than only DropletFormException, so it can receive errors of any
   * type.
   */
  public void handleUncheckedFormException (Throwable pThrowable,
                                            DynamoHttpServletRequest pReq,
                                            DynamoHttpServletResponse pRes);

}  // end of DropletFormHandler interface
