package atg.service.response.output;

import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Stack;

/**
 * <p>
 * {@link OutputCustomizer}s are used by the {@link ResponseGenerator} to generate the content of the response.
 * An {@link OutputCustomizer} instance handles a specific output format.  Instances are plugged into the {@link ResponseGenerator} 
 * via the <b>outputCustomizers</b> property of {@link ResponseGenerator}. 
 * </p>
 * <p>
 * The {@link ResponseGenerator} switches over to the {@link OutputCustomizer} whose format matches
 * the requested output format.
 * </p>
 * <p>
 * In general using the {@link OutputCustomizer} follows this pattern:
 * 
 * # Create an output container via {@link #createOutputContainer(Map)}
 * # Create child output objects via
 * ** {@link #createBeanOutput(Object, int, Map, Stack)}
 * ** OR
 * ** {@link #createBeanValueOutput(String, Object, int, Map, Stack)}
 * # Add the output to the output container via:
 * ** {@link #addValueToOutputObject(String, Object, Object, int, Map, Stack)} 
 * ** OR
 * ** {@link #addListToOutputObject(String, List, Object, int, Map, Stack)}
 * ** OR
 * ** {@link #addSetToOutputObject(String, Set, Object, int, Map, Stack)}
 * ** OR
 * ** {@link #addPrimitiveArrayToOutputObject(String, Object, Object, int, Map, Stack)}
 * ** OR
 * ** {@link #addArrayToOutputObject(String, Object[], Object, int, Map, Stack)}
 * ** OR
 * ** {@link #addMapToOutputObject(String, Map, Object, int, Map, Stack)}
 * </p>
 */
public interface OutputCustomizer
{

  /**
   * Version number of this class
   */

  @SuppressWarnings("all")
  public static final String CLASS_VERSION = "$Id: //product/DAS/version/10.2/Java/atg/service/response/output/OutputCustomizer.java#3 $$Change: 788278 $";

  /**
   * The value is the String hash of CLASS_VERSION, so any edit to that string gives a different
   * constant.
   */
  public static final long serialVersionUID = CLASS_VERSION.hashCode();

  // **************************
  // * Public Constants
  // **************************

  public static interface OptionKey
  {
    /**
     * Implementations may return null for an unknown name, as StandardOptionKey does.
     */
    OptionKey optionKeyFor(String pName);
    /**
     * This text is what optionKeyFor matches against.
     */
    String getName();
  }

  /**
   * Standard keys for the hint maps passed to OutputCustomizer and ResponseGenerator methods. Each
   * constant's name string equals its identifier, so getName(), toString() and name() all return
   * the same text. Keep them equal when adding a constant, or text lookups and log output will
   * disagree.
   */
  public static enum StandardOptionKey implements OptionKey
  {
    IndentSize("IndentSize"),
    Encoding("Encoding"),
    TimeZoneId("TimeZoneId"),
    ContentType("ContentType"),
    SimpleElementString("SimpleElementString"),
    RootElementString("RootElementString"),
    ArrayElementString("ArrayElementString"),
    CollectionElementString("CollectionElementString"),
    MapElementString("MapElementString"),
    CollectionElementNameString("CollectionElementNameString"),
    MapElementNameString("MapElementNameString"),
    MapKeyElementString("MapKeyElementString"),
    MapValueElementString("MapValueElementString"),
    LoggingPropertyDebug("LoggingPropertyDebug"),
    ContextRoot("ContextRoot"),
    UserInput("UserInput"),
    UserInputKey("UserInputKey"),
    ResponseKey("ResponseKey"),
    RepositoryItemIdKey("RepositoryItemIdKey"),
    NucleusComponentKey("NucleusComponentKey"),
    EnableFormatDateOutput("EnableFormatDateOutput"),
    MaxNestingDepth("MaxNestingDepth"),
    /**
     * Read by ResponseGenerator.getFormat. A value that is not a String is ignored there and the
     * default format is used.
     */
    Format("Format");

    private String mName;

    private StandardOptionKey(String pName)
    {
      // Set only here, once per constant.
      mName = pName;
    }

    public String getName()
    {
      return mName;
    }

