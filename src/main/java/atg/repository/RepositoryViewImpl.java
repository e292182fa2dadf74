package atg.repository;

import atg.core.util.ResourceUtils;
import atg.repository.query.QueryCache;
import atg.repository.query.QueryDependency;
import atg.repository.query.QueryDescriptorImpl;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 *  This abstract class provides default implementation for some of the methods
 *  in the RepositoryView interface.  Some methods must be implemented by
 *  subclasses of RepositoryViewImpl.
 */

public abstract class RepositoryViewImpl implements NamedQueryView
{
  public static String CLASS_VERSION = "$Id: //product/DAS/version/10.2/Java/atg/repository/RepositoryViewImpl.java#2 $$Change: 768621 $";

  /** Resource bundle name */
  public final static String RESOURCE_BUNDLE_NAME = "atg.repository.RepositoryResources";

  //-------------------------------------
  /** Query result cache **/
  protected QueryCache mCache = null;

  /**
   * The cache exists from construction onward, so the size and timeout setters below can always
   * delegate to it.
   */
  public RepositoryViewImpl() {
    mCache = new QueryCache(this);
  } // constructor

  public QueryCache getCache() { return mCache; }

  //-------------------------------------
  String mViewName;
  Repository mRepository;
  RepositoryImpl mRepositoryImpl;
  RepositoryItemDescriptor mItemDescriptor;

  /**
   * Sets the name of this view
   */
  public void setViewName(String viewName) {
    mViewName = viewName;
  } // setViewName

  /**
   * Returns the name of this view
   */
  public String getViewName() {
    return mViewName;
  } // getViewName


  /**
   * Sets the repository for this view
   */
  public void setRepository(Repository pRepository) {
    mRepository = pRepository;
    // Only a RepositoryImpl supplies debug logging. With any other repository, isLoggingDebug
    // stays false.
    if ( mRepository instanceof RepositoryImpl )
      mRepositoryImpl = (RepositoryImpl) mRepository;
  } // setRepository


  /**
   * Returns the repository for this view
   */
  public Repository getRepository() { return mRepository; }


  //-------------------------------------
  /**
   * Sets the item descriptor for this view
   */
  public void setItemDescriptor(RepositoryItemDescriptor pItemDescriptor) {
    mItemDescriptor = pItemDescriptor;
  } // setItemDescriptor


  /**
   * Returns the item descriptor for this view
   */
  public RepositoryItemDescriptor getItemDescriptor() { return mItemDescriptor; }

  public abstract QueryBuilder getQueryBuilder();

  //-------------------------------------
  /*
   * Whether we are caching queries
   */
  public boolean getCacheQueries()
  {
    // A cache size of 0 turns caching off. Any other value, including a negative one, turns it on.
    return getQueryCacheSize() != 0;
  } // getCacheQueries


  /**
   * Sets how many different queries worth of info to cache.
   */
  public void setQueryCacheSize (int size)
  {
    // This relies on the logic that the QueryCache internally keeps
    // track of the status of keeping queries.

    getCache().setQueryCacheSize(size);

  } // setQueryCacheSize

  /**
   * Gets how many different queries worth of info to cache.
   */
  public int getQueryCacheSize()
  {
    return getCache().getQueryCacheSize();
  } // getQueryCacheSize


  /**
   * Set how long a query can be cached before it is invalidated.
   * The time is in milliseconds and is relative to when the query
   * was executed (last database fetch).
   */
  public void setQueryExpireTimeout(long time)
  {
    getCache().setQueryExpireTimeout(time);
  } // setQueryExpireTimeout


  /**
   * Gets how long a query can be cached before it is invalidated.
   * The time is in milliseconds.
   */
  public long getQueryExpireTimeout()
  {
    return getCache().getQueryExpireTimeout();
  } // getQueryExpireTimeout


  //-------------------------------------
  /**
   *  This method adds a named query to this RepositoryView.  Named queries can
   *  be  useful when more than one query is used to execute the same semantic request.
   */
  Map mNamedQueryMap =  new HashMap(3);

