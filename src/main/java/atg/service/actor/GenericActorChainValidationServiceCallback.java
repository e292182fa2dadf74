package atg.service.actor;

import atg.nucleus.GenericService;

import java.util.List;
import java.util.Map;

/**
 * This class implements the <code>ActorChainValidationServiceCallback</code> interface 
 * and provides a number of useful convenience methods that can be used by a developer
 * that is implementing the interface.
 * 
 * 
 * @see atg.service.actor.ActorChainValidationService
 * @see atg.service.actor.ActorChainValidationServiceCallback
 */
public class GenericActorChainValidationServiceCallback extends GenericService implements ActorChainValidationServiceCallback {
	
	public static String CLASS_VERSION = "$Id: //product/DAS/version/10.2/Java/atg/service/actor/GenericActorChainValidationServiceCallback.java#2 $$Change: 791340 $";

	/**
	 * These callbacks do nothing, so subclasses override only the stages they need. preValidate
	 * returns null as its state.
	 */
	public Object preValidate(
			Map<String, List<ActorChainValidationService.ActorChainValidationMessage>> pValidationResults)
			throws ActorException {
		return null;
	}

	public void postValidate(
			Map<String, List<ActorChainValidationService.ActorChainValidationMessage>> pValidationResults,
			Object pPreValidateState) throws ActorException {		
	}

	public void validate(
			Map<String, List<ActorChainValidationService.ActorChainValidationMessage>> pValidationResults)
			throws ActorException {		
	}

	public void validateActorChainService(
			Map<String, List<ActorChainValidationService.ActorChainValidationMessage>> pValidationResults,
			ActorChainService pActorChainService) throws ActorException {		
	}

	/**
	 * 
	 * This method writes the ActorChainValidationMessage to a log file.
	 * 
	 * @param pActorChainService
	 *            ActorChainService which is writing the log entry
	 * @param pMessage
	 *            Actor Chain validation message
	 */
	protected void logValidationMessage(ActorChainService pActorChainService, ActorChainValidationService.ActorChainValidationMessage pMessage) {

		// WARNING and INFO go to their own levels, and every other level goes to the error log.
		// Each message is written only if that level is enabled on the given service.
		switch (pMessage.getLevel()) {
		case WARNING:
			if (pActorChainService.isLoggingWarning()) {
				pActorChainService.logWarning(pMessage.toString());
			}
			break;

		case INFO:
			if (pActorChainService.isLoggingInfo()) {
				pActorChainService.logInfo(pMessage.toString());
			}
			break;

		default:
			if (pActorChainService.isLoggingError()) {
				pActorChainService.logError(pMessage.toString());
			}
			break;
		}
	}
}
