/*
 * Copies SOAP factory class names from the filter's init parameters into JVM-wide system
 * properties before each request goes further down the chain. The servlet container calls init
 * first and stores the config, and the three getters read it on every call. On each request
 * doFilter reads the current system property for the message, meta and service factory keys. It
 * overwrites a key only when its current value differs from the class name in the matching
 * constant and an init parameter for that key is present. Because system properties are global, a
 * value set here stays in force for later requests and for other code in the same JVM.
 */
package atg.webservice.filter;

import java.io.IOException;

import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;

/**
 *
 * This is a filter which sets the SOAP message, meta and service factory
 * system properties from the filter's init parameters.
 */

public class SOAPFactoriesFilter implements Filter {


  //-------------------------------------
  /** Class version string */
  public static String CLASS_VERSION =
    "$Id: //product/DAS/version/10.2/Java/atg/webservice/filter/SOAPFactoriesFilter.java#3 $$Change: 788278 $";
  //-------------------------------------

  //-------------------------------------
  // Constants
  //-------------------------------------

  public static final String MESSAGE_FACTORY_NAME =
    "javax.xml.soap.MessageFactory";

  public static final String MESSAGE_FACTORY_IMPL_CLASS_NAME =
    "com.sun.xml.messaging.saaj.soap.ver1_1.SOAPMessageFactory1_1Impl";

  public static final String SERVICE_FACTORY_NAME =
    "javax.xml.rpc.ServiceFactory";

  public static final String SERVICE_FACTORY_IMPL_CLASS_NAME =
    "";

  public static final String META_FACTORY_NAME =
    "javax.xml.soap.MetaFactory";

  public static final String META_FACTORY_IMPL_CLASS_NAME =
    "com.sun.xml.messaging.saaj.soap.SAAJMetaFactoryImpl";

  //-------------------------------------
  // Properties
  //-------------------------------------

  FilterConfig mFactoryFilterConfig = null;

  //-------------------------------------
  /**
     * Init method for configuring the factories
     */
  public void init(FilterConfig pConfig) throws ServletException {
    // The getters read this config on each call, so a request arriving before init sees null from
    // them and no property is changed.
    mFactoryFilterConfig = pConfig;
  }

  /**
   * Returns the init parameter whose name is the message factory property key, or null when init
   * has not run or the parameter is absent.
   */
  public String getMessageFactory() {
    String messageFactory = null;
    if (mFactoryFilterConfig != null) {
      messageFactory =
        mFactoryFilterConfig.getInitParameter(MESSAGE_FACTORY_NAME);
    } else {
      return null;
    }

    if (messageFactory != null) {
      return messageFactory;
    } else {
      return null;
    }
  }

  /**
   * Same lookup as getMessageFactory, keyed by the service factory property name.
   */
  public String getServiceFactory() {
    String serviceFactory = null;
    if (mFactoryFilterConfig != null) {
      serviceFactory =
        mFactoryFilterConfig.getInitParameter(SERVICE_FACTORY_NAME);
    } else {
      return null;
    }

    if (serviceFactory != null) {
      return serviceFactory;
    } else {
      return null;
    }
  }

  /**
   * Same lookup as getMessageFactory, keyed by the meta factory property name.
   */
  public String getMetaFactory() {
    String metaFactory = null;
    if (mFactoryFilterConfig != null) {
      metaFactory =
        mFactoryFilterConfig.getInitParameter(META_FACTORY_NAME);
    } else {
      return null;
    }

    if (metaFactory != null) {
      return metaFactory;
    } else {
      return null;
    }
  }
  //-------------------------------------

  public void destroy() {
  }

  //-------------------------------------
  /**
   * This method do the filtering.
   */
public void doFilter(ServletRequest pHttpServletRequest,
                       ServletResponse pHttpServletResponse,
                       FilterChain pFilterChain)
    throws IOException, ServletException {

    // Reads the current JVM-wide values first, so each decision below compares against what is
    // already in force.
    String messageFactory =
      System.getProperty(MESSAGE_FACTORY_NAME);
    String metaFactory =
      System.getProperty(META_FACTORY_NAME);
    String serviceFactory =
      System.getProperty(SERVICE_FACTORY_NAME);

    // Example: if the message factory property is unset, equals(null) is false, so a configured
    // init value is applied; if the property already names the constant's class, it is left alone
    // even when the init value differs.
    if (!MESSAGE_FACTORY_IMPL_CLASS_NAME.equals(messageFactory) &&
      (getMessageFactory() != null)) {
      System.setProperty(MESSAGE_FACTORY_NAME, getMessageFactory());
    }

    if (!META_FACTORY_IMPL_CLASS_NAME.equals(metaFactory) &&
        (getMetaFactory() != null)) {
      System.setProperty(META_FACTORY_NAME, getMetaFactory());
    }

    if (!SERVICE_FACTORY_IMPL_CLASS_NAME.equals(serviceFactory) &&
        (getServiceFactory() != null)) {
      System.setProperty(SERVICE_FACTORY_NAME, getServiceFactory());
    }

    // The request always continues down the chain, whether or not any property was changed.
    pFilterChain.doFilter(pHttpServletRequest, pHttpServletResponse);
  }


}
