package atg.security;

/**
 * A domain in which access rights are defined and checked; the source of
 * {@link SecurityDomainEvent}s.
 */
public interface SecurityDomain
{
}
