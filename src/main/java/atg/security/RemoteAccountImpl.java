package atg.security;

import atg.security.proxy.UserSessionProxy;

import java.rmi.RemoteException;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/**
 *
 * This class is a remote implementation of the Account interface.
 * It lets us reference a remote account in a VM different from
 * the account actually lives in.
 *
 * Some methods filter out the password because it may be an
 * encrypted string.
 *
 */

public class RemoteAccountImpl implements RemoteAccount
{
  //-------------------------------------
  /** Version string */
  public static String CLASS_VERSION =
    "$Id: //product/DAS/version/10.2/Java/atg/security/RemoteAccountImpl.java#2 $$Change: 768621 $";

  //-------------------------------------
  // Shown in place of the password attribute's value.
  //-------------------------------------
  private static final String FILTERED_PASSWORD = "********";

  //-------------------------------------
  // member variables.
  //-------------------------------------
  private Account mAccount;

  //-------------------------------------
  private RemoteAccountImpl (Account pAccount)
     throws RemoteException
  {
    mAccount = pAccount;
  }

  //-------------------------------------
  // This makes a RemoteAccount proxy for the given account.
  //
  public static RemoteAccount createProxy (Account pAccount)
     throws RemoteException
  {
    // The constructor is private, so this factory is the only way to build one. The impl is
    // wrapped by UserSessionProxy, and the result is cast back to RemoteAccount.
    return (RemoteAccount) UserSessionProxy.createProxy
      (new RemoteAccountImpl (pAccount));
  }

  //-------------------------------------
  // Return our account's name
  //
  public String getAccountName ()
  {
    return mAccount.getAccountName();
  }

  //-------------------------------------
  // Return our account's type
  //
  public int getAccountType()
  {
    return mAccount.getAccountType();
  }

  //-------------------------------------
  // Return the value of the given attribute
  //
  public String getAttribute (String pAttributeName)
  {
    String passwordAttribute =
      mAccount.getAccountManager().getPasswordAttribute();
    // A null password attribute means nothing is masked. Otherwise pAttributeName must not be
    // null, or equals throws NullPointerException.
    if ( passwordAttribute != null &&
         pAttributeName.equals (passwordAttribute) )
      {
        // The mask replaces the stored, possibly encrypted, value, so this call never returns the
        // real password.
        return FILTERED_PASSWORD;
      }

    return mAccount.getAttribute (pAttributeName);
  }

  //-------------------------------------
  // Return the account's attribute mapping, with the password
  // value masked.
  //
  public Map getAttributes()
  {
    Map attribMap = mAccount.getAttributes ();
    // A null attribute map is passed on as null, not as an empty map.
    if (attribMap == null)
      {
        return null;
      }

    String passwordAttribute =
      mAccount.getAccountManager().getPasswordAttribute();
    // With no password attribute, the account's own map is returned as is. A new map is built only
    // when masking is needed.
    if ( passwordAttribute == null )
      {
        return attribMap;
      }

    // loop through and change all the occurances of the password
    // value to "******".  The key is kept so the user doesn't
    // think the password is a null string.
    HashMap filteredMap = new HashMap (7);
    // Every key is copied, and the password key keeps the mask as its value, so callers still see
    // that a password is set. Keys must be Strings, or the cast throws ClassCastException.
    Iterator iter = attribMap.keySet().iterator();
    while ( iter.hasNext() )
      {
        String attribName = (String) iter.next();
        if ( attribName.equals (passwordAttribute) )
          {
            filteredMap.put (attribName, FILTERED_PASSWORD);
          }
        else
          {
            filteredMap.put (attribName, attribMap.get (attribName));
          }
      }
    return filteredMap;
  }

  //-------------------------------------
  // Set the given attribute's value
  //
  public void setAttribute (String pAttributeName, String pNewValue)
     throws InvalidAttributeException
  {
    try {
      mAccount.setAttribute (pAttributeName, pNewValue);
    } catch ( Exception e ) {
        if ( e instanceof InvalidAttributeException )
          throw (InvalidAttributeException) e;
        e.printStackTrace ();
    }
  }

  //-------------------------------------
  // Set the account's attribute mapping
  //
  public void setAttributes (Map pNewAttributes)
     throws InvalidAttributeException
  {
    try {
      mAccount.setAttributes (pNewAttributes);
    } catch ( Exception e ) {
        if ( e instanceof InvalidAttributeException )
          throw (InvalidAttributeException) e;
        e.printStackTrace ();
    }
  }

  //-------------------------------------
  // Get the account's list of groups.
  //
  public Set getGroups()
  {
    // Group names are gathered into a new set, so duplicates collapse. An empty listing gives an
    // empty set, never null.
    Iterator groupIter = mAccount.listGroups ();
    Set groups = new HashSet (7);
    while ( groupIter.hasNext() )
      {
        String groupName = (String) groupIter.next ();
        groups.add (groupName);
      }
    return groups;
  }

  //-------------------------------------
  // Add the account to the named group.
  //
  public void addGroup (String pNewGroupName)
     throws NoSuchAccountException, PermissionDeniedException
  {
    mAccount.addGroup( pNewGroupName );
  }
   
  //-------------------------------------
  // set the account's list of groups.
  //
  public void setGroups (String[] pNewGroups)
     throws NoSuchAccountException, PermissionDeniedException
  {
    mAccount.setGroups( pNewGroups );
  }

  //-------------------------------------
  // Remove the account from the named group.
  //
  public void removeGroup (String pGroupName)
     throws NoSuchAccountException, PermissionDeniedException
  {
    mAccount.removeGroup( pGroupName );
  }

  //-------------------------------------
  // Get the account's members - if applicable.
  //
  public Set getMembers()
  {
    // Same as getGroups: the result is a fresh set of member names and is empty, not null, when
    // there are none.
    Iterator memberIter = mAccount.listMembers();
    Set members = new HashSet( 7 );
    while (memberIter.hasNext())
      {
        String memberName = (String) memberIter.next();
        members.add( memberName );
      }
    return members;
  }

  //-------------------------------------
  // Get the display names for all attributes.
  //
  public Map getDisplayNamesForAttributes()
  {
    // Only an I18nAccount has display names; any other account gets null. Attributes without a
    // display name are left out, so the result may have fewer keys than the attribute map.
    if ( mAccount instanceof I18nAccount )
      {
        I18nAccount ia = (I18nAccount) mAccount;
        Map displayNames = new HashMap( 7 );
        Map attributes = mAccount.getAttributes();
        if ( attributes == null )
          {
            return null;
          }
        Iterator attribIter = attributes.keySet().iterator();
        while (attribIter.hasNext())
          {
            String attribName = (String) attribIter.next();
            String displayName =
              ia.getDisplayNameForAttribute( attribName );
            if ( displayName != null )
              {
                displayNames.put( attribName, displayName );
              }
          }
        return displayNames;
      }
    return null;
  }
}
