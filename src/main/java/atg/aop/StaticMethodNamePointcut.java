/*
 * Builds a pointcut for one public no-argument method looked up by name on a class, backed by a
 * StaticMethodMatcher bound to that exact method and class.
 */
package atg.aop;

import java.lang.reflect.Method;

public class StaticMethodNamePointcut extends PointcutImpl
{

  public static String CLASS_VERSION = 
    "$Id: //product/DAS/version/10.2/Java/atg/aop/StaticMethodNamePointcut.java#2 $$Change: 768621 $";

  Method mMethod = null;
  public Method getMethod () { return mMethod; }
  
  public StaticMethodNamePointcut (String pName, Class pClass) throws NoSuchMethodException
  {
    super ();
    // With no parameter types, getMethod finds only a public method taking no arguments and
    // otherwise throws NoSuchMethodException, which the constructor passes on.
    mMethod = pClass.getMethod (pName);
    StaticMethodMatcher smm = new StaticMethodMatcher (mMethod, pClass);
    mMethodMatcher = smm;
  }   
  
}
