/*
 * Checks the actor chains of ActorChainService components against the global Nucleus. For each
 * service, it confirms that the default chain id names a chain and looks up the component behind
 * every component, form, droplet and nested actor. It also checks, by name and argument count,
 * that the called methods exist. Each check runs only when the service flag is on and either no
 * actor Configuration exists or its flag is on too. Findings are gathered per service name, and an
 * optional callback is told before, during and after each run.
 */
package atg.service.actor;

import atg.core.util.StringUtils;
import atg.nucleus.GenericService;
import atg.nucleus.Nucleus;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Validates the actor chains of the ActorChainServices that track themselves
 * here on start: that the default chain and the components, droplets and
 * nested actors the actors name exist, and that the methods they call are
 * there. A check runs when both the chain service and the actor
 * Configuration enable it. When auto validation is on, a chain service is
 * validated each time its definition file is loaded. The messages go to the
 * callback, which logs them on behalf of the chain service.
 */
public class ActorChainValidationService extends GenericService {

  /** The level of a validation message */
  public static enum Level { ERROR, WARNING, INFO }

  /**
   * One finding about an actor chain service.
   */
  public static class ActorChainValidationMessage {
    /**
     * ERROR marks missing components and methods, WARNING marks an unknown default chain; nothing
     * here produces INFO.
     */
    private Level mLevel;
    private String mChainId;
    private String mActorId;
    private String mText;

    public ActorChainValidationMessage(Level pLevel, String pChainId, String pActorId, String pText) {
      mLevel = pLevel;
      mChainId = pChainId;
      mActorId = pActorId;
      mText = pText;
    }

    public Level getLevel() {
      return mLevel;
    }

    @Override
    public String toString() {
      // Prints e.g. "ERROR chain c1, actor a2: text", leaving out the actor part when there is no
      // actor id.
      return mLevel + " chain " + mChainId + (mActorId == null ? "" : ", actor " + mActorId) + ": " + mText;
    }
  }

  /**
   * Keys of the message texts, which ResourceMessages formats with the names shown in each
   * finding.
   */
  private static final String DEFAULT_CHAIN_NOT_FOUND =
    "atg.service.actor.ActorChainValidationService.defaultChainNotFound";
  private static final String COMPONENT_NOT_FOUND =
    "atg.service.actor.ActorChainValidationService.componentNotFound";
  private static final String METHOD_NOT_FOUND =
    "atg.service.actor.ActorChainValidationService.methodNotFound";

  //-------------------------------------
  // Properties

  private boolean mEnableAutoValidation = true;

  /** Whether a chain service is validated each time it loads its definition file */
  public boolean isEnableAutoValidation() {
    return mEnableAutoValidation;
  }

  public void setEnableAutoValidation(boolean pEnableAutoValidation) {
    mEnableAutoValidation = pEnableAutoValidation;
  }

  /**
   * May stay null; validate then only returns the findings.
   */
  private ActorChainValidationServiceCallback mCallback;

  /** The callback told of each validation run */
  public ActorChainValidationServiceCallback getCallback() {
    return mCallback;
  }

  public void setCallback(ActorChainValidationServiceCallback pCallback) {
    mCallback = pCallback;
  }

  private List<ActorChainService> mActorChainServices = new ArrayList<ActorChainService>();

  /** The chain services tracked */
  public synchronized List<ActorChainService> getActorChainServices() {
    // A copy taken under the lock, so callers can iterate over it while other threads track
    // services.
    return new ArrayList<ActorChainService>(mActorChainServices);
  }

  //-------------------------------------
  // Methods

  /**
   * Tracks pActorChainService.
   */
  public synchronized void track(ActorChainService pActorChainService) {
    // contains uses equals, so tracking the same service twice keeps one entry.
    if (!mActorChainServices.contains(pActorChainService)) {
      mActorChainServices.add(pActorChainService);
    }
  }

