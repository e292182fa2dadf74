package atg.servlet.minimal;

/**
 * Holds the singleton J2EEContainerBase instance of an
 * application server, and provides static methods
 * to get and set this singleton instance.
 * 
 *
 */

public abstract class J2EEContainerBaseSingleton
{
  public static String CLASS_VERSION = "$Id: //product/DAS/version/10.2/Java/atg/servlet/minimal/J2EEContainerBaseSingleton.java#2 $$Change: 768621 $";

  protected static J2EEContainerBase sJ2EEContainerBase = null;

  /**
   * Set the singleton J2EE container base instance.
   *
   * @param pContainer the J2EE container.
   *
   */

  public static void setJ2EEContainerBase(J2EEContainerBase pContainer)
  {
    // There is no check here, so this replaces any instance already held, and null is accepted.
    sJ2EEContainerBase = pContainer;
  }

  /**
   * Get the singleton J2EE container base instance.
   *
   * @return the singleton J2EE container base instance.
   *
   */

  public static J2EEContainerBase getJ2EEContainerBase()
  {
    // Returns null until setJ2EEContainerBase has been called.
    return sJ2EEContainerBase;
  }

  /**
   * Asserts the singleton nature of J2EEContainerBase.
   *
   * @exception IllegalStateException if attempt is made to instantiate 2 J2EE
   * container base objects.
   *
   */

  protected J2EEContainerBaseSingleton()
  {
    // The constructor never stores this instance. The guard only trips once a container has been
    // set through setJ2EEContainerBase.
    if (sJ2EEContainerBase != null)
      throw new IllegalStateException
        ("Attempt to instantiate two J2EEContainerBases");
  }
}
