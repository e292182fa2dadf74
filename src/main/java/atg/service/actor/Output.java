package atg.service.actor;

import atg.core.util.StringUtils;
import atg.nucleus.logging.ApplicationLogging;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;
import javax.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

/**
 * Actor that outputs data from chain context on to the model. There are two
 * modes this actor supports. The first specifies the name of the parameter in
 * the model to output the value of an expression to. The expression is
 * evaluated using the data in the actor context, and then putting the
 * expression object output in the model using the given name. The second mode,
 * only the <message> sub-elements are provided then the outcome is a collection
 * of the evaluated message objects (with parameters substituted).
 */
@XmlType(name = "output", propOrder = {
    "varActors",
    "messages"
})
@XmlAccessorType(XmlAccessType.FIELD)
public class Output
  extends BaseAbstractActor {
  //---------------------------------------------------------------------
  // Constants
  //---------------------------------------------------------------------

  /**
   * Class version string.
   */
  public static String CLASS_VERSION = "$Id: //product/DAS/version/10.2/Java/atg/service/actor/Output.java#2 $$Change: 791340 $";

  /**
   * The Constant DOT.
   */
  public static final String DOT = ".";

  //---------------------------------------------------------------------
  // Properties
  //---------------------------------------------------------------------

  /**
   * Name in the model map to put evaluated expression result.
   */
  @XmlAttribute

  @XmlJavaTypeAdapter(TrimStringAdapter.class)
  protected String name;

  /**
   * Whether the value expression evaluates to a map which will be added to the model map. Defaults to false.
   */
  @XmlAttribute(name = "add-map-children")
  protected Boolean addMapChildren;

  /**
   * Expression to evaluate and put output in given model parameter.
   */
  @XmlAttribute

  @XmlJavaTypeAdapter(TrimStringAdapter.class)
  protected String value;

  /**
   * Filter id set as the filter attribute of the result.
   */
  @XmlAttribute(name = "filter-id")

  @XmlJavaTypeAdapter(TrimStringAdapter.class)
  protected String filterId;

  /**
   * The embedded mime type of the content.
   */
  @XmlAttribute

  @XmlJavaTypeAdapter(TrimStringAdapter.class)
  protected String embedForMimeType;

  /**
   * Variable actors.
   */
  @XmlElement(name = "set-var")
  protected List<VarActor> varActors;

  /**
   * Global message parameters.
   */
  @XmlElement(name = "message")

  protected List<Message> messages;

  //-------------------------------------
  // Accessors
  //-------------------------------------

  /**
   * Get the name property.
   * Name in the model map to put evaluated expression result.
   * @return String representing the name property
   */
  public String getName() {
    return name;
  }

  /**
   * Set the name property.
   * Name in the model map to put evaluated expression result.
   * @param pValue a String representing the name property
   */
  public void setName(final String pValue) {
    name = pValue;
  }

  /**
   * Get the addMapChildren property.
   * Whether the value expression evaluates to a map which will be added to the model map. Defaults to false.
   * @return Boolean representing the addMapChildren property
   */
  public Boolean getAddMapChildren() {
    return addMapChildren;
  }

  /**
   * Set the addMapChildren property.
   * Whether the value expression evaluates to a map which will be added to the model map. Defaults to false.
   * @param pValue a Boolean representing the addMapChildren property
   */
  public void setAddMapChildren(final Boolean pValue) {
    addMapChildren = pValue;
  }

  /**
   * Get the value property.
   * Expression to evaluate and put output in given model parameter.
   * @return String representing the value property
   */
  public String getValue() {
    return value;
  }

  /**
   * Set the value property.
   * Expression to evaluate and put output in given model parameter.
   * @param pValue a String representing the value property
   */
  public void setValue(final String pValue) {
    value = pValue;
  }

  /**
   * Get the filterId property.
   * Filter id set as the filter attribute of the result.
   * @return String representing the filterId property
   */
  public String getFilterId() {
    return filterId;
  }

  /**
   * Set the filterId property.
   * Filter id set as the filter attribute of the result.
   * @param pValue a String representing the filterId property
   */
  public void setFilterId(final String pValue) {
    filterId = pValue;
  }

  /**
   * Get the embedForMimeType property.
   * The embedded mime type of the content.
   * @return String representing the embedForMimeType property
   */
  public String getEmbedForMimeType() {
    return embedForMimeType;
  }

  /**
   * Sets the embedded mime type.
   * @param pEmbedForMimeType the embedded mime type to set.
   */
  public void setEmbedForMimeType(final String pEmbedForMimeType) {
    embedForMimeType = pEmbedForMimeType;
  }

  /**
   * Get the messages property.
   * Global message parameters.
   * @return List representing the messages property
   */
  public List<Message> getMessages() {
    return messages;
  }

  /**
   * Set the messages property.
   * Global message parameters.
   * @param pValue a List representing the messages property
   */
  public void setMessages(final List<Message> pValue) {
    messages = pValue;
  }

  /**
   * Gets the value of the varActors property.
   * This accessor method returns a reference to the live list,
   * not a snapshot. Therefore any modification you make to the
   * returned list will be present inside the JAXB object.
   * This is why there is not a <CODE>set</CODE> method for the varActors property.
   * <p>
   * For example, to add a new item, do as follows:
   * <pre>
   *    getVarActors().add(newItem);
   * </pre>
   * <p>
   * Objects of the following type(s) are allowed in the list {@link VarActor }
   * @return {@link List<VarActor> } the list of set var properties.
   */
  public List<VarActor> getVarActors() {
    if (varActors == null) {
      varActors = new ArrayList<VarActor>();
    }
    return varActors;
  }

  //---------------------------------------------------------------------
  // Method:  act
  //---------------------------------------------------------------------
  /**
   * Evaluates the expression and places the result in the model map with the
   * configured name. This method throws an exception when the name is
   * not supplied.
   * @param pActorContext The actor context where the work is being done
   * @param pModelMap  The model map where output will be placed
   * @throws ActorException If there is a problem evaluating the expressions
   * and placing the result in to the model map
   */
  @Override
  public void act(final ActorContext pActorContext,
                  final ModelMap pModelMap)
      throws ActorException {

    // May be null. Every debug call below checks for that.
    ApplicationLogging logging = ActorUtils.getActorChainService(pActorContext);

    // Fail if the given actor context or model map is null.
    if ((pActorContext == null) || (pModelMap == null)) {
      throw new ActorException(ResourceMessages.getString(
        "atg.service.actor.actorContextOrModelMapNull"));
    }

    // fail if name or value of the chain is not defined
    if ((getName() == null) && !((getAddMapChildren() != null) && getAddMapChildren())) {
      // A name is needed unless add-map-children is true. In that mode a missing name leaves the
      // copied keys unprefixed.
      throw new ActorException(ResourceMessages.getString(
          "atg.service.actor.ActorChainService.actorNameNull", new Object[]{getId()}));
    }

    // At least one of value or a message element must be present.
    if ((getValue() == null) && ((getMessages() == null) || (getMessages().size() == 0))) {
      throw new ActorException(ResourceMessages.getString(
          "atg.service.actor.ActorChainService.actorValueNull", new Object[]{getId()}));
    }

    // If expression is not null, message elements should not be set
    List<Message> messages = this.getMessages();
    // Value and messages are exclusive. With both set, the actor fails before any set-var child
    // runs.
    if (((getValue() != null)) &&
        ((messages != null) && (messages.size() > 0))) {
      throw new ActorException(ResourceMessages.getString(
          "atg.service.actor.ActorChainService.actorValueOrMessage", new Object[]{getId()}));
    }

    if ((logging != null) && logging.isLoggingDebug())
      logging.logDebug("Executing method: act");

    // run var actors first
    if ((getVarActors() != null) && !getVarActors().isEmpty()) {
      // Set-var children run before the value or messages are evaluated, so the context attributes
      // they set are visible to those expressions.
      for (VarActor va : getVarActors()) {
        va.act(pActorContext, pModelMap);
      }
    }

    // If there is a value expression evaluate it and use as value,
    // if there is only one message evaluate it and use as the result
    // otherwise all the messages are value so return them as collection.

    Object returnValue;

    // By the checks above, a null value means messages is non-null and non-empty. A single message
    // is returned as the Message object itself. Several come back as a new list in document order,
    // each evaluated in place.
    if (getValue() != null) {
      returnValue = evaluateValueExpression(pActorContext, pModelMap, getValue());
    } else if (messages.size() == 1) {
      Message msg = messages.get(0);
      msg.evaluateMessage(pActorContext, pModelMap);
      returnValue = msg;
    } else {
      List<Message> messageValues = new ArrayList<Message>(messages.size());
      for (Message msg : messages) {
        msg.evaluateMessage(pActorContext, pModelMap);
        messageValues.add(msg);
      }
      returnValue = messageValues;
    }

    // A null result writes nothing to the model and is not an error. The name expression is then
    // never evaluated either.
    if (returnValue != null) {
      if ((logging != null) && logging.isLoggingDebug()) {
        logging.logDebug("The value from the expression is: " + returnValue);
      }

      String filterid = getFilterId();
      String embedForMimeType = getEmbedForMimeType();
      // A null add-map-children counts as false.
      boolean addMapChildren = (getAddMapChildren() != null) && getAddMapChildren();

      if (addMapChildren) {
        // Map mode needs a Map result. Anything else fails with the result's class name.
        if (!(returnValue instanceof Map)) {
          throw new ActorException(ResourceMessages.getString("atg.service.actor.ActorChainService.expectedMapValue", new Object[]{
              returnValue.getClass().getName(), getId()}));
        }

        // A Model must also be a ModelMap. Its own Filter and EmbeddedMimeType attributes, when
        // set, override the configured filter-id and embedForMimeType for every copied entry.
        if (returnValue instanceof Model) {
          if (!(returnValue instanceof ModelMap)) {
            throw new ActorException(ResourceMessages.getString("atg.service.actor.ActorChainService.expectedMapValue",
                new Object[]{returnValue.getClass().getName(), getId()}));
          }

          ModelMap modelMap = (ModelMap) returnValue;

          String filterId2 = (String) modelMap.getAttribute(Model.StandardAttributeKey.Filter);

          if (filterId2 != null) {
            filterid = filterId2;
          }

          String embedForMimeType2 = (String) modelMap.getAttribute(Model.StandardAttributeKey.EmbeddedMimeType);

          if (embedForMimeType2 != null) {
            embedForMimeType = embedForMimeType2;
          }
        }

        String name = null;

        // name is still null when passed, so evaluateNameExpression falls back to the configured
        // name and evaluates it. A null evaluation throws.
        if (!StringUtils.isEmpty(getName())) {
          name = evaluateNameExpression(pActorContext, pModelMap, name);
        }

        @SuppressWarnings("unchecked")
        Map<String, Object> returnMap = (Map) returnValue;

        Set<Map.Entry<String, Object>> entrySet = returnMap.entrySet();

        String key;
        Object value;

        for (Map.Entry<String, Object> entry : entrySet) {
          key = entry.getKey();
          value = entry.getValue();

          if (name != null) {
            // For a name evaluating to "order" and a map {id=7, total=20}, the keys become
            // "order.id" and "order.total". Without a name they stay "id" and "total".
            key = name + DOT + key;
          }

          // Filter and mime type attributes are set on each copied key, not on the prefix.
          pModelMap.putSubValue(key, value);

          if (filterid != null) {
            pModelMap.setAttribute(key, Model.StandardAttributeKey.Filter, filterid);
          }

          if (embedForMimeType != null) {
            pModelMap.setAttribute(key, Model.StandardAttributeKey.EmbeddedMimeType, embedForMimeType);
          }
        }
      } else {
        // The name is evaluated only after a non-null value. A null name result throws.
        String key = evaluateNameExpression(pActorContext, pModelMap, getName());

        // Put the result of the expression in to the model.
        pModelMap.putSubValue(key, returnValue);

        if (filterid != null) {
          pModelMap.setAttribute(key, Model.StandardAttributeKey.Filter, filterid);
        }

        if (embedForMimeType != null) {
          pModelMap.setAttribute(key, Model.StandardAttributeKey.EmbeddedMimeType, embedForMimeType);
        }
      }

    }

    return;
  }

  /**
   * Evaluate expression.
   * @param pActorContext actor context to evaluate
   * @param pModelMap model map to evaluate
   * @param pExpression expression to evaluate
   * @return Evaluated expression
   * @throws ActorException if error occurs
   */
  protected String evaluateNameExpression(final ActorContext pActorContext, final ModelMap pModelMap,
      final String pExpression)
      throws ActorException {
    // A blank expression falls back to the configured name. The key is the result's toString, and
    // a null result throws.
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
   * Evaluate expression.
   * @param pActorContext actor context to evaluate
   * @param pModelMap model map to evaluate
   * @param pExpression expression to evaluate
   * @return Evaluated expression
   * @throws ActorException if error occurs
   */
  protected Object evaluateValueExpression(final ActorContext pActorContext, final ModelMap pModelMap,
      final String pExpression)
      throws ActorException {
    // A blank expression falls back to the configured value. Unlike the name, a null result is
    // returned rather than thrown.
    String expression = pExpression;
    if(StringUtils.isBlank(expression))
      expression = getValue();
    Object returnvalue = ActorUtils.evaluateExpression(pActorContext, pModelMap, expression);
    return returnvalue;
  }

  //-------------------------------------
  // Object Methods
  //-------------------------------------
  /**
   * Returns a string representation of the datum.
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
    result.append("FilterId: ");
    result.append(getFilterId());
    result.append("\n");
    result.append("EmbedForMimeType: ");
    result.append(getEmbedForMimeType());
    result.append("\n");

    List<Message> msgs = this.getMessages();

    // Messages are listed only when present. Set-var children are not printed.
    if ((msgs != null) && (msgs.size() > 0)) {
      result.append("Messages: ");
      for (Message msg : msgs) {
        result.append(msg).append("\n");
      }
    }
    return result.toString();
  }

}
