/*
 * Starts Nucleus with standard output discarded and builds a request that carries only the FIREFOX
 * agent as its User-Agent header. It runs the BrowserTyper at BROWSER_TYPER_PATH as a servlet,
 * whose body lists every configured type as name=true or false, in configuration order.
 * isBrowserType then tests one type against an agent string directly, without a request.
 */
package atg.servlet;

import static org.junit.Assert.assertEquals;

import atg.nucleus.Nucleus;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.util.Map;

import org.junit.Test;

/** The BrowserTyper of src/main/config types a request's User-Agent */
public class BrowserTyperTest {

  static final String FIREFOX = "Mozilla/5.0 (X11; Linux x86_64; rv:115.0) Gecko/20100101 Firefox/115.0";

  @Test
  public void answersEachConfiguredTypeForTheUserAgent() throws Exception {
    PrintStream stdout = System.out;
    System.setOut(new PrintStream(new ByteArrayOutputStream(), true));
    Nucleus nucleus = Nucleus.startNucleus(new File[] { new File("src/main/config") });
    try {
      ByteArrayOutputStream body = new ByteArrayOutputStream();
      DynamoHttpServletRequest request = TestHttp.dynamo(
        TestHttp.get("/typer", Map.of("USER-AGENT", FIREFOX), Map.of()), TestHttp.response(body, new int[1]));
      BrowserTyper typer = (BrowserTyper) request.resolveName(BrowserTypePropertyMapper.BROWSER_TYPER_PATH);
      typer.service(request, request.getResponse());
      // Line ends are normalized because the servlet may write CRLF.
      assertEquals("msie=false\nfirefox=true\nchrome=false\ntextBrowser=false\nrobot=false\n",
                   body.toString("ISO-8859-1").replace("\r\n", "\n"));
      // plain patterns match at the start of the agent only
      assertEquals(true, typer.isBrowserType("textBrowser", "Lynx/2.8.9rel.1 libwww-FM/2.14"));
      // The same word later in the agent string does not match.
      assertEquals(false, typer.isBrowserType("textBrowser", "Mozilla/5.0 Lynx"));
    }
    finally {
      nucleus.stopService();
      // Output is restored only after the stop, so shutdown output is discarded too.
      System.setOut(stdout);
    }
  }
}
