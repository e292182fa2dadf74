package atg.service.response.output;

import atg.core.util.Interval;
import atg.nucleus.GenericService;
import atg.nucleus.ServiceException;
import atg.service.cache.Cache;
import atg.service.perfmonitor.PerfStackMismatchException;
import atg.service.perfmonitor.PerformanceMonitor;
import atg.service.profiler.ProfilingService;
import atg.servlet.DynamoHttpServletRequest;
import atg.servlet.DynamoHttpServletResponse;
import atg.servlet.ServletUtil;

import java.io.IOException;
import java.io.Writer;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.servlet.ServletOutputStream;

/**
 * Creates the appropriate response based on the requested format. This class supports
 * extensions through the use of {@link OutputCustomizer}s. Instances are
 * plugged into the ResponseGenerator via the <b>outputCustomizers</b> property
 * of {@link ResponseGenerator}.
 */
public class ResponseGenerator
  extends GenericService
{

  /**
   * Version number of this class
   */

  @SuppressWarnings("all")
  public static String CLASS_VERSION = "$Id: //product/DAS/version/10.2/Java/atg/service/response/output/ResponseGenerator.java#3 $$Change: 788278 $";
  public static final long serialVersionUID = CLASS_VERSION.hashCode();

  /**
   * Resolved through Messages with the requested format as its single argument.
   */
  private static final String ERROR_UNEXPECTED_FORMAT = "atg.service.response.output.ResponseGenerator.errorUnexpectedFormat";
  
  //-------------------------------------
  /** Set of {@link OutputCustomizer}s used to render the responses. */
  private OutputCustomizer[] mOutputCustomizers;

  /**
   * Get the {@link OutputCustomizer}s used to render the responses.
   * @return outputCustomizers Array of {@link OutputCustomizer}
   */
  public OutputCustomizer[] getOutputCustomizers(){
    return mOutputCustomizers;
  }

  /**
   * Set the {@link OutputCustomizer}s used to render the responses.
   * @param pOutputCustomizers
   */
  public void setOutputCustomizers(OutputCustomizer[] pOutputCustomizers){
    // Stored as given. Order matters, because the first customizer whose format equals the
    // requested one is used.
    mOutputCustomizers = pOutputCustomizers;
  }

  //-------------------------------------
  /**
   * Caches the class hierarchy for classes so it does not have to be worked
   * out each time.
   *
   * [ClassType, List<SuperClasses>]
   */
  private Cache mClassHierarchyCache;

  /**
   * @return the mClassHierarchyCache
   */
  public Cache getClassHierarchyCache() {
    return mClassHierarchyCache;
  }

  /**
   * @param pClassHierarchyCache
   *            the mClassHierarchyCache to set
   */
  public void setClassHierarchyCache(Cache pClassHierarchyCache) {
    mClassHierarchyCache = pClassHierarchyCache;
  }
  
  //-------------------------------------
  /**
   * Default format.
   * @return format
   */
  public String getDefaultFormat(){
    return mDefaultFormat;
  }
  
  /**
   * Default format.
   * @param pDefaultFormat
   */
  public void setDefaultFormat(String pDefaultFormat){
    mDefaultFormat = pDefaultFormat;
  }

  /**
   * Used when the hints carry no String value under the Format key.
   */
  private String mDefaultFormat = "json";
  
  //-------------------------------------
  /**
   * Default encoding.
   * @return encoding
   */
  public String getDefaultEncoding(){
    return mDefaultEncoding;
  }
  
  /**
   * Sets Default encoding.
   * @param pDefaultEncoding
   */
  public void setDefaultEncoding(String pDefaultEncoding){
    mDefaultEncoding = pDefaultEncoding;
  }

  /**
   * Used both as the response character encoding and to turn the data into bytes in the
   * output-stream fallback, so the two always agree.
   */
  private String mDefaultEncoding = "UTF-8";
  
  //-------------------------------------
  // Excluded Properties, these are properties that are excluded
  // from the output for the given classes.
  // Format is Class#property
  private String [] mExcludedProperties;
  /**
   * List of Excluded Properties for the class in question.  Expected format is
   * Class#property.
   * @param pPropertiesToExclude
   */
  public void setExcludedProperties(String[] pPropertiesToExclude){
    // Takes effect only on the next reinitialize(), which doStartService calls. This setter does
    // not rebuild the exclusion map.
    mExcludedProperties = pPropertiesToExclude;
  }
  /**
   * List of Excluded Properties for the class in question.  Expected format is
   * Class#property.
   * @return
   */
  public String[] getExcludedProperties(){
    return mExcludedProperties;
  }
  
  /**
   * Exclusion Map is a map keyed by property name, the value is the set
   * of classes in which the key should be excluded
   */
  private Map<String,Set<Class>> mExclusionMap = new HashMap<String,Set<Class>>(500);
    
  /**
   * @return the mExclusionMap
   */
  protected Map<String, Set<Class>> getExclusionMap() {
    return mExclusionMap;
  }



  /**
   * Reinitialize the mExclusionMap if the list of Excluded Properties changes.  
   * @throws ServiceException
   */
  public void reinitialize() throws ServiceException { 
    // Cleared first so that entries removed from excludedProperties do not survive a rebuild.
    mExclusionMap.clear();

    if (getExcludedProperties() == null){
      return;
    }

    for (String className : getExcludedProperties()){
      // Excluded Property format should be:
      // ClassName#propertyName
      String [] parts = className.split("#");
      
      // split never returns null. An entry without exactly one separator, such as "pkg.Item" or
      // "pkg.Item#a#b", is skipped silently. A trailing '#' is dropped by split, so
      // "pkg.Item#name#" still counts as two parts.
      if (parts == null || parts.length != 2){
        continue;
      }
      
      // first part should be class name, second should be property name.
      String c = parts[0];
      String exclusionKey = parts[1];
      try {
        // An unknown class name aborts the whole rebuild. Entries read before it stay in the map,
        // and those after it are not added.
        Class theClass = Class.forName(c);
        if (theClass != null){
          // One property key can map to several classes. The same class listed twice is stored
          // once, because the value is a set.
          Set<Class> classes = mExclusionMap.get(exclusionKey);
          if (classes == null){
            classes = new HashSet<Class>(5);
            classes.add(theClass);
            mExclusionMap.put(exclusionKey, classes);
          } else {
            classes.add(theClass);
          }
        }
      } catch (ClassNotFoundException e) {
        throw new ServiceException(e);
      }
    }
  }

  /**
   * Return the Class Hierarchy for the Target Class, or null if it
   * cannot be obtained from the cache.
   *
   * @param pTargetClass
   * @return
   */
  @SuppressWarnings("unchecked")
  List<Class> getClassHierarchy(Class pTargetClass) {
    try {
      // Any exception from the cache lookup, including a cached value that is not a List, is
      // logged, and null is returned.
      return (List<Class>) mClassHierarchyCache.get(pTargetClass);
    } catch (Exception e) {
      if (isLoggingError()) {
        logError(e);
      }
    }

    return null;
  }

  /**
   * {@link GenericService} implementation.
   */
  @Override
  public void doStartService() throws ServiceException {
    // Builds the exclusion map at startup so that shouldExclude sees the configured entries.
    reinitialize();
  }
  
  /**
   * Returns true when pHintKey is excluded for the object's class or any class in its cached
   * hierarchy. For a key with no exclusions it returns false without touching pTargetObject or the
   * cache. Otherwise pTargetObject must be non-null.
   */
  public boolean shouldExclude(Object pTargetObject, String pHintKey){
     // Check the Excluded Set , if its in the exclude set
     // then we are done, if not, continue.
     Set<Class> excludedClasses = mExclusionMap.get(pHintKey);
     if (excludedClasses != null){
       List<Class> classHierarchy = getClassHierarchy(pTargetObject.getClass());

       // The first match returns, so the order of the hierarchy list does not change the result.
       for (Class c : classHierarchy){
         // check if base types exclude this value first.
         if (excludedClasses.contains(c)){
           return true;
         }
       }
     }
     
     return false;
   }

  /**
   * This generates the data as expected for the requested format.
   *
   * @param pDataResponseContainer
   * @param pHintValues
   * @return
   * @throws OutputException
   */
  public String generateResponse(Object pDataResponseContainer,
          Map<OutputCustomizer.OptionKey, ?> pHintValues) throws OutputException {

    final String componentName = getAbsoluteName();
    final String PERF_PARAM = "generateResponse";
    Interval interval = Interval.start();

    try {

      // Start Performance Monitor
      PerformanceMonitor.startOperation("actor",
              PERF_PARAM);
      // Operations are started as "actor" then the component and ended in reverse order in the
      // finally block. A stack mismatch there is logged rather than thrown, so it cannot replace
      // the exception already in flight.
      PerformanceMonitor.startOperation(componentName, PERF_PARAM);

      // Build output based on the requested format
      String format = getFormat(pHintValues);
      
      // Switch over the appropriate OutputCustomizer
      OutputCustomizer outputCustomizer = null;
      OutputCustomizer [] outputCustomizers = getOutputCustomizers();
      
      if (outputCustomizers != null){
        for (OutputCustomizer out : outputCustomizers){
          // Exact, case-sensitive match against each customizer's format. A null customizer array
          // is treated like no match.
          if (format.equals(out.getFormat())){
            outputCustomizer = out;
            break;
          }
        }
      }
      
      // An unknown format fails here, before any customizer is called.
      if (outputCustomizer == null){
        String msg = Messages.getString(ERROR_UNEXPECTED_FORMAT, new Object[] { format });
        throw new OutputException(msg);
        
      }
      
      // Build String response.
      String rtn = outputCustomizer.generateResponse(pDataResponseContainer, pHintValues);

      return rtn;
    } finally {
      try {
        // Stop Performance Monitor
        PerformanceMonitor.endOperation(componentName, PERF_PARAM);
        PerformanceMonitor.endOperation("actor",
                PERF_PARAM);
      } catch (PerfStackMismatchException e) {
        if (isLoggingError()) {
          logError(e);
        }
      }
      // Runs in finally, so the interval is recorded for failed calls as well.
      ProfilingService.recordInterval("responseGenerator",
              PERF_PARAM, interval.stop());
    }
  }
  
  public String getFormat(Map<OutputCustomizer.OptionKey, ?> pHintValues){
    String format;
    // pHintValues must be non-null.
    Object value = pHintValues.get(OutputCustomizer.StandardOptionKey.Format);
    if ( value != null && value instanceof String ) {
      format = (String) value;
    }
    else {
      format = getDefaultFormat();
    }
    
    return format;
  }
  
  /**
   * Write the String data to the response 
   * using the content type associated with the customizer.
   * @param pData
   * @param pResponse
   * @param pHintValues
   * @throws OutputException
   * @throws IOException
   */
  public void writeResponse(String pData, DynamoHttpServletResponse pResponse,
          Map<OutputCustomizer.OptionKey, ?> pHintValues)
          throws OutputException, IOException {
    
    // With a null writer, the data goes to the response itself.
    writeResponse(pData, pResponse, null, pHintValues);
  }

  
  
  /**
   * Write the String data to the response or writer
   * using the content type associated with the customizer.
   * @param pData
   * @param pResponse
   * @param pWriter
   * @param pHintValues
   * @throws OutputException
   * @throws IOException
   */
  public void writeResponse(String pData, DynamoHttpServletResponse pResponse,
          Writer pWriter, Map<OutputCustomizer.OptionKey, ?> pHintValues)
          throws OutputException, IOException {

    // Null data writes nothing, sets no headers and records no timing.
    if (pData == null) {
      return;
    }

    final String PARAM = "writeResponse";
    Interval interval = Interval.start();
    try {
      // Start Performance Monitor
      PerformanceMonitor.startOperation("actor", PARAM);

      // Debug trace formatted message in request
      if (isLoggingTrace()) {
        // May be null outside a request, so the trace then holds only the response.
        DynamoHttpServletRequest req = 
          ServletUtil.getCurrentRequest();
        StringBuilder b = new StringBuilder();
        if (req != null) {
          b.append("REQUEST:\n").append(req.toString()).append("\n");
        }
        b.append("RESPONSE:\n").append(pData);
        logTrace(b.toString());
      }
      
      // Build output based on the requested format
      String format = getFormat(pHintValues);
      
      // Switch over the appropriate OutputCustomizer
      OutputCustomizer outputCustomizer = null;
      // Same lookup as generateResponse. Keep the two in step so that both pick the same
      // customizer.
      OutputCustomizer [] outputCustomizers = getOutputCustomizers();
      if (outputCustomizers != null){
        for (OutputCustomizer out : outputCustomizers){
          if (format.equals(out.getFormat())){
            outputCustomizer = out;
            break;
          }
        }
      }
      
      // No {@link OutputCustomizer} for this format.  That is invalid.
      if (outputCustomizer == null){
        String msg = Messages.getString(ERROR_UNEXPECTED_FORMAT, new Object[] { format });
        throw new OutputException(msg);
        
      }
      
      // Get the ContentType, might be output customizer specific.
      String contentType = outputCustomizer.getContentType(pHintValues);
      
      // Set the content based again on the {@link OutputCustomizer}
      if (pResponse != null) {
        // Headers are set before anything is written. A character encoding set after getWriter has
        // been called has no effect under the servlet API.
        pResponse.setContentType(contentType);
        pResponse.setCharacterEncoding(getDefaultEncoding());
      }
      
      // Write the generated data response to the output
      if (pWriter != null) {
        // An explicit writer takes priority and is not flushed here. If a response is also given,
        // its headers are still set.
        pWriter.write(pData);
      } else if (pResponse != null) {
        try {
          // getWriter throws IllegalStateException once getOutputStream has been used. The
          // fallback encodes with the default encoding and writes raw bytes instead.
          pResponse.getWriter().write(pData);
          pResponse.getWriter().flush();
        } catch (IllegalStateException e){
          ServletOutputStream outputStream = pResponse.getOutputStream();
          outputStream.write(pData.getBytes(getDefaultEncoding()));
          outputStream.flush();
        }
      } else {
        // Neither target was given. The content type may already have been resolved, but nothing
        // has been written.
        throw new IllegalArgumentException("(pResponse == null) && (pWriter == null)");
      }
      
    } finally {
      try {
        // Stop Performance Monitor
        PerformanceMonitor.endOperation("actor", PARAM);
      } catch (PerfStackMismatchException e) {
        if (isLoggingError()) {
          logError(e);
        }
      }
      ProfilingService.recordInterval("responseGenerator", PARAM, interval.stop());
    }

  }
     
}
