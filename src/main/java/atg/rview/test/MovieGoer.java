/*
 * Mutable bean for a movie goer: name, age, two ids and a RelationalView reference for favorite
 * snacks, plus a one-line text form.
 */
package atg.rview.test;

import atg.rview.RelationalView;

public class MovieGoer
{
  public static String CLASS_VERSION = "$Id: //product/DAS/version/10.2/Java/atg/rview/test/MovieGoer.java#2 $$Change: 768621 $";

  String mName;
  int mId;
  int mId2;
  int mAge;
  RelationalView mFavoriteSnacks;

  public MovieGoer() {}

  /**
   * Copies pId into both id and id2; favoriteSnacks stays null until setFavoriteSnacks is called.
   */
  public MovieGoer(int pId, String pName, int pAge)
  {
    setId(pId);
    setId2(pId);
    setName(pName);
    setAge(pAge);
  }

  public String getName()
  {
    return mName;
  }

  public void setName(String pName)
  {
    mName = pName;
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

  public int getAge()
  {
    return mAge;
  }

  public void setAge(int pAge)
  {
    mAge = pAge;
  }

  public RelationalView getFavoriteSnacks()
  {
    return mFavoriteSnacks;
  }

  public void setFavoriteSnacks(RelationalView pFavoriteSnacks)
  {
    mFavoriteSnacks = pFavoriteSnacks;
  }

  /**
   * id2 and favoriteSnacks are not printed; new MovieGoer(3, "Ann", 30) gives "MovieGoer(id: 3
   * name: Ann  age: 30)".
   */
  public String toString()
  {
    return "MovieGoer(id: " + getId() + "  name: " + getName() + "  age: " + getAge() + ")";
  }
}
