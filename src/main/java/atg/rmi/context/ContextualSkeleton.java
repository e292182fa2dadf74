package atg.rmi.context;

import java.lang.reflect.InvocationTargetException;
import java.rmi.Remote;
import java.rmi.RemoteException;

/**
 * The remote interface implemented to support simulating
 * {@link ContextualProxy proxies} with the ability to pass contextual
 * information.<p>
 *
 * A {@link ContextualStub} object is the proxy handler that delegates
 * method invocations made on the proxy.  The stub converts the
 * method to a <code>MethodKey</code> and invokes the method on the
 * skeleton implementor, which implements this <code>ContextualSkeleton</code>
 * interface.  The skeleton then converts the <code>MethodKey</code>
 * back into a <code>java.lang.reflect.Method</code> and either passes it
 * to its contextual skeleton handler or reflectively invokes the
 * corresponding method on the real object.  The contextual
 * skeleton implementation is simply a wrapper around the object being
 * mimicked by the proxy.  By calling the handler's
 * <code>invoke</code> method, the contextual skeleton handler can
 * intercept a stub method call and process the call with the
 * contextual information.
 *
 */

public interface ContextualSkeleton extends Remote
{
  /**
   * pMethodKey comes from ContextualSkeletonImpl.getMethodKey: the method name, then the parameter
   * descriptors in parentheses. For example, get(int, String) gives "get(ILjava/lang/String;)". A
   * key naming no method of a Remote interface is rejected with RemoteException. Other exceptions
   * from the target or handler arrive wrapped in InvocationTargetException, while a
   * RemoteException is thrown as is.
   */
  public static String CLASS_VERSION =
    "$Id: //product/DAS/version/10.2/Java/atg/rmi/context/ContextualSkeleton.java#2 $$Change: 768621 $";

  /**
   * Invokes the method identified by pMethodKey with args pArgs,
   * passing pContext along.<p>
   *
   * The <code>invoke</code> method of the skeleton implementing this
   * interface calls the corresponding <code>invoke</code> method
   * defined in the implementation's {@link ContextualSkeletonHandler
   * contextual-skeleton handler}, if any.  The skeleton translates the
   * method key to the corresponding Java {@link java.lang.reflect.Method}
   * object.<p>
   *
   * @param pMethodKey the string that uniquely identifies the method.
   * @param pArgs the arguments to the method.
   * @param pContext the context to pass to the method, implemented by
   *        the skeleton handler.
   * @return the result of the method being invoked on the target object.
   * @exception RemoteException if something occurs during remote
   * communication
   * @see ContextualProxy#createProxy
   */
  public Object invoke(String pMethodKey, Object[] pArgs, Object pContext)
    throws InvocationTargetException, RemoteException;
}
