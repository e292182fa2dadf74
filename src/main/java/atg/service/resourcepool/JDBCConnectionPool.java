/*
 * Pools JDBC connections as ResourceObjects under the instance monitor. mResources holds every
 * connection opened, mFree the idle ones, and mEnlisted the one bound to each JTA transaction.
 * checkOut reuses a transaction's connection or gets one from takeFree, enlisting it when a
 * transaction is active, and each checkout raises mUses while each checkIn lowers it. A connection
 * returns to mFree only when mUses is zero and no transaction holds it, either in checkIn or in
 * the transaction's completion callback. After stop, returning connections are closed instead of
 * pooled.
 */
package atg.service.resourcepool;

import atg.core.util.StringUtils;
import atg.nucleus.GenericService;
import atg.nucleus.ServiceAdminServlet;
import atg.nucleus.ServiceException;
import atg.nucleus.annotation.Hidden;

import java.io.IOException;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.Servlet;
import javax.sql.DataSource;
import javax.servlet.ServletException;
import javax.servlet.ServletOutputStream;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.transaction.Status;
import javax.transaction.Synchronization;
import javax.transaction.Transaction;
import javax.transaction.TransactionManager;

/**
 * A pool of JDBC connections to the database at URL. A checkout made while
 * the thread has a JTA transaction (of transactionManager) gets the
 * connection enlisted in it: its work commits or rolls back with the
 * transaction, and further checkouts in the same transaction get the same
 * connection, which returns to the pool when the transaction completes.
 * Outside a transaction connections are in auto-commit mode.
 */
public class JDBCConnectionPool extends GenericService implements DataSource {

  String mURL;
  String mUser;
  String mPassword;
  int mMaxSize = 10;
  /**
   * The default of 10000 ms lets a checkout block up to ten seconds when all connections are out.
   */
  long mMaxWait = 10000;
  TransactionManager mTransactionManager;

  /** Every resource of the pool */
  List<ResourceObject> mResources = new ArrayList<>();
  /** Resources ready for checkout */
  List<ResourceObject> mFree = new ArrayList<>();
  /** The resource enlisted in each transaction */
  Map<Transaction, ResourceObject> mEnlisted = new HashMap<>();

  //-------------------------------------
  // Properties

  /** JDBC URL of the database */
  public void setURL(String pURL) { mURL = pURL; }
  public String getURL() { return mURL; }

  public void setUser(String pUser) { mUser = pUser; }
  public String getUser() { return mUser; }

  public void setPassword(String pPassword) { mPassword = pPassword; }

  /** Most connections the pool opens */
  public void setMaxSize(int pMaxSize) { mMaxSize = pMaxSize; }
  public int getMaxSize() { return mMaxSize; }

  /** Milliseconds a checkout waits for a free connection when all are out */
  public void setMaxWait(long pMaxWait) { mMaxWait = pMaxWait; }
  public long getMaxWait() { return mMaxWait; }

  /** The JTA transaction manager whose transactions connections join */
  public void setTransactionManager(TransactionManager pTransactionManager) { mTransactionManager = pTransactionManager; }
  public TransactionManager getTransactionManager() { return mTransactionManager; }

  public synchronized int getNumFree() { return mFree.size(); }
  public synchronized int getNumTotal() { return mResources.size(); }

  //-------------------------------------
  // Checkout

  /**
   * Checks out a connection, tagged pTag: a free one, a new one while the
   * pool is below maxSize, else the first checked in within maxWait.
   * @exception ResourcePoolException if the pool is not running, no
   * connection comes free in time, or the database or transaction refuses
   */
  public synchronized ResourceObject checkOut(String pTag) throws ResourcePoolException {
    // After doStopService, checkouts are refused, while connections already out stay usable until
    // checked in.
    if (!isRunning())
      throw new ResourcePoolException("Connection pool " + getAbsoluteName() + " is not running");
    Transaction tx = currentTransaction();
    // A transaction that already has a connection gets it again without going through takeFree.
    // All work in one transaction therefore shares one connection and never waits for the pool.
    ResourceObject resource = tx == null ? null : mEnlisted.get(tx);
    if (resource == null) {
      resource = takeFree();
      // Only a fresh connection is enlisted; on failure enlist puts it back in mFree before
      // throwing.
      if (tx != null)
        enlist(resource, tx);
    }
    // mUses counts nested checkouts of a shared connection: two checkouts in one transaction give
    // 2 and need two checkIns.
    resource.mUses++;
    resource.mTag = pTag;
    if (isLoggingDebug())
      logDebug("checkOut " + pTag + ": " + resource);
    return resource;
  }

