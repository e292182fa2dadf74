package atg.rmi.context;

import java.io.Serializable;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.rmi.RemoteException;

/**
 * This class implements a remote stub for the
 * ContextualSkeleton. This class is used to delegate the
 * invocation of a method on a ContextualProxy to the proxy's
 * associated ContextualStubHandler through the skeleton
 * implementation.  It follows the role of a typical stub, only being
 * invoked on the proxy's behalf and delegating further execution to
 * either its stub handler or directly to the {@link ContextualSkeleton}.<p>
 * See {@link ContextualProxy}, {@link ContextualStubHandler}, and {@link
 * ContextualSkeleton}.<p>
 *
 */

public class ContextualStub
  implements InvocationHandler, Serializable
{
  public static String CLASS_VERSION =
    "$Id: //product/DAS/version/10.2/Java/atg/rmi/context/ContextualStub.java#2 $$Change: 768621 $";

  /** the real object's proxy */
  private Object mProxy;
  /** the stub handler */
  private ContextualStubHandler mStubHandler;
  /** the remote skeleton */
  private ContextualSkeleton mSkeleton;
  
  public ContextualStub(Object pTarget,
                        ContextualStubHandler pStubHandler,
                        ContextualSkeletonHandler pSkeletonHandler)
    throws RemoteException
  {
    // The skeleton is always created locally here, so isRemoteStub is false for a stub built this
    // way. It becomes true only once mSkeleton holds some other ContextualSkeleton, such as one
    // received through serialization.
    mSkeleton = new ContextualSkeletonImpl(pTarget, pSkeletonHandler);
    mStubHandler = pStubHandler;
  }


  /**
   * The stub's invocation handler.
   *
   * @see ContextualProxy#createProxy
   */
  public Object invoke(Object pProxy, Method pMethod, Object[] pArgs)
    throws Throwable
  {
    // equals, hashCode and toString run on this stub and are never forwarded. Proxy equality
    // follows the skeleton, and these calls make no remote call.
    if (pMethod.getDeclaringClass() == Object.class) {
      // handle Object methods
      return pMethod.invoke(this, pArgs);

    } else if (mStubHandler != null) {
      // The handler gets this stub, not the proxy, so it can call invokeSkeleton with a context of
      // its choosing.
      return mStubHandler.invoke(this, pMethod, pArgs);

    } else {
      // Without a handler the skeleton is called with no context.
      return invokeSkeleton(pMethod, pArgs, null);
    }
  }


  /**
   * This method is used to invoke the skeleton (either remotely or
   * locally).  It is called by a stub handler's invoke method to
   * perform work locally or otherwise modify the arguments and call a
   * method remotely.  The context argument optionally passes a
   * context object as part of the remote call; it may be null.
   *
   * @param pMethod the method being invoked
   * @param pArgs the arguments to the method
   * @param pContext the context to pass to the skeleton object
   * @return the object returned by the method call
   * @exception Throwable any exceptions raised by the execution of the method.
   */
  public Object invokeSkeleton(Method pMethod, Object[] pArgs, Object pContext)
    throws Throwable
  {
    try {
      // The skeleton looks the method up by a key built with the same getMethodKey, so both sides
      // agree on the signature.
      return mSkeleton.invoke(ContextualSkeletonImpl.getMethodKey(pMethod), pArgs, pContext);
    } catch (InvocationTargetException exc) {
      // The proxy caller sees what the real method threw. A checked exception not declared by the
      // interface method surfaces as UndeclaredThrowableException.
      throw exc.getTargetException();
    }
  }


  /**
   * Returns true if the undelying skeleton is remote, rather than in-VM
   */
  public boolean isRemoteStub()
  {
    return !(mSkeleton instanceof ContextualSkeletonImpl);
  }

  //-------------------------------------
  // java.lang.Object methods
  //-------------------------------------

  /**
   * Converts the stub to a string
   *
   * @return a string representation of this stub
   */
  public String toString()
  {
    // return a string representation of the proxy.
    StringBuffer sb = new StringBuffer("ContextualProxy(");
    // mProxy is set by createProxy right after construction. Before that, this would throw
    // NullPointerException.
    Class[] intf = mProxy.getClass().getInterfaces();
    for (int i = 0; i < intf.length; i++) {
      if (i > 0)
        sb.append(',');
      sb.append(intf[i].getName());
    }
    sb.append(") [");
    sb.append(mSkeleton.toString());
    sb.append("]");
    return sb.toString();
  }

  /**
   * Returns a hash code value for this stub.
   *
   * @return the stub's hash code
   */
  public int hashCode()
  {
    // Hash code and equality both go by the skeleton, so two proxies over one skeleton are equal
    // and hash alike.
    return mSkeleton.hashCode();
  }

  /**
   * Compares this stub with the specified object for equality.  Two
   * stubs are equal if they represent the same remote object
   *
   * @param pObject the object to compare against this stub
   * @return true if pObject has exactly the same skeleton object as this stub
   */
  public boolean equals(Object pObject)
  {
    try {
      // getStub throws IllegalArgumentException for anything but a proxy with a ContextualStub
      // handler, and that counts as not equal.
      return mSkeleton.equals(ContextualProxy.getStub(pObject).mSkeleton);
    } catch (IllegalArgumentException exc) {
      return false;
    }
  }
  


  //-------------------------------------
  // properties
  //-------------------------------------

  /**
   * Returns the stub's proxy
   *
   * @return the stub's proxy
   */
  public Object getProxy()  {
    return mProxy;
  }

  /**
   * Returns the stub's handler
   *
   * @return the stub's stub handler
   */
  public ContextualStubHandler getStubHandler()  {
    return mStubHandler;
  }


  //-------------------------------------
  // property helpers
  //-------------------------------------

  /**
   * Sets the stub's proxy
   *
   * @param pProxy the stub's proxy
   */
  void setProxy(Object pProxy)  {
    // Package-private. createProxy calls it once, just after building the proxy.
    mProxy = pProxy;
  }
}
