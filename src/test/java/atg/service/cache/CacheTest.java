/*
 * Uses the ClassHierarchyCache from the main config, whose adapter loads a list of the
 * superclasses and interfaces of a class key. The test shows that a repeated get returns the same
 * cached object, that lowering maximumCacheEntries evicts the least recently used key, and that a
 * short maximumEntryLifetime makes the cache load an entry again.
 */
package atg.service.cache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import atg.nucleus.Nucleus;

import java.io.File;
import java.util.AbstractList;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.RandomAccess;

import org.junit.Test;

public class CacheTest {

  @Test
  public void loadsThroughItsAdapterEvictsAndExpires() throws Exception {
    Nucleus nucleus = Nucleus.startNucleus(new File[] { new File("src/main/config") });
    try {
      Cache cache = (Cache) nucleus.resolveName("/atg/dynamo/service/ClassHierarchyCache");
      List<?> hierarchy = (List<?>) cache.get(ArrayList.class);
      assertTrue(hierarchy.contains(AbstractList.class) && hierarchy.contains(RandomAccess.class)
                 && hierarchy.contains(Object.class));
      // A second get of the same key returns the identical list, so it came from the cache and was
      // not loaded again.
      assertSame(hierarchy, cache.get(ArrayList.class));

      // past maximumCacheEntries the least recently used entry goes
      cache.setMaximumCacheEntries(2);
      // With the limit at 2, the cache holds ArrayList and LinkedList. Reading ArrayList again
      // makes LinkedList the oldest, so adding String evicts LinkedList.
      Object linked = cache.get(LinkedList.class);
      cache.get(ArrayList.class);
      cache.get(String.class);
      assertEquals(2, cache.getEntryCount());
      assertSame(hierarchy, cache.get(ArrayList.class));
      // Java evaluates the arguments left to right, so the old LinkedList value is compared with a
      // freshly loaded one. That load evicts String in turn.
      assertNotSame(linked, linked = cache.get(LinkedList.class));

      // past maximumEntryLifetime an entry is loaded again
      cache.setMaximumEntryLifetime(50);
      // Read at once, the entry is well inside its 50 ms lifetime, so the cache returns the same
      // object.
      assertSame(linked, cache.get(LinkedList.class));
      // 80 ms is past the 50 ms lifetime, so the next get loads a new list.
      Thread.sleep(80);
      assertNotSame(linked, cache.get(LinkedList.class));
    } finally {
      nucleus.stopService();
    }
  }
}
