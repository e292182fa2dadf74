package atg.service.actor;

import atg.droplet.TagConverter;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;
import javax.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

/**
 * This object is the definition of the tag converter tag.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "tag-converter", propOrder = {
    "attributes"
})
public class ActorTagConverter {
  //---------------------------------
  /** Class version string */
  public static String CLASS_VERSION =
    "$Id: //product/DAS/version/10.2/Java/atg/service/actor/ActorTagConverter.java#2 $$Change: 791340 $";

  //---------------------------------
  protected List<Attribute> attributes;
  // The attributes field has no annotation but is still bound under FIELD access, and it is the
  // only element named in propOrder. The class name is read from an XML attribute.
  @XmlAttribute(name = "class-name", required = true)
  @XmlJavaTypeAdapter(TrimStringAdapter.class)
  protected String className;

  //---------------------------------
  /**
   * Gets the value of the attributes property.
   */
  public List<Attribute> getAttributes() {
    // Created lazily, so this getter never returns null. Callers receive the live list, and
    // changes they make persist.
    if (attributes == null) {
      attributes = new ArrayList<Attribute>();
    }
    return this.attributes;
  }

  /**
   * Gets the value of the className property.
   */
  public String getClassName() {
    return className;
  }

  /**
   * Sets the value of the className property.
   */
  public void setClassName(String value) {
    this.className = value;
  }

  //---------------------------------
  /**
   * This method returns the name/value pair configuration
   * as properties.
   */
  protected Properties getAttributesAsProperties() {
    //Create the return list
    Properties attributes = new Properties();

    //Add the attributes if necessary
    if(this.getAttributes() != null) {
      for(Attribute attrib : this.getAttributes()) {
        // Properties rejects null keys and values, so an attribute with a null name or value
        // throws NullPointerException. When names repeat, the last value wins.
        attributes.setProperty(attrib.getName(), attrib.getValue());
      }
    }

    //Return this
    return attributes;
  }

  //---------------------------------
  /**
   * This method returns a new instance of the tag converter class
   * specified by the class name.
   * <p/>
   * Errors can be thrown during the instantiation of this object.
   */
  protected TagConverter getTagConverterInstance() 
    throws ActorException {
    //Create the tag converter instance
    TagConverter tc = null;

    //Get the tag converter instance
    try {
      // Works like the property editor lookup: a null name escapes as NullPointerException, and a
      // public no-argument constructor is required.
      Class tcoclass = Class.forName(getClassName());
      Constructor tcoConstructor = tcoclass.getConstructor();
      // A class that is not a TagConverter fails with an uncaught ClassCastException. A new
      // converter is built on every call.
      tc = (TagConverter)tcoConstructor.newInstance();
      
      //Return the tag converter instance
      return tc;
    }
    catch (ClassNotFoundException e) {
      throw new ActorException(e);
    }
    catch (SecurityException e) {
      throw new ActorException(e);
    }
    catch (NoSuchMethodException e) {
      throw new ActorException(e);
    }
    catch (IllegalArgumentException e) {
      throw new ActorException(e);
    }
    catch (InstantiationException e) {
      throw new ActorException(e);
    }
    catch (IllegalAccessException e) {
      throw new ActorException(e);
    }
    catch (InvocationTargetException e) {
      throw new ActorException(e);
    }
  }

  //---------------------------------
  /**
   * Use this method to create a string representing the tag converter
   * object for logging reasons.
   */
  public String toString() {
    //Create the result
    StringBuilder result = new StringBuilder();

    //Render this
    result.append("ClassName: ");
    result.append(getClassName());
    result.append("\n");

    result.append("Attributes: ");
    result.append("\n");

    // The null test always passes because getAttributes never returns null. Only the size decides
    // which branch runs.
    if((getAttributes() != null) && (getAttributes().size() > 0)) {
      for(Attribute attrib : getAttributes()) {
        result.append(attrib);
        result.append("\n");
      }
    }
    else {
      result.append("Empty");
      result.append("\n");
    }

    //Return result
    return result.toString();
  }
}
