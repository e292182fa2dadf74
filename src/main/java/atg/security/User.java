/*
 * Keeps a user's personae grouped per user authority in an insertion-ordered map, guarded by the
 * user's monitor. setPersonae validates, addPersona appends, and hasPersona searches every group.
 * Arrays are copied in and out, so callers never share the stored arrays.
 */
package atg.security;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A user of the system, as the security framework sees it: the personae the
 * user holds, kept per user authority. A user with no personae is anonymous.
 */
public class User
{
  /** The user's personae, by the authority they belong to */
  private final Map<UserAuthority, Persona[]> mPersonae = new LinkedHashMap<UserAuthority, Persona[]>();

  public User()
  {
  }

  /**
   * The personae the user holds in pAuthority, or null if none.
   */
  public synchronized Persona[] getPersonae(UserAuthority pAuthority)
  {
    // The map finds keys by the authorities' own equals and hashCode, not by
    // compareUserAuthorities.
    Persona[] personae = mPersonae.get(pAuthority);
    // Returning a copy keeps callers from editing the stored array.
    return (personae == null) ? null : personae.clone();
  }

  /**
   * Replaces the personae the user holds in pAuthority; null or an empty
   * array clears them.
   *
   * @exception InvalidPersonaException if a persona belongs to another authority
   */
  public synchronized void setPersonae(UserAuthority pAuthority, Persona[] pPersonae)
    throws InvalidPersonaException
  {
    // Clearing removes the map entry, so getPersonae then returns null rather than an empty array.
    if (pPersonae == null || pPersonae.length == 0) {
      mPersonae.remove(pAuthority);
      return;
    }
    for (int i = 0; i < pPersonae.length; i++) {
      // Authorities match by identity or by name, as compareUserAuthorities decides. The first
      // mismatch throws and leaves the held personae unchanged.
      if (!SecurityUtils.compareUserAuthorities(pAuthority, pPersonae[i].getUserAuthority()))
        throw new InvalidPersonaException(pPersonae[i].getName());
    }
    mPersonae.put(pAuthority, pPersonae.clone());
  }

  /**
   * Adds a persona to those the user holds in the persona's own authority.
   */
  public synchronized void addPersona(Persona pPersona)
  {
    UserAuthority authority = pPersona.getUserAuthority();
    Persona[] old = mPersonae.get(authority);
    // Grows the group by one slot: with two personae held, a three-slot copy takes the new one at
    // index 2. A persona already held is appended again.
    Persona[] personae = new Persona[(old == null) ? 1 : old.length + 1];
    if (old != null)
      System.arraycopy(old, 0, personae, 0, old.length);
    personae[personae.length - 1] = pPersona;
    mPersonae.put(authority, personae);
  }

  /**
   * True if the user holds pPersona, directly or as a sub-persona of one of
   * the user's personae. Every user holds the {@link EveryonePersona}.
   */
  public synchronized boolean hasPersona(Persona pPersona)
  {
    if (pPersona instanceof EveryonePersona)
      return true;
    for (Iterator<Persona[]> iter = mPersonae.values().iterator(); iter.hasNext(); ) {
      Persona[] personae = iter.next();
      // Stops at the first held persona whose own hasPersona accepts pPersona, going through the
      // authorities in insertion order.
      for (int i = 0; i < personae.length; i++) {
        if (personae[i].hasPersona(pPersona))
          return true;
      }
    }
    return false;
  }
}
