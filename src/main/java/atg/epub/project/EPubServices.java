/*
 * Process-wide registry of publishing services. Single gets and puts are synchronized, but
 * iterating the map must hold its lock, as Collections.synchronizedMap requires.
 */
package atg.epub.project;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/** The running publishing services ({@link EPubService}s), by service name */
public class EPubServices
{
  static final Map<String, Object> sServices = Collections.synchronizedMap(new HashMap<>());

  /** The services by name; a stopped service's entry is null */
  public static Map<String, Object> getServices() {
    return sServices;
  }
}
