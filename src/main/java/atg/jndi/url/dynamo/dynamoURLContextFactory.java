package atg.jndi.url.dynamo;

import java.util.Hashtable;

import javax.naming.Context;
import javax.naming.Name;
import javax.naming.spi.ObjectFactory;

public class dynamoURLContextFactory implements ObjectFactory {
  public static String CLASS_VERSION = "$Id: //product/DAS/version/10.2/Java/atg/jndi/url/dynamo/dynamoURLContextFactory.java#2 $$Change: 768621 $";
  
  /** Creates an object using the location or reference information specified.
  * @param pObject The possibly-null object containing location or reference information that can be used in creating an object.
  * @param pName The name of pObject (unused).
  * @param pContext a context for resolving bindings (unused).
  * @param pEnvironment Environment settings (unused).
  * @return The looked up object, or the DynamoContext singleton
  * @throws Exception if a NamingException or other exception is thrown by the lookup 
  */
  
  public Object getObjectInstance(Object pObject, Name pName, Context pContext, Hashtable pEnvironment)
    throws java.lang.Exception
  {
    // pName, pContext and pEnvironment are ignored. All lookups go through the shared singleton.
    Context ctx = DynamoContext.getContext ();
         
    if (pObject == null)
      return ctx;
    
    if (pObject instanceof String) {
      // The string must be a full URL that includes "dynamo:", because lookup drops the first 7
      // characters.
      return ctx.lookup ((String)pObject);
    }
    
    // Only the first URL of the array is looked up. An empty array yields the context itself.
    if (pObject instanceof String []) {
      String[] strs = (String[])pObject;
      if (strs.length > 0)
        return ctx.lookup (strs[0]); 
      else
        return ctx;
    }
    
    // Any other object type falls back to the context itself.
    return ctx;
  }
}