  public synchronized void addNamedQuery(String pQueryName, QueryDescriptor pDescriptor)
  {
    // Null names or descriptors are ignored without error. Reusing a name replaces the earlier
    // descriptor.
    if (pQueryName==null || pDescriptor==null)
      return;

    synchronized (mNamedQueryMap) {
      mNamedQueryMap.put(pQueryName, pDescriptor);
    }
  } //-- method: addNamedQuery


  /**
   *  This method removes a named query information so it is no longer known by the repository.
   */
  public synchronized void removeNamedQuery(String pQueryName)
  {
    if (pQueryName==null)
      return;
    synchronized (mNamedQueryMap) {
      mNamedQueryMap.remove(pQueryName);
    }
  } //-- method: removeNamedQuery


  /**
   * Executes the query with no sort directives
   */
  public RepositoryItem[] executeQuery(Query pQuery)
    throws RepositoryException
  {
    // All overloads end in the QueryOptions form. When no range end is given, -1 is passed as the
    // ending index.
    return executeQuery(pQuery, 0, -1, null);
  } // executeQuery


  /**
   * Executes the query with the optional sort directives
   */
  public RepositoryItem[] executeQuery(Query pQuery,
				       SortDirectives pDirectives)
    throws RepositoryException
  {
    return executeQuery(pQuery, 0, -1, pDirectives);
  } // executeQuery


  /**
   * Executes the query with no sort directives starting with an inclusive startingIndex
   *
   * @param pQuery - the query to run
   * @param pStartingIndex - an inclusive starting index where 0 specifies the first item
   * @return an array of repository items for the query or null if no results
   */
  public RepositoryItem[] executeQuery(Query pQuery,
				       int pStartingIndex)
    throws RepositoryException
  {
    return executeQuery(pQuery, pStartingIndex, -1, null);
  } // executeQuery


  /**
   * Executes the query with the optional sort directives starting with an inclusive
   * startingIndex
   *
   * @param pQuery - the query to run
   * @param pStartingIndex - an inclusive starting index where 0 specifies the first item
   * @param pDirectives - optional sort directives
   * @return an array of repository items for the query or null if no results
   */
  public RepositoryItem[] executeQuery(Query pQuery,
				       int pStartingIndex,
				       SortDirectives pDirectives)
    throws RepositoryException
  {
    return executeQuery(pQuery, pStartingIndex, -1, pDirectives);
  } // executeQuery


  /**
   * Executes the query with no sort directives and within a bounding range
   *
   * @param pQuery - the query to run
   * @param pStartingIndex - an inclusive starting index where 0 specifies the first item
   * @param pEndingIndex - an inclusive ending index where 0 specifies the first item
   * @return an array of repository items for the query or null if no results
   */
  public RepositoryItem[] executeQuery(Query pQuery,
				       int pStartingIndex,
				       int pEndingIndex)
    throws RepositoryException
  {
    return executeQuery(pQuery, pStartingIndex, pEndingIndex, null);
  } // executeQuery


  /**
   * Executes the query with the optional sort directives and within a bounding range.
   *
   * @param pQuery - the query to run
   * @param pStartingIndex - an inclusive starting index where 0 specifies the first item
   * @param pEndingIndex - an inclusive ending index where 0 specifies the first item
   * @param pDirectives - optional sort directives object
   * @return an array of repository items for the query or null if no results
   */
  public RepositoryItem[] executeQuery(Query pQuery,
				       int pStartingIndex,
				       int pEndingIndex,
				       SortDirectives pDirectives)
    throws RepositoryException
  {
    return (executeQuery(pQuery,  new QueryOptions(pStartingIndex, pEndingIndex, pDirectives, null) ) );
  } // executeQuery


