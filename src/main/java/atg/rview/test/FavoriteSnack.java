/*
 * Mutable bean holding a snack's two ids, a name and a RelationalView reference, with a short text
 * form for printing.
 */
package atg.rview.test;

import atg.rview.RelationalView;

public class FavoriteSnack
{
  public static String CLASS_VERSION = "$Id: //product/DAS/version/10.2/Java/atg/rview/test/FavoriteSnack.java#2 $$Change: 768621 $";

  int mId;
  int mId2;
  String mName;
  RelationalView mSnack;

  public FavoriteSnack()
  {
  }

  public FavoriteSnack(String pName)
  {
    setName(pName);
  }

  /**
   * Both ids receive the same value here, while the other constructors leave both at zero.
   */
  public FavoriteSnack(int pId, String pName)
  {
    setId(pId);
    setId2(pId);
    setName(pName);
  }

  public int getId()
  {
    return mId;
  }

  public void setId(int pId)
  {
    mId = pId;
  }

  public int getId2()
  {
    return mId2;
  }

  public void setId2(int pId2)
  {
    mId2 = pId2;
  }

  public String getName()
  {
    return mName;
  }

  public void setName(String pName)
  {
    mName = pName;
  }

  public RelationalView getSnack()
  {
    return mSnack;
  }

  public void setSnack(RelationalView pSnack)
  {
    mSnack = pSnack;
  }

  /**
   * Only id and name are printed, so two objects that differ only in id2 or snack print alike.
   */
  public String toString()
  {
    return "FavoriteSnack(id: " + getId() + "  name: " + getName() + ")";
  }
}
