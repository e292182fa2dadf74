package atg.nucleus;

import atg.nucleus.logging.ApplicationLogging;
import atg.nucleus.logging.ApplicationLoggingImpl;
import atg.nucleus.logging.LogListener;

import java.util.Enumeration;

import javax.servlet.Servlet;

/**
 * This class provides a NameContext implementation which overrides
 * {@link GenericContext#putElement} so that services can be inserted into
 * it dynamically.
 *
 *
 */

public class InsertableGenericContext
  extends GenericContext
{

  //-----------------------------------------------------------------
  // CONSTANTS
  //-----------------------------------------------------------------
  /**
   * Recognizable version string to be extracted by ident/what
   */

  public static String CLASS_VERSION =
    "$Id: //product/DAS/version/10.2/Java/atg/nucleus/InsertableGenericContext.java#2 $$Change: 768621 $";

  //-----------------------------------------------------------------
  // PROPERTIES
  //-----------------------------------------------------------------
  /**
   * If true (the default), then child components that implement
   * the ApplicationLogging interface will have their logging booleans
   * set.
   */
  boolean mPropagateApplicationLoggingBooleans = true;
  /**
   * Governs only what putElement copies to newly added elements; the setLogging methods below push
   * to children regardless.
   */
  public void setPropagateApplicationLoggingBooleans(boolean pPropagateApplicationLoggingBooleans) { mPropagateApplicationLoggingBooleans = pPropagateApplicationLoggingBooleans; }
  public boolean isPropagateApplicationLoggingBooleans() { return mPropagateApplicationLoggingBooleans; }


  //-------------------------------------
  /**
   * Sets info logging on all ApplicationLogging elements and on this context.
   */
  public void setLoggingInfo(boolean pLogging)
  {
    // Children are updated first, then this context. A child that is itself an
    // InsertableGenericContext passes the value on to its own children.
    Enumeration elements = listElements();
    Object element;
    while(elements.hasMoreElements())
    {
      element = elements.nextElement();
      if( element instanceof ApplicationLogging )
        ((ApplicationLogging)element).setLoggingInfo(pLogging);
    }
    super.setLoggingInfo(pLogging);
  }  
  
  //-------------------------------------
  /**
   * Sets warning logging on all ApplicationLogging elements and on this context.
   */
  public void setLoggingWarning(boolean pLogging)
  {
    Enumeration elements = listElements();
    Object element;
    while(elements.hasMoreElements())
    {
      element = elements.nextElement();
      if( element instanceof ApplicationLogging )
        ((ApplicationLogging)element).setLoggingWarning(pLogging);
    }
    super.setLoggingWarning(pLogging);
  }

  //-------------------------------------
  /**
   * Sets error logging on all ApplicationLogging elements and on this context.
   */
  public void setLoggingError(boolean pLogging)
  {
    Enumeration elements = listElements();
    Object element;
    while(elements.hasMoreElements())
    {
      element = elements.nextElement();
      if( element instanceof ApplicationLogging )
        ((ApplicationLogging)element).setLoggingError(pLogging);
    }
    super.setLoggingError(pLogging);
  }

  //-------------------------------------
  /**
   * Sets debug logging on all ApplicationLogging elements and on this context.
   */
  public void setLoggingDebug(boolean pLogging)
  {
    // Trace has no such override, so setLoggingTrace changes only this context.
    Enumeration elements = listElements();
    Object element;
    while(elements.hasMoreElements())
    {
      element = elements.nextElement();
      if( element instanceof ApplicationLogging )
        ((ApplicationLogging)element).setLoggingDebug(pLogging);
    }
    super.setLoggingDebug(pLogging);
  }
	
  //-------------------------------------
  /**
   * This method just calls putElement(pName, pElement, false)
   */
  public void putElement(String pName, Object pElement)
  {
    // Passes false, so no start event is sent. A ServiceException is logged, not thrown, but a
    // refused addition still throws IllegalStateException.
    try {
      putElement(pName, pElement, false);
    } catch (ServiceException mie) {
      // Received a ServiceException from the InsertableGenericContext.
      logError(mie);
    }
  }


  //-------------------------------------
  /**
   * This method will take the argument pElement and, if it implements
   * {@link atg.nucleus.logging.ApplicationLogging}, will attempt to set
   * its logging state to the same values of the enclosing service.  It
   * will then, if pSendStartService is true and the pElement implements
   * {@link Service}, call its startService method.
   *
   * @param pName the element name
   * @param pElement the element itself
   * @param pSendStartService if true, sends a ServiceEvent with this as the source.
   *
   * @exception ServiceException if starting the element fails.
   */
  protected void putElement(String pName, Object pElement, boolean pSendStartService)
    throws ServiceException
  {
    // A refusal throws with the name as message, before anything is bound.
    if (! allowComponentAddition(pName, pElement))
    {
      throw new IllegalStateException(pName);
    }
    
    // Add it to the name context
    super.putElement(pName, pElement);

    // Propagate logging if interested
    if (pElement instanceof ApplicationLogging)
    {
      // Listeners are added, not replaced. An element that already holds one of them will receive
      // each event from it twice. The element is started only after binding, so a failed start
      // leaves it bound.
      propagateLoggingValues((ApplicationLogging)pElement);
    }

    // Start the service
    if (pSendStartService && pElement instanceof Service)
    {
      // The config is null, so a GenericService element keeps its earlier service info. It takes
      // this context's Nucleus.
      ServiceEvent se = new ServiceEvent(this, pElement, getNucleus(), /* config */ null);
      ((Service)pElement).startService(se);
    }
  }

  //-------------------------------------
  /**
   * This method calls propagateLoggingValues(this, pLogging, isPropagateApplicationLoggingBooleans())
   *
   * @param pLogging reference to ApplicationLogging instance
   */
  protected void propagateLoggingValues(ApplicationLogging pLogging)
  {
    // The instance flag controls only the boolean flags; listeners are always copied.
    propagateLoggingValues(this, pLogging, isPropagateApplicationLoggingBooleans());
  }

  //-------------------------------------
  @Override
  protected Servlet createAdminServlet()
  {
	  return super.createAdminServlet();
  }

  //-------------------------------------
  /**
   * converts any characters that are not permitted in dynamo component names.
   */
  public static String convertToNucleusName(String pName)
  {
    // Only spaces and slashes are replaced, after trimming. For example, " Order Items/Export "
    // becomes "Order_Items_Export". Null input throws NullPointerException.
    String service_name = pName.trim();
    service_name = service_name.replace(' ', '_');
    service_name = service_name.replace('/', '_');
    service_name = service_name.replace('\\', '_');
    return service_name;
  }

  //-------------------------------------
  /**
   * This method returns {@code true} by default but can be overridden to return {@code false} if the name context should not
   * allow a particular component to be added.
   *
   * @param pName name of element about to be added
   * @param pComponent the instance about to be added with name pName 
   * @return {@code true} if the component should be added, {@code false} if not.
   */
  protected boolean allowComponentAddition(String pName, Object pComponent)
  {
    // Overriding this to return false makes putElement throw instead of binding.
    return true;
  }

  /**
   * This static method will inspect the pServiceSource argument and
   * will extract its logging state, and then set the logging state
   * of the pLogging argument to the same state.  See
   * {@link #propagateLoggingValues(ApplicationLogging, ApplicationLogging, boolean)}.
   *
   * @param pServiceSource a reference to an ApplicationLogging
   * instance who's logging state should be the source of the logging state
   * that will be propagated to the other argument.
   *
   * @param pLogging the instance whose logging state
   * should be set to the values of pServiceSource
   */
  protected static void propagateLoggingValues(ApplicationLogging pServiceSource,
                                               ApplicationLogging pLogging)
  {
    // Always copies the boolean flags, whatever the context's own setting.
    propagateLoggingValues(pServiceSource, pLogging, true);
  }

  /**
   * This static method will inspect the pServiceSource argument and
   * will extract its logging state, and then set the logging state
   * of the pLogging argument to the same state.  Log listeners are
   * copied from sources that are a {@link GenericService},
   * {@link GenericRMIService} or {@link ApplicationLoggingImpl}.
   *
   * @param pServiceSource a reference to an ApplicationLogging
   * instance who's logging state should be the source of the logging state
   * that will be propagated to the other argument.
   *
   * @param pLogging the instance whose logging state
   * should be set to the values of pServiceSource
   */
  public static void propagateLoggingValues(ApplicationLogging pServiceSource,
                                            ApplicationLogging pLogging,
                                            boolean pPropagateApplicationLoggingBooleans)
  {
    //-------------------------------------
    // first get application logging
    //-------------------------------------
    if (pPropagateApplicationLoggingBooleans)
    {
      // Only four flags are copied; trace logging is never propagated.
      pLogging.setLoggingInfo(pServiceSource.isLoggingInfo());
      pLogging.setLoggingWarning(pServiceSource.isLoggingWarning());
      pLogging.setLoggingError(pServiceSource.isLoggingError());
      pLogging.setLoggingDebug(pServiceSource.isLoggingDebug());
    }

    //-------------------------------------
    // now add any listeners
    //-------------------------------------
    LogListener[] logListeners;
    // GenericService is tested first, so a source that is both types uses its list. For any other
    // source the flags are still copied but no listeners are.
    if(pServiceSource instanceof GenericService)
    {
      logListeners = ((GenericService)pServiceSource).getLogListeners();
    }
    else if(pServiceSource instanceof GenericRMIService)
    {
      logListeners = ((GenericRMIService)pServiceSource).getLogListeners();
    }
    else if(pServiceSource instanceof ApplicationLoggingImpl)
    {
      logListeners = ((ApplicationLoggingImpl)pServiceSource).getLogListeners();
    }
    else
    {
      // we don't know what to do with this
      return;
    }

   // now we get to try to add them
   if(pLogging instanceof GenericService)
     {
       // Targets of any other type receive no listeners.
       GenericService gsLogging = (GenericService) pLogging;
       for(int i = 0; i < logListeners.length; i++)
         gsLogging.addLogListener(logListeners[i]);
     }
     else if(pLogging instanceof ApplicationLoggingImpl)
     {
       ApplicationLoggingImpl aliLogging = (ApplicationLoggingImpl) pLogging;
       for(int i = 0; i < logListeners.length; i++)
         aliLogging.addLogListener(logListeners[i]);
     }
     else if(pLogging instanceof GenericRMIService)
     {
       GenericRMIService grsLogging = (GenericRMIService) pLogging;
       for(int i = 0; i < logListeners.length; i++)
         grsLogging.addLogListener(logListeners[i]);
     }
  }
}
