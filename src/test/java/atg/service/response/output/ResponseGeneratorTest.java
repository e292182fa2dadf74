/*
 * Starts Nucleus from the main config, resolves the ResponseGenerator component and checks the
 * JSON it writes for a bean and a list. It also checks the error for a format with no customizer,
 * and that every call is recorded by the PerformanceMonitor and the ProfilingService. The second
 * test changes the excluded properties, reinitializes the generator and checks that a subclass of
 * the bean also loses the excluded property. Each test stops its own Nucleus in finally, so a
 * failed assertion does not leave services running into the next test.
 */
package atg.service.response.output;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import atg.json.JSONObject;
import atg.nucleus.Nucleus;
import atg.nucleus.ServiceAdminServletTest;
import atg.service.perfmonitor.PerformanceMonitor;
import atg.service.profiler.ProfilingService;

import java.io.File;
import java.util.Arrays;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;

public class ResponseGeneratorTest {

  /** A bean with a secret, a list, a map and a reference back to itself */
  public static class Account {
    public String getName() { return "ann"; }
    public String getSecret() { return "s3cret"; }
    public int[] getScores() { return new int[] { 1, 2 }; }
    public Date getCreated() { return new Date(1000); }
    public Map<String, Object> getTags() {
      Map<String, Object> tags = new LinkedHashMap<>();
      tags.put("kind", "gold");
      tags.put("owner", this);
      return tags;
    }
  }

  @Test
  public void writesBeansAsJsonRecordedByMonitorAndProfiler() throws Exception {
    Nucleus nucleus = Nucleus.startNucleus(new File[] { new File("src/main/config") });
    try {
      ResponseGenerator generator = (ResponseGenerator) nucleus.resolveName("/atg/dynamo/service/response/ResponseGenerator");
      // The top-level map gives the JSON two keys, "account" and "ids", which the assertions below
      // read back separately.
      String json = generator.generateResponse(Map.of("account", new Account(), "ids", List.of("a", "b")), Map.of());
      // the account's map leaves out the account itself (a cycle)
      assertEquals("{\"created\":1000,\"name\":\"ann\",\"scores\":[1,2],\"secret\":\"s3cret\",\"tags\":{\"kind\":\"gold\"}}",
                   new JSONObject(json).get("account").toString());
      assertEquals(Arrays.asList("a", "b"), new JSONObject(json).get("ids"));

      try {
        generator.generateResponse("x", Map.of(OutputCustomizer.StandardOptionKey.Format, "xml"));
        fail();
      } catch (OutputException expected) {
        assertEquals("No output customizer for the format \"xml\"", expected.getMessage());
      }

      PerformanceMonitor monitor = (PerformanceMonitor) nucleus.resolveName("/atg/dynamo/service/PerformanceMonitor");
      // This Nucleus was started by this test, so the count of 2 covers exactly the two
      // generateResponse calls above, including the one that threw.
      assertEquals(2, monitor.getOperations().get("actor").get("generateResponse").getTotalNumberOfExecutions());
      String page = ServiceAdminServletTest.adminPage(ProfilingService.getProfilingService(), Map.of("level", "all"));
      assertTrue(page, page.contains("Grouped Interval: responseGenerator") && page.contains("<td width=\"30%\">generateResponse</td>"));
    } finally {
      nucleus.stopService();
    }
  }

  @Test
  public void leavesOutExcludedPropertiesOfTheClassAndItsSubclasses() throws Exception {
    Nucleus nucleus = Nucleus.startNucleus(new File[] { new File("src/main/config") });
    try {
      ResponseGenerator generator = (ResponseGenerator) nucleus.resolveName("/atg/dynamo/service/response/ResponseGenerator");
      // The entry "no separator" has no '#', and the test shows it does not stop reinitialize or
      // the next call from succeeding.
      generator.setExcludedProperties(new String[] { Account.class.getName() + "#secret", "no separator" });
      // The generator is reinitialized before generating, so the changed excluded list is in
      // effect for the call below.
      generator.reinitialize();
      // An anonymous subclass is passed, so the exclusion keyed on Account's class name must also
      // apply to its subclasses.
      String json = generator.generateResponse(new Account() { }, Map.of());
      assertTrue(json, json.contains("\"name\":\"ann\"") && !json.contains("secret"));
    } finally {
      nucleus.stopService();
    }
  }
}
