package atg.repository.tojava.runtime;

import java.util.Set;

/**
 *
 *
 * This class wraps a Set which contains RepositoryItems, such that it appears 
 * to contain domain objects.
 *
 */
public class SetWrapper
  extends CollectionWrapper
  implements Set

{

  public static String CLASS_VERSION =
    "$Id: //product/DAS/version/10.2/Java/atg/repository/tojava/runtime/SetWrapper.java#2 $$Change: 768621 $";

  //-----------------------------------------
  //-----------------------------------------
  // MEMBERS
  //-----------------------------------------
  /**
   * The wrapped set.
   */
  Set mWrappedSet;
  
  //-----------------------------------------
  // CONSTRUCTOR
  //-----------------------------------------
  public SetWrapper( Set pWrapped, 
                     RepositoryItemObjectFactory pFactory,
                     Class pElementType )
  {
    // The same set goes to the superclass with the "Set" label and is also kept here typed as Set,
    // so both refer to one object.
    super( pWrapped, pFactory, pElementType, "Set" );
    mWrappedSet = pWrapped;
  }
  
  
}
