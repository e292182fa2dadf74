package atg.security;

import atg.nucleus.ServiceException;
import atg.userdirectory.UserDirectoryUserAuthority;
import atg.webservice.MethodSecurityContext;
import atg.webservice.NucleusSecuredObject;

import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/**
 * This policy class will adjust a DAS ACL based on the parameters given to the DAS secured object.  
 * It requires  methods which define what the persona will be in a specific method context.
 */
public abstract class MethodParameterPolicy extends AppendACLPolicy {

    public static String CLASS_VERSION =
    "$Id: //product/DAS/version/10.2/Java/atg/security/MethodParameterPolicy.java#2 $$Change: 768621 $";

    /**
     * EXECUTE is the only right that the entries added by getAdditionalACL grant or deny.
     */
    public static final AccessRight []
    NEW_PERSONA_RIGHTS = {
	 	StandardAccessRights.EXECUTE
	};
    
    protected UserDirectoryUserAuthority mUserDirectoryUserAuthority = null;
    
    /**
     * Retrieves the userAuthority associated with this policy
     *
     * @return  The UserDirectoryUserAuthority which corresponds to this policy.
     */
    public UserDirectoryUserAuthority getUserAuthority() {return mUserDirectoryUserAuthority;}
    public void setUserAuthority(UserDirectoryUserAuthority pUserDirectoryUserAuthority) {mUserDirectoryUserAuthority = pUserDirectoryUserAuthority;}
    
    
    protected Map mMethodParameterNames;
    /**
     * Retrieves a map of parameter names to be extracted upon appending ACL policies.
     * @return a Map of method parameter names which will be used for matching expression lookups 
     * in constructing the personas.
     */
    protected Map getMethodParameterNames() {return mMethodParameterNames;}
    protected void setMethodParameterNames(Map pMethodParameterNames) {mMethodParameterNames = pMethodParameterNames;}
  
	/**
	 * This method must be implemented in concrete class in order to define the collection of personas to
	 * be included in the ACL.
	 * @param pContent - contains constructor arguments necessary for persona creation.
	 * @param pSecuredObject - object related to the policy.
	 */
	public abstract Collection getPersonae(Map pContent, Object pSecuredObject);
	
	/**
	 * Extended classes must override and initialize the method parameter names.  
	 * Extra care should be taken to ensure uppercase 
	 * or lowercase is correct as the Map is indeed case-sensitive
	 * @return Map containing key to parameter name array style fields.
	 * @see #getMethodParameterNames()
	 * @see #getAdditionalACL(Object)
	 */
	public abstract Map initializeParameterNamesMap();
    
    /**
     * The subclass's name map is read once here, at start, and kept for every later lookup.
     */
    public void doStartService() throws ServiceException {
    	setMethodParameterNames(initializeParameterNamesMap());
    }
    
