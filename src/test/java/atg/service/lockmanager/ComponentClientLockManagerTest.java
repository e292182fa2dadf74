/*
 * Drives the write locks of the ComponentLockManager from the main config, using owner names and
 * threads as lock owners. A second thread B holds k2 and blocks on k1, which A holds. With that
 * wait in place, A asking for k2 completes a cycle and must fail as a deadlock, and C asking with
 * a 100 ms limit must time out. The last part ties a lock to a transaction through LockReleaser,
 * so ending the transaction frees the lock.
 */
package atg.service.lockmanager;

import static org.junit.Assert.*;

import atg.core.exception.TimeoutException;
import atg.dtm.TransactionDemarcation;
import atg.nucleus.ComponentDeadlockException;
import atg.nucleus.Nucleus;

import java.io.File;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicReference;

import javax.transaction.TransactionManager;

import org.junit.Test;

/** Write locks of the ComponentClientLockManager configured in src/main/config */
public class ComponentClientLockManagerTest {

  @Test
  public void writeLocksBlockDetectDeadlocksAndTimeOut() throws Exception {
    Nucleus nucleus = Nucleus.startNucleus(new File[] { new File("src/main/config") });
    try {
      ComponentClientLockManager locks = (ComponentClientLockManager) nucleus.resolveName("/atg/dynamo/service/ComponentLockManager");
      assertTrue(locks.acquireComponentWriteLock("k1", "A"));
      assertTrue(locks.hasWriteLock("k1", "A"));
      assertFalse(locks.hasWriteLock("k1", "B"));

      // B waits for k1 until A releases it
      CountDownLatch holding = new CountDownLatch(1);
      AtomicReference<Object> outcome = new AtomicReference<>();
      Thread b = new Thread(() -> {
        try {
          locks.acquireComponentWriteLock("k2", "B");
          // Counted down only after B holds k2, so the main thread knows k2 is taken before it
          // tests deadlock and timeout.
          holding.countDown();
          outcome.set(locks.acquireComponentWriteLock("k1", "B"));
        } catch (Exception exc) {
          outcome.set(exc);
        }
      });
      b.start();
      holding.await();
      // Gives B time to reach the blocking request for k1. A null outcome after that means B is
      // still waiting.
      Thread.sleep(200);
      assertNull(outcome.get());

      // A asking for k2 (held by B, who waits for k1 held by A) is a deadlock
      try {
        // B holds k2 and waits for k1, which A holds, so granting A k2 would close a cycle. The
        // manager throws at once instead of blocking.
        locks.acquireComponentWriteLock("k2", "A");
        fail();
      } catch (ComponentDeadlockException exc) {
        assertTrue(exc.getCause() instanceof DeadlockException);
      }
      try {
        // k2 is held by B, and C is not part of any cycle, so C waits its 100 ms and then fails
        // with a timeout.
        locks.acquireComponentWriteLock("k2", "C", 100);
        fail();
      } catch (TimeoutException exc) {
        assertTrue(exc.getCause() instanceof TimeExceededException);
      }
      try {
        // C holds no lock on k1, so releasing it is refused.
        locks.releaseComponentWriteLock("k1", "C");
        fail();
      } catch (atg.nucleus.ServiceException exc) { }

      locks.releaseComponentWriteLock("k1", "A");
      // Releasing k1 lets B's pending request finish. The join is bounded at 5 s so a stuck thread
      // cannot hang the test.
      b.join(5000);
      assertEquals(Boolean.TRUE, outcome.get());
      assertTrue(locks.hasWriteLock("k1", "B"));
      locks.releaseComponentWriteLock("k1", "B");
      // Both of B's locks are released so the transaction part starts with no locks held.
      locks.releaseComponentWriteLock("k2", "B");

      // LockReleaser frees the thread's locks when the transaction completes
      TransactionManager tm = (TransactionManager) nucleus.resolveName("/atg/dynamo/transaction/TransactionManager");
      TransactionDemarcation td = new TransactionDemarcation();
      td.begin(tm, TransactionDemarcation.REQUIRED);
      locks.acquireWriteLock("k3", Thread.currentThread());
      // The releaser is tied to the current transaction and told about k3, which this thread
      // already holds.
      new LockReleaser(locks, tm.getTransaction()).addWriteLock("k3");
      assertTrue(locks.hasWriteLock("k3", Thread.currentThread()));
      // Ending the demarcation completes the transaction, and the releaser frees k3 as it
      // completes.
      td.end();
      assertFalse(locks.hasWriteLock("k3", Thread.currentThread()));
      try {
        // A releaser needs a transaction, so a null one is refused in the constructor.
        new LockReleaser(locks, null);
        fail();
      } catch (LockManagerException exc) {
        assertTrue(exc.getMessage(), exc.getMessage().contains("there is no transaction"));
      }
    } finally {
      nucleus.stopService();
    }
  }
}
