/*
 * Stores accounts as repository items and serves them both as an account manager and as the user
 * authority that logs users in against them. Lookups go by account name, first in the login item
 * descriptor and then in the group descriptor, and each RepositoryAccount re-reads its item
 * through getAccountItem. Attribute names are derived from the descriptors' String properties on
 * every call. A persona is built fresh for each lookup by following group names recursively. Login
 * compares the passwordHasher's login hash with the stored password attribute before placing that
 * persona on the user.
 */
package atg.security;

import atg.nucleus.GenericService;
import atg.repository.MutableRepository;
import atg.repository.MutableRepositoryItem;
import atg.repository.Query;
import atg.repository.QueryBuilder;
import atg.repository.Repository;
import atg.repository.RepositoryException;
import atg.repository.RepositoryItem;
import atg.repository.RepositoryItemDescriptor;
import atg.repository.RepositoryView;
import atg.beans.DynamicPropertyDescriptor;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * An account manager whose accounts are items of a repository: login accounts are items of the
 * login item descriptor, group and privilege accounts of the group item descriptor (the two may
 * be one). An item holds the account name (or the item id is the name, with
 * itemNameIsAccountName), the account type, the names of the account's groups (an array), and
 * string attributes, among them the password hashed by the passwordHasher.
 * <p>
 * It is also the user authority of its accounts: the persona of an account is named after it and
 * has the personae of the account's groups as sub-personae, and a login puts the persona of the
 * login account on the user. Looked up as a QueryUserAuthority, login accounts are its users and
 * group accounts its roles; it has no organizations.
 */
