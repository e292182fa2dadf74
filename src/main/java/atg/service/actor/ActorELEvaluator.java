package atg.service.actor;

/**
 * Evaluates the EL expressions of actor definitions against an actor context
 * and its model map.
 */
public interface ActorELEvaluator {

  /**
   * @param pActorContext the actor context
   * @param pModelMap the model map
   * @param pExpression the EL expression
   * @return the value of pExpression
   * @throws ActorException if the expression can't be evaluated
   */
  public Object evaluateExpression(ActorContext pActorContext, ModelMap pModelMap, String pExpression)
    throws ActorException;
}
