package atg.aop;

import java.lang.reflect.Method;

/**
 * Decides whether a method of a class is matched.
 */
public interface MethodMatcher
{
  /**
   * @param pMethod the method called
   * @param pTargetClass the class the method is taken from
   * @return true if the method is matched
   */
  public boolean matches(Method pMethod, Class pTargetClass);
}
