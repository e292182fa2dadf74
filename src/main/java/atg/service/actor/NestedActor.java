package atg.service.actor;

import atg.core.util.StringUtils;
import atg.nucleus.Nucleus;
import atg.servlet.DynamoHttpServletRequest;
import atg.servlet.ServletUtil;

import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;
import javax.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

/**
 * <p>
 * A NestedActor is best thought of as a subroutine call within an actors
 * chain. The named actor is resolved and run with its own actor context and
 * model map, which receive the values of this actor's inputs.
 */
@XmlType(name = "actor")
@XmlAccessorType(XmlAccessType.FIELD)
public class NestedActor
	extends AbstractActor
{
  //---------------------------------------------------------------------------
  // Constants
  //---------------------------------------------------------------------------

  /**
   * class version string
   */
  public static String CLASS_VERSION = "$Id: //product/DAS/version/10.2/Java/atg/service/actor/NestedActor.java#2 $$Change: 791340 $";

  /**
   * Error message key for nested actor not found.
   */
  public static final String ERROR_NESTED_ACTOR_NOT_FOUND = "atg.service.actor.NestedActor.nestedActorNotFound";

  //---------------------------------------------------------------------------
  // Members
  //---------------------------------------------------------------------------

  /**
   * The name of nested actor.
   */
  @XmlAttribute(required=true)
  @XmlJavaTypeAdapter(TrimStringAdapter.class)
  protected String name;

  /**
   * The id of the spawned Actor Chain.
   */
  @XmlAttribute(name="chain-id")
  @XmlJavaTypeAdapter(TrimStringAdapter.class)
  protected String chainId;

  /**
   * The name of the return model variable.
   */
  @XmlAttribute(name="return-model-var")
  @XmlJavaTypeAdapter(TrimStringAdapter.class)
  protected String returnModelVar;

  //-------------------------------------
  // Accessors
  //-------------------------------------

  /**
   * Get the name property.
   *
   * The name of actor to be run
   *
   * @return String representing the name property
   */
  public String getName() {
    return name;
  }

  /**
   * Set the name property.
   *
   * The name of actor to be run
   *
   * @param pValue a String representing the name property
   */
  public void setName(String pValue) {
    name = pValue;
  }

  /**
   * Get the chainId property.
   *
   * The id of the spawned Actor Chain.
   *
   * @return String representing the chainId property
   */
  public String getChainId() {
    return chainId;
  }

  /**
   * Set the chainId property.
   *
   * The id of the spawned Actor Chain.
   *
   * @param pValue a String representing the chainId property
   */
  public void setChainId(String pValue) {
    chainId = pValue;
  }

  /**
   * Get the returnModelVar property.
   *
   * The name of the actor context attribute in which the Model Map of the
   * nested actor is put. The Model Map is put only if this attribute is
   * passed.
   *
   * @return String representing the returnModelVar property
   */
  public String getReturnModelVar() {
    return returnModelVar;
  }

  /**
   * Set the returnModelVar property.
   *
   * The name of the actor context attribute in which the Model Map of the
   * nested actor is put. The Model Map is put only if this attribute is
   * passed.
   *
   * @param pValue a String representing the returnModelVar property
   */
  public void setReturnModelVar(String pValue) {
    returnModelVar = pValue;
  }

  //---------------------------------------------------------------------------
  // Method:  act
  //---------------------------------------------------------------------------
  /**
   * <p>
   * Invokes the nested actor in the actor chain controller.
   *
   * @param pActorContext The actor context in which the actor is executed
   * @param pModelMap The model map in which to send results to and
   * retrieve data from
   *
   * @throws ActorException if a error occurs during execution of the chain
   */
  @Override
  public void act(ActorContext pActorContext,
                  ModelMap pModelMap)
   throws ActorException
  {

    // Fail if the given actor context or model map is null.
    if ((pActorContext == null) || (pModelMap == null)) {
      throw new ActorException(ResourceMessages.getString(
        "atg.service.actor.actorContextOrModelMapNull"));
    }

    // fail if name of the chain is not defined
    if (getName() == null) {
      throw new ActorException(ResourceMessages.getString(
          "atg.service.actor.ActorChainService.actorNameNull", new Object[]{getId()}));
    }
    
    // Resolved before the nested context and model map are created, so a missing actor fails
    // before any input runs and before anything is written to the parent context.
    Actor nestedActor = getNestedActor();
    // Both factories come from the parent context. Each falls back to its default singleton when
    // the parent has none.
    ActorContextFactory acf = ActorUtils.getActorContextFactory(pActorContext);
    ModelMapFactory mmapf = ActorUtils.getModelMapFactory(pActorContext);
    
    if (acf == null) {
      // there is no factory in the actor context
      acf = DefaultActorContextFactory.getInstance();
    }
    if (mmapf == null) {
      mmapf = DefaultModelMapFactory.getInstance();
    }
    
    // create actor context and model map for "nested actor".
    ModelMap nestedModelMap = mmapf.createModelMap();
    ActorContext nestedActorContext = acf.createActorContext();

    // Inputs run in priority order against the parent context and model map. Each one leaves its
    // name and value in the shared context attribute read below, and that value is copied into the
    // nested context under that name. The attribute is read after every input because the next
    // input may replace it. With no inputs, the nested context receives no input attributes.
    List<Input> sortedinputs = sortInputsByPriority(pActorContext);
    if(sortedinputs!=null){
      for(Input input:sortedinputs){
        input.act(pActorContext, pModelMap);

        Input.ELInputValues elinputvalues = (Input.ELInputValues) pActorContext.getAttribute(
          "atg-service-actor-ActorChain-Input-Data");
        // Values with a null name are not copied. A null value with a name is copied as is.
        if (elinputvalues != null && elinputvalues.getName()!=null ) {
          nestedActorContext.putAttribute(elinputvalues.getName(), elinputvalues.getValue());
        }
      }
    }

    // A blank chain-id from XML arrives as null through TrimStringAdapter. A configured chain id
    // is set before the nested actor runs.
    if (!StringUtils.isEmpty(getChainId())) {
      ActorUtils.putActorChainId(nestedActorContext, getChainId());
    }

    // Invoke Actors within this nested actor.
    nestedActor.act(nestedActorContext, nestedModelMap);

    // The nested model map goes into the parent actor context, not the parent model map. It is
    // kept only when a non-blank name is configured.
    if (!StringUtils.isBlank(getReturnModelVar())) {
      pActorContext.putAttribute(getReturnModelVar(), nestedModelMap);
    }

    // Runs after the nested model map is stored, so the return-model-var attribute is already in
    // the context when this actor's outputs are processed.
    processActorOutputs(pActorContext, pModelMap);
  }

  //---------------------------------------------------------------------------
  // Method:  getNestedActor
  //---------------------------------------------------------------------------
  /**
   * <p>
   * This method resolves the nested actor by its name, through the current
   * request if there is one, otherwise through the global Nucleus.
   *
   * @return The nested actor.
   *
   * @throws ActorException If the nested actor is not found
   */
  private Actor getNestedActor() throws ActorException {
    Actor nestedActor = null;

    DynamoHttpServletRequest request = ServletUtil.getCurrentRequest();

    String path = getName();

    if (request != null) {
      // A component that is not an Actor raises ClassCastException here, not ActorException.
      nestedActor = (Actor) request.resolveName(path);
    } else {
      nestedActor = (Actor) Nucleus.getGlobalNucleus().resolveName(path);
    }

    // An unresolved name becomes an ActorException that carries the name.
    if (nestedActor == null) {
      throw new ActorException(ResourceMessages.getString(ERROR_NESTED_ACTOR_NOT_FOUND,
              new Object[]{getName()}));
    }
    return nestedActor;
  }

  //---------------------------------------------------------------------------


  /**
   * Returns a string representation of the nested actor.
   * @return a <code>String</code> representation of the object.
   */
  @Override
  public String toString() {
    StringBuilder result = new StringBuilder();

    result.append("Name: ");
    result.append(getName());
    result.append("\n");
    result.append("ReturnModelVar: ");
    result.append(getReturnModelVar());
    result.append("\n");
    result.append(super.toString());

    return result.toString();
  }


}
