/*
 * Lets a class write and restore its own state. FlattenFlattenable writes the class name before
 * calling flatten, and on reading builds an instance with the no-argument constructor and then
 * calls unflatten on it.
 */
package atg.core.io;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

/**
 *
 * <code>Flattenable</code> is a base interface that defines a simple
 * flatten()/unflatten() for Object types.
 *
 */
public interface Flattenable {
  public static String CLASS_VERSION =
      "$Id: //product/DAS/version/10.2/Java/atg/core/io/Flattenable.java#2 $$Change: 768621 $";

  /**
   * This method writes this object to the output stream pOut.
   */
  void flatten(DataOutput pOut) throws IOException;

  //-------------------------------------

  /**
   * This method reads this object from the input stream pIn.
   */
  void unflatten(DataInput pIn) throws IOException;
}
