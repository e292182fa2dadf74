package atg.nucleus;

import atg.naming.NameContext;
import atg.nucleus.naming.ComponentName;

//------------------------------------------------------------------------
// ComponentProxyFactoryBase
//------------------------------------------------------------------------

  public class ComponentProxyFactoryBase
  extends  GenericService
  implements ComponentProxyFactory
{
  public static String CLASS_VERSION = "$Id: //product/DAS/version/10.2/Java/atg/nucleus/ComponentProxyFactoryBase.java#2 $$Change: 768621 $";

  //---------------------------------------------------------------------------
  // Property: enabled
    
  /**
   * indicates whether this proxy factory is enabled.
   * The proxy factory does not check this flag: it must be implemented in concrete subclasses.
   * The default value is true.
   * @beaninfo
   *          description: proxy factory is enabled
   */
  boolean mEnabled = true;
  public void setEnabled(boolean pEnabled) { mEnabled = pEnabled; }
  public boolean isEnabled()               { return mEnabled; }

  //---------------------------------------------------------------------------
  // Property: loggingDebugGetElement
    
  /**
   * Indicates that we should log debug output when getElement is called.
   * 
   * @beaninfo
   *          description: proxy logs debug output when getElement is called.
   */
  boolean mLoggingDebugGetElement;
  public void setLoggingDebugGetElement(boolean pLoggingDebugGetElement) { mLoggingDebugGetElement = pLoggingDebugGetElement; }
  public boolean isLoggingDebugGetElement()               { return mLoggingDebugGetElement; }
        
  //---------------------------------------------------------------------------
  /**
   * This method is called to alter the value of the component we are returning
   * for new instances of services.  This should be used to build a proxy and
   * return that.
   * @param pConfig The service configuration
   * @param pContext Tthe naming context in which the new service will be installed 
   * @param pAbsoluteName The absolute name of the service-instance
   * @param pNewService The new Service Instance
   * @return pNewService, or a proxy for pNewService provided by the factory
   */
  public Object getProxy(Configuration pConfig, NameContext pContext, String pAbsoluteName, Object pNewService) {
    // The default is identity: the new service is returned unchanged, and subclasses may return a
    // wrapper. The arguments are only turned into strings when debug logging is on.
    if (isLoggingDebug())
      logDebug ("getProxy(" + pConfig + ", " + pContext + ", " + pAbsoluteName + ", " + pNewService + ")");
    return pNewService;
  }
  
  /**
   * This method is called by NameContext whenever it returns an element to the caller.
   * Typically, the component proxy is returned unchanged.
   * @param pContext THe naming context calling getElement
   * @param pName The element's name
   * @param pComponent The element (component)
   * @return pComponent or a proxy for pComponent provided by the factory
   */
  public Object getElement(NameContext pContext, ComponentName pName, Object pComponent) {
    // getElement runs whenever NameContext returns an element, so its debug output needs
    // loggingDebugGetElement in addition to loggingDebug.
    if (isLoggingDebug() && isLoggingDebugGetElement())
      logDebug ("getElement(" + getAbsoluteName (pContext) + ", " + pName + "," + pComponent + ")");
    return pComponent;
  }
  
  /**
   * Null in gives null out. A GenericContext reports its own absolute name, and any other object
   * is resolved through the Nucleus name unresolver, which requires getNucleus to be non-null.
   */
  protected String getAbsoluteName(Object pObject) {
    if (pObject == null)
      return null;
    if (pObject instanceof GenericContext)
      return ((GenericContext) pObject).getAbsoluteName();
    return getNucleus().getNameUnresolver().unresolveName (pObject);
  }

} // class ComponentProxyFactoryBase
