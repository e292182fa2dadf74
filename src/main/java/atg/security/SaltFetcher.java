package atg.security;

/**
 * Hands out the salt a login's password is hashed with.
 */
public interface SaltFetcher
{
  /** The salt of pLogin's password, or null */
  public byte[] getSalt(String pLogin);
}
