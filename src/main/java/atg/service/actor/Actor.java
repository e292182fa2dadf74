package atg.service.actor;

/**
 * Implementations of Java Bean components can implement this interface to allow
 * participation in an actor chain, as run by
 * <code>ActorChainService</code>.
 *
 */
public interface Actor {

  /**
   * Class version string.
   **/
  String CLASS_VERSION = "$Id: //product/DAS/version/10.2/Java/atg/service/actor/Actor.java#2 $$Change: 791340 $";

  // ---------------------------------------

  /**
   * <p>
   * Call this method to perform the action of the component that implements
   * this interface in the context of the current request (thread). Every actor
   * created should perform a unit of work.
   * </p>
   * 
   * <p>
   * Typically, there will be one piece of business logic performed by each
   * actor, such as the droplet business logic or creating a shopping cart if
   * necessary.
   * </p>
   * 
   * <p>
   * Once the response has been committed, an actor chain invokes no further
   * actors. This feature should be used with care.
   * </p>
   * 
   * @param pActorContext
   *          The actor context provides input parameters to the current actor
   *          being executed. It should be used to obtain any input parameters
   *          required by the actor in order to perform it's work.
   * @param pModelMap -
   *          The modelMap represents the model built as a result of
   *          processing the actors. This is passed in to every actor when its about
   *          be invoked. An actor can obtain any model elements it requires and
   *          process and add new elements to the map to share with other
   *          actors.
   * @exception ActorException
   */
  void act(final ActorContext pActorContext, final ModelMap pModelMap) throws ActorException;

  // ----------------------------------------
}
