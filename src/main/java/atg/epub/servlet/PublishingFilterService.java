package atg.epub.servlet;

import atg.core.util.ResourceUtils;
import atg.servlet.GenericFilterService;

import java.io.IOException;
import java.util.ResourceBundle;

import javax.servlet.FilterChain;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Package-private base for publishing filters. Subclasses supply doFilterRequest and share one
 * message bundle.
 */
abstract class PublishingFilterService extends GenericFilterService {

  /** Class version string. */
  public static String CLASS_VERSION =
    "$Id: //product/Publishing/version/10.2/pws/classes.jar/src/atg/epub/servlet/PublishingFilterService.java#2 $$Change: 768693 $";

  /** Resource bundle name. */
  final static String RESOURCE_BUNDLE_NAME =
    "atg.epub.servlet.FilterResources";

  /** Resource bundle. */
  static ResourceBundle sResourceBundle = ResourceBundle.getBundle(RESOURCE_BUNDLE_NAME);

  /**
   * Do filter request.
   * 
   * @param pRequest Request.
   * @param pResponse Response.
   * @param pFilterChain Chain.
   * @return Boolean.
   * @throws IOException If IO error.
   * @throws ServletException If servlet error.
   */
  public abstract boolean
    doFilterRequest(HttpServletRequest pRequest,
                    HttpServletResponse pResponse,
                    FilterChain pFilterChain)
      throws IOException, ServletException;
  
  /**
   * Get resource string.
   * 
   * @param pKey Key.
   * @return String.
   */
  protected String getResource(String pKey) {
    // The key is resolved against the filter resource bundle named above.
    return ResourceUtils.getMsgResource(pKey, RESOURCE_BUNDLE_NAME, sResourceBundle);
   }

  /**
   * Get resource string with parameters.
   * 
   * @param pKey Key.
   * @param pParams Parameters.
   * @return String.
   */
  protected String getResource(String pKey, Object[] pParams) {
    return ResourceUtils.getMsgResource(pKey, RESOURCE_BUNDLE_NAME, sResourceBundle, pParams);
  }
}
