package atg.repository.servlet;

//--------------------------------------------------------------------------------
/** 
 * This is an interface that defines the constants used in the
 * RepositoryEditor.
 */

public interface RepositoryFormConstants 
{
  /**
   * Interface fields are implicitly public static final, so implementors such as
   * RepositoryEditorErrorHandlerImpl use them unqualified. RepositoryFormHashtable matches
   * REPOSITORY_ID_PROPERTY_NAME ignoring case.
   */
  static String CLASS_VERSION = "$Id: //product/DAS/version/10.2/Java/atg/repository/servlet/RepositoryFormConstants.java#2 $$Change: 768621 $";

  /**
   * Name of the resource bundle holding the localized error messages
   */
  static String RESOURCE_BUNDLE_NAME = 
    "atg.repository.servlet.RepositoryServletResources";

  /**
   * The string that indicates a null value.
   */
  static String NULL_SENTINEL = "null";

  /**
   * The name of the repository identifier property.
   */
  static String REPOSITORY_ID_PROPERTY_NAME = "REPOSITORYID";


   /**
    * Names of the update modes.
    */
  static String UPDATE_REPLACE = "replace";

  static String UPDATE_REMOVE = "remove";

  static String UPDATE_APPEND = "append";

  static String UPDATE_PREPEND = "prepend";

}
