/*
 * Turns repository property-change events into data items for the GenericDataListenerService
 * pipeline. On start, doStartService resolves every configured repository path (through the
 * optional RepositoryMapper, then the global Nucleus) and the semicolon-separated item descriptor
 * names under it into mSourceRepositories. It then builds per-descriptor update-property filters
 * in mUpdateProperties, registers this object as a listener on each descriptor, and converts the
 * excluded event names into mExcludedEvents. checkUpdateProperties must run after
 * checkSourceRepositories, because it only searches repositories already in mSourceRepositories.
 * propertiesChanged applies both filters and forwards whatever passes through sendDataItem;
 * doStopService unregisters the listener and clears the shared state.
 */
package atg.repository;

import atg.beans.DynamicPropertyDescriptor;
import atg.core.util.StringUtils;
import atg.nucleus.Nucleus;
import atg.nucleus.ServiceException;
import atg.service.datacollection.GenericDataListenerService;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;

/**
 * 
 * @see GenericDataListenerService
 * @version	$Id: //product/DAS/version/10.2/Java/atg/repository/PropertiesChangedListenerService.java#2 $$Change: 768621 $
 */
public class PropertiesChangedListenerService 
  extends GenericDataListenerService
  implements PropertiesChangedListener
{

    //---------------------------------------------------------------------------

  public static String CLASS_VERSION = 
    "$Id: //product/DAS/version/10.2/Java/atg/repository/PropertiesChangedListenerService.java#2 $$Change: 768621 $";

    //---------------------------------------------------------------------------
    
    /**
     * Constant containing UPDATE as String value.
     */
    public static final String UPDATE = "UPDATE";
    
    /**
     * Constant containing DELETE as String value.
     */        
    public static final String DELETE = "DELETE";
    
    /**
     * Constant containing INSERT as String value.
     */        
    public static final String INSERT = "INSERT";
    
    /**
     * Constant containing CACHE_INVALIDATE as String value.
     */        
    public static final String CACHE_INVALIDATE = "CACHE_INVALIDATE";
    
    //---------------------------------------------------------------------------
    /** List of item descriptors of interest for each source repository */
    HashMap mSourceRepositories = new HashMap();

    /** Set of property descriptors listened to for update events, per item descriptor */
    HashMap mUpdateProperties = new HashMap();

    /**
     * event types whose events are not forwarded
     * @beaninfo
     *        description: excluded event types.
     */
    int[] mExcludedEvents;

    //---------------------------------------------------------------------------  
    /**
     * source repository path and the list of item-descriptors name's
     * we are interested in. The format is: in the properties file
     * <blockquote><pre>
     *   sourceRepositoryPathToItemDescriptorNames=\
     *         /atg/dynamo/security/UserRepository=user;profile,\
     *         /atg/dynamo/security/AccessControlRepository=aclentry;group
     * </pre>
     * </blockquote>
     * @beaninfo 
     *       description: mapping from source repository path to semicolon
     *                    separated item-descriptor-names
     *       bindable: false
     *       expert: true
     */
    protected Map mSourceRepositoryPathToItemDecriptorNames;
    /**
     * This misspelled setter owns the field; the correctly spelled property on the next pair
     * delegates to it, so configuring either name sets the same map.
     */
    public void setSourceRepositoryPathToItemDecriptorNames(Map pSourceRepositoryPathToItemDecriptorNames){
        mSourceRepositoryPathToItemDecriptorNames=pSourceRepositoryPathToItemDecriptorNames;
    }
    public Map getSourceRepositoryPathToItemDecriptorNames(){
        return mSourceRepositoryPathToItemDecriptorNames;
    }
    /**
     * Alias that writes through to the misspelled property, so both property names stay in sync.
     */
    public void setSourceRepositoryPathToItemDescriptorNames(Map pSourceRepositoryPathToItemDescriptorNames){
        setSourceRepositoryPathToItemDecriptorNames(pSourceRepositoryPathToItemDescriptorNames);
    }
    public Map getSourceRepositoryPathToItemDescriptorNames(){
        return getSourceRepositoryPathToItemDecriptorNames();
    }
    
    /**
     * repositoryPath:itemDescriptorName to property names that will be listened to
     * for update events. The format is
     * <blockquote>
     *    <pre>
     *       itemDescriptorToPropertyNames=\
     *             /atg/dynamo/security/AccessControlRepository:user=firstName;lastName
     *    </pre>
     * </blockquote>
     * @beaninfo 
     *       description: mapping from itemDescriptor name to semicolon
     *                    separated list of property names that will be listened to.
     *       bindable: false
     *       expert: true
     */
    protected Map mItemDescriptorToPropertyNames;
    public void setItemDescriptorToPropertyNames(Map pItemDescriptorToPropertyNames){
        mItemDescriptorToPropertyNames=pItemDescriptorToPropertyNames;
    }
    public Map getItemDescriptorToPropertyNames(){
        return mItemDescriptorToPropertyNames;
    }
    
    //---------------------------------------------------------------------------  
    /**
     * enabled - if false the service doesn't start (is just empty),
     * if true registers the event listeners and forwards the events
     * as data items
     * @beaninfo
     *        defaultValue: "true"
     *        description: enabled service
     */
    protected boolean mEnabled = true;
    public void setEnabled (boolean pEnabled) {mEnabled = pEnabled;}
    public boolean isEnabled() {return mEnabled;}

    /** 
     * names of the event types whose events are not forwarded
     * @beaninfo
     *        description: excluded event types.
     */
    String[] mExcludedEventTypes;  
    public void setExcludedEventTypes(String[] pEvents) {mExcludedEventTypes = pEvents;}
    public String[] getExcludedEventTypes() {return mExcludedEventTypes;}
    
    //---------------------------------------------------------------------------  
    /**
     * repositoryMapper - mapping facility for the source repository paths
     * @beaninfo
     *        bindable: true
     *        description: repository mapper
     */
    protected RepositoryMapper mRepositoryMapper;
    public void setRepositoryMapper (RepositoryMapper pRepositoryMapper) {
	    mRepositoryMapper = pRepositoryMapper;
	}
    public RepositoryMapper getRepositoryMapper() {return mRepositoryMapper;}

    //---------------------------------------------------------------------------  
    /**
     * Overriden from ServiceImpl, performs PropertiesChangedListener registration
     */    
    @Override
    public void doStartService () throws ServiceException {
        // A disabled service resolves nothing and registers no listeners, and none of the
        // configuration is checked.
        if (!isEnabled()) return;
        
	    // Only a null map is rejected here; an empty map passes and leaves the service started
	    // with no listeners.
	    if (mSourceRepositoryPathToItemDecriptorNames == null)
	        throw new ServiceException ("SourceRepositoryPathToItemDecriptorNames property not specified");

	    // first resolve all source repositories
        checkSourceRepositories();
        
        //checks the update properties
        checkUpdateProperties();

        // then add PropertiesChangedListeners...
        registerListener();

        // then sort out excluded events
        checkExcludedEventTypes();
    }

    //-------------------------------------      
    /** 
     * Overriden from ServiceImpl, removes PropertiesChangedListener registration
     */                
    @Override
    public void doStopService () throws ServiceException{
        // Mirrors the start check, so a disabled service has nothing to unregister.
        if (!isEnabled()) return;
        // Must run before the maps are cleared, because removeListener walks mSourceRepositories
        // to find the descriptors it registered on.
        removeListener();
        // The maps and mExcludedEvents are cleared so the next start rebuilds them from the
        // current configuration.
        mSourceRepositories.clear();
	    mUpdateProperties.clear();
	    // Resetting to null matters because checkExcludedEventTypes appends to an existing array;
	    // without it, a restart with DELETE excluded would hold {1, 1}.
	    mExcludedEvents = null;
    }

    //-------------------------------------   
    /**
     * listen for repository changes.
     */
    protected void registerListener () 
    {
        // Keys are the resolved Repository objects; values are the descriptor arrays built by
        // checkSourceRepositories.
        Iterator it = mSourceRepositories.keySet().iterator();
        while (it.hasNext()) {
            Repository reps = (Repository) it.next();
            RepositoryItemDescriptor[] itemDescriptors = (RepositoryItemDescriptor[]) mSourceRepositories.get(reps);
            for (int i = 0; i < itemDescriptors.length; i++) {
                // The cast means every configured descriptor must be an ItemDescriptorImpl, or a
                // ClassCastException escapes from start.
                ItemDescriptorImpl itemDesc = (ItemDescriptorImpl) itemDescriptors[i];
                itemDesc.addPropertiesChangedListener(this);
            }
        }
    }
    
    //-------------------------------------
    /**
     * remove repository listeners
     */
    protected void removeListener ()
    {
        Iterator it = mSourceRepositories.keySet().iterator();
        while (it.hasNext()) {
            Repository reps = (Repository) it.next();
            RepositoryItemDescriptor[] itemDescriptors = (RepositoryItemDescriptor[]) mSourceRepositories.get(reps);
            for (int i = 0; i < itemDescriptors.length; i++) {
                ItemDescriptorImpl itemDesc = (ItemDescriptorImpl) itemDescriptors[i];
                itemDesc.removePropertiesChangedListener(this);
            }
        }
    }

    //-------------------------------------
    /**
     * resolves source repositories
     */    
    private void checkSourceRepositories () throws ServiceException {
	    // Iterates the configured (unmapped) paths; the mapped path is used only for resolution
	    // and messages.
	    Iterator it = mSourceRepositoryPathToItemDecriptorNames.keySet().iterator();
	    while (it.hasNext ()) {
	        String sourceRepositoryPath = (String) it.next ();
	        String mappedSourceRepositoryPath = null;
	        //  resolve repository path
            if (mRepositoryMapper != null)
		        mappedSourceRepositoryPath = 
		        mRepositoryMapper.getMappedRepositoryPath (sourceRepositoryPath);
            // With no mapper, or a mapper returning null, the configured path is resolved as is;
            // for example, /atg/dynamo/security/UserRepository stays unchanged.
            if (mappedSourceRepositoryPath == null)
		        mappedSourceRepositoryPath = sourceRepositoryPath;
		        
            // An unresolvable path aborts start with a ServiceException, leaving repositories
            // resolved earlier in the map.
            Repository sourceRepository = (Repository) Nucleus.getGlobalNucleus ().resolveName(mappedSourceRepositoryPath);
	        if (sourceRepository == null) 
		        throw new ServiceException ("can't find Source Repository from path: " + mappedSourceRepositoryPath);

	        // The lookup uses the original key, since the configuration map is keyed by unmapped
	        // paths.
	        String itemDescriptorNameList = (String) mSourceRepositoryPathToItemDecriptorNames.get (sourceRepositoryPath);
	        // An empty or missing descriptor list for any path aborts start.
	        if (StringUtils.isEmpty(itemDescriptorNameList))
                throw new ServiceException ("item descriptor names for repository path: " + sourceRepositoryPath + " not specified");
                
            // check item descriptor names
            String itemDescriptorNames[] = StringUtils.splitStringAtCharacter (itemDescriptorNameList, ';');
            // One slot per name; "user;profile" gives an array of length 2 filled in order.
            RepositoryItemDescriptor[] itemDescriptors = new RepositoryItemDescriptor[itemDescriptorNames.length];
	        for (int i = 0; i < itemDescriptorNames.length; i++) 
		    {
                try {
                    // A null descriptor and a RepositoryException both end in a ServiceException
                    // naming the descriptor and the mapped repository path.
                    itemDescriptors[i] = sourceRepository.getItemDescriptor(itemDescriptorNames[i]);
                    if (itemDescriptors[i] == null)
                        throw new ServiceException ("can't find Item Descriptor: " + itemDescriptorNames[i] + " in repository: " + mappedSourceRepositoryPath);
                } 
                catch (RepositoryException e) {
                    throw new ServiceException ("can't find Item Descriptor: " + itemDescriptorNames[i] + " in repository: " + mappedSourceRepositoryPath, e);
                }
	        }
	        
	        // add listener to source repository
            if (isLoggingDebug()) 
                logDebug("Will add listener for source repository: " + mappedSourceRepositoryPath);
	        // Keyed by the Repository object, so two configured paths that resolve to the same
	        // instance leave only the later descriptor array.
	        mSourceRepositories.put(sourceRepository, itemDescriptors);
	    }
    }

    //-------------------------------------
    /**
     * resolves the excluded event types
     */    
    private void checkExcludedEventTypes() {
        // With no exclusions configured, mExcludedEvents stays null and propertiesChanged skips
        // its exclusion scan.
        if (mExcludedEventTypes == null) return;
        for (int i=0;i<mExcludedEventTypes.length;i++) {
            int excludedEventType = -1;
            // Matching ignores surrounding spaces and case; " delete " becomes DELETE and maps to
            // PropertiesChangedEvent.DELETE (1).
            String eventType = mExcludedEventTypes[i].trim().toUpperCase();
            if (DELETE.equals(eventType))
                excludedEventType = PropertiesChangedEvent.DELETE;
            else if (INSERT.equals(eventType))
                excludedEventType = PropertiesChangedEvent.INSERT;
            else if (UPDATE.equals(eventType))
                excludedEventType = PropertiesChangedEvent.UPDATE;
            else if (CACHE_INVALIDATE.equals(eventType))
                excludedEventType = PropertiesChangedEvent.CACHE_INVALIDATE;
            else if (isLoggingError())
                logError(mExcludedEventTypes[i] + " is not a valid event type");
                
            // Unrecognised names keep -1 and are only logged, so they never enter the array.
            if (excludedEventType != -1)
            {
                if (mExcludedEvents == null)
                {
                    mExcludedEvents = new int[] {excludedEventType};
                } else
                {
                    // The array grows by one per valid name: ["DELETE","INSERT"] gives {1} then
                    // {1, 2}. Repeated names are appended again.
                    int size = mExcludedEvents.length;
                    int[] events = new int[ size + 1 ];
                    System.arraycopy(mExcludedEvents,0,events,0,size);
                    events [ size ]= excludedEventType;
                    mExcludedEvents = events;
                }
            }
        }
    }
    
    //-------------------------------------
    /**
     * resolves properties for the item descriptor
     */    
    private void checkUpdateProperties () throws ServiceException {
        // Without this map, no update filtering is set up and every UPDATE event is forwarded.
        if (mItemDescriptorToPropertyNames == null) return;
        
        Iterator it = mItemDescriptorToPropertyNames.keySet().iterator();
        
        while (it.hasNext()) {
            String key = (String) it.next();
            String propertyNameList = (String) mItemDescriptorToPropertyNames.get(key);
            
            // Each entry must name at least one property, or start fails.
            if (StringUtils.isEmpty(propertyNameList))
                throw new ServiceException("Property itemDescriptorToPropertyNames is not propertly defined.");

            String propertyNames[] = StringUtils.splitStringAtCharacter (propertyNameList, ';');
                
            if (propertyNames == null || propertyNames.length == 0)
                throw new ServiceException("Property itemDescriptorToPropertyNames is not propertly defined.");
                
            // The key is split at its first colon:
            // "/atg/dynamo/security/AccessControlRepository:user" gives that path and "user".
            int index = key.indexOf(':');
            
            if (index < 0)
                throw new ServiceException("Property itemDescriptorToPropertyNames is not propertly defined.");
            
            String repositoryPath = key.substring(0, index);
            String itemDescriptorName = key.substring(index + 1);
            
            // The path part goes through the same mapper fallback as in checkSourceRepositories,
            // so both sides compare mapped paths.
            if (mRepositoryMapper != null) {
                String mappedRepositoryPath = mRepositoryMapper.getMappedRepositoryPath(repositoryPath);
                if (mappedRepositoryPath != null)
                    repositoryPath = mappedRepositoryPath;
            }
            
            Iterator it1 = mSourceRepositories.keySet().iterator();
            
            boolean foundRepository = false;
            
            while (it1.hasNext()) {
                // Repositories are matched by absolute name, so the mapped path here must equal
                // the resolved component's absolute name; the cast requires RepositoryImpl.
                RepositoryImpl repos = (RepositoryImpl) it1.next();
                String path = repos.getAbsoluteName();
                
                if (!path.equals(repositoryPath)) continue;
                
                foundRepository = true;
                
                RepositoryItemDescriptor itemDescs [] = (RepositoryItemDescriptor []) mSourceRepositories.get(repos);
                
                boolean foundItemDescriptor = false;
                
                for (int i = 0; i < itemDescs.length; i++) {
                
                    // Only descriptors already listed for this repository in the source
                    // configuration can carry update filters; any other name fails start below.
                    if (!itemDescs[i].getItemDescriptorName().equals(itemDescriptorName)) continue;
                    
                    HashSet pds = new HashSet(propertyNames.length);
                    
                    for (int j=0;j<propertyNames.length;j++) {
                        // Each name is resolved to its property descriptor, and an unknown
                        // property name aborts start.
                        DynamicPropertyDescriptor dpd = itemDescs[i].getPropertyDescriptor(propertyNames[j]);
                        
                        if (dpd == null)
                            throw new ServiceException("Property itemDescriptorToPropertyNames is not propertly defined.");
                        
                        pds.add(dpd);
                    }
                    
                    // The set holds descriptor objects, not names, keyed by the item descriptor
                    // that propertiesChanged later looks up from the event's item.
                    mUpdateProperties.put(itemDescs[i], pds);
                    
                    foundItemDescriptor = true;
                    break;
                }
                
                if (!foundItemDescriptor)
                    throw new ServiceException("Property itemDescriptorToPropertyNames is not propertly defined.");
            }
            
            // The repository part of the key must match one of the resolved source repositories.
            if (!foundRepository)
                throw new ServiceException("Property itemDescriptorToPropertyNames is not propertly defined.");
        }
    }
    
    /**
     * Forwards the event as a data item, unless its type is excluded or,
     * for update events, none of the listened-to properties of the item
     * descriptor changed.
     */    
    public void propertiesChanged(PropertiesChangedEvent pEvent) {
	    // Logged before any filtering, so debug output also shows events that are later dropped.
	    if (isLoggingDebug()) logDebug("PropertiesChangedEvent : " + pEvent.toString());
	    
	    // An event whose type appears in mExcludedEvents returns here without being forwarded.
	    if (mExcludedEvents != null) {
            for (int i = 0; i < mExcludedEvents.length; i++) {
                int excludedEvent = mExcludedEvents[i];
                if (excludedEvent == pEvent.getType()) return;
            }
        }

	    // Update filtering applies only when filters exist, the event is an UPDATE, and it carries
	    // a property map; every other event goes straight to sendDataItem.
	    if (!mUpdateProperties.isEmpty() && pEvent.getType() == PropertiesChangedEvent.UPDATE && pEvent.getProperties() != null) {
	        try {
	            // Any Throwable here, including one from a null item, is logged and the event is
	            // then forwarded unfiltered.
	            RepositoryItemDescriptor itemDesc = pEvent.getItem().getItemDescriptor();
	            
	            if (mUpdateProperties.containsKey(itemDesc)) {
	                HashSet pds = (HashSet) mUpdateProperties.get(itemDesc);
	                
	                Iterator it = pEvent.getProperties().keySet().iterator();
	                
	                boolean foundProperty = false;
	                
	                while (it.hasNext()) {
	                    Object key = it.next();
	                    // Keys of the event's property map are tested against the set of property
	                    // descriptors by equals, so a match needs keys equal to those descriptor
	                    // objects.
	                    if (pds.contains(key)) {
	                        foundProperty = true;
	                        break;
	                    }
	                }
	                
	                // Dropped only when the descriptor has a filter and none of the changed keys
	                // match; descriptors without a filter pass through.
	                if (!foundProperty) return;
	            }
	        }
	        catch (Throwable t) {
	            if (isLoggingError())
	                logError(t);
	        }
	    }

        // Hands the event to the GenericDataListenerService machinery as a data item.
        sendDataItem(pEvent);
    }

}
