/*
 * Gives a fixed after-throwing callback signature to ThrowsAdvice, which declares none itself; the
 * callback receives the method, its arguments, the target and the thrown exception.
 */
package atg.aop.advisor;

import java.lang.reflect.Method;

import org.springframework.aop.ThrowsAdvice;

 public interface StaticThrowsAdvice extends ThrowsAdvice {
 

  public static String CLASS_VERSION = 
    "$Id: //product/DAS/version/10.2/Java/atg/aop/advisor/StaticThrowsAdvice.java#2 $$Change: 768621 $";

   public void afterThrowing (Method pMethod, Object[] pArgs, Object pTarget, Throwable pThrown) throws Throwable;
 }
