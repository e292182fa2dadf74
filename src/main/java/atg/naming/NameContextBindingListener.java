package atg.naming;

import java.util.EventListener;

/**
 * <p>
 * Listener for NameContext binding events
 *
 * @see NameContext
 * @see EventListener
 */

public interface NameContextBindingListener extends EventListener {

  /**
   * When the bound element itself implements this interface, BindingNotifier calls it before any
   * registered listener, for both bound and unbound events.
   */
  public static final String CLASS_VERSION =
    "$Id: //product/DAS/version/10.2/Java/atg/naming/NameContextBindingListener.java#2 $$Change: 768621 $";

  /**
   * <p>
   * Listener method called after an object is added to the name context
   *
   * @param pEvent
   */
  public void nameContextElementBound(NameContextBindingEvent pEvent);

  /**
   * <p>
   * Listener method called when an object is removed from the name context
   *
   * @param pEvent
   */
  public void nameContextElementUnbound(NameContextBindingEvent pEvent);
}
