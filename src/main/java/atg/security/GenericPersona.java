/*
 * Defines the plain named persona that the user authorities here hand out, with no behavior beyond
 * PersonaAdapter.
 */
package atg.security;

/**
 * A persona that is only a name within its user authority, with the
 * sub-personae and attributes of {@link PersonaAdapter}.
 */
public class GenericPersona extends PersonaAdapter
{
  public GenericPersona(String pName, UserAuthority pAuthority)
  {
    super(pName, pAuthority);
  }
}
