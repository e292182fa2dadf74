/*
 * Stores and retrieves passwords by alias. setPassword reports success as a boolean, and both
 * operations may throw PasswordBrokerException.
 */
package atg.security;

public interface AliasedPasswordBroker {
  
  public static String CLASS_VERSION =
    "$Id: //product/DAS/version/10.2/Java/atg/security/AliasedPasswordBroker.java#2 $$Change: 768621 $";
  
  public boolean setPassword(String pAlias, String pPassword) throws PasswordBrokerException;
  public String getPassword(String pAlias) throws PasswordBrokerException;
}  // AliasedPasswordBroker
