/*
 * Plain advisor holding a pointcut and a piece of advice, where applies decides whether the advice
 * covers a given method.
 */
package atg.aop.advisor;

import atg.aop.Pointcut;

import java.lang.reflect.Method;

import org.aopalliance.aop.Advice;

public class PointcutAdvisorImpl implements PointcutAdvisor
{

  public static String CLASS_VERSION = 
    "$Id: //product/DAS/version/10.2/Java/atg/aop/advisor/PointcutAdvisorImpl.java#2 $$Change: 768621 $";

  public Pointcut mPointcut = null;
  public Advice mAdvice = null;

  public PointcutAdvisorImpl (Pointcut pPointcut, Advice pAdvice)
  {
    mPointcut = pPointcut;
    mAdvice = pAdvice;
  }
  
  public PointcutAdvisorImpl () 
  {};
  
  public Pointcut getPointcut () { return mPointcut; }

  public Advice getAdvice () { return mAdvice; }
  
  public void setAdvice (Advice pAdvice) { mAdvice = pAdvice; }

  public void setPointcut (Pointcut pPointcut) { mPointcut = pPointcut; }

  /**
   * A null pointcut accepts everything, even a null method, because it is checked first. Otherwise
   * the method's declaring class is passed as the target, so a matcher bound to a class accepts
   * only methods declared in that class itself.
   */
  public boolean applies (Method pMethod)
  {
    if (mPointcut == null)
    {
      return true;
    }
    if (pMethod == null)
    {
      return false;
    }
    return mPointcut.getMethodMatcher().matches (
      pMethod, pMethod.getDeclaringClass ());
  }
}
