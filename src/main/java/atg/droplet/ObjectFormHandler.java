/*
 * Declares the error callbacks of a form handler that receives the alternate request and response
 * objects. They are typed as Object, so any class of request and response can be passed.
 */
package atg.droplet;

/**
 * A form handler that is called with request and response objects of its
 * own kind (the alternate form parameters of the request, see
 * DropletEventServlet.getAlternateFormParams) rather than with the
 * DynamoHttpServletRequest and response.
 */
public interface ObjectFormHandler
{
  public void handleFormException(DropletFormException pException,
                                  Object pRequest, Object pResponse);

  public void handleUncheckedFormException(Throwable pThrowable,
                                           Object pRequest, Object pResponse);
}
