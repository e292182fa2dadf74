/*
 * Person subclass whose only change is the label that Person's toString prints first.
 */
package atg.rview.test;

public class Administrator
  extends Person
{
  public static String CLASS_VERSION = "$Id: //product/DAS/version/10.2/Java/atg/rview/test/Administrator.java#2 $$Change: 768621 $";

  public Administrator() {}

  public Administrator(int pId, String pName, int pAge)
  {
    super(pId, pName, pAge);
  }

  /**
   * Makes toString begin "Administrator(".
   */
  protected String getPersonType()
  {
    return "Administrator";
  }
  
}
