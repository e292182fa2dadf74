package atg.service.subclasser;

import atg.nucleus.GenericService;
import atg.nucleus.Nucleus;
import atg.nucleus.PropertyConfiguration;
import atg.nucleus.SubClasser;

import java.beans.Introspector;
import java.lang.reflect.Method;

import net.sf.cglib.proxy.Enhancer;
import net.sf.cglib.proxy.Factory;
import net.sf.cglib.proxy.MethodInterceptor;
import net.sf.cglib.proxy.MethodProxy;

/**
 * SubClassing system component (SubClasser) that intercepts the "get" and
 * "is" methods of the component being subclassed and by default calls the super method.
 * Enhancing versions of this SubClasser define what properties on the component
 * being subclassed are overriden.
 * 
 * <p>Uses CGLIB to create the subclass.
 *
 * @see net.sf.cglib.proxy.Enhancer#setSuperclass(java.lang.Class)
 * @see net.sf.cglib.proxy.MethodInterceptor#intercept
 */
public class PropertyGetterSubClasser 
 extends GenericService
 implements SubClasser
{
  //-------------------------------------
  /** Class version string */
  public static String CLASS_VERSION = "$Id: //product/DAS/version/10.2/Java/atg/service/subclasser/PropertyGetterSubClasser.java#2 $$Change: 768621 $";

  //-------------------------------------
  // Constants
  //-------------------------------------

  /**
   * An instance of this class can be returned by any enhanced methods and will be treated as null. This can be important if you want to return null but just make sure a getter method's
   * "normal" super method is NOT called to get the value.
   * 
   * For example see ObjectSourcedPropertyGetterSubClasser
   */
  static protected final Object OVERRIDE_RETURN_NULL  = new Object();

  //-------------------------------------
  // Methods
  //-------------------------------------

  /**
   * Called to determine the class that the component should be
   * set as to do the subclassing.
   *
   * @param pClass the base component class
   * @param pNucleus Nucleus used to create component
   * @param pPropertyConfiguration PropertyConfiguration of component
   * @param pPreviousInstance instance created by previous SubClasser in list
   * @return Class of subclassed class
   * @exception InstantiationException
   * @exception IllegalAccessException
   * @see net.sf.cglib
   */
  public Class getSubClass(Class               pClass, 
                           Nucleus             pNucleus, 
                           PropertyConfiguration pPropertyConfiguration, 
                           Object              pPreviousInstance)
    throws InstantiationException, IllegalAccessException
  {
    Enhancer  e  = new Enhancer();
    
    // Only the class is built here. The instance's callback is installed afterwards in
    // createdInstance at index 0.
    e.setSuperclass(pClass);
    
    // A single callback type, so every method of the generated class, not only getters, is routed
    // to callback index 0.
    e.setCallbackType(getMethodInterceptorType());
    
    return e.createClass();
  }    

  /**
   * Called when the new instance is created. Enhancing classes can
   * further enhance this method to do extra creation tasks if needed.
   *
   * @param pInstance the created instance
   * @param pNucleus the nucleus in which the object is being created
   * @param pPropertyConfiguration the component's PropertyConfiguration
   * @param pPreviousInstance instance previously created by the previous SubClasser in the component,
   */
  public void createdInstance(Object              pInstance, 
                              Nucleus             pNucleus, 
                              PropertyConfiguration pPropertyConfiguration, 
                              Object              pPreviousInstance)
  {
    // Instances of a class produced by Enhancer.createClass implement Factory, which allows the
    // callback to be set per instance.
    Factory f  = (Factory)pInstance;

    // All methods on object call same method interceptor
    f.setCallback(0,
                  createPropertyMethodInterceptor(pPropertyConfiguration));
  }

  /**
   * Define property method interceptor that intercepts the
   * "get" and "is" methods. By default this method interpreter
   * just defaults through to the standard method interceptor
   * class but enhancing SubClassers can override this method
   * to provide enhanced interceptors.
   * @param pPropertyConfiguration the component's PropertyConfiguration
   */
  protected PropertyMethodInterceptor createPropertyMethodInterceptor(PropertyConfiguration pPropertyConfiguration)
  { 
    // The service name serves as the absolute name for logging and is passed on as pComponentPath.
    return new PropertyMethodInterceptor(pPropertyConfiguration.getServiceName());
  }

  /**
   * Get method intercepter class.
   * @return
   */
  public Class getMethodInterceptorType()
  {
    return PropertyGetterSubClasser.PropertyMethodInterceptor.class;
  }

  /**
   * Intercepts the "get" and "is" methods of the component properties
   */
  public class PropertyMethodInterceptor
    implements MethodInterceptor
  {
    /** The AbsoluteName of component being subclassed (Used in the logging) */
    String mAbsoluteName;

    /**
     * Constructor
     * @param pAbsoluteName AbsoluteName of component being subclassed (Used in the logging)
     */
    PropertyMethodInterceptor(String pAbsoluteName)
    {
      mAbsoluteName = pAbsoluteName;
    }

    /**
     * Passthough to the AbsoluteName of component being subclassed
     * @return
     */
    public String getServiceName()
    {
      return mAbsoluteName;
    }

    public Object intercept(Object      obj,
                            Method      pMethod,
                            Object[]    args,
                            MethodProxy proxy)
      throws Throwable
    {
      // While an override is being computed on this thread, every intercepted call runs its super
      // method directly. This prevents recursion when the override lookup calls getters. The flag
      // belongs to the SubClasser, so it covers all instances it created.
      if (!Boolean.TRUE.equals( mSuspendIntercept.get()))
      {
        try
        {
          mSuspendIntercept.set(Boolean.TRUE);

          vlogDebug("intercept({0}, {1}, {2}, {3})", obj.getClass(), pMethod, args, proxy);

          // Only no-argument methods are getter candidates. Example: getFooBar gives "fooBar", and
          // getURL gives "URL" under the JavaBeans decapitalize rule.
          if(pMethod.getParameterTypes().length == 0)
          {
            int lenPrefix  = -1;

            if(pMethod.getName().startsWith("get"))
            {
              lenPrefix  = 3;
            }
            else if(Boolean.TYPE.equals(pMethod.getReturnType()) && pMethod.getName().startsWith("is"))
            {
              lenPrefix  = 2;
            }

            if(lenPrefix > 0)
            {
              String strPropName  = pMethod.getName().substring(lenPrefix);

              strPropName  = Introspector.decapitalize(strPropName);

              Object objOverride  = getOverrideValueForComponentProperty(this, pMethod, mAbsoluteName, strPropName);
              vlogDebug("Got override value {0} for property {1} of component {2}.", objOverride, strPropName, mAbsoluteName);
              
              // Compared by identity with the sentinel, which is distinct from null and therefore
              // skips the super call.
              if (objOverride == OVERRIDE_RETURN_NULL) {
            	return null;  
              }
              else if(objOverride != null)
              {
                return objOverride;
              }
            }
          }
        }
        finally
          {
            // Reset in finally so an exception from the override lookup does not leave
            // interception off for this thread.
            mSuspendIntercept.set(Boolean.FALSE);
          }
      }

      // Reached for non-getters, for suspended nested calls and whenever the override is null.
      return proxy.invokeSuper(obj, args);
    }
  } // end of inner class

  /**
   * Get override value for a getter method. By default this returns 
   * null, meaning the property getter method is never overriden
   * @param pPropertyMethodInterceptor The PropertyMethodInterceptor for this method getter
   * @param pGetterMethod method of the getter 
   * @param pComponentPath The path of the component calling the operation.
   * @param pPropertyName The name of the property being gotten (Linked/intercepted to).
   */
  protected Object getOverrideValueForComponentProperty(PropertyMethodInterceptor pPropertyMethodInterceptor,
                                                        Method                    pGetterMethod,
                                                        String                    pComponentPath,
                                                        String                    pPropertyName
                                                       )
  {
    // Null means no override; subclasses return a value or OVERRIDE_RETURN_NULL.
    return null;
  }

  /** Per-thread flag that suspends interception while an intercepted call is being handled. */
  ThreadLocal<Boolean>  mSuspendIntercept  = new ThreadLocal<Boolean>();

}   // End of class
