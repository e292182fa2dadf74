/*
 * Around-advice that wraps each intercepted call in a transaction demarcation. It marks the
 * transaction rollback-only when the call throws and ends the demarcation in every case.
 */
package atg.aop.advisor;

import atg.dtm.UserTransactionDemarcation;
import atg.nucleus.GenericService;

import javax.transaction.UserTransaction;

import org.aopalliance.intercept.MethodInterceptor;
import org.aopalliance.intercept.MethodInvocation;

public class TransactionAdvice extends GenericService
implements MethodInterceptor
{

  public static String CLASS_VERSION = 
    "$Id: //product/DAS/version/10.2/Java/atg/aop/advisor/TransactionAdvice.java#2 $$Change: 768621 $";

  public Object invoke (MethodInvocation pInvoke) throws Throwable 
  {
    boolean success = false;
    UserTransactionDemarcation utd = new UserTransactionDemarcation ();
    try 
    {
      utd.begin ();
      logDebug (pInvoke.getThis () + " begin transaction " + utd.getUserTransaction ());
      Object ret = pInvoke.proceed ();
      success = true;
      return ret;
    }
    finally 
    {
      // The nested try makes utd.end run even if setRollbackOnly or its logging throws.
      try 
      {
        // success is still false if begin or proceed threw, so rollback is requested only for a
        // failed call; after a normal return the outcome is left to utd.end.
        if (! success) 
        {
          UserTransaction ut = utd.getUserTransaction ();
          ut.setRollbackOnly ();
          logDebug (pInvoke.getThis () + " mark for rollback " + utd.getUserTransaction ());
        }
      }
      finally 
      {
        logDebug (pInvoke.getThis () + " end transaction " + utd.getUserTransaction ());
        utd.end ();
      }
    }
  }
}
