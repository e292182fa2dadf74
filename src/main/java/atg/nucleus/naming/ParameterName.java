package atg.nucleus.naming;

import atg.core.util.NumberTable;
import atg.core.util.SoftUnsynchronizedHashtable;
import atg.core.util.StringUtils;

/**
 * A ParameterName object represents the name of a parameter that a NucleusComponent
 * might have.  The ParameterName consists of a single name such as <CODE>traceLevel</CODE> or
 * a single name with properties, such as <CODE>name[2].city.acreage</CODE>. The compound versions
 * of a ParameterName are decomposable into names with a "." between the parts. The above 
 * example would be decomposed into the ParameterNames
 * <PRE>
 * name[2], city, and acreage
 * </PRE>
 * and the array of parameter names returned
 * from calling getSubNames().
 *        
 * A ParameterName is a flyweight object.  Instead of creating
 * duplicate objects, the ParameterName factory method ensures that the same
 * objects will be returned for the differing calls.
 * 
 **/

public class ParameterName {
  public static String CLASS_VERSION = "$Id: //product/DAS/version/10.2/Java/atg/nucleus/naming/ParameterName.java#2 $$Change: 768621 $";

  //----------------------------------------
  //Member Variables
  //----------------------------------------

  /** cache of previous ParameterName objects create.  This hash table maps parameter
   *  names to ParameterName objects.
   **/
  static SoftUnsynchronizedHashtable sParameterNames = new SoftUnsynchronizedHashtable();

  /** this member is used when a parameter is really a reference within a
   *  nucleus or componentname.
   **/
  int mStackCount;
  /** the name with the dimensions stripped off **/
  ParameterName mNameWithoutDimensions;
  ParameterName[] mSubNames;
  /** this array contains integers or ParameterName instances that describe the
   *  dimensions of an indexed property (if any)
   **/
  Object[] mDimensions;
  String mName;

  //----------------------------------------
  //Factory Methods
  //----------------------------------------

  /**
   * This method is used to create a ParameterName used to look up a
   * parameter of a NucleusComponent.  If a ParameterName already existed, then the
   * same object will be returned.
   **/
  public static ParameterName getParameterName(String pName) {
    // Nested calls from parseParameterName re-enter the same monitor, which Java allows. A name
    // made only of dots is not cached and gives null.
    synchronized (sParameterNames) {
      ParameterName name = (ParameterName) sParameterNames.get(pName);
      return (name != null) 
        ? name 
        : parseParameterName(pName);
    }
  }

