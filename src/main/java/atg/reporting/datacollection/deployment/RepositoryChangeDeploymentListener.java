/*
 * Turns finished deployments into RepositoryChangeEvent data items, one per affected asset of the
 * configured repositories and item descriptors. doStartService resolves each configured repository
 * path, splits its ';'-separated descriptor names, adds the sub-type names of each descriptor and
 * caches the result in mSourceRepositories, then registers the listener with the deployment
 * server. deploymentEvent reads that cache, so it only sends items after a successful start. Each
 * event passes three gates (new state 2, target not ignorable, at least one cached type affected)
 * before the metadata is walked and items are sent through sendDataItem. doStopService unregisters
 * the listener.
 */
package atg.reporting.datacollection.deployment;

import atg.adapter.gsa.GSAItemDescriptor;
import atg.adapter.secure.GenericSecuredRepositoryItemDescriptor;
import atg.core.util.StringUtils;
import atg.deployment.RepositoryChangeEvent;
import atg.deployment.common.AffectedAsset;
import atg.deployment.common.DeploymentException;
import atg.deployment.common.DeploymentMetaData;
import atg.deployment.common.DeploymentOperationType;
import atg.deployment.common.event.DeploymentEvent;
import atg.deployment.common.event.DeploymentEventListener;
import atg.deployment.server.Deployment;
import atg.deployment.server.DeploymentServer;
import atg.nucleus.Nucleus;
import atg.nucleus.ServiceException;
import atg.repository.Repository;
import atg.repository.RepositoryException;
import atg.repository.RepositoryItemDescriptor;
import atg.service.datacollection.GenericDataListenerService;

import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

/**
 *  This service processes deployment events and sends a RepositoryChangeEvent data item
 *  for each affected asset of the configured source repositories and item descriptors.
 *
 *  For each source repository a list of item descriptor names is configured; the sub-types
 *  of these item descriptors are included as well.
 *  Deployments to ignorable targets and deployments that don't affect any of the configured
 *  item descriptors are skipped. Once a deployment matches, the assets of all configured
 *  source repositories and item descriptors in the deployment are processed.
 */
public class RepositoryChangeDeploymentListener extends GenericDataListenerService implements DeploymentEventListener {

  public static String CLASS_VERSION =
    "$Id: //product/Publishing/version/10.2/pws/classes.jar/src/atg/reporting/datacollection/deployment/RepositoryChangeDeploymentListener.java#2 $$Change: 768693 $";

  /**
   * Filled only by doStartService: the key is the configured repository path and the value is the
   * listed descriptor names plus their sub-type names. Until start has run it stays empty, so
   * deploymentEvent finds nothing to match.
   */
  Map<String, String[]> mSourceRepositories = new HashMap<String, String[]>();

  // Map of source repository paths and their aliases to use in the generated RepositoryChangeEvent
  Properties mRepositoryPathAliasMap;
  
  /**
   * When false, doStartService returns before any validation or registration, and deploymentEvent
   * returns at once.
   */
  protected boolean mEnabled;

  /**
   * Each value is a ';'-separated list of item descriptor names, for example "product;sku", which
   * yields two names that must both exist in that repository or start fails.
   */
  protected Map<String, String> mSourceRepositoryPathToItemDecriptorNames;
  /**
   * Each entry is compared by exact equals against the event's target name.
   */
  String[]                      mIgnorableTargets;
  DeploymentServer              mDeploymentServer;

  public void setRepositoryPathAliasMap(Properties pRepositoryPathAliasMap) {
    mRepositoryPathAliasMap = pRepositoryPathAliasMap;
  }

  public Properties getRepositoryPathAliasMap() {
    return mRepositoryPathAliasMap;
  }
  
  public void setEnabled(boolean pEnabled) {
    mEnabled=pEnabled;
  }
  
  public boolean isEnabled() {
    return mEnabled;
  }

  public void setSourceRepositoryPathToItemDecriptorNames(Map<String, String> pSourceRepositoryPathToItemDecriptorNames) {
    this.mSourceRepositoryPathToItemDecriptorNames = pSourceRepositoryPathToItemDecriptorNames;
  }

  public Map<String, String> getSourceRepositoryPathToItemDecriptorNames() {
    return mSourceRepositoryPathToItemDecriptorNames;
  }

  public void setIgnorableTargets(String[] pIgnorableTargets) {
    this.mIgnorableTargets = pIgnorableTargets;
  }

