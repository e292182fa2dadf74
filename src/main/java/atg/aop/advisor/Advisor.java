/*
 * Minimal contract for anything that supplies a piece of AOP Alliance advice.
 */
package atg.aop.advisor;

import org.aopalliance.aop.Advice;


public interface Advisor 
{

  public static String CLASS_VERSION = 
    "$Id: //product/DAS/version/10.2/Java/atg/aop/advisor/Advisor.java#2 $$Change: 768621 $";

  public Advice getAdvice ();

}
