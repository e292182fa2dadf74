/*
 * Defines a fixed set of module-type constants on top of atg.core.util.Enum, each built with a
 * debug name and an ordinal from 0 to 5, while intValue exposes that ordinal and MODULE_TYPE_NAMES
 * holds one name per ordinal.
 */
package atg.servlet.minimal;

import java.io.ObjectStreamException;

/**
 * This class is that enumerated type of J2EE and related modules.
 *
 */

public class J2EEModuleType
  extends atg.core.util.Enum
{
  public static String CLASS_VERSION =
    "$Id: //product/DAS/version/10.2/Java/atg/servlet/minimal/J2EEModuleType.java#2 $$Change: 768621 $";

  
  public static final J2EEModuleType MODULE_TYPE_NONE = 
    new J2EEModuleType("none", 0);
  public static final J2EEModuleType MODULE_TYPE_WAR =
    new J2EEModuleType("web", 1);
  public static final J2EEModuleType MODULE_TYPE_EJB_JAR =
    new J2EEModuleType("ejb-jar", 2);
  public static final J2EEModuleType MODULE_TYPE_APPCLIENT =
    new J2EEModuleType("app-client", 3);
  public static final J2EEModuleType MODULE_TYPE_APPLICATION =
    new J2EEModuleType("application", 4);
  public static final J2EEModuleType MODULE_TYPE_CONNECTOR =
    new J2EEModuleType("connector", 5);

  /**
   * Indexed by ordinal: for example MODULE_TYPE_EJB_JAR.intValue() is 2, and entry 2 of this array
   * is "ejb-jar".
   */
  public static final String[] MODULE_TYPE_NAMES = {
    "NONE",
    "web",
    "ejb-jar",
    "app-client",
    "application",
    "connector"
  };
  
  /**
   * Package-private, so further values can only be created by code in this package.
   */
  J2EEModuleType(String pDebugName, int pOrdinal)
  { 
    super(pDebugName, pOrdinal);
  }

  /**
   * @return my ordinal value.
   *
   */

  public int intValue()
  {
    return getOrdinal();
  }

  @Override
  protected Object readResolve()
    throws ObjectStreamException
  {
    return super.readResolve();
  }
}
