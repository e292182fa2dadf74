/*
 * Hands out one shared GenericPersona per name, creating it on first request and caching it under
 * the authority's lock.
 */
package atg.security;

import atg.nucleus.GenericService;

import java.util.HashMap;
import java.util.Map;

/**
 * A user authority whose personae are plain names: the persona of any name
 * is a {@link GenericPersona}, made the first time it is asked for and the
 * same object after that. Its name is its component path.
 */
public class GenericUserAuthority extends GenericService implements UserAuthority
{
  /** The personae handed out, by name */
  private final Map<String, Persona> mPersonae = new HashMap<String, Persona>();

  public GenericUserAuthority()
  {
  }

  public String getUserAuthorityName()
  {
    return getAbsoluteName();
  }

  /** The persona named pId (its string form); null for a null id */
  public synchronized Persona getPersona(Object pId)
  {
    if (pId == null)
      return null;
    // Ids are keyed by their string form, so the Integer 42 and the String "42" get the same
    // persona.
    String name = pId.toString();
    Persona persona = mPersonae.get(name);
    if (persona == null) {
      persona = new GenericPersona(name, this);
      mPersonae.put(name, persona);
    }
    return persona;
  }
}
