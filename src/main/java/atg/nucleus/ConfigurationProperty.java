package atg.nucleus;

import atg.naming.NameResolver;

import java.io.Serializable;
import java.util.Properties;

/**
 * <p>This interface is used to write properties to the Nucleus services file, and to
 * create instances of the value(object or primitive) to pass to the configuration
 * property.</p>
 *
 */

public interface ConfigurationProperty extends Serializable
{
  /**
   * Implementations are Serializable. getValue builds the runtime value against a NameResolver,
   * and addToProperties writes the text form back under a key.
   */
  public static final String CLASS_VERSION =
    "$Id: //product/DAS/version/10.2/Java/atg/nucleus/ConfigurationProperty.java#2 $$Change: 768621 $";

  /**
   * This method generates the appropriate value object based on the type
   * (by either a name constructed from a string, or via an object reference)
   *
   * @param pResolver is the name resolver to resolve things like Components
   * objects, and address components via a protocol.
   */
  public Object getValue (NameResolver pResolver) throws ConfigurationException;

  /**
   * Adds the string representation of this property to the given properties object.
   * @param pAcceptor is a properties object to add the representation of this property
   * object to.
   * @param pName is the key name for this property.
   */
  public void addToProperties (Properties pAcceptor, String pName);
}