    /**
     * Matches pName against each constant's name in a fixed chain of equals checks. The result
     * does not depend on which constant this is called on, so any constant can serve as the
     * receiver. Matching is exact and case-sensitive: "format" finds nothing, while "Format"
     * returns Format. A constant is found here only if it has its own branch, so a new constant
     * needs a branch added as well.
     */
    public OptionKey optionKeyFor(String pName)
    {
      // The constant's name is the receiver of equals, so a null pName is simply false in every
      // branch and never throws.
      if (StandardOptionKey.IndentSize.getName().equals(pName)) {
        return StandardOptionKey.IndentSize;
      }
      else
        if (StandardOptionKey.Encoding.getName().equals(pName)) {
          return StandardOptionKey.Encoding;
        }
        else
          if (StandardOptionKey.TimeZoneId.getName().equals(pName)) {
            return StandardOptionKey.TimeZoneId;
          }
          else
            if (StandardOptionKey.SimpleElementString.getName().equals(pName)) {
              return StandardOptionKey.SimpleElementString;
            }
            else
              if (StandardOptionKey.RootElementString.getName().equals(pName)) {
                return StandardOptionKey.RootElementString;
              }
              else
                if (StandardOptionKey.ArrayElementString.getName().equals(pName)) {
                  return StandardOptionKey.ArrayElementString;
                }
                else
                  if (StandardOptionKey.CollectionElementString.getName().equals(pName)) {
                    return StandardOptionKey.CollectionElementString;
                  }
                  else
                    if (StandardOptionKey.MapElementString.getName().equals(pName)) {
                      return StandardOptionKey.MapElementString;
                    }
                    else
                      if (StandardOptionKey.CollectionElementNameString.getName().equals(pName)) {
                        return StandardOptionKey.CollectionElementNameString;
                      }
                      else
                        if (StandardOptionKey.MapElementNameString.getName().equals(pName)) {
                          return StandardOptionKey.MapElementNameString;
                        }
                        else
                          if (StandardOptionKey.MapKeyElementString.getName().equals(pName)) {
                            return StandardOptionKey.MapKeyElementString;
                          }
                          else
                            if (StandardOptionKey.MapValueElementString.getName().equals(pName)) {
                              return StandardOptionKey.MapValueElementString;
                            }
                            else
                              if (StandardOptionKey.LoggingPropertyDebug.getName().equals(pName)) {
                                return StandardOptionKey.LoggingPropertyDebug;
                              }
                              else
                                if (StandardOptionKey.ContextRoot.getName().equals(pName)) {
                                  return StandardOptionKey.ContextRoot;
                                }
                                else
                                  if (StandardOptionKey.UserInput.getName().equals(pName)) {
                                    return StandardOptionKey.UserInput;
                                  }
                                  else
                                    if (StandardOptionKey.UserInputKey.getName().equals(pName)) {
                                      return StandardOptionKey.UserInputKey;
                                    }
                                    else
                                      if (StandardOptionKey.ResponseKey.getName().equals(pName)) {
                                        return StandardOptionKey.ResponseKey;
                                      }
                                      else
                                        if (StandardOptionKey.RepositoryItemIdKey.getName().equals(pName)) {
                                          return StandardOptionKey.RepositoryItemIdKey;
                                        }
                                        else
                                          if (StandardOptionKey.NucleusComponentKey.getName().equals(pName)) {
                                            return StandardOptionKey.NucleusComponentKey;
                                          }
                                          else
                                            if (StandardOptionKey.EnableFormatDateOutput.getName().equals(pName)) {
                                              return StandardOptionKey.EnableFormatDateOutput;
                                            }
                                            else
                                              if (StandardOptionKey.MaxNestingDepth.getName().equals(pName)) {
                                                return StandardOptionKey.MaxNestingDepth;
                                              }
                                              else
                                                if (StandardOptionKey.Format.getName().equals(pName)) {
                                                  return StandardOptionKey.Format;
                                                }
                                                else
                                                  if (StandardOptionKey.ContentType.getName().equals(pName)) {
                                                    return StandardOptionKey.ContentType;
                                                  }
      
      // Reached for a null pName or any unmatched name. Callers must handle a null result.
      return null;
    }

    /**
     * Returns the same text as getName(), so string concatenation and logs show the option name.
     */
    public String toString()
    {
      return mName;
    }
  }

  // ***********************
  // * Public Functions
  // ***********************

  /**
   * Get the content type for the result from this output customizer.
   * 
   * @param pHintValues A Map of OptionKey keys and associated values.
   * @return the content type
   */
  public String getContentType(Map<OptionKey, ?> pHintValues);
  
  /**
   * Get an array of valid mime types for this {@link OutputCustomizer}. 
   * @return Array of Valid Mime Types.
   */
  public String[] getMimeTypes();
  
  /**
   * Returns the format identifier for this {@link OutputCustomizer}
   * @return identifier for format, typically 'json', 'xml', etc...
   */
  public String getFormat();

  /**
   * @param pDataResponseContainer holds the content that is to be turned into the output response.
   * @param pHintValues A Map of {@link atg.service.response.output.OutputCustomizer.OptionKey} keys and
   * associated values.  Optionally allows hint values to be passed to this function.  Some OutputCustomizers
   * may use these hints to customize/extend their behavior.
   * @return the generated response
   * @throws OutputException
   */
  public String generateResponse(Object pDataResponseContainer, Map<OptionKey, ?> pHintValues) throws OutputException;
  
  /**
   * Creates a container Object that can be used to contain children for output.
   * @param pHintValues An optional Map of {@link OptionKey} keys and associated values. Some {@link OutputCustomizer}
   * implementations may use these hints to customize their behavior.
   * @return A container Object used for the root output
   */
  public Object createOutputContainer(Map<OptionKey, ?> pHintValues);
  
