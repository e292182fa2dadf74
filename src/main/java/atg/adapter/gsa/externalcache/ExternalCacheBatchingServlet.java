package atg.adapter.gsa.externalcache;

import atg.adapter.gsa.CacheBatchContext;
import atg.servlet.DynamoHttpServletRequest;
import atg.servlet.DynamoHttpServletResponse;
import atg.servlet.pipeline.InsertableServletImpl;

import java.io.IOException;

import javax.servlet.ServletException;

/**
 * Pipeline servlet that wraps each matching request in a cache batch
 * (CacheBatchContext.startCacheBatch / endCacheBatch), keyed by the full
 * request URI including the query string.
 * <P>
 * To configure the servlet, update the enabled flag, the batching 
 * extensions array to list the file extensions that will be processed 
 * by this servlet, and the ignore URI prefixes array to list URI prefixes 
 * that will be ignored by this servlet.
 */
public class ExternalCacheBatchingServlet extends InsertableServletImpl
{
  public static String CLASS_VERSION =
    "$Id: //product/DAS/version/10.2/Java/atg/adapter/gsa/externalcache/ExternalCacheBatchingServlet.java#2 $$Change: 791340 $";

  /**
   * Setting true will enable this servlet. Setting false will disable this servlet.
   * <P>
   * Default: true
   */
  boolean mEnabled = true;
  public boolean isEnabled() {  return mEnabled;  }
  public void setEnabled(boolean pEnabled) {  mEnabled = pEnabled;  }
  
  /**
   * Cacheable extensions that need to be processed by this servlet.  
   * Any request to files not ending in one of these extensions will be ignored
   * by this servlet.  Leave the array empty or null to process all files.
   * <P>
   * Default: "jsp"
   */
  String[] mBatchingExtensions = new String[] {"jsp"};
  public String[] getBatchingExtensions() {  return mBatchingExtensions;  }
  public void setBatchingExtensions(String[] pBatchingExtensions) {  mBatchingExtensions = pBatchingExtensions;  }  
  
  /**
   * URI prefixes to ignore (not process).  If a URI starts with one of these
   * prefixes, this servlet will ignore it (not process it).
   */
  String[] mURIPrefixesToIgnore;  
  public String[] getURIPrefixesToIgnore() {  return mURIPrefixesToIgnore;  }
  public void setURIPrefixesToIgnore(String[] pURIPrefixesToIgnore) {  mURIPrefixesToIgnore = pURIPrefixesToIgnore;  }
   
  /**
   * Wrap the servlet service method for this servlet.
   */
  @Override
  public void service (DynamoHttpServletRequest pRequest, DynamoHttpServletResponse pResponse)
    throws IOException, ServletException
  {

    // When disabled, requests pass straight through with no batch.
    if (!isEnabled()) {
      super.service(pRequest, pResponse);
      return;
    }

    // Remove the query string before comparing the URI to the batching extensions 
    String requestURI = pRequest.getRequestURI();
    // A '?' is treated as a query start only after the first character. For example,
    // "/a/b.jsp?x=1" becomes "/a/b.jsp".
    int lastQuestionMark = requestURI.lastIndexOf('?');
    if (lastQuestionMark > 0) {
      requestURI = requestURI.substring(0, lastQuestionMark);
    }

    if (isLoggingDebug()) {
      logDebug("Checking external cache batching for URI " + requestURI);
    }
    
    // Only cache batch certain file types
    if ((getBatchingExtensions() != null) && (getBatchingExtensions().length > 0)) {
      String[] batchingExtensions = getBatchingExtensions();
      boolean foundExtension = false;
      for (int i=0; i<batchingExtensions.length; i++) {
        if (requestURI.endsWith("." + batchingExtensions[i])) {
          foundExtension = true;
          break;
        }
      }
      if (!foundExtension) {        
        if (isLoggingDebug()) {
          logDebug("Did not find proper extension, so skipping cache batching for URI " + requestURI);
        }
        super.service(pRequest, pResponse);
        return;   
      }
    }

    // Do not process URLs with the configured ignore prefixes
    if ((getURIPrefixesToIgnore() != null) && (getURIPrefixesToIgnore().length > 0)) {
      String[] uriPrefixesToIgnore = getURIPrefixesToIgnore();
      for (int i=0; i<uriPrefixesToIgnore.length; i++) {
        if (requestURI.startsWith(uriPrefixesToIgnore[i])) {
          if (isLoggingDebug()) {
            logDebug("URI was in ignore list, so skipping cache batching for URI " + requestURI);
          }
          super.service(pRequest, pResponse);
          return;
        }
      }
    }

    // Use the full request URI as the request key for the cache (i.e., include query string)
    String requestKey = pRequest.getRequestURIWithQueryString();
    if (isLoggingDebug()) {
      logDebug("Calling cache batch context service for request URI " + requestKey);
    }
    
    // The batch spans the whole rest of the pipeline for this request.
    CacheBatchContext.startCacheBatch(requestKey);
    try {
      super.service(pRequest, pResponse);
    } finally {
      CacheBatchContext.endCacheBatch();
    }
    
  }
  
  
}
