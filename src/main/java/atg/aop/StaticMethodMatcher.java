/*
 * Matches a method and target class against an optional fixed method and class, where a null field
 * acts as a wildcard.
 */
package atg.aop;

import java.lang.reflect.Method;

public class StaticMethodMatcher implements MethodMatcher
{
  public static String CLASS_VERSION = 
    "$Id: //product/DAS/version/10.2/Java/atg/aop/StaticMethodMatcher.java#2 $$Change: 768621 $";
 
  public Method mMethod = null;
  public Class mTargetClass = null;
  
  public StaticMethodMatcher (Method pMethod, Class pClass)
  {
    mMethod = pMethod;
    mTargetClass = pClass;
  }

  public StaticMethodMatcher ()
  {
  }
    
  /**
   * Both fields null matches anything; otherwise each non-null field must equal its argument, e.g.
   * a matcher built with only a class accepts any method as long as the target class is that
   * class.
   */
  public boolean matches (Method pMethod, Class pTargetClass)
  {
    if (mTargetClass == null && mMethod == null)
    {
      return true;
    }
    
    boolean matches = false;
    if (
      (mTargetClass == null || mTargetClass.equals (pTargetClass)) &&
      (mMethod == null || mMethod.equals (pMethod)))
    {
      matches = true;
    }
    
    return matches;
  }
}
