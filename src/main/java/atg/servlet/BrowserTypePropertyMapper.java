/*
 * Answers property reads on a BrowserRequestTyper. The name "request" gives the typer's request.
 * Any other name is a browser type: the BrowserTyper component is resolved through that request,
 * and the request's User-Agent header is tested against the type. Only "request" can be written,
 * and bean info comes from plain introspection of BrowserRequestTyper.
 */
package atg.servlet;

import atg.beans.BeanPropertyMapper;
import atg.beans.DynamicBeanInfo;
import atg.beans.DynamicPropertyMapper;
import atg.beans.PropertyNotFoundException;

import java.beans.IntrospectionException;
import java.util.NoSuchElementException;

/**
 * Shows the browser types of the BrowserTyper as Boolean properties of a
 * BrowserRequestTyper: property "msie" is whether the User-Agent of the
 * typer's request is of type "msie". Its other properties (request) are
 * its bean properties.
 */
public class BrowserTypePropertyMapper implements DynamicPropertyMapper
{
  /** The BrowserTyper component whose types are tested */
  public static final String BROWSER_TYPER_PATH = "/atg/dynamo/servlet/pipeline/BrowserTyper";

  /**
   * Used only to describe the bean; property reads and writes do not pass through it.
   */
  final BeanPropertyMapper mBeanMapper = new BeanPropertyMapper(BrowserRequestTyper.class);

  public Object getPropertyValue(Object pBean, String pPropertyName)
    throws PropertyNotFoundException
  {
    BrowserRequestTyper typer = (BrowserRequestTyper) pBean;
    if ("request".equals(pPropertyName))
      return typer.getRequest();
    DynamoHttpServletRequest request = typer.getRequest();
    // Without a request there is no User-Agent to test, so every browser-type property reads as
    // missing.
    if (request == null)
      throw new PropertyNotFoundException("no request to type for " + pPropertyName);
    // The component is resolved through the request, so the request's scopes take part in finding
    // it. Anything there that is not a BrowserTyper counts as missing.
    Object browserTyper = request.resolveName(BROWSER_TYPER_PATH);
    if (!(browserTyper instanceof BrowserTyper))
      throw new PropertyNotFoundException("no BrowserTyper at " + BROWSER_TYPER_PATH);
    try {
      // The property name is used as the browser type name, and a null User-Agent header is passed
      // on as it is.
      return Boolean.valueOf(((BrowserTyper) browserTyper).isBrowserType
                             (pPropertyName, request.getHeader("USER-AGENT")));
    }
    catch (NoSuchElementException exc) {
      // Callers see the same exception here as for any other missing property.
      throw new PropertyNotFoundException(exc.getMessage());
    }
  }

  /** Only the request can be set; browser types are read-only */
  public void setPropertyValue(Object pBean, String pPropertyName, Object pValue)
    throws PropertyNotFoundException
  {
    // For "request", the value must be a DynamoHttpServletRequest or null; otherwise the cast
    // throws ClassCastException.
    if (!"request".equals(pPropertyName))
      throw new PropertyNotFoundException("browser type " + pPropertyName + " is read-only");
    ((BrowserRequestTyper) pBean).setRequest((DynamoHttpServletRequest) pValue);
  }

  public DynamicBeanInfo getBeanInfo(Object pBean) throws IntrospectionException
  {
    // Bean info is that of the BrowserRequestTyper class, so browser types do not appear among its
    // properties.
    return mBeanMapper.getBeanInfo(pBean);
  }
}
