package atg.multisite;

import atg.nucleus.GenericService;
import atg.nucleus.Nucleus;
import atg.repository.Repository;
import atg.repository.RepositoryException;
import atg.repository.RepositoryItem;
import atg.repository.RepositoryItemDescriptor;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.lang.ref.ReferenceQueue;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
  This class implements the Site interface for a site represented by a repository item.
**/
public class SiteRepositoryImpl
  implements Site
{
  //---------------------------------------------------------------------------
  // CONSTANTS
  //---------------------------------------------------------------------------

  // Class version string

  public static String CLASS_VERSION =
    "$Id: //product/DAS/version/10.2/Java/atg/multisite/SiteRepositoryImpl.java#3 $$Change: 788278 $";

  //---------------------------------------------------------------------------
  // PROPERTIES
  //---------------------------------------------------------------------------

  //-------------------------------------
  private String mSiteDisplayNamePropertyName;


  //-------------------------------------
  private transient RepositorySiteStorageAdapter mAdapter;

  //-------------------------------------
  // Nucleus path of the adapter, saved on serialization so that the
  // adapter can be resolved again after deserialization
  private String mAdapterLocation;

  //-------------------------------------
  private String mSiteId;

  //-------------------------------------
  volatile RepositoryItem mSiteItem;

  //-------------------------------------
  static final List<WeakReference<SiteRepositoryImpl>> sAllSiteRepositoryImpls
      = new CopyOnWriteArrayList<WeakReference<SiteRepositoryImpl>>();
  
  //-------------------------------------
  static final ReferenceQueue<SiteRepositoryImpl> sReferenceQueue
      = new ReferenceQueue<SiteRepositoryImpl>();

  //---------------------------------------------------------------------------
  // CONSTRUCTOR
  //---------------------------------------------------------------------------

  public SiteRepositoryImpl (String pSiteId, RepositorySiteStorageAdapter pAdapter, String pSiteDisplayNamePropertyName) {

    // These fields must be set before refetchSiteItem, which reads mAdapter and mSiteId to load
    // the item.
    mSiteId = pSiteId;
    mAdapter = pAdapter;
    mSiteDisplayNamePropertyName = pSiteDisplayNamePropertyName;

    // Without an adapter or site ID the item stays null, and every getter below then falls back to
    // its null result.
    refetchSiteItem();
    
    // Registration comes last so the instance is fully initialised before other threads can reach
    // it through getAllSiteRepositoryImpls.
    addKnownSiteRepositoryImpl(this);
  }


  public SiteRepositoryImpl (RepositoryItem pSite, RepositorySiteStorageAdapter pAdapter, String pSiteDisplayNamePropertyName) {
    // Only the ID of pSite is kept; the item itself is fetched again through the adapter, so a
    // null pSite throws here.
    this(pSite.getRepositoryId(), pAdapter, pSiteDisplayNamePropertyName);
  }

  private RepositoryItem getSiteItem() {
    return mSiteItem;
  }
  
  /**
   * mSiteItem is volatile, so a refetch on one thread is seen by readers on other threads without
   * locking.
   */
  protected void refetchSiteItem () {
    if (mAdapter != null && mSiteId != null)
      mSiteItem = mAdapter.getSiteConfiguration(mSiteId);
    else
      mSiteItem = null;
  }
  
  /**
    @return the repository ID
  **/
  @Override
  public String getId()
  {
    return getRepositoryId();
  }

  //---------------------------------------------------------------------------
  // PUBLIC METHODS
  //---------------------------------------------------------------------------

  /**
    @return the repository ID of this site
  **/
  @Override
  public String getRepositoryId ()
  {
    if (getSiteItem() == null)
      return null;
    else
      return getSiteItem().getRepositoryId();
  }

  /**
    @return the display name, as retrieved from the repository
    item via the Site Display Name property
  **/
  @Override
  public String getItemDisplayName ()
  {
    if ((getSiteItem() == null) || (mSiteDisplayNamePropertyName == null))
      return null;
    else
      return (String) getSiteItem().getPropertyValue(mSiteDisplayNamePropertyName);
  }

  //-------------------------------------
  /**
    Delegates to the contained RepositoryItem
    @param pPropertyName item property to retrieve
    @return the property value
  **/
  @Override
  public Object getPropertyValue (String pPropertyName)
  {
    if ((getSiteItem() == null) || (pPropertyName == null))
      return null;
    else
      return getSiteItem().getPropertyValue(pPropertyName);
  }

  //-------------------------------------
  /**
    @return the repository of the contained RepositoryItem
  **/
  @Override
  public Repository getRepository ()
  {
    if (getSiteItem() == null)
      return null;
    else
      return getSiteItem().getRepository();
  }

  //-------------------------------------
  /**
    @return the repository item descriptor (delegates to the contained RepositoryItem)
  **/
  @Override
  public RepositoryItemDescriptor getItemDescriptor ()
    throws RepositoryException
  {
    if (getSiteItem() == null)
      return null;
    else
      return getSiteItem().getItemDescriptor();
  }

  //-------------------------------------
  /**
    @return whether the contained RepositoryItem is transient
  **/
  @Override
  public boolean isTransient ()
  {
    // A site with no loaded item reports itself as transient.
    if (getSiteItem() == null)
      return true;
    else
      return getSiteItem().isTransient();
  }

  //-------------------------------------
  /**
    @return the context memberships of the contained RepositoryItem,
    or an empty list if there is none
  **/
  @Override
  public Collection<String> getContextMemberships ()
    throws RepositoryException
  {
    // With no item this returns an immutable empty list, so callers must not add to it.
    if (getSiteItem() == null)
      return Collections.emptyList();
    else
      return getSiteItem().getContextMemberships();
  }

  //---------------------------------------------------------------------------
  // PRIVATE METHODS
  //---------------------------------------------------------------------------

  //-------------------------------------
  // serialization methods

  private void writeObject(ObjectOutputStream out) throws IOException {
    // only save the adapter location if we are Nucleus-served
    if (mAdapter != null && mAdapter instanceof GenericService)
      mAdapterLocation = mAdapter.getAbsoluteName();

    // Writes the site item and adapter location but not the transient adapter.
    out.defaultWriteObject();
  }

  private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
    in.defaultReadObject();

    // The location is set only when the adapter was a Nucleus GenericService at write time;
    // otherwise the adapter stays null after reading.
    if (mAdapterLocation != null) {
      Nucleus nuc = Nucleus.getGlobalNucleus();
      // Without a global Nucleus the adapter stays null, and a later refetchSiteItem clears the
      // site item.
      if (nuc != null) {
        RepositorySiteStorageAdapter adapter = (RepositorySiteStorageAdapter) nuc.resolveName(mAdapterLocation, null, true);
        mAdapter = adapter;
      }
    }
  }

  //---------------------------------------------------------------------------
  // OBJECT METHODS
  //---------------------------------------------------------------------------

  //-------------------------------------

  /**
    @return getRepositoryId();
  **/
  @Override
  public String toString ()
  {
    return getRepositoryId();
  }

  //-------------------------------------
  /**
    @return the hashcode of the repository ID, or 0 if there is none
  **/
  @Override
  public int hashCode ()
  {
    if (getRepositoryId() != null)
      return getRepositoryId().hashCode();
    else
      return 0;
  }

  //-------------------------------------
  /**
    <p> Overrides Object.equals().  Determines if this object is
    equivalent to another object.

    @param pObj the object to compare to
    @return true if the two objects are equivalent
  **/
  @Override
  public boolean equals (Object pObj)
  {
    if (pObj == null)
      return false;

    if (! (pObj instanceof SiteRepositoryImpl))
      return false;

    String id = getRepositoryId();
    if (id != null && id.equals(((SiteRepositoryImpl) pObj).getRepositoryId()))
      return true;

    return pObj == this;
  }
  
  
  //---------------------------------------------------------------------------
  //static SiteRepositoryImpl reference management
  //---------------------------------------------------------------------------
  
  private static void expungeSiteRepositoryImplReferences() {
    WeakReference<SiteRepositoryImpl> siteRef;
    // Only WeakReferences made in addKnownSiteRepositoryImpl are registered with this queue, so
    // the cast holds. Each queued entry is removed by identity.
    while ( (siteRef = (WeakReference<SiteRepositoryImpl>) sReferenceQueue.poll()) != null) {
      sAllSiteRepositoryImpls.remove(siteRef);
    }
  }

  private static void addKnownSiteRepositoryImpl(SiteRepositoryImpl pSite) {
    // Clearing collected entries on every add keeps the list from growing with dead references.
    expungeSiteRepositoryImplReferences();
    // A weak reference keeps this registry from holding instances alive; once collected, the
    // reference is queued for the next expunge.
    sAllSiteRepositoryImpls.add(new WeakReference<SiteRepositoryImpl>(pSite, sReferenceQueue));
  }

  static List<SiteRepositoryImpl> getAllSiteRepositoryImpls() {
    // Capacity is sized before expunging, so it may exceed the final result size.
    List<SiteRepositoryImpl> result = new ArrayList<>(sAllSiteRepositoryImpls.size());
    SiteRepositoryImpl site;
    expungeSiteRepositoryImplReferences();
    // CopyOnWriteArrayList iterates over a snapshot, so adds and removes from other threads cannot
    // break this loop.
    for (WeakReference<SiteRepositoryImpl> siteRef : sAllSiteRepositoryImpls) {
      site = siteRef.get();
      if (site != null) {
        result.add(site);
      }
    }
    // The returned list holds strong references, so instances stay alive as long as a caller keeps
    // it.
    return result;
    
  }
}
