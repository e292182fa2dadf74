package atg.rmi.context;

import java.lang.reflect.Method;

/**
 * Implements the behavior of a skeleton. A Skeleton is the server
 * side implementation of a Proxy.  
 *
 */

public interface ContextualSkeletonHandler
{
  /**
   * When installed, ContextualSkeletonImpl calls this instead of invoking the method itself.
   * Anything thrown here reaches the stub wrapped in InvocationTargetException, except a
   * RemoteException, which passes unwrapped.
   */
  public static String CLASS_VERSION =
    "$Id: //product/DAS/version/10.2/Java/atg/rmi/context/ContextualSkeletonHandler.java#2 $$Change: 768621 $";

  /**
   * Coordinates the invocation of a method on a proxy and returns the result
   * of the method invocation.
   *
   * @param pObj the object being proxied by the skeleton implementation
   * @param pMethod the method on the proxy that was called.
   * @param pArgs the arguments passed to the proxy.
   * @param pContext optional context to use when delivering the
   *        request to the pObj object.
   * @return the value returned by the method.
   * @exception Throwable any type of throwable the method could
   * throw.
   */
  Object invoke(Object pObj, Method pMethod, Object[] pArgs, Object pContext) throws Throwable;
}
