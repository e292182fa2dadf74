package atg.userdirectory;

import atg.security.GenericCertificateUserAuthority;
import atg.security.UserAuthority;
import atg.service.dynamo.LangLicense;

import java.text.MessageFormat;
import java.util.Iterator;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.Set;

/**
 * In a typical scenario, a user's certificate would contain some additional information that allows a user to be matched
 * to the UserDirectory. Perhaps the certificate subject CN would be the user's login, or a LDAP userid. The
 * generic certificate userAuthority provides an out-of-the-box implementation of basic information gathered from the
 * certificate subject: organizationalUnitName, organizationName, locality, stateOrProvince, and commonName. If those values match
 * only a single user as a login or a property, the Persona is identified. It would be fairly simple with a UserDirectory to
 * say, a CN value is actually the login property. Use this implementation to enable better integration of certificates and
 * UserDirectories.
 */
public class UserDirectoryCertificateUserAuthority extends GenericCertificateUserAuthority {
  //-------------------------------------
  // class version string
  //-------------------------------------

  public static String CLASS_VERSION = "$Id: //product/DAS/version/10.2/Java/atg/userdirectory/UserDirectoryCertificateUserAuthority.java#2 $$Change: 768621 $";

  //---------------------------------------------------------------------------
  // static variables: LOCALIZED MESSAGES WITH PLACE HOLDERS
  //---------------------------------------------------------------------------

  private static ResourceBundle sResources = ResourceBundle.getBundle("atg.userdirectory.UserDirectoryCertificateUserAuthorityResources", LangLicense.getLicensedDefault());

  /**
   * MessageFormat patterns, loaded when the class initializes. A missing key throws
   * MissingResourceException, which then fails class initialization. Placeholders are filled in
   * the argument order used in findProfileIdFromDN.
   */
  private static String ATTRIBUTE_MATCH = sResources.getString("attributeMatch");
  private static String MISSING_ATTRIBUTE_VALUE = sResources.getString("missingAttributeValue");
  private static String MULTIPLE_ATTRIBUTE_MATCHES = sResources.getString("multipleAttributeMatches");
  private static String NO_ATTRIBUTE_MATCHES = sResources.getString("noAttributeMatches");
  private static String NOT_SEARCHABLE_DIRECTORY = sResources.getString("notSearchableDirectory");
  private static String TOO_MANY = sResources.getString("tooMany");

  //---------------------------------------------------------------------------
  // properties: SubjectAttributeName, UserDirectoryName
  //---------------------------------------------------------------------------

  private String mSubjectAttributeName;

  /**
   * Returns the configured name, not the directory itself. getUserDirectory() resolves the name.
   */
  public String getUserDirectoryName() {
    return mDirectoryName;
  }
  
  private String mUserAttributeName;
  
  private UserDirectoryUserAuthority mAuthority;

  private String mDirectoryName;
  
  /**
   * Key for picking the directory from the authority's getUserDirectories() map. A name with no
   * entry leaves getUserDirectory() null, and then no certificate matches.
   */
  public void setUserDirectoryName(String pName) {
    mDirectoryName = pName;
  }

  //---------------------------------------------------------------------------

  public String getSubjectAttributeName() {
    return mSubjectAttributeName;
  }

  //---------------------------------------------------------------------------

  public void setSubjectAttributeName(String pAttributeName) {
    mSubjectAttributeName = pAttributeName;
  }

  //---------------------------------------------------------------------------
  // property: UserAttributeName
  //---------------------------------------------------------------------------

  public String getUserAttributeName() {
    return mUserAttributeName;
  }

  //---------------------------------------------------------------------------

  public void setUserAttributeName(String pAttributeName) {
    mUserAttributeName = pAttributeName;
  }

  //---------------------------------------------------------------------------
  // doStartService()
  //---------------------------------------------------------------------------

  /**
   * Warn if the user directory is not a SearchableUserDirectory implementation.
   * @beaninfo
   *  description: Start this component
   */
  public void doStartService() {
    // Logged only, and the service still starts. With a non-searchable or unset directory,
    // findProfileIdFromDN returns null for every certificate.
    if (isLoggingError() && !(getUserDirectory() instanceof SearchableUserDirectory)) {
      logError(NOT_SEARCHABLE_DIRECTORY);
    }
  }

