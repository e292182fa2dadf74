package atg.nucleus;

import atg.naming.NameContext;
import atg.nucleus.naming.ComponentName;

//-------------------------------------------------------------------------------------
// class: ComponentProxyFactory
//-------------------------------------------------------------------------------------

public interface ComponentProxyFactory {
  public static final String CLASS_VERSION = "$Id: //product/DAS/version/10.2/Java/atg/nucleus/ComponentProxyFactory.java#2 $$Change: 768621 $";

  /**
   * Return your proxy for a new Service. This method is invoked when a component is instantiated 
   * before it is returned to any call to getElement.
   * 
   * @param pConfig - Configuration of the new Service
   * @param pParent - Parent Context of the new Service
   * @param pAbsoluteName - Absolute name of the Context
   * @param pNewService - Instance of the Service class
   * @return proxy instance that hides pNewService behind the interface of the new Service class
   */
  Object getProxy(Configuration pConfig, NameContext pParent, String pAbsoluteName, Object pNewService);  

  /**
   * This method is called by NameContext whenever it returns an element to the caller.
   * Typically, the component proxy is returned unchanged.
   * @param pContext THe context calling getElement
   * @param pName The element's name
   * @param pComponent The element (component)
   * @return pComponent or a proxy for pComponent provided by the factory
   */
  Object getElement(NameContext pContext, ComponentName pName, Object pComponent);
  
  /**
   * ComponentProxyFactoryBase only stores this flag. Implementations decide whether to honour it.
   */
  boolean isEnabled();
} // class: ComponentProxyFactory
