/*
 * A base Pointcut that only returns a stored matcher, which stays null unless a subclass assigns
 * mMethodMatcher.
 */
package atg.aop;

/**
 * A Pointcut that holds its matcher; subclasses set mMethodMatcher.
 */
public class PointcutImpl implements Pointcut
{
  /** The matcher of this pointcut */
  protected MethodMatcher mMethodMatcher;

  public PointcutImpl()
  {
  }

  public MethodMatcher getMethodMatcher()
  {
    return mMethodMatcher;
  }
}
