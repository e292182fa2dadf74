/*
 * A JAXB-bound name/value pair read from two required XML attributes. The name passes through
 * TrimStringAdapter when unmarshalled, while the value is kept exactly as written.
 */
package atg.service.actor;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;
import javax.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

/**
 * A name/value pair of a tag-converter definition.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "attribute")
public class Attribute {

  @XmlAttribute(required = true)
  @XmlJavaTypeAdapter(TrimStringAdapter.class)
  protected String name;

  /**
   * Not trimmed, so spaces around the value survive.
   */
  @XmlAttribute(required = true)
  protected String value;

  public String getName() {
    return name;
  }

  public String getValue() {
    return value;
  }

  @Override
  public String toString() {
    return name + "=" + value;
  }
}
