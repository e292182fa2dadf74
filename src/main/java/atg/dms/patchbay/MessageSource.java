package atg.dms.patchbay;

/**
 * A component that sends JMS messages through the patch bay. The patch bay
 * gives it a context naming its output ports, then tells it when it may send.
 */
public interface MessageSource
{
  /** Gives the source the context it creates and sends its messages through */
  public void setMessageSourceContext(MessageSourceContext pContext);

  /** Called once the patch bay is ready to carry this source's messages */
  public void startMessageSource();

  /** Called when the patch bay stops carrying this source's messages */
  public void stopMessageSource();
}
