/*
 * Presents one repository item as an account, keeping only the item id, name and type read at
 * construction and going back to the manager's repository for everything else. Attribute and group
 * reads look the item up again by name through the manager. Writes fetch the item for update by
 * its id, set properties and call updateItem. Group membership is stored only on the member, so
 * listMembers scans all accounts to find a group's members.
 */
package atg.security;

import atg.beans.DynamicBeans;
import atg.repository.MutableRepository;
import atg.repository.MutableRepositoryItem;
import atg.repository.RepositoryException;
import atg.repository.RepositoryItem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * An account kept as an item of a {@link RepositoryAccountManager}'s repository. Its attributes
 * are the item's string properties other than the account name, type and groups; its groups are
 * the names in the item's groups property. Each call reads the item afresh, so the account sees
 * changes made through other Account objects of the same name.
 */
public class RepositoryAccount implements Account
{
  static {
    // accounts as dynamic beans: their attributes are their properties
    DynamicBeans.registerPropertyMapper(Account.class, new AccountPropertyMapper());
    DynamicBeans.registerBeanTyper(Account.class, new AccountTyper());
  }

  /** The manager that issued this account */
  protected RepositoryAccountManager mManager;
  /** The id of the account's item */
  protected String mItemId;
  /** The account name */
  protected String mAccountName;
  /** The account type, one of the AccountTypes values */
  protected Integer mType;

  protected RepositoryAccount()
  {
  }

  /**
   * The account of pItem; its type is the item's type property.
   */
  RepositoryAccount(RepositoryAccountManager pManager, RepositoryItem pItem)
  {
    mManager = pManager;
    mItemId = pItem.getRepositoryId();
    mAccountName = (String) pItem.getPropertyValue(pManager.getAccountNameProperty());
    // A missing type property leaves mType null, which getAccountType reports as -1;
    // getDescriptorNameFor then picks the group descriptor.
    mType = (Integer) pItem.getPropertyValue(pManager.getAccountTypeProperty());
  }

  public AccountManager getAccountManager()
  {
    return mManager;
  }

  public String getAccountName()
  {
    return mAccountName;
  }

  public int getAccountType()
  {
    return (mType == null) ? -1 : mType.intValue();
  }

  /** The persona of this account in its manager */
  public Persona getPersona()
  {
    return mManager.getPersona(mAccountName);
  }

  //-------------------------------------
  // attributes

  /** The account's item, or null if it is gone */
  RepositoryItem getItem()
  {
    // The lookup goes by name, not by mItemId, so an item whose name property has changed reads as
    // null here.
    return mManager.getAccountItem(mAccountName, mManager.getDescriptorNameFor(getAccountType()));
  }

  public String getAttribute(String pName)
  {
    RepositoryItem item = getItem();
    // Only names from getAttributeNames are served, so the name, groups and type properties read
    // as null here even though the item has them.
    if (item == null || !mManager.getAttributeNames().contains(pName))
      return null;
    return (String) item.getPropertyValue(pName);
  }

  public Map getAttributes()
  {
    Map attributes = new HashMap();
    RepositoryItem item = getItem();
    if (item != null) {
      // Every attribute name goes into the map, unset ones with null values; a missing item gives
      // an empty map.
      for (String name : mManager.getAttributeNames())
        attributes.put(name, item.getPropertyValue(name));
    }
    return attributes;
  }

  public void setAttribute(String pName, String pValue) throws InvalidAttributeException
  {
    setAttributes(Collections.singletonMap(pName, pValue));
  }

  public void setAttributes(Map pAttrs) throws InvalidAttributeException
  {
    for (Object name : pAttrs.keySet()) {
      // All names are checked before anything is written, so one unknown name leaves the item
      // unchanged.
      if (!mManager.getAttributeNames().contains(name))
        throw new InvalidAttributeException(String.valueOf(name));
    }
    try {
      // The item is fetched by mItemId and the descriptor of its type, then stored with a single
      // updateItem for all values.
      MutableRepositoryItem item = getItemForUpdate();
      for (Object name : pAttrs.keySet())
        item.setPropertyValue((String) name, pAttrs.get(name));
      ((MutableRepository) mManager.getRepository()).updateItem(item);
    }
    catch (RepositoryException exc) {
      throw new InvalidAttributeException(exc.toString());
    }
  }

  MutableRepositoryItem getItemForUpdate() throws RepositoryException
  {
    return ((MutableRepository) mManager.getRepository())
      .getItemForUpdate(mItemId, mManager.getDescriptorNameFor(getAccountType()));
  }

  //-------------------------------------
  // groups

  public Iterator listGroups()
  {
    return mManager.listGroupsFor(getAccountName());
  }

  public void addGroup(String pGroupName) throws NoSuchAccountException, PermissionDeniedException
  {
    List<String> groups = groupNames();
    // The name is appended only if absent, so adding a group twice stores it once; setGroups then
    // rewrites the whole array.
    if (!groups.contains(pGroupName))
      groups.add(pGroupName);
    setGroups(groups.toArray(new String[groups.size()]));
  }

  public void removeGroup(String pGroupName) throws NoSuchAccountException, PermissionDeniedException
  {
    List<String> groups = groupNames();
    // Only the first occurrence is removed; a name that isn't listed still causes the unchanged
    // array to be rewritten.
    groups.remove(pGroupName);
    setGroups(groups.toArray(new String[groups.size()]));
  }

  /**
   * @exception NoSuchAccountException if a name is no group account of this manager
   */
  public void setGroups(String[] pGroups) throws NoSuchAccountException, PermissionDeniedException
  {
    for (int i = 0; i < pGroups.length; i++) {
      // Every name must be an existing group account before anything is written, so privilege or
      // login names make the call throw; an empty array passes and clears the groups.
      Account group = mManager.getAccount(pGroups[i]);
      if (group == null || group.getAccountType() != GROUP_ACCOUNT)
        throw new NoSuchAccountException(pGroups[i]);
    }
    try {
      MutableRepositoryItem item = getItemForUpdate();
      // A copy is stored, so later changes to the caller's array don't reach the item.
      item.setPropertyValue(mManager.getGroupsProperty(), pGroups.clone());
      ((MutableRepository) mManager.getRepository()).updateItem(item);
    }
    catch (RepositoryException exc) {
      throw new PermissionDeniedException(exc.toString());
    }
  }

  List<String> groupNames()
  {
    List<String> groups = new ArrayList<String>();
    for (Iterator iter = listGroups(); iter.hasNext(); )
      groups.add((String) iter.next());
    return groups;
  }

  /** The names of the accounts that have this group among theirs */
  public Iterator listMembers()
  {
    List<String> members = new ArrayList<String>();
    // Only group accounts have members; any other type gives an empty iterator.
    if (getAccountType() == GROUP_ACCOUNT) {
      // Reads every account's groups, so the cost grows with the number of accounts; listAccounts
      // returns names sorted, so members come out in name order.
      for (Iterator iter = mManager.listAccounts(ANY_ACCOUNT); iter.hasNext(); ) {
        String name = (String) iter.next();
        for (Iterator groups = mManager.listGroupsFor(name); groups.hasNext(); ) {
          if (mAccountName.equals(groups.next()))
            members.add(name);
        }
      }
    }
    return members.iterator();
  }

  @Override
  public String toString()
  {
    return "RepositoryAccount[" + mAccountName + "]";
  }
}
