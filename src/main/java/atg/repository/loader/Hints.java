package atg.repository.loader;

/**
 * The Hints class holds the names of hints that can be passed to a JobFactory to
 * control how a set of Jobs is created.
 */
public class Hints {
  /**
   * Version string
   */
  public static String CLASS_VERSION = "$Id: //product/DAS/version/10.2/Java/atg/repository/loader/Hints.java#2 $$Change: 768621 $";

  /**
   * Hint name for the batch size.
   */
  public static final String BATCH_SIZE_HINT = "atg.repository.loader.batchSize";

  /**
   * Hint name for the total number of elements in a manifest.
   */
  public static final String NUM_ELEMENTS_IN_MANIFEST = "atg.repository.loader.numberOfElementsInManifest";

  // no instances!
  private Hints() {}
}
