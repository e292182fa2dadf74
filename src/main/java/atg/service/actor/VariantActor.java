package atg.service.actor;

/**
 * An actor that has a default actor chain id.
 */
public interface VariantActor
  extends Actor {
  /**
   * class version string
   */
  public static String CLASS_VERSION = "$Id: //product/DAS/version/10.2/Java/atg/service/actor/VariantActor.java#2 $$Change: 791340 $";

  /**
   * Returns default actor chain id for this variant.
   * @return default actor chain id.
   * @throws ActorException if an error occurs.
   */
  public String getDefaultActorChainId()
      throws ActorException;
}