  //---------------------------------------------------------------------------
  // getUserAuthority()
  //---------------------------------------------------------------------------

  public UserAuthority getUserAuthority() {
    // With no authority set, this component answers as its own authority. getUserDirectory() is
    // then null.
    if (mAuthority == null) {
      return this;
    } else {
      return mAuthority;
    }
  }

  //---------------------------------------------------------------------------
  // setUserAuthority()
  //---------------------------------------------------------------------------

  public void setUserAuthority(UserAuthority pAuthority) {
    // Throws ClassCastException unless pAuthority is a UserDirectoryUserAuthority. Passing null
    // clears the authority.
    mAuthority = (UserDirectoryUserAuthority) pAuthority;
  }

  //---------------------------------------------------------------------------
  // findProfileIdFromDN(Map)
  //---------------------------------------------------------------------------

  /**
   * Try to find the one matching User in the UserDirectory from the users in the map of DN properties.
   * If there is no match, or no less than or greater than one match, no User is matched at all. Returns
   * the User's "primary key", which will be the key property of that User.
   *
   * @return the String representation of the User's key property.
   */
  protected String findProfileIdFromDN(Map pSubjectDNProperties) {
    // Assumes DN values are Strings. A missing subject attribute ends the search with no user.
    String attributeValue = (String) pSubjectDNProperties.get(mSubjectAttributeName);
    if (attributeValue == null) {
      if (isLoggingDebug()) {
        logDebug(MessageFormat.format(MISSING_ATTRIBUTE_VALUE, mSubjectAttributeName));
      }
      return null;
    }
    UserDirectory directory = getUserDirectory();
    Set matches;
    if (directory != null && directory instanceof SearchableUserDirectory) {
      SearchableUserDirectory searchableDirectory = (SearchableUserDirectory) directory;
      try {
        matches = searchableDirectory.findUsersByAttribute(mUserAttributeName, attributeValue, SearchableUserDirectory.EXACT_MATCH);
      } catch (TooManyResponsesException e) {
        // Too many matches for this query.
        if (isLoggingDebug()) {
          logDebug(MessageFormat.format(TOO_MANY, mUserAttributeName, attributeValue));
        }
        // Too many matches counts as no match; no user is picked from the results.
        return null;
      }
      // Only exactly one match identifies a user. Zero or several matches both yield null, so an
      // ambiguous certificate is never tied to an arbitrary user.
      if (matches.size() == 0) {
        // No user matched this attribute, so do nothing.
        if (isLoggingDebug()) {
          logDebug(MessageFormat.format(NO_ATTRIBUTE_MATCHES, mUserAttributeName, attributeValue));
        }
        return null;
      } else if (matches.size() > 1) {
        // More than one user matched, so no user is identified.
        if (isLoggingDebug()) {
          // The count is passed as a String so MessageFormat does not apply locale grouping. With
          // a number, 1200 could print as "1,200".
          logDebug(MessageFormat.format(MULTIPLE_ATTRIBUTE_MATCHES, Integer.toString(matches.size()), mUserAttributeName, attributeValue));
        }
        return null;
      } else {
        Iterator matchIter = matches.iterator();
        // The set holds exactly one element here, so the first next() is the user. The cast
        // assumes findUsersByAttribute returns Users.
        User user = (User) matchIter.next();
        if (isLoggingDebug()) {
          logDebug(MessageFormat.format(ATTRIBUTE_MATCH, mUserAttributeName, attributeValue, user.getPrimaryKey().toString()));
        }
        // The primary key's toString() is the profile id. A null primary key would throw
        // NullPointerException here.
        return user.getPrimaryKey().toString();
      }
    } else {
      // A non-searchable directory returns null without a log line; doStartService has already
      // logged it.
      return null;
    }
  }

  /**
   * Returns the userDirectory for this component, or null if no user authority is set
   */
  public UserDirectory getUserDirectory() {
    if (mAuthority == null) {
      return null;
    }
    // Returns null if the authority's map has nothing under mDirectoryName. The cast assumes the
    // map values are UserDirectory objects.
    return (UserDirectory)mAuthority.getUserDirectories().get(mDirectoryName);
  }
}
