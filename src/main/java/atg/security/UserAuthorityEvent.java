package atg.security;

import java.util.EventObject;

/**
 * An event of a {@link UserAuthority}, which is its source.
 */
public class UserAuthorityEvent extends EventObject
{
  public UserAuthorityEvent(UserAuthority pAuthority)
  {
    super(pAuthority);
  }
}
