package atg.naming;

/**
 * An object that turns a name into the object bound under it.
 */
public interface NameResolver
{
  /**
   * Returns the object named by pName, or null if nothing answers to it.
   */
  public Object resolveName(String pName);
}
