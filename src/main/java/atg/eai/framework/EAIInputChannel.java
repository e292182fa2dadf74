package atg.eai.framework;

/**
 * A channel receiving incoming messages from external systems.
 *
 */
public interface EAIInputChannel
  extends EAIChannel
{
  public static String CLASS_VERSION = 
    "$Id: //product/DAS/version/10.2/Java/atg/eai/framework/EAIInputChannel.java#2 $$Change: 768621 $";


  void register (String routerId);
}
