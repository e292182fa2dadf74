package atg.eai.framework;

/**
 * Interface implemented by channels that send out data, commands or requests.
 * By convention, all non-protocol-specific channels implement either one of the
 * send() variants or send/receive depending on what style of operation is to
 * be supported. The latter is used when there is a two-way dialogue necessary
 * to support operation.
 */
public interface EAIOutputChannel extends EAIChannel {
  /** Class version string */
  public static final String CLASS_VERSION =
    "$Id: //product/DAS/version/10.2/Java/atg/eai/framework/EAIOutputChannel.java#2 $$Change: 768621 $";
}
