/*
 * TypeInfoMetaData subclass that changes only the class label at the start of toString output.
 */
package atg.rview.test;

public class DateTypeInfoMetaData
  extends TypeInfoMetaData
{
  public static String CLASS_VERSION = "$Id: //product/DAS/version/10.2/Java/atg/rview/test/DateTypeInfoMetaData.java#2 $$Change: 768621 $";

  protected String getClassType()
  {
    return "DateTypeInfoMetaData";
  }
  
}
