package atg.cortex;

/**
 * This "marker" interface indicates to a Cortex object that this
 * JavaBean class is a "Cortex Bean."  Cortex objects may make assumptions
 * about classes the implement CortexBean, and in fact, that is the primary
 * purpose of this interface.
 */

public interface CortexBean
{
  /**
   * As an interface field it is implicitly final, unlike the same-named fields in the classes
   * here.
   */
  public static String CLASS_VERSION = "$Id: //product/DAS/version/10.2/Java/atg/cortex/CortexBean.java#2 $$Change: 768621 $";
  
}
