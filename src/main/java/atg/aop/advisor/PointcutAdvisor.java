/*
 * An advisor whose advice is limited to the methods its pointcut selects; applies performs that
 * test for a single method.
 */
package atg.aop.advisor;

import atg.aop.Pointcut;

import java.lang.reflect.Method;


public interface PointcutAdvisor extends Advisor
{

  public static String CLASS_VERSION = 
    "$Id: //product/DAS/version/10.2/Java/atg/aop/advisor/PointcutAdvisor.java#2 $$Change: 768621 $";

  public Pointcut getPointcut ();
   
  public boolean applies (Method pMethod);
}
