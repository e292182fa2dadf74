/*
 * Maps each component path to a shadow copy of a virtual file system component, kept in a
 * synchronized map together with a last-access time. getPossibleShadowComponent is the entry
 * point. A cache hit refreshes the access time. A miss derives the shadow: either the staging data
 * store of a SwitchableLocalFileSystem, or a newly built and started repository and RVFS pair
 * bound to the next data source of a SwitchingDataSource. Entries leave the cache by path, all at
 * once, or by idle time in removeIdleComponents, which compares against the times set on insert
 * and on each hit.
 */
package atg.deployment.file;

import atg.adapter.gsa.GSARepository;
import atg.adapter.secure.GenericSecuredRepository;
import atg.naming.NameContext;
import atg.nucleus.Configuration;
import atg.nucleus.Nucleus;
import atg.nucleus.NucleusNameResolver;
import atg.nucleus.ServiceEvent;
import atg.nucleus.ServiceException;
import atg.nucleus.logging.ApplicationLogging;
import atg.repository.Repository;
import atg.service.jdbc.SwitchingDataSource;
import atg.vfs.VirtualFileSystem;
import atg.vfs.repository.ContentRepositoryVFSService;
import atg.vfs.switchable.SwitchableLocalFileSystem;

import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.sql.DataSource;

/**
 * This is a cache of soloed VFS or RVFS components. It finds and stores a soloed version of VFSs and RVFSs.
 */
public class ShadowComponentCache {

  public static String CLASS_VERSION = "$Id: //product/DAS/version/10.2/Java/atg/deployment/file/ShadowComponentCache.java#2 $$Change: 768621 $";

  /** Creates new instance */
  public ShadowComponentCache(ApplicationLogging pLog) {
    // The logger is used only by getShadowRVFS, to report a failure to start the shadow services.
    mLog = pLog;
  } // end of constructor

  /** Application Logger for logging errors. */
  ApplicationLogging mLog = null;

  /** Map from component name to component */
  Map mNameToComponent = Collections.synchronizedMap(new HashMap());

  /**
   * returns the provided component's solo version if VFS or RVFS. If not, the same component is returned.
   */
  public Object getPossibleShadowComponent(String pComponentPath, Object pComponent) throws DeploymentTargetException {

    // if component cached, return it
    ComponentHolder holder = (ComponentHolder) mNameToComponent.get(pComponentPath);
    // On a hit the cached shadow is returned and pComponent is not consulted, so an entry stays in
    // place until one of the remove methods drops it.
    if (holder != null) {
      // Refreshing the timestamp keeps a component in active use from being dropped by
      // removeIdleComponents.
      holder.setAccessTime(System.currentTimeMillis());
      return holder.getComponent();
    }

    Object shadow = null;
    if (pComponent instanceof SwitchableLocalFileSystem) {
      shadow = getShadowVFS((SwitchableLocalFileSystem) pComponent);
    }
    if (pComponent instanceof ContentRepositoryVFSService) {
      ContentRepositoryVFSService rvfs = (ContentRepositoryVFSService) pComponent;
      Repository repository = rvfs.getContentRepository();
      // The secured wrapper is peeled off so that the data source of the underlying GSA repository
      // decides whether a shadow can be built.
      if (repository instanceof GenericSecuredRepository) {
        repository = ((GenericSecuredRepository) repository).getRepository();
      }
      if (repository instanceof GSARepository) {
        DataSource ds = ((GSARepository) repository).getDataSource();
        // Only a SwitchingDataSource yields a shadow; any other data source leaves shadow null,
        // and the original component is returned uncached.
        if (ds instanceof SwitchingDataSource) {
          shadow = getShadowRVFS(pComponentPath, rvfs, (GSARepository) repository, (SwitchingDataSource) ds);
        }
      }
    }

    // Only a shadow distinct from the input is stored; a shadow identical to it is returned but
    // not cached, so it is derived again on every call.
    if ((shadow != null) && (shadow != pComponent)) {
      mNameToComponent.put(pComponentPath, new ComponentHolder(shadow, System.currentTimeMillis()));
      return shadow;
    } else if (shadow != null) {
      return shadow;
    }// end of else

    // Reached when no shadow was found: an unhandled component type, a non-GSA repository, a
    // non-switching data source, or a null staging store.
    return pComponent;
  }

  VirtualFileSystem getShadowVFS(SwitchableLocalFileSystem pVFS) {
    // The staging store is cast to VirtualFileSystem, so a store of any other type raises
    // ClassCastException here.
    return ((VirtualFileSystem) pVFS.getStagingDataStore());
  }