  public String[] getIgnorableTargets() {
    return mIgnorableTargets;
  }

  public void setDeploymentServer(DeploymentServer pDeploymentServer) {
    this.mDeploymentServer = pDeploymentServer;
  }

  public DeploymentServer getDeploymentServer() {
    return mDeploymentServer;
  }

  @Override
  public void doStartService() throws ServiceException {
    // When disabled, this early return also skips super.doStartService.
    if (!isEnabled()) {
      return;
    }
    if (this.mSourceRepositoryPathToItemDecriptorNames == null) {
      throw new ServiceException("SourceReposiotryPathToItemDecriptorNames property not specified");
    }

    Iterator<String> it = this.mSourceRepositoryPathToItemDecriptorNames.keySet().iterator();
    while (it.hasNext()) {
      String sourceReposiotryPath = it.next();

      // A path that does not resolve aborts the whole start with a ServiceException, so no
      // repository is cached or registered.
      Repository sourceRepository = (Repository) Nucleus.getGlobalNucleus().resolveName(sourceReposiotryPath);
      if (sourceRepository == null) {
        throw new ServiceException("can't find Source Repository from path: " + sourceReposiotryPath);
      }

      String itemDescriptorNameList = this.mSourceRepositoryPathToItemDecriptorNames.get(sourceReposiotryPath);
      if (StringUtils.isEmpty(itemDescriptorNameList)) {
        throw new ServiceException("item descriptor names for repository path: " + sourceReposiotryPath
            + " not specified");
      }

      // The set drops duplicates, for example when "a;b" is configured and b is also a sub-type of
      // a, b is stored once.
      String[] itemDescriptorNames = StringUtils.splitStringAtCharacter(itemDescriptorNameList, ';');
      Set<String> names = new HashSet<String>(itemDescriptorNames.length);
      for (int i = 0; i < itemDescriptorNames.length; i++) {
        RepositoryItemDescriptor desc = null;
        try {
          desc = sourceRepository.getItemDescriptor(itemDescriptorNames[i]);
          if (desc == null) {
            throw new ServiceException("can't find Item Descriptor: " + itemDescriptorNames[i]
                + " in repository: " + sourceReposiotryPath);
          }
        } catch (RepositoryException e) {
          throw new ServiceException("can't find Item Descriptor: " + itemDescriptorNames[i]
              + " in repository: " + sourceReposiotryPath, e);
        }
        names.add(itemDescriptorNames[i]);
        // Add all sub-type names
        if (desc instanceof GenericSecuredRepositoryItemDescriptor) {
          desc = ((GenericSecuredRepositoryItemDescriptor) desc).getRawItemDescriptor();
        }
        if (desc instanceof GSAItemDescriptor) {
          GSAItemDescriptor[] descs = ((GSAItemDescriptor) desc).getSubTypeDescriptors();
          if (descs != null) {
            for (int j = 0; j < descs.length; j++) {
              names.add(descs[j].getItemDescriptorName());
            }
          }
        }
      }
      // The array order follows HashSet iteration, not the configured order.
      itemDescriptorNames = names.toArray(new String[0]);

      this.mSourceRepositories.put(sourceReposiotryPath, itemDescriptorNames);
    }
    
    // The listener is registered only after every repository and descriptor has been validated, so
    // any earlier exception leaves it unregistered.
    getDeploymentServer().addDeploymentEventListener(this);
    super.doStartService();
  }

  @Override
  public void doStopService() throws ServiceException {
    getDeploymentServer().removeDeploymentEventListener(this);
    super.doStopService();
  }

  /**
   * Returns true only when the event has a non-null target name that exactly equals one configured
   * entry; a null target or a null list is never ignored.
   */
  public boolean ignoreDeployment(DeploymentEvent pEvent) {
    String targetName = pEvent.getTarget();
    String[] ignorableTargets = getIgnorableTargets();
    if ((targetName != null) && (ignorableTargets != null)) {
      for (int i = 0; i < ignorableTargets.length; i++) {
        if (ignorableTargets[i].equals(targetName)) {
          return true;
        }
      }
    }
    return false;
  }

