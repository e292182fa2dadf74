/*
 * Presents several repository item descriptors as one. Each read asks the wrapped descriptors in
 * array order. List queries concatenate every descriptor's answer, and lookups by name return the
 * first match. Adding, updating or removing property descriptors always throws
 * UnsupportedFeatureException. Serialization writes and reads only the descriptor array.
 */
package atg.repository;

import atg.beans.DynamicPropertyDescriptor;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.lang.reflect.Array;

/**
 * A ChainedItemDescriptor treats multiple ItemDescriptors as a single unit.
 * It simply contains an array of all the item descriptors that claim
 * to represent this root item-descriptor.
 */

public class ChainedItemDescriptor extends ItemDescriptorImpl
  implements RepositoryItemDescriptor, Serializable {

  static final long serialVersionUID = 996564341912831353L; // for Serializable
  
  public static String CLASS_VERSION =
    "$Id: //product/DAS/version/10.2/Java/atg/repository/ChainedItemDescriptor.java#2 $$Change: 768621 $";

  /**
   * Order matters: a property name found in more than one descriptor resolves to the earliest one.
   * When this is null, the list methods return null and the lookups return null or false.
   */
  protected RepositoryItemDescriptor[] mDescriptors = null;

  public ChainedItemDescriptor(RepositoryItemDescriptor[] pItemDescriptors) {
    // The caller's array is kept by reference, so later changes to its slots show through here.
    mDescriptors = pItemDescriptors;
  }

  //-----------------------------------
  public DynamicPropertyDescriptor[] getPropertyDescriptors() {
    // since there can be many item-descriptors associated with a
    // single item-descriptor name, we have to gather sub-lists from
    // each underlying type and then collapse them together into
    // a single array.
    if (mDescriptors != null) {
      int len = mDescriptors.length;
      DynamicPropertyDescriptor[] returnArray = null;
      // Example: A gives [x, y], B gives null and C gives [y, z]. The result is [x, y, y, z], with
      // duplicates kept. If every descriptor gives null, or the array is empty, the method returns
      // null.
      for (int c=0; c<len; c++) {
	DynamicPropertyDescriptor[] descriptors =
	  mDescriptors[c].getPropertyDescriptors();
	
	// add them to the result
	returnArray = (DynamicPropertyDescriptor[])mergeArrayElements(descriptors,
	   returnArray, DynamicPropertyDescriptor.class);
      }
      return returnArray;
    }
    return null;
  }

  public boolean hasProperty(String pPropertyName) {
    if (pPropertyName == null) {
      return false;
    }

    if (mDescriptors != null) {
      int len = mDescriptors.length;
      for (int c=0; c<len; c++) {
	// Returns true on the first descriptor that has the property. The earlier null check means no
	// wrapped descriptor is ever asked about a null name.
	if (mDescriptors[c].hasProperty(pPropertyName)) {
	  return true;
	}
      }
    }
    return false;
  }

  //-----------------------------------
  public String[] getPropertyNames() {
    if (mDescriptors != null) {
      int len = mDescriptors.length;
      String[] returnArray = null;
      for (int c=0; c<len; c++) {
	// Merged the same way as property descriptors, so a name defined by several descriptors
	// appears several times.
	String[] names = mDescriptors[c].getPropertyNames();
	
	// add them to the result
	returnArray = (String[])mergeArrayElements(names,
            returnArray, String.class);
      }
      return returnArray;
    }
    return null;
  }

  //-----------------------------------
  public DynamicPropertyDescriptor getPropertyDescriptor (String pPropertyName) {
    if (pPropertyName == null) {
      return null;
    }

    if (mDescriptors != null) {
      int len = mDescriptors.length;
      for (int c=0; c<len; c++) {
	DynamicPropertyDescriptor descriptor =
	  mDescriptors[c].getPropertyDescriptor(pPropertyName);
	// The first non-null answer wins, and later descriptors are not consulted.
	if (descriptor != null) {
	  return descriptor;
	}
      }
    }
    return null;
  }

  public synchronized void addPropertyDescriptor(RepositoryPropertyDescriptor
						 pPropertyDescriptor)
    throws RepositoryException {
    // This view is read-only; changes must be made on the wrapped descriptors themselves.
    throw new UnsupportedFeatureException();
  }

  public void updatePropertyDescriptor(RepositoryPropertyDescriptor pPropertyDescriptor)
    throws RepositoryException {
    throw new UnsupportedFeatureException();
  }

  public synchronized void removePropertyDescriptor(String pPropertyName)
    throws RepositoryException {
    throw new UnsupportedFeatureException();
  }

  /**
   * Nothing is cached here, because every read is delegated on each call.
   */
  protected synchronized void updateDataStructures() {
  }

  /**
   * Writes the array as a single object without calling defaultWriteObject. readObject must read
   * exactly that one object back.
   */
  private void writeObject(ObjectOutputStream pStream) throws IOException {
    pStream.writeObject(mDescriptors);
  }
  private void readObject(ObjectInputStream pStream)
       throws IOException, ClassNotFoundException
  {
    // Throws ClassCastException if the stream holds anything other than a RepositoryItemDescriptor
    // array.
    mDescriptors = (RepositoryItemDescriptor[])pStream.readObject();
  }

  // Appends pSourceElements to pPreviousElements in a new array of pArrayType.
  Object[] mergeArrayElements (Object[] pSourceElements,
			       Object[] pPreviousElements,
			       Class pArrayType) {
    // A null source leaves the accumulated result unchanged, and that result may itself still be
    // null.
    if (pSourceElements == null) {
      return pPreviousElements;
    } else {
      int len = pSourceElements.length;
      if (pPreviousElements != null) {
	int currentSize         = pPreviousElements.length;
	int newSize             = currentSize + len;
	// Array.newInstance creates a real array of pArrayType, so the caller's cast to
	// DynamicPropertyDescriptor[] or String[] succeeds. Example: a previous length of 2 and a
	// source length of 3 give a size of 5, with the previous elements in slots 0 to 1 and the
	// source in slots 2 to 4.
	Object[] newArray       = (Object[])Array.newInstance(pArrayType, newSize);
	System.arraycopy (pPreviousElements, 0, newArray, 0, currentSize);
	System.arraycopy (pSourceElements, 0, newArray, currentSize, len);
	return newArray;
      } else {
	// Copies even on the first merge, so the result never aliases a wrapped descriptor's array.
	Object[] newArray        = (Object[])Array.newInstance(pArrayType, len);
	System.arraycopy (pSourceElements, 0, newArray, 0, len);
	return newArray;
      }
    }
  }
}
