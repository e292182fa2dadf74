/*
 * Person subclass whose only change is the label that Person's toString prints first.
 */
package atg.rview.test;

public class Engineer
  extends Person
{
  public static String CLASS_VERSION = "$Id: //product/DAS/version/10.2/Java/atg/rview/test/Engineer.java#2 $$Change: 768621 $";

  public Engineer() {}

  public Engineer(int pId, String pName, int pAge)
  {
    super(pId, pName, pAge);
  }

  /**
   * Makes toString begin "Engineer(".
   */
  protected String getPersonType()
  {
    return "Engineer";
  }
  
}
