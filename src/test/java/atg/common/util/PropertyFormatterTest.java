/*
 * Checks that PropertyFormatter fills {name} with the given path and {message} and {invalidValue}
 * from a ConstraintViolation, leaving an unknown placeholder such as {other} as written.
 */
package atg.common.util;

import static org.junit.Assert.assertEquals;

import java.lang.reflect.Proxy;
import javax.validation.ConstraintViolation;
import org.junit.Test;

public class PropertyFormatterTest {

  @Test
  public void fillsNameAndViolationProperties() {
    // A dynamic proxy implements ConstraintViolation, answering getMessage and getInvalidValue and
    // null for every other method.
    ConstraintViolation v = (ConstraintViolation) Proxy.newProxyInstance(
      getClass().getClassLoader(), new Class[] {ConstraintViolation.class}, (proxy, method, args) -> {
        switch (method.getName()) {
          case "getMessage": return "may not be null";
          case "getInvalidValue": return 42;
          default: return null;
        }
      });
    assertEquals("/atg/Foo: may not be null (42) {other}",
                 PropertyFormatter.getInstance().format("{name}: {message} ({invalidValue}) {other}", "/atg/Foo", v));
  }
}
