/*
 * Starts a Nucleus from src/main/config with a test layer given second, resolves the pool at POOL
 * and the transaction manager, and creates the ITEM table once for the whole class. Tests reach
 * the same pool two ways: directly with checkOut and checkIn (update), and through the
 * jdbc:atgpool: and jdbc:atgtrans: URLs via DriverManager (count and others). Rows written one way
 * are counted the other way. The in-memory table lives for the whole class, so each test inserts
 * its own IDs (1, 10 to 12, 20 to 22, 30 and 31) to keep primary keys from colliding. Several
 * tests end by asserting that getNumTotal equals getNumFree, which holds only if every earlier
 * step returned its connection.
 */
package atg.service.resourcepool;

import static org.junit.Assert.*;

import atg.dtm.TransactionDemarcation;
import atg.dtm.TransactionDemarcationException;
import atg.nucleus.Nucleus;
import atg.service.util.SQLQueryResults;
import atg.beans.DynamicBeans;
import atg.transaction.ThreadUserTransaction;
import atg.transaction.Transaction;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.lang.reflect.Proxy;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Arrays;
import java.util.Map;

import javax.servlet.ServletOutputStream;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.transaction.Synchronization;
import javax.transaction.TransactionManager;
import javax.transaction.UserTransaction;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/** The H2 pool, its JDBC driver, transactions over it and SQLQueryResults, from the config path */
public class JDBCConnectionPoolTest {

  /**
   * The pool's Nucleus path, also appended to the jdbc:atgpool: and jdbc:atgtrans: URLs and used
   * to request the pool's admin page.
   */
  static final String POOL = "/atg/dynamo/service/jdbc/JTDataSource";
  /**
   * Set once in start and shared by every test and helper in the class.
   */
  static Nucleus sNucleus;
  static JDBCConnectionPool sPool;
  static TransactionManager sTm;

  @BeforeClass
  public static void start() throws Exception {
    sNucleus = Nucleus.startNucleus(new File[] {
      new File("src/main/config"), new File("src/test/resources/atg/service/resourcepool/config") });
    // The test layer's configuration shapes this pool; the admin page later shows its URL as
    // jdbc:h2:mem:pooltest and its size as two connections.
    sPool = (JDBCConnectionPool) sNucleus.resolveName(POOL);
    sTm = (TransactionManager) sNucleus.resolveName("/atg/dynamo/transaction/TransactionManager");
    // IF NOT EXISTS keeps this single setup statement from failing if the in-memory table is
    // already there.
    update("CREATE TABLE IF NOT EXISTS ITEM (ID INT PRIMARY KEY, NAME VARCHAR(40))");
  }

  @AfterClass
  public static void stop() throws Exception {
    sNucleus.stopService();
  }

  /** Runs pSql through a connection checked out of the pool */
  static void update(String pSql) throws Exception {
    // The label passed to checkOut is what the admin page lists against a checked-out resource, as
    // the "b (checked out)" assertion shows.
    ResourceObject res = sPool.checkOut("test");
    // Try-with-resources closes the statement before the connection goes back to the pool.
    try (Statement st = ((Connection) res.getResource()).createStatement()) {
      st.executeUpdate(pSql);
    }
    sPool.checkIn(res);
  }

  /**
   * Counts ITEM rows matching pWhere, which is pasted into the SQL as is; count("ID = 1") runs
   * SELECT COUNT(*) FROM ITEM WHERE ID = 1. Closing the driver connection returns it to the pool,
   * which the later total-equals-free assertions depend on.
   */
  static int count(String pWhere) throws Exception {
    try (Connection c = DriverManager.getConnection("jdbc:atgpool:" + POOL);
         ResultSet rs = c.createStatement().executeQuery("SELECT COUNT(*) FROM ITEM WHERE " + pWhere)) {
      // COUNT(*) always yields exactly one row, so the result of next() is not checked.
      rs.next();
      return rs.getInt(1);
    }
  }

