package atg.core.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import atg.RunMain;
import org.junit.Test;

public class QueuingIPResolverTest {

  @Test
  public void cachesLookupsUntilTheyExpire() throws Exception {
    RunMain r = RunMain.run(null, QueuingIPResolver.class.getName(), "127.0.0.1");
    assertEquals(r.output, 0, r.exitCode);
    String out = r.output;
    // the second lookup is answered from the cache
    assertTrue(out, out.contains("Second lookup -- should use cache\nCache: 127.0.0.1 -> "));
    // the third finds the entry expired and queues a new lookup
    assertTrue(out, out.matches("(?s).*Third lookup -- should remove cache entry\n"
                                + "Cache entry for 127\\.0\\.0\\.1 expired after \\d+ milliseconds\n"
                                + "Enqueing request to resolve 127\\.0\\.0\\.1\n.*"));
  }
}
