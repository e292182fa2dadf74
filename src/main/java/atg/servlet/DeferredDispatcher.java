/*
 * Runs request forwards one at a time per thread. A thread-local one-slot holder marks that a
 * forward is running. A nested forward call stores its work in the slot and returns at once, and
 * the outermost call runs the slot after its own forward returns. Checked exceptions from deferred
 * forwards leave the Runnable wrapped in DeferredException and are unwrapped by the outer call.
 */
package atg.servlet;

import java.io.IOException;

import javax.servlet.RequestDispatcher;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;

/**
 * Carries out forwards for the request dispatchers of the pipeline. A
 * forward made while the current thread is already forwarding is run
 * after that one has returned (deferred), so forwards never nest; a forward
 * made outside of any other runs at once.
 */
public class DeferredDispatcher
{
  /**
   * One shared instance serves all threads; its only per-thread state is in mPending.
   */
  static final DeferredDispatcher sInstance = new DeferredDispatcher();

  /** The forward waiting to run on this thread, while one is running */
  final ThreadLocal<Runnable[]> mPending = new ThreadLocal<>();

  public static DeferredDispatcher getInstance() { return sInstance; }

  /** Forwards pRequest and pResponse through pDispatcher */
  public void forward(final RequestDispatcher pDispatcher, final ServletRequest pRequest,
                      final ServletResponse pResponse)
    throws ServletException, IOException
  {
    Runnable[] pending = mPending.get();
    // A nested call overwrites the slot. For example, forwards to A and then B asked during the
    // outer forward run B alone.
    if (pending != null) {
      // A forward inside a forward: the last one asked for is run when the outer one returns.
      pending[0] = () -> {
        try {
          pDispatcher.forward(pRequest, pResponse);
        }
        catch (ServletException | IOException exc) {
          throw new DeferredException(exc);
        }
      };
      return;
    }
    pending = new Runnable[1];
    // The slot is set before the outer forward starts, so any forward called inside it sees the
    // slot and defers.
    mPending.set(pending);
    try {
      pDispatcher.forward(pRequest, pResponse);
      // A forward run from the slot may itself defer another one; the loop continues until a
      // forward leaves the slot empty.
      while (pending[0] != null) {
        Runnable next = pending[0];
        // Clearing the slot before running lets the forward being run store the next one.
        pending[0] = null;
        next.run();
      }
    }
    catch (DeferredException exc) {
      // Only ServletException and IOException are ever wrapped, so the cause is one of the two and
      // the casts match the throws clause.
      if (exc.getCause() instanceof ServletException)
        throw (ServletException) exc.getCause();
      throw (IOException) exc.getCause();
    }
    finally {
      // remove drops the thread's entry even after an exception, so the thread's next forward
      // starts with no pending forward.
      mPending.remove();
    }
  }

  static class DeferredException extends RuntimeException
  {
    DeferredException(Exception pCause) { super(pCause); }
  }
}
