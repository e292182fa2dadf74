package atg.service.actor;

/**
 * Creates the actor contexts that actor chains are run with.
 */
public interface ActorContextFactory {

  /**
   * @return a new, empty actor context
   */
  public ActorContext createActorContext();
}
