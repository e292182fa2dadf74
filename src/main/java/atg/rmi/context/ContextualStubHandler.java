package atg.rmi.context;

import java.io.Serializable;
import java.lang.reflect.Method;

/**
 * Implements the behavior of a stub.  A Stub is the client
 * side implementation of a Proxy.  A stub is invoked on the
 * caller side through a proxy's method invocations.  It then
 * determines how to fulfill the method request (either locally or
 * remotely through an associated {@link ContextualSkeletonHandler})
 * and coordinates their actions.<p>  An example use would be to
 * delegate part of the functionality to the stub's Skeleton while
 * modifying the results locally, or to catch an exception and perform
 * some back-up action.<p>
 *
 */

public interface ContextualStubHandler
  extends Serializable
{
  /**
   * Implementations usually end by calling pStub.invokeSkeleton with whatever context the skeleton
   * side expects, but may also answer without it. The interface extends Serializable because the
   * handler is a field of ContextualStub, which must serialize with it.
   */
  public static String CLASS_VERSION =
    "$Id: //product/DAS/version/10.2/Java/atg/rmi/context/ContextualStubHandler.java#2 $$Change: 768621 $";

  /**
   * Coordinates the invocation of a method on a proxy and returns the result
   * of the method invocation.
   *
   * Methods declared by <code>java.lang.Object</code> are executed by the
   * stub itself and are never forwarded to the
   * <code>ContextualStubHandler</code>.
   *
   * @param pStub the invokation handler for the object being proxied.
   * @param pMethod the method on the proxy that was called.
   * @param pArgs the arguments passed to the proxy.
   * @return the value returned by the method.
   * @exception Throwable any type of throwables the method could throw
   */
  Object invoke(ContextualStub pStub, Method pMethod, Object[] pArgs) throws Throwable;
}
