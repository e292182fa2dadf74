package atg.security;

/**
 * A source of personae: it names the personae (users, groups, roles) it
 * knows and hands them out by their id.
 */
public interface UserAuthority
{
  /** The name of this authority */
  public String getUserAuthorityName();

  /**
   * The persona with the given id (for most authorities its name), or null
   * if this authority knows none.
   */
  public Persona getPersona(Object pId);
}
