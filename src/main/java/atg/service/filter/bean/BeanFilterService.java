package atg.service.filter.bean;

import atg.nucleus.ServiceException;
import atg.nucleus.annotation.Service;

import javax.servlet.Servlet;

/**
 * The default implementation of the {@link atg.service.filter.bean.BeanFilterRegistry} interface
 * provided with ATG Property Filtering.
 */
@Service(requiredProperties={"classHierarchyCache"})
public class BeanFilterService extends BeanFilterRegistryImpl {

  public static String CLASS_VERSION = 
      "$Id: //product/DAS/version/10.2/Java/atg/service/filter/bean/BeanFilterService.java#2 $$Change: 768621 $";

  // Derived from the hash of CLASS_VERSION, so it changes whenever that string does.
  public static final long serialVersionUID = CLASS_VERSION.hashCode();

  /**
   * Any custom {@link RegisterableBeanFilter} instances set on this
   * property will automatically be registered when this service is
   * started.
   */
  public void setCustomBeanFilters(RegisterableBeanFilter[] pCustomBeanFilters) {
    mCustomBeanFilters = pCustomBeanFilters;
  }
  
  public RegisterableBeanFilter[] getCustomBeanFilters() {
    return mCustomBeanFilters;
  }
  
  private RegisterableBeanFilter[] mCustomBeanFilters;
  
  /**
   * If set to true, the BeanFilterService will display the registered
   * BeanFilter instances in the ServiceAdmin servlet.
   */
  public void setDisplayBeanFiltersInAdminServlet(boolean pDisplayBeanFiltersInAdminServlet) {
    mDisplayBeanFiltersInAdminServlet = pDisplayBeanFiltersInAdminServlet;
  }
  
  public boolean isDisplayBeanFiltersInAdminServlet() {
    return mDisplayBeanFiltersInAdminServlet;
  }
  
  // With the default false, the admin page prints nothing from this component.
  private boolean mDisplayBeanFiltersInAdminServlet = false;

  /**
   * Registers the custom bean filters with this registry.  Errors are logged.
   */
  public boolean register() {
    // Filters register in array order. A failure is logged and the remaining filters still
    // register. Always returns true, so the result does not report individual failures.
    if (mCustomBeanFilters != null) {
      for (RegisterableBeanFilter filter : mCustomBeanFilters) {
        try {
          filter.register(this);
        } catch (BeanFilterException e) {
          if (isLoggingError()) {
            logError(e);
          }
        }
      }
    }
    return true;
  }

  /**
   * Unregisters the custom bean filters from this registry.  Errors are logged.
   */
  public boolean unregister() {
    if (mCustomBeanFilters != null) {
      for (RegisterableBeanFilter filter : mCustomBeanFilters) {
        try {
          filter.unregister(this);
        } catch (BeanFilterException e) {
          if (isLoggingError()) {
            logError(e);
          }
        }
      }
    }
    return true;
  }  
  
  @Override
  public void reinitialize() throws BeanFilterException {
    // Custom filters are registered again after the superclass has reinitialized. Unregistering
    // first avoids registering each filter twice.
    super.reinitialize();
    
    unregister();
    register();
  }

  /**
   * Starts the service and registers the custom bean filters.
   */
  @Override
  public void doStartService() throws ServiceException {
    // The superclass starts first so the registry is ready before custom filters register into it.
    super.doStartService();
    
    register();
  }
  
  /**
   * Create a custom servlet for this component to display information in
   * the Initial ServletService administration page.
   * 
   * @see BeanFilterServiceAdminServlet
   */
  @Override
  protected Servlet createAdminServlet() {
    return new BeanFilterServiceAdminServlet(this, getNucleus());
  }

}
