package atg.service.actor;

import atg.servlet.DynamoHttpServletRequest;
import atg.servlet.ServletUtil;

/**
 * This utility class provides several convenience methods that 
 * provide helpful finders for accessing ActorContext objects 
 * that have been placed into the context by the ActorChainService.
 *
 */
public class ActorUtils {
  //----------------------------------------
  // Class version string
  public static String CLASS_VERSION =
    "$Id: //product/DAS/version/10.2/Java/atg/service/actor/ActorUtils.java#2 $$Change: 791340 $";
  
  //----------------------------------------
  // Private Constants
  private static final String __ATG_ACTOR_CHAIN_ID__ = "atg-service-actor-ActorChainService-ActorChainId";
  /**
   * All these keys share one prefix with the EL wrapper key in ActorELEvaluatorService. They have
   * to stay distinct from it, or one value would overwrite another in the same actor context.
   */
  private static final String __ATG_ACTOR_CHAIN_SERVICE__ = "atg-service-actor-ActorChainService";
  private static final String __ATG_ACTOR_CONTEXT_FACTORY__ = "atg-service-actor-ActorChainService-ActorContextFactory";
  private static final String __ATG_MODEL_MAP_FACTORY__ = "atg-service-actor-ActorChainService-ModelMapFactory";
  
  //----------------------------------------
  // Constants
  
  /** Nucleus path of the EL evaluator service **/
  private static final String __ATG_ACTOR_EL_EVALUATOR_SERVICE_PATH__ = 
    "/atg/dynamo/service/actor/ActorELEvaluatorService";
    
  //----------------------------------------
  // Methods
  
  /**
   * This method sets an actor chain id into the ActorContext which hopefully
   * will identify a specific actor chain to execute.
   * 
   * @param pActorContext The actor context
   * @param pActorChainId The actor chain id
   */
  public static void putActorChainId(ActorContext pActorContext, String pActorChainId) {
    // A null or blank id later makes determineActorChain use the template's default chain.
    pActorContext.putAttribute(__ATG_ACTOR_CHAIN_ID__, pActorChainId);
  }
  
  /**
   * This method retrieves an actor chain id value from the ActorContext.
   * 
   * @param pActorContext The actor context
   * @return String the actor chain id
   */
  public static String getActorChainId(ActorContext pActorContext) {
    // The cast fails with ClassCastException if a non-String value was stored under this key.
    return (String)pActorContext.getAttribute(__ATG_ACTOR_CHAIN_ID__);
  }
  
  /**
   * This method returns the ATG Service which provides the ability to
   * evaluate JSP expression language expressions within the context
   * of an ActorChainService invocation.
   * @return ActorELEvaluator, or null if there is no current request
   */
  public static ActorELEvaluator getActorELEvaluator() {
    //Get the request
    DynamoHttpServletRequest req = ServletUtil.getCurrentRequest();
    // Without a current request there is no Nucleus name resolution, so no evaluator is available.
    if(req == null) {
      return null;
    }
    
    //Return the EL Evaluator
    return (ActorELEvaluator)req.resolveName(__ATG_ACTOR_EL_EVALUATOR_SERVICE_PATH__);
  }

  /**
   * This method sets the actor chain service instance into the ActorContext.
   * 
   * @param pActorContext The actor context
   * @param pActorChainService The actor chain service
   */
  public static void putActorChainService(ActorContext pActorContext, ActorChainService pActorChainService) {
    pActorContext.putAttribute(__ATG_ACTOR_CHAIN_SERVICE__, pActorChainService);
  }
  
  /**
   * This method returns the actor chain service instance that is in use.
   * @param pActorContext The actor context
   * @return ActorChainService instance
   */
  public static ActorChainService getActorChainService(ActorContext pActorContext) {
    // Returns whatever putActorChainService stored; the cast fails if another type sits under the
    // key.
    return (ActorChainService)pActorContext.getAttribute(__ATG_ACTOR_CHAIN_SERVICE__);
  }
  
  /**
   * This method sets the actor context factory instance into the ActorContext.
   * @param pActorContext The actor context
   * @param pActorContextFactory The actor context factory
   */
  public static void putActorContextFactory(ActorContext pActorContext, ActorContextFactory pActorContextFactory) {
    pActorContext.putAttribute(__ATG_ACTOR_CONTEXT_FACTORY__, pActorContextFactory);
  }
  
  /**
   * This method returns the ActorChainService specific ActorContextFactory instance
   * as part of the ActorContext.
   * 
   * @param pActorContext The actor context
   * @return ActorContextFactory instance
   */
  public static ActorContextFactory getActorContextFactory(ActorContext pActorContext) {
    // Returns whatever putActorContextFactory stored.
    return (ActorContextFactory)pActorContext.getAttribute(__ATG_ACTOR_CONTEXT_FACTORY__);
  }

  /**
   * This method sets the model map factory instance into the ActorContext.
   * @param pActorContext The actor context
   * @param pModelMapFactory The actor model map factory
   */
  public static void putActorModelMapFactory(ActorContext pActorContext, ModelMapFactory pModelMapFactory) {
    pActorContext.putAttribute(__ATG_MODEL_MAP_FACTORY__, pModelMapFactory);
  }
  
  /**
   * This method returns the actor model map factory instance from the ActorContext.
   * @param pActorContext The actor context
   * @return ModelMapFactory instance
   */
  public static ModelMapFactory getModelMapFactory(ActorContext pActorContext) {
    // Returns whatever putActorModelMapFactory stored.
    return (ModelMapFactory)pActorContext.getAttribute(__ATG_MODEL_MAP_FACTORY__);
  }

  /**
   * This method evaluates the provided expression and returns the result's object
   * as an object.
   * @param pActorContext The actor context
   * @param pModelMap The model map
   * @param pExpression The EL expression
   * @return Object The object resulting from the expression
   */
  public static Object evaluateExpression(ActorContext pActorContext, ModelMap pModelMap, String pExpression) 
    throws ActorException {
    //Get the EL Evaluator
    ActorELEvaluator elservice = getActorELEvaluator();
   
    //if the EL service is not found then we can't do this so we just return null.
    Object returnValue = null;
    if(elservice != null) {
      // The result is not coerced to any type. A null return cannot be told apart from a missing
      // evaluator.
      returnValue = elservice.evaluateExpression(pActorContext, pModelMap, pExpression);
    }
    
    //return
    return returnValue;
  }
}