  @Test
  public void poolAndDriverServeConnections() throws Exception {
    update("INSERT INTO ITEM VALUES (1, 'one')");
    assertEquals(1, count("ID = 1"));
    assertTrue(sPool.getNumTotal() >= 1);
    // After update checks its connection back in and count closes its own, no connection is out.
    assertEquals(sPool.getNumTotal(), sPool.getNumFree());

    // all connections out: a checkout waits maxWait, then fails
    ResourceObject a = sPool.checkOut("a"), b = sPool.checkOut("b");
    // With a and b out, the pool is exhausted: the admin page below reports "0 free of 2". A third
    // checkout must therefore throw.
    try {
      sPool.checkOut("c");
      fail();
    } catch (ResourcePoolException exc) {
      assertTrue(exc.getMessage().contains("No free connection"));
    }
    // The page is taken while a and b are still out, so it shows the exhausted state. It is passed
    // as the assertion message so a failure prints it.
    String page = admin(POOL);
    assertTrue(page, page.contains("jdbc:h2:mem:pooltest") && page.contains("b (checked out)") && page.contains("0 free of 2"));
    sPool.checkIn(a);
    sPool.checkIn(b);
    // Checking in a resource that is already back in the pool is rejected with a
    // ResourcePoolException.
    try {
      sPool.checkIn(a);
      fail();
    } catch (ResourcePoolException exc) { }

    // jdbc:atgtrans: one connection per (project) transaction
    Transaction trans = new Transaction();
    trans.join();
    Connection c1 = DriverManager.getConnection("jdbc:atgtrans:" + POOL);
    // A second jdbc:atgtrans: request inside the same transaction returns the very same Connection
    // object.
    assertSame(c1, DriverManager.getConnection("jdbc:atgtrans:" + POOL));
    trans.commit();
    // The test never closes c1, so this equality shows that the commit itself returns the
    // transaction's connection to the pool.
    assertEquals(sPool.getNumTotal(), sPool.getNumFree());

    ConnectionPoolRegistry registry = (ConnectionPoolRegistry) sNucleus.resolveName("/atg/dynamo/service/jdbc/ConnectionPoolRegistry");
    // A known pool URL lists the ITEM table and returns its columns in order. For a URL naming no
    // pool, getTableNames answers with an empty array, while getColumnNames answers with null.
    assertTrue(Arrays.asList(registry.getTableNames("jdbc:atgpool:" + POOL)).contains("ITEM"));
    assertEquals(Arrays.asList("ID", "NAME"), Arrays.asList(registry.getColumnNames("jdbc:atgpool:" + POOL, "ITEM")));
    assertEquals(Arrays.asList("JTDataSource"), Arrays.asList(registry.getConnectionPoolNames()));
    assertEquals(0, registry.getTableNames("jdbc:atgpool:/no/Such").length);
    assertNull(registry.getColumnNames("jdbc:atgpool:/no/Such", "ITEM"));
    try {
      // When no pool exists at the path, no registered driver accepts the URL, so DriverManager
      // raises its "No suitable driver" SQLException.
      DriverManager.getConnection("jdbc:atgpool:/no/Such");
      fail();
    } catch (SQLException exc) {
      assertTrue(exc.getMessage(), exc.getMessage().contains("No suitable driver"));
    }
  }

  @Test
  public void aCompletionCalledDuringAnotherIsRefusedAndLeavesItAlone() throws Exception {
    final Transaction busy = new Transaction();
    // An array lets the anonymous class write back the two statuses it observes.
    final int[] status = new int[2];
    busy.registerSynchronization(new atg.transaction.Synchronization() {
      public void beforeCompletion() {
        // commit declares several checked exceptions, so any exception counts as the refusal here.
        // For rollback, only IllegalStateException is caught.
        try { busy.commit(); } catch (Exception refused) { }
        status[0] = busy.getStatus();
        try { busy.rollback(); } catch (IllegalStateException refused) { }
        status[1] = busy.getStatus();
      }
      public void afterCompletion(boolean pCommitted) { }
    });
    busy.commit();
    assertArrayEquals(new int[] { javax.transaction.Status.STATUS_PREPARING, javax.transaction.Status.STATUS_PREPARING }, status);
  }

