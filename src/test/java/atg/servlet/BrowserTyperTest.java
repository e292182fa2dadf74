package atg.servlet;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayOutputStream;
import java.util.Map;

import org.junit.Test;

public class BrowserTyperTest {

  static BrowserType type(String pName, String[] pPatterns, String[] pRegexPatterns) {
    BrowserType type = new BrowserType();
    type.setName(pName);
    type.setPatterns(pPatterns);
    type.setRegexPatterns(pRegexPatterns);
    return type;
  }

  /** The body BrowserTyper answers for a request with pUserAgent */
  static String typeRequest(BrowserTyper pTyper, String pUserAgent) throws Exception {
    ByteArrayOutputStream body = new ByteArrayOutputStream();
    DynamoHttpServletRequest request = TestHttp.dynamo(
      TestHttp.get("/typer", pUserAgent == null ? Map.of() : Map.of("USER-AGENT", pUserAgent), Map.of()),
      TestHttp.response(body, new int[1]));
    pTyper.service(request, request.getResponse());
    return body.toString("ISO-8859-1").replace("\r\n", "\n");
  }

  @Test
  public void answersEachConfiguredTypeForTheUserAgent() throws Exception {
    BrowserTyper typer = new BrowserTyper();
    typer.setBrowserTypes(new BrowserType[] {
        type("mozilla", new String[] { "Mozilla" }, null),
        type("firefox", null, new String[] { ".*Firefox/[0-9.]+" }),
        type("robot", new String[] { "Googlebot", "Slurp" }, null) });
    assertEquals("mozilla=true\nfirefox=true\nrobot=false\n",
                 typeRequest(typer, "Mozilla/5.0 (X11; Linux) Gecko/20100101 Firefox/115.0"));
    // plain patterns match at the start only; regex patterns must match the whole agent
    assertEquals("mozilla=false\nfirefox=false\nrobot=true\n",
                 typeRequest(typer, "Slurp/3.0 Firefox/1.0 (bot)"));
    assertEquals("USER-AGENT is null\n", typeRequest(typer, null));
  }
}
