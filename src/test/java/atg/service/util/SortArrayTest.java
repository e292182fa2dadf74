/*
 * SortArray sorts its input by the bean properties named in setSortProperties, with one direction
 * character for each property. getOutputArray returns a new array of the input's component type
 * and leaves the input array unchanged.
 */
package atg.service.util;

import static org.junit.Assert.*;

import org.junit.Test;

public class SortArrayTest
{
  public static class Item {
    String mName; Integer mRank;
    Item(String pName, Integer pRank) { mName = pName; mRank = pRank; }
    public String getName() { return mName; }
    public Integer getRank() { return mRank; }
  }

  @Test
  public void sortsByPropertiesInTheirDirectionsIntoAnArrayOfTheInputType()
  {
    Item a1 = new Item("a", 1), b2 = new Item("b", 2), a3 = new Item("a", 3), cNull = new Item("c", null);
    Item[] input = { a1, b2, a3, cNull };
    SortArray sort = new SortArray();
    sort.setInputArray(input);
    sort.setSortProperties(new String[] { "name", "rank" });
    // "+-" puts name ascending and rank descending, so the two "a" items come out with rank 3
    // first.
    sort.setSortDirections("+-");
    assertArrayEquals(new Item[] { a3, a1, b2, cNull }, (Item[]) sort.getOutputArray());
    sort.setSortProperties(new String[] { "rank" });
    // Empty directions sort ascending, and the null rank comes before 1.
    sort.setSortDirections("");
    assertArrayEquals(new Item[] { cNull, a1, b2, a3 }, (Item[]) sort.getOutputArray());
    // Sorting did not reorder the input array.
    assertSame(a1, input[0]);
    sort.setSortProperties(new String[] { "size" });
    try {
      // An unknown property fails only when the output is asked for, not when it is set.
      sort.getOutputArray();
      fail();
    }
    catch (IllegalArgumentException exc) {
      assertTrue(exc.getMessage().startsWith("Can't sort by size"));
    }
  }
}
