/*
 * An event whose source is the security domain it comes from.
 */
package atg.security;

import java.util.EventObject;

/**
 * An event of a {@link SecurityDomain}, which is its source.
 */
public class SecurityDomainEvent extends EventObject
{
  public SecurityDomainEvent(SecurityDomain pDomain)
  {
    super(pDomain);
  }
}
