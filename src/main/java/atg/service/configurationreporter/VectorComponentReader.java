package atg.service.configurationreporter;

import atg.nucleus.logging.ApplicationLogging;

import java.util.Enumeration;
import java.util.Vector;

/**
 * Reads components from a Vector
 *
 */


public class VectorComponentReader extends ComponentReader
{
  /**
   *
   * This is the IDE required Class Version String.
   */
  public static String CLASS_VERSION =
    "$Id: //product/DAS/version/10.2/Java/atg/service/configurationreporter/VectorComponentReader.java#2 $$Change: 768621 $";


  //-------------------------------------
  /**
   * Vector of Components by name
   */
  Vector mComponentNamesVector = null;

  //-------------------------------------
  public void setComponentNamesVector(Vector pComponentNamesVector)
  {
    // No copy is made; construct walks whatever Vector is set when it runs, so later changes made
    // by the caller are seen.
    mComponentNamesVector = pComponentNamesVector;
  }

  //-------------------------------------
  public Vector getComponentNamesVector()
  {
    return mComponentNamesVector;
  }

  //-------------------------------------
  /**
   * Create a new Component Reader for a list of Components in a Vector
   *
   */

  public VectorComponentReader(Vector pComponentNamesVector,
                               ContainerFactory pContainerFactory,
                               Builder pBuilder)
  {
    super(pBuilder, pContainerFactory);
    mComponentNamesVector = pComponentNamesVector;
  }

  //-------------------------------------
  /**
   * This constructor allows you to override the default logging facility
   * used by this class.
   */

  public VectorComponentReader(Vector pComponentNamesVector,
                               ContainerFactory pContainerFactory,
                               Builder pBuilder,
                               ApplicationLogging pLogging)
  {
    super(pBuilder, pContainerFactory, pLogging);
    mComponentNamesVector = pComponentNamesVector;
  }

  //-------------------------------------
  /**
   * Walks through a pre-built list of Components in a Vector.
   * Throws exception if the vector is null; errors while reading the
   * Components are logged.
   *
   */

  public void construct()
    throws BadEnvironmentException
  {
    if (mLogging.isLoggingDebug())
      mLogging.logDebug
        ("VectorComponentReader attempting to read vector " +
         mComponentNamesVector);

    // A null vector is the only case reported to the caller. An empty one simply creates no
    // containers.
    if (mComponentNamesVector == null) {
      String msg = "VectorComponentReader cannot read from " +
                   "vector source which is null";
      throw new BadEnvironmentException(msg);
    }

    // Elements must be Strings. Any exception, including a ClassCastException on a non-String
    // element, ends the loop. Names after the failing one are skipped, and only a fixed message is
    // logged, without the exception.
    try {
      String token = null;
      Enumeration e = mComponentNamesVector.elements();
      while (e.hasMoreElements()) {
        token = (String) e.nextElement();
        // Each name's container is built and handed to the builder before the next name is read,
        // so creation follows vector order.
        PropertyContainer container = mContainerFactory.create(token);
        mBuilder.createContainer(container);

      } // while.
    } // try.
    catch (Exception ex) {
      if (mLogging.isLoggingError())
        mLogging.logError("VectorComponentReader Exception reading components ");
    }
  } // construct.

  //----------------------------------------------------------


}
