package atg.core.reflect;

import java.lang.reflect.Method;

/**
 * A method described by name, parameter, exception and return types. MethodSignatureImpl backs it
 * with a reflect Method, and SignatureFromMethod makes one from a Method.
 */
public interface MethodSignature {

  /**
   * Version string
   */

  public static String CLASS_VERSION = "$Id: //product/DAS/version/10.2/Java/atg/core/reflect/MethodSignature.java#2 $$Change: 768621 $";

  /**
   * Returns the name or "short-name " of this method.
   */

  public String getMethodName();

  /**
   * Returns the Class array of the parameter types of this method.
   */
  public Class[] getParameterTypes();

  /**
   * Returns the Class array of this method's exceptions.
   */
  public Class[] getExceptionTypes();

  /**
   * Returns the return type of this method.
   */
  public Class getReturnType();

  /**
   * The SignatureFromMethod interface.
   */
  public interface SignatureFromMethod {

    /**
     * Version string
     */
    public static String CLASS_VERSION = "$Id: //product/DAS/version/10.2/Java/atg/core/reflect/MethodSignature.java#2 $$Change: 768621 $";

    /** 
     * Creates a MethodSignature from a Method 
     */
    public MethodSignature getSignatureFromMethod(Method pMethod);

  }

}
