/*
 * Starts Nucleus once for the class, with a test layer that adds chains to the PipelineManager
 * definition. The tests run a shipped chain, a chain whose links are picked by return codes, and
 * failing runs. The TransactionProcessor links register a Synchronization on the current
 * transaction, and their recorded status shows that a successful run commits and that a processor
 * exception rolls back and leaves no transaction on the thread.
 */
package atg.service.pipeline;

import static org.junit.Assert.*;

import atg.nucleus.Nucleus;
import java.io.File;
import java.util.HashMap;
import java.util.Map;
import javax.transaction.Status;
import javax.transaction.Synchronization;
import javax.transaction.TransactionManager;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Runs chains of the PipelineManager of src/main/config, with the chains of
 * a test layer added to its definition.
 */
public class PipelineManagerTest
{
  /**
   * Static so that the BeforeClass and AfterClass methods and TransactionProcessor, which the
   * manager builds on its own, can all reach the running Nucleus.
   */
  static Nucleus sNucleus;
  static PipelineManager sManager;

  @BeforeClass
  public static void start() throws Exception
  {
    // The test layer comes after src/main/config, so its chain definitions are added to the main
    // pipeline definition.
    sNucleus = Nucleus.startNucleus(new File[] {
      new File("src/main/config"), new File("src/test/resources/atg/service/pipeline/config") });
    sManager = (PipelineManager) sNucleus.resolveName("/atg/dynamo/service/pipeline/PipelineManager");
  }

  @AfterClass
  public static void stop() throws Exception
  {
    sNucleus.stopService();
  }

  @Test
  public void shippedChainRunsItsLinks() throws Exception
  {
    Map<String, Object> params = new HashMap<>();
    assertNotNull(sManager.runProcess("addExtraParams", params));
    // The shipped chain writes its marker map into the parameters under "ExtraParameters".
    assertEquals(Map.of("addedBy", "addExtraParams"), params.get("ExtraParameters"));
  }

  @Test
  public void returnCodesPickTheNextLink() throws Exception
  {
    Map<String, Object> params = new HashMap<>();
    sManager.runProcess("fork", params);
    // Only the links named "first" and "two" ran, so the return codes skipped every other link.
    assertEquals(Map.of("first", "ran", "two", "ran"), params.get("ExtraParameters"));
  }

  @Test
  public void failedRunsThrowRunProcessException() throws Exception
  {
    // An unknown chain and the chain "off" both fail with RunProcessException and do not return
    // normally.
    for (String chain : new String[] { "nosuchchain", "off" }) {
      try {
        sManager.runProcess(chain, new HashMap<>());
        fail(chain);
      }
      catch (RunProcessException expected) {
      }
    }
    TransactionManager tm = (TransactionManager) sNucleus.resolveName("/atg/dynamo/transaction/TransactionManager");
    Map<String, Object> params = new HashMap<>();
    sManager.runProcess("tx", params);
    // The link's Synchronization recorded the status, which shows the chain ran inside a
    // transaction that committed.
    assertEquals(Status.STATUS_COMMITTED, params.get("completion"));
    params.put("fail", true);
    try {
      sManager.runProcess("tx", params);
      fail();
    }
    catch (RunProcessException expected) {
      // The processor's exception is kept as the source of the RunProcessException.
      assertTrue(expected.getSourceException() instanceof IllegalStateException);
    }
    assertEquals(Status.STATUS_ROLLEDBACK, params.get("completion"));
    // After the rollback no transaction is left on the thread.
    assertNull(tm.getTransaction());
  }

  /** Records how the transaction it runs in completes; throws if the parameters hold "fail" */
  public static class TransactionProcessor implements PipelineProcessor
  {
    /**
     * Declares 1 as its only return code, the one runProcess returns on success.
     */
    public int[] getRetCodes() { return new int[] { 1 }; }

    public int runProcess(Object pParam, PipelineResult pResult) throws Exception
    {
      Map<String, Object> params = (Map<String, Object>) pParam;
      TransactionManager tm = (TransactionManager) sNucleus.resolveName("/atg/dynamo/transaction/TransactionManager");
      // getTransaction is used without a null check, so this link needs the chain to run inside a
      // transaction. The Synchronization writes the final status into the same parameter map the
      // caller reads.
      tm.getTransaction().registerSynchronization(new Synchronization() {
        public void beforeCompletion() {}
        public void afterCompletion(int pStatus) { params.put("completion", pStatus); }
      });
      // The check comes after registering, so a failing run still records how its transaction
      // ended.
      if (params.containsKey("fail"))
        throw new IllegalStateException("asked to fail");
      return 1;
    }
  }
}
