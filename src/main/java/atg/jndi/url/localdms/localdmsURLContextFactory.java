package atg.jndi.url.localdms;

import atg.dms.local.LocalDMSRegistry;

import java.util.Hashtable;

import javax.naming.Context;
import javax.naming.Name;
import javax.naming.spi.ObjectFactory;

public class localdmsURLContextFactory implements ObjectFactory {
  public static String CLASS_VERSION = "$Id: //product/DAS/version/10.2/Java/atg/jndi/url/localdms/localdmsURLContextFactory.java#2 $$Change: 768621 $";
  
  /** Creates an object using the location or reference information specified.
  * @param pObject The possibly-null object containing location or reference information that can be used in creating an object.
  * @param pName The name of this object relative to the nameCtx context; may be null if name is not specified.
  * @param pContext The context relative to which the name parameter is specified, or null if name is relative to the default initial context.
  * @param pEnvironment The possibly-null environment that is used in creating the object.
  * @return The looked up context, or the LocalDMSRegistry singleton
  * @throws Exception if a NamingException or other exception is thrown by the lookup 
  */
  
  public Object getObjectInstance(Object pObject, Name pName, Context pContext, Hashtable pEnvironment)
    throws java.lang.Exception
  {
    // Every lookup result is cast to Context, so a URL that resolves to anything else throws
    // ClassCastException.
    Context ctx = LocalDMSRegistry.REGISTRY;
         
    // A null object asks for the registry itself.
    if (pObject == null)
      return ctx;
    
    if (pObject instanceof String) {
      return (Context)ctx.lookup ((String)pObject);
    }
    
    // Only the first URL of the array is resolved, and the rest are ignored. An empty array
    // returns the registry itself.
    if (pObject instanceof String []) {
      String[] strs = (String[])pObject;
      if (strs.length > 0)
        return (Context)ctx.lookup (strs[0]); 
      else
        return ctx;
    }
    
    // Objects that are neither a String nor a String array also yield the registry.
    return ctx;
  }
}
