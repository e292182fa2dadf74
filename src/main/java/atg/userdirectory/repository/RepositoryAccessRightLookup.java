package atg.userdirectory.repository;

import atg.nucleus.GenericService;
import atg.nucleus.ServiceException;
import atg.repository.Query;
import atg.repository.QueryBuilder;
import atg.repository.QueryExpression;
import atg.repository.Repository;
import atg.repository.RepositoryException;
import atg.repository.RepositoryItemDescriptor;
import atg.repository.RepositoryView;
import atg.userdirectory.AccessRightLookup;

/**
 * Nucleus service that tells whether an access right with a given name exists in a configured item
 * descriptor. All four properties must be set before start. The repository view is resolved once,
 * at start.
 */
public class RepositoryAccessRightLookup extends GenericService implements
		AccessRightLookup {
  //-------------------------------------
  /** Class version string */
  public static String CLASS_VERSION =
    "$Id: //product/DAS/version/10.2/Java/atg/userdirectory/repository/RepositoryAccessRightLookup.java#2 $$Change: 791340 $";

  //-------------------------------------
  // Property: AccessRightRepository
  // Repository where access rights are stored
  private Repository mAccessRightRepository = null;

  //-------------------------------------
  // Property: AccessRightItemDescriptorName
  // The name of the item within the repository used for access right entries
  private String mAccessRightItemDescriptorName = null;

  //-------------------------------------
  // Property: AccessRightNamePropertyName
  // The property within the repository item descriptor used to hold the name 
  // of the access right
  private String mAccessRightNamePropertyName = null;

  //-------------------------------------
  // Property: AccessRightDisplayNamePropertyName
  // The property within the repository item descriptor used to hold the display name
  // of this access right
  private String mAccessRightDisplayNamePropertyName = null;
  
  //-------------------------------------
  // Property: AccessRightRepositoryView
  // NON-Property - derived from the repository, above
  private RepositoryView mAccessRightRepositoryView = null;
  
  //-------------------------------------
  /**
   * <p>Convenience method for defining the property name used to map to access right 
   * keys within a RepositoryItem representing an access right </p>
   * @param pAccessRightNamePropertyName - String - Name to associate with access right key 
   * @beaninfo
   *    description: <p>Defines the name of the property used to map to access right names</p>
   */
  public void setAccessRightNamePropertyName(String pAccessRightNamePropertyName){ 
  	// Read on every hasAccessRight call, so a change takes effect on the next lookup without a
  	// restart.
  	mAccessRightNamePropertyName = pAccessRightNamePropertyName; 
  } // end setAccessRightNamePropertyName()

  //-------------------------------------
  /**
   * Get the name of the property used to map to access right names 
   * @return - String - Property name being used to map to access right names
   */
  public String getAccessRightNamePropertyName() { return mAccessRightNamePropertyName; }

  //-------------------------------------
  /**
   * <p>Convenience method for defining the property name used to map to access right 
   * display names within a RepositoryItem representing an access right </p>
   * @param pAccessRightDisplayNamePropertyName - String - Name of the access right display name property 
   * @beaninfo
   *    description: <p>Defines the name of the property used to map to access right display names</p>
   */
  public void setAccessRightDisplayNamePropertyName(String pAccessRightDisplayNamePropertyName){ 
  	mAccessRightDisplayNamePropertyName = pAccessRightDisplayNamePropertyName; 
  } // end setAccessRightDisplayNamePropertyName()

  //-------------------------------------
  /**
   * Get the name of the property used to map to access right display names 
   * @return - String - Property name being used to map to access right display names
   */
  public String getAccessRightDisplayNamePropertyName() { return mAccessRightDisplayNamePropertyName; }

  //-------------------------------------
  /**
   * <p>Convenience method for defining the name of the repository item descriptor 
   * associated with an access right</p>
   * @param pAccessRightItemDescriptorName - String - Name of the item descriptor for 
   *                access rights 
   * @beaninfo
   *    description: <p>Defines the name for the repository item descriptor containing access rights</p>
   */
  public void setAccessRightItemDescriptorName(String pAccessRightItemDescriptorName){ 
  	mAccessRightItemDescriptorName = pAccessRightItemDescriptorName; 
  } // end setAccessRightItemDescriptorName()

  //-------------------------------------
  /**
   * Get the name of the repository item descriptor associated with access rights 
   * @return - String - Name of descriptor containing access rights
   */
  public String getAccessRightItemDescriptorName() { return mAccessRightItemDescriptorName; }

  //-------------------------------------
  /**
   * <p>Convenience method for defining the repository 
   * associated with access rights</p>
   * @param pAccessRightRepository - Repository - Repository containing 
   *                access rights 
   * @beaninfo
   *    description: <p>Defines the repository containing access rights</p>
   */
  public void setAccessRightRepository(Repository pAccessRightRepository){ 
  	// Changing this or the descriptor name after start does not affect lookups, because the view
  	// is derived only in doStartService.
  	mAccessRightRepository = pAccessRightRepository; 
  } // end setAccessRightRepository()

  //-------------------------------------
  /**
   * Get the repository, as configured for reading access rights
   * @return - Repository
   */
  public Repository getAccessRightRepository() { return mAccessRightRepository; }

  /**
   * Each required property is checked in turn, and the first missing one stops startup with its
   * own message.
   */
  @Override
  public void doStartService() throws ServiceException{
  	// Verify that all properties are set up
  	if(mAccessRightRepository == null){
  		throw new ServiceException(RepositoryUserDirectoryConstants.getStringResource("repositoryAccessRightLookup.nullRepository"));
  	} // end if
		if(mAccessRightItemDescriptorName == null){
			throw new ServiceException(RepositoryUserDirectoryConstants.getStringResource("repositoryAccessRightLookup.nullItemDescriptorName"));
		} // end if
		if(mAccessRightNamePropertyName == null){
			throw new ServiceException(RepositoryUserDirectoryConstants.getStringResource("repositoryAccessRightLookup.nullAccessRightNamePropertyName"));
		} // end if
		if(mAccessRightDisplayNamePropertyName == null){
			throw new ServiceException(RepositoryUserDirectoryConstants.getStringResource("repositoryAccessRightLookup.nullAccessRightDisplayNamePropertyName"));
		} // end if
  	
		// Set up access right repository view
		try {
			RepositoryItemDescriptor accessRightItemDescriptor = 
				mAccessRightRepository.getItemDescriptor(mAccessRightItemDescriptorName);
			
			// Bail on a null
			if(accessRightItemDescriptor == null){
				// An unknown descriptor name can give null here. That becomes a ServiceException
				// naming the descriptor and the repository.
				throw new ServiceException(RepositoryUserDirectoryConstants.getStringResource("repositoryAccessRightLookup.nullItemDescriptor",
						                        new Object[]{mAccessRightItemDescriptorName, mAccessRightRepository.getRepositoryName()}));
			} // end if

			// Get the view
			mAccessRightRepositoryView = accessRightItemDescriptor.getRepositoryView();
		} catch(RepositoryException exc){
			// Wrapped so the service fails to start rather than running without a view.
			throw new ServiceException(exc);
		}
  } // end doStartService()
  
  //-------------------------------------
  /**
  * Determines if the access right represented by the provided access right name
  * exists within the backing repository.
  * @param pAccessRightName - String - The ID of the access right to look up
  * @return - boolean - true indicates the access right exists, false otherwise.  
  * Since no exceptions are thrown by this method, a return value of false can 
  * be due to an access right not existing, or an error accessing the information
	*/
	public boolean hasAccessRight(String pAccessRightName){
		// Default to disallow access
    boolean hasAccess = false;		
		
		// All we're doing is looking to see if an access right entry exists for this access right 
    // name; see that
		String accessRightNamePropertyName = getAccessRightNamePropertyName();
		
		// Must be called only after the service has started, since the view is set there. A null
		// name property gives false without running a query.
		if(accessRightNamePropertyName == null) return hasAccess;
		
		// If we get out of here before returning, we don't have it!
		try{
			// Set up the name query
			QueryBuilder accessRightQueryBuilder = mAccessRightRepositoryView.getQueryBuilder();
			QueryExpression namePropertyExpression = 
				accessRightQueryBuilder.createPropertyQueryExpression(getAccessRightNamePropertyName());
			QueryExpression nameValueExpression = accessRightQueryBuilder.createConstantQueryExpression(pAccessRightName);
			// Counts matching entries instead of loading them. Any count above zero is a match, so
			// duplicate names still give true.
			Query accessRightNameQuery = 
				accessRightQueryBuilder.createComparisonQuery(namePropertyExpression, nameValueExpression, QueryBuilder.EQUALS);
	
			// A single entry is all we need here, if it exists
			if(mAccessRightRepositoryView.executeCountQuery(accessRightNameQuery) > 0){
				// Gotcha!  Set access right accordingly
				hasAccess = true;
			} else {
				// The view name is read only when debug logging is on.
				if(isLoggingDebug()){ 
					String arViewName = mAccessRightRepositoryView.getViewName();
					logDebug("no item in descriptor : " + arViewName + " with name: " + pAccessRightName); 
				} // end if
			} // end if-else
		} catch(RepositoryException exc){
			// If an exception was thrown, we never found an item
			if(isLoggingError()){ logError(exc); }
		}

		// Our work here is done
		return hasAccess;
	} // end hasAccessRight
	
} // end class
