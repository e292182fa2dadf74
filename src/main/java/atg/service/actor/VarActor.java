package atg.service.actor;

import atg.core.util.StringUtils;
import atg.nucleus.logging.ApplicationLogging;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;
import javax.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

/**
 * <p>
 * Sets a variable in the actor context. The element contains two attributes.
 * The first is "name" which is a expression that evaluates to a string. The
 * second is "value" which is a expression that returns output for the given
 * name.
 */
@XmlType(name = "set-var")
@XmlAccessorType(XmlAccessType.FIELD)
public class VarActor
  extends BaseAbstractActor {
  //---------------------------------------------------------------------
  // Constants
  //---------------------------------------------------------------------

  /**
   * class version string
   */
  public static String CLASS_VERSION = "$Id: //product/DAS/version/10.2/Java/atg/service/actor/VarActor.java#2 $$Change: 791340 $";

  //---------------------------------------------------------------------
  // Properties
  //---------------------------------------------------------------------

  /**
   * <p>
   * Variable name
   */
  @XmlAttribute

  @XmlJavaTypeAdapter(TrimStringAdapter.class)
  protected String name;

  /**
   * <p>
   * Variable value
   */
  @XmlAttribute

  @XmlJavaTypeAdapter(TrimStringAdapter.class)
  protected String value;

  //-------------------------------------
  // Accessors
  //-------------------------------------

  /**
   * Get the name property.
   * <p>
   * Variable name
   *
   * @return String representing the name property
   */
  public String getName() {
    return name;
  }

  /**
   * Set the name property.
   * <p>
   * Variable name
   *
   * @param pValue a String representing the name property
   */
  public void setName(String pValue) {
    name = pValue;
  }

  /**
   * Get the value property.
   * <p>
   * Variable value
   *
   * @return String representing the value property
   */
  public String getValue() {
    return value;
  }

  /**
   * Set the value property.
   * <p>
   * Variable value
   *
   * @param pValue a String representing the value property
   */
  public void setValue(String pValue) {
    value = pValue;
  }

  //---------------------------------------------------------------------
  // Method:  act
  //---------------------------------------------------------------------
  /**
   * <p>
   * Executes the actor and adds output to the actor context.
   *
   * @param pActorContext The actor context in which the actor is executed
   * @param pModelMap     The model map in which to send results to and
   *                      retrieve data from
   * @throws ActorException if a error occurs during execution of the chain
   */
  @Override
  public void act(ActorContext pActorContext,
                  ModelMap pModelMap)
    throws ActorException {

    // May be null. Every debug call below checks for that.
    ApplicationLogging logging = ActorUtils.getActorChainService(pActorContext);

    // Fail if the given actor context or model map is null.
    if ((pActorContext == null) || (pModelMap == null)) {
      throw new ActorException(ResourceMessages.getString(
        "atg.service.actor.actorContextOrModelMapNull"));
    }

    // fail if name of the chain is not defined
    if (getName() == null) {
      // The name is required here, even though a blank evaluated name is later skipped without
      // error.
      throw new ActorException(ResourceMessages.getString(
        "atg.service.actor.ActorChainService.actorNameNull"));
    }

    if ((logging != null) && logging.isLoggingDebug())
      logging.logDebug("Executing method: act");

    // The next step that we need to do is to evaluate the expression so
    // to add it to the actor context. When the expression evaluates to
    // an null value we will not put it onto the actor context and
    // the error will not be thrown. If you would like to have the value
    // defaulted use a ternary if statement.
    Object returnValue = evaluateValueExpression(pActorContext, pModelMap, getValue());

    // The name expression is evaluated only for a non-null value.
    if (returnValue != null) {
      if ((logging != null) && logging.isLoggingDebug()) {
        logging.logDebug("The value from the expression is: " + returnValue);
      }

      // Put the result of the expression in to the context.
      String key = evaluateNameExpression(pActorContext, pModelMap, getName());

      // A blank evaluated name puts nothing and raises no error. A null one has already thrown in
      // evaluateNameExpression.
      if (!StringUtils.isBlank(key)) {
        if ((logging != null) && logging.isLoggingDebug()) {
          logging.logDebug("The name from the expression is: " + key);
        }

        // Written to the actor context, not the model map, replacing any attribute with the same
        // key. Later actors sharing this context see it, as Output's expressions do after its
        // set-var children run.
        pActorContext.putAttribute(key, returnValue);
      }
    }

    return;
  }

  /**
   * A blank expression falls back to the configured name. The key is the result's toString, and a
   * null result throws.
   */
  protected String evaluateNameExpression(ActorContext pActorContext,
                                          ModelMap pModelMap, String pExpression)
      throws ActorException{
    String expression = pExpression;
    if(StringUtils.isBlank(expression))
      expression = getName();
    Object returnvalue = ActorUtils.evaluateExpression(pActorContext, pModelMap, expression);
    if (returnvalue != null)
      return returnvalue.toString();
    else
      throw new ActorException("The name can't be null");
  }

  /**
   * A blank expression falls back to the configured value. A null result is returned, and act then
   * skips the put.
   */
  protected Object evaluateValueExpression(ActorContext pActorContext,
                                          ModelMap pModelMap, String pExpression)
      throws ActorException{
    String expression = pExpression;
    if(StringUtils.isBlank(expression))
      expression = getValue();
    Object returnvalue = ActorUtils.evaluateExpression(pActorContext, pModelMap, expression);
    return returnvalue;
  }


  /**
   * Returns a string representation of the var actor.
   *
   * @return a <code>String</code> representation of the object.
   */
  @Override
  public String toString() {
    StringBuilder result = new StringBuilder();

    result.append(super.toString());

    result.append("Name: ");
    result.append(getName());
    result.append("\n");

    result.append("Value: ");
    result.append(getValue());
    result.append("\n");

    return result.toString();
  }
}
