/*
 * An unchecked SecurityException for a denied component operation; it only passes its message to
 * the superclass.
 */
package atg.nucleus;

/**
 * Thrown when the current user may not do something to a component; the
 * Component*DeniedException subclasses name what.
 */
public class ComponentSecurityException
  extends SecurityException
{
  /**
   * @param pMessage the detail message (the component's path name)
   */
  public ComponentSecurityException(String pMessage)
  {
    super(pMessage);
  }
}
