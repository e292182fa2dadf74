/*
 * Searches the configured user directories in the order the ServiceMap yields them and returns the
 * first user found by login or primary key. From that user it builds a persona named by the login,
 * whose sub-personae are named by the user's effective principals. The authority's name is its
 * absolute component name.
 */
package atg.userdirectory;

import atg.nucleus.GenericService;
import atg.nucleus.ServiceMap;
import atg.security.GenericPersona;
import atg.security.Persona;
import atg.security.UserAuthority;

import java.util.Collection;
import java.util.Iterator;

/**
 * The user authority of the users of user directories: the persona of a login is that of the
 * first directory's user with that login, with the personae of the user's effective principals
 * (roles and organizations, by name) as sub-personae.
 */
public class UserDirectoryUserAuthority extends GenericService implements UserAuthority
{
  private ServiceMap mUserDirectories = new ServiceMap();

  /** The user directories, by name (configured as name=component path) */
  public ServiceMap getUserDirectories() { return mUserDirectories; }
  public void setUserDirectories(ServiceMap pDirectories) { mUserDirectories = pDirectories; }

  public String getUserAuthorityName()
  {
    return getAbsoluteName();
  }

  /** The user of login pLogin in the first directory that has one, or null */
  public User findUserByLogin(String pLogin)
  {
    // An empty map yields null. A login present in several directories resolves to the first
    // directory iterated.
    for (Iterator iter = mUserDirectories.values().iterator(); iter.hasNext(); ) {
      User user = ((UserDirectory) iter.next()).findUserByLogin(pLogin);
      if (user != null)
        return user;
    }
    return null;
  }

  /** The user of primary key pKey in the first directory that has one, or null */
  public User findUserByPrimaryKey(Object pKey)
  {
    for (Iterator iter = mUserDirectories.values().iterator(); iter.hasNext(); ) {
      User user = ((UserDirectory) iter.next()).findUserByPrimaryKey(pKey);
      if (user != null)
        return user;
    }
    return null;
  }

  /** The persona of the user of login pId, or else of primary key pId (as certificate logins give); or null */
  public Persona getPersona(Object pId)
  {
    // pId is tried first as a login (through toString) and only then as a primary key, so a key
    // whose text is also some user's login resolves to that login's user.
    User user = (pId == null) ? null : findUserByLogin(pId.toString());
    if (user == null && pId != null)
      user = findUserByPrimaryKey(pId);
    if (user == null)
      return null;
    Persona persona = new GenericPersona(user.getLogin(), this);
    Collection principals = user.getEffectivePrincipals();
    for (Iterator iter = principals.iterator(); iter.hasNext(); ) {
      try {
        // Sub-personae carry only the principal's name. A principal whose sub-persona is rejected
        // with InvalidPersonaException is left out, and the remaining principals are still added.
        persona.addSubPersona(new GenericPersona(((DirectoryPrincipal) iter.next()).getName(), this));
      }
      catch (atg.security.InvalidPersonaException exc) {
      }
    }
    return persona;
  }
}
