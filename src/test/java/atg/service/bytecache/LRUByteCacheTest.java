/*
 * Checks the LRU byte cache two ways: started from Nucleus with a test layer that flushes it on a
 * schedule, and built directly with a 100-byte capacity to check eviction order and refusal.
 */
package atg.service.bytecache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import atg.nucleus.Nucleus;

import java.io.File;

import org.junit.Test;

public class LRUByteCacheTest {

  @Test
  public void cachesBytesUntilItsScheduledFlush() throws Exception {
    // the test layer flushes every 200 ms
    Nucleus nucleus = Nucleus.startNucleus(new File[] {
      new File("src/main/config"), new File("src/test/resources/atg/service/config") });
    try {
      LRUByteCache cache = (LRUByteCache) nucleus.resolveName("/atg/dynamo/service/ByteCache");
      LRUByteCacheEntry entry = new LRUByteCacheEntry(new byte[] { 1, 2, 3 });
      cache.putEntry("page", entry);
      assertSame(entry, cache.getEntry("page"));
      // Polls every 50 ms, up to 100 times (about 5 s), and stops as soon as the scheduled flush
      // has emptied the cache.
      for (int i = 0; i < 100 && cache.getEntriesCount() > 0; i++)
        Thread.sleep(50);
      assertNull(cache.getEntry("page"));
      // the flush leaves the full capacity
      assertEquals(cache.getTotalSize(), cache.getAvailableSize());
    } finally {
      nucleus.stopService();
    }
  }

  @Test
  public void evictsLeastRecentlyUsedAndRefusesOversize() throws Exception {
    LRUByteCache cache = new LRUByteCache();
    cache.setTotalSize(100);
    cache.doStartService();
    cache.putEntry("a", new LRUByteCacheEntry(new byte[40]));
    cache.putEntry("b", new LRUByteCacheEntry(new byte[40]));
    // Reading "a" makes it the most recently used, which leaves "b" as the least recently used
    // entry.
    cache.getEntry("a");
    // Adding 40 bytes to the 80 already used would pass the 100 total, so "b" is evicted and "a"
    // and "c" stay, 80 bytes in all.
    cache.putEntry("c", new LRUByteCacheEntry(new byte[40]));
    assertNull(cache.getEntry("b"));
    assertEquals(80, cache.getUsedSize());
    assertEquals(2, cache.getEntriesCount());
    // A 50-byte entry is refused and counted as oversize, even though 50 is below the 100-byte
    // total.
    assertFalse(cache.putEntry("big", new LRUByteCacheEntry(new byte[50])));
    assertEquals(1, cache.getOversizeRequestCount());
  }
}
