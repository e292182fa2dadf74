/*
 * Checks the behaviour other code relies on in the core utilities. It covers string splitting with
 * and without a doubled-separator escape, message lookup with argument substitution, and
 * zero-padded number formatting. It also covers a two-entry LRUCache, a Flatten round trip of
 * nested tables, vectors and arrays, and a Queue with timed gets. The last two tests check the
 * default Map methods on SynchronizedWeakHashMap and a class-based Enum whose constants keep their
 * identity through serialization and through its property editor.
 */
package atg.core.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import atg.core.cache.LRUCache;
import atg.core.exception.ItemNotFoundException;
import atg.core.exception.TimeoutException;
import atg.core.io.Flatten;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.Hashtable;
import java.util.ListResourceBundle;
import java.util.Vector;
import org.junit.Test;

/** The rules of the core utilities that the jobs rely on. */
public class CoreRulesTest {

  @Test
  public void splittingDropsEmptySegmentsAndDoubledSeparatorIsLiteral() {
    // Leading, trailing and doubled separators produce no empty strings, and null input gives null
    // rather than an empty array.
    assertArrayEquals(new String[] {"atg", "dynamo"}, StringUtils.splitStringAtCharacter("/atg//dynamo/", '/'));
    assertArrayEquals(new String[] {"path"}, StringUtils.splitStringAtCharacter("path=", '='));
    assertNull(StringUtils.splitStringAtCharacter(null, ','));
    // With quoting, ",," stands for a literal comma, so "a=1,,5" stays one segment holding
    // "a=1,5".
    assertArrayEquals(new String[] {"a=1,5", "b=2"},
                      StringUtils.splitStringAtCharacterWithQuoting("a=1,,5,b=2", ','));
  }

  @Test
  public void messagesAreFormattedAndMissingKeysFallBackToTheKey() {
    ListResourceBundle bundle = new ListResourceBundle() {
      protected Object[][] getContents() {
        return new Object[][] {{"propertyUndefined", "Property {0} is not set"}};
      }
    };
    assertEquals("Property repository is not set",
                 ResourceUtils.getMsgResource("propertyUndefined", "x.Resources", bundle, "repository"));
    // The bundle lacks this key, so the key itself is returned as the message.
    assertEquals("noSuchKey", ResourceUtils.getMsgResource("noSuchKey", "x.Resources", bundle));
    // fixedWidth pads with zeros up to the width and keeps the sign in front, so -5 at width 3 is
    // "-05". It never truncates: 12345 at width 2 stays whole.
    assertEquals("07", NumberFormat.fixedWidth(7, 2));
    assertEquals("-05", NumberFormat.fixedWidth(-5, 3));
    assertEquals("12345", NumberFormat.fixedWidth(12345, 2));
  }

  @Test
  public void lruCacheEvictsLeastRecentlyUsedAndPropagatesMisses() throws Exception {
    final int[] made = {0};
    // Capacity 2; made counts how often miss is asked to build a value, so a cache hit leaves it
    // unchanged.
    LRUCache cache = new LRUCache(2) {
      public Object miss(Object pKey) throws ItemNotFoundException {
        if ("bad".equals(pKey))
          throw new ItemNotFoundException();
        made[0]++;
        return pKey + "!";
      }
    };
    assertEquals("a!", cache.get("a"));
    cache.get("b");
    cache.get("a");           // a is now the most recently used
    // Before this get the order is b, then a as the most recent; adding c evicts b, and made is 3
    // after building a, b and c.
    cache.get("c");           // evicts b
    assertEquals(3, made[0]);
    cache.get("a");
    assertEquals(3, made[0]);
    // b was evicted, so it is built again as the fourth miss, which evicts c, now the least
    // recently used.
    cache.get("b");
    assertEquals(4, made[0]);
    try {
      // An exception thrown by miss reaches the caller as an ItemNotFoundException.
      cache.get("bad");
      fail("miss exception not passed on");
    }
    catch (ItemNotFoundException e) {
      // expected
    }
  }

  @Test
  public void flattenRoundTripsNestedValues() throws Exception {
    Hashtable<Object, Object> table = new Hashtable<Object, Object>();
    Vector<Object> v = new Vector<Object>();
    v.add(Integer.valueOf(3));
    // Nulls inside the vector and the array, a Long key and a byte array value each have to
    // survive the round trip.
    v.add(null);
    v.add(new String[] {"x", null});
    table.put("list", v);
    table.put(Long.valueOf(7), new byte[] {1, 2});
    ByteArrayOutputStream bytes = new ByteArrayOutputStream();
    Flatten.flatten(table, new DataOutputStream(bytes));
    Object back = Flatten.unflatten(new DataInputStream(new ByteArrayInputStream(bytes.toByteArray())));
    // Compared with Flatten.equals, and Flatten.toString of the result serves as the failure
    // message.
    assertTrue(Flatten.toString(back), Flatten.equals(table, back));
  }

  @Test
  public void queueIsFifoAndTimesOut() throws Exception {
    Queue queue = new Queue();
    queue.put("one");
    queue.put("two");
    assertEquals("one", queue.get());
    // get(10) returns at once because an item is waiting; on the now empty queue, get(50) must
    // throw TimeoutException.
    assertEquals("two", queue.get(10));
    try {
      queue.get(50);
      fail("no timeout");
    }
    catch (TimeoutException e) {
      // expected
    }
  }

  @Test
  public void weakHashMapsDefaultMethodsSeeTheSameEntries() {
    SynchronizedWeakHashMap map = new SynchronizedWeakHashMap();
    map.put("a", "1");
    assertEquals("1", map.getOrDefault("a", "none"));
    assertNull(map.putIfAbsent("b", "2"));
    assertEquals("2", map.get("b"));
    // merge joins the old value "1" with "x" into "1x", acting on the same entry that put and get
    // use.
    map.merge("a", "x", (o, n) -> o + "" + n);
    assertEquals("1x", map.get("a"));
    StringBuilder seen = new StringBuilder();
    map.forEach((k, v) -> seen.append(k));
    // Both keys are single letters, so a length of 2 shows that forEach visited each entry once.
    assertEquals(2, seen.length());
  }

  /**
   * Constants built from a name and an ordinal; reading one back from serialization must yield the
   * same instance.
   */
  static class Color extends Enum {
    static final Color RED = new Color("RED", 0);
    static final Color BLUE = new Color("BLUE", 1);

    Color(String pName, int pOrdinal) {
      super(pName, pOrdinal);
    }
  }

  @Test
  public void enumConstantsResolveAfterSerializationAndByName() throws Exception {
    ByteArrayOutputStream bytes = new ByteArrayOutputStream();
    ObjectOutputStream out = new ObjectOutputStream(bytes);
    out.writeObject(Color.BLUE);
    out.close();
    Object back = new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray())).readObject();
    assertSame(Color.BLUE, back);

    // The editor needs only the enum class: it resolves text by constant name, and its tags come
    // back as RED then BLUE.
    Enum.EnumEditor editor = new Enum.EnumEditor() {
      public Class getEnumClass() {
        return Color.class;
      }
    };
    editor.setAsText("RED");
    assertSame(Color.RED, editor.getValue());
    assertArrayEquals(new String[] {"RED", "BLUE"}, editor.getTags());
  }
}
