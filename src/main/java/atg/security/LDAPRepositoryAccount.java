package atg.security;

import atg.repository.RepositoryException;
import atg.repository.RepositoryItem;

import java.util.Iterator;

/**
 * The account type comes from the item's descriptor name, not from a property. Constructors turn
 * cast and repository failures into InvalidAttributeException naming the property involved.
 */
public class LDAPRepositoryAccount extends RepositoryAccount
{
  public static String CLASS_VERSION = "$Id: //product/DAS/version/10.2/Java/atg/security/LDAPRepositoryAccount.java#2 $$Change: 768621 $";

  //-------------------------------------
  /**
   * Constructor method.
   * @param <b>pManager<b> RepositoryAccountManager instance that this
   *                      account was issued by.
   * @param <b>pItem<b> A RepositoryItem for the account.
   * @exception <b>InvalidAttributeException<b> Thrown if the account name property
   * of the RepositoryItem cannot be cast to a String, or the account type
   * cannot be determined.
   **/

  LDAPRepositoryAccount(RepositoryAccountManager pManager, RepositoryItem pItem)
    throws InvalidAttributeException
  {
    mManager = pManager;
    mItemId = pItem.getRepositoryId();
    try {
      // A value that is not a String throws. A null value passes the cast and leaves the account
      // name null.
      mAccountName = (String)pItem.getPropertyValue(mManager.getAccountNameProperty());
    }catch(ClassCastException e){
      throw new InvalidAttributeException(mManager.getAccountNameProperty());
    }

    try {
      // Both failure kinds are reported under the type property name, even though the type is read
      // from the descriptor name.
      mType = getAccountType(pItem);
    } catch (ClassCastException ce) {
      throw new InvalidAttributeException(mManager.getAccountTypeProperty());
    } catch (RepositoryException re) {
      throw new InvalidAttributeException(mManager.getAccountTypeProperty());
    }
  }

  //-------------------------------------
  /**
   * Constructor method.
   * @param <b>pManager<b> RepositoryAccountManager instance that this
   *                      account was issued by.
   * @param <b>pItem<b> A RepositoryItem for the account.
   * @param <b>pAccountNameProperty<b> Property holding the account name.
   * @exception <b>InvalidAttributeException<b> Thrown if the account name property
   * of the RepositoryItem cannot be cast to a String, or the account type
   * cannot be determined.
   **/

  LDAPRepositoryAccount(RepositoryAccountManager pManager, RepositoryItem pItem, String pAccountNameProperty)
    throws InvalidAttributeException
  {
    mManager = pManager;
    mItemId = pItem.getRepositoryId();
    try {
      // The name is read from the given property instead of the manager's. Type failures still
      // name the manager's type property.
      mAccountName = (String)pItem.getPropertyValue(pAccountNameProperty);
    }catch(ClassCastException e){
      throw new InvalidAttributeException(pAccountNameProperty);
    }

    try {
      mType = getAccountType(pItem);
    } catch (ClassCastException ce) {
      throw new InvalidAttributeException(mManager.getAccountTypeProperty());
    }catch (RepositoryException re) {
        throw new InvalidAttributeException(mManager.getAccountTypeProperty());
    }
    
  }

  //-------------------------------------
  /**
   * Constructor method.
   * @param <b>pManager<b> RepositoryAccountManager instance that this
   *                      account was issued by.
   * @param <b>pItem<b> A RepositoryItem for the account.
   * @param <b>pType<b> The account type.
   * @exception <b>InvalidAttributeException<b> Thrown if the account name property
   * of the RepositoryItem cannot be cast to a String.
   **/

  public LDAPRepositoryAccount(RepositoryAccountManager pManager,
                               RepositoryItem pItem, 
                               int pType)
    throws InvalidAttributeException
  {
    mManager = pManager;
    mItemId = pItem.getRepositoryId();
    try {
      mAccountName = (String)pItem.getPropertyValue(mManager.getAccountNameProperty());
    }catch(ClassCastException e){
      throw new InvalidAttributeException(mManager.getAccountNameProperty());
    }
    // pType is stored as given and never compared with the item's descriptor.
    mType = pType;
  }

  //-------------------------------------
  /**
   * Derive the account type from the item's descriptor name:
   * 1 for a login, 2 for a group, -1 otherwise.
   **/
  
  private Integer getAccountType (RepositoryItem pItem)
    throws RepositoryException
  {

    // Comparison is exact and case-sensitive against the manager's login and group descriptor
    // names. Any other descriptor yields -1 rather than an exception.
    String type = pItem.getItemDescriptor().getItemDescriptorName();
    if (type.equals(mManager.getLoginDescriptorName())) {
      return new Integer(1);
    } else if (type.equals(mManager.getGroupDescriptorName())) {
      return new Integer(2);
    } else {
      return new Integer(-1);
    }

  }
  //-------------------------------------
  /**
   * Uses the supplied RepositoryAccountManager to determine what groups this account is
   * a member of.
   **/

  public Iterator listGroups() {
    // Groups are looked up by account name, so an account with a null name passes null on to the
    // manager.
    return mManager.listGroupsFor(getAccountName());
  }

}
