package atg.jndi.url.dynamo;

import atg.core.util.StringUtils;
import atg.naming.NameResolver;
import atg.nucleus.Nucleus;
import atg.nucleus.NucleusNameResolver;
import atg.servlet.DynamoHttpServletRequest;
import atg.servlet.ServletUtil;

import java.util.Hashtable;

import javax.naming.CompositeName;
import javax.naming.Context;
import javax.naming.Name;
import javax.naming.NameParser;
import javax.naming.NamingEnumeration;
import javax.naming.NamingException;
import javax.naming.OperationNotSupportedException;

/**
 * This is the handler for "dynamo" URLs - it allows access to the default
 * NameResolver for Nucleus.
 */

public class DynamoContext implements Context{
    //-------------------------------------
    /**
     * Class version string
     */

    public static String CLASS_VERSION =
        "$Id: //product/DAS/version/10.2/Java/atg/jndi/url/dynamo/DynamoContext.java#2 $$Change: 768621 $";

    //-------------------------------------
    /** Url Prefix **/
    public static final String URL_PREFIX = "dynamo:";

    /** URL Prefix Length **/
    static final int URL_PREFIX_LENGTH = URL_PREFIX.length ();

    
    
    /** Query parameter "?" start value. **/
    public static final String QUERY_PARAM_START = "?";
    
    /** Query parameters delim character. **/
    public static final String QUERY_PARAM_DELIM = "&";
    
    /** Scope parameter name. **/
    public static final String SCOPE_PARAM_NAME = "scope";
    
    /** Equals string. **/
    public static final String EQUALS = "=";
    
    /** Global scope value. **/
    public static final String GLOBAL_SCOPE_VALUE = "global";

    /** Environment **/
    Hashtable mEnvironment = null;

    /** static singleton context **/
    static Context sContext = new DynamoContext ();
    
    /**
     * Shared by every DynamoContext. It stays null until getNameResolver runs after the global
     * Nucleus exists, and it is built only once.
     */
    static  NameResolver sNameResolver = null;

    //-----------------------------------------------------------------
    /**
     * Return the singleton context instance.
     * Used to create the context to return from getObjectInstance.
     **/

    public static Context getContext ()
    {
      // Every factory lookup uses this one instance, so environment entries added through it are
      // seen by all callers of getContext.
      return sContext;
    }

    //-----------------------------------------------------------------
    /**
     * Create a new DynamoContext
     **/

    public DynamoContext ()
    {
    }

    //-----------------------------------------------------------------
    /**
     * Create a new DynamoContext with an environment
     **/

    DynamoContext (Hashtable pEnvironment)
    {
      // The table is copied, so later changes to the caller's table do not reach this context.
      // Hashtable.clone copies the entries but not the keys or values.
      mEnvironment = (pEnvironment != null) ? (Hashtable)pEnvironment.clone () : null;
    }

    //---------------------------------------------------------------------------
    /**
     * Get the current request's name resolver, or the one associated with global Nucleus
     **/

    protected NameResolver getNameResolver()
    {
      return getNameResolver(false);
    }
    
    //---------------------------------------------------------------------------
    /**
     * Get the current request's name resolver, or just the one associated with global Nucleus
     **/

    protected NameResolver getNameResolver(boolean pGlobalOnly)
    {
      
      
      // The global resolver can only be built once a global Nucleus exists. Until then this method
      // returns null when there is no usable request.
      if (sNameResolver == null && Nucleus.getGlobalNucleus () != null) {
        sNameResolver = new NucleusNameResolver (Nucleus.getGlobalNucleus (), Nucleus.getGlobalNucleus (), true);
      }

      // A global-only lookup skips the request and its session entirely.
      if (pGlobalOnly)
        return sNameResolver;
      
      // First we check for a session
      DynamoHttpServletRequest request = ServletUtil.getCurrentRequest ();
      // The request is used as the resolver only if a session can be obtained for it. Passing true
      // asks for the session to be created when there is none.
      if  (request != null) {
        boolean success = false;
        try {
          request.getSessionRequest(true);
          success = true;
        }
        catch (Throwable th) {
          // We get a session not available exception
        }
        
        // Any Throwable from session access, such as no session being available, drops back to the
        // global resolver instead of failing the lookup.
        if (!success)
          request = null;        
      }

      if (request == null)
        return sNameResolver;

      // The current request acts as the resolver, so lookups here use the request's own scope
      // before the global one.
      return request;
    }

    //-----------------------------------------------------------------
    /**
     * Resolve a name in the NameResolver for Nucleus.
     **/

    public Object lookup (Name pName)
      throws NamingException
    {
      // The Name's string form must still carry the "dynamo:" prefix, because the String overload
      // strips it.
      return lookup (pName.toString ());
    }

