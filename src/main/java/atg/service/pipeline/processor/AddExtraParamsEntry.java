package atg.service.pipeline.processor;

import atg.nucleus.logging.ApplicationLoggingImpl;
import atg.service.pipeline.PipelineProcessor;
import atg.service.pipeline.PipelineResult;

import java.util.HashMap;
import java.util.Map;

/**
 * This processor places a key value pair into the extraParameters map
 * in the pipeline parameters.  It will return success as long as the
 * pipeline paramaters are a Map and the key and value are set. 
 *
 * 
 */
public class AddExtraParamsEntry
  extends ApplicationLoggingImpl
  implements PipelineProcessor {

  /** The version of this class */

  public static String CLASS_VERSION =
    "$Id: //product/DAS/version/10.2/Java/atg/service/pipeline/processor/AddExtraParamsEntry.java#2 $$Change: 768621 $";

  //-------------------------------------
  /** The retcode returned when the entry was added. */
  private final int SUCCESS = 1;

  /** The retcode returned when something goes wrong. */
  private final int FAILURE = 2;

  /** The return codes for this processor. */
  private final int[] RET_CODES = new int[] {SUCCESS, FAILURE};

  //-------------------------------------
  /** The name under which the extra parameters map should be found. */
  public static final String EXTRA_PARAMETERS_PARAM = "ExtraParameters";

  //-------------------------------------
  // property: Value
  //-------------------------------------
  /** The value that is to be written to
      the extra parameters with the given key. */
  private String mValue;

  /** The value that is to be written to
      the extra parameters with the given key.
      @param pValue - the value to be written into extra parameters
  */
  public void setValue(String pValue) {
    mValue = pValue;
  }
  /** Returns the value to be written into the extra parameters. */
  public String getValue() {
    return mValue;
  }

  //-------------------------------------
  // property: Key
  //-------------------------------------
  /** The key under which the value should be written to
      the extra parameters.
  */
  private String mKey;
  
  /**
   * The key under which the value should be written to
   * the extra parameters.
   * @param pKey - the key
   */
  public void setKey(String pKey) {
    mKey = pKey;
  }
  /** Returns the key under which the value should be written to
      the extra parameters.
  */
  public String getKey() {
    return mKey;
  }

  //-------------------------------------
  // property: ExtraParamsName
  //-------------------------------------
  /** The name of the property in which extra params are stored. */
  private String mExtraParamsName = EXTRA_PARAMETERS_PARAM;

  /** The name of the property in which extra params are stored. */
  public void setExtraParamsName(String pExtraParamsName) {mExtraParamsName = pExtraParamsName;}
  /** The name of the property in which extra params are stored. */
  public String getExtraParamsName() {return mExtraParamsName;}

  //-------------------------------------
  // property: LoggingIdentifier
  //-------------------------------------
  /** The identifier to be used in logging messages. */
  String mLoggingIdentifier = "AddExtraParamsEntry";

  /** The identifier to be used in logging messages. */
  @Override
  public void setLoggingIdentifier(String pLoggingIdentifier) {mLoggingIdentifier = pLoggingIdentifier;}
  /** The identifier to be used in logging messages. */
  @Override
  public String getLoggingIdentifier() {return mLoggingIdentifier;}

  //-------------------------------------
  /**
   * AddExtraParamsEntry processor. 
   * <p>
   * This processor places a key value pair into the extraParameters map
   * in the pipeline parameters.  It will return success as long as the
   * pipeline parameters are a Map and the key and value are set. 
   * <p>
   * If pParam is not a map, then FAILURE will be returned. 
   * <p>
   * If the pipeline parameters do not contain an entry with the key
   * given by the extraParamsName property, then a new extraParameters map
   * will be created and associated with that key. 
   * <p>
   * If the key or the value is null, then FAILURE will be returned.
   * <p>
   * @param pParam Pipeline Parameters
   * @param pResult Pipeline Results
   */
  public int runProcess(Object pParam, PipelineResult pResult) throws Exception {
    Map extra;
    String value = getValue();
    String key   = getKey();


    // Key and value are checked before the parameter type, so a missing key or value fails even
    // for a valid Map. No FAILURE path writes anything.
    if (key == null) {
      if (isLoggingDebug()) logDebug("The key is null... returning FAILURE.");
      return FAILURE;
    }

    if (value == null) {
      if (isLoggingDebug()) logDebug("The value is null... returning FAILURE.");
      return FAILURE;
    }


    // A null pParam also fails here, since instanceof is false for null.
    if (! (pParam instanceof Map)) {
      if (isLoggingDebug()) logDebug("pParam is not a Map... returning FAILURE.");
      return FAILURE;
    }

    Map params = (Map)pParam;


    String paramsName = getExtraParamsName();
    
    Object extraParameters = params.get(paramsName);

    // if there was no extraParameters map, make one
    if (extraParameters == null) {
      if (isLoggingDebug()) logDebug("The extraParameters map (" + paramsName + ") was null... creating.");
      extraParameters = new HashMap();
      // The new map is stored into the caller's parameter map, so the params are changed in place
      // and later processors in the chain see this same map.
      params.put(paramsName, extraParameters);
    }

    // put the key/value pair into the extraParameters map    
    extra = (Map)extraParameters;
    // The cast above throws ClassCastException if the existing entry is not a Map. An existing key
    // is overwritten, not duplicated.
    extra.put(key,value);

    if (isLoggingDebug()) logDebug("Added (" + key + ", " + value + ") to " + paramsName);
    // SUCCESS is 1 and FAILURE is 2, the only codes in RET_CODES, so the chain's transitions must
    // be keyed on these two values.
    return SUCCESS;
  }

  //-------------------------------------
  public int[] getRetCodes() {return RET_CODES;}

}
