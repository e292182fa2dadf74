package atg.security;

/**
 * An account that can name its attributes for display in the user's
 * language.
 */
public interface I18nAccount extends Account
{
  /** The display name of the attribute pName, or null if it has none */
  public String getDisplayNameForAttribute(String pName);
}
