package atg.naming;

import java.util.EventListener;

/**
 * Told before an element is bound into or unbound from a NameContext
 * (see BindingNotifier for the order of the calls).
 */
public interface NameContextPreBindingListener extends EventListener
{
  /** Called before the element of pEvent is bound. */
  public void nameContextElementPreBound(NameContextBindingEvent pEvent);

  /** Called before the element of pEvent is unbound. */
  public void nameContextElementPreUnbound(NameContextBindingEvent pEvent);
}
