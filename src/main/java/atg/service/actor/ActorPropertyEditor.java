package atg.service.actor;

import java.beans.PropertyEditor;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;
import javax.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

/**
 * This object is the definition of the property editor tag.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "property-editor")
public class ActorPropertyEditor {
  //---------------------------------
  /** Class version string */
  public static String CLASS_VERSION =
    "$Id: //product/DAS/version/10.2/Java/atg/service/actor/ActorPropertyEditor.java#2 $$Change: 791340 $";

  //---------------------------------
  @XmlAttribute(name = "class-name", required = true)
  @XmlJavaTypeAdapter(TrimStringAdapter.class)
  protected String className;

  //---------------------------------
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
   * Use this method to create a string representing the property editor
   * object for logging reasons.
   */
  public String toString() {
    //Create the result
    StringBuilder result = new StringBuilder();

    //Render this
    result.append("ClassName: ");
    // A null class name renders as "null".
    result.append(getClassName());
    result.append("\n");

    //Return result
    return result.toString();
  }

  //---------------------------------
  /**
   * This method returns a new instance of the property editor class
   * specified by the class name.
   * <p>
   * Errors can be thrown during the instantiation of this object.
   */
  protected PropertyEditor getPropertyEditorInstance()
    throws ActorException {
    //Create the property editor instance
    PropertyEditor pe = null;

    //Get the property editor instance
    try {
      // A null class name makes Class.forName throw NullPointerException, which is not among the
      // caught types.
      Class tcoclass = Class.forName(getClassName());
      // The class needs a public no-argument constructor. Without one, NoSuchMethodException is
      // wrapped below.
      Constructor tcoConstructor = tcoclass.getConstructor();
      // A fresh editor is created on every call. A class that does not implement PropertyEditor
      // fails here with an uncaught ClassCastException.
      pe = (PropertyEditor)tcoConstructor.newInstance();
      
      //Return the property editor instance
      return pe;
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
      // Failures thrown by the editor's constructor arrive wrapped in this exception, and it
      // becomes the cause.
      throw new ActorException(e);
    }
  }
}