  // implementation of the deployment event listener interface
  public void deploymentEvent(DeploymentEvent pEvent) {
    // do nothing when disabled
    if (!isEnabled()) {
      return;
    }
    if (isLoggingDebug()) {
      logDebug("Processing deploymentEvent: " + pEvent);
    }
    // The null check comes after the debug log, which prints a null event as the text "null"
    // through string concatenation.
    if (pEvent == null) {
      return;
    }
    // only handle events whose new state is 2 (deployment done)
    if (pEvent.getNewState() != 2) {
      return;
    }
    if (ignoreDeployment(pEvent)) {
      return;
    }

    try {
      boolean proceedExecution;

      // A DeploymentException from this lookup or later is caught at the end and only logged, so
      // the whole event is dropped.
      Deployment deployment = this.mDeploymentServer.getDeploymentByID(pEvent.getDeploymentID());
      DeploymentMetaData deploymentMetaData = deployment.getDeploymentMetaData();

      proceedExecution = false;
      // First pass: it stops at the first cached descriptor name found among any repository's
      // affected types, and it skips repositories whose affected-type collection is null.
      Iterator<String> iterator = this.mSourceRepositories.keySet().iterator();
      while (iterator.hasNext()) {
        String repository = iterator.next();
        Collection<String> affectedItemDescriptorNames = deploymentMetaData.getAffectedTypes(repository);
        if (affectedItemDescriptorNames == null) {
          continue;
        }

        String[] names = this.mSourceRepositories.get(repository);
        for (String itemDescriptorName : names) {
          if (affectedItemDescriptorNames.contains(itemDescriptorName)) {
            proceedExecution = true;
            break;
          }
        }
        if (proceedExecution) {
          break;
        }
      }
      // If no configured type was affected, no items are sent for this deployment.
      if (!proceedExecution) {
        if (isLoggingDebug()) {
          logDebug("Deployment metadata doesn't contain affected types we are interested in");
        }
        return;
      }

      // deployment type 1 is a full deployment
      int deploymentType = deployment.getType();
      // Second pass: it walks every cached repository and every name, not just the one that
      // matched, so a parent type and its sub-type each query their own affected assets.
      iterator = this.mSourceRepositories.keySet().iterator();
      while (iterator.hasNext()) {
        String repository = iterator.next();
        String[] names = this.mSourceRepositories.get(repository);
        for (String itemDescriptorName : names) {
          Collection<AffectedAsset> assets = deploymentMetaData.getAffectedAssets(repository, itemDescriptorName);
          // A null or empty asset collection just moves on to the next descriptor name.
          if (assets == null || assets.size() == 0) {
            continue;
          }

          if (isLoggingDebug()) {
            logDebug("Processing affectedAssets: repository=" + repository + " itemDescriptorName=" + itemDescriptorName
                + " deploymentType=" + ((deploymentType == 1) ? "FULL" : "INCREMENTAL"));
          }

          for (AffectedAsset asset :assets) {
            if (isLoggingDebug()) {
              logDebug("Asset object: " + "containerType=" + asset.getContainerType().toString() + " containerPath="
                  + asset.getContainerPath() + " identifier=" + asset.getIdentifier() + " assetType="
                  + asset.getAssetType() + " operation=" + asset.getOperation().toString());
            }

            // A new event is built for each asset, so no event state carries over between assets.
            RepositoryChangeEvent event = new RepositoryChangeEvent();
            
            // Use the repository alias if found, otherwise use the path
            String repositoryPath = repository;
            // The alias is looked up by the original repository path; with no alias map or no
            // entry, the path itself is reported.
            Properties repositoryPathAliasMap = getRepositoryPathAliasMap();
            if(repositoryPathAliasMap != null)
            {
              String repositoryPathAlias = repositoryPathAliasMap.getProperty(repository);
              if(repositoryPathAlias != null)
              {
                repositoryPath = repositoryPathAlias;
              }
            }
            event.setSourceRepositoryPath(repositoryPath);

            // Type 1 is a full deployment, so every asset gets the UPDATE action whatever
            // operation was recorded; any other type uses the asset's own operation text.
            if (deploymentType == 1) {
              // For a full deployment every asset is reported as an update
              event.setAction(DeploymentOperationType.UPDATE.name());
            } else {
              // For an incremental deployment the recorded operation is used
              event.setAction(asset.getOperation().toString());
            }

            event.setItemDescriptorName(itemDescriptorName);
            event.setItemId(asset.getIdentifier());
            if (isLoggingDebug()) {
              logDebug("sendEvent: " + event);
            }
            // Items are sent one at a time, so an exception partway through leaves the earlier
            // items already sent.
            sendDataItem(event);
          }
        }
      }
    } catch (DeploymentException de) {
      // The error is only logged and the event is not retried.
      if (isLoggingError()) {
        logError(de);
      }
    }
  }
}