public class RepositoryAccountManager extends GenericService
  implements AccountManager, LoginUserAuthority, QueryUserAuthority
{
  /** Logged when an account's item can't be read; {0} is the account name */
  public static String RETRIEVE_ACCOUNT_FAILURE = "Can''t retrieve account {0}: ";

  private Repository mRepository;
  /**
   * Both descriptors default to the same name, and then getAccount and the listing methods look in
   * it only once.
   */
  private String mLoginDescriptorName = "account";
  private String mGroupDescriptorName = "account";
  /**
   * False by default, so accounts are found by querying accountNameProperty rather than by item
   * id.
   */
  private boolean mItemNameIsAccountName;
  private String mAccountNameProperty = "name";
  private String mAccountTypeProperty = "type";
  private String mGroupsProperty = "groups";
  private String mPasswordProperty = "password";
  private String mFirstNameAttribute;
  private String mLastNameAttribute;
  private String mDescriptionAttribute;
  private String mLastPasswordUpdatePropertyName = "lastPasswordUpdate";
  private String mPreviousNPasswordArrayPropertyName = "previousPasswords";
  /**
   * Login uses whichever hasher is set at the moment it runs.
   */
  private PasswordHasher mPasswordHasher = new NullPasswordHasher();

  //-------------------------------------
  // properties

  /** The repository of the accounts (mutable to create and change them) */
  public Repository getRepository() { return mRepository; }
  public void setRepository(Repository pRepository) { mRepository = pRepository; }

  /** The item descriptor of login accounts */
  public String getLoginDescriptorName() { return mLoginDescriptorName; }
  public void setLoginDescriptorName(String pName) { mLoginDescriptorName = pName; }

  /** The item descriptor of group and privilege accounts */
  public String getGroupDescriptorName() { return mGroupDescriptorName; }
  public void setGroupDescriptorName(String pName) { mGroupDescriptorName = pName; }

  /** True if an account's item id is its name; else the accountNameProperty holds the name */
  public boolean getItemNameIsAccountName() { return mItemNameIsAccountName; }
  public void setItemNameIsAccountName(boolean pValue) { mItemNameIsAccountName = pValue; }

  public String getAccountNameProperty() { return mAccountNameProperty; }
  public void setAccountNameProperty(String pName) { mAccountNameProperty = pName; }

  /** The int property holding the account type (AccountTypes) */
  public String getAccountTypeProperty() { return mAccountTypeProperty; }
  public void setAccountTypeProperty(String pName) { mAccountTypeProperty = pName; }

  /** The array property holding the names of the account's groups */
  public String getGroupsProperty() { return mGroupsProperty; }
  public void setGroupsProperty(String pName) { mGroupsProperty = pName; }

  /** The attribute holding the hashed password */
  public String getPasswordProperty() { return mPasswordProperty; }
  public void setPasswordProperty(String pName) { mPasswordProperty = pName; }
  public String getPasswordAttribute() { return mPasswordProperty; }

  public String getFirstNameAttribute() { return mFirstNameAttribute; }
  public void setFirstNameAttribute(String pName) { mFirstNameAttribute = pName; }

  public String getLastNameAttribute() { return mLastNameAttribute; }
  public void setLastNameAttribute(String pName) { mLastNameAttribute = pName; }

  public String getDescriptionAttribute() { return mDescriptionAttribute; }
  public void setDescriptionAttribute(String pName) { mDescriptionAttribute = pName; }

  /** The date property set when the password is changed */
  public String getLastPasswordUpdatePropertyName() { return mLastPasswordUpdatePropertyName; }
  public void setLastPasswordUpdatePropertyName(String pName) { mLastPasswordUpdatePropertyName = pName; }

  /** The array property of the previous hashed passwords, newest first */
  public String getPreviousNPasswordArrayPropertyName() { return mPreviousNPasswordArrayPropertyName; }
  public void setPreviousNPasswordArrayPropertyName(String pName) { mPreviousNPasswordArrayPropertyName = pName; }

  /** Hashes the passwords stored and checks those given at login */
  public PasswordHasher getPasswordHasher() { return mPasswordHasher; }
  public void setPasswordHasher(PasswordHasher pHasher) { mPasswordHasher = pHasher; }

  //-------------------------------------
  // items

  /** The item descriptor of accounts of pType */
  String getDescriptorNameFor(int pType)
  {
    // Privilege, group and unknown types, such as the -1 of a missing type property, all map to
    // the group descriptor.
    return (pType == LOGIN_ACCOUNT) ? mLoginDescriptorName : mGroupDescriptorName;
  }

  /** The item of the account pAccountName in pDescriptorName, or null */
  public RepositoryItem getAccountItem(String pAccountName, String pDescriptorName)
  {
    // A null name never matches, which also keeps null from reaching getItem or the query.
    if (pAccountName == null)
      return null;
    try {
      // In item-name mode the name is the item id and no query runs.
      if (mItemNameIsAccountName)
        return mRepository.getItem(pAccountName, pDescriptorName);
      RepositoryView view = mRepository.getView(pDescriptorName);
      QueryBuilder builder = view.getQueryBuilder();
      Query query = builder.createComparisonQuery(builder.createPropertyQueryExpression(mAccountNameProperty),
                                                  builder.createConstantQueryExpression(pAccountName), QueryBuilder.EQUALS);
      RepositoryItem[] items = view.executeQuery(query);
      // If several items share the name, the first one the query returns is used. A repository
      // error is logged with RETRIEVE_ACCOUNT_FAILURE, whose doubled apostrophe MessageFormat
      // prints as one, and reads as no item.
      return (items == null || items.length == 0) ? null : items[0];
    }
    catch (RepositoryException exc) {
      if (isLoggingError())
        logError(MessageFormat.format(RETRIEVE_ACCOUNT_FAILURE, pAccountName), exc);
      return null;
    }
  }

  /** The names of the string attributes of accounts: the string properties but name, type, groups and id */
  Set<String> getAttributeNames()
  {
    Set<String> names = new LinkedHashSet<String>();
    try {
      // The LinkedHashSet drops the second descriptor when both names are equal, so each
      // descriptor is scanned once and names keep their first-seen order.
      for (String descriptor : new LinkedHashSet<String>(Arrays.asList(mLoginDescriptorName, mGroupDescriptorName))) {
        RepositoryItemDescriptor desc = mRepository.getItemDescriptor(descriptor);
        for (DynamicPropertyDescriptor pd : desc.getPropertyDescriptors()) {
          // Only String properties count, so the Integer type property drops out by type; the
          // password property qualifies, which is how login reads it through getAttribute.
          if (pd.getPropertyType() == String.class && !pd.getName().equals(mAccountNameProperty)
              && !pd.getName().equals(mGroupsProperty) && !pd.getName().equals("id"))
            names.add(pd.getName());
        }
      }
    }
    catch (RepositoryException exc) {
      // On a repository error the names gathered so far, possibly none, are returned after
      // logging.
      if (isLoggingError())
        logError(exc);
    }
    return names;
  }

  //-------------------------------------
  // AccountManager

  public Account getAccount(String pAccountName)
  {
    // A login account found first wins over a group account of the same name held in a separate
    // group descriptor.
    RepositoryItem item = getAccountItem(pAccountName, mLoginDescriptorName);
    if (item == null && !mGroupDescriptorName.equals(mLoginDescriptorName))
      item = getAccountItem(pAccountName, mGroupDescriptorName);
    return (item == null) ? null : new RepositoryAccount(this, item);
  }

  public Iterator listAccounts(int pType)
  {
    return listMatchingAccounts(null, pType);
  }

  /** The names of the accounts of pType (or any) that contain pPattern (null: any), sorted */
  public Iterator listMatchingAccounts(String pPattern, int pType)
  {
    Set<String> names = new HashSet<String>();
    try {
      for (String descriptor : new LinkedHashSet<String>(Arrays.asList(mLoginDescriptorName, mGroupDescriptorName))) {
        RepositoryView view = mRepository.getView(descriptor);
        // Loads every item of each descriptor and reads its name and type through
        // RepositoryAccount, so the cost grows with the repository size.
        RepositoryItem[] items = view.executeQuery(view.getQueryBuilder().createUnconstrainedQuery());
        for (int i = 0; items != null && i < items.length; i++) {
          RepositoryAccount account = new RepositoryAccount(this, items[i]);
          // pPattern is a case-sensitive substring test: "adm" matches admin and sysadm but not
          // Admin. Items with no name are skipped.
          if ((pType == ANY_ACCOUNT || account.getAccountType() == pType) && account.getAccountName() != null
              && (pPattern == null || account.getAccountName().contains(pPattern)))
            names.add(account.getAccountName());
        }
      }
    }
    catch (RepositoryException exc) {
      if (isLoggingError())
        logError(exc);
    }
    // The HashSet merges a name found under both descriptors; sorting gives callers such as
    // listMembers a stable order.
    List<String> sorted = new ArrayList<String>(names);
    Collections.sort(sorted);
    return sorted.iterator();
  }

  public Account createAccount(String pAccountName, int pAccountType, Map pAttrs)
    throws AccountExistsException, InvalidAttributeException, PermissionDeniedException
  {
    // Existence is checked across both descriptors, so a name taken by any account type is
    // refused.
    if (getAccount(pAccountName) != null)
      throw new AccountExistsException(pAccountName);
    if (pAttrs != null) {
      for (Object name : pAttrs.keySet()) {
        // Attribute names are checked before the item is created, so a bad name leaves the
        // repository untouched.
        if (!getAttributeNames().contains(name))
          throw new InvalidAttributeException(String.valueOf(name));
      }
    }
    try {
      MutableRepository repository = (MutableRepository) mRepository;
      String descriptor = getDescriptorNameFor(pAccountType);
      // In item-name mode the name becomes the item id and is still written to the name property
      // below.
      MutableRepositoryItem item = mItemNameIsAccountName ? repository.createItem(pAccountName, descriptor)
        : repository.createItem(descriptor);
      item.setPropertyValue(mAccountNameProperty, pAccountName);
      item.setPropertyValue(mAccountTypeProperty, Integer.valueOf(pAccountType));
      // New accounts start with an empty groups array, so listGroupsFor finds no groups.
      item.setPropertyValue(mGroupsProperty, new String[0]);
      // the previous passwords start empty, not null
      if (mRepository.getItemDescriptor(descriptor).hasProperty(mPreviousNPasswordArrayPropertyName))
        item.setPropertyValue(mPreviousNPasswordArrayPropertyName, new String[0]);
      // Attribute values are stored exactly as given, with no hashing here;
      // GenericAccountInitializer passes a template's attributes this way, including its stored
      // password value.
      if (pAttrs != null) {
        for (Object name : pAttrs.keySet())
          item.setPropertyValue((String) name, pAttrs.get(name));
      }
      // The account is built from the item that addItem returns, the one the repository stored.
      return new RepositoryAccount(this, repository.addItem(item));
    }
    catch (RepositoryException | ClassCastException exc) {
      // A ClassCastException from a repository that isn't mutable is reported as
      // PermissionDeniedException, like repository errors.
      throw new PermissionDeniedException("Can't create account " + pAccountName + ": " + exc);
    }
  }

  public void removeAccount(String pAccountName) throws NoSuchAccountException, PermissionDeniedException
  {
    Account account = getAccount(pAccountName);
    if (account == null)
      throw new NoSuchAccountException(pAccountName);
    // The item is removed by the id read at lookup and the descriptor of its type. Other accounts
    // keep the name in their groups arrays: listGroupsFor still returns it, createPersona skips
    // it, and addGroup or setGroups on such an account throws NoSuchAccountException while the
    // name remains in the array.
    try {
      ((MutableRepository) mRepository).removeItem(((RepositoryAccount) account).mItemId,
                                                   getDescriptorNameFor(account.getAccountType()));
    }
    catch (RepositoryException | ClassCastException exc) {
      throw new PermissionDeniedException("Can't remove account " + pAccountName + ": " + exc);
    }
  }

  /** The names of the groups of the account pAccountName (none if there is no such account) */
  public Iterator listGroupsFor(String pAccountName)
  {
    Account account = getAccount(pAccountName);
    // The item is read a second time, by the descriptor of the account's type, to get the stored
    // groups array.
    RepositoryItem item = (account == null) ? null
      : getAccountItem(pAccountName, getDescriptorNameFor(account.getAccountType()));
    String[] groups = (item == null) ? null : (String[]) item.getPropertyValue(mGroupsProperty);
    // No account or no groups property gives an empty iterator; otherwise names come in stored
    // order.
    return (groups == null) ? Collections.emptyIterator() : Arrays.asList(groups).iterator();
  }

  //-------------------------------------
  // UserAuthority

  public String getUserAuthorityName()
  {
    return getAbsoluteName();
  }

  /**
   * The persona of the account named pId, with the personae of its groups (and theirs) as
   * sub-personae; null if there is no such account.
   */
  public Persona getPersona(Object pId)
  {
    // A new persona tree is built on every call; nothing is cached.
    return (pId == null) ? null : createPersona(pId.toString(), new HashSet<String>());
  }

  Persona createPersona(String pName, Set<String> pSeen)
  {
    // pSeen is shared across the whole walk, so a cycle A to B to A stops at the second A. If
    // account D is in groups B and C, and both are in group A, then A appears only under B, the
    // first parent visited. Group names with no account are dropped.
    if (!pSeen.add(pName) || getAccount(pName) == null)
      return null;
    Persona persona = new GenericPersona(pName, this);
    for (Iterator groups = listGroupsFor(pName); groups.hasNext(); ) {
      Persona group = createPersona((String) groups.next(), pSeen);
      if (group != null) {
        try {
          // If addSubPersona throws InvalidPersonaException, that group is left out of the tree
          // and the walk goes on.
          persona.addSubPersona(group);
        }
        catch (InvalidPersonaException exc) {
        }
      }
    }
    return persona;
  }

  /**
   * Checks pPassword against the stored hash of the login account pLoginName and, if it matches,
   * gives pUser (if not null) the account's persona.
   */
  public boolean login(User pUser, String pLoginName, String pPassword, Object pHashKey)
  {
    Account account = getAccount(pLoginName);
    // Only login accounts may log in; a null password fails before the hasher is consulted.
    if (account == null || account.getAccountType() != LOGIN_ACCOUNT || pPassword == null)
      return false;
    // The stored hash is read through getAttribute, so it is found only when the password property
    // is a String property of the descriptors; otherwise stored is null.
    String stored = account.getAttribute(mPasswordProperty);
    PasswordHasher hasher = mPasswordHasher;
    // A PasswordHasher2 gets the login name for both hashing and checking, while a plain
    // PasswordHasher hashes the password alone. With DigestPasswordHasher, for example, the
    // password becomes 64 hex characters that must equal the stored text.
    boolean ok = (hasher instanceof PasswordHasher2)
      ? ((PasswordHasher2) hasher).checkPassword(pLoginName, ((PasswordHasher2) hasher).hashPasswordForLogin(pLoginName, pPassword), stored, pHashKey)
      : hasher.checkPassword(hasher.hashPasswordForLogin(pPassword), stored, pHashKey);
    if (!ok)
      return false;
    // With a null user this is only a password check.
    if (pUser != null) {
      try {
        // setPersonae gets this authority and the single login persona, whose sub-personae are the
        // account's groups; if it throws InvalidPersonaException, login still returns true.
        pUser.setPersonae(this, new Persona[] { getPersona(pLoginName) });
      }
      catch (InvalidPersonaException exc) {
      }
    }
    if (isLoggingDebug())
      logDebug("Logged in as " + pLoginName);
    return true;
  }

  //-------------------------------------
  // QueryUserAuthority

  /** The persona of the account of type pType named pName, or null */
  Persona getPersonaOfType(String pName, int pType)
  {
    Account account = getAccount(pName);
    // A name of the wrong type gives null, so a group name never resolves as a user and a login
    // name never as a role; privilege accounts resolve through neither.
    return (account == null || account.getAccountType() != pType) ? null : getPersona(pName);
  }

  public Persona getUserPersonaByLogin(String pLogin)
  {
    return getPersonaOfType(pLogin, LOGIN_ACCOUNT);
  }

  public Persona getUserPersonaByPrimaryKey(Object pKey)
  {
    // The key is cast to String, so a key of another type throws ClassCastException.
    return getUserPersonaByLogin((String) pKey);
  }

  public Persona getRolePersonaByPrimaryKey(Object pPrimaryKey)
  {
    return getPersonaOfType((String) pPrimaryKey, GROUP_ACCOUNT);
  }

  public Persona getRolePersonaByPath(String pPath)
  {
    // Role paths are plain account names; no hierarchy in the path is read.
    return getRolePersonaByPrimaryKey(pPath);
  }

  public Persona getOrganizationPersonaByPrimaryKey(Object pPrimaryKey)
  {
    // This authority has no organizations, so both organization lookups always return null.
    return null;
  }

  public Persona getOrganizationPersonaByPath(String pPath)
  {
    return null;
  }
}
