package atg.nucleus.annotation;

import atg.core.util.BeanUtils;
import atg.nucleus.Configuration;
import atg.nucleus.ConfigurationProperty;
import atg.nucleus.ConfigurationState;
import atg.nucleus.GenericService;
import atg.nucleus.ServiceException;
import atg.nucleus.SimpleConfigurationState;
import atg.nucleus.logging.ApplicationLogging;
import atg.nucleus.logging.ApplicationLoggingImpl;
import atg.nucleus.logging.ApplicationLoggingSender;
import atg.nucleus.logging.ErrorLogEvent;
import atg.nucleus.logging.LogListener;

import java.beans.IntrospectionException;
import java.beans.PropertyDescriptor;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Utility methods for checking the required properties of components
 * based on @Service annotations.
 */
public class ServiceUtil {

    public static String CLASS_VERSION = "$Id: //product/DAS/version/10.2/Java/atg/nucleus/annotation/ServiceUtil.java#2 $$Change: 768621 $";

    static final String[] EMPTY_STRING_ARRAY = new String[0];

    /**
     * Singleton Instances
     */
    public static volatile ServiceUtil sInstance = new ServiceUtil();

    /**
     * Returns a singleton instance common utility methods for @Service annotation
     * configured components.
     *
     * @return an instance of ServiceUtil
     */
    public static ServiceUtil getInstance() {
        // sInstance is public and volatile, so it can be replaced at runtime. Callers get
        // whichever instance is current when they ask.
        return sInstance;
    }

    /**
     * This method grabs the array of required properties based on the current hierarchy.
     * @param pClass the class whose hierarchy is inspected
     * @return the names of the required properties
     */
    protected String[] calculateRequiredPropertiesForClass(Class pClass) {
        
        List<Service> listAnnotations = null;
        
        // Step 1 - build hierarchical list of @Annotation instances.
        Class cl = pClass;
        // Walks from the class itself up to Object. Index 0 ends up holding the most derived
        // annotation and the last index the topmost annotated ancestor.
        while (cl != null) {
            Service annService = (Service) cl.getAnnotation(Service.class);
            if (annService != null) {
                if (listAnnotations == null) {
                    listAnnotations = new ArrayList<>();
                }
                listAnnotations.add(annService);
            }    
            cl = cl.getSuperclass();
        }
        
        // With no @Service anywhere in the hierarchy, nothing is required.
        if (listAnnotations == null) {
            return(EMPTY_STRING_ARRAY);
        }
        
        // Step 2 - from bottom-up, build up a list of all required and non-required
        //          properties.
        Set<String> setRequiredProps = new HashSet<String>();
        // Applies annotations from the topmost ancestor down, so a subclass overrides its
        // ancestors. Example: Base requires {a, b} and Sub lists b as non-required, giving {a}.
        // Within one annotation, removals follow additions, so a name listed in both is not
        // required.
        for (int i = listAnnotations.size() - 1; i >= 0; i--) {
            Service annService = listAnnotations.get(i);
            String[] required = annService.requiredProperties();
            String[] nonRequired = annService.nonRequiredProperties();
            
            if (required != null) {
                for (String strCur: required) {
                    setRequiredProps.add(strCur);
                }
            }
            if (nonRequired != null) {
                for (String strCur: nonRequired) {
                    setRequiredProps.remove(strCur);
                }
            }
        }
       
        // Names come out in HashSet order, not declaration order, and each appears once.
        return(setRequiredProps.toArray(EMPTY_STRING_ARRAY));
    }