    //-----------------------------------------------------------------
    /**
     * Resolve a name in the NameResolver for Nucleus.
     *@exception NamingException if there is no NameResolver
     **/

    public Object lookup (String pName)
      throws NamingException
    {
      // The first 7 characters (the length of "dynamo:") are dropped without checking them, so
      // "dynamo:/a/B" becomes "/a/B". A name shorter than 7 characters throws
      // StringIndexOutOfBoundsException. A relative result returns null rather than throwing.
      String nameLookup = pName.substring(URL_PREFIX_LENGTH);

      // Names have to start with an absolute path.
      if (!nameLookup.startsWith("/"))
        return null;
      
      // Lookups search the request first unless a query parameter asks for global scope.
      boolean globalOnlyLookup = false;
      
      // Check for query parameters
      int queryParamsStart = 0;
      // Only the first "?" splits the name. For example, "/a/B?scope=global&x=1" gives the name
      // "/a/B" and the parameters "scope=global&x=1".
      if((queryParamsStart = nameLookup.indexOf(QUERY_PARAM_START)) != -1) {
        // We have query parameters, parse the parameters
        String queryParams = nameLookup.substring(queryParamsStart + 1);
        
        // Get just the name part (without the query params)
        nameLookup = nameLookup.substring(0, queryParamsStart);
        
        // Split and loop through parameter array looking for 'scope' query param.  if
        // the scope param is found with value global, then it signals
        // the name resolver to only search in global scope.
        if(!StringUtils.isEmpty(queryParams)) {
          // String.split takes a regular expression, but "&" and "=" have no special meaning in
          // one, so they split literally.
          String[] splitParams = queryParams.split(QUERY_PARAM_DELIM);
          for(String param : splitParams) {
            if(param != null && param.startsWith(SCOPE_PARAM_NAME)) {
              String[] scopeSplit = param.split(EQUALS);
              // The value must be exactly "global", and the parameter must split into exactly two
              // parts, so "scope=global=x" is ignored. Once set, the flag is never cleared by a
              // later parameter.
              if(scopeSplit.length == 2
                && !StringUtils.isEmpty(scopeSplit[1])
                && scopeSplit[1].equals(GLOBAL_SCOPE_VALUE))
              {
                globalOnlyLookup = true;
              }
            }
          }
        }
      }
      
      // A global-only lookup made before the global Nucleus exists gets a null resolver and ends
      // in the exception below.
      NameResolver resolver = getNameResolver(globalOnlyLookup);
      if (resolver != null) {
        // Whatever the resolver returns, including null, goes back to the caller unchanged.
        Object obj = resolver.resolveName (nameLookup);
        return obj;
      }
      throw new NamingException("NameResolver is null");
    }

    //-----------------------------------------------------------------
    /**
     * Throws an operation not supported exception
     **/

    public void bind (Name pName, Object pObject)
      throws NamingException
    {
      // This context is read-only. The Name overloads of bind, rebind, unbind, rename, list,
      // listBindings, createSubcontext and destroySubcontext all delegate to String overloads that
      // throw OperationNotSupportedException.
      bind (pName.toString (), pObject);
    }

    //-----------------------------------------------------------------
    /**
     * Throws an operation not supported exception
     **/

    public void bind (String pName, Object pObject)
      throws NamingException
    {
      throw new OperationNotSupportedException ();
    }

    //-----------------------------------------------------------------
    /**
     * Throws an operation not supported exception
     **/

    public void rebind (Name pName, Object pObject)
      throws NamingException
    {
      rebind (pName.toString (), pObject);
    }

    //-----------------------------------------------------------------
    /**
     * Throws an operation not supported exception
     **/

    public void rebind (String pName, Object pObject)
      throws NamingException
    {
      throw new OperationNotSupportedException ();
    }

    //-----------------------------------------------------------------
    /**
     * Throws an operation not supported exception
     **/

    public void unbind (Name pName)
      throws NamingException
    {
      unbind (pName.toString ());
    }

    //-----------------------------------------------------------------
    /**
     * Throws an operation not supported exception
     **/

    public void unbind (String pName)
      throws NamingException
    {
      throw new OperationNotSupportedException ();
    }

    //-----------------------------------------------------------------
    /**
     * Throws an operation not supported exception
     **/

    public void rename (Name pOldName, Name pNewName)
      throws NamingException
    {
      rename (pOldName.toString (), pNewName.toString ());
    }

    //-----------------------------------------------------------------
    /**
     * Throws an operation not supported exception
     **/

    public void rename (String pOldName, String pNewName)
      throws NamingException
    {
      throw new OperationNotSupportedException ();
     
    }

    //-----------------------------------------------------------------
    /**
     * Throws an operation not supported exception
     **/

