/*
 * Dispatches every call of an advice proxy. It works out once per method which configured advisors
 * apply and groups their advice by kind, then runs each call through a fresh Invocation.
 * Interceptors wrap the call in configuration order by calling proceed in turn; after the last
 * one, the before advice, the target method and the after-returning advice run, and throws advice
 * sees anything thrown there. The advisors are fixed at construction, so the per-method cache
 * never needs clearing.
 */
package atg.aop;

import atg.aop.advisor.Advisor;
import atg.aop.advisor.PointcutAdvisor;
import atg.aop.advisor.StaticThrowsAdvice;

import java.lang.reflect.AccessibleObject;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.aopalliance.intercept.MethodInterceptor;
import org.aopalliance.intercept.MethodInvocation;
import org.springframework.aop.AfterReturningAdvice;
import org.springframework.aop.MethodBeforeAdvice;

/**
 * The handler behind an AOPObject proxy made by AOPComponentProxyFactory.
 * Each call of the proxy runs the advice of the advisors that apply to the
 * method: the interceptors around the call, then the before advice, the
 * target's method and the after-returning advice; if the call throws, the
 * StaticThrowsAdvice sees the throwable, which then goes on to the caller.
 * A method no advisor applies to goes straight to the target.
 */
public class AOPInvocationHandler
  implements AOPObject.InvocationHandler, org.springframework.cglib.proxy.InvocationHandler
{
  /** The wrapped object */
  Object mTarget;

  /** The advisors, in the order they were configured */
  Advisor[] mAdvisors;

  /** The advice of each method called so far, grouped by kind */
  Map<Method, SortedAdvisors> mSortedAdvisors = new ConcurrentHashMap<>();

  /**
   * @param pTarget the wrapped object
   * @param pAdvisors the advisors; one that is no PointcutAdvisor applies to every method
   */
  public AOPInvocationHandler(Object pTarget, Advisor[] pAdvisors)
  {
    mTarget = pTarget;
    mAdvisors = pAdvisors;
  }

  public Object getTarget()
  {
    return mTarget;
  }

  public Object invoke(Object pProxy, Method pMethod, Object[] pArgs) throws Throwable
  {
    // Methods declared by AOPObject, such as getInvocationHandler, are answered with the handler
    // itself instead of reaching the target.
    if (pMethod.getDeclaringClass() == AOPObject.class)
      return this;
    // computeIfAbsent on the ConcurrentHashMap sorts each Method at most once, even when calls
    // come in concurrently.
    SortedAdvisors sorted = mSortedAdvisors.computeIfAbsent(pMethod, this::sortAdvisors);
    if (sorted.isEmpty())
      return invokeTarget(pMethod, pArgs);
    // A new Invocation for each call keeps the interceptor cursor from being shared between calls.
    return new Invocation(pMethod, pArgs, sorted).proceed();
  }

  /**
   * Groups the advice of the advisors that apply to pMethod by its kind.
   */
  SortedAdvisors sortAdvisors(Method pMethod)
  {
    SortedAdvisors sorted = new SortedAdvisors();
    for (Advisor advisor : mAdvisors) {
      // An Advisor that isn't a PointcutAdvisor applies to every method.
      if (advisor instanceof PointcutAdvisor && !((PointcutAdvisor) advisor).applies(pMethod))
        continue;
      Object advice = advisor.getAdvice();
      // The checks don't exclude each other: an advice of several kinds is added to each matching
      // list, and each list keeps configuration order.
      if (advice instanceof MethodInterceptor)
        sorted.getInterceptors().add(advice);
      if (advice instanceof MethodBeforeAdvice)
        sorted.getBeforeAdvisors().add(advice);
      if (advice instanceof AfterReturningAdvice)
        sorted.getAfterReturningAdvisors().add(advice);
      if (advice instanceof StaticThrowsAdvice)
        sorted.getAfterThrowingAdvisors().add(advice);
    }
    return sorted;
  }

  /**
   * Calls pMethod on the target, passing on what it throws.
   */
  Object invokeTarget(Method pMethod, Object[] pArgs) throws Throwable
  {
    try {
      // Makes the method callable reflectively when it isn't already, e.g. a public method of a
      // non-public class.
      if (!pMethod.canAccess(mTarget))
        pMethod.setAccessible(true);
      return pMethod.invoke(mTarget, pArgs);
    }
    catch (InvocationTargetException exc) {
      // Unwraps the reflection wrapper, so callers and throws advice see the exception the target
      // threw.
      throw exc.getTargetException();
    }
  }

  /**
   * One call through the proxy: proceed runs the next interceptor, and
   * after the last one the advised call itself.
   */
  class Invocation implements MethodInvocation
  {
    Method mMethod;
    Object[] mArgs;
    SortedAdvisors mSorted;
    /**
     * Index of the next interceptor to run; it only grows, so each interceptor runs at most once
     * per call.
     */
    int mNextInterceptor;

    Invocation(Method pMethod, Object[] pArgs, SortedAdvisors pSorted)
    {
      mMethod = pMethod;
      mArgs = pArgs;
      mSorted = pSorted;
    }

    public Method getMethod() { return mMethod; }
    public Object[] getArguments() { return mArgs; }
    /**
     * Gives the target, not the proxy.
     */
    public Object getThis() { return mTarget; }
    public AccessibleObject getStaticPart() { return mMethod; }

    public Object proceed() throws Throwable
    {
      List interceptors = mSorted.getInterceptors();
      if (mNextInterceptor < interceptors.size())
        return ((MethodInterceptor) interceptors.get(mNextInterceptor++)).invoke(this);
      // The try covers the before advice, the target and the after-returning advice, so throws
      // advice also sees exceptions from that advice, but not those an interceptor throws itself.
      try {
        for (Object advice : mSorted.getBeforeAdvisors())
          ((MethodBeforeAdvice) advice).before(mMethod, mArgs, mTarget);
        Object ret = invokeTarget(mMethod, mArgs);
        for (Object advice : mSorted.getAfterReturningAdvisors())
          ((AfterReturningAdvice) advice).afterReturning(ret, mMethod, mArgs, mTarget);
        return ret;
      }
      catch (Throwable thrown) {
        for (Object advice : mSorted.getAfterThrowingAdvisors())
          ((StaticThrowsAdvice) advice).afterThrowing(mMethod, mArgs, mTarget, thrown);
        // The original throwable is rethrown unchanged after all throws advice has run.
        throw thrown;
      }
    }
  }
}
