/*
 * Lets a transaction manager hold an XAResource for an SQL-JMS session. Every call goes through
 * resource(), which fails with XAER_RMFAIL until the session fills mResource.
 */
package atg.dms.sql;

import javax.transaction.xa.XAException;
import javax.transaction.xa.XAResource;
import javax.transaction.xa.Xid;

/**
 * The XAResource of an SQL-JMS session: it hands each call on to the XA
 * resource of the broker session that carries the session's messages.
 */
public class SqlJmsXAResource implements XAResource
{
  /** The broker session's resource; null until the session is opened */
  XAResource mResource;

  XAResource resource() throws XAException
  {
    // XAER_RMFAIL tells the transaction manager that the resource manager is unavailable, rather
    // than that the Xid is bad.
    if (mResource == null)
      throw new XAException(XAException.XAER_RMFAIL);
    return mResource;
  }

  public void start(Xid pXid, int pFlags) throws XAException { resource().start(pXid, pFlags); }
  public void end(Xid pXid, int pFlags) throws XAException { resource().end(pXid, pFlags); }
  public int prepare(Xid pXid) throws XAException { return resource().prepare(pXid); }
  public void commit(Xid pXid, boolean pOnePhase) throws XAException { resource().commit(pXid, pOnePhase); }
  public void rollback(Xid pXid) throws XAException { resource().rollback(pXid); }
  public void forget(Xid pXid) throws XAException { resource().forget(pXid); }
  public Xid[] recover(int pFlag) throws XAException { return resource().recover(pFlag); }
  public boolean isSameRM(XAResource pOther) throws XAException
  {
    // pOther is unwrapped, so the broker resource is compared with the broker resource behind
    // another wrapper and not with the wrapper itself. A wrapper is always the same as itself,
    // even when it is unopened, but an unopened pOther makes its own resource() throw.
    return pOther == this || resource().isSameRM(pOther instanceof SqlJmsXAResource ? ((SqlJmsXAResource) pOther).resource() : pOther);
  }
  public int getTransactionTimeout() throws XAException { return resource().getTransactionTimeout(); }
  public boolean setTransactionTimeout(int pSeconds) throws XAException { return resource().setTransactionTimeout(pSeconds); }
}
