/*
 * Uses a DynamoHttpServletRequest from TestHttp whose query parameters are color=red and size=9.
 * The first test covers parameter frames: pushFrame opens a local scope whose values hide the
 * request's, and popFrame drops them. The second test registers post-request processors by name
 * through ServletUtil and checks their order, what one failure does and that they do not run
 * twice.
 */
package atg.servlet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.servlet.ServletException;

import org.junit.Test;

public class DynamoHttpServletRequestTest {

  /**
   * JUnit makes a new instance for each test method, so each test gets fresh frames and
   * processors.
   */
  ByteArrayOutputStream mBody = new ByteArrayOutputStream();
  DynamoHttpServletRequest mRequest = TestHttp.dynamo(
    TestHttp.get("/page", Map.of(), Map.of("color", "red", "size", "9")),
    TestHttp.response(mBody, new int[1]));

  @Test
  public void localParametersHideRequestParametersUntilTheirFrameIsPopped() {
    assertEquals("red", mRequest.getParameter("color"));
    mRequest.pushFrame();
    mRequest.setParameter("color", "blue");
    mRequest.setParameter("item", Integer.valueOf(3));
    assertEquals("blue", mRequest.getParameter("color"));
    assertEquals(Integer.valueOf(3), mRequest.getObjectParameter("item"));
    // getParameter gives the String form of an object set with setParameter.
    assertEquals("3", mRequest.getParameter("item"));
    // With no local value, getObjectParameter falls through to the request's String parameter.
    assertEquals("9", mRequest.getObjectParameter("size"));
    assertNull("request parameters are not local", mRequest.getLocalParameter("size"));
    // The current frame holds only what was set after pushFrame, with object values as given.
    assertEquals(Map.of("color", "blue", "item", 3), mRequest.getCurrentFrameWithoutNulls(false));
    mRequest.popFrame();
    assertEquals("red", mRequest.getParameter("color"));
    assertNull(mRequest.getObjectParameter("item"));
  }

  @Test
  public void postRequestProcessorsRunLastAddedFirstOncePerName() throws Exception {
    List<String> ran = new ArrayList<>();
    DynamoHttpServletResponse response = mRequest.getResponse();
    ServletUtil.addPostRequestProcessor(mRequest, response, (q, s) -> ran.add("a"), "A");
    ServletUtil.addPostRequestProcessor(mRequest, response, (q, s) -> { throw new ServletException("b"); }, "B");
    ServletUtil.addPostRequestProcessor(mRequest, response, (q, s) -> ran.add("c"), "C");
    // A second processor under an existing name is dropped: "a again" never runs, and A keeps its
    // first processor.
    ServletUtil.addPostRequestProcessor(mRequest, response, (q, s) -> ran.add("a again"), "A");
    try {
      // The processors run newest first, C then B then A, and A still runs after B fails, so the
      // failure is thrown once all have run.
      ServletUtil.runPostRequestProcessors(mRequest, response);
      fail("the failure of B is thrown");
    }
    catch (ServletException exc) {
      assertEquals("b", exc.getMessage());
    }
    assertEquals(List.of("c", "a"), ran);
    // Processors are removed once run, so a second call adds nothing.
    ServletUtil.runPostRequestProcessors(mRequest, response);
    assertEquals("they run once", List.of("c", "a"), ran);
  }
}