  @Test
  public void demarcatedWorkCommitsOrRollsBack() throws Exception {
    TransactionDemarcation td = new TransactionDemarcation();
    // One TransactionDemarcation object is reused below for several begin and end pairs.
    td.begin(sTm, TransactionDemarcation.REQUIRED);
    update("INSERT INTO ITEM VALUES (10, 'kept')");
    // REQUIRES_NEW suspends the outer transaction; its own work is undone
    TransactionDemarcation inner = new TransactionDemarcation();
    inner.begin(sTm, TransactionDemarcation.REQUIRES_NEW);
    update("INSERT INTO ITEM VALUES (11, 'undone')");
    // At this point the current transaction is the inner one, so only it is marked and then rolled
    // back by inner.end(). That is why row 11 never appears.
    sTm.setRollbackOnly();
    inner.end();
    // the outer transaction is back and still holds its connection and row
    try (Connection c = DriverManager.getConnection("jdbc:atgpool:" + POOL);
         ResultSet rs = c.createStatement().executeQuery("SELECT COUNT(*) FROM ITEM WHERE ID = 10")) {
      rs.next();
      assertEquals(1, rs.getInt(1));
    }
    // Ending the outer REQUIRED transaction commits row 10, which count then sees through a fresh
    // pooled connection.
    td.end();
    assertEquals(1, count("ID = 10"));
    assertEquals(0, count("ID = 11"));

    td.begin(sTm); // REQUIRED
    update("INSERT INTO ITEM VALUES (12, 'undone')");
    // end(true) rolls the transaction back, discarding row 12, and leaves no transaction on the
    // thread.
    td.end(true);
    assertEquals(0, count("ID = 12"));
    assertNull(sTm.getTransaction());

    // With no transaction active, these three modes each run their work without starting a
    // transaction.
    for (int mode : new int[] { TransactionDemarcation.NOT_SUPPORTED, TransactionDemarcation.SUPPORTS, TransactionDemarcation.NEVER }) {
      td.begin(sTm, mode);
      assertNull(sTm.getTransaction());
      td.end();
    }
    // MANDATORY with no transaction active is refused at begin.
    refused(td, TransactionDemarcation.MANDATORY);
    td.begin(sTm, TransactionDemarcation.REQUIRED);
    javax.transaction.Transaction tx = sTm.getTransaction();
    // NEVER while a transaction is active is refused. A fresh demarcation is used so td's open
    // transaction is left untouched.
    refused(new TransactionDemarcation(), TransactionDemarcation.NEVER);
    TransactionDemarcation joined = new TransactionDemarcation();
    joined.begin(sTm, TransactionDemarcation.MANDATORY);
    joined.end(true); // marks the outer transaction rollback-only
    // Joining with MANDATORY does not replace the current transaction; the joined end(true) only
    // marks the outer transaction.
    assertSame(tx, sTm.getTransaction());
    assertEquals(javax.transaction.Status.STATUS_MARKED_ROLLBACK, tx.getStatus());
    td.end();
    assertEquals(sPool.getNumTotal(), sPool.getNumFree());
  }

  @Test
  public void connectionRefusedByTheTransactionIsFreedOnce() throws Exception {
    // A one-slot array carries the registered synchronization out of the proxy lambda.
    Synchronization[] sync = new Synchronization[1];
    javax.transaction.Transaction tx = (javax.transaction.Transaction) Proxy.newProxyInstance(getClass().getClassLoader(),
      new Class[] { javax.transaction.Transaction.class }, (p, m, a) -> {
        switch (m.getName()) {
        case "getStatus": return javax.transaction.Status.STATUS_ACTIVE;
        case "registerSynchronization": sync[0] = (Synchronization) a[0]; return null;
        case "enlistResource": throw new javax.transaction.SystemException("refused");
        // hashCode and equals need real answers, because the default null cannot be unboxed to int
        // or boolean.
        case "hashCode": return 0;
        case "equals": return p == a[0];
        default: return null;
        }
      });
    sPool.setTransactionManager((TransactionManager) Proxy.newProxyInstance(getClass().getClassLoader(),
      new Class[] { TransactionManager.class }, (p, m, a) -> "getTransaction".equals(m.getName()) ? tx : null));
    try {
      sPool.checkOut("refused");
      fail();
    } catch (ResourcePoolException exc) {
    } finally {
      // The real manager is restored in finally, so later tests use it even when this assertion
      // fails.
      sPool.setTransactionManager(sTm);
    }
    // sync[0] is filled only if the pool registered a synchronization during the failed checkout.
    sync[0].afterCompletion(javax.transaction.Status.STATUS_ROLLEDBACK);
    assertEquals(sPool.getNumTotal(), sPool.getNumFree());
  }

