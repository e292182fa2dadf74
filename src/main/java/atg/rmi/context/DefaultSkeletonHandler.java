package atg.rmi.context;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * This class is a skeleton handler that simply invokes the specified
 * method on the associated object.<p>
 *
 * It is useful for creating contextual
 * work involved with a skeleton, yet simply delegating the actual
 * implementation to the existing object.
 *
 */

public abstract class DefaultSkeletonHandler implements ContextualSkeletonHandler
{
  public static String CLASS_VERSION =
    "$Id: //product/DAS/version/10.2/Java/atg/rmi/context/DefaultSkeletonHandler.java#2 $$Change: 768621 $";

  /**
   * pContext is ignored here. Subclasses can act on it and then call this to run the method.
   */
  public Object invoke(Object pTarget, Method pMethod, Object[] pArgs, Object pContext)
    throws Throwable
  {
    try {
      return pMethod.invoke(pTarget, pArgs);
    } catch (InvocationTargetException exc) {
      // Unwrapping lets ContextualSkeletonImpl wrap the target's exception once instead of twice.
      throw exc.getTargetException();
    }
  }
}
