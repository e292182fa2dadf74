package atg.userdirectory.repository;

import atg.beans.DynamicBeans;
import atg.dtm.TransactionDemarcation;
import atg.dtm.TransactionDemarcationException;
import atg.repository.MutableRepository;
import atg.repository.MutableRepositoryItem;
import atg.repository.Repository;
import atg.repository.RepositoryException;
import atg.repository.RepositoryItem;
import atg.repository.RepositoryItemDescriptor;
import atg.repository.RepositoryItemGroup;
import atg.service.cache.Cache;
import atg.userdirectory.DirectoryModificationException;
import atg.userdirectory.DirectoryPrincipal;
import atg.userdirectory.Organization;
import atg.userdirectory.OrganizationalEntity;
import atg.userdirectory.Role;
import atg.userdirectory.RoleNotAssignableException;
import atg.userdirectory.UserDirectory;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import javax.transaction.TransactionManager;

/**
 * Base for directory entities backed by a repository item. Subclasses supply the view name and the
 * property names for assigned roles, ancestors and parent. Read methods run inside a transaction
 * demarcation. They return an empty collection, not null, when nothing is found or an error is
 * logged.
 */
public abstract class OrganizationalEntityImpl implements
		OrganizationalEntity {
  //-------------------------------------
  /** Class version string */
  public static String CLASS_VERSION =
    "$Id: //product/DAS/version/10.2/Java/atg/userdirectory/repository/OrganizationalEntityImpl.java#2 $$Change: 768621 $";

  //-------------------------------------
  // Property: RepositoryItem
  // Holds the repository item that is "backing" this org ent
  protected RepositoryItem mRepositoryItem = null;

  //-------------------------------------
  // Property: Directory
  // Holds a reference to the User Directory that created this org ent
  protected RepositoryUserDirectoryImpl mDirectory = null;

	/**
	 * Returns the (orginating) UserDirectory that provided this org ent; not
	 * necessarily a UserDirectoryFederator
	 * 
	 * @see atg.userdirectory.OrganizationalEntity#getUserDirectory()
	 */
	public UserDirectory getUserDirectory(){ return mDirectory; }

  //-------------------------------------
	/**
	 * 
	 * @return the repository item belonging to this org ent
	 */
	public RepositoryItem getRepositoryItem(){ return mRepositoryItem; }
	
  //-------------------------------------
	/**
	 * 
	 * @return the repository view name of this org ent
	 */
	abstract String getEntityViewName();
	
	//-----------------------
	abstract String getAssignedRolesPropertyName();
	
	abstract String getAncestorOrganizationsPropertyName();
	
	abstract String getParentOrganizationPropertyName();
	
  //-------------------------------------
	/**
  * <p> Get all the roles, groups and parent groups associated with the org entity </p>
  * <p> This collection consists of the following:
  * <ul><li>Roles assigned to the org entity</li></ul>
  * <ul><li>Roles from any groups/parent groups which include this org entity as a member</li></ul>
  * <ul><li>Ancestor organizations and the roles assigned to them</li>
  *     <li>Note that duplicates are not added</li></ul>
  * @return collection of principals
	 * 
	 * @see atg.userdirectory.OrganizationalEntity#getEffectivePrincipals()
	 */
	@SuppressWarnings("rawtypes")
	@Override
	public Collection getEffectivePrincipals() {

		// Result order is this entity's assigned roles, then matching group roles, then each
		// ancestor org followed by its assigned roles. The contains() checks keep only the first
		// occurrence, so the list holds no duplicates. A failure partway is only logged, and
		// whatever was collected before it is still returned.
		if(isLoggingDebug()){ logDebug("getting effective principals of org ent: " + getPrimaryKey()); }

		// Declare a temp list (truly generic; can be any princ) for result set
		@SuppressWarnings("unchecked")
    ArrayList ret = null;
		
    // Set up a transaction
    TransactionManager tm = mDirectory.getTransactionManager();
    TransactionDemarcation td = new TransactionDemarcation();
    
    try{
      td.begin(tm, TransactionDemarcation.REQUIRED);

      // Go get the assigned user roles; add to the list
      	Collection roles = getAssignedRoles();

      	if(roles != null && roles.size() > 0){
      		// Created lazily so that an empty result ends as the immutable
      		// Collections.emptyList(). Callers get an immutable list when nothing is found and a
      		// mutable ArrayList otherwise.
      		if(ret == null){ ret = new ArrayList(roles.size()); }

      		Iterator it = roles.iterator();
      		while(it.hasNext()){
      			Role role = (Role)it.next();
      			if(!ret.contains(role)){
      				ret.add(role);
      			} // end if
      		} // end while      		
      	} // end if

      	// Get all roles from all groups, and any parent groups to which this org ent belongs
      	Collection groupRoles = mDirectory.getRepositoryItemGroupRoleFolder().getRoles();
      	// Every group role in the directory's folder is examined, not just the groups of this
      	// entity. The type check and membership test below filter them.
      	if(groupRoles != null){
	    		Iterator groupRoleIterator = groupRoles.iterator();
	    		while((groupRoleIterator != null) && groupRoleIterator.hasNext()){
	    			RepositoryItemGroupRole groupRole = (RepositoryItemGroupRole)groupRoleIterator.next();
	    			RepositoryItemGroup group = groupRole.getRepositoryItemGroup();

	    			// Is this group of the type that includes this org ent, even as a parent group?
	    			// Simple case: go straight for the view name
	    			String groupViewName = group.getRepositoryViewName();
	    			boolean typeMatch = false;
	    			if(groupViewName.equals(getEntityViewName())){
	    				typeMatch = true;
	    			} else {
	    				// Not same, not good enough to reject
	    				// Need to dig deeper: group item may actually be in the view hierarchy of this item
	    				// The group must then be of type or subtype of this item, but not equal to the view name
	    				Repository rep = mDirectory.getRepository();
	    				// Falls back to the descriptor hierarchy, so a group defined on another
	    				// view can still hold this entity when areInstances accepts it.
	    				try{
		    				RepositoryItemDescriptor groupItemDesc = rep.getItemDescriptor(groupViewName);
		    				RepositoryItemDescriptor entityItemDesc = rep.getItemDescriptor(getEntityViewName());
	    					
		    				// Now, check to see if this org ent is part of the group hierarchy
		    				// using the item descriptor relationship
		    				if(entityItemDesc.areInstances(groupItemDesc)){ typeMatch = true; }
	    				} catch(RepositoryException e){
	    					// typeMatch stays false here, so this group role is skipped and the
	    					// scan continues with the next one.
	    					if(mDirectory.isLoggingError()){ mDirectory.logError(e); }  // in this case...just log and move on
	    				} // end catch
	    			} // end if-else groupViewName.equals(this.viewName)
	    			
	    			// See if this group/group role entry is "hosting" this org ent, at all
	    			if(typeMatch){  // only try if we have a good type
	      			// Membership is tested against the backing repository item, not this wrapper.
	      			if(group.isGroupMember(mRepositoryItem)){
	      				if(ret == null){ ret = new ArrayList(groupRoles.size()); }  // must be a group role!
    		      	
	      				// The group role object itself is added, not a Role from the role cache.
	      				if(!ret.contains(groupRole)){
		        			ret.add(groupRole);
		        		} // end if
    	    		} // end if group.isGroupMember()
	    			} // end if typeMatch
	    		} // end while
      	} // end if parent/grandparent group coll not empty

      	// Check to see if there are any assigned ancestor organizations
      	Collection ancestorOrgs = getAncestorOrganizations();
      	if(ancestorOrgs != null && ancestorOrgs.size() > 0){
      		if(ret == null){ ret = new ArrayList(ancestorOrgs.size()); }

      		Iterator ancIterator = ancestorOrgs.iterator();
      		while(ancIterator.hasNext()){
      			// Each ancestor is added before its own roles, so orgs and their roles are
      			// interleaved in the result. Only the ancestors' assigned roles are added; their
      			// group roles are not looked up here.
      			Organization org = (Organization)ancIterator.next();
      			
      			// Add the org itself
      			if(!ret.contains(org)){
      				ret.add(org);
      			} // end if
      			
      			// Each ancestor's getAssignedRoles begins and ends its own demarcation inside the
      			// one begun above.
      			Collection ancRoles = org.getAssignedRoles();
      			
      			// Add all roles belonging to these orgs
      			if(ancRoles != null && ancRoles.size() > 0){
      				Iterator it = ancRoles.iterator();
      				while(it.hasNext()){
      					Role role = (Role)it.next();
      					if(!ret.contains(role)){
      						ret.add(role);
      					} // end if
      				} // end while
      			} // end if
      		} // end while
      	} // end if
    } catch(Exception e){
    	// Any exception, including a ClassCastException from the casts above, ends collection
    	// early. Principals gathered up to that point are kept and returned.
    	if(mDirectory.isLoggingError()){ mDirectory.logError(e); }
    } finally{
    	// A failure to end the demarcation is ignored, so the collected result is still returned.
    	try{
	    	// Clean up current transaction
	    	td.end();
    	} catch(TransactionDemarcationException e){
	    } // end try-catch
    } // end try-catch-finally

    // If there were no principals assigned, return an empty list
    if(ret == null){ return Collections.emptyList(); }
    else { return ret; }
	}

  //-------------------------------------

	@Override
	public Organization getParentOrganization() {
		// Returns null when the parent property is empty, and also on any error, which is only
		// logged. The parent comes from the organization cache by primary key.
		if(mDirectory.isLoggingDebug()){
			mDirectory.logDebug("getting parent organization of: " + getName());
		} // end if
		
    // Default to returning null (perhaps no parent org)
    Organization org = null;
    
    // Run as a transaction
    // Begin a new transaction if none exists
    TransactionManager tm = mDirectory.getTransactionManager();
    TransactionDemarcation td = new TransactionDemarcation();
    try{
      td.begin(tm, TransactionDemarcation.REQUIRED);

      // Go get the single repository item pointing to the parent organization
      RepositoryItem parentItem = (RepositoryItem)DynamicBeans.getSubPropertyValue(getRepositoryItem(), getParentOrganizationPropertyName());

      if(isLoggingDebug()){
      	if(parentItem == null){ logDebug("no parent organization of org entity: " + getName()); }
      	else { logDebug("parent org id is: " + parentItem.getRepositoryId()); }
      } // end if

      // A null here is legit; object graph will have above it
      if(parentItem != null){
	      // Go to the cache to get the item, look it up by name
	      Cache orgCache = mDirectory.getOrganizationCache();
	      // Uses the same findPrimaryKey form and cache as getAncestorOrganizations, so parent and
	      // ancestors resolve to the same cached objects.
	      org = (Organization)orgCache.get(mDirectory.findPrimaryKey(parentItem, 1));
      } // end if
    	
    } catch(Exception e){
    	if(mDirectory.isLoggingError()){ mDirectory.logError(e); }
    } finally{
    	try{
	    	// Clean up current transaction
	    	td.end();
    	} catch(TransactionDemarcationException e){
	    } // end try-catch
    } // end try-catch-finally
    
    if(org != null && mDirectory.isLoggingDebug()){ mDirectory.logDebug("found parent org with primary key: " + org.getPrimaryKey()); }
		return org;
	}

  //-------------------------------------

	/**
	 * @return All (expanded) parent/grandparent/etc organizations assigned to this org ent
	 * 
	 * @see atg.userdirectory.OrganizationalEntity#getAncestorOrganizations()
	 */
	@Override
	public List getAncestorOrganizations() {
		// Keeps the order of the ancestor list property. Null entries, and items for which the
		// cache gives null, are skipped. Unlike getEffectivePrincipals, an error discards the
		// partial result and gives an empty list.
		if(isLoggingDebug()){ logDebug("getting ancestor orgs for org ent: " + getPrimaryKey()); }

		List ret = null;

    // Run as a transaction
    // Begin a new transaction if none exists
    TransactionManager tm = mDirectory.getTransactionManager();
    TransactionDemarcation td = new TransactionDemarcation();
    try{
      td.begin(tm, TransactionDemarcation.REQUIRED);

      // Go get the collection of ancestor items
      List ancestorItems = (List)DynamicBeans.getSubPropertyValue(getRepositoryItem(), this.getAncestorOrganizationsPropertyName());

      // A empty or null collection is legit
      if(ancestorItems != null && ancestorItems.size() > 0){
      	Iterator ancIterator = ancestorItems.iterator();
      	while(ancIterator.hasNext()){
      		RepositoryItem ancItem = (RepositoryItem)ancIterator.next();
      		if(ancItem == null){
      			if(isLoggingDebug()){ logDebug("detected NULL in org " + getPrimaryKey() + " ancestor orgs list.  ignoring"); }
      			continue;
      		}
      		// Find primary key we'll need to get item from cache
      		String ancPrimaryKey = mDirectory.findPrimaryKey(ancItem, 1);

      		// Get the org from the organization cache
      		Cache orgCache = mDirectory.getOrganizationCache();
		    	Organization org = null;
		    	org = (Organization)orgCache.get(ancPrimaryKey);

		    	// Created on the first non-null item even if the cache then yields nothing, so the
		    	// result can be an empty ArrayList rather than the immutable empty list.
		    	if(ret == null){ ret = new ArrayList(ancestorItems.size()); }
		    	if (org != null) {
		    		ret.add(org);
		    	} // end if

      	} // end while
      } // end if
    	
    } catch(Exception e){
    	if(mDirectory.isLoggingError()){ mDirectory.logError(e); }
    	// Returning here still runs the finally block, so the demarcation is ended.
    	return Collections.emptyList();
    } finally{
    	try{
	    	// Clean up current transaction
	    	td.end();
    	} catch(TransactionDemarcationException e){
	    } // end try-catch
    } // end try-catch-finally
 
    if(ret == null){ return Collections.emptyList(); }
    return ret;
	}

	/**
	 * 
	 * @see atg.userdirectory.OrganizationalEntity#getAssignedRoles()
	 */
	@Override
	public Collection getAssignedRoles() {
		// Returns the cached Role objects, with duplicates collapsed by Role equality. Null items
		// are skipped, as are roles whose cache lookup fails or gives null.
		if(isLoggingDebug()){ logDebug("getting assigned roles for org ent: " + getPrimaryKey()); }

		Set ret = null;

    // Run as a transaction
    // Begin a new transaction if none exists
    TransactionManager tm = mDirectory.getTransactionManager();
    TransactionDemarcation td = new TransactionDemarcation();
    try{
      td.begin(tm, TransactionDemarcation.REQUIRED);

      // Go get the set of assigned role items
      Set roleItems = (Set)DynamicBeans.getSubPropertyValue(getRepositoryItem(), getAssignedRolesPropertyName());

      // A empty or null collection is legit; signals there are no roles assigned
      if(roleItems != null && roleItems.size() > 0){
      	Iterator roleIterator = roleItems.iterator();
      	while(roleIterator.hasNext()){
      		RepositoryItem roleItem = (RepositoryItem)roleIterator.next();
      		if(roleItem == null){
      			if(isLoggingDebug()){ logDebug("detected NULL in org " + getPrimaryKey() + " roles orgs set.  ignoring"); }
      			continue;
      		}
      		// Find primary key we'll need to get item from cache
      		String rolePrimaryKey = mDirectory.findPrimaryKey(roleItem, RepositoryUserDirectoryImpl.KIND_ROLE);

      		// Get the role from the role cache
      		Cache roleCache = mDirectory.getRoleCache();
	    		Role role = null;
	    		// A cache failure for one role is logged and the loop moves on. Any other
	    		// exception ends the whole scan.
	    		try{
	    		  role = (Role)roleCache.get(rolePrimaryKey);
	    		}catch (Exception xc){
	    			if(mDirectory.isLoggingError()){ mDirectory.logError(xc.toString()); }
	    	  }

		    	if(ret == null){ ret = new HashSet(); }
		    	if (role != null) {
		    		ret.add(role);
		    	} // end if

      	} // end while
      } // end if
        	
    } catch(Exception e){
    	if(mDirectory.isLoggingError()){ mDirectory.logError(e); }
    } finally{
    	try{
	    	// Clean up current transaction
	    	td.end();
    	} catch(TransactionDemarcationException e){
	    } // end try-catch
    } // end try-catch-finally
 
    // Immutable empty set when the property is null or empty.
    if(ret == null){ return Collections.emptySet(); }
    return ret;
	}

	/**
	 * 
	 * @see atg.userdirectory.OrganizationalEntity#hasAssignedRole(atg.userdirectory.Role)
	 */
	@Override
	public boolean hasAssignedRole(Role pRole) {
		// Each call rereads the item and the role cache through getAssignedRoles. A role counts
		// only if it equals one of the cached Role objects.
		if(isLoggingDebug()){ logDebug("determining if org ent: " + getPrimaryKey() + " has role " + pRole.getPrimaryKey()); }

		Collection assignedRoles = getAssignedRoles();
		if(assignedRoles != null && assignedRoles.size() > 0){
			return assignedRoles.contains(pRole);
		} else {
			return false;
		}
	}

	/**
	 * 
	 * @see atg.userdirectory.OrganizationalEntity#assignRole(atg.userdirectory.Role)
	 */
	@Override
	public boolean assignRole(Role pRole) throws DirectoryModificationException {
		// Returns false for a null role, for a role already held, and when the update fails; such
		// failures are logged, not thrown. Throws for a non-assignable role or a repository that
		// is not mutable.
		boolean addSuccessful = false;

		if (pRole == null) {
			return addSuccessful;
		} // end  if

		if (isLoggingDebug()) {
			logDebug("assigning role: " + pRole.getName()
					+ " to org ent: " + 
					getName());
		}// end if

		// do not add non-assignable role to a directory principal
		if (!pRole.isAssignable()) {
			throw new RoleNotAssignableException();
		} // end if

		// Do we already have this role, if so, take no action
		if(hasAssignedRole(pRole)){
		  if(isLoggingDebug()){logDebug("User already has role : " + pRole);}
		  return false;
		}
		
		// ensure repository is a modifiable repository
		if (!(mDirectory.getRepository() instanceof MutableRepository)) {
			throw new DirectoryModificationException(
			    MessageFormat.format(
			    		RepositoryUserDirectoryConstants.REPOSITORY_NOT_MUTABLE, 
					      mDirectory.getRepository()
					          .getRepositoryName()));
		} // end if
		
		// By loading the repository item explicitly we don't need to worry about
		// multiple occurrances of the same role
		RepositoryItem roleRepositoryItem = 
			((RoleImpl)pRole).getRepositoryItem();

		// Run repository updates in a transaction
		// Set up a transaction
		TransactionManager tm = mDirectory.getTransactionManager();
		// The RoleImpl cast above is outside the try, so a Role of any other class fails with a
		// ClassCastException to the caller.
		TransactionDemarcation td = new TransactionDemarcation(); 
		try {
			// The change is made on the item fetched with getItemForUpdate, not on
			// mRepositoryItem. The role item is added to that item's property collection and
			// written back with updateItem.
			td.begin(tm, TransactionDemarcation.REQUIRED);
		
			// Get cur repository	
			MutableRepository rep = (MutableRepository)mDirectory.getRepository();
		
			// Load/update the org ent so we can modify it
			MutableRepositoryItem mutItem = rep.getItemForUpdate(mRepositoryItem.getRepositoryId(), 
					mRepositoryItem.getItemDescriptor().getItemDescriptorName());
		
			// Get a reference to this org ent's set of roles
			Collection roles = (Collection)DynamicBeans.getSubPropertyValue(mutItem, this.getAssignedRolesPropertyName());;
		
			// Add the new role
			roles.add(roleRepositoryItem);
			
			// Commit the updates
			rep.updateItem(mutItem);

			// Set only after updateItem returns, so any earlier exception leaves false.
			addSuccessful = true;
		} catch (Exception tde) {
			if (mDirectory.isLoggingError()) {
				mDirectory.logError(tde);
			} // end if
		} finally {
			try {
				// Clean up current transaction
				td.end();
			} catch (TransactionDemarcationException te) {
				addSuccessful = false;
				if (mDirectory.isLoggingError()) {
					mDirectory.logError(te);
				} // end if
			} // end try-catch
		} // end try-catch-finally

		return addSuccessful;
	}

	/**
	 * 
	 * @see atg.userdirectory.OrganizationalEntity#removeRole(atg.userdirectory.Role)
	 */
	@Override
	public boolean removeRole(Role pRole) throws DirectoryModificationException {
		// Mutability is checked before membership, so a read-only repository throws even when the
		// role is not held. Returns false when the role is not held or the update fails.
		boolean rolesRemoved = false;

		// ensure repository is a modifiable repository
		if (!(mDirectory.getRepository() instanceof MutableRepository)) {
			throw new DirectoryModificationException(MessageFormat.format(
					RepositoryUserDirectoryConstants.REPOSITORY_NOT_MUTABLE, 
					mDirectory.getRepository()
						.getRepositoryName()));
		} // end if
		
		// return false if org ent already does not have this role
		if (!hasAssignedRole(pRole)) {
			if (isLoggingDebug()) {
				logDebug("organizational entity : " + this.getName()
						+ " does not have role: " + pRole);
			}// end if
			return rolesRemoved;
		}

		if (isLoggingDebug()) {
			logDebug("removing role: " + pRole.getName()
					+ " from org ent: " + 
					getName());
		}// end if

		// By loading the repository item explicitly we don't need to worry about
		// multiple occurrances of the same role
		RepositoryItem roleRepositoryItem = 
			((RoleImpl)pRole).getRepositoryItem();

		// Run repository updates in a transaction
		// Set up a transaction
		TransactionManager tm = mDirectory.getTransactionManager();
		TransactionDemarcation td = new TransactionDemarcation(); 
		try {
			// Same update sequence as assignRole, removing the role item from the fetched item's
			// property collection.
			td.begin(tm, TransactionDemarcation.REQUIRED);
		
			// Get cur repository	
			MutableRepository rep = (MutableRepository)mDirectory.getRepository();
		
			// Load/update the org ent so we can modify it
			MutableRepositoryItem mutItem = rep.getItemForUpdate(mRepositoryItem.getRepositoryId(), 
					mRepositoryItem.getItemDescriptor().getItemDescriptorName());
		
			// Get a reference to this org ent's set of roles
			Collection roles = (Collection)DynamicBeans.getSubPropertyValue(mutItem, this.getAssignedRolesPropertyName());;
		
			// Remove the role
			roles.remove(roleRepositoryItem);
			
			// Commit the updates
			rep.updateItem(mutItem);

			// To indicate if any roles had been removed:
			rolesRemoved = true;
		} catch (Exception tde) {
			if (mDirectory.isLoggingError()) {
				mDirectory.logError(tde);
			} // end if
		} finally {
			try {
				// Clean up current transaction
				td.end();
			} catch (TransactionDemarcationException te) {
				rolesRemoved = false;
				if (mDirectory.isLoggingError()) {
					mDirectory.logError(te);
				} // end if
			} // end try-catch
		} // end try-catch-finally

		return rolesRemoved;

	}

	/**
	 * 
  * <p> Retrieves all access rights associated with this organization</p>
  * <p> This collection consists of the following:
  * <ul><li>Access rights on roles assigned to the organization</li></ul>
  * <ul><li>Access rights of roles from groups to which the organization belongs</li>
  *     <li>Access rights of roles from parent groups to which the organization belongs</li></ul>
  * <ul><li>Access rights of roles assigned to ancestor organizations</li>
  *     <li>Access rights of roles from groups to which those orgs belong</li>
  *     <li>Access rights of roles from parent groups to which those orgs belong</li></ul>
	 * @return collection of access rights for this organization - empty if none
	 * 
	 * @see atg.userdirectory.Organization#getAccessRights()
	 */
	@SuppressWarnings("unchecked")
	@Override
	public Collection getAccessRights(){
		
    // Easiest way to do this is to get the effective principals and capture
    // the access rights of all of those
		
    // Get the effective principals
    Collection principals = getEffectivePrincipals();
    // The HashSet collapses rights shared by several principals. Each principal's getAccessRights
    // must return non-null, since addAll is called on it.
    Collection accessRights = new HashSet();

    // Iterate over all principals, adding access rights to accessRights collection
    if(principals != null){
      Iterator principalsIter = principals.iterator();
      while(principalsIter.hasNext()){
        DirectoryPrincipal principal = (DirectoryPrincipal)principalsIter.next();
        accessRights.addAll(principal.getAccessRights());
      } // end while
    } // end if
    
    return accessRights;
	} // end getAccessRights()

	/**
	 * Public method for obtaining a generic property value
	 * 
	 * @see atg.userdirectory.Organization#getPropertyValue(java.lang.String)
	 */
	public Object getPropertyValue(String pPropertyName){
		// Reads straight from the backing item, without a transaction demarcation.
		return getRepositoryItem().getPropertyValue(pPropertyName);
	} // end getPropertyValue()

	/**
	 * Set the value of the named property
	 * 
	 * @see atg.userdirectory.Organization#setPropertyValue(java.lang.String, java.lang.Object)
	 */
	public void setPropertyValue(String pPropertyName, Object pPropertyValue){
		// We need a handle on the underlying repository item
		// Ideally, this will be a "mutable" item, but we will also support generic items
		RepositoryItem _item = getRepositoryItem();
		
		// Try to get accessible as a MUTABLE re item
		if(!(_item instanceof MutableRepositoryItem)){
			// Not mutable.  Do nothing!
			return;
		} // end if
		
		// A backing item that is not mutable makes this a silent no-op. The value is set on the
		// item held here, with no getItemForUpdate or updateItem call.
		MutableRepositoryItem item = (MutableRepositoryItem)_item;
		
		// we have an item we can actually write to
		// just set the value -- we should already know about the type...
		// and for generic types, we don't know the name anyway
		item.setPropertyValue(pPropertyName, pPropertyValue);
	} // end setPropertyValue()

	
	@Override
	public String toString(){
		StringBuffer buf = new StringBuffer();
		
		buf.append("\n--  OrganizationalEntityImpl:\n");
		buf.append("--> name: " + getName() + "\n");
		buf.append("--> backed by item: " + getPrimaryKey() + "\n");
		
		return buf.toString();
	} // end toString()

	/**
	 * Returns true if we're expected to write logging DEBUG messages.
	 */
	protected boolean isLoggingDebug () {
	  // Logging switches and output go through the owning directory.
	  return mDirectory.isLoggingDebug();
	} // end isLoggingDebug()

	/**
	 * Logs a message of level DEBUG if we're expected to do so.
	 */
	protected void logDebug (String mDebugString) {
		mDirectory.logDebug(mDebugString);
	} // end logDebug()
	
} // end class
