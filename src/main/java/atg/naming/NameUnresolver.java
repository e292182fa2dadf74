package atg.naming;

/**
 * The inverse of a NameResolver: gives the name an object is bound under.
 */
public interface NameUnresolver
{
  /**
   * Returns the name of pObject, or null if it is not bound anywhere known.
   */
  public String unresolveName(Object pObject);
}
