/*
 * Exposes a PointcutAdvisorImpl as a Nucleus service, forwarding the advice, pointcut and applies
 * calls to it so an advisor can be configured and run as a component.
 */
package atg.aop.advisor;

import atg.aop.Pointcut;
import atg.nucleus.GenericService;

import java.lang.reflect.Method;

import org.aopalliance.aop.Advice;


public class GenericServicePointcutAdvisor extends GenericService 
implements PointcutAdvisor
{

  public static String CLASS_VERSION = 
    "$Id: //product/DAS/version/10.2/Java/atg/aop/advisor/GenericServicePointcutAdvisor.java#2 $$Change: 768621 $";

  /**
   * Created with no pointcut, and this class offers no setter for one, so applies accepts every
   * method unless a subclass sets the pointcut on this field.
   */
  PointcutAdvisorImpl mAdvisor = new PointcutAdvisorImpl ();
  
  
  public void setAdvice (Advice pAdvice)
  {
    mAdvisor.setAdvice (pAdvice);
  }

  public boolean applies (Method pMethod)
  {
    return mAdvisor.applies (pMethod);
  }

  public Advice getAdvice ()
  {
    return mAdvisor.getAdvice ();
  }

  public Pointcut getPointcut ()
  {
    return mAdvisor.getPointcut ();
  }
}
