package atg.xcl;

import org.w3c.dom.Element;

/**
 * <code>Function</code> objects are applied to built argument
 * values to obtain an object.
 */

public interface Function {
  /** Class version string */
  public static String CLASS_VERSION = "$Id: //product/DAS/version/10.2/Java/atg/xcl/Function.java#2 $$Change: 768621 $";

  /**
   * Obtain an object using a function expression
   * @param pBuilder the context builder
   * @param pArgs the argument values
   * @param pElement the function element
   * @return an object, not necessarily of any known type
   */
  public Object apply(ContextBuilder pBuilder, 
		      XclValue[] pArgs,
                      Element pElement)
       throws XclException;
}
