/*
 * After its wrapper count rises to 2 and falls back to 0, a SessionNameContext stops the services
 * bound under it, becomes invalid and unbinds its elements. Only the decrement to zero does this.
 */
package atg.servlet;

import static org.junit.Assert.*;

import atg.nucleus.GenericContext;
import atg.nucleus.GenericService;
import atg.nucleus.ServiceEvent;

import org.junit.Test;

/** A session's components stop when the last session lets go of its name context */
public class SessionNameContextTest {

  @Test
  public void theLastSessionToLetGoStopsAndUnbindsTheComponents() throws Exception {
    SessionNameContext context = new SessionNameContext("S1");
    GenericContext atg = new GenericContext();
    GenericService store = new GenericService();
    context.putElement("atg", atg);
    atg.putElement("Store", store);
    // Each start event names the parent context and the element, matching where putElement bound
    // it.
    atg.startService(new ServiceEvent(context, atg, null, null));
    store.startService(new ServiceEvent(atg, store, null, null));
    context.incrementWrapperCount();
    context.incrementWrapperCount();
    context.decrementWrapperCount();
    // One wrapper still holds the context, so nothing has stopped.
    assertTrue(store.isRunning());
    context.decrementWrapperCount();
    assertFalse(store.isRunning());
    assertFalse(context.isValid());
    assertNull(context.getElement("atg"));
  }
}
