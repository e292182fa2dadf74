package atg.service.actor;

import java.util.List;
import java.util.Map;

/**
 * Called by the {@link ActorChainValidationService} around a validation run.
 * Each stage gets the results of the run: the validation messages by the
 * absolute name of the actor chain service they are about.
 */
public interface ActorChainValidationServiceCallback {

  /**
   * Called before any service is validated.
   * @return a state handed back to postValidate
   */
  public Object preValidate(
      Map<String, List<ActorChainValidationService.ActorChainValidationMessage>> pValidationResults)
    throws ActorException;

  /**
   * Called after pActorChainService has been validated, its messages in pValidationResults.
   */
  public void validateActorChainService(
      Map<String, List<ActorChainValidationService.ActorChainValidationMessage>> pValidationResults,
      ActorChainService pActorChainService)
    throws ActorException;

  /**
   * Called once every service of the run has been validated.
   */
  public void validate(
      Map<String, List<ActorChainValidationService.ActorChainValidationMessage>> pValidationResults)
    throws ActorException;

  /**
   * Called last, with what preValidate returned.
   */
  public void postValidate(
      Map<String, List<ActorChainValidationService.ActorChainValidationMessage>> pValidationResults,
      Object pPreValidateState)
    throws ActorException;
}
