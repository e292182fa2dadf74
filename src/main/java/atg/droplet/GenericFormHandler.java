/*
 * Keeps the errors of one form submission in a Vector. beforeSet empties it when a submission
 * starts, handleFormException adds to it while properties are set, and handler methods read it
 * afterwards through getFormError and getFormExceptions. All other DropletFormHandler callbacks
 * accept and continue.
 */
package atg.droplet;

import atg.nucleus.GenericService;
import atg.servlet.DynamoHttpServletRequest;
import atg.servlet.DynamoHttpServletResponse;

import java.util.Vector;

/**
 * Base of form handler components.  The properties a form sets are
 * written between beforeSet and afterSet; the errors met while setting
 * them are collected as form exceptions, which the handler methods look at
 * through getFormError and getFormExceptions.
 */
public class GenericFormHandler
  extends GenericService
  implements DropletFormHandler
{
  /** The errors of the current submission */
  Vector<DropletException> mFormExceptions = new Vector<DropletException>();

  //-------------------------------------
  /** Returns the errors of the current submission. */
  public Vector<DropletException> getFormExceptions()
  {
    // The live Vector is returned, so changes a caller makes alter the handler's recorded errors.
    return mFormExceptions;
  }

  /** Returns true if the current submission had errors. */
  public boolean getFormError()
  {
    return !mFormExceptions.isEmpty();
  }

  /** Records an error of the current submission. */
  public void addFormException(DropletException pException)
  {
    mFormExceptions.addElement(pException);
  }

  //-------------------------------------
  // DropletFormHandler
  //-------------------------------------

  /** A submission starts: the errors of the last one are forgotten. */
  public boolean beforeSet(DynamoHttpServletRequest pRequest,
                           DynamoHttpServletResponse pResponse)
    throws DropletFormException
  {
    // Clearing here is what keeps errors from one submission out of the next on the same
    // component.
    mFormExceptions.removeAllElements();
    return true;
  }

  public boolean afterSet(DynamoHttpServletRequest pRequest,
                          DynamoHttpServletResponse pResponse)
    throws DropletFormException
  {
    // Returning true lets delivery go on to the submit handlers.
    return true;
  }

  public void beforeGet(DynamoHttpServletRequest pRequest,
                        DynamoHttpServletResponse pResponse)
  {
  }

  public void afterGet(DynamoHttpServletRequest pRequest,
                       DynamoHttpServletResponse pResponse)
  {
  }

  public void handleFormException(DropletFormException pException,
                                  DynamoHttpServletRequest pRequest,
                                  DynamoHttpServletResponse pResponse)
  {
    if (isLoggingDebug())
      logDebug("form exception: " + pException);
    // Recorded errors make getFormError true until the next beforeSet.
    addFormException(pException);
  }

  public void handleUncheckedFormException(Throwable pThrowable,
                                           DynamoHttpServletRequest pRequest,
                                           DynamoHttpServletResponse pResponse)
  {
    // Unchecked errors are only logged, not added, so they leave getFormError unchanged.
    if (isLoggingError())
      logError("unchecked exception while processing form", pThrowable);
  }
}