  /** The thread's active (or rollback-only) transaction, or null */
  Transaction currentTransaction() throws ResourcePoolException {
    try {
      Transaction tx = mTransactionManager == null ? null : mTransactionManager.getTransaction();
      if (tx == null) return null;
      int status = tx.getStatus();
      // A transaction that is committing, rolled back or otherwise finished counts as none, so no
      // connection is enlisted in it.
      return (status == Status.STATUS_ACTIVE || status == Status.STATUS_MARKED_ROLLBACK) ? tx : null;
    }
    catch (javax.transaction.SystemException exc) {
      throw new ResourcePoolException("Can't get the current transaction", exc);
    }
  }

  ResourceObject takeFree() throws ResourcePoolException {
    // The deadline is fixed once, so wakeups that find nothing free never extend the total wait
    // beyond maxWait.
    long deadline = System.currentTimeMillis() + mMaxWait;
    // Waits only when nothing is free and the pool is full. wait releases the monitor taken by
    // checkOut, so checkIn and released can run and notify.
    while (mFree.isEmpty() && mResources.size() >= mMaxSize) {
      long wait = deadline - System.currentTimeMillis();
      if (wait <= 0)
        throw new ResourcePoolException("No free connection in " + getAbsoluteName() + " after " + mMaxWait + " ms");
      try {
        wait(wait);
      }
      catch (InterruptedException exc) {
        throw new ResourcePoolException("Interrupted waiting for a connection", exc);
      }
    }
    if (!mFree.isEmpty())
      return mFree.remove(mFree.size() - 1);
    try {
      // Opened with the monitor held, so other checkouts wait for it. The connection joins
      // mResources only after the connect succeeds, so a failed connect uses up no slot.
      ResourceObject resource = new ResourceObject(DriverManager.getConnection(mURL, mUser, mPassword));
      mResources.add(resource);
      return resource;
    }
    catch (SQLException exc) {
      throw new ResourcePoolException("Can't connect to " + mURL + ": " + exc, exc);
    }
  }

  /** Enlists pResource in pTransaction until it completes */
  void enlist(final ResourceObject pResource, final Transaction pTransaction) throws ResourcePoolException {
    try {
      // Registered before enlistment, so the connection is released on completion, commit or
      // rollback.
      pTransaction.registerSynchronization(new Synchronization() {
          public void beforeCompletion() { }
          public void afterCompletion(int pStatus) { released(pResource, pTransaction); }
        });
      pTransaction.enlistResource(pResource);
    }
    catch (Exception exc) {
      // Puts the connection, already taken from mFree, back so that the failed checkout does not
      // keep it.
      mFree.add(pResource);
      throw new ResourcePoolException("Can't enlist a connection in " + pTransaction, exc);
    }
    // The pairing is recorded only after both calls succeed.
    pResource.mTransaction = pTransaction;
    mEnlisted.put(pTransaction, pResource);
  }

  /** Called when the transaction of pResource completes */
  synchronized void released(ResourceObject pResource, Transaction pTransaction) {
    // Ignores a callback for a pairing that is no longer current, so a repeated or stale
    // completion can't free the connection twice.
    if (mEnlisted.get(pTransaction) != pResource)
      return;
    mEnlisted.remove(pTransaction);
    pResource.mTransaction = null;
    // If checkouts are still open, the last checkIn frees the connection instead, since
    // mTransaction is now null.
    if (pResource.mUses == 0)
      free(pResource);
  }

