/*
 * Wraps a remote object in a dynamic proxy that remembers the user current at creation and exports
 * the proxy over RMI. On each incoming call, the proxy installs that user on the serving thread,
 * delegates to the target, and then clears the thread's user.
 */
package atg.security.proxy;

import atg.security.ThreadSecurityManager;
import atg.security.User;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.rmi.Remote;
import java.rmi.RemoteException;
import java.rmi.server.UnicastRemoteObject;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * Serves a remote implementation over RMI in the name of the user who made
 * it available: the calls that reach it run with that user (the thread's
 * user when the proxy was made) as the thread's user.
 */
public class UserSessionProxy implements InvocationHandler
{
  private final Object mTarget;
  private final User mUser;

  private UserSessionProxy(Object pTarget, User pUser)
  {
    mTarget = pTarget;
    mUser = pUser;
  }

  /**
   * Wraps pTarget, an object implementing one or more remote interfaces,
   * exports the wrapper on an anonymous port and returns it; it implements the
   * same remote interfaces and is sent to remote callers as its RMI stub (RMI
   * keeps an object it sends alive until the caller holds a reference).
   */
  public static Object createProxy(Object pTarget)
    throws RemoteException
  {
    Set<Class<?>> interfaces = new LinkedHashSet<Class<?>>();
    // Walks the class and its superclasses, collecting each directly declared interface that
    // extends Remote; the set drops duplicates. The target must implement at least one such
    // interface, or the cast at export fails.
    for (Class<?> c = pTarget.getClass(); c != null; c = c.getSuperclass()) {
      for (Class<?> i : c.getInterfaces()) {
        if (Remote.class.isAssignableFrom(i))
          interfaces.add(i);
      }
    }
    // currentUser creates an anonymous user if the creating thread has none, and the proxy then
    // serves every call as that anonymous user.
    Object proxy = Proxy.newProxyInstance(pTarget.getClass().getClassLoader(),
                                          interfaces.toArray(new Class<?>[interfaces.size()]),
                                          new UserSessionProxy(pTarget, ThreadSecurityManager.currentUser()));
    UnicastRemoteObject.exportObject((Remote) proxy, 0);
    return proxy;
  }

  public Object invoke(Object pProxy, Method pMethod, Object[] pArgs)
    throws Throwable
  {
    ThreadSecurityManager.setThreadUser(mUser);
    try {
      return pMethod.invoke(mTarget, pArgs);
    }
    catch (InvocationTargetException exc) {
      // Unwrapping rethrows the target's own exception to the caller instead of the reflection
      // wrapper.
      throw exc.getCause();
    }
    finally {
      // Clearing keeps the user from staying on the thread for work that runs after the call.
      ThreadSecurityManager.clearThreadUser();
    }
  }
}
