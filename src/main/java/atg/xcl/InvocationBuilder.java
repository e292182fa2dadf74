/*
 * Turns a function element into a deferred method call. buildFunction returns this same object, so
 * it serves as the Function for every element it handles. apply records the element's "method" and
 * "target" attributes together with the argument types and values, and wraps them in an
 * Invocation. When Invocation.doAction runs, it looks up the target by name in the context and
 * calls the method reflectively.
 */
package atg.xcl;

import atg.naming.NameResolver;

import java.io.Serializable;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import org.w3c.dom.Element;

/**
 * Builds deferred method invocations on a named target of the
 * context, from the element's "method" and "target" attributes.
 */

public class InvocationBuilder
  implements FunctionBuilder, Function
{
    public static String CLASS_VERSION = "$Id: //product/DAS/version/10.2/Java/atg/xcl/InvocationBuilder.java#2 $$Change: 768621 $";

  public Function buildFunction(ContextBuilder builder, Element element)
    throws XclException
  {
    return this;
  }
  
  public Object apply(ContextBuilder builder, XclValue[] params,
		      Element element)
       throws XclException
  {
    // Parallel arrays: entry i of types is used to find the method by exact parameter types, and
    // entry i of values is passed at call time.
    Class[] types = new Class [params.length];
    Object[] values = new Object[params.length];
    for (int i=0; i<params.length; i++) {
      types[i] = params[i].type;
      values[i] = params[i].value;
    }
    return new Invocation(builder.getContext(),
			  element.getAttribute("method"),
			  element.getAttribute("target"),
			  types,
			  values);
  }

  /**
   * Invokes the named method on the named context element.
   */
  static class Invocation
    implements XclAction, Serializable
  {
    XclContext mCtx;
    String mMethodName;
    String mTargetName;
    Class[] mParamTypes;
    Object[] mParamValues;

    Method mMethod;
    Object mTarget;

    Invocation (XclContext pCtx,
		String pMethodName,
		String pTargetName,
		Class[] pParamTypes,
		Object[] pParamValues) {
      mCtx = pCtx;
      mMethodName = pMethodName;
      mTargetName = pTargetName;
      mParamTypes = pParamTypes;
      mParamValues = pParamValues;
    }
      
    public void doAction(NameResolver pResolver) {
      try {
	Object target = mCtx.getElement(mTargetName);
	// The Method is looked up again only when the context returns a different target object than
	// last time; otherwise the cached one is reused.
	if (target != null && target != mTarget) {
	  mTarget = target;
	  mMethod = target.getClass().getMethod(mMethodName, mParamTypes);
	}
	// A missing target is reported here, after the caching step, so mMethod is never used with a
	// null target.
	if (target == null)
	  throw new XclException("No invocation target: "+mTargetName);
	mMethod.invoke(mTarget, mParamValues);
      } catch (InvocationTargetException t) {
	// The exception thrown by the invoked method is unwrapped so that it becomes the cause instead
	// of the reflection wrapper.
	t.getTargetException().printStackTrace();
	throw new XclException("Unable to invoke "+mMethodName,
			       t.getTargetException());
      } catch (Throwable t) {
	throw new XclException("Unable to invoke "+mMethodName,
			       t);
      }
    }
  }
}
