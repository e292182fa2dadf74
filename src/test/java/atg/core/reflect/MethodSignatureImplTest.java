/*
 * Checks that MethodSignatureImpl compares methods by return type, name and parameter types,
 * whatever class declares them, renders long and short signature strings, and that
 * SignatureSortOrder puts the one-argument split before the two-argument one.
 */
package atg.core.reflect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Method;
import org.junit.Test;

public class MethodSignatureImplTest {

  /**
   * Declares split with the same shape as String.split(String, int), so signatures from the two
   * classes should be equal and hash alike.
   */
  interface Named {
    String[] split(String pText, int pLimit);
  }

  @Test
  public void signaturesOfTheSameShapeAreEqual() throws Exception {
    Method fromString = String.class.getMethod("split", String.class, int.class);
    Method fromNamed = Named.class.getMethod("split", String.class, int.class);
    MethodSignatureImpl a = new MethodSignatureImpl(fromString);
    MethodSignatureImpl b = new MethodSignatureImpl(fromNamed);
    assertEquals("java.lang.String[] split(java.lang.String, int)", a.getLongSignatureString());
    assertEquals("String[] split(String, int)", a.getShortSignatureString());
    assertTrue(a.equals(b));
    assertEquals(a.hashCode(), b.hashCode());
    MethodSignatureImpl other = new MethodSignatureImpl(String.class.getMethod("split", String.class));
    assertFalse(a.equals(other));
    assertTrue(SignatureSortOrder.SORT_ORDER.order(other, a) < 0);
  }
}
