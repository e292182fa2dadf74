/*
 * Before-advice that builds a message from the current time in milliseconds, the method about to
 * run and its target. It sends the message to a logger when one is set and to standard output
 * otherwise.
 */
package atg.aop.advisor;

import atg.nucleus.logging.ApplicationLogging;

import java.lang.reflect.Method;

import org.springframework.aop.MethodBeforeAdvice;

public class DebugAdvice implements MethodBeforeAdvice
{

  public static String CLASS_VERSION = 
    "$Id: //product/DAS/version/10.2/Java/atg/aop/advisor/DebugAdvice.java#2 $$Change: 768621 $";

  public DebugAdvice () 
  {
  }
  
  public DebugAdvice (ApplicationLogging pLog)
  {
    mLogger = pLog;
  }
  
  public void before (Method method, Object[] args, Object target)
    throws Throwable 
  {
    String message = 
      "DebugAdvice: " + 
      System.currentTimeMillis () + 
      " about to invoke " + method + 
      " on target " + target;
    // With no logger, as after the no-argument constructor, the message is printed to System.out
    // instead of being logged.
    if (mLogger == null)
    {
      System.out.println (message);
    }
    else
    {
      mLogger.logDebug (message);
    }
  }
  
  ApplicationLogging mLogger = null;
  public ApplicationLogging getLogger () { return mLogger; }
  public void setLogger (ApplicationLogging pLog) { mLogger = pLog; }
}
