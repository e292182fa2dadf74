/*
 * Mutable bean pairing an interest text with the id of the person it belongs to.
 */
package atg.rview.test;

public class Interest
{
  public static String CLASS_VERSION = "$Id: //product/DAS/version/10.2/Java/atg/rview/test/Interest.java#2 $$Change: 768621 $";

  int mPersonId;
  String mInterest;

  public Interest()
  {
  }

  /**
   * Leaves personId at 0 until setPersonId is called.
   */
  public Interest(String pInterest)
  {
    setInterest(pInterest);
  }

  public int getPersonId()
  {
    return mPersonId;
  }

  public void setPersonId(int pPersonId)
  {
    mPersonId = pPersonId;
  }

  public String getInterest()
  {
    return mInterest;
  }

  public void setInterest(String pInterest)
  {
    mInterest = pInterest;
  }

  /**
   * Prints only the interest text, e.g. "Interest(golf)".
   */
  public String toString()
  {
    return "Interest(" + getInterest() + ")";
  }
}
