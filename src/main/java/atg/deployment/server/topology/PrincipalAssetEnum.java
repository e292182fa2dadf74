package atg.deployment.server.topology;

import java.beans.PropertyEditorManager;

/**
 * An enumeration of the kinds of principal assets.
 *
 */

public class PrincipalAssetEnum extends atg.core.util.Enum {
  //-------------------------------------
  /** Class version string. */
  public static String CLASS_VERSION = "$Id: //product/Publishing/version/10.2/pws/classes.jar/src/atg/deployment/server/topology/PrincipalAssetEnum.java#2 $$Change: 768693 $";

  //-------------------------------------
  /** Creates an enumerated value with a name and an identifying ordinal. */
  private PrincipalAssetEnum(String pName, int pOrdinal) {
    // The name and ordinal go to the base Enum, and getAsConstant maps the ordinals 0 to 3
    // declared below back to names.
    super(pName, pOrdinal);
  }

  //-------------------------------------
  // Enumerated items
  //-------------------------------------

  public static final PrincipalAssetEnum ALL = new PrincipalAssetEnum("ALL", 0);
  /**
   * Keep each name and ordinal in step with the switch in getAsConstant and with the strings
   * matched in PrincipalAssetEnumWrapperUnWrapper.
   */
  public static final PrincipalAssetEnum REPOSITORY = new PrincipalAssetEnum("REPOSITORY", 1);
  public static final PrincipalAssetEnum VFS = new PrincipalAssetEnum("VFS", 2);
  public static final PrincipalAssetEnum NONE = new PrincipalAssetEnum("NONE", 3);

  //-------------------------------------
  // Static Section
  //-------------------------------------
  static {
    // Runs when the class is initialised, so PropertyEditorManager finds this editor only after
    // the class has been loaded.
    PropertyEditorManager.registerEditor(PrincipalAssetEnum.class, PrincipalAssetEnumEditor.class);
  }

  //-------------------------------------
  // Query methods
  //-------------------------------------
  /**
   * @return The constant identifying this enumeration.
   */
  public String getAsConstant () {
    // Any ordinal outside 0 to 3 yields null.
    switch (getOrdinal()) {
      case 0:
        return "ALL";
      case 1:
        return "REPOSITORY";
      case 2:
        return "VFS";
      case 3:
        return "NONE";
      default:
        return null;
    }
  }

  //-------------------------------------
  /**
   * @return The int identifying this enumeration.
   */
  public int getOrdinalValue () {
    return getOrdinal();
  }

  //-------------------------------------

  public static class PrincipalAssetEnumEditor extends atg.core.util.Enum.EnumEditor {
    /**
     * Tells the base editor which enum class to convert text to and from.
     */
    public Class getEnumClass() {
      return PrincipalAssetEnum.class;
    }
  }
}

//-------------------------------------
// EOF
//-------------------------------------