  /**
   * Executes the query with an optional QueryOptions object
   *
   * @param pQuery - the query to run
   * @param pQueryOptions - optional query options object
   * @return an array of repository items for the query or null if no results
   */
  public RepositoryItem[] executeQuery(Query pQuery,
				       QueryOptions pQueryOptions)
    throws RepositoryException
  {
    RepositoryItem[] results;
    // Null options go through the no-argument overload, which builds options and comes back here.
    // Listeners are notified in that inner call, so the check below skips a second event.
    if (pQueryOptions == null) {
      results = executeQuery(pQuery);
    }
    else if (getCacheQueries() &&  !pQueryOptions.getDoNotCacheQuery() ) {
      // The cache is used only when caching is on and these options do not opt out.
      results = getCache().executeCachedQuery(pQuery, pQueryOptions);
    } else {
      results = executeUncachedQuery(pQuery, pQueryOptions);
    }
    
    /* Check if query listeners are present, notify them if they are, 
     * and bundle up query results into the event.  Without options the
     * delegated call has already notified them. */
    if(mQueryListeners != null && pQueryOptions != null)
	sendQueryEvent(pQuery, pQueryOptions, results);

    return results;
  } // executeQuery


  /**
   *  This method associates the provided query with the name.  Query's are
   *  useful to associate with a name when the same query is executed multiple
   *  times.  Using a named query helps the repository anticipate queries and
   *  perform optimizations.  For example, creating and associating a named query
   *  helps the repository perform query pre-paring
   *
   *  @see #addNamedQuery(String, QueryDescriptor)
   */
  public void createNamedQuery(String pQueryName, Query pQuery)
  {
    // Unlike addNamedQuery, a null name or query here fails loudly instead of being ignored.
    if (pQueryName==null) {
      Object args[] = { "query name" };
      throw new IllegalArgumentException(fillInArgs(getResource("createNamedNullArgs"), args));
    }
    if (pQuery==null) {
      Object args[] = { "query" };
      throw new IllegalArgumentException(fillInArgs(getResource("createNamedNullArgs"), args));
    }

    QueryDescriptor queryDesc = new QueryDescriptorImpl(pQueryName, pQuery);
    addNamedQuery(pQueryName, queryDesc);
  } //-- method: createNamedQuery

  /**
   *   Returns the Query associated with a named query.
   *   Named queries can be created by calling createNamedQuery.
   */
  public Query getNamedQuery(String pQueryName)
  {
    if (pQueryName == null)
      return null;

    // The lookup also searches parent views, so a parent's named query can be found here.
    QueryDescriptor queryDesc = getQueryDescriptor(pQueryName);
    if (queryDesc != null)
      return queryDesc.getQuery();
    else
      return null;
  } //-- method getNamedQuery


  /**
   *  This method returns the query name associated with  provided query.  Query's are
   *  useful to associate with a name when the same query is executed multiple
   *  times.  Using a named query helps the repository anticipate queries and
   *  perform optimizations.  For example, creating and associating a named query
   *  helps the repository perform query pre-preparing
   *
   *  @return the name of the query, otherwise null if there is not name associated with the
   *  query
   *
   *  @see #createNamedQuery(String, Query)
   */
  public String getQueryName(Query pQuery)
  {
    if (pQuery==null)
      return null;

    //-- try to find the query in this view's descriptions 
    synchronized (mNamedQueryMap)  {
      Set entries = mNamedQueryMap.entrySet();
      Iterator iter = entries.iterator();
      while (iter.hasNext()) {
        Map.Entry entry = (Map.Entry) iter.next();
        if (entry.getValue() == null)
          continue;

        QueryDescriptor desc = (QueryDescriptor) entry.getValue();
        if ((desc.getQuery()!=null) && desc.getQuery().equals(pQuery))
          return (String) entry.getKey();
      } //-- while we have entries to check
    } //-- synchronized(mNameQueryMap)

    //-- If this isn't a subview, we can't search any further
    if (!(getItemDescriptor() instanceof RepositoryItemDescriptorContainer)) 
      return null;

    RepositoryItemDescriptorContainer container = (RepositoryItemDescriptorContainer)getItemDescriptor();
    RepositoryItemDescriptor parentItemDescriptor = container.getParentItemDescriptor();
    if (parentItemDescriptor==null)
      return null;

    RepositoryView parentView = parentItemDescriptor.getRepositoryView();
    if (!(parentView instanceof NamedQueryView))
      return null;

    NamedQueryView namedParentView = (NamedQueryView)parentView;
    return namedParentView.getQueryName(pQuery);

  } //-- method: getQueryName