    /**
     * This method retrieves a Map of key-value pair relevant parameter names given to the
     * DAS secured object.  It looks at all relevant parameters and searches through the given map of
     * keys and possible matching names.  When an argument of a matching name is found, it is placed into 
     * the return map.
     * @param pSecuredObject the secured object holding the method security context
     * @return the Map containing the method parameters.
     */
    protected Map getMethodParametersFromSecuredObject(Object pSecuredObject) {
      	// Stays null unless the object is a NucleusSecuredObject with a context and at least one
      	// configured name, so getPersonae must accept null content.
      	Map returnObjects = null;
    	
    	if (isLoggingDebug()) logDebug("getMethodParametersFromSecuredObject started");

      	if (pSecuredObject instanceof NucleusSecuredObject) {
    		NucleusSecuredObject securedObject = (NucleusSecuredObject)pSecuredObject;
    		
    		// get argument names from method argument names
    		MethodSecurityContext sc = (MethodSecurityContext)securedObject.getSecurityContext();

    		// The context must be a MethodSecurityContext; any other type makes the cast above
    		// throw ClassCastException.
    		if (sc != null  && getMethodParameterNames() != null && getMethodParameterNames().size() > 0) {
    			// set up the return map only if there is a setup of field names.
    			returnObjects = new HashMap(getMethodParameterNames().size());
    			
    			// create an iterator for the parameter names being excavated from the call.
    			Set entries = getMethodParameterNames().entrySet();
    			Iterator entryerator = entries.iterator();
    			// now loop through the parameter names in the call
    			while (entryerator.hasNext()) {
    				Map.Entry mapentry = (Map.Entry) entryerator.next();
    				// Keys must be Strings and values String arrays; other types make these casts
    				// throw.
    				String[] entryValue = (String[])mapentry.getValue();  // the value holds the candidate argument names.
    				String entryKey = (String)mapentry.getKey(); // the entry defines what this name is.
    				boolean foundParm = false;
    				if (entryValue!=null) {
    					if (isLoggingDebug()) logDebug(mapentry.getKey()+" parameter entry is " + stringIt(entryValue));
    					// Candidates are tried in array order and the first name present in the
    					// call arguments wins, e.g. {"id","userId"} prefers "id".
    					for (int i = 0; i < entryValue.length; i++) {
    						String param = entryValue[i];
    						if (sc.getArgs().containsKey(param)) {
    							 returnObjects.put(entryKey,sc.getArgs().get(param));
    							 foundParm = true;
    							 break;
    						}
    					 }
    					 // A missing argument is only logged; its key is left out of the result
    					 // and processing continues.
    					 if (!foundParm && isLoggingError()) logError("Failed to find an argument under the following names: "+stringIt(entryValue));
    				}
    			}
    		}
    	}

    	if (isLoggingDebug()) logDebug("getMethodParametersFromSecuredObject finished");
    	return returnObjects;
    }
    
    /**
     * Never returns null: the result holds either one entry per persona or a single deny entry.
     */
    public AccessControlList getAdditionalACL(Object pSecuredObject) {
        AccessControlList objectAcl = null;
        Map content = getMethodParametersFromSecuredObject(pSecuredObject);
  	 	Collection personae = getPersonae( content, pSecuredObject);
  	 	
  	    objectAcl = new AccessControlList();
  	    // Each returned persona is granted EXECUTE with entry type 1.
  	    if (personae!=null && personae.size() > 0) {
  	     	// now append the personas to the ACL.
  	     	Iterator personerator = personae.iterator();
  	     	while (personerator.hasNext()) {
  	     		Persona persona = (Persona)personerator.next();
  	     		if (isLoggingDebug()) logDebug("Appended Persona: "+persona.toString());
  	     		// 1 grants the rights
  	     		objectAcl.add(new AccessControlEntry(persona,NEW_PERSONA_RIGHTS, 1)); 
  	     	}
  	    } else {

  	    	if (isLoggingDebug()) logDebug("No Personas returned. Adding deny access rights ");

  	     	// With no personas, everyone is denied EXECUTE with entry type 2.
  	     	Persona everyonePersona = new EveryonePersona(getUserAuthority());
  	     	// 2 denies the rights
  	 		objectAcl.add(new AccessControlEntry(everyonePersona, NEW_PERSONA_RIGHTS, 2));
  	 	}
       
        return objectAcl;
    }
    
    /** Generates a representation of the entries in the passed Collection<br>
     * @return String containing a description of all entries in the collection.
     * @param pObject the collection to stringify
     */
    protected String stringIt(Collection pObject) {
    	 // Each element is followed by one space, e.g. ["a","b"] gives "a b ".
    	 if (pObject==null) return " not valued";
    	 StringBuffer workBuffer = new StringBuffer();
    	 Iterator workerator = pObject.iterator();
    	 while (workerator.hasNext()) {
    		 workBuffer.append(workerator.next().toString()+" ");
    	 }
    	 return workBuffer.toString();
    }
    
    /**
     * Same format as the collection form: null gives " not valued", otherwise elements each
     * followed by a space.
     */
    protected String stringIt(Object [] pObject) {
   	 	if (pObject==null) return " not valued";
   	 	StringBuffer workBuffer = new StringBuffer();
   	 	for (int i = 0; i < pObject.length; i++) workBuffer.append(pObject[i].toString()+" ");
   	 	return workBuffer.toString();
   }
}
