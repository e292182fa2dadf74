/*
 * Names the request attribute under which alternate request and response objects travel with a
 * form submission, and reads them back as an Object[2] with the request first.
 */
package atg.droplet;

import atg.servlet.DynamoHttpServletRequest;

/**
 * Form event support: the request and response of another kind (for
 * example those of a portlet) that a form submission was made with.  Whoever
 * submits the form with such objects stores them, as an Object[2] {request,
 * response}, in the request attribute ALTERNATE_FORM_PARAMS_ATTRIBUTE, and
 * ObjectFormHandlers are then called with them.
 */
public class DropletEventServlet
{
  /** The request attribute holding the Object[2] of alternate form parameters */
  public static final String ALTERNATE_FORM_PARAMS_ATTRIBUTE =
    "atg.droplet.DropletEventServlet.alternateFormParams";

  //-------------------------------------
  /**
   * Returns the alternate request and response the current form was
   * submitted with, as {request, response}, or null if there are none.
   */
  public static Object[] getAlternateFormParams(DynamoHttpServletRequest pRequest)
  {
    // Returns null when the attribute was never set; a value that is not an object array fails the
    // cast with ClassCastException.
    return (Object[]) pRequest.getAttribute(ALTERNATE_FORM_PARAMS_ATTRIBUTE);
  }
}