  @Test
  public void atgtransWorkCommitsOrRollsBackWithTheTransaction() throws Exception {
    UserTransaction ut = ThreadUserTransaction.getUserTransaction();
    ut.begin();
    DriverManager.getConnection("jdbc:atgtrans:" + POOL).createStatement().executeUpdate("INSERT INTO ITEM VALUES (30, 'kept')");
    ut.commit();
    ut.begin();
    DriverManager.getConnection("jdbc:atgtrans:" + POOL).createStatement().executeUpdate("INSERT INTO ITEM VALUES (31, 'dropped')");
    ut.rollback();
    assertEquals(1, count("ID = 30"));
    assertEquals(0, count("ID = 31"));
    // the connection is back in the pool, in auto-commit mode again
    assertEquals(sPool.getNumTotal(), sPool.getNumFree());
    try (Connection c = DriverManager.getConnection("jdbc:atgpool:" + POOL)) {
      assertTrue(c.getAutoCommit());
    }
  }

  /**
   * Asserts that begin in pMode throws TransactionDemarcationException. The AssertionError from
   * fail() is not caught, so it still fails the test.
   */
  static void refused(TransactionDemarcation pTd, int pMode) {
    try {
      pTd.begin(sTm, pMode);
      fail();
    } catch (TransactionDemarcationException exc) { }
  }

  @Test
  public void queryResultsEnumerateRowsByColumn() throws Exception {
    update("INSERT INTO ITEM VALUES (20, 'a'), (21, 'b'), (22, NULL)");
    Connection c = DriverManager.getConnection("jdbc:atgpool:" + POOL);
    Statement st = c.createStatement();
    SQLQueryResults results = new SQLQueryResults(true, c, st,
      st.executeQuery("SELECT ID, NAME FROM ITEM WHERE ID >= 20 ORDER BY ID"), sPool, 2);
    StringBuilder seen = new StringBuilder();
    while (results.hasMoreElements()) {
      Map row = (Map) results.nextElement();
      seen.append(row.get("ID")).append('=').append(DynamicBeans.getPropertyValue(row, "name")).append(' ');
    }
    assertEquals("20=a 21=b 22=null ", seen.toString());
    assertTrue(c.isClosed()); // closed after the short last batch
  }

  /** The page of the admin screen of pName */
  static String admin(String pName) throws Exception {
    HttpServletRequest req = (HttpServletRequest) Proxy.newProxyInstance(JDBCConnectionPoolTest.class.getClassLoader(),
      new Class[] { HttpServletRequest.class }, (p, m, a) -> "getPathInfo".equals(m.getName()) ? pName : null);
    ByteArrayOutputStream page = new ByteArrayOutputStream();
    ServletOutputStream out = new ServletOutputStream() {
      public void write(int pByte) { page.write(pByte); }
    };
    HttpServletResponse res = (HttpServletResponse) Proxy.newProxyInstance(JDBCConnectionPoolTest.class.getClassLoader(),
      new Class[] { HttpServletResponse.class }, (p, m, a) -> "getOutputStream".equals(m.getName()) ? out : null);
    ((atg.nucleus.GenericService) sNucleus.resolveName(pName)).getAdminServlet().service(req, res);
    return page.toString("ISO-8859-1");
  }
}
