package atg.nucleus.annotation;

import atg.nucleus.Configuration;
import atg.nucleus.GenericService;
import atg.nucleus.ServiceException;
import atg.nucleus.StartupComponentProcessor;
import atg.nucleus.logging.ApplicationLogging;

/**
 * Startup component processor that checks whether a component being initialized
 * has any missing required properties, according to the @Service annotations
 * of its class hierarchy.
 */
public class AnnotationComponentValidator extends GenericService implements StartupComponentProcessor {
    
    public static String CLASS_VERSION = "$Id: //product/DAS/version/10.2/Java/atg/nucleus/annotation/AnnotationComponentValidator.java#2 $$Change: 768621 $";
    
    
    /*------------------------------------------------------------------------
     * Property "serviceUtil"
     *----------------------------------------------------------------------*/
    private ServiceUtil mServiceUtil;
    public void setServiceUtil(ServiceUtil pServiceUtil) { mServiceUtil = pServiceUtil; }
    public ServiceUtil getServiceUtil() { return mServiceUtil; }
    

    /*-----------------------------------------------------------------------
     * Implements atg.nucleus.StartupComponentProcessor interface
     *-----------------------------------------------------------------------*/
    
    /**
     * Implements atg.nucleus.StartupComponentProcessor interface.
     * 
     * @param pComponent    the newly instantiated component
     * @param pConfiguration    configuration currently in place for the component that
     *                      has been instantiated.
     * @param pLogging      ApplicationLogging destination to use when logging messages
     *                      related to startup.
     */
    public void processComponent(Object pComponent, 
                                 Configuration pConfiguration, 
                                 ApplicationLogging pLogging)
        throws ServiceException
    {
        // Without a ServiceUtil (before start, or if none resolves), validation is skipped. The
        // count of missing properties is discarded, so missing properties are only logged and
        // never stop the component. Only a ServiceException from the check propagates.
        ServiceUtil serviceUtil = getServiceUtil();
        if (serviceUtil != null)
            serviceUtil.verifyRequiredProperties(pComponent, pConfiguration, pLogging);
    }
    
    
    /*-----------------------------------------------------------------------
    * Implements GenericService
    *-----------------------------------------------------------------------*/
    /**
     * Handle the transition to STARTED.  If no {@link ServiceUtil} has been explicitly set on this component
     * then one is resolved through {@link #resolveServiceUtil()}.
     * @throws ServiceException  if there is a problem starting this service
     */
    @Override
    public void doStartService() throws ServiceException {
        // The base start transition runs first. The null check keeps a ServiceUtil that was set
        // explicitly through the serviceUtil property.
        super.doStartService();
        if (getServiceUtil() == null) {            
            setServiceUtil(resolveServiceUtil());
        }
    }
    
    /**
     * Returns the {@link ServiceUtil} to be used by this component.  Subclasses can 
     * override this method to provide their own specific instance of {@link ServiceUtil}s as needed.
     * @return the shared ServiceUtil instance
     */
    protected ServiceUtil resolveServiceUtil() {
        // Returns whatever the static sInstance holds at call time, so all validators that have no
        // ServiceUtil of their own share one object.
        return ServiceUtil.getInstance();
    }
}
