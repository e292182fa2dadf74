/*
 * Supplies the localized message texts for the RQL package from the "atg.repository.rql.Resources"
 * bundle, using the locale returned by LangLicense.getLicensedDefault(). Each constant is looked
 * up once during static initialization, in declaration order, through getStringResource.
 * sResources must stay declared above the constants because static fields initialize top to
 * bottom. A missing key prints an error and throws MissingResourceException during class
 * initialization, so the class fails to load.
 */
package atg.repository.rql;

import atg.service.dynamo.LangLicense;

import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * Package-private, so only classes in atg.repository.rql read these messages.
 */
class Constants {

  public static String CLASS_VERSION = "$Id: //product/DAS/version/10.2/Java/atg/repository/rql/Constants.java#2 $$Change: 768621 $";

  //===========================================================================
  //------------------------------------------------------------------------
  // class variables
  //------------------------------------------------------------------------

  static ResourceBundle sResources = ResourceBundle.getBundle("atg.repository.rql.Resources", 
                                                              LangLicense.getLicensedDefault());

  //===========================================================================
  //------------------------------------------------------------------------
  // resource constants
  //------------------------------------------------------------------------

  public static final String PARAM_OUT_OF_RANGE = getStringResource("PARAM_OUT_OF_RANGE");
  
  /**
   * InFoldersQuery throws with this text when its builder is not a ContentQueryBuilder.
   */
  public static final String IN_FOLDERS_REQUIRES_CONTENT = getStringResource("IN_FOLDERS_REQUIRES_CONTENT");

  public static final String START_PARAM_OUT_OF_RANGE = getStringResource("START_PARAM_OUT_OF_RANGE");
  public static final String START_PARAM_NOT_NUMBER = getStringResource("START_PARAM_NOT_NUMBER");
  public static final String COUNT_PARAM_OUT_OF_RANGE = getStringResource("COUNT_PARAM_OUT_OF_RANGE");
  public static final String COUNT_PARAM_NOT_NUMBER = getStringResource("COUNT_PARAM_NOT_NUMBER");

  public static final String REFERENCED_BY_ITEM_DESC_NOT_FOUND =
    getStringResource("REFERENCED_BY_ITEM_DESC_NOT_FOUND");
  public static final String REFERENCED_BY_PROPERTY_NOT_FOUND =
    getStringResource("REFERENCED_BY_PROPERTY_NOT_FOUND");
  public static final String REFERENCED_BY_WRONG_PROPERTY_TYPE =
    getStringResource("REFERENCED_BY_WRONG_PROPERTY_TYPE");
  
  public static final String INCLUDES_ITEM_LHS_NOT_PROPERTY =
    getStringResource("INCLUDES_ITEM_LHS_NOT_PROPERTY");
  public static final String INCLUDES_ITEM_PROPERTY_NOT_FOUND =
    getStringResource("INCLUDES_ITEM_PROPERTY_NOT_FOUND");
  public static final String INCLUDES_ITEM_PROPERTY_NOT_COLLECTION =
    getStringResource("INCLUDES_ITEM_PROPERTY_NOT_COLLECTION");
  public static final String INCLUDES_ITEM_PROPERTY_NOT_ITEM =
    getStringResource("INCLUDES_ITEM_PROPERTY_NOT_ITEM");

  public static final String NULL_REPOSITORY_VIEW =
    getStringResource("NULL_REPOSITORY_VIEW");

  public static final String CANT_GET_FIELD_OF_NULL =
    getStringResource("CANT_GET_FIELD_OF_NULL");
  public static final String CANT_GET_FIELD_VALUE =
    getStringResource("CANT_GET_FIELD_VALUE");

  /**
   * CompositeIdInQuery throws with this text when its builder is not a CompositeIdQueryBuilder.
   */
  public static final String ID_IN_REQUIRES_COMPOSITE_BUILDER =
    getStringResource("ID_IN_REQUIRES_COMPOSITE_BUILDER");
  /**
   * CompositeIdInFoldersQuery uses this text for the same builder check.
   */
  public static final String ID_IN_FOLDERS_REQUIRES_COMPOSITE_BUILDER =
    getStringResource("ID_IN_FOLDERS_REQUIRES_COMPOSITE_BUILDER");


  //===========================================================================
  //------------------------------------------------------------------------
  // methods
  //------------------------------------------------------------------------

  public static String getStringResource(String pResourceName)
    throws MissingResourceException {
    // The exception thrown in the null branch is caught by the catch below, so a null value prints
    // two error lines before it propagates.
    try {
      String ret = sResources.getString(pResourceName);
      if (ret == null) {
        String str = "ERROR: Unable to load resource " + pResourceName;
        System.err.println(str);
        throw new MissingResourceException(str, "atg.repository.rql.Constants", pResourceName);
      }
      else return ret;
    } catch (MissingResourceException exc) {
      System.err.println( "ERROR: Unable to load resource " + pResourceName + ": " + exc);
      // The same exception is rethrown after logging, so a missing key still fails the caller
      // instead of yielding a default.
      throw exc;
    }
  }

  /**
   * This reads the value as a string first, so a missing key fails the same way as in
   * getStringResource.
   */
  public static int getIntResource(String pResourceName)
    throws MissingResourceException {
    String sval = getStringResource(pResourceName);
    // Integer.valueOf parses base 10 without trimming, so "42" gives 42, while " 42" or "4x"
    // throws NumberFormatException.
    return Integer.valueOf(sval).intValue();
  }

}
