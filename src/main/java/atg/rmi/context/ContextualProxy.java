package atg.rmi.context;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Proxy;
import java.rmi.Remote;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.List;

/**
 * This class provides support for simulating a proxy when an
 * implementation of an interface either cannot be serialized or is
 * not guaranteed to be present on a remote system.<p>
 *
 * A proxy is a class that mimics the behavior of an <em>implementing
 * object</em>.  Thus, the proxy can be used anywhere an
 * implementing object might be used.  Invoking a method on a proxy
 * results in a call to the <code>invoke</code> method of the proxy's
 * associated {@link ContextualStubHandler} object.<p>
 *
 * It is up to the stub <code>invoke</code> method to interpret the
 * results of the method invocation and return an appropriate result.
 * This also means the proxy can provide implementations of its own
 * for methods, rather than invoking a method on the implementing
 * object.</p>
 *
 * <p>Because the actual type of a proxy is not known at compile time,
 * a variable declared to be of a specific type from the implemented
 * interfaces must be cast to that type in order to receive a value
 * assigned to it from an <code>invoke</code> invocation.</p>
 *
 */

public class ContextualProxy
{
  public static String CLASS_VERSION =
    "$Id: //product/DAS/version/10.2/Java/atg/rmi/context/ContextualProxy.java#2 $$Change: 768621 $";

  /**
   * Creates a new instance of a proxy class that implements all of the
   * remote interfaces of the specified implementing object.  Method
   * invocations on the proxy are delegated to the <code>pHandler</code>
   * stub handler as follows:<blockquote><pre>
   *     pHandler.invoke(theStub, theMethod, theParams);</pre></blockquote>
   * where <code>theStub</code> is the instance of the {@link
   * ContextualStub} class associated with the proxy, <code>theMethod</code>
   * is the <code>java.lang.reflect.Method</code> object representing the
   * method that was invoked on the proxy, as specified by one of its
   * implemented interfaces, and <code>theParams</code> is the array of
   * parameters to the method.
   *
   * <p> The value returned on method invocation is the value returned
   * by <code>pStubHandler</code>'s <code>invoke</code> method.
   *
   * @param pObject the object that the proxy will represent
   * @param pStubHandler the stub handler associated with the proxy
   * @param pSkeletonHandler optional skeleton to delegate the request to
   * @return the Object proxy
   * @exception RemoteException if a remote invocation occurs during
   * the proxy creation.
   */
  public static Object createProxy(Object pObject, ContextualStubHandler pStubHandler,
                                   ContextualSkeletonHandler pSkeletonHandler)
    throws RemoteException
  {
    // The stub wraps pObject in a ContextualSkeletonImpl. That constructor may throw
    // RemoteException, hence the throws clause.
    ContextualStub stub = new ContextualStub(pObject, pStubHandler, pSkeletonHandler);
    Class cl = pObject.getClass();
    // getInterfaces lists only interfaces the class itself declares. A Remote interface declared
    // only by a superclass is left off the proxy, and so is every non-Remote interface.
    Class[] interfaces = cl.getInterfaces();
    List remoteList = new ArrayList();

    // add the supported interfaces
    for (int i = 0; i < interfaces.length; i++)
      if (Remote.class.isAssignableFrom(interfaces[i]))
        remoteList.add(interfaces[i]);

    // With no Remote interface found, this array is empty and the proxy offers only the methods of
    // Object.
    Class[] remotes = new Class[remoteList.size()];
    remoteList.toArray(remotes);

    // The proxy is defined in pObject's class loader, which must be able to see every listed
    // interface.
    Object proxy = Proxy.newProxyInstance(cl.getClassLoader(), remotes, stub);
    // The proxy is built from the stub, so the back link can only be set afterwards. toString
    // relies on it.
    stub.setProxy(proxy);

    return proxy;
  }


  /**
   * Returns true if pObject is a a Proxy created with ContextualProxy
   *
   * @param pObject the object
   * @return true if pObject is a local proxy
   *
   */
  public static boolean isProxy(Object pObject)
  {
    // Checking the class first avoids calling getInvocationHandler on an ordinary object, where it
    // throws IllegalArgumentException. A null pObject throws NullPointerException.
    if (Proxy.isProxyClass(pObject.getClass())) {
      try {
        if (Proxy.getInvocationHandler(pObject) instanceof ContextualStub)
          return true;
      } catch (IllegalArgumentException exc) {
      }
    }
    return false;
  }


  /**
   * Returns the ContextualStub instance associated with the Proxy object
   *
   * @param pProxy the object
   * @return the object's ContextualStub
   * @exception IllegalArgumentException if pProxy is not a proxy
   *
   */
  public static ContextualStub getStub(Object pProxy)
    throws IllegalArgumentException
  {
    // A non-proxy object also gets IllegalArgumentException here. The check below gives the same
    // exception for a proxy with another handler, so callers need catch only one type.
    InvocationHandler stub = Proxy.getInvocationHandler(pProxy);
    if (!(stub instanceof ContextualStub))
      throw new IllegalArgumentException("not a ContextualStub");

    return (ContextualStub) stub;
  }

}