  /**
   * Checks in a resource. A connection enlisted in a transaction stays with
   * it until the transaction completes.
   * @exception ResourcePoolException if pResource is not checked out of this pool
   */
  public synchronized void checkIn(ResourceObject pResource) throws ResourcePoolException {
    // Refuses null, resources of other pools and resources with no open checkout, so a second
    // checkIn throws rather than freeing twice.
    if (pResource == null || !mResources.contains(pResource) || pResource.mUses == 0)
      throw new ResourcePoolException("Not checked out of " + getAbsoluteName() + ": " + pResource);
    if (isLoggingDebug())
      logDebug("checkIn " + pResource);
    // An enlisted connection stays out of mFree at zero uses, and released frees it when its
    // transaction completes.
    if (--pResource.mUses == 0 && pResource.mTransaction == null)
      free(pResource);
  }

  void free(ResourceObject pResource) {
    // After stop the connection is closed and dropped from mResources instead of pooled.
    if (isRunning()) {
      mFree.add(pResource);
      // Wakes checkouts waiting in takeFree.
      notifyAll();
    }
    else {
      close(pResource);
    }
  }

  void close(ResourceObject pResource) {
    // Removed before closing, so a failed close still frees a slot below maxSize.
    mResources.remove(pResource);
    try {
      ((Connection) pResource.getResource()).close();
    }
    catch (SQLException exc) {
      if (isLoggingError())
        logError("Can't close a connection of " + getAbsoluteName(), exc);
    }
  }

  //-------------------------------------
  // DataSource: connections checked out of the pool, checked in by close

  /** A connection checked out of the pool (tagged with the thread's name); close checks it in */
  @Hidden // the admin screen reads every property; a view must check none out
  public Connection getConnection() throws SQLException {
    try {
      // The thread name becomes the tag shown on the admin screen.
      ResourceObject resource = checkOut(Thread.currentThread().getName());
      return new ResourcePoolConnection((Connection) resource.getResource(), null, null, resource.mTag, this, resource);
    }
    catch (ResourcePoolException exc) {
      throw new SQLException("Unable to check out connection from connection pool: " + exc, exc);
    }
  }

  /** The pool's own user and password are used */
  public Connection getConnection(String pUser, String pPassword) throws SQLException { return getConnection(); }
  public java.io.PrintWriter getLogWriter() { return null; }
  public void setLogWriter(java.io.PrintWriter pOut) { }
  public void setLoginTimeout(int pSeconds) { }
  public int getLoginTimeout() { return 0; }
  public java.util.logging.Logger getParentLogger() throws java.sql.SQLFeatureNotSupportedException {
    throw new java.sql.SQLFeatureNotSupportedException();
  }
  public <T> T unwrap(Class<T> pClass) throws SQLException {
    if (pClass.isInstance(this)) return pClass.cast(this);
    throw new SQLException("Not a " + pClass);
  }
  public boolean isWrapperFor(Class<?> pClass) { return pClass.isInstance(this); }

  /** Closes the free connections; the others close as they come back. */
  @Override
  public synchronized void doStopService() throws ServiceException {
    for (ResourceObject resource : mFree)
      close(resource);
    mFree.clear();
  }

  //-------------------------------------
  // Admin screen

  @Override
  protected Servlet createAdminServlet() {
    return new ServiceAdminServlet(this, getNucleus()) {
        protected void printAdmin(HttpServletRequest pRequest, HttpServletResponse pResponse,
                                  ServletOutputStream pOut) throws ServletException, IOException {
          pOut.println("<h2>Connections of " + mURL + "</h2>");
          pOut.println("<table border><tr><th>#</th><th>Last tag and state</th></tr>");
          // Listed under the pool's monitor, so the rows are a consistent snapshot; the totals
          // below each lock again on their own.
          synchronized (JDBCConnectionPool.this) {
            for (int i = 0; i < mResources.size(); i++)
              pOut.println("<tr><td>" + i + "</td><td>" + StringUtils.escapeHtmlString(mResources.get(i).toString()) + "</td></tr>");
          }
          pOut.println("</table><p>" + getNumFree() + " free of " + getNumTotal() + " (max " + mMaxSize + ")</p>");
        }
      };
  }
}
