/*
 * Wraps a repository property's set value so that every read checks READ access and every change
 * checks WRITE access on the owning secured property. A failed check is rethrown as an unchecked
 * RuntimeSecurityException. The backing set holds raw values. add unwraps incoming elements
 * through the repository, and the iterator wraps each outgoing value for the property. The
 * inherited clear, contains, isEmpty and remove reach the data through iterator() and size(), so
 * they pass those checks too.
 */
package atg.adapter.secure;

import atg.security.RuntimeSecurityException;
import atg.security.StandardAccessRights;

import java.io.Serializable;
import java.util.AbstractSet;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

class SecuredSet
  extends AbstractSet
  implements Serializable
{
  //----------------------------------------
  // csa versioning - begin
  //----------------------------------------
  public static String CLASS_VERSION =
    "$Id: //product/DAS/version/10.2/Java/atg/adapter/secure/SecuredSet.java#2 $$Change: 768621 $";

  //----------------------------------------
  // csa versioning - end
  //----------------------------------------
  
  //----------------------------------------
  // Instance members
  //----------------------------------------
  
  GenericSecuredRepository mRepository;
  /**
   * Supplies the access checks and the context passed to wrapValue for each element returned.
   */
  SecuredRepositoryProperty mProperty;
  /**
   * Holds the unwrapped values; all reads and writes end up here.
   */
  Set mOriginalSet;

  //----------------------------------------
  // Constructor
  //----------------------------------------
  
  SecuredSet (GenericSecuredRepository pRepository,
              SecuredRepositoryProperty pProperty,
              Set pSet)
  {
    super ();

    mRepository = pRepository;
    mProperty = pProperty;
    mOriginalSet = pSet;
  }

  //----------------------------------------
  
  Set getOriginalSet ()
  {
    // Returns the backing set directly, with no access check.
    return mOriginalSet;
  }
  
  //----------------------------------------
  // Accessors: Set
  //----------------------------------------

  public boolean add (Object pElement)
  {
    try {
      mProperty.checkAccess (StandardAccessRights.WRITE);
    } catch (atg.security.SecurityException exc) {
      throw new RuntimeSecurityException (exc);
    }

    // Unwrapping keeps the backing set free of secured wrappers, so it holds only raw values.
    return mOriginalSet.add (mRepository.unwrapValue (pElement));
  }

  //----------------------------------------
  
  public void clear ()
  {
    try {
      mProperty.checkAccess (StandardAccessRights.WRITE);
    } catch (atg.security.SecurityException exc) {
      throw new RuntimeSecurityException (exc);
    }

    // AbstractCollection.clear walks iterator() and calls its remove, so the READ check runs once
    // and the WRITE check runs again for each element.
    super.clear ();
  }

  //----------------------------------------
  
  public boolean contains (Object pElement)
  {
    try {
      mProperty.checkAccess (StandardAccessRights.READ);
    } catch (atg.security.SecurityException exc) {
      throw new RuntimeSecurityException (exc);
    }

    // AbstractCollection.contains compares pElement against the wrapped values from next(), not
    // against the raw stored values.
    return super.contains (pElement);
  }

  //----------------------------------------
  
  public boolean isEmpty ()
  {
    try {
      mProperty.checkAccess (StandardAccessRights.READ);
    } catch (atg.security.SecurityException exc) {
      throw new RuntimeSecurityException (exc);
    }

    // The inherited isEmpty calls size(), which repeats the READ check.
    return super.isEmpty ();
  }

  public Iterator iterator ()
  {
    try {
      mProperty.checkAccess (StandardAccessRights.READ);
    } catch (atg.security.SecurityException exc) {
      throw new RuntimeSecurityException (exc);
    }

    // READ is checked once when the iterator is created; hasNext and next do not check it again.
    return new Iterator () {
      //----------------------------------------
      // csa versioning - begin
      //----------------------------------------
      public static final String CLASS_VERSION =
        "$Id: //product/DAS/version/10.2/Java/atg/adapter/secure/SecuredSet.java#2 $$Change: 768621 $";

      //----------------------------------------
      // csa versioning - end
      //----------------------------------------
      
      Iterator mOrigIterator = mOriginalSet.iterator ();
      
      //----------------------------------------
      
      public boolean hasNext ()
      {
        return mOrigIterator.hasNext ();
      }

      //----------------------------------------

      public Object next ()
      {
        Object value = mOrigIterator.next ();
        return mRepository.wrapValue (value, mProperty);
      }

      //----------------------------------------

      public void remove ()
      {
        try {
          mProperty.checkAccess (StandardAccessRights.WRITE);
        } catch (atg.security.SecurityException exc) {
          throw new RuntimeSecurityException (exc); 
        }

        // Removes from the backing set, after the WRITE check above.
        mOrigIterator.remove ();
      }
    };
  }

  //----------------------------------------

  public boolean remove (Object pElement)
  {
    try {
      mProperty.checkAccess (StandardAccessRights.WRITE);
    } catch (atg.security.SecurityException exc) {
      throw new RuntimeSecurityException (exc);
    }

    // The inherited remove finds the match among wrapped values and deletes it through the
    // iterator, whose remove checks WRITE.
    return super.remove (pElement);
  }

  //----------------------------------------
  // Accessors: Object
  //----------------------------------------

  public int size ()
  {
    try {
      mProperty.checkAccess (StandardAccessRights.READ);
    } catch (atg.security.SecurityException exc) {
      throw new RuntimeSecurityException (exc);
    }

    return mOriginalSet.size ();
  }
  
  //----------------------------------------
  // Private Methods
  //----------------------------------------

  // Serializes as a plain HashSet of the wrapped values.
  private Object writeReplace ()
  {
    HashSet replacementSet = new HashSet ();

    // Going through iterator() means serialization needs READ access and stores wrapped values.
    for (Iterator iter = iterator (); iter.hasNext (); )
    {
      replacementSet.add (iter.next ());
    }

    return replacementSet;
  }
}