  /**
   * Validates pActorChainService.
   * @return the messages by chain service name
   */
  public Map<String, List<ActorChainValidationMessage>> doValidateActorChainService(
      ActorChainService pActorChainService) throws ActorException {
    List<ActorChainService> services = new ArrayList<ActorChainService>();
    services.add(pActorChainService);
    return validate(services);
  }

  /**
   * Runs the checks of pServices, telling the callback of each stage.
   */
  protected Map<String, List<ActorChainValidationMessage>> validate(List<ActorChainService> pServices)
    throws ActorException {
    Map<String, List<ActorChainValidationMessage>> results =
      new LinkedHashMap<String, List<ActorChainValidationMessage>>();
    // preValidate's return value is handed back unchanged to postValidate, which lets a callback
    // carry state across one run.
    Object state = (mCallback == null) ? null : mCallback.preValidate(results);
    for (ActorChainService service : pServices) {
      List<ActorChainValidationMessage> messages = validateService(service);
      // Results are keyed by absolute name, so when two services share a name only the later one's
      // findings remain.
      results.put(service.getAbsoluteName(), messages);
      // Only the generic callback gets each message individually to log. Every callback then sees
      // the growing results map after each service.
      if (mCallback instanceof GenericActorChainValidationServiceCallback) {
        for (ActorChainValidationMessage message : messages) {
          ((GenericActorChainValidationServiceCallback)mCallback).logValidationMessage(service, message);
        }
      }
      if (mCallback != null) {
        mCallback.validateActorChainService(results, service);
      }
    }
    if (mCallback != null) {
      // The whole-run callbacks fire only after every service is checked, with validate before
      // postValidate.
      mCallback.validate(results);
      mCallback.postValidate(results, state);
    }
    return results;
  }

  /**
   * @return the messages about the chains of pService
   */
  protected List<ActorChainValidationMessage> validateService(ActorChainService pService) {
    List<ActorChainValidationMessage> messages = new ArrayList<ActorChainValidationMessage>();
    Configuration config = Configuration.getInstance();
    ActorTemplate template = pService.getActorTemplate();
    // A service with no template yields an empty list, not an error.
    if (template == null) {
      return messages;
    }
    String defaultId = template.getDefaultChainId();
    // A blank default id skips the check. The name match ignores case, e.g. "Main" finds a chain
    // with id "main".
    if (pService.isEnableValidateDefaultChainId()
        && (config == null || config.isEnableValidateDefaultChainId())
        && !StringUtils.isBlank(defaultId)) {
      boolean found = false;
      for (ActorChain chain : template.getActorChains()) {
        found |= defaultId.equalsIgnoreCase(chain.getId());
      }
      if (!found) {
        // The warning is filed under the missing id as its chain id, with no actor.
        messages.add(new ActorChainValidationMessage(Level.WARNING, defaultId, null,
            ResourceMessages.getString(DEFAULT_CHAIN_NOT_FOUND, new Object[] { defaultId })));
      }
    }
    for (ActorChain chain : template.getActorChains()) {
      validateActors(pService, config, chain.getId(), chain.getActors(), messages);
    }
    return messages;
  }