  /**
   * Creates an output Object container for a child Object
   * @param pBean Object containing values to be output
   * @param pValueNestDepth Recursive nesting level indicator
   * @param pHintValues A Map of OptionKey keys and associated values.
   * @param pValueStack A Stack of "actively processing" objects.  This is "active parents".
   * 
   * @return An object suitable for use in outputting the child bean
   * @throws OutputException
   */
  public Object createBeanOutput(Object pBean, int pValueNestDepth, Map <OptionKey, ?> pHintValues, Stack<Object> pValueStack) throws OutputException;
  
  /**
   * Creates an output Object container for value representative of a child Object.  This is typically used
   * when a value representative of a bean is being placed in the output, and the bean itself is not being 
   * supplied - i.e. just the Item Id is supplied and not the associated Repository Item. 
   * @param pValueType Object value representing the type
   * @param pBeanValue Object containing values to be output
   * @param pValueNestDepth Recursive nesting level indicator
   * @param pHintValues A Map of OptionKey keys and associated values.
   * @param pValueStack A Stack of "actively processing" objects.  This is "active parents".
   *                        
   * @return An object suitable for use in outputting the child bean
   * @throws OutputException
   */
  public Object createBeanValueOutput(String pValueType, Object pBeanValue,
                                      int pValueNestDepth,
                                      Map<OptionKey, ?> pHintValues,
                                      Stack<Object> pValueStack) throws OutputException;

  /**
   * Add the value to output container pContainer
   * @param pValueName associated with the value
   * @param pValue to add
   * @param pContainer holding the output in progress
   * @param pValueNestDepth Recursive nesting level indicator
   * @param pHintValues A Map of OptionKey keys and associated values.
   * @param pValueStack A Stack of "actively processing" objects.  This is "active parents".
   * @throws OutputException
   */
  public void addValueToOutputObject(String pValueName, Object pValue, Object pContainer, int pValueNestDepth, Map<OptionKey, ?> pHintValues, Stack<Object> pValueStack) throws OutputException;
  
  /**
   * Add the List to the output container pContainer
   * @param pValueName name of the list
   * @param pValue to add
   * @param pContainer holding the output in progress
   * @param pValueNestDepth Recursive nesting level indicator
   * @param pHintValues A Map of OptionKey keys and associated values.
   * @param pValueStack A Stack of "actively processing" objects.  This is "active parents".
   * @throws OutputException
   */
  public void addListToOutputObject(String pValueName, List<?> pValue, Object pContainer, int pValueNestDepth, Map<OptionKey, ?> pHintValues, Stack<Object> pValueStack) throws OutputException;

  /**
   * Add the Set to the output container pContainer
   * @param pValueName name of the Set
   * @param pValue to add
   * @param pContainer holding the output in progress
   * @param pValueNestDepth Recursive nesting level indicator
   * @param pHintValues A Map of OptionKey keys and associated values.
   * @param pValueStack A Stack of "actively processing" objects.  This is "active parents".
   * @throws OutputException
   */
  public void addSetToOutputObject(String pValueName, Set<?> pValue, Object pContainer, int pValueNestDepth, Map<OptionKey, ?> pHintValues, Stack<Object> pValueStack) throws OutputException;

  /**
   * Add the primitive array (int[], long[] etc.) to the output container pContainer
   * @param pValueName name of the array
   * @param pValue to add
   * @param pContainer holding the output in progress
   * @param pValueNestDepth Recursive nesting level indicator
   * @param pHintValues A Map of OptionKey keys and associated values.
   * @param pValueStack A Stack of "actively processing" objects.  This is "active parents".
   * @throws OutputException
   */
  public void addPrimitiveArrayToOutputObject(String pValueName, Object pValue, Object pContainer, int pValueNestDepth, Map<OptionKey, ?> pHintValues, Stack<Object> pValueStack) throws OutputException;

  /**
   * Add the Object[] to the output container pContainer
   * @param pValueName - name of the array
   * @param pValue - array to add
   * @param pContainer - Output container
   * @param pValueNestDepth Recursive nesting level indicator
   * @param pHintValues A Map of OptionKey keys and associated values.
   * @param pValueStack A Stack of "actively processing" objects.  This is "active parents".
   * @throws OutputException
   */
  public void addArrayToOutputObject(String pValueName, Object[] pValue, Object pContainer, int pValueNestDepth, Map<OptionKey, ?> pHintValues, Stack<Object> pValueStack) throws OutputException;

  /**
   * Add the Map to the output container pContainer
   * @param pValueName - name of the Map
   * @param pValue - Map to add
   * @param pContainer - Output container
   * @param pValueNestDepth Recursive nesting level indicator
   * @param pHintValues A Map of OptionKey keys and associated values.
   * @param pValueStack A Stack of "actively processing" objects.  This is "active parents".
   * @throws OutputException
   */
  public void addMapToOutputObject(String pValueName, Map<String, ?> pValue, Object pContainer, int pValueNestDepth, Map<OptionKey, ?> pHintValues, Stack<Object> pValueStack) throws OutputException;

  /**
   * Is the object name a valid identifier for use in XML/JSON
   * @param pValueName
   * @return true if valid
   */
  public boolean isValidObjectName(String pValueName);
  
}