  /**
   *  This method returns an array of all the Query names in the repository view
   *  that contains named queries.
   */
  public String[] getNamedQueryNames()
  {
    Set keys = null;
    String[] names;
    synchronized(mNamedQueryMap) {
      // Only this view's own names are returned, not those of parent views. An empty map gives an
      // empty array.
      keys = mNamedQueryMap.keySet();
      names = (String[])keys.toArray(new String[0]);
    }
    return names;
  } //-- method: getNamedQueryNames


  /**
   *  This method returns a QueryDescriptor for the specified query name.
   *  If the query name parameter does not match a query, this method
   *  returns null.
   *
   *  @param pQueryName  The name identifying the query.
   *
   *  @return  A QueryDescriptor identifying the query or <code>null</code>.
   *  @see #addNamedQuery(String, QueryDescriptor)
   */
  public QueryDescriptor getQueryDescriptor(String pQueryName)
  {
    if (pQueryName==null)
      return null;

    QueryDescriptor ret = null;

    //-- try to find the query descriptor in this view's descriptions 
    synchronized (mNamedQueryMap)  {
      ret = (QueryDescriptor)mNamedQueryMap.get(pQueryName);
    }

    // A local name shadows the same name in any parent view.
    if (ret!=null)
      return ret;

    //-- If this isn't a subview, we can't search any further
    if (!(getItemDescriptor() instanceof RepositoryItemDescriptorContainer))
      return null;

    RepositoryItemDescriptorContainer container = (RepositoryItemDescriptorContainer)getItemDescriptor();
    RepositoryItemDescriptor parentItemDescriptor = container.getParentItemDescriptor();
    if (parentItemDescriptor==null)
      return null;


    RepositoryView parentView = parentItemDescriptor.getRepositoryView();
    if (!(parentView instanceof NamedQueryView))
      return null;

    NamedQueryView namedParentView = (NamedQueryView)parentView;
    return namedParentView.getQueryDescriptor(pQueryName);

  } //-- method: getQueryDescriptor


  /**
   * Executes the query using a count to the number of matching rows
   *
   * @param pQuery - the query to run
   *
   * @return the number of matching rows
   */
  public abstract int executeCountQuery(Query pQuery) throws RepositoryException;

  /**
   * Executes the query without consulting the query cache.
   *
   * @return an array of repository items for the query or null if no results
   */
  public abstract RepositoryItem[]
    executeUncachedQuery(Query pQuery, QueryOptions pQueryOptions) throws RepositoryException;

  /**
   * Executes the query using query parameters.  If a view supports query parameters,
   * it should implement this method and ignore query options based on supported view
   * attributes.
   */
  public RepositoryItem[] executeUncachedQuery(Query pQuery, QueryOptions pOptions,
                                      Object[] pParameterValues) throws RepositoryException
    {
      // Views that accept parameter values must override this. The default always fails.
      throw new UnsupportedFeatureException(getResource("parametersNotSupported"));
    }
  


  /**
   * This removes out-of-date data from the query cache.
   */
  public void invalidateQueryCache()
  {
    getCache().invalidate();
  } // invalidateQueryCache


  /* Utility function to work with QueryCache. */
  public boolean canCacheQuery(List pDependencies)
  {
    // An empty list counts as cacheable, but the list itself must not be null. One uncacheable
    // dependency is enough to refuse.
    for (int i=0; i < pDependencies.size(); i++) {
      QueryDependency dep = (QueryDependency)pDependencies.get(i);
      if (!dep.isCacheable())
        return false;
    }
    return true;
  } // canCacheQuery


