/*
 * Holds one pooled JDBC connection with its checkout tag, open checkout count and enlisted JTA
 * transaction, and acts as that connection's XAResource. A transaction manager calls start, which
 * turns auto-commit off, then commit or rollback, which end the local transaction and turn
 * auto-commit back on. prepare always votes XA_OK, and end, forget and recover do nothing, so the
 * Xid is never looked at.
 */
package atg.service.resourcepool;

import java.sql.Connection;
import java.sql.SQLException;

import javax.transaction.Transaction;
import javax.transaction.xa.XAException;
import javax.transaction.xa.XAResource;
import javax.transaction.xa.Xid;

/**
 * A resource of a pool: a JDBC connection and its checkout state. It is also
 * the connection's XAResource, so a JTA transaction can enlist it: the work
 * between start and commit/rollback runs as one local transaction of the
 * connection, which is in auto-commit mode otherwise.
 */
public class ResourceObject implements XAResource {

  Connection mResource;
  /** Tag of the last checkout */
  String mTag;
  /** Checkouts not yet checked in */
  int mUses;
  /** The JTA transaction the resource is enlisted in, or null */
  Transaction mTransaction;

  ResourceObject(Connection pResource) {
    mResource = pResource;
  }

  /** The pooled resource (a java.sql.Connection) */
  public Object getResource() {
    return mResource;
  }

  public String toString() {
    // Shows "checked out" while mUses is above zero and "free" otherwise, and adds the transaction
    // if one is set.
    return mTag + (mUses > 0 ? " (checked out)" : " (free)") + (mTransaction != null ? " in " + mTransaction : "");
  }

  //-------------------------------------
  // XAResource: a local transaction of the connection

  public void start(Xid pXid, int pFlags) throws XAException {
    try {
      // Switches only when needed, so starting on a connection already out of auto-commit mode
      // leaves it as it is.
      if (mResource.getAutoCommit()) mResource.setAutoCommit(false);
    }
    catch (SQLException exc) {
      throw xaException(exc);
    }
  }

  public void end(Xid pXid, int pFlags) {
  }

  public int prepare(Xid pXid) {
    return XA_OK;
  }

  public void commit(Xid pXid, boolean pOnePhase) throws XAException {
    try {
      mResource.commit();
      // Auto-commit is restored only after the commit succeeds; if commit throws, the connection
      // stays out of auto-commit mode.
      mResource.setAutoCommit(true);
    }
    catch (SQLException exc) {
      throw xaException(exc);
    }
  }

  public void rollback(Xid pXid) throws XAException {
    try {
      mResource.rollback();
      mResource.setAutoCommit(true);
    }
    catch (SQLException exc) {
      throw xaException(exc);
    }
  }

  static XAException xaException(SQLException pCause) {
    // Every SQL failure maps to XAER_RMERR, with the SQLException kept as the cause.
    XAException exc = new XAException(XAException.XAER_RMERR);
    exc.initCause(pCause);
    return exc;
  }

  public boolean isSameRM(XAResource pOther) {
    // Because only this very object counts as the same resource manager, each connection is a
    // separate resource to a transaction manager.
    return pOther == this;
  }

  public Xid[] recover(int pFlag) {
    return new Xid[0];
  }

  public void forget(Xid pXid) {
  }

  public int getTransactionTimeout() {
    return 0;
  }

  public boolean setTransactionTimeout(int pSeconds) {
    return false;
  }
}
