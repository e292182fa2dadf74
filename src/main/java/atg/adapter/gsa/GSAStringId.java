/*
 * Wraps one string id together with its item descriptor. Equality, hashing, ordering and the
 * string form all come from the id string alone, so the descriptor plays no part in comparing ids.
 */
package atg.adapter.gsa;

/**
 * The id of an item of a GSARepository whose id is a single string.
 */
public class GSAStringId implements GSAId
{
  GSAItemDescriptor mItemDescriptor;
  String mId;

  public GSAStringId(GSAItemDescriptor pItemDescriptor, String pId)
  {
    mItemDescriptor = pItemDescriptor;
    mId = pId;
  }

  public char getIdSeparator() { return ':'; }
  public GSAItemDescriptor getGSAItemDescriptor() { return mItemDescriptor; }
  public Object[] getValues() { return new Object[] { mId }; }
  public int getValueCount() { return 1; }
  /**
   * A null id and a zero-length id both count as empty.
   */
  public boolean isEmpty() { return mId == null || mId.isEmpty(); }
  /**
   * Compares with pOther's string form, so any object can be compared, and "a10" sorts before "a9"
   * because strings compare character by character.
   */
  public int compareTo(Object pOther) { return mId.compareTo(pOther.toString()); }

  @Override
  public boolean equals(Object pOther)
  {
    // The descriptors are not compared, so equal strings from different item types are equal ids.
    return pOther instanceof GSAStringId && mId.equals(((GSAStringId) pOther).mId);
  }

  @Override
  public int hashCode() { return mId.hashCode(); }

  /** The id string */
  @Override
  public String toString() { return mId; }
}
