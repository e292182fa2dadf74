/*
 * Base for homes that are each bound to one item type of the publishing repository. The repository
 * is taken from the current publishing configuration on every call, so a home works only while one
 * is running. findItem, createItem, query and remove wrap repository calls and turn
 * RepositoryException into the EJB exception each one declares, keeping the cause.
 */
package atg.epub.project;

import atg.epub.PublishingConfiguration;
import atg.repository.MutableRepository;
import atg.repository.MutableRepositoryItem;
import atg.repository.RepositoryException;
import atg.repository.RepositoryItem;
import javax.ejb.CreateException;
import javax.ejb.EJBException;
import javax.ejb.EJBLocalHome;
import javax.ejb.FinderException;
import javax.ejb.ObjectNotFoundException;
import javax.ejb.RemoveException;

/**
 * Base of the homes registered by {@link EPubHomes}: each keeps the items of one item type of
 * the publishing repository of the running {@link PublishingConfiguration}.
 */
public abstract class RepositoryHome implements EJBLocalHome
{
  final String mItemType;

  protected RepositoryHome(String pItemType) {
    mItemType = pItemType;
  }

  /** The item type this home keeps */
  public String getItemType() {
    return mItemType;
  }

  /** The publishing repository */
  protected MutableRepository getRepository() throws EJBException {
    PublishingConfiguration config = PublishingConfiguration.getPublishingConfiguration();
    // No configuration and a configuration without a publishing repository both end in the same
    // EJBException.
    if (config == null || config.getPublishingRepository() == null)
      throw new EJBException("No publishing configuration with a publishing repository is running");
    return (MutableRepository) config.getPublishingRepository();
  }

  /** The item with pId, for update */
  protected MutableRepositoryItem findItem(String pId) throws FinderException, EJBException {
    try {
      // A null id throws ObjectNotFoundException without a repository call; the item is loaded for
      // update, so beans built on it can set and store properties.
      MutableRepositoryItem item = pId == null ? null : getRepository().getItemForUpdate(pId, mItemType);
      if (item == null)
        throw new ObjectNotFoundException("No " + mItemType + " with id " + pId);
      return item;
    }
    catch (RepositoryException exc) {
      throw new EJBException(exc);
    }
  }

  /** A new item, stored */
  protected MutableRepositoryItem createItem() throws CreateException {
    try {
      // The item is added at once and so has its id before any property is set; callers then set
      // properties and store them with writeInstance or updateItem.
      MutableRepositoryItem item = getRepository().createItem(mItemType);
      return (MutableRepositoryItem) getRepository().addItem(item);
    }
    catch (RepositoryException exc) {
      // initCause returns Throwable, so the cast back is needed to throw the declared
      // CreateException.
      throw (CreateException) new CreateException(exc.toString()).initCause(exc);
    }
  }

  /** The items of a query of this home's item type; pQuery is built by pBuilder */
  protected RepositoryItem[] query(QueryMaker pBuilder) throws FinderException {
    try {
      atg.repository.RepositoryView view = getRepository().getView(mItemType);
      // pBuilder gets the view's own query builder, so the query is built and run against the same
      // view.
      RepositoryItem[] items = view.executeQuery(pBuilder.make(view.getQueryBuilder()));
      // A null result becomes an empty array, so callers can test length without a null check.
      return items == null ? new RepositoryItem[0] : items;
    }
    catch (RepositoryException exc) {
      throw (FinderException) new FinderException(exc.toString()).initCause(exc);
    }
  }

  /** Builds a query of this home's item type */
  protected interface QueryMaker {
    atg.repository.Query make(atg.repository.QueryBuilder pBuilder) throws RepositoryException;
  }

  /** Removes the item with id pPrimaryKey */
  public void remove(Object pPrimaryKey) throws RemoveException, EJBException {
    try {
      // pPrimaryKey must be a String id; any other type throws ClassCastException.
      getRepository().removeItem((String) pPrimaryKey, mItemType);
    }
    catch (RepositoryException exc) {
      throw (RemoveException) new RemoveException(exc.toString()).initCause(exc);
    }
  }
}