  VirtualFileSystem getShadowRVFS(String pComponentPath, ContentRepositoryVFSService pVFS, GSARepository pRepository,
      SwitchingDataSource pDataSource) throws DeploymentTargetException {
    try {
      DataSource shadowDataSource = pDataSource.getNextDataSource();

      // start the repository
      NameContext mainContext = pRepository.getNameContext();
      // The shadow is bound beside the original under a suffixed name, so a repository named
      // Catalog is bound as Catalog-shadow in the same name context.
      String name = pRepository.getName() + "-shadow";
      Nucleus nuke = pRepository.getNucleus();
      Configuration config = pRepository.getServiceConfiguration();
      NucleusNameResolver nameResolver = new NucleusNameResolver(nuke, mainContext, true);
      // The new instance is built and configured from the original's own configuration and
      // resolved against the same context, so it starts with the original's properties.
      GSARepository shadowRepository = (GSARepository) config.createNewInstance(pRepository);
      config.configureService(shadowRepository, nameResolver, pRepository);
      // These setters run after configureService so they override the configured values, and
      // before startService so the repository starts on the shadow data source.
      shadowRepository.setCacheSwitchHot(false);
      shadowRepository.setDataSource(shadowDataSource);
      mainContext.putElement(name, shadowRepository);
      ServiceEvent startEvent = new ServiceEvent(pRepository, shadowRepository, nuke, config);
      shadowRepository.startService(startEvent);

      // start the RVFS service
      NameContext rvfsContext = pVFS.getNameContext();
      String rvfsName = pVFS.getName() + "-shadow";
      Configuration rvfsConfig = pVFS.getServiceConfiguration();
      NucleusNameResolver rvfsResolver = new NucleusNameResolver(nuke, rvfsContext, true);
      ContentRepositoryVFSService rvfs = (ContentRepositoryVFSService) rvfsConfig.createNewInstance(pVFS);
      rvfsConfig.configureService(rvfs, rvfsResolver, pVFS);
      // The shadow RVFS is repointed at the shadow repository after configuration; this is why the
      // repository must be started first.
      rvfs.setContentRepository(shadowRepository);
      mainContext.putElement(rvfsName, rvfs);
      ServiceEvent startRVFSEvent = new ServiceEvent(pVFS, rvfs, nuke, rvfsConfig);
      rvfs.startService(startRVFSEvent);

      return rvfs;
    } catch (ServiceException exc) {
      // A ServiceException from either start is wrapped, logged when error logging is on, and
      // rethrown to the caller of getPossibleShadowComponent.
      DeploymentTargetException depExc = new DeploymentTargetException("shadowCacheCantStartRepository",
          MessageUtils.getResourceString("shadowCacheCantStartRepository", pComponentPath), exc);
      if (mLog.isLoggingError()) {
        mLog.logError(depExc);
      }
      throw depExc;
    }
  }

  /**
   * Removes the component if found from the cache
   */
  public boolean removeComponent(String pComponentPath) {
    // Returns false for a path that had no entry.
    return (mNameToComponent.remove(pComponentPath) != null);
  }

  /**
   * Removed all components from the cache
   */
  public void removeAllComponents() {
    mNameToComponent.clear();
  }

  /**
   * Removes all components that have not been used since the provided time
   */
  public void removeIdleComponents(long pTime) {
    Object key;
    ComponentHolder holder;
    Iterator keys = mNameToComponent.keySet().iterator();
    while (keys.hasNext()) {
      key = keys.next();
      holder = (ComponentHolder) mNameToComponent.get(key);
      // The comparison is strict, so with pTime at now minus 60000 an entry last touched exactly
      // 60000 ms ago stays; a null holder is dropped as well.
      if ((holder == null) || (holder.getAccessTime() < pTime)) {
        keys.remove();
      }
    } // end of while ()
  }

  /**
   * A non-static inner class that pairs a cached component with its last-use time; the time is
   * updated on each cache hit.
   */
  class ComponentHolder {
    public static final String CLASS_VERSION = "$Id: //product/DAS/version/10.2/Java/atg/deployment/file/ShadowComponentCache.java#2 $$Change: 768621 $";

    public ComponentHolder(Object pComponent, long pAccessTime) {
      mComponent = pComponent;
      mAccessTime = pAccessTime;
    }

    /**
     * Holds deployment component
     */
    Object mComponent;

    Object getComponent() {
      return mComponent;
    }

    /**
     * Specifies the component's acces time for clean up
     */
    long mAccessTime;

    long getAccessTime() {
      return mAccessTime;
    }

    void setAccessTime(long pAccessTime) {
      mAccessTime = pAccessTime;
    }
  } // end of class ComponentHolder

} // end of class ShadowComponentCache
