package atg.core.reflect;

import java.lang.reflect.Method;

/**
 * MethodSignatureImpl is a MethodSignature backed by a java.lang.reflect.Method.
 * 
 */

public class MethodSignatureImpl implements MethodSignature {

  //-------------------------------------
  /**
   * Version string
   */

  public static String CLASS_VERSION = "$Id: //product/DAS/version/10.2/Java/atg/core/reflect/MethodSignatureImpl.java#2 $$Change: 768621 $";

  //-------------------------------------
  //
  //  Member variables
  //
  //-------------------------------------
  Method mMethod;

  // cached hash code, -1 until computed
  int mHashCode = -1;

  //-------------------------------------
  //
  //  Static variables
  //
  //-------------------------------------
  /**
   * SIGNATURE_FROM_METHOD allows us to create MethodSignatures given Methods
   */

  public static final SignatureFromMethod SIGNATURE_FROM_METHOD = new SignatureFromMethodImpl();

  //-------------------------------------
  //
  //  Constructors
  //
  //-------------------------------------
  public MethodSignatureImpl(Method pMethod) {
    // There is no null check, so a null Method makes every accessor throw NullPointerException.
    mMethod = pMethod;
  }

  //-------------------------------------
  //
  //  Accessors
  //
  //-------------------------------------
  //-------------------------------------
  /**
   * Returns the method's name.
   */
  
  public String getMethodName() {
    return mMethod.getName();
  }
  
  //-------------------------------------
  /**
   * Returns the method's parameter types.
   */

  public Class[] getParameterTypes() {
    // Method returns a fresh copy of this array on each call.
    return mMethod.getParameterTypes();
  }

  //-------------------------------------
  /**
   * Returns the method's exception types.
   */

  public Class[] getExceptionTypes() {
    return mMethod.getExceptionTypes();
  }

  //-------------------------------------
  /**
   * Returns the return type of the method.
   */

  public Class getReturnType() {
    return mMethod.getReturnType();
  }

  //-------------------------------------
  //
  //  String representations.
  //
  //-------------------------------------
  //-------------------------------------
  /**
   * Returns the abbreviated form of a signature, including only short names.
   */

  public String getShortSignatureString() {
    return MethodUtils.getMethodSignatureString(this, false);
  }

  //-------------------------------------
  /**
   * Returns the long form of a signature, including long names.
   */

  public String getLongSignatureString() {
    return MethodUtils.getMethodSignatureString(this, true);
  }

  //-------------------------------------
  //
  //  Java Inherited methods
  //
  //-------------------------------------
  //-------------------------------------
  /**
   * Returns the Method signature in long notation.
   */
  public String toString() {
    // Same text as getLongSignatureString.
    return MethodUtils.getMethodSignatureString(this, true);
  }

  public boolean equals(Object pObject) {
    if (pObject == this) {
      return true;
    }
    if (pObject instanceof MethodSignature) {
      // Equal to any MethodSignature implementation, not just this class, for which
      // SORT_ORDER.order returns 0.
      return 0 == SignatureSortOrder.SORT_ORDER.order(this, pObject);
    }
    return false;
  }

  //-------------------------------------
  //
  //  SignatureFromMethodImpl
  //
  //-------------------------------------
  //-------------------------------------
  /**
   * Implementation of the SignatureFromMethod interface
   */
  public static class SignatureFromMethodImpl implements
      SignatureFromMethod {
    //-------------------------------------
    //
    //  Static constants
    //
    //-------------------------------------
    /**
     * Class version string
     */
    public static final String CLASS_VERSION = "$Id: //product/DAS/version/10.2/Java/atg/core/reflect/MethodSignatureImpl.java#2 $$Change: 768621 $";

    // ------------------ Public Methods ----------------------------------
    /**
     * Returns a MethodSignature, given a Method.
     */

    public MethodSignature getSignatureFromMethod(Method pMethod) {
      // A new instance is made on every call. Nothing is cached.
      return new MethodSignatureImpl(pMethod);
    }

  }

  public synchronized int hashCode() {
    // -1 means not yet computed. synchronized keeps the lazy write to one thread at a time. The
    // hash comes from the short signature string.
    if (-1 == mHashCode) {
      mHashCode = MethodUtils.getMethodSignatureString(this, false)
          .hashCode();
      // A real hash of -1 is stored as 0, so it is not recomputed on every call.
      if (mHashCode == -1)
        mHashCode = 0;
    }
    return mHashCode;
  }
}
