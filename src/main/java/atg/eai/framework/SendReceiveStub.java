/*
 * Joins the input and output stubs, so one object gives both connected streams, each released
 * separately.
 */
package atg.eai.framework;

public interface SendReceiveStub extends InputStub, OutputStub {
  /** Class version string */
  public static final String CLASS_VERSION =
    "$Id: //product/DAS/version/10.2/Java/atg/eai/framework/SendReceiveStub.java#2 $$Change: 768621 $";
}
