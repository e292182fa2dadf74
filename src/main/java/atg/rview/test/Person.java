/*
 * Mutable bean for a person with id, name, age, login, password, job code and a RelationalView of
 * interests; subclasses change only the type label that toString prints first.
 */
package atg.rview.test;

import atg.rview.RelationalView;

public class Person
{
  public static String CLASS_VERSION = "$Id: //product/DAS/version/10.2/Java/atg/rview/test/Person.java#2 $$Change: 768621 $";

  String mName;
  int mId;
  int mAge;
  String mLogin;
  String mPassword;
  String mJobCode;
  RelationalView mInterests;

  public Person() {}

  /**
   * Sets only id, name and age; login, password, job code and interests stay null.
   */
  public Person(int pId, String pName, int pAge)
  {
    setId(pId);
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

  public int getAge()
  {
    return mAge;
  }

  public void setAge(int pAge)
  {
    mAge = pAge;
  }

  public String getLogin()
  {
    return mLogin;
  }

  public void setLogin(String pLogin)
  {
    mLogin = pLogin;
  }

  public String getPassword()
  {
    return mPassword;
  }

  public void setPassword(String pPassword)
  {
    mPassword = pPassword;
  }

  public String getJobCode()
  {
    return mJobCode;
  }

  public void setJobCode(String pJobCode)
  {
    mJobCode = pJobCode;
  }

  public RelationalView getInterests()
  {
    return mInterests;
  }

  public void setInterests(RelationalView pInterests)
  {
    mInterests = pInterests;
  }

  /**
   * Hook for subclasses; toString calls it, so an override changes the prefix without touching the
   * field list.
   */
  protected String getPersonType()
  {
    return "Person";
  }

  /**
   * Login, password and interests are not printed; new Person(1, "Bo", 40) gives "Person(id: 1
   * name: Bo  age: 40  jobCode: null)".
   */
  public String toString()
  {
    return getPersonType() + "(" +
      "id: " + getId() +
      "  name: " + getName() +
      "  age: " + getAge() +
      "  jobCode: " + getJobCode()
      + ")";
  }

}