  /**
   * Parses a name into a ParameterName and caches it, holding the cache lock
   * while doing so.  Returns null if the name consists only of '.' characters.
   */
  static ParameterName parseParameterName(String pName) {
    ParameterName result = null;
    ParameterName[] subNames;
    int startInd=0;
    int stackCount=0;
    // leading '.' characters are stripped and counted into the stack count
    synchronized (sParameterNames) {
      // Leading dots set the stack count. For "..a", startInd and stackCount are both 2 and the
      // trimmed name is "a".
      if (pName.startsWith(".")) {
        startInd=1;
        int len = pName.length();
        while ((startInd<len) && (pName.charAt(startInd)=='.')) {
          startInd++;
        }
        if (startInd == len) {
          return null;
        }
        stackCount=startInd;
      }
      String trimmedName;
      if (0 != startInd) {
        trimmedName = pName.substring(startInd);
      } else {
        trimmedName = pName;
      }
      // Only whether a '.' remains after the leading dots decides between a simple name and a
      // compound one.
      int splitInd = trimmedName.indexOf('.', 0);

      if (splitInd == -1) {
        Object[] dims = null;
        ParameterName prefixName = null;
        // check to make sure this does not just end with a []
        if (trimmedName.endsWith("]")) {
          // Splits at the first '['. "name[2]" gives the prefix "name" and the dimension text "2".
          int startIx = trimmedName.indexOf('[');
          if (startIx != -1) {
            prefixName = getParameterName(trimmedName.substring(0,startIx));
            // this needs to be turned into an array of objects
            String dimsStr = trimmedName.substring(startIx+1, trimmedName.length()-1).trim();
            // the dimension is either a parameter reference or an integer index
            dims = new Object[1];
            // "name[param:idx]" stores the ParameterName "idx" as the dimension, to be looked up
            // later instead of being a fixed index.
            if (dimsStr.startsWith("param:")) {
              dims[0] = getParameterName(dimsStr.substring("param:".length()));
            } else {
              try {
                // If the text is not an integer, dims[0] stays null, but the name still gets a
                // one-slot dimension array.
                dims[0] = NumberTable.getInteger(Integer.parseInt(dimsStr));
              } catch (NumberFormatException exc) {
                //we'll let the resolver throw the exception
                new ParameterName(trimmedName, null, null, stackCount);
              }
            }
            result = new ParameterName(trimmedName, dims, prefixName, stackCount);
          } else {
            // A ']' with no '[' is treated as a plain name without dimensions.
            result = new ParameterName(trimmedName, null, null, stackCount);
          }
        } else {
          result = new ParameterName(trimmedName, dims, prefixName, stackCount);
        }
        // The cache key includes the leading dots, but a simple name stores the trimmed text:
        // "..a" is cached apart from "a", and its getName() returns "a".
        sParameterNames.put(pName, result);
      } else {
        String nextName;
        // One slot per dot plus one: "name[2].city.acreage" gives 3 subnames. "a..b" gives 3 as
        // well, with an empty middle segment.
        subNames = new ParameterName[StringUtils.numOccurrences(trimmedName, '.') + 1];
        int index = 0;
        do {
          splitInd = trimmedName.indexOf('.', 0);
          if (splitInd != -1) {
            nextName = trimmedName.substring(0, splitInd);
            trimmedName = trimmedName.substring(splitInd + 1);
          } else {
            nextName = trimmedName;
          }
          // Each segment is interned on its own, so it may carry its own dimensions.
          subNames[index] = getParameterName(nextName);
          index++;
        } while (splitInd != -1);
        // A compound name keeps the full input, leading dots included, and has no dimensions of
        // its own.
        result = new ParameterName(pName, subNames, null, null, stackCount);
        sParameterNames.put(pName, result);
      }
    }
    return result;
  }

  //----------------------------------------
  //Constructors
  //----------------------------------------

  ParameterName(String pName, ParameterName[] pSubNames, 
    Object[] pDimensions, ParameterName pNameWithoutDimensions, int pStackCount) {
    mName = pName;
    mSubNames = pSubNames;
    mStackCount = pStackCount;
    mDimensions = pDimensions;
    mNameWithoutDimensions = pNameWithoutDimensions;
  }

  /**
   * Leaves mSubNames null, so hasSubNames() is false for any name without a dot.
   */
  ParameterName(String pName, 
    Object[] pDimensions, ParameterName pNameWithoutDimensions, int pStackCount) {
    mName = pName;
    mStackCount = pStackCount;
    mDimensions = pDimensions;
    mNameWithoutDimensions = pNameWithoutDimensions;
  }

  //----------------------------------------
  //Property/Feature Methods
  //----------------------------------------

  public String getName() {
    return mName;
  }

  /**
   * This method returns true if the parameter name has other parameter
   * names embedded in it.  That is, it contains '.' characters.
   **/
  public boolean hasSubNames() {
    return (mSubNames != null);
  }

  /**
   * This method returns the array of ParameterNames that this ParameterName contains.
   * An array will only be returned if hasSubNames() returns true.
   * If it returns false, then the array returned may or may not be correct.
   **/
  public ParameterName[] getSubNames() {
    return mSubNames;
  }
  /**
   * Returns the number of contiguous relative calls to this parameter,
   * given by the number of leading '.' characters in the name.
   *
   */
  public int getStackCount() {
    return mStackCount;
  }

  /**
   * Returns the name of this parameter without any array or
   * dimension specifier at the end.  Name[3] may return Name.
   **/
  public ParameterName getNameWithoutDimensions() {
    return mNameWithoutDimensions;
  }

  /**
   * Returns true if this parameter refers to an array of elements
   * The name[myParam] specfies an array.
   **/
  public boolean hasDimensions() {
    return (mDimensions != null);
  }

  /**
   * Returns an array of integers that represent the dimensions of
   * this array.  name[3] would return an array containing 1 element.
   * That element would be an Integer masking the 3.  If the
   * dimensions were defined with a parameter within the nucleus
   * the element in the array will be a ParameterName of that parameter
   **/
  public Object[] getDimensions() {
    return mDimensions;
  }

  //----------------------------------------
  //Public Methods
  //----------------------------------------

  public String toString() {
    return getName();
  }
}
