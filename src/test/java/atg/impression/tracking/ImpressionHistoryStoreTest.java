/*
 * Starts a Nucleus with the main config and a test layer, then drives the session-based impression
 * history store. It adds, updates and removes histories keyed by impression id, and finds
 * histories by their impressed object. When stopped, the store flushes what it still holds to a
 * queue that the test reads through the /test/Collected component. Every history is built through
 * the store, so each has the store's own history type.
 */
package atg.impression.tracking;

import static org.junit.Assert.*;

import atg.dms.Collected;
import atg.impression.tracking.event.ImpressionMadeMessage;
import atg.nucleus.Nucleus;
import java.io.File;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.TimeUnit;
import org.junit.Test;

/**
 * The impression history store of src/main/config keeps histories by
 * impression id and flushes them to its DataCollectorQueue when it stops.
 */
public class ImpressionHistoryStoreTest {

  /**
   * Creates the history with the store's factory method, so its type matches what the store keeps,
   * then gives it an impression of the given id and object.
   */
  static ImpressionHistory history(SimpleImpressionHistoryStore pStore, long pId, Object pObject) {
    ImpressionHistory h = pStore.createImpressionHistory();
    h.setImpression(new Impression(pId, pObject));
    return h;
  }

  @Test
  public void storeKeepsFindsAndFlushesHistoriesAtStop() throws Exception {
    Nucleus nucleus = Nucleus.startNucleus(new File[] {
      new File("src/main/config"), new File("src/test/resources/atg/impression/config") });
    try {
      SessionBasedImpressionHistoryStore store =
        (SessionBasedImpressionHistoryStore) nucleus.resolveName("/atg/impression/ImpressionHistoryStore");
      ImpressionHistory shoe = history(store, 1, "shoe"), hat = history(store, 2, "hat"),
        boot = history(store, 3, "shoe"), later = history(store, 4, "shoe");
      store.addImpressionHistory(shoe);
      store.addImpressionHistory(hat);
      store.addImpressionHistory(boot);
      store.updateImpressionHistory(history(store, 1, "other"));  // id 1 is kept: ignored
      // Id 4 is not yet kept, so this update adds it; the later size of 3 depends on that.
      store.updateImpressionHistory(later);
      store.removeImpressionHistory(history(store, 2, "any"));    // removes by id
      assertSame(shoe, store.getImpressionHistory(1));
      assertNull(store.getImpressionHistory(2));
      // Matches come back in the order they were added: ids 1, 3 and 4 all carry "shoe".
      assertEquals(Arrays.asList(shoe, boot, later), store.findMatchingImpressions("shoe"));
      // With a limit of 2, only the first two matches in that order are returned.
      assertEquals(Arrays.asList(shoe, boot), store.findMatchingImpressions("shoe", 2));
      // Three remain: ids 1, 3 and 4, after id 2 was removed.
      assertEquals(3, store.getSize());

      store.stopService();
      Collected flushed = (Collected) nucleus.resolveName("/test/Collected");
      Set<Object> got = new HashSet<>();
      // Each poll waits up to ten seconds, since the flushed items may arrive on another thread; a
      // missing item comes back as null and fails the set comparison.
      for (int i = 0; i < 3; i++)
        got.add(flushed.mItems.poll(10, TimeUnit.SECONDS));
      assertEquals(new HashSet<>(Arrays.asList(shoe, boot, later)), got);

      ImpressionMadeMessage made = new ImpressionMadeMessage();
      made.setImpression(shoe.getImpression());
      // The message reports the id of the impression set on it: 1 for shoe.
      assertEquals(1L, made.getImpressionId());
    }
    finally {
      nucleus.stopService();
    }
  }
}
