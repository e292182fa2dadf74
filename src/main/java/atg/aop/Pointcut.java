package atg.aop;

/**
 * Picks the methods an advice applies to.
 */
public interface Pointcut
{
  /** Returns the matcher that decides for each method. */
  public MethodMatcher getMethodMatcher();
}