  /**
   * Checks pActors, and the actors of droplet oparams within them.
   */
  protected void validateActors(ActorChainService pService, Configuration pConfig, String pChainId,
                                List<Actor> pActors, List<ActorChainValidationMessage> pMessages) {
    for (Actor actor : pActors) {
      if (actor instanceof ComponentActor) {
        ComponentActor component = (ComponentActor)actor;
        Class<?> type = null;
        // Without the existence check the class stays null, which also skips the method check
        // below.
        if (pService.isEnableValidateComponentExists()
            && (pConfig == null || pConfig.isEnableValidateComponentExists())) {
          type = findComponentClass(pChainId, component.getId(), component.getName(), pMessages);
        }
        // The expected argument count is the number of the actor's inputs; parameter types are not
        // compared.
        if (type != null && !StringUtils.isBlank(component.getMethod())
            && pService.isEnableValidateComponentMethod()
            && (pConfig == null || pConfig.isEnableValidateComponentMethod())
            && !hasMethod(type, component.getMethod(), component.getInputs().size())) {
          pMessages.add(new ActorChainValidationMessage(Level.ERROR, pChainId, component.getId(),
              ResourceMessages.getString(METHOD_NOT_FOUND,
                  new Object[] { component.getMethod(), component.getName() })));
        }
      }
      else if (actor instanceof FormActor) {
        FormActor form = (FormActor)actor;
        Class<?> type = null;
        if (pService.isEnableValidateComponentExists()
            && (pConfig == null || pConfig.isEnableValidateComponentExists())) {
          type = findComponentClass(pChainId, form.getId(), form.getName(), pMessages);
        }
        // The handler name is "handle" followed by the handle with its first letter capitalised,
        // e.g. "login" becomes handleLogin. A blank handle gives plain "handle", and the method
        // must take two arguments.
        String handle = StringUtils.isBlank(form.getHandle()) ? "handle" :
          "handle" + Character.toUpperCase(form.getHandle().charAt(0)) + form.getHandle().substring(1);
        if (type != null && pService.isEnableValidateHandleMethodExists()
            && (pConfig == null || pConfig.isEnableValidateHandleMethodExists())
            && !hasMethod(type, handle, 2)) {
          pMessages.add(new ActorChainValidationMessage(Level.ERROR, pChainId, form.getId(),
              ResourceMessages.getString(METHOD_NOT_FOUND, new Object[] { handle, form.getName() })));
        }
      }
      else if (actor instanceof DropletActor) {
        DropletActor droplet = (DropletActor)actor;
        if (pService.isEnableValidateDropletExists()
            && (pConfig == null || pConfig.isEnableValidateDropletExists())) {
          // The class found is not used further; only the error for a missing droplet matters
          // here.
          findComponentClass(pChainId, droplet.getId(), droplet.getName(), pMessages);
        }
        for (Oparam oparam : droplet.getOparams()) {
          // Recurses into each oparam's actors under the same chain id, so nested findings name
          // the enclosing chain.
          validateActors(pService, pConfig, pChainId, oparam.getActors(), pMessages);
        }
      }
      else if (actor instanceof NestedActor) {
        NestedActor nested = (NestedActor)actor;
        // Unlike the other checks, this one consults only the service flag, not the Configuration.
        if (pService.isEnableValidateNestedActorExists()) {
          findComponentClass(pChainId, nested.getId(), nested.getName(), pMessages);
        }
      }
    }
  }

  /**
   * @return the class of the component configured at pName, or null, with an
   * error added to pMessages, if there is none
   */
  Class<?> findComponentClass(String pChainId, String pActorId, String pName,
                              List<ActorChainValidationMessage> pMessages) {
    Nucleus nucleus = Nucleus.getGlobalNucleus();
    // With no global Nucleus, or a blank name, the lookup is skipped and the component is reported
    // as missing.
    atg.nucleus.Configuration config = (nucleus == null || StringUtils.isBlank(pName)) ? null :
      nucleus.getConfigurationFinder().findConfiguration(pName, false, null, this);
    // A configuration without a service class also counts as missing.
    Class<?> type = (config == null) ? null : config.getServiceClass();
    if (type == null) {
      pMessages.add(new ActorChainValidationMessage(Level.ERROR, pChainId, pActorId,
          ResourceMessages.getString(COMPONENT_NOT_FOUND, new Object[] { pName })));
    }
    return type;
  }

  /**
   * @return whether pType has a public method pName of pArgCount arguments
   */
  static boolean hasMethod(Class<?> pType, String pName, int pArgCount) {
    // getMethods covers public methods, inherited ones included. Any overload with the right name
    // and count is enough, e.g. hasMethod(type, "handleLogin", 2).
    for (Method method : pType.getMethods()) {
      if (method.getName().equals(pName) && method.getParameterTypes().length == pArgCount) {
        return true;
      }
    }
    return false;
  }
}
