package atg.service.actor;

/**
 * The named values an actor chain runs with: its inputs, the variables its
 * actors set, and the services the ActorChainService puts in for the run.
 */
public interface ActorContext {

  /**
   * @param pName the attribute name
   * @return the value stored under pName, or null
   */
  public Object getAttribute(String pName);

  /**
   * Stores pValue under pName, replacing any value there.
   * @param pName the attribute name
   * @param pValue the value
   */
  public void putAttribute(String pName, Object pValue);

  /**
   * Removes the value stored under pName.
   * @param pName the attribute name
   */
  public void removeAttribute(String pName);
}
