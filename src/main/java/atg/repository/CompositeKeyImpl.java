/*
 * Holds a composite key as an array of component values. Equality compares the arrays element by
 * element, and the hash code is computed on first use and cached. A null array counts as empty,
 * with a value count of zero.
 */
package atg.repository;

import java.util.Arrays;

public class CompositeKeyImpl
implements CompositeKey
  {
  public static String CLASS_VERSION =
    "$Id: //product/DAS/version/10.2/Java/atg/repository/CompositeKeyImpl.java#2 $$Change: 768621 $";

  //-------------------------------------
  /** Creates a new instance of CompositeKeyImpl */
  public CompositeKeyImpl(Object[] pVals)
    {
    // The array is kept by reference, so changing its elements after hashCode has run leaves the
    // cached hash out of date.
    mVals = pVals;
  }


//-------------------------------------
public CompositeKeyImpl()
  {
}

//---------------------------------------------------------------------
private int mHashcode = 0;
/**
 * Stays null after the no-argument constructor. The key then has a count of 0, is empty, equals
 * nothing and hashes to 0.
 */
private Object[] mVals;

//-------------------------------------
  public Object[] getValues()
    {
    return mVals;
  }

//-------------------------------------
public int getValueCount()
  {
  return this.getValues() == null ?  0 : this.getValues().length;
}

//-------------------------------------
public boolean isEmpty()
  {
  Object[] vals = this.getValues();
  if (vals == null)
    {
    return true;
  }
  else
    {
    for (int i=0; i<vals.length; ++i)
      {
      if (vals[i] != null)
        {
        return false;
      }
    }
  }
  // A zero-length array is reported as empty too.
  return true;
}

//-------------------------------------
public String toString()
  {
  StringBuffer buff = new StringBuffer(this.getValueCount()*8);
  buff.append("[");
  for (int i=0; i<this.getValueCount(); i++)
    {
    // A length above 1 means a value follows the "[", so the separator goes only between values;
    // {1, null} prints "[1, null]".
    if (buff.length() > 1)
      {
      buff.append(", ");
    }
    String val = String.valueOf(this.getValues()[i]);
    buff.append(val);
  }
  buff.append("]");
  return buff.toString();
}

//-------------------------------------
public boolean equals(Object pOther)
  {
  // A key whose array is null is never equal to anything, itself included. Only another
  // CompositeKeyImpl can match.
  if (pOther == null || this.getValues() == null)
    {
    return false;
  }
  else if (pOther instanceof CompositeKeyImpl)
    {
    return Arrays.equals(this.getValues(), ((CompositeKeyImpl)pOther).getValues());
  }
  else
    {
    return false;
  }
}

//-------------------------------------
public int hashCode()
  {
  Object[] vals = this.getValues();
  if (vals == null)
    {
    return 0;
  }
  int h = mHashcode;
  // Zero means the hash is not yet computed. Values that hash to 0 overall are recomputed on every
  // call. Example: for {a, b} the result is 31*ha + hb.
  if (h == 0)
    { // There is no synchronize since this is idempotent.
      int len = vals.length;
      for (int i = 0; i < len; i++)
        {
        Object o = vals[i];
        h = 31* h + (o == null ? 0 : o.hashCode());
      }
      // Threads that race here compute the same int, and an int write is atomic.
      mHashcode = h;
    }
  return h;
}
}
