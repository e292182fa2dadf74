/*
 * Lets an object clear its own state; PerformancePool calls reset before taking an object back.
 */
package atg.service.perfmonitor;

public abstract interface Resetable {
  public static String CLASS_VERSION = "$Id: //product/DAS/version/10.2/Java/atg/service/perfmonitor/Resetable.java#2 $$Change: 768621 $";

  public abstract void reset();
}
