/*
 * Around-advice that times each intercepted call with PerformanceMonitor, grouping operations by
 * target object and naming each one by the method's signature string. The operation is started
 * before proceed, then ended on a normal return or cancelled when the call throws.
 */
package atg.aop.advisor;

import atg.nucleus.GenericService;
import atg.service.perfmonitor.PerformanceMonitor;

import org.aopalliance.intercept.MethodInterceptor;
import org.aopalliance.intercept.MethodInvocation;

public class SimplePerformanceMonitorAdvice 
extends GenericService
implements MethodInterceptor
{

  public static String CLASS_VERSION = 
    "$Id: //product/DAS/version/10.2/Java/atg/aop/advisor/SimplePerformanceMonitorAdvice.java#2 $$Change: 768621 $";
  
  private static String mPerfGroup = null;
  private static final String GROUP_NAME = "Method Invocation";
  
  public Object invoke(MethodInvocation pInvoke) throws Throwable 
  {
    String opname = null;
    opname = pInvoke.getMethod().toString();

    // The group is the fixed prefix, a space and the target's toString, so targets whose strings
    // differ are timed in separate groups.
    String groupName = GROUP_NAME + " " + pInvoke.getThis().toString ();
    PerformanceMonitor.startOperation (groupName, opname);
    
    // Set only after proceed returns, so any exception from the call leaves it false and the
    // finally block cancels the operation rather than ending it.
    boolean success = false;
    try 
    {
      Object ret = pInvoke.proceed ();
      success = true;
      return ret;
    } 
    finally 
    {
      if (success) 
      {
        PerformanceMonitor.endOperation (groupName, opname);
      } 
      else  
      {
        PerformanceMonitor.cancelOperation (groupName, opname);
      }
    }
  }
}
