/*
 * Starts a Nucleus whose test layer configures Worker with advisors, then checks the proxy it
 * returns. The target behind the proxy is started and named. Pointcut-selected methods run in a
 * transaction, and a throw rolls the transaction back and reaches ThrowsRecorder. The service
 * reloader gives a fresh target without a proxy that shares the transaction manager. Worker
 * reports the transaction status and registers a synchronization, so the completion status can be
 * checked after the call.
 */
package atg.aop;

import static org.junit.Assert.*;

import atg.aop.advisor.StaticThrowsAdvice;
import atg.nucleus.GenericService;
import atg.nucleus.Nucleus;
import java.io.File;
import java.lang.reflect.Method;
import javax.transaction.Status;
import javax.transaction.Synchronization;
import javax.transaction.TransactionManager;
import org.junit.Test;

/**
 * A component of a test layer configured with advisors, resolved from a
 * Nucleus started from src/main/config (whose Nucleus names the AOP proxy
 * factory).
 */
public class AOPComponentProxyFactoryTest
{
  @Test
  public void advisedComponentIsAProxyRunningItsAdvisors() throws Exception
  {
    Nucleus nucleus = Nucleus.startNucleus(new File[] {
      new File("src/main/config"), new File("src/test/resources/atg/aop/config") });
    try {
      Worker worker = (Worker) nucleus.resolveName("/test/aop/Worker");
      // The proxy implements AOPObject, whose invocation handler exposes the component behind it.
      Worker target = (Worker) ((AOPObject) worker).getInvocationHandler().getTarget();
      assertNotSame(worker, target);
      assertTrue(target.isRunning());
      assertEquals("/test/aop/Worker", target.getAbsoluteName());
      // Nucleus reports the proxy under the target's name, so both give the same path.
      assertEquals("/test/aop/Worker", nucleus.getAbsoluteName(worker));

      // only the methods the pointcuts name run in a transaction
      assertEquals(Status.STATUS_ACTIVE, worker.work());
      // work runs in the transaction its pointcut starts and calls status on the target directly;
      // status called on the proxy is outside every pointcut, so no transaction is active.
      assertEquals(Status.STATUS_NO_TRANSACTION, worker.status());

      // a throw marks the call's transaction rollback-only and reaches the throws advice and the caller
      try {
        worker.fail();
        fail();
      }
      catch (IllegalStateException expected) {
        ThrowsRecorder recorder = (ThrowsRecorder) nucleus.resolveName("/test/aop/ThrowsRecorder");
        assertSame(expected, recorder.mThrown);
        assertEquals("fail", recorder.mMethod.getName());
      }
      // The synchronization registered in fail recorded the final status, showing the transaction
      // ended in rollback, not merely marked.
      assertEquals(Status.STATUS_ROLLEDBACK, target.mCompletion);
      // No transaction is left bound to the thread after the advised call.
      assertNull(target.getTransactionManager().getTransaction());

      // the reloader makes a new proxy and gives its configured, started target
      Worker reloaded = (Worker) atg.nucleus.ServiceReloader.reloadService(worker, "/test/aop/Worker");
      assertNotSame(target, reloaded);
      // The reloaded component comes back without a proxy.
      assertFalse(reloaded instanceof AOPObject);
      assertTrue(reloaded.isRunning());
      assertSame(target.getTransactionManager(), reloaded.getTransactionManager());
    }
    finally {
      nucleus.stopService();
    }
  }

  /** The advised component */
  public static class Worker extends GenericService
  {
    /**
     * Stays -1 until a transaction that fail registered a synchronization with completes.
     */
    int mCompletion = -1;

    TransactionManager getTransactionManager()
    {
      return (TransactionManager) getNucleus().resolveName("/atg/dynamo/transaction/TransactionManager");
    }

    public int status() throws Exception
    {
      return getTransactionManager().getStatus();
    }

    public int work() throws Exception
    {
      return status();
    }

    public void fail() throws Exception
    {
      getTransactionManager().getTransaction().registerSynchronization(new Synchronization() {
        public void beforeCompletion() {}
        public void afterCompletion(int pStatus) { mCompletion = pStatus; }
      });
      throw new IllegalStateException("asked to fail");
    }
  }

  /** Records the last throw it was told of */
  public static class ThrowsRecorder implements StaticThrowsAdvice
  {
    Method mMethod;
    Throwable mThrown;

    public void afterThrowing(Method pMethod, Object[] pArgs, Object pTarget, Throwable pThrown)
    {
      mMethod = pMethod;
      mThrown = pThrown;
    }
  }
}