    /**
     * This method will ensure that any required properties are not null.
     *
     * @param pComponent --
     *            the object being validated
     * @param pConfiguration -- 
     *            the configuration of the component.
     * @param pLogging --
     *            the logging destination for problems found
     * @return  the number of missing required properties found, or 0 if everything was okay.
     * @throws ServiceException  in the event a required property cannot be properly checked.
     */
    public int verifyRequiredProperties(Object pComponent, 
                                        Configuration pConfiguration, 
                                        ApplicationLogging pLogging)
        throws ServiceException
    {
        // A null component counts as zero missing and leaves the configuration untouched.
        if (pComponent == null)
            return(0);
        
        // null means the names have not been computed for this configuration yet. Once computed
        // from the component's runtime class they are stored, including an empty array, so later
        // calls skip the hierarchy walk.
        String[] requiredPropNames = pConfiguration.getRequiredPropertyNames();
        Class cl = pComponent.getClass();
        
        if (requiredPropNames == null) {
            requiredPropNames = calculateRequiredPropertiesForClass(cl);
            pConfiguration.setRequiredPropertyNames(requiredPropNames);            
        }    
        
        // If there are none required, just immediately return
        if (requiredPropNames.length == 0)
            return(0);
        
        ConfigurationState state = null;
        
        List<String> listMissingPropNames = null;
        
        for (String strPropName: requiredPropNames) {
         
            PropertyDescriptor pd = null;
            
            try {
                // An IntrospectionException fails the whole check. A null descriptor (no such
                // property) is only logged and is not counted as missing.
                pd = BeanUtils.getPropertyDescriptor(cl, strPropName);
            }
            catch (IntrospectionException e) {
                throw(new ServiceException("Required property does not exist on class or cannot be accessed: " + strPropName));
            }

            boolean bMissing = false;

            if (pd == null) {
                if (pLogging.isLoggingError())
                    pLogging.logError("Error: could not find property descriptor for required property: " + strPropName);
            }
            else if (pd.getPropertyType().isPrimitive())  {
                // Primitives can't be null, so check whether the property is configured
                if (state == null) {
                    // The configuration state is built at most once per call and is reused for the
                    // remaining primitive properties.
                    try {
                        state = new SimpleConfigurationState(pConfiguration);
                    }
                    catch (IntrospectionException e) {
                        throw(new ServiceException("Unable to build configuration state for " + pConfiguration));
                    }
                }
                    
                ConfigurationProperty prop = state.getProperty(strPropName);
                // A primitive counts as missing only when the configuration gives it no value,
                // whatever its default.
                if (prop == null)
                    bMissing = true;
            }
            else {
                try {

                    // For object types, the current value is read through the getter, and null
                    // means missing. Failures from the getter are wrapped in ServiceException.
                    Object objValue = pd.getReadMethod().invoke(pComponent);
                    if (objValue == null)
                        bMissing = true;
                }
                catch (IllegalAccessException e) {
                    throw(new ServiceException("Unabled to access property " + strPropName + " of class " + cl, e));
                }        
                catch (InvocationTargetException e) {
                    throw(new ServiceException("Unabled to access property " + strPropName + " of class " + cl, e));
                }        
            }
            
            if (bMissing) {
                if (listMissingPropNames == null) {
                    listMissingPropNames = new ArrayList<String>();
                }
                
                listMissingPropNames.add(strPropName);
            }
        }
        
        if (listMissingPropNames != null) {
            String strMessage;
            if (listMissingPropNames.size() == 1) {
                strMessage = "Missing required property \"" + listMissingPropNames.get(0) + "\"";
            }
            else {
                strMessage = "Missing required properties: " + joinStringList(listMissingPropNames);
            }
            
         
            // If error logging is on, tell someone about the problem
            boolean bLoggingError = false;
            // The component's own error-logging flag takes precedence over pLogging's.
            if (pComponent instanceof ApplicationLogging)
                bLoggingError = ((ApplicationLogging) pComponent).isLoggingError();
            else if (pLogging != null)
                bLoggingError = pLogging.isLoggingError();
            
            if (bLoggingError) {
                String strCmpnName = pConfiguration.getServiceName();
                
                boolean bLogged = false;
                
                // First try to log through component log listeners
                if (pComponent instanceof ApplicationLoggingSender) {
                    LogListener[] listeners = ((ApplicationLoggingSender) pComponent).getLogListeners();
                    if (listeners != null && listeners.length != 0) {
                        ErrorLogEvent event = new ErrorLogEvent(strMessage, strCmpnName, null);
                        for (LogListener listener: listeners)
                            listener.logEvent(event);
                        bLogged = true;
                    }
                }           
                
                // If the above didn't log, try our logging
                if (!bLogged) {
                    if (pLogging instanceof GenericService) {
                        ((GenericService) pLogging).sendLogEvent(new ErrorLogEvent(strMessage, strCmpnName, null));
                    }
                    else if (pLogging instanceof ApplicationLoggingImpl) {
                        ((ApplicationLoggingImpl) pLogging).sendLogEvent(new ErrorLogEvent(strMessage, strCmpnName, null));
                    }
                    else {
                        // Plain text fallback, with the component name put in front of the
                        // message.
                        pLogging.logError("Component " + strCmpnName + " " + strMessage);
                    }
                }
            }
            
            // Returns the number of missing properties whether or not anything was logged.
            return(listMissingPropNames.size());
        }
            
       
        return(0);
    }
    
    
    /*------------------------------------------------------------
     * Utility Methods
     *------------------------------------------------------------*/
    /**
     * Returns a string value from appending all strings found in 
     * the provided list into a single string, each one quoted. 
     *
     * This method is particularly useful for logging purposes.
     * @param pStringList the strings to join
     * @return the joined string
     */
    protected String joinStringList(List<String> pStringList) {

        // Example: ["a", "b"] gives "a" , "b" with each name in double quotes. It is only called
        // with two or more names.
        boolean bFirst = true;
        StringBuilder sb = new StringBuilder("\"");
        for (String strCur: pStringList) {
            if (bFirst) {
                bFirst = false;
            }
            else {
                sb.append("\" , \"");
            }
            
            sb.append(strCur);
        }
        return(sb.toString() + "\"");
    }
}
