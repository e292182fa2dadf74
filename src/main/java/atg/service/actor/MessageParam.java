package atg.service.actor;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;
import javax.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

/**
 * This is the message param to be used along with the message
 * actor.
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "message-param")
public class MessageParam {

  public static String CLASS_VERSION = "$Id: //product/DAS/version/10.2/Java/atg/service/actor/MessageParam.java#2 $$Change: 791340 $";  

  /**
   * Required in XML, but Message uses only the value; the argument position comes from list order.
   */
  @XmlAttribute(required=true)
  @XmlJavaTypeAdapter(TrimStringAdapter.class)
  protected String id;

  // ---------------------------------------------------
  // PROPERTY: Value
  @XmlAttribute(required=true)
  @XmlJavaTypeAdapter(TrimStringAdapter.class)  
  protected String value;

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
   * Gets the value of the value property.
   * @return
   *     Get the value of the value property.
   * 
   */
  public String getValue() {
    return this.value;
  }

  /**
   * Sets the value of the value property.
   * @param value
   *     
   */
  public void setValue(String value) {
    this.value = value;
  }

  /**
   * This method will return the value of this MessageParam.
   */
  @Override
  public String toString() {
    // Only the value is printed; the id is left out.
    StringBuilder result = new StringBuilder();

    result.append("Value: ");
    result.append(getValue());
    result.append("\n");

    return result.toString();
  }
}
