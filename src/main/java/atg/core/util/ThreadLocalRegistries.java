package atg.core.util;

/**
 * A utility class that provides access to the thread local registries
 * used for requests and jobs.
 */
public class ThreadLocalRegistries
{
  /**
   * Both registries are volatile, so a replacement assigned by one thread is seen by others.
   * ThreadLocalAwareQueue reads JOB_REGISTRY on every put.
   */
  public static String CLASS_VERSION = "$Id: //product/DAS/version/10.2/Java/atg/core/util/ThreadLocalRegistries.java#2 $$Change: 768621 $";
  
  /**
   * REQUEST ThreadLocalRegistry
   */
  public static volatile ThreadLocalRegistry REQUEST_REGISTRY = 
    new ThreadLocalRegistry(true);

  /**
   * JOB ThreadLocalRegistry
   */
  public static volatile ThreadLocalRegistry JOB_REGISTRY = 
    new ThreadLocalRegistry(true);
}
