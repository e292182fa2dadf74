/*
 * The two agent transports, local with code 0 and rmi with code 1; initialize registers them so
 * PublishingEnum.forCode can map a stored code back to its constant.
 */
package atg.epub.project;

/** Transport of an agent definition */
public class TransportDefEnumTransportType extends PublishingEnum
{
  public static final TransportDefEnumTransportType LOCAL = new TransportDefEnumTransportType(0, "local");
  public static final TransportDefEnumTransportType RMI = new TransportDefEnumTransportType(1, "rmi");

  TransportDefEnumTransportType(int pCode, String pName) {
    super(pCode, pName);
  }

  /** Registers the values */
  public static void initialize() {
    register(LOCAL, RMI);
  }
}