    public NamingEnumeration list (Name pName)
      throws NamingException
    {
      return list (pName.toString ());
    }

    //-----------------------------------------------------------------
    /**
     * Throws an operation not supported exception
     **/

    public NamingEnumeration list (String pName)
      throws NamingException
    {
      throw new OperationNotSupportedException ();
    }

    //-----------------------------------------------------------------
    /**
     * Throws an operation not supported exception
     **/

    public NamingEnumeration listBindings (Name pName)
      throws NamingException
    {
      return listBindings (pName.toString ());
    }

    //-----------------------------------------------------------------
    /**
     * Throws an operation not supported exception
     **/

    public NamingEnumeration listBindings (String pName)
      throws NamingException
    {
      throw new OperationNotSupportedException ();
    }

    //-----------------------------------------------------------------
    /**
     * Throws an operation not supported exception
     **/

    public void destroySubcontext (Name pName)
      throws NamingException
    {
      destroySubcontext (pName.toString ());
    }

    //-----------------------------------------------------------------
    /**
     * Throws an operation not supported exception
     **/

    public void destroySubcontext (String pName)
      throws NamingException
    {
      throw new OperationNotSupportedException ();
    }

    //-----------------------------------------------------------------
    /**
     * Throws an operation not supported exception
     **/

    public Context createSubcontext (Name pName)
      throws NamingException
    {
      return createSubcontext (pName.toString ());
    }

    //-----------------------------------------------------------------
    /**
     * Throws an operation not supported exception
     **/

    public Context createSubcontext (String pName)
      throws NamingException
    {
      throw new OperationNotSupportedException ();
    }

    //-----------------------------------------------------------------
    /**
     * Resolve the named object, without dereferencing links
     **/

    public Object lookupLink (Name pName)
      throws NamingException
    {
      // There are no aliases so just do a plain lookup
      return lookup (pName);
    }

    //-----------------------------------------------------------------
    /**
     * Resolve the named object, without dereferencing links
     **/

    public Object lookupLink (String pName)
      throws NamingException
    {
      // There are no links so just do a plain lookup
      return lookup (pName);
    }

    //-----------------------------------------------------------------
    /**
     * Return the name parser for Resolver names
     **/

    public NameParser getNameParser (Name pName)
      throws NamingException
    {
      return getNameParser (pName.toString ());
    }

    //-----------------------------------------------------------------
    /**
     * Return the name parser for Resolver names
     **/

    public NameParser getNameParser (String pName)
      throws NamingException
    {
      // The name argument is ignored, and every name gets the same flat parser.
      return FlatNameParser.getNameParser ();
    }

    //-----------------------------------------------------------------
    /**
     * Compose a name
     **/

    public Name composeName (Name pName, Name pPrefix)
      throws NamingException
    {
      // The prefix is cloned so the caller's Name is not modified. The result is the prefix
      // followed by the name, so prefix "a" and name "b" give "a/b".
      Name result = (Name)pPrefix.clone ();
      result.addAll  (pName);
      return result;
    }

    //-----------------------------------------------------------------
    /**
     * Compose a name
     **/

    public String composeName (String pName, String pPrefix)
      throws NamingException
    {
      // Both strings are parsed as composite names, so "/" separates their components.
      Name result = composeName (new CompositeName (pName), new CompositeName (pPrefix));
      return result.toString ();
    }

    //-----------------------------------------------------------------
    /**
     * Add a property to the Environment
     **/

    public Object addToEnvironment (String pPropertyName, Object pPropertyValue)
      throws NamingException
    {
      // Instances made with the no-argument constructor, including the singleton, start with no
      // table, so one is created on the first add.
      if (mEnvironment == null)
        mEnvironment = new Hashtable ();
      return mEnvironment.put (pPropertyName, pPropertyValue);
    }

    //-----------------------------------------------------------------
    /**
     * Remove a property from the Environment
     **/

    public Object removeFromEnvironment (String pPropertyName)
      throws NamingException
    {
      // Removing from a context that has no environment is a no-op that returns null.
      if (mEnvironment == null)
        return null;
      return mEnvironment.remove (pPropertyName);
    }

    //-----------------------------------------------------------------
    /**
     * Get the environment for this context
     **/

    public Hashtable getEnvironment ()
      throws NamingException
    {
      // Returns null if no environment was ever given or added.
      return mEnvironment; 
    }

    //-----------------------------------------------------------------
    /**
     * Close the context - doesn't do anything
     **/

    public void close ()
      throws NamingException
    {
    }

    //-----------------------------------------------------------------
    /**
     * Get the name of the Dynamo context
     **/

    public String getNameInNamespace ()
      throws NamingException
    {
      // This is fixed and does not depend on the environment or the name resolver.
      return "dynamo:/";
    }
  }