  /* Utility function to work with QueryCache. */
  public void removeQueryDependency(QueryDependency pList)
  {
    getCache().removeQueryDependency(pList);
  } // removeQueryDependency


  //===============================================================================
  // Miscellaneous helper methods

  /** Whether we are logging debugging messages. */
  boolean isLoggingDebug()
  {
    return mRepositoryImpl != null && mRepositoryImpl.isLoggingDebug();
  } // isLoggingDebug


  /** Reports a debugging message. */
  void logDebug(String pMessage)
  {
    // Assumes mRepositoryImpl is set. Guard calls with isLoggingDebug.
    mRepositoryImpl.logDebug(pMessage);
  } // logDebug


  /**
   * Used for resource bundle lookup.
   */
  String getResource(String pMessage)
  {
    // With a null bundle, the message is looked up by bundle name.
    return ResourceUtils.getMsgResource(pMessage, RESOURCE_BUNDLE_NAME, null); 
  } // getString


  /**
   * Used to generate a formatted message (formats embedded arguments).
   */
  String fillInArgs(String pMessage, Object[] pArgs)
  {
    return MessageFormat.format(pMessage, pArgs);
  } // fillInArgs

   /** Query Listeners **/
    ArrayList mQueryListeners = null;

    
    /**
      Adds a listener that is notified of each executed query.
      The listeners are kept in a local list.
      */
    public synchronized void
      addQueryListener(QueryListener pListener) {
	// The list exists only while at least one listener is registered.
	if(mQueryListeners == null)
	    mQueryListeners = new ArrayList();
	
	mQueryListeners.add(pListener);
    } // end addQueryListener

    
    public synchronized void
	removeQueryListener(QueryListener pListener)
    {
	if ( mQueryListeners == null )
	    return;
	
	mQueryListeners.remove(pListener);

	// Dropping the empty list keeps null as the cheap test for "no listeners".
	if ( mQueryListeners.size() == 0 )
	    mQueryListeners = null;
    }

    public List
	getQueryListeners() {
	// Returns the live list, or null when none are registered.
	return mQueryListeners;
    }

    public void
	sendQueryEvent(Query pQuery, 
		       QueryOptions pQueryOptions,
		       RepositoryItem[] pResults)
    {
	
	// This unlocked check is a fast path. It is repeated under the lock before copying.
	if ( mQueryListeners == null )
	    return;

	ArrayList l;
	synchronized (this) {
	    if ( mQueryListeners == null )
		return;
	    // The copy lets listeners run outside the lock and lets them add or remove listeners
	    // without disturbing this loop.
	    l = (ArrayList)mQueryListeners.clone();
	}
	
	String queryName;
	QueryEvent e;

	String[] resultIds = null;
	// A null result set is sent as null ids, not as an empty array. Every element of pResults must
	// be non-null.
	if(pResults != null) {
	    resultIds = new String[pResults.length];
	    for (int i = 0; i < pResults.length; i++)
		resultIds[i] = pResults[i].getRepositoryId();
	}

	
	// Get the queryName if possible
	if((queryName = getQueryName(pQuery)) != null )
	    e = new QueryEvent(this, 
			       this, 
			       queryName, 
			       pQueryOptions.getStartingIndex(), 
			       pQueryOptions.getEndingIndex(),
			       resultIds, 
			       true);
	else
	    // Otherwise, resort to query repr. as queryName
	    e = new QueryEvent(this, 
			       this, 
			       pQuery.getQueryRepresentation(),
			       pQueryOptions.getStartingIndex(),
			       pQueryOptions.getEndingIndex(), 
			       resultIds,
			       false);	
	// Send it
	for ( int i = 0, size = l.size(); i < size; ++i ) {
	    QueryListener cl = (QueryListener)l.get(i);
	    cl.queryExecuted(e);
	}
    } // end sendQueryEvent

} // RepositoryViewImpl
