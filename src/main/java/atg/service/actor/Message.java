package atg.service.actor;

import atg.core.i18n.LayeredResourceBundle;
import atg.core.i18n.LocaleTools;
import atg.core.util.ResourceUtils;
import atg.servlet.ServletUtil;

import java.util.List;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;
import javax.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

/**
 * This is a bundle message actor which will return the bundled
 * message using the parameters provided.
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "message")
public class Message {

  public static String CLASS_VERSION = "$Id: //product/DAS/version/10.2/Java/atg/service/actor/Message.java#2 $$Change: 791340 $";  

  // ---------------------------------------------------
  // PROPERTY: Id
  @XmlAttribute(required=true)
  @XmlJavaTypeAdapter(TrimStringAdapter.class)  
  protected String id;

  // ---------------------------------------------------
  // PROPERTY: LocaleCode
  @XmlAttribute(name = "locale-code")
  @XmlJavaTypeAdapter(TrimStringAdapter.class)  
  protected String localeCode;

  // ---------------------------------------------------
  // PROPERTY: Bundle
  @XmlAttribute(required=false)
  @XmlJavaTypeAdapter(TrimStringAdapter.class)  
  protected String bundle;

  // ---------------------------------------------------
  // PROPERTY: Key
  @XmlAttribute(required=true)
  @XmlJavaTypeAdapter(TrimStringAdapter.class)  
  protected String key;

  // ---------------------------------------------------
  // PROPERTY: MessageParams
  @XmlElement(name = "message-param")
  protected List<MessageParam> messageParams;

  /**
   * Set only by evaluateMessage. getMessage returns null before that call.
   */
  protected String message;

  /**
   * Gets the value of the id property.
   * @return
   *     Get the value of the id property.
   * 
   */
  public String getId() {
    return this.id;
  }

  /**
   * Sets the value of the id property.
   * @param value
   *     
   */
  public void setId(String value) {
    this.id = value;
  }

  /**
   * Gets the value of the localeCode property.
   * @return
   *     Get the value of the localeCode property.
   * 
   */
  public String getLocaleCode() {
    return this.localeCode;
  }

  /**
   * Sets the value of the localCode property.
   * @param value
   *     
   */
  public void setLocaleCode(String value) {
    this.localeCode = value;
  }

  /**
   * Gets the value of the bundle property.
   * @return
   *     Get the value of the bundle property.
   * 
   */
  public String getBundle() {
    return this.bundle;
  }

  /**
   * Sets the value of the bundle property.
   * @param value
   *     
   */
  public void setBundle(String value) {
    this.bundle = value;
  }

  /**
   * Gets the value of the key property.
   * @return
   *     Get the value of the key property.
   * 
   */
  public String getKey() {
    return this.key;
  }

  /**
   * Sets the value of the key property.
   * @param value
   *     
   */
  public void setKey(String value) {
    this.key = value;
  }

  /**
   * Gets the value of the message params property.
   * @return
   *     Get the value of the message params property.
   * 
   */
  public List<MessageParam> getMessageParams() {
    return this.messageParams;
  }

  /**
   * Sets the value of the messageParams property.
   * @param value
   *     
   */
  public void setMessageParams(List<MessageParam> value) {
    this.messageParams = value;
  }

  /**
   * Get the message derived from the bundle.
   * 
   * @return
   * 		bundled message.
   */
  public String getMessage() {
	return message;
  }

  /**
   * This function sets the value of the message after 
   * evaluating the expression in the Message Parameters value.
   * If the resource is missing then the key value enclosed with !
   * is used as the message.
   * @param pActorContext
   * 		contains the {@link ActorContext}.
   * @param pModelMap
   * 		contains the {@link ModelMap}.
   * @throws ActorException
   * 		something goes wrong while evaluating the expression.
   */
  public void evaluateMessage(ActorContext pActorContext, 
	      ModelMap pModelMap) throws ActorException {

	  List<MessageParam> params = getMessageParams();
	  Object[] args=null;
	  // Arguments are positional in list order, and message-param ids play no part. Params [a, b]
	  // give args {a, b}. With no params, args stays null.
	  if (params != null && params.size() >0 ) {
		  args = new Object[params.size()];
		  int i=0;
		  for (MessageParam param:params) {
			  // Every parameter is evaluated before the bundle lookup. An evaluation error
			  // propagates and leaves the previous message untouched.
			  args[i++] = evaluateValueExpression(pActorContext, pModelMap, param.getValue());
		  }
	  }

	  try {
          ResourceBundle resoureBundle=LayeredResourceBundle.getBundle
	          (getBundle(), getLocale());
		  // With no params, the lookup runs without an argument array.
		  if (args == null) {
		    this.message=ResourceUtils.getMsgResource(getKey(), getBundle(), resoureBundle);
		  }
		  else {
		    this.message=ResourceUtils.getMsgResource(getKey(), getBundle(), resoureBundle, args);
		  }
	  } catch (MissingResourceException e) {
	      // A missing resource yields the key wrapped in '!': key "greeting" gives "!greeting!".
	      this.message = '!' + getKey() + '!';
	  }
  }
  
  /**
   * This function get the {@link Locale} defined in the 
   * message.
   * @return
   * 		{@link Locale} of the message.
   * 
   */
  public Locale getLocale() {
	    Locale locale = null;
	    // A locale-code that LocaleTools cannot resolve falls back to the user's locale, the same
	    // as an absent one.
	    if (localeCode != null) {
	    	locale = LocaleTools.getLocale(localeCode);
	      }
	    if (locale == null) {
	    	locale = ServletUtil.getUserLocale();
	    }
	    return locale;
  }

  /**
   * Helper method to get the expression value.
   * 
   * @param pActorContext
   * 		contains the {@link ActorContext}.
   * @param pModelMap
   * 		contains the {@link ModelMap}.
   * @param pExpression
   * 		contains the expression to be evaluated.
   * @return evaluated value
   * 		The evaluated value from the expression.
   * @throws ActorException
   * 		something goes wrong while evaluating the expression.
   */
  protected Object evaluateValueExpression(ActorContext pActorContext, 
	      ModelMap pModelMap, String pExpression) throws ActorException {

	  return ActorUtils.evaluateExpression(pActorContext, pModelMap, pExpression);
  }
  
  /**
   * This method will return all the fields values in the Message class.
   */
  @Override
  public String toString() {
    StringBuilder result = new StringBuilder();

    result.append("Id: ");
    result.append(getId());
    result.append("\n");

    result.append("Key: ");
    result.append(getKey());
    result.append("\n");

    result.append("Bundle: ");
    result.append(getBundle());
    result.append("\n");

    result.append("Locale: ");
    result.append(getLocaleCode());
    result.append("\n");
    
    List<MessageParam> msgParams = getMessageParams();
    
    if (msgParams != null && msgParams.size() > 0) {
    	result.append("Message Params: ");
    	for (MessageParam msgParam : msgParams) {
    	    result.append(msgParam).append("\n");
      }
    }
    return result.toString();
  } 
}
