/*
 * Advisor service whose advice is a DebugAdvice that logs through the advisor itself.
 */
package atg.aop.advisor;


public class DebugAllAdvisor extends GenericServicePointcutAdvisor
{

  public static String CLASS_VERSION = 
    "$Id: //product/DAS/version/10.2/Java/atg/aop/advisor/DebugAllAdvisor.java#2 $$Change: 768621 $";

  public DebugAllAdvisor ()
  {
    super ();
    // Passes this service as the advice's logger; no pointcut is ever set, so applies returns true
    // for every method.
    DebugAdvice da = new DebugAdvice (this);
    setAdvice (da);
  }
  
  public void doStartService () 
  {
    System.out.println ("DebugAllAdvisor starting");

    logDebug ("starting");
  }
}
