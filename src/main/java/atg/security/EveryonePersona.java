/*
 * Defines the persona named everyone within a given user authority, built by PersonaAdapter like
 * any other named persona.
 */
package atg.security;

/**
 * The persona every user holds, anonymous users included; an access
 * control entry for it applies to all.
 */
public class EveryonePersona extends PersonaAdapter
{
  public EveryonePersona(UserAuthority pAuthority)
  {
    super("everyone", pAuthority);
  }
}
