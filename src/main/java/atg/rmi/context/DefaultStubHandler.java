package atg.rmi.context;

import java.lang.reflect.Method;

/**
 * This class is a stub handler that delegates the method invocation
 * directly to the skeleton implementation.<p>
 *
 * It is mainly useful for providing context information
 * to the skeleton.  Sub-classes can override the method of
 * determining the client's context and make use of the skeleton for
 * the basic machinery of calling the method on the object,
 * rather than duplicating the delegation code elsewhere.
 *
 */

public class DefaultStubHandler implements ContextualStubHandler
{
  public static String CLASS_VERSION =
    "$Id: //product/DAS/version/10.2/Java/atg/rmi/context/DefaultStubHandler.java#2 $$Change: 768621 $";

  public Object invoke(ContextualStub pStub, Method pMethod, Object[] pArgs)
    throws Throwable
  {
    // The context is read on the calling side for each call and sent along with the request to the
    // skeleton.
    return pStub.invokeSkeleton(pMethod, pArgs, getCallingContext());
  }


  /**
   * Returns the calling context.
   * This method should be overridden by subclasses that make use this
   * feature.
   *
   * @return the calling context
   */
  public Object getCallingContext()
  {
    // Null means no context, so the skeleton handler receives null for pContext.
    return null;
  }
}
